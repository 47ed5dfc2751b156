package com.dorromex.kbxt.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dorromex.kbxt.AppTest;

import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that keep the main screen open. Its home list refreshes 100 ms after start through a
 * pull-to-refresh header that scrolls by reposting itself until its time is up: on a stopped clock a plain
 * idle() never leaves it. So frames don't move the clock here, and only await does, 20 ms a round.
 */
public abstract class MainScreenTest extends AppTest {
    @Before
    public void stopFrameClock() {
        ShadowChoreographer.setPaused(true);
    }

    @Override
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = super.open(cls, intent);
        idle(150);
        return a;
    }

    @Override
    protected void await(Callable<Boolean> cond) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                for (int i = 0; i < 50 && !main.isIdle(); i++) main.runOneTask();
                if (cond.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                ShadowSystemClock.advanceBy(Duration.ofMillis(20));
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets the screen run for this many rounds of await. */
    protected void idle(int rounds) {
        int[] n = {0};
        await(() -> ++n[0] > rounds);
    }
}
