/*
 * Stands in for the app's server: the job seeker's side. Job browsing over the approved jobs
 * (table "job", status 2, in the shape Enterprise stores them) by intention, category, keyword,
 * area and the filter sheet; the seeker's chosen categories ("mycategory"), search history
 * ("keywordmine"), collected jobs ("jobcollect"), reports ("report"), resumes sent to jobs
 * (applications, table "joborder" as Enterprise documents it) and the seeker's view of them; the
 * resume: base row ("resumebase", one a member), intentions ("resumewant", key want_id) with their
 * advantage, certificates and education, work and project experience ("workexp", "projexp"), and
 * the profile picture and real name of the member.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Seeker {
    static final String WANT = "resumewant";
    static final List<String> WANT_FIELDS = Arrays.asList("type", "want_job", "category_ids", "exp_years", "expect_salary", "work_cateids");

    static void register(StubServer s) {
        // ---- browsing
        s.on("app/myjoblist_full_category", q -> q.page(jobs(q)));
        s.on("app/myjoblist_full_keyword", q -> {
            String k = q.need("keyword", "搜索关健词不为能空");
            for (JsonObject r : s.find("keywordmine", "mid", q.mid())) if (r.get("text").getAsString().equals(k)) s.remove("keywordmine", r);
            JsonObject r = new JsonObject();
            r.addProperty("mid", q.mid());
            r.addProperty("type", 3);
            r.addProperty("text", k);
            s.add("keywordmine", null, r);
            return q.page(jobs(q));
        });
        s.on("app/keywordminelist", q -> {
            List<JsonObject> l = new ArrayList<>(s.find("keywordmine", "mid", q.mid()));
            Collections.reverse(l);
            return q.page(l);
        });
        s.on("app/clearkeywordmine", q -> {
            for (JsonObject r : s.find("keywordmine", "mid", q.mid())) s.remove("keywordmine", r);
            return Req.ok();
        });
        s.on("app/myrecomjobcateids", q -> {
            // the categories of the approved jobs of this type, the most used first
            Map<Integer, Integer> uses = new LinkedHashMap<>();
            for (JsonObject j : s.find("job", "status", 2)) {
                if (j.get("type").getAsInt() == q.num("type")) for (int c : ints(text(j, "category_ids"))) uses.merge(c, 1, Integer::sum);
            }
            List<JsonObject> l = new ArrayList<>();
            uses.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> l.add(category(s, e.getKey())));
            l.removeIf(c -> c == null);
            return q.page(l);
        });
        s.on("app/mycategorylist", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (int id : ints(text(s.mine("mycategory", q.mid()), "ids_" + q.num("type")))) l.add(category(s, id));
            return q.page(l);
        });
        s.on("app/mycategoryreset", q -> {
            List<Integer> ids = ints(q.str("category_ids"));
            for (int id : ids) {
                JsonObject c = category(s, id);
                if (c == null || c.get("type").getAsInt() != q.num("type")) throw Req.fail("岗位类型不存在");
            }
            if (ids.size() > 5) throw Req.fail("最多只能选择5个");
            s.mine("mycategory", q.mid()).addProperty("ids_" + q.num("type"), q.str("category_ids"));
            return Req.ok();
        });

        // ---- one job: detail, collection, resume sent, report
        s.on("app/jobinfomore", q -> Req.ok(job(q, q.num("jid"))));
        s.on("app/jobcollectioninfo", q -> {
            if (collected(q) == null) throw new StubServer.Fail(-5, "未收藏");
            return Req.ok();
        });
        s.on("app/jobcollectionadd", q -> {
            job(q, q.num("job_id"));
            if (collected(q) != null) throw Req.fail("已收藏");
            JsonObject r = new JsonObject();
            r.addProperty("mid", q.mid());
            r.addProperty("jid", q.num("job_id"));
            return Req.ok(s.add("jobcollect", null, r));
        });
        s.on("app/jobcollectiondel", q -> {
            JsonObject r = collected(q);
            if (r == null) throw Req.fail("未收藏");
            s.remove("jobcollect", r);
            return Req.ok();
        });
        s.on("app/jobcollectionlist", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject r : s.find("jobcollect", "mid", q.mid())) {
                JsonObject j = s.first("job", "jid", r.get("jid").getAsInt());
                if (j != null) l.add(j);
            }
            Collections.reverse(l);
            return q.page(l);
        });
        s.on("app/mythrowresume", q -> {
            JsonObject job = job(q, q.num("job_id")), base = s.mine(Enterprise.RESUME_BASE, q.mid());
            if (text(base, "name").isEmpty()) throw Req.fail("去完善基本信息");
            if (q.num("want_id") > 0) myWant(q);
            JsonObject o = null;
            for (JsonObject e : s.find("joborder", "jid", job.get("jid").getAsInt())) if (e.get("mid").getAsInt() == q.mid()) o = e;
            if (o == null) {
                o = new JsonObject();
                o.add("jid", job.get("jid"));
                o.add("agent_id", job.get("agent_id"));
                o.add("com_mid", job.get("mid"));
                o.addProperty("mid", q.mid());
                o.addProperty("user_mid", q.mid());
                o.addProperty("jieda_mid", 0);
                o.addProperty("show_user_phone", 0);
                o.addProperty("order_status", 10);
                o.addProperty("order_note", "");
                s.add("joborder", "order_id", o);
            } else if (num(o, "user_want_log_id") == q.num("want_id")) throw Req.fail("未有改变，无需要再次投递");
            o.add("user_name", base.get("name"));
            o.addProperty("user_phone", text(base, "phone"));
            o.addProperty("user_sex", num(base, "sex"));
            o.addProperty("user_age", num(base, "age"));
            o.addProperty("user_want_log_id", q.num("want_id"));
            o.addProperty("mtime", StubServer.now());
            return Req.ok(o);
        });
        s.on("app/reportinput", q -> {
            job(q, q.num("ref_jid"));
            JsonObject c = category(s, q.num("category_id"));
            if (c == null || c.get("type").getAsInt() != 4) throw Req.fail("请选择举报类型");
            if (q.str("content").length() < 10) throw Req.fail("至少需要输入10个字");
            JsonObject r = new JsonObject();
            r.addProperty("mid", q.mid());
            r.addProperty("ref_jid", q.num("ref_jid"));
            r.addProperty("category_id", q.num("category_id"));
            r.addProperty("imgpaths", q.str("imgpaths"));
            r.addProperty("content", q.str("content"));
            r.addProperty("mtime", StubServer.now());
            return Req.ok(s.add("report", null, r));
        });
        s.on("app/reportlist", Ops.list("report"));
        // an adviser's (account type 1) application to recruit for a job ("jobagent": mid, jid, agent_id,
        // agent_status 1 in review / 2 accepted); the app sends none, the platform's rows are read
        s.on("app/jobagentcheck", q -> {
            JsonObject o = new JsonObject(), a = null;
            for (JsonObject r : s.find("jobagent", "jid", job(q, q.num("jid")).get("jid").getAsInt())) if (num(r, "mid") == q.mid()) a = r;
            o.addProperty("agent_status", a == null ? 0 : num(a, "agent_status"));
            o.addProperty("agent_id", a == null ? 0 : num(a, "agent_id"));
            return Req.ok(o);
        });

        // ---- my applications: by stage (10, 20, 30 = the stage's codes), settled (34: on the job
        // with part-time wages billed) and the employment record (every application that reached work)
        s.on("app/myordering", q -> {
            int want = q.num("order_status");
            return q.page(orders(q, o -> want >= 32 ? num(o, "order_status") == 30 && num(o, "bill_status_" + (want - 31)) > 0 : num(o, "order_status") / 10 == want / 10));
        });
        s.on("app/myordered", q -> q.page(orders(q, o -> num(o, "order_status") / 10 == 3)));

        // ---- resume
        s.on("app/myresumebaseinfo", q -> Req.ok(base(q)));
        s.on("app/myresumebaseupdate", q -> {
            for (String k : new String[]{"name", "birthday", "phone", "weixin"}) q.need(k, "请填写完整的基本信息");
            if (q.num("sex") != 1 && q.num("sex") != 2) throw Req.fail("请选择性别");
            if (category(s, q.num("jizhu_zone")) == null) throw Req.fail("居住城镇未填写");
            return Req.ok(Ops.copy(q, base(q), null));
        });
        s.on("app/myresumebaseupdateicon", q -> {
            JsonObject ext = upload(q);
            base(q).add("icon", ext.get("icon"));
            return Req.answer(com.evlatix.wanglitiaoapp.config.AppConfig.SUCCESS, "上传成功", null, 0, ext);
        });
        s.on("app/myresumestatusupdate", q -> {
            if (q.num("findjob_status") < 1 || q.num("findjob_status") > 4) throw Req.fail("求职状态错误");
            base(q).addProperty("findjob_status", q.num("findjob_status"));
            return Req.ok();
        });
        s.on("app/myresumewantlist", q -> q.page(s.find(WANT, "mid", q.mid())));
        s.on("app/myresumewantadd", q -> {
            JsonObject w = new JsonObject();
            w.addProperty("mid", q.mid());
            saveWant(q, w);
            return Req.ok(s.add(WANT, "want_id", w));
        });
        s.on("app/myresumewantupdate", q -> Req.ok(saveWant(q, myWant(q))));
        s.on("app/myresumewantdel", q -> {
            JsonObject w = myWant(q);
            s.remove(WANT, w);
            for (String t : new String[]{Enterprise.WORK_EXP, Enterprise.PROJ_EXP}) for (JsonObject r : s.find(t, "want_id", w.get("want_id").getAsInt())) s.remove(t, r);
            return Req.ok();
        });
        s.on("app/myresumewantadvantage", q -> setWant(q, "advantage"));
        s.on("app/myresumewantcerts", q -> setWant(q, "certs"));
        s.on("app/myresumewantedcations", q -> setWant(q, "edcations"));
        experience(s, "workexp", Enterprise.WORK_EXP, "company", "jointime", "leavetime", "category", "department", "workcontent");
        experience(s, "projexp", Enterprise.PROJ_EXP, "project_name", "jointime", "leavetime", "project_desc");

        // ---- profile
        s.on("app/updateicon", q -> {
            JsonObject ext = upload(q);
            q.me().add("icon", ext.get("icon"));
            return Req.answer(com.evlatix.wanglitiaoapp.config.AppConfig.SUCCESS, "上传成功", null, 0, ext);
        });
        s.on("upname", q -> {
            JsonObject m = q.me();
            if (!text(m, "name").contains("求职者")) throw Req.fail("真实姓名无权限修改，请联系管理员修改");
            m.addProperty("name", q.need("name", "请输入真实姓名"));
            return Req.ok();
        });
    }

    /**
     * The approved jobs the request's filters select, in posting order or (filter_sort 1) newest first:
     * type; the categories of an intention (want_id) or one category (category_id), a job matching when
     * one of its categories is or lies under one of them; areas (filter_work_cateids) the same way; a
     * keyword in its texts; a hot type n (hotjobtype, the part-time tabs) = the n-th selling point;
     * a monthly salary range overlapping [filter_salary_start, filter_salary_end] (-1 = open); and
     * education, experience asked, settlement and sex as the filter sheet picks them.
     */
    static List<JsonObject> jobs(Req q) {
        StubServer s = q.s;
        List<Integer> cats = new ArrayList<>();
        if (q.num("want_id") > 0) cats = ints(text(myWant(q), "category_ids"));
        if (q.num("category_id") > 0) cats.add(q.num("category_id"));
        List<Integer> areas = ints(q.str("filter_work_cateids"));
        String keyword = q.str("keyword");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject j : s.find("job", "status", 2)) {
            if (q.num("type") > 0 && num(j, "type") != q.num("type")) continue;
            if (!cats.isEmpty() && !anyUnder(s, ints(text(j, "category_ids")), cats)) continue;
            if (!areas.isEmpty() && !anyUnder(s, ints(text(j, "work_cateids")), areas)) continue;
            if (!keyword.isEmpty() && !(text(j, "title") + text(j, "content") + text(j, "company_name") + text(j, "skills_keyword") + text(j, "sellpoints_keyword")).contains(keyword)) continue;
            if (q.num("hotjobtype") > 0 && !ints(text(j, "sellpoint_ids")).contains(keywordId(s, 6, q.num("hotjobtype")))) continue;
            if (!salaryIn(q, text(j, "salary"))) continue;
            if (!sameKeyword(s, q.num("filter_education_id"), num(j, "education_id"))) continue;
            if (!sameKeyword(s, q.num("filter_jingyanyaoqiu_id"), num(j, "jingyanyaoqiu_id"))) continue;
            if (!sameKeyword(s, q.num("filter_jiesuanfangshi_id"), num(j, "jiesuanfangshi_id"))) continue;
            if (q.num("filter_sex_limit") > 0 && num(j, "sex_limit") != 0 && num(j, "sex_limit") != q.num("filter_sex_limit")) continue;
            l.add(j);
        }
        if (q.num("filter_sort") == 1) Collections.reverse(l);
        return l;
    }

    /** A monthly salary (text of [type,start,end,text]) overlapping [filter_salary_start, filter_salary_end] (-1 = open); any, with neither bound. */
    static boolean salaryIn(Req q, String text) {
        int start = q.has("filter_salary_start") ? q.num("filter_salary_start") : -1, end = q.has("filter_salary_end") ? q.num("filter_salary_end") : -1;
        if (start < 0 && end < 0) return true;
        JsonArray salary = salaryOf(text);
        if (salary == null || salary.get(0).getAsInt() != 1) return false;
        return !(start >= 0 && salary.get(2).getAsInt() < start || end >= 0 && salary.get(1).getAsInt() > end);
    }

    /** An approved job, or one of the caller's own. */
    static JsonObject job(Req q, int jid) {
        JsonObject j = q.s.first("job", "jid", jid);
        if (j == null || num(j, "status") != 2 && num(j, "mid") != q.mid()) throw Req.fail("岗位不存在");
        return j;
    }

    static JsonObject collected(Req q) {
        for (JsonObject r : q.s.find("jobcollect", "mid", q.mid())) if (r.get("jid").getAsInt() == q.num("job_id")) return r;
        return null;
    }

    /** The caller's applications the test accepts, newest first, each over its job's fields. */
    static List<JsonObject> orders(Req q, java.util.function.Predicate<JsonObject> accept) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : q.s.find("joborder", "mid", q.mid())) {
            JsonObject j = q.s.first("job", "jid", o.get("jid").getAsInt());
            if (j == null || !accept.test(o)) continue;
            JsonObject row = j.deepCopy();
            o.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
            row.add("order_mtime", o.has("mtime") ? o.get("mtime") : o.get("create_time"));
            l.add(row);
        }
        Collections.reverse(l);
        return l;
    }

    static JsonObject base(Req q) {
        JsonObject b = q.s.mine(Enterprise.RESUME_BASE, q.mid());
        if (!b.has("phone")) b.add("phone", q.me().get("phone"));
        return b;
    }

    static JsonObject myWant(Req q) {
        JsonObject w = q.s.first(WANT, "want_id", q.num("want_id"));
        if (w == null || w.get("mid").getAsInt() != q.mid()) throw Req.fail("求职意向不存在");
        return w;
    }

    static JsonObject saveWant(Req q, JsonObject w) {
        if (q.num("type") != 1 && q.num("type") != 2) throw Req.fail("请选择全职或兼职");
        q.need("want_job", "工作岗位不能为空，请您重新录入填写");
        q.need("category_ids", "岗位类型不能为空，请您重新选择");
        q.need("work_cateids", "工作城市不能为空，请您重新录入填写");
        if (q.num("type") == 1 && salaryOf(q.str("expect_salary")) == null) throw Req.fail("期望薪资不能为空，请您重新选择");
        JsonObject f = q.fields();
        for (String k : WANT_FIELDS) w.add(k, f.has(k) ? f.get(k) : null);
        for (String k : new String[]{"category_ids", "work_cateids", "want_job", "expect_salary"}) w.addProperty(k, q.str(k));
        List<String> names = new ArrayList<>();
        for (int id : ints(q.str("work_cateids"))) names.add(areaName(q.s, id));
        w.addProperty("work_city", String.join(",", names));
        return w;
    }

    static JsonObject setWant(Req q, String field) {
        JsonObject w = myWant(q);
        w.addProperty(field, q.str(field));
        return Req.ok(w);
    }

    /** list / add / update / del of one kind of experience of an intention (rows keyed by id). */
    static void experience(StubServer s, String path, String table, String... needed) {
        s.on("app/myresume" + path + "list", q -> {
            myWant(q);
            return Req.ok(s.find(table, "want_id", q.num("want_id")));
        });
        StubServer.Handler save = q -> {
            myWant(q);
            for (String k : needed) q.need(k, "请填写完整的内容");
            if (q.str("jointime").compareTo(q.str("leavetime")) > 0) throw Req.fail("结束时间需要大于开始时间");
            if (q.has("id")) return Req.ok(Ops.copy(q, Ops.own(q, table, null), null));
            JsonObject r = q.fields();
            r.addProperty("mid", q.mid());
            return Req.ok(s.add(table, null, r));
        };
        s.on("app/myresume" + path + "add", save);
        s.on("app/myresume" + path + "update", save);
        s.on("app/myresume" + path + "del", Ops.del(table, null));
    }

    /** Stores an uploaded picture (field iconfile) as Settings does (table "upload"); answers ext {icon}. */
    static JsonObject upload(Req q) {
        byte[] b = q.files.get("iconfile");
        if (b == null || b.length == 0) throw Req.fail("请选择图片");
        String name = q.fileNames.get("iconfile");
        JsonObject row = new JsonObject();
        row.addProperty("mid", q.mid());
        row.addProperty("data", Base64.getEncoder().encodeToString(b));
        q.s.add("upload", null, row);
        row.addProperty("path", "upload/" + row.get("id").getAsInt() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ""));
        JsonObject ext = new JsonObject();
        ext.add("icon", row.get("path"));
        return ext;
    }

    // ---- configuration lookups: categories (flat list, with team_ids = own id then parent ids) and keywords
    static JsonObject category(StubServer s, int id) {
        for (JsonElement e : s.conf.get(4).getAsJsonArray()) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /** Whether one of ids is one of wanted or lies under one of them in the category tree. */
    static boolean anyUnder(StubServer s, List<Integer> ids, List<Integer> wanted) {
        for (int id : ids) {
            JsonObject c = category(s, id);
            if (c != null) for (int up : ints(text(c, "team_ids").replace('_', ','))) if (wanted.contains(up)) return true;
        }
        return false;
    }

    /** The last two names of an area's path, e.g. "青秀区-东盟商务区". */
    static String areaName(StubServer s, int id) {
        List<String> names = new ArrayList<>();
        JsonObject c = category(s, id);
        if (c != null) for (int up : ints(text(c, "team_ids").replace('_', ','))) names.add(0, text(category(s, up), "category"));
        return String.join("-", names.subList(Math.max(0, names.size() - 2), names.size()));
    }

    /** The kid of the n-th keyword (from 1) of a type, 0 when there is none. */
    static int keywordId(StubServer s, int type, int n) {
        for (JsonElement e : s.conf.get(0).getAsJsonArray()) if (e.getAsJsonObject().get("type").getAsInt() == type && --n == 0) return e.getAsJsonObject().get("kid").getAsInt();
        return 0;
    }

    /** A filter keyword matches when it is not given, when it is equal, or when either side says "不限". */
    static boolean sameKeyword(StubServer s, int wanted, int has) {
        if (wanted <= 0 || wanted == has) return true;
        for (JsonElement e : s.conf.get(0).getAsJsonArray()) {
            int kid = e.getAsJsonObject().get("kid").getAsInt();
            if ((kid == wanted || kid == has) && e.getAsJsonObject().get("keyword").getAsString().equals("不限")) return true;
        }
        return false;
    }

    /** A salary array [type,start,end,text], or null when the text is not one. */
    static JsonArray salaryOf(String t) {
        try {
            JsonArray a = JsonParser.parseString(t).getAsJsonArray();
            return a.size() == 4 ? a : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static List<Integer> ints(String csv) {
        List<Integer> l = new ArrayList<>();
        for (String p : csv.split(",")) if (p.trim().matches("\\d+")) l.add(Integer.parseInt(p.trim()));
        return l;
    }

    static String text(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static int num(JsonObject o, String k) {
        try {
            return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
