/*
 * Holds one analytics event rule read from JSON and derives event key names from it. GetEventKey
 * builds a key from the name, the time settings and, when ConditionType is 50401, the evaluator
 * bounds, then caches it. SetKeyValue derives three suffixed keys from that cached key. The
 * Firebase and Singular value strings are parsed into lists of doubles on first request and
 * cached.
 */
package com.pl.model;

import com.alibaba.fastjson2.JSON;

import com.alibaba.fastjson2.annotation.JSONField;

import ed.StringUtils;

import app.constants.EncodedStrings;

import java.util.List;

public class PLAnalyticsConfig {

    @JSONField(name = "EventName")
    public String EventName;

    @JSONField(name = "TimeType")
    public int TimeType = 0;

    @JSONField(name = "TimeValue")
    public int TimeValue = 0;

    @JSONField(name = "ConditionType")
    public int ConditionType = 0;

    @JSONField(name = "Evaluator")
    public String Evaluator = "";

    @JSONField(name = "FirebaseValue")
    public String FirebaseValue = "";

    @JSONField(name = "SingularValue")
    public String SingularValue = "";

    @JSONField(name = "Status")
    public int Status = 1;

    /**
     * Derived keys filled by SetKeyValue; they stay null until it runs.
     */
    public transient String EventKey;
    public transient String EventKeyIdx;
    public transient String EventSingularKey;
    public transient String EventSingularKeyIdx;

    private transient List<Double> mSingularList;
    private transient List<Double> mFirebaseList;

    /**
     * The key is built once and cached in EventKey; later calls return it unchanged. Example:
     * EventName "Buy", TimeType 102, TimeValue 24 and ConditionType 0 give "BuyNew24h". With
     * TimeType 101, ConditionType 50401 and an evaluator that splits into four parts whose second
     * and fourth are "0.5" and "1.2", the key is "BuyDayEcpm0_5to1_2e".
     */
    public String GetEventKey() {
        if (StringUtils.isEmpty(EventKey)) {
            // Every step appends to the builder returned by StringUtils.getBuilder(), so it is
            // cleared before and after use to keep text from other uses out of the key.
            StringUtils.getBuilder().setLength(0);
            StringUtils.getBuilder().append(EventName);
            if (TimeType == 101) {
                StringUtils.getBuilder().append("Day");
            } else if (TimeType == 102) {
                StringUtils.getBuilder().append("New");
                StringUtils.getBuilder().append(TimeValue);
                StringUtils.getBuilder().append("h");
            }

            if (ConditionType == 50401) {
                String eval = this.Evaluator;
                StringUtils.getBuilder().append("Ecpm");
                String[] evalIn = StringUtils.split(eval);
                if (evalIn.length == 2) {
                    StringUtils.getBuilder().append(evalIn[1].replace('.', '_'));
                } else if (evalIn.length == 4) {
                    StringUtils.getBuilder().append(evalIn[1].replace('.', '_'));
                    StringUtils.getBuilder().append("to");
                    StringUtils.getBuilder().append(evalIn[3].replace('.', '_'));
                }
                StringUtils.getBuilder().append("e");
                // The placeholder is rewritten to "#{ecpm}" in place, and this happens only while
                // the key is first built.
                this.Evaluator = this.Evaluator.replace(EncodedStrings.ECPM_PLACEHOLDER, "#{ecpm}");
            }
            EventKey = StringUtils.getBuilder().toString();
            StringUtils.getBuilder().setLength(0);
        }
        return EventKey;
    }

    /**
     * Returns null while FirebaseValue is blank. Otherwise it parses the JSON array text once, so
     * "[0.5, 1]" gives [0.5, 1.0]. GetSingularList works the same way on SingularValue.
     */
    public List<Double> GetFirebaseList() {
        if (mFirebaseList == null && !StringUtils.isBlank(FirebaseValue)) {
            mFirebaseList = JSON.parseArray(FirebaseValue, Double.class);
        }
        return mFirebaseList;
    }

    public List<Double> GetSingularList() {
        if (mSingularList == null && !StringUtils.isBlank(SingularValue)) {
            mSingularList = JSON.parseArray(SingularValue, Double.class);
        }
        return mSingularList;
    }

    /**
     * Example: the key "BuyNew24h" gives "BuyNew24hIdx", "BuyNew24hS" and "BuyNew24hSIdx".
     */
    public void SetKeyValue() {
        EventKey = GetEventKey();
        EventKeyIdx = EventKey + "Idx";
        EventSingularKey = EventKey + "S";
        EventSingularKeyIdx = EventSingularKey + "Idx";
    }
}
