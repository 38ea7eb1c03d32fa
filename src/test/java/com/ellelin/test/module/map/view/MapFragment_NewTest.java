/*
 * Drives the map tab, its screenshot share and the full-map screen under Robolectric with native
 * graphics, then checks the map view model's counts and operator filter and the display formatters
 * directly. Each test starts from a cleared database holding the three result rows written in
 * setUp, so the marker counts, positions and summary values asserted below follow from those rows.
 * Tests that open the tab go through openTab(), which hosts the fragment, calls refreshData() and
 * drains the main looper. field() then reads the fragment's private marker list and location by
 * reflection to see what it built.
 */
package com.ellelin.test.module.map.view;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.ellelin.test.R;
import com.ellelin.test.TestSupport;
import com.ellelin.test.base.sqlite.LogDBHelper;
import com.ellelin.test.base.sqlite.TestResultBean;
import com.ellelin.test.module.map.view.util.DisplayFormat;
import com.ellelin.test.util.AppInitializer;
import com.ellelin.test.vo.MapInfoVo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J8 map tab, J9 screenshot share, J10 full map; then the map tab's rules (operator filter, counts,
 * display formats). The stored results are TestResultBean rows, inserted as the test tab does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapFragment_NewTest {

    /**
     * One day in milliseconds, 86,400,000, used to age stored rows by whole days.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read once per test, so each row's time and the date and time strings expected in the info
     * window come from the same instant.
     */
    private final long now = System.currentTimeMillis();
    /**
     * Makes each stored row's position distinct: the first row gets 30/110, the second 31/111, the
     * third 32/112.
     */
    private int stored;
    private FragmentActivity host;
    private MapFragment_New fragment;

    @Before
    public void setUp() {
        // a fresh start: no map view model shared from an earlier test (its filter)
        TestSupport.resetSingletons();
        TestSupport.grantPermissions();
        AppInitializer.init(app);
        // Emptied before the rows go in, so rows from an earlier test cannot raise the counts.
        LogDBHelper.getInstance(app).deleteAll(TestResultBean.class);
        // One row now on 5G/SA, one two days old and one a millisecond old, both on 4G. Two rows
        // fall on today, and there are three provinces and three cities.
        store("中国移动", 5, "5G/SA", now, "北京市", "北京市");
        store("中国联通", 3, "4G", now - 2 * DAY, "上海市", "上海市");
        store("中国电信", 3, "4G", now - 1, "广东省", "广州市");
    }

    @After
    public void tearDown() {
        // The location fix is static, so the J10 test's fix is cleared here and later tests do not
        // see it.
        AMapLocationClient.fix = null;
    }

    /**
     * Writes one result row. Max, average and ping are fixed, so the info window always reads 95.5
     * Mbps, 30.25 Mbps and 23.5 ms.
     */
    private void store(String operator, int networkType, String netType, long time, String province, String city) {
        TestResultBean row = new TestResultBean();
        row.setOperator(operator);
        row.setLat(30 + stored);
        // The counter is incremented only after it sets the longitude, so latitude and longitude
        // share the same offset.
        row.setLon(110 + stored++);
        row.setMax(95.5f);
        row.setAvg(30.25f);
        row.setPingDelay(23.5f);
        row.setNetworkType(networkType);
        row.setNetType(netType);
        row.setTime(time);
        JSONObject content = new JSONObject();
        content.put("province", province);
        content.put("city", city);
        JSONObject report = new JSONObject();
        report.put("type", "upqos");
        // The province and city object is stored as a JSON string inside the report object, not as
        // a nested object.
        report.put("content", content.toString());
        row.setJsonStr(report.toString());
        LogDBHelper.getInstance(app).insert(row);
    }

    /** The map tab in a plain activity, selected as MainActivity selects it (refreshData). */
    private void openTab() {
        // The fragment comes back attached to an activity, which is kept so that activities
        // started from the tab can be read from its shadow.
        fragment = TestSupport.host(new MapFragment_New());
        host = fragment.getActivity();
        // The tab loads its data when selected, and the idle afterwards lets posted updates reach
        // the views before any assertion.
        fragment.refreshData();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper now. Without it, posted results and view
        // updates would not have happened yet when the test checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    /**
     * Collects the text of each child from index from onward. The parent must be a LinearLayout
     * and each such child a TextView, or the cast throws.
     */
    private static List<String> texts(View parent, int from) {
        List<String> texts = new ArrayList<>();
        LinearLayout group = (LinearLayout) parent;
        for (int i = from; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    //---------------------------------------- J8

    @Test
    public void storedResultsBecomeMarkersFilteredAndShownInInfoWindow() throws Exception {
        openTab();
        List<Marker> markers = field(fragment, "markers");
        // One marker per stored row, and the first marker sits at the first row's 30/110.
        assertEquals(3, markers.size());
        LatLng first = markers.get(0).getPosition();
        assertEquals(Arrays.asList(30.0, 110.0), Arrays.asList(first.latitude, first.longitude));
        // latest network, all tests, provinces, today's tests, cities
        assertEquals(Arrays.asList("5G/SA", "3 次", "3 个", "2 次", "3 个"), texts(fragment.getView().findViewById(R.id.ll_map_info), 1));

        Marker marker = markers.get(0);
        // Clicking a marker shows its info window, whose texts are the operator, the date, the
        // time, the net type, the max and average speeds and the ping delay.
        fragment.onMarkerClick(marker);
        assertTrue(marker.isInfoWindowShown());
        assertEquals(Arrays.asList("中国移动", DisplayFormat.formatTime(now, "yyyyMMdd"), DisplayFormat.formatTime(now, "HH:mm:ss"),
                "5G/SA", "95.5 Mbps", "30.25 Mbps", "23.5 ms"), texts(fragment.getInfoWindow(marker), 0));

        fragment.getView().findViewById(R.id.iv_filter).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The list position 2 picks the same operator as filter 2 in countsAndOperatorFilter, so
        // only the single 中国联通 row stays.
        items.performItemClick(null, 2, 2);
        idle();
        // Read again after filtering, since the fragment can hold a new list object.
        markers = field(fragment, "markers");
        assertEquals(1, markers.size());
        assertEquals("中国联通", ((MapInfoVo) markers.get(0).getObject()).testoperator);
    }

    //---------------------------------------- J9

    @Test
    public void screenshotReachesShareDialogAndWeChat() {
        openTab();
        // The share button starts the screenshot activity. Robolectric does not launch it, so it
        // is built here from the captured intent, whose path extra names the image file.
        fragment.getView().findViewById(R.id.iv_share).performClick();
        Intent shot = shadowOf(host).getNextStartedActivity();
        Robolectric.buildActivity(ScreenShotActivity.class, shot).setup();
        idle();
        File file = new File(shot.getStringExtra("path"));
        assertTrue(file.isFile());

        Dialog dialog = ShadowDialog.getLatestDialog();
        Bitmap shown = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_share)).getDrawable()).getBitmap();
        View screen = host.getWindow().getDecorView();
        // The image in the share dialog has the host window's full size.
        assertEquals(Arrays.asList(screen.getWidth(), screen.getHeight()), Arrays.asList(shown.getWidth(), shown.getHeight()));

        dialog.findViewById(R.id.btn_friend).performClick();
        // The request is read from the static last request that the WeChat factory keeps.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(0, req.scene);
        byte[] png = req.message.mediaObject.imageData;
        // The image data is encoded bytes that decode back to a bitmap of the shown width.
        assertEquals(shown.getWidth(), BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith(".wxapi.WXEntryActivity"));
        // After the send the screenshot file is deleted and the dialog is closed.
        assertFalse(file.exists());
        assertFalse(dialog.isShowing());
    }

    //---------------------------------------- J10

    @Test
    public void changeButtonOpensFullMapWithResultsAndOwnLocation() throws Exception {
        // Per the assertions below, the first field is the longitude and the second is the
        // latitude of the location the full map receives.
        AMapLocationClient.fix = "116.397,39.909,北京市,北京市,010,110101,北京市东城区东长安街";
        openTab();
        fragment.getView().findViewById(R.id.iv_change).performClick();
        Intent full = shadowOf(host).getNextStartedActivity();
        MapActivity_New activity = Robolectric.buildActivity(MapActivity_New.class, full).setup().get();
        MapFragment map = (MapFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        List<Marker> markers = field(map, "markers");
        // The full map's markers arrive after work off the main thread, so this waits up to about
        // 2 s, sleeping and draining the looper until all three are there.
        for (int i = 0; i < 100 && markers.size() < 3; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(3, markers.size());
        // operator, down, up, ping delay, jitter, loss
        assertEquals(Arrays.asList("中国联通", "95.5", "30.25", "23.5", "0", "0"), texts(map.getInfoWindow(markers.get(1)), 0));
        LatLng me = field(map, "lastLocation");
        assertEquals(Arrays.asList(39.909, 116.397), Arrays.asList(me.latitude, me.longitude));
    }

    @Test
    public void fullMapViewRecreatedWorksOnItsNewMap() {
        MapActivity_New activity = Robolectric.buildActivity(MapActivity_New.class).setup().get();
        MapFragment map = (MapFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Detaching and attaching rebuilds the fragment's view. The assertion then checks that
        // aMap points at the new MapView's map, not the one from before.
        activity.getSupportFragmentManager().beginTransaction().detach(map).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(map).commitNow();
        assertSame(((MapView) map.getView().findViewById(R.id.map)).getMap(), map.aMap);
    }

    //---------------------------------------- rules

    @Test
    public void countsAndOperatorFilter() {
        // Adds two three-day-old rows: one with the unknown operator "-" and empty province and
        // city, and one more 中国电信 row in a new city.
        store("-", 0, "-", now - 3 * DAY, "", "");
        store("中国电信", 5, "5G/SA", now - 3 * DAY, "广东省", "深圳市");
        MapVm vm = MapVm.createInstance(app, null);
        vm.fetchMapData("");
        // Five rows in total and two from today. There are 3 provinces and 4 cities because the
        // empty names are not counted, and 5G/SA is the net type of the newest row.
        assertEquals(Arrays.asList("5", "2", "3", "4", "5G/SA"), Arrays.asList(vm.totalCount.getValue(), vm.todayCount.getValue(),
                vm.provinceCount.getValue(), vm.cityCount.getValue(), vm.signalInfo.getValue()));
        int[] kept = new int[4];
        for (int filter = 0; filter < 4; filter++) {
            vm.setOperatorFilter(filter);
            // Each filter replaces the list at once, so its size is read right after the setter.
            kept[filter] = vm.mapInfoList.getValue().size();
        }
        // all (with the unknown operator), 移动, 联通, 电信
        assertEquals("[5, 1, 1, 2]", Arrays.toString(kept));
    }

    @Test
    public void displayFormats() {
        // 52,340,000 becomes "52.34", and zero prints as "0" with no decimals. A null operator
        // shows as "-".
        assertEquals(Arrays.asList("52.34", "0", "-", "中国联通"), Arrays.asList(DisplayFormat.formatMegabytes(52340000),
                DisplayFormat.formatMegabytes(0), DisplayFormat.getOperatorName(null), DisplayFormat.getOperatorName("中国联通")));
        Calendar time = Calendar.getInstance();
        // Built in the local time zone, so the expected string matches the formatter's output when
        // that formatter also uses the local zone.
        time.set(2024, Calendar.MAY, 1, 9, 30, 15);
        assertEquals("20240501 09:30:15", DisplayFormat.formatTime(time.getTimeInMillis(), "yyyyMMdd HH:mm:ss"));
        assertEquals(R.mipmap.ic_mark_other, DisplayFormat.getOperatorIcon("-"));
        // The unknown operator gets its own icon, and two known operators get different icons.
        assertNotEquals(DisplayFormat.getOperatorIcon("中国移动"), DisplayFormat.getOperatorIcon("中国电信"));
    }
}
