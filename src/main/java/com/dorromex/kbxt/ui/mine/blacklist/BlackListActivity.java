/*
 * Shows the user's blacklist as a paged, searchable list with pull-to-refresh. loadViewLayout
 * builds the list and a search header, and processLogic starts a refresh shortly after the screen
 * opens. Every fetch goes through the presenter's getData with the current keyword and page:
 * pull-to-refresh, a search submit, load-more and the reload after a cancel. The presenter answers
 * with show, onEmpty or onNetError, which replace the list on page 1 and append or end loading on
 * later pages. Tapping an item's remove button asks the presenter to cancel the block, and success
 * comes back through notifychange.
 */
package com.dorromex.kbxt.ui.mine.blacklist;

import android.app.Activity;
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

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.dorromex.kbxt.widget.PtrLayout;
import com.taobao.openimui.sample.LoginSampleHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单列表
 */
public class BlackListActivity extends BaseActivity implements BlackListContract.View {


    /**
     * Page number sent to the server, starting at 1. Pull-to-refresh, a search and the reload after
     * a cancel reset it to 1 and only load-more increases it. onEmpty, onNetError and show treat
     * page 1 differently from later pages.
     */
    int page = 1;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptr)
    PtrLayout ptr;


    BlackListAdapter blackListAdapter;


    /**
     * The same list instance is given to the adapter; the callbacks clear or extend it and hand it
     * back through setNewData.
     */
    List<BlackListBean> blackListBeen;

    View headerView;
    private EditText et_seach;
    BlackListContract.Presenter presenter;
    String seatch_nickname;//搜索的名字
    /**
     * Keyword sent with every request. It is read from the search box on a search submit and after
     * a cancel, and cleared on pull-to-refresh.
     */
    String nickname_key;// 搜索关键字

    @BindView(R.id.layout_empty)
    LinearLayout layout_empty;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_focusorfensi);
        ButterKnife.bind(this);
        // attachView must run before any request, because the presenter's callbacks only reach
        // this view through the reference it stores.
        presenter = new BlackListPresenter(ctx);
        presenter.attachView(this);
        tvTitle.setText("黑名单");
        rv.setLayoutManager(new LinearLayoutManager(ctx));

        blackListBeen = new ArrayList<>();
        blackListAdapter = new BlackListAdapter(blackListBeen, ctx);
        blackListAdapter.bindToRecyclerView(rv);

        // Load-more is requested once the last item scrolls into view.
        blackListAdapter.setAutoLoadMoreSize(1);
        blackListAdapter.disableLoadMoreIfNotFullPage(rv);
        // et_seach is created inside addHeadView, and setListener and notifychange dereference it.
        addHeadView();
        blackListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.img_black:
                        // im_name travels through the presenter and returns in notifychange as the
                        // IM id to remove; "cancel" is the action sent to the server.
                        presenter.focus(((BlackListAdapter) adapter).getItem(position).getTo_member_id(), ((BlackListAdapter) adapter).getItem(position).getIm_name(), "cancel");
                        break;
                }
            }
        });
    }

    /**
     * Item count after the last show. Compared with page * 10 to judge whether the last page came
     * back full.
     */
    int mCurrentCounter = 0;


    // 添加头部
    public void addHeadView() {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        headerView = mInflater.inflate(R.layout.head_myfocus, null);
        et_seach = (EditText) headerView.findViewById(R.id.et_seach);
        // Removing existing headers first keeps a single search header if this runs again.
        blackListAdapter.removeAllHeaderView();
        blackListAdapter.addHeaderView(headerView);
        // The box was just inflated, so this reads its initial text.
        nickname_key = et_seach.getText().toString().trim();
    }


    @Override
    protected void processLogic() {
        //延时调用是为了进入页面就触发刷新
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Triggers the handler's onRefreshBegin, which loads page 1.
                ptr.autoRefresh(true);
            }
        }, 100);
    }


    @Override
    protected void setListener() {
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-to-refresh drops any search: the keyword and box are cleared and the
                // unfiltered first page is requested.
                page = 1;
                nickname_key = "";
                et_seach.setText("");
                // Hidden before the request; onEmpty shows it again if page 1 comes back empty.
                layout_empty.setVisibility(View.GONE);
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
                // Fires on the keyboard's search action or an Enter key. event is null for plain
                // IME actions, hence the check. Returning true consumes the key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    nickname_key = et_seach.getText().toString().trim();
                    page = 1;
                    if (nickname_key != null) {
                        presenter.getData(nickname_key, page);
                    } else {
                        presenter.getData("", page);
                    }
                    return true;
                }
                return false;
            }
        });

        blackListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Assumes pages of 10. With page 2 and 17 items, 17 < 20, so the last page was
                // short and loading ends. With 20 items, page becomes 3 and the next page is
                // requested.
                if (mCurrentCounter < page * 10) {
                    blackListAdapter.loadMoreEnd();
                } else {
                    page++;
                    if (nickname_key != null) {
                        presenter.getData(nickname_key, page);
                    } else {
                        presenter.getData("", page);
                    }
                }
            }
        }, rv);

    }

    @Override
    public void onEmpty() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (blackListBeen != null && blackListAdapter != null && page == 1) {
            blackListBeen.clear();
            blackListAdapter.setNewData(blackListBeen);
            layout_empty.setVisibility(View.VISIBLE);
        } else if (blackListBeen != null && blackListAdapter != null && page > 1) {
            blackListAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onNetError() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (blackListBeen != null && blackListAdapter != null && page == 1) {
            blackListBeen.clear();
            blackListAdapter.setNewData(blackListBeen);
            blackListAdapter.setEmptyView(R.layout.empty_layout);
        } else if (blackListBeen != null && blackListAdapter != null && page > 1) {
            blackListAdapter.loadMoreEnd();
        }
    }

    @Override
    public void show(List<BlackListBean> lists) {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (lists != null && blackListBeen != null) {
            if (page == 1) {
                blackListBeen.clear();
            }
            blackListBeen.addAll(lists);
            blackListAdapter.setNewData(blackListBeen);
            mCurrentCounter = blackListAdapter.getData().size();
            blackListAdapter.loadMoreComplete();
            layout_empty.setVisibility(View.GONE);
        } else {
            // Only a null list reaches here; loading ends and the adapter's empty view is shown.
            blackListAdapter.loadMoreEnd();
            blackListAdapter.setEmptyView(R.layout.empty_layout);
        }
    }

    @Override
    public void notifychange(final String to_member_id, String to_member_im_id) {
        // After a successful cancel, the list is reloaded from page 1 with the current search text.
        // The IM blacklist entry is removed separately from the reload.
        nickname_key = et_seach.getText().toString().trim();
        page = 1;
        // show or onEmpty will then rebuild the list from page 1.
        presenter.getData(nickname_key, page);
        // Runs alongside the reload. Only success gives feedback; onError and onProgress do
        // nothing.
        LoginSampleHelper.getInstance().getIMKit().getIMCore().getContactService()
                .removeBlackContact(to_member_im_id, LoginSampleHelper.APP_KEY, new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                ToastUtils.showShortToast("移除黑名单成功!");
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i) {

            }
        });
    }


    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        finish();
    }
}
