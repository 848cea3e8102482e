/*
 * Declares one coroutine-style call that takes a mediation name and its MediationInfo, with the
 * result going to the Continuation.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.publisher.MediationInfo;

import kotlin.coroutines.Continuation;

public interface d_2 {

    Object a(String mediationName, MediationInfo mediationInfo, Continuation continuation);
}
