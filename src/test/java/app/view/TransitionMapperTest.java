/*
 * Checks how TransitionMapper.toTransition turns a TransitionSpec into a Translate, Scale or Fade,
 * or into null. The boolean argument picks the entering (true) or leaving (false) animation. Each
 * test builds its spec through the spec helper and then reads the public fields of the returned
 * animation.
 */
package app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import animations.Fade;
import animations.Scale;
import animations.Translate;
import expressions.Expression;
import expressions.ExpressionContext;
import model.TransitionSpec;
import org.junit.Test;

public class TransitionMapperTest {
    private final ExpressionContext ctx = new ExpressionContext();

    /**
     * Wraps each argument in a constant Expression, but keeps a missing enter or exit as null.
     * That lets the mapper's default path run, instead of it receiving an Expression that holds
     * null.
     */
    private static TransitionSpec spec(TransitionSpec.Type type, Double enter, Double exit) {
        return new TransitionSpec(new Expression(type), enter == null ? null : new Expression(enter),
                exit == null ? null : new Expression(exit));
    }

    @Test
    public void translateRunsEnterToExitAndBackClampedWithDefaults() {
        // Enter 2.5 clamps to 1, so entering slides from 1 to 0. With no exit value, leaving
        // starts at the default -1 and ends at the clamped enter value 1.
        TransitionSpec spec = spec(TransitionSpec.Type.TRANSLATE, 2.5, null);
        Translate in = (Translate) TransitionMapper.toTransition(spec, true, ctx);
        assertEquals(1f, in.from, 0f);
        assertEquals(0f, in.to, 0f);
        Translate out = (Translate) TransitionMapper.toTransition(spec, false, ctx);
        assertEquals(-1f, out.from, 0f);
        assertEquals(1f, out.to, 0f);
        // Exit -3.0 clamps to -1 and becomes the start of the leaving slide, which ends at the
        // enter value 0.5.
        Translate leaving = (Translate) TransitionMapper.toTransition(spec(TransitionSpec.Type.TRANSLATE, 0.5, -3.0), false, ctx);
        assertEquals(-1f, leaving.from, 0f);
        assertEquals(0.5f, leaving.to, 0f);
    }

    @Test
    public void scaleIsAtLeastZeroDefaultsToOneAndPivotsOnTheCentre() {
        // Enter -0.3 is raised to the lower bound 0. With no exit value, the leaving scale factor
        // defaults to 1, and both pivots sit at the centre, 0.5.
        TransitionSpec spec = spec(TransitionSpec.Type.SCALE, -0.3, null);
        Scale in = (Scale) TransitionMapper.toTransition(spec, true, ctx);
        assertEquals(0f, in.scaleFactor, 0f);
        assertEquals(0.5f, in.pivotX, 0f);
        assertEquals(0.5f, in.pivotY, 0f);
        assertEquals(1f, ((Scale) TransitionMapper.toTransition(spec, false, ctx)).scaleFactor, 0f);
    }

    @Test
    public void otherTypesFadeWithClampedAlphaAndModeWhileNoAnimationIsNull() {
        // Enter 1.4 clamps to 1 and exit -0.2 clamps to 0. Entering reads the enter value with
        // mode 1, and leaving reads the exit value with mode 2.
        Fade in = (Fade) TransitionMapper.toTransition(spec(TransitionSpec.Type.FADE, 1.4, -0.2), true, ctx);
        assertEquals(1f, in.alpha, 0f);
        assertEquals(1, in.mode);
        Fade out = (Fade) TransitionMapper.toTransition(spec(TransitionSpec.Type.FADE, 1.4, -0.2), false, ctx);
        assertEquals(0f, out.alpha, 0f);
        assertEquals(2, out.mode);
        // With no enter value, the entering alpha defaults to 1.
        assertEquals(1f, ((Fade) TransitionMapper.toTransition(spec(TransitionSpec.Type.FADE, null, null), true, ctx)).alpha, 0f);
        // NO_ANIMATION maps to null even when enter and exit values are present.
        assertNull(TransitionMapper.toTransition(spec(TransitionSpec.Type.NO_ANIMATION, 1.0, 1.0), true, ctx));
    }
}
