/*
 * Shows one teacher's profile in a header above a pull-to-refresh, paged list of that teacher's
 * posts, and offers follow, chat, block, complaint and a recorded video call. loadViewLayout
 * builds the adapter and header, creates the presenter and requests the profile for the teacher_id
 * intent extra; processLogic then triggers the first refresh, whose handler fetches list page 1.
 * The presenter replies through refreshData for the profile, refreshData for list pages,
 * refreshLikes, onEmpty and addOrCancelBlack. A video call first binds RecordService and asks for
 * screen capture, starts recording in onActivityResult, and stops it when the call screen returns.
 */
package com.dorromex.kbxt.ui.home.teacherdetail;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hedgehog.ratingbar.RatingBar;
import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.net.UrlUtils;
import com.dorromex.kbxt.ui.chat.videocall.VideoCallActivity;
import com.dorromex.kbxt.ui.dialog.BottomDialog;
import com.dorromex.kbxt.ui.found.detail.FoundDetailActivity;
import com.dorromex.kbxt.ui.found.focus.FocusAdapter;
import com.dorromex.kbxt.ui.found.focus.FocusBean;
import com.dorromex.kbxt.ui.home.lookteacher.LookTeacherActivity;
import com.dorromex.kbxt.ui.home.teacherdiscuss.TeacherDiscussActivity;
import com.dorromex.kbxt.ui.main.MainActivity;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.ui.mine.studentdata.studentdifficult.DifficultActivity;
import com.dorromex.kbxt.util.CircleImageView;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.RecordService;
import com.dorromex.kbxt.util.XImage;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.dorromex.kbxt.widget.PtrLayout;
import com.taobao.openimui.sample.LoginSampleHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TeacherDetailsActivity extends BaseActivity implements TeacherDetailsContract.View {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rv)
    RecyclerView rv;
    TeacherDetailsContract.Presenter presenter;
    /**
     * The follow request sent on the next follow tap, either "add" or "cancel". refreshData sets
     * it from the teacher's relation, and each tap flips it after sending.
     */
    String action = "add";
    /**
     * True while the button shows the followed state. The follow tap also forces it true when the
     * label reads the unfollow text, so the label overrides this flag.
     */
    boolean isfouce = false;
    @BindView(R.id.txt_isfoucs)
    TextView txtIsfoucs;
    HeaderViewHolder headerViewHolder;
    View headerView;
    String teacher_id;
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    /**
     * 101 tags the screen-capture request, and 102 and 103 tag the storage and audio permission
     * requests. The video call itself uses request code 100.
     */
    private static final int RECORD_REQUEST_CODE = 101;
    private static final int STORAGE_REQUEST_CODE = 102;
    private static final int AUDIO_REQUEST_CODE = 103;
    /**
     * Null until onServiceConnected in serviceConnection runs, which happens after initRecorder
     * binds the service.
     */
    private RecordService recordService;
    /**
     * The last list page requested, counted from 1. Pull-to-refresh resets it and load-more
     * increments it.
     */
    int page = 1;
    FocusAdapter adapter;
    List<FocusBean> been;
    @BindView(R.id.ptr)
    PtrLayout ptr;
    /**
     * The number of posts in the adapter, updated after every page arrives. Load-more compares it
     * with page * 10.
     */
    int mCurrentCounter = 0;
    @BindView(R.id.txt_liuyan)
    TextView txt_liuyan;
    /**
     * Only ever set to true, when the logged-in user's id equals the shown teacher's id. It blocks
     * following oneself.
     */
    boolean is_self = false;

    String teacher_id_from;//对方的id
    /**
     * These three fields and teacher_id_from are filled by refreshData from the profile response,
     * and they stay null until that response arrives.
     */
    String teacher_head;
    String teacher_nick;
    String teacher_im_name;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_teacherdetails);
        ButterKnife.bind(this);
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        been = new ArrayList<>();
        adapter = new FocusAdapter(been, ctx);
        adapter.setIs_teacher_detail(true);
        adapter.bindToRecyclerView(rv);
        // Load-more is requested when one item remains before the end. It is not offered while the
        // first page does not fill the screen.
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage();

        addHeadView();
        tvTitle.setText("老师详情");
        ivRight.setVisibility(View.VISIBLE);
        presenter = new TeacherDetailsPresenter(ctx);
        presenter.attachView(this);
        // teacher_id keys the profile request here, the post list through setMember_id in
        // processLogic, follow requests, and the screens opened from the header.
        teacher_id = getIntent().getStringExtra("teacher_id");
        presenter.getTeacherDetails(teacher_id);
    }

    //录屏服务连接
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Measures the display and passes its width, height and density to the service before
            // any recording starts. onActivityResult relies on recordService having been set here.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            RecordService.RecordBinder binder = (RecordService.RecordBinder) service;
            recordService = binder.getRecordService();
            recordService.setConfig(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    protected void processLogic() {
        ((TeacherDetailsPresenter) presenter).setMember_id(teacher_id);
        // The refresh runs 100 ms later rather than immediately. autoRefresh ends in the
        // PtrHandler from setListener, which loads page 1.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh(true);//自动刷新
            }
        }, 100);
    }

    @Override
    public void onEmpty() {
        // Only stops the refresh indicator, so the list keeps the posts it already shows.
        if (ptr != null) {
            ptr.refreshComplete();
        }
    }

    public void addHeadView() {
        // Inflated with no parent because the adapter adds it as a header row.
        headerView = ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.head_teacherdetails, null);
        headerViewHolder = new HeaderViewHolder(headerView);
        // Removing any existing headers first keeps exactly one header if this method runs again.
        adapter.removeAllHeaderView();
        adapter.addHeaderView(headerView);
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void refreshData(TeacherDetailsBean teacherDetailsBean) {
        LoginBean loginBean = KBXTApplication.getInstance().getLoginUser();

        // is_self becomes true only when the profile belongs to the logged-in user, and it is
        // never reset to false here.
        if (loginBean.getId() != null && loginBean.getId().equals(teacherDetailsBean.getTeacher().getId())) {
            is_self = true;
        }
        // An absent or empty price explanation clears the text rather than leaving an earlier
        // value in place.
        if (teacherDetailsBean.getPrice_explain() != null && !teacherDetailsBean.getPrice_explain().isEmpty()) {
            headerViewHolder.txt_content.setText(teacherDetailsBean.getPrice_explain());
        } else {
            headerViewHolder.txt_content.setText("");
        }

        teacher_id_from = teacherDetailsBean.getTeacher().getId();
        teacher_head = teacherDetailsBean.getTeacher().getPhoto_path();
        teacher_nick = teacherDetailsBean.getTeacher().getNickname();
        teacher_im_name = teacherDetailsBean.getTeacher().getIm_name();

        XImage.loadImage(headerViewHolder.imgTeacher, UrlUtils.getHeadUrl(teacherDetailsBean.getTeacher().getPhoto_path()));

        String foucs = teacherDetailsBean.getTeacher().getRelation();
        float score = teacherDetailsBean.getTeacher().getScore();
        // Scores under 0.5 hide the rating bar. For example, 0.4 hides it, while 3.5 shows it and
        // passes 3.5 to setStar.
        if (score < 0.5) {
            headerViewHolder.rb.setVisibility(View.GONE);
        } else {
            headerViewHolder.rb.setVisibility(View.VISIBLE);
            headerViewHolder.rb.setStar(score);
        }

        // Relation "1" counts as already followed, so the button offers unfollow and the next tap
        // sends "cancel". Any other value offers follow and sends "add".
        if (foucs.equals("1")) {
            action = "cancel";
            txtIsfoucs.setText("取消关注");
        } else {
            action = "add";
            txtIsfoucs.setText("+关注");
        }

        headerViewHolder.txtTeachername.setText(teacherDetailsBean.getTeacher().getNickname());
        headerViewHolder.txtFoucs.setText("关注  " + teacherDetailsBean.getTeacher().getFollows());
        headerViewHolder.txtFans.setText("粉丝  " + teacherDetailsBean.getTeacher().getFans());
        headerViewHolder.txtClass.setText(teacherDetailsBean.getTeacher().getGrade_name() + " " + teacherDetailsBean.getTeacher().getCategory_name());
        headerViewHolder.txtPrice.setText("¥" + teacherDetailsBean.getTeacher().getMinute_money() + "/分钟");
        // The review block is filled only when the profile carries a review. Otherwise the header
        // keeps its layout defaults.
        if (teacherDetailsBean.getAppraise() != null) {
            XImage.loadImageAvatar(headerViewHolder.imgUserhead, UrlUtils.getHeadUrl(teacherDetailsBean.getAppraise().getPhoto_path()));
            // With no photo path, the avatar is replaced by a local placeholder chosen by the
            // "type" preference. A value of "3", which the video-call branch treats as a teacher
            // account, picks the teacher image.
            if (TextUtils.isEmpty(teacherDetailsBean.getAppraise().getPhoto_path())) {
                if (PreferencesUtils.getString(getApplicationContext(), "type", "").equals("3")) {
                    headerViewHolder.imgUserhead.setImageDrawable(getResources().getDrawable(R.drawable.sign_avatar_teacher));
                } else {
                    headerViewHolder.imgUserhead.setImageDrawable(getResources().getDrawable(R.drawable.sign_avatar_student));
                }
            }
            headerViewHolder.txtUsername.setText(teacherDetailsBean.getAppraise().getNickname());
            headerViewHolder.txtAppraiseTime.setText(teacherDetailsBean.getAppraise().getDate());
            headerViewHolder.txtUsersay.setText(teacherDetailsBean.getAppraise().getContent());
        }
    }

    @Override
    protected void setListener() {
        // Every pull, including the automatic one from processLogic, restarts at page 1, so
        // refreshData(List) clears the list before adding.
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
                // A full page is taken as 10 posts. After page 1, 10 loaded items give 10 < 10
                // false and page 2 is fetched, while 7 items give 7 < 10 and load-more ends.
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
                // Both the comment icon and the item body open the post detail with the FocusBean
                // itself as an extra. The like icon goes to the presenter, whose answer arrives
                // through refreshLikes.
                switch (view.getId()) {
                    case R.id.iv_comment:
                    case R.id.layout_item:
                        Intent intent=new Intent(ctx,FoundDetailActivity.class);
                        intent.putExtra("bean",been.get(position));
                        startActivity(intent);
                        break;
                    case R.id.iv_like:
                        presenter.likeMoments(position, been.get(position).getId());
                        break;

                }
            }
        });
    }

    @Override
    public void refreshData(List<FocusBean> list) {
        // Stops the pull indicator whether this page came from a refresh or from load-more.
        if (ptr != null) {
            ptr.refreshComplete();
        }
        if (adapter != null) {
            if (been == null) {
                adapter.loadMoreEnd();
            } else {
                // Page 1 replaces the list and later pages append to it. setNewData receives the
                // same been list, and mCurrentCounter then feeds the next load-more check.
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
        // Applies the presenter's like state to that post and redraws the whole list.
        been.get(position).setIslike(isLike);
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.txt_liuyan, R.id.txt_isfoucs, R.id.ll_video, R.id.iv_left, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_liuyan:
                // Refuses to open a chat with oneself by comparing IM names. Any exception,
                // including one from teacher_im_name still being null before the profile loads, is
                // caught and only printed.
                try{
                    LoginBean loginBean = KBXTApplication.getInstance().getLoginUser();
                    if(loginBean!=null&&teacher_im_name.equals(loginBean.getIm_name())){
                        ToastUtils.showShortToastSafe("您不能给自己留言");
                        break;
                    }
                    //开始聊天
                    String userId = teacher_im_name;
                    String appKey = LoginSampleHelper.APP_KEY;
                    Intent intent = LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(userId, appKey);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.txt_isfoucs:
                if (is_self) {
                    ToastUtils.showShortToast("自己不能关注自己!");
                    return;
                }

                // The label sets the starting state: if it reads the unfollow text, isfouce is
                // forced true. Tracing a profile with relation "1": the tap sends "cancel", then
                // action becomes "add" and the label "+关注"; the next tap sends "add".
                if (txtIsfoucs.getText().toString().equals("取消关注")) {
                    isfouce = true;
                }

                if (isfouce == false) {
                    // The label and action flip right after the request is sent, without waiting
                    // for the presenter's result.
                    presenter.isFouce(teacher_id, action);
                    action = "cancel";
                    isfouce = true;
                    txtIsfoucs.setText("取消关注");
                } else {
                    presenter.isFouce(teacher_id, action);
                    action = "add";
                    isfouce = false;
                    txtIsfoucs.setText("+关注");
                }
                break;
            case R.id.ll_video:
                if (PreferencesUtils.getString(this, "type", "").equals("3")) {
                    //判断教师间不能视频
                    ToastUtils.showShortToast("教师之间不能视频");
                    return;
                }
                // 录下本次通话：先绑定录屏服务并请求屏幕捕获，应答后在 onActivityResult 里开始通话
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    initRecorder();
                    startActivityForResult(projectionManager.createScreenCaptureIntent(), RECORD_REQUEST_CODE);
                } else {
                    // Below Lollipop there is no screen capture, so the call starts without
                    // recording.
                    startVideoCall();
                }
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                // The dialog is shown before its three labels are set. Its actions open a chat,
                // block through the presenter, or open a complaint screen.
                BottomDialog bottomDialog = new BottomDialog(TeacherDetailsActivity.this, R.style.DialogTheme_TranslucentBg);
                bottomDialog.show();
                bottomDialog.setTv_action0("发送消息");
                bottomDialog.setTv_action1("拉黑");
                bottomDialog.setTv_action2("投诉");
                bottomDialog.setActionListener(new BottomDialog.ActionListener() {

                    @Override
                    public void action0() {
                        try{
                            // Same self-chat check as the txt_liuyan case, with failures caught
                            // and printed.
                            LoginBean loginBean = KBXTApplication.getInstance().getLoginUser();
                            if(loginBean!=null&&teacher_im_name.equals(loginBean.getIm_name())){
                                ToastUtils.showShortToastSafe("您不能给自己留言");
                            }else{
                                String userId = teacher_im_name;
                                String appKey = LoginSampleHelper.APP_KEY;
                                Intent intent = LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(userId, appKey);
                                startActivity(intent);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void action1() {
                        // Sends the block to the server with the teacher's user id.
                        // addOrCancelBlack in this class handles the IM side when the presenter
                        // calls it.
                        presenter.addOrCancelBlack(teacher_id_from,"add");
                    }

                    @Override
                    public void action2() {
                        // DifficultActivity is reused for complaints, with type "tousu" and the
                        // teacher's user id as tousu_id.
                        Intent intent = new Intent(ctx, DifficultActivity.class);
                        intent.putExtra("type", "tousu");
                        intent.putExtra("tousu_id", teacher_id_from);
                        startActivity(intent);
                    }

                    @Override
                    public void action_cancel() {

                    }
                });
                break;
        }
    }

    @Override
    public void addOrCancelBlack(String action) {
        // Opens MainActivity before making the IM call. The IM blacklist request uses
        // teacher_im_name rather than the user id sent to the presenter, and only success is
        // reported to the user.
        Intent intent=new Intent(ctx, MainActivity.class);
        startActivity(intent);
        IYWContactService contactService = LoginSampleHelper.getInstance().getIMKit().getIMCore().getContactService();
        contactService.addBlackContact(teacher_im_name, LoginSampleHelper.getInstance().APP_KEY, new IWxCallback() {

            @Override

            public void onSuccess(Object... arg0) {
                ToastUtils.showShortToastSafe("拉黑成功");

            }

            @Override

            public void onProgress(int arg0) {

            }

            @Override

            public void onError(int code, String info) {

            }

        });
    }

    /**
     * Non-static, so its click handler can read teacher_id and start activities from the outer
     * activity. Its fields are filled by TeacherDetailsActivity$HeaderViewHolder_ViewBinding
     * through ButterKnife.bind.
     */
    class HeaderViewHolder {
        @BindView(R.id.img_teacher)
        ImageView imgTeacher;
        @BindView(R.id.txt_teachername)
        TextView txtTeachername;
        @BindView(R.id.ll_data)
        ViewGroup llData;
        @BindView(R.id.img_star1)
        ImageView imgStar1;
        @BindView(R.id.img_star2)
        ImageView imgStar2;
        @BindView(R.id.img_star3)
        ImageView imgStar3;
        @BindView(R.id.img_star4)
        ImageView imgStar4;
        @BindView(R.id.img_star5)
        ImageView imgStar5;
        @BindView(R.id.txt_foucs)
        TextView txtFoucs;
        @BindView(R.id.txt_fans)
        TextView txtFans;
        @BindView(R.id.txt_class)
        TextView txtClass;
        @BindView(R.id.txt_price)
        TextView txtPrice;
        @BindView(R.id.ll_appraise_all)
        LinearLayout llAppraiseAll;
        @BindView(R.id.img_userhead)
        CircleImageView imgUserhead;
        @BindView(R.id.txt_username)
        TextView txtUsername;
        @BindView(R.id.txt_appraise_time)
        TextView txtAppraiseTime;
        @BindView(R.id.ll_mine)
        LinearLayout llMine;
        @BindView(R.id.txt_usersay)
        TextView txtUsersay;
        @BindView(R.id.txt_content)
        TextView txt_content;
        @BindView(R.id.ll_star)
        LinearLayout ll_star;
        @BindView(R.id.rb)
        RatingBar rb;


        public HeaderViewHolder(View headerRootView) {
            // Binding throws if the header layout lacks any of the bound ids.
            ButterKnife.bind(this, headerRootView);
        }

        @OnClick({R.id.ll_data, R.id.ll_appraise_all, R.id.ll_mine, R.id.txt_teachername})
        public void onViewClicked(View view) {
            // Both cases open a screen for the same teacher_id, either LookTeacherActivity or
            // TeacherDiscussActivity.
            switch (view.getId()) {
                case R.id.ll_data:
                    Intent intent1 = new Intent(TeacherDetailsActivity.this, LookTeacherActivity.class);
                    intent1.putExtra("teacher_id", teacher_id);
                    startActivity(intent1);
                    break;
                case R.id.ll_appraise_all:
                    Intent intent2 = new Intent(TeacherDetailsActivity.this, TeacherDiscussActivity.class);
                    intent2.putExtra("teacher_id", teacher_id);
                    startActivity(intent2);
                    break;
            }
        }


    }


    /**
     * 处理视频通话返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is the screen-capture answer. Recording starts only if the user granted capture,
        // but the call starts either way.
        if (requestCode == RECORD_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                recordService.setMediaProject(mediaProjection);
                recordService.startRecord();
            }
            startVideoCall();
        }
        // Code 100 means the video call returned. Recording stops whenever the service is
        // connected, whatever the call's result.
        if (requestCode == 100 && recordService != null) {
            recordService.stopRecord();
        }
        // A RESULT_OK return shows the message text stored on the logged-in user under
        // getTeacher_cancel.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            new AlertDialog.Builder(this)
                    .setTitle("提示").setMessage(KBXTApplication.getInstance().getLoginUser().getTeacher_cancel()).setNegativeButton("确定", null).show();
        }
    }

    private void startVideoCall() {
        Intent intent = new Intent(ctx, VideoCallActivity.class);
        intent.putExtra("teacher_id", teacher_id);
        intent.putExtra("teacher_head", teacher_head);
        intent.putExtra("teacher_nick", teacher_nick);
        // call_status is passed as 2 unchanged. Request code 100 makes onActivityResult stop the
        // recording when the call screen closes.
        intent.putExtra("call_status", 2);
        startActivityForResult(intent, 100);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initRecorder() {
        // Repeats the caller's version check, so calling this method on an older system does
        // nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Permission requests run asynchronously and do not block, so the service bind and capture
        // prompt go ahead whether or not permission is granted.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
        }
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_REQUEST_CODE);
        }
        Intent intent = new Intent(this, RecordService.class);
        // BIND_AUTO_CREATE creates the service if needed. recordService is set later in
        // serviceConnection, not here.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }
}
