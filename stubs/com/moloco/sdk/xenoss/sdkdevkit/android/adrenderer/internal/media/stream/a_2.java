// Stand-in for the Moloco SDK's renamed media stream a_2 (a download progress listener).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream;

public interface a_2 {
}
