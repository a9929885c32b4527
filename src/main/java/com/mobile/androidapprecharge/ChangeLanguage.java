/*
 * Lists four locale codes in a RecyclerView. Tapping one saves its code under "lang" in MyPrefs,
 * starts MainActivity over the task and closes the picker. The listener's position indexes the
 * same employees list that the adapter shows.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

// Picks the app language (pref "lang"); MainActivity is started again so that it applies it.
public class ChangeLanguage extends AppCompatActivity {
    RecyclerView recyclerView;
    CustomAdapter adapter;
    ArrayList<Employee> employees = new ArrayList<>();
    SharedPreferences SharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // This order is the order on screen, so a tapped position of 2 picks "hi".
        for (String lang : new String[]{"en", "gu", "hi", "mr"}) {
            employees.add(new Employee(lang));
        }
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CustomAdapter(this, employees, new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                // commit writes before it returns, unlike apply, so the code is already stored
                // when MainActivity starts.
                SharedPrefs.edit().putString("lang", employees.get(position).getLanguage()).commit();
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity and everything above it
                // are closed and a new one is created. finish then removes this screen, so Back
                // does not lead to the picker.
                startActivity(new Intent(ChangeLanguage.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
