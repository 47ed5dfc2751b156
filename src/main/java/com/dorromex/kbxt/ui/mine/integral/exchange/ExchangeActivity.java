/*
 * Screen that lists red-packet exchange options, lets the user pick one and submits the choice
 * through ExchangePresenter. loadViewLayout creates the presenter, attaches this view and requests
 * the options. The presenter hands the options to refreshData, which fills the list and binds the
 * adapter to the RecyclerView. Tapping an item marks it as the single selected one and records its
 * id in red_packet_id, which the submit button passes to presenter.exchange. After a successful
 * exchange the presenter calls finish_this, which returns RESULT_OK to whoever started this
 * screen.
 */
package com.dorromex.kbxt.ui.mine.integral.exchange;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.ui.mine.login.LoginBean;

import java.util.ArrayList;
import java.util.List;

public class ExchangeActivity extends BaseActivity implements ExchangeContract.View {


    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_empty)
    LinearLayout layout_empty;
    @BindView(R.id.recycler_exchange)
    RecyclerView recycleDetails;
    @BindView(R.id.txt_submit)
    TextView txtSubmit;

    private ExchangeAdapter adapter;
    /**
     * Given to the adapter at construction and passed again through setNewData after each change;
     * refreshData and the click listener both change it in place.
     */
    private List<ExchangeBean> lists;
    int mCurrentCounter = 0;

    int detail_type;
    View headerView;
    Intent intent;
    LoginBean loginBean;
    ExchangeContract.Presenter presenter;
    String red_packet_id;
    TextView tv_money_des;
    TextView tv_money_title;
    TextView tv_total;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_exchange);
        ButterKnife.bind(this);
        tvTitle.setText("兑换红包");

        // The list and adapter are created before getSelectPage is called, so refreshData finds
        // both ready when the response arrives.
        presenter = new ExchangePresenter(ctx);
        presenter.attachView(this);
        lists = new ArrayList<>();
        adapter = new ExchangeAdapter(lists, ctx);
        presenter.getSelectPage();


    }


    @Override
    protected void setListener() {
        super.setListener();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every flag is cleared first so that only one item stays selected; for example,
                // tapping position 2 after position 0 leaves only item 2 flagged and red_packet_id
                // set to item 2's id.
                for (int i = 0; i < lists.size(); i++) {
                    lists.get(i).setSelect_grade(false);
                }
                lists.get(position).setSelect_grade(true);
                red_packet_id = lists.get(position).getId();
                // Passing the same list back makes the adapter redraw, so each row's select icon
                // follows its new flag.
                adapter.setNewData(lists);
            }
        });

    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNetError() {

    }

    @Override
    public void refreshData(List<ExchangeBean> exchangeBeen) {
        // The list's contents are replaced, not the reference, because the adapter and the click
        // listener both read this same list object.
        lists.clear();
        lists.addAll(exchangeBeen);
        adapter.setNewData(lists);
        // The layout manager and adapter are attached when data first arrives rather than in
        // loadViewLayout, and they are attached again on each refresh.
        recycleDetails.setLayoutManager(new LinearLayoutManager(ctx));
        recycleDetails.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finish_this() {
        // RESULT_OK tells the screen that launched this one that an exchange went through.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick({R.id.txt_submit,R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_submit:
                // red_packet_id holds the id of the last tapped item and stays null until an item
                // is tapped.
                presenter.exchange(red_packet_id);
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching clears the presenter's view reference, so responses that arrive after
        // destruction skip their view callbacks.
        presenter.detachView();
    }
}
