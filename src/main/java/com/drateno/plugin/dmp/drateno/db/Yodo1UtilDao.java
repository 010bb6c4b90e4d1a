/*
 * Stores analytics events in the SQLite table "analyticsinfo" as a first-in, first-out queue. add
 * inserts one row per AnalyticsInfo, queryAllAnalyticsInfo returns every row in rowid order, and
 * deleteFirst or deleteALL remove rows. Every column is read back as a string through the same
 * names add writes.
 */
package com.drateno.plugin.dmp.drateno.db;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.drateno.plugin.dmp.drateno.constants.AnalyticsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue of analytics records: one row of the Yodo1DBUtil table per AnalyticsInfo, its fields as
 * the columns.
 */
public class Yodo1UtilDao {

    /**
     * Also passed to Yodo1DBUtil, so the helper and these queries name the same table.
     */
    private static final String TABLE_NAME = "analyticsinfo";

    private final Yodo1DBUtil dbUtil;

    public Yodo1UtilDao(Activity activity) {
        dbUtil = new Yodo1DBUtil(activity, TABLE_NAME);
    }

    /**
     * The number of queued records.
     */
    public long getLines() {
        // Runs a COUNT query instead of loading the rows.
        return DatabaseUtils.queryNumEntries(dbUtil.getReadableDatabase(), TABLE_NAME);
    }

    public void add(AnalyticsInfo info) {
        ContentValues values = new ContentValues();
        values.put("sessionid", info.getSessionid());
        values.put("timestamp", info.getTimestamp());
        values.put("eventid", info.getEventid());
        values.put("event_data", info.getEvent_data());
        values.put("channel", info.getChannel());
        values.put("client_version", info.getClient_version());
        values.put("event_type", info.getEvent_type());
        values.put("network", info.getNetwork());
        values.put("device_id", info.getDevice_id());
        values.put("terminal", info.getTerminal());
        values.put("bundle_id", info.getBundle_id());
        values.put("device_name", info.getDevice_name());
        values.put("phone_version", info.getPhone_version());
        values.put("os_version", info.getOs_version());
        values.put("os", info.getOs());
        // The column names here must match the ones read back below and the ones the table has.
        // insert returns -1 on failure instead of throwing.
        dbUtil.getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    /**
     * Every queued record, oldest first.
     */
    public List<AnalyticsInfo> queryAllAnalyticsInfo() {
        List<AnalyticsInfo> list = new ArrayList<>();
        SQLiteDatabase db = dbUtil.getReadableDatabase();
        // rowid grows with each insert, so ordering by it gives the oldest record first. The try
        // block closes the cursor even if a column lookup throws.
        try (Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                AnalyticsInfo info = new AnalyticsInfo();
                info.setSessionid(text(cursor, "sessionid"));
                // Read as a string whatever type the column holds; SQLite converts the value.
                info.setTimestamp(text(cursor, "timestamp"));
                info.setEventid(text(cursor, "eventid"));
                info.setEvent_data(text(cursor, "event_data"));
                info.setChannel(text(cursor, "channel"));
                info.setClient_version(text(cursor, "client_version"));
                info.setEvent_type(text(cursor, "event_type"));
                info.setNetwork(text(cursor, "network"));
                info.setDevice_id(text(cursor, "device_id"));
                info.setTerminal(text(cursor, "terminal"));
                info.setBundle_id(text(cursor, "bundle_id"));
                info.setDevice_name(text(cursor, "device_name"));
                info.setPhone_version(text(cursor, "phone_version"));
                info.setOs_version(text(cursor, "os_version"));
                info.setOs(text(cursor, "os"));
                list.add(info);
            }
        }
        return list;
    }

    public void deleteALL() {
        dbUtil.getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    /**
     * Removes the oldest count records.
     */
    public void deleteFirst(int count) {
        // The subquery picks the count lowest rowids, the same records queryAllAnalyticsInfo
        // returns first. With 10 rows and count 4, the first 4 go and 6 remain. A count of 0
        // deletes nothing, and a count above the row total deletes all. A negative LIMIT means no
        // limit in SQLite, so a negative count also deletes all.
        dbUtil.getWritableDatabase().delete(TABLE_NAME,
                "rowid IN (SELECT rowid FROM " + TABLE_NAME + " ORDER BY rowid LIMIT ?)", new String[]{String.valueOf(count)});
    }

    public void getClose() {
        dbUtil.close();
    }

    private static String text(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException for an unknown column instead of
        // returning -1.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
