/*
 * Wraps one SQLiteOpenHelper in a process-wide singleton and counts how many times the database
 * has been opened. The first openDatabase opens the writable database, later calls return the same
 * handle, and the closeDatabase that brings the count back to zero closes it. getCareerInstitute
 * reads through that handle, so callers open the database before using it and close it afterwards.
 */
package com.nortazo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nortazo.model.CareerInstitute;

/**
 * One shared database connection: each openDatabase is matched by a closeDatabase, and the last
 * close closes it.
 */
public class DatabaseManager {
    /**
     * Null until initializeInstance runs; App calls it at startup.
     */
    private static DatabaseManager instance;
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    /**
     * Number of openDatabase calls not yet matched by a closeDatabase.
     */
    private int openCounter;

    private DatabaseManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        instance = new DatabaseManager(helper);
    }

    public static synchronized DatabaseManager getInstance() {
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Example: the count is 0, so the database opens and the count becomes 1; the next call
        // sees 1, returns the same handle and the count becomes 2.
        if (openCounter++ == 0)
            database = helper.getWritableDatabase();
        return database;
    }

    public synchronized void closeDatabase() {
        // Two opens and then two closes take the count from 2 to 1, which keeps the database open,
        // and then to 0, which closes it.
        if (--openCounter == 0)
            database.close();
    }

    /**
     * The institute with this inst hash, or null when the device has none.
     */
    public CareerInstitute getCareerInstitute(String instHash) {
        try (Cursor cursor = database.query(DatabaseHelper.TABLE_CAREER_INSTITUTE, null, "inst_hash = ?",
                new String[]{instHash}, null, null, null)) {
            // When no row matches, null is returned; try-with-resources closes the cursor on both
            // paths.
            if (!cursor.moveToFirst())
                return null;
            JsonObject row = new JsonObject();
            // Each column is read as a string and stored under its column name, and the column
            // names equal the @SerializedName keys, so Gson maps the row onto the fields.
            for (int i = 0; i < cursor.getColumnCount(); i++)
                row.addProperty(cursor.getColumnName(i), cursor.getString(i));
            return new Gson().fromJson(row, CareerInstitute.class);
        }
    }
}
