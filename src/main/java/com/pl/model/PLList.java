/*
 * Holds an untyped list that is empty, not null, at construction.
 */
package com.pl.model;

import java.util.ArrayList;
import java.util.List;

public class PLList {
    public List<Object> mValue = new ArrayList<>();
}
