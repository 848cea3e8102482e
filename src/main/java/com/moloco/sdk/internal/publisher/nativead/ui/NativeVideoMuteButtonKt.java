/*
 * Builds a mute-button value inside a composition. The body is bracketed by composer.C and
 * composer.M under one key, and k_2.e puts the button together from a color and two resources.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import com.moloco.sdk.n1_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.k_2;

import e0.j_2;
import e0.l_2;

import m1.c_2;

import sj.u_2;

import u0.c2_2;

public abstract class NativeVideoMuteButtonKt {

    public static final u_2 nativeVideoMuteButton(j_2 composer, int changed) {
        // composer.C opens a group under the same key that l_2.Z receives. composer.M at the end
        // must stay paired with it before the return.
        composer.C(-314360066);

        if (l_2.O()) {
            l_2.Z(-314360066, changed, -1,
                    "com.moloco.sdk.internal.publisher.nativead.ui.nativeVideoMuteButton (NativeVideoMuteButton.kt:11)");
        }

        // Both resource values are looked up through the caller's composer. The int arguments
        // after it are passed exactly as written.
        long color = c2_2.b.g();
        u_2 muteButton = k_2.e(
                0L,
                0L,
                null,
                0L,
                p0.a_2.a.m(),
                null,
                color,
                c_2.c(n1_2.j, composer, 0),
                c_2.c(n1_2.k, composer, 0),
                null,
                composer,
                152592384,
                559
        );

        if (l_2.O()) {
            l_2.Y();
        }

        composer.M();
        return muteButton;
    }
}
