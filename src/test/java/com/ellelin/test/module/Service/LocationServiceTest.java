/*
 * Checks that LocationService turns one position fix into PhoneModel fields and a message 19,
 * using a preset fix string on the location client and one recording handler wired as both the
 * test and check handle. locate resets the singletons, starts the service, then drains the main
 * looper so every queued message has reached messages before any assertion runs. tearDown clears
 * the fix and both handles so no later test inherits them.
 */
package com.ellelin.test.module.Service;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.ellelin.test.TestSupport;
import com.ellelin.test.module.test.model.HotInfo;
import com.ellelin.test.module.test.model.PhoneModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J20: one position fix lands in PhoneModel and goes out as message 19, then the service stops.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    /**
     * Each entry is "what obj" of one message. Both handles write here, so one published fix
     * appears twice.
     */
    private final List<String> messages = new ArrayList<>();

    private LocationService locate(String fix) {
        TestSupport.resetSingletons();
        AMapLocationClient.fix = fix;
        // The same handler goes to both HotInfo handles, which is why the first test expects two
        // identical entries.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what + " " + msg.obj));
        HotInfo.getInstance().setmTestHandle(handler);
        HotInfo.getInstance().setmCheckHandle(handler);
        // startCommand(0, 1) delivers a single start request with start id 1, so the service has
        // something to stop itself against.
        LocationService service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1).get();
        // The service answers on the main looper; without this idle, messages would still be
        // empty.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @After
    public void tearDown() {
        AMapLocationClient.fix = null;
        HotInfo.getInstance().setmTestHandle(null);
        HotInfo.getInstance().setmCheckHandle(null);
    }

    @Test
    public void fixGoesToPhoneModelAndMessage19() {
        LocationService service = locate("116.397,39.909,北京市,北京市,010,110101,北京市东城区东长安街");

        PhoneModel phone = PhoneModel.getInstance();
        assertEquals(116.397, phone.getLONtest(), 1e-9);
        assertEquals(39.909, phone.getLATtest(), 1e-9);
        assertEquals(Arrays.asList("北京市", "北京市", "110101"), Arrays.asList(phone.getProvince(), phone.getCity(), phone.getCityCode()));
        String location = "116.397::39.909::北京市东城区东长安街";
        // Longitude, latitude and the last field of the fix, joined by "::": one copy per handle.
        assertEquals(Arrays.asList("19 " + location, "19 " + location), messages);
        assertEquals(location, LocationService.lastLocation);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void noFixPublishesNothingAndKeepsRunning() {
        LocationService service = locate(null);

        assertTrue(messages.isEmpty());
        // With no fix nothing is written, so longitude stays 0.
        assertEquals(0, PhoneModel.getInstance().getLONtest(), 0);
        assertFalse(shadowOf(service).isStoppedBySelf());
    }
}
