/*
 * Data holder for one entry in the home list, which HomeAdapter reads when it fills a row.
 */
package com.dorromex.kbxt.ui.home;

public class HomeBean {

    private String id;
    private String nickname;
    private String begin_order;
    private String photo_path;
    /**
     * HomeAdapter passes it to the rating bar and shows star images only for the whole values 1 to
     * 5.
     */
    private float score;
    private String grade_names;
    /**
     * Typed Object; HomeAdapter uses only its string form.
     */
    private Object category_names;
    /**
     * HomeAdapter shows the online icon for "1" and the busy icon for any other non-empty value.
     */
    private String is_free;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBegin_order() {
        return begin_order;
    }

    public void setBegin_order(String begin_order) {
        this.begin_order = begin_order;
    }

    public String getPhoto_path() {
        return photo_path;
    }

    public void setPhoto_path(String photo_path) {
        this.photo_path = photo_path;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getGrade_names() {
        return grade_names;
    }

    public void setGrade_names(String grade_names) {
        this.grade_names = grade_names;
    }

    public Object getCategory_names() {
        return category_names;
    }

    public void setCategory_names(Object category_names) {
        this.category_names = category_names;
    }

    public String getIs_free() {
        return is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }
}
