/*
 * Runs one call-to-lesson session from either side. The caller creates a lesson, invites the peer
 * over signaling and waits up to a timeout; the invited side accepts or refuses. Both sides move
 * to a live state with a one-second timer. The state field, together with ending and live_id, is
 * the guard that buttons, signaling callbacks and presenter replies check before acting, so late
 * or duplicate events do nothing. Ending normally goes through endLive, whose reply decides the
 * activity result or the move to settlement. Chat travels as JSON-encoded MessageBean over peer
 * messaging.
 */
package com.dorromex.kbxt.ui.chat.videocall;

import android.content.Intent;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.net.UrlUtils;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.ui.mine.studentdata.stu_pay.submit_order.SubOrderActivity;
import com.dorromex.kbxt.util.AgoraHelper;
import com.dorromex.kbxt.util.XImage;
import com.dorromex.kbxt.util.currency.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.agora.IAgoraAPI;

/**
 * 视频通话（上课）页面。
 * call_status 2：学生呼叫老师（TeacherDetailsActivity，extras teacher_id/teacher_head/teacher_nick，请求码 100）：
 * addLive 建课 → 信令邀请老师 → 老师接听后 startLive 开始计时 → 挂断 endLive → SubOrderActivity 结算。
 * 60 秒无人接听或老师拒绝时返回 RESULT_OK，由 TeacherDetailsActivity 显示 teacher_cancel。
 * call_status 3：老师收到邀请（BaseActivity.onInviteReceived，extras invite_channelID/invite_account/invite_extra）：
 * 接听 → joinLive 开始计时；拒绝 → endLive。
 * 视频画面由视频 SDK 提供，这里只放占位视图；通话中的文字和图片消息走信令点对点消息。
 */
public class VideoCallActivity extends BaseActivity implements VideoCallContract.View {

    /**
     * Request code for the gallery pick in the chat.
     */
    private static final int REQUEST_CODE_PHOTO = 1;
    /** 呼叫等待时长 */
    private static final long CALL_TIMEOUT = 60 * 1000;

    // 本页的通话阶段；呼叫中/收到邀请沿用 extra call_status 的 2/3
    /** 学生呼叫中 */
    private static final int STATE_CALLING = 2;
    /** 老师收到邀请 */
    private static final int STATE_INVITED = 3;
    /** 已接听，等待开始 */
    private static final int STATE_CONNECTING = 10;
    /** 上课中（计时） */
    private static final int STATE_LIVE = 11;
    /** 无人接听 */
    private static final int STATE_NO_ANSWER = 12;

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_focus)
    TextView tvFocus;
    @BindView(R.id.rv_message)
    RecyclerView rvMessage;
    @BindView(R.id.et_message)
    EditText etMessage;
    @BindView(R.id.tv_accept)
    TextView tvAccept;
    @BindView(R.id.tv_hangup)
    TextView tvHangup;

    VideoCallContract.Presenter presenter;
    MessageAdapter adapter;
    /**
     * Shared with the adapter and only appended to, through addMessage.
     */
    List<MessageBean> messages = new ArrayList<>();

    /**
     * Moves from 2 to 10 to 11 on the caller side, or from 2 to 12 when unanswered. The invited
     * side moves from 3 to 10 to 11.
     */
    int state;
    /** 呼叫方是学生 */
    boolean is_student;
    /**
     * Null on the caller side until the addLive reply arrives. On the invited side it comes from
     * the invite's extra. While null, hanging up just closes the page because there is no lesson
     * to end.
     */
    String live_id;
    /**
     * Signaling callbacks compare against it, so events for any other call are ignored.
     */
    String channel;
    /** 对方的信令账号（用户 id） */
    String peer_account;
    String peer_nick;
    String peer_head;
    /** 已请求 endLive */
    boolean ending;
    /** 已关注对方 */
    boolean focused;
    /** 上课秒数 */
    int seconds;

    /**
     * Created on the main thread, so the posted runnables run on the UI thread. onDestroy clears
     * all of its callbacks.
     */
    Handler handler = new Handler();

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // noAnswer itself returns unless the page is still calling and not yet ending.
            noAnswer();
        }
    };

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            seconds++;
            showTime();
            // Re-posts itself, forming a loop that only removeCallbacks on tickRunnable stops;
            // startTimer, endLive and onDestroy do so.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_video_call);
        ButterKnife.bind(this);
        // VideoCallPresent is the presenter implementation.
        presenter = new VideoCallPresent(ctx);
        presenter.attachView(this);
        rvMessage.setLayoutManager(new LinearLayoutManager(ctx));
        adapter = new MessageAdapter(messages, ctx);
        rvMessage.setAdapter(adapter);
    }

    @Override
    protected void processLogic() {
        // A missing extra defaults to the caller role. Any value other than 2 takes the invited
        // branch.
        state = getIntent().getIntExtra("call_status", STATE_CALLING);
        is_student = state == STATE_CALLING;
        if (is_student) {
            peer_account = getIntent().getStringExtra("teacher_id");
            peer_nick = getIntent().getStringExtra("teacher_nick");
            peer_head = getIntent().getStringExtra("teacher_head");
            tvStatus.setText("正在等待老师接听...");
            tvAccept.setVisibility(View.GONE);
            tvFocus.setVisibility(View.VISIBLE);
            // The invite is sent only once this reply arrives; see addLive.
            presenter.addLive(peer_account);
        } else {
            channel = getIntent().getStringExtra("invite_channelID");
            peer_account = getIntent().getStringExtra("invite_account");
            try {
                // The caller's addLive builds this JSON with the keys live_id, username and
                // photo_path. If parsing fails, these fields stay null and hanging up only refuses
                // the invite and closes.
                JSONObject extra = JSON.parseObject(getIntent().getStringExtra("invite_extra"));
                live_id = extra.getString("live_id");
                peer_nick = extra.getString("username");
                peer_head = extra.getString("photo_path");
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvStatus.setText("邀请你视频通话");
            tvAccept.setVisibility(View.VISIBLE);
            tvFocus.setVisibility(View.GONE);
        }
        tvNick.setText(peer_nick);
        XImage.loadImageAvatar(ivHead, UrlUtils.getHeadUrl(peer_head));
        // Shows 00:00 until the timer starts.
        showTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 通话期间由本页接收信令事件（BaseActivity.onResume 设置的是通用回调）
        try {
            // Installed after super.onResume, so it replaces the generic callback on each resume.
            // Every handler that touches state or views hops to the UI thread first.
            AgoraHelper.getInstance().getmAgoraAPI().callbackSet(new IAgoraAPI.ICallBack() {
                @Override
                public void onInviteAcceptedByPeer(final String channelID, String account, int uid, String extra) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The state check drops an accept that arrives after a timeout or
                            // cancel. The timer itself starts only when the startLive reply
                            // arrives.
                            if (state == STATE_CALLING && TextUtils.equals(channelID, channel)) {
                                handler.removeCallbacks(timeoutRunnable);
                                state = STATE_CONNECTING;
                                tvStatus.setText("已接通");
                                presenter.startLive(live_id);
                            }
                        }
                    });
                }

                @Override
                public void onInviteRefusedByPeer(final String channelID, String account, int uid, String extra) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (state == STATE_CALLING && TextUtils.equals(channelID, channel)) {
                                // 老师拒绝（老师端已 endLive）
                                handler.removeCallbacks(timeoutRunnable);
                                // Uses the same result as no-answer, so the caller shows the same
                                // message for both.
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
                }

                @Override
                public void onInviteFailed(final String channelID, String account, int uid, int ecode, String extra) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // No state check is needed here: noAnswer ignores everything but an
                            // active, not-ending call.
                            if (TextUtils.equals(channelID, channel)) {
                                noAnswer();
                            }
                        }
                    });
                }

                @Override
                public void onInviteEndByPeer(final String channelID, String account, int uid, String extra) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Ignored once this side has started ending, so endLive is never
                            // requested twice.
                            if (!TextUtils.equals(channelID, channel) || ending) {
                                return;
                            }
                            if (state == STATE_INVITED) {
                                // 学生取消了呼叫（学生端已 endLive）
                                finish();
                            } else if (state == STATE_CONNECTING || state == STATE_LIVE) {
                                // 对方挂断，本端也结束，以取得结算信息
                                ToastUtils.showShortToastSafe("对方已挂断");
                                // In states 2 and 12 this branch does nothing.
                                endLive();
                            }
                        }
                    });
                }

                @Override
                public void onInviteReceived(String channelID, String account, int uid, String extra) {
                    // 通话中，其他呼叫直接拒绝
                    IAgoraAPI api = AgoraHelper.getInstance().getmAgoraAPI();
                    if (api != null) {
                        // Runs directly on the callback's thread, since it touches no views or
                        // fields.
                        api.channelInviteRefuse(channelID, account, uid, "");
                    }
                }

                @Override
                public void onMessageInstantReceive(final String account, int uid, final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Messages from other accounts are dropped, and so is malformed JSON.
                            if (TextUtils.equals(account, peer_account)) {
                                try {
                                    addMessage(JSON.parseObject(msg, MessageBean.class));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tv_hangup, R.id.tv_accept, R.id.tv_focus, R.id.iv_photo, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_hangup:
                hangUp();
                break;
            case R.id.tv_accept:
                accept();
                break;
            case R.id.tv_focus:
                // focused starts false on every open, so the first tap always asks to add. The
                // reply flips the flag.
                presenter.addOrCancelFocus(peer_account, focused ? "cancel" : "add");
                break;
            case R.id.iv_photo:
                // Images can only be sent in states 10 and 11, the same rule as for text.
                if (!isConnected()) {
                    ToastUtils.showShortToastSafe("通话接通后才能发送消息");
                    return;
                }
                Intent intent_photo = new Intent(Intent.ACTION_PICK, null);
                intent_photo.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent_photo, REQUEST_CODE_PHOTO);
                break;
            case R.id.tv_send:
                String text = etMessage.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                if (!isConnected()) {
                    ToastUtils.showShortToastSafe("通话接通后才能发送消息");
                    return;
                }
                // The typed text is sent and echoed locally before the field is cleared.
                sendMessage(text);
                etMessage.setText("");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the page directly. While a request from endLive is pending, hangUp
        // returns and back does nothing.
        hangUp();
    }

    private boolean isConnected() {
        return state == STATE_CONNECTING || state == STATE_LIVE;
    }

    /**
     * 老师接听
     */
    private void accept() {
        // Only the first tap acts; later taps find the state already at 10.
        if (state != STATE_INVITED) {
            return;
        }
        IAgoraAPI api = AgoraHelper.getInstance().getmAgoraAPI();
        if (api != null) {
            api.channelInviteAccept(channel, peer_account, 0, "");
        }
        // Set before joinLive replies. A hang-up in that gap ends as a connected call by the
        // invited side, with state value 3 and "0" seconds.
        state = STATE_CONNECTING;
        tvAccept.setVisibility(View.GONE);
        tvStatus.setText("已接通");
        presenter.joinLive(live_id, channel);
    }

    /**
     * 挂断：呼叫中为取消，收到邀请时为拒绝，通话中为结束
     */
    private void hangUp() {
        // Repeated taps during a pending request from endLive are ignored.
        if (ending) {
            return;
        }
        IAgoraAPI api = AgoraHelper.getInstance().getmAgoraAPI();
        // Before the addLive reply there is no lesson and no invite, so the page just closes.
        if (state == STATE_CALLING && live_id == null) {
            // 课程还没建好
            finish();
            return;
        }
        if (api != null && channel != null) {
            if (state == STATE_INVITED) {
                // The invited side refuses; every other state ends the invitation it made or
                // accepted.
                api.channelInviteRefuse(channel, peer_account, 0, "");
            } else {
                api.channelInviteEnd(channel, peer_account, 0);
            }
        }
        endLive();
    }

    /**
     * 呼叫超时或失败
     */
    private void noAnswer() {
        if (state != STATE_CALLING || ending) {
            return;
        }
        IAgoraAPI api = AgoraHelper.getInstance().getmAgoraAPI();
        if (api != null && channel != null) {
            api.channelInviteEnd(channel, peer_account, 0);
        }
        // Set before endLive so endLiveState returns 4 and the reply sets RESULT_OK.
        state = STATE_NO_ANSWER;
        endLive();
    }

    private void endLive() {
        // Set first so signaling callbacks and the startLive or joinLive replies arriving
        // meanwhile are ignored.
        ending = true;
        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(tickRunnable);
        if (live_id == null) {
            finish();
            return;
        }
        // Seconds are sent only for a connected call: 95 seconds live sends "95", while a
        // cancelled or refused call sends null.
        presenter.endLive(live_id, channel, endLiveState(), isConnected() ? String.valueOf(seconds) : null);
    }

    /**
     * VideoCallPresent.endLive 的通话状态（它再按用户类型换算成服务器的 status）：
     * 0 学生取消呼叫，1 老师拒绝接听，2/3 学生/老师结束已接通的通话（即 call_status），4 无人接听
     */
    private int endLiveState() {
        // Example: a student hanging up in state 11 gives 2, a teacher gives 3; a student
        // cancelling while calling gives 0.
        switch (state) {
            case STATE_CALLING:
                return 0;
            case STATE_INVITED:
                return 1;
            case STATE_NO_ANSWER:
                return 4;
            default:
                return is_student ? 2 : 3;
        }
    }

    private void startTimer() {
        // Removed first so a second start cannot run two loops that tick twice per second.
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, 1000);
    }

    private void showTime() {
        // 125 seconds shows as 02:05.
        tvTime.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
    }

    private String myName() {
        LoginBean user = KBXTApplication.getInstance().getLoginUser();
        // Falls back to the phone number when no nickname is set.
        return TextUtils.isEmpty(user.getNickname()) ? user.getPhone() : user.getNickname();
    }

    private void sendMessage(String content) {
        MessageBean bean = new MessageBean();
        bean.setFrom_nickname(myName());
        bean.setContent(content);
        IAgoraAPI api = AgoraHelper.getInstance().getmAgoraAPI();
        if (api != null) {
            api.messageInstantSend(peer_account, 0, JSON.toJSONString(bean), String.valueOf(System.currentTimeMillis()));
        }
        // Always echoed into the local list, even when no signaling API is available.
        addMessage(bean);
    }

    private void addMessage(MessageBean bean) {
        // Drops a null parse result and any message with no content.
        if (bean == null || bean.getContent() == null) {
            return;
        }
        messages.add(bean);
        adapter.notifyDataSetChanged();
        // Keeps the newest message in view.
        rvMessage.scrollToPosition(messages.size() - 1);
    }

    //==================== VideoCallContract.View ====================

    @Override
    public void addLive(AddLiveBean data) {
        // Without lesson data there is nothing to invite to, so the page closes.
        if (data == null) {
            finish();
            return;
        }
        live_id = data.getId();
        channel = data.getChannel();
        // When the page has left the calling state, the ids are still stored but no invite is
        // sent.
        if (state != STATE_CALLING) {
            return;
        }
        LoginBean user = KBXTApplication.getInstance().getLoginUser();
        JSONObject extra = new JSONObject();
        // These keys match the ones processLogic reads on the invited side.
        extra.put("live_id", live_id);
        extra.put("username", myName());
        extra.put("photo_path", user.getPhoto_path());
        IAgoraAPI api = AgoraHelper.getInstance().getmAgoraAPI();
        if (api != null) {
            api.channelInviteUser2(channel, peer_account, extra.toString());
        }
        // The timeout counts from when the invite is sent, not from when the page opened.
        handler.postDelayed(timeoutRunnable, CALL_TIMEOUT);
    }

    @Override
    public void startLive(StartLiveBean data) {
        // A reply arriving after ending started must not restart the timer.
        if (ending) {
            return;
        }
        state = STATE_LIVE;
        tvStatus.setText("上课中");
        startTimer();
    }

    @Override
    public void joinLive(JoinLiveBean data) {
        if (ending) {
            return;
        }
        state = STATE_LIVE;
        tvStatus.setText("上课中");
        startTimer();
        // Only the invited side sends the order "begin".
        presenter.beginOrEndOrder("begin", live_id, null);
    }

    @Override
    public void endLive(EndLiveBean data) {
        // State is still 10 or 11 here for a connected call, since endLive does not change it. A
        // teacher, or a call that was cancelled or refused, just closes.
        if (state == STATE_NO_ANSWER) {
            setResult(RESULT_OK);
        } else if (is_student && isConnected() && data != null && data.getOrder() != null) {
            // 学生去结算本节课
            Intent intent = new Intent(ctx, SubOrderActivity.class);
            intent.putExtra("bean", data);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void uploadImg(ImageBean data) {
        if (data == null || TextUtils.isEmpty(data.getPhoto_path())) {
            return;
        }
        String url = data.getPhoto_path();
        // Paths not starting with "http" get a fixed host prefix, so the peer receives a full
        // address as the message content.
        if (!url.startsWith("http")) {
            url = "https://www.lessons.example" + url;
        }
        sendMessage(url);
    }

    @Override
    public void beginOrEndOrder() {
    }

    @Override
    public void addOrCancelFocus() {
        // Flips the local flag; the reply's content is not read.
        focused = !focused;
        tvFocus.setText(focused ? "取消关注" : "+关注");
        ToastUtils.showShortToastSafe(focused ? "关注成功!" : "取消关注成功!");
    }

    @Override
    public void onNetError() {
        // 课程没建成或结束请求失败时，直接关闭
        if (ending || live_id == null) {
            finish();
        }
    }

    @Override
    public void onEmpty() {

    }

    //==================== 图片 ====================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = XImage.copyToCache(this, data.getData(), "chat_");
            if (file != null) {
                // The server path comes back in uploadImg, which sends it as a chat message.
                presenter.uploadImg(file.getAbsolutePath());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pending timeout and tick callbacks are removed before detaching, so neither runs after
        // the page is gone.
        handler.removeCallbacksAndMessages(null);
        presenter.detachView();
        super.onDestroy();
    }
}
