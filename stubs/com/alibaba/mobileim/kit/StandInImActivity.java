// Stand-in for the YW (OpenIM) instant-messaging SDK, not rebuilt here: the IM service is not rebuilt
// in this project.
// The screen the chatting and conversation intents open: a plain screen that shows whom you would chat
// with (or that there are no conversations) and that the IM service is a stand-in. No message is sent.
package com.alibaba.mobileim.kit;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class StandInImActivity extends Activity {
    public static final String EXTRA_TARGET_USER_ID = "target_user_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String target = getIntent().getStringExtra(EXTRA_TARGET_USER_ID);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        if (TextUtils.isEmpty(target)) {
            textView.setText(TBConversationFragment.TEXT);
        } else {
            textView.setText("IM service stand-in: chat with " + target + " (the IM service is not rebuilt; no message is sent)");
        }
        setContentView(textView);
    }
}
