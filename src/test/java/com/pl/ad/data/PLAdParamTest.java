/*
 * Checks the JSON that PLAdParam and PLAdInfo produce through toString and toJSString, and reads
 * it back with fastjson2's JSON.parseObject. It also covers PLAdParam pooling through Create,
 * Recycle and cloneAdParam. Objects taken with Create are handed back with Recycle or ToRecycle
 * once their checks are done.
 */
package com.pl.ad.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson2.JSON;

import java.util.Arrays;

import org.junit.Test;

public class PLAdParamTest {

    @Test
    public void adParamJsonRoundTripKeepsEveryField() {
        PLAdParam p = PLAdParam.Create();
        p.mType = 5;
        p.mCpPlaceId = "home";
        p.mWidth = 300;
        p.mHeight = 250;
        p.mIdx = 2;
        String json = p.toString();
        // The JSON text is passed as the assertion message, so a failure prints the whole string.
        assertTrue(json, json.startsWith("{\"") && json.contains("\"mCpPlaceId\":\"home\""));
        assertTrue(json, json.contains("\"mWidth\":300") && json.contains("\"mIdx\":2"));
        // toJSString is the same JSON with every double quote replaced by a single quote.
        assertEquals(json.replace('"', '\''), p.toJSString());

        PLAdParam back = JSON.parseObject(json, PLAdParam.class);
        assertEquals(5, back.mType);
        assertEquals("home", back.mCpPlaceId);
        assertEquals(300, back.mWidth);
        assertEquals(250, back.mHeight);
        assertEquals(2, back.mIdx);
        p.Recycle();
    }

    @Test
    public void pooledAndClonedParamsCarryOnlyTheirOwnValues() {
        PLAdParam used = PLAdParam.Create();
        used.mAdCustomPlatform = "max";
        used.mIdx = 2;
        used.mGameCount = 7;
        // The clone copies the platform, index and game count from its source.
        PLAdParam copy = used.cloneAdParam();
        assertEquals(Arrays.asList("max", 2, 7), Arrays.asList(copy.mAdCustomPlatform, copy.mIdx, copy.mGameCount));
        copy.Recycle();
        used.Recycle();
        // After both objects are recycled, Create hands out a param with these fields back at null
        // and 0.
        PLAdParam fresh = PLAdParam.Create();
        assertEquals(Arrays.asList(null, 0, 0), Arrays.asList(fresh.mAdCustomPlatform, fresh.mIdx, fresh.mGameCount));
        // A clone drawn from the pool gets the source's values, not the pooled ones.
        PLAdParam clone = fresh.cloneAdParam();
        assertEquals(Arrays.asList(null, 0, 0), Arrays.asList(clone.mAdCustomPlatform, clone.mIdx, clone.mGameCount));
    }

    @Test
    public void adInfoJsonLeavesOutTransientFields() {
        PLAdInfo info = PLAdInfo.Create(4, 1, "reward_home");
        info.mRevenue = 0.25;
        info.mAdPlatform = "max";
        String json = info.toString();
        // ecpm is written as the string "0", and mRevenue and mAdPlatform are absent from the
        // output.
        assertTrue(json, json.contains("\"mPlaceId\":\"reward_home\"") && json.contains("\"ecpm\":\"0\""));
        assertFalse(json, json.contains("mRevenue") || json.contains("mAdPlatform"));
        // toJSString uses single quotes, so the type appears as 'mType':4.
        assertTrue(info.toJSString(), info.toJSString().contains("'mType':4"));
        // transient fields are still filled when parsing
        PLAdInfo back = JSON.parseObject("{\"mType\":3,\"mRevenue\":1.5}", PLAdInfo.class);
        assertEquals(3, back.mType);
        assertEquals(1.5, back.mRevenue, 0);
        info.ToRecycle();
    }
}
