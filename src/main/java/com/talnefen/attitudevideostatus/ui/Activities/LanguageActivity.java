/*
 * Shows the server's languages in a list and stores the tapped one's id as LANGUAGE_DEFAULT, then
 * moves on to the main screen. The click listener is set before the request starts. The list stays
 * empty until a successful response sets an ArrayAdapter over the returned Language objects, each
 * shown by its toString. A network failure or an error status leaves the list empty, and an error
 * status also shows handleResponse's message.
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
import com.talnefen.attitudevideostatus.model.Language;
import com.talnefen.attitudevideostatus.prefs.AppPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Lists the server's languages; the one tapped becomes LANGUAGE_DEFAULT for the feeds. */
public class LanguageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.choose_language));
        this.setSupportActionBar(toolbar);

        final ListView languagesList = (ListView) findViewById(R.id.list_view);
        languagesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds the Language objects themselves, so the tapped item casts
                // straight back to one.
                Language language = (Language) parent.getItemAtPosition(position);
                // The id is stored as a string because AppPreferences keeps only strings;
                // MainActivity later sends it with getFirstData.
                new AppPreferences(getApplicationContext()).putString("LANGUAGE_DEFAULT", String.valueOf(language.getId()));
                startActivity(new Intent(LanguageActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
                // finish takes this screen off the back stack, so pressing back on the main screen
                // does not return here.
                finish();
            }
        });

        Call<List<Language>> call = ApiClient.getClient().create(ApiService.class).getLanguages();
        call.enqueue(new Callback<List<Language>>() {
            @Override
            public void onResponse(Call<List<Language>> call, Response<List<Language>> response) {
                // handleResponse only shows a message for an error status; the list below is
                // filled only on success.
                ApiClient.handleResponse(LanguageActivity.this, response);
                if (response.isSuccessful()) {
                    languagesList.setAdapter(new ArrayAdapter<>(LanguageActivity.this,
                            android.R.layout.simple_list_item_1, response.body()));
                }
            }

            // A network failure is not reported; the list just stays empty.
            @Override
            public void onFailure(Call<List<Language>> call, Throwable throwable) {
            }
        });
    }
}
