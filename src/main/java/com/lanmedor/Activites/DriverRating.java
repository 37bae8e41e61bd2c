/*
 * Shows one completed trip with its driver and, if the trip is not yet rated, a form to rate the
 * driver. onCreate calls getCompletedDispatches, whose DownloadJsonTask fetches the trip by the
 * dispatchid extra. That task fills the views, stores the driver id in the driverid field and
 * wires the rate button. The button calls submitRating, which sends the rating, remark, customer
 * id and the stored driver id through SubmitRatingTask. A non-empty reply returns to Dispatches.
 */
package com.lanmedor.Activites;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;
import com.lanmedor.Helpers.CircleTransform;
import com.lanmedor.Helpers.Api;
import com.lanmedor.R;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverRating extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    /**
     * Set only by DownloadJsonTask after a successful parse and read by submitRating. The rate
     * button is wired only after this is set, so a submitted rating always carries a loaded id.
     */
    String driverid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_rating);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getCompletedDispatches();
    }
    public void getCompletedDispatches(){
        DownloadJsonTask task = new DriverRating.DownloadJsonTask();
        // The id comes from the intent extra set by the Dispatches list. It is appended without
        // encoding, and a missing extra becomes the text null in the URL.
        String dispatchid=getIntent().getStringExtra("dispatchid");
        task.execute(Api.server() + "getcompleteddispatches.jsp?dispatchid="+dispatchid);

    }
    public void submitRating()
    {
       SubmitRatingTask task=new SubmitRatingTask();
       try {
           sharedPreferences = getSharedPreferences("ZeeCabsPrefs", Context.MODE_PRIVATE);
           // getRating returns a float and the cast truncates it, so 3.5 stars are sent as 3.
           int rating=(int) ((RatingBar) findViewById(R.id.ratingBar)).getRating();
           EditText remarkobj=findViewById(R.id.rating_remarks);
           // Only the remark is URL-encoded. The dispatch, customer and driver ids are appended as
           // they are, and a missing customer id is sent empty.
           task.execute(Api.server() + "ratedriver.jsp?dispatchid="+getIntent().getStringExtra("dispatchid")+"&customerid="+sharedPreferences.getString("customerIDKey","")+"&driverid="+driverid+"&rating="+rating+"&remark="+URLEncoder.encode(""+remarkobj.getText(),"utf-8"));
       }
       catch (UnsupportedEncodingException e) {
            e.printStackTrace();
       }

    }
    /**
     * Sends the rating as a GET request and judges success only by whether any text came back.
     */
    private class SubmitRatingTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String line = "";
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse execute = client.execute(httpGet);
                    InputStream content = execute.getEntity().getContent();
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String s;
                    while ((s = buffer.readLine()) != null) {
                        line += s;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
            return line;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(final String jsonin) {
            // A failed request reads nothing, and the form stays for another try.
            if (jsonin.equals("")) {
                Toast.makeText(DriverRating.this, "Rating not submitted, please try again later.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Any non-empty reply counts as success, whatever it says. With no flags a new
            // Dispatches instance starts, and its onCreate reloads the list.
            Intent intent = new Intent(DriverRating.this, Dispatches.class);
            startActivity(intent);

        }
    }


    /**
     * Loads one dispatch as a JSON object holding locationarray, bookingarray and driverarray. It
     * fills the screen from the first booking and the first driver.
     */
    private class DownloadJsonTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            String line = "";
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse execute = client.execute(httpGet);
                    InputStream content = execute.getEntity().getContent();
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String s;
                    while ((s = buffer.readLine()) != null) {
                        line += s;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
            return line;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(final String jsonin) {
            try {
                // An empty reply, a missing array, or an empty bookingarray or driverarray throws
                // JSONException. Each of these ends in the error toast before any view is filled.
                org.json.JSONObject jsonobject = new JSONObject(jsonin.trim());
                JSONArray locationarray = jsonobject.getJSONArray("locationarray");
                JSONArray bookingarray = jsonobject.getJSONArray("bookingarray");
                JSONArray driverarray=jsonobject.getJSONArray("driverarray");
                JSONObject booking = bookingarray.getJSONObject(0);
                JSONObject driver=driverarray.getJSONObject(0);

                TextView booking_id = findViewById(R.id.text_booking_id);
                // getString, unlike optString, throws when driverid is missing, so a reply without
                // it is treated as an error.
                driverid=driver.getString("driverid");
                TextView booking_status = findViewById(R.id.text_booking_status);
                TextView fromarea = findViewById(R.id.text_from_area);
                TextView vehicle_code=findViewById(R.id.text_vehicle_code);
                TextView vehicle_registration_number=findViewById(R.id.text_vehicle_registration_number);
                TextView driver_name = findViewById(R.id.text_driver_name);
                ImageView profile_image= findViewById(R.id.my_image_view);
                // An empty or missing driverphoto falls back to the launcher icon. Otherwise
                // Picasso loads the URL asynchronously, applies CircleTransform and then sets the
                // image.
                if(driver.optString("driverphoto").equals(""))
                {
                    profile_image.setImageResource(R.mipmap.ic_launcher);
                }
                else {
                    String imgurl = driver.optString("driverphoto");
                    Picasso.with(DriverRating.this).load(imgurl).transform(new CircleTransform()).into(profile_image);
                }
                booking_id.setText(booking.optString("bookingcode"));
                vehicle_code.setText(driver.optString("vehiclecode"));
                vehicle_registration_number.setText(driver.optString("vehicleregnumber"));
                fromarea.setText(booking.optString("fromarea")
                        + " to "
                        + booking.optString("toarea"));
                driver_name.setText(driver.optString("drivername"));
                // ratingstatus false shows the form and wires the button. true hides the form with
                // INVISIBLE, which keeps its space. Any other value, or none, leaves the layout's
                // default visibility.
                if (jsonobject.optString("ratingstatus").equals("false")) {
                    LinearLayout ratingdetails=findViewById(R.id.ratingdetails);
                    ratingdetails.setVisibility(View.VISIBLE);
                    Button rate_now_button=findViewById(R.id.rate_now_button);
                    rate_now_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitRating();
                        }
                    });
                }
                else if(jsonobject.optString("ratingstatus").equals("true"))
                {
                    LinearLayout ratingdetails=findViewById(R.id.ratingdetails);
                    ratingdetails.setVisibility(View.INVISIBLE);
                }
            }
            catch(JSONException e)
            {
                e.printStackTrace();
                Toast.makeText(DriverRating.this, "There is some error, please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
