package com.dorromex.kbxt.ui.mine.integral.exchange;

/**
 * One option of /Api/Member/getPointsExchangeSet: a red packet for some points. The select
 * flag is kept by the screen only.
 */
public class ExchangeBean {

    private String id;
    private String red_packet;
    private String points;
    private boolean select_grade;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRed_packet() {
        return red_packet;
    }

    public void setRed_packet(String red_packet) {
        this.red_packet = red_packet;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public boolean isSelect_grade() {
        return select_grade;
    }

    public void setSelect_grade(boolean select_grade) {
        this.select_grade = select_grade;
    }
}
