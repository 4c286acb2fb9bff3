/*
 * Base class for app tests run under Robolectric. Before each test it starts a StubServer built
 * from the data file and sets api.base.url to it, so ApiClient rebuilds its client; after each
 * test it stops the server. settle waits for requests and main-looper callbacks to finish, and
 * login stores the preference keys the screens read.
 */
package com.talnefen.attitudevideostatus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talnefen.attitudevideostatus.api.ApiClient;
import com.talnefen.attitudevideostatus.prefs.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import server.StubServer;

/** Each test runs the app against a fresh stand-in server made from stubs/server/data.json. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;
    protected AppPreferences prefs;

    @Before
    public void startServer() throws Exception {
        // Each test gets a new server, so no state carries over between tests.
        server = new StubServer("stubs/server/data.json");
        System.setProperty("api.base.url", server.url());
        // The preferences use the Robolectric application, the same context the screens pass to
        // AppPreferences.
        prefs = new AppPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until every request is answered and its callback has run. */
    public static void settle() throws InterruptedException {
        // callFactory is the OkHttpClient that Retrofit builds by default, and its dispatcher
        // counts calls still in flight.
        Dispatcher dispatcher = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // This allows at most 500 rounds of 10 ms, about 5 seconds, and then returns quietly even
        // if calls are still running.
        for (int i = 0; i < 500; i++) {
            // idle runs the callbacks that ApiClient's executor posted to the main looper.
            looper.idle();
            if (dispatcher.runningCallsCount() == 0 && looper.isIdle()) {
                return;
            }
            Thread.sleep(10);
        }
    }

    /** Calls the listener that a pull on the layout calls. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // Reflection reads the private field mListener, so the test depends on that field's name
        // in the library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    protected void login(String id, String key) {
        // The screens compare LOGGED with "TRUE" using a case-sensitive equals, so the exact value
        // matters.
        prefs.putString("LOGGED", "TRUE");
        prefs.putString("ID_USER", id);
        prefs.putString("TOKEN_USER", key);
    }
}
