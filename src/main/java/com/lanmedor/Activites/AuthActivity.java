/*
 * Collects a name, mobile number and e-mail, checks the last two, and sends all three to the
 * server's register call. On a success status it saves the details, the returned customer id and a
 * "registered" status in the shared preferences file, then replaces itself with OTPActivity, which
 * reads that id back. Any other outcome leaves the user on this screen with a toast.
 */
package com.lanmedor.Activites;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanmedor.Helpers.Api;
import com.lanmedor.Helpers.ApiService;
import com.lanmedor.Helpers.UserSharedPreferencesHelper;
import com.lanmedor.Helpers.ValidationHelper;
import com.lanmedor.R;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthActivity extends AppCompatActivity {
    EditText etName, etMobile, etEmail;
    ApiService apiservice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        etName = findViewById(R.id.etName);
        etMobile = findViewById(R.id.etMobile);
        etEmail = findViewById(R.id.etEmail);
        // Api.getClient reads the server address each time it is called, so the address in force
        // when this screen is created is the one it uses.
        apiservice = Api.getClient().create(ApiService.class);
        findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    public void register() {
        // Captured as finals before the asynchronous call, so the callback stores exactly what was
        // sent even if the fields change meanwhile; the name is sent as typed, even when empty.
        final String name = etName.getText().toString().trim();
        final String mobile = etMobile.getText().toString().trim();
        final String email = etEmail.getText().toString().trim();
        if (!ValidationHelper.isValidMobile(mobile)) {
            Toast.makeText(this, "Please enter a valid mobile number", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ValidationHelper.isValidMail(email)) {
            Toast.makeText(this, "Please enter a valid e-mail address", Toast.LENGTH_SHORT).show();
            return;
        }
        apiservice.register(name, mobile, email).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // With Object as the response type, Gson turns a JSON object into a Map; a non-2xx
                // reply has no body, so the toast then shows the HTTP code instead of the status.
                Map<?, ?> body = (Map<?, ?>) response.body();
                if (body == null || !"success".equals(body.get("status"))) {
                    Toast.makeText(AuthActivity.this, "Registration failed: " + (body == null ? response.code() : body.get("status")), Toast.LENGTH_LONG).show();
                    return;
                }
                SharedPreferences.Editor editor = getSharedPreferences(UserSharedPreferencesHelper.MyPREFERENCES, MODE_PRIVATE).edit();
                editor.putString(UserSharedPreferencesHelper.NAME_KEY, name);
                editor.putString(UserSharedPreferencesHelper.MOBILE_KEY, mobile);
                editor.putString(UserSharedPreferencesHelper.EMAIL_KEY, email);
                // String.valueOf keeps whatever Gson produced: a JSON string as is, a JSON number
                // as a Double's text such as 42.0, and a missing key as "null".
                editor.putString(UserSharedPreferencesHelper.CUSTOMER_IDKEY, String.valueOf(body.get("customerid")));
                editor.putString(UserSharedPreferencesHelper.CUSTOMER_STATUS_KEY, "registered");
                // commit writes synchronously, so the id is on disk before OTPActivity starts and
                // reads it.
                editor.commit();
                startActivity(new Intent(AuthActivity.this, OTPActivity.class));
                finish();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Toast.makeText(AuthActivity.this, "There is some error, please try again later.", Toast.LENGTH_LONG).show();
            }
        });
    }
}
