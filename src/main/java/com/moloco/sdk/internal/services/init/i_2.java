/*
 * Declares two coroutine-style overloads of a. One takes a mediation id and MediationInfo; the
 * other takes only the Continuation.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.publisher.MediationInfo;

import kotlin.coroutines.Continuation;

public interface i_2 {

    Object a(String mediationId, MediationInfo mediationInfo, Continuation continuation);

    Object a(Continuation continuation);
}
