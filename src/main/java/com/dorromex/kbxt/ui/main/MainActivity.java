/*
 * Hosts the app's four-tab main screen, swapping among four fragments declared in the layout and
 * keeping tabs 1–3 behind a stored login token. It routes push-notification payloads to detail
 * screens and logs into the IM kit when the stored login user has IM credentials. It also shows a
 * badge while the IM conversation service reports unread messages. findViewById collects the
 * fragments and tab buttons that processLogic and setFragmentShow index by tab number, so they
 * must be filled first. onNewIntent can log the user out on request, then re-handles push data and
 * IM login as at creation; Back must be pressed twice within two seconds to leave.
 */
package com.dorromex.kbxt.ui.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.ui.center.CenterActivity;
import com.dorromex.kbxt.ui.home.teacherdiscuss.TeacherDiscussActivity;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.ui.mine.register.select.SelectPersonActivity;
import com.dorromex.kbxt.ui.mine.studentdata.my_walet.MyWalletActivity;
import com.dorromex.kbxt.ui.mine.studentdata.stu_order.StuOrderActivity;
import com.dorromex.kbxt.ui.mine.teacherdata.TeacherDataActivity;
import com.dorromex.kbxt.util.AgoraHelper;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.dorromex.kbxt.util.ywsample.UserProfileSampleHelper;
import com.dorromex.kbxt.widget.NativeTabButton;
import com.dorromex.kbxt.widget.WebViewActivity;
import com.pgyersdk.update.PgyUpdateManager;
import com.taobao.openimui.sample.LoginSampleHelper;
import com.taobao.openimui.sample.NotificationInitSampleHelper;

public class MainActivity extends BaseActivity implements MainContract.View {
    /**
     * Center tab button: opens the person-type selection when logged out, otherwise the center
     * screen.
     */
    private ImageView center;
    private Fragment[] mFragments;
    private NativeTabButton[] mTabButtons;
    MainPresenter mainPresenter;
    YWIMKit mIMKit;
    IYWConversationService mConversationService;
    /**
     * title, checkImage and unCheckImage run parallel by tab index 0–3, matching mFragments and
     * mTabButtons, so all must keep the same length and order.
     */
    private int[] title = {R.string.my_index1, R.string.my_index2, R.string.my_index4, R.string.my_index5};
    private int[] checkImage = {R.drawable.tabbar_homed, R.drawable.tabbar_messaged, R.drawable.tabbar_founded, R.drawable.tabbar_med};
    private int[] unCheckImage = {R.drawable.tabbar_home, R.drawable.tabbar_message, R.drawable.tabbar_found, R.drawable.tabbar_me};

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNetError() {

    }

    /**
     * Holds the most recently laid-out MainActivity, assigned in loadViewLayout.
     */
    public static MainActivity instance = null;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers the unread listener and refreshes the badge, since the IM kit may have been
        // created or replaced while this screen was hidden.
        initConversationServiceAndListener();
        getUnreadMessage();
    }

    @Override
    protected void findViewById() {
        initConversationServiceAndListener();
        center = (ImageView) findViewById(R.id.tab_center);
        center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(PreferencesUtils.getString(ctx, "token", ""))) {
                    gotoActivity(SelectPersonActivity.class);
                } else {
                    Intent intent = new Intent(MainActivity.this, CenterActivity.class);
                    startActivity(intent);

                }
            }
        });
        //本例使用的是4个Fragment，可根据自己项目需求增减
        mFragments = new Fragment[4];
        // Slot i of both arrays belongs to the same tab, and setFragmentShow relies on that.
        mTabButtons = new NativeTabButton[4];
        //获取Fragment实例，(注意：这里是通过id来获取的Fragment)
        mFragments[0] = getSupportFragmentManager().findFragmentById(R.id.fm_home);
        mFragments[1] = getSupportFragmentManager().findFragmentById(R.id.fm_message);
        mFragments[2] = getSupportFragmentManager().findFragmentById(R.id.fm_found);
        mFragments[3] = getSupportFragmentManager().findFragmentById(R.id.fm_mine);
        // 获取按钮实例
        mTabButtons[0] = (NativeTabButton) findViewById(R.id.tab_home);
        mTabButtons[1] = (NativeTabButton) findViewById(R.id.tab_message);
        mTabButtons[2] = (NativeTabButton) findViewById(R.id.tab_found);
        mTabButtons[3] = (NativeTabButton) findViewById(R.id.tab_mine);

        iv_message = (ImageView) findViewById(R.id.iv_message);

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_main);
        instance = this;
        mainPresenter = new MainPresenter(ctx);
        mainPresenter.attachView(MainActivity.this);
        PgyUpdateManager.register(this, "com.dorromex.kbxt.provider");
        // Handles a push payload carried by the launching intent, then tries the IM login;
        // onNewIntent repeats both for later intents.
        receiverOpen(getIntent());
        loginYW();
    }

    @Override
    protected void setListener() {
        initConversationServiceAndListener();
    }

    @Override
    protected void processLogic() {
        // Configures each tab from the parallel resource arrays; assumes findViewById has already
        // filled mTabButtons.
        for (int i = 0; i < mTabButtons.length; i++) {
            mTabButtons[i].setTitle(getString(title[i]));
            mTabButtons[i].setIndex(i);
            mTabButtons[i].setSelectedImage(getResources().getDrawable(checkImage[i]));
            mTabButtons[i].setUnselectedImage(getResources().getDrawable(unCheckImage[i]));
        }
        //默认选项
        setFragmentShow(0);
    }

    //控制Fragment的显示
    public void setFragmentShow(int which) {
        // Tab 0 is always reachable, while tabs 1–3 need a token. For example, with no token and
        // which = 2, the selection screen opens and the current tab stays as it was.
        if (TextUtils.isEmpty(PreferencesUtils.getString(ctx, "token", "")) && (which == 1 || which == 2 || which == 3)) {

            gotoActivity(SelectPersonActivity.class);
        } else {
            // Hides all four fragments and shows the chosen one in a single transaction; which
            // must be 0–3, or the array access throws before anything is committed.
            getSupportFragmentManager().beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3]).show(mFragments[which]).commit();

            mTabButtons[0].setSelectedButton(false);
            mTabButtons[1].setSelectedButton(false);
            mTabButtons[2].setSelectedButton(false);
            mTabButtons[3].setSelectedButton(false);
            //设置按钮状态
            mTabButtons[which].setSelectedButton(true);
        }
    }

    /* 定义一个变量，来标识是否退出 */
    long waitTime = 2000L;
    /**
     * Time of the last Back press that only showed the hint; starting at 0 makes the first press
     * always show the hint.
     */
    long touchTime = 0L;

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // A press at 10000 ms sets touchTime; another at 11500 ms gives 1500 < 2000 and exits,
        // while one at 12500 ms shows the hint again.
        if ((currentTime - touchTime) >= waitTime) {
            ToastUtils.showShortToastSafe("再按一次退出");
            touchTime = currentTime;
        } else {

            super.onBackPressed();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An extra change_index of 0 means log out; an intent without it reads -1 and skips this
        // block.
        if (intent != null && intent.getIntExtra("change_index", -1) == 0) {
            // Clears stored credentials, push alias and tags, the in-memory user, the call service
            // session and the IM session, then returns to the home tab, which needs no token.
            PreferencesUtils.putString(getApplicationContext(), "token", "");
            PreferencesUtils.putString(getApplicationContext(), "type", "");
            PreferencesUtils.putString(getApplicationContext(), "user_id", "");
            PreferencesUtils.putString(getApplicationContext(), "is_audit", "");
            JPushInterface.deleteAlias(ctx, 0);
            JPushInterface.cleanTags(ctx, 1);
            KBXTApplication.getInstance().clearUser();
            AgoraHelper.getInstance().getmAgoraAPI().logout();
            LoginSampleHelper.getInstance().loginOut_Sample();
            setFragmentShow(0);
        }
        // Runs for every new intent, logged out or not.
        receiverOpen(intent);
        loginYW();

    }


    private void initConversationServiceAndListener() {
        mIMKit = LoginSampleHelper.getInstance().getIMKit();
        if (mIMKit != null) {
            mConversationService = mIMKit.getConversationService();
            // Removing before adding keeps repeated calls from findViewById, setListener and
            // onResume from registering the same listener twice.
            mConversationService.removeTotalUnreadChangeListener(iywConversationUnreadChangeListener);
            mConversationService.addTotalUnreadChangeListener(iywConversationUnreadChangeListener);
        }

    }

    IYWConversationUnreadChangeListener iywConversationUnreadChangeListener = new IYWConversationUnreadChangeListener() {

        @Override
        public void onUnreadChange() {
            // The IM callback may arrive off the main thread, and the badge view must be changed
            // on the UI thread.
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getUnreadMessage();
                }
            });

        }
    };

    /**
     * 未读消息数
     */
    ImageView iv_message;

    private void getUnreadMessage() {
        // Logged-out users (null or empty token) never see the badge.
        if (TextUtils.isEmpty(PreferencesUtils.getString(ctx, "token"))) {
            iv_message.setVisibility(View.GONE);
        } else {
            try {
                // If the IM kit was never set up, mConversationService is still null; the
                // exception is caught below and the badge stays as it was.
                int unReadCount = mConversationService.getAllUnreadCount();
                if (unReadCount > 0) {
                    // Also pushes the count to the launcher icon badge, but only when it is
                    // positive.
                    mIMKit.setShortcutBadger(unReadCount);
                    iv_message.setVisibility(View.VISIBLE);
                } else {
                    iv_message.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理推送通道传过来的数据,推送消息点击的时候查看详情
     *
     * @param intent
     */
    private void receiverOpen(Intent intent) {
        try {
            if (intent != null) {
                // "extras" holds a JSON object with an int type and a string content, and any
                // parse error is caught and printed below.
                if (!TextUtils.isEmpty(intent.getStringExtra("extras"))) {
                    JSONObject jsonObject = JSON.parseObject(intent.getStringExtra("extras"));
                    // getIntValue yields 0 when type is missing, and 0 or any value outside 1–6
                    // opens nothing.
                    int type = jsonObject.getIntValue("type");
                    String content = jsonObject.getString("content");
                    switch (type) {
                        case 1://消息推送
                            Intent intent_message = new Intent(ctx, WebViewActivity.class);
                            // The content value is appended as the detail page's id query
                            // parameter.
                            intent_message.putExtra("url", "https://www.tutoring.example/Api/Index/pushDetail?id=" + content);
                            startActivity(intent_message);
                            break;
                        case 2://接单推送
                            Intent intent_order = new Intent(ctx, StuOrderActivity.class);
                            intent_order.putExtra("index", 1);
                            startActivity(intent_order);
                            break;
                        case 3://评论推送
                            // Falls back to user id "1" when none is stored.
                            String user_id = PreferencesUtils.getString(ctx, "user_id", "1");
                            Intent intent_comment = new Intent(ctx, TeacherDiscussActivity.class);
                            intent_comment.putExtra("teacher_id", user_id);
                            startActivity(intent_comment);
                            break;
                        case 4://旁听支付
                            Intent intent_pay = new Intent(ctx, MyWalletActivity.class);
                            startActivity(intent_pay);
                            break;
                        case 5://教师审核推送
                            Intent intent_check_t = new Intent(ctx, TeacherDataActivity.class);
                            startActivity(intent_check_t);
                            break;
                        case 6://提现反馈
                            Intent intent_check_c = new Intent(ctx, MyWalletActivity.class);
                            startActivity(intent_check_c);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loginYW() {
        LoginBean loginbean = KBXTApplication.getInstance().getLoginUser();
        if (loginbean != null) {
            // IM setup needs both a non-empty IM name and password on the stored login user;
            // otherwise nothing happens.
            if (!TextUtils.isEmpty(loginbean.getIm_name()) && !TextUtils.isEmpty(loginbean.getIm_password())) {
                LoginSampleHelper.getInstance().initIMKit(loginbean.getIm_name(), LoginSampleHelper.APP_KEY);
                LoginSampleHelper.getInstance().getIMKit().getContactService().getContactProfileCallback();
                UserProfileSampleHelper.initProfileCallback();
                NotificationInitSampleHelper.init();
                // Turns on the contact blacklist only if it is not already enabled.
                if (!YWContactManager.isBlackListEnable()) {
                    YWContactManager.enableBlackList();
                }
            }
        }
    }

}
