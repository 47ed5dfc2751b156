/*
 * A constant table of server endpoints, each an absolute string built by appending an API path to
 * the APIHTTP base. Its constants cover shared account calls, student-side calls and teacher-side
 * calls. Callers pass these strings to requests as they are. getHeadUrl turns an avatar or image
 * path from the server into a full address: it leaves absolute ones alone and puts the same base
 * in front of relative ones. Every public endpoint string depends on APIHTTP, so changing that one
 * value moves them all to another host.
 */
package com.dorromex.kbxt.net;

import android.text.TextUtils;

/**
 * Every endpoint is a static final String built from a string literal joined to APIHTTP, which is
 * itself a literal. That makes each one a compile-time constant, so the compiler copies its value
 * into every class that uses it. After APIHTTP changes, classes that read these fields must be
 * recompiled, or they keep the old address.
 */
public class UrlUtils {

    // 正式地址
     public static final String APIHTTP = "https://www.app-server.example";


    public static final String APIHTTP1 = "https://test.dev-host.example";
    // 分享地址
    public static final String shareUrl = APIHTTP+"/Api/Index/share";
    /****************************************************共****用**************************************************/
    /**
     * 注册
     */
    public static final String register = APIHTTP + "/Api/Public/register";
    /**
     * 登录
     */
    public static final String login= APIHTTP+"/Api/Public/login";
    /**
     * 忘记密码
     */
    public static final String fotgetPassword = APIHTTP+"/Api/Public/forgetPassword";

    /**
     * Endpoint that sends an SMS code. It is built on APIHTTP the same way as the register, login
     * and password endpoints above it.
     */
    public static final String getVerify = APIHTTP+"/Api/Public/sendSmsCode";

    /****************************************************学****员**************************************************/

    /**
     * 获取教师个人资料接口
     */
    public static final String getDetailsTeacherData = APIHTTP+"/Api/Index/teacherInfo";
    /**
     * 获取课堂类型及课程
     */
    public static final String classandCourse = APIHTTP+"/Api/Index/gradeCategory";
    /**
     * 提交订单
     */
    public static final String commitOrder = APIHTTP+"/Api/Order/commitOrder";

    /**
     * 全局搜索
     */
    public static final String homeSearch = APIHTTP+"/Api/Index/search";
    /**
     * 获取老师详情
     */
    public static final String teacherDetails = APIHTTP+"/Api/Index/teacherDetail";

    /**
     * 获取订单列表
     */
    public static final String getOrder = APIHTTP+"/Api/Order/getList";

    /**
     * 订单详情
     */
    public static final String orderDetail = APIHTTP+"/Api/Order/orderDetail";
    /**
     * 支付订单
     */
    public static final String payOrder = APIHTTP+"/Api/Order/payOrder";
    /**
     * 签到
     */
    public static final String toSign = APIHTTP+"/Api/Member/signIn";

    /**
     * 获取我的关注列表
     */
    public static final String getGetMyFocus = APIHTTP+"/Api/Member/follows";
    /**
     * 关注或取消关注接口;
     */
    public static final String isFouce = APIHTTP+"/Api/Member/addOrCancelFocus";
    /**
     * 关注或取消关注接口;
     */
    public static final String addOrCancelFocus = APIHTTP+"/Api/Member/addOrCancelFocus";
    /** 申请直播*/
    public static final String startLive = APIHTTP+"/Api/Live/startLive";
    /** 加入*/
    public static final String joinLive = APIHTTP+"/Api/Live/join";
    /** 结束直播*/
    public static final String endLive = APIHTTP+"/Api/Live/endLive";
    /**创建直播*/
    public static final String addLive = APIHTTP+"/Api/Live/addLive";
    /**我的直播记录*/
    public static final String myHistory = APIHTTP+"/Api/Live/myLiveHistory";
    /**清空历史*/
    public static final String clear_history = APIHTTP+"/Api/Live/emptyLiveHistory";
    /**添加评价*/
    public static final String addAppraise = APIHTTP+"/Api/Live/addAppraise";
    /**评价详情*/
    public static final String appraiseDetail = APIHTTP+"/Api/Live/appraiseDetail";
    /**感谢提示*/
    public static final String ThankNote = APIHTTP+"/Api/Order/thankTips";
    /**更多评价*/
    public static final String commentTeacher = APIHTTP+"/Api/Index/appraiseMore";
    /**评价的评论*/
    public static final String appraiseComment = APIHTTP+"/Api/Live/appraiseComment";
    /**删除评价的评论*/
    public static final String appraiseCommentDel = APIHTTP+"/Api/Live/appraiseCommentDel";
    /** 投票*/
    public static final String voteOption = APIHTTP+"/Api/Live/voteOption";


    /**
     * 获取学生资料
     */
    public static final String getStudentData = APIHTTP+"/Api/Member/getStudentInfo";
    /**
     * 修改学生资料
     */
    public static final String modifystudentorteacher = APIHTTP+"/Api/Member/edit";
    /**
     * 获取好友聊天消息的接口；
     */
    public static final String getFriendInfoChat = APIHTTP+"/Api/PublicApi/getUserAvatarAndNicknameByEmchatName";
    /**登录环信后，获取当前用户的信息*/
    public static final String getByImName = APIHTTP+"/Api/Member/getByImName";
    /**获取黑名单列表*/
    public static final String blacklist = APIHTTP+"/Api/Member/myBlackList";
    /**拉黑/取消拉黑*/
    public static final String addOrCancelBlack = APIHTTP+"/Api/Member/addOrCancelBlack";
    /**获取粉丝列表*/
    public static final String  getFans= APIHTTP+"/Api/Member/fans";
    /**发表朋友圈*/
    public static final String  releaseFriend= APIHTTP+"/Api/Moments/addMoments";
    /**获取朋友圈列表；*/
    public static final String getFocus = APIHTTP+"/Api/Moments/getList";
    /** 朋友圈详情；*/
    public static final String momentsDetail = APIHTTP+"/Api/Moments/momentsDetail";
    /** 删除朋友圈*/
    public static final String delMoments = APIHTTP+"/Api/Moments/delMoments";
    /** 朋友圈 点赞*/
    public static final String  woLike= APIHTTP+"/Api/Moments/momentsLike";
    /**朋友圈 评论*/
    public static final String commentMoments = APIHTTP+"/Api/Moments/commentMoments";
    /** 朋友圈 点赞*/
    public static final String likeMoments= APIHTTP+"/Api/Moments/likeMoments";
    /**客服电话*/
    public static final String Custom_phone= APIHTTP+"/Api/Index/servicePhone";
    /**投诉建议*/
    public static final String complaint = APIHTTP+"/Api/Teacher/complaint";




    /****************************************************************************教****师**************************************************/
    /**
     * 老师端的接口；
     */
    public static final String teacherline_main = APIHTTP+"/Api/Teacher/order";

    /**
     * 老师上下线
     */
    public static final String onordownLine = APIHTTP+"/Api/Teacher/beginOrEndOrder";


    /**
     * 老师认证信息
     */
    public static final String teacher_submitandget= APIHTTP+"/Api/Teacher/auditCommit";
    /**
     * 获取老师个人资料
     */
    public static final String getTeacherData =APIHTTP+"/Api/Member/getTeacherInfo";

    /**
     * 提交老师认证的接口；
     */
    public static final String teacher_commit= APIHTTP+"/Api/Teacher/auditCommit";
    /**
     * 老师认证信息
     */
    public static final String teacher_aprove= APIHTTP+"/Api/Teacher/identity";
    /**
     *  修改头像
     */
    public static final String  modifyHeadPic= APIHTTP+"/Api/Member/updateAvatar";
    /**
     * 图片上传
     */
    public static final String uploadImg= APIHTTP+"/Api/Member/uploadImg";
    /**
     * 修改手机
     */
    public static final String modifyPhone= APIHTTP+"/Api/Member/modifyPhone";
    /**
     * 验证原手机密码是否正确
     */
    public static final String verifyPass= APIHTTP+"/Api/Member/verifyPassword";
    /**
     * 设置修改支付密码或登录密码
     */
    public static final String modifyPass= APIHTTP+"/Api/Member/modifyPassword";

    /**
     * Wallet endpoint, built on the same base as the income-detail and withdrawal endpoints below
     * it.
     */
    public static final String myWallet= APIHTTP+"/Api/AccountLog/myWallet";

    /**
     * 积分兑换
     */
    public static final String exchange= APIHTTP+"/Api/Member/pointsExchange";

    /**
     * 积分兑换设置
     */
    public static final String integralDetail=APIHTTP+"/Api/Member/getPointsExchangeSet";

    /**
     * 收入明细列表页
     */
    public static final String moneyDetails=APIHTTP+"/Api/AccountLog/logList";

    /**
     * 通知详情
     */
    public static final String MessageDetails=APIHTTP+"/Api/Index/pushDetail";

    /**
     * 提现
     */
    public static final String withdraw=APIHTTP+"/Api/Teacher/withdraw";
    /**
     * 绑定支付宝
     */
    public static final String bindAliPay=APIHTTP+"/Api/Teacher/bindAliPay";

    /**
     * 分享订单
     */
    public static final String share=APIHTTP+"/Api/Order/share";
    /**
     * 消息中心
     */
    public static final String MessageCenter = APIHTTP+"/Api/Info/getInfo";




    /**
     * Works only on its argument and APIHTTP. It never checks whether the result is a valid
     * address, and the result is never null.
     */
    public static String getHeadUrl(String url) {
        // TextUtils.isEmpty treats both null and "" as empty, so callers get an empty string
        // instead of null or the bare base address.
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            // Any string containing "http" anywhere, not only as a prefix, is returned unchanged.
            // Both http and https addresses therefore pass through as they are.
            if (url.contains("http")) {
                return url;
            } else {
                // APIHTTP has no trailing slash, so a relative path must start with "/". For
                // example, "/Uploads/a.jpg" becomes APIHTTP followed by "/Uploads/a.jpg", but
                // "Uploads/a.jpg" would be joined straight onto the host name with no slash
                // between them.
                return APIHTTP + url;
            }
        }
    }
}
