/*
 * Shows the signed-in user's earnings: a summary of earning, points, points rate and reference
 * code, plus a list of transactions. Two independent requests, keyed by the stored user id and
 * token, supply these; both are sent from onCreate, from onResume and on pull to refresh. The
 * summary request fills text views from name/value pairs, and the transaction request replaces the
 * transactions list that the adapter shows. Row taps open the payout history and payout request
 * screens, and the code row copies the reference code to the clipboard.
 */
package com.talnefen.attitudevideostatus.ui.Activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talnefen.attitudevideostatus.R;
import com.talnefen.attitudevideostatus.adapters.EarningTransactionAdapter;
import com.talnefen.attitudevideostatus.api.ApiClient;
import com.talnefen.attitudevideostatus.api.ApiService;
import com.talnefen.attitudevideostatus.model.ApiResult;
import com.talnefen.attitudevideostatus.model.Transaction;
import com.talnefen.attitudevideostatus.prefs.AppPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EarningActivity extends AppCompatActivity {

    private RecyclerView transactionsRecycler;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shown by the adapter created in initViews; each non-empty transaction response replaces its
     * contents instead of appending.
     */
    private List<Transaction> transactions = new ArrayList<>();

    // views
    private TextView dateText, usdToPointsText, earningText, pointsText, codeText;
    private RelativeLayout copyCodeLayout, historyLayout, requestLayout;
    private EarningTransactionAdapter adapter;
    private RelativeLayout loadMoreLayout;
    private Button loadMoreButton;
    private LinearLayoutManager layoutManager;

    // vars
    private boolean canLoadMore;
    /**
     * Counts non-empty transaction loads and is reset by a refresh; it isn't sent with the
     * request.
     */
    private Integer currentPage = 0;
    private Integer page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout and initViews must come first, because the listeners and both loads use the
        // views and adapter that initViews finds and creates.
        setContentView(R.layout.activity_earning);
        initViews();
        setupListeners();
        loadTransactions();
        loadSummary();

    }

    /**
     * Fetches the earnings summary and copies the values it recognises into the text views.
     */
    private void loadSummary() {

            AppPreferences appPreferences = new AppPreferences(getApplicationContext());

            Integer userId = 0;
            String token = "";

            // Without a login, user id 0 and an empty token are sent. When logged in, ID_USER must
            // hold a number or parseInt throws.
            if (appPreferences.getString("LOGGED").toString().equals("TRUE")) {
                userId = Integer.parseInt(appPreferences.getString("ID_USER"));
                token = appPreferences.getString("TOKEN_USER");
            }


            Call<ApiResult> call = ApiClient.getClient().create(ApiService.class).getEarnings(userId, token);
            call.enqueue(new Callback<ApiResult>() {
                @Override
                public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                    ApiClient.handleResponse(EarningActivity.this, response);
                    // Matches each pair by exact name: "earning", "points", "equals" and "code"
                    // fill their text views; other names are ignored, and a name missing from the
                    // response leaves that view's text unchanged.
                    if(response.isSuccessful()){
                        for(int i = 0; i < response.body().getValues().size(); i++){
                            if(response.body().getValues().get(i).getName().equals("earning")){
                                earningText.setText(response.body().getValues().get(i).getValue());
                            }
                            if(response.body().getValues().get(i).getName().equals("points")){
                                pointsText.setText(response.body().getValues().get(i).getValue());
                            }
                            if(response.body().getValues().get(i).getName().equals("equals")){
                                usdToPointsText.setText(response.body().getValues().get(i).getValue());
                            }
                            if(response.body().getValues().get(i).getName().equals("code")){
                                codeText.setText(response.body().getValues().get(i).getValue());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResult> call, Throwable throwable) {
                    // On failure the page_error string is passed to f.a.a.e_2.g and the result
                    // shown; the summary views keep their earlier text.
                    f.a.a.e_2.g(getApplicationContext(), getResources().getString(R.string.page_error)).show();
                }
            });
    }

    /**
     * Wires the screen's taps and the pull-to-refresh gesture; must run after initViews, which
     * finds these views.
     */
    private void setupListeners(){
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EarningActivity.this, PayoutsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        requestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EarningActivity.this, RequestActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        // Copies the displayed reference code, trimmed of surrounding whitespace, as plain text
        // labelled "code".
        copyCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("code", codeText.getText().toString().trim());
                clipboard.setPrimaryClip(clip);
                f.a.a.e_2.g(getApplicationContext(), getResources().getString(R.string.reference_code_copied)).show();
            }
        });

        // Empties the list and resets the paging variables before refetching both the transactions
        // and the summary.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                transactions.clear();
                adapter.notifyDataSetChanged();
                currentPage = 0;
                page = 0;
                canLoadMore = true;
                loadTransactions();
                loadSummary();
            }
        });

    }

    /**
     * Shows the spinner and fetches all transactions for the stored user; the response decides
     * whether the list is replaced.
     */
    public void loadTransactions() {

        swipeRefreshLayout.setRefreshing(true);

        AppPreferences appPreferences = new AppPreferences(this);

        Integer userId = 0;
        String token = "";

        // Uses the same logged-out default of id 0 and an empty token as loadSummary.
        if(appPreferences.getString("LOGGED").toString().equals("TRUE")){
            userId = Integer.parseInt(appPreferences.getString("ID_USER"));
            token = appPreferences.getString("TOKEN_USER");
        }


        Call<List<Transaction>> call = ApiClient.getClient().create(ApiService.class).getTransactions(userId, token);
        call.enqueue(new Callback<List<Transaction>>() {
            @Override
            public void onResponse(Call<List<Transaction>> call, Response<List<Transaction>> response) {
                swipeRefreshLayout.setRefreshing(false);
                ApiClient.handleResponse(EarningActivity.this, response);
                if (response.isSuccessful())
                {
                    // An empty successful response leaves the list as it is: after a refresh has
                    // cleared it, no rows are shown.
                    if (response.body().size() != 0) {
                        // The old rows are dropped only once a non-empty answer has arrived, so
                        // repeated loads don't duplicate transactions.
                        transactions.clear();
                        for (int i = 0; i < response.body().size(); i++) {
                            transactions.add(response.body().get(i));
                        }

                        adapter.notifyDataSetChanged();
                        // Turns off the recycler's own nested scrolling once rows exist.
                        transactionsRecycler.setNestedScrollingEnabled(false);

                        currentPage = currentPage + 1;
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Transaction>> call, Throwable throwable) {
                swipeRefreshLayout.setRefreshing(false);
                // A failed request stops the spinner and shows the page_error message; the list
                // keeps its current rows.
                f.a.a.e_2.g(getApplicationContext(), getResources().getString(R.string.page_error)).show();
            }
        });
    }


    /**
     * Sets up the toolbar and finds every view, then creates the adapter over the transactions
     * list and attaches it with a vertical layout manager.
     */
    public void initViews(){

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.my_earning));
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refreshl_earning_activity);
        loadMoreLayout = (RelativeLayout) findViewById(R.id.relative_layout_load_more);

        transactionsRecycler = (RecyclerView) findViewById(R.id.recycler_view_transaction_earning_activity);

        codeText = (TextView) findViewById(R.id.text_view_code_earning_actiivty);

        dateText = (TextView) findViewById(R.id.text_view_earning_date_activity);
        // The header date is today's date on the device, as four-digit year, month and day
        // separated by slashes, set once when the views are created.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        dateText.setText(df.format(date));

        earningText = (TextView) findViewById(R.id.text_view_earning_amount_earning_activity);
        pointsText = (TextView) findViewById(R.id.text_view_earning_points_earning_activity);
        usdToPointsText = (TextView) findViewById(R.id.text_view_earning_usd_to_points_activity);
        historyLayout = (RelativeLayout) findViewById(R.id.relative_layout_history_payout_earning_actiivty);
        requestLayout = (RelativeLayout) findViewById(R.id.relative_layout_request_payout_earning_actiivty);
        copyCodeLayout = (RelativeLayout) findViewById(R.id.relative_layout_copy_code_earning_actiivty);

        loadMoreButton = (Button) findViewById(R.id.button_load_more);

        adapter = new EarningTransactionAdapter(transactions, getApplicationContext());
        layoutManager = new LinearLayoutManager(getApplicationContext());

        transactionsRecycler.setHasFixedSize(true);
        transactionsRecycler.setAdapter(adapter);
        transactionsRecycler.setLayoutManager(layoutManager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar's up arrow behaves like the back key, with the back animation.
            case android.R.id.home:
                super.onBackPressed();
                overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * onResume also runs each time the screen comes back to the foreground, for example after
     * PayoutsActivity or RequestActivity, so the summary and transactions are fetched again then.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadSummary();
        loadTransactions();
    }

    /**
     * Plays the back animation after the normal back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

}
