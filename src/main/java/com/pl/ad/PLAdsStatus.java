/*
 * Ad_None is a PLAdInterface's starting status and also its status after a failed show.
 */
package com.pl.ad;

/**
 * Load/show state of an ad.
 */
public enum PLAdsStatus {
    Ad_None,
    Ad_Ready,
    Ad_Show,
    Ad_Close,
    Ad_Failed
}
