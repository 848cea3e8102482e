package focus;

/** Where focus is directed. */
public interface FocusTarget {
}
