/*
 * Runs the main screen: it stores the server's startup settings in preferences, then lists the
 * categories. Tapping a category opens CategoryActivity with that category's id, title and image
 * as extras, and a button opens EarningActivity. The two requests run in sequence. loadSettings
 * sends the stored language id, and its callback calls loadCategories on success, on an error
 * status and on a network failure alike. Categories therefore appear only after any settings have
 * been written.
 */
package com.talnefen.attitudevideostatus.ui.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talnefen.attitudevideostatus.R;
import com.talnefen.attitudevideostatus.api.ApiClient;
import com.talnefen.attitudevideostatus.api.ApiService;
import com.talnefen.attitudevideostatus.model.Category;
import com.talnefen.attitudevideostatus.model.StartupData;
import com.talnefen.attitudevideostatus.prefs.AppPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: stores the server's startup settings, lists the categories, each opening its
 * feed, and leads to the earnings.
 */
public class MainActivity extends AppCompatActivity {

    private AppPreferences preferences;
    private ListView categoriesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        this.setSupportActionBar(toolbar);

        // This must be set before loadSettings runs, because its request reads LANGUAGE_DEFAULT
        // from it.
        preferences = new AppPreferences(getApplicationContext());
        categoriesList = (ListView) findViewById(R.id.list_view);
        categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ArrayAdapter holds Category objects, so the tapped row casts back to the
                // object whose toString gave its text.
                Category category = (Category) parent.getItemAtPosition(position);
                Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
                // The category travels as three separate extras under the keys "id", "title" and
                // "image".
                intent.putExtra("id", category.getId());
                intent.putExtra("title", category.getTitle());
                intent.putExtra("image", category.getImage());
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        findViewById(R.id.button_earning).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, EarningActivity.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        loadSettings();
    }

    /**
     * Stores the settings that the feeds read, then lists the categories, so that no feed opens
     * before the settings are there.
     */
    private void loadSettings() {
        // If no language was chosen, "" is sent, because getString returns "" for a missing key.
        Call<StartupData> call = ApiClient.getClient().create(ApiService.class)
                .getFirstData(preferences.getString("LANGUAGE_DEFAULT"));
        call.enqueue(new Callback<StartupData>() {
            @Override
            public void onResponse(Call<StartupData> call, Response<StartupData> response) {
                ApiClient.handleResponse(MainActivity.this, response);
                if (response.isSuccessful()) {
                    StartupData data = response.body();
                    // A null value passed to SharedPreferences putString removes the key, so a
                    // setting missing from the reply later reads back as "".
                    preferences.putString("ADMIN_BANNER_TYPE", data.getAdminBannerType());
                    preferences.putString("ADMIN_BANNER_ADMOB_ID", data.getAdminBannerAdmobId());
                    preferences.putString("ADMIN_NATIVE_TYPE", data.getAdminNativeType());
                    preferences.putString("ADMIN_NATIVE_LINES", data.getAdminNativeLines());
                    preferences.putString("ORDER_DEFAULT_STATUS", data.getOrderDefaultStatus());
                }
                // This sits outside the success check, so the categories load even when the server
                // answered the settings request with an error status.
                loadCategories();
            }

            @Override
            public void onFailure(Call<StartupData> call, Throwable throwable) {
                // A network failure also goes on to the categories, and settings stored on an
                // earlier run stay in place.
                loadCategories();
            }
        });
    }

    private void loadCategories() {
        Call<List<Category>> call = ApiClient.getClient().create(ApiService.class).getCategories();
        call.enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                ApiClient.handleResponse(MainActivity.this, response);
                if (response.isSuccessful()) {
                    // The list is filled only on success, and each row shows Category.toString,
                    // which is the title.
                    categoriesList.setAdapter(new ArrayAdapter<>(MainActivity.this,
                            android.R.layout.simple_list_item_1, response.body()));
                }
            }

            // A failed category request leaves the list empty and shows no message.
            @Override
            public void onFailure(Call<List<Category>> call, Throwable throwable) {
            }
        });
    }
}
