/*
 * Drives WebView2Activity under Robolectric. It checks that the "url" extra is loaded into the
 * screen's WebView, and that the page's WebViewClient sends pay, apk and ordinary links out as
 * started intents instead of loading them in place. It also checks that back must be pressed twice
 * before the screen finishes and destroys its WebView. Both tests reach the WebView only through
 * the root view R.id.activity_main, via the recursive webView helper.
 */
package com.dorromex.kbxt;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebView2ActivityTest extends AppTest {
    /**
     * Depth-first search of nested ViewGroups that returns the first WebView met, or null when the
     * tree has none. A child group holding a match is searched twice, once for the null test and
     * once for the return.
     */
    private static WebView webView(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof WebView) return (WebView) g.getChildAt(i);
            if (g.getChildAt(i) instanceof ViewGroup && webView((ViewGroup) g.getChildAt(i)) != null) return webView((ViewGroup) g.getChildAt(i));
        }
        return null;
    }

    @Test
    public void loadsItsUrlAndSendsLinksOut() {
        WebView2Activity a = open(WebView2Activity.class, new Intent().putExtra("url", "http://www.lessons.example/page"));
        WebView web = webView((ViewGroup) a.findViewById(R.id.activity_main));
        assertEquals("http://www.lessons.example/page", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A weixin-scheme link is overridden (true) and leaves as an ACTION_VIEW intent that
        // carries exactly the same URI as its data.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        Intent pay = started(a);
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("weixin://wap/pay?prepayid=1", pay.getDataString());
        // A link ending in .apk also leaves as ACTION_VIEW, while a plain http link below leaves
        // with no action at all.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://www.lessons.example/app.apk"));
        assertEquals(Intent.ACTION_VIEW, started(a).getAction());
        assertTrue(client.shouldOverrideUrlLoading(web, "http://www.lessons.example/next"));
        Intent other = started(a);
        assertNull(other.getAction());
        assertEquals("http://www.lessons.example/next", other.getDataString());
        // The last loaded url is still the first page, so none of the overridden links was loaded
        // into the WebView.
        assertEquals("http://www.lessons.example/page", shadowOf(web).getLastLoadedUrl());
        // a pay link with no app to take it stays in the page instead of crashing the screen
        shadowOf(a.getApplication()).checkActivities(true);
        assertFalse(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=1"));
    }

    @Test
    public void backAsksOnceThenCloses() {
        WebView2Activity a = open(WebView2Activity.class, new Intent().putExtra("url", "http://www.lessons.example/page"));
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // Keys other than back are not consumed (false), even when repeated, and raise neither the
        // toast nor a finish. Only back counts toward leaving.
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The first back only shows the confirm toast. The second back, with no other key between,
        // finishes the screen and destroys the WebView.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(webView((ViewGroup) a.findViewById(R.id.activity_main))).wasDestroyCalled());
    }
}
