package com.dorromex.kbxt.ui.main;

import com.dorromex.kbxt.AppTest;
import com.dorromex.kbxt.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {
    @Test
    public void startShowsTabsAndTeachers() {
        MainActivity a = open(MainActivity.class);
        await(() -> texts(a.getWindow().getDecorView()).contains("王老师"));
        assertTrue(texts(a.getWindow().getDecorView()).contains("首页"));
    }
}
