/*
 * Shows web content in a bound WebView. A non-empty "url" extra is loaded; otherwise the
 * "String_url" extra is rendered as HTML. The title bar starts as "详情" and changes to the page
 * title once the WebChromeClient reports a non-empty one. The back arrow and the back key both
 * step back through the WebView history before leaving the screen, and the WebView is destroyed
 * along with the activity.
 */
package com.dorromex.kbxt.widget;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;

/**
 * 网页：显示 extra url 的页面（推送、消息详情）；String_url 为 HTML 内容
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_webview);
        // Binding has to follow setContentView so that the annotated fields find their views.
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        tvTitle.setText("详情");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // A plain WebViewClient keeps links loading inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            String html = getIntent().getStringExtra("String_url");
            // A missing extra renders an empty page instead of passing null.
            webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
        }
    }

    @OnClick(R.id.iv_left)
    public void onViewClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's resources when the screen goes away.
        webView.destroy();
        super.onDestroy();
    }
}
