/*
 * Hosts a single ImageGridFragment inside a container, under a title bar whose left icon acts as
 * Back. loadViewLayout inflates the layout, binds the views and adds the fragment. processLogic
 * reads tvTitle, which is only set by the binding in loadViewLayout, so it must run after it.
 */
package com.dorromex.kbxt.ui.chat.video;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;

public class ImageGridActivity extends BaseActivity {

    private static final String TAG = "ImageGridActivity";
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.fl_cotainer)
    FrameLayout flCotainer;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_image_gridview);
        ButterKnife.bind(this);
        // The fragment is added only when the container is empty, because after recreation the
        // fragment manager restores the earlier one and adding again would stack a second grid.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_cotainer) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_cotainer, new ImageGridFragment()).commit();
        }

    }

    @Override
    protected void processLogic() {
        tvTitle.setText("历史录像");
    }

    /**
     * Only forwards to the superclass, so results reach the hosted fragment through the default
     * dispatch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        onBackPressed();
    }
}
