/*
 * Shows a paged, pull-to-refresh list of account log entries for either the wallet (detail_type 1)
 * or red packets (detail_type 2), under a header that shows the total amount passed in the
 * launching intent. processLogic starts an automatic refresh. The pull handler resets to page 1
 * and asks the presenter for that page, and the presenter answers through refreshData, onEmpty or
 * onNetError. Those callbacks share p and mCurrentCounter to decide whether to replace or append
 * rows and when paging ends. The submit button opens a recharge or cash-out screen, depending on
 * the login user's type, and this screen closes when that one returns RESULT_OK.
 */
package com.dorromex.kbxt.ui.mine.studentdata.s_walletdetail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.ui.mine.studentdata.my_walet.cash.CashActivity;
import com.dorromex.kbxt.ui.mine.studentdata.my_walet.recharge.RechargeActivity;
import com.dorromex.kbxt.widget.PtrLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SWalletDetailActivity extends BaseActivity implements SWalletDetailContract.View {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_moneydetail)
    RecyclerView recycleDetails;
    private SWalletDetailAdapter adapter;
    private List<SWalletDetailBean> lists;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    /**
     * Page currently requested, counting from 1. It is reset to 1 on every refresh and raised only
     * by the load-more listener, and the view callbacks read it to choose between replacing and
     * appending.
     */
    private int p = 1;

    @BindView(R.id.layout_empty)
    LinearLayout layout_empty;

    /**
     * Number of data rows the adapter held after the last successful load, not counting the
     * header; it is compared with p * 10 to detect a short final page.
     */
    int mCurrentCounter = 0;

    SWalletDetailContract.Presenter presenter;

    @BindView(R.id.txt_submit)
    TextView txtSubmit;
    LoginBean loginBean;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_swalletdetail);
        ButterKnife.bind(this);
        presenter = new SWalletDetailPresenter(ctx);
        presenter.attachView(this);
        lists = new ArrayList<>();
        recycleDetails.setLayoutManager(new LinearLayoutManager(ctx));
        adapter = new SWalletDetailAdapter(lists, ctx);
        adapter.bindToRecyclerView(recycleDetails);
        // Load-more fires when the last data row comes into view, and stays off until the list
        // fills a screen, so a short first page does not trigger a request for page 2.
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage(recycleDetails);
        // Must run before the detail_type branch below, because it assigns the header TextViews
        // that branch writes to.
        addHeadView();
        detail_type = getIntent().getIntExtra("detail_type", 0);
        // Type 1 keeps the submit button and type 2 hides it; any other value leaves the layout's
        // default title and header labels.
        if (detail_type == 1) {
            tvTitle.setText("我的钱包");
            tv_money_title.setText("总金额");
            tv_money_des.setText("账目明细");
        } else if (detail_type == 2) {
            tvTitle.setText("我的红包");
            txtSubmit.setVisibility(View.GONE);
            tv_money_title.setText("红包总额");
            tv_money_des.setText("红包明细");
        }
        tv_total.setText("¥" + getIntent().getStringExtra("total"));
        loginBean = KBXTApplication.getInstance().getLoginUser();
        // Type "2" users get a recharge label and type "3" a cash-out label; onViewClicked uses
        // the same test to pick the screen to open.
        if ("2".equals(loginBean.getType())) {
            txtSubmit.setText("充值");
        } else if ("3".equals(loginBean.getType())) {
            txtSubmit.setText("提现");
        }
    }

    /**
     * 获取头部布局
     */
    TextView tv_total;
    TextView tv_money_title;
    TextView tv_money_des;
    View headerView;

    /**
     * Inflated without a parent and installed as the adapter's only header, so it is kept apart
     * from the data list that mCurrentCounter reads.
     */
    public void addHeadView() {
        headerView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.wallet_detail_top, null);
        tv_total = (TextView) headerView.findViewById(R.id.tv_total);
        tv_money_title = (TextView) headerView.findViewById(R.id.tv_money_title);
        tv_money_des = (TextView) headerView.findViewById(R.id.tv_money_des);
        this.adapter.removeAllHeaderView();
        this.adapter.addHeaderView(headerView);
    }

    @Override
    protected void processLogic() {
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting p makes the next refreshData replace the list instead of appending to
                // it.
                p = 1;
                presenter.getDetails(detail_type + "", p);
                layout_empty.setVisibility(View.GONE);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Assumes pages of 10 rows. After page 1 returns 10 rows, 10 < 10 is false, so
                // page 2 is requested; if page 2 adds 7 rows, 17 < 20 ends paging.
                if (mCurrentCounter < p * 10) {
                    //数据全部加载完毕
                    adapter.loadMoreEnd();
                } else {
                    p++;
                    presenter.getDetails(detail_type + "", p);
                }
            }
        }, recycleDetails);
        // autoRefresh runs the handler above, so this posted call is what loads page 1 when the
        // screen opens.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh(true);
            }
        }, 100);
    }


    @Override
    public void onEmpty() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // On page 1 an empty answer clears the list and shows the empty layout; on later pages it
        // only stops load-more and keeps the rows already shown.
        if (lists != null && adapter != null && p == 1) {
            lists.clear();
            adapter.setNewData(lists);
            layout_empty.setVisibility(View.VISIBLE);
        } else if (lists != null && adapter != null && p > 1) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onNetError() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // Same split as onEmpty, but without showing the empty layout; the presenter calls onEmpty
        // right after this anyway.
        if (lists != null && adapter != null && p == 1) {
            lists.clear();
            adapter.setNewData(lists);
        } else if (lists != null && adapter != null && p > 1) {
            adapter.loadMoreEnd();
        }

    }

    @Override
    public void refreshData(List<SWalletDetailBean> lists) {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // Empty data here falls back to the adapter's own empty view rather than layout_empty; the
        // presenter normally sends empty results to onEmpty instead.
        if (lists==null||lists.size()==0) {
            adapter.setNewData(new ArrayList<>());
            adapter.loadMoreEnd();
            adapter.setEmptyView(R.layout.empty_layout);
            return;
        }
        if (p == 1) {
            adapter.setNewData(lists);
        }
        //判断是否是第一次加载或是刷新数据集(是否需要清空数据)
        else {
            adapter.addData(lists);
        }
        adapter.loadMoreComplete();
        // Taken after adding the new rows, so the next load-more check sees the full row count.
        mCurrentCounter = adapter.getData().size();
        layout_empty.setVisibility(View.GONE);

    }

    @OnClick({R.id.txt_submit, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_submit:
                if ("2".equals(loginBean.getType())) {
                    Intent i = new Intent(this, RechargeActivity.class);
                    // Request codes 1 and 2 are matched in onActivityResult.
                    startActivityForResult(i, 1);
                } else if ("3".equals(loginBean.getType())) {
                    Intent i = new Intent(this, CashActivity.class);
                    startActivityForResult(i, 2);
                }
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    Intent intent;
    int detail_type;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either child screen returning RESULT_OK closes this screen; any other result leaves it
        // open.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }

    }
}
