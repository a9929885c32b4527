/*
 * Opens Notifications.db and keeps one table, tblNotifications, whose rows have an autoincrement
 * Id, a required Title, a Message and an Adddate. SQLiteOpenHelper calls onCreate when the
 * database is first created and onUpgrade when DB_VERSION is higher than the stored version.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    // -- table
    public static final String TABLE_NAME = "tblNotifications";

    // -- columns
    public static final String Id = "Id";
    public static final String Title = "Title";
    public static final String Message = "Message";
    /**
     * The type DateTime gives the column NUMERIC affinity in SQLite, so date text that does not
     * look numeric is stored as text.
     */
    public static final String Adddate = "Adddate";
    
    // -- database configuration
    static final String DB_NAME = "Notifications.db";
    /**
     * Raising this number runs onUpgrade, which drops the table, and with it every stored
     * notification, before creating it again.
     */
    static final int DB_VERSION = 1;

    // -- create statement
    private static final String CREATE_TABLE = "create table "
            + TABLE_NAME + "(" + Id
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Title
            + " TEXT NOT NULL, " + Message + " TEXT," + Adddate + " DateTime);";
    
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

}
