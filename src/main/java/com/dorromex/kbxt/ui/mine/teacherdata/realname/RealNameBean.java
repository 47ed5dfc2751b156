/*
 * Carries what a teacher submitted for the real-name and college checks: a name, an ID number, a
 * note, a university and four image fields. The fields are plain strings with getters and setters
 * and have no logic.
 */
package com.dorromex.kbxt.ui.mine.teacherdata.realname;

/**
 * /Api/Teacher/auditCommit: what the teacher has sent for the real-name and college checks.
 */
public class RealNameBean {

    private String real_name;
    private String id_no;
    /**
     * id_front, id_back, card_front and card_back come in pairs, and each pair is stored as two
     * separate strings.
     */
    private String id_front;
    private String id_back;
    private String note;
    private String university;
    private String card_front;
    private String card_back;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public String getId_front() {
        return id_front;
    }

    public void setId_front(String id_front) {
        this.id_front = id_front;
    }

    public String getId_back() {
        return id_back;
    }

    public void setId_back(String id_back) {
        this.id_back = id_back;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getCard_front() {
        return card_front;
    }

    public void setCard_front(String card_front) {
        this.card_front = card_front;
    }

    public String getCard_back() {
        return card_back;
    }

    public void setCard_back(String card_back) {
        this.card_back = card_back;
    }
}
