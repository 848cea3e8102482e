package com.moloco.sdk.internal.services.usertracker;

import kotlin.coroutines.Continuation;

public abstract interface b_2 {

    /**
     * Both methods suspend; Java callers must pass a Continuation to each.
     */
    public abstract Object b(Continuation continuation);

    public abstract Object a(String userData, Continuation continuation);
}
