/*
 * Hosts the student's order list as three pages of one fragment class, built with type arguments
 * 0, 1 and 2, inside a pager whose page follows three tab headers. initData runs right after
 * ButterKnife binding, builds the pages and adapter, then picks the starting tab from the intent's
 * index extra. Tab clicks go through onViewClicked, which calls showFragment to move the pager and
 * record the current index and fragment, then recolours the titles and shows only the selected
 * tab's underline. The back icon finishes the activity.
 */
package com.dorromex.kbxt.ui.mine.studentdata.stu_order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.ui.mine.studentdata.stu_order.stu_allorder.StuAllOrderFragment;
import com.dorromex.kbxt.ui.mine.teacherdata.teacher_order.CustomeViewPager;
import com.dorromex.kbxt.ui.mine.teacherdata.teacher_order.MFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class StuOrderActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.txt_all)
    TextView txtAll;
    @BindView(R.id.view_all)
    View viewAll;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.txt_ispay)
    TextView txtIspay;
    @BindView(R.id.view_ispay)
    View viewIspay;
    @BindView(R.id.ll_ispay)
    LinearLayout llIspay;
    @BindView(R.id.tv_wait)
    TextView tvWait;
    @BindView(R.id.view_wait)
    View viewWait;
    @BindView(R.id.ll_wait)
    LinearLayout llWait;
    @BindView(R.id.vp_view)
    CustomeViewPager vpView;
    /**
     * Tracks the page last selected through showFragment; it is kept in step with currentTabIndex.
     */
    Fragment currenTabFragment;
    List<Fragment> fragmentList;
    private StuAllOrderFragment stuAllOrderFragment;
    private StuAllOrderFragment stuIsOrderFragment;
    private StuAllOrderFragment stuWaitOrderFragment;

    /**
     * Page positions in fragmentList; they must match the order in which initData adds the
     * fragments.
     */
    public final int ALL_INDEX = 0;
    public final int Wait_INDEX = 1;
    public final int Is_INDEX = 2;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_stuorder);
        // Binding must come before initData, which reads bound views such as vpView and tvTitle.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void processLogic() {
    }

    int currentTabIndex = 0;
    int index;

    private void initData() {
        MFragmentAdapter mAdapter = new MFragmentAdapter(getSupportFragmentManager());
        fragmentList = new ArrayList<>();
        // Each page gets its own Bundle whose type value (0, 1 or 2) matches its pager position.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        stuAllOrderFragment = StuAllOrderFragment.newInstance(bundle);

        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        stuWaitOrderFragment = StuAllOrderFragment.newInstance(bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        stuIsOrderFragment = StuAllOrderFragment.newInstance(bundle2);

        // Insertion order fixes the positions: all at 0, wait at 1, the type 2 page at 2, so
        // Wait_INDEX and Is_INDEX point at the right pages.
        fragmentList.add(stuAllOrderFragment); //全部
        fragmentList.add(stuWaitOrderFragment);
        fragmentList.add(stuIsOrderFragment);
        currenTabFragment = stuAllOrderFragment;
        currentTabIndex = ALL_INDEX;
        mAdapter.bind(fragmentList);
        // With three pages, a limit of 2 asks the pager to keep both other pages alive from any
        // position.
        vpView.setOffscreenPageLimit(2);
        vpView.setAdapter(mAdapter);
        vpView.setCurrentItem(currentTabIndex);
        tvTitle.setText("我的订单");
        // select the initial tab requested by the caller
        index = getIntent().getIntExtra("index", 0);
        // An index other than 0, 1 or 2 matches no case, so page 0 stays shown and this method
        // applies no tab colouring or underline.
        switch (index) {
            case 0:
                // performClick runs the ButterKnife-bound onViewClicked, so the start tab goes
                // through the same page switch and styling as a user tap.
                llAll.performClick();
                break;
            case 1:
                llWait.performClick();
                break;
            case 2:
                llIspay.performClick();
                break;

        }
    }

    @OnClick({R.id.ll_all, R.id.ll_wait, R.id.ll_ispay, R.id.iv_left})
    public void onViewClicked(View view) {
        // Each tab case styles all three headers, not just the chosen one, so only one title is
        // blue and only one underline is visible after any click.
        switch (view.getId()) {
            case R.id.ll_all:
                showFragment(ALL_INDEX);
                txtAll.setTextColor(Color.parseColor("#188eee"));
                txtIspay.setTextColor(Color.parseColor("#2C3038"));
                tvWait.setTextColor(Color.parseColor("#2C3038"));
                viewWait.setVisibility(View.INVISIBLE);
                viewAll.setVisibility(View.VISIBLE);
                viewIspay.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_wait:
                showFragment(Wait_INDEX);
                tvWait.setTextColor(Color.parseColor("#188eee"));
                txtAll.setTextColor(Color.parseColor("#2C3038"));
                txtIspay.setTextColor(Color.parseColor("#2C3038"));
                viewWait.setVisibility(View.VISIBLE);
                viewAll.setVisibility(View.INVISIBLE);
                viewIspay.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_ispay:
                showFragment(Is_INDEX);
                txtIspay.setTextColor(Color.parseColor("#188eee"));
                txtAll.setTextColor(Color.parseColor("#2C3038"));
                tvWait.setTextColor(Color.parseColor("#2C3038"));
                viewWait.setVisibility(View.INVISIBLE);
                viewAll.setVisibility(View.INVISIBLE);
                viewIspay.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * fragmentList.get throws for a position outside 0 to 2; callers here only pass the three
     * index constants.
     */
    public void showFragment(int position) {
        vpView.setCurrentItem(position);
        currentTabIndex = position;
        currenTabFragment = fragmentList.get(position);

    }
}
