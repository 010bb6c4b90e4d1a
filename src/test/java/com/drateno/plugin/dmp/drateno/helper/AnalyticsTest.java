/*
 * Tests the analytics queue of Yodo1AnalyticsManage. Records are kept in the local database, read
 * here through Yodo1UtilDao, and uploaded to the local server's /log/ endpoint; a failed upload
 * leaves them queued. Each test first resets the statics a fresh process starts with and publishes
 * the analytics switch. startAnalytics then boots the game, reports Wi-Fi, waits for the online
 * config and calls initSDK, which queues a launch record and uploads it. Uploads answer off the
 * test thread, so checks go through waitFor. The @After here pauses and destroys analytics before
 * the base class clears the singletons.
 */
package com.drateno.plugin.dmp.drateno.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.plugin.dmp.drateno.constants.AnalyticsInfo;
import com.drateno.plugin.dmp.drateno.db.Yodo1UtilDao;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.steppypants.GameTestBase;
import com.drateno.steppypants.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The analytics queue and its upload, as the game drives Yodo1AnalyticsManage after the
 * start.
 */
public class AnalyticsTest extends GameTestBase {
    /**
     * The app key under which the switch is published in the server's online config.
     */
    private static final String APP_KEY = "dce20dbf2da1a970";

    /**
     * Set only by startAnalytics, so endAnalytics skips a test that never started analytics.
     */
    private Yodo1AnalyticsManage analytics;

    @Before
    public void newProcess() throws Exception {
        // the queue helper and the last upload time are statics a new process starts without
        setStatic(Yodo1AnalyticsManage.class, "helper", new Yodo1AnalyticsForDrateno());
        // A zero uptime counts as no recent upload; eventIsStoredAndGoesOutWithTheNextUpload
        // zeroes it again to let the next timer run upload.
        setStatic(Yodo1AnalyticsForDrateno.class, "uptime", 0L);
        setStatic(Yodo1AnalyticsForDrateno.class, "launchtime", 0L);
        // Switch on by default; switchOffStoresNothing republishes it off before starting.
        server.analytics.clear();
        server.config.publish(APP_KEY, "Yodo1AnalyticSwitch", "on");
    }

    /**
     * Works only for static fields, since the target object passed to set is null.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The game starts, the online config arrives, then the game starts its analytics. */
    private void startAnalytics() {
        startGame();
        // the device is on Wi-Fi (Robolectric's default network has no type name)
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Set by reflection because newInstance takes no type-name argument.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        // initSDK comes only after the config has data, so the switch it reads is the one
        // published above.
        waitFor("online config", () -> Yodo1OnlineConfig.getInstance().hasData());
        analytics = Yodo1AnalyticsManage.getInstance();
        analytics.initSDK(activity, activity.getString(R.string.app_id));
    }

    /** The game leaves: its activity pauses and ends. */
    @After
    public void endAnalytics() {
        // Pause then destroy, the order in which an activity ends.
        if (analytics != null) {
            analytics.onPause(activity);
            analytics.onDestroy(activity);
        }
    }

    /**
     * A new DAO per call, closed in finally, so each call reads the current rows and holds no
     * connection between waits.
     */
    private List<AnalyticsInfo> queue() {
        Yodo1UtilDao dao = new Yodo1UtilDao(activity);
        try {
            return dao.queryAllAnalyticsInfo();
        } finally {
            dao.getClose();
        }
    }

    /**
     * The first uploaded record holding the given key, such as "launch" or "event", unwrapped;
     * null until one arrives.
     */
    private JSONObject uploaded(String type) {
        return server.analytics.records().stream().filter(r -> r.has(type))
                .map(r -> r.optJSONObject(type)).findFirst().orElse(null);
    }

    @Test
    public void launchIsUploadedAndClearsTheQueue() throws JSONException {
        startAnalytics();
        waitFor("launch upload", () -> uploaded("launch") != null);
        JSONObject launch = uploaded("launch");
        assertEquals(Yodo1AnalyticsManage.sessionid, launch.getString("sessionid"));
        assertEquals("BDOFF", launch.getString("channel"));
        assertNotEquals("0", launch.getString("timestamp"));
        assertEquals("com.drateno.steppypants", launch.getString("bundle_id"));
        // no earlier session on a first start
        assertEquals("{\"sessionid\":\"\",\"duration\":\"0\"}", launch.getJSONObject("terminal").toString());
        // The queue empties only after the launch upload has succeeded.
        waitFor("queue cleared", () -> queue().isEmpty());

        // the game's resume goes on with the launch's session
        String session = Yodo1AnalyticsManage.sessionid;
        // A resume right after launch keeps the session id and queues nothing.
        analytics.onResume(activity);
        assertEquals(session, Yodo1AnalyticsManage.sessionid);
        assertTrue(queue().isEmpty());
    }

    @Test
    public void eventStoredDuringAnUploadStaysQueuedAndItsThreadEnds() throws Exception {
        startAnalytics();
        // the launch upload's answer waits on the main looper while the event is stored
        analytics.onEvent("stage_clear", new HashMap<>());
        // Polls with real-time sleeps without idling the looper, so the launch upload's answer
        // cannot be handled until the event is written. The loop ends at two records or after ten
        // seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (queue().size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Idling now handles the upload's answer: the launch record goes, and the event stored
        // meanwhile stays.
        waitFor("launch upload", () -> uploaded("launch") != null && queue().size() < 2);
        assertEquals(1, queue().size());
        assertEquals("stage_clear", queue().get(0).getEventid());
        // Waits until no thread's stack has a frame of a nested or anonymous class of
        // Yodo1AnalyticsManage, whose names start with its own name and $.
        waitFor("the event thread to end", () -> Thread.getAllStackTraces().values().stream().noneMatch(stack ->
                Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith(Yodo1AnalyticsManage.class.getName() + "$"))));
    }

    @Test
    public void failedUploadKeepsTheQueue() {
        // The failure is turned off in finally, so a timeout in waitFor still restores the
        // endpoint.
        server.setFailing("/log/", true);
        try {
            startAnalytics();
            // Waits for the SDK log line with this text, then checks that the launch record is
            // still queued and nothing reached the server.
            waitFor("upload answer", () -> logged("上报结果"));
        } finally {
            server.setFailing("/log/", false);
        }
        assertEquals(1, queue().size());
        assertEquals("launch", queue().get(0).getEvent_type());
        assertTrue(server.analytics.records().isEmpty());
    }

    @Test
    public void eventIsStoredAndGoesOutWithTheNextUpload() throws Exception {
        startAnalytics();
        waitFor("launch upload", () -> uploaded("launch") != null && queue().isEmpty());
        analytics.onResume(activity);
        HashMap<String, Object> data = new HashMap<>();
        data.put("stage", 3);
        // The null entry is left out of the uploaded event_data, which holds only stage.
        data.put("skipped", null);
        analytics.onEvent("stage_clear", data);
        waitFor("event stored", () -> queue().stream().anyMatch(info -> "stage_clear".equals(info.getEventid())));
        // The event is stored but not yet uploaded.
        assertTrue(server.analytics.records().stream().noneMatch(r -> r.has("event")));

        // five minutes since the last upload; the upload timer runs 5 s after onResume
        setStatic(Yodo1AnalyticsForDrateno.class, "uptime", 0L);
        // With uptime back at 0, the last upload looks long past, so the timer's next run uploads
        // the event.
        waitFor("next upload", () -> uploaded("event") != null);
        JSONObject event = uploaded("event");
        assertEquals("stage_clear", event.getString("eventid"));
        assertEquals("{\"stage\":3}", event.getJSONObject("event_data").toString());
        assertEquals(Yodo1AnalyticsManage.sessionid, event.getString("sessionid"));
        assertEquals("BDOFF", event.getString("channel"));
    }

    @Test
    public void resumeAfterHalfAnHourStartsNewSessionWithLastDuration() throws Exception {
        startAnalytics();
        waitFor("launch upload", () -> queue().isEmpty());
        analytics.onResume(activity);
        String first = Yodo1AnalyticsManage.sessionid;
        // Each resume-to-pause span lasts at least 30 ms. After two spans the stored duration is
        // at least 60, which shows that spans add up within one session.
        Thread.sleep(30);
        analytics.onPause(activity);
        idle();
        analytics.onResume(activity);
        // A resume after a short pause keeps the session.
        assertEquals(first, Yodo1AnalyticsManage.sessionid);
        Thread.sleep(30);
        analytics.onPause(activity);
        idle();
        String duration = Yodo1SharedPreferences.getString(activity, "duration");
        assertTrue(duration, Long.parseLong(duration) >= 60);

        // the player was away 31 minutes
        long left = Long.parseLong(Yodo1SharedPreferences.getString(activity, "terminaltime"));
        // Moving terminaltime back 31 minutes makes the next resume start a new session. It queues
        // a launch record whose terminal holds the previous session id and its duration.
        Yodo1SharedPreferences.put(activity, "terminaltime", String.valueOf(left - 31 * 60 * 1000));
        analytics.onResume(activity);
        assertNotEquals(first, Yodo1AnalyticsManage.sessionid);
        // The newest record in the queue is that launch.
        AnalyticsInfo launch = queue().get(queue().size() - 1);
        assertEquals(Yodo1AnalyticsManage.sessionid, launch.getSessionid());
        assertEquals("{\"sessionid\":\"" + first + "\",\"duration\":\"" + duration + "\"}", launch.getTerminal());
    }

    @Test
    public void switchOffStoresNothing() throws Exception {
        // Published before startAnalytics so the config fetched at start has the switch off.
        // Resume and event then store nothing, and nothing is uploaded.
        server.config.publish(APP_KEY, "Yodo1AnalyticSwitch", "off");
        startAnalytics();
        analytics.onResume(activity);
        analytics.onEvent("stage_clear", new HashMap<>());
        idle();
        // Checks the SDK log line with this text.
        assertTrue(logged("Yodo1数据统计关闭"));
        assertTrue(queue().isEmpty());
        assertTrue(server.analytics.records().isEmpty());
    }
}
