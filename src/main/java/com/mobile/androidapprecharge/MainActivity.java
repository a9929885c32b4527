/*
 * Hosts the signed-in home screen. On creation it applies the saved language, stores a device
 * description, checks for an in-app update and places HomeFragment in the root layout. It then
 * builds a custom action bar header with a greeting, a notification button and a chat button. The
 * "MyPrefs" preferences are the shared state: they supply the language, name, user type and chat
 * number, and they receive the phone model. Update checks run at creation and again on each
 * resume, and any update result other than success closes the activity. The navigation drawer
 * opens the account screens, or logs out by clearing preferences and stored notification rows
 * before starting Login.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.jaredrummler.android.device.DeviceName;

import java.util.Locale;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    SharedPreferences SharedPrefs;
    View headerView;
    /**
     * Holds the reply from the last mobile_recharge2 request, or the exception message if starting
     * that request threw.
     */
    String responseMobile = "";
    TextView tvName;
    TextView tvSubtitle;

    /**
     * Sets the JVM default locale and pushes it into the base context's resources. Only resources
     * looked up after this call, such as the Welcome string read later in onCreate, see the new
     * language.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Sets the enter and exit animations for the transition into this activity.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        System.out.println(SharedPrefs.getString("lang", "en"));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        // A language that was never stored falls back to "en".
        setLocale(SharedPrefs.getString("lang", "en"));

     // Stores the phone model asynchronously. "PhoneModel" is written only when the device lookup
     // calls back.
     getDeviceName2();
        // Must run before onResume, because checkNewAppVersionState relies on the appUpdateManager
        // created here. Android always calls onCreate before onResume, which keeps that order.
        checkForAppUpdate();
        // Replaces whatever is in rootLayout with a new HomeFragment.
        pushFragment(new HomeFragment());

        /*
         * Init Toolbar
         * */
        androidx.appcompat.app.ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setDisplayShowCustomEnabled(true);
        }

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, because the view is attached to the action bar later as its
        // custom view.
        headerView = mInflater.inflate(R.layout.custom_imageview, null);
        TextView tvHomeTitle = headerView.findViewById(R.id.tvHomeTitle);
        TextView tvHomeTitle2 = headerView.findViewById(R.id.tvHomeTitle2);
        tvHomeTitle.setText(getResources().getString(R.string.Welcome));
        // Shows "Name - Usertype". A key that is missing from the preferences appears as the text
        // "null".
        tvHomeTitle2.setText(SharedPrefs.getString("Name", null) + " - " + SharedPrefs.getString("Usertype", null));
        tvHomeTitle2.setSelected(true);


        mActionBar.setCustomView(headerView);
        ImageView imgNotification = headerView.findViewById(R.id.imgNotification);
        imgNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(MainActivity.this, Notification.class);
                myIntent.putExtra("rechargetype", "Insurance");
                // Request code 2000 is not handled in onActivityResult, so this screen's result is
                // ignored.
                startActivityForResult(myIntent, 2000);


            }
        });
        ImageView imgLogout = headerView.findViewById(R.id.imgLogout);

        imgLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String urlwhts = "http://api.whatsapp.com/";
                    urlwhts = urlwhts + "send?phone=" + SharedPrefs.getString("whatsapp", null);
                    urlwhts = urlwhts + "&text=";
                    Intent myIntent = new Intent(Intent.ACTION_VIEW);
                    myIntent.setData(Uri.parse(urlwhts));
                    startActivity(myIntent);
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "WhatsApp cannot be opened", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // For the "User2" user type, both header buttons are hidden.
        if (SharedPrefs.getString("Usertype", null).equals("User2")) {
            imgNotification.setVisibility(View.GONE);
            imgLogout.setVisibility(View.GONE);
        }
    }

    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener installStateUpdatedListener;
    /**
     * Ties the update flow started in startAppUpdateImmediate to the result check in
     * onActivityResult.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    private static final String TAG = "MainActivity";

    /**
     * These fields are filled by the asynchronous DeviceName callback. They stay empty until that
     * callback runs.
     */
    String manufacturer = "";
    String name = "";
    String model = "";
    String codename = "";
    String deviceName = "";

    /**
     * Initialises the DeviceName library, then requests device info asynchronously. The callback
     * joins market name, model, codename and name with dashes; for example, "M-X1-cn-N" is stored
     * under "PhoneModel". The try block only covers starting the request, not the later callback.
     * commit writes the value synchronously.
     */
    public void   getDeviceName2() {
        DeviceName.init(this);

       try {


        DeviceName.with(getApplicationContext()).request(new DeviceName.Callback() {
            @Override
            public void onFinished(DeviceName.DeviceInfo info, Exception error) {
                manufacturer = info.manufacturer;
                name = info.marketName;
                model = info.model;
                codename = info.codename;
                deviceName = info.getName();
                SharedPreferences.Editor editor = SharedPrefs.edit();
                editor.putString("PhoneModel", name + "-" + model + "-" + codename + "-" + deviceName);
                editor.commit();
            }
        });
       }
           catch (Exception e){
               System.out.println(e);
           }




    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so an interrupted immediate update is resumed.
        checkNewAppVersionState();
    }

    /**
     * Returns null for a null bundle. Otherwise it lists each entry in keySet order. An empty
     * bundle gives "Bundle{ }Bundle", and a bundle holding key a with value 1 gives "Bundle{ a =>
     * 1; }Bundle".
     */
    public static String bundle2string(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String string = "Bundle{";
        for (String key : bundle.keySet()) {
            string += " " + key + " => " + bundle.get(key) + ";";
        }
        string += " }Bundle";
        return string;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the update request code is handled here. Any result other than RESULT_OK, including
        // a user cancel, shows the code and closes the activity.
        if (requestCode == REQ_CODE_VERSION_UPDATE) {
            if (resultCode != RESULT_OK) { //RESULT_OK / RESULT_CANCELED / RESULT_IN_APP_UPDATE_FAILED
                Toast.makeText(this, "Update flow failed! Result code: " + resultCode, Toast.LENGTH_SHORT).show();
                finish();

            }
        }
    }

    /**
     * Creates the update manager and queries update info asynchronously. The flow starts only when
     * an update is available and the immediate type is allowed; otherwise nothing happens apart
     * from logging.
     */
    private void checkForAppUpdate() {
        /* Initialize AppUpdateManager */
        appUpdateManager = AppUpdateManagerFactory.create(this);

        /* Create a listener to track request state updates. */
        installStateUpdatedListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState installState) {
                // The status is read but not acted on.
                installState.installStatus();
            }
        };

        // Query the current update info.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                /* Request the update. */
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startAppUpdateImmediate(appUpdateInfo);
                    System.out.println(appUpdateInfo);
                } else {
                    System.out.println("Not Available");
                }
            }
        });
    }

    /**
     * Launches the full-screen immediate update, whose outcome arrives in onActivityResult under
     * code 530. A SendIntentException is only printed, and the activity carries on.
     */
    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo, AppUpdateType.IMMEDIATE, this, REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS means an immediate update was started earlier and
     * left unfinished. Restarting the flow brings the update screen back.
     */
    private void checkNewAppVersionState() {
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(
                        appUpdateInfo -> {
                            if (appUpdateInfo.updateAvailability()
                                    == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                                //If an in-app update is already running, resume the update.
                                startAppUpdateImmediate(appUpdateInfo);
                            }
                        });
    }

    /**
     * Handling the navigation view item event
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each screen item starts its activity and returns true, which marks the item as handled.
        // Ids that match nothing also fall through to true.
        int id = item.getItemId();

        if (id == R.id.nav_profile) {
            startActivity(new Intent(this, EditProfile.class));
            return true;
        }
        if (id == R.id.nav_changepwd) {
            startActivity(new Intent(this, ChangePwd.class));
            return true;
        }
        if (id == R.id.nav_notifications) {
            startActivity(new Intent(this, Notification.class));
            return true;
        }
        if (id == R.id.nav_contact) {
            startActivity(new Intent(this, ContactUs.class));
            return true;
        }
        if (id == R.id.nav_about) {
            startActivity(new Intent(this, AboutUs.class));
            return true;
        }

        if (id == R.id.nav_logout) {
            // Clears every key in MyPrefs. commit is synchronous, so the preferences are already
            // empty when Login starts.
            getSharedPreferences("MyPrefs", MODE_PRIVATE).edit().clear().commit();

            myDbAdapter helper = new myDbAdapter(this);
            // Deletes each row returned by getData2, one at a time, by its "Id" column. An empty
            // cursor skips the loop, but the cursor is still closed.
            Cursor cursor = helper.getData2();
            if (cursor.moveToFirst()) {
                do {
                    String notificationId = cursor.getString(cursor.getColumnIndex("Id"));
                    System.out.println("adddate......:" + notificationId);
                    helper.delete(notificationId);

                } while (cursor.moveToNext());
            }
            cursor.close();
            Toast.makeText(this, "Logout successfully", Toast.LENGTH_LONG).show();
            Intent myIntent = new Intent(this, Login.class);
            // Finishing after starting Login means Back does not return to this signed-in screen.
            startActivityForResult(myIntent, 2000);
            finish();
        }
        return true;
    }

    /**
     * Handling pushFragment request
     */
    protected void pushFragment(Fragment fragment) {
        if (fragment == null)
            return;

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (ft != null) {
                ft.replace(R.id.rootLayout, fragment);
                ft.commit();
            }
        }
    }

    /**
     * Logs only the part of the URL before the first '?'; for example, "a/b?c=1" logs "a/b". The
     * request runs through WebService, and responseMobile is assigned when onTaskDone is called.
     */
    private void mobile_recharge2(String myurl) {

        try {
            System.out.println("url:........." + myurl.split("\\?")[0]);
            WebService ws = new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                }

                @Override
                public void onError() {

                }
            });
            ws.execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
        }

        System.out.println("token ooutput:........." + responseMobile);
    }

    /**
     * Inflates my_dialog1 against the content view so it gets layout params without being
     * attached. The dialog is not cancelable, so only the Update view's click dismisses it.
     */
    private void showCustomDialog(String titletxt, String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog1, viewGroup, false);
        TextView tvDialogTextTitle = dialogView.findViewById(R.id.tvDialogTextTitle);
        tvDialogTextTitle.setText(titletxt);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        TextView buttonCancel = dialogView.findViewById(R.id.Update);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        alert.setView(dialogView);
        final AlertDialog alertDialog = alert.create();
        alertDialog.show();

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
}
