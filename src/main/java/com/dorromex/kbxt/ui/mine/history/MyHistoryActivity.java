/*
 * Shows the user's history list with pull-to-refresh, load-more and a clear action. Refreshes and
 * load-more requests go to the presenter with a page number. The presenter answers through show()
 * when there are rows, or through onEmpty() when there are none. Both callbacks read the shared
 * page field to decide whether to replace the list, extend it or end paging. After each show(),
 * mCurrentCounter holds the row count; compared with page times ten, it decides whether another
 * page is requested. The presenter is attached in loadViewLayout() and detached in onDestroy(), so
 * late network answers are dropped.
 */
package com.dorromex.kbxt.ui.mine.history;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.widget.PtrLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyHistoryActivity extends BaseActivity implements MyHistoryContract.View {


    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    @BindView(R.id.rv)
    RecyclerView rv;
    MyHistoryAdapter adapter;
    /**
     * Page number, starting at 1. Every pull-to-refresh and clear sets it back to 1, and page == 1
     * decides whether results replace the list or extend it.
     */
    int page = 1;
    /**
     * Backing list handed to the adapter; show() and onEmpty() change it in place and then pass it
     * back through setNewData.
     */
    List<MyHistoryBean> myHistoryBeen;
    MyHistoryContract.Presenter presenter;
    /**
     * Number of rows the adapter held after the last show(); it stays 0 until the first page with
     * rows arrives.
     */
    int mCurrentCounter = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_focusorfensi);
        ButterKnife.bind(this);

        // The presenter is created and attached before any request can start, so its callbacks
        // always have this view to report to.
        presenter = new MyHistoryPresenter(ctx);
        presenter.attachView(this);
        tvTitle.setText("历史记录");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("清空");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ctx)
                        .setMessage("确定要清空历史记录吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button clears the list. The result comes back
                                // through onEmpty(), which clears the list on page 1.
                                page = 1;
                                presenter.clear();
                            }
                        })
                        .create()
                        .show();

            }
        });
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        myHistoryBeen = new ArrayList<>();
        adapter = new MyHistoryAdapter(myHistoryBeen, ctx);
        adapter.bindToRecyclerView(rv);
        // An auto load-more size of 1 asks for the next page once the last row comes into view,
        // and disableLoadMoreIfNotFullPage keeps a short first page from triggering load-more.
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage(rv);
    }

    @Override
    protected void setListener() {
        //下拉刷新，上拉加载 拿数据
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                presenter.getData(page);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Pages are taken as ten rows each, so a counter below page times ten means the
                // last page came back short. With page 2 and 17 rows, 17 < 20 ends paging; with 20
                // rows, page 3 is requested.
                if (mCurrentCounter < page * 10) {
                    adapter.loadMoreEnd();
                } else {
                    page++;
                    presenter.getData(page);
                }
            }
        }, rv);
    }

    @Override
    protected void processLogic() {
        // The first load is started as a pull-to-refresh after 100 ms. It therefore goes through
        // onRefreshBegin, with page reset to 1 and the refresh header shown.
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
        // A first page with no rows empties the list and shows the empty layout. A later page with
        // nothing just stops load-more and keeps the rows already shown. Request failures and a
        // successful clear are also reported here by the presenter.
        if (myHistoryBeen != null && adapter != null && page == 1) {
            myHistoryBeen.clear();
            adapter.setNewData(myHistoryBeen);
            adapter.setEmptyView(R.layout.empty_layout);
        } else if (myHistoryBeen != null && adapter != null && page > 1) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void show(List<MyHistoryBean> been) {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // On page 1 the old rows are dropped before the new ones are added, so a refresh replaces
        // the list, while later pages append. The counter is read from the adapter after the
        // update so the load-more check sees the full total.
        if (been != null && myHistoryBeen != null) {
            if (page == 1) {
                myHistoryBeen.clear();
            }
            myHistoryBeen.addAll(been);
            adapter.setNewData(myHistoryBeen);
            mCurrentCounter = adapter.getData().size();
            adapter.loadMoreComplete();

        } else {
            adapter.loadMoreEnd();
            adapter.setEmptyView(R.layout.empty_layout);

        }
    }

    @OnClick(R.id.iv_left)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching clears the presenter's view reference so callbacks arriving after the activity
        // is gone do nothing.
        presenter.detachView();
    }

}
