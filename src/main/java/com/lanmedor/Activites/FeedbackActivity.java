/*
 * Sends a feedback message for the current customer and shows the complaint number that comes
 * back. onCreate builds the Retrofit ApiService and wires the button to submitMessage.
 * submitMessage reads the name and mobile number from shared preferences, encodes the text and
 * enqueues addfeedback. The callback parses the reply, and both the success dialog and the error
 * dialog open the same next activity when confirmed.
 */
package com.lanmedor.Activites;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanmedor.Helpers.Api;
import com.lanmedor.Helpers.ApiService;
import com.lanmedor.R;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends AppCompatActivity {
    EditText etFeedback;
    SharedPreferences sharedPreferences;
    ApiService apiservice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        etFeedback = findViewById(R.id.feed_back_text);
        // Created once per activity and reused for every submission.
        apiservice = Api.getClient().create(ApiService.class);
        Button btnfeedback = findViewById(R.id.feed_back_button);
        btnfeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An UnsupportedEncodingException from submitMessage is only logged, and the
                    // text stays in the box because the clearing step is never reached.
                    submitMessage(etFeedback.getText().toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void submitMessage(String message) throws UnsupportedEncodingException {
        DownloadJsonTask task = new DownloadJsonTask();
        sharedPreferences=getSharedPreferences("ZeeCabsPrefs",Activity.MODE_PRIVATE);
        String mobilenumber=sharedPreferences.getString("mobileKey","");
        // Name and message are percent-encoded here; the mobile number is passed as stored.
        String name=URLEncoder.encode(sharedPreferences.getString("nameKey",""), "UTF-8");
        String remarks=URLEncoder.encode(message, "UTF-8");
        // URLEncoder writes spaces as + and this turns them back into spaces, while a typed +
        // stays encoded as %2B. For example, bad ride+late becomes bad+ride%2Blate and then bad
        // ride%2Blate.
        remarks=remarks.replace("+", " ");
        Call<Object> call=apiservice.addfeedback(name,mobilenumber,remarks);
        // enqueue returns at once and runs the request in the background. Retrofit on Android
        // delivers these callbacks on the main thread, so they can show dialogs.
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // A non-success status has no body, and is shown as the failure it is.
                if (response.body() == null) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                try {
                    // The body is turned back into text with toString and parsed as JSON. A reply
                    // without complaintnumber throws and is routed to onFailure.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(response.body().toString().trim());
                    String complaintnumber=jsonObject.getString("complaintnumber");
                    new AlertDialog.Builder(FeedbackActivity.this)
                            .setTitle("Feedback submitted")
                            .setMessage("Thank you for your feedback. Your complaint number is "+complaintnumber+". Keep this for future reference.")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(FeedbackActivity.this, ZeeCabsActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reuses the failure path, so a parse error shows the same error dialog as a
                    // network failure.
                    onFailure(call, e);
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Any exception while building or showing the dialog is only logged.
                try {
                    new AlertDialog.Builder(FeedbackActivity.this)
                            .setTitle("Feedback Error")
                            .setMessage("There is some error, please try again later.")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(FeedbackActivity.this, ZeeCabsActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .show();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

            }

        });
        // Runs right after enqueue and before any reply, so the box is cleared even when sending
        // later fails.
        etFeedback.setText("");

    }

    /**
     * Reads the reply with a plain HTTP GET on a worker thread and, on the main thread, shows the
     * complaint number in the same kind of dialog as the Retrofit callback.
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
                        // Lines are joined without breaks; on any error the text read so far is
                        // returned.
                        line += s;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
                // Parse failures, including an empty reply, are only logged here, so no dialog
                // appears.
                org.json.JSONObject jsonObject = new org.json.JSONObject(jsonin.trim());
                String complaintnumber=jsonObject.getString("complaintnumber");
                new AlertDialog.Builder(FeedbackActivity.this)
                        .setTitle("FeedBack submitted")
                        .setMessage("Thank you for your feedback. Your complaint number is "+complaintnumber+". Keep this for future reference.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(FeedbackActivity.this, ZeeCabsActivity.class);
                                startActivity(intent);
                            }
                        })
                        .show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
