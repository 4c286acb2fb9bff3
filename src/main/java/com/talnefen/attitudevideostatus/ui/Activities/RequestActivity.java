/*
 * Sends a withdrawal request with the method and account the user typed, then shows the server's
 * reply message. The credentials are read from preferences on each send, so a login that happens
 * while the screen is open takes effect on the next tap. A logged-out user sends id 0 and an empty
 * token.
 */
package com.talnefen.attitudevideostatus.ui.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talnefen.attitudevideostatus.R;
import com.talnefen.attitudevideostatus.api.ApiClient;
import com.talnefen.attitudevideostatus.api.ApiService;
import com.talnefen.attitudevideostatus.model.ApiResult;
import com.talnefen.attitudevideostatus.prefs.AppPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Asks the server to pay the user's earning out by a method to an account. */
public class RequestActivity extends AppCompatActivity {

    /**
     * These fields are assigned in onCreate and read each time the send button runs
     * requestWithdrawal.
     */
    private EditText methodText, accountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.request_payout));
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        methodText = (EditText) findViewById(R.id.edit_text_method);
        accountText = (EditText) findViewById(R.id.edit_text_account);
        findViewById(R.id.button_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestWithdrawal();
            }
        });
    }

    private void requestWithdrawal() {
        // A new AppPreferences is made on each send, so the current stored values are always used.
        AppPreferences appPreferences = new AppPreferences(getApplicationContext());
        Integer userId = 0;
        String token = "";
        if (appPreferences.getString("LOGGED").equals("TRUE")) {
            // ID_USER must hold a decimal integer, because parseInt throws NumberFormatException
            // on "" or other text.
            userId = Integer.parseInt(appPreferences.getString("ID_USER"));
            token = appPreferences.getString("TOKEN_USER");
        }

        // Both fields go out exactly as typed, with no trimming and no check for empty text.
        Call<ApiResult> call = ApiClient.getClient().create(ApiService.class).requestWithdrawal(userId, token,
                methodText.getText().toString(), accountText.getText().toString());
        call.enqueue(new Callback<ApiResult>() {
            @Override
            public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                ApiClient.handleResponse(RequestActivity.this, response);
                if (response.isSuccessful()) {
                    // The message is shown only on success and uses the application context, so it
                    // does not depend on this activity still being on screen.
                    f.a.a.e_2.g(getApplicationContext(), response.body().getMessage()).show();
                }
            }

            // A network failure shows nothing, so the user gets no feedback.
            @Override
            public void onFailure(Call<ApiResult> call, Throwable throwable) {
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like the back button.
        onBackPressed();
        return true;
    }
}
