/*
 * Shows the user's points total in a list header, with a paged list of point changes below it. The
 * screen has pull-to-refresh, load-more and a button that opens the exchange screen. Each refresh
 * or load-more asks the presenter for type "3" entries at page p. Results come back through
 * refreshData(), while empty pages and failures come back through onEmpty() and onNetError(). p
 * decides whether results replace or extend the list, and mCurrentCounter compared with p times
 * ten decides whether another page is requested. A successful exchange closes this screen.
 */
package com.dorromex.kbxt.ui.mine.integral;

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
import com.dorromex.kbxt.ui.mine.integral.exchange.ExchangeActivity;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.widget.PtrLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class IntegralActivity extends BaseActivity implements IntegralContract.View {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_moneydetail)
    RecyclerView recycleDetails;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    private List<IntegralBean> lists;
    private int p = 1;
    private IntegralAdapter adapter;
    View headerView;
    TextView tv_total;
    TextView tv_money_title;
    TextView tv_money_des;
    Intent intent;
    IntegralContract.Presenter presenter;
    int mCurrentCounter = 0;
    @BindView(R.id.layout_empty)
    LinearLayout layout_empty;
    LoginBean loginBean;
    @BindView(R.id.txt_submit)
    TextView txtSubmit;


    /**
     * Inflates the summary header and keeps its three text views. Existing headers are removed
     * first, so a second call replaces the header instead of stacking another. This must run
     * before loadViewLayout() sets the header texts, since those fields are null until here.
     */
    public void addHeadView() {
        headerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.wallet_detail_top, null);
        tv_total = (TextView) headerView.findViewById(R.id.tv_total);
        tv_money_title = (TextView) headerView.findViewById(R.id.tv_money_title);
        tv_money_des = (TextView) headerView.findViewById(R.id.tv_money_des);
        adapter.removeAllHeaderView();
        adapter.addHeaderView(headerView);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_swalletdetail);
        ButterKnife.bind(this);

        presenter = new IntegralPresenter(ctx);
        presenter.attachView(this);
        //查看积分
        lists = new ArrayList<>();
        recycleDetails.setLayoutManager(new LinearLayoutManager(ctx));
        adapter = new IntegralAdapter(lists, ctx);


        adapter.bindToRecyclerView(recycleDetails);
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage(recycleDetails);

        addHeadView();

        txtSubmit.setText("兑换红包");
        tvTitle.setText("我的积分");
        tv_money_title.setText("总积分");
        tv_money_des.setText("积分明细");
        // The total is not fetched by this screen; it is the string passed in the starting intent
        // under "total".
        tv_total.setText("" + getIntent().getStringExtra("total"));


        loginBean = KBXTApplication.getInstance().getLoginUser();


        // Type "2" shows the exchange button and type "3" hides it; any other type leaves the
        // visibility the layout gives it.
        if ("2".equals(loginBean.getType())) {
            txtSubmit.setVisibility(View.VISIBLE);
            txtSubmit.setText("兑换红包");
        } else if ("3".equals(loginBean.getType())) {
            txtSubmit.setVisibility(View.GONE);
        }


    }

    @Override
    protected void processLogic() {

        // The refresh handler and load-more listener are registered before the delayed
        // autoRefresh, so the first automatic refresh reaches onRefreshBegin. The empty layout is
        // hidden at each refresh start and shown again by onEmpty() if page 1 comes back empty.
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                p = 1;
                presenter.getDetails("3", p);
                layout_empty.setVisibility(View.GONE);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Entries are taken as ten per page. If page 1 returns 8 entries, 8 < 10 ends
                // paging; with 10 entries, page 2 is requested.
                if (mCurrentCounter < p * 10) {
                    adapter.loadMoreEnd();
                } else {
                    p++;
                    presenter.getDetails("3", p);
                }
            }
        }, recycleDetails);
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
        // When page 1 has nothing to show, the list is cleared and the empty layout appears. Past
        // page 1, only load-more ends and earlier entries stay visible.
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
        // A network failure clears page 1 without showing the empty layout; the presenter follows
        // this with onEmpty(), which does show it.
        if (lists != null && adapter != null && p == 1) {
            lists.clear();
            adapter.setNewData(lists);
        } else if (lists != null && adapter != null && p > 1) {
            adapter.loadMoreEnd();
        }

    }

    @Override
    public void refreshData(List<IntegralBean> lists) {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // Page 1 hands the received list to the adapter as its new data, and later pages append to
        // it. The counter is read from the adapter after the update, so it counts every entry
        // loaded so far and leaves out the header view.
        if (lists != null && lists.size() != 0) {
            if (p == 1) {
                adapter.setNewData(lists);
            } else {
                adapter.addData(lists);
            }
            adapter.loadMoreComplete();
            mCurrentCounter = adapter.getData().size();
            layout_empty.setVisibility(View.GONE);
        } else {
            // A null or empty list resets the adapter to a new empty list, stops load-more and
            // sets the adapter's empty view.
            adapter.setNewData(new ArrayList<IntegralBean>());
            adapter.loadMoreEnd();
            adapter.setEmptyView(R.layout.empty_layout);
        }
    }


    @OnClick({R.id.iv_left, R.id.txt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_submit:
                Intent intent = new Intent(this, ExchangeActivity.class);
                // Request code 1 ties this launch to the check in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 1 closes this screen; backing out of the exchange
        // leaves it open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
