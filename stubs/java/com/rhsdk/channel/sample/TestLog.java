package com.rhsdk.channel.sample;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the RhSDK channel SDK's call log (a sign-in and billing service, not rebuilt here).
 * It keeps every record it is given and logs each.
 */
public class TestLog {

    private static final List<TestRecord> records = new ArrayList<>();

    public static synchronized void put(TestRecord record) {
        records.add(record);
        Log.i("RhSDK_TestLog", record.name + " " + record.detail);
    }

    public static synchronized List<TestRecord> getRecords() {
        return new ArrayList<>(records);
    }

    public static class TestRecord {
        public final String name;
        public final String detail;

        public TestRecord(String name, String detail) {
            this.name = name;
            this.detail = detail;
        }
    }
}
