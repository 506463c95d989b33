/*
 * Creates the one institute table when nortazo.db is first opened at version 1.
 */
package com.nortazo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: institutes kept on the device, one row each, columns named as the
 * server's JSON.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String TABLE_CAREER_INSTITUTE = "career_institute";

    public DatabaseHelper(Context context) {
        super(context, "nortazo.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // inst_hash is the primary key, so there is at most one row per institute, and every text
        // column defaults to '' when an insert leaves it out.
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE_CAREER_INSTITUTE
                + " (inst_hash TEXT PRIMARY KEY, inst_name TEXT DEFAULT '', city TEXT DEFAULT '',"
                + " state TEXT DEFAULT '', title1 TEXT DEFAULT '', title2 TEXT DEFAULT '', logo TEXT DEFAULT ''");
        // Adds ten columns, tab1_name and tab1_text through tab5_name and tab5_text, matching the
        // tab fields of CareerInstitute.
        for (int tab = 1; tab <= 5; tab++)
            sql.append(", tab").append(tab).append("_name TEXT DEFAULT '', tab").append(tab).append("_text TEXT DEFAULT ''");
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
