/*
 * Static factories that each return a new HashMap from form field name to text value. Nothing is
 * validated or trimmed, and a null argument is stored as a null value. Numeric arguments become
 * decimal text by string concatenation. Two builders reuse others instead of repeating keys: the
 * int-status bill detail builder delegates to the enterprise one, and the pass/cancel/revoke
 * builder delegates to the one-argument boids builder, so each pair always sends the same key set.
 */
package com.evlatix.wanglitiaoapp.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the form parameters of the calls that go through HttpRequest.getRequets and postRequest.
 * HttpRequest adds sess, packname and appver itself, so each map holds only the endpoint's own
 * fields, under the names the same endpoints use where other screens build their maps by hand.
 */
public class RequestBodyManager {

    //获取验证码
    public static Map<String, String> buildSendCodePostParam(String phone, String sign, String time, String slat) {
        // The sign, time and slat values are copied in as given; this method neither computes nor
        // checks the signature, so the caller must produce all three consistently.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("sign", sign);
        map.put("time", time);
        map.put("slat", slat);
        return map;
    }

    //账号密码注册
    public static Map<String, String> buildRegisterPostParam(String phone, String password, String invite_code) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("invite_code", invite_code);
        return map;
    }

    //验证码注册（带密码）
    public static Map<String, String> buildRegisterCODEPostParam(String phone, String phone_code, String password, String referrer) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("phone_code", phone_code);
        map.put("password", password);
        // The referrer argument is sent under the key invite_code, the same key the password-only
        // register builder uses.
        map.put("invite_code", referrer);
        return map;
    }

    //验证码注册
    public static Map<String, String> buildPhoneCodeRegisterPostParam(String phone, String phone_code, String referrer) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("phone_code", phone_code);
        map.put("invite_code", referrer);
        return map;
    }

    //找回密码
    public static Map<String, String> buildForgotPasswordPostParam(String phone, String phone_code, String newpassword) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("phone_code", phone_code);
        map.put("newpassword", newpassword);
        return map;
    }

    //我的信息
    public static Map<String, String> buildGetUserInfoPostParam() {
        // No endpoint fields: the returned map is empty but new on each call, so the caller may
        // add to it without touching other requests.
        return new HashMap<>();
    }

    //我的团队
    public static Map<String, String> buildGetTeamInfoPostParam(int page, int limit) {
        Map<String, String> map = new HashMap<>();
        // Concatenation with an empty string gives the decimal text, e.g. page 2 and limit 20
        // become "2" and "20"; a negative value keeps its minus sign.
        map.put("page", page + "");
        map.put("limit", limit + "");
        return map;
    }

    //收益列表
    public static Map<String, String> buildInvestmentListPostParam(int page, int limit, int type, String date_start, String date_end) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", limit + "");
        map.put("type", type + "");
        // The date bounds pass through unchanged, so their format is whatever text the caller
        // supplies.
        map.put("date_start", date_start);
        map.put("date_end", date_end);
        return map;
    }

    //收益详情
    public static Map<String, String> buildInvestmentDetailsPostParam(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        return map;
    }

    //设置支付密码
    public static Map<String, String> buildMy_set_pay_password_Param(String pay_password) {
        Map<String, String> map = new HashMap<>();
        map.put("pay_password", pay_password);
        return map;
    }

    //修改转账信息
    public static Map<String, String> buildMy_update_account_card_Param(String name, String bank_name, String bank_number, String phone, String phone_code) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("bank_name", bank_name);
        map.put("bank_number", bank_number);
        map.put("phone", phone);
        map.put("phone_code", phone_code);
        return map;
    }

    //提现
    public static Map<String, String> buildMy_withdraw_enterprise_card_Param(String withdraw, String compay_id) {
        Map<String, String> map = new HashMap<>();
        // compay_id is the exact key sent, spelled as the code has it.
        map.put("withdraw", withdraw);
        map.put("compay_id", compay_id);
        return map;
    }

    //账单列表（企业）
    public static Map<String, String> buildMy_get_my_create_order_Param(int page, int limit, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", limit + "");
        // Here type is already text, while build_getbill_list_PostParam takes page and limit as
        // text and type as an int; all of them end as strings in the map.
        map.put("type", type);
        return map;
    }

    //账单列表
    public static Map<String, String> build_getbill_list_PostParam(String page, String limit, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("limit", limit);
        map.put("type", type + "");
        return map;
    }

    //账单明细（企业）
    public static Map<String, String> buildMy_bill_order_status_Param(int page, int limit, String bill_id, String bill_order_status) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", limit + "");
        map.put("bill_id", bill_id);
        map.put("bill_order_status", bill_order_status);
        return map;
    }

    //账单明细
    public static Map<String, String> build_billorderlist_async_PostParam(int page, int limit, String bill_id, int bill_order_status) {
        // Delegates so this endpoint shares the enterprise key names; a bill_order_status of 3,
        // for instance, is sent as "3".
        return buildMy_bill_order_status_Param(page, limit, bill_id, bill_order_status + "");
    }

    //退回修改
    public static Map<String, String> build_billorderlist_async_PostParam(String boids) {
        // boids goes in as one string; this builder does not split or join ids.
        Map<String, String> map = new HashMap<>();
        map.put("boids", boids);
        return map;
    }

    //审核通过、取消付款、撤销退回
    public static Map<String, String> build_combillorderpass_PostParam(String boids) {
        // Returns the same single boids entry as the overload above.
        return build_billorderlist_async_PostParam(boids);
    }

    //支付账单
    public static Map<String, String> build_go_to_pay_PostParam(String boids, int src_type, String paymoney) {
        Map<String, String> map = new HashMap<>();
        map.put("boids", boids);
        // src_type is converted to text, while paymoney stays the caller's text, so no
        // floating-point formatting happens here.
        map.put("src_type", src_type + "");
        map.put("paymoney", paymoney);
        return map;
    }

    //岗位列表
    public static Map<String, String> buildGet_Post_Info_PostParam(String type, String keyword, String page, String limit) {
        // All four values are strings already and go in unchanged, including page and limit.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("keyword", keyword);
        map.put("page", page);
        map.put("limit", limit);
        return map;
    }

    //标签列表
    public static Map<String, String> buildGet_GetTagType_PostParam(String page, String limit, String tag_type) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("limit", limit);
        map.put("tag_type", tag_type);
        return map;
    }

    //删除标签
    public static Map<String, String> build_Del_Data_PostParam(String tag_id) {
        Map<String, String> map = new HashMap<>();
        map.put("tag_id", tag_id);
        return map;
    }

    //标签排序
    public static Map<String, String> build_Move_Data_PostParam(String tag_id, String tag_sort) {
        Map<String, String> map = new HashMap<>();
        map.put("tag_id", tag_id);
        // tag_sort is passed as text; the builder does not check that it is a number.
        map.put("tag_sort", tag_sort);
        return map;
    }

    //修改标签
    public static Map<String, String> build_ChangeTitle_Data_PostParam(String tag_id, String tag_text) {
        Map<String, String> map = new HashMap<>();
        map.put("tag_id", tag_id);
        // tag_text is the new title and is not trimmed, so surrounding spaces are sent as typed.
        map.put("tag_text", tag_text);
        return map;
    }
}
