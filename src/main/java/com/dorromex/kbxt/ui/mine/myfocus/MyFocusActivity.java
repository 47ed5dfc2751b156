/*
 * Shows a paged, pull-to-refresh list of the accounts the user follows, with a search box in a
 * list header and an unfollow button on each row. The activity asks the presenter for a page by
 * nickname key and page number, and the presenter answers through show or onEmpty, which fill the
 * adapter or end its load-more. The fields page, nickname_key and mCurrentCounter are shared by
 * the refresh, search, load-more and callback paths, so each new query resets page to 1 before
 * calling getData. A successful unfollow calls back notifychange, which reloads page 1 with the
 * current search text.
 */
package com.dorromex.kbxt.ui.mine.myfocus;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class MyFocusActivity extends BaseActivity implements MyFocusContract.View {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    @BindView(R.id.layout_empty)
    LinearLayout layout_empty;
    View headerView;
    private EditText et_seach;
    private ImageView img_seach;
    MyFocusAdapter myFocusAdapter;
    List<MyFocusBean> myFocusBean;
    MyFocusContract.Presenter presenter;
    /**
     * Page last requested; the callbacks read it to choose between replacing the list (page 1) and
     * appending or ending load-more (above 1).
     */
    int page = 1;
    /**
     * Row count after the last show, compared with page * 10 to tell whether the last page came
     * back full.
     */
    int mCurrentCounter = 0;//已经加载的条目数量
    String seatch_nickname;
    /**
     * Search text sent with each request; a pull refresh clears it, while the search key and
     * notifychange read it from the header box.
     */
    String nickname_key;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_focusorfensi);
        ButterKnife.bind(this);
        presenter = new MyFocusPresenter(ctx);
        // Attaching before any request matters, because the presenter drops replies while its view
        // is null.
        presenter.attachView(this);

        tvTitle.setText("我的关注");
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        myFocusBean = new ArrayList<>();
        myFocusAdapter = new MyFocusAdapter(myFocusBean, ctx);
        myFocusAdapter.bindToRecyclerView(rv);
        // Load-more fires once the scroll reaches within one item of the end of the list.
        myFocusAdapter.setAutoLoadMoreSize(1);
        // Keeps load-more from firing when the first page does not fill the screen.
        myFocusAdapter.disableLoadMoreIfNotFullPage(rv);
        // addHeadView creates et_seach, which setListener and notifychange dereference.
        addHeadView();

        //取消关注事件
        myFocusAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.img_isfoucs:
                        // Unfollows the tapped row's account; the row is not removed here, and the
                        // list is reloaded through notifychange once the server answers.
                        presenter.focus(((MyFocusAdapter) adapter).getItem(position).getId(), "cancel");
                        break;

                    default:
                        break;
                }

            }
        });
    }

    /**
     * Inflates the search header with no parent, replaces any existing header with it, and reads
     * the box's initial text into nickname_key.
     */
    public void addHeadView() {
        headerView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.head_myfocus, null);
        et_seach = (EditText) headerView.findViewById(R.id.et_seach);
        img_seach = (ImageView) headerView.findViewById(R.id.img_seach);
        // Removing first means a repeated call still leaves a single header.
        myFocusAdapter.removeAllHeaderView();
        myFocusAdapter.addHeaderView(headerView);
        nickname_key = et_seach.getText().toString().trim();
    }

    @Override
    protected void processLogic() {
        // The refresh starts 100 ms after posting; autoRefresh(true) shows the refresh header and
        // triggers onRefreshBegin, which loads the first page.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh(true);
            }
        }, 100);

    }

    @Override
    protected void setListener() {
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull resets the search: page goes back to 1, the key and the box are cleared,
                // and the empty hint is hidden before the request.
                page = 1;
                nickname_key = "";
                et_seach.setText("");
                layout_empty.setVisibility(View.GONE);
                // nickname_key was just set to "", so this branch always sends an empty key.
                if (nickname_key != null) {
                    presenter.getData(nickname_key, page);
                } else {
                    presenter.getData("", page);
                }
            }
        });
        et_seach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search runs on the keyboard's search action or on an Enter key event; returning
                // true consumes it, and any other action is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // trim() never returns null, so the first branch below is the one taken.
                    nickname_key = et_seach.getText().toString().trim();
                    page = 1;
                    if (nickname_key != null) {
                        presenter.getData(nickname_key, page);//有关键字搜索关键字信息
                    } else {
                        presenter.getData("", page);//无关键字加载全部
                    }
                    return true;
                }
                return false;
            }
        });

        myFocusAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A full page is counted as ten rows: after page 1 with 10 rows, 10 < 10 is false,
                // so page 2 is requested; with 7 rows, 7 < 10 is true and load-more ends.
                if (mCurrentCounter < page * 10) {
                    myFocusAdapter.loadMoreEnd();
                } else {
                    // page is raised before the request, so show and onEmpty see the new page
                    // number when the reply arrives.
                    page++;
                    if (nickname_key != null) {
                        presenter.getData(nickname_key, page);//加载下一页关注
                    } else {
                        presenter.getData("", page);
                    }
                }

            }
        }, rv);
    }


    /**
     * Ends the refresh spinner; on page 1 it clears the list and shows layout_empty, and on a
     * later page it only marks load-more as finished.
     */
    @Override
    public void onEmpty() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (myFocusBean != null && myFocusAdapter != null && page == 1) {
            myFocusBean.clear();
            myFocusAdapter.setNewData(myFocusBean);
            layout_empty.setVisibility(View.VISIBLE);
        } else if (myFocusBean != null && myFocusAdapter != null && page > 1) {
            myFocusAdapter.loadMoreEnd();
        }

    }

    /**
     * Same as onEmpty, except that page 1 sets the adapter's empty view from R.layout.empty_layout
     * instead of showing layout_empty.
     */
    @Override
    public void onNetError() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (myFocusBean != null && myFocusAdapter != null && page == 1) {
            myFocusBean.clear();
            myFocusAdapter.setNewData(myFocusBean);
            myFocusAdapter.setEmptyView(R.layout.empty_layout);
        } else if (myFocusBean != null && myFocusAdapter != null && page > 1) {
            myFocusAdapter.loadMoreEnd();
        }

    }

    /**
     * Replaces the data on page 1 and appends it on later pages, then records the new row count
     * that the load-more check compares with page * 10.
     */
    @Override
    public void show(List<MyFocusBean> been) {
        if (ptr != null) {
            ptr.refreshComplete();
        }

        if (been != null && myFocusBean != null) {
            if (page == 1) {//只针对第一页刷新
                myFocusBean.clear();
            }
            myFocusBean.addAll(been);
            // Hands the adapter the shared list again, so it redraws all rows.
            myFocusAdapter.setNewData(myFocusBean);
            mCurrentCounter = myFocusAdapter.getData().size();
            myFocusAdapter.loadMoreComplete();
            layout_empty.setVisibility(View.GONE);
        } else {
            // With a null batch, load-more is ended and the adapter's empty view is set.
            myFocusAdapter.loadMoreEnd();
            myFocusAdapter.setEmptyView(R.layout.empty_layout);
        }
    }

    @Override
    public void notifychange() {
        // Reloads page 1 with whatever is in the search box, so after an unfollow the list matches
        // what the server now returns.
        nickname_key = et_seach.getText().toString().trim();
        page = 1;
        presenter.getData(nickname_key, page);
    }

    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        this.finish();
    }
}
