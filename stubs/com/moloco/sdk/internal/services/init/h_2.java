// Stand-in for the Moloco SDK's renamed com.moloco.sdk.internal.services.init.h_2 (an init state).
package com.moloco.sdk.internal.services.init;

public class h_2 {
}
