/*
 * Groups the message screen's data: a list of PushBean notices for the rows, plus a single
 * OrderBean and a single AppraiseBean notice for the header. All three nested types are
 * getter/setter holders keyed by response names. OrderBean and AppraiseBean share the same msg and
 * create_time shape but stay separate types. Nothing here orders, filters or merges the entries.
 */
package com.dorromex.kbxt.ui.message;

import java.util.List;

/**
 * /Api/Info/getInfo: a page of pushed notices plus the latest order and appraisal notice
 * shown in the list header.
 */
public class MessageAllBean {

    /**
     * This list is null until it is set, so a response lacking this key leaves null here rather
     * than an empty list.
     */
    private List<PushBean> push;
    private OrderBean order;
    private AppraiseBean appraise;

    public List<PushBean> getPush() {
        return push;
    }

    public void setPush(List<PushBean> push) {
        this.push = push;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public AppraiseBean getAppraise() {
        return appraise;
    }

    public void setAppraise(AppraiseBean appraise) {
        this.appraise = appraise;
    }

    public static class PushBean {

        private String id;
        private String msg;
        /**
         * Kept as display text: MessageAdapter puts it straight into the time view with no
         * formatting, so the row shows whatever format the response uses.
         */
        private String create_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }

    public static class OrderBean {

        private String msg;
        private String create_time;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }

    public static class AppraiseBean {

        private String msg;
        private String create_time;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
