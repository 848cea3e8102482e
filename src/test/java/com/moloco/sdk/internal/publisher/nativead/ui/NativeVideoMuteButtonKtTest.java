/*
 * Calls NativeVideoMuteButtonKt.nativeVideoMuteButton with a j_2 whose C and M overrides log their
 * calls. It then checks the order of those calls, the fields of the returned k_2.MuteButton, and
 * the trace calls made through l_2.tracer. The second argument of nativeVideoMuteButton reaches
 * the tracer as dirty1.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.moloco.sdk.n1_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.k_2;
import e0.j_2;
import e0.l_2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import m1.c_2;
import org.junit.Test;

public class NativeVideoMuteButtonKtTest {
    /**
     * Shared, ordered log of group and trace calls, cleared before the traced run.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Only C and M are overridden, and each appends one entry to calls.
     */
    private final j_2 composer = new j_2() {
        @Override
        public void C(int key) {
            calls.add("group " + key);
        }

        @Override
        public void M() {
            calls.add("end group");
        }
    };

    @Test
    public void buildsTheMuteButtonInOneGroupAndTracesOnlyWhenTracingAndGIsOneInstance() {
        k_2.MuteButton button = (k_2.MuteButton) NativeVideoMuteButtonKt.nativeVideoMuteButton(composer, 0);
        // With no tracer set, only the group start under key -314360066 and its end are recorded.
        assertEquals(Arrays.asList("group -314360066", "end group"), calls);
        assertEquals(0xFFFFFFFF00000000L, button.tint);
        assertEquals(-1f, button.alignment.horizontalBias, 0f);
        assertEquals(-1f, button.alignment.verticalBias, 0f);
        assertEquals(n1_2.j, ((c_2.Painter) button.mutedIcon).resId);
        assertEquals(n1_2.k, ((c_2.Painter) button.unmutedIcon).resId);

        calls.clear();
        // Once l_2.tracer is set, the trace start and end fall inside the group, and
        // traceEventStart receives the group key. The field is static and is not reset after this
        // test.
        l_2.tracer = new l_2.Tracer() {
            @Override
            public void traceEventStart(int key, int dirty1, int dirty2, String info) {
                calls.add("trace " + key + " " + dirty1);
            }

            @Override
            public void traceEventEnd() {
                calls.add("trace end");
            }
        };
        NativeVideoMuteButtonKt.nativeVideoMuteButton(composer, 5);
        assertEquals(Arrays.asList("group -314360066", "trace -314360066 5", "trace end", "end group"), calls);

        assertNotNull(g_2.a());
        assertSame(g_2.a(), g_2.a());
    }
}
