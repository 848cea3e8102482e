/*
 * A plain holder whose three fields start as null or 0.
 */
package com.pl.model;

/**
 * One remote-config entry: key, value, and the value's source.
 */
public class PLFBCData {
    public String mKey;
    public String mValue;
    public int mSource;
}
