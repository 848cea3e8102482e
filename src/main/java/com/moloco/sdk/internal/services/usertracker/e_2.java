package com.moloco.sdk.internal.services.usertracker;

import kotlin.coroutines.Continuation;

public abstract interface e_2 {

    /**
     * Suspend function seen from Java; its result arrives through the Continuation.
     */
    public abstract Object b(Continuation continuation);
}
