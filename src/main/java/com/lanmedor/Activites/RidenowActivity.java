/*
 * Shows a booking summary built from values that earlier screens stored in the shared preferences
 * file, asks the user to confirm, then sends the booking to the server as a single GET request.
 * onCreate fills the views and parses the pickup and drop coordinates into fields. The confirm
 * button opens a dialog whose OK button calls submitRideNowWizard, which reads the remaining
 * values, builds the URL and hands it to DownloadJsonTask. That task fetches the reply off the
 * main thread, and its onPostExecute parses the JSON status and either opens the current bookings
 * screen or shows the reply. The close icon and the Back key both navigate according to the stored
 * clickride value.
 */
package com.lanmedor.Activites;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.model.LatLngBounds;
import com.loopj.android.http.HttpGet;
import com.lanmedor.Helpers.Api;
import com.lanmedor.R;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RidenowActivity extends AppCompatActivity {

    TextView tvPickAddressView, tvDropAddressView, tvVehicleName, tvBookingType, tvPickupTime, tvPackageType, tvNumberofdays;
    Button btnConformation;
    SharedPreferences sp;
    String ridefor;
    String bookfor;
    /**
     * Parsed once in onCreate and appended unencoded to the booking URL as plain doubles;
     * GeocoderHandler can overwrite the drop pair.
     */
    private double from_latitude, to_latitude;
    private double from_longitude, to_longitude;
    ImageView imgCloseScreenConfirm;
    Toolbar toolbarAirportconfirm;
    TextView tvConfirmText;
    EditText etEnterRemarks;
    /**
     * Raw text of the drop coordinates as GeocoderHandler splits it out, kept before parsing into
     * to_latitude and to_longitude.
     */
    String droplat;
    String droplng;
    LinearLayout llPickTime;
    String pickaddress;
    String pickarea;
    String dropaddress;
    String droparea;
    String packid;
    SimpleDateFormat formatter;
    String picktime;
    String remarks;
    private String brand_name, customer_name, customer_mobile;
    ProgressBar pb;
    String airportaddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ridenow);

        pb = findViewById(R.id.pbRideNow);
        pb.setVisibility(View.GONE);

        sp = getSharedPreferences("ZeeCabsPrefs", MODE_PRIVATE);
        tvPickAddressView = findViewById(R.id.tvPickAddressView);
        tvDropAddressView = findViewById(R.id.tvDropAddressView);
        tvVehicleName = findViewById(R.id.tvVehicleName);
        tvBookingType = findViewById(R.id.tvBookingType);
        tvPickupTime = findViewById(R.id.tvPickupTime);
        tvPackageType = findViewById(R.id.tvPackageType);
        etEnterRemarks = findViewById(R.id.etEnterRemarks);
        toolbarAirportconfirm = findViewById(R.id.toolbarAirportconfirm);
        imgCloseScreenConfirm = findViewById(R.id.imgCloseScreenConfirm);
        tvConfirmText = findViewById(R.id.tvConfirmText);
        tvConfirmText.setText("Confirmation");
        imgCloseScreenConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preferences are read again on each tap, so the latest clickride value
                // decides the target; any value other than air or other leaves the user on this
                // screen.
                sp = getApplicationContext().getSharedPreferences("ZeeCabsPrefs", MODE_PRIVATE);
                String ride = sp.getString("clickride", "");
                if (ride.equals("air")) {
                    startActivity(new Intent(RidenowActivity.this, SelectedAirportActivity.class));
                } else if (ride.equals("other")) {
                    startActivity(new Intent(RidenowActivity.this, ZeeCabsActivity.class));
                }
            }
        });

        llPickTime = findViewById(R.id.llPickTime);

        btnConformation = findViewById(R.id.btnConformation);

        // Each of the four coordinates must be stored as a numeric string, because
        // Double.parseDouble throws NumberFormatException on the empty default and onCreate would
        // stop there.
        from_latitude = Double.parseDouble(sp.getString("picklatittude", ""));
        from_longitude = Double.parseDouble(sp.getString("picklongittude", ""));
        airportaddress = "Shamshabad International Airport, Hyderabad, Telangana 500409";
        to_latitude = Double.parseDouble(sp.getString("droplatittude", ""));
        to_longitude = Double.parseDouble(sp.getString("droplongittude", ""));


        tvDropAddressView.setText(sp.getString("dropaddress", ""));
        tvPickAddressView.setText(sp.getString("pickaddress", ""));
        tvVehicleName.setText(sp.getString("vehicle", ""));
        tvBookingType.setText(sp.getString("bookingtype", ""));
        tvPackageType.setText(sp.getString("packagename", ""));
        tvPickupTime.setText(sp.getString("pickuptime", ""));
        // Only the two exact ride labels change the pickup-time row; any other value leaves it as
        // the layout defines it.
        bookfor = sp.getString("ride", "");
        if (bookfor.equals("Ride Later")) {
            llPickTime.setVisibility(View.VISIBLE);
        } else if (bookfor.equals("Ride Now")) {
            llPickTime.setVisibility(View.GONE);
        }

        btnConformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp = getSharedPreferences("ZeeCabsPrefs", MODE_PRIVATE);
                String rideType = sp.getString("ride", "");
                // Both branches call the same submit method and differ only in the dialog text and
                // icon; the No button just closes the dialog.
                if (rideType.equals("Ride Now")) {
                    new AlertDialog.Builder(RidenowActivity.this)
                            .setTitle("Booking will be confirmed, if you click Ok")
                            .setMessage("Vehicle will be allotted to you within 15 minutes based on cab availability. If there is any delay, we will inform you. For any changes or cancellation, call us 24 x 7 \n000 00 00 00 00")

                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    submitRideNowWizard();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                } else if (rideType.equals("Ride Later")) {
                    new AlertDialog.Builder(RidenowActivity.this)
                            .setTitle("Booking will be confirmed, if you click Ok")
                            .setMessage("Your booking is confirmed. We will send cab details before 45 minutes of your booking time. For any changes or cancellation, call us 24 x 7 \n000 00 00 00 00")

                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    submitRideNowWizard();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        });

    }

    /**
     * Collects the booking fields from preferences and the remarks box, then starts a new
     * DownloadJsonTask with the URL; a fresh task is created on each call because an AsyncTask
     * instance can be executed only once.
     */
    public void submitRideNowWizard() {
        DownloadJsonTask downloadJson = new DownloadJsonTask();
        sp = getApplicationContext().getSharedPreferences("ZeeCabsPrefs", MODE_PRIVATE);
        String customerId = sp.getString("customerIDKey", "");

        // For Ride Now the pickup time is the current time plus ten minutes in this pattern, so
        // 14:55:00 is sent as 15:05:00 on the same date, and 23:55:00 rolls over to 00:05:00 on
        // the next date.
        SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, 10);
        Date myDate = cal.getTime();

        pickarea = sp.getString("pickarea", "");
        pickaddress = sp.getString("pickaddress", "");
        droparea = sp.getString("droparea", "");
        dropaddress = sp.getString("dropaddress", "");
        packid = sp.getString("packageid", "");
        picktime = sp.getString("pickuptime", "");
        remarks = etEnterRemarks.getText().toString();
        ridefor = sp.getString("ride", "");
        brand_name = sp.getString("vehicle", "");

        String bookingfor = sp.getString("bookingfor", "");

        // For a bookingfor value other than self or others, the name and mobile keep whatever the
        // fields already hold, which is null on the first call; the "" + prefix below then sends
        // the text null instead of throwing.
        if (bookingfor.equals("self")) {
            customer_name = sp.getString("nameKey", "");
            customer_mobile = sp.getString("mobileKey", "");
        } else if (bookingfor.equals("others")) {
            customer_name = sp.getString("customername", "");
            customer_mobile = sp.getString("customermobile", "");
        }

        // The two URLs differ only in pickupdatetime (the computed time versus the stored
        // pickuptime) and status (0 for Ride Now, 1 for Ride Later); any other ride value sends
        // nothing.
        if (ridefor.equals("Ride Now")) {
            try {
                String rest_url = Api.server() + "addbooking.jsp?" + "&customerid=" + customerId + "&customername=" + URLEncoder.encode("" + customer_name, "utf-8") + "&customermobile=" + URLEncoder.encode("" + customer_mobile, "utf-8") + "&fromlatitude=" + from_latitude + "&fromlongitude=" + from_longitude + "&fromplace=" + URLEncoder.encode("" + pickarea, "utf-8") + "&fromaddress=" + URLEncoder.encode("" + pickaddress, "utf-8") + "&tolatitude=" + to_latitude + "&tolongitude=" + to_longitude + "&toplace=" + URLEncoder.encode("" + droparea, "utf-8") + "&toaddress=" + URLEncoder.encode("" + dropaddress, "utf-8") + "&brandname=" + URLEncoder.encode("" + brand_name, "utf-8") + "&packageid=" + URLEncoder.encode("" + packid, "utf-8") + "&pickupdatetime=" + URLEncoder.encode("" + form.format(myDate), "utf-8") + "&status=" + 0 + "&zeeortop=zee" + "&remarks=" + URLEncoder.encode(remarks, "utf-8");
                Log.d("Rest Url", rest_url);
                downloadJson.execute(rest_url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (ridefor.equals("Ride Later")) {
            try {
                String rest_url = Api.server() + "addbooking.jsp?" + "&customerid=" + customerId + "&customername=" + URLEncoder.encode("" + customer_name, "utf-8") + "&customermobile=" + URLEncoder.encode("" + customer_mobile, "utf-8") + "&fromlatitude=" + from_latitude + "&fromlongitude=" + from_longitude + "&fromplace=" + URLEncoder.encode("" + pickarea, "utf-8") + "&fromaddress=" + URLEncoder.encode("" + pickaddress, "utf-8") + "&tolatitude=" + to_latitude + "&tolongitude=" + to_longitude + "&toplace=" + URLEncoder.encode("" + droparea, "utf-8") + "&toaddress=" + URLEncoder.encode("" + dropaddress, "utf-8") + "&brandname=" + URLEncoder.encode("" + brand_name, "utf-8") + "&packageid=" + URLEncoder.encode("" + packid, "utf-8") + "&pickupdatetime=" + URLEncoder.encode("" + picktime, "utf-8") + "&status=" + 1 + "&zeeortop=zee" + "&remarks=" + URLEncoder.encode(remarks, "utf-8");
                Log.d("Rest Url", rest_url);
                downloadJson.execute(rest_url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onBackPressed() {
        sp = getApplicationContext().getSharedPreferences("ZeeCabsPrefs", MODE_PRIVATE);
        String ride = sp.getString("clickride", "");
        if (ride.equals("air")) {
            startActivity(new Intent(RidenowActivity.this, SelectedAirportActivity.class));
        } else if (ride.equals("other")) {
            startActivity(new Intent(RidenowActivity.this, ZeeCabsActivity.class));
        }
    }


    /**
     * Takes the address string from the bundle of a message whose what is 1; the text after the
     * last colon is split into lines, the last line becomes the drop latitude and the line before
     * it the longitude, so a tail of ":\n78.43\n17.24" gives latitude 17.24 and longitude 78.43.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = null;
            }
            // The drop coordinates are read from the trailing lines of the geocoded address
            String add[] = locationAddress.split(":");
            String latlng[] = add[add.length - 1].split("\n");
            droplat = latlng[latlng.length - 1];
            droplng = latlng[latlng.length - 2];
            to_latitude = Double.parseDouble(droplat);
            to_longitude = Double.parseDouble(droplng);
        }
    }


    private class DownloadJsonTask extends AsyncTask<String, Void, String> {
        /**
         * Runs off the main thread with a new client for each URL, appending every line of every
         * reply to one string with the line breaks dropped. A failed request is only logged, so
         * the result holds whatever was read before the failure, often nothing.
         */
        protected String doInBackground(String... urls) {
            String result = "";
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);

                try {
                    HttpResponse execute = client.execute(httpGet);
                    InputStream content = execute.getEntity().getContent();

                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String s = "";
                    while ((s = buffer.readLine()) != null) {
                        result += s;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Shutting down the connection manager in finally releases the client's
                    // connections whether or not the read succeeded.
                    client.getConnectionManager().shutdown();
                }

            }
            return result;
        }

        /**
         * Runs on the main thread before the request starts, so the progress bar is visible for as
         * long as the request runs.
         */
        protected void onPreExecute() {
            pb.setVisibility(View.VISIBLE);
        }

        /**
         * Runs on the main thread with the string from doInBackground; only a JSON object whose
         * status field is exactly success counts as booked, and any other JSON reply is shown to
         * the user verbatim.
         */
        protected void onPostExecute(String result) {
            LatLngBounds.Builder bc = new LatLngBounds.Builder();

            try {
                JSONObject json = new JSONObject(result.trim());
                String value = json.optString("status");
                if (value.equals("success")) {
                    Toast.makeText(getApplicationContext(), "Booked Successfully", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(RidenowActivity.this, CurrentBookings.class));
                } else {
                    Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e1) {
                // A failed request reads nothing, which is no JSON either.
                e1.printStackTrace();
                Toast.makeText(getApplicationContext(), "Booking failed, please try again later.", Toast.LENGTH_LONG).show();
            }

            // Reached after both the parsed path and the failed path, so the progress bar is
            // hidden once the request ends.
            pb.setVisibility(View.GONE);
        }

    }
}
