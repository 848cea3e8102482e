// Stand-in for the Moloco SDK's renamed interface com.moloco...vast.render.dec.e_2.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec;

public interface e_2 {
}
