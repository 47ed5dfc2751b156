/*
 * Shows a paged, pull-to-refresh list of moments backed by a FocusPresenter, which getLayout
 * creates and attaches. Pull-to-refresh, onResume and a deletion all reload page 1, and load-more
 * raises the page only while the loaded count keeps pace with page*10. Results come back through
 * refreshData or onEmpty, which clear or append to the shared been list behind the adapter. Child
 * taps open the detail screen, toggle a like, or open a bottom dialog with delete for the user's
 * own items, or block and complain for other authors. Blocking also adds the author to the IM
 * SDK's blacklist.
 */
package com.dorromex.kbxt.ui.found.focus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseFragment;
import com.dorromex.kbxt.ui.dialog.BottomDialog;
import com.dorromex.kbxt.ui.found.detail.FoundDetailActivity;
import com.dorromex.kbxt.ui.main.MainActivity;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.ui.mine.studentdata.studentdifficult.DifficultActivity;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.dorromex.kbxt.widget.PtrLayout;
import com.taobao.openimui.sample.LoginSampleHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FocusFragment extends BaseFragment implements FocusContract.View {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    Unbinder unbinder;
    FocusAdapter adapter;
    /**
     * The same list instance is passed to the adapter and later to setNewData. Click positions
     * index directly into it.
     */
    List<FocusBean> been;
    String member_id;

    /**
     * 1-based page shared by refresh and load-more. refreshData and onEmpty read it to decide
     * between replacing and appending, so it must be set before the response arrives.
     */
    int page = 1;
    FocusContract.Presenter presenter;
    LoginBean loginBean;
    /**
     * Item count after the last refreshData, compared with page * 10 to decide whether more pages
     * exist.
     */
    int mCurrentCounter = 0;

    public FocusFragment() {
    }

    public static FocusFragment newInstance(Bundle args) {
        FocusFragment fragment = new FocusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this fragment, for example from the detail screen, reloads the first page
        // so counts changed elsewhere show up. This relies on getLayout having created the
        // presenter.
        page = 1;
        presenter.getList(page);
    }

    @Override
    public View getLayout(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_focus, null);
        unbinder = ButterKnife.bind(this, rootView);
        presenter = new FocusPresenter(context);
        presenter.attachView(this);
        return rootView;
    }

    @Override
    protected void findViewById(View view) {
        been = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FocusAdapter(been, context);
        adapter.bindToRecyclerView(rv);
        // Per the adapter library, load-more fires when one item from the end, and it stays off
        // when the first page does not fill the screen.
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    protected void setListener() {
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                presenter.getList(page);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Treats a page as 10 items. Page 1 with 10 items gives counter 10, and 10 < 10 is
                // false, so page 2 is requested. If page 2 adds 4, the counter is 14, and 14 < 20
                // ends load-more.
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
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.layout_item:
                    case  R.id.iv_comment:
                        Intent intent = new Intent(context, FoundDetailActivity.class);
                        // The whole bean goes as an extra, which compiles only because FocusBean
                        // is Serializable or Parcelable.
                        intent.putExtra("bean", been.get(position));
                        startActivity(intent);
                        break;
                    case R.id.iv_like:
                        // The position is passed along so refreshLikes updates that same row.
                        presenter.likeMoments(position, been.get(position).getId());
                        break;
                    case R.id.tv_delete:
                        loginBean = KBXTApplication.getInstance().getLoginUser();
                        BottomDialog bottomDialog = new BottomDialog(context, R.style.DialogTheme_TranslucentBg);
                        bottomDialog.show();
                        // The user's own item gets only a delete action (action0). Another
                        // author's item gets block as action0 and complain as action1. The labels
                        // are set after show().
                        if (loginBean.getId().equals(been.get(position).getMember_id())) {
                            bottomDialog.setTv_action0("删除");
                            bottomDialog.setActionListener(new BottomDialog.ActionListener() {
                                @Override
                                public void action0() {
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
                        } else {
                            bottomDialog.setTv_action0("拉黑");
                            bottomDialog.setTv_action1("投诉");
                            bottomDialog.setActionListener(new BottomDialog.ActionListener() {
                                @Override
                                public void action0() {
                                    presenter.addOrCancelBlack(been.get(position).getMember_id(), "add", position);
                                }

                                @Override
                                public void action1() {
                                    Intent intent = new Intent(context, DifficultActivity.class);
                                    // Opens DifficultActivity in complaint mode, with the author's
                                    // member id as the target.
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
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // Defaults to "0" when the argument is missing, and requires getArguments() to be
        // non-null, which newInstance ensures when used. The cast assumes the presenter is a
        // FocusPresenter.
        member_id = getArguments().getString("member_id", "0");
        ((FocusPresenter) presenter).setMember_id(member_id);
        // autoRefresh triggers onRefreshBegin, which loads page 1.
        ptr.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
        // ButterKnife unbind nulls the bound views, which is why the callbacks null-check ptr.
        unbinder.unbind();
    }

    @Override
    public void onEmpty() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (adapter != null) {
            // An empty first page clears the rows and shows the empty view. An empty later page
            // just ends load-more.
            if (page == 1) {
                adapter.setNewData(new ArrayList());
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
            // A null list is taken as no more data, and the existing rows stay.
            if (list == null) {
                adapter.loadMoreEnd();
            } else {
                // On page 1 the list is cleared before addAll, so a refresh replaces the rows,
                // while later pages append. loadMoreComplete re-arms load-more, and the new size
                // feeds the next check.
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
        try {
            // The like count is a string, parsed and moved by one: "12" becomes "13" when liked
            // and "11" when unliked. A bad position or a non-numeric count is caught and printed,
            // though setIslike may already have run by then.
            been.get(position).setIslike(isLike);
            if (isLike == 0) {
                been.get(position).setLike_count(""+(Integer.parseInt(been.get(position).getLike_count())-1));
            } else {
                been.get(position).setLike_count(""+(Integer.parseInt(been.get(position).getLike_count())+1));
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delMoments() {
        // A deleted moment is not removed locally. The list reloads from page 1 instead.
        ptr.autoRefresh();
    }

    @Override
    public void addOrCancelBlack(String action, int position) {
        // After the server confirms, MainActivity is started and the list refreshed. The IM
        // blacklist step is skipped when no IM kit exists, but the server-side block still stands.
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        ptr.autoRefresh();
        if (LoginSampleHelper.getInstance().getIMKit() == null) {
            return;
        }
        // 把相应的好友拉入黑名单
        IYWContactService contactService = LoginSampleHelper.getInstance().getIMKit().getIMCore().getContactService();
        String im_name = been.get(position).getIm_name();
        // Only success gives feedback. IM errors and progress are ignored.
        contactService.addBlackContact(im_name, LoginSampleHelper.APP_KEY, new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                ToastUtils.showShortToastSafe("拉黑成功");
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i) {

            }
        });
    }
}
