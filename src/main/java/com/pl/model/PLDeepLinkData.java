/*
 * Holds the link, its passthrough text and whether it was deferred.
 */
package com.pl.model;

/**
 * A resolved deep link.
 */
public class PLDeepLinkData extends PLModelBase {
    public String mDeeplink;
    public String mPassthrough;
    public boolean mIsDeferred;
}
