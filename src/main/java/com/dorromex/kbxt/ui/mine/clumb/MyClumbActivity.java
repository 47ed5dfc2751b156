/*
 * Shows a paged list of one member's posts with pull-to-refresh and load-more, and lets the viewer
 * like, open, delete, block or complain about them. The member comes from the "member_id" extra
 * or, when that is empty, from the stored user id. That id is handed to MyClumbPresenter, whose
 * answers come back through refreshData, onEmpty, refreshLikes, delMoments and addOrCancelBlack.
 * The fields page and mCurrentCounter are shared by the refresh handler, the load-more listener
 * and refreshData to pick the next page and detect the end of the list. Every pull-to-refresh
 * resets to page 1, and a delete or a block also reloads through it.
 */
package com.dorromex.kbxt.ui.mine.clumb;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.ui.center.CenterActivity;
import com.dorromex.kbxt.ui.dialog.BottomDialog;
import com.dorromex.kbxt.ui.found.detail.FoundDetailActivity;
import com.dorromex.kbxt.ui.found.focus.FocusAdapter;
import com.dorromex.kbxt.ui.found.focus.FocusBean;
import com.dorromex.kbxt.ui.main.MainActivity;
import com.dorromex.kbxt.ui.mine.studentdata.studentdifficult.DifficultActivity;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.dorromex.kbxt.widget.PtrLayout;
import com.taobao.openimui.sample.LoginSampleHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyClumbActivity extends BaseActivity implements MyClumbContract.View {

    /**
     * Created in loadViewLayout. processLogic casts it to MyClumbPresenter to set the member, so
     * loadViewLayout has to run before processLogic.
     */
    MyClumbContract.Presenter presenter;

    @BindView(R.id.iv_left)
    ImageView ivLeft;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    @BindView(R.id.tv_right)
    TextView tvRight;

    /**
     * The adapter and been share one list. refreshData mutates been and hands it back to the
     * adapter, and the click handlers index been by adapter position.
     */
    FocusAdapter adapter;
    List<FocusBean> been;
    String member_id;

    /**
     * page is the last page requested, starting at 1. mCurrentCounter is the total number of items
     * loaded across all pages, set in refreshData and compared with page * 10 to decide whether
     * another page exists.
     */
    int page = 1;
    int mCurrentCounter = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_myclumb);
        ButterKnife.bind(this);

        tvTitle.setText("我的相册");
        tvRight.setText("添加");
        presenter = new MyClumbPresenter(ctx);
        presenter.attachView(this);

        been = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FocusAdapter(been, MyClumbActivity.this);
        adapter.bindToRecyclerView(rv);
        // Load-more triggers when the list is scrolled to within one item of its end, and stays
        // off while the first page does not fill the screen.
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground fires the refresh handler, which reloads from page 1.
        ptr.autoRefresh();
    }

    @Override
    protected void processLogic() {

        // An empty or missing extra means the viewer's own album, so the add button shows and the
        // stored user id is used. An explicit id equal to the logged-in user behaves the same way.
        // Any other id hides the add button and switches the title.
        member_id = getIntent().getStringExtra("member_id");
        if (TextUtils.isEmpty(member_id)) {
            tvRight.setVisibility(View.VISIBLE);
            ((MyClumbPresenter) presenter).setMember_id(PreferencesUtils.getString(this, "user_id", ""));
        } else {
            if (member_id.equals(KBXTApplication.getInstance().getLoginUser().getId())) {
                tvRight.setVisibility(View.VISIBLE);
            } else {
                tvRight.setVisibility(View.GONE);
                tvTitle.setText("相册");
            }
            ((MyClumbPresenter) presenter).setMember_id(member_id);
        }
        // The member id has to be set on the presenter before this, because getList sends it with
        // each request.
        ptr.autoRefresh();
    }

    @Override
    protected void setListener() {

        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting page first makes refreshData clear the old items before adding the new
                // ones.
                page = 1;
                presenter.getList(page);
            }
        });
        // Worked case: after two full pages, page is 2 and mCurrentCounter is 20, so page becomes
        // 3 and is requested. With 17 items loaded, 17 < 20, so the footer switches to its end
        // state and nothing is requested.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // pages hold 10 items; fewer loaded than that means the last page was reached
                if (mCurrentCounter < page * 10) {
                    adapter.loadMoreEnd();
                } else {
                    page++;
                    presenter.getList(page);
                }
            }
        }, rv);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv_like:
                        // position is the adapter position, which is also the index into been. The
                        // like is shown only after the server answers, through refreshLikes.
                        presenter.likeMoments(position, been.get(position).getId());
                        break;
                    case R.id.layout_item:
                    case R.id.iv_comment:
                        // Tapping the card or its comment icon both open the detail screen,
                        // passing the tapped FocusBean itself as the "bean" extra.
                        Intent intent = new Intent(MyClumbActivity.this, FoundDetailActivity.class);
                        intent.putExtra("bean", been.get(position));
                        startActivity(intent);
                        break;
                    case R.id.tv_delete:
                        final BottomDialog bottomDialog = new BottomDialog(ctx, R.style.DialogTheme_TranslucentBg);
                        bottomDialog.show();

                        // The menu depends on who wrote the post. Another member's post offers
                        // block (action0) and the DifficultActivity screen (action1), while the
                        // viewer's own post offers only delete.
                        if (!KBXTApplication.getInstance().getLoginUser().getId().equals(been.get(position).getMember_id())) {
                            bottomDialog.setTv_action0("拉黑");
                            bottomDialog.setTv_action1("投诉");
                            bottomDialog.setActionListener(new BottomDialog.ActionListener() {
                                @Override
                                public void action0() {
                                    // Blocking sends action "add". On success, the view's
                                    // addOrCancelBlack also blocks the member in the IM contact
                                    // service.
                                    presenter.addOrCancelBlack(been.get(position).getMember_id(), "add", position);
                                }

                                @Override
                                public void action1() {
                                    // The target passed is the post author's member id, not the
                                    // post id.
                                    Intent intent = new Intent(ctx, DifficultActivity.class);
                                    intent.putExtra("type", "tousu");
                                    intent.putExtra("tousu_id", been.get(position).getMember_id());
                                    startActivity(intent);
                                }

                                @Override
                                public void action2() {

                                }

                                @Override
                                public void action_cancel() {

                                }
                            });
                        } else {
                            bottomDialog.setTv_action0("删除");
                            bottomDialog.setActionListener(new BottomDialog.ActionListener() {
                                @Override
                                public void action0() {
                                    // Deletion is by post id. On success the presenter calls
                                    // delMoments here, which reloads from page 1 instead of
                                    // removing the row locally.
                                    presenter.delMoments(been.get(position).getId());
                                }

                                @Override
                                public void action1() {

                                }

                                @Override
                                public void action2() {

                                }

                                @Override
                                public void action_cancel() {

                                }
                            });
                        }
                        break;
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyClumbActivity.this, CenterActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void onEmpty() {
        // Called when a response has no items. On page 1 the list is replaced by an empty one and
        // the empty view is shown. On a later page it only marks load-more as finished, so items
        // already loaded stay.
        if (ptr != null)
            ptr.refreshComplete();
        if (adapter != null) {
            if (page == 1) {
                adapter.setNewData(new ArrayList<FocusBean>());
                adapter.setEmptyView(R.layout.empty_view);
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void delMoments() {
        ptr.autoRefresh();
    }

    @Override
    public void refreshData(List<FocusBean> list) {
        // Page 1 replaces the list and later pages append. For example, page 1 with 10 items then
        // page 2 with 4 gives 14 items, and since 14 < 20 the next load-more request ends the
        // list.
        if (ptr != null)
            ptr.refreshComplete();
        if (adapter != null) {
            if (been == null) {
                adapter.loadMoreEnd();
            } else {
                if (page == 1) {
                    been.clear();
                }
                been.addAll(list);
                adapter.setNewData(been);
                adapter.loadMoreComplete();
                mCurrentCounter = adapter.getData().size();
            }
        }
    }

    @Override
    public void refreshLikes(int position, int isLike) {
        // Raises the stored like count by one, so "5" becomes "6". If the count is not a number
        // the exception is caught, the count stays as it was, and the like flag set just before
        // still applies.
        try {
            been.get(position).setIslike(isLike);
            been.get(position).setLike_count("" + (Integer.parseInt(been.get(position).getLike_count()) + 1));
            adapter.notifyDataSetChanged();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addOrCancelBlack(String action, final int position) {
        // Runs only after the server accepted the block. It opens MainActivity, reloads this list,
        // and blocks the same member in the IM contact service by their IM name.
        Intent intent = new Intent(ctx, MainActivity.class);
        startActivity(intent);
        ptr.autoRefresh();

        IYWContactService contactService = LoginSampleHelper.getInstance().getIMKit().getIMCore().getContactService();
        contactService.addBlackContact(been.get(position).getIm_name(), LoginSampleHelper.getInstance().APP_KEY, new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                ToastUtils.showShortToastSafe("拉黑成功");
            }

            @Override
            public void onError(int code, String info) {

            }

            @Override
            public void onProgress(int process) {

            }
        });
    }

    @OnClick({R.id.iv_left})
    public void onViewClicked() {
        finish();
    }
}
