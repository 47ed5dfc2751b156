/*
 * Holds one wallet response: the amount, red packet and points values plus two account fields, all
 * kept as strings and shown without numeric parsing. MyWalletPresenter receives it as the data of
 * a LazyResponse, and MyWalletActivity reads it through the getters.
 */
package com.dorromex.kbxt.ui.mine.studentdata.my_walet;

public class MyWalletBean {

    /**
     * total_amount : 1000
     * red_packet : 1000
     * points : 10
     */

    private String total_amount;
    private String red_packet;
    private String points;
    /**
     * If either of these fields is empty or null, MyWalletActivity treats the account as unset and
     * opens MyZFBActivity with blank extras.
     */
    private String alipay_real_name;
    private String alipay_account;

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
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

    public String getAlipay_real_name() {
        return alipay_real_name;
    }

    public void setAlipay_real_name(String alipay_real_name) {
        this.alipay_real_name = alipay_real_name;
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }
}
