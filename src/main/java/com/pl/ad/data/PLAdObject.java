/*
 * Starts with count 0, time 0 and no config until the fields are filled in.
 */
package com.pl.ad.data;

/**
 * A placement's config with its show count and last show time.
 */
public class PLAdObject {
    public PLAdConfigData mAdConfigData;
    public int mCount;
    public long mLastTime;
}
