// Part of the stand-in for the app's own server (see AppServer): the handlers of the /Api/...
// paths the app posts to, one group per controller (Public, Index, Info, Member, Moments, Order,
// Live, Teacher, AccountLog), working on the server's in-memory state.
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import appserver.AppServer.Req;

import static appserver.AppServer.array;
import static appserver.AppServer.date;
import static appserver.AppServer.now;
import static appserver.AppServer.ok;
import static appserver.AppServer.page;
import static appserver.AppServer.refuse;

final class Api {
    private static final Random RANDOM = new Random();

    private Api() {
    }

    // ================================================================ seed

    static void seed(AppServer s) {
        for (Object o : array(s.seed.get("users"))) {
            JSONObject u = (JSONObject) ((JSONObject) o).clone();
            String id = u.getString("id");
            s.seenId(id);
            defaults(u);
            s.users.put(id, u);
        }
        for (Object o : array(s.seed.get("follows"))) {
            JSONArray pair = (JSONArray) o;
            s.set(s.follows, pair.getString(0)).add(pair.getString(1));
        }
        for (Object o : array(s.seed.get("moments"))) {
            JSONObject m = (JSONObject) ((JSONObject) o).clone();
            s.seenId(m.getString("id"));
            if (!m.containsKey("add_time")) m.put("add_time", now());
            if (!m.containsKey("status")) m.put("status", 0);
            if (!m.containsKey("images")) m.put("images", new JSONArray());
            if (!m.containsKey("likes")) m.put("likes", new JSONArray());
            JSONArray comments = new JSONArray();
            for (Object c : array(m.get("comments"))) {
                JSONObject comment = (JSONObject) ((JSONObject) c).clone();
                comment.put("id", s.newId());
                if (!comment.containsKey("add_time")) comment.put("add_time", m.getLongValue("add_time"));
                comments.add(comment);
            }
            m.put("comments", comments);
            s.moments.put(m.getString("id"), m);
        }
        for (Object o : array(s.seed.get("notices"))) {
            JSONObject n = (JSONObject) ((JSONObject) o).clone();
            s.seenId(n.getString("id"));
            if (!n.containsKey("add_time")) n.put("add_time", now());
            s.notices.put(n.getString("id"), n);
        }
    }

    /** The fields every user has, filled where the seed or register leaves them out. */
    private static void defaults(JSONObject u) {
        String[] blank = {"phone", "password", "nickname", "photo_path", "signature", "grade", "category", "school",
                "difficulty", "interest", "university", "high_school", "middle_school", "wanner_say", "real_name",
                "id_no", "id_front", "id_back", "card_front", "card_back", "note", "alipay_account",
                "alipay_real_name", "unionid", "sign_date", "price_explain"};
        for (String k : blank) if (u.getString(k) == null) u.put(k, "");
        if (u.getString("sex") == null) u.put("sex", "0");
        if (u.getString("begin_order") == null) u.put("begin_order", "0");
        if (!u.containsKey("is_audit")) u.put("is_audit", 0);
        if (!u.containsKey("score")) u.put("score", 0);
        if (!u.containsKey("minute_money")) u.put("minute_money", 1.0);
        if (!u.containsKey("balance")) u.put("balance", 0.0);
        if (!u.containsKey("red_packet")) u.put("red_packet", 0.0);
        if (!u.containsKey("points")) u.put("points", 0);
        if (u.getString("im_name") == null) u.put("im_name", "kbxt" + u.getString("id"));
        if (u.getString("im_password") == null) u.put("im_password", "im" + u.getString("id"));
        if (!u.containsKey("add_time")) u.put("add_time", now());
    }

    // ================================================================ routes

    static void register(final AppServer s) {
        // ---- Public
        s.route("/Api/Public/sendSmsCode", r -> sendSmsCode(s, r));
        s.route("/Api/Public/register", r -> register(s, r));
        s.route("/Api/Public/login", r -> login(s, r));
        s.route("/Api/Public/forgetPassword", r -> forgetPassword(s, r));
        // ---- Index
        s.route("/Api/Index/search", r -> search(s, r));
        s.route("/Api/Index/gradeCategory", r -> gradeCategory(s));
        s.route("/Api/Index/teacherDetail", r -> teacherDetail(s, r));
        s.route("/Api/Index/teacherInfo", r -> ok("请求成功", publicView(s, teacher(s, r.s("teacher_id")), r.userOrNull())));
        s.route("/Api/Index/servicePhone", r -> ok("请求成功", s.seed.getString("service_phone")));
        s.route("/Api/Index/appraiseMore", r -> appraiseMore(s, r));
        s.route("/Api/Index/pushDetail", r -> pushDetail(s, r));
        // ---- Info
        s.route("/Api/Info/getInfo", r -> getInfo(s, r));
        // ---- Member
        s.route("/Api/Member/getStudentInfo", r -> {
            JSONObject me = r.user();
            JSONObject u = r.s("member_id").isEmpty() ? me : member(s, r.s("member_id"));
            return ok("请求成功", u == me ? selfView(s, me) : publicView(s, u, me));
        });
        s.route("/Api/Member/getTeacherInfo", r -> ok("请求成功", selfView(s, r.user())));
        s.route("/Api/Member/getByImName", r -> ok("请求成功", publicView(s, byImName(s, r.s("im_name")), r.user())));
        s.route("/Api/Member/edit", r -> edit(s, r));
        s.route("/Api/Member/updateAvatar", r -> {
            JSONObject me = r.user();
            me.put("photo_path", r.need("photo_path", "请选择头像"));
            me.put("update_time", now());
            JSONObject d = new JSONObject(true);
            d.put("photo_path", me.getString("photo_path"));
            d.put("update_time", me.getLongValue("update_time"));
            return ok("头像修改成功", d);
        });
        s.route("/Api/Member/uploadImg", r -> {
            r.user();
            String path = r.need("photo_path", "请选择图片");
            JSONObject d = new JSONObject(true);
            d.put("source_path", path);
            d.put("photo_path", path);
            return ok("上传成功", d);
        });
        s.route("/Api/Member/signIn", r -> signIn(s, r));
        s.route("/Api/Member/follows", r -> follows(s, r));
        s.route("/Api/Member/fans", r -> fans(s, r));
        s.route("/Api/Member/myBlackList", r -> blackList(s, r));
        s.route("/Api/Member/addOrCancelFocus", r -> focus(s, r));
        s.route("/Api/Member/addOrCancelBlack", r -> black(s, r));
        s.route("/Api/Member/getPointsExchangeSet", r -> {
            r.user();
            JSONArray list = new JSONArray();
            for (Object o : array(s.seed.get("points_exchange"))) {
                JSONObject e = (JSONObject) ((JSONObject) o).clone();
                e.put("select_grade", false);
                list.add(e);
            }
            return ok("请求成功", list);
        });
        s.route("/Api/Member/pointsExchange", r -> pointsExchange(s, r));
        s.route("/Api/Member/verifyPassword", r -> {
            JSONObject me = r.user();
            if (!me.getString("password").equals(r.need("password", "请输入原密码"))) throw refuse("原密码输入错误");
            return ok("验证成功", null);
        });
        s.route("/Api/Member/modifyPassword", r -> modifyPassword(s, r));
        s.route("/Api/Member/modifyPhone", r -> modifyPhone(s, r));
        // ---- Moments
        s.route("/Api/Moments/addMoments", r -> addMoments(s, r));
        s.route("/Api/Moments/getList", r -> momentList(s, r));
        s.route("/Api/Moments/momentsDetail", r -> momentDetail(s, r));
        s.route("/Api/Moments/likeMoments", r -> likeMoment(s, r));
        s.route("/Api/Moments/momentsLike", r -> momentLikers(s, r));
        s.route("/Api/Moments/commentMoments", r -> commentMoment(s, r));
        s.route("/Api/Moments/delMoments", r -> {
            JSONObject me = r.user();
            JSONObject m = moment(s, r.s("id"));
            if (!m.getString("member_id").equals(me.getString("id"))) throw refuse("只能删除自己的动态");
            s.moments.remove(m.getString("id"));
            return ok("删除成功", null);
        });
        // ---- Order
        s.route("/Api/Order/commitOrder", r -> commitOrder(s, r));
        s.route("/Api/Order/payOrder", r -> payOrder(s, r));
        s.route("/Api/Order/orderDetail", r -> {
            JSONObject me = r.user();
            return ok("请求成功", orderView(s, ownOrder(s, me, r.s("id")), me));
        });
        s.route("/Api/Order/getList", r -> orderList(s, r));
        // ---- Live
        s.route("/Api/Live/addLive", r -> addLive(s, r));
        s.route("/Api/Live/join", r -> joinLive(s, r));
        s.route("/Api/Live/startLive", r -> startLive(s, r));
        s.route("/Api/Live/endLive", r -> endLive(s, r));
        s.route("/Api/Live/myLiveHistory", r -> liveHistory(s, r));
        s.route("/Api/Live/emptyLiveHistory", r -> {
            JSONObject me = r.user();
            for (JSONObject l : s.lives.values()) {
                if (me.getString("id").equals(l.getString("student_id"))) l.put("history_hidden", true);
            }
            return ok("清空成功", null);
        });
        s.route("/Api/Live/voteOption", r -> {
            r.user();
            return ok("请求成功", s.seed.getJSONObject("vote_option"));
        });
        s.route("/Api/Live/addAppraise", r -> addAppraise(s, r));
        s.route("/Api/Live/appraiseDetail", r -> {
            r.user();
            JSONObject a = appraisalOfLive(s, r.s("live_id"));
            if (a == null) throw refuse("该课程还没有评价");
            JSONObject d = new JSONObject(true);
            d.put("content", a.getString("content"));
            for (int i = 1; i <= 5; i++) d.put("vote" + i, a.getDoubleValue("vote" + i));
            return ok("请求成功", d);
        });
        s.route("/Api/Live/appraiseComment", r -> appraiseComment(s, r));
        s.route("/Api/Live/appraiseCommentDel", r -> {
            JSONObject me = r.user();
            String id = r.need("comment_id", "评论不存在");
            for (JSONObject a : s.appraisals.values()) {
                JSONArray comments = array(a.get("comments"));
                for (int i = 0; i < comments.size(); i++) {
                    JSONObject c = comments.getJSONObject(i);
                    if (!id.equals(c.getString("id"))) continue;
                    if (!me.getString("id").equals(c.getString("member_id"))) throw refuse("只能删除自己的评论");
                    comments.remove(i);
                    return ok("删除成功", null);
                }
            }
            throw refuse("评论不存在");
        });
        // ---- Teacher
        s.route("/Api/Teacher/order", r -> teacherToday(s, r));
        s.route("/Api/Teacher/beginOrEndOrder", r -> beginOrEndOrder(s, r));
        s.route("/Api/Teacher/auditCommit", r -> auditCommit(s, r));
        s.route("/Api/Teacher/identity", r -> identity(s, r));
        s.route("/Api/Teacher/withdraw", r -> withdraw(s, r));
        s.route("/Api/Teacher/bindAliPay", r -> {
            JSONObject me = teacherCaller(r);
            me.put("alipay_account", r.need("alipay_account", "请输入支付宝账号"));
            me.put("alipay_real_name", r.need("alipay_real_name", "请输入真实姓名"));
            return ok("绑定成功", null);
        });
        s.route("/Api/Teacher/complaint", r -> {
            JSONObject me = r.user();
            JSONObject target = member(s, r.s("teacher_id"));
            JSONObject c = new JSONObject(true);
            c.put("id", s.newId());
            c.put("member_id", me.getString("id"));
            c.put("teacher_id", target.getString("id"));
            c.put("content", r.need("content", "请输入投诉内容"));
            c.put("add_time", now());
            s.complaints.add(c);
            return ok("投诉成功，我们会尽快处理", null);
        });
        // ---- AccountLog
        s.route("/Api/AccountLog/myWallet", r -> {
            JSONObject me = r.user();
            JSONObject d = new JSONObject(true);
            d.put("total_amount", money(me.getDoubleValue("balance")));
            d.put("red_packet", money(me.getDoubleValue("red_packet")));
            d.put("points", String.valueOf(me.getIntValue("points")));
            d.put("alipay_real_name", me.getString("alipay_real_name"));
            d.put("alipay_account", me.getString("alipay_account"));
            return ok("请求成功", d);
        });
        s.route("/Api/AccountLog/logList", r -> logList(s, r));
    }

    // ================================================================ Public

    private static Object sendSmsCode(AppServer s, Req r) {
        String phone = r.need("phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw refuse("请输入正确的手机号");
        int type = r.i("type", 1);
        JSONObject holder = byPhone(s, phone);
        if (type == 2) {
            if (holder == null) throw refuse("该手机号尚未注册");
        } else if (holder != null) {
            throw refuse("该手机号已注册");
        }
        if (type == 3) r.user();
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        s.smsCodes.put(phone, code);
        // the code goes by SMS only (the console stands in for it here), never back in the answer
        System.out.println("appserver: SMS to " + phone + ": " + code);
        return ok("验证码已发送", null);
    }

    private static void checkCode(AppServer s, String phone, String code) {
        String sent = s.smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) throw refuse("验证码错误");
    }

    private static String checkPasswords(Req r) {
        String password = r.need("password", "请输入密码");
        String repassword = r.need("repassword", "请确认密码");
        if (password.length() < 6) throw refuse("密码长度不能少于6位");
        if (!password.equals(repassword)) throw refuse("两次输入的密码不一致");
        return password;
    }

    private static Object register(AppServer s, Req r) {
        String phone = r.need("phone", "请输入手机号");
        String code = r.need("code", "请输入验证码");
        String password = checkPasswords(r);
        String type = r.s("type");
        if (!"2".equals(type) && !"3".equals(type)) throw refuse("请选择注册身份");
        if (byPhone(s, phone) != null) throw refuse("该手机号已注册");
        checkCode(s, phone, code);
        s.smsCodes.remove(phone);
        JSONObject u = new JSONObject(true);
        u.put("id", s.newId());
        u.put("type", type);
        u.put("phone", phone);
        u.put("password", password);
        defaults(u);
        s.users.put(u.getString("id"), u);
        return ok("注册成功", null);
    }

    private static Object login(AppServer s, Req r) {
        String username = r.need("username", "请输入手机号");
        String type = r.s("type");
        int loginType = r.i("login_type", 3);
        JSONObject u;
        if (loginType == 6) {
            u = null;
            for (JSONObject x : s.users.values()) {
                if (username.equals(x.getString("unionid"))) u = x;
            }
            if (u == null) throw refuse("该账号不存在");
        } else if (loginType == 3) {
            String password = r.need("password", "请输入密码");
            u = byPhone(s, username);
            if (u == null) throw refuse("该账号不存在");
            if (!u.getString("password").equals(password)) throw refuse("密码错误");
        } else {
            throw refuse("不支持的登录方式");
        }
        if (!type.isEmpty() && !type.equals(u.getString("type"))) {
            throw refuse("3".equals(u.getString("type")) ? "该账号为教师账号，请选择教师身份登录" : "该账号为学生账号，请选择学生身份登录");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, u.getString("id"));
        u.put("token", token);
        return ok("登录成功", selfView(s, u));
    }

    private static Object forgetPassword(AppServer s, Req r) {
        String phone = r.need("phone", "请输入手机号");
        String code = r.need("code", "请输入验证码");
        String password = checkPasswords(r);
        JSONObject u = byPhone(s, phone);
        if (u == null) throw refuse("该手机号尚未注册");
        checkCode(s, phone, code);
        s.smsCodes.remove(phone);
        u.put("password", password);
        dropTokens(s, u);
        return ok("密码重置成功", null);
    }

    // ================================================================ Index

    private static Object search(AppServer s, Req r) {
        JSONObject me = r.userOrNull();
        String keyword = r.s("keyword");
        String grade = r.s("grade");
        String category = r.s("category");
        boolean onlyFree = r.i("is_free", 0) == 1;
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : s.users.values()) {
            if (!"3".equals(u.getString("type")) || u.getIntValue("is_audit") != 1) continue;
            if (me != null && (blocked(s, me, u))) continue;
            if (onlyFree && !isFree(s, u)) continue;
            if (!grade.isEmpty() && !"0".equals(grade) && !ids(u.getString("grade")).contains(grade)) continue;
            if (!category.isEmpty() && !"0".equals(category) && !category.equals(u.getString("category"))) continue;
            if (!keyword.isEmpty()) {
                String text = u.getString("nickname") + " " + gradeNames(s, u) + " " + categoryName(s, u);
                if (!text.contains(keyword)) continue;
            }
            list.add(u);
        }
        final int sort = r.i("score_sort", 0);
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                if (sort == 1) return Double.compare(score(s, a), score(s, b));
                if (sort == 2) return Double.compare(score(s, b), score(s, a));
                int c = Boolean.compare(isFree(s, b), isFree(s, a));
                if (c == 0) c = b.getString("begin_order").compareTo(a.getString("begin_order"));
                if (c == 0) c = Double.compare(score(s, b), score(s, a));
                return c;
            }
        });
        JSONArray out = new JSONArray();
        for (JSONObject u : page(list, r.page())) {
            JSONObject v = new JSONObject(true);
            v.put("id", u.getString("id"));
            v.put("nickname", u.getString("nickname"));
            v.put("photo_path", u.getString("photo_path"));
            v.put("begin_order", u.getString("begin_order"));
            v.put("is_free", isFree(s, u) ? "1" : "0");
            v.put("score", score(s, u));
            v.put("grade_names", gradeNames(s, u));
            v.put("category_names", categoryName(s, u));
            v.put("minute_money", u.getDoubleValue("minute_money"));
            out.add(v);
        }
        return ok("请求成功", out);
    }

    private static Object gradeCategory(AppServer s) {
        JSONObject d = new JSONObject(true);
        JSONArray grades = new JSONArray();
        for (Object o : array(s.seed.get("grades"))) {
            JSONObject g = (JSONObject) ((JSONObject) o).clone();
            g.put("select_grade", false);
            grades.add(g);
        }
        JSONArray categories = new JSONArray();
        for (Object o : array(s.seed.get("categories"))) {
            JSONObject c = (JSONObject) ((JSONObject) o).clone();
            c.put("select_cate", false);
            categories.add(c);
        }
        d.put("grade", grades);
        d.put("category", categories);
        return ok("请求成功", d);
    }

    private static Object teacherDetail(AppServer s, Req r) {
        JSONObject me = r.userOrNull();
        JSONObject t = teacher(s, r.s("teacher_id"));
        JSONObject d = new JSONObject(true);
        d.put("price_explain", t.getString("price_explain").isEmpty()
                ? s.seed.getString("price_explain") : t.getString("price_explain"));
        JSONObject v = publicView(s, t, me);
        v.put("relation", me != null && s.set(s.follows, me.getString("id")).contains(t.getString("id")) ? "1" : "0");
        d.put("teacher", v);
        JSONObject latest = null;
        for (JSONObject a : s.appraisals.values()) {
            if (t.getString("id").equals(a.getString("teacher_id"))) latest = a;
        }
        if (latest != null) {
            JSONObject student = s.users.get(latest.getString("member_id"));
            JSONObject a = new JSONObject(true);
            a.put("id", latest.getString("id"));
            a.put("nickname", student == null ? "" : student.getString("nickname"));
            a.put("photo_path", student == null ? "" : student.getString("photo_path"));
            a.put("date", date(latest.getLongValue("add_time"), "yyyy-MM-dd HH:mm"));
            a.put("content", latest.getString("content"));
            d.put("appraise", a);
        } else {
            d.put("appraise", null);
        }
        return ok("请求成功", d);
    }

    private static Object appraiseMore(AppServer s, Req r) {
        JSONObject t = member(s, r.s("teacher_id"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : s.appraisals.values()) {
            if (t.getString("id").equals(a.getString("teacher_id"))) list.add(0, a);
        }
        JSONArray out = new JSONArray();
        for (JSONObject a : page(list, r.page())) {
            JSONObject student = s.users.get(a.getString("member_id"));
            JSONObject v = new JSONObject(true);
            v.put("id", a.getString("id"));
            v.put("from_uid", a.getString("member_id"));
            v.put("nickname", student == null ? "" : student.getString("nickname"));
            v.put("photo_path", student == null ? "" : student.getString("photo_path"));
            v.put("content", a.getString("content"));
            v.put("create_time", a.getLongValue("add_time"));
            v.put("score", a.getDoubleValue("score"));
            JSONArray comments = new JSONArray();
            for (Object o : array(a.get("comments"))) {
                JSONObject c = (JSONObject) o;
                JSONObject cv = new JSONObject(true);
                cv.put("id", c.getString("id"));
                cv.put("appraise_id", a.getString("id"));
                cv.put("member_id", c.getString("member_id"));
                cv.put("member_name", nickname(s, c.getString("member_id")));
                cv.put("to_member_id", c.getString("to_member_id"));
                cv.put("to_member_name", nickname(s, c.getString("to_member_id")));
                cv.put("content", c.getString("content"));
                comments.add(cv);
            }
            v.put("comments", comments);
            out.add(v);
        }
        return ok("请求成功", out);
    }

    private static Object pushDetail(AppServer s, Req r) {
        JSONObject n = s.notices.get(r.s("id"));
        String title = n == null ? "消息不存在" : esc(n.getString("title"));
        String body = n == null ? "" : "<p style=\"color:#888\">" + date(n.getLongValue("add_time"), "yyyy-MM-dd HH:mm")
                + "</p><div>" + esc(n.getString("content")).replace("\n", "<br/>") + "</div>";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"/><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    // ================================================================ Info

    private static Object getInfo(AppServer s, Req r) {
        JSONObject me = r.user();
        List<JSONObject> notices = new ArrayList<>(s.notices.values());
        Collections.reverse(notices);
        JSONArray push = new JSONArray();
        for (JSONObject n : page(notices, r.page())) {
            JSONObject v = new JSONObject(true);
            v.put("id", n.getString("id"));
            v.put("msg", n.getString("title"));
            v.put("create_time", date(n.getLongValue("add_time"), "yyyy-MM-dd HH:mm"));
            push.add(v);
        }
        JSONObject d = new JSONObject(true);
        d.put("push", push);
        JSONObject lastOrder = null;
        for (JSONObject o : s.orders.values()) {
            if (involves(o, me)) lastOrder = o;
        }
        if (lastOrder != null) {
            JSONObject v = new JSONObject(true);
            String what = "1".equals(lastOrder.getString("type")) ? "充值订单" : "课程订单";
            v.put("msg", "您的" + what + lastOrder.getString("out_trade_no")
                    + ("1".equals(lastOrder.getString("status")) ? "已支付" : "待支付"));
            v.put("create_time", date(lastOrder.getLongValue("add_time"), "yyyy-MM-dd HH:mm"));
            d.put("order", v);
        } else {
            d.put("order", null);
        }
        JSONObject lastAppraise = null;
        for (JSONObject a : s.appraisals.values()) {
            if (me.getString("id").equals(a.getString("teacher_id")) || me.getString("id").equals(a.getString("member_id"))) {
                lastAppraise = a;
            }
        }
        if (lastAppraise != null) {
            JSONObject v = new JSONObject(true);
            v.put("msg", nickname(s, lastAppraise.getString("member_id")) + "评价了"
                    + nickname(s, lastAppraise.getString("teacher_id")) + "：" + lastAppraise.getString("content"));
            v.put("create_time", date(lastAppraise.getLongValue("add_time"), "yyyy-MM-dd HH:mm"));
            d.put("appraise", v);
        } else {
            d.put("appraise", null);
        }
        return ok("请求成功", d);
    }

    // ================================================================ Member

    private static Object edit(AppServer s, Req r) {
        JSONObject me = r.user();
        String[] plain = {"signature", "nickname", "school", "difficulty", "interest", "university", "high_school",
                "middle_school", "wanner_say"};
        if (r.has("nickname") && r.s("nickname").isEmpty()) throw refuse("请输入昵称");
        boolean changed = false;
        for (String k : plain) {
            if (r.has(k)) {
                me.put(k, r.s(k));
                changed = true;
            }
        }
        if (r.has("sex")) {
            if (!r.s("sex").matches("[012]")) throw refuse("性别参数错误");
            me.put("sex", r.s("sex"));
            changed = true;
        }
        if (r.has("grade")) {
            List<String> ids = new ArrayList<>();
            for (String g : r.s("grade").split(",")) {
                g = g.trim();
                if (g.isEmpty()) continue;
                String id = gradeId(s, g);
                if (id == null) throw refuse("年级不存在");
                if (!ids.contains(id)) ids.add(id);
            }
            if (ids.isEmpty()) throw refuse("请选择年级");
            if ("3".equals(me.getString("type"))) {
                if (ids.size() > 3) throw refuse("最多选择三个年级");
            } else if (ids.size() > 1) {
                throw refuse("只能选择一个年级");
            }
            me.put("grade", join(ids));
            changed = true;
        }
        if (r.has("category")) {
            String c = r.s("category");
            if (name(s, "categories", c) == null) throw refuse("请选择科目");
            me.put("category", c);
            changed = true;
        }
        if (!changed) throw refuse("没有要修改的内容");
        return ok("修改成功", null);
    }

    private static Object signIn(AppServer s, Req r) {
        JSONObject me = r.userOrNull();
        if (me == null) throw new AppServer.Refusal(-2, "您还没有登录");
        String today = date(now(), "yyyy-MM-dd");
        if (today.equals(me.getString("sign_date"))) throw refuse("今天已经签到过了");
        int points = s.seed.getIntValue("sign_points");
        me.put("sign_date", today);
        me.put("points", me.getIntValue("points") + points);
        log(s, me, 3, points, "每日签到");
        return ok("签到成功，获得" + points + "积分", String.valueOf(points));
    }

    private static Object follows(AppServer s, Req r) {
        JSONObject me = r.user();
        List<JSONObject> list = people(s, s.set(s.follows, me.getString("id")), r.s("nickname"));
        JSONArray out = new JSONArray();
        for (JSONObject u : page(list, r.page())) out.add(listView(u));
        return ok("请求成功", out);
    }

    private static Object fans(AppServer s, Req r) {
        JSONObject me = r.user();
        List<String> ids = new ArrayList<>();
        for (String id : s.users.keySet()) {
            if (s.set(s.follows, id).contains(me.getString("id"))) ids.add(id);
        }
        JSONArray out = new JSONArray();
        for (JSONObject u : page(people(s, ids, r.s("nickname")), r.page())) {
            JSONObject v = listView(u);
            v.put("isfriend", s.set(s.follows, me.getString("id")).contains(u.getString("id")) ? "1" : "0");
            out.add(v);
        }
        return ok("请求成功", out);
    }

    private static Object blackList(AppServer s, Req r) {
        JSONObject me = r.user();
        JSONArray out = new JSONArray();
        for (JSONObject u : page(people(s, s.set(s.blacks, me.getString("id")), r.s("nickname")), r.page())) {
            JSONObject v = listView(u);
            v.put("to_member_id", u.getString("id"));
            v.put("im_name", u.getString("im_name"));
            out.add(v);
        }
        return ok("请求成功", out);
    }

    private static Object focus(AppServer s, Req r) {
        JSONObject me = r.user();
        JSONObject other = member(s, r.s("member_id"));
        if (other == me) throw refuse("自己不能关注自己");
        Set<String> mine = s.set(s.follows, me.getString("id"));
        if ("cancel".equals(r.s("action"))) {
            if (!mine.remove(other.getString("id"))) throw refuse("您还没有关注TA");
            return ok("取消关注成功", null);
        }
        if (!"add".equals(r.s("action"))) throw refuse("参数错误");
        if (!mine.add(other.getString("id"))) throw refuse("您已经关注过TA了");
        return ok("关注成功", null);
    }

    private static Object black(AppServer s, Req r) {
        JSONObject me = r.user();
        JSONObject other = member(s, r.s("to_member_id"));
        if (other == me) throw refuse("不能拉黑自己");
        Set<String> mine = s.set(s.blacks, me.getString("id"));
        if ("cancel".equals(r.s("action"))) {
            if (!mine.remove(other.getString("id"))) throw refuse("TA不在您的黑名单中");
            return ok("移除黑名单成功", null);
        }
        if (!"add".equals(r.s("action"))) throw refuse("参数错误");
        mine.add(other.getString("id"));
        s.set(s.follows, me.getString("id")).remove(other.getString("id"));
        return ok("拉黑成功", null);
    }

    private static Object pointsExchange(AppServer s, Req r) {
        JSONObject me = r.user();
        String id = r.need("id", "请选择兑换项");
        JSONObject option = null;
        for (Object o : array(s.seed.get("points_exchange"))) {
            if (id.equals(((JSONObject) o).getString("id"))) option = (JSONObject) o;
        }
        if (option == null) throw refuse("兑换项不存在");
        int points = option.getIntValue("points");
        double red = option.getDoubleValue("red_packet");
        if (me.getIntValue("points") < points) throw refuse("积分不足");
        me.put("points", me.getIntValue("points") - points);
        me.put("red_packet", round(me.getDoubleValue("red_packet") + red));
        log(s, me, 3, -points, "兑换" + money(red) + "元红包");
        log(s, me, 2, red, "积分兑换红包");
        return ok("兑换成功", money(red));
    }

    private static Object modifyPassword(AppServer s, Req r) {
        JSONObject me = r.user();
        String password = r.need("password", "请输入新密码");
        String repassword = r.need("repassword", "请再次输入新密码");
        if (password.length() < 6) throw refuse("密码长度不能少于6位");
        if (!password.equals(repassword)) throw refuse("两次输入的密码不一致");
        me.put("password", password);
        dropTokens(s, me);
        return ok("密码修改成功，请重新登录", null);
    }

    private static Object modifyPhone(AppServer s, Req r) {
        JSONObject me = r.user();
        String phone = r.need("phone", "请输入手机号");
        String code = r.need("code", "请输入验证码");
        JSONObject holder = byPhone(s, phone);
        if (holder != null) throw refuse(holder == me ? "新手机号不能与原手机号相同" : "该手机号已注册");
        checkCode(s, phone, code);
        s.smsCodes.remove(phone);
        me.put("phone", phone);
        return ok("手机号修改成功", phone);
    }

    // ================================================================ Moments

    private static Object addMoments(AppServer s, Req r) {
        JSONObject me = r.user();
        String content = r.s("content");
        JSONArray images = new JSONArray();
        for (String p : r.s("images").split(",")) {
            if (!p.trim().isEmpty()) images.add(p.trim());
        }
        if (content.isEmpty() && images.isEmpty()) throw refuse("请输入动态内容");
        if (images.size() > 9) throw refuse("最多上传9张图片");
        JSONObject m = new JSONObject(true);
        m.put("id", s.newId());
        m.put("member_id", me.getString("id"));
        m.put("content", content);
        m.put("images", images);
        m.put("status", r.i("status", 0));
        m.put("add_time", now());
        m.put("likes", new JSONArray());
        m.put("comments", new JSONArray());
        s.moments.put(m.getString("id"), m);
        return ok("发布成功", null);
    }

    private static Object momentList(AppServer s, Req r) {
        JSONObject me = r.user();
        String memberId = r.s("member_id");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : s.moments.values()) {
            String author = m.getString("member_id");
            boolean own = author.equals(me.getString("id"));
            if (!memberId.isEmpty() && !"0".equals(memberId) && !memberId.equals(author)) continue;
            if (!own && m.getIntValue("status") == 1) continue;
            if (!own && s.set(s.blacks, me.getString("id")).contains(author)) continue;
            if (!s.users.containsKey(author)) continue;
            list.add(0, m);
        }
        JSONArray out = new JSONArray();
        for (JSONObject m : page(list, r.page())) out.add(momentView(s, m, me));
        return ok("请求成功", out);
    }

    private static Object momentDetail(AppServer s, Req r) {
        JSONObject me = r.user();
        JSONObject m = moment(s, r.s("id"));
        JSONObject d = new JSONObject(true);
        d.put("moments", momentView(s, m, me));
        List<JSONObject> comments = new ArrayList<>();
        for (Object o : array(m.get("comments"))) comments.add((JSONObject) o);
        JSONArray cs = new JSONArray();
        for (JSONObject c : page(comments, r.page())) {
            JSONObject author = s.users.get(c.getString("member_id"));
            JSONObject v = new JSONObject(true);
            v.put("id", c.getString("id"));
            v.put("member_id", c.getString("member_id"));
            v.put("type", author == null ? 2 : author.getIntValue("type"));
            v.put("nickname", author == null ? "" : author.getString("nickname"));
            v.put("photo_path", author == null ? "" : author.getString("photo_path"));
            v.put("to_member_id", c.getString("to_member_id") == null ? "" : c.getString("to_member_id"));
            v.put("to_nickname", c.getString("to_member_id") == null ? "" : nickname(s, c.getString("to_member_id")));
            v.put("content", c.getString("content"));
            v.put("time_ago", ago(c.getLongValue("add_time")));
            cs.add(v);
        }
        d.put("momentsComment", cs);
        JSONArray likes = new JSONArray();
        for (Object id : array(m.get("likes"))) {
            JSONObject u = s.users.get(String.valueOf(id));
            if (u != null) likes.add(listView(u));
        }
        d.put("momentsLike", likes);
        return ok("请求成功", d);
    }

    private static Object likeMoment(AppServer s, Req r) {
        JSONObject me = r.user();
        JSONObject m = moment(s, r.s("moments_id"));
        JSONArray likes = array(m.get("likes"));
        if (likes.remove(me.getString("id"))) throw refuse("已取消点赞");
        likes.add(me.getString("id"));
        m.put("likes", likes);
        return ok("点赞成功", null);
    }

    private static Object momentLikers(AppServer s, Req r) {
        r.user();
        JSONObject m = moment(s, r.s("moments_id"));
        List<JSONObject> list = new ArrayList<>();
        for (Object id : array(m.get("likes"))) {
            JSONObject u = s.users.get(String.valueOf(id));
            if (u != null) list.add(0, u);
        }
        JSONArray out = new JSONArray();
        for (JSONObject u : page(list, r.page())) out.add(listView(u));
        return ok("请求成功", out);
    }

    private static Object commentMoment(AppServer s, Req r) {
        JSONObject me = r.user();
        JSONObject m = moment(s, r.s("moments_id"));
        String content = r.need("content", "请输入评论内容");
        JSONObject c = new JSONObject(true);
        c.put("id", s.newId());
        c.put("member_id", me.getString("id"));
        if (!r.s("to_member_id").isEmpty()) c.put("to_member_id", member(s, r.s("to_member_id")).getString("id"));
        c.put("content", content);
        c.put("add_time", now());
        JSONArray comments = array(m.get("comments"));
        comments.add(c);
        m.put("comments", comments);
        return ok("评论成功", null);
    }

    // ================================================================ Order

    private static Object commitOrder(AppServer s, Req r) {
        JSONObject me = r.user();
        double total = round(r.d("total_amount"));
        double userMoney = round(r.d("user_money"));
        double redPacket = round(r.d("red_packet"));
        double pay = round(r.d("pay_amount"));
        if (userMoney < 0 || redPacket < 0 || pay < 0) throw refuse("支付金额有误");
        if ("1".equals(r.s("type"))) {
            if (total <= 0) throw refuse("请输入充值金额");
            JSONObject o = newOrder(s, "1", me, null, null);
            o.put("total_amount", total);
            o.put("pay_amount", total);
            return ok("订单提交成功", o.getString("id"));
        }
        if (!"2".equals(r.s("type"))) throw refuse("订单类型错误");
        JSONObject o = ownOrder(s, me, r.s("id"));
        if (!me.getString("id").equals(o.getString("member_id"))) throw refuse("只有学生可以支付课程订单");
        if ("1".equals(o.getString("status"))) throw refuse("该订单已支付");
        if (Math.abs(total - o.getDoubleValue("total_amount")) > 0.001) throw refuse("订单金额有误");
        if (Math.abs(userMoney + redPacket + pay - total) > 0.001) throw refuse("支付金额有误");
        if (userMoney > me.getDoubleValue("balance") + 0.001) throw refuse("余额不足");
        if (redPacket > me.getDoubleValue("red_packet") + 0.001) throw refuse("红包余额不足");
        o.put("user_money", userMoney);
        o.put("red_packet", redPacket);
        o.put("pay_amount", pay);
        if (pay > 0) {
            return ok("订单已提交，请选择支付方式", o.getString("id"));
        }
        settle(s, o);
        return new AppServer.Answer(2, "支付成功", o.getString("id"));
    }

    /** Pays an order from the student's balance and red packets; the teacher receives the total. */
    private static void settle(AppServer s, JSONObject o) {
        JSONObject student = s.users.get(o.getString("member_id"));
        double userMoney = o.getDoubleValue("user_money");
        double redPacket = o.getDoubleValue("red_packet");
        student.put("balance", round(student.getDoubleValue("balance") - userMoney));
        student.put("red_packet", round(student.getDoubleValue("red_packet") - redPacket));
        if (userMoney > 0) log(s, student, 1, -userMoney, "支付课程订单" + o.getString("out_trade_no"));
        if (redPacket > 0) log(s, student, 2, -redPacket, "支付课程订单" + o.getString("out_trade_no"));
        JSONObject teacher = s.users.get(o.getString("teacher_id"));
        if (teacher != null) {
            double total = o.getDoubleValue("total_amount");
            teacher.put("balance", round(teacher.getDoubleValue("balance") + total));
            log(s, teacher, 1, total, "课程收入" + o.getString("out_trade_no"));
        }
        o.put("status", "1");
        o.put("pay_code", userMoney > 0 || redPacket == 0 ? "balance" : "red_packet");
        o.put("pay_time", now());
    }

    private static Object payOrder(AppServer s, Req r) {
        JSONObject me = r.user();
        JSONObject o = ownOrder(s, me, r.s("id"));
        if ("1".equals(o.getString("status"))) throw refuse("该订单已支付");
        String code = r.s("pay_code");
        double cash = o.getDoubleValue("pay_amount");
        String subject = "1".equals(o.getString("type")) ? "账户充值" : "课程费用";
        o.put("pay_code", code);
        if ("alipay".equals(code)) {
            // This order string has no sign or sign_type and puts out_trade_no, total_amount and
            // subject at the top level, whereas Alipay's app-pay request carries them in a signed
            // biz_content, so the real Alipay client would refuse it.
            String orderInfo = "app_id=" + s.seed.getString("alipay_app_id") + "&method=alipay.trade.app.pay"
                    + "&charset=utf-8&out_trade_no=" + o.getString("out_trade_no") + "&total_amount=" + money(cash)
                    + "&subject=" + subject + "&timestamp=" + date(now(), "yyyy-MM-dd HH:mm:ss");
            return ok("请求成功", orderInfo);
        }
        if ("wxpay".equals(code)) {
            JSONObject d = new JSONObject(true);
            d.put("appid", s.seed.getString("wx_app_id"));
            d.put("partnerid", s.seed.getString("wx_partner_id"));
            // The prepayid here is built from the trade number instead of coming from WeChat Pay's
            // unified-order call, and sign is a hex Java hashCode instead of a signature over the
            // fields made with the merchant key, so WeChat would not accept this request.
            d.put("prepayid", "wx" + o.getString("out_trade_no"));
            d.put("package", "Sign=WXPay");
            d.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            d.put("timestamp", (int) now());
            d.put("sign", Integer.toHexString((o.getString("out_trade_no") + cash).hashCode()).toUpperCase());
            return ok("请求成功", d);
        }
        throw refuse("不支持的支付方式");
    }

    private static Object orderList(AppServer s, Req r) {
        JSONObject me = r.user();
        int filter = r.i("filter", 0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : s.orders.values()) {
            if (!involves(o, me)) continue;
            if (filter == 1 && "1".equals(o.getString("status"))) continue;
            if (filter == 2 && !"1".equals(o.getString("status"))) continue;
            list.add(0, o);
        }
        JSONArray out = new JSONArray();
        for (JSONObject o : page(list, r.page())) out.add(orderView(s, o, me));
        return ok("请求成功", out);
    }

    private static JSONObject newOrder(AppServer s, String type, JSONObject student, JSONObject teacher, JSONObject live) {
        JSONObject o = new JSONObject(true);
        String id = s.newId();
        o.put("id", id);
        o.put("out_trade_no", date(now(), "yyyyMMddHHmmss") + id);
        o.put("type", type);
        o.put("status", "0");
        o.put("member_id", student.getString("id"));
        o.put("teacher_id", teacher == null ? "" : teacher.getString("id"));
        o.put("live_id", live == null ? "" : live.getString("id"));
        o.put("total_amount", 0.0);
        o.put("user_money", 0.0);
        o.put("red_packet", 0.0);
        o.put("pay_amount", 0.0);
        o.put("add_time", now());
        s.orders.put(id, o);
        return o;
    }

    // ================================================================ Live

    private static Object addLive(AppServer s, Req r) {
        JSONObject me = r.user();
        if (!"2".equals(me.getString("type"))) throw refuse("教师之间不能视频");
        JSONObject t = teacher(s, r.s("teacher_id"));
        if (s.set(s.blacks, t.getString("id")).contains(me.getString("id"))) throw refuse("对方拒绝了您的请求");
        for (JSONObject o : s.orders.values()) {
            if ("2".equals(o.getString("type")) && me.getString("id").equals(o.getString("member_id"))
                    && !"1".equals(o.getString("status"))) {
                throw refuse("您有订单尚未支付，请先完成支付");
            }
        }
        if (!"1".equals(t.getString("begin_order"))) throw refuse("老师暂未上线，请稍后再试");
        if (!isFree(s, t)) throw refuse("老师正在上课，请稍后再试");
        JSONObject l = new JSONObject(true);
        String id = s.newId();
        l.put("id", id);
        l.put("channel", "live" + id);
        l.put("student_id", me.getString("id"));
        l.put("teacher_id", t.getString("id"));
        l.put("status", 0);
        l.put("minute_money", t.getDoubleValue("minute_money"));
        l.put("add_time", now());
        s.lives.put(id, l);
        JSONObject d = new JSONObject(true);
        d.put("id", id);
        d.put("channel", l.getString("channel"));
        return ok("呼叫中", d);
    }

    private static JSONObject ownLive(AppServer s, JSONObject me, String id) {
        JSONObject l = s.lives.get(id);
        if (l == null) throw refuse("课程不存在");
        if (!me.getString("id").equals(l.getString("student_id")) && !me.getString("id").equals(l.getString("teacher_id"))) {
            throw refuse("课程不存在");
        }
        return l;
    }

    private static Object joinLive(AppServer s, Req r) {
        JSONObject me = r.user();
        JSONObject l = ownLive(s, me, r.s("id"));
        if (l.getIntValue("status") >= 3) throw refuse("通话已结束");
        if (!r.s("channel").isEmpty() && !r.s("channel").equals(l.getString("channel"))) throw refuse("频道不匹配");
        if (l.getIntValue("status") < 1) l.put("status", 1);
        l.put("join_time", now());
        JSONObject d = new JSONObject(true);
        d.put("id", l.getString("id"));
        d.put("channel", l.getString("channel"));
        return ok("加入成功", d);
    }

    private static Object startLive(AppServer s, Req r) {
        JSONObject me = r.user();
        JSONObject l = ownLive(s, me, r.s("id"));
        if (l.getIntValue("status") >= 3) throw refuse("通话已结束");
        if (l.getIntValue("status") < 2) {
            l.put("status", 2);
            l.put("start_time", now());
        }
        JSONObject d = new JSONObject(true);
        d.put("id", l.getString("id"));
        d.put("start_time", l.getLongValue("start_time"));
        return ok("开始上课", d);
    }

    /**
     * Ends a call. status 1 no answer, 2 cancelled by the student, 3 refused by the teacher (no
     * order); 4 ended by the teacher, 5 ended by the student after the lesson started: the
     * seconds (given, else counted from startLive) times the teacher's price make an unpaid order.
     */
    private static Object endLive(AppServer s, Req r) {
        JSONObject me = r.user();
        JSONObject l = ownLive(s, me, r.s("id"));
        if (l.getIntValue("status") < 3) {
            int status = r.i("status", 1);
            boolean lesson = (status == 4 || status == 5) && l.containsKey("start_time");
            l.put("end_status", status);
            l.put("end_time", now());
            l.put("status", 3);
            if (lesson) {
                long seconds = r.s("seconds").isEmpty() ? now() - l.getLongValue("start_time") : r.i("seconds", 0);
                seconds = Math.max(1, seconds);
                long minutes = (seconds + 59) / 60;
                JSONObject student = s.users.get(l.getString("student_id"));
                JSONObject teacher = s.users.get(l.getString("teacher_id"));
                l.put("seconds", seconds);
                JSONObject o = newOrder(s, "2", student, teacher, l);
                o.put("seconds", seconds);
                o.put("minute_money", l.getDoubleValue("minute_money"));
                o.put("total_amount", round(minutes * l.getDoubleValue("minute_money")));
                o.put("pay_amount", o.getDoubleValue("total_amount"));
                o.put("start_time", l.getLongValue("start_time"));
                o.put("end_time", l.getLongValue("end_time"));
                l.put("order_id", o.getString("id"));
            }
        }
        JSONObject d = new JSONObject(true);
        JSONObject live = new JSONObject(true);
        live.put("id", l.getString("id"));
        live.put("status", l.getIntValue("end_status"));
        d.put("live", live);
        JSONObject o = l.getString("order_id") == null ? null : s.orders.get(l.getString("order_id"));
        d.put("order", o == null ? null : orderView(s, o, me));
        return ok(o == null ? "通话已结束" : "课程已结束，请及时支付", d);
    }

    private static Object liveHistory(AppServer s, Req r) {
        JSONObject me = r.user();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject l : s.lives.values()) {
            if (me.getString("id").equals(l.getString("student_id")) && !l.getBooleanValue("history_hidden")) list.add(0, l);
        }
        JSONArray out = new JSONArray();
        for (JSONObject l : page(list, r.page())) {
            JSONObject t = s.users.get(l.getString("teacher_id"));
            JSONObject v = new JSONObject(true);
            v.put("id", l.getString("id"));
            v.put("teacher_id", l.getString("teacher_id"));
            v.put("nickname", t.getString("nickname"));
            v.put("photo_path", t.getString("photo_path"));
            v.put("grade_names", gradeNames(s, t));
            v.put("category_names", categoryName(s, t));
            v.put("create_time", date(l.getLongValue("add_time"), "yyyy-MM-dd HH:mm"));
            out.add(v);
        }
        return ok("请求成功", out);
    }

    private static JSONObject appraisalOfLive(AppServer s, String liveId) {
        for (JSONObject a : s.appraisals.values()) {
            if (liveId.equals(a.getString("live_id"))) return a;
        }
        return null;
    }

    private static Object addAppraise(AppServer s, Req r) {
        JSONObject me = r.user();
        JSONObject l = ownLive(s, me, r.s("live_id"));
        if (!me.getString("id").equals(l.getString("student_id"))) throw refuse("只有学生可以评价");
        JSONObject o = l.getString("order_id") == null ? null : s.orders.get(l.getString("order_id"));
        if (o == null || !"1".equals(o.getString("status"))) throw refuse("请先付款再评价");
        if (appraisalOfLive(s, l.getString("id")) != null) throw refuse("您已经评价过了");
        String content = r.need("content", "请谈谈这节课的感受");
        String[] names = {"接通速度", "解题效率", "服务态度", "知识点扩展", "精神面貌"};
        double sum = 0;
        JSONObject a = new JSONObject(true);
        for (int i = 1; i <= 5; i++) {
            double v = r.d("vote" + i);
            if (v <= 0 || v > 5) throw refuse("请为" + names[i - 1] + "打分");
            a.put("vote" + i, v);
            sum += v;
        }
        a.put("id", s.newId());
        a.put("live_id", l.getString("id"));
        a.put("order_id", o.getString("id"));
        a.put("member_id", me.getString("id"));
        a.put("teacher_id", l.getString("teacher_id"));
        a.put("content", content);
        a.put("score", Math.round(sum / 5 * 10) / 10.0);
        a.put("add_time", now());
        a.put("comments", new JSONArray());
        s.appraisals.put(a.getString("id"), a);
        o.put("live_appraise", a.getDoubleValue("score"));
        return ok("评价成功", s.seed.getString("thank_tips"));
    }

    private static Object appraiseComment(AppServer s, Req r) {
        JSONObject me = r.user();
        JSONObject a = s.appraisals.get(r.s("appraise_id"));
        if (a == null) throw refuse("评价不存在");
        String content = r.need("content", "请输入回复内容");
        JSONObject c = new JSONObject(true);
        c.put("id", s.newId());
        c.put("member_id", me.getString("id"));
        c.put("to_member_id", r.s("to_member_id").isEmpty() ? a.getString("member_id") : member(s, r.s("to_member_id")).getString("id"));
        c.put("content", content);
        c.put("add_time", now());
        JSONArray comments = array(a.get("comments"));
        comments.add(c);
        a.put("comments", comments);
        return ok("回复成功", null);
    }

    // ================================================================ Teacher

    private static JSONObject teacherCaller(Req r) {
        JSONObject me = r.user();
        if (!"3".equals(me.getString("type"))) throw refuse("该功能仅对教师开放");
        return me;
    }

    private static Object teacherToday(AppServer s, Req r) {
        JSONObject me = r.user();
        String today = date(now(), "yyyy-MM-dd");
        double total = 0;
        int count = 0;
        for (JSONObject o : s.orders.values()) {
            if ("2".equals(o.getString("type")) && me.getString("id").equals(o.getString("teacher_id"))
                    && today.equals(date(o.getLongValue("add_time"), "yyyy-MM-dd"))) {
                total += o.getDoubleValue("total_amount");
                count++;
            }
        }
        JSONObject d = new JSONObject(true);
        JSONObject t = new JSONObject(true);
        t.put("id", me.getString("id"));
        t.put("nickname", me.getString("nickname"));
        t.put("photo_path", me.getString("photo_path"));
        t.put("score", score(s, me));
        t.put("begin_order", me.getString("begin_order"));
        d.put("teacher", t);
        JSONObject live = new JSONObject(true);
        live.put("total_amount", money(total));
        live.put("total_count", String.valueOf(count));
        d.put("live", live);
        return ok("请求成功", d);
    }

    private static Object beginOrEndOrder(AppServer s, Req r) {
        JSONObject me = r.user();
        JSONObject t = "3".equals(me.getString("type")) ? me
                : r.s("teacher_id").isEmpty() ? null : teacher(s, r.s("teacher_id"));
        if (t == null) throw refuse("该功能仅对教师开放");
        String action = r.s("action");
        if ("begin".equals(action)) {
            if (t.getIntValue("is_audit") != 1) throw refuse("您尚未通过教师实名认证审核，暂时不能接单");
            t.put("begin_order", "1");
            return ok("上线成功，开始接单", null);
        }
        if ("end".equals(action)) {
            t.put("begin_order", "0");
            return ok("已下线", null);
        }
        throw refuse("参数错误");
    }

    private static JSONObject realName(JSONObject me) {
        JSONObject d = new JSONObject(true);
        String[] keys = {"real_name", "id_no", "id_front", "id_back", "note", "university", "card_front", "card_back"};
        for (String k : keys) d.put(k, me.getString(k));
        d.put("is_audit", me.getIntValue("is_audit"));
        return d;
    }

    private static Object auditCommit(AppServer s, Req r) {
        JSONObject me = teacherCaller(r);
        if (!r.has("is_audit")) return ok("请求成功", realName(me));
        if (me.getIntValue("is_audit") == 1) throw refuse("审核已通过，不可修改");
        if (me.getString("real_name").isEmpty() || me.getString("id_no").isEmpty()) throw refuse("请先填写真实姓名和身份证号");
        if (me.getString("id_front").isEmpty() || me.getString("id_back").isEmpty()) throw refuse("请上传身份证正反面照片");
        me.put("is_audit", 2);
        return ok("提交成功，请等待审核", realName(me));
    }

    private static Object identity(AppServer s, Req r) {
        JSONObject me = teacherCaller(r);
        if (me.getIntValue("is_audit") == 1) throw refuse("审核已通过，不可修改");
        // no refusal while under review: the college step sends identity and auditCommit at once
        if (r.has("id_no") && !r.s("id_no").matches("\\d{17}[\\dXx]")) throw refuse("请输入正确的身份证号");
        String[] keys = {"real_name", "id_no", "id_front", "id_back", "note", "university", "card_front", "card_back"};
        boolean changed = false;
        for (String k : keys) {
            if (r.has(k)) {
                me.put(k, r.s(k));
                changed = true;
            }
        }
        if (!changed) throw refuse("没有要修改的内容");
        return ok("保存成功", realName(me));
    }

    private static Object withdraw(AppServer s, Req r) {
        JSONObject me = teacherCaller(r);
        double money = round(r.d("money"));
        if (money <= 0) throw refuse("请输入提现金额");
        if (me.getString("alipay_account").isEmpty()) throw refuse("请先绑定支付宝");
        if (money > me.getDoubleValue("balance") + 0.001) throw refuse("余额不足");
        me.put("balance", round(me.getDoubleValue("balance") - money));
        log(s, me, 1, -money, "提现到支付宝");
        JSONObject w = new JSONObject(true);
        w.put("id", s.newId());
        w.put("member_id", me.getString("id"));
        w.put("money", money);
        w.put("note", r.s("note"));
        w.put("alipay_account", me.getString("alipay_account"));
        w.put("add_time", now());
        s.withdrawals.add(w);
        return ok("提现申请已提交", money(money));
    }

    // ================================================================ AccountLog

    private static void log(AppServer s, JSONObject u, int type, double change, String desc) {
        JSONObject l = new JSONObject(true);
        l.put("id", s.newId());
        l.put("member_id", u.getString("id"));
        l.put("type", type);
        l.put("change", change);
        l.put("desc", desc);
        l.put("add_time", now());
        s.logs.add(l);
    }

    private static Object logList(AppServer s, Req r) {
        JSONObject me = r.user();
        int type = r.i("type", 1);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject l : s.logs) {
            if (me.getString("id").equals(l.getString("member_id")) && l.getIntValue("type") == type) list.add(0, l);
        }
        JSONArray out = new JSONArray();
        for (JSONObject l : page(list, r.page())) {
            double c = l.getDoubleValue("change");
            JSONObject v = new JSONObject(true);
            v.put("id", l.getString("id"));
            v.put("date", date(l.getLongValue("add_time"), "yyyy-MM-dd"));
            v.put("time", date(l.getLongValue("add_time"), "HH:mm"));
            v.put("desc", l.getString("desc"));
            String amount = type == 3 ? String.valueOf((long) Math.abs(c)) : money(Math.abs(c));
            v.put("change_num", (c < 0 ? "-" : "+") + amount);
            out.add(v);
        }
        return ok("请求成功", out);
    }

    // ================================================================ views and lookups

    /** The signed-in user's own record, as login, getStudentInfo and getTeacherInfo answer it. */
    private static JSONObject selfView(AppServer s, JSONObject u) {
        JSONObject v = publicView(s, u, u);
        v.put("token", u.getString("token"));
        v.put("phone", u.getString("phone"));
        v.put("im_password", u.getString("im_password"));
        v.put("isSignIn", date(now(), "yyyy-MM-dd").equals(u.getString("sign_date")) ? 1 : 0);
        v.put("points", u.getIntValue("points"));
        v.put("balance", money(u.getDoubleValue("balance")));
        v.put("red_packet", money(u.getDoubleValue("red_packet")));
        v.put("alipay_account", u.getString("alipay_account"));
        v.put("alipay_real_name", u.getString("alipay_real_name"));
        v.put("teacher_cancel", s.seed.getString("teacher_cancel"));
        return v;
    }

    /** What anyone may see of a user (profiles, teacher details, IM lookups). */
    private static JSONObject publicView(AppServer s, JSONObject u, JSONObject viewer) {
        JSONObject v = new JSONObject(true);
        v.put("id", u.getString("id"));
        v.put("type", u.getString("type"));
        v.put("nickname", u.getString("nickname"));
        v.put("photo_path", u.getString("photo_path"));
        v.put("sex", u.getString("sex"));
        v.put("signature", u.getString("signature"));
        v.put("score", score(s, u));
        v.put("im_name", u.getString("im_name"));
        v.put("is_audit", u.getIntValue("is_audit"));
        v.put("grade_id", u.getString("grade"));
        v.put("grade_name", gradeNames(s, u));
        v.put("grade_names", gradeNames(s, u));
        v.put("category_id", u.getString("category"));
        v.put("category_name", categoryName(s, u));
        v.put("category_names", categoryName(s, u));
        v.put("school", u.getString("school"));
        v.put("difficulty", u.getString("difficulty"));
        v.put("interest", u.getString("interest"));
        v.put("university", u.getString("university"));
        v.put("high_school", u.getString("high_school"));
        v.put("middle_school", u.getString("middle_school"));
        v.put("wanner_say", u.getString("wanner_say"));
        v.put("follows", String.valueOf(s.set(s.follows, u.getString("id")).size()));
        int fans = 0;
        for (String id : s.users.keySet()) {
            if (s.set(s.follows, id).contains(u.getString("id"))) fans++;
        }
        v.put("fans", String.valueOf(fans));
        if ("3".equals(u.getString("type"))) {
            v.put("minute_money", money(u.getDoubleValue("minute_money")));
            v.put("price_explain", u.getString("price_explain"));
            v.put("begin_order", u.getString("begin_order"));
            v.put("is_free", isFree(s, u) ? "1" : "0");
        }
        if (viewer != null && viewer != u) {
            v.put("relation", s.set(s.follows, viewer.getString("id")).contains(u.getString("id")) ? "1" : "0");
        }
        return v;
    }

    /** A row of the follow, fan, black and like lists. */
    private static JSONObject listView(JSONObject u) {
        JSONObject v = new JSONObject(true);
        v.put("id", u.getString("id"));
        v.put("member_id", u.getString("id"));
        v.put("type", u.getIntValue("type"));
        v.put("nickname", u.getString("nickname"));
        v.put("photo_path", u.getString("photo_path"));
        return v;
    }

    private static JSONObject momentView(AppServer s, JSONObject m, JSONObject viewer) {
        JSONObject author = s.users.get(m.getString("member_id"));
        JSONObject v = new JSONObject(true);
        v.put("id", m.getString("id"));
        v.put("member_id", m.getString("member_id"));
        v.put("type", author.getIntValue("type"));
        v.put("im_name", author.getString("im_name"));
        v.put("nickname", author.getString("nickname"));
        v.put("photo_path", author.getString("photo_path"));
        v.put("grade_name", gradeNames(s, author));
        v.put("category_name", categoryName(s, author));
        v.put("time_ago", ago(m.getLongValue("add_time")));
        v.put("add_time", date(m.getLongValue("add_time"), "yyyy-MM-dd HH:mm"));
        v.put("content", m.getString("content"));
        v.put("moments_photo", array(m.get("images")));
        JSONArray likes = array(m.get("likes"));
        v.put("like_count", String.valueOf(likes.size()));
        v.put("comment_count", String.valueOf(array(m.get("comments")).size()));
        v.put("status", m.getIntValue("status"));
        v.put("islike", viewer != null && likes.contains(viewer.getString("id")) ? 1 : 0);
        return v;
    }

    /** An order as the order list, orderDetail and endLive answer it. */
    private static JSONObject orderView(AppServer s, JSONObject o, JSONObject viewer) {
        JSONObject t = s.users.get(o.getString("teacher_id"));
        JSONObject student = s.users.get(o.getString("member_id"));
        // a teacher's rows show the other party (the student) in teacher_name/teacher_photo
        JSONObject other = t != null && t == viewer && student != null ? student : t;
        JSONObject v = new JSONObject(true);
        v.put("id", o.getString("id"));
        v.put("out_trade_no", o.getString("out_trade_no"));
        v.put("type", o.getString("type"));
        v.put("status", o.getString("status"));
        v.put("member_id", o.getString("member_id"));
        v.put("student_name", student == null ? "" : student.getString("nickname"));
        v.put("teacher_id", o.getString("teacher_id"));
        String name = other == null ? "" : other.getString("nickname");
        v.put("teacher_name", name.isEmpty() && other != null && other == student ? student.getString("phone") : name);
        v.put("teacher_photo", other == null ? "" : other.getString("photo_path"));
        v.put("teacher_score", t == null ? 0 : score(s, t));
        v.put("grade_name", t == null ? "" : gradeNames(s, t));
        v.put("category_name", t == null ? "" : categoryName(s, t));
        v.put("live_id", o.getString("live_id"));
        v.put("live_appraise", o.getDoubleValue("live_appraise"));
        v.put("date", date(o.getLongValue("add_time"), "yyyy-MM-dd HH:mm"));
        long seconds = o.getLongValue("seconds");
        v.put("time", o.containsKey("start_time") ? date(o.getLongValue("start_time"), "yyyy-MM-dd HH:mm") + "-"
                + date(o.getLongValue("end_time"), "HH:mm") : date(o.getLongValue("add_time"), "yyyy-MM-dd HH:mm"));
        v.put("time_long", seconds / 60 + "分" + seconds % 60 + "秒");
        v.put("minute_money", o.getDoubleValue("minute_money"));
        v.put("live_minute_money", o.getDoubleValue("minute_money"));
        v.put("total_amount", o.getDoubleValue("total_amount"));
        v.put("user_money", o.getDoubleValue("user_money"));
        v.put("red_packet", o.getDoubleValue("red_packet"));
        v.put("pay_amount", o.getDoubleValue("pay_amount"));
        v.put("student_amount", student == null ? 0 : student.getDoubleValue("balance"));
        v.put("student_red_packet", student == null ? 0 : student.getDoubleValue("red_packet"));
        return v;
    }

    private static JSONObject member(AppServer s, String id) {
        JSONObject u = s.users.get(id);
        if (u == null) throw refuse("用户不存在");
        return u;
    }

    private static JSONObject teacher(AppServer s, String id) {
        JSONObject u = s.users.get(id);
        if (u == null || !"3".equals(u.getString("type"))) throw refuse("老师不存在");
        return u;
    }

    private static JSONObject moment(AppServer s, String id) {
        JSONObject m = s.moments.get(id);
        if (m == null) throw refuse("动态不存在或已删除");
        return m;
    }

    private static JSONObject ownOrder(AppServer s, JSONObject me, String id) {
        JSONObject o = s.orders.get(id);
        if (o == null || !involves(o, me)) throw refuse("订单不存在");
        return o;
    }

    private static boolean involves(JSONObject o, JSONObject u) {
        return u.getString("id").equals(o.getString("member_id")) || u.getString("id").equals(o.getString("teacher_id"));
    }

    private static JSONObject byPhone(AppServer s, String phone) {
        for (JSONObject u : s.users.values()) {
            if (phone.equals(u.getString("phone"))) return u;
        }
        return null;
    }

    private static JSONObject byImName(AppServer s, String imName) {
        for (JSONObject u : s.users.values()) {
            if (imName.equals(u.getString("im_name"))) return u;
        }
        throw refuse("用户不存在");
    }

    private static void dropTokens(AppServer s, JSONObject u) {
        s.tokens.values().removeIf(id -> id.equals(u.getString("id")));
    }

    private static boolean blocked(AppServer s, JSONObject me, JSONObject other) {
        return s.set(s.blacks, me.getString("id")).contains(other.getString("id"));
    }

    /** Online and not in a call that has not ended. */
    private static boolean isFree(AppServer s, JSONObject t) {
        if (!"1".equals(t.getString("begin_order"))) return false;
        for (JSONObject l : s.lives.values()) {
            if (t.getString("id").equals(l.getString("teacher_id")) && l.getIntValue("status") < 3) return false;
        }
        return true;
    }

    /** A teacher's mean appraisal score, or the seeded score before any appraisal. */
    private static double score(AppServer s, JSONObject u) {
        double sum = 0;
        int n = 0;
        for (JSONObject a : s.appraisals.values()) {
            if (u.getString("id").equals(a.getString("teacher_id"))) {
                sum += a.getDoubleValue("score");
                n++;
            }
        }
        return n == 0 ? u.getDoubleValue("score") : Math.round(sum / n * 10) / 10.0;
    }

    private static List<JSONObject> people(AppServer s, java.util.Collection<String> ids, String nickname) {
        List<JSONObject> list = new ArrayList<>();
        for (String id : ids) {
            JSONObject u = s.users.get(id);
            if (u != null && (nickname.isEmpty() || u.getString("nickname").contains(nickname))) list.add(0, u);
        }
        return list;
    }

    private static String nickname(AppServer s, String id) {
        JSONObject u = id == null ? null : s.users.get(id);
        return u == null ? "" : u.getString("nickname");
    }

    private static List<String> ids(String list) {
        List<String> out = new ArrayList<>();
        for (String p : list.split(",")) {
            if (!p.trim().isEmpty()) out.add(p.trim());
        }
        return out;
    }

    private static String join(List<String> parts) {
        StringBuilder b = new StringBuilder();
        for (String p : parts) b.append(b.length() == 0 ? "" : ",").append(p);
        return b.toString();
    }

    /** The name of a seeded grade or category by id. */
    private static String name(AppServer s, String list, String id) {
        for (Object o : array(s.seed.get(list))) {
            JSONObject e = (JSONObject) o;
            if (e.getString("id").equals(id)) return e.getString("name");
        }
        return null;
    }

    /** A grade id from an id or a grade name. */
    private static String gradeId(AppServer s, String idOrName) {
        for (Object o : array(s.seed.get("grades"))) {
            JSONObject e = (JSONObject) o;
            if (e.getString("id").equals(idOrName) || e.getString("name").equals(idOrName)) return e.getString("id");
        }
        return null;
    }

    private static String gradeNames(AppServer s, JSONObject u) {
        StringBuilder b = new StringBuilder();
        for (String id : ids(u.getString("grade"))) {
            String n = name(s, "grades", id);
            if (n != null) b.append(b.length() == 0 ? "" : " ").append(n);
        }
        return b.toString();
    }

    private static String categoryName(AppServer s, JSONObject u) {
        String n = name(s, "categories", u.getString("category"));
        return n == null ? "" : n;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String ago(long seconds) {
        long d = now() - seconds;
        if (d < 60) return "刚刚";
        if (d < 3600) return d / 60 + "分钟前";
        if (d < 86400) return d / 3600 + "小时前";
        if (d < 86400 * 30) return d / 86400 + "天前";
        return date(seconds, "yyyy-MM-dd");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
