/*
 * Declares calls that take no input, a name that may raise JSONException, and a visibility flag
 * with an MRAID state, plus e() returning an n0_2.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.p_2;

import ek.n0_2;

import org.json.JSONException;

public interface a_2 {

    void a();

    void b();

    void d();

    void a(String name) throws JSONException;

    void a(boolean visible, p_2 mraidState);

    n0_2 e();
}
