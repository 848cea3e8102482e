package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.p_2;

import ek.n0_2;

import org.json.JSONException;

public abstract interface a_2 {

    public abstract void a();

    public abstract void b();

    public abstract void d();

    /**
     * Overloads a() by parameter; only this version declares JSONException.
     */
    public abstract void a(String name) throws JSONException;

    public abstract void a(boolean visible, p_2 mraidState);

    public abstract n0_2 e();
}
