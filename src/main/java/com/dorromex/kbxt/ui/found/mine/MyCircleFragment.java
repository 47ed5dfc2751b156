/*
 * Shows a paged list of FocusBean items through FocusAdapter and loads pages through
 * MyCirclePresenter. Pull-to-refresh sets page back to 1, and load-more asks for the next page
 * only when the list looks full. refreshData replaces the list on page 1 and appends to it on
 * later pages. onEmpty shows the empty view on page 1 and otherwise ends load-more.
 */
package com.dorromex.kbxt.ui.found.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseFragment;
import com.dorromex.kbxt.ui.found.focus.FocusAdapter;
import com.dorromex.kbxt.ui.found.focus.FocusBean;
import com.dorromex.kbxt.widget.PtrLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCircleFragment extends BaseFragment implements MyCircleContract.View {

    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * The page currently shown or requested, starting at 1; refreshData and onEmpty read it to
     * choose between replacing and appending.
     */
    int page = 1;
    /**
     * Number of items in the adapter after the last refreshData; load-more compares it with
     * page*10.
     */
    int mCurrentCounter = 0;

    FocusAdapter adapter;
    MyCircleContract.Presenter presenter;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    /**
     * The list behind the adapter; refreshData changes it in place and hands the same list back
     * through setNewData.
     */
    List<FocusBean> been;

    public MyCircleFragment() {
    }

    public static MyCircleFragment newInstance() {
        Bundle args = new Bundle();
        MyCircleFragment fragment = new MyCircleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    Unbinder unbinder;

    @Override
    public View getLayout(LayoutInflater inflater) {

        View rootView = inflater.inflate(R.layout.fragment_focus, null);
        unbinder = ButterKnife.bind(this, rootView);
        presenter = new MyCirclePresenter(context);
        presenter.attachView(this);
        return rootView;
    }

    @Override
    protected void findViewById(View view) {
        rv.setLayoutManager(new LinearLayoutManager(context));
        been = new ArrayList<>();
        adapter = new FocusAdapter(been, context);
        adapter.bindToRecyclerView(rv);
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    protected void setListener() {
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page is reset before the request, so the answer is handled as a first page and
                // replaces the list.
                page = 1;
                presenter.getList(page);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Assumes ten items per page. Example: on page 2 with 20 items, 20 < 20 is false
                // and page 3 is requested; with 15 items, 15 < 20 ends load-more.
                if(mCurrentCounter<page*10){
                    adapter.loadMoreEnd();
                }else{
                    page++;
                    presenter.getList(page);
                }
            }
        },rv);
    }

    @Override
    protected void processLogic() {
        presenter.getList(page);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onEmpty() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (adapter != null){
            // On the first page, an empty or failed answer clears the list and shows the empty
            // layout; on a later page, it only stops load-more.
            if(page == 1) {
                adapter.setNewData(new ArrayList<FocusBean>());
                adapter.setEmptyView(R.layout.empty_view);
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void refreshData(List<FocusBean> list) {

        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (adapter != null) {
            // Been is null only before findViewById has created it.
            if(been==null){
                adapter.loadMoreEnd();
            }else {
                if(page==1){
                    been.clear();
                }
                been.addAll(list);
                adapter.setNewData(been);
                adapter.loadMoreComplete();
                // Kept as the total number of items so far, not the size of the last page.
                mCurrentCounter = adapter.getData().size();
            }
        }
    }
}
