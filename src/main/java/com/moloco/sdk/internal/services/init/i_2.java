package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.publisher.MediationInfo;

import kotlin.coroutines.Continuation;

public abstract interface i_2 {

    public abstract Object a(String mediationId, MediationInfo mediationInfo, Continuation continuation);

    /**
     * Overload without mediation details; both versions suspend via the Continuation.
     */
    public abstract Object a(Continuation continuation);
}
