package expressions;

/** The context expressions are evaluated in. */
public class ExpressionContext {
}
