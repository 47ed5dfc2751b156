/*
 * Shows one moment passed in the launching Intent as a FocusBean under "bean", with a header for
 * the post and a list of its comments below. The header is first filled from that bean; a refresh
 * then asks the presenter for page 1, and refreshData rewrites the header from the server reply,
 * fills the row of liker avatars and replaces the comment list. Liking, commenting, deleting and
 * blacklisting are sent through the presenter, and its callbacks either reload page 1 or leave the
 * screen. The to_member_id field, set by tapping a comment row or the comment icon, decides
 * whether sent text is a reply or a plain comment. setListener relies on findViewById having run
 * first, because iv_like and iv_comment are only assigned in initHeader.
 */
package com.dorromex.kbxt.ui.found.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Px;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dorromex.kbxt.net.UrlUtils;
import com.dorromex.kbxt.ui.center.NotScrollGridView;
import com.dorromex.kbxt.ui.dialog.BottomDialog;
import com.dorromex.kbxt.ui.found.focus.FocusBean;
import com.dorromex.kbxt.ui.main.MainActivity;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.ui.mine.studentdata.studentdifficult.DifficultActivity;
import com.dorromex.kbxt.ui.mine.wolike.WoLikeActivity;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.XImage;
import com.dorromex.kbxt.util.currency.ToastUtils;
import com.dorromex.kbxt.widget.PtrLayout;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.taobao.openimui.sample.LoginSampleHelper;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiImageView;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.listeners.OnEmojiClickListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现--详情
 */

public class FoundDetailActivity extends BaseActivity implements FoundDetailContract.View {

    /**
     * Created in loadViewLayout and attached to this view; every request for this screen goes
     * through it.
     */
    FoundDetailContract.Presenter presenter;
    @BindView(R.id.iv_right)
    ImageView ivRight;//更多
    @BindView(R.id.tv_title)
    TextView tvTitle;//标题
    @BindView(R.id.et_comment)
    EmojiEditText et_comment;//输入框
    @BindView(R.id.btn_send)
    TextView btn_send;//发送
    @BindView(R.id.iv_face)
    ImageView iv_face;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Target of the next sent comment: empty for a plain comment, or the member id of a tapped
     * comment row for a reply. It stays null until one of those taps sets it.
     */
    private String to_member_id;
    FoundDetailAdapter adapter;
    /**
     * Backing list for the comment adapter; refreshData clears it on page 1 and appends the
     * server's comments.
     */
    List<FoundDetailBean.MomentsCommentBean> been;
    /**
     * Header views from here to custom_gridview are assigned in initHeader from the inflated
     * header layout and are null before it runs.
     */
    TextView sum_permission;
    TextView sum_comment;
    TextView sum_good;
    TextView item_time;
    TextView user_name;
    TextView view_content;
    CircleImageView user_pic;
    ImageView iv_like;
    ImageView iv_comment;
    NineGridView custom_gridview;
    LayoutInflater lif;
    LinearLayout ll_nsg;
    NotScrollGridView nsg;
    /**
     * The moment from the Intent. Its id keys every presenter call, and its member id decides
     * which menu showDialog offers.
     */
    FocusBean item;
    List<FoundDetailBean> foundDetailBeen;
    @BindView(R.id.ptr)
    PtrLayout ptr;

    /**
     * Page number passed to getList; each call path in this class resets it to 1 first.
     */
    int page = 1;

    @BindView(R.id.iv_left)
    ImageView ivLeft;

    @BindView(R.id.rootView)
    LinearLayout rootView;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_found_detail);
        ButterKnife.bind(this);
        presenter = new FoundDetailPresenter(ctx);
        presenter.attachView(this);

        // Runs after ButterKnife.bind because the popup is built from the bound rootView and
        // et_comment.
        setUpEmojiPopup();
    }

    @Override
    protected void findViewById() {
        tvTitle.setText("详情");
        ivRight.setImageResource(R.drawable.nav_ico_more);
        ivRight.setVisibility(View.VISIBLE);

        lif = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // initHeader and the listeners read item without a null check, so the Intent must carry a
        // FocusBean under "bean".
        item = (FocusBean) getIntent().getSerializableExtra("bean");

        been = new ArrayList<>();

        rv.setLayoutManager(new LinearLayoutManager(ctx));
        adapter = new FoundDetailAdapter(been, ctx);
        adapter.bindToRecyclerView(rv);
        adapter.setAutoLoadMoreSize(1);
        adapter.disableLoadMoreIfNotFullPage();

        // Must come after the adapter is created, because initHeader only adds the header when
        // adapter is non-null.
        initHeader();
        // Starts the adapter on a separate empty list; refreshData passes been back to it with
        // setNewData once comments arrive.
        adapter.setNewData(new ArrayList<FoundDetailBean.MomentsCommentBean>());
    }

    @Override
    protected void setListener() {
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull always restarts from the first page.
                page = 1;
                presenter.getList(page, item.getId());
            }
        });

        //点击回复
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Tapping a comment row turns the next message into a reply to that comment's
                    // author. The input is cleared and the hint shows the author's name. The "" +
                    // turns the member id into the string form that commentMoments takes.
                    case R.id.layout_item:
                        //点击回复
                        et_comment.setText("");
                        et_comment.requestFocus();
                        et_comment.setHint("回复" + been.get(position).getNickname() + "：");
                        to_member_id = "" + been.get(position).getMember_id();
                        showSoftKeyboard(et_comment);
                        break;
                }
            }
        });
        iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //留言
                et_comment.setText("");
                et_comment.requestFocus();
                et_comment.setHint("评论");
                // The comment icon resets the target so the next message is a plain comment rather
                // than a reply.
                to_member_id = "";
                showSoftKeyboard(et_comment);
            }
        });
        iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter's refreshLikes callback reloads page 1, which updates the like
                // icon and counts through refreshHeader.
                presenter.likeMoments(item.getId());
            }
        });
    }

    @Override
    protected void processLogic() {
        // autoRefresh fires the same onRefreshBegin as a manual pull, so the first load goes
        // through the handler set in setListener.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh(true);
            }
        }, 100);
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNetError() {

    }


    /**
     * Presenter callback with one page of detail data. The header is updated first, then the liker
     * row, then the refresh spinner is stopped, and the comment list is handled last. On page 1
     * the old comments are cleared before the new ones are appended. For example, 3 shown comments
     * and a reply of 5 leave been holding those 5. A null or empty comment list only calls
     * loadMoreEnd and does not call setNewData.
     */
    @Override
    public void refreshData(FoundDetailBean foundDetailBean) {

        refreshHeader(foundDetailBean);

        refreshHeadIcon(foundDetailBean);

        if (ptr != null)
            ptr.refreshComplete();

        if (adapter != null) {
            if (been == null) {
                adapter.loadMoreEnd();
            } else {
                if (page == 1) {
                    been.clear();
                }
                if (foundDetailBean.getMomentsComment() == null || foundDetailBean.getMomentsComment().isEmpty()) {
                    adapter.loadMoreEnd();
                } else {
                    been.addAll(foundDetailBean.getMomentsComment());

                    adapter.setNewData(been);
                    adapter.loadMoreComplete();
                    // Records how many rows the adapter now holds.
                    mCurrentCounter = adapter.getData().size();
                }
            }
        }
    }

    /**
     * Called after a comment is sent: closes the keyboard, empties the input and reloads page 1 so
     * the new comment shows.
     */
    @Override
    public void refreshComments() {
        hideSoftKeyboard(et_comment);
        et_comment.setText("");
        page = 1;
        presenter.getList(page, item.getId());
    }

    @Override
    public void refreshLikes() {
        page = 1;
        presenter.getList(page, item.getId());
    }

    int mCurrentCounter = 0;

    @OnClick({R.id.iv_right, R.id.btn_send, R.id.iv_face, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_face:
                emojiPopup.toggle();
                break;
            case R.id.btn_send:
                // Blank input only shows a toast and never reaches the presenter.
                if (TextUtils.isEmpty(et_comment.getText().toString())) {
                    ToastUtils.showShortToastSafe("请输入评论内容");
                    return;
                }
                // Sends the text with the current target, so an empty to_member_id posts a plain
                // comment and a member id posts a reply.
                presenter.commentMoments(item.getId(), to_member_id, et_comment.getText().toString());
                break;
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.iv_right:
                showDialog();
                break;
        }
    }

    /**
     * Builds the header from the Intent's bean. Any previous header is removed before the new one
     * is added, so calling this again does not stack headers. The delete label inside the header
     * is always hidden here.
     */
    private void initHeader() {
        View headerView = lif.inflate(R.layout.header_found_detail, null);

        if (adapter != null) {
            adapter.removeAllHeaderView();
            adapter.addHeaderView(headerView);
        }

        headerView.findViewById(R.id.tv_delete).setVisibility(View.GONE);

        user_pic = headerView.findViewById(R.id.user_pic);
        user_name = headerView.findViewById(R.id.user_name);
        item_time = headerView.findViewById(R.id.item_time);
        view_content = headerView.findViewById(R.id.view_content);
        sum_good = headerView.findViewById(R.id.sum_good);
        sum_comment = headerView.findViewById(R.id.sum_comment);
        sum_permission = headerView.findViewById(R.id.sum_permission);
        iv_like = headerView.findViewById(R.id.iv_like);
        iv_comment = headerView.findViewById(R.id.iv_comment);
        custom_gridview = headerView.findViewById(R.id.custom_gridview);

        nsg = headerView.findViewById(R.id.nsg);

        ll_nsg = headerView.findViewById(R.id.ll_nsg);

        // Tapping the liker row opens the full like list for this moment.
        ll_nsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FoundDetailActivity.this, WoLikeActivity.class);
                intent.putExtra("moments_id", item.getId());
                startActivity(intent);
            }
        });

        // The avatar is loaded first and replaced by a default when there is no photo path. The
        // default depends on the author's type: 3 gives the teacher avatar.
        XImage.loadImageAvatar(user_pic, UrlUtils.getHeadUrl(item.getPhoto_path()));
        if (TextUtils.isEmpty(item.getPhoto_path())) {
            if (item.getType() == 3)
                user_pic.setImageDrawable(getResources().getDrawable(R.drawable.sign_avatar_teacher));
            else
                user_pic.setImageDrawable(getResources().getDrawable(R.drawable.sign_avatar_student));
        }

        user_name.setText(item.getNickname());
        item_time.setText(item.getAdd_time());
        view_content.setText(item.getContent());

        // Counts come straight from the bean with a fixed suffix, e.g. like_count 4 gives "4人赞".
        sum_good.setText(item.getLike_count() + "人赞");
        sum_comment.setText(item.getComment_count() + "评论");

        // Status 1 shows the "only visible to me" label; any other value shows "visible to all".
        if (item.getStatus() == 1) {
            sum_permission.setText("仅自己可见");
        } else {
            sum_permission.setText("所有人可见");
        }

        if (item.getIslike() == 1) {
            //点赞了
            iv_like.setImageResource(R.drawable.home_detail_ico_liked);
        } else {
            iv_like.setImageResource(R.drawable.home_detail_ico_like);
        }

        // Each photo path is used as both the thumbnail and the full-size URL. With no photos, the
        // grid gets no adapter.
        if (item.getMoments_photo() != null && item.getMoments_photo().size() > 0) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            for (String str : item.getMoments_photo()) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(str);
                info.setBigImageUrl(str);
                imageInfo.add(info);
            }

            custom_gridview.setAdapter(new NineGridViewClickAdapter(ctx, imageInfo));

            // setImageLoader is a static setter, so this loader applies to every NineGridView. It
            // prepends a fixed host to each relative path before loading.
            NineGridView.setImageLoader(new NineGridView.ImageLoader() {
                @Override
                public void onDisplayImage(Context context, ImageView imageView, String url) {
                    XImage.loadImage(imageView, "https://www.image-host.example" + url);
                }

                @Override
                public Bitmap getCacheImage(String url) {
                    return null;
                }
            });
        }
    }

    /**
     * 刷新头部数据
     *
     * @param foundDetailBean
     */
    private void refreshHeader(FoundDetailBean foundDetailBean) {
        // Replaces the header fields that the server returns. The time switches from the bean's
        // add_time to the server's relative time_ago. Returns without changes when the reply or
        // its moment is missing.
        if (foundDetailBean == null || foundDetailBean.getMoments() == null)
            return;

        FoundDetailBean.MomentsBean momentsBean = foundDetailBean.getMoments();
        item_time.setText(momentsBean.getTime_ago());
        sum_good.setText(momentsBean.getLike_count() + "人赞");
        sum_comment.setText(momentsBean.getComment_count() + "人评论");
        view_content.setText(momentsBean.getContent());

        if (momentsBean.getStatus() == 1) {
            sum_permission.setText("仅自己可见");
        } else {
            sum_permission.setText("所有人可见");
        }

        // The visibility label is shown only when the logged-in user's id equals the author's
        // member id. If the login id is null, the label's visibility is left unchanged.
        LoginBean loginBean = KBXTApplication.getInstance().getLoginUser();
        if (loginBean.getId() != null) {
            if (!loginBean.getId().equals(item.getMember_id()))
                sum_permission.setVisibility(View.GONE);
            else
                sum_permission.setVisibility(View.VISIBLE);
        }

        if (momentsBean.getIslike() == 1) {
            //点赞了
            iv_like.setImageResource(R.drawable.home_detail_ico_liked);
        } else {
            iv_like.setImageResource(R.drawable.home_detail_ico_like);
        }
    }

    /**
     * 刷新点赞列表
     *
     * @param foundDetailBean
     */
    private void refreshHeadIcon(FoundDetailBean foundDetailBean) {
        // Shows at most the first 7 likers, e.g. 10 likers display indexes 0 to 6. subList is a
        // view of the server's list, not a copy. When there are no likers, the whole row is
        // hidden.
        if (foundDetailBean != null && foundDetailBean.getMomentsLike() != null && foundDetailBean.getMomentsLike().size() != 0) {
            ll_nsg.setVisibility(View.VISIBLE);
            List<FoundDetailBean.MomentsLikeBean> momentsLikeBeen = foundDetailBean.getMomentsLike();
            if (momentsLikeBeen.size() > 7)
                momentsLikeBeen = momentsLikeBeen.subList(0, 7);
            HeadIconAdapter headIconAdapter = new HeadIconAdapter(momentsLikeBeen);
            nsg.setAdapter(headIconAdapter);
        } else
            ll_nsg.setVisibility(View.GONE);
    }

    /**
     * Called once the presenter reports the moment as deleted; the screen closes.
     */
    @Override
    public void delMoments() {
        finish();
    }

    /**
     * Opens MainActivity, then adds the author's IM account to the IM blacklist when the IM kit
     * is there. Only success gives feedback; errors are ignored.
     */
    @Override
    public void addOrCancelBlack(String action) {
        Intent intent = new Intent(ctx, MainActivity.class);
        startActivity(intent);
        if (LoginSampleHelper.getInstance().getIMKit() == null) {
            return;
        }
        IYWContactService contactService = LoginSampleHelper.getInstance().getIMKit().getIMCore().getContactService();
        contactService.addBlackContact(item.getIm_name(), LoginSampleHelper.getInstance().APP_KEY, new IWxCallback() {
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

    /**
     * 显示底部Dialog
     */
    private void showDialog() {
        // Shows the dialog before setting its labels and listener. A non-author gets block and
        // complain actions; the author gets only delete.
        BottomDialog bottomDialog = new BottomDialog(ctx, R.style.DialogTheme_TranslucentBg);

        bottomDialog.show();

        LoginBean loginBean = KBXTApplication.getInstance().getLoginUser();

        if (!loginBean.getId().equals(item.getMember_id())) {
            bottomDialog.setTv_action0("拉黑");
            bottomDialog.setTv_action1("投诉");
            bottomDialog.setActionListener(new BottomDialog.ActionListener() {
                @Override
                public void action0() {
                    //拉黑
                    presenter.addOrCancelBlack(item.getMember_id(), "add");
                }

                @Override
                public void action1() {
                    //投诉
                    Intent intent = new Intent(ctx, DifficultActivity.class);
                    intent.putExtra("type", "tousu");
                    intent.putExtra("tousu_id", item.getMember_id());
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
                    presenter.delMoments(item.getId());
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
    }


    /**
     * Grid adapter for the liker avatars. As an inner class it uses the activity's inflater and
     * resources. getView inflates a new row on each call rather than reusing the passed view. When
     * a liker has no photo path, the default avatar is picked from the stored "type" preference,
     * where "3" gives the teacher image, not from the liker's own data.
     */
    public class HeadIconAdapter extends BaseAdapter {

        List<FoundDetailBean.MomentsLikeBean> momentsLikeBeen;

        public HeadIconAdapter(List<FoundDetailBean.MomentsLikeBean> momentsLikeBeen) {
            this.momentsLikeBeen = momentsLikeBeen;
        }

        @Override
        public int getCount() {
            return momentsLikeBeen.size();
        }

        @Override
        public Object getItem(int i) {
            return momentsLikeBeen.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = lif.inflate(R.layout.item_found_head_icon, null);
            CircleImageView civ = view.findViewById(R.id.civ);
            XImage.loadImageAvatar(civ, UrlUtils.getHeadUrl(momentsLikeBeen.get(i).getPhoto_path()));
            if (TextUtils.isEmpty(momentsLikeBeen.get(i).getPhoto_path())) {
                if (PreferencesUtils.getString(getApplicationContext(), "type", "").equals("3"))
                    civ.setImageDrawable(getResources().getDrawable(R.drawable.sign_avatar_teacher));
                else
                    civ.setImageDrawable(getResources().getDrawable(R.drawable.sign_avatar_student));
            }

            return view;
        }
    }

    EmojiPopup emojiPopup;

    /**
     * Builds the emoji popup over rootView, writing into et_comment; the face button toggles it.
     * Shown and dismiss swap the face button between a keyboard icon and a face icon. The other
     * listeners only log.
     */
    private void setUpEmojiPopup() {

        emojiPopup = EmojiPopup.Builder.fromRootView(rootView).setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
            @Override
            public void onEmojiBackspaceClick(final View v) {
                Log.d(TAG, "Clicked on Backspace");
            }
        }).setOnEmojiClickListener(new OnEmojiClickListener() {
            @Override
            public void onEmojiClick(@NonNull final EmojiImageView imageView, @NonNull final Emoji emoji) {
                Log.d(TAG, "Clicked on emoji");
            }
        }).setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
            @Override
            public void onEmojiPopupShown() {
                iv_face.setImageResource(R.drawable.ic_keyboard);
            }
        }).setOnSoftKeyboardOpenListener(new OnSoftKeyboardOpenListener() {
            @Override
            public void onKeyboardOpen(@Px final int keyBoardHeight) {
                Log.d(TAG, "Opened soft keyboard");
            }
        }).setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
            @Override
            public void onEmojiPopupDismiss() {
                iv_face.setImageResource(R.mipmap.aliwx_reply_bar_face_normal);
            }
        }).setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
            @Override
            public void onKeyboardClose() {
                Log.d(TAG, "Closed soft keyboard");
            }
        })
                .build(et_comment);
    }

}
