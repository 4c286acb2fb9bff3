/*
 * Lists the logged-in user's withdrawals, each row shown by Withdrawal's toString. The user id and
 * token are read from preferences only when LOGGED equals "TRUE". Otherwise the request goes out
 * with id 0 and an empty token. A network failure leaves the list empty, and an error status does
 * too after handleResponse's message.
 */
package com.talnefen.attitudevideostatus.ui.Activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talnefen.attitudevideostatus.R;
import com.talnefen.attitudevideostatus.api.ApiClient;
import com.talnefen.attitudevideostatus.api.ApiService;
import com.talnefen.attitudevideostatus.model.Withdrawal;
import com.talnefen.attitudevideostatus.prefs.AppPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The logged-in user's payout history, one row per withdrawal. */
public class PayoutsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.payout_history));
        this.setSupportActionBar(toolbar);
        // This shows the up arrow, which onSupportNavigateUp turns into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppPreferences appPreferences = new AppPreferences(getApplicationContext());
        // These values are what a logged-out user sends: id 0 and an empty token.
        Integer userId = 0;
        String token = "";
        if (appPreferences.getString("LOGGED").equals("TRUE")) {
            // ID_USER must hold a decimal integer. parseInt throws NumberFormatException on "" or
            // any other text, and that exception would end onCreate.
            userId = Integer.parseInt(appPreferences.getString("ID_USER"));
            token = appPreferences.getString("TOKEN_USER");
        }

        final ListView withdrawalsList = (ListView) findViewById(R.id.list_view);
        // The ListView is final so the callback below can set its adapter.
        Call<List<Withdrawal>> call = ApiClient.getClient().create(ApiService.class).getWithdrawals(userId, token);
        call.enqueue(new Callback<List<Withdrawal>>() {
            @Override
            public void onResponse(Call<List<Withdrawal>> call, Response<List<Withdrawal>> response) {
                ApiClient.handleResponse(PayoutsActivity.this, response);
                if (response.isSuccessful()) {
                    withdrawalsList.setAdapter(new ArrayAdapter<>(PayoutsActivity.this,
                            android.R.layout.simple_list_item_1, response.body()));
                }
            }

            @Override
            public void onFailure(Call<List<Withdrawal>> call, Throwable throwable) {
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves exactly like the back button and returns true to mark the event as
        // handled.
        onBackPressed();
        return true;
    }
}
