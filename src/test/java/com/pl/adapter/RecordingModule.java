/*
 * A PLAdapterBase that appends one string per hook call to calls. Tests can then assert which
 * hooks ran, in what order and how often.
 */
package com.pl.adapter;

import android.content.Intent;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test module: records every hook the SDK calls on it.
 */
public class RecordingModule extends PLAdapterBase {

    /**
     * Public and mutable, so tests read it directly. Entries include the arguments wherever a hook
     * has any.
     */
    public final List<String> calls = new ArrayList<>();

    /**
     * Counts exact string matches, so the caller must spell out the arguments, as in
     * "onActivityResult 7 -1 example.RESULT".
     */
    public int count(String hook) {
        return Collections.frequency(calls, hook);
    }

    @Override
    protected void initActivity() {
        calls.add("initActivity");
    }

    @Override
    public void onStart() {
        calls.add("onStart");
    }

    @Override
    public void onPause() {
        calls.add("onPause");
    }

    @Override
    public void onResume() {
        calls.add("onResume");
    }

    @Override
    public void onDestroy() {
        calls.add("onDestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Records the request code, the result code and the intent's action, so the intent passed
        // in must be non-null.
        calls.add("onActivityResult " + requestCode + " " + resultCode + " " + intent.getAction());
    }

    @Override
    public void myHandleMessage(Message msg) {
        // Only the message's what code is kept.
        calls.add("message " + msg.what);
    }

    @Override
    public void handlePushData(boolean isPushData) {
        calls.add("handlePushData " + isPushData);
    }
}
