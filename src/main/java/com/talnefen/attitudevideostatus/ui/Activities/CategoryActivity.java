/*
 * Shows a paged, vertically scrolling list of statuses for one category that the launching intent
 * names. Loading runs as a chain: loadFirstPage fetches the category's fullscreen videos into
 * headerItems and then always hands off to loadItems, which adds a header row and the first page
 * of statuses to items; later pages come from loadMore when the user scrolls to the end. Both
 * lists, the page number, the ad counter and canLoadMore are shared state that a pull to refresh
 * or the try-again button resets before starting the chain again. Banner and in-list native ads
 * depend on stored admin settings and the subscription flag.
 */
package com.talnefen.attitudevideostatus.ui.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.talnefen.attitudevideostatus.R;
import com.talnefen.attitudevideostatus.adapters.CategoryVideoAdapter;
import com.talnefen.attitudevideostatus.api.ApiClient;
import com.talnefen.attitudevideostatus.api.ApiService;
import com.talnefen.attitudevideostatus.model.ListItem;
import com.talnefen.attitudevideostatus.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import e.g.a.a.c_2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryActivity extends AppCompatActivity {

    private AppPreferences preferences;

    // views
    private ImageView emptyImage;
    /**
     * Made visible only while a loadMore request is in flight, and hidden again on response or
     * failure.
     */
    private RelativeLayout loadMoreLayout;
    private Button tryAgainButton;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout errorLayout;
    private RecyclerView recyclerView;
    private CategoryVideoAdapter adapter;
    private LinearLayoutManager layoutManager;
    private c_2 progressDialog;


    // data
    private String language = "0";
    /**
     * Rows the adapter shows: statuses mixed with one header row of view type 10 and native ad
     * rows of view type 11.
     */
    private List<ListItem> items = new ArrayList<>();
    /**
     * Fullscreen videos of the category, each tagged view type 1; filled only by loadFirstPage and
     * cleared by a refresh.
     */
    private List<ListItem> headerItems = new ArrayList<>();
    private String title;
    private String imageUrl;
    private int categoryId;
    /**
     * Zero-based index of the next status page to request; it grows only after a successful,
     * non-empty page, so an empty or failed page is asked for again next time.
     */
    private Integer page = 0;

    // conditions
    private boolean canLoadMore = true;
    private Boolean hasLoaded;

    /**
     * Snapshot of the layout manager taken on each downward scroll to decide whether the end of
     * the list has been reached.
     */
    private int visibleItemCount,
            totalItemCount,
            firstVisibleItem;


    // native ads
    private Integer
            adCounter = 0,
            adInterval = 8;
    /**
     * Together with adCounter and adInterval, decides where native ad rows go; set once in
     * setupViews.
     */
    private Boolean showNativeAds = false;

    /**
     * Any non-null value of the "from" extra makes back navigation open MainActivity and finish,
     * instead of returning to the previous screen.
     */
    private String origin = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The intent must carry extras: getExtras returns null otherwise and this line throws.
        categoryId = extras.getInt("id");
        origin = extras.getString("from");
        title = extras.getString("title");
        imageUrl = extras.getString("image");

        preferences = new AppPreferences(getApplicationContext());
        // Replaces the "0" default; the stored value is sent as the language of every status and
        // video request.
        language = preferences.getString("LANGUAGE_DEFAULT");

        setContentView(R.layout.activity_category);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before loadFirstPage and setupRefresh, which use the swipe layout, the
        // try-again button and the adapter it creates; the extras above must already be read
        // because the adapter receives categoryId, title and imageUrl.
        setupViews();

        loadFirstPage();

        maybeLoadBannerAd();
        setupRefresh();
    }

    /**
     * Only the exact string "TRUE" counts as subscribed; any other stored value returns false.
     */
    public boolean isSubscribed() {
        AppPreferences preferences = new AppPreferences(getApplicationContext());
        if(preferences.getString("SUBSCRIBED").equals("TRUE")){
            return true;
        }else{
            return false;
        }
    }

    public void setupRefresh() {
        final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Everything the loading chain accumulates is reset, so the chain starts again
                // from page 0, with an empty header list, a fresh ad count and end-of-list loading
                // re-enabled.
                items.clear();
                headerItems.clear();
                page = 0;
                adCounter = 0;
                canLoadMore = true;
                // Tells the adapter about the cleared list before the new requests are sent, so it
                // doesn't keep showing rows that are no longer in items.
                adapter.notifyDataSetChanged();
                loadFirstPage();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // The try-again button of the error layout reloads the same way as a pull.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshListener.onRefresh();
            }
        });
    }

    /**
     * Builds a standard banner with the ad unit id stored under ADMIN_BANNER_ADMOB_ID, requests an
     * ad and adds the view to the adView container.
     */
    public void loadBannerAd(){
        final AppPreferences preferences = new AppPreferences(getApplicationContext());
        LinearLayout adContainer = findViewById(R.id.adView);
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(preferences.getString("ADMIN_BANNER_ADMOB_ID"));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);
        adContainer.addView(adView);

        // Sets the banner visible once an ad has loaded.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A banner is loaded only for users who aren't subscribed and only when the stored banner type
     * is anything other than "FALSE".
     */
    public void maybeLoadBannerAd(){
        if(!isSubscribed()) {
            if (!preferences.getString("ADMIN_BANNER_TYPE").equals("FALSE")) {
                loadBannerAd();
            }
        }
    }

    public void setupViews() {

        AppPreferences preferences = new AppPreferences(getApplicationContext());

        // Native ads are turned on by any banner-style value except "FALSE", and the interval is
        // then read from ADMIN_NATIVE_LINES, otherwise staying at its default of 8.
        if(!preferences.getString("ADMIN_NATIVE_TYPE").equals("FALSE")) {
            showNativeAds = true;
            // parseInt throws if the stored value isn't a number. With a value of 0 or less no ad
            // row ever appears, because adCounter is at least 1 when compared.
            adInterval = Integer.parseInt(preferences.getString("ADMIN_NATIVE_LINES"));
        }

        // Checked after the admin setting, so a subscription turns native ads off whatever that
        // setting says.
        if(preferences.getString("SUBSCRIBED").equals("TRUE")){
            showNativeAds = false;
        }

        emptyImage = (ImageView) findViewById(R.id.imageView_empty_category);
        loadMoreLayout = (RelativeLayout) findViewById(R.id.relative_layout_load_more);
        tryAgainButton = (Button) findViewById(R.id.button_try_again);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refreshl_image_category);
        errorLayout = (LinearLayout) findViewById(R.id.linear_layout_page_error);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_image_category);
        layoutManager = new LinearLayoutManager(CategoryActivity.this, RecyclerView.VERTICAL, false);

        c_2.g_2 dbuilder = new c_2.g_2(this);
        dbuilder.b(recyclerView);
        dbuilder.c(R.layout.dialog_view);

        progressDialog = dbuilder.a();

        // The adapter receives items and headerItems; every later change to items here is followed
        // by notifyDataSetChanged.
        adapter = new CategoryVideoAdapter(items, null, CategoryActivity.this, progressDialog, null, headerItems, categoryId, title, imageUrl, "category");


        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a load; upward scrolls and dy of 0 are
                // ignored.
                if(dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();

                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // Fires when the last visible row reaches the end of the list: with 5 rows
                    // visible, the first at position 15 and 20 rows in total, 5 + 15 >= 20 starts
                    // a load.
                    if (canLoadMore && visibleItemCount + firstVisibleItem >= totalItemCount) {
                        // Cleared before the request so further scroll events don't start more
                        // requests while this one runs; loadMore sets it back only after a
                        // non-empty page.
                        canLoadMore = false;
                        loadMore();
                    }
                }
            }
        });

    }

    /**
     * Requests the current page of statuses and fills items; called only from loadFirstPage, so it
     * runs after the header videos are known.
     */
    public void loadItems() {

        Call<List<ListItem>> call;

        call = ApiClient.getClient().create(ApiService.class).getStatusesByCategory(
                page,
                preferences.getString("ORDER_DEFAULT_STATUS"),
                language,
                categoryId);

        call.enqueue(new Callback<List<ListItem>>() {

            @Override
            public void onResponse(Call<List<ListItem>> call, Response<List<ListItem>> response) {
                // Ends the spinner that loadFirstPage started, whether or not the request
                // succeeded.
                swipeRefreshLayout.setRefreshing(false);
                ApiClient.handleResponse(CategoryActivity.this, response);
                // When header videos exist, one row of view type 10 is appended before the
                // statuses; because this runs on the first load or after a refresh has emptied
                // items, it becomes the first row. It is added before the success check.
                if(headerItems.size() > 0) {
                    // row that shows the fullscreen video header
                    ListItem item = new ListItem();
                    item.setViewType(10);
                    items.add(item);
                    adapter.notifyDataSetChanged();
                }
                if(response.isSuccessful())
                {
                    // A successful but empty first page shows the empty image instead of the list.
                    if(response.body().size() == 0)
                    {
                        emptyImage.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        for(int i = 0; i < response.body().size(); i++)
                        {
                            items.add(response.body().get(i));
                            // adCounter carries over between pages: with an interval of 8, a first
                            // page of 5 statuses leaves it at 5, and the ad row then follows the
                            // 3rd status of the next page.
                            if(showNativeAds) {
                                adCounter = adCounter + 1;
                                if(adCounter == adInterval) {
                                    adCounter = 0;
                                    // Rechecks the stored native type on each insertion rather
                                    // than relying only on showNativeAds.
                                    if(!preferences.getString("ADMIN_NATIVE_TYPE").equals("FALSE")) {
                                        // native ad row
                                        ListItem item = new ListItem();
                                        item.setViewType(11);
                                        items.add(item);
                                    }
                                }
                            }
                        }

                        adapter.notifyDataSetChanged();
                        page = page + 1;

                        hasLoaded = true;

                        emptyImage.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    }
                }
                else {
                    // A non-successful response shows the error layout, whose try-again button
                    // reruns the refresh.
                    emptyImage.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<ListItem>> call, Throwable throwable) {
                swipeRefreshLayout.setRefreshing(false);
                emptyImage.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Appends the next page to the end of items; started only from the scroll listener, which has
     * already set canLoadMore to false.
     */
    public void loadMore() {

        loadMoreLayout.setVisibility(View.VISIBLE);

        Call<List<ListItem>> call;

        call = ApiClient.getClient().create(ApiService.class).getStatusesByCategory(
                page,
                preferences.getString("ORDER_DEFAULT_STATUS"),
                language,
                categoryId);

        call.enqueue(new Callback<List<ListItem>>() {

            @Override
            public void onResponse(Call<List<ListItem>> call, Response<List<ListItem>> response) {
                ApiClient.handleResponse(CategoryActivity.this, response);
                if(response.isSuccessful())
                {
                    // On an empty page, or on a failure, canLoadMore stays false, so scrolling
                    // starts no further request until a refresh resets it.
                    if(response.body().size() != 0)
                    {
                        for(int i = 0; i < response.body().size(); i++)
                        {
                            items.add(response.body().get(i));
                            if(showNativeAds) {
                                adCounter = adCounter + 1;
                                if(adCounter == adInterval) {
                                    adCounter = 0;
                                    if(!preferences.getString("ADMIN_NATIVE_TYPE").equals("FALSE")) {
                                        // native ad row
                                        ListItem item = new ListItem();
                                        item.setViewType(11);
                                        items.add(item);
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Advancing the page and re-enabling loading happen together, so the next
                        // scroll to the end asks for the following page.
                        page = page + 1;
                        canLoadMore = true;

                    }
                }
                loadMoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<ListItem>> call, Throwable throwable) {
                loadMoreLayout.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Shows the refresh spinner and first fetches the category's fullscreen videos with the same
     * page, order, language and category as the status request.
     */
    public void loadFirstPage() {
        swipeRefreshLayout.setRefreshing(true);

        Call<List<ListItem>> call;


        call = ApiClient.getClient().create(ApiService.class).getFullscreenVideosByCategory(
                page,
                preferences.getString("ORDER_DEFAULT_STATUS"),
                language,
                categoryId);

        call.enqueue(new Callback<List<ListItem>>() {

            @Override
            public void onResponse(Call<List<ListItem>> call, Response<List<ListItem>> response) {
                // Only a successful, non-empty answer replaces headerItems; otherwise the list
                // keeps what it had, which after a refresh is nothing.
                if(response.isSuccessful() && response.body().size() != 0)
                {
                    headerItems.clear();
                    for(int i = 0; i < response.body().size(); i++)
                    {
                        ListItem listItem = response.body().get(i);
                        listItem.setViewType(1);
                        headerItems.add(listItem);
                    }
                }
                // Statuses are loaded whether the video request succeeded, came back empty or
                // failed, so the header never blocks the list.
                loadItems();
            }

            @Override
            public void onFailure(Call<List<ListItem>> call, Throwable throwable) {
                loadItems();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Handles the toolbar's up arrow the same way as onBackPressed: with an origin
                // set, MainActivity is started and this screen finished; otherwise the normal back
                // behaviour runs, both with the back animation.
                if(origin != null) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                    finish();
                }else{
                    super.onBackPressed();
                    overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onBackPressed() {
        // When launched with a "from" extra, back opens MainActivity explicitly instead of popping
        // to whatever screen launched this one.
        if(origin != null) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            finish();
        }else{
            super.onBackPressed();
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
        }
    }

}
