package com.mobile.androidapprecharge;

import androidx.appcompat.app.AppCompatActivity;

// Started by the app, with no code of its own anywhere: a plain screen under its label.
public class TransferMoney extends AppCompatActivity {
}
