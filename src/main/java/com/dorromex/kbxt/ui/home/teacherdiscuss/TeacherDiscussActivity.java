/*
 * Shows a teacher's user reviews in a pull-to-refresh list that loads further pages on scroll. The
 * teacher_id extra from the launching intent goes to the presenter together with a page number.
 * show replaces the list on page 1 and appends on later pages. onEmpty shows the empty layout on
 * page 1 and otherwise ends loading. A pull resets page to 1. Load-more compares mCurrentCounter,
 * the item count after the last show, with page * 10 to decide whether another page exists.
 */
package com.dorromex.kbxt.ui.home.teacherdiscuss;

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

public class TeacherDiscussActivity extends BaseActivity implements TeacherDiscussContract.View {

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

    TeacherDiscussAdapter adapter;

    TeacherDiscussContract.Presenter presenter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled rather than replaced.
     */
    List<TeacherDiscussBean> myHistoryBeen;

    /**
     * 1-based page last requested; show and onEmpty read it to choose between replacing and
     * appending.
     */
    int page = 1;

    /**
     * Item count in the adapter after the last successful show; load-more compares it with page *
     * 10.
     */
    int mCurrentCounter = 0;

    String teacher_id;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_focusorfensi);
        ButterKnife.bind(this);

        tvTitle.setText("用户评价");
        teacher_id = getIntent().getStringExtra("teacher_id");

        presenter = new TeacherDiscussPresenter(ctx);
        presenter.attachView(this);

        rv.setLayoutManager(new LinearLayoutManager(ctx));
        myHistoryBeen = new ArrayList<>();

        adapter = new TeacherDiscussAdapter(myHistoryBeen, ctx);
        adapter.bindToRecyclerView(rv);
        // Load-more stays off while the first page does not fill the RecyclerView.
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage(rv);
    }

    @Override
    protected void processLogic() {

        // autoRefresh goes through onRefreshBegin, so the first load takes the same page-1 path as
        // a manual pull.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh(true);
            }
        }, 100);
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void onEmpty() {
        if (ptr != null)
            ptr.refreshComplete();
        if (myHistoryBeen != null && adapter != null) {
            // An empty first page clears old reviews and shows the empty layout. An empty later
            // page only ends loading and keeps what is already listed.
            if (page == 1) {
                myHistoryBeen.clear();
                adapter.setNewData(myHistoryBeen);
                adapter.setEmptyView(R.layout.empty_layout);
            } else if (page > 1) {
                adapter.loadMoreEnd();
            }
        }
    }


    @Override
    public void show(List<TeacherDiscussBean> been) {
        if (ptr != null)
            ptr.refreshComplete();
        if (been != null && myHistoryBeen != null) {
            // Page 1 replaces the list; later pages append to it.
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

    @Override
    protected void setListener() {
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                page = 1;
                presenter.getData(teacher_id, page);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pages hold 10 items; a short count means there is nothing more to load
                if (mCurrentCounter < page * 10) {

                    adapter.loadMoreEnd();
                } else {

                    // With 20 items after page 2, 20 is not below 2 * 10, so page becomes 3 and
                    // that page is requested. With 17 items, loading would have ended instead.
                    page++;
                    presenter.getData(teacher_id, page);
                }

            }
        }, rv);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }


    @OnClick(R.id.iv_left)
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_left:
                finish();
                break;
        }
    }

}
