// Stand-in for AppLovin MAX (applovin-sdk 13.1.0): com.applovin.mediation.MaxSegmentCollection and its Builder.
package com.applovin.mediation;

public interface MaxSegmentCollection {

    static Builder builder() {
        return new Builder() {
            @Override
            public Builder addSegment(MaxSegment segment) {
                // Ignores the segment, unlike the real builder, which keeps it.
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
