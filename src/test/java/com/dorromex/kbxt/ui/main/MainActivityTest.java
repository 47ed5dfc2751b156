/*
 * Tests MainActivity as the app's shell: the home tab with the seeded teachers, and the token
 * check on the other tabs and the centre button. It also covers pressing back twice to exit, a
 * change_index 0 intent that signs out, the unread IM badge, and notifications opened through
 * JPushReceiver that lead to their screens. Tests use open, or an ActivityController when they
 * must deliver new intents. They check the started intents, which fragments are hidden, and the
 * stored preferences.
 */
package com.dorromex.kbxt.ui.main;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;

import com.alibaba.mobileim.conversation.StandInConversationService;
import com.dorromex.kbxt.AppTest;
import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.center.CenterActivity;
import com.dorromex.kbxt.ui.home.teacherdiscuss.TeacherDiscussActivity;
import com.dorromex.kbxt.ui.mine.register.select.SelectPersonActivity;
import com.dorromex.kbxt.ui.mine.studentdata.my_walet.MyWalletActivity;
import com.dorromex.kbxt.ui.mine.studentdata.stu_order.StuOrderActivity;
import com.dorromex.kbxt.ui.mine.teacherdata.TeacherDataActivity;
import com.dorromex.kbxt.util.JPushReceiver;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.widget.WebViewActivity;
import com.taobao.openimui.sample.LoginSampleHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    @Test
    public void startShowsTabsAndTeachers() {
        MainActivity a = open(MainActivity.class);
        await(() -> texts(a.getWindow().getDecorView()).contains("王老师"));
        assertTrue(texts(a.getWindow().getDecorView()).contains("首页"));
    }

    @Test
    public void studentOpensTheMainScreenWithoutAToast() {
        signIn("13800000001", "2");
        MainActivity a = open(MainActivity.class);
        await(() -> texts(a.getWindow().getDecorView()).contains("王老师"));
        drainRequests();
        // After loading and running out requests as a student, no toast has been shown at all.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void tabsAndCentreNeedAToken() {
        MainActivity a = open(MainActivity.class);
        for (int id : new int[]{R.id.tab_message, R.id.tab_found, R.id.tab_mine, R.id.tab_center}) {
            click(a, id);
            // Without a token each of these taps starts identity selection instead of switching
            // tabs, so fm_mine stays hidden.
            assertEquals(SelectPersonActivity.class.getName(), startedClass(a));
        }
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fm_mine).isHidden());
        signIn("13800000001", "2");
        click(a, R.id.tab_mine);
        // With a token the mine tab swaps fragments in place and starts no screen.
        assertNull(started(a));
        assertFalse(a.getSupportFragmentManager().findFragmentById(R.id.fm_mine).isHidden());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fm_home).isHidden());
        click(a, R.id.tab_center);
        // The centre button starts CenterActivity rather than switching fragments.
        assertEquals(CenterActivity.class.getName(), startedClass(a));
        a.onBackPressed();
        // The first back only shows the toast; only the second one finishes the activity.
        awaitToast("再按一次退出");
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Settings, OldPass and JsonCallback start MainActivity with change_index 0; singleTask brings it to onNewIntent. */
    @Test
    public void changeIndexZeroLogsOutAndShowsHome() throws Exception {
        // The manifest's singleTask launch mode is checked so that newIntent here matches how the
        // other screens reach the running activity.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, ctx().getPackageManager()
                .getActivityInfo(new ComponentName(ctx(), MainActivity.class), 0).launchMode);
        signIn("13800000001", "2");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        drainRequests();
        // Switching to mine first makes the switch back to home observable.
        click(c.get(), R.id.tab_mine);
        c.newIntent(new Intent().putExtra("change_index", 0));
        settle();
        for (String key : new String[]{"token", "type", "user_id", "is_audit", "userInfo"}) {
            // The key is the assertion message, so a failure names the preference that was not
            // cleared to "".
            assertEquals(key, "", PreferencesUtils.getString(ctx(), key));
        }
        // After the sign-out the app's login user has no id.
        assertNull(KBXTApplication.getInstance().getLoginUser().getId());
        assertFalse(c.get().getSupportFragmentManager().findFragmentById(R.id.fm_home).isHidden());
        assertTrue(c.get().getSupportFragmentManager().findFragmentById(R.id.fm_mine).isHidden());
    }

    @Test
    public void unreadImMessagesShowTheBadge() {
        signIn("13800000001", "2");
        MainActivity a = open(MainActivity.class);
        StandInConversationService im = (StandInConversationService) LoginSampleHelper.getInstance().getIMKit().getConversationService();
        // Setting the unread count shows the badge at 3 and hides it again at 0.
        im.setAllUnreadCount(3);
        await(() -> a.findViewById(R.id.iv_message).getVisibility() == View.VISIBLE);
        im.setAllUnreadCount(0);
        await(() -> a.findViewById(R.id.iv_message).getVisibility() == View.GONE);
    }

    /** The main screen's intent that JPushReceiver starts when a notification with these extras is opened. */
    private Intent notificationOpened(String extras) {
        // The broadcast is limited to the app's package, and idling the main looper runs the
        // receiver before its start is read from the application.
        ctx().sendBroadcast(new Intent(JPushReceiver.ACTION_NOTIFICATION_OPENED)
                .setPackage(ctx().getPackageName()).putExtra(JPushReceiver.EXTRA_EXTRA, extras));
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf((Application) ctx()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    /** JPushReceiver, then MainActivity.receiverOpen on create and on a new intent: each opened push type opens its screen. */
    @Test
    public void pushOpensItsScreen() {
        // This stored user_id comes back as the teacher_id of a type 3 push.
        PreferencesUtils.putString(ctx(), "user_id", "77");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                notificationOpened("{\"type\":1,\"content\":\"9\"}")).setup();
        drainRequests();
        Intent web = started(c.get());
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.tutoring.example/Api/Index/pushDetail?id=9", web.getStringExtra("url"));
        // Indexed by type minus 2: types 2 to 6 map in turn, and types 4 and 6 both open the
        // wallet.
        Class<?>[] screens = {StuOrderActivity.class, TeacherDiscussActivity.class, MyWalletActivity.class,
                TeacherDataActivity.class, MyWalletActivity.class};
        for (int type = 2; type <= 6; type++) {
            c.newIntent(notificationOpened("{\"type\":" + type + ",\"content\":\"\"}"));
            Intent i = started(c.get());
            assertEquals(screens[type - 2].getName(), i.getComponent().getClassName());
            // Type 2 also asks for order list index 1.
            if (type == 2) assertEquals(1, i.getIntExtra("index", -1));
            if (type == 3) assertEquals("77", i.getStringExtra("teacher_id"));
        }
        // Type 7 has no screen, so the new intent starts nothing.
        c.newIntent(notificationOpened("{\"type\":7}"));
        assertNull(started(c.get()));
    }
}
