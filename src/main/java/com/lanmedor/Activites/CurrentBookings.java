/*
 * Shows the signed-in customer's open bookings, fetched from the server as a JSON array. onCreate
 * sets up the toolbar and calls loadListData, which reads the stored customer id, URL-encodes it
 * and starts a DownloadJsonTask with the query URL. The task reads the response body off the main
 * thread. On the UI thread it then parses each element into a CurrentBooking, drops those with
 * status "Completed", and gives the rest to BookingsAdapter. The adapter builds one row per
 * booking and decides, from the status text, which details are shown and where a tap on the row
 * leads.
 */
package com.lanmedor.Activites;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanmedor.Helpers.Api;
import com.lanmedor.R;
import com.lanmedor.models.CurrentBooking;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentBookings extends AppCompatActivity {
    /**
     * Assigned in loadListData, which reads the customer id key from this preferences file.
     */
    SharedPreferences sharedPreferences;
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_bookings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is non-null here because the toolbar was just installed as the support
        // action bar, so the up arrow can be enabled.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must come after setContentView, because the task's onPostExecute looks up the list view
        // in this layout.
        loadListData();

    }
    public void loadListData()
    {
        // The query is completed by appending "customerid=" and the encoded id; for example, a
        // stored id "12 A" becomes "customerwisebookings.jsp?customerid=12+A", since URLEncoder
        // turns a space into '+'.
        String urlString = Api.server() + "customerwisebookings.jsp?"; // URL to call

        String customerid = "";
        // An AsyncTask instance can be executed only once, so each load creates a new task.
        DownloadJsonTask jsonTask = new DownloadJsonTask();
        try {
             sharedPreferences = getSharedPreferences("ZeeCabsPrefs", MODE_PRIVATE);

            // A missing key yields "", so the request is still sent, with an empty customerid
            // value.
            customerid = URLEncoder.encode(String.valueOf(sharedPreferences.getString("customerIDKey","")), "utf-8");


            jsonTask.execute(urlString+
                            "customerid=" + customerid

            );
        } catch (UnsupportedEncodingException e) {
            // If encoding throws, no request is started and the list stays unset.
            e.printStackTrace();
        }

    }
    /**
     * Does not call super, so the activity is not simply finished. CLEAR_TOP with SINGLE_TOP
     * brings back an existing instance of the target activity, removing the activities above it,
     * instead of creating a new one.
     */
    public void onBackPressed()
    {
        Intent i = new Intent(CurrentBookings.this, ZeeCabsActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    private class DownloadJsonTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... url)
        {

            // Bodies from every URL passed in are concatenated into this one string; loadListData
            // passes a single URL.
            String response = "";
            for (String urlString : url) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(urlString);
                try {

                    HttpResponse execute = client.execute(httpget);
                    InputStream content = execute.getEntity().getContent();

                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String s = "";
                    // readLine strips line terminators, so lines are joined with no newline
                    // between them, which is harmless for JSON.
                    while ((s = buffer.readLine()) != null) {
                        response = response + s;
                    }

                } catch (Exception e) {
                    // The failure is only printed; response keeps whatever was read so far, often
                    // "". Parsing that in onPostExecute then typically throws, and the error toast
                    // is shown.
                    e.printStackTrace();
                } finally {
                    // Runs even after an exception, releasing the connections of this per-URL
                    // client.
                    client.getConnectionManager().shutdown();
                }
            }
            return response;

        }

        @Override
        protected void onPostExecute(String result)
        {
            try
            {


                // trim removes surrounding whitespace first. A body that is not a JSON array
                // throws JSONException, which is handled below with a toast.
                JSONArray arr=new JSONArray(result.trim());
                ListView listView = findViewById(R.id.current_bookings_list);
                ArrayList<CurrentBooking> bookingsList = new ArrayList<CurrentBooking>();
                for(int i=0;i<arr.length();i++)
                {
                    JSONObject finalObject = arr.getJSONObject(i);
                    CurrentBooking currentBooking = new CurrentBooking();


                    // optString returns "" for a missing key, so no setter receives null. The
                    // adapter's equals calls on the status rely on this.
                    currentBooking.setBookingcode(""+finalObject.optString("bookingcode"));

                    currentBooking.setBookingstatus(finalObject.optString("status"));
                    currentBooking.setFromarea(""+finalObject.optString("fromarea"));
                    currentBooking.setToarea(""+finalObject.optString("toarea"));
                    currentBooking.setPickaddress(""+finalObject.optString("fromaddress"));
                    currentBooking.setDropaddress(""+finalObject.optString("toaddress"));
                    currentBooking.setDatetime(""+finalObject.optString("pickupdatetime"));
                    currentBooking.setDrivername(""+finalObject.optString("drivername"));
                    currentBooking.setVehiclemodel(""+finalObject.optString("vehiclemodel"));
                    currentBooking.setVehiclecolor(""+finalObject.optString("vehiclecolor"));
                    currentBooking.setDriverid(""+finalObject.optString("driverid"));
                    currentBooking.setDrivermobilenumber(""+finalObject.optString("drivermobile"));
                    currentBooking.setDispatchid(""+finalObject.optString("dispatchid"));
                    // Completed bookings are not shown among the current ones
                    if(!finalObject.optString("status").equals("Completed"))
                        bookingsList.add(currentBooking);
                }
                // Built once after the loop, so the list view receives all kept bookings in a
                // single adapter.
                CurrentBookings.BookingsAdapter bookingsAdapter = new CurrentBookings.BookingsAdapter(CurrentBookings.this, bookingsList);
                listView.setAdapter(bookingsAdapter);
            }

            catch (JSONException e)
            {
                e.printStackTrace();
                Toast.makeText(CurrentBookings.this, "There is some error, please try again later.", Toast.LENGTH_SHORT).show();
            }

        }


    }
     /**
      * Holds the list by reference; every position indexes straight into it.
      */
     public class BookingsAdapter extends BaseAdapter
    {
        private Context mContext;
        private final List<CurrentBooking> currentBookingList;
        SharedPreferences sharedPreferences;

        public BookingsAdapter(Context context, List<CurrentBooking> currentBookingList)
        {
            mContext = context;
            this.currentBookingList = currentBookingList;
        }


        public int getCount() {
            return currentBookingList.size();
        }

        public Object getItem(int position) {
            return currentBookingList.get(position);
        }

        public long getItemId(int position) {
            // The row id is just its position in the list.
            return position;
        }


        /**
         * Inflates a new row on every call rather than reusing convertView, then fills it and sets
         * visibility by status.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            final LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View myView = inflater.inflate(R.layout.bookings_adapter, null);

            TextView bookingname = myView.findViewById(R.id.text_booking_id);
            final String bookingStatus = currentBookingList.get(position).getBookingstatus();
            TextView bookingstatus = myView.findViewById(R.id.text_booking_status);
            TextView fromarea = myView.findViewById(R.id.text_from_area);
            TextView datetime = myView.findViewById(R.id.text_date_time);
            TextView drivername = myView.findViewById(R.id.text_driver_name);
            Button mobilenumber = myView.findViewById(R.id.button_mobile_number);
            // The listener captures the final position and reads the number at click time.
            mobilenumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String mobileNumbervalue = currentBookingList.get(position).getDrivermobilenumber();
                    try {
                        // For example, "12345" becomes "tel:12345". ACTION_DIAL opens the dialer
                        // with the number filled in and does not place the call itself.
                        String url = "tel:" + mobileNumbervalue;
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        mContext.startActivity(callIntent);
                    }
                    catch (Exception e) {
                        // Reached, for example, when no app can handle the dial intent and
                        // startActivity throws.
                        Toast.makeText(mContext.getApplicationContext(),"Your call has failed...",
                                Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            });
            bookingname.setText(currentBookingList.get(position).getBookingcode());
            bookingstatus.setText("(" + currentBookingList.get(position).getBookingstatus() + ")");
            LinearLayout driverDetails = myView.findViewById(R.id.driverdetails);
            // Any status other than "Booked", including "", shows driver details, colours the
            // status text and makes the row clickable. "Booked" rows keep the layout's defaults
            // and get no row click listener.
            if (!currentBookingList.get(position).getBookingstatus().equals("Booked"))
            {
                driverDetails.setVisibility(View.VISIBLE);
                bookingstatus.setTextColor(Color.parseColor("#006400"));
                LinearLayout bookingItem = myView.findViewById(R.id.singe_list_item_current_booking);


                bookingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        // Expired bookings only show a toast. "Completed" opens DriverRating, and
                        // any other status opens CurrentBookingDetails.
                        if(currentBookingList.get(position).getBookingstatus().equals("Expired"))
                        {
                            Toast.makeText(mContext, "The Booking is Expired",Toast.LENGTH_SHORT).show();
                        }
                        else
                            {
                                Intent i;
                                if (currentBookingList.get(position).getBookingstatus().equals("Completed"))
                                    i = new Intent(mContext, DriverRating.class);

                                else
                                    i = new Intent(mContext, CurrentBookingDetails.class);
                                // Both targets receive the same four extras.
                                i.putExtra("dispatchid", currentBookingList.get(position).getDispatchid());
                                i.putExtra("driverid", currentBookingList.get(position).getDriverid());
                                i.putExtra("vehiclemodel", currentBookingList.get(position).getVehiclemodel());
                                i.putExtra("vehiclecolor", currentBookingList.get(position).getVehiclecolor());

                                mContext.startActivity(i);
                            }


                    }
                });

            }
            // Runs after the branch above, so an Expired row hides the driver details that the
            // branch had just made visible.
            if(bookingStatus.equals("Expired"))
                driverDetails.setVisibility(View.GONE);
            // An empty status, for example from a missing "status" key, hides both the status text
            // and the driver details. Any other status keeps the status text visible.
            if(bookingStatus.equals(""))
            {

                    driverDetails.setVisibility(View.GONE);
                    bookingstatus.setVisibility(View.GONE);
            }
            else
            {
                bookingstatus.setVisibility(View.VISIBLE);
            }
           // The if governs only the next line; the tag, date and route below are set for every
           // row whatever their indentation.
           if(bookingStatus.equals("Completed"))
                mobilenumber.setVisibility(View.GONE);
                // The booking code is stored as the row's tag.
                myView.setTag(currentBookingList.get(position).getBookingcode());
                datetime.setText(currentBookingList.get(position).getDatetime());

                // For example, areas "Airport" and "Station" give "Airport to Station".
                fromarea.setText(currentBookingList.get(position).getFromarea() + " to" + " " + currentBookingList.get(position).getToarea());
            return myView;




        }

    }
}
