/*
 * Shows a paged push-message list with pull-to-refresh, under a header of order, review and chat
 * shortcuts. The fragment owns a MessagePresenter, attached when the layout is built and detached
 * when the view is destroyed. The presenter calls refreshData and ll_display with each page, or
 * onEmpty when there is no token or the request fails. The shared page field drives the flow:
 * resume and pull-to-refresh reset it to 1, load-more advances it, and refreshData reads it to
 * decide whether to replace the list or append to it.
 */
package com.dorromex.kbxt.ui.message;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseFragment;
import com.dorromex.kbxt.ui.home.teacherdiscuss.TeacherDiscussActivity;
import com.dorromex.kbxt.ui.mine.studentdata.stu_order.StuOrderActivity;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.widget.PtrLayout;
import com.dorromex.kbxt.widget.WebViewActivity;
import com.taobao.openimui.sample.LoginSampleHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements MessageContract.View {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    MessageAdapter adapter;
    /**
     * Backing list given to the adapter; refreshData clears it on page 1 and appends on later
     * pages, and item clicks index into it by position.
     */
    List<MessageAllBean.PushBean> messageBeen;
    MessageContract.Presenter presenter;
    ImageView iv_message;
    Unbinder unbinder;
    /**
     * Page last requested; refreshData and onEmpty read it to tell a first load from a load-more.
     */
    int page = 1;
    /**
     * Compared against page*10 to spot a short final page.
     */
    int mCurrentCounter =0;//记录该接口有多少条数据
    View headerView;
    private LinearLayout ll_message1, ll_message2, ll_message3;
    private TextView txt_name1, txt_name2, txt_name3;
    private TextView txt_time1, txt_time2;
    private View view1, view2;


    @Override
    public View getLayout(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_message, null);
        unbinder = ButterKnife.bind(this, rootView);
        presenter = new MessagePresenter(context);
        presenter.attachView(this);
        tvTitle.setText("消息");
        ivLeft.setVisibility(View.GONE);
        rv.setLayoutManager(new LinearLayoutManager(context));
        messageBeen = new ArrayList<>();
        adapter = new MessageAdapter(messageBeen, context);
        adapter.bindToRecyclerView(rv);
        // Sets a preload distance of one item, and turns load-more off while the first page does
        // not fill the screen.
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage(rv);
        // The header is attached through the adapter, so it has to be added after the adapter
        // exists and is bound.
        addHeadView();
        return rootView;
    }

    public void addHeadView() {
        headerView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.head_message, null);
        ll_message1 = headerView.findViewById(R.id.ll_message1);
        ll_message2 = headerView.findViewById(R.id.ll_message2);
        ll_message3 = headerView.findViewById(R.id.ll_message3);
        txt_name1 = headerView.findViewById(R.id.txt_name1);
        txt_name2 = headerView.findViewById(R.id.txt_name2);
        txt_name3 = headerView.findViewById(R.id.txt_name3);
        txt_time1 = headerView.findViewById(R.id.txt_time1);
        txt_time2 = headerView.findViewById(R.id.txt_time2);
        view1 = headerView.findViewById(R.id.view1);
        view2 = headerView.findViewById(R.id.view2);
        //这里在底部消息中标注有新消息的图标
        iv_message = headerView.findViewById(R.id.iv_message);

        // Clearing the headers first means a repeat call to addHeadView replaces the header
        // instead of stacking a second copy.
        adapter.removeAllHeaderView();
        adapter.addHeaderView(headerView);

        ll_message1.setOnClickListener((v) -> {
            Intent intent = new Intent(context, StuOrderActivity.class);
            intent.putExtra("index", 1);
            startActivity(intent);
        });
        ll_message2.setOnClickListener((v) -> {
            // Falls back to "1" when no user_id is stored.
            String user_id = PreferencesUtils.getString(context, "user_id", "1");
            Intent intent = new Intent(context, TeacherDiscussActivity.class);
            intent.putExtra("teacher_id", user_id);
            startActivity(intent);
        });
        ll_message3.setOnClickListener((v) -> {
            // The chat shortcut does nothing when the IM kit is not available.
            if (LoginSampleHelper.getInstance().getIMKit() != null) {
                Intent intent = LoginSampleHelper.getInstance().getIMKit().getConversationActivityIntent();
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this fragment reloads from page 1, so pages loaded earlier through
        // scrolling are replaced.
        page = 1;
        presenter.getMessagePage(page);

    }

    @Override
    protected void setListener() {

        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                presenter.getMessagePage(page);

            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The check assumes pages of 10 items: after page 2, a list of 17 items is below
                // 20, so loading ends; a list of 20 items moves on to page 3.
                if (mCurrentCounter < page*10) {
                    adapter.loadMoreEnd();
                } else {
                    page++;
                    presenter.getMessagePage(page);
                }
            }
        }, rv);
    }

    @Override
    protected void processLogic() {

        // Starts the refresh 100 ms later on the UI thread and shows the refresh header. The
        // refresh runs onRefreshBegin, which requests page 1.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh(true);
            }
        }, 100);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {

                Intent intent = new Intent(context, WebViewActivity.class);
                // The position indexes messageBeen directly, and the item's id is appended to the
                // detail address as a query value.
                intent.putExtra("url", "https://www.school-app.example/Api/Index/pushDetail?id=" + messageBeen.get(position).getId());
                startActivity(intent);

            }
        });
    }

    @Override
    public void onEmpty() {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // On page 1 the current list is left as it is; only an empty or failed load-more is marked
        // as the end of the list.
        if (page > 1) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onNetError() {
    }


    @Override
    public void refreshData(List<MessageAllBean.PushBean> been) {
        if (ptr != null) {
            ptr.refreshComplete();
        }
        // With null data the list is not touched: load-more is ended and the empty layout is set,
        // which the adapter shows when it holds no items.
        if (been != null && messageBeen != null) {
            if (page == 1) {
                messageBeen.clear();
            }
            messageBeen.addAll(been);
            // The adapter gets back the same list it already holds, so this call serves to redraw
            // the whole list.
            adapter.setNewData(messageBeen);
            // Counts the items of all loaded pages for the load-more check.
            mCurrentCounter = adapter.getData().size();
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
            adapter.setEmptyView(R.layout.empty_layout);
        }
    }

    @Override
    public void ll_display(MessageAllBean been) {

        // Each header row is hidden when its section is missing from the response, and otherwise
        // filled with that section's message and time. ll_message3 is not changed here.
        if (been.getOrder() == null) {
            ll_message1.setVisibility(View.GONE);
        } else {
            ll_message1.setVisibility(View.VISIBLE);

            txt_name1.setText(been.getOrder().getMsg());
            txt_time1.setText(been.getOrder().getCreate_time());

        }

        if (been.getAppraise() == null) {
            ll_message2.setVisibility(View.GONE);
        } else {
            ll_message2.setVisibility(View.VISIBLE);
            txt_name2.setText(been.getAppraise().getMsg());
            txt_time2.setText(been.getAppraise().getCreate_time());
        }

    }

    @Override
    public void gowebView(String s) {
        // Passes the raw response text, not an address, under the "String_url" extra.
        Intent intent=new Intent(context, WebViewActivity.class);
        intent.putExtra("String_url",s);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching makes presenter callbacks that arrive after the views are gone do nothing.
        presenter.detachView();
    }

    public void setMessage(int visible) {
        // iv_message is only set once addHeadView has run, so a call made before the layout is
        // built throws, and the exception is only logged.
        try {
            iv_message.setVisibility(visible);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
