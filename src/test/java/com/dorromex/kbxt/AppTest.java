package com.dorromex.kbxt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.lzy.okgo.OkGo;
import com.taobao.openimui.sample.LoginSampleHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import appserver.AppServer;
import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Base of the jobs' tests: the app under Robolectric, talking to the server replacement over the hosts file. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 100000));
    protected AppServer server;
    /** The user signInNew signed in last. */
    protected LoginBean me;

    /**
     * ButterKnife's @OnClick drops every click after one until a runnable it posts re-arms a static flag; a test
     * that ends before the main looper runs it would leave the flag off for the tests after it.
     */
    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        server.plainHttp.clear();
        // 1 ms frames: a screen's refresh posted 100 ms ahead must not come due inside setup()'s idle
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    protected Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until cond holds: requests go out on okhttp's threads and answer on the main looper.
     * The clock moves on 20 ms a round: the pull-to-refresh layout starts its refreshes 100 ms late and scrolls
     * its header by reposting itself until its time is up, which a plain idle() never leaves. Once the
     * condition holds, the screen settles as a user would wait.
     */
    protected void await(Callable<Boolean> cond) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                for (int i = 0; i < 50 && !main.isIdle(); i++) main.runOneTask();
                if (cond.call()) {
                    settle();
                    return;
                }
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                ShadowSystemClock.advanceBy(Duration.ofMillis(20));
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the looper, the clock moving on, while a task is due within a second (at most 3 s): the refresh headers stop. */
    protected void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int round = 0; round < 150; round++) {
            Duration next = main.getNextScheduledTaskTime();
            if (next.isZero() || next.toMillis() > SystemClock.uptimeMillis() + 1000) return;
            for (int i = 0; i < 50 && !main.isIdle(); i++) main.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        }
    }

    /**
     * Lets the requests still out come back and settle: an answer that reaches the next test's main looper would
     * start its old screen's pull-to-refresh scroll inside that test's setup(), whose idle() never ends it.
     */
    @After
    public void drainRequests() {
        okhttp3.Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        for (int i = 0; i < 3; i++) await(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        // the app's requests and images go over https only: credentials and tokens never travel in clear
        assertEquals(new ArrayList<String>(), server.plainHttp);
    }

    /** Waits for a toast with this text, which later toasts in the same round may follow. */
    protected void awaitToast(final String text) {
        await(() -> ShadowToast.showedToast(text));
    }

    protected <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(ctx(), cls));
    }

    /** Opens a screen once the screens before it have settled: its start runs the looper until idle. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        settle();
        intent.setClass(ctx(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen the activity started last, or null. */
    protected Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    protected String startedClass(Activity a) {
        Intent i = started(a);
        return i == null ? null : i.getComponent().getClassName();
    }

    protected void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** All visible texts under a view, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Row i (adapter position, a header counted) of a list after a layout pass that shows it. */
    protected static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps the entry with this text in the dialog shown last (BottomDialog, SexSelectDialogThree, AlertDialog) and lets the screen settle. */
    protected void choose(String text) {
        if (!clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) throw new AssertionError("no " + text);
        settle();
    }

    /** Clicks the first view showing this text that takes the click. */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.performClick()) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Posts straight to the server replacement (not through the app), for a test's own setup. */
    protected static JSONObject post(String path, String... kv) {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("https://www.app-server.example" + path).post(form.build()).build()).execute()) {
            return JSON.parseObject(r.body().string());
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** A phone number no user has yet. */
    protected static String newPhone() {
        return "137" + String.format("%08d", PHONES.incrementAndGet());
    }

    /** Registers a new user with password 123456 (type "2" student, "3" teacher) and returns the phone. */
    protected static String register(String type) {
        String phone = newPhone();
        post("/Api/Public/sendSmsCode", "phone", phone, "type", "1");
        String code = AppServer.start().smsCodes.get(phone);
        post("/Api/Public/register", "phone", phone, "password", "123456", "repassword", "123456", "type", type, "code", code);
        return phone;
    }

    /**
     * Logs in on the server and sets up what LoginPresenter sets up on success: the cached user, the prefs and
     * the IM kit.
     */
    protected LoginBean signIn(String phone, String type) {
        JSONObject answer = post("/Api/Public/login", "username", phone, "password", "123456", "login_type", "3", "type", type);
        LoginBean user = JSON.parseObject(answer.getString("data"), LoginBean.class);
        KBXTApplication.getInstance().setUser(user);
        PreferencesUtils.putString(ctx(), "token", user.getToken());
        PreferencesUtils.putString(ctx(), "type", user.getType());
        PreferencesUtils.putString(ctx(), "user_id", user.getId());
        PreferencesUtils.putString(ctx(), "is_audit", user.getIs_audit());
        LoginSampleHelper.getInstance().initIMKit(user.getIm_name(), LoginSampleHelper.APP_KEY);
        return user;
    }

    /** A new user of this type, signed in as after the app's own login. */
    protected LoginBean signInNew(String type) {
        me = signIn(register(type), type);
        return me;
    }
}
