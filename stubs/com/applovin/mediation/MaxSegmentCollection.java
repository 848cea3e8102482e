// Stand-in for AppLovin MAX (applovin-sdk 13.1.0): com.applovin.mediation.MaxSegmentCollection and its Builder.
package com.applovin.mediation;

import java.util.ArrayList;
import java.util.List;

public interface MaxSegmentCollection {

    static Builder builder() {
        List<MaxSegment> segments = new ArrayList<>();
        return new Builder() {
            @Override
            public Builder addSegment(MaxSegment segment) {
                segments.add(segment);
                return this;
            }

            @Override
            public MaxSegmentCollection build() {
                return new MaxSegmentCollection() {
                };
            }
        };
    }

    interface Builder {
        Builder addSegment(MaxSegment segment);

        MaxSegmentCollection build();
    }
}
