package com.dorromex.kbxt.scratch;

import android.content.Intent;

import com.dorromex.kbxt.ui.mine.integral.IntegralActivity;
import com.dorromex.kbxt.ui.mine.studentdata.LessonTestBase;

import org.junit.Test;

public class ScratchT3Test extends LessonTestBase {
    @Test
    public void t() throws Exception {
        user("2", 0, 0, 0);
        Thread main = Thread.currentThread();
        Thread w = new Thread(() -> {
            try { Thread.sleep(15000); } catch (InterruptedException e) { return; }
            for (StackTraceElement e : main.getStackTrace()) System.out.println("STACK " + e);
        });
        w.setDaemon(true);
        w.start();
        IntegralActivity a = open(IntegralActivity.class, new Intent().putExtra("total", "5"));
        later();
        System.out.println("DONE");
    }
}
