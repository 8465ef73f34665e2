/*
 * Stands in for the app's server: the enterprise side. The recruiter (HR) profile (table "comhr",
 * one row a member), the company's open settings and its bound business agent (fields of its
 * "company" row), the talent pool built from job seekers' resume intentions, resume collections
 * ("resumecollect") and marks ("wantnook"), the company's jobs and the applicants of each job.
 *
 * Job row (table "job", key jid), as the app's job readers (JobUtil.JobViewHolder, makeLables,
 * RecruitmentDetailsActivity, PostPostingInfoActivity) read it: jid; mid = src_mid = send_mid = the
 * posting member; src_type 1 (posted by the company itself); agent_id = jid (the company's own
 * recruitment of the job, which its applications name); status 8 draft / 1 waiting for the
 * platform's review / 2 approved (recruiting, the only one seekers should see) / 3 paused / 4 ended;
 * type 1 full-time / 2 part-time; title, content, work_time, work_addr, company_name, salary (JSON
 * array text [type,start,end,text]), skills_keyword, working_hours, award_json, award_type,
 * sex_limit and the id fields gongzuojingyan_id, jingyanyaoqiu_id, education_id, jiesuanfangshi_id
 * (numbers); category_ids, walfare_ids, sellpoint_ids, work_cateids (comma-joined ids, e.g. "3,7"),
 * sellpoints_keyword (comma-joined words); create_time, mtime.
 * Application row (table "joborder", key order_id): jid, agent_id, com_mid (the job's owner), mid =
 * user_mid (the applicant, 0 for a sign-up typed in by the company), user_name, user_phone, user_sex,
 * user_age, user_want_log_id (want_id of the resume sent, 0 = basic info only), show_user_phone
 * (1 = the company may call), jieda_mid, order_status (10 signed up ... see next()), order_note,
 * bill_status_1..4 (status of its order in a bill of that type, see Bills), bill_award (its job award as the
 * recruiter edited it; else the job's award_json counts).
 * Seekers' resumes are read from tables RESUME_BASE (one row a member), RESUME_WANT (key want_id),
 * WORK_EXP and PROJ_EXP (rows of the member).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Enterprise {
    static final String RESUME_BASE = "resumebase", RESUME_WANT = "resumewant", WORK_EXP = "workexp", PROJ_EXP = "projexp";
    /** The platform's shares of a job award, in percent of the gross profit (configuration). */
    static final int[] AWARD_RATES = {10, 5, 5, 5};
    static final String[] AWARD_NAMES = {"pingtai", "tuijianren", "dianzhang", "guwen"};
    static final List<String> JOB_FIELDS = Arrays.asList("title", "type", "content", "work_time", "perk_detail", "company_name", "category_ids", "walfare_ids",
            "gongzuojingyan_id", "jingyanyaoqiu_id", "education_id", "skills_keyword", "salary", "sellpoint_ids", "jiesuanfangshi_id", "working_hours",
            "sex_limit", "work_addr", "work_cateids", "award_json", "award_type", "sellpoints_keyword");

    static void register(StubServer s) {
        // ---- recruiter profile, company settings, business agent
        s.on("app/comhrinfo", q -> Req.ok(hr(q)));
        s.on("app/comhrupdate", q -> {
            if (q.str("name").isEmpty()) throw Req.fail("请输入姓名");
            JsonObject hr = hr(q), m = q.me();
            for (String k : new String[]{"name", "nick", "company", "hole", "phone", "weixin", "icon", "sex"}) hr.addProperty(k, q.str(k));
            hr.addProperty("sex", q.num("sex"));
            for (String k : new String[]{"name", "nick", "icon", "sex"}) m.add(k, hr.get(k));
            return Req.ok(hr);
        });
        s.on("app/cominfoadd2", q -> {
            if (s.first("company", "mid", q.mid()) != null) throw Req.fail("企业已创建");
            JsonObject c = new JsonObject();
            c.addProperty("mid", q.mid());
            c.addProperty("auth", 1);
            return Req.ok(s.add("company", "com_id", companyFields(q, c)));
        });
        s.on("app/cominfoupdate", q -> {
            JsonObject c = company(q);
            if (c.get("id").getAsInt() != q.num("id")) throw Req.fail("企业不存在");
            if (Enterprise.num(c, "auth") == 2 && !(text(c, "com_code").equals(q.str("com_code")) && text(c, "license").equals(q.str("license")))) {
                throw Req.fail("已认证的信用代码和营业执照请联系平台进行修改");
            }
            return Req.ok(companyFields(q, c));
        });
        s.on("app/accountopensettingquery", q -> {
            JsonObject o = new JsonObject();
            o.addProperty("open_jobaward", company(q).has("open_jobaward") ? company(q).get("open_jobaward").getAsInt() : 0);
            return Req.ok(o);
        });
        s.on("app/comrecruitorinfo", q -> {
            JsonObject c = company(q);
            if (!c.has("recruitor_mid")) throw new StubServer.Fail(-5, "尚未绑定业务员");
            return Req.ok(agentView(s.first("member", "mid", c.get("recruitor_mid").getAsInt())));
        });
        s.on("app/comrecruitoradd", q -> bindAgent(q, false));
        s.on("app/comrecruitorsetup", q -> bindAgent(q, true));

        // ---- talent pool and resumes
        s.on("app/jobhuntcategorylist", q -> {
            Set<Integer> ids = new LinkedHashSet<>();
            for (JsonObject w : s.rows(RESUME_WANT)) ids.addAll(ints(w, "category_ids"));
            JsonArray a = new JsonArray();
            for (int id : ids) {
                JsonObject c = category(s, id);
                if (c != null) a.add(c);
            }
            return Req.ok(a);
        });
        s.on("app/jobhuntresumelist", q -> {
            int me = q.mid(), type = q.num("type"), category = q.num("category_id");
            String keyword = q.str("keyword");
            List<Integer> zones = ints(q.str("filter_work_cateids"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject w : s.rows(RESUME_WANT)) {
                JsonObject m = s.first("member", "mid", w.get("mid").getAsInt());
                if (m == null || m.get("account_type").getAsInt() != 2 || w.get("mid").getAsInt() == me) continue;
                if (type > 0 && w.has("type") && w.get("type").getAsInt() != type) continue;
                if (category > 0 && !ints(w, "category_ids").contains(category)) continue;
                if (!zones.isEmpty() && Collections.disjoint(zones, ints(w, "work_cateids"))) continue;
                if (marked(q, "wantnook", w.get("want_id").getAsInt())) continue;
                JsonObject row = hunter(s, w);
                if (!Seeker.salaryIn(q, text(row, "expect_salary")) || !Seeker.sameKeyword(s, q.num("filter_education_id"), num(row, "xueli"))) continue;
                if (!experienced(s, q.num("filter_jingyanyaoqiu_id"), num(row, "exp_years"))) continue;
                if (!keyword.isEmpty() && !(text(row, "want_job") + text(row, "name") + text(row, "advantage")).contains(keyword)) continue;
                l.add(row);
            }
            if (q.num("condition") == 3) Collections.reverse(l);
            return q.page(l);
        });
        s.on("app/comresumefullinfo", q -> {
            q.me();
            int user = q.num("user_mid");
            JsonObject base = s.first(RESUME_BASE, "mid", user), o = new JsonObject();
            if (base == null) throw Req.fail("简历不存在");
            o.add("base", base);
            if (q.num("want_id") > 0) o.add("want", want(q, user));
            o.add("workexp_array", Req.array(s.find(WORK_EXP, "mid", user)));
            o.add("projexp_array", Req.array(s.find(PROJ_EXP, "mid", user)));
            return Req.ok(o);
        });
        mark(s, "resumecollection", "resumecollect", "已收藏该简历", "未收藏");
        mark(s, "wantnook", "wantnook", "已标记该简历", "未标记");
        s.on("app/resumecollectionlist", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : s.find("resumecollect", "mid", q.mid())) {
                JsonObject w = s.first(RESUME_WANT, "want_id", c.get("want_id").getAsInt());
                if (w != null) l.add(hunter(s, w));
            }
            Collections.reverse(l);
            return q.page(l);
        });

        // ---- jobs
        s.on("app/jobaddcom", q -> Req.ok(saveJob(q, null, 1)));
        s.on("app/jobadd8com", q -> Req.ok(saveJob(q, null, 8)));
        s.on("app/jobupdatecom", q -> Req.ok(saveJob(q, myJob(q), 1)));
        s.on("app/jobupdate8com", q -> Req.ok(saveJob(q, myJob(q), 8)));
        s.on("app/jobinfomine", q -> Req.ok(myJob(q)));
        s.on("app/joblistminecom", q -> q.page(myJobs(q, st -> st == q.num("status"))));
        s.on("app/jobstatuscom", q -> {
            JsonObject job = myJob(q);
            int from = job.get("status").getAsInt(), to = q.num("status");
            boolean ok = (to == 3 && from == 2) || (to == 2 && from == 3) || (to == 4 && (from == 2 || from == 3));
            if (!ok) throw Req.fail("当前状态不能进行该操作");
            job.addProperty("status", to);
            job.addProperty("mtime", StubServer.now());
            return Req.ok(job);
        });
        s.on("app/jobagentlistcom", q -> q.page(myJobs(q, st -> q.num("status") == 0 ? st >= 2 && st <= 4 : st == q.num("status"))));
        s.on("app/jobagentlistchat", q -> q.page(myJobs(q, st -> st == 2)));
        s.on("app/jobawardrate", q -> {
            JsonObject o = new JsonObject();
            for (int i = 0; i < AWARD_RATES.length; i++) o.addProperty(AWARD_NAMES[i], AWARD_RATES[i]);
            return Req.ok(o);
        });

        // ---- applicants
        s.on("app/joborderlist", q -> {
            JsonObject job = agentJob(q);
            int status = q.num("order_status");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : s.find("joborder", "agent_id", job.get("agent_id").getAsInt())) {
                int st = o.get("order_status").getAsInt();
                if (status >= 32 ? st == 30 && num(o, "bill_status_" + (status - 31)) > 0 : st == status) l.add(o);
            }
            Collections.reverse(l);
            return q.page(l);
        });
        s.on("app/joborderadd", q -> {
            JsonObject job = agentJob(q), o = new JsonObject();
            String name = q.need("user_name", "请输入姓名"), phone = q.str("user_phone");
            if (!phone.matches("1\\d{10}")) throw Req.fail("请输入报名电话");
            for (JsonObject e : s.find("joborder", "agent_id", job.get("agent_id").getAsInt())) {
                if (e.get("user_phone").getAsString().equals(phone)) throw Req.fail("该电话已报名");
            }
            JsonObject user = s.first("member", "phone", phone);
            int user_mid = user == null ? 0 : user.get("mid").getAsInt();
            o.add("jid", job.get("jid"));
            o.add("agent_id", job.get("agent_id"));
            o.add("com_mid", job.get("mid"));
            o.addProperty("mid", user_mid);
            o.addProperty("user_mid", user_mid);
            o.addProperty("user_name", name);
            o.addProperty("user_phone", phone);
            o.addProperty("user_sex", q.num("user_sex"));
            o.addProperty("user_age", q.num("user_age"));
            o.addProperty("jieda_mid", q.num("jieda_mid"));
            o.addProperty("user_want_log_id", 0);
            o.addProperty("show_user_phone", 1);
            o.addProperty("order_status", 10);
            o.addProperty("order_note", "");
            return Req.ok(s.add("joborder", "order_id", o));
        });
        s.on("app/joborderstatus", q -> {
            List<JsonObject> orders = new ArrayList<>();
            for (int id : ints(q.str("order_ids"))) orders.add(myOrder(q, id));
            if (orders.isEmpty()) throw Req.fail("请您选择求职者");
            for (JsonObject o : orders) {
                int to = next(o.get("order_status").getAsInt(), q.num("opt_type"));
                if (to == 0) throw Req.fail(o.get("user_name").getAsString() + "当前进度不能进行该操作");
            }
            for (JsonObject o : orders) {
                o.addProperty("order_status", next(o.get("order_status").getAsInt(), q.num("opt_type")));
                o.addProperty("order_note", q.str("set_order_note"));
                o.addProperty("order_curopt", q.num("opt_type"));
                o.addProperty("mtime", StubServer.now());
            }
            return Req.ok(Req.array(orders));
        });
        s.on("app/jobagenthelpers", q -> {
            JsonObject job = agentJob(q), c = s.first("company", "mid", job.get("mid").getAsInt());
            JsonArray a = new JsonArray();
            a.add(agentView(s.first("member", "mid", job.get("mid").getAsInt())));
            if (c != null && c.has("recruitor_mid")) a.add(agentView(s.first("member", "mid", c.get("recruitor_mid").getAsInt())));
            return Req.ok(a);
        });
        s.on("app/getorderuserphone", q -> {
            JsonObject o = myOrder(q, q.num("order_id")), ext = new JsonObject();
            if (num(o, "show_user_phone") == 0) throw Req.fail("请到聊天中互交换电话");
            ext.add("user_phone", o.get("user_phone"));
            return Req.ok(null, ext);
        });
    }

    /**
     * The stage an application moves to when the company picks opt_type (ChangeStatusDialog) at
     * stage from; 0 when that choice is not offered there. 1 unsuitable, 2 cancelled, 3 other end the
     * stage (12 / 22 not arranged, 31 left); 4 no interview needed, 5 to interview, 6 to be hired,
     * 7 hired, 8 started work, 9/10 did not come, 11/12 left or dismissed.
     */
    static int next(int from, int opt) {
        if (opt >= 1 && opt <= 3) return from == 10 || from == 11 ? 12 : from == 20 || from == 21 ? 22 : from == 30 ? 31 : 0;
        switch (opt) {
            case 4: return from == 10 ? 21 : 0;
            case 5: return from == 10 ? 11 : 0;
            case 6: return from == 11 ? 20 : 0;
            case 7: return from == 11 || from == 20 ? 21 : 0;
            case 8: case 9: case 10: return from == 21 ? (opt == 8 ? 30 : 22) : 0;
            case 11: case 12: return from == 30 ? 31 : 0;
            default: return 0;
        }
    }

    static JsonObject saveJob(Req q, JsonObject job, int status) {
        q.need("title", "岗位标题不能为空");
        if (status == 1) {
            for (String k : new String[]{"category_ids", "walfare_ids", "work_time", "work_addr", "company_name", "content"}) q.need(k, "请填写完整的岗位信息");
        }
        boolean add = job == null;
        if (add) job = new JsonObject();
        JsonObject f = q.fields();
        for (String k : JOB_FIELDS) if (f.has(k)) job.add(k, f.get(k));
        for (String k : new String[]{"category_ids", "walfare_ids", "sellpoint_ids", "work_cateids", "sellpoints_keyword", "salary", "title"}) job.addProperty(k, q.str(k));
        job.addProperty("status", status);
        job.addProperty("mtime", StubServer.now());
        if (!add) return job;
        int mid = q.mid();
        job.addProperty("mid", mid);
        job.addProperty("src_mid", mid);
        job.addProperty("send_mid", mid);
        job.addProperty("src_type", 1);
        JsonObject m = q.me();
        job.add("sex", m.get("sex"));
        q.s.add("job", "jid", job);
        job.add("agent_id", job.get("jid"));
        return job;
    }

    static JsonObject myJob(Req q) {
        JsonObject job = q.s.first("job", "jid", q.num("jid"));
        if (job == null || job.get("mid").getAsInt() != q.mid()) throw Req.fail("岗位不存在");
        return job;
    }

    static List<JsonObject> myJobs(Req q, java.util.function.IntPredicate status) {
        List<JsonObject> l = new ArrayList<>();
        int type = q.num("type");
        for (JsonObject j : q.s.find("job", "mid", q.mid())) {
            if (status.test(j.get("status").getAsInt()) && (type == 0 || j.get("type").getAsInt() == type)) l.add(j);
        }
        Collections.reverse(l);
        return l;
    }

    /** The caller's job whose recruitment is the request's agent_id. */
    static JsonObject agentJob(Req q) {
        JsonObject job = q.s.first("job", "agent_id", q.num("agent_id"));
        if (job == null || job.get("mid").getAsInt() != q.mid()) throw Req.fail("招聘不存在");
        return job;
    }

    static JsonObject myOrder(Req q, int id) {
        JsonObject o = q.s.first("joborder", "order_id", id);
        if (o == null || o.get("com_mid").getAsInt() != q.mid()) throw Req.fail("报名记录不存在");
        return o;
    }

    /** The caller's recruiter profile, first filled from the member and the company. */
    static JsonObject hr(Req q) {
        JsonObject hr = q.s.mine("comhr", q.mid()), m = q.me();
        if (!hr.has("name")) {
            for (String k : new String[]{"name", "nick", "icon", "sex", "phone"}) hr.add(k, m.get(k));
            JsonObject c = q.s.first("company", "mid", q.mid());
            hr.addProperty("company", c == null ? "" : text(c, "com_name"));
            hr.addProperty("hole", "");
            hr.addProperty("weixin", "");
        }
        return hr;
    }

    static JsonObject company(Req q) {
        JsonObject c = q.s.first("company", "mid", q.mid());
        if (c == null) throw new StubServer.Fail(-5, "请先创建企业");
        return c;
    }

    /** The company profile fields, all required (the main business at most 15 characters), set on c. */
    static JsonObject companyFields(Req q, JsonObject c) {
        for (String k : new String[]{"com_name", "com_code", "create_time", "players", "business", "office_zone", "office_addr", "com_intro", "license"}) {
            c.addProperty(k, q.need(k, "请填写完整的企业信息"));
        }
        for (String k : new String[]{"contact_name", "contact1_phone", "contact2_phone", "yewuren_name", "yewuren_phone"}) c.addProperty(k, q.str(k));
        if (q.str("business").length() > 15) throw Req.fail("主营业务不能超过15个字");
        c.add("name", c.get("com_name"));
        return c;
    }

    static JsonObject bindAgent(Req q, boolean change) {
        JsonObject c = company(q), agent = q.s.first("member", "invite_code", q.need("invite_code", "没有输入内容"));
        if (agent == null || agent.get("mid").getAsInt() == q.mid()) throw Req.fail("邀请码不存在");
        if (change != c.has("recruitor_mid")) throw Req.fail(change ? "尚未绑定业务员" : "已绑定业务员，请使用更换");
        if (change && c.get("recruitor_mid").getAsInt() == agent.get("mid").getAsInt()) throw Req.fail("已绑定该业务员");
        c.add("recruitor_mid", agent.get("mid"));
        return Req.ok(agentView(agent));
    }

    static JsonObject agentView(JsonObject m) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"mid", "name", "nick", "phone", "icon"}) o.add(k, m.get(k));
        return o;
    }

    /** info / add / del endpoints of a per-company mark on a resume intention (want_id). */
    static void mark(StubServer s, String path, String table, String already, String missing) {
        s.on("app/" + path + "info", q -> {
            if (!marked(q, table, q.num("want_id"))) throw Req.fail(missing);
            return Req.ok();
        });
        s.on("app/" + path + "add", q -> {
            JsonObject w = q.s.first(RESUME_WANT, "want_id", q.num("want_id"));
            if (w == null) throw Req.fail("简历不存在");
            if (marked(q, table, q.num("want_id"))) throw Req.fail(already);
            JsonObject r = new JsonObject();
            r.addProperty("mid", q.mid());
            r.add("want_id", w.get("want_id"));
            r.add("user_mid", w.get("mid"));
            return Req.ok(q.s.add(table, null, r));
        });
        s.on("app/" + path + "del", q -> {
            for (JsonObject r : q.s.find(table, "mid", q.mid())) if (r.get("want_id").getAsInt() == q.num("want_id")) q.s.remove(table, r);
            return Req.ok();
        });
    }

    static boolean marked(Req q, String table, int wantId) {
        for (JsonObject r : q.s.find(table, "mid", q.mid())) if (r.get("want_id").getAsInt() == wantId) return true;
        return false;
    }

    static JsonObject want(Req q, int user) {
        JsonObject w = q.s.first(RESUME_WANT, "want_id", q.num("want_id"));
        if (w == null || w.get("mid").getAsInt() != user) throw Req.fail("求职意向不存在");
        return w;
    }

    /** A talent-pool row: the seeker's resume base with the intention's fields over it. */
    static JsonObject hunter(StubServer s, JsonObject want) {
        JsonObject base = s.first(RESUME_BASE, "mid", want.get("mid").getAsInt());
        JsonObject row = base == null ? new JsonObject() : base.deepCopy();
        want.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
        if (base != null && base.has("name")) row.add("name", base.get("name"));
        return row;
    }

    /** An experience requirement (keyword type 8) a seeker meets: 需要经验 asks more than exp_years 1 (无经验); the others take anyone. */
    static boolean experienced(StubServer s, int kid, int expYears) {
        for (JsonElement e : s.conf.get(0).getAsJsonArray()) {
            JsonObject k = e.getAsJsonObject();
            if (k.get("kid").getAsInt() == kid && k.get("keyword").getAsString().equals("需要经验")) return expYears > 1;
        }
        return true;
    }

    static JsonObject category(StubServer s, int id) {
        for (JsonElement e : s.conf.get(4).getAsJsonArray()) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    static List<Integer> ints(JsonObject row, String k) {
        return ints(text(row, k));
    }

    static List<Integer> ints(String text) {
        List<Integer> l = new ArrayList<>();
        for (String p : text.split("[^0-9]+")) if (!p.isEmpty()) l.add(Integer.parseInt(p));
        return l;
    }

    static String text(JsonObject row, String k) {
        return row.has(k) && !row.get(k).isJsonNull() ? row.get(k).getAsString() : "";
    }

    static int num(JsonObject row, String k) {
        try {
            return row.has(k) ? row.get(k).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
