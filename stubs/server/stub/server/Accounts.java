/*
 * Stands in for the app's server: launch and sign-in. Configuration, update flags, identity, the
 * signed-in user's data, SMS codes (written to the log in place of an SMS gateway), registration,
 * login by password or SMS code, password reset and change, logout, account deletion and the switch
 * between job seeker (account_type 2) and enterprise (3). Members are rows of table "member" (key mid).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.UUID;

public class Accounts {
    /** The key the app's SMS-code signature is made with (never sent). */
    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    static final long CODE_TTL = 10 * 60 * 1000;
    static final SecureRandom RND = new SecureRandom();

    static void register(StubServer s) {
        s.on("app/getserverconf", q -> Req.ok(s.conf));
        s.on("app/checkplatupdate", q -> {
            JsonObject ext = new JsonObject();
            ext.addProperty("openUpdate", q.num("versionCode") < s.settings.get("versionCode").getAsInt() ? 1 : 0);
            ext.add("pushMessage", s.settings.get("pushMessage"));
            ext.add("pushMessage2", s.settings.get("pushMessage2"));
            return Req.ok(null, ext);
        });
        s.on("app/checkversion_user", q -> {
            String v = q.str("version"), latest = s.settings.get("versionName").getAsString();
            JsonObject o = new JsonObject();
            o.addProperty("new_version", latest);
            o.add("download_addr", s.settings.get("download_addr"));
            o.addProperty("need_update", older(v, s.settings.get("minVersionName").getAsString()) ? 2 : older(v, latest) ? 1 : 0);
            return Req.ok(o);
        });
        s.on("app/getphonecode", Accounts::sendCode);
        s.on("app/myregister", Accounts::signUp);
        s.on("app/phoneregister", Accounts::signUp);
        s.on("app/mylogin2", q -> {
            JsonObject m = s.first("member", "phone", q.need("phone", "请输入手机号"));
            if (m == null || q.str("password").isEmpty() || !q.str("password").equals(m.get("password").getAsString())) throw Req.fail("手机号或密码错误");
            return signIn(s, m);
        });
        s.on("app/phonelogin", q -> {
            JsonObject m = byPhone(q);
            checkCode(q, m.get("phone").getAsString());
            return signIn(s, m);
        });
        s.on("app/phonepasswd2", q -> {
            JsonObject m = byPhone(q);
            String pw = q.need("newpassword", "请输入新密码");
            checkCode(q, m.get("phone").getAsString());
            m.addProperty("password", pw);
            return Req.ok();
        });
        s.on("app/passwd", q -> {
            JsonObject m = q.me();
            if (!q.str("password").equals(m.get("password").getAsString())) throw Req.fail("原密码错误");
            m.addProperty("password", q.need("newpassword", "请输入新密码"));
            return Req.ok();
        });
        s.on("app/logout", q -> {
            q.me().addProperty("sess", "");
            return Req.ok();
        });
        s.on("app/myacountdelofusercom", q -> {
            JsonObject m = q.me();
            if (!q.str("phone").equals(m.get("phone").getAsString())) throw Req.fail("手机号码不是当前账号的手机号");
            checkCode(q, q.str("phone"));
            s.removeAllOf(m.get("mid").getAsInt());
            return Req.ok();
        });
        s.on("app/identitywhere", q -> {
            JsonObject m = q.me(), o = new JsonObject();
            o.add("mid", m.get("mid"));
            o.add("type", m.get("account_type"));
            return Req.ok(o);
        });
        s.on("app/identityswitch", q -> {
            JsonObject m = q.me();
            int type = q.num("type");
            if (type != 2 && type != 3) throw Req.fail("身份类型错误");
            if (type == 3 && hasCompany(s, m) == 0) throw new StubServer.Fail(-5, "请先创建企业");
            m.addProperty("account_type", type);
            return signIn(s, m);
        });
        s.on("app/cominfomine", q -> {
            JsonObject company = s.first("company", "mid", q.mid());
            if (company == null) throw new StubServer.Fail(-5, "请先创建企业");
            return Req.ok(company);
        });
        s.on("app/getserveruser", q -> {
            JsonObject m = q.me();
            int mid = m.get("mid").getAsInt(), type = m.get("account_type").getAsInt();
            JsonArray a = new JsonArray();
            a.add(view(s, m));
            if (type == 2) {
                JsonObject base = s.mine("resumebase", mid);
                if (!base.has("phone")) base.add("phone", m.get("phone"));
                a.add(base);
            }
            if (type == 3) {
                JsonObject company = s.first("company", "mid", mid);
                a.add(company == null ? JsonNull.INSTANCE : company);
            }
            JsonObject privacy = s.mine("privacy", mid);
            if (!privacy.has("recommend_job")) privacy.addProperty("recommend_job", 1);
            a.add(privacy);
            return Req.ok(a);
        });
        s.on("app/myinfo", q -> Req.ok(view(s, q.me())));
        s.on("app/memberinfo", q -> {
            q.me();
            JsonObject m = s.first("member", "mid", q.num("mid"));
            if (m == null) throw Req.fail("用户不存在");
            JsonObject o = view(s, m);
            o.remove("phone");
            return Req.ok(o);
        });
    }

    /** Makes a 4-digit code for the phone and "sends" it: the log line stands in for the SMS. */
    static JsonObject sendCode(Req q) throws Exception {
        String phone = q.str("phone");
        if (!phone.matches("1\\d{10}")) throw Req.fail("手机号码错误");
        String sign = md5("phone=" + phone + "&slat=" + q.str("slat") + "&time=" + q.str("time") + "&key=" + SIGN_KEY);
        if (!sign.equalsIgnoreCase(q.str("sign"))) throw Req.fail("签名错误");
        JsonObject r = new JsonObject();
        r.addProperty("phone", phone);
        r.addProperty("code", String.format("%04d", RND.nextInt(10000)));
        r.addProperty("sent", System.currentTimeMillis());
        q.s.add("smscode", null, r);
        System.out.println("[stub server] SMS to " + phone + ": code " + r.get("code").getAsString());
        JsonObject ext = new JsonObject();
        ext.addProperty("vaild_seconds", 60);
        return Req.ok(null, ext);
    }

    /** The field phone_code must be the last code sent to phone, not older than CODE_TTL; it is used up. */
    static void checkCode(Req q, String phone) {
        JsonObject r = q.s.first("smscode", "phone", phone);
        if (r == null || !r.get("code").getAsString().equals(q.str("phone_code"))) throw Req.fail("验证码错误");
        q.s.remove("smscode", r);
        if (System.currentTimeMillis() - r.get("sent").getAsLong() > CODE_TTL) throw Req.fail("验证码已过期，请重新获取");
    }

    static JsonObject signUp(Req q) {
        String phone = q.need("phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw Req.fail("手机号码错误");
        if (q.s.first("member", "phone", phone) != null) throw Req.fail("该手机号已注册");
        JsonObject inviter = null;
        if (q.has("invite_code") && (inviter = q.s.first("member", "invite_code", q.str("invite_code"))) == null) throw Req.fail("邀请码不存在");
        checkCode(q, phone);
        JsonObject m = new JsonObject();
        m.addProperty("phone", phone);
        m.addProperty("password", q.str("password"));
        m.addProperty("account_type", 2);
        m.addProperty("name", "求职者" + phone.substring(7));
        m.addProperty("nick", "求职者" + phone.substring(7));
        m.addProperty("icon", "");
        m.addProperty("sex", 0);
        m.addProperty("level", 0);
        String code;
        do code = Integer.toString(100000 + RND.nextInt(900000)); while (q.s.first("member", "invite_code", code) != null);
        m.addProperty("invite_code", code);
        m.addProperty("inviter_mid", inviter == null ? 0 : inviter.get("mid").getAsInt());
        m.addProperty("sess", "");
        q.s.add("member", "mid", m);
        return Req.ok(view(q.s, m));
    }

    /** A new session for the member; answers [{mid, sess, account_type, has_company, phone}]. */
    static JsonObject signIn(StubServer s, JsonObject m) {
        m.addProperty("sess", UUID.randomUUID().toString().replace("-", ""));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"mid", "sess", "account_type", "phone"}) o.add(k, m.get(k));
        o.addProperty("has_company", hasCompany(s, m));
        return Req.ok(o);
    }

    static JsonObject byPhone(Req q) {
        JsonObject m = q.s.first("member", "phone", q.need("phone", "请输入手机号"));
        if (m == null) throw Req.fail("该手机号未注册");
        return m;
    }

    static int hasCompany(StubServer s, JsonObject m) {
        return s.first("company", "mid", m.get("mid").getAsInt()) == null ? 0 : 1;
    }

    /** The member as the app's user info: without password and session, with type and has_company. */
    static JsonObject view(StubServer s, JsonObject m) {
        JsonObject o = m.deepCopy();
        o.remove("password");
        o.remove("sess");
        o.add("type", m.get("account_type"));
        o.addProperty("has_company", hasCompany(s, m));
        return o;
    }

    static boolean older(String v, String than) {
        String[] a = v.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0, y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    static String md5(String t) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(t.getBytes("UTF-8"))));
    }
}
