/*
 * Lets the user set up a flight search and keeps that setup in the "SharedPrefFlight" preferences,
 * so that setData can restore it the next time the screen opens. onCreate binds the views and
 * starts two background threads that cache bundled airport and airline JSON in those preferences.
 * It also shows today as the default departure date and tomorrow as the default return date, and
 * wires the trip-type radio group, the origin/destination swap and both date pickers. refreshTrip,
 * the cabin spinner listener, the swap animation and onActivityResult each write their change
 * straight to the shared preferences. searchFlight builds a form from the fields these handlers
 * keep current and posts it to the server's searchFlight.aspx.
 */
package com.mobile.androidapprecharge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivityFlightSearch extends AppCompatActivity {
    LinearLayout layout_search_flight_departure_date, traveller_layout;
    ImageView img_search_back, search_flight_arrows;
    ImageView tvReturnCancel;
    RelativeLayout returnDateLayout;
    RadioGroup rdbGroup;
    RadioButton rdbOneway, rdbRoundtrip;
    LinearLayout ll_flight_booked, search_flight_origin_container, search_flight_destination_container;
    CustomProgress customProgress;
    SharedPreferences SharedPrefs, SharedPrefsFlight;
    /**
     * Trip type used by searchFlight and by the return-date click handler; it changes through the
     * radio group listener and the return-cancel button, and any value other than "ONE WAY"
     * (ignoring case) counts as a return trip.
     */
    String tripType = "ONE WAY";
    TextView textViewPaxCount, search_flight_return_date,
            search_flight_departure_date, search_flight_origin_code, search_flight_destination_code, search_flight_destination_cityname, textView_city_fullname;
    Button button_flight_Search;
    /**
     * myCalendar holds the chosen departure day and myCalendar2 the chosen return day; the date
     * listeners update them so that each picker reopens on the last choice.
     */
    Calendar myCalendar, myCalendar2;
    /**
     * Request codes that onActivityResult uses to tell an origin result (REQUEST_FORM) from a
     * destination result (REQUEST_FORM2).
     */
    private int REQUEST_FORM = 1234;
    private int REQUEST_FORM2 = 12345;
    /**
     * Start and end angles of the swap-arrow rotation; 0 to 360 is one full turn, so the arrow
     * ends where it began on every tap.
     */
    int dgreeold = 0;
    int dgreenew = 360;
    /**
     * Departure and return dates in two shapes: dd-MM-yyyy (checkInDateStr, checkOutDateStr) and
     * yyyy-MM-ddT00:00:00 (DepartureDateStr, ArrivalDateStr), which searchFlight sends.
     */
    String checkInDateStr = "", DepartureDateStr = "", checkOutDateStr = "", ArrivalDateStr = "";
    /**
     * Passenger counts sent by searchFlight; setData replaces each one only when the stored
     * preference value is non-zero.
     */
    int adults1 = 1, children1 = 0, infant1 = 0, totalTraveller = 1;
    int adults = 1, children = 0, infant = 0;
    Spinner cabin_spinner;

    /**
     * Order matters here: views must be bound before setData and refreshTrip touch them, and the
     * date fields are filled before any picker can change them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_search);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // "MyPrefs" supplies the login sent with a search, and "SharedPrefFlight" holds the
        // persisted search form and the cached JSON.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPrefsFlight = getSharedPreferences("SharedPrefFlight", MODE_APPEND);
        customProgress = CustomProgress.getInstance();

        img_search_back = findViewById(R.id.img_search_back);
        ll_flight_booked = findViewById(R.id.ll_flight_booked);
        button_flight_Search = findViewById(R.id.button_flight_Search);
        traveller_layout = findViewById(R.id.traveller_layout);
        textViewPaxCount = findViewById(R.id.textViewPaxCount);
        search_flight_origin_container = findViewById(R.id.search_flight_origin_container);
        search_flight_destination_container = findViewById(R.id.search_flight_destination_container);
        search_flight_arrows = findViewById(R.id.search_flight_arrows);
        search_flight_origin_code = findViewById(R.id.search_flight_origin_code);
        textView_city_fullname = findViewById(R.id.textView_city_fullname);
        search_flight_destination_code = findViewById(R.id.search_flight_destination_code);
        search_flight_destination_cityname = findViewById(R.id.search_flight_destination_cityname);
        layout_search_flight_departure_date = findViewById(R.id.layout_search_flight_departure_date);
        search_flight_departure_date = findViewById(R.id.search_flight_departure_date);
        returnDateLayout = findViewById(R.id.returnDateLayout);
        search_flight_return_date = findViewById(R.id.search_flight_return_date);
        tvReturnCancel = findViewById(R.id.tvReturnCancel);


        cabin_spinner = (Spinner) findViewById(R.id.cabin_spinner);
        cabin_spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());

        rdbGroup = findViewById(R.id.rdbGroup);
        rdbOneway = findViewById(R.id.rdbOneway);
        rdbRoundtrip = findViewById(R.id.rdbRoundtrip);


        // Copies the checked button's label into tripType and restyles the form; refreshTrip's own
        // setChecked call only fires this listener when the checked button actually changes.
        rdbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) findViewById(checkedId);
                tripType = rb.getText().toString();
                refreshTrip(rb.getText().toString());
            }
        });

        img_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each asset loader runs on its own thread, so the file read and the synchronous commit
        // stay off the UI thread; the two write different keys.
        new Thread(new Runnable() {
            public void run() {
                try {
                    loadJSONFromAssetAirport();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
        new Thread(new Runnable() {
            public void run() {
                try {
                    loadJSONFromAssetAirline();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();

        // Restores the saved trip type, passenger counts and airports before the listeners below
        // are attached.
        setData();

        traveller_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

        search_flight_arrows.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RotateAnimation rotateAnim = new RotateAnimation(dgreeold,
                        dgreenew, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);

                rotateAnim.setDuration(300);
                rotateAnim.setFillAfter(true);
                rotateAnim.setInterpolator(new DecelerateInterpolator());
                // The swap happens when the animation starts, not when it ends, so the codes and
                // city names change as soon as the arrow begins to turn.
                rotateAnim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                        // Saves the origin values first, because the next two lines overwrite them
                        // with the destination values.
                        String origin_code = search_flight_origin_code.getText().toString();
                        String city_fullname = textView_city_fullname.getText().toString();

                        search_flight_origin_code.setText("" + search_flight_destination_code.getText().toString());
                        textView_city_fullname.setText("" + search_flight_destination_cityname.getText().toString());

                        search_flight_destination_code.setText("" + origin_code);
                        search_flight_destination_cityname.setText("" + city_fullname);


                        // Stores the values after the swap, so a reopened screen shows the
                        // airports in their swapped order.
                        SharedPreferences.Editor editor = SharedPrefsFlight.edit();

                        editor.putString("OriginCode", search_flight_origin_code.getText().toString());
                        editor.putString("OriginCity", textView_city_fullname.getText().toString());

                        editor.putString("DestinationCode", search_flight_destination_code.getText().toString());
                        editor.putString("DestinationCity", search_flight_destination_cityname.getText().toString());
                        editor.commit();
                    }

                    public void onAnimationEnd(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                search_flight_arrows.startAnimation(rotateAnim);
            }
        });

        // Returns the form to a one-way trip; tripType is set directly here, and refreshTrip also
        // checks the one-way button.
        tvReturnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tripType = "ONE WAY";
                refreshTrip("ONE WAY");
            }
        });

        myCalendar = Calendar.getInstance();
        //with a specific date format
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        // Calendar months count from zero, hence the +1; single-digit months and days get a
        // leading zero, so month 3 becomes "03" and day 5 becomes "05".
        String month1 = "" + (myCalendar.get(Calendar.MONTH) + 1);
        if (month1.length() == 1) {
            month1 = "0" + (myCalendar.get(Calendar.MONTH) + 1);
        }
        String day1 = "" + myCalendar.get(Calendar.DAY_OF_MONTH);
        if (day1.length() == 1) {
            day1 = "0" + myCalendar.get(Calendar.DAY_OF_MONTH);
        }
        Date myDate = null;
        try {
            myDate = sdf.parse(day1 + "/" + month1 + "/" + myCalendar.get(Calendar.YEAR));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // With day 5 and month 3 these give checkInDateStr "05-03-yyyy" and DepartureDateStr
        // "yyyy-03-05T00:00:00".
        checkInDateStr = day1 + "-" + month1 + "-" + myCalendar.get(Calendar.YEAR);
        DepartureDateStr = myCalendar.get(Calendar.YEAR) + "-" + month1 + "-" + day1 + "T00:00:00";
        // The date is parsed and formatted again to get the weekday and the English month short
        // name, e.g. "Weekday,5 Mar yy". Splitting on the comma and then on spaces gives
        // ["5","Mar","yy"], which is shown as "5 MAR'yy"; the pattern's single "d" drops the
        // leading zero.
        sdf.applyPattern("EEEE,d MMM yy");
        String[] daysplit = sdf.format(myDate).split(",");
        String[] datesplit = daysplit[1].split(" ");
        search_flight_departure_date.setText(datesplit[0].trim() + " " + datesplit[1].toUpperCase().trim() + "'" + datesplit[2].trim());

        // Same derivation as the initial departure date, run on the picked day, and it also moves
        // myCalendar so the next picker opens on that day.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String month1 = "" + (monthOfYear + 1);
                if (month1.length() == 1) {
                    month1 = "0" + (monthOfYear + 1);
                }
                String day1 = "" + dayOfMonth;
                if (day1.length() == 1) {
                    day1 = "0" + dayOfMonth;
                }
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                Date myDate = null;
                try {
                    myDate = sdf.parse(day1 + "/" + month1 + "/" + year);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                checkInDateStr = day1 + "-" + month1 + "-" + year;
                DepartureDateStr = year + "-" + month1 + "-" + day1 + "T00:00:00";
                sdf.applyPattern("EEEE,d MMM yy");
                String[] daysplit = sdf.format(myDate).split(",");
                String[] datesplit = daysplit[1].split(" ");
                search_flight_departure_date.setText(datesplit[0].trim() + " " + datesplit[1].toUpperCase().trim() + "'" + datesplit[2].trim());
            }

        };

        layout_search_flight_departure_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(ActivityFlightSearch.this, R.style.DialogTheme, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The departure picker cannot go back past the current moment, which keeps today
                // selectable and blocks earlier days.
                dialog.getDatePicker().setMinDate(new Date().getTime());
                dialog.show();
            }
        });

        // The return date starts one day after today and is formatted the same way as the
        // departure date.
        myCalendar2 = Calendar.getInstance();
        myCalendar2.add(Calendar.DATE, 1);
        String month2 = "" + (myCalendar2.get(Calendar.MONTH) + 1);
        if (month2.length() == 1) {
            month2 = "0" + (myCalendar2.get(Calendar.MONTH) + 1);
        }
        String day2 = "" + myCalendar2.get(Calendar.DAY_OF_MONTH);
        if (day2.length() == 1) {
            day2 = "0" + myCalendar2.get(Calendar.DAY_OF_MONTH);
        }
        checkOutDateStr = day2 + "-" + month2 + "-" + myCalendar2.get(Calendar.YEAR);
        ArrivalDateStr = myCalendar2.get(Calendar.YEAR) + "-" + month2 + "-" + day2 + "T00:00:00";
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date myDate1 = null;
        try {
            myDate1 = sdf1.parse(day2 + "/" + month2 + "/" + myCalendar2.get(Calendar.YEAR));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        sdf1.applyPattern("EEEE,d MMM yy");
        String sMyDate1 = sdf1.format(myDate1);
        String[] datesplit1 = sMyDate1.split(",")[1].split(" ");
        search_flight_return_date.setText(datesplit1[0].trim() + " " + datesplit1[1].toUpperCase().trim() + "'" + datesplit1[2].trim());

        // Return-date listener: it updates myCalendar2, both return date strings and the label,
        // just as the departure listener does.
        DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar2.set(Calendar.YEAR, year);
                myCalendar2.set(Calendar.MONTH, monthOfYear);
                myCalendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String month1 = "" + (monthOfYear + 1);
                if (month1.length() == 1) {
                    month1 = "0" + (monthOfYear + 1);
                }
                String day1 = "" + dayOfMonth;
                if (day1.length() == 1) {
                    day1 = "0" + dayOfMonth;
                }
                checkOutDateStr = day1 + "-" + month1 + "-" + year;
                ArrivalDateStr = year + "-" + month1 + "-" + day1 + "T00:00:00";
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                Date myDate = null;
                try {
                    myDate = sdf.parse(day1 + "/" + month1 + "/" + year);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                sdf.applyPattern("EEEE,d MMM yy");
                String[] daysplit = sdf.format(myDate).split(",");
                String[] datesplit = daysplit[1].split(" ");
                search_flight_return_date.setText(datesplit[0].trim() + " " + datesplit[1].toUpperCase().trim() + "'" + datesplit[2].trim());

            }

        };
        // A single Calendar, captured by the click handler below, which is reset from the
        // departure date on every click before use.
        Calendar myCalendarmindate = Calendar.getInstance();
        myCalendarmindate.add(Calendar.DATE, 1);
        returnDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a one-way trip the click does nothing, on top of refreshTrip making the
                // layout unclickable and faded.
                if (!tripType.equalsIgnoreCase("ONE WAY")) {
                    DatePickerDialog dialog2 = new DatePickerDialog(ActivityFlightSearch.this, R.style.DialogTheme, date1, myCalendar2
                            .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                            myCalendar2.get(Calendar.DAY_OF_MONTH));
                    // the return is at least a day after the chosen departure
                    myCalendarmindate.setTimeInMillis(myCalendar.getTimeInMillis());
                    myCalendarmindate.add(Calendar.DATE, 1);
                    dialog2.getDatePicker().setMinDate(myCalendarmindate.getTimeInMillis());
                    dialog2.show();
                }
            }
        });

        search_flight_origin_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        search_flight_destination_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ll_flight_booked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        button_flight_Search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
    }


    /**
     * Shows the progress dialog and posts the search form asynchronously through WebServicePost;
     * onError reports the failure and hides the progress dialog. Any exception thrown while
     * building the form is printed, and then no request is sent.
     */
    private void searchFlight() {
        customProgress.showProgress(ActivityFlightSearch.this, getString(R.string.app_name), false);
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "searchFlight.aspx";
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            hashMap.put("AdultCount", "" + adults1);
            hashMap.put("ChildCount", "" + children1);
            hashMap.put("InfantCount", "" + infant1);
            hashMap.put("DirectFlight", "false");
            hashMap.put("OneStopFlight", "false");
            // Maps the on-screen trip type to the server's JourneyType: "ONE WAY" gives OneWay,
            // and anything else gives Return.
            if (tripType.equalsIgnoreCase("ONE WAY")) {
                hashMap.put("JourneyType", "OneWay");
            } else {
                hashMap.put("JourneyType", "Return");
            }
            hashMap.put("Origin", "" + search_flight_origin_code.getText().toString());
            hashMap.put("Destination", "" + search_flight_destination_code.getText().toString());
            hashMap.put("FlightCabinClass", "" + selectedClass);
            // The departure date fills both outbound time fields, and the return date fills both
            // return fields; the return fields are sent even for OneWay.
            hashMap.put("PreferredDepartureTime", "" + DepartureDateStr);
            hashMap.put("PreferredArrivalTime", "" + DepartureDateStr);
            hashMap.put("PreferredDepartureTimeReturn", "" + ArrivalDateStr);
            hashMap.put("PreferredArrivalTimeReturn", "" + ArrivalDateStr);
            hashMap.put("Sources", "null");

            WebServicePost webServicePost = new WebServicePost(ActivityFlightSearch.this, FEED_URL, hashMap, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String s) {

                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityFlightSearch.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

            });
            webServicePost.execute();
        } catch (Exception ex) {
            System.out.println("" + ex);
        }
    }

    /**
     * Reads the whole bundled airports.json, decodes it as UTF-8, caches it under
     * "AirportDataJson" and returns it. On an IOException it returns null and stores nothing.
     */
    public String loadJSONFromAssetAirport() {
        String json = null;
        try {
            InputStream is = getAssets().open("airports.json");

            // The buffer size comes from available(), and a single read() fills it.
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        // commit writes synchronously, so the cached JSON is on disk before this method returns.
        SharedPreferences.Editor editor = SharedPrefsFlight.edit();
        editor.putString("AirportDataJson", json);
        editor.commit();
        return json;
    }

    /**
     * Same steps as loadJSONFromAssetAirport, for airline.json under the "AirlineDataJson" key.
     */
    public String loadJSONFromAssetAirline() {
        String json = null;
        try {
            InputStream is = getAssets().open("airline.json");

            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        SharedPreferences.Editor editor = SharedPrefsFlight.edit();
        editor.putString("AirlineDataJson", json);
        editor.commit();
        return json;
    }

    /**
     * Restores the form from "SharedPrefFlight" and resets the flags kept there. Because it runs
     * from onCreate before the listeners are attached, the restored values do not pass through
     * them.
     */
    @SuppressLint("SetTextI18n")
    public void setData() {
        // Anything other than a stored "ONE WAY" (ignoring case) restores a round trip; with no
        // stored trip the form keeps its defaults.
        if (SharedPrefsFlight.getString("Trip", null) != null) {
            if (SharedPrefsFlight.getString("Trip", null).equalsIgnoreCase("ONE WAY")) {
                refreshTrip("ONE WAY");
            } else {
                refreshTrip("Round Trip");
            }
        }

        // Stores the current cabin class (initially "Economy") and sets the three DataClear flags
        // to "Yes" each time the screen is built.
        SharedPreferences.Editor editor = SharedPrefsFlight.edit();

        editor.putString("selectedClass", selectedClass);
        editor.putString("DataClear", "Yes");
        editor.putString("DataClearMeal", "Yes");
        editor.putString("DataClearBaggage", "Yes");
        editor.commit();


        // A stored 0 cannot be told apart from a missing key, so zero counts leave the field
        // defaults (1 traveller and adult, 0 children and infants).
        if (SharedPrefsFlight.getInt("Travellers", 0) != 0) {
            totalTraveller = SharedPrefsFlight.getInt("Travellers", 0);
        }
        if (SharedPrefsFlight.getInt("Adults", 0) != 0) {
            adults1 = SharedPrefsFlight.getInt("Adults", 1);
        }
        if (SharedPrefsFlight.getInt("Infant", 0) != 0) {
            infant1 = SharedPrefsFlight.getInt("Infant", 0);
        }
        if (SharedPrefsFlight.getInt("Children", 0) != 0) {
            children1 = SharedPrefsFlight.getInt("Children", 0);
        }
        // The label always reads "<n> Traveller", whatever the count.
        textViewPaxCount.setText(totalTraveller + " Traveller");
        // The city names are restored only together with a stored code; with no code, the layout's
        // own text stays.
        if (SharedPrefsFlight.getString("OriginCode", null) != null) {
            search_flight_origin_code.setText(SharedPrefsFlight.getString("OriginCode", null));
            textView_city_fullname.setText(SharedPrefsFlight.getString("OriginCity", null));
        }
        if (SharedPrefsFlight.getString("DestinationCode", null) != null) {
            search_flight_destination_code.setText(SharedPrefsFlight.getString("DestinationCode", null));
            search_flight_destination_cityname.setText(SharedPrefsFlight.getString("DestinationCity", null));
        }
    }

    /**
     * Applies an airport chosen on a picker screen: REQUEST_FORM sets the origin and REQUEST_FORM2
     * sets the destination. Both read the "Name" and "Code" extras, show them and persist them;
     * cancelled results change nothing.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FORM) {
            if (resultCode == RESULT_OK) {
                String Name = data.getStringExtra("Name");
                String Code = data.getStringExtra("Code");

                search_flight_origin_code.setText("" + Code);
                textView_city_fullname.setText("" + Name);

                SharedPreferences.Editor editor = SharedPrefsFlight.edit();

                editor.putString("OriginCode", Code);
                editor.putString("OriginCity", Name);
                editor.commit();
            }
        } else if (requestCode == REQUEST_FORM2) {
            if (resultCode == RESULT_OK) {
                String Name = data.getStringExtra("Name");
                String Code = data.getStringExtra("Code");

                search_flight_destination_code.setText("" + Code);
                search_flight_destination_cityname.setText("" + Name);

                SharedPreferences.Editor editor = SharedPrefsFlight.edit();

                editor.putString("DestinationCode", Code);
                editor.putString("DestinationCity", Name);
                editor.commit();
            }
        }
    }

    /**
     * Restyles the form for a trip type and saves it under "Trip"; it does not set tripType
     * itself.
     */
    public void refreshTrip(String Trip) {
        // The match is case-sensitive and uses contains, so any label with "ONE WAY" in it fades
        // the return date to 38% opacity and makes it unclickable. Any other label makes it fully
        // opaque and clickable.
        if (Trip.contains("ONE WAY")) {
            search_flight_arrows.setImageResource(R.drawable.right_arrow_blue);
            returnDateLayout.setAlpha((float) 0.38);
            returnDateLayout.setClickable(false);
            rdbOneway.setChecked(true);
        } else {
            returnDateLayout.setAlpha(1);
            returnDateLayout.setClickable(true);
            rdbRoundtrip.setChecked(true);
        }
        SharedPreferences.Editor editor = SharedPrefsFlight.edit();
        editor.putString("Trip", Trip);
        editor.commit();
    }


    /**
     * Returns the text of the first child of the first tag element inside element, or "" when that
     * tag element has no children; element must contain at least one such tag.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Cabin class sent as FlightCabinClass; it starts as "Economy" and the spinner listener
     * overwrites it and stores it under "selectedClass".
     */
    private String selectedClass = "Economy";

    /**
     * Inner class, so it can write the activity's selectedClass and preferences; only events from
     * cabin_spinner are handled.
     */
    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            String selectedItem = parent.getItemAtPosition(pos).toString();
            // Switches on the source view's id so the same listener could serve several spinners;
            // other ids fall through and nothing happens.
            switch (parent.getId()) {
                case R.id.cabin_spinner:
                    selectedClass = selectedItem;
                    SharedPreferences.Editor editor = SharedPrefsFlight.edit();

                    editor.putString("selectedClass", selectedClass);
                    editor.commit();
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Shows messagetxt in the custom my_dialog layout, and its OK button closes the dialog.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // The content view is passed only so the inflated root gets layout params; false keeps it
        // detached until the AlertDialog takes it as its view.
        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The listener is set after show(), and it refers to the final alertDialog, so the button
        // can dismiss the dialog it belongs to.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
}
