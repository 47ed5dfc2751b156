/*
 * Opens the web view screen with a notice URL and checks its fixed title and that the web view
 * loaded exactly the URL from the intent extra, unchanged.
 */
package com.dorromex.kbxt.widget;

import android.content.Intent;
import android.webkit.WebView;

import com.dorromex.kbxt.AppTest;
import com.dorromex.kbxt.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppTest {
    @Test
    public void loadsTheNoticePage() {
        String url = "https://www.school-app.example/Api/Index/pushDetail?id=31";
        WebViewActivity a = open(WebViewActivity.class, new Intent().putExtra("url", url));
        assertEquals("详情", text(a, R.id.tv_title));
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
