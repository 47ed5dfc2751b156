package com.dorromex.kbxt.t1diag;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorromex.kbxt.AppTest;
import com.dorromex.kbxt.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.robolectric.Shadows.shadowOf;

public class DiagT1Test extends AppTest {
    static Object f(Object o, Class<?> c, String n) throws Exception { Field x = c.getDeclaredField(n); x.setAccessible(true); return x.get(o); }
    void dump(View v, String at) throws Exception {
        if (v instanceof PtrFrameLayout) {
            Object ind = f(v, PtrFrameLayout.class, "mPtrIndicator");
            Object sc = f(v, PtrFrameLayout.class, "mScrollChecker");
            System.out.println("T1DIAG " + at + " " + v.getId() + " parent=" + v.getParent().getClass().getSimpleName() + " status=" + f(v, PtrFrameLayout.class, "mStatus")
                + " pos=" + ind.getClass().getMethod("getCurrentPosY").invoke(ind) + " hh=" + ind.getClass().getMethod("getHeaderHeight").invoke(ind)
                + " running=" + f(sc, sc.getClass(), "mIsRunning") + " h=" + v.getHeight());
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), at);
    }
    @Test
    public void diag() throws Exception {
        for (int k = 0; k < 6; k++) {
            signIn("13800000001", "2");
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
            dump(c.get().getWindow().getDecorView(), k + "-resumed");
            Thread.sleep(300);
            for (int i = 0; i < 30 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
            dump(c.get().getWindow().getDecorView(), k + "-afterResp");
            c.visible();
            dump(c.get().getWindow().getDecorView(), k + "-visible");
        }
    }
}
