/*
 * Shows a paged, pull-to-refresh order list, always requesting filter 2 from the presenter.
 * onResume and pull-to-refresh reset page to 1, and load-more advances page only when the items
 * shown reach page * 10. Replies come back through show, which replaces the list on page 1 and
 * appends to it after that, or through onEmpty. The shared page field is read when a reply
 * arrives, not when its request was sent.
 */
package com.dorromex.kbxt.ui.mine.studentdata.stu_order.stu_waitorder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseFragment;
import com.dorromex.kbxt.ui.mine.studentdata.stu_order.OrderBean;
import com.dorromex.kbxt.ui.mine.studentdata.stu_order.StuOrderAdapter;
import com.dorromex.kbxt.widget.PtrLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StuWaitOrderFragment extends BaseFragment implements StuWaitOrderContract.View {
    Unbinder unbinder;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    @BindView(R.id.layout_empty)
    LinearLayout layout_empty;
    StuWaitOrderContract.Presenter presenter;
    int page = 1;

    StuOrderAdapter adapter;
    List<OrderBean> orderBeen;

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads from the first page, so the next show() clears the
        // list instead of appending.
        page=1;
        presenter.getData(2, page);
    }

    @Override
    public View getLayout(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_order, null);
        unbinder = ButterKnife.bind(this, rootView);
        presenter = new StuWaitOrderPresenter(context);
        presenter.attachView(this);
        return rootView;
    }


    @Override
    protected void processLogic() {
        // After 100 ms, autoRefresh runs the refresh handler set in setListener, so a page-1
        // request also goes out through the refresh path.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh(true);
            }
        }, 100);
    }

    /**
     * Item count after the last show(). Load-more compares it with page * 10 to decide whether
     * another page can exist.
     */
    int mCurrentCounter=0;
    @Override
    protected void setListener() {
        rv.setLayoutManager(new LinearLayoutManager(context));
        orderBeen = new ArrayList<>();
        // The adapter holds this same list, so clearing or adding to orderBeen and then calling
        // setNewData keeps the two in step.
        adapter = new StuOrderAdapter(orderBeen,this);

        adapter.bindToRecyclerView(rv);
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage(rv);
        //刷新
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page=1;
                presenter.getData(2, page);
            }
        });
        //加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: on page 2 with 17 items, 17 < 20, so the last page was short and
                // load-more ends. With 20 items, page becomes 3 and is requested.
                if (mCurrentCounter < page * 10) {
                    adapter.loadMoreEnd();
                } else {
                    page++;
                    presenter.getData(2,page);
                }
            }
        }, rv);
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void onEmpty() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // No data on page 1 means the whole list is empty. On later pages it only marks the end of
        // loading.
        if (orderBeen != null && adapter != null && page == 1) {
            orderBeen.clear();
            adapter.setNewData(orderBeen);
            layout_empty.setVisibility(View.VISIBLE);
        } else if (orderBeen != null && adapter != null && page > 1) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void show(List<OrderBean> been) {

        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (been != null && orderBeen != null) {
            if (page == 1) {
                orderBeen.clear();
            }
            orderBeen.addAll(been);
            adapter.setNewData(orderBeen);
            mCurrentCounter = adapter.getData().size();
            adapter.loadMoreComplete();
            layout_empty.setVisibility(View.GONE);
        } else {
            adapter.loadMoreEnd();
            adapter.setEmptyView(R.layout.empty_layout);
        }

    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();

    }
}
