/*
 * Binds each teacher discussion item into a row showing its avatar, name, text and formatted time,
 * with a nested non-scrolling list of its comments underneath. Tapping the row, or a comment by
 * someone else, opens one shared ValueDialog to write a reply, while tapping one's own comment
 * asks for confirmation and then deletes it. Replies and deletions are posted to the server, and
 * only in the success callback is the item's comment list changed locally, after which
 * notifyDataSetChanged rebinds every row. The dialog's action listener is replaced on each tap, so
 * text sent goes to whichever target was tapped last.
 */
package com.dorromex.kbxt.ui.home.teacherdiscuss;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kbxt.KBXTApplication;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.net.JsonCallback;
import com.dorromex.kbxt.net.LazyResponse;
import com.dorromex.kbxt.net.OkGoRequest;
import com.dorromex.kbxt.net.UrlUtils;
import com.dorromex.kbxt.ui.dialog.ValueDialog;
import com.dorromex.kbxt.ui.mine.login.LoginBean;
import com.dorromex.kbxt.util.PreferencesUtils;
import com.dorromex.kbxt.util.XImage;
import com.dorromex.kbxt.util.currency.TimeUtils;
import com.dorromex.kbxt.widget.NoScrollListView;
import com.lzy.okgo.model.HttpParams;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TeacherDiscussAdapter extends BaseQuickAdapter<TeacherDiscussBean, BaseViewHolder> {
    /**
     * Used for the shared dialog, the confirmation dialog, preference reads, the comment inflater
     * and every request.
     */
    Context context;
    /**
     * Created once in the constructor and reused by all rows; each tap installs a new
     * ActionListener, replacing the previous one.
     */
    ValueDialog valueDialog;
    /**
     * These fields hold the latest reply's text and target, shared by all rows. Each request keeps
     * its own copy for its success callback, so a later reply cannot change an earlier one.
     */
    String content;
    String appraise_id;
    String to_member_id;
    String to_member_name;

    /**
     * The beans in data are the ones the callbacks below mutate, so the rebinding after
     * notifyDataSetChanged shows their changed comment lists.
     */
    public TeacherDiscussAdapter(List<TeacherDiscussBean> data, Context context) {
        super(R.layout.item_teacherdiscuss, data);
        this.context = context;
        valueDialog = new ValueDialog(context, R.style.DialogTheme_TranslucentBg);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TeacherDiscussBean item) {
        // Loads the avatar from a URL built from the photo path; when that path is empty, the
        // placeholder set below replaces it.
        XImage.loadImageAvatar(helper.getView(R.id.head_pic), UrlUtils.getHeadUrl(item.getPhoto_path()));

        if (TextUtils.isEmpty(item.getPhoto_path())) {
            // The placeholder depends on the stored "type" preference: "3" selects the teacher
            // drawable, and any other value, including the default empty string when nothing is
            // stored, selects the student drawable.
            if (PreferencesUtils.getString(context, "type", "").equals("3")) {
                ((CircleImageView) helper.getView(R.id.head_pic)).setImageResource(R.drawable.sign_avatar_teacher);

            } else {
                ((CircleImageView) helper.getView(R.id.head_pic)).setImageResource(R.drawable.sign_avatar_student);

            }
        }
        helper.setText(R.id.txt_name, item.getNickname())
                .setText(R.id.txt_content, item.getContent());

//时间戳转时间
        helper.setText(R.id.txt_time, TimeUtils.millis2String(item.getCreate_time() * 1000L, "yyyy-MM-dd HH:mm"));

        // Tapping the row itself replies to the item's author, through the one-argument
        // appraiseComment.
        helper.getView(R.id.ll0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                valueDialog.show();
                valueDialog.setHint("回复：" + item.getNickname());
                valueDialog.setActionListener(new ValueDialog.ActionListener() {
                    @Override
                    public void send(String value) {
                        // The text is kept in the shared content field because appraiseComment
                        // reads it from there when building the request.
                        content = value;
                        appraiseComment(item);
                    }
                });
            }
        });

        // Guarantees a list before CommentAdapter calls size on it, and gives the reply callbacks
        // a list to add new comments to.
        if (item.getComments() == null) {
            item.setComments(new ArrayList<TeacherDiscussBean.CommentsBean>());
        }
        // A fresh CommentAdapter is made on every bind and wraps the item's own list, so a removed
        // or added comment appears once the rows are rebound.
        CommentAdapter commentAdapter = new CommentAdapter(item.getComments());

        ((NoScrollListView) helper.getView(R.id.nsv)).setAdapter(commentAdapter);
        ((NoScrollListView) helper.getView(R.id.nsv)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Own comment: offer deletion; otherwise reply to its author
                if (item.getComments().get(position).getMember_id().equals(KBXTApplication.getInstance().getLoginUser().getId())) {


                    new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("您确定要删除此条评论吗？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The position captured when the comment was tapped picks both
                                    // the id sent to the server and the entry removed after
                                    // success.
                                    appraiseCommentDel(item, position);
                                }
                            })
                            .show();
                } else {

                    valueDialog.show();
                    valueDialog.setHint("回复：" + item.getComments().get(position).getMember_name());
                    valueDialog.setActionListener(new ValueDialog.ActionListener() {
                        @Override
                        public void send(String value) {
                            content = value;
                            // The reply goes to the tapped comment's author, so the two-argument
                            // overload is used.
                            appraiseComment(item, position);
                        }
                    });

                }
            }
        });

    }

    /**
     * A reply to a comment reuses that comment's appraise_id, so it joins the same discussion
     * item, and addresses the comment's author.
     */
    private void appraiseComment(final TeacherDiscussBean item, int position) {
        appraise_id = item.getComments().get(position).getAppraise_id();
        to_member_id = item.getComments().get(position).getMember_id();
        to_member_name = item.getComments().get(position).getMember_name();

        final String sentAppraiseId = appraise_id, sentToId = to_member_id, sentToName = to_member_name, sentContent = content;
        // The logged-in user supplies the token for the request and the id and nickname of the
        // comment built after success.
        final LoginBean loginBean = KBXTApplication.getInstance().getLoginUser();
        HttpParams params = new HttpParams();
        params.put("token", loginBean.getToken());
        params.put("appraise_id", appraise_id);
        params.put("content", content);
        params.put("to_member_id", to_member_id);
        OkGoRequest.post("https://www.lessons.example/Api/Live/appraiseComment", context, params, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> voidLazyResponse, Call call, Response response) {
                super.onSuccess(voidLazyResponse, call, response);
                // The response carries no data, so the new comment is assembled locally from the
                // values that were sent and the current user.
                TeacherDiscussBean.CommentsBean commentsBean = new TeacherDiscussBean.CommentsBean();

                commentsBean.setAppraise_id(sentAppraiseId);
                commentsBean.setTo_member_id(sentToId);
                commentsBean.setTo_member_name(sentToName);
                commentsBean.setContent(sentContent);
                commentsBean.setMember_id(loginBean.getId());
                commentsBean.setMember_name(loginBean.getNickname());
                if (item.getComments() == null) {
                    item.setComments(new ArrayList<TeacherDiscussBean.CommentsBean>());
                } else {
                    item.getComments().add(commentsBean);

                }

                // Rebinding all rows rebuilds each nested CommentAdapter, so the added comment
                // becomes visible.
                notifyDataSetChanged();


            }
        });
    }

    /**
     * A reply to the item itself uses the item's id as appraise_id and its from_uid and nickname
     * as the recipient.
     */
    private void appraiseComment(final TeacherDiscussBean item) {
        appraise_id = item.getId();
        to_member_id = item.getFrom_uid();
        to_member_name = item.getNickname();

        final String sentAppraiseId = appraise_id, sentToId = to_member_id, sentToName = to_member_name, sentContent = content;
        final LoginBean loginBean = KBXTApplication.getInstance().getLoginUser();
        HttpParams params = new HttpParams();
        params.put("token", loginBean.getToken());
        params.put("appraise_id", appraise_id);
        params.put("content", content);
        params.put("to_member_id", to_member_id);
        OkGoRequest.post("https://www.lessons.example/Api/Live/appraiseComment", context, params, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> voidLazyResponse, Call call, Response response) {
                super.onSuccess(voidLazyResponse, call, response);
                TeacherDiscussBean.CommentsBean commentsBean = new TeacherDiscussBean.CommentsBean();

                commentsBean.setAppraise_id(sentAppraiseId);
                commentsBean.setTo_member_id(sentToId);
                commentsBean.setTo_member_name(sentToName);
                commentsBean.setContent(sentContent);
                commentsBean.setMember_id(loginBean.getId());
                commentsBean.setMember_name(loginBean.getNickname());
                if (item.getComments() == null) {
                    item.setComments(new ArrayList<TeacherDiscussBean.CommentsBean>());
                } else {
                    item.getComments().add(commentsBean);

                }

                notifyDataSetChanged();


            }
        });
    }

    /**
     * Deletion sends only the comment's id; the local list changes only after the server reports
     * success.
     */
    private void appraiseCommentDel(final TeacherDiscussBean item, final int position) {
        final LoginBean loginBean = KBXTApplication.getInstance().getLoginUser();
        HttpParams params = new HttpParams();
        params.put("token", loginBean.getToken());
        params.put("comment_id", item.getComments().get(position).getId());

        OkGoRequest.post("https://www.lessons.example/Api/Live/appraiseCommentDel", context, params, new JsonCallback<LazyResponse<Void>>(context, true) {
            @Override
            public void onSuccess(LazyResponse<Void> voidLazyResponse, Call call, Response response) {
                super.onSuccess(voidLazyResponse, call, response);
                // Removes by the index captured at tap time, then rebinds so the nested list
                // shrinks.
                item.getComments().remove(position);
                notifyDataSetChanged();

            }
        });
    }

    /**
     * Adapter for the nested comment list, backed directly by one item's comment list and using
     * the outer adapter's context to inflate rows.
     */
    class CommentAdapter extends BaseAdapter {
        List<TeacherDiscussBean.CommentsBean> commentsBeen;
        private LayoutInflater mInflater;

        public CommentAdapter(List<TeacherDiscussBean.CommentsBean> commentsBeen) {
            this.commentsBeen = commentsBeen;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The list is never null here, because convert replaces a null list before creating
            // this adapter.
            return commentsBeen.size();
        }

        @Override
        public Object getItem(int i) {
            return commentsBeen.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id, since the comments carry no id used for display.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = mInflater.inflate(R.layout.item_teacherdiscuss_comment, null);
            TextView tv0 = (TextView) view.findViewById(R.id.tv0);
            TextView tv1 = (TextView) view.findViewById(R.id.tv1);
            TextView tv2 = (TextView) view.findViewById(R.id.tv2);
            TextView tv3 = (TextView) view.findViewById(R.id.tv3);
            // Each row shows the comment's author, the member it replies to and the comment text;
            // tv1 keeps whatever the layout defines.
            tv0.setText("" + commentsBeen.get(i).getMember_name());
            tv2.setText("" + commentsBeen.get(i).getTo_member_name());
            tv3.setText("" + commentsBeen.get(i).getContent());
            return view;
        }
    }


}
