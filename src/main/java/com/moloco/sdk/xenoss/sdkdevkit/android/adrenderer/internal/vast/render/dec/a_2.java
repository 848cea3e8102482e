/*
 * Combines the e_2 and m_2 contracts and adds a(), which returns an h_2, and u(), which returns
 * nothing.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.m_2;

import ek.h_2;

public interface a_2 extends e_2, m_2 {

    h_2 a();

    void u();
}
