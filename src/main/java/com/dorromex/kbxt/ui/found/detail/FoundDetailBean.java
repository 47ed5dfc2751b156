/*
 * Plain holder for a moment's detail response: the moment itself, its comment list and its liker
 * list, each in its own nested type. Fields are only stored and returned. Setters keep the
 * references they are given, so lists are shared with the caller, not copied. Objects and lists
 * that were never set stay null, and ints stay 0, so readers must check for null before going
 * deeper or iterating.
 */
package com.dorromex.kbxt.ui.found.detail;

import java.util.List;

/**
 * One page of /Api/Moments/momentsDetail: the moment, its comments and its likers.
 */
public class FoundDetailBean {

    /**
     * Null until set, like both lists.
     */
    private MomentsBean moments;
    /**
     * Kept in the order given; this holder neither sorts nor filters.
     */
    private List<MomentsCommentBean> momentsComment;
    private List<MomentsLikeBean> momentsLike;

    public MomentsBean getMoments() {
        return moments;
    }

    public void setMoments(MomentsBean moments) {
        this.moments = moments;
    }

    public List<MomentsCommentBean> getMomentsComment() {
        return momentsComment;
    }

    public void setMomentsComment(List<MomentsCommentBean> momentsComment) {
        this.momentsComment = momentsComment;
    }

    public List<MomentsLikeBean> getMomentsLike() {
        return momentsLike;
    }

    public void setMomentsLike(List<MomentsLikeBean> momentsLike) {
        this.momentsLike = momentsLike;
    }

    /**
     * The moment's text, its age label, two counters and two int flags.
     */
    public static class MomentsBean {

        private String content;
        private String time_ago;
        /**
         * Counts are kept as text. For example, "12" must be parsed with Integer.parseInt before
         * it can be changed numerically, and parsing throws on null or non-numeric text.
         */
        private String like_count;
        private String comment_count;
        /**
         * Both int flags default to 0 when never set, and nothing here gives meaning to their
         * values.
         */
        private int status;
        private int islike;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime_ago() {
            return time_ago;
        }

        public void setTime_ago(String time_ago) {
            this.time_ago = time_ago;
        }

        public String getLike_count() {
            return like_count;
        }

        public void setLike_count(String like_count) {
            this.like_count = like_count;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIslike() {
            return islike;
        }

        public void setIslike(int islike) {
            this.islike = islike;
        }
    }

    /**
     * One comment entry; every field is a string, null until set.
     */
    public static class MomentsCommentBean {

        private String member_id;
        private String nickname;
        private String photo_path;
        private String to_nickname;
        private String content;
        private String time_ago;

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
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

        public String getTo_nickname() {
            return to_nickname;
        }

        public void setTo_nickname(String to_nickname) {
            this.to_nickname = to_nickname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime_ago() {
            return time_ago;
        }

        public void setTime_ago(String time_ago) {
            this.time_ago = time_ago;
        }
    }

    /**
     * Each liker entry carries only a photo path.
     */
    public static class MomentsLikeBean {

        private String photo_path;

        public String getPhoto_path() {
            return photo_path;
        }

        public void setPhoto_path(String photo_path) {
            this.photo_path = photo_path;
        }
    }
}
