/*
 * Maps each server operation the app calls to a fixed request description: a relative URL path, an
 * HTTP method type from uHttpRequestParamStream, and a DgAPIFactory thread type. Callers pick a
 * constant and read the three values through GetPath, GetMethodType and GetThreadType. The values
 * are set once in the enum constructor and nothing in the file changes them afterwards, so every
 * reader of a given constant sees the same triple. The nested ApiRunnable interface is a callback
 * type that takes a uQuery: its default Success method passes the query straight on to Run.
 */
package com.wellavik.billiardsmate.Network;

import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.LinkageManager.Interface.uSuccess;
import com.QuameTia.LinkageManager.Param.Interface.uHttpRequestParamStream;

/**
 * Constants are declared in groups by their path prefix (member, fcm, point, common, game, board,
 * event, friend, rank, billiardHall, code, shop, point VIP, address), but those groups are not in
 * alphabetical order. Java assigns ordinal() and the values() order by declaration position, so
 * inserting a constant in the middle renumbers every later one. A constant's name cannot be relied
 * on to give its path: FCM_TOKEN maps to "/fcm/tokenV2" and FCM_EDIT_POLICY maps to
 * "/fcm/setToken", so always read GetPath.
 */
public enum  DgAPI {
    /**
     * Every path in this enum begins with a slash and has no host. The full request URL is
     * therefore whatever base the caller prepends plus this string; a base that already ends in a
     * slash would produce a doubled slash.
     */
    MEMBER_BARCODE("/member/barcode", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    MEMBER_SECESSION("/member/secession", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    /**
     * One of only two constants declared with GET and the UPLOAD thread type, the other being
     * SHOP_PRODUCT_UPLOAD. Every remaining constant uses POST with STREAM, so code that branches
     * on thread type only reaches its UPLOAD path for these two.
     */
    MEMBER_EDIT_PROFILE_IMG("/member/edit/profileimg", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.GET, DgAPIFactory.DG_THREAD_TYPE.UPLOAD),
    MEMBER_VALIDATE_CI("/member/validate/ci", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    MEMBER_INTRODUCE("/member/introduce", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    FCM_PUSH("/fcm/push", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    FCM_MESSAGE("/fcm/message", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    FCM_PUSH_LIST("/fcm/push_list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    /**
     * The path carries a version suffix that the constant name lacks, while FCM_GET_TOKEN below
     * points at a separate, unversioned path.
     */
    FCM_TOKEN("/fcm/tokenV2", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    FCM_GET_TOKEN("/fcm/getToken", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    FCM_EDIT_POLICY("/fcm/setToken", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    POINT_POINT_INFO("/point/pointinfo", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    POINT_LIST("/point/list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    POINT_CHKORDERID("/point/chkOrderid", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    POINT_ORDERID("/point/orderid", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    COMMON_BANNER("/common/banner", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    /**
     * COMMON_BANNER and COMMON_BANNER_V2 are separate constants with separate paths. Choosing one
     * does not fall back to the other.
     */
    COMMON_BANNER_V2("/common/bannerV2", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    COMMON_POPUP("/common/popup", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    GAME_RESULT("/game/result", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    BOARD_INQUIRY_SAVE("/board/inquiry/save", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    BOARD_INQUIRY_LIST("/board/inquiry/list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    BOARD_LIST("/board/list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    EVENT_LIST("/event/list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    EVENT_DETAIL("/event/detail", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    /**
     * EVENT_LIST_V2 sits alongside EVENT_LIST as a separate endpoint. The two share no state in
     * this enum.
     */
    EVENT_LIST_V2("/event/listV2", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    EVENT_MAIN_DATA("/event/mainData", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    /**
     * The constant name says billiard but the path segment is "mainHall". Anything that searches
     * for this endpoint by path needs the path text, not the name.
     */
    EVENT_MAIN_BILLIARD("/event/mainHall", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    EVENT_LIST_BILLIARD("/event/listBilliard", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    EVENT_LIST_KINDCD("/event/list_kindcd", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    EVENT_COMMENT_SAVE("/event/comment/save", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    EVENT_COMMENT_DELETE("/event/comment/delete", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    EVENT_COMMENT_LIST("/event/comment/list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    GAME_COMMENT_LIST("/game/comment/list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    GAME_COMMENT_SAVE("/game/comment/save", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    FRIEND_DELETE("/friend/delete", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    FRIEND_STATUS("/friend/status", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    FRIEND_SAVE("/friend/save", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    FRIEND_STANDBY("/friend/standby", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    FRIEND_LIST("/friend/list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    RANK_MYRANK("/rank/myrank", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    RANK_LIST("/rank/list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    RANK_FRIEND_LIST("/rank/friend_list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    GAME_SECRET("/game/secret", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    GAME_EXILE("/game/exile", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    GAME_LEAVE("/game/leave", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    GAME_DETAIL("/game/detail", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    GAME_SAVE("/game/save", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    GAME_CHANGE_TEAM("/game/changeTeam", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    GAME_JOIN_LIST("/game/join/list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    GAME_JOIN("/game/join", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    GAME_START("/game/start", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    GAME_READY("/game/ready", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    /**
     * Apart from a doubled space before the thread type, this entry is declared the same way as
     * the other POST/STREAM constants.
     */
    GAME_LIST("/game/list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST,  DgAPIFactory.DG_THREAD_TYPE.STREAM),
    BILLIARDHALL_BOOKMARK_DELETE("/billiardHall/bookmark/delete", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    BILLIARDHALL_BOOKMARK_LIST("/billiardHall/bookmark/list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    BILLIARDHALL_BOOKMARK_SAVE("/billiardHall/bookmark/save", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    BILLIARDHALL_DETAIL("/billiardHall/detail", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    BILLIARDHALL_LIST("/billiardHall/list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    BILLIARDHALL_REVIEW_LIST("/billiardHall/review_list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    BILLIARDHALL_REVIEW_FAV("/billiardHall/review_fav", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    BILLIARDHALL_REVIEW_DEL("/billiardHall/review_del", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    BILLIARDHALL_REVIEW_BAD("/billiardHall/review_bad", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    BILLIARDHALL_REVIEW_CLAIM("/billiardHall/review_claim", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    BILLIARDHALL_REVIEW_WRITE("/billiardHall/review_write", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    MEMBER_PROFILE("/member/profile", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    MEMBER_AUTOLOGIN("/member/autoLogin", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    CODE_LIST("/code/list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    MEMBER_EDIT_ALARM("/member/edit/alarm", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    MEMBER_EDIT_ALARM_V2("/member/edit/alarmV2", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    MEMBER_EDIT_POLICY("/member/edit/policy", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    MEMBER_UPDATE_PW("/member/updatePw", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    MEMBER_FIND_ID("/member/findId", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    /**
     * MEMBER_FIND_ID and MEMBER_FIND_ID2 are distinct endpoints, and callers choose between them
     * explicitly.
     */
    MEMBER_FIND_ID2("/member/findId2", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    MEMBER_SIGNIN("/member/signin", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    MEMBER_KAKAO_SIGNIN("/member/kakao/signin",uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    MEMBER_VALIDATE_ID("/member/validate/id",uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    MEMBER_VALIDATE_NICK("/member/validate/nick",uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    MEMBER_LEFT_PROFILE("/member/leftprofile", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    MEMBER_EDIT_PROFILE("/member/edit/profile", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    MEMBER_SIGNUP("/member/signup", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    MEMBER_KAKAO_SIGNUP("/member/kakao/signup", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    MEMBER_SMS_SEND("/member/send_sms",uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    MEMBER_SMS_SEND_FIND("/member/send_sms_find",uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    /**
     * The constant name spells "VAILD" while its path uses "sms_valid". References must use the
     * constant name exactly as spelled here.
     */
    MEMBER_SMS_VAILD("/member/sms_valid",uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    MEMBER_UPDATE_PHONE("/member/edit/updatePhone",uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    MEMBER_USERINFO("/member/userinfo",uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    MEMBER_USERINFO_LIST("/member/user_list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    SHOP_PRODUCT_REGISTER("/shop/product/register", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    SHOP_PRODUCT_UPDATE("/shop/product/update", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    /**
     * The second GET/UPLOAD constant; it is configured the same way as MEMBER_EDIT_PROFILE_IMG.
     */
    SHOP_PRODUCT_UPLOAD("/shop/product/img_upload", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.GET, DgAPIFactory.DG_THREAD_TYPE.UPLOAD),
    SHOP_PRODUCT_UPDATE_STATUS("/shop/product/updateStatus", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    SHOP_PRODUCT_LIST("/shop/product/list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    SHOP_PRODUCT_LIST_FAV("/shop/product/fav_list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    SHOP_PRODUCT_LIST_COMMENT("/shop/product/comment_list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    SHOP_PRODUCT_LIST_VIEWS("/shop/product/view_list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    SHOP_PRODUCT_INFO("/shop/product/info", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    SHOP_PRODUCT_COMMENT_LIST("/shop/comment/list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    SHOP_PRODUCT_COMMENT_SAVE("/shop/comment/save", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    SHOP_PRODUCT_COMMENT_DELETE("/shop/comment/delete", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    SHOP_PRODUCT_FAV("/shop/product/fav", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    SHOP_PRODUCT_REPORT("/shop/product/report", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    SHOP_PRODUCT_COUNT("/shop/product/shopping_info", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    /**
     * Constants named OWNER_ point at paths under "/shop/static", not under an owner prefix.
     * OWNER_UPLOAD maps to the "update" path and, unlike SHOP_PRODUCT_UPLOAD, is declared POST
     * with STREAM.
     */
    OWNER_INFO("/shop/static/info", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    OWNER_BH_INFO("/shop/static/bhinfo", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    OWNER_REGISTER("/shop/static/register", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    OWNER_DELETE("/shop/static/delete", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    OWNER_UPLOAD("/shop/static/update", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    OWNER_PRICE_LIST("/shop/static/list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    OWNER_PRICE_MEM_LIST("/shop/static/mem_list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    /**
     * Constants named VIP_ live under the "/point" prefix, alongside the POINT_ constants above.
     */
    VIP_REGISTER("/point/saveVip", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    VIP_LIST("/point/vipList", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    VIP_INFO("/point/vipInfo", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    VIP_DETAIL("/point/vipDetailList", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    VIP_BILL_LIST("/point/vipBilliardList", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    VIP_USE("/point/vipUse", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM),
    /**
     * The semicolon after the last constant is required because the enum body goes on to declare
     * fields, a constructor and methods. Any new constant must be added before it, with a comma
     * separating it from the previous one.
     */
    ADDRESS_LIST("/address/list", uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE.POST, DgAPIFactory.DG_THREAD_TYPE.STREAM);

    /**
     * Relative endpoint path. It is assigned only in the constructor, so it is fixed for each
     * constant for the life of the process.
     */
    private String _Url;
    /**
     * Request method declared for this endpoint. In this enum it is GET for the two upload
     * constants and POST for all others.
     */
    private uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE _MethodType;
    /**
     * Thread type from DgAPIFactory. In this enum it is UPLOAD only for the two GET constants and
     * STREAM for every other constant.
     */
    private DgAPIFactory.DG_THREAD_TYPE _ThreadType;

    /**
     * An enum constructor is implicitly private and runs once per constant when the enum class
     * initializes. The argument order is path, method type, thread type, and every constant above
     * passes them in that order.
     */
    DgAPI(String url, uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE t, DgAPIFactory.DG_THREAD_TYPE threadType) {
        _Url = url;
        _MethodType = t;
        _ThreadType = threadType;
    }

    /**
     * Returns the stored path as declared, without a host, query string or trailing slash. Callers
     * that need a full URL must join it to a base themselves.
     */
    public String GetPath(){
        return _Url;
    }

    /**
     * Returns the method type fixed at construction. Because both GET constants are also UPLOAD
     * constants, a caller can currently tell them apart by either accessor, but that pairing is
     * only a property of the current declarations.
     */
    public uHttpRequestParamStream.HTTP_REQUEST_METHOD_TYPE GetMethodType(){
        return _MethodType;
    }

    /**
     * Returns the thread type fixed at construction. Adding a constant with a new combination of
     * method and thread type needs no change here, only a new constructor argument list above.
     */
    public DgAPIFactory.DG_THREAD_TYPE GetThreadType() {
        return _ThreadType;
    }

    /**
     * A success listener written as Run(query).
     */
    public interface ApiRunnable extends uSuccess {
        /**
         * The only method an implementer has to write. If uSuccess declares no abstract method
         * besides Success, Run is the sole abstract method here, so an ApiRunnable can be written
         * as a lambda or method reference taking one uQuery.
         */
        void Run(uQuery query);

        /**
         * The annotation makes compilation fail if uSuccess has no Success(uQuery) method with a
         * matching signature. A signature change in uSuccess therefore surfaces here rather than
         * leaving a silent overload.
         */
        @Override
        default void Success(uQuery query) {
            // Forwards the same query object to Run, without checking or copying it, so Run
            // receives exactly what the caller of Success passed, null included. An implementer
            // that overrides Success as well as Run bypasses this forwarding, and Run is then not
            // called through Success.
            Run(query);
        }
    }
}
