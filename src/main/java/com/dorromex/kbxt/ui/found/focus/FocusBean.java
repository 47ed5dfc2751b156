/*
 * Serializable holder for one listed moment: author id and display fields, text, a photo list,
 * counters and two int flags. It only stores and returns values, and setters keep the references
 * they are given. Because the class is Serializable, a whole instance can be passed between
 * components. That requires every field value, including the actual list object, to be
 * serializable at run time.
 */
package com.dorromex.kbxt.ui.found.focus;

import java.io.Serializable;
import java.util.List;

/**
 * One moment in a /Api/Moments/getList page. Passed to FoundDetailActivity as the extra "bean".
 */
public class FocusBean implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding or
     * removing fields changes it, and data serialized with the old shape can then no longer be
     * read back. The id is held as a string, unlike the int type.
     */
    private String id;
    private String member_id;
    private int type;
    private String im_name;
    private String nickname;
    private String photo_path;
    private String grade_name;
    private String category_name;
    /**
     * Two time fields are kept, a relative label and the add time, both as text.
     */
    private String time_ago;
    private String add_time;
    private String content;
    /**
     * Serialization throws NotSerializableException if the list instance stored here is not itself
     * serializable; an ArrayList works.
     */
    private List<String> moments_photo;
    /**
     * Counts stay text. For example, "7" becomes 7 only through Integer.parseInt, which throws on
     * null or non-numeric text.
     */
    private String like_count;
    private String comment_count;
    /**
     * Both int flags default to 0 when never set; this class gives no meaning to their values.
     */
    private int status;
    private int islike;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIm_name() {
        return im_name;
    }

    public void setIm_name(String im_name) {
        this.im_name = im_name;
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

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getTime_ago() {
        return time_ago;
    }

    public void setTime_ago(String time_ago) {
        this.time_ago = time_ago;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getMoments_photo() {
        return moments_photo;
    }

    public void setMoments_photo(List<String> moments_photo) {
        this.moments_photo = moments_photo;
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
