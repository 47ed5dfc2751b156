/*
 * Shows a teacher's daily order screen and lets the teacher switch between online and offline.
 * loadViewLayout binds the views, attaches an OnLinePresenter and requests the data. The data
 * comes back through refreshData, which fills the avatar, name, income, today's order count,
 * rating and the flag begin_order. Tapping the receive_order button asks the presenter to send
 * "end" or "begin" depending on that flag. On success the presenter calls change(), which flips
 * the flag and restyles the button; begin_order is the state shared by these three methods, and
 * clicks do nothing until refreshData has set it.
 */
package com.dorromex.kbxt.ui.home.teacheronline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hedgehog.ratingbar.RatingBar;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.net.UrlUtils;
import com.dorromex.kbxt.util.XImage;

public class OnLineActivity extends BaseActivity implements OnLineContract.View {
    OnLineContract.Presenter presenter;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.receive_order)
    TextView receiveOrder;
    @BindView(R.id.img_header)
    ImageView imgHeader;
    @BindView(R.id.txt_income)
    TextView txtIncome;
    @BindView(R.id.txt_todayorder)
    TextView txtTodayorder;
    @BindView(R.id.rb)
    RatingBar rb;
    /**
     * Last action handed to the presenter, "begin" or "end"; rewritten on each click just before
     * the request.
     */
    String action = "begin";
    String live_id = "";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.fragment_teachmain);
        ButterKnife.bind(this);
        // The presenter must be attached before getOnLine, because its callbacks only reach
        // refreshData while they hold a non-null view.
        presenter = new OnLinePresenter(ctx);
        presenter.attachView(OnLineActivity.this);
        tv_title.setText("今日订单");
        presenter.getOnLine();
    }

    @Override
    protected void setListener() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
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
    public void refreshData(OnLineBean onLineBean) {
        // Stores the server's online flag in the field that onViewClicked and change read.
        begin_order = onLineBean.getTeacher().getBegin_order();
        // Only "1" restyles the button here; any other value leaves the button as the layout
        // defines it.
        if (begin_order != null && !begin_order.isEmpty() && begin_order.equals("1"))//判断是否上线
        {
            receiveOrder.setBackground(getResources().getDrawable(R.drawable.bg_teacher_down));//下线
            receiveOrder.setText("结束下线");
        }
        XImage.loadImageAvatar(imgHeader, UrlUtils.getHeadUrl(onLineBean.getTeacher().getPhoto_path()));
        txtName.setText(onLineBean.getTeacher().getNickname());
        float score = onLineBean.getTeacher().getScore();
        txtIncome.setText(onLineBean.getLive().getTotal_amount());
        txtTodayorder.setText(onLineBean.getLive().getTotal_count());
        rb.setStar(score);
    }

    /**
     * Online flag, where "1" means online; it stays null until refreshData runs, and while it is
     * null or empty, clicks are ignored.
     */
    String begin_order;

    @Override
    public void change() {
        if (begin_order != null && !begin_order.isEmpty()) {
            // Flips the flag: "1" becomes "0", and any other non-empty value becomes "1". For
            // example, "0" becomes "1" and the button takes its go-offline style.
            begin_order = "1".equals(begin_order) ? "0" : "1";
            if (begin_order.equals("1")) {//判断是否下线
                receiveOrder.setBackground(getResources().getDrawable(R.drawable.bg_teacher_down));
                receiveOrder.setText("结束下线");
            } else {
                receiveOrder.setBackground(getResources().getDrawable(R.drawable.bg_teacher));
                receiveOrder.setText("上线接单");
            }
        }
    }

    @OnClick(R.id.receive_order)
    public void onViewClicked() {
        // No request is sent until refreshData has supplied a non-empty flag.
        if (begin_order != null && !begin_order.isEmpty()) {

            // Online ("1") sends "end", anything else sends "begin"; the flag itself changes only
            // when the presenter later calls change() after a successful response.
            if (begin_order.equals("1")) {
                action = "end";
                presenter.onordown_line(action, live_id);
            } else {
                action = "begin";
                presenter.onordown_line(action, live_id);
            }
        }

    }
}
