/*
 * Stands in for the app's server: wallets. A member's own wallet (compay_id 0) and each company pay
 * account ("compay", key compay_id) have a balance that is only what their entries say (table
 * "walletlog": log_type 2 money in, 1 money out). Entries come from other parts of the server (a
 * wage or settlement paid, see entry()) and from withdrawals; nothing here ever marks money as
 * received: a recharge by bank transfer only shows the platform's account and a transfer code and
 * stays pending until cancelled. The payout bank card of a member is its row in table "payinfo".
 */
package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Wallet {
    /** The platform's receiving account that transfers for a recharge go to. */
    static final String PAYEE_BANK = "示例银行", PAYEE_NAME = "示例收款单位", PAYEE_NUMBER = "6222000011112222";

    static void register(StubServer s) {
        s.on("app/playerpayinfo", q -> {
            JsonObject card = s.first("payinfo", "mid", q.mid());
            JsonObject o = card == null ? new JsonObject() : card.deepCopy();
            if (card == null) o.addProperty("bank_number", "");
            o.addProperty("withdraw", balance(s, q.mid(), 0));
            return Req.ok(o);
        });
        s.on("app/playerpayupdate", q -> {
            JsonObject card = s.mine("payinfo", q.mid());
            Ops.copy(bankFields(q), card, null).remove("phone_code");
            if (!card.has("pay_code")) card.addProperty("pay_code", code(s));
            card.addProperty("mtime", StubServer.now());
            return Req.ok(card);
        });
        s.on("app/compaylist", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : s.find("compay", "mid", q.mid())) l.add(withBalance(s, a));
            return q.page(l);
        });
        s.on("app/compayinfo", q -> Req.ok(withBalance(s, account(q))));
        s.on("app/compayadd", q -> {
            JsonObject a = Ops.copy(bankFields(q), new JsonObject(), null);
            a.remove("phone_code");
            a.addProperty("mid", q.mid());
            a.addProperty("pay_code", code(s));
            a.addProperty("mtime", StubServer.now());
            return Req.ok(s.add("compay", "compay_id", a));
        });
        // the app sends no compay_id: the account is the caller's one bound to the phone the code went to
        s.on("app/compayupdate", q -> {
            String phone = bankFields(q).str("phone");
            JsonObject a = null;
            for (JsonObject c : s.find("compay", "mid", q.mid())) if (a == null && c.get("phone").getAsString().equals(phone)) a = c;
            if (a == null) throw Req.fail("账户不存在");
            Ops.copy(q, a, "compay_id").remove("phone_code");
            a.addProperty("mtime", StubServer.now());
            return Req.ok(a);
        });
        s.on("app/playerrechargeinfo", q -> Req.ok(recharge(q, 0)));
        s.on("app/comrechargeinfo", q -> Req.ok(recharge(q, account(q).get("compay_id").getAsInt())));
        s.on("app/playerrechargecancel", q -> cancelRecharge(q, false));
        s.on("app/comrechargecancel", q -> cancelRecharge(q, true));
        s.on("app/playercashout", q -> {
            JsonObject card = s.first("payinfo", "mid", q.mid());
            if (card == null || card.get("bank_number").getAsString().isEmpty()) throw Req.fail("请先绑定银行卡");
            return Req.ok(cashOut(q, 0, card));
        });
        s.on("app/comcashout", q -> {
            JsonObject a = account(q);
            return Req.ok(cashOut(q, a.get("compay_id").getAsInt(), a));
        });
        s.on("app/playercashoutcancel", q -> {
            JsonObject w = s.first("walletlog", "log_id", q.num("log_id"));
            if (w == null || w.get("mid").getAsInt() != q.mid()) throw Req.fail("提现记录不存在");
            if (w.get("status").getAsInt() != 0) throw Req.fail("该提现已处理，不能取消");
            w.addProperty("status", 2);
            w.addProperty("note", "已取消");
            return Req.ok(entry(s, q.mid(), w.get("compay_id").getAsInt(), 2, w.get("withdraw").getAsDouble(), "提现取消退回", "提现单号" + w.get("ob_code").getAsString()));
        });
        s.on("app/playerwithdrawwaitinput", q -> q.page(log(q, 0, e -> e.get("status").getAsInt() == 0)));
        s.on("app/playerwithdrawloglist", q -> q.page(log(q, 0, e -> q.num("log_type") == 0 || e.get("log_type").getAsInt() == q.num("log_type"))));
        s.on("app/comwithdrawloglist", q -> q.page(log(q, account(q).get("compay_id").getAsInt(), e -> q.num("log_type") == 0 || e.get("log_type").getAsInt() == q.num("log_type"))));
        s.on("app/playerwithdrawloginfo", q -> {
            JsonObject e = s.first("walletlog", "log_id", q.num("log_id"));
            if (e == null || e.get("mid").getAsInt() != q.mid()) throw Req.fail("记录不存在");
            return Req.ok(e);
        });
    }

    /**
     * Adds an entry to a wallet (compay_id 0: member mid's own) as a payment the server records
     * would: log_type 2 money in, 1 money out. now_withdraw is the balance after it.
     */
    public static JsonObject entry(StubServer s, int mid, int compayId, int logType, double amount, String title, String note) {
        JsonObject e = new JsonObject();
        e.addProperty("mid", mid);
        e.addProperty("compay_id", compayId);
        e.addProperty("log_type", logType);
        e.addProperty("withdraw", amount);
        e.addProperty("now_withdraw", round(balance(s, mid, compayId) + (logType == 2 ? amount : -amount)));
        e.addProperty("title", title);
        e.addProperty("note", note);
        e.addProperty("status", 1);
        e.addProperty("mtime", StubServer.now());
        return s.add("walletlog", "log_id", e);
    }

    /** The balance of a wallet: what its entries add up to. */
    public static double balance(StubServer s, int mid, int compayId) {
        double b = 0;
        for (JsonObject e : s.find("walletlog", "mid", mid)) {
            if (e.get("compay_id").getAsInt() == compayId) b += e.get("log_type").getAsInt() == 2 ? e.get("withdraw").getAsDouble() : -e.get("withdraw").getAsDouble();
        }
        return round(b);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The card fields a bank account is saved with; the SMS code sent to its phone must be right. */
    static Req bankFields(Req q) {
        q.need("name", "姓名不能为空");
        q.need("bank_number", "卡号不能为空");
        q.need("bank_name", "银行名称不能为空");
        Accounts.checkCode(q, q.need("phone", "手机号码不能为空"));
        return q;
    }

    /** The caller's company pay account named by compay_id. */
    static JsonObject account(Req q) {
        JsonObject a = q.s.first("compay", "compay_id", q.num("compay_id"));
        if (a == null || a.get("mid").getAsInt() != q.mid()) throw Req.fail("账户不存在");
        return a;
    }

    static JsonObject withBalance(StubServer s, JsonObject a) {
        JsonObject o = a.deepCopy();
        o.addProperty("withdraw", balance(s, a.get("mid").getAsInt(), a.get("compay_id").getAsInt()));
        return o;
    }

    /** A new 8-digit code no pay account or recharge has yet. */
    static String code(StubServer s) {
        String c;
        do c = Integer.toString(10000000 + Accounts.RND.nextInt(90000000));
        while (s.first("payinfo", "pay_code", c) != null || s.first("compay", "pay_code", c) != null || s.first("recharge", "pay_code", c) != null);
        return c;
    }

    /** The wallet's pending recharge (made on first ask): the platform's account and the code the transfer must carry. */
    static JsonObject recharge(Req q, int compayId) {
        for (JsonObject r : q.s.find("recharge", "mid", q.mid())) {
            if (r.get("compay_id").getAsInt() == compayId && r.get("status").getAsInt() == 0) return r;
        }
        JsonObject r = new JsonObject();
        r.addProperty("mid", q.mid());
        r.addProperty("compay_id", compayId);
        r.addProperty("bank_name", PAYEE_BANK);
        r.addProperty("compay_name", PAYEE_NAME);
        r.addProperty("bank_number", PAYEE_NUMBER);
        r.addProperty("pay_code", code(q.s));
        r.addProperty("status", 0);
        return q.s.add("recharge", "recharge_id", r);
    }

    static JsonObject cancelRecharge(Req q, boolean company) {
        int n = 0;
        for (JsonObject r : q.s.find("recharge", "mid", q.mid())) {
            if ((r.get("compay_id").getAsInt() != 0) == company && r.get("status").getAsInt() == 0) {
                r.addProperty("status", 2);
                n++;
            }
        }
        if (n == 0) throw Req.fail("没有待支付的充值");
        return Req.ok();
    }

    /** A withdrawal of field withdraw from a wallet to its bank card: money out, pending until the platform pays it. */
    static JsonObject cashOut(Req q, int compayId, JsonObject card) {
        double amount;
        try {
            amount = round(Double.parseDouble(q.str("withdraw")));
        } catch (NumberFormatException x) {
            amount = 0;
        }
        if (!(amount > 0)) throw Req.fail("提现金额错误");
        if (amount > balance(q.s, q.mid(), compayId)) throw Req.fail("余额不足");
        JsonObject e = entry(q.s, q.mid(), compayId, 1, amount, "提现", "审核中");
        e.addProperty("status", 0);
        e.addProperty("ob_account", card.get("bank_name").getAsString() + card.get("bank_number").getAsString());
        e.addProperty("ob_code", "TX" + e.get("log_id").getAsInt() + code(q.s));
        return e;
    }

    /** The caller's entries of one wallet that pass the filter, newest first. */
    static List<JsonObject> log(Req q, int compayId, java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : q.s.find("walletlog", "mid", q.mid())) if (e.get("compay_id").getAsInt() == compayId && filter.test(e)) l.add(e);
        Collections.reverse(l);
        return l;
    }
}
