// Stand-in for the Moloco SDK's renamed interface com.moloco...adrenderer.m_2.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer;

public interface m_2 {
}
