/*
 * Opens the table through a nested subclass of DatabaseHelper; getData2 returns all rows sorted by
 * Id, and delete removes the rows matching an Id.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.database.Cursor;

// Reads and deletes the stored notifications (DatabaseHelper's table).
public class myDbAdapter {
    myDbHelper helper;

    public myDbAdapter(Context context) {
        helper = new myDbHelper(context);
    }

    public Cursor getData2() {
        return helper.getWritableDatabase().query(DatabaseHelper.TABLE_NAME, null, null, null, null, null, DatabaseHelper.Id);
    }

    public int delete(String id) {
        // Returns how many rows were removed, zero if none matched.
        return helper.getWritableDatabase().delete(DatabaseHelper.TABLE_NAME, DatabaseHelper.Id + " = ?", new String[]{id});
    }

    static class myDbHelper extends DatabaseHelper {
        myDbHelper(Context context) {
            super(context);
        }
    }
}
