/*
 * Hosts the system message screen: it sets the layout and title, places one MessageFragment in the
 * container, and goes back to the previous screen when the left icon is tapped.
 */
package com.dorromex.kbxt.ui.message;

import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;

public class MessageActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        tvTitle.setText("系统消息");

        // The null check stops a second fragment from being added on top of one the manager
        // restored after the activity was recreated.
        if (getSupportFragmentManager().findFragmentById(R.id.rl_cotainer) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.rl_cotainer, new MessageFragment()).commit();
        }
    }

    @Override
    protected void processLogic() {

    }

    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        onBackPressed();
    }
}
