package com.dorromex.kbxt;

import com.dorromex.kbxt.ui.main.MainActivity;

import org.junit.Test;

/**
 * The start, under Robolectric as the app's host: KBXTApplication, then the manifest's launcher activity,
 * against the server replacement; prints the texts the first screen shows. Run by the README's start command
 * (its name keeps it out of the test run).
 */
public class AppStart extends AppTest {
    @Test
    public void start() {
        MainActivity main = open(MainActivity.class);
        await(() -> texts(main.getWindow().getDecorView()).size() > 8);
        System.out.println("First screen (" + main.getClass().getSimpleName() + "):");
        for (String t : texts(main.getWindow().getDecorView())) System.out.println("  " + t);
    }
}
