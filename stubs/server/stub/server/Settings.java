/*
 * Stands in for the app's server: account settings and the app's own files. The payment password
 * (kept on the member row as pay_password), the privacy switch recommend_job (the member's
 * "privacy" row, which getserveruser hands out) and other profile fields, feedback (table "adjust")
 * with uploaded images (table "upload", served again under /upload/), and the new version of the
 * app, a small package made from the configured version and served under /download/.
 */
package stub.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Settings {
    /** Member fields a profile update may not change. */
    static final List<String> FIXED = List.of("mid", "phone", "password", "pay_password", "sess", "account_type", "invite_code", "inviter_mid");

    static void register(StubServer s) {
        s.on("app/paypasswordstatus", q -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", q.me().has("pay_password") ? 1 : 0);
            return Req.ok(o);
        });
        s.on("app/paypasswordinit", q -> {
            JsonObject m = q.me();
            if (m.has("pay_password")) throw Req.fail("支付密码已设置");
            m.addProperty("pay_password", payPassword(q, "pay_password"));
            return Req.ok();
        });
        s.on("app/paypasswordupdate", q -> {
            JsonObject m = q.me();
            if (!m.has("pay_password") || !m.get("pay_password").getAsString().equals(q.str("old_pay_password"))) throw Req.fail("原支付密码错误");
            m.addProperty("pay_password", payPassword(q, "new_pay_password"));
            return Req.ok();
        });
        s.on("upinfo", q -> {
            JsonObject m = q.me(), privacy = s.mine("privacy", q.mid());
            q.fields().entrySet().forEach(e -> {
                if (e.getKey().equals("recommend_job")) privacy.add("recommend_job", e.getValue());
                else if (!FIXED.contains(e.getKey())) m.add(e.getKey(), e.getValue());
            });
            return Req.ok();
        });
        s.on("app/uploadicon", q -> {
            byte[] b = q.files.get("iconfile");
            if (b == null || b.length == 0) throw Req.fail("请选择图片");
            String name = q.fileNames.get("iconfile"), ext = name.replaceAll("^.*?(\\.\\w+)?$", "$1");
            JsonObject row = new JsonObject();
            row.addProperty("mid", q.mid());
            row.addProperty("data", Base64.getEncoder().encodeToString(b));
            s.add("upload", null, row);
            row.addProperty("path", "upload/" + row.get("id").getAsInt() + ext);
            JsonObject icon = new JsonObject();
            icon.add("icon", row.get("path"));
            return Req.ok(null, icon);
        });
        s.onFile("upload", name -> {
            JsonObject row = s.first("upload", "path", "upload/" + name);
            return row == null ? null : Base64.getDecoder().decode(row.get("data").getAsString());
        });
        s.on("app/playerinputadjust", q -> {
            JsonObject a = new JsonObject();
            a.addProperty("mid", q.mid());
            a.addProperty("title", q.need("title", "请输入标题"));
            a.addProperty("content", q.need("content", "请输入内容"));
            a.addProperty("imgpaths", q.str("imgpaths"));
            a.addProperty("reply", "");
            a.addProperty("mtime", StubServer.now());
            return Req.ok(s.add("adjust", "adjust_id", a));
        });
        s.on("app/playermyadjustlist", q -> {
            List<JsonObject> l = new ArrayList<>(s.find("adjust", "mid", q.mid()));
            Collections.reverse(l);
            return q.page(l);
        });
        s.onFile("download", name -> {
            String addr = s.settings.get("download_addr").getAsString();
            return addr.endsWith("/" + name) ? appPackage(s) : null;
        });
    }

    static String payPassword(Req q, String field) {
        String p = q.str(field);
        if (!p.matches("\\d{6}")) throw Req.fail("支付密码须为6位数字");
        return p;
    }

    /** The new version's package: a zip naming the version it holds. */
    static byte[] appPackage(StubServer s) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("version.txt"));
            z.write(("versionName=" + s.settings.get("versionName").getAsString() + "\nversionCode=" + s.settings.get("versionCode").getAsInt() + "\n").getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return b.toByteArray();
    }
}
