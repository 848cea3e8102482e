// Stand-in for com.moloco.sdk.publisher.MediationInfo (Moloco SDK): the mediation details given to init.
package com.moloco.sdk.publisher;

public final class MediationInfo {
}
