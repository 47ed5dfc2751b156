/*
 * Shows the user's fans in a list with a search box, pull-to-refresh and paged loading. The
 * activity keeps the current page, the search key and the loaded item count. Refresh, search,
 * load-more and change each set that state and call presenter.getData, and the presenter answers
 * through show or onEmpty, which replace the list on page 1 and append or end loading after that.
 * The follow buttons in each row call presenter.focus, whose success calls change to reload page
 * 1. The search box exists only after addHeadView, so setListener relies on loadViewLayout having
 * run first.
 */
package com.dorromex.kbxt.ui.mine.myfans;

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

public class MyFansActivity extends BaseActivity implements MyFansContract.View {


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

    /**
     * Created in addHeadView; null until then.
     */
    private EditText et_seach;
    View headerView;


    int page = 1;//页码
    /**
     * Total number of rows in the adapter after the last show; compared with page to decide
     * whether another page exists.
     */
    int mCurrentCounter = 0;/*当前条目*/
    /**
     * Search text for the current run of requests; load-more reuses it so later pages match the
     * same search.
     */
    String nickname_key;//搜索的名字
    String seatch_nickname;

    /**
     * The same list object handed to the adapter; it is cleared and refilled in place.
     */
    List<MyFansBean> myFansBeen;
    MyFansAdapter myFansAdapter;

    MyFansContract.Presenter presenter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_focusorfensi);
        ButterKnife.bind(this);
        presenter = new MyFansPresenter(ctx);
        presenter.attachView(this);
        tvTitle.setText("我的粉丝");
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        myFansBeen = new ArrayList<>();
        myFansAdapter = new MyFansAdapter(myFansBeen, ctx);
        myFansAdapter.bindToRecyclerView(rv);
        myFansAdapter.setAutoLoadMoreSize(1);
        myFansAdapter.disableLoadMoreIfNotFullPage(rv);

        // Has to follow the adapter's creation, since addHeadView adds the header to it.
        addHeadView();
        // Reads the just-inflated, empty box, so the key starts out as "".
        nickname_key = et_seach.getText().toString().trim();

    }

    public void addHeadView() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        headerView = layoutInflater.inflate(R.layout.head_myfocus, null);


        et_seach = (EditText) headerView.findViewById(R.id.et_seach);

        // Clearing first keeps a single search header if addHeadView runs again.
        myFansAdapter.removeAllHeaderView();
        myFansAdapter.addHeaderView(headerView);
    }


    @Override
    protected void processLogic() {
        // The first load goes through autoRefresh, which runs onRefreshBegin below and fetches
        // page 1 with an empty key.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh(true);
            }
        }, 100);

    }

    @Override
    protected void setListener() {
        myFansAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.img_needfoucs:
                        // "add" comes from the follow button, which the adapter shows when
                        // isfriend is "0"; "cancel" comes from the followed button.
                        presenter.focus(((MyFansAdapter) adapter).getItem(position).getId(), "add");

                        break;
                    case R.id.img_isfoucs:
                        presenter.focus(((MyFansAdapter) adapter).getItem(position).getId(), "cancel");

                        break;
                }
            }
        });

        et_seach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a hardware Enter key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //当actionId == IME_ACTION_SEARCH 或按下回车键时触发
                    //注意，这是一定要判断event != null。因为在某些输入法上会返回null。
                    nickname_key = et_seach.getText().toString().trim();
                    // Starting again at page 1 makes show() replace the old results instead of
                    // appending.
                    page = 1;

                    if (nickname_key != null) {
                        presenter.getData(nickname_key, page);
                    } else {
                        presenter.getData("", page);

                    }
                    //处理事件
                    return true;
                }
                return false;
            }


        });


        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                // A refresh drops the search: both the key and the box are cleared before page 1
                // is requested.
                nickname_key = "";
                et_seach.setText("");
                // Hides any earlier empty-state panel while the new request runs.
                layout_empty.setVisibility(View.GONE);
                if (nickname_key != null) {
                    presenter.getData(nickname_key, page);
                } else {
                    presenter.getData("", page);

                }

            }
        });

        myFansAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pages are taken to hold 10 rows: with page 2 and 17 rows, 17 < 20 means the last
                // page was short, so loading ends; with 20 rows, page 3 is requested.
                if (mCurrentCounter < page * 10) {
                    myFansAdapter.loadMoreEnd();
                } else {
                    // Incremented before the request; an empty or failed later page leaves page at
                    // the new value.
                    page += 1;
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
        // Every result path ends the pull-to-refresh spinner first.
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // On page 1 no fans means clearing the list and showing the empty panel; on a later page
        // it only stops load-more.
        if (myFansBeen != null && myFansAdapter != null && page == 1) {
            myFansBeen.clear();
            myFansAdapter.setNewData(myFansBeen);
            layout_empty.setVisibility(View.VISIBLE);
        } else if (myFansBeen != null && myFansAdapter != null && page > 1) {
            myFansAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onNetError() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // Same page split as onEmpty, but page 1 uses the adapter's own empty view instead of the
        // panel.
        if (myFansBeen != null && myFansAdapter != null && page == 1) {
            myFansBeen.clear();
            myFansAdapter.setNewData(myFansBeen);
            myFansAdapter.setEmptyView(R.layout.empty_layout);

        } else if (myFansBeen != null && myFansAdapter != null && page > 1) {
            myFansAdapter.loadMoreEnd();
        }
    }

    @Override
    public void show(List<MyFansBean> been) {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (been != null && myFansBeen != null) {
            // Page 1 replaces old rows, so a refresh or new search does not mix with earlier
            // results.
            if (page == 1)
                myFansBeen.clear();

            myFansBeen.addAll(been);
            myFansAdapter.setNewData(myFansBeen);

            // With 10 rows from page 1, the counter becomes 10, so the next load-more check (10 <
            // 10) fails and page 2 is requested.
            mCurrentCounter = myFansAdapter.getData().size();
            // Lets the adapter fire load-more again when the end of the list is reached.
            myFansAdapter.loadMoreComplete();
            layout_empty.setVisibility(View.GONE);

        } else {
            myFansAdapter.loadMoreEnd();
            myFansAdapter.setEmptyView(R.layout.empty_layout);
        }
    }

    /**
     * Runs after a follow change and reloads the list from page 1 with the current search text, so
     * the buttons reflect the new state.
     */
    @Override
    public void change() {
        // Takes the box's current text, including anything typed but not submitted.
        nickname_key = et_seach.getText().toString().trim();
        page = 1;

        presenter.getData(nickname_key, page);
    }


    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        // The back arrow closes the screen.
        finish();
    }
}
