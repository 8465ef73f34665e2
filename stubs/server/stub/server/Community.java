/*
 * Stands in for the app's server: community, clubs, team, earnings and the agent's workbench.
 * Community (社群): a member joins the community of whoever's invite code he fills in (member field
 * inviter_mid, and group_time); its id is the member at the top of that inviter chain. For 6 months
 * after joining the community cannot be changed (status 2, else 1); a change waits for the
 * platform's review (status 9, group_code), which the member may withdraw. Team: the members a
 * member invited (rel_level 1) and those they invited (2). Earnings: rows of "profit" (mid,
 * profit_money, profit_level, status 0..3 as the app names them, mtime, status_mtime, detailmsg,
 * status_notes), which the platform's settlement writes; nothing here makes them. Clubs (社团,
 * table "club", key club_id, leader mid, status 1 waiting for the platform's review, 2 approved)
 * and their members ("clubmember": club_id, mid, status 1 asked to join, 2 member). The workbench:
 * the member's jobs (table "job" as Enterprise stores them), job tags ("jobtag"), helpers of a job
 * ("jobhelper": job_id, helper_type 1 adviser / 2 supervisor, helper_mid, msg_status) and job
 * messages ("jobmsg", key msg_id: mid the addressee, send_mid, jid, msg_type 1 application /
 * 2 adviser / 3 supervisor request, msg_status 1 waiting / 2 agreed / 3 refused, opt_status 1 once
 * answered, msg_note); the empowered tab (msg_type 4) lists the member's approved jobs.
 */
package stub.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

public class Community {
    static void register(StubServer s) {
        // ---- community
        s.on("app/mygroupinviteinfo", q -> {
            JsonObject m = q.me(), o = Chat.obj("status", status(m), "inviter_mid", Chat.num(m, "inviter_mid"), "group_id", group(s, m), "expiretime", expire(m));
            return Req.ok(o);
        });
        s.on("mygroupinvitejoin", q -> {
            JsonObject m = q.me(), inviter = inviter(q, m);
            if (Chat.num(m, "inviter_mid") != 0) throw Req.fail("您已加入社群");
            m.add("inviter_mid", inviter.get("mid"));
            m.addProperty("group_time", StubServer.now());
            return Req.ok();
        });
        s.on("app/mygroupinvitechange", q -> {
            JsonObject m = q.me(), inviter = inviter(q, m);
            if (status(m) == 0) throw Req.fail("请先填写邀请码");
            if (status(m) == 2) throw Req.fail(String.format("未满6个月，需要到%s后才能更换社群。", expire(m)));
            if (inviter.get("mid").getAsInt() == Chat.num(m, "inviter_mid")) throw Req.fail("您已在该社群");
            m.addProperty("group_status", 9);
            m.add("group_code", inviter.get("invite_code"));
            return Req.ok();
        });
        s.on("app/mygroupnochangesure", q -> {
            JsonObject m = q.me();
            if (status(m) != 9) throw Req.fail("没有待审核的修改");
            m.addProperty("group_status", 0);
            return Req.ok();
        });
        // ---- team and earnings
        s.on("app/myteam", q -> {
            int me = q.mid(), today = 0, yesterday = 0, month = 0, level1 = 0;
            List<JsonObject> team = new ArrayList<>();
            String day = StubServer.now().substring(0, 10), before = day(-1);
            for (JsonObject m : s.rows("member")) {
                int up = Chat.num(m, "inviter_mid"), level = up == me ? 1 : up != 0 && Chat.num(s.first("member", "mid", up), "inviter_mid") == me ? 2 : 0;
                if (level == 0) continue;
                String since = joined(m);
                today += since.startsWith(day) ? 1 : 0;
                yesterday += since.startsWith(before) ? 1 : 0;
                month += since.startsWith(day.substring(0, 7)) ? 1 : 0;
                level1 += level == 1 ? 1 : 0;
                team.add(Chat.obj("rel_level", level, "icon", m.get("icon").getAsString(), "name", m.get("name").getAsString(), "post_desc", level == 1 ? "直推" : "间推", "register_time", since, "sex", Chat.num(m, "sex")));
            }
            JsonObject page = q.page(team);
            page.add("ext", Chat.obj("total", team.size(), "today_add", today, "yestoday_add", yesterday, "month_add", month, "rel_level1", level1, "rel_level2", team.size() - level1));
            return page;
        });
        s.on("app/profitlist", q -> {
            List<JsonObject> l = new ArrayList<>();
            String from = q.str("date_start").replace('/', '-'), to = q.str("date_end").replace('/', '-');
            for (JsonObject p : s.find("profit", "mid", q.mid())) {
                String day = p.get("mtime").getAsString().substring(0, 10);
                boolean arrived = p.get("status").getAsInt() >= 3;
                if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0 && (q.num("type") == 0 || arrived == (q.num("type") == 2))) l.add(p);
            }
            l.sort(Comparator.comparing((JsonObject p) -> p.get("mtime").getAsString()).reversed());
            return q.page(l);
        });
        s.on("app/profitdetail", q -> Req.answer(com.evlatix.wanglitiaoapp.config.AppConfig.SUCCESS, "操作成功", null, 0, Ops.own(q, "profit", null)));
        // ---- clubs
        s.on("app/clublist", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : s.find("club", "status", 2)) {
                if (!c.get("club_name").getAsString().contains(q.str("where"))) continue;
                int n = 1;
                for (JsonObject m : s.find("clubmember", "club_id", c.get("club_id").getAsInt())) n += m.get("status").getAsInt() == 2 ? 1 : 0;
                l.add(Chat.obj("club_id", c.get("club_id").getAsInt(), "club_name", c.get("club_name").getAsString(), "members", n));
            }
            return Req.ok(l);
        });
        s.on("app/clubmemberjoin", q -> {
            JsonObject c = s.first("club", "club_id", q.num("club_id"));
            if (c == null || c.get("status").getAsInt() != 2) throw Req.fail("社团不存在");
            if (s.first("clubmember", "mid", q.mid()) != null || s.first("club", "mid", q.mid()) != null) throw Req.fail("您已加入社团");
            return Req.ok(s.add("clubmember", null, Chat.obj("club_id", q.num("club_id"), "mid", q.mid(), "status", 1)));
        });
        s.on("app/clubcreate", q -> {
            if (s.first("club", "mid", q.mid()) != null || s.first("clubmember", "mid", q.mid()) != null) throw Req.fail("您已加入社团");
            return Req.ok(s.add("club", "club_id", Chat.obj("mid", q.mid(), "club_name", q.need("name", "社团名称不能为空"), "desc", q.need("desc", "社团描述不能为空"),
                    "icon", q.need("icon", "社团图片不能为空"), "status", 1)));
        });
        s.on("app/clubmemberlist", q -> {
            q.me();
            JsonObject c = s.first("club", "club_id", q.num("club_id"));
            if (c == null) throw Req.fail("社团不存在");
            List<JsonObject> l = new ArrayList<>();
            List<JsonObject> rows = new ArrayList<>(s.find("clubmember", "club_id", c.get("club_id").getAsInt()));
            rows.add(0, Chat.obj("mid", c.get("mid").getAsInt(), "status", 2));
            for (JsonObject r : rows) {
                JsonObject m = s.first("member", "mid", r.get("mid").getAsInt());
                if (m == null || !(m.get("name").getAsString().contains(q.str("where")) || m.get("phone").getAsString().equals(q.str("where")))) continue;
                JsonObject o = Chat.person(r.get("mid").getAsInt());
                o.add("status", r.get("status"));
                o.addProperty("post_desc", r.get("status").getAsInt() == 1 ? "申请加入" : "成员");
                l.add(o);
            }
            return Req.ok(l);
        });
        s.on("app/clubmembercheck", q -> {
            JsonObject r = member(q, q.num("user_mid"));
            if (r.get("status").getAsInt() != 1) throw Req.fail("已处理");
            if (q.num("opt") == 1) r.addProperty("status", 2);
            else s.remove("clubmember", r);
            return Req.ok();
        });
        s.on("app/clubmemberkick", q -> {
            s.remove("clubmember", member(q, q.num("kick_mid")));
            return Req.ok();
        });
        // ---- workbench: my jobs, tags, helpers and job messages
        s.on("app/joblistuser", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject j : s.find("job", "mid", q.mid())) {
                if (q.num("type") != 0 && Chat.num(j, "type") != q.num("type") || !j.get("title").getAsString().contains(q.str("keyword"))) continue;
                JsonObject o = j.deepCopy();
                String cats = j.has("category_ids") ? j.get("category_ids").getAsString() : "";
                o.addProperty("category_id", cats.matches("\\d+.*") ? Integer.parseInt(cats.split(",")[0]) : 0);
                o.add("work_address", j.get("work_addr"));
                o.add("join_type", j.get("src_type"));
                l.add(0, o);
            }
            return q.page(l);
        });
        s.on("app/jobtaglist", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : s.find("jobtag", "mid", q.mid())) if (Chat.num(t, "tag_type") == q.num("tag_type")) l.add(t);
            l.sort(Comparator.comparingInt((JsonObject t) -> t.get("tag_sort").getAsInt()).thenComparingInt(t -> t.get("tag_id").getAsInt()));
            return q.page(l);
        });
        s.on("app/jobtagadd", q -> Req.ok(s.add("jobtag", "tag_id", Chat.obj("mid", q.mid(), "tag_type", q.num("tag_type"), "tag_text", q.need("tag_text", "请输入分类名称"),
                "tag_sort", s.find("jobtag", "mid", q.mid()).size() + 1))));
        s.on("app/jobtagdel", Ops.del("jobtag", "tag_id"));
        s.on("app/jobtagmove", Ops.edit("jobtag", "tag_id"));
        s.on("app/jobtagupdate", Ops.edit("jobtag", "tag_id"));
        s.on("app/jobagentupdate", q -> {
            JsonObject j = s.first("job", "agent_id", q.num("agent_id"));
            if (j == null || j.get("mid").getAsInt() != q.mid()) throw Req.fail("申请不存在");
            Ops.own(q, "jobtag", "tag_id");
            for (String k : new String[]{"tag_id", "re_title", "re_catename"}) j.add(k, q.fields().get(k));
            return Req.ok(j);
        });
        s.on("app/jobmsglist", q -> {
            int me = q.mid(), type = q.num("msg_type");
            List<JsonObject> l = new ArrayList<>();
            if (type == 4) {
                for (JsonObject j : s.find("job", "mid", me)) if (Chat.num(j, "status") == 2) l.add(0, msg(j, Chat.obj("msg_id", 0, "msg_type", 4, "opt_status", 1)));
            } else {
                for (JsonObject m : s.find("jobmsg", "msg_type", type)) {
                    if (m.get(type == 1 ? "send_mid" : "mid").getAsInt() == me) l.add(0, msg(s.first("job", "jid", m.get("jid").getAsInt()), m));
                }
            }
            return q.page(l);
        });
        s.on("app/jobmsgnote", q -> {
            JsonObject m = s.first("jobmsg", "msg_id", q.num("msg_id"));
            if (m == null || m.get("mid").getAsInt() != q.mid() && m.get("send_mid").getAsInt() != q.mid()) throw Req.fail("消息不存在");
            m.addProperty("msg_note", q.str("msg_note"));
            return Req.ok(m);
        });
        s.on("app/jobmsgopt", q -> {
            JsonObject m = s.first("jobmsg", "msg_id", q.num("msg_id"));
            if (m == null || m.get("mid").getAsInt() != q.mid()) throw Req.fail("消息不存在");
            if (m.get("opt_status").getAsInt() == 1) throw Req.fail("已处理");
            m.addProperty("msg_status", q.num("msg_opt") == 1 ? 2 : 3);
            m.addProperty("opt_status", 1);
            m.addProperty("msg_note", q.str("msg_note"));
            for (JsonObject h : s.find("jobhelper", "job_id", m.get("jid").getAsInt())) if (h.get("helper_mid").getAsInt() == q.mid()) h.add("msg_status", m.get("msg_status"));
            return Req.ok(m);
        });
        s.on("app/jobmsgotherapplylist", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : s.find("jobmsg", "jid", myJob(q).get("jid").getAsInt())) {
                if (m.get("msg_type").getAsInt() == 1) l.add(person(m.get("send_mid").getAsInt(), m, 0));
            }
            return q.page(l);
        });
        s.on("app/jobhelperlist", q -> Req.ok(helpers(q, "")));
        s.on("findagent_inside", q -> Req.ok(helpers(q, q.str("where"))));
        s.on("app/findagenthistory", q -> {
            List<JsonObject> l = new ArrayList<>();
            List<Integer> seen = new ArrayList<>();
            for (JsonObject j : s.find("job", "mid", q.mid())) {
                for (JsonObject h : s.find("jobhelper", "job_id", j.get("jid").getAsInt())) {
                    int mid = h.get("helper_mid").getAsInt();
                    if (h.get("helper_type").getAsInt() == q.num("from_type") && !seen.contains(mid)) {
                        seen.add(mid);
                        l.add(person(mid, null, added(s, q.num("from_ref_id"), q.num("from_type"), mid)));
                    }
                }
            }
            return q.page(l);
        });
        s.on("app/findagent_outside", q -> {
            List<JsonObject> l = new ArrayList<>();
            String where = q.need("where", "搜索内容错误");
            for (JsonObject m : s.rows("member")) {
                int mid = m.get("mid").getAsInt();
                if (mid != q.mid() && (m.get("phone").getAsString().equals(where) || m.get("name").getAsString().contains(where))) {
                    l.add(person(mid, null, added(s, q.num("from_ref_id"), q.num("from_type"), mid)));
                }
            }
            return Req.ok(l);
        });
        s.on("app/jobhelperadd", q -> {
            JsonObject j = myJob(q);
            int mid = q.num("helper_mid"), type = q.num("helper_type");
            if (s.first("member", "mid", mid) == null || mid == q.mid()) throw Req.fail("用户不存在");
            if (added(s, j.get("jid").getAsInt(), type, mid) == 1) throw Req.fail("已添加");
            s.add("jobhelper", null, Chat.obj("job_id", j.get("jid").getAsInt(), "helper_type", type, "helper_mid", mid, "msg_status", 1));
            return Req.ok(s.add("jobmsg", "msg_id", Chat.obj("mid", mid, "send_mid", q.mid(), "jid", j.get("jid").getAsInt(), "msg_type", type + 1, "msg_status", 1, "opt_status", 0, "msg_note", "")));
        });
    }

    /** 0 no community, 1 in one, 2 in one for less than 6 months, 9 a change waits for review. */
    static int status(JsonObject m) {
        if (Chat.num(m, "inviter_mid") == 0) return 0;
        if (Chat.num(m, "group_status") == 9) return 9;
        return expire(m).compareTo(StubServer.now()) > 0 ? 2 : 1;
    }

    static String joined(JsonObject m) {
        return m.has("group_time") ? m.get("group_time").getAsString() : m.get("create_time").getAsString();
    }

    static String expire(JsonObject m) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(joined(m)));
            c.add(Calendar.MONTH, 6);
            return f.format(c.getTime());
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The community: the member at the top of the inviter chain (0 when not in one). */
    static int group(StubServer s, JsonObject m) {
        int top = 0;
        for (JsonObject up = m; up != null && Chat.num(up, "inviter_mid") != 0; up = s.first("member", "mid", top)) top = Chat.num(up, "inviter_mid");
        return top;
    }

    /** The member whose invite code the request names; not oneself, nor one's own invitee. */
    static JsonObject inviter(Req q, JsonObject m) {
        JsonObject i = q.s.first("member", "invite_code", q.need("invite_code", "请输入邀请码"));
        if (i == null) throw Req.fail("邀请码不存在");
        for (JsonObject up = i; up != null; up = q.s.first("member", "mid", Chat.num(up, "inviter_mid"))) {
            if (up == m) throw Req.fail("不能填写自己或下级的邀请码");
        }
        return i;
    }

    /** A member row of the caller's club. */
    static JsonObject member(Req q, int mid) {
        JsonObject c = q.s.first("club", "mid", q.mid());
        if (c == null) throw Req.fail("您不是社团团长");
        for (JsonObject r : q.s.find("clubmember", "club_id", c.get("club_id").getAsInt())) if (r.get("mid").getAsInt() == mid) return r;
        throw Req.fail("成员不存在");
    }

    static JsonObject myJob(Req q) {
        JsonObject j = q.s.first("job", "jid", q.num("job_id"));
        if (j == null || j.get("mid").getAsInt() != q.mid()) throw Req.fail("岗位不存在");
        return j;
    }

    /** A job message as the inbox shows it: the job's fields, then the message's. */
    static JsonObject msg(JsonObject job, JsonObject m) {
        JsonObject o = job == null ? new JsonObject() : job.deepCopy();
        m.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    static JsonObject person(int mid, JsonObject m, int added) {
        JsonObject o = Chat.person(mid);
        o.addProperty("post_desc", o.get("account_type").getAsInt() == 1 ? "招聘顾问" : "会员");
        o.addProperty("is_added", added);
        if (m != null) {
            o.add("msg_status", m.get("msg_status"));
            o.add("msg_note", m.has("msg_note") ? m.get("msg_note") : null);
        }
        return o;
    }

    static int added(StubServer s, int jid, int type, int mid) {
        for (JsonObject h : s.find("jobhelper", "job_id", jid)) if (h.get("helper_type").getAsInt() == type && h.get("helper_mid").getAsInt() == mid) return 1;
        return 0;
    }

    /** The helpers of a job of the caller by type and sub-type (2 recruitment consultants, 1 others), name matching where. */
    static List<JsonObject> helpers(Req q, String where) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject h : q.s.find("jobhelper", "job_id", myJob(q).get("jid").getAsInt())) {
            JsonObject p = person(h.get("helper_mid").getAsInt(), h, 1);
            int sub = p.get("account_type").getAsInt() == 1 ? 2 : 1;
            if (h.get("helper_type").getAsInt() == q.num("helper_type") && (q.num("helper_sub_type") == 0 || q.num("helper_sub_type") == sub) && p.get("name").getAsString().contains(where)) l.add(p);
        }
        return l;
    }
}
