/*
 * Checks the history tab over real LogDBHelper tables: two saved results, listed through the
 * ListView's adapter. Deleting goes through list message 1, whose confirmation dialog deletes
 * every row only on the positive button. The list rereads the database only on refreshList or
 * after a delete, so rows saved later stay hidden until then. A separate test runs each read
 * method once and checks that every cursor was closed.
 */
package com.ellelin.test.module.list.view;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellelin.test.R;
import com.ellelin.test.TestSupport;
import com.ellelin.test.base.sqlite.LogDBHelper;
import com.ellelin.test.base.sqlite.TestResultBean;
import com.ellelin.test.module.test.model.TimeModel;
import com.ellelin.test.util.AppInitializer;
import com.ellelin.test.util.MessageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J14: the history tab lists the saved results; its delete button (list message 1) asks, then
 * deletes them all.
 */
@RunWith(RobolectricTestRunner.class)
public class ListFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ListFragment fragment;
    private ListView list;

    @Before
    public void setUp() {
        // Fresh singletons, so LogDBHelper opens a new database for each test.
        TestSupport.resetSingletons();
        TestSupport.grantPermissions();
        AppInitializer.init(app);
        save(at(10), "中国移动", "5G", 95f, 3.456f, 23f);
        save(at(11), "中国联通", "4G", 12.5f, 0f, 41.5f);
        // host attaches the fragment, so its view and list exist before any row is read.
        fragment = TestSupport.host(new ListFragment());
        list = fragment.getView().findViewById(R.id.lv_result);
    }

    @Test
    public void listsResultsAndDeletesAllAfterAsking() {
        assertEquals(2, list.getAdapter().getCount());
        // Down 95f prints as "95" and up 3.456f as "3.46": at most two decimals, with trailing
        // zeros dropped.
        assertEquals("2024-05-01 10:30:00 中国移动 5G 下载 95 Mbps 上传 3.46 Mbps 时延 23 ms", row(0));
        assertEquals("2024-05-01 11:30:00 中国联通 4G 下载 12.5 Mbps 上传 0 Mbps 时延 41.5 ms", row(1));

        MessageUtil.sendListMessage(1, null);           // the title's delete button on tab 3
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button deletes nothing. The refresh rereads the database to prove both rows
        // remain.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        fragment.refreshList();
        assertEquals(2, list.getAdapter().getCount());

        MessageUtil.sendListMessage(1, null);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete's list update runs on the main looper, so it is drained before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, LogDBHelper.getInstance(app).getList(TestResultBean.class).size());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void refreshShowsResultsSavedSince() {
        save(at(12), "中国电信", "5G", 300.2f, 80f, 9f);
        // Saving alone does not update the adapter.
        assertEquals(2, list.getAdapter().getCount());
        fragment.refreshList();                          // on selecting tab 3
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("2024-05-01 12:30:00 中国电信 5G 下载 300.2 Mbps 上传 80 Mbps 时延 9 ms", row(2));
    }

    @Test
    public void readsCloseTheirCursors() {
        // Clears earlier guard errors so only the reads below are counted.
        ShadowCloseGuard.reset();
        LogDBHelper db = LogDBHelper.getInstance(app);
        String[] stats = {"MAX(Max)", "MIN(Max)", "AVG(Max)"};
        db.getList(TestResultBean.class);
        db.getList(TestResultBean.class, new String[]{"0"});
        db.getBean(TestResultBean.class, new String[]{"0"}, stats);
        db.getBeanAll(TestResultBean.class, stats);
        db.getValue(TimeModel.class, new String[]{"2024-05-01"}, new String[]{"SUM(totalTime)"});
        db.getValueTime(TimeModel.class, new String[]{"0"}, new String[]{"SUM(totalTime)"});
        // The message lists any unclosed cursors if the check fails.
        assertEquals(ShadowCloseGuard.getErrors().toString(), 0, ShadowCloseGuard.getErrors().size());
    }

    //----------------------------------------

    private void save(long time, String operator, String netType, float down, float up, float ping) {
        TestResultBean bean = new TestResultBean();
        bean.setTime(time);
        bean.setOperator(operator);
        bean.setNetType(netType);
        // Max is shown as download, Avg as upload and PingDelay as latency.
        bean.setMax(down);
        bean.setAvg(up);
        bean.setPingDelay(ping);
        LogDBHelper.getInstance(app).insert(bean);
    }

    private static long at(int hour) {
        // Calendar months are zero-based, hence the constant. The time is local, so each row shows
        // hour:30.
        return new GregorianCalendar(2024, Calendar.MAY, 1, hour, 30).getTimeInMillis();
    }

    private String row(int position) {
        // Builds a fresh row view for the position, with no recycled view.
        View view = list.getAdapter().getView(position, null, list);
        StringBuilder text = new StringBuilder();
        for (int id : new int[]{R.id.tv_time, R.id.tv_operator, R.id.tv_network, R.id.tv_down, R.id.tv_up, R.id.tv_ping}) {
            // Joins the six texts with single spaces, in screen order.
            text.append(text.length() == 0 ? "" : " ").append(((TextView) view.findViewById(id)).getText());
        }
        return text.toString();
    }
}
