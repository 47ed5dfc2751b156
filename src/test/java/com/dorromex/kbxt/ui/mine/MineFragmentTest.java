/*
 * Exercises the Me tab of MainActivity for a student (type "2") and a teacher (type "3"): which
 * screen each row opens, which rows each type sees, the daily sign-in, editing the signature and a
 * profile answer that arrives after the activity is destroyed. meTab builds and sets up the
 * activity, switches to the Me tab and stores that fragment's root view in the mine field, then
 * waits for the nickname and drains the outstanding requests. text, tap and opens all read mine,
 * so every test calls meTab before using them, and a second meTab call points them at the newer
 * tab.
 */
package com.dorromex.kbxt.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.ui.main.MainActivity;
import com.dorromex.kbxt.ui.mine.studentdata.studentdifficult.DifficultActivity;
import com.dorromex.kbxt.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends MineAppTest {
    /**
     * Root view of the fm_mine fragment from the latest meTab call; it is null until meTab runs.
     */
    private View mine;

    /** The Me tab (fm_mine; the Found tab has an ll_mine too) once the profile and the tab's requests are in. */
    private MainActivity meTab(ActivityController<MainActivity> c, String nickname) {
        MainActivity a = c.setup().get();
        a.findViewById(R.id.tab_mine).performClick();
        mine = a.getSupportFragmentManager().findFragmentById(R.id.fm_mine).getView();
        // The nickname appearing shows that the profile request has been answered and bound to the
        // tab.
        await(() -> nickname.equals(text(R.id.txt_nickname)));
        // Finishes the tab's remaining start-up requests, so the toasts and started intents the
        // test checks next come only from its own taps.
        drainRequests();
        return a;
    }

    private MainActivity meTab(String nickname) {
        return meTab(Robolectric.buildActivity(MainActivity.class), nickname);
    }

    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        tap(mine.findViewById(id));
    }

    private String opens(MainActivity a, int id) {
        tap(id);
        // Keeps only the simple class name: the greedy pattern removes everything up to the last
        // dot, so "com.dorromex.kbxt.ui.mine.history.MyHistoryActivity" becomes
        // "MyHistoryActivity".
        return startedClass(a).replaceAll(".*\\.", "");
    }

    @Test
    public void meTabShowsProfileAndOpensEachRow() {
        signIn("13800000001", "2");
        MainActivity s = meTab("小明");
        // rows and screens are paired by index (eleven each), so adding a row here needs its
        // screen at the same position below.
        int[] rows = {R.id.ll_order, R.id.ll_mine, R.id.ll_follow, R.id.ll_fensi, R.id.ll_black_list, R.id.ll_album,
                R.id.ll_wallent, R.id.ll_history, R.id.ll_record, R.id.ll_safe, R.id.txt_sign};
        String[] screens = {"StuOrderActivity", "StudentDataActivity", "MyFocusActivity", "MyFansActivity",
                "BlackListActivity", "MyClumbActivity", "MyWalletActivity", "MyHistoryActivity", "ImageGridActivity",
                "SettingActivity", "DifficultActivity"};
        for (int i = 0; i < rows.length; i++) assertEquals(screens[i], opens(s, rows[i]));
        // A student's tab hides the teaching-order row.
        assertEquals(View.GONE, mine.findViewById(R.id.ll_order_teach).getVisibility());

        // Signing in as a teacher and calling meTab again builds a fresh MainActivity, and mine
        // now refers to that tab.
        signIn("13900000001", "3");
        MainActivity t = meTab("王老师");
        assertEquals(View.GONE, mine.findViewById(R.id.ll_history).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_record).getVisibility());
        // For a teacher the same ll_mine row opens the teacher's data screen rather than
        // StudentDataActivity.
        assertEquals("TeacherDataActivity", opens(t, R.id.ll_mine));
        assertEquals("OnLineActivity", opens(t, R.id.ll_order_teach));
    }

    @Test
    public void signInForTheDay() {
        String phone = register("2");
        String id = signIn(phone, "2").getId();
        // A newly registered user's nickname is expected to be the phone number, so meTab waits
        // for the phone itself.
        meTab(phone);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.txt_tosign).getVisibility());
        tap(R.id.txt_tosign);
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("签到成功"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.txt_issign).getVisibility());
        // The server adds points to the user for a successful sign-in, so anything above zero
        // confirms the request reached it.
        assertTrue(server.users.get(id).getIntValue("points") > 0);

        // a second tap is refused by the server, and without a token nothing is sent
        tap(R.id.txt_issign);
        awaitToast("今天已经签到过了");
        // With an empty token the tab answers locally with the not-logged-in toast, without any
        // server reply.
        PreferencesUtils.putString(ctx(), "token", "");
        tap(R.id.txt_issign);
        awaitToast("您还没有登录");
    }

    @Test
    public void editSignatureShowsOnReturn() {
        String phone = register("2");
        String id = signIn(phone, "2").getId();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity a = meTab(c, phone);
        tap(R.id.txt_sign);
        // The signature row starts DifficultActivity with type "qianming", which makes that screen
        // edit the signature.
        Intent edit = started(a);
        assertEquals("qianming", edit.getStringExtra("type"));

        DifficultActivity d = open(DifficultActivity.class, edit);
        assertEquals("个性签名", text(d, R.id.tv_title));
        type(d, R.id.edit_text, "天天向上");
        tap(d, R.id.tv_right);
        await(d::isFinishing);
        assertEquals("天天向上", server.users.get(id).getString("signature"));
        // The edit screen finishes with result code 0, so the tab cannot be relying on the result
        // to show the new text.
        assertEquals(0, shadowOf(d).getResultCode());

        // Pausing and resuming makes the tab load the profile again, and that reload is what
        // brings in the new signature.
        c.pause().resume();
        await(() -> "天天向上".equals(text(R.id.txt_sign)));
    }

    /** A profile (empty photo: the default avatar, read from the prefs) answered after the screen has gone is dropped. */
    @Test
    public void aProfileAnsweredAfterTheTabIsGoneIsDropped() {
        String phone = register("2");
        signIn(phone, "2");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        meTab(c, phone);
        // Takes the activity all the way to destroyed while its profile request is still pending;
        // draining afterwards delivers the answer to the dead screen, and the test passes as long
        // as nothing throws.
        c.pause().resume().pause().stop().destroy();
        drainRequests();
    }
}
