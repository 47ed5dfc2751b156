/*
 * Shows a paged list of the people who liked a moment, identified by the "moments_id" intent
 * extra. Pull-to-refresh resets page to 1 and asks the presenter for data. Scrolling to the end
 * asks for the next page, but only while the last fetch filled a full page of ten. The presenter
 * answers through show for non-empty results and onEmpty otherwise; both end the refresh and
 * update woLikeBeen, the list the adapter displays.
 */
package com.dorromex.kbxt.ui.mine.wolike;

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

public class WoLikeActivity extends BaseActivity implements WoLikeContract.View {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptr)
    PtrLayout ptr;

    /**
     * The page to fetch next: 1 after a refresh, raised by one for each load-more request that
     * goes ahead.
     */
    int page = 1;
    List<WoLikeBean> woLikeBeen;
    WoLikeAdapter adapter;
    WoLikeContract.Presenter presenter;
    /**
     * The item count after the last show call; it is compared with page * 10 to decide whether
     * another page may exist.
     */
    int mCurrentCounter = 0;
    String moments_id;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_focusorfensi);
        ButterKnife.bind(this);
        presenter = new WoLikePresenter(ctx);
        presenter.attachView(this);
        tvTitle.setText("赞过的人");
        moments_id = getIntent().getStringExtra("moments_id");
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        woLikeBeen = new ArrayList<>();
        adapter = new WoLikeAdapter(woLikeBeen, ctx);
        // The adapter asks for more items when the list is within one item of its end. Load-more
        // stays off while the items do not fill the RecyclerView.
        adapter.bindToRecyclerView(rv);
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage(rv);
    }

    @Override
    protected void setListener() {
        super.setListener();

        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                presenter.getData(moments_id, page);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Assumes pages of ten. If page 1 returned 10 items, 10 < 10 is false, so page 2
                // is requested; if it returned 7, 7 < 10 ends loading.
                if (mCurrentCounter < page * 10) {
                    adapter.loadMoreEnd();
                } else {
                    page++;
                    presenter.getData(moments_id, page);
                }
            }
        }, rv);

    }

    @Override
    protected void processLogic() {
        // Starts a pull-to-refresh 100 ms later, which runs onRefreshBegin and so loads page 1.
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
        // On the first page an empty result clears the list and shows the empty layout. On later
        // pages the existing items stay and load-more is ended.
        if (woLikeBeen != null && adapter != null && page == 1) {
            woLikeBeen.clear();
            adapter.setNewData(woLikeBeen);
            adapter.setEmptyView(R.layout.empty_layout);
        } else if (woLikeBeen != null && adapter != null && page > 1) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void show(List<WoLikeBean> been) {
        if (ptr != null) {

            ptr.refreshComplete();
        }
        if (been != null && woLikeBeen != null) {

            // A refresh replaces the items; later pages are appended to them.
            if (page == 1) {
                woLikeBeen.clear();
            }
            woLikeBeen.addAll(been);
            adapter.setNewData(woLikeBeen);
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
            default:
                break;
        }
    }
}
