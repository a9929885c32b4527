package com.mobile.androidapprecharge;

import androidx.appcompat.app.AppCompatActivity;

// A plain screen under its label.
public class Acstmt extends AppCompatActivity {
}
