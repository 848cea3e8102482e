/*
 * A plain pair of public fields; Idx starts at 0 and Value at null.
 */
package com.pl.model;

/**
 * Index and value configured for one scene.
 */
public class PLParamIdx {
    public int Idx;
    public String Value;
}
