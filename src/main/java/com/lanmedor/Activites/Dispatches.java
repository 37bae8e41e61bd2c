/*
 * Lists the signed-in customer's past bookings. onCreate sets up the toolbar and calls
 * loadListData, which reads the customer id from shared preferences and starts DownloadJsonTask on
 * the bookings URL. The task fetches the reply off the main thread, parses it as a JSON array and
 * keeps only entries whose status is Completed. It then hands them to a new DispatchesAdapter on
 * the list view. Each row's button opens the dialer for the driver's number, and tapping a row
 * routes by status to DriverRating or CurrentBookingDetails, passing the dispatch and driver ids.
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
import android.widget.ProgressBar;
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

public class Dispatches extends AppCompatActivity {
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatches);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must follow setSupportActionBar, which makes the toolbar the action bar that this call
        // configures with an up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Starts the download on every creation, so each new instance fetches a fresh list, such
        // as the one DriverRating opens after a rating.
        loadListData();
    }

    public void loadListData(){
        DownloadJsonTask task = new Dispatches.DownloadJsonTask();
        try {
            // A missing preferences file or key yields an empty id, which is still sent as
            // customerid= with no value.
            sharedPreferences = getSharedPreferences("ZeeCabsPrefs", Context.MODE_PRIVATE);
            String customerid = sharedPreferences.getString("customerIDKey", "");
            // URL-encodes the id so that characters such as spaces or & cannot break the query;
            // for example an id of 12 3 becomes customerid=12+3.
            String params = "customerid="+ URLEncoder.encode(String.valueOf(customerid),"utf-8");
            // AsyncTask.execute may be called only once per task instance, which is why this
            // method creates a new task on every call.
            task.execute(new String[]{Api.server() + "customerwisebookings.jsp?" + params});
        }  catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }



    }


    /**
     * super is not called, so Back does not simply finish this screen. Instead it starts the
     * target activity with CLEAR_TOP and SINGLE_TOP. When that activity is already lower in the
     * task, everything above it is finished, this screen included, and the intent goes to the
     * existing instance rather than a new one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ZeeCabsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Adapter over an in-memory list of bookings. Each row is built from one CurrentBooking by
     * position, and its click handlers read the same list entry when they fire.
     */
    public class DispatchesAdapter extends BaseAdapter {

        /**
         * Held by reference and never changed here; the row count and every lookup by position
         * come from it.
         */
        private final List<CurrentBooking> currentBookingList;
        /**
         * Used to inflate rows and to start activities. onPostExecute passes the Dispatches
         * activity, so startActivity here runs from an activity context without a new-task flag.
         */
        private Context mContext;
        SharedPreferences sharedPreferences;

        public DispatchesAdapter(Context context,
                                 List<CurrentBooking> currentBookingList) {
            this.mContext = context;
            this.currentBookingList = currentBookingList;
        }

        @Override
        public int getCount() {
            return currentBookingList.size();
        }

        @Override
        public Object getItem(int position) {
            return currentBookingList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View customView = inflater.inflate(R.layout.dispatches_adapter, null);

            TextView booking_id = customView.findViewById(R.id.text_booking_id);
            TextView booking_status = customView.findViewById(R.id.text_booking_status);
            TextView fromarea = customView.findViewById(R.id.text_from_area);
            TextView date_time = customView.findViewById(R.id.text_date_time);
            TextView driver_name = customView.findViewById(R.id.text_driver_name);
            Button mobile_number = customView.findViewById(R.id.button_mobile_number);
            // position is final so that this listener, created now but run on a later tap, reads
            // the entry this row shows.
            mobile_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String mobilenumber=currentBookingList.get(position).getDrivermobilenumber();
                    try {
                        String uri = "tel:"+mobilenumber;
                        // ACTION_DIAL only opens the dialer with the number filled in. The user
                        // still places the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(mContext.getApplicationContext(),
                                "Your call has failed...",
                                Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            });
            booking_id.setText(currentBookingList.get(position).getBookingcode());
            booking_status.setText("(" + currentBookingList.get(position).getBookingstatus() + ")");
            LinearLayout driverdetails = customView.findViewById(R.id.driverdetails);
            // Status decides what the row shows. Any status other than Booked shows the driver
            // block, recolours the status text and makes the whole row clickable.
            if (!currentBookingList.get(position).getBookingstatus().equals("Booked")) {

                driverdetails.setVisibility(View.VISIBLE);

                booking_status.setTextColor(Color.parseColor("#006400"));
                LinearLayout singleitem = customView
                        .findViewById(R.id.singe_list_item_current_booking);
                singleitem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routing per status: Expired only shows a toast, Completed opens
                        // DriverRating, and any other status opens CurrentBookingDetails. Both
                        // screens get the row's dispatch and driver ids as extras.
                        if (currentBookingList.get(position).getBookingstatus()
                                .equals("Expired")) {
                            Toast.makeText(mContext, "The Booking is Expired",
                                    Toast.LENGTH_SHORT).show();
                        } else if (currentBookingList.get(position)
                                .getBookingstatus()
                                .equals("Completed")) {
                            Intent intent = new Intent(
                                    mContext,
                                    DriverRating.class);
                            intent.putExtra("dispatchid", currentBookingList
                                    .get(position).getDispatchid());
                            intent.putExtra("driverid", currentBookingList
                                    .get(position).getDriverid());
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(
                                    mContext,
                                    CurrentBookingDetails.class);
                            intent.putExtra("dispatchid", currentBookingList
                                    .get(position).getDispatchid());
                            intent.putExtra("driverid", currentBookingList
                                    .get(position).getDriverid());
                            mContext.startActivity(intent);
                        }

                    }
                });

            }
            // Runs after the block above, so for Expired the driver block that was just made
            // visible is hidden again; the row stays clickable and only shows the expired toast.
            if (currentBookingList.get(position).getBookingstatus().equals("Expired"))
            {
                driverdetails.setVisibility(View.GONE);
            }
            // Completed rows keep the driver block but drop the call button. Traced through:
            // status Completed gives a visible driver block, recoloured status, no call button and
            // a tap that opens DriverRating.
            if (currentBookingList.get(position).getBookingstatus()
                    .equals("Completed")) {
                mobile_number.setVisibility(View.GONE);

            }


            // The booking code is stored as the row's tag, so code holding the view can identify
            // the booking without its position.
            customView.setTag(currentBookingList.get(position).getBookingcode());
            date_time.setText(currentBookingList.get(position).getDatetime());
            // Shows the route on one line; for example fromarea A and toarea B give A to B.
            fromarea.setText(currentBookingList.get(position).getFromarea()
                    + " to "
                    + currentBookingList.get(position).getToarea());
            return customView;
        }
    }


    /**
     * Fetches the bookings on a worker thread and fills the list on the main thread. The progress
     * bar is shown in onPreExecute and hidden in onPostExecute.
     */
    private class DownloadJsonTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            // Collects the body of every URL given into one string; loadListData passes exactly
            // one URL.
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
                        // readLine drops line breaks, so the lines are joined directly; JSON
                        // parsing does not need them.
                        line += s;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Shuts down the client's connection manager whether or not the request
                    // worked, releasing its connections.
                    client.getConnectionManager().shutdown();
                }
            }
            return line;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressBar progressbar = findViewById(R.id.progressbar);
            progressbar.setVisibility(View.VISIBLE);
        }


        @Override
        protected void onPostExecute(final String jsonin) {
            ProgressBar progressbar = findViewById(R.id.progressbar);
            // Hidden before parsing, so the spinner disappears even when the reply cannot be
            // parsed.
            progressbar.setVisibility(View.GONE);
            try {
                // An empty or non-array reply throws JSONException here and goes straight to the
                // error toast, leaving the list as it was.
                JSONArray jsonarray = new JSONArray(jsonin.trim());
                final ListView list = findViewById(R.id.dispatches_list);
                List<CurrentBooking> allbookings = new ArrayList<CurrentBooking>();

                for (int i = 0; i < jsonarray.length(); i++) {

                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    CurrentBooking currentbooking = new CurrentBooking();
                    // optString returns an empty string for a missing key, so an absent field
                    // leaves that value empty rather than failing the whole list.
                    currentbooking.setBookingcode(jsonobject.optString("bookingcode"));
                    currentbooking.setBookingstatus(jsonobject.optString("status"));
                    currentbooking.setFromarea(jsonobject.optString("fromarea"));
                    currentbooking.setToarea(jsonobject.optString("toarea"));
                    currentbooking.setDatetime(jsonobject.optString("pickupdatetime"));
                    currentbooking.setDrivername(jsonobject.optString("drivername"));
                    currentbooking.setDriverid(jsonobject.optString("driverid"));
                    currentbooking.setDrivermobilenumber(jsonobject.optString("drivermobile"));
                    currentbooking.setDispatchid(jsonobject.optString("dispatchid"));
                    // only completed bookings are listed here
                    if(jsonobject.optString("status").equals("Completed")) {
                        allbookings.add(currentbooking);
                    }
                }
                // A new adapter replaces any earlier one, so the list shows only the result of the
                // latest load.
                list.setAdapter(new DispatchesAdapter(Dispatches.this, allbookings));
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(Dispatches.this, "There is some error, please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
