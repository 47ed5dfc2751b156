/*
 * Shows the message tab: a header row that opens MessageActivity, and below it the IM kit's
 * conversation list as a child fragment. The conversation fragment is added or replaced on each
 * resume, depending on whether one was added before and whether the IM kit is available. The bound
 * views are released in onDestroyView.
 */
package com.dorromex.kbxt.ui.message;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.mobileim.kit.TBConversationFragment;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseFragment;
import com.taobao.openimui.sample.LoginSampleHelper;

public class MessageNewFragment extends BaseFragment {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_message)
    RelativeLayout rl_message;
    Unbinder unbinder;
    TBConversationFragment tbConversationFragment;

    @Override
    public View getLayout(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_message_new, null);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void setListener() {
        rl_message.setOnClickListener((v) -> {
           startActivity(new Intent(getActivity(),MessageActivity.class));
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a conversation fragment was added before, the same transaction removes it and adds
        // the one the IM kit returns now, so the container holds only one.
        if (tbConversationFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(tbConversationFragment);
            tbConversationFragment = (TBConversationFragment) LoginSampleHelper.getInstance().getIMKit().getConversationFragment();
            transaction.add(R.id.rl_cotainer, tbConversationFragment).commit();
        } else if (LoginSampleHelper.getInstance().getIMKit() != null) {
            tbConversationFragment = (TBConversationFragment) LoginSampleHelper.getInstance().getIMKit().getConversationFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.rl_cotainer, tbConversationFragment).commit();
        }
    }

    @Override
    protected void processLogic() {
        ivLeft.setVisibility(View.GONE);
        tvTitle.setText("消息");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
