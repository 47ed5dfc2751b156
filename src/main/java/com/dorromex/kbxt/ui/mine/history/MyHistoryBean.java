/*
 * Plain holder for one history row: a name and photo, the grade and category labels, and a time.
 * Each field has a getter and setter named after its response key.
 */
package com.dorromex.kbxt.ui.mine.history;

/**
 * One row of /Api/Live/myLiveHistory.
 */
public class MyHistoryBean {

    private String nickname;
    private String photo_path;
    /**
     * grade_names and category_names each arrive as a single string, and the row shows them as
     * given; nothing here splits or joins them.
     */
    private String grade_names;
    private String category_names;
    private String create_time;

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

    public String getGrade_names() {
        return grade_names;
    }

    public void setGrade_names(String grade_names) {
        this.grade_names = grade_names;
    }

    public String getCategory_names() {
        return category_names;
    }

    public void setCategory_names(String category_names) {
        this.category_names = category_names;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
