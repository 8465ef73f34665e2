package com.evlatix.wanglitiaoapp;

import android.widget.CheckBox;

import com.google.gson.JsonObject;

import stub.server.StubServer;

/**
 * Test accounts: stored on the server stand-in as registration would leave them, then signed in
 * through the app's own start chain and login screen.
 */
public final class Users {
    public static final String PASSWORD = "secret12";

    private Users() {
    }

    /** A registered job seeker (account_type 2). */
    public static JsonObject seeker(String phone) throws Exception {
        return member(phone, 2);
    }

    /** A registered enterprise member (account_type 3) with its company. */
    public static JsonObject enterprise(String phone, String companyName) throws Exception {
        JsonObject m = member(phone, 3);
        JsonObject company = new JsonObject();
        company.addProperty("mid", m.get("mid").getAsInt());
        company.addProperty("name", companyName);
        company.addProperty("compay_name", companyName);
        company.addProperty("com_name", companyName);
        StubServer.get().add("company", "com_id", company);
        return m;
    }

    private static JsonObject member(String phone, int type) throws Exception {
        JsonObject m = new JsonObject();
        m.addProperty("phone", phone);
        m.addProperty("password", PASSWORD);
        m.addProperty("account_type", type);
        m.addProperty("name", "用户" + phone.substring(7));
        m.addProperty("nick", "用户" + phone.substring(7));
        m.addProperty("icon", "");
        m.addProperty("sex", 1);
        m.addProperty("level", 0);
        m.addProperty("invite_code", phone.substring(5));
        m.addProperty("inviter_mid", 0);
        m.addProperty("sess", "");
        return StubServer.get().add("member", "mid", m);
    }

    /** Starts the app, agrees at first start, and signs in on the login screen it opens. */
    public static AppRunner signIn(String phone) {
        AppRunner app = AppRunner.launch().click(R.id.tv_agree);
        app.type(R.id.ct_phone_login, phone).type(R.id.ct_inputPassword, PASSWORD);
        ((CheckBox) app.view(R.id.cb_agreement)).setChecked(true);
        return app.click(R.id.btn_login);
    }
}
