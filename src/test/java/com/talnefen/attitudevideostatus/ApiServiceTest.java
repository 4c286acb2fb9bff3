/*
 * Checks, against a MockWebServer, how ApiService turns calls into HTTP requests and how a
 * category list is parsed. Six responses are queued in call order: three "[]" and two "{}" for
 * calls whose replies the test ignores, then one category array for getCategories. Setting
 * api.base.url to the server before getClient makes ApiClient build a client for it. Each
 * takeRequest returns the next request in the order sent, so calls and assertions must stay
 * paired.
 */
package com.talnefen.attitudevideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnefen.attitudevideostatus.api.ApiClient;
import com.talnefen.attitudevideostatus.api.ApiService;
import com.talnefen.attitudevideostatus.model.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    /**
     * The expected request paths all end with this suffix.
     */
    private static final String KEYS = "/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/";

    @Test
    public void requestsGoOutAsApiServiceDescribesThem() throws Exception {
        MockWebServer server = new MockWebServer();
        // The queue order must match the call order below, so each body matches the JSON shape
        // that call expects.
        for (String body : new String[]{"[]", "[]", "[]", "{}", "{}"}) {
            server.enqueue(new MockResponse().setBody(body));
        }
        server.enqueue(new MockResponse().setBody("[{\"id\":3,\"title\":\"Sad\",\"image\":\"sad.png\"}]"));
        server.start();
        // getClient rebuilds its Retrofit instance whenever this property differs from the current
        // base URL.
        System.setProperty("api.base.url", server.url("/").toString());
        ApiService api = ApiClient.getClient().create(ApiService.class);

        api.getUserStatuses("views", "1", 7, 2).execute();
        assertEquals("/status/by/user/2/views/1/7" + KEYS, server.takeRequest().getPath());
        api.getAllStatuses(0, "created/desc", "1").execute();
        // "created/desc" is sent as a single path segment, so its slash is encoded as %2F.
        assertEquals("/status/all/0/created%2Fdesc/1" + KEYS, server.takeRequest().getPath());
        api.searchStatuses("created", "1", 0, "a b").execute();
        // The space in the query "a b" is encoded as %20 in the path.
        assertEquals("/status/by/query/created/1/0/a%20b" + KEYS, server.takeRequest().getPath());

        api.uploadQuote("4", "key", "hi", "#000000", 3, "1", "2").execute();
        RecordedRequest quote = server.takeRequest();
        assertTrue(quote.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        // Finding "&font=3&" shows that the font value 3 is sent as a form field with other fields
        // on both sides.
        assertTrue(quote.getBody().readUtf8().contains("&font=3&"));

        api.uploadVideo(MultipartBody.Part.createFormData("video", "v.mp4", RequestBody.create(null, "V")),
                MultipartBody.Part.createFormData("image", "i.png", RequestBody.create(null, "I")),
                "video", "4", "key", "title", "", "1", "2").execute();
        RecordedRequest video = server.takeRequest();
        String body = video.getBody().readUtf8();
        assertTrue(video.getHeader("Content-Type").startsWith("multipart/form-data"));
        // The part named "video" must appear in the body before the part named "image".
        assertTrue(body.indexOf("name=\"video\"") >= 0 && body.indexOf("name=\"video\"") < body.indexOf("name=\"image\""));

        // Gson fills the private fields by name, which gives id 3, title "Sad" and image
        // "sad.png".
        List<Category> categories = api.getCategories().execute().body();
        assertEquals(3, categories.get(0).getId());
        assertEquals("Sad", categories.get(0).getTitle());
        assertEquals("sad.png", categories.get(0).getImage());
        server.shutdown();
    }
}
