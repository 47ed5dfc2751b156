/*
 * Shows the personal center: reads the stored "type" preference, shows or hides rows for the "2"
 * branch (student data) or the "3" branch (teacher data), and asks MinePresenter for that user's
 * data. The presenter answers through postStudentData, which fills sign-in state, avatar, nickname
 * and signature. Row taps open other activities, and the signature row starts an editor with
 * request code 1, handled in onActivityResult. getLayout creates and attaches the presenter, and
 * onDestroyView releases the ButterKnife bindings and detaches it, so the views and presenter are
 * only usable between those two calls.
 */
package com.dorromex.kbxt.ui.mine;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseFragment;
import com.dorromex.kbxt.net.UrlUtils;
import com.dorromex.kbxt.ui.chat.video.ImageGridActivity;
import com.dorromex.kbxt.ui.home.teacheronline.OnLineActivity;
import com.dorromex.kbxt.ui.mine.blacklist.BlackListActivity;
import com.dorromex.kbxt.ui.mine.clumb.MyClumbActivity;
import com.dorromex.kbxt.ui.mine.history.MyHistoryActivity;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.ui.mine.myfans.MyFansActivity;
import com.dorromex.kbxt.ui.mine.myfocus.MyFocusActivity;
import com.dorromex.kbxt.ui.mine.setting.SettingActivity;
import com.dorromex.kbxt.ui.mine.studentdata.StudentDataActivity;
import com.dorromex.kbxt.ui.mine.studentdata.my_walet.MyWalletActivity;
import com.dorromex.kbxt.ui.mine.studentdata.stu_order.StuOrderActivity;
import com.dorromex.kbxt.ui.mine.studentdata.studentdifficult.DifficultActivity;
import com.dorromex.kbxt.ui.mine.teacherdata.TeacherDataActivity;
import com.dorromex.kbxt.util.CircleImageView;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.XImage;

/**
 * 功能描述: 个人中心
 */

public class MineFragment extends BaseFragment implements MineContract.View {

    /**
     * ButterKnife binding made in getLayout and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.txt_nickname)
    TextView txtNickname;
    @BindView(R.id.txt_tosign)
    TextView txtTosign;
    @BindView(R.id.txt_issign)
    TextView txtIssign;
    @BindView(R.id.txt_sign)
    TextView txtSign;
    @BindView(R.id.img_header)
    CircleImageView imgHeader;
    @BindView(R.id.ll_wallent)
    LinearLayout llWallent;
    @BindView(R.id.ll_fensi)
    LinearLayout llFensi;
    @BindView(R.id.ll_follow)
    LinearLayout llFollow;
    @BindView(R.id.ll_album)
    LinearLayout llAlbum;

    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.ll_safe)
    LinearLayout llSafe;
    @BindView(R.id.ll_mine)
    LinearLayout llMine;

    /**
     * Row and its view_order companion are shown only on the "3" branch and hidden on the "2"
     * branch.
     */
    @BindView(R.id.ll_order_teach)
    LinearLayout ll_order_teach;
    @BindView(R.id.view_order)
    View view_order;

    /**
     * Shown only on the "2" branch on API 21 or later; hidden otherwise.
     */
    @BindView(R.id.ll_record)
    LinearLayout ll_record;
    Intent intent;
    /**
     * Cached "type" preference, reread in getLayout and onResume; onViewClicked branches on it.
     */
    String type;
    MineContract.Presenter presenter;
    @Override
    protected void processLogic() {


    }

    @Override
    public View getLayout(LayoutInflater inflater) {
        // The empty default matches neither branch below, so no data is requested and the layout's
        // own visibilities stay.
        type = PreferencesUtils.getString(context, "type","");


        View rootView = inflater.inflate(R.layout.fragment_mine, null);
        // Binding must happen before any field access below, since the fields stay null until
        // then.
        unbinder = ButterKnife.bind(this, rootView);
        presenter = new MinePresenter(context);
        // Attached before the requests below so their callbacks can reach this view.
        presenter.attachView(this);

        if (type.equals("2")){
            // The record row needs Lollipop (API 21) or later; older devices hide it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ll_record.setVisibility(View.GONE);
            } else {
                ll_record.setVisibility(View.VISIBLE);
            }
            llHistory.setVisibility(View.VISIBLE);
            ll_order_teach.setVisibility(View.GONE);
            view_order.setVisibility(View.GONE);
            // The answer arrives later, asynchronously, through postStudentData.
            presenter.getStudentData();
        }else if (type.equals("3")){
            ll_record.setVisibility(View.GONE);
            llHistory.setVisibility(View.GONE);
            ll_order_teach.setVisibility(View.VISIBLE);
            view_order.setVisibility(View.VISIBLE);
            // The teacher request also answers through postStudentData, not postteacherData.
            presenter.getTeacherData();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume, so visibility and the data request follow the currently stored
        // type whenever the fragment comes back to the foreground.
        type = PreferencesUtils.getString(context, "type","");

        if (type.equals("2")){
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ll_record.setVisibility(View.GONE);
            } else {
                ll_record.setVisibility(View.VISIBLE);
            }
            llHistory.setVisibility(View.VISIBLE);
            ll_order_teach.setVisibility(View.GONE);
            view_order.setVisibility(View.GONE);
            presenter.getStudentData();
        }else if (type.equals("3")){
            llHistory.setVisibility(View.GONE);
            ll_record.setVisibility(View.GONE);
            ll_order_teach.setVisibility(View.VISIBLE);
            view_order.setVisibility(View.VISIBLE);
            presenter.getTeacherData();
        }

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNetError() {

    }

    @Override
    public void refreshData() {

    }


    /**
     * Fills the header from a fetched LoginBean, for either branch. Each view is null-checked
     * because ButterKnife's unbind sets bound fields to null.
     */
    @Override
    public void postStudentData(LoginBean studentBean) {
        int isSignIn = studentBean.getIsSignIn();
        // 0 shows the sign-in button; any other value shows the already-signed label.
        if (isSignIn == 0){
            if (txtTosign != null){
                txtTosign.setVisibility(View.VISIBLE);
            }
            if (txtIssign != null){
                txtIssign.setVisibility(View.GONE);
            }
        }else {
            if (txtTosign != null){
                txtTosign.setVisibility(View.GONE);
            }
            if (txtIssign != null){
                txtIssign.setVisibility(View.VISIBLE);
            }
        }

        String  nickname = studentBean.getNickname();
        // Falls back to the logged-in user's phone; if that is empty too, the placeholder text
        // below is used.
        if (TextUtils.isEmpty(nickname)){
            nickname = KBXTApplication.getInstance().getLoginUser().getPhone();
        }
        String sign = studentBean.getSignature();
        String photo_path = studentBean.getPhoto_path();

        if (imgHeader !=null){
            // The remote avatar is requested first; for an empty path the default drawable below
            // replaces it, picked by the stored type rather than by the bean.
            XImage.loadImageAvatar(imgHeader, UrlUtils.getHeadUrl(photo_path));
        }
        if (TextUtils.isEmpty(photo_path)){
            if (PreferencesUtils.getString(getContext(),"type","").equals("3")){
                if (imgHeader !=null){
                    imgHeader.setImageDrawable(getResources().getDrawable(R.drawable.sign_avatar_teacher));
                }

            }else {
                if (imgHeader !=null){
                    imgHeader.setImageDrawable(getResources().getDrawable(R.drawable.sign_avatar_student));
                }

            }
        }
        if (TextUtils.isEmpty(nickname)){
            if (txtNickname !=null){
                txtNickname.setText("昵称");
            }

        }else {
            if (txtNickname !=null){
                txtNickname.setText(nickname);
            }

        }

        // An empty signature clears the field instead of keeping old text.
        if (TextUtils.isEmpty(sign)){
            if (txtNickname !=null){
                txtSign.setText("");
            }
        }else {
            if (txtNickname !=null){
                txtSign.setText(sign);
            }
        }

    }

    @Override
    public void postteacherData() {

    }

    /**
     * Detaching makes late network callbacks see a null view and skip UI updates.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }

    /**
     * One handler for every bound click; each case maps a view id to an activity or a request.
     */
    @OnClick({R.id.ll_order, R.id.ll_mine, R.id.txt_tosign, R.id.txt_sign,R.id.ll_order_teach,R.id.ll_follow,R.id.ll_fensi,R.id.ll_album,R.id.ll_wallent,R.id.ll_history,R.id.ll_record,R.id.ll_black_list, R.id.ll_safe,R.id.txt_issign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens the order page whatever the stored type is.
            case R.id.ll_order: {
                //跳转到订单中心
                Intent intent = new Intent(context, StuOrderActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_mine:
                //根据类型跳转至该用户的资料页
                if (type.equals("2")){
                    Intent intent = new Intent(context, StudentDataActivity.class);
                    startActivity(intent);
                }else if (type.equals("3")){
                    Intent intent = new Intent(context, TeacherDataActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.txt_issign:

                // Tapping the signed label sends the sign-in request again and leaves the labels
                // as they are.
                presenter.tosign();
                break;
            case R.id.txt_tosign:
                presenter.tosign();

                // Labels are switched without waiting for the server; MinePresenter.tosign reports
                // the outcome only as a toast.
                if (txtTosign !=null){
                    txtTosign.setVisibility(View.GONE);
                }
                if (txtIssign != null){
                    txtIssign.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.txt_sign: {
                Intent intent = new Intent(context, DifficultActivity.class);
                // Passes the trimmed current signature as starting text; request code 1 ties the
                // reply to onActivityResult.
                intent.putExtra("type","qianming");
                intent.putExtra("signature",txtSign.getText().toString().trim());
                startActivityForResult(intent,1);
                break;
            }
            case R.id.ll_order_teach: {
                //预约课堂
                Intent intent = new Intent(context, OnLineActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_follow: {
                //我的关注
                Intent intent = new Intent(context, MyFocusActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_fensi: {
                //我的粉丝
                Intent intent = new Intent(context, MyFansActivity.class);
                startActivity(intent);
                break;
            }
            // Declared without braces, so it is scoped to the whole switch block; naming it intent
            // would clash with the braced cases' locals that follow.
            case R.id.ll_black_list:
                //黑名单
                Intent intent2 = new Intent(context, BlackListActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_album: {
                //跳转至我的相册
                Intent intent = new Intent(context, MyClumbActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_wallent: {
                //跳转至我的钱包
                Intent intent = new Intent(context, MyWalletActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_history: {
                //我的历史记录
                Intent intent = new Intent(context, MyHistoryActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_record:
                // Uses getActivity() as the context, unlike the other cases.
                startActivity(new Intent(getActivity(), ImageGridActivity.class));
                break;
            case R.id.ll_safe: {
                //安全中心
                Intent intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
                break;
            }
        }
    }
    /**
     * Only request code 1 with result code 100 is handled; the edited signature comes back in the
     * "value" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == 100) {
                    if (txtSign != null) {
                        txtSign.setText(data.getStringExtra("value"));
                    }
                }
                break;
        }
    }
}
