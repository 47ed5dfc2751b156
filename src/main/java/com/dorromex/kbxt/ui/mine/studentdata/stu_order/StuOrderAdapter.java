/*
 * Binds each order row, choosing which of three layout blocks in the row to show from the
 * logged-in user's type, read once when the adapter is built. For user type "2", an item of type
 * "2" fills the lesson block with teacher, subject, per-minute price, duration and total, and an
 * item of type "1" fills the recharge block with the user's own avatar and amount; user type "3"
 * fills the teacher block. Status "1" shows as paid and any other status as awaiting payment, and
 * row buttons open payment, rating, teacher detail or sharing from the hosting fragment.
 */
package com.dorromex.kbxt.ui.mine.studentdata.stu_order;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.net.UrlUtils;
import com.dorromex.kbxt.ui.home.teacherdetail.TeacherDetailsActivity;
import com.dorromex.kbxt.ui.mine.studentdata.paynow.PayNowActivity;
import com.dorromex.kbxt.ui.mine.studentdata.starteacher.StarTeacherActivity;
import com.dorromex.kbxt.ui.mine.studentdata.stu_pay.payway.PayWayActivity;
import com.dorromex.kbxt.util.ShareUtils;
import com.dorromex.kbxt.util.XImage;

import java.text.DecimalFormat;
import java.util.List;

public class StuOrderAdapter extends BaseQuickAdapter<OrderBean,BaseViewHolder> {
    /**
     * Held as a Fragment so screens started from a row return their results to that fragment
     * through startActivityForResult, while getActivity() supplies the Context for each Intent.
     */
    private Fragment context;
    /**
     * User type from the login session, captured once in the constructor; a later login change is
     * not seen until a new adapter is built.
     */
    private String type;
    DecimalFormat decimalFormat;

    public StuOrderAdapter(List<OrderBean> data, Fragment context) {
        super(R.layout.item_teacherorder, data);
        this.context = context;
        type= KBXTApplication.getInstance().getLoginUser().getType();
         // Two-decimal money pattern: 12.5 formats as "12.50" and 3 as "3.00".
         decimalFormat=new DecimalFormat("0.00");
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        // Visibility and listeners are set again on every bind because row views are recycled; a
        // user type other than "2" or "3" sets nothing, so a reused row keeps its previous
        // content.
        if ("2".equals(type)){
            helper.setVisible(R.id.ll_teacher,false);
            // An item type other than "1" or "2" only hides the teacher block and leaves the other
            // blocks as last bound.
            if ("2".equals(item.getType())){
                helper.setVisible(R.id.ll_student,true);
                helper.setVisible(R.id.ll_chongzhi,false);
                XImage.loadImageAvatar((ImageView) helper.getView(R.id.head_pic), UrlUtils.getHeadUrl(item.getTeacher_photo()));//加载老师头像
                // A minute_money of 0.5 shows as "¥0.50/分钟", and the total text is split so the
                // amount sits in its own view after the "共计¥" label.
                helper.setText(R.id.txt_time,item.getDate()).setText(R.id.txt_name,item.getTeacher_name())
                        .setText(R.id.txt_class,item.getGrade_name()+" "+item.getCategory_name())
                        .setText(R.id.txt_unitprice,"¥"+decimalFormat.format(item.getMinute_money())+"/分钟")
                        .setText(R.id.txt_long,"时长"+item.getTime_long()+",共计¥")
                        .setText(R.id.txt_amout,""+decimalFormat.format(item.getTotal_amount()));
                // getStatus() is dereferenced directly, so a null status throws; only "1" counts
                // as paid and every other value takes the unpaid branch.
                if (item.getStatus().equals("1")){
                    helper.setText(R.id.txt_condition,"已支付");
                    ((TextView)helper.getView(R.id.txt_condition)).setTextColor(context.getResources().getColor(R.color.color_88));
                    helper.getView(R.id.txt_paynow).setVisibility(View.GONE);
                    // A paid lesson with a positive live_appraise offers booking the teacher
                    // again; zero or less offers rating instead.
                    if (item.getLive_appraise()>0){
                        helper.getView(R.id.txt_appoint).setVisibility(View.VISIBLE);
                        helper.getView(R.id.txt_appraise).setVisibility(View.GONE);
                    }else {
                        helper.getView(R.id.txt_appoint).setVisibility(View.GONE);
                        helper.getView(R.id.txt_appraise).setVisibility(View.VISIBLE);
                    }
                }else {
                    // Unpaid lessons show only the pay-now button, hiding both follow-up buttons.
                    helper.setText(R.id.txt_condition,"待付款");
                    ((TextView)helper.getView(R.id.txt_condition)).setTextColor(context.getResources().getColor(R.color.color_orange));
                    helper.getView(R.id.txt_paynow).setVisibility(View.VISIBLE);
                    helper.getView(R.id.txt_appraise).setVisibility(View.GONE);
                    helper.getView(R.id.txt_appoint).setVisibility(View.GONE);
                }

                //现在支付
                helper.getView(R.id.txt_paynow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(context.getActivity(),PayNowActivity.class);
                        intent.putExtra("order_id",item.getId());
                        context.startActivityForResult(intent,1);
                    }
                });
                //待评价
                helper.getView(R.id.txt_appraise).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(context.getActivity(),StarTeacherActivity.class);
                        // The rating screen receives the live id plus the current appraisal count.
                        intent.putExtra("live_id",item.getLive_id());
                        intent.putExtra("live_appraise",item.getLive_appraise());
                        context.startActivityForResult(intent,1);
                    }
                });
                //预约
                helper.getView(R.id.txt_appoint).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(context.getActivity(),TeacherDetailsActivity.class);
                        intent.putExtra("teacher_id",item.getTeacher_id());
                        // Plain startActivity here, since the teacher detail screen returns no
                        // result to the list.
                        context.startActivity(intent);
                    }
                });
                //分享
                helper.getView(R.id.lin_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sharing is keyed by the order id.
                        ShareUtils.getInstance(context.getActivity()).showShare(item.getId());
                    }
                });
                //去支付
                    helper.getView(R.id.ll_student).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(context.getActivity(),PayNowActivity.class);
                            intent.putExtra("order_id",item.getId());
                            context.startActivityForResult(intent,1);
                        }
                    });
            }else if ("1".equals(item.getType())){
                helper.setVisible(R.id.ll_student,false);
                helper.setVisible(R.id.ll_chongzhi,true);
                // Recharge rows show the logged-in user's own avatar and grade, since a recharge
                // has no teacher.
                XImage.loadImageAvatar((ImageView) helper.getView(R.id.head_pic2), UrlUtils.getHeadUrl(KBXTApplication.getInstance().getLoginUser().getPhoto_path()));
                helper.setText(R.id.txt_time2,item.getDate()).setText(R.id.txt_name2,"我")
                        .setText(R.id.txt_class,KBXTApplication.getInstance().getLoginUser().getGrade_name()+" "+
                                KBXTApplication.getInstance().getLoginUser().getCategory_name())
                        .setText(R.id.txt_long2,"充值¥")
                        .setText(R.id.txt_amout2,""+decimalFormat.format(item.getTotal_amount()));
                if (item.getStatus().equals("1")){
                    helper.setText(R.id.txt_condition2,"已支付");
                    ((TextView)helper.getView(R.id.txt_condition2)).setTextColor(context.getResources().getColor(R.color.color_88));
                    helper.getView(R.id.txt_paynow2).setVisibility(View.GONE);
                    // A paid recharge reuses the appraise slot to display the paid label.
                    helper.setText(R.id.txt_appraise2,"已支付");
                    helper.getView(R.id.txt_appraise2).setVisibility(View.VISIBLE);
                }else {
                    helper.setText(R.id.txt_condition2,"待付款");
                    ((TextView)helper.getView(R.id.txt_condition2)).setTextColor(context.getResources().getColor(R.color.color_orange));
                    helper.getView(R.id.txt_paynow2).setVisibility(View.VISIBLE);
                    helper.getView(R.id.txt_appraise2).setVisibility(View.GONE);
                }

                //现在支付
                helper.getView(R.id.txt_paynow2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The payment-method screen gets the amount and the id under "money" and
                        // "id", unlike PayNowActivity's "order_id" key.
                        Intent intent=new Intent(context.getActivity(),PayWayActivity.class);
                        intent.putExtra("money",item.getTotal_amount());
                        intent.putExtra("id",item.getId());
                        context.startActivityForResult(intent,1);
                    }
                });
            }
        }else if ("3".equals(type)){
            // Teacher users see only the teacher block, with both student blocks hidden.
            helper.setVisible(R.id.ll_teacher,true);
            helper.setVisible(R.id.ll_student,false);
            helper.setVisible(R.id.ll_chongzhi,false);
            XImage.loadImageAvatar(((ImageView) helper.getView(R.id.head_pic1)), UrlUtils.getHeadUrl(item.getTeacher_photo()));
            helper.setText(R.id.txt_time1,item.getDate()).setText(R.id.txt_name1,item.getTeacher_name())
                    .setText(R.id.txt_class1,item.getGrade_name()+" "+item.getCategory_name())
                    .setText(R.id.txt_long1,"时长"+item.getTime_long()).setText(R.id.txt_amout1,"共计¥"+decimalFormat.format(item.getTotal_amount()));
            if (item.getStatus().equals("1")){
                helper.setText(R.id.txt_condition1,"已支付");
                ((TextView)helper.getView(R.id.txt_condition1)).setTextColor(context.getResources().getColor(R.color.color_88));
            }else {
                helper.setText(R.id.txt_condition1,"待付款");
                ((TextView)helper.getView(R.id.txt_condition1)).setTextColor(context.getResources().getColor(R.color.color_orange));

            }
            helper.getView(R.id.ll_teacher).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

}
}
