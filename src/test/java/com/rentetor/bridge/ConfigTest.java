/*
 * Runs the game's start-up config fetch against a MockWebServer on a fixed local port and checks
 * what follows: whether the update screen opens, whether isupdata is set, and whether login
 * reaches the channel. Each config test queues one response, starts the game with consent already
 * given and waits for the config to be stored. Two more tests drive the update screen's download
 * and install and the OkHttpUtil request helpers.
 */
package com.rentetor.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.bellanex.util.http.OkHttpUtil;
import com.bellanex.util.listener.HandleResultListener;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The config server is served on the address that assets/cnftpversion.json names. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest extends GameTestBase {

    /**
     * JUnit builds a new instance for each test, so every test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        // The port must match the one in the config address and the update URL below; the server
        // is shut down after each test so the next can bind it again.
        server.start(InetAddress.getByName("127.0.0.1"), 18089);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, draining the main looper each time
        // so posted callbacks can run; the last check fails the test if the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private Intent startWithConfig(String versions, boolean blockLogin) throws Exception {
        // versions is spliced in as raw JSON array text, such as ["0.9"], and blockLogin becomes
        // the islogin flag of this game's channel entry.
        server.enqueue(new MockResponse().setBody("{\"folder\": \"asset_release\", \"issdkcheckupdate\": true,\n"
                + "\"Collection_channels\": [{\"channel\": \"yueyou\", \"islogin\": " + blockLogin + "}],\n"
                + "\"androidupdate\": [{\"channel\": \"yueyou\", \"url\": \"http://127.0.0.1:18089/uniu/update.apk\", \"version\": " + versions + "}]}"));
        BridgeActivity game = startAgreed().get();
        assertEquals("/uniu/cnftpversion_config.json", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        waitFor(() -> !SDKManager.assetspackages.isEmpty());
        // After the config is stored, the pause and the drain let any screen it starts be launched
        // before the next started activity is read, which is null when none was.
        Thread.sleep(300);
        idle();
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void listedVersionGoesOn() throws Exception {
        // The game's version is in this list but not in ["0.9"] alone, so no screen starts and
        // login reaches the channel once.
        assertNull(startWithConfig("[\"0.9\", \"1.0.0\"]", false));
        assertFalse(SDKManager.isupdata);
        SDKManager.login("0");
        assertEquals(1, records("RhSDK_login").size());
    }

    @Test
    public void unlistedVersionForcesUpdate() throws Exception {
        Intent update = startWithConfig("[\"0.9\"]", false);
        assertEquals(UpGradeActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18089/uniu/update.apk", update.getStringExtra("UpdataUrl"));
        assertEquals("yueyou", update.getStringExtra("ChannelName"));
        assertEquals(Arrays.asList("0.9"), update.getStringArrayListExtra("ChannelVersion"));
        assertTrue(SDKManager.isupdata);
        SDKManager.login("0");
        assertTrue(records("RhSDK_login").isEmpty());
    }

    @Test
    public void maintenanceEntryIsKeptForLogin() throws Exception {
        // The version passes, but islogin true on the game's channel keeps login from reaching the
        // channel.
        startWithConfig("[\"1.0.0\"]", true);
        SDKManager.login("0");
        assertTrue(records("RhSDK_login").isEmpty());
    }

    @Test
    public void failedFetchLeavesTheGameGoing() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        // Setting isupdata first shows that a failed fetch clears it, while assetspackages stays
        // empty.
        SDKManager.isupdata = true;
        startAgreed();
        waitFor(() -> !SDKManager.isupdata);
        assertEquals("", SDKManager.assetspackages);
    }

    @Test
    public void updateScreenDownloadsAndInstalls() throws Exception {
        server.enqueue(new MockResponse().setBody("package bytes"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpGradeActivity.class)
                .putExtra("UpdataUrl", server.url("/uniu/update.apk").toString())
                .putExtra("ChannelName", "yueyou")
                .putExtra("ChannelVersion", new ArrayList<>(Arrays.asList("0.9")));
        UpGradeActivity screen = Robolectric.buildActivity(UpGradeActivity.class, intent).setup().get();
        Button yes = screen.findViewById(R.id.unium_upload_btn_yes);
        // The first click downloads; the button's text switching to the install label marks the
        // end.
        yes.performClick();
        waitFor(() -> yes.getText().toString().equals(screen.getString(R.string.uniu_go_install)));
        File apk = new File(screen.getFilesDir(), "update.apk");
        assertEquals("package bytes".length(), apk.length());
        assertEquals("100%", ((android.widget.TextView) screen.findViewById(R.id.text_progress)).getText().toString());
        // The second click hands the saved file to the installer as a content URI from the app's
        // file provider.
        yes.performClick();
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.rentetor.bridge.fileprovider", install.getData().getAuthority());

        expectExit(() -> screen.findViewById(R.id.unium_upload_btn_cancle).performClick());
    }

    /** Records what one OkHttpUtil call gives its listener. */
    private static class Recorder implements HandleResultListener {
        /**
         * A blocking queue lets the test wait for callbacks that may come from another thread;
         * next gives null after five seconds with nothing.
         */
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();

        public void onStart() {
            events.add("start");
        }

        public void onSuccess(String data) {
            events.add("success " + data);
        }

        public void onFailure(int statusCode, Object errorMsg) {
            events.add("failure " + statusCode);
        }

        public void onFinish() {
            events.add("finish");
        }

        String next() throws InterruptedException {
            return events.poll(5, TimeUnit.SECONDS);
        }
    }

    @Test
    public void httpHelper() throws Exception {
        OkHttpUtil http = OkHttpUtil.getInstance();
        String url = server.url("/api").toString();
        // Insertion order fixes the query order, and the & and = in c must come out
        // percent-encoded as %26 and %3D.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "");
        params.put("c", "x&y=z");

        Recorder get = new Recorder();
        server.enqueue(new MockResponse().setBody("ok"));
        http.doGet(null, url, params, get);
        assertEquals("/api?a=1&b=&c=x%26y%3Dz", server.takeRequest().getPath());
        assertEquals(Arrays.asList("start", "success ok", "finish"), Arrays.asList(get.next(), get.next(), get.next()));

        Recorder json = new Recorder();
        server.enqueue(new MockResponse().setResponseCode(404));
        // A JSONObject is posted as a JSON body; the 404 reaches the listener as a failure between
        // start and finish.
        http.doPost(null, url, new JSONObject().put("k", "v"), json);
        RecordedRequest request = server.takeRequest();
        assertEquals("{\"k\":\"v\"}", request.getBody().readUtf8());
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        assertEquals(Arrays.asList("start", "failure 404", "finish"), Arrays.asList(json.next(), json.next(), json.next()));

        Map<String, Object> form = new LinkedHashMap<>();
        form.put("a", 1);
        // A null form value is sent as an empty one.
        form.put("b", null);
        server.enqueue(new MockResponse());
        http.doPost(null, url, form, new Recorder());
        assertEquals("a=1&b=", server.takeRequest().getBody().readUtf8());
        server.enqueue(new MockResponse());
        http.doPostTwo(null, url, params, new Recorder());
        assertEquals("a=1&b=&c=x%26y%3Dz", server.takeRequest().getBody().readUtf8());

        Recorder empty = new Recorder();
        http.doGet(null, "", null, empty);
        // An empty URL fails with code 100000 before doGet returns, since poll does not wait, and
        // without start or finish.
        assertEquals("failure 100000", empty.events.poll());
        assertTrue(empty.events.isEmpty());
    }
}
