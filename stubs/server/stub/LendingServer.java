// Stand-in for the lending platform's server: answers the app's /app/*.do requests from in-memory state seeded by stubs/server/seed.json.
package stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.InputStream;
import java.net.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.*;
import java.util.*;
import java.util.function.*;
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class LendingServer {
    static final String DIR = "stubs/server/";
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final int SIZE = 5;
    static final Map<String, String> SMS = new HashMap<>();
    static HttpServer H, HS;
    static JsonObject S;
    static int seq;

    static class No extends RuntimeException {
        No(String m) { super(m); }
    }

    public static void main(String[] a) throws Exception {
        start();
        System.out.println("ready");
        Thread.currentThread().join();
    }

    public static synchronized void start() {
        if (H != null) return;
        try {
            S = JsonParser.parseString(Files.readString(Path.of(DIR + "seed.json"))).getAsJsonObject();
            seq = 100;
            SMS.clear();
            String ad = System.getProperty("stub.address", "127.0.0.1");
            char[] pw = System.getProperty("stub.storepass", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = Files.newInputStream(Path.of(System.getProperty("stub.keystore")))) {
                ks.load(in, pw);
            }
            KeyManagerFactory kf = KeyManagerFactory.getInstance("SunX509");
            kf.init(ks, pw);
            SSLContext c = SSLContext.getInstance("TLS");
            c.init(kf.getKeyManagers(), null, null);
            HttpsServer hs = HttpsServer.create(new InetSocketAddress(ad, 443), 0);
            hs.setHttpsConfigurator(new HttpsConfigurator(c));
            H = HttpServer.create(new InetSocketAddress(ad, 80), 0);
            HS = hs;
            for (HttpServer s : new HttpServer[]{H, HS}) {
                s.createContext("/", LendingServer::handle);
                s.start();
            }
        } catch (Exception e) {
            stop();
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        for (HttpServer s : new HttpServer[]{H, HS}) if (s != null) s.stop(0);
        H = HS = null;
    }

    static void handle(HttpExchange x) throws java.io.IOException {
        // not the class's lock: stop() holds that while it waits for the dispatcher thread
        synchronized (SMS) {
            answer(x);
        }
    }

    static void answer(HttpExchange x) throws java.io.IOException {
        try (x) {
            URI u = x.getRequestURI();
            // "//app/x.do" arrives with "app" as the authority
            String p = ((u.getRawAuthority() == null ? "" : "/" + u.getRawAuthority()) + u.getRawPath()).replaceAll("/+", "/");
            String ct = "application/json;charset=UTF-8";
            byte[] b;
            int code = 200;
            if (p.endsWith(".do")) {
                String n = p.substring(p.lastIndexOf('/') + 1, p.length() - 3);
                JsonObject q = new JsonObject();
                JsonElement r;
                try {
                    for (String f : new String(x.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                        int i = f.indexOf('=');
                        String k = i < 0 ? "" : URLDecoder.decode(f.substring(0, i), UTF_8);
                        if (k.equals("auth") || k.equals("info"))
                            JsonParser.parseString(URLDecoder.decode(f.substring(i + 1), UTF_8)).getAsJsonObject().entrySet().forEach(e -> q.add(e.getKey(), e.getValue()));
                    }
                    r = api(n, q);
                } catch (No e) {
                    r = o("error", "1", "msg", e.getMessage());
                } catch (Exception e) {
                    r = o("error", "1", "msg", "请求参数有误");
                }
                b = G.toJson(r).getBytes(UTF_8);
            } else {
                Path d = Path.of(DIR + "files").toAbsolutePath().normalize();
                Path f = d.resolve(p.substring(p.startsWith("/files/") ? 7 : 1)).normalize();
                if (f.startsWith(d) && Files.isRegularFile(f)) {
                    b = Files.readAllBytes(f);
                    ct = p.endsWith(".png") ? "image/png" : "application/octet-stream";
                } else {
                    b = "{\"error\":\"404\",\"msg\":\"文件不存在\"}".getBytes(UTF_8);
                    code = 404;
                }
            }
            x.getResponseHeaders().set("Content-Type", ct);
            x.getResponseHeaders().set("Cache-Control", "no-store");
            x.sendResponseHeaders(code, b.length);
            x.getResponseBody().write(b);
        }
    }

    static JsonElement api(String n, JsonObject q) throws Exception {
        JsonObject u, l, r;
        switch (n) {
            case "login": {
                String nm = s(q, "name");
                u = first(L(S, "users"), x -> !nm.isEmpty() && (nm.equals(s(x, "username")) || nm.equals(s(x, "mobilePhone")) || nm.equals(s(x, "email"))) && s(q, "pwd").equals(s(x, "pwd")), "用户名或密码错误");
                JsonObject a = acct(u);
                return ok("msg", "登录成功", "id", s(u, "id"), "username", s(u, "username"), "mobilePhone", s(u, "mobilePhone"), "email", s(u, "email"),
                        "realName", s(u, "realName"), "idNo", s(u, "idNo"), "usableSum", s(a, "usableAmount"), "freezeSum", s(a, "freezeAmount"),
                        "dealpwd", s(u, "dealPwd").isEmpty() ? "0" : "1", "enable", "1", "vipStatus", "0");
            }
            case "sendSMS": {
                String ph = s(q, "cellPhone");
                if (!ph.matches("1[3578]\\d{9}")) return o("error", "1", "msg", "手机号码格式不正确", "randomCode", "");
                String c = String.format("%06d", new Random().nextInt(1000000)), rc = UUID.randomUUID().toString();
                SMS.put(rc, ph + " " + c);
                Path ob = Path.of(System.getProperty("stub.outbox", "target/sms-outbox.txt")).toAbsolutePath();
                Files.createDirectories(ob.getParent());
                Files.writeString(ob, ph + " " + c + "\n", UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                return ok("msg", "验证码已发送", "randomCode", rc);
            }
            case "register": {
                String ph = s(q, "cellPhone"), nm = s(q, "name");
                if (nm.isEmpty() || s(q, "pwd").isEmpty()) throw new No("用户名和密码不能为空");
                for (JsonObject x : L(S, "users")) {
                    if (ph.equals(s(x, "mobilePhone"))) throw new No("该手机号已注册");
                    if (nm.equals(s(x, "username"))) throw new No("该用户名已存在");
                }
                sms(q);
                S.getAsJsonArray("users").add(o("id", id(), "username", nm, "mobilePhone", ph, "pwd", s(q, "pwd"), "usable", 0));
                return ok("msg", "注册成功");
            }
            case "findPwd":
                u = first(L(S, "users"), x -> s(q, "cellPhone").equals(s(x, "mobilePhone")), "该手机号未注册");
                String np = pwd(q);
                sms(q);
                u.addProperty("pwd", np);
                return ok("msg", "密码重置成功");
            case "updateLoginPwd":
                u = user(q);
                if (!s(q, "oldPwd").equals(s(u, "pwd"))) throw new No("原密码错误");
                u.addProperty("pwd", pwd(q));
                return ok("msg", "密码修改成功");
            case "updateDealPwd":
                // the first setting (no pay password yet) takes any oldPwd: PayPswUI sends R.string.modify_invest_pwd
                u = user(q);
                if (!s(u, "dealPwd").isEmpty() && !s(q, "oldPwd").equals(s(u, "dealPwd"))) throw new No("原交易密码错误");
                u.addProperty("dealPwd", pwd(q));
                return ok("msg", "交易密码设置成功");
            case "realName":
                u = user(q);
                if (s(q, "realName").isEmpty() || !s(q, "idNo").matches("\\d{17}[\\dXx]|\\d{15}")) throw new No("请填写正确的姓名和身份证号");
                u.addProperty("realName", s(q, "realName"));
                u.addProperty("idNo", s(q, "idNo"));
                return ok("msg", "实名认证成功");
            case "queryHome":
                return acct(user(q));
            case "queryInvestList":
                return ok("pageBean", pb(L(S, "loans").stream().map(LendingServer::loan).toList(), q));
            case "queryBorrowDetail":
                return put(loan(loan(s(q, "borrowId"))), "error", "-1", "msg", "查询成功");
            case "queryBorrowImg": {
                JsonArray a = new JsonArray();
                for (JsonElement e : arr(loan(s(q, "borrowId")), "imgs")) a.add(o("imagePath", e));
                return ok("borrimg", a);
            }
            case "queryInvestRecord": {
                l = loan(s(q, "borrowId"));
                List<JsonObject> a = bids(b -> s(b, "borrowId").equals(s(q, "borrowId"))).stream().map(b -> o("id", s(b, "id"), "borrowId", s(b, "borrowId"),
                        "investor", s(b, "uid"), "username", s(first(L(S, "users"), x -> s(x, "id").equals(s(b, "uid")), ""), "username"),
                        "investAmount", m(d(b, "amount")), "investTime", s(b, "time"), "isAutoBid", "0")).toList();
                return ok("investList", G.toJsonTree(a), "investAmount", m(d(l, "borrowAmount") - d(l, "has")), "hasInvestAmount", m(d(l, "has")));
            }
            case "addInvest": {
                u = user(q);
                l = loan(s(q, "borrowId"));
                double amt = amount(q, "amount"), left = d(l, "borrowAmount") - d(l, "has");
                if (i(l, "borrowStatus") != 2 || !"1".equals(s(l, "borrowShow")) || d(l, "openTime") > 0) throw new No("该项目当前不可投标");
                pay(u, q);
                if (!s(l, "pwd").isEmpty() && !s(l, "pwd").equals(s(q, "investPWD"))) throw new No("投标密码错误");
                if (amt < d(l, "minTenderedSum")) throw new No("投资金额不能低于" + s(l, "minTenderedSum") + "元");
                if (amt > d(u, "usable")) throw new No("可用余额不足");
                if (amt > left) throw new No("投资金额超过可投金额" + m(left) + "元");
                u.addProperty("usable", d(u, "usable") - amt);
                l.addProperty("has", d(l, "has") + amt);
                if (amt == left) l.addProperty("borrowStatus", 3);
                S.getAsJsonArray("bids").add(o("id", id(), "uid", s(u, "id"), "borrowId", s(l, "id"), "amount", amt, "time", now()));
                return ok("msg", "投标成功");
            }
            case "homeBorrowTenderInList":
                return mine(q, st -> st <= 3);
            case "homeBorrowRecycleList":
                return mine(q, st -> st == 4);
            case "homeBorrowRecycledList":
                return mine(q, st -> st == 5);
            case "myRedEvenList": {
                u = user(q);
                List<JsonObject> a = new ArrayList<>();
                for (JsonObject v : L(u, "vouchers"))
                    if (s(q, "type").equals(used(v) ? "1" : time(s(v, "end")) < System.currentTimeMillis() ? "2" : "0"))
                        a.add(o("id", s(v, "id"), "type", s(v, "type"), "menoy", s(v, "menoy"), "create_time", t(s(v, "start")), "end_time", t(s(v, "end"))));
                return ok("myRedEvenList", pg(a, n(s(q, "curPage"), 1), SIZE));
            }
            case "frontQueryNewsList":
                return ok("newsList", pg(L(S, "news").stream().filter(x -> s(x, "type").equals(s(q, "type"))).map(x -> o("id", s(x, "id"), "title", s(x, "title"),
                        "content", s(x, "content"), "publishTime", t(s(x, "time")), "userName", "平台管理员")).toList(), n(s(q, "curPage"), 1), SIZE));
            case "frontNewsDetails":
                l = first(L(S, "news"), x -> s(x, "id").equals(s(q, "id")), "没有数据");
                return ok("paramMap", o("title", s(l, "title"), "publishTime", s(l, "time"), "content", s(l, "content")));
            case "queryBannerList":
                return S.get("banners");
            case "app_update":
                return ok("map", S.get("app"));
            case "data": {
                double inv = 0, fpi = 0, got = 0, all = 0;
                for (JsonObject x : L(S, "loans")) {
                    int st = i(x, "borrowStatus");
                    double h = d(x, "has"), y[] = yi(h, x);
                    if (st > 5) continue;
                    inv += h;
                    got += y[1];
                    if (st >= 4) all += y[0];
                    if (st == 4) fpi += h + y[0] - y[1];
                }
                return ok("dataMap", put(S.getAsJsonObject("offline").deepCopy(), "onRegUserNum", L(S, "users").size(), "onInvestNum", L(S, "bids").size(),
                        "onInvestUserNum", L(S, "bids").stream().map(b -> s(b, "uid")).distinct().count(), "onInvestSum", m(inv), "borrowForPI", m(fpi),
                        "allSy", m(all), "borrowInterestAmount", m(got)));
            }
            case "investRank": {
                // the app sends number="1", curPage="20": page 1 of 20 rows
                Map<String, Double> sum = new HashMap<>();
                for (JsonObject b : L(S, "bids")) sum.merge(s(b, "uid"), d(b, "amount"), Double::sum);
                List<JsonObject> a = new ArrayList<>();
                for (JsonObject x : L(S, "users"))
                    if (sum.containsKey(s(x, "id"))) a.add(o("username", s(x, "username"), "investor", s(x, "id"), "sumMoney", m(sum.get(s(x, "id")))));
                a.sort(Comparator.comparingDouble(x -> -d(x, "sumMoney")));
                return ok("rankList", pg(a, n(s(q, "number"), 1), n(s(q, "curPage"), 20)));
            }
            case "queryUservip": {
                u = user(q);
                int in = 0, out = 0;
                List<JsonObject> a = new ArrayList<>();
                for (JsonObject x : L(u, "points")) {
                    int pt = i(x, "point");
                    if (pt > 0) in += pt; else out -= pt;
                    a.add(o("id", s(x, "id"), "time", t(s(x, "time")), "intergraltype", s(x, "type"), "remark", s(x, "remark"),
                            "changetype", pt > 0 ? "1" : "2", "changerecore", (pt > 0 ? "+" : "") + pt));
                }
                return ok("sum", o("point", in), "use", o("point", out), "nouse", o("point", in - out), "pageBean", pb(a, q));
            }
            case "autoMaticbidUserList": {
                u = user(q);
                List<JsonObject> a = new ArrayList<>();
                for (JsonObject x : L(S, "rules")) if (s(x, "userId").equals(s(u, "id"))) a.add(put(x.deepCopy(), "rowno", rank(x)));
                return ok("pageBean", o("size", a.size(), "page", G.toJsonTree(a)));
            }
            case "automaticBidInit":
                u = user(q);
                return ok("automaticBidMap", o("usableSum", m(d(u, "usable")), "rowno", rank(rule(u, q))));
            case "automaticBidModify": {
                u = user(q);
                double ba = amount(q, "bidAmount"), ra = amount(q, "remandAmount");
                if (ba < 50) throw new No("每次投标金额不能低于50元");
                if ("0".equals(s(q, "id"))) {
                    if (L(S, "rules").stream().filter(x -> s(x, "userId").equals(s(q, "uid"))).count() >= 3) throw new No("最多设置3条自动投标规则");
                    r = o("id", id(), "userId", s(u, "id"), "bidStatus", "2", "deadlineStart", "1");
                    S.getAsJsonArray("rules").add(r);
                } else r = rule(u, q);
                put(r, "bidAmount", m(ba), "remandAmount", m(ra));
                if (!s(q, "deadlineStart").isEmpty()) r.addProperty("deadlineStart", s(q, "deadlineStart"));
                return ok("msg", "保存成功");
            }
            case "automaticBidSet":
                rule(user(q), q).addProperty("bidStatus", "1".equals(s(q, "bidStatus")) ? "2" : "1");
                return ok("msg", "修改成功");
            case "queryBank":
                return ok("lists", arr(user(q), "cards"));
            case "addBank": {
                u = user(q);
                String no = s(q, "bankCard");
                if (s(u, "realName").isEmpty()) throw new No("请先实名认证");
                if (!no.matches("\\d{12,19}") || s(q, "bankName").isEmpty()) throw new No("请填写正确的银行卡信息");
                if (L(u, "cards").stream().anyMatch(x -> no.equals(s(x, "cardNo")))) throw new No("该银行卡已绑定");
                arr(u, "cards").add(o("id", id(), "bankName", s(q, "bankName"), "cardNo", no, "branchBankName", s(q, "subBankName"),
                        "cardUserName", s(u, "realName"), "province", s(q, "province"), "city", s(q, "city"), "cardStatus", "1"));
                return ok("msg", "绑卡成功");
            }
            case "deleteBankInfo":
                u = user(q);
                arr(u, "cards").remove(first(L(u, "cards"), x -> s(x, "id").equals(s(q, "bankId")), "银行卡不存在"));
                return ok("msg", "解绑成功");
            case "withdraw": {
                u = user(q);
                first(L(u, "cards"), x -> s(x, "id").equals(s(q, "bankId")), "请选择银行卡");
                double amt = amount(q, "amount");
                pay(u, q);
                if (amt == 0) throw new No("请输入正确的金额");
                if (amt > d(u, "usable")) throw new No("可用余额不足");
                u.addProperty("usable", d(u, "usable") - amt);
                return ok("msg", "提现申请已提交");
            }
            case "queryReviceMsgList":
                u = user(q);
                return ok("pageBean", pb(L(u, "msgs").stream().map(x -> o("id", s(x, "id"), "mailTitle", s(x, "title"), "sendTime", t(s(x, "time")),
                        "mailStatus", x.has("read") ? "2" : "1", "sendName", "系统消息", "mailType", "1")).toList(), q));
            case "queryMsgDetail":
                u = user(q);
                l = first(L(u, "msgs"), x -> s(x, "id").equals(s(q, "mailId")), "消息不存在");
                l.addProperty("read", true);
                return ok("id", s(l, "id"), "mailTitle", s(l, "title"), "mailContent", s(l, "content"), "sendTime", s(l, "time"), "mailStatus", "2", "sendName", "系统消息");
            default:
                throw new No("接口不存在");
        }
    }

    // account figures (UserLoginAccountInfo) from the balance, the vouchers and the user's bids
    static JsonObject acct(JsonObject u) {
        double us = d(u, "usable"), fr = 0, pp = 0, pi = 0, earn = 0, other = 0;
        for (JsonObject b : bids(b -> s(b, "uid").equals(s(u, "id")))) {
            JsonObject l = loan(s(b, "borrowId"));
            int st = i(l, "borrowStatus");
            double a = d(b, "amount"), y[] = yi(a, l);
            if (st <= 3) fr += a;
            if (st == 4) { pp += a; pi += y[0] - y[1]; }
            if (st == 4 || st == 5) earn += y[1];
        }
        for (JsonObject v : L(u, "vouchers")) if (used(v)) other += d(v, "menoy");
        return ok("msg", "查询成功", "username", s(u, "username"), "usableAmount", m(us), "freezeAmount", m(fr), "forPayPrincipal", m(pp),
                "forPayInterest", m(pi), "forPaySum", m(pp + pi), "accountSum", m(us + fr + pp + pi), "rateEarnAmount", m(earn),
                "otherEarnAmount", m(other), "earnSum", m(earn + other), "investNum", bids(b -> s(b, "uid").equals(s(u, "id"))).size());
    }

    // {total interest, interest received so far} of an amount lent on a loan
    static double[] yi(double a, JsonObject l) {
        double mo = "1".equals(s(l, "isDayThe")) ? d(l, "deadline") : d(l, "deadline") / 30, in = a * d(l, "annualRate") / 100 * mo / 12;
        int st = i(l, "borrowStatus");
        return new double[]{in, st == 5 ? in : st == 4 ? in * d(l, "paid") / d(l, "deadline") : 0};
    }

    static JsonObject loan(JsonObject l) {
        JsonObject r = l.deepCopy();
        for (String k : new String[]{"pwd", "has", "paid", "imgs"}) r.remove(k);
        for (String k : new String[]{"borrowInfo", "moneyPurposes", "auditOpinion"}) if (!r.has(k)) r.addProperty(k, "");
        String left = m(d(l, "borrowAmount") - d(l, "has"));
        return put(r, "borrowId", s(l, "id"), "hasPWD", s(l, "pwd").isEmpty() ? "0" : "1", "schedules", sch(l), "investNum", left, "investAmount", left, "hasInvestAmount", m(d(l, "has")));
    }

    static JsonObject mine(JsonObject q, IntPredicate f) {
        JsonObject u = user(q);
        return ok("pageBean", pb(bids(b -> s(b, "uid").equals(s(u, "id")) && f.test(i(loan(s(b, "borrowId")), "borrowStatus"))).stream().map(b -> {
            JsonObject l = loan(s(b, "borrowId"));
            double a = d(b, "amount"), y[] = yi(a, l);
            return o("id", s(b, "id"), "bid", s(b, "id"), "borrowId", s(l, "id"), "borrowTitle", s(l, "borrowTitle"), "borrowAmount", l.get("borrowAmount"),
                    "annualRate", l.get("annualRate"), "deadline", l.get("deadline"), "isDayThe", l.get("isDayThe"), "paymentMode", l.get("paymentMode"),
                    "borrowStatus", s(l, "borrowStatus"), "borrowShow", l.get("borrowShow"), "schedules", sch(l), "investor", s(b, "uid"), "investTime", s(b, "time"),
                    "investAmount", m(a), "realAmount", m(a), "hasInterest", m(y[1]), "hasPrincipal", m(i(l, "borrowStatus") == 5 ? a : 0), "forTotalSum", m(a + y[0]));
        }).toList(), q));
    }

    static boolean used(JsonObject v) {
        return "true".equals(s(v, "used"));
    }

    static String sch(JsonObject l) {
        return m(d(l, "has") * 100 / d(l, "borrowAmount"));
    }

    static String rank(JsonObject r) {
        if ("1".equals(s(r, "bidStatus"))) return "";
        int k = 1;
        for (JsonObject x : L(S, "rules")) {
            if (x.equals(r)) break;
            if (!"1".equals(s(x, "bidStatus"))) k++;
        }
        return "" + k;
    }

    static JsonObject rule(JsonObject u, JsonObject q) {
        return first(L(S, "rules"), x -> s(x, "id").equals(s(q, "id")) && s(x, "userId").equals(s(u, "id")), "自动投标规则不存在");
    }

    static JsonObject user(JsonObject q) {
        return first(L(S, "users"), x -> s(x, "id").equals(s(q, "uid")), "请先登录");
    }

    static JsonObject loan(String id) {
        return first(L(S, "loans"), x -> s(x, "id").equals(id), "项目不存在");
    }

    static List<JsonObject> bids(Predicate<JsonObject> f) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject b : L(S, "bids")) if (f.test(b)) r.add(0, b);
        return r;
    }

    static void sms(JsonObject q) {
        if (!(s(q, "cellPhone") + " " + s(q, "code")).equals(SMS.get(s(q, "randomCode")))) throw new No("短信验证码错误");
        SMS.remove(s(q, "randomCode"));
    }

    static void pay(JsonObject u, JsonObject q) {
        if (s(u, "dealPwd").isEmpty()) throw new No("请先设置交易密码");
        if (!s(u, "dealPwd").equals(s(q, "dealPwd"))) throw new No("交易密码错误");
    }

    static String pwd(JsonObject q) {
        if (s(q, "newPwd").isEmpty()) throw new No("新密码不能为空");
        return s(q, "newPwd");
    }

    static double amount(JsonObject q, String k) {
        try {
            double v = Double.parseDouble(s(q, k));
            if (v >= 0 && v < 1e12) return v;
        } catch (NumberFormatException e) {
        }
        throw new No("请输入正确的金额");
    }

    static JsonObject first(List<JsonObject> a, Predicate<JsonObject> f, String err) {
        return a.stream().filter(f).findFirst().orElseThrow(() -> new No(err));
    }

    static JsonObject pb(List<JsonObject> a, JsonObject q) {
        int p = n(s(q, "curPage"), 1);
        return o("page", pg(a, p, SIZE), "pageNum", p, "pageSize", SIZE, "totalNum", a.size(), "totalPageNum", (a.size() + SIZE - 1) / SIZE, "startOfPage", (p - 1) * SIZE);
    }

    static JsonArray pg(List<JsonObject> a, int p, int size) {
        JsonArray r = new JsonArray();
        for (int i = Math.max(0, (p - 1) * size); i < Math.min(a.size(), p * size); i++) r.add(a.get(i));
        return r;
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static List<JsonObject> L(JsonObject o, String k) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : arr(o, k)) r.add(e.getAsJsonObject());
        return r;
    }

    static JsonObject o(Object... kv) {
        return put(new JsonObject(), kv);
    }

    static JsonObject ok(Object... kv) {
        return put(o("error", "-1", "msg", "操作成功"), kv);
    }

    static JsonObject put(JsonObject r, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) r.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : G.toJsonTree(kv[i + 1]));
        return r;
    }

    static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static double d(JsonObject o, String k) {
        return s(o, k).isEmpty() ? 0 : Double.parseDouble(s(o, k));
    }

    static int i(JsonObject o, String k) {
        return (int) d(o, k);
    }

    static int n(String v, int def) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String m(double v) {
        return String.format((Locale) null, "%.2f", v);
    }

    static String id() {
        return "" + ++seq;
    }

    static String now() {
        return LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    static long time(String v) {
        return LocalDateTime.parse(v.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    // a date as the app's entities read it (java.util.Date's bean fields)
    static JsonObject t(String v) {
        ZonedDateTime z = LocalDateTime.parse(v.replace(' ', 'T')).atZone(ZoneId.systemDefault());
        return o("time", time(v), "year", z.getYear() - 1900, "month", z.getMonthValue() - 1, "date", z.getDayOfMonth(), "day", z.getDayOfWeek().getValue() % 7,
                "hours", z.getHour(), "minutes", z.getMinute(), "seconds", z.getSecond(), "nanos", 0, "timezoneOffset", -z.getOffset().getTotalSeconds() / 60);
    }
}
