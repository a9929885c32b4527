// Stand-in for the app's backend (the *.aspx endpoints), which can't be had: an in-memory store seeded from data.txt
// (stubs/server/data.txt), answering the XML (and, for getplan, JSON) the app's parsers read. Every answer is computed
// from the store and state-changing calls change it; nothing is written back to disk.
// Run from the project's root:  java stubs/server/backend/BackendServer.java [port]   (default port 8080)
// Tests: BackendServer.start(0) (a free port), port(), stop(), requested() (the access log: each request's address).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

import static java.util.stream.Collectors.*;

/**
 * Routes each HTTP request by its lower-cased path. Image names listed in the operators and
 * sliders tables get a generated PNG, privacy.html and terms.html get fixed pages, and registered
 * .aspx names run a Handler while holding the server's lock, so the shared lists and tables change
 * one request at a time. Most handlers first check UserName and Password, then throw Fail when a
 * check fails. handle turns that into a Failure data element carrying the route's tags, or into a
 * FAILURE JSON object for the JSON route. XML answers are wrapped in a NewDataSet element, and
 * unknown paths get a plain-text 404.
 */
public final class BackendServer {

    // ---------------------------------------------------------------- store

    static final class User {
        String id, username, password, pin, name, email, mobile, type, parent, acNo, acName, ifsc, acMobile,
                color, news, whatsapp, gateway, gateway2, token = "";
        boolean editAc;
        BigDecimal bal, bal2;
    }

    static final class Recharge {
        String id, user, opCode, service, number, status, opRef, date, dispute, disputeType, disputeDate, solvedDate;
        BigDecimal amount, comm, balance;
    }

    static final class Transfer {
        String id, user, type, accName, accNo, bank, ref, status, date;
        BigDecimal surcharge, amount, total, balance;
    }

    static final class PayReq {
        String id, user, to, balType, accountId, mode, refNo, remarks, status, date;
        BigDecimal amount;
    }

    /** Reference tables (operators, banks, states, ...) stay rows of column name -> text. */
    private final Map<String, List<Map<String, String>>> tables;
    private final Map<String, String> settings = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final List<Recharge> recharges = new ArrayList<>();
    private final List<Transfer> transfers = new ArrayList<>();
    private final List<PayReq> payReqs = new ArrayList<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final List<String> requested = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;

    private BackendServer(Map<String, List<Map<String, String>>> t) {
        tables = t;
        tab("settings").forEach(r -> settings.put(r.get("key"), r.get("value")));
        for (Map<String, String> r : t.remove("users")) {
            User u = new User();
            u.id = r.get("id"); u.username = r.get("username"); u.password = r.get("password"); u.pin = r.get("pin");
            u.name = r.get("name"); u.email = r.get("email"); u.mobile = r.get("mobile"); u.type = r.get("usertype");
            u.bal = money(r.get("balance")); u.bal2 = money(r.get("balance2")); u.parent = r.get("parent");
            u.acNo = r.get("acno"); u.acName = r.get("acname"); u.ifsc = r.get("ifsc"); u.acMobile = r.get("acmobile");
            u.editAc = Boolean.parseBoolean(r.get("editac")); u.color = r.get("color"); u.news = r.get("news");
            u.whatsapp = r.get("whatsapp"); u.gateway = r.get("gateway"); u.gateway2 = r.get("gateway2");
            users.add(u);
        }
        for (Map<String, String> r : t.remove("recharges")) {
            Recharge c = new Recharge();
            c.id = r.get("id"); c.user = r.get("user"); c.opCode = r.get("opcode"); c.service = r.get("service");
            c.number = r.get("number"); c.amount = money(r.get("amount")); c.comm = money(r.get("comm"));
            c.balance = money(r.get("balance")); c.status = r.get("status"); c.opRef = r.get("opref");
            c.date = r.get("date"); c.dispute = r.get("dispute"); c.disputeType = r.get("disputetype");
            c.disputeDate = r.get("disputedate"); c.solvedDate = r.get("solveddate");
            recharges.add(c);
        }
        for (Map<String, String> r : t.remove("transfers")) {
            Transfer x = new Transfer();
            x.id = r.get("id"); x.user = r.get("user"); x.type = r.get("type"); x.accName = r.get("accname");
            x.accNo = r.get("accno"); x.bank = r.get("bank"); x.ref = r.get("ref"); x.surcharge = money(r.get("surcharge"));
            x.amount = money(r.get("amount")); x.total = money(r.get("total")); x.balance = money(r.get("balance"));
            x.status = r.get("status"); x.date = r.get("date");
            transfers.add(x);
        }
        for (Map<String, String> r : t.remove("payreqs")) {
            PayReq p = new PayReq();
            p.id = r.get("id"); p.user = r.get("user"); p.to = r.get("to"); p.balType = r.get("balancetype");
            p.amount = money(r.get("amount")); p.accountId = r.get("accountid"); p.mode = r.get("mode");
            p.refNo = r.get("refno"); p.remarks = r.get("remarks"); p.status = r.get("status"); p.date = r.get("date");
            payReqs.add(p);
        }
        routes();
    }

    /** data.txt: "[section]", then a "#" line naming the columns, then "|"-separated rows; other "#" lines ignored. */
    private static Map<String, List<Map<String, String>>> parse(Path file) throws IOException {
        Map<String, List<Map<String, String>>> t = new HashMap<>();
        List<Map<String, String>> rows = null;
        String[] cols = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank()) continue;
            if (line.startsWith("[")) {
                t.put(line.substring(1, line.indexOf(']')).trim(), rows = new ArrayList<>());
                cols = null;
            } else if (line.startsWith("#")) {
                if (rows != null && cols == null) cols = line.substring(1).trim().split("\\|");
            } else if (rows != null && cols != null) {
                String[] v = line.split("\\|", -1);
                Map<String, String> r = new LinkedHashMap<>();
                for (int i = 0; i < cols.length; i++) r.put(cols[i].trim(), i < v.length ? v[i].trim() : "");
                rows.add(r);
            }
        }
        return t;
    }

    // ---------------------------------------------------------------- server

    public static BackendServer start(int port) {
        return start(port, Path.of("stubs/server/data.txt"));
    }

    public static BackendServer start(int port, Path data) {
        try {
            BackendServer s = new BackendServer(parse(data));
            s.http = HttpServer.create(new InetSocketAddress(port), 0);
            s.http.createContext("/", s::handle);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The address (path and query) of every request so far, as a server's access log keeps it. */
    public List<String> requested() { return List.copyOf(requested); }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on http://localhost:" + s.port() + "/");
    }

    /** A request: case-insensitive, URL-decoded query and form parameters, the Host header, the route's answer tags. */
    static final class Q {
        final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final String host;
        String tags = "status message";

        Q(HttpExchange x) throws IOException {
            String raw = x.getRequestURI().getRawQuery(), form = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!form.isEmpty()) raw = raw == null ? form : raw + "&" + form;
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            String h = x.getRequestHeaders().getFirst("Host");
            host = h != null ? h : "localhost:" + x.getLocalAddress().getPort();
        }

        private static String decode(String s) {
            try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
        }

        String get(String k) { return p.getOrDefault(k, "").trim(); }

        boolean has(String k) { return !get(k).isEmpty(); }

        /** The route's data element with status Success; every tag of the route is present. */
        String ok(String message, String... kv) { return data(tags, "Success", message, kv); }
    }

    /** A failed check: answered as status Failure, with the route's tags empty unless given in kv. */
    @SuppressWarnings("serial")
    static final class Fail extends RuntimeException {
        final String[] kv;
        Fail(String message, String... kv) { super(message, null, false, false); this.kv = kv; }
    }

    interface Handler { String apply(Q q); }

    /** tags == null: a JSON route; otherwise an XML route whose failure answer is a data element with these tags. */
    record Route(String tags, Handler h) {}

    private void on(String name, String tags, Handler h) { routes.put(name.toLowerCase() + ".aspx", new Route(tags, h)); }

    private void handle(HttpExchange x) throws IOException {
        requested.add(x.getRequestURI().toString());
        String path = x.getRequestURI().getPath().substring(1).toLowerCase();
        Q q = new Q(x);
        int code = 200;
        String type = "text/xml; charset=utf-8";
        byte[] body;
        synchronized (this) {
            Route route = routes.get(path);
            if (path.startsWith("images/") && images().contains(path.substring(7))) {
                type = "image/png";
                body = png(path.substring(7));
            } else if (path.equals("privacy.html") || path.equals("terms.html")) {
                type = "text/html; charset=utf-8";
                body = page(path.equals("privacy.html")).getBytes(StandardCharsets.UTF_8);
            } else if (route == null) {
                code = 404;
                type = "text/plain; charset=utf-8";
                body = ("Not found: /" + path).getBytes(StandardCharsets.UTF_8);
            } else {
                String out;
                if (route.tags() != null) q.tags = route.tags();
                try {
                    out = route.h().apply(q);
                } catch (RuntimeException e) { // a failed check (Fail), or a bug answered as a failure too
                    String message = e instanceof Fail ? e.getMessage() : "Server error: " + e;
                    out = route.tags() == null ? "{\"Status\":\"FAILURE\",\"Message\":" + jq(message) + ",\"plans\":[]}"
                            : data(q.tags, "Failure", message, e instanceof Fail f ? f.kv : new String[0]);
                }
                if (route.tags() == null) type = "application/json; charset=utf-8";
                else out = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<NewDataSet>" + out + "</NewDataSet>";
                body = out.getBytes(StandardCharsets.UTF_8);
            }
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        x.getResponseBody().write(body);
        x.close();
    }

    // ---------------------------------------------------------------- helpers

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static final Set<String> ADMINS = Set.of("Administrator", "Super Admin");

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String el(String tag, String v) { return "<" + tag + ">" + esc(v) + "</" + tag + ">"; }

    /** One list row: {@code <Recharge><k>v</k>...</Recharge>}. */
    private static String row(String... kv) {
        StringBuilder b = new StringBuilder("<Recharge>");
        for (int i = 0; i < kv.length; i += 2) b.append(el(kv[i], kv[i + 1]));
        return b.append("</Recharge>").toString();
    }

    /** A data element holding every tag in the space-separated list, taking values from kv (else empty). */
    private static String data(String tags, String status, String message, String... kv) {
        Map<String, String> v = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) v.put(kv[i], kv[i + 1]);
        v.put("status", status);
        v.put("message", message);
        StringBuilder b = new StringBuilder("<data>");
        for (String t : tags.split(" ")) b.append(el(t, v.getOrDefault(t, "")));
        return b.append("</data>").toString();
    }

    private static <T> String rows(Stream<T> items, Function<T, String> toRow) { return items.map(toRow).collect(joining()); }

    private static String jq(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }

    private static String obj(String... kv) {
        StringJoiner j = new StringJoiner(",", "{", "}");
        for (int i = 0; i < kv.length; i += 2) j.add(jq(kv[i]) + ":" + jq(kv[i + 1]));
        return j.toString();
    }

    private static void need(boolean ok, String message, String... kv) { if (!ok) throw new Fail(message, kv); }

    private static BigDecimal money(String s) { return new BigDecimal(s.isEmpty() ? "0" : s).setScale(2, RoundingMode.HALF_UP); }

    private static String m2(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    /** A positive amount from a parameter value, else Failure "Invalid amount". */
    private static BigDecimal amount(String s, String... kv) {
        try {
            BigDecimal b = money(s);
            need(b.signum() > 0, "Invalid amount", kv);
            return b;
        } catch (NumberFormatException e) {
            throw new Fail("Invalid amount", kv);
        }
    }

    private static String now() { return LocalDateTime.now().format(DATE); }

    private static int n(String id) { return Integer.parseInt(id); }

    private static String nextId(Stream<String> ids) { return String.valueOf(ids.mapToInt(BackendServer::n).max().orElse(0) + 1); }

    private List<Map<String, String>> tab(String name) { return tables.computeIfAbsent(name, k -> new ArrayList<>()); }

    /** First row of a table whose column equals the value (ignoring case), or null. */
    private Map<String, String> find(String table, String col, String value) {
        return tab(table).stream().filter(r -> r.get(col).equalsIgnoreCase(value)).findFirst().orElse(null);
    }

    private User user(String username) {
        return users.stream().filter(u -> u.username.equalsIgnoreCase(username)).findFirst().orElse(null);
    }

    /** The caller, by UserName and Password; else Failure "Invalid username or password". */
    private User auth(Q q) {
        User u = user(q.get("UserName"));
        need(u != null && u.password.equals(q.get("Password")), "Invalid username or password");
        return u;
    }

    /** Whether u sits somewhere below boss in the parent chain. */
    private boolean below(User boss, User u) {
        for (User p = user(u.parent); p != null; p = user(p.parent)) if (p == boss) return true;
        return false;
    }

    /** Operator by code, preferring the one of the given service type (HPG is under two). */
    private Map<String, String> operator(String code, String service) {
        return tab("operators").stream().filter(o -> o.get("code").equalsIgnoreCase(code))
                .min(Comparator.comparing(o -> !o.get("service").equalsIgnoreCase(service))).orElse(null);
    }

    private static String img(Q q, String file) { return "http://" + q.host + "/images/" + file; }

    private Set<String> images() {
        return Stream.concat(tab("operators").stream().map(o -> o.get("logo")), tab("sliders").stream().map(s -> s.get("image")))
                .map(String::toLowerCase).collect(toSet());
    }

    /** A plain coloured rectangle, the colour taken from the name. */
    private byte[] png(String name) {
        boolean slider = tab("sliders").stream().anyMatch(s -> s.get("image").equalsIgnoreCase(name));
        BufferedImage im = new BufferedImage(slider ? 600 : 96, slider ? 240 : 96, BufferedImage.TYPE_INT_RGB);
        var g = im.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.6f, 0.85f));
        g.fillRect(0, 0, im.getWidth(), im.getHeight());
        g.setColor(Color.WHITE);
        g.fillOval(im.getWidth() / 4, im.getHeight() / 4, im.getWidth() / 2, im.getHeight() / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(im, "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
        return out.toByteArray();
    }

    private static String page(boolean privacy) {
        String title = privacy ? "Privacy Policy" : "Terms and Conditions";
        String text = privacy
                ? "<p>We keep your name, mobile number, e-mail and transaction history only to run your account and your recharges.</p>"
                + "<p>We do not sell your data. Payment and bank details are passed only to the banks and operators that carry out your request.</p>"
                : "<p>Recharges and bill payments are final once the operator confirms them; failed ones are refunded to your wallet.</p>"
                + "<p>Keep your password and PIN secret. Disputes must be raised within 7 days of the transaction.</p>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + text + "</body></html>";
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        on("login", "status message balance balance2 usertype email name f s p r color news EnableGateway MinRet MaxRet "
                + "MinDist MinSd MaxDist MaxSd MinAPIUser MaxAPIUser MinUser MaxUser whatsapp EnableGateway2", this::login);
        on("MobRecharge", "status message balance", this::recharge);
        on("billparameters", "status message", q -> {
            auth(q);
            need(q.get("type").equalsIgnoreCase("gasagency"), "Unknown parameter type");
            return rows(tab("agencies").stream(), a -> row("Name", a.get("name"), "Value", a.get("value"), "Id", a.get("id")));
        });
        on("billinfo", "status message autoamount amount desc", this::billInfo);
        on("getdth", "status message", q -> {
            auth(q);
            return rows(tab("packages").stream().filter(p -> p.get("opid").equals(q.get("opid"))), p -> {
                Map<String, String> op = find("operators", "id", p.get("opid"));
                return row("MRP", p.get("mrp"), "Price", p.get("price"), "Desc", p.get("desc"), "Name", p.get("name"),
                        "OperatorId", p.get("opid"), "OperatorCode", op == null ? "" : op.get("code"), "Id", p.get("id"));
            });
        });
        on("getstatelist", "status message", q -> rows(tab("circles").stream(), c -> row("State", c.get("name"), "Id", c.get("id"))));
        on("getplan", null, this::plans);
        on("getpayoutbank", "status message EditAc AccountNo AccountName IFSC MobileNo", q -> {
            User u = auth(q);
            return q.ok("Payout account", "EditAc", String.valueOf(u.editAc), "AccountNo", u.acNo,
                    "AccountName", u.acName, "IFSC", u.ifsc, "MobileNo", u.acMobile);
        });
        on("getmode", "status message", q -> {
            auth(q);
            return rows(tab("payoutmodes").stream(), m -> row("User", m.get("name"), "Id", m.get("id")));
        });
        on("checkpin", "status message", q -> {
            need(auth(q).pin.equals(q.get("PIN")), "Incorrect PIN");
            return q.ok("PIN verified");
        });
        on("payoutbank", "status message Balance2 aepsbalance", this::payout);
        on("getprofile", "status message name email mobile usertype", q -> {
            User u = auth(q);
            return q.ok("Profile", "name", u.name, "email", u.email, "mobile", u.mobile, "usertype", u.type);
        });
        on("checkmobile", "status message id name", q -> {
            User u = users.stream().filter(x -> x.mobile.equals(q.get("MobileNo"))).findFirst().orElse(null);
            need(u != null, "Mobile number not registered");
            return q.ok("Mobile number registered to " + u.name, "id", u.id, "name", u.name);
        });
        on("beneverify", "status message beneName", q -> { // the bank's name for the account: here the name sent
            auth(q);
            return q.ok("Beneficiary verified", "beneName", q.get("name"));
        });
        on("getstate", "status message", q -> {
            auth(q);
            return rows(tab("states").stream(), s -> row("Name", s.get("name"), "Id", s.get("id")));
        });
        on("addstate", "status message", this::addState);
        on("banklist", "status message", q -> {
            auth(q);
            return rows(tab("banks").stream(), b -> row("Id", b.get("id"), "Bank", b.get("name"), "IFSC", b.get("ifsc")));
        });
        on("updatebank", "status message", this::updateBank);
        on("deletebank", "status message", q -> {
            auth(q);
            need(find("accounts", "bankid", q.get("Id")) == null, "Bank is used by a company account");
            need(tab("banks").removeIf(b -> b.get("id").equals(q.get("Id"))), "Bank not found");
            return q.ok("Bank deleted");
        });
        on("getbanks", "status message", q -> {
            auth(q);
            return rows(tab("accounts").stream(), a -> row("Id", a.get("id"), "Bank", bankName(a.get("bankid")),
                    "BankId", a.get("bankid"), "AccountNo", a.get("accountno"), "AccountName", a.get("accountname"),
                    "AccountType", a.get("type"), "IFSC", a.get("ifsc"), "Branch", a.get("branch")));
        });
        on("updatebankdetails", "status message", this::updateAccount);
        on("deletebankdetails", "status message", q -> {
            auth(q);
            need(tab("accounts").removeIf(a -> a.get("id").equals(q.get("id"))), "Account not found");
            return q.ok("Bank account deleted");
        });
        on("getpaymentmode", "status message", q -> {
            auth(q);
            return row("User", " - Select Payment Mode - ", "Id", "0")
                    + rows(tab("paymodes").stream(), m -> row("User", m.get("name"), "Id", m.get("id")));
        });
        on("updatepayment", "status message", this::payRequest);
        on("paymentreqlist", "status message", q -> {
            User u = auth(q);
            String s = q.get("searchtext").toLowerCase();
            return rows(newest(payReqs.stream().filter(p -> p.user.equalsIgnoreCase(u.username))
                    .filter(p -> Stream.of(p.id, m2(p.amount), p.mode, p.refNo, p.remarks, p.status, p.date, p.balType)
                            .anyMatch(f -> f.toLowerCase().contains(s))), p -> p.id), p -> row("Balancetype", p.balType,
                    "Id", p.id, "Amount", m2(p.amount), "Remarks", p.remarks, "Approved", p.status,
                    "Bank", bankName(account(p).get("bankid")), "PaymentMode", p.mode, "Date", p.date));
        });
        on("userpaymentreqlist", "status message", q -> {
            User u = auth(q);
            return rows(newest(payReqs.stream().filter(p -> p.to.equalsIgnoreCase(u.username) && p.status.equals("Pending")), p -> p.id),
                    p -> row("Id", p.id, "User", p.user, "PaymentMode", p.mode, "Amount", m2(p.amount), "Balancetype", p.balType,
                            "Bank", bankName(account(p).get("bankid")), "AccountNo", account(p).get("accountno"),
                            "Date", p.date, "Remarks", p.remarks, "Approved", p.status));
        });
        on("updatepayrequest", "status message", this::decideRequest);
        on("sendpwd", "status message", q -> {
            User me = auth(q), u = users.stream().filter(x -> x.id.equals(q.get("creditid"))).findFirst().orElse(null);
            need(u != null && below(me, u), "User not found under you");
            return q.ok("Password sent to email and mobile of " + u.name);
        });
        on("checkstatus", "status message", q -> {
            User me = auth(q);
            Recharge r = recharge(q.get("id"));
            need(r != null && (r.user.equalsIgnoreCase(me.username) || ADMINS.contains(me.type)), "Recharge not found");
            return q.ok("Recharge " + r.id + " status: " + r.status + (r.opRef.isEmpty() ? "" : ", operator ref " + r.opRef));
        });
        on("getcomplaintypes", "status message", q -> {
            auth(q);
            return row("Name", "Select") + rows(tab("complainttypes").stream(), c -> row("Name", c.get("name")));
        });
        on("Dispute", "status message", this::dispute);
        on("rechargehistory", "status message", q -> { // an Administrator's history is everyone's (its rows offer "Status")
            User me = auth(q);
            return rechargeRows(q, r -> me.type.equals("Administrator") || r.user.equalsIgnoreCase(me.username));
        });
        on("complainlist", "status message", q -> {
            User me = auth(q);
            return rechargeRows(q, r -> r.user.equalsIgnoreCase(me.username) && !r.dispute.isEmpty());
        });
        on("downlinereport", "status message", q -> {
            User me = auth(q);
            return rechargeRows(q, r -> user(r.user) != null && below(me, user(r.user)));
        });
        on("dmrhistory", "status message", q -> {
            User me = auth(q);
            return rows(newest(transfers.stream().filter(t -> t.user.equalsIgnoreCase(me.username)), t -> t.id),
                    t -> row("Id", t.id, "TransType", t.type, "AccountName", t.accName, "AccountNo", t.accNo, "Bank", t.bank,
                            "OperatorRef", t.ref, "Surcharge", m2(t.surcharge), "Amount", m2(t.amount),
                            "TotalAmount", m2(t.total), "Balance", m2(t.balance), "Status", t.status, "Date", t.date));
        });
        on("userlist", "status message", q -> {
            User me = auth(q);
            String type = q.get("usertype");
            return rows(users.stream().filter(u -> below(me, u) && (type.isEmpty() || u.type.equalsIgnoreCase(type))),
                    u -> row("Id", u.id, "Name", u.name, "UserName", u.username, "Mobile", u.mobile,
                            "Balance", m2(u.bal), "Balance2", m2(u.bal2)));
        });
        on("getoperator", "status message", q -> {
            auth(q);
            return rows(tab("operators").stream().filter(o -> o.get("service").equalsIgnoreCase(q.get("rechargetype"))),
                    o -> row("Id", o.get("id"), "Name", o.get("name"), "Code", o.get("code"), "Logo", img(q, o.get("logo"))));
        });
    }

    private static <T> Stream<T> newest(Stream<T> s, Function<T, String> id) {
        return s.sorted(Comparator.comparingInt((T t) -> n(id.apply(t))).reversed());
    }

    private Recharge recharge(String id) { return recharges.stream().filter(r -> r.id.equals(id)).findFirst().orElse(null); }

    private String bankName(String bankId) {
        Map<String, String> b = find("banks", "id", bankId);
        return b == null ? "" : b.get("name");
    }

    private Map<String, String> account(PayReq p) {
        Map<String, String> a = find("accounts", "id", p.accountId);
        return a != null ? a : Map.of("bankid", "", "accountno", "");
    }

    /** The unpaid bill for operator + number (+ field1 when the bill has one), or null. */
    private Map<String, String> bill(String code, String number, String field1) {
        return tab("bills").stream().filter(b -> b.get("opcode").equalsIgnoreCase(code) && b.get("number").equals(number)
                && b.get("paid").equals("no") && (b.get("field1").isEmpty() || b.get("field1").equalsIgnoreCase(field1)))
                .findFirst().orElse(null);
    }

    private String login(Q q) {
        User u = auth(q);
        if (q.has("token")) u.token = q.get("token");
        Map<String, Long> count = recharges.stream().filter(r -> r.user.equalsIgnoreCase(u.username))
                .collect(groupingBy(r -> r.status, counting()));
        List<String> kv = new ArrayList<>(List.of("balance", m2(u.bal), "balance2", m2(u.bal2), "usertype", u.type,
                "email", u.email, "name", u.name, "f", "" + count.getOrDefault("Failure", 0L),
                "s", "" + count.getOrDefault("Success", 0L), "p", "" + count.getOrDefault("Pending", 0L),
                "r", "" + count.getOrDefault("Refund", 0L), "color", u.color, "news", u.news, "EnableGateway", u.gateway,
                "whatsapp", u.whatsapp, "EnableGateway2", u.gateway2));
        settings.forEach((k, v) -> { kv.add(k); kv.add(v); });
        return q.ok("Login successful", kv.toArray(String[]::new))
                + rows(tab("sliders").stream(), s -> "<slider>" + el("sliderimage", img(q, s.get("image"))) + "</slider>");
    }

    private String recharge(Q q) {
        User u = auth(q);
        String bal = m2(u.bal), service = q.get("rechargeType");
        Map<String, String> op = operator(q.get("operatorcode"), service);
        need(op != null, "Invalid operator", "balance", bal);
        need(q.has("number"), "Enter number", "balance", bal);
        BigDecimal amt = amount(q.get("amount"), "balance", bal);
        if (q.p.containsKey("PIN") && !q.get("pinsecurity").equalsIgnoreCase("off"))
            need(u.pin.equals(q.get("PIN")), "Incorrect PIN", "balance", bal);
        need(u.bal.compareTo(amt) >= 0, "Insufficient balance: available " + bal + ", needed " + m2(amt), "balance", bal);
        u.bal = u.bal.subtract(amt);
        Recharge r = new Recharge();
        r.id = nextId(recharges.stream().map(c -> c.id));
        r.user = u.username; r.opCode = op.get("code"); r.service = service.isEmpty() ? op.get("service") : service;
        r.number = q.get("number"); r.amount = amt; r.comm = money("0"); r.balance = u.bal; r.status = "Success";
        r.date = now(); r.opRef = op.get("code") + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMddHHmmss")) + r.id;
        r.dispute = r.disputeType = r.disputeDate = r.solvedDate = "";
        recharges.add(r);
        Map<String, String> b = bill(r.opCode, r.number, q.get("field1"));
        if (b != null) b.put("paid", "yes");
        return q.ok(op.get("name") + " recharge of " + m2(amt) + " for " + r.number + " successful, ref " + r.opRef
                + (q.has("IAddress") ? ", installation at " + q.get("IAddress") : ""), "balance", m2(u.bal));
    }

    private String billInfo(Q q) {
        auth(q);
        Map<String, String> b = bill(q.get("operatorcode"), q.get("number"), q.get("field1"));
        need(b != null, "No bill due for this number");
        String due = m2(money(b.get("amount")));
        String json = "{\"data\":[" + obj("label", "Customer Name", "value", b.get("name")) + ","
                + obj("label", "Bill Amount", "value", due) + "," + obj("label", "Due Date", "value", b.get("duedate")) + "]}";
        return q.ok(json, "autoamount", "yes", "amount", due, "desc", "Bill of " + b.get("name") + ", due " + b.get("duedate"));
    }

    private String plans(Q q) {
        auth(q);
        Map<String, List<Map<String, String>>> byCategory = tab("plans").stream()
                .filter(p -> p.get("opcode").equalsIgnoreCase(q.get("operator")) && p.get("circle").equalsIgnoreCase(q.get("Circle")))
                .collect(groupingBy(p -> p.get("category"), LinkedHashMap::new, toList()));
        need(!byCategory.isEmpty(), "No plans found for this operator and circle");
        return "{\"Status\":\"SUCCESS\",\"Message\":\"\",\"plans\":[" + byCategory.entrySet().stream()
                .map(e -> "{\"name\":" + jq(e.getKey()) + ",\"subplan\":[" + e.getValue().stream()
                        .map(p -> obj("price", p.get("price"), "plantype", p.get("plantype"), "data", p.get("data"),
                                "validity", p.get("validity"), "description", p.get("description")))
                        .collect(joining(",")) + "]}")
                .collect(joining(",")) + "]}";
    }

    private String payout(Q q) {
        User u = auth(q);
        String[] bal = {"Balance2", m2(u.bal2), "aepsbalance", m2(u.bal2)};
        String accNo = q.get("AccountNo"), ifsc = q.get("IFSC").toUpperCase(), name = q.get("AccountName");
        need(!accNo.isEmpty() && !name.isEmpty() && ifsc.length() == 11, "Enter account number, name and a valid IFSC", bal);
        need(find("payoutmodes", "name", q.get("Mode")) != null, "Select mode", bal);
        BigDecimal amt = amount(q.get("Amount"), bal);
        need(u.bal2.compareTo(amt) >= 0, "Insufficient AEPS balance: available " + bal[1], bal);
        u.bal2 = u.bal2.subtract(amt);
        if (u.editAc) { u.acNo = accNo; u.acName = name; u.ifsc = ifsc; u.acMobile = q.get("Mobile"); }
        Transfer t = new Transfer();
        t.id = nextId(transfers.stream().map(x -> x.id));
        t.user = u.username; t.type = find("payoutmodes", "name", q.get("Mode")).get("name"); t.accName = name;
        t.accNo = accNo; t.bank = tab("banks").stream().filter(b -> b.get("ifsc").regionMatches(true, 0, ifsc, 0, 4))
                .map(b -> b.get("name")).findFirst().orElse(ifsc.substring(0, 4));
        t.ref = t.type + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMddHHmmss")) + t.id;
        t.surcharge = money("0"); t.amount = amt; t.total = amt; t.balance = u.bal2; t.status = "Success"; t.date = now();
        transfers.add(t);
        return q.ok("Transfer of " + m2(amt) + " to " + name + " (" + accNo + ") successful, ref " + t.ref,
                "Balance2", m2(u.bal2), "aepsbalance", m2(u.bal2));
    }

    private String addState(Q q) {
        auth(q);
        String name = q.get("StateName"), id = q.get("id");
        Map<String, String> same = find("states", "name", name), s = find("states", "id", id);
        switch (q.get("addtype").toLowerCase()) {
            case "add" -> {
                need(!name.isEmpty(), "Enter state name");
                need(same == null, "State already exists");
                tab("states").add(new LinkedHashMap<>(Map.of("id", nextId(tab("states").stream().map(r -> r.get("id"))), "name", name)));
                return q.ok("State added");
            }
            case "edit" -> {
                need(s != null, "State not found");
                need(!name.isEmpty(), "Enter state name");
                need(same == null || same == s, "State already exists");
                s.put("name", name);
                return q.ok("State updated");
            }
            case "delete" -> {
                need(s != null, "State not found");
                tab("states").remove(s);
                return q.ok("State deleted");
            }
            default -> throw new Fail("Unknown addtype");
        }
    }

    /** Renames the bank with Id; an empty or 0 Id adds a new bank. */
    private String updateBank(Q q) {
        auth(q);
        String name = q.get("BankName"), id = q.get("Id");
        need(!name.isEmpty(), "Enter bank name");
        Map<String, String> same = find("banks", "name", name);
        if (id.isEmpty() || id.equals("0")) {
            need(same == null, "Bank already exists");
            tab("banks").add(new LinkedHashMap<>(Map.of("id", nextId(tab("banks").stream().map(r -> r.get("id"))),
                    "name", name, "ifsc", q.get("IFSC"))));
            return q.ok("Bank added");
        }
        Map<String, String> b = find("banks", "id", id);
        need(b != null, "Bank not found");
        need(same == null || same == b, "Bank already exists");
        b.put("name", name);
        if (q.has("IFSC")) b.put("ifsc", q.get("IFSC").toUpperCase());
        return q.ok("Bank updated");
    }

    /** Updates the company account with id; an empty or 0 id adds a new one. */
    private String updateAccount(Q q) {
        auth(q);
        String type = q.get("AccountType"), id = q.get("id");
        need(find("banks", "id", q.get("Bankid")) != null, "Select bank");
        need(type.equalsIgnoreCase("Current") || type.equalsIgnoreCase("Saving"), "Select account type");
        need(q.has("AccountNo") && q.has("AccountName"), "Enter account number and name");
        Map<String, String> a;
        if (id.isEmpty() || id.equals("0")) {
            tab("accounts").add(a = new LinkedHashMap<>());
            a.put("id", nextId(tab("accounts").stream().map(r -> r.getOrDefault("id", "0"))));
        } else {
            need((a = find("accounts", "id", id)) != null, "Account not found");
        }
        a.put("bankid", q.get("Bankid"));
        a.put("accountno", q.get("AccountNo"));
        a.put("accountname", q.get("AccountName"));
        a.put("type", type.equalsIgnoreCase("Current") ? "Current" : "Saving");
        a.put("ifsc", q.get("IFSCode").toUpperCase());
        a.put("branch", q.get("Branch"));
        return q.ok("Bank details saved");
    }

    private String payRequest(Q q) {
        User u = auth(q), parent = user(u.parent);
        need(parent != null, "No upline to send the request to");
        BigDecimal amt = amount(q.get("amount"));
        need(find("accounts", "id", q.get("bankid")) != null, "Select bank");
        Map<String, String> mode = tab("paymodes").stream().filter(m -> m.get("name").equalsIgnoreCase(q.get("mode"))
                || m.get("id").equals(q.get("mode"))).findFirst().orElse(null);
        need(mode != null, "Select payment mode");
        PayReq p = new PayReq();
        p.id = nextId(payReqs.stream().map(r -> r.id));
        p.user = u.username; p.to = parent.username; p.balType = q.get("balancetype").equalsIgnoreCase("DMR") ? "DMR" : "Main";
        p.amount = amt; p.accountId = q.get("bankid"); p.mode = mode.get("name"); p.refNo = q.get("refno");
        p.remarks = q.get("message"); p.status = "Pending"; p.date = now();
        payReqs.add(p);
        return q.ok("Payment request of " + m2(amt) + " sent to " + parent.name);
    }

    private String decideRequest(Q q) {
        User me = auth(q);
        PayReq p = payReqs.stream().filter(r -> r.id.equals(q.get("payid"))).findFirst().orElse(null);
        need(p != null && p.to.equalsIgnoreCase(me.username), "Payment request not found");
        need(p.status.equals("Pending"), "Payment request already " + p.status);
        String status = q.get("status");
        need(status.equalsIgnoreCase("Accepted") || status.equalsIgnoreCase("Rejected"), "Select Accepted or Rejected");
        if (status.equalsIgnoreCase("Accepted")) {
            need(me.bal.compareTo(p.amount) >= 0, "Insufficient balance: available " + m2(me.bal));
            User u = user(p.user);
            me.bal = me.bal.subtract(p.amount);
            if (p.balType.equals("DMR")) u.bal2 = u.bal2.add(p.amount); else u.bal = u.bal.add(p.amount);
        }
        p.status = status.equalsIgnoreCase("Accepted") ? "Accepted" : "Rejected";
        if (q.has("Remarks")) p.remarks = q.get("Remarks");
        return q.ok("Payment request " + p.id + " " + p.status.toLowerCase());
    }

    private String dispute(Q q) {
        User me = auth(q);
        Recharge r = recharge(q.get("rechargeId"));
        need(r != null && r.user.equalsIgnoreCase(me.username), "Recharge not found");
        need(r.status.equals("Success"), "Only successful recharges can be disputed");
        need(r.dispute.isEmpty(), "Complaint already registered for this recharge");
        need(q.has("message") && !q.get("message").equals("Select"), "Select complaint type");
        r.dispute = "Pending"; r.disputeType = q.get("message"); r.disputeDate = now();
        return q.ok("Complaint registered for recharge " + r.id);
    }

    private String rechargeRows(Q q, Predicate<Recharge> which) {
        return rows(newest(recharges.stream().filter(which), r -> r.id), r -> {
            Map<String, String> op = operator(r.opCode, r.service);
            return row("Id", r.id, "Logo", op == null ? "" : img(q, op.get("logo")), "Service", r.service,
                    "Operator", op == null ? r.opCode : op.get("name"), "Number", r.number,
                    "Cost", m2(r.amount.subtract(r.comm)), "Amount", m2(r.amount), "Status", r.status, "User", r.user,
                    "Date", r.date, "OperatorRef", r.opRef, "Balance", m2(r.balance), "Comm", m2(r.comm),
                    "Dispute", r.dispute, "DisputeType", r.disputeType, "DisputeDate", r.disputeDate, "SolvedDate", r.solvedDate);
        });
    }
}
