/*
 * Reads each row that myDbAdapter.getData2 returns from DatabaseHelper's table into a GridItem5
 * and shows the list with NotificationAdapter.
 */
package com.mobile.androidapprecharge;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

// The stored notifications (DatabaseHelper's table).
public class Notification extends AppCompatActivity {
    private ListView mListView;
    private NotificationAdapter mGridAdapter;
    private ArrayList<GridItem5> mGridData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        mListView = findViewById(R.id.listView);
        mGridData = new ArrayList<>();
        Cursor cursor = new myDbAdapter(this).getData2();
        // A new cursor sits before its first row, so this loop visits each row once, and an empty
        // cursor leaves an empty list.
        while (cursor.moveToNext()) {
            GridItem5 item = new GridItem5();
            // Title is kept in name, Message in username and Adddate in balance. getColumnIndex
            // gives -1 for a missing column, and getString then throws.
            item.setName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.Title)));
            item.setUsername(cursor.getString(cursor.getColumnIndex(DatabaseHelper.Message)));
            item.setBalance(cursor.getString(cursor.getColumnIndex(DatabaseHelper.Adddate)));
            mGridData.add(item);
        }
        // Closed after the loop, once every value has been copied into the items.
        cursor.close();
        mGridAdapter = new NotificationAdapter(this, R.layout.notification_row, mGridData, this);
        mListView.setAdapter(mGridAdapter);
    }
}
