package com.dorromex.kbxt.ui.main;

import android.os.Looper;

import com.dorromex.kbxt.AppTest;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Base of the tests that keep the main screen open. */
public abstract class MainScreenTest extends AppTest {
    /**
     * As AppTest.await, but the clock moves on 20 ms a round: the main screen's pull-to-refresh headers scroll
     * by reposting themselves until their time is up, which a plain idle() on a stopped clock never leaves.
     */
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
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected void idle() {
        await(() -> true);
    }
}
