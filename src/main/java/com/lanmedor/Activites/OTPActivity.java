/*
 * Sends the one-time code the user types, together with the customer id AuthActivity saved, to the
 * server's verifyotp call. A success status marks the customer "confirmed" in the same preferences
 * file, opens ZeeCabsActivity and closes this screen; a rejected code or a failed call only shows
 * a toast, so the user can try again.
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
import com.lanmedor.R;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPActivity extends AppCompatActivity {
    EditText etOtp;
    ApiService apiservice;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        etOtp = findViewById(R.id.etOtp);
        // Same preferences file AuthActivity writes, so the customer id saved there at
        // registration can be read here.
        sharedPreferences = getSharedPreferences(UserSharedPreferencesHelper.MyPREFERENCES, MODE_PRIVATE);
        apiservice = Api.getClient().create(ApiService.class);
        findViewById(R.id.btnVerify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });
    }

    public void verify() {
        // Without a stored id the request goes out with an empty customerid; the code is trimmed
        // but not otherwise checked before sending.
        String customerId = sharedPreferences.getString(UserSharedPreferencesHelper.CUSTOMER_IDKEY, "");
        apiservice.verifyotp(customerId, etOtp.getText().toString().trim()).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Map<?, ?> body = (Map<?, ?>) response.body();
                // A non-2xx reply has no body and is treated as a wrong code, the same as any
                // status other than "success".
                if (body == null || !"success".equals(body.get("status"))) {
                    Toast.makeText(OTPActivity.this, "Invalid OTP, please try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                sharedPreferences.edit().putString(UserSharedPreferencesHelper.CUSTOMER_STATUS_KEY, "confirmed").commit();
                startActivity(new Intent(OTPActivity.this, ZeeCabsActivity.class));
                finish();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Toast.makeText(OTPActivity.this, "There is some error, please try again later.", Toast.LENGTH_LONG).show();
            }
        });
    }
}
