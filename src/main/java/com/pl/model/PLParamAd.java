/*
 * All fields are public and unset, and Delay starts at 0 seconds.
 */
package com.pl.model;

/**
 * Ad unit parameters of a placement: the unit id, a second id, and a load delay in seconds.
 */
public class PLParamAd {
    public String Value;
    public String OtherValue;
    public int Delay;
}
