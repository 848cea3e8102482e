// Stand-in for the Moloco SDK's renamed com.moloco...internal.mraid.p_2 (an MRAID orientation setting).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid;

public class p_2 {
}
