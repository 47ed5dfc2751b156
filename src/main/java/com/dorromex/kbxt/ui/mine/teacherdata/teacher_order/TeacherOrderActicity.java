/*
 * Hosts a three-tab view of a teacher's orders: a pager holds three fragments, and tapping a tab
 * header switches the page and restyles the headers. loadViewLayout sets the layout, binds the
 * views and then builds the pager, in that order, because initData needs vpView already bound.
 * showFragment keeps currentTabIndex and currenTabFragment in step with the page shown. The click
 * handler calls showFragment before recoloring the tab titles and underlines.
 */
package com.dorromex.kbxt.ui.mine.teacherdata.teacher_order;

import android.graphics.Color;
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
import com.dorromex.kbxt.ui.mine.teacherdata.teacher_order.teach_allorder.TeachAllOrdFragment;
import com.dorromex.kbxt.ui.mine.teacherdata.teacher_order.teach_isorder.TeachIsOrdFragment;
import com.dorromex.kbxt.ui.mine.teacherdata.teacher_order.teach_waitorder.TeachWaitOrdFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师的订单
 */
public class TeacherOrderActicity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.ll_wait)
    LinearLayout llWait;
    @BindView(R.id.ll_ispay)
    LinearLayout llIspay;
    @BindView(R.id.vp_view)
    CustomeViewPager vpView;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_all)
    TextView txtAll;
    @BindView(R.id.txt_ispay)
    TextView txtIspay;
    @BindView(R.id.tv_wait)
    TextView tvWait;
    @BindView(R.id.view_all)
    View viewAll;
    @BindView(R.id.view_wait)
    View viewWait;
    @BindView(R.id.view_ispay)
    View viewIspay;

    /**
     * The fragment at currentTabIndex; showFragment updates both together.
     */
    Fragment currenTabFragment;

    private TeachAllOrdFragment teachAllOrdFragment;
    private TeachIsOrdFragment teachIsOrdFragment;
    private TeachWaitOrdFragment teachWaitOrdFragment;
    List<Fragment> fragmentList;
    /**
     * Pager positions used by the click handler: Wait_INDEX picks the second page and Is_INDEX the
     * third.
     */
    public final int ALL_INDEX = 0;
    public final int Wait_INDEX = 1;
    public final int Is_INDEX = 2;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_stuorder);
        ButterKnife.bind(this);
        initData();
    }

    int currentTabIndex = 0;

    private void initData() {
        MFragmentAdapter mAdapter = new MFragmentAdapter(getSupportFragmentManager());
        fragmentList = new ArrayList<>();
        teachAllOrdFragment = new TeachAllOrdFragment();
        teachIsOrdFragment = new TeachIsOrdFragment();
        teachWaitOrdFragment = new TeachWaitOrdFragment();
        // list positions must match ALL_INDEX, Wait_INDEX and Is_INDEX
        fragmentList.add(teachAllOrdFragment);
        fragmentList.add(teachWaitOrdFragment);
        fragmentList.add(teachIsOrdFragment);
        currenTabFragment = teachAllOrdFragment;
        currentTabIndex = 0;
        mAdapter.bind(fragmentList);
        // A limit of 2 with three pages keeps every page alive: from page 0, pages 1 and 2 are
        // both within two steps, so switching tabs never recreates a fragment.
        vpView.setOffscreenPageLimit(2);
        vpView.setAdapter(mAdapter);
        // Opens on the first page, which matches currenTabFragment as set above.
        vpView.setCurrentItem(currentTabIndex);
    }

    @Override
    protected void processLogic() {

    }

    /**
     * position must be 0 to 2; any other value makes fragmentList.get throw, and by then
     * setCurrentItem has already run.
     */
    public void showFragment(int position) {
        vpView.setCurrentItem(position);
        currentTabIndex = position;
        currenTabFragment = fragmentList.get(position);
    }

    /**
     * The back arrow closes the activity. Each tab header shows its page, paints its own title in
     * the highlight color and the other two in the default color, and shows only its own underline
     * view.
     */
    @OnClick({R.id.iv_left, R.id.ll_all, R.id.ll_wait, R.id.ll_ispay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_all:
                showFragment(ALL_INDEX);
                // Every tab branch sets all three titles and all three underlines, so the result
                // does not depend on which tab was active before.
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
            default:
                break;
        }
    }
}
