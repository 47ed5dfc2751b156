/*
 * Activity that opens the URL from the url intent extra in an AgentWeb-hosted WebView filling the
 * activity_main layout. It then replaces the WebView's client so link loads go through
 * MyWebViewClient. Back steps through WebView history first. Once history is empty, the back key
 * needs a second press within two seconds to destroy the WebView and finish. The client hands URLs
 * with the weixin pay, alipays and mqqapi prefixes, the empty URL and .apk links to the system as
 * ACTION_VIEW intents.
 */
package com.dorromex.kbxt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.just.library.AgentWeb;

public class WebView2Activity  extends Activity {
    String url;
    AgentWeb web;
    WebView mWebView;
    private String serverAPKPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view2);
        url = getIntent().getStringExtra("url");
        Log.e("2222222222222222", url);

        LinearLayout mLinearLayout = (LinearLayout) this.findViewById(R.id.activity_main);
        //初始化
        web = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setReceivedTitleCallback(null)
                .createAgentWeb()
                .ready()
                .go(url);

        mWebView = web.getWebCreator().get();

        // Set after go(url), replacing any client installed earlier, so later link loads from the
        // page reach MyWebViewClient.
        mWebView.setWebViewClient(new MyWebViewClient());
    }

    //监听返回
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // The WebView is destroyed only on this exit path; the history branch keeps it alive.
            mWebView.destroy();
            super.onBackPressed();
        }
    }

    /**
     * Time of the last back press that showed the exit toast. The starting value of 0 means the
     * first press with empty history always shows the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
                } else if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            mWebView.destroy();
            finish();
        }

        // Every back press returns true, marking the event handled whichever branch ran.
        return true;
    }

    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.e("11111111111111", url);
            // The three app schemes match by prefix, the empty string by exact match and .apk by
            // suffix; each match is sent to the system as an ACTION_VIEW intent.
            if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://platformapi/startapp?")
                    ||url.startsWith("mqqapi://forward/url?")||url.equals("")
                    ||url.endsWith(".apk")
                    ) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    // Returning true stops the WebView from loading the URL itself. If no activity
                    // can take the intent, false lets the WebView try it.
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else if (url.startsWith("")) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else if (url.startsWith("weixin://")) {    //跳转微信
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            else {
                view.loadUrl(url);
                return true;
            }
        }
    }

}
