// Stand-in for AppLovin MAX (applovin-sdk 13.1.0): com.applovin.mediation.MaxSegment.
package com.applovin.mediation;

import java.util.List;

/**
 * Offers no getKey or getValues, unlike MAX's MaxSegment.
 */
public class MaxSegment {
    private final int key;
    private final List<Integer> values;

    public MaxSegment(int key, List<Integer> values) {
        this.key = key;
        this.values = values;
    }
}
