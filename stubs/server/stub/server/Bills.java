/*
 * Stands in for the app's server: the company's bills. A bill (table "bill", key bill_id) belongs to
 * the company member (mid), has a type (1 recruitment fee, 2 labour fee, 3 part-time wage, 4 job
 * award), the company pay account that pays it (compay_id, see Wallet) and a validity. Its orders
 * (table "billorder", key boid) are the amounts charged for single applications (job_order_id, a
 * "joborder" row): bill_order_status 1 waiting for the company's review, 2 approved, 3 waiting for
 * payment, 4 paid, 0 sent back for editing; the application's bill_status_<type> follows it.
 * Paying takes the company's payment password and only succeeds where the pay account's balance
 * (its wallet entries) covers the amount; the stand-in never adds money on its own.
 */
package stub.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Bills {
    static final String[] FEE_FIELDS = {"", "bill_zhaopin_fee", "bill_laowu_fee", "bill_part_salary", "bill_award"};

    static void register(StubServer s) {
        registerRecruiter(s);
        s.on("app/combilllist", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : s.find("bill", "mid", q.mid())) if (b.get("bill_type").getAsInt() == q.num("type")) l.add(view(s, b));
            Collections.reverse(l);
            return q.page(l);
        });
        s.on("app/combilladd", q -> {
            int type = q.num("bill_type");
            if (type < 1 || type > 4) throw Req.fail("账单类型错误");
            JsonObject b = new JsonObject();
            b.addProperty("mid", q.mid());
            b.addProperty("bill_type", type);
            String code;
            do code = String.valueOf(1000000000L + (long) (Math.random() * 9000000000L)); while (s.first("bill", "bill_code", code) != null);
            b.addProperty("bill_code", code);
            s.add("bill", "bill_id", b);
            return Req.ok(view(s, edit(q, b)));
        });
        s.on("app/billupdate", q -> Req.ok(view(s, edit(q, myBill(q, q.num("bill_id"))))));
        s.on("app/getcompayinfobybillid", q -> Req.ok(Wallet.withBalance(s, account(s, myBill(q, q.num("bill_id"))))));
        s.on("app/combillorderlist", q -> {
            JsonObject bill = myBill(q, q.num("bill_id"));
            List<JsonObject> l = new ArrayList<>();
            int total = 0;
            for (JsonObject o : s.find("billorder", "bill_id", bill.get("bill_id").getAsInt())) {
                if (o.get("bill_order_status").getAsInt() == q.num("bill_order_status")) {
                    l.add(o);
                    total += money(o);
                }
            }
            JsonObject ext = new JsonObject();
            ext.addProperty("total_money", total);
            JsonObject page = q.page(l);
            page.add("ext", ext);
            return page;
        });
        s.on("app/combillorderpass", q -> move(q, new int[]{1}, 2));
        s.on("app/combillorderbackedit", q -> move(q, new int[]{1, 2}, 0));
        s.on("app/combillordercancelpay", q -> move(q, new int[]{3}, 2));
        s.on("app/combillorderdopay", q -> {
            JsonObject m = q.me();
            if (!m.has("pay_password")) throw Req.fail("请先设置支付密码");
            if (!m.get("pay_password").getAsString().equals(q.str("pay_password"))) throw Req.fail("支付密码错误");
            int from = q.num("src_type") == 2 ? 3 : 2;
            List<JsonObject> orders = orders(q, new int[]{from});
            Map<Integer, Integer> due = new LinkedHashMap<>();
            for (JsonObject o : orders) due.merge(o.get("bill_id").getAsInt(), money(o), Integer::sum);
            Map<Integer, Integer> byAccount = new LinkedHashMap<>();
            for (Map.Entry<Integer, Integer> e : due.entrySet()) byAccount.merge(s.first("bill", "bill_id", e.getKey()).get("compay_id").getAsInt(), e.getValue(), Integer::sum);
            for (Map.Entry<Integer, Integer> e : byAccount.entrySet()) {
                if (Wallet.balance(s, q.mid(), e.getKey()) < e.getValue()) {
                    for (JsonObject o : orders) setStatus(s, o, 3);
                    throw Req.fail("账户余额不足，请充值后继续支付");
                }
            }
            for (Map.Entry<Integer, Integer> e : due.entrySet()) {
                JsonObject bill = s.first("bill", "bill_id", e.getKey());
                Wallet.entry(s, q.mid(), bill.get("compay_id").getAsInt(), 1, e.getValue(), "账单付款", bill.get("bill_name").getAsString() + " " + bill.get("bill_code").getAsString());
            }
            for (JsonObject o : orders) {
                setStatus(s, o, 4);
                int payee = o.get("bill_type").getAsInt() == 3 ? num(o, "order_user_mid") : o.get("bill_type").getAsInt() == 4 ? num(o, "account_mid") : 0;
                if (payee > 0) Wallet.entry(s, payee, 0, 2, money(o), o.get("bill_type").getAsInt() == 3 ? "兼职工资" : "岗位奖励", o.get("category").getAsString());
            }
            return Req.ok(Req.array(orders));
        });
    }

    /** The recruiter's side (EditBillActivity): fees and job awards of the applications at work, sent into a company's bill by its code. */
    static void registerRecruiter(StubServer s) {
        s.on("app/joborderlistbill", q -> {
            JsonObject job = Enterprise.agentJob(q);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : s.find("joborder", "agent_id", job.get("agent_id").getAsInt())) {
                if (o.get("order_status").getAsInt() >= 30) {
                    JsonObject r = o.deepCopy();
                    r.add("sex", o.get("user_sex"));
                    r.addProperty("bill_award", award(o, job));
                    l.add(r);
                }
            }
            return Req.ok(l);
        });
        s.on("app/billlist", q -> q.page(billedBills(q, false)));
        s.on("app/companylistinfo", q -> q.page(billedBills(q, true)));
        s.on("app/billorderlist", q -> {
            List<JsonObject> l = new ArrayList<>();
            int total = 0;
            for (JsonObject o : s.find("billorder", "bill_id", q.num("bill_id"))) {
                if (num(o, "account_mid") == q.mid() && o.get("bill_order_status").getAsInt() == q.num("bill_order_status")) {
                    l.add(o);
                    total += money(o);
                }
            }
            JsonObject page = q.page(l);
            page.getAsJsonObject("ext").addProperty("total_money", total);
            return page;
        });
        s.on("app/billorderbackedit", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (int id : Enterprise.ints(q.str("boids"))) {
                JsonObject o = s.first("billorder", "boid", id);
                if (o == null || num(o, "account_mid") != q.mid() || o.get("bill_order_status").getAsInt() != 1) throw Req.fail("只能撤回待审核的账单明细");
                l.add(o);
            }
            for (JsonObject o : l) setStatus(s, o, 0);
            return Req.ok(l);
        });
        s.on("app/joborderawardeditbatch", q -> {
            List<JsonObject> l = new ArrayList<>();
            String award = q.need("bill_award", "请填写提成");
            if (!award.contains("maoli")) throw Req.fail("请填写毛利");
            for (int id : Enterprise.ints(q.str("order_ids"))) {
                JsonObject o = Enterprise.myOrder(q, id);
                if (o.get("order_status").getAsInt() < 30) throw Req.fail("未上岗不能结算");
                if (num(o, "bill_status_4") > 0) throw Req.fail(o.get("user_name").getAsString() + "已在账单中，不能修改");
                l.add(o);
            }
            if (l.isEmpty()) throw Req.fail("请选择数据");
            for (JsonObject o : l) {
                o.addProperty("bill_award", award);
                o.addProperty("order_note", q.str("order_note"));
            }
            return Req.ok(l);
        });
        s.on("app/joborderzhaopinfee", q -> fee(q, 1));
        s.on("app/joborderpartsalary", q -> fee(q, 3));
        s.on("app/joborderaccount", q -> {
            int type = q.num("select_bill_type");
            JsonObject bill = s.first("bill", "bill_code", q.need("bill_code", "请输入账单编号"));
            if (bill == null || bill.get("bill_type").getAsInt() != type) throw Req.fail("账单编号不存在或账单类型不符");
            if (bill.has("expire_time") && bill.get("expire_time").getAsString().compareTo(StubServer.now()) < 0) throw Req.fail("账单已过期");
            List<JsonObject> orders = new ArrayList<>();
            for (int id : Enterprise.ints(q.str("order_ids"))) {
                JsonObject o = Enterprise.myOrder(q, id);
                if (num(o, "bill_status_" + type) > 0) throw Req.fail(o.get("user_name").getAsString() + "已在账单中");
                if (type == 4 ? !award(o, s.first("job", "jid", o.get("jid").getAsInt())).contains("maoli") : num(o, FEE_FIELDS[type]) <= 0) {
                    throw Req.fail("请先填写" + o.get("user_name").getAsString() + "的费用");
                }
                orders.add(o);
            }
            if (orders.isEmpty()) throw Req.fail("请选择数据");
            List<JsonObject> added = new ArrayList<>();
            for (JsonObject o : orders) {
                JsonObject job = s.first("job", "jid", o.get("jid").getAsInt()), bo = null;
                for (JsonObject e : s.find("billorder", "job_order_id", o.get("order_id").getAsInt())) if (e.get("bill_id").equals(bill.get("bill_id"))) bo = e;
                if (bo == null) bo = s.add("billorder", "boid", new JsonObject());
                bo.add("bill_id", bill.get("bill_id"));
                bo.addProperty("bill_type", type);
                bo.add("job_order_id", o.get("order_id"));
                bo.addProperty("account_mid", q.mid());
                bo.add("job_send_mid", job.get("send_mid"));
                bo.addProperty("job_category_id", Enterprise.ints(job, "category_ids").stream().findFirst().orElse(0));
                bo.add("category", job.get("title"));
                bo.add("order_user_name", o.get("user_name"));
                bo.add("order_user_sex", o.get("user_sex"));
                bo.add("order_user_phone", o.get("user_phone"));
                bo.add("order_user_mid", o.get("user_mid"));
                bo.addProperty("order_note", Enterprise.text(o, "order_note"));
                if (type == 4) bo.addProperty("bill_award", award(o, job));
                else bo.addProperty(FEE_FIELDS[type], num(o, FEE_FIELDS[type]));
                setStatus(s, bo, 1);
                added.add(bo);
            }
            return Req.ok(added);
        });
    }

    /** The job award of an application: its own (as the recruiter edited it), else its job's, else none ("{}"). */
    static String award(JsonObject order, JsonObject job) {
        String a = Enterprise.text(order, "bill_award");
        if (a.isEmpty()) a = Enterprise.text(job, "award_json");
        return a.isEmpty() ? "{}" : a;
    }

    /** The bills of field type the caller has sent orders into (with the paying company's name), or those companies. */
    static List<JsonObject> billedBills(Req q, boolean companies) {
        List<JsonObject> l = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        for (JsonObject o : q.s.find("billorder", "account_mid", q.mid())) {
            JsonObject b = q.s.first("bill", "bill_id", o.get("bill_id").getAsInt()), c = q.s.first("company", "mid", b.get("mid").getAsInt());
            int key = (companies ? b.get("mid") : b.get("bill_id")).getAsInt();
            if (b.get("bill_type").getAsInt() != q.num("type") || seen.contains(key)) continue;
            seen.add(key);
            JsonObject v = companies ? (c == null ? new JsonObject() : c.deepCopy()) : view(q.s, b);
            v.addProperty("company_name", c == null ? "" : Enterprise.text(c, "com_name"));
            l.add(v);
        }
        return l;
    }

    /** Sets the fee of bill type t on the caller's application at work, while it is in no bill of that type. */
    static JsonObject fee(Req q, int t) {
        JsonObject o = Enterprise.myOrder(q, q.num("order_id"));
        if (o.get("order_status").getAsInt() < 30) throw Req.fail("未上岗不能结算");
        if (num(o, "bill_status_" + t) > 0) throw Req.fail("已在账单中，不能修改");
        if (q.num(FEE_FIELDS[t]) < 0) throw Req.fail("费用错误");
        o.addProperty(FEE_FIELDS[t], q.num(FEE_FIELDS[t]));
        return Req.ok(o);
    }

    /** Sets name, pay account and validity of the caller's bill b from the request. */
    static JsonObject edit(Req q, JsonObject b) throws Exception {
        String name = q.need("bill_name", "账单名称不能为空");
        JsonObject a = q.s.first("compay", "compay_id", q.num("compay_id"));
        if (a == null || a.get("mid").getAsInt() != q.mid()) throw Req.fail("付款账户不能为空");
        int days = q.num("vaild_days");
        if (days <= 0) throw Req.fail("有效天数不能为空");
        b.addProperty("bill_name", name);
        b.add("compay_id", a.get("compay_id"));
        b.addProperty("vaild_days", days);
        b.addProperty("mtime", StubServer.now());
        Date made = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(b.get("create_time").getAsString());
        b.addProperty("expire_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(made.getTime() + days * 86400000L)));
        return b;
    }

    /** The bill as the lists show it: with its account's name and the total of its orders. */
    static JsonObject view(StubServer s, JsonObject b) {
        JsonObject o = b.deepCopy();
        JsonObject a = account(s, b);
        o.add("compay_name", a == null ? null : a.get("compay_name"));
        int total = 0;
        for (JsonObject bo : s.find("billorder", "bill_id", b.get("bill_id").getAsInt())) if (bo.get("bill_order_status").getAsInt() > 0) total += money(bo);
        o.addProperty("total_fee", total);
        return o;
    }

    static JsonObject account(StubServer s, JsonObject bill) {
        return s.first("compay", "compay_id", bill.get("compay_id").getAsInt());
    }

    static JsonObject myBill(Req q, int id) {
        JsonObject b = q.s.first("bill", "bill_id", id);
        if (b == null || b.get("mid").getAsInt() != q.mid()) throw Req.fail("账单不存在");
        return b;
    }

    /** The caller's bill orders named by boids, each in one of the states from, else a failure. */
    static List<JsonObject> orders(Req q, int[] from) {
        List<JsonObject> l = new ArrayList<>();
        for (int id : Enterprise.ints(q.str("boids"))) {
            JsonObject o = q.s.first("billorder", "boid", id);
            if (o == null) throw Req.fail("账单明细不存在");
            myBill(q, o.get("bill_id").getAsInt());
            boolean ok = false;
            for (int f : from) ok |= o.get("bill_order_status").getAsInt() == f;
            if (!ok) throw Req.fail(o.get("order_user_name").getAsString() + "的账单状态不能进行该操作");
            l.add(o);
        }
        if (l.isEmpty()) throw Req.fail("请选择要操作的数据");
        return l;
    }

    static JsonObject move(Req q, int[] from, int to) {
        List<JsonObject> l = orders(q, from);
        for (JsonObject o : l) setStatus(q.s, o, to);
        return Req.ok(Req.array(l));
    }

    static void setStatus(StubServer s, JsonObject o, int status) {
        o.addProperty("bill_order_status", status);
        o.addProperty("bill_order_mtime", StubServer.now());
        JsonObject order = s.first("joborder", "order_id", num(o, "job_order_id"));
        if (order != null) {
            order.addProperty("bill_status_" + o.get("bill_type").getAsInt(), status);
            order.addProperty("order_curopt", status == 0 ? 0 : 13 + status);
        }
    }

    /** The amount of a bill order: its fee field by bill type; a job award's is its gross profit (maoli). */
    static int money(JsonObject o) {
        int type = o.get("bill_type").getAsInt();
        if (type != 4) return num(o, FEE_FIELDS[type]);
        return (int) com.google.gson.JsonParser.parseString(o.get("bill_award").getAsString()).getAsJsonObject().get("maoli").getAsDouble();
    }

    static int num(JsonObject o, String k) {
        return Enterprise.num(o, k);
    }
}
