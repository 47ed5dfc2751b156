/*
 * Plain data holder for one appraisal: the author, text and time sit on the outer object, and the
 * replies are a list of the nested CommentsBean type. No method computes anything. Each private
 * field has a getter and setter named after the response's snake_case key, so a reflective JSON
 * mapper can fill it, and renaming a field or accessor breaks that match.
 */
package com.dorromex.kbxt.ui.home.teacherdiscuss;

import java.util.List;

/**
 * One appraisal in a /Api/Index/appraiseMore page, with the comments under it.
 * create_time is in seconds.
 */
public class TeacherDiscussBean {

    /**
     * The appraisal's identifier, kept as text as the response sends it, so compare it with
     * equals, not ==.
     */
    private String id;
    private String from_uid;
    private String nickname;
    private String photo_path;
    private String content;
    /**
     * This value is in seconds, so java.util.Date or any formatter that expects milliseconds needs
     * it multiplied by 1000 first; for example, 1500000000 becomes 1500000000000L. Because the
     * field is a long, that product cannot overflow.
     */
    private long create_time;
    /**
     * This list stays null until it is set. An appraisal filled from a response without this key
     * therefore gives null here, not an empty list, so check it before iterating.
     */
    private List<CommentsBean> comments;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto_path() {
        return photo_path;
    }

    public void setPhoto_path(String photo_path) {
        this.photo_path = photo_path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    /**
     * One reply under the appraisal: who wrote it, whom it answers and its text. Each is a string
     * field named after its response key.
     */
    public static class CommentsBean {

        private String id;
        private String appraise_id;
        private String member_id;
        private String member_name;
        private String to_member_id;
        private String to_member_name;
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAppraise_id() {
            return appraise_id;
        }

        public void setAppraise_id(String appraise_id) {
            this.appraise_id = appraise_id;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public String getTo_member_id() {
            return to_member_id;
        }

        public void setTo_member_id(String to_member_id) {
            this.to_member_id = to_member_id;
        }

        public String getTo_member_name() {
            return to_member_name;
        }

        public void setTo_member_name(String to_member_name) {
            this.to_member_name = to_member_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
