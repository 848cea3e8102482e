// Stand-in for the Moloco SDK's renamed com.moloco...vast.render.compose.k_2 (the mute-button composable
// factory, a Kotlin function with default arguments).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose;

import e0.j_2;

import sj.u_2;

public final class k_2 {

    /** The mute button, built from the arguments that were not left to their defaults. */
    public static final class MuteButton implements u_2 {
        public final p0.a_2 alignment;

        public final long tint;

        public final Object mutedIcon;

        public final Object unmutedIcon;

        MuteButton(p0.a_2 alignment, long tint, Object mutedIcon, Object unmutedIcon) {
            this.alignment = alignment;
            this.tint = tint;
            this.mutedIcon = mutedIcon;
            this.unmutedIcon = unmutedIcon;
        }
    }

    /**
     * Arguments 4 (alignment), 6 (tint), 7 and 8 (muted and unmuted icons) make the button; the others
     * are left to their defaults by the caller (bits of {@code defaults}), {@code changed} is Compose's.
     */
    public static u_2 e(long size, long padding, Object shape, long background, p0.a_2 alignment, Object contentPadding,
                        long tint, Object mutedIcon, Object unmutedIcon, Object onClick, j_2 composer, int changed, int defaults) {
        return new MuteButton(alignment, tint, mutedIcon, unmutedIcon);
    }
}
