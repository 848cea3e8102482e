/*
 * Collects PLPayData in a list that starts empty. addData appends and size counts, and duplicates
 * are kept.
 */
package com.pl.pay;

import com.pl.model.PLModelBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of products or purchases of one type (1 in-app, 2 subscriptions).
 */
public class PLPayList extends PLModelBase {
    public int mType;
    public List<PLPayData> mValue = new ArrayList<>();

    public void addData(PLPayData data) {
        mValue.add(data);
    }

    public int size() {
        return mValue.size();
    }
}
