/*
 * Shows a paged list of orders filtered by the int passed as "type", with pull-to-refresh and
 * scroll-to-load-more. Refresh, onResume and load-more set the page counter and ask the presenter
 * for that page. The presenter answers through show with a non-empty list, or through onEmpty for
 * an empty list or an error. show replaces the shared orderBeen list on page 1 and appends to it
 * on later pages. A further page is requested only while every page loaded so far held 10 items.
 */
package com.dorromex.kbxt.ui.mine.studentdata.stu_order.stu_allorder;

import android.content.Intent;
import android.os.Bundle;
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

public class StuAllOrderFragment extends BaseFragment implements StuAllOrderContract.View {
    Unbinder unbinder;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    @BindView(R.id.layout_empty)
    LinearLayout layout_empty;
    StuAllOrderContract.Presenter presenter;

    List<OrderBean> orderBeen;
    StuOrderAdapter adapter;
    /**
     * 1-based page last requested. Refresh and onResume reset it to 1 and load-more increments it,
     * while show and onEmpty read it to choose between replacing and appending.
     */
    int page = 1;
    Intent intent;
    /**
     * Filter value sent with every request, read from the "type" argument; Bundle.getInt yields 0
     * when the key is absent.
     */
    int type;

    /**
     * Total orders the adapter currently holds. show updates it, and it is compared against page *
     * 10 to decide whether another page can exist.
     */
    int mCurrentCounter = 0;

    public static StuAllOrderFragment newInstance(Bundle args) {
        StuAllOrderFragment fragment = new StuAllOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getLayout(LayoutInflater inflater) {

        View rootView = inflater.inflate(R.layout.fragment_order, null);
        unbinder = ButterKnife.bind(this, rootView);
        presenter = new StuAllOrderPresenter(context);
        presenter.attachView(this);
        // getArguments() must be non-null here, as it is when the fragment is created through
        // newInstance.
        type = getArguments().getInt("type");

        return rootView;
    }

    @Override
    protected void processLogic() {
        // Runs the auto refresh 100 ms later through the view's message queue; autoRefresh fires
        // onRefreshBegin, which loads page 1.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh(true);
            }
        }, 100L);
    }

    @Override
    protected void setListener() {
        rv.setLayoutManager(new LinearLayoutManager(context));
        orderBeen = new ArrayList<>();
        // The adapter is built on orderBeen itself, so show and onEmpty change this same list
        // before handing it back with setNewData.
        adapter = new StuOrderAdapter(orderBeen, this);
        adapter.bindToRecyclerView(rv);
        // Asks for the next page once the list scrolls to within one item of its end; load-more is
        // switched off when the loaded items don't fill the screen.
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage(rv);
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting page to 1 makes show clear the old items instead of appending to them.
                page = 1;
                layout_empty.setVisibility(View.GONE);
                presenter.getData(type, page);
            }
        });

        // Example: after page 1 returns 10 orders, 10 < 10 is false, so page becomes 2 and is
        // fetched; if page 1 returned 7, 7 < 10 ends load-more.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // fewer items than full pages loaded so far means there is nothing more
                if (mCurrentCounter < page * 10) {
                    adapter.loadMoreEnd();
                } else {
                    page++;
                    presenter.getData(type, page);
                }
            }
        }, rv);
    }



    @Override
    public void onEmpty() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // An empty or failed first page clears the list and shows the empty layout. On a later
        // page it only marks load-more finished, and page keeps the number it was already
        // incremented to.
        if (orderBeen != null && adapter != null && page == 1) {
            orderBeen.clear();
            adapter.setNewData(orderBeen);
            layout_empty.setVisibility(View.VISIBLE);
        } else if (orderBeen != null && adapter != null && page > 1) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void show(List<OrderBean> been) {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (been != null && orderBeen != null) {
            // A first page replaces the list; later pages append to it.
            if (page == 1) {
                orderBeen.clear();
            }
            orderBeen.addAll(been);
            adapter.setNewData(orderBeen);
            // Stores the running total, e.g. 20 after two full pages, for the next load-more
            // check.
            mCurrentCounter = adapter.getData().size() ;
            adapter.loadMoreComplete();
            layout_empty.setVisibility(View.GONE);
        } else {
            // Reached only when been or orderBeen is null; the presenter never passes a null list
            // to show.
            adapter.loadMoreEnd();
            adapter.setEmptyView(R.layout.empty_layout);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the presenter's view so that its null checks drop responses arriving after the
        // view is gone.
        presenter.detachView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from page 1, replacing whatever pages were loaded
        // before.
        page = 1;
        presenter.getData(type, page);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            getActivity();
        }
    }
}
