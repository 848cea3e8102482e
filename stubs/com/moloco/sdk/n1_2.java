// Stand-in for com.moloco.sdk.n1_2, the Moloco SDK's R.drawable as renamed by the app's shrinker.
package com.moloco.sdk;

public final class n1_2 {
    /** volume off (muted) */
    public static int j = 0x7f080001;

    /** volume up (unmuted) */
    public static int k = 0x7f080002;
}
