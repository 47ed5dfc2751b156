package com.dorromex.kbxt.ui.found;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.AppTest;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.taobao.openimui.sample.LoginSampleHelper;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the moments, messages and web page tests. */
public abstract class MomentsAppTest extends AppTest {
    protected LoginBean me;

    /**
     * As AppTest.await, but the clock moves on 20 ms a round: the pull-to-refresh layout starts its
     * refreshes 100 ms late and scrolls its header by reposting itself until its time is up, which
     * a plain idle() never leaves.
     */
    @Override
    protected void await(Callable<Boolean> cond) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                for (int i = 0; i < 50 && !main.isIdle(); i++) main.runOneTask();
                if (cond.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting DBG " + ShadowToast.shownToastCount() + " " + ShadowToast.getTextOfLatestToast());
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

    /** Opens a screen once the screens before it have settled: its start runs the looper until idle. */
    @Override
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        settle();
        return super.open(cls, intent);
    }

    /** Waits for a toast with this text, which later toasts in the same round may follow. */
    @Override
    protected void awaitToast(String text) {
        await(() -> ShadowToast.showedToast(text));
    }


    /** A new user, signed in with its IM kit ready as after the app's own login. */
    protected LoginBean signInNew(String type) {
        me = signIn(register(type), type);
        LoginSampleHelper.getInstance().initIMKit(me.getIm_name(), LoginSampleHelper.APP_KEY);
        return me;
    }

    /** Posts a moment as the user with this token and returns its id. */
    protected String addMoment(String token, String content) {
        post("/Api/Moments/addMoments", "token", token, "content", content);
        for (JSONObject m : server.moments.values()) if (content.equals(m.getString("content"))) return m.getString("id");
        throw new AssertionError("no moment " + content);
    }

    public static int drawable(View iv) {
        return shadowOf(((ImageView) iv).getDrawable()).getCreatedFromResId();
    }
}
