/*
 * Holds a single key string, public and unset by default.
 */
package com.pl.ad.data;

public class PLAdCondition {
    public String key;
}
