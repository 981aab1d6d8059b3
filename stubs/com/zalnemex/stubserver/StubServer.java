// Stand-in for the app's REST server (not available here): answers the calls of APIInterface, ApiServices and EnvironmentsController.
package com.zalnemex.stubserver;

import static com.zalnemex.stubserver.Store.GSON;
import static com.zalnemex.stubserver.Store.ISO;
import static com.zalnemex.stubserver.Store.TS;
import static com.zalnemex.stubserver.Store.copy;
import static com.zalnemex.stubserver.Store.obj;
import static com.zalnemex.stubserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer implements AutoCloseable {
    private static final DateTimeFormatter UTC_Z = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
    private static final String OUTREACH_404 = "Unable to locate your account.";
    private final Store store;
    private final HttpServer http;
    private HttpsServer https;

    private StubServer(Store store) throws IOException {
        this.store = store;
        // Both listeners bind only to the loopback address, so only the same machine can reach
        // them, unlike the real service, which is reached over the network.
        http = serve(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
    }

    /** HTTP on 127.0.0.1 with a free port; HTTPS (self-signed, for https://api.meterhub.example/) on port 443 or -Dstubserver.httpsPort,
     *  or a free port when that can't be bound. Seed: stubs/com/zalnemex/stubserver/seed.json (relative to the working dir) or -Dstubserver.seed. */
    public static StubServer start() throws Exception {
        StubServer s = new StubServer(Store.load());
        s.startHttps(Integer.getInteger("stubserver.httpsPort", 443));
        return s;
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    /** The utility's web portal, whose links the mails carry (the app's manifest opens them): the HTTPS listener under that name. */
    private String portalUrl() {
        int port = https.getAddress().getPort();
        return "https://portal.meterhub.example" + (port == 443 ? "" : ":" + port) + "/";
    }

    /** Link in the last mail sent to the address (sign-up validation, password reset, email change), or null. */
    public String mailLink(String to) {
        synchronized (store) {
            for (int i = store.mails.size() - 1; i >= 0; i--) if (store.mails.get(i)[0].equalsIgnoreCase(to)) return store.mails.get(i)[1];
            return null;
        }
    }

    @Override
    public void close() {
        http.stop(0);
        https.stop(0);
    }

    /** Key and certificate of the HTTPS listener: server.p12 beside seed.json; trust.p12 holds the certificate alone (password "changeit"). */
    private void startHttps(int port) throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("stubserver.keystore", "stubs/com/zalnemex/stubserver/server.p12")))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);
        try {
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException | SecurityException e) {
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        }
        https.setHttpsConfigurator(new HttpsConfigurator(server));
        serve(https);
    }

    private <T extends HttpServer> T serve(T server) {
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
        return server;
    }

    @SuppressWarnings("serial")
    private static final class Http extends RuntimeException {
        final int code;
        final String body;

        Http(int code, String error) {
            super(error, null, false, false);
            this.code = code;
            body = error.startsWith("{") || error.startsWith("<") ? error : obj("error", error).toString();
        }
    }

    private static final class Req {
        String method, type;
        String[] segs;
        final List<String> p = new ArrayList<>();
        final Map<String, String> q = new HashMap<>();
        HttpExchange ex;
        byte[] body;

        boolean is(String m, String pattern) {
            String[] ps = pattern.split("/");
            if (!method.equals(m) || ps.length != segs.length) return false;
            p.clear();
            for (int i = 0; i < ps.length; i++)
                if (ps[i].equals("*")) p.add(segs[i]);
                else if (!ps[i].equals(segs[i])) return false;
            return true;
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        JsonObject json() {
            JsonElement e = body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e == null || !e.isJsonObject()) throw new Http(400, "JSON object body expected");
            return e.getAsJsonObject();
        }

        String qs(String k) {
            String v = q.get(k);
            if (v == null || v.isEmpty()) throw new Http(400, "Missing " + k);
            return v;
        }
    }

    private record Out(int code, String type, byte[] bytes) {
        static Out html(int code, String body) { return new Out(code, "text/html", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8)); }
    }

    private void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        r.method = ex.getRequestMethod();
        r.type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        r.segs = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "").split("/");
        for (int i = 0; i < r.segs.length; i++) r.segs[i] = URLDecoder.decode(r.segs[i], StandardCharsets.UTF_8);
        parseForm(ex.getRequestURI().getRawQuery(), r.q);
        try (InputStream in = ex.getRequestBody()) { r.body = in.readAllBytes(); }
        Out out;
        try {
            synchronized (store) {
                Object res = route(r);
                out = res instanceof Out o ? o : new Out(200, "application/json", GSON.toJson(res).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Http h) {
            out = new Out(h.code, h.body.startsWith("<") ? "text/html" : "application/json", h.body.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            out = new Out(400, "application/json", obj("error", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", out.type + "; charset=utf-8");
        if (out.code == 302) ex.getResponseHeaders().set("Location", baseUrl());
        ex.sendResponseHeaders(out.code, out.bytes.length == 0 ? -1 : out.bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out.bytes); }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> form(Req r) {
        Map<String, String> f = new HashMap<>();
        String body = new String(r.body, StandardCharsets.UTF_8);
        int b = r.type.indexOf("boundary=");
        if (b < 0) parseForm(body, f);
        else for (String part : body.split(Pattern.quote("--" + r.type.substring(b + 9).replace("\"", "").split(";")[0].trim()))) {
            int h = part.indexOf("\r\n\r\n"), n = part.indexOf("name=\"");
            if (h > 0 && n >= 0 && n < h) f.put(part.substring(n + 6, part.indexOf('"', n + 6)), part.substring(h + 4).replaceAll("\r\n$", ""));
        }
        return f;
    }

    private Store.Session auth(Req r) {
        String h = r.header("Authorization");
        if (h == null || !h.startsWith("Bearer ")) throw new Http(401, "Missing bearer token");
        Store.Session s = store.sessions.get(h.substring(7).trim());
        if (s == null || s.expires() < System.currentTimeMillis() / 1000) throw new Http(401, "Invalid or expired token");
        return s;
    }

    private Store.Session auth(Req r, String tenant) {
        Store.Session s = auth(r);
        if (!s.tenant().equals(tenant) && store.accountsOf(s.user(), tenant).isEmpty()) throw new Http(403, "No access to utility " + tenant);
        return s;
    }

    private JsonObject basicUser(Req r) {
        String h = r.header("Authorization");
        if (h == null || !h.startsWith("Basic ")) throw new Http(401, "Missing basic credentials");
        String[] up = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        return checkPassword(up[0], up.length > 1 ? up[1] : "");
    }

    private JsonObject checkPassword(String email, String password) {
        JsonObject u = store.userByEmail(email);
        if (u == null || !s(u, "password").equals(password)) throw new Http(401, "Invalid username or password");
        return u;
    }

    private Store.Meter meter(Store.Session s, String uuid) {
        Store.Meter m = store.meters.get(uuid);
        if (m == null || !store.owns(m.account, s.user())) throw new Http(404, "Unknown meter " + uuid);
        return m;
    }

    private JsonObject tenant(String uuid) {
        JsonObject t = store.tenants.get(uuid);
        if (t == null) throw new Http(404, "Unknown utility " + uuid);
        return t;
    }

    private Object route(Req r) {
        if (r.is("GET", "v1/environments")) return environments();
        if (r.is("GET", "api/v3/tenants")) return tenantsOf(s(basicUser(r), "userUUID"), true);
        if (r.is("POST", "api/v3/*/access-token")) return accessToken(r);
        if (r.is("GET", "token/v3/unpack-token")) return unpack(auth(r));
        if (r.is("GET", "v1/user")) { Store.Session s = auth(r); return obj("user", userJson(store.users.get(s.user()), s.tenant())); }
        if (r.is("GET", "v1/portfolio")) return portfolio(auth(r));
        if (r.is("GET", "api/v3/*/preferences/utility")) { auth(r, r.p.get(0)); return obj("features", tenant(r.p.get(0)).get("features")); }
        if (r.is("GET", "api/v3/*/preferences/user")) return obj("aliases", nicknames(auth(r, r.p.get(0)), r.p.get(0)));
        if (r.is("PATCH", "api/v3/*/preferences/user")) return updateNicknames(r, auth(r, r.p.get(0)));
        if (r.is("GET", "api/v3/*/info")) { auth(r, r.p.get(0)); return contactInfo(tenant(r.p.get(0))); }
        if (r.is("GET", "api/v3/*/profile")) return balances(auth(r, r.p.get(0)), r.p.get(0));
        if (r.is("GET", "api/v3/*/bill")) return billPdf(r, auth(r, r.p.get(0)));
        if (r.is("GET", "api/v3/*/notices")) return notices(auth(r, r.p.get(0)), r.p.get(0));
        if (r.is("PUT", "api/v3/*/notices/*/read")) return noticeRead(auth(r, r.p.get(0)), r.p.get(0), r.p.get(1));
        if (r.is("POST", "api/v3/*/dbg")) return serviceHistory(r, auth(r, r.p.get(0)));
        if (r.is("POST", "api/v3/*/imports/*/search")) return search(r, auth(r, r.p.get(0)));
        if (r.is("PATCH", "api/v3/*/user/*")) return changeEmail(r, auth(r, r.p.get(0)));
        if (r.is("PUT", "api/v3/feedback")) return feedback(r, auth(r));
        if (r.is("POST", "push/v3/token/android") || r.is("DELETE", "push/v3/token/android")) return pushToken(r, auth(r));
        if (r.is("GET", "v1/meters/*/consumption")) return meterConsumption(r, meter(auth(r), r.p.get(0)));
        if (r.is("GET", "v1/meters/*/alerts")) return meterAlerts(meter(auth(r), r.p.get(0)));
        if (r.is("POST", "v1/meters/*/alerts")) return obj("alert", store.addAlert(meter(auth(r), r.p.get(0)).uuid(), r.json()));
        if (r.is("PUT", "v1/alerts/*")) return updateAlert(r, auth(r));
        if (r.is("GET", "v1/alerts")) return pastLeaks(auth(r));
        if (r.is("POST", "api/2/residential/consumption") || r.is("POST", "api/2/portfolio/consumption")) return flow(r, auth(r));
        if (r.is("POST", "v1/user/reset_password")) return requestReset(form(r).get("username"));
        if (r.is("GET", "v1/outreach/utility")) return utilitiesForZip(r.qs("zipCode"));
        if (r.is("GET", "v1/outreach/zip_account")) return zipAccounts(r.qs("zipCode"), r.qs("accountId"));
        if (r.is("GET", "v1/outreach")) return verifyAccount(r.qs("utilityUUID"), r.qs("accountId"));
        if (r.is("GET", "v1/outreach/resend_email")) return resendEmail(r.qs("email"));
        if (r.is("POST", "v1/outreach")) return createAccount(r.json());
        if (r.is("POST", "v1/outreach/add_account")) return addAccount(r.json(), auth(r));
        if (r.is("GET", "account/validate/*")) return validateAccount(r.p.get(0));
        if (r.is("GET", "account/resetpassword/*")) return resetPassword(r.p.get(0), null);
        if (r.is("POST", "account/resetpassword/*")) return resetPassword(r.p.get(0), form(r));
        if (r.is("GET", "user/*/verify/*")) return verifyEmailChange(r.p.get(0), r.p.get(1));
        throw new Http(404, "No route " + r.method + " /" + String.join("/", r.segs));
    }

    private JsonObject environments() {
        List<JsonObject> e = List.of(obj("type", "prod", "region", "US", "regions", store.seed.get("regions"), "url", baseUrl(), "api", baseUrl(),
                "locale", "en_US", "noreply", store.seed.get("noreply")));
        return obj("beacon", e, "wave", e, "eyeonwater", e);
    }

    private JsonArray tenantsOf(String user, boolean role) {
        JsonArray list = new JsonArray();
        for (JsonObject t : store.tenants.values())
            if (!store.accountsOf(user, s(t, "utility_uuid")).isEmpty()) {
                JsonObject o = copy(t, new JsonObject(), "utility_uuid", "utility_name");
                if (role) o.addProperty("role", "customer");
                list.add(o);
            }
        return list;
    }

    private JsonObject accessToken(Req r) {
        JsonObject body = r.json(), u = checkPassword(s(body, "username"), String.valueOf(s(body, "password")));
        String user = s(u, "userUUID"), tenant = s(tenant(r.p.get(0)), "utility_uuid");
        if (store.accountsOf(user, tenant).isEmpty()) throw new Http(404, "User not found in utility");
        if (!"active".equals(s(u, "status"))) throw new Http(403, "Email address not verified");
        String token = store.newToken(user, tenant);
        return obj("access_token", token, "access_token_expires", ISO.format(LocalDateTime.ofEpochSecond(store.sessions.get(token).expires(), 0, ZoneOffset.UTC)));
    }

    private JsonObject unpack(Store.Session s) {
        JsonObject u = store.users.get(s.user()), t = store.tenants.get(s.tenant());
        String exp = String.valueOf(s.expires()), iat = String.valueOf(s.expires() - 3600);
        JsonObject claims = obj("user_uuid", s.user(), "utility_uuid", s.tenant(), "all_utilities", tenantsOf(s.user(), false),
                "user_name", u.get("email"), "utility_name", t.get("utility_name"), "is_eow_user", true, "portfolio_type", "residential",
                "user_date_enrolled", u.get("dateCreated"), "user_email", u.get("email"), "user_full_name", u.get("fullName"),
                "user_role", "customer", "utility_timezone", t.get("timezone"));
        return obj("nbf", iat, "iat", iat, "exp", exp, "fresh", "false", "type", "access", "jti", UUID.nameUUIDFromBytes(exp.getBytes()).toString(),
                "user_claims", claims, "identity", obj("username", u.get("email"), "utility_uuid", s.tenant()));
    }

    private JsonObject userJson(JsonObject u, String tenant) {
        return copy(u, obj("userName", u.get("email"), "utilityUUID", tenant, "timezone", tenant == null ? "UTC" : s(store.tenants.get(tenant), "timezone"),
                "cellCarrier", null, "workOrderAccess", false), "userUUID", "fullName", "email", "status", "dateCreated");
    }

    private JsonObject portfolio(Store.Session s) {
        JsonArray entity = new JsonArray();
        for (JsonObject a : store.accountsOf(s.user(), s.tenant())) {
            JsonObject c = store.tenants.get(s(a, "utilityUUID")).getAsJsonObject("contact");
            JsonObject acc = copy(a, obj("contactEmail", c.get("email"), "contactPhone", c.get("phone"), "contactURL", c.get("website"), "status", "active"),
                    "accountId", "accountUUID", "utilityUUID", "fullName", "note");
            JsonArray locs = new JsonArray();
            for (JsonElement le : a.getAsJsonArray("location")) {
                JsonObject loc = le.getAsJsonObject().deepCopy();
                JsonArray ms = new JsonArray();
                for (JsonElement me : loc.getAsJsonArray("meter")) ms.add(meterJson(store.meters.get(s(me, "meterUUID"))));
                loc.add("meter", ms);
                loc.addProperty("status", "active");
                loc.addProperty("displayAddress", s(loc, "address")); // the street line: the app appends city, state and zip
                locs.add(loc);
            }
            entity.add(obj("utilityUUID", a.get("utilityUUID"), "account", acc, "location", locs));
        }
        return obj("results", obj("entity", entity));
    }

    private JsonObject meterJson(Store.Meter m) {
        JsonObject o = m.json.deepCopy();
        o.remove("scale");
        return copy(obj("serviceId", m.serviceId(), "serviceType", "WATER", "route", "R-" + s(m.location, "zipCode"), "timezone", m.zone.getId(),
                "isCompound", false, "classCode", "RES", "classCodeType", "residential", "startDate", m.start.toLocalDate().toString(),
                "lastFlowDate", TS.format(m.end()), "latitude", m.location.get("latitude"), "longitude", m.location.get("longitude"),
                "register", obj("unit", "GAL", "resolution", 0.01, "multiplier", 1, "readIntervalSec", 3600),
                "endpoint", obj("type", "cellular", "cellType", "LTE-M", "model", "MH-200", "communicationIntervalSec", 21600)), o,
                "serviceId", "serviceType", "route", "timezone", "isCompound", "classCode", "classCodeType", "startDate", "lastFlowDate", "latitude", "longitude", "register", "endpoint");
    }

    private JsonArray nicknames(Store.Session s, String tenant) {
        return store.nicknames.computeIfAbsent(s.user() + "|" + tenant, k -> new JsonArray());
    }

    /** The body holds the full alias list. */
    private JsonObject updateNicknames(Req r, Store.Session s) {
        JsonArray in = r.json().getAsJsonArray("aliases"), keep = new JsonArray();
        if (in == null) throw new Http(400, "aliases expected");
        for (JsonElement e : in) if (s(e, "target") != null && !s(e, "target").isEmpty()) keep.add(e);
        store.nicknames.put(s.user() + "|" + r.p.get(0), keep);
        return obj("aliases", keep);
    }

    private JsonObject contactInfo(JsonObject t) {
        JsonObject c = t.getAsJsonObject("contact");
        JsonObject u = copy(t, obj("name", t.get("utility_name"), "utility_type", "water", "language", "en", "locale", "en-" + s(t, "country"),
                "service_selector_key", "account_id"), "tenant_id", "country", "center_lat", "center_lon", "timezone", "state");
        JsonObject units = obj("ui_default_units", "gal", "gal_billing_unit", "GAL", "cf_billing_unit", "CF");
        JsonObject uc = obj("contact_name", t.get("utility_name"), "contact_phone", c.get("phone"), "contact_email", c.get("email"), "contact_url", c.get("website"));
        return obj("utility", u, "contact_info", obj("primary_contact", c), "units", units, "utility_contacts", uc);
    }

    private JsonArray balances(Store.Session s, String tenant) {
        JsonArray list = new JsonArray();
        for (JsonObject a : store.accountsOf(s.user(), tenant)) {
            double balance = 0;
            String lastBill = null, lastPay = null, payAmount = null;
            for (JsonObject t : store.transactions(a)) {
                double amount = Double.parseDouble(s(t, "!amount"));
                if ("BILL".equals(s(t, "transaction_type"))) { balance += amount; lastBill = s(t, "transaction_date"); }
                else { balance -= amount; lastPay = s(t, "transaction_date"); payAmount = s(t, "!amount"); }
            }
            list.add(obj("account_id", a.get("accountId"), "current_balance", Store.money(balance), "current_balance_formatted", "$" + Store.money(balance),
                    "current_balance_due_date", lastBill == null ? null : Store.BILL.format(OffsetDateTime.parse(lastBill, Store.BILL).plusDays(20)),
                    "last_payment_amount", payAmount, "last_payment_amount_formatted", payAmount == null ? null : "$" + payAmount, "last_payment_date", lastPay));
        }
        return list;
    }

    private Out billPdf(Req r, Store.Session s) {
        String accountId = r.qs("account_id"), date = r.qs("bill_date");
        for (JsonObject a : store.accountsOf(s.user(), r.p.get(0)))
            if (accountId.equals(s(a, "accountId")))
                for (JsonObject t : store.transactions(a))
                    if ("BILL".equals(s(t, "transaction_type")) && s(t, "transaction_date").startsWith(date))
                        return new Out(200, "application/pdf", pdf(s(store.tenants.get(r.p.get(0)), "utility_name") + " - bill of " + date
                                + " - account " + accountId + " - amount due $" + s(t, "!amount")));
        throw new Http(404, "No bill for " + accountId + " on " + date);
    }

    /**
     * Builds a one-page PDF that holds a single line of text, rather than the utility's real bill
     * document.
     */
    private static byte[] pdf(String line) {
        String content = "BT /F1 12 Tf 50 760 Td (" + line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", sb.length()));
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = sb.length();
        sb.append(xref).append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private JsonArray notices(Store.Session s, String tenant) {
        JsonArray list = new JsonArray();
        for (JsonObject n : store.notices)
            if (tenant.equals(s(n, "utility_uuid")))
                list.add(copy(n, obj("read", store.readNotices(s.user()).contains(s(n, "document_id")) ? 1 : 0, "attachment_url", null), n.keySet().toArray(new String[0])));
        return list;
    }

    private JsonObject noticeRead(Store.Session s, String tenant, String doc) {
        for (JsonObject n : store.notices)
            if (doc.equals(s(n, "document_id")) && tenant.equals(s(n, "utility_uuid"))) {
                store.readNotices(s.user()).add(doc);
                return obj("document_id", doc, "read", 1);
            }
        throw new Http(404, "Unknown notice " + doc);
    }

    private JsonObject serviceHistory(Req r, Store.Session s) {
        JsonObject body = r.json();
        Set<String> ids = new HashSet<>();
        if (body.has("entity_value")) for (JsonElement e : body.getAsJsonArray("entity_value")) if (!e.isJsonNull()) ids.add(e.getAsString());
        String account = s(body, "account_id");
        JsonArray records = new JsonArray();
        for (Store.Meter m : store.metersOf(s.user(), r.p.get(0))) {
            if (!ids.isEmpty() && !ids.contains(m.serviceId()) || account != null && !account.equals(s(m.account, "accountId"))) continue;
            String start = ISO.format(m.start);
            records.add(obj("locations.location_id", m.location.get("locationId"), "service_point_id", m.json.get("servicePointId"),
                    "accounts.account_id", m.account.get("accountId"), "meters.meter_id", m.json.get("meterId"), "meters.timezone", m.zone.getId(),
                    "sa_start_date", start, "meter_install_date", start, "endpoint_install_date", start, "meter_removal_date", null, "endpoint_removal_date", null));
        }
        return obj("records", records);
    }

    private static String utc(Store.Meter m, LocalDateTime t) {
        return t == null ? null : UTC_Z.format(t.atZone(m.zone).withZoneSameInstant(ZoneOffset.UTC));
    }

    /** Indexes services (meters, with meter.leak.* while a leak runs), transaction_history and billing_reads; flat dotted keys. */
    private JsonObject search(Req r, Store.Session s) {
        String tenant = r.p.get(0), index = r.p.get(1);
        List<JsonObject> rows = new ArrayList<>();
        if (index.equals("services")) {
            for (Store.Meter m : store.metersOf(s.user(), tenant)) {
                JsonObject o = obj("@_id", m.uuid(), "meter.meter_id", m.json.get("meterId"), "meter.meter_uuid", m.uuid(), "meter.timezone", m.zone.getId(),
                        "meter.last_read_time", utc(m, m.end()), "groups.continuous_flow", m.json.get("continuousFlow"), "utility.utility_uuid", tenant,
                        "account.account_id", m.account.get("accountId"), "account.account_uuid", m.account.get("accountUUID"),
                        "location.location_id", m.location.get("locationId"), "location.location_uuid", m.location.get("locationUUID"));
                for (Store.Leak l : store.leaks)
                    if (l.meter() == m && l.end() == null) copy(obj("meter.leak.rate", l.rate(), "meter.leak.time", utc(m, l.start())), o, "meter.leak.rate", "meter.leak.time");
                rows.add(o);
            }
        } else if (index.equals("transaction_history") || index.equals("billing_reads")) {
            for (JsonObject a : store.accountsOf(s.user(), tenant)) rows.addAll(index.equals("billing_reads") ? store.billingReads(a) : store.transactions(a));
        } else throw new Http(404, "Unknown index " + index);
        JsonObject body = r.body.length == 0 ? new JsonObject() : r.json();
        if (body.has("filters")) for (JsonElement f : body.getAsJsonArray("filters")) rows.removeIf(o -> !matches(o, f.getAsJsonObject()));
        if (body.has("sort_by"))
            for (JsonElement sort : body.getAsJsonArray("sort_by"))
                for (Map.Entry<String, JsonElement> e : sort.getAsJsonObject().entrySet()) {
                    Comparator<JsonObject> c = Comparator.comparing(o -> o.has(e.getKey()) ? o.get(e.getKey()).getAsString() : "");
                    if (e.getKey().equals("meter.leak.rate")) c = Comparator.comparingDouble(o -> o.has(e.getKey()) ? o.get(e.getKey()).getAsDouble() : 0);
                    rows.sort("desc".equalsIgnoreCase(e.getValue().getAsString()) ? c.reversed() : c);
                }
        int from = s(body, "search_after") != null ? Integer.parseInt(s(body, "search_after")) : 0;
        int size = r.q.containsKey("size") ? Integer.parseInt(r.q.get("size")) : 500;
        String fields = r.q.get("include_fields");
        JsonArray hits = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            JsonObject o = rows.get(i), f = obj("@_id", o.get("@_id"));
            if (fields != null && !fields.isEmpty()) {
                for (String k : fields.split(",")) if (o.has(k.trim())) f.add(k.trim(), o.get(k.trim()));
                o = f;
            }
            hits.add(o);
        }
        return obj("hits", hits, "search_after", from + size < rows.size() ? String.valueOf(from + size) : null, "took", 1,
                "total", obj("value", rows.size(), "relation", "eq"));
    }

    private static boolean matches(JsonObject row, JsonObject f) {
        String op = String.valueOf(s(f, "operator")).toLowerCase();
        JsonElement have = row.get(s(f, "field")), want = f.get("value");
        if (op.contains("exist") || want == null || want.isJsonNull()) return have != null && !have.isJsonNull();
        if (have == null || have.isJsonNull()) return false;
        if (want.isJsonArray()) {
            for (JsonElement w : want.getAsJsonArray()) if (w.getAsString().equals(have.getAsString())) return true;
            return false;
        }
        if (op.contains(">") || op.contains("greater") || op.startsWith("gt")) return have.getAsDouble() >= want.getAsDouble();
        return have.getAsString().equals(want.getAsString());
    }

    private JsonObject changeEmail(Req r, Store.Session s) {
        if (!r.p.get(1).equals(s.user())) throw new Http(403, "Not your user");
        String email = s(r.json(), "user_name");
        if (email == null || !email.contains("@")) throw new Http(400, "user_name must be an email address");
        JsonObject other = store.userByEmail(email);
        if (other != null && !s(other, "userUUID").equals(s.user())) throw new Http(403, "Email address already in use");
        String token = UUID.randomUUID().toString();
        store.links.values().removeIf(l -> l[0].equals("email") && l[1].equals(s.user()));
        store.links.put(token, new String[]{"email", s.user(), email});
        store.mail(email, portalUrl() + "user/" + s.user() + "/verify/" + token);
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        return obj("utility_uuid", r.p.get(0), "pending_user_uuid", s.user(), "pending_user_request", "change_email", "email", email, "token", token,
                "date_created", ISO.format(now), "date_invited", ISO.format(now), "date_expires", ISO.format(now.plusDays(2)),
                "email_status", obj("confirmation_email_status", "sent", "verification_email_status", "sent"));
    }

    private Out verifyEmailChange(String user, String token) {
        String[] link = store.links.get(token);
        if (link == null || !link[0].equals("email") || !link[1].equals(user) || store.userByEmail(link[2]) != null)
            return Out.html(200, "<div id=\"flash\"><p>An error occurred while changing your login email address.</p></div>");
        store.users.get(user).addProperty("email", link[2]);
        store.links.remove(token);
        return Out.html(200, "<div id=\"flash\"><p>Your login email has been successfully changed. Your EyeOnWater account is linked to your new login email "
                + link[2] + ".</p></div>");
    }

    private JsonObject feedback(Req r, Store.Session s) {
        JsonObject o = r.json(), u = store.users.get(s.user());
        int n = store.feedback.size() + 1;
        copy(obj("jira_issue_key", "FB-" + n, "timestamp", ISO.format(LocalDateTime.now(ZoneOffset.UTC)), "user_uuid", s.user(), "user_email", u.get("email"),
                "utility_uuid", s.tenant()), o, "jira_issue_key", "timestamp", "user_uuid", "user_email", "utility_uuid");
        store.feedback.add(o);
        return o;
    }

    private JsonObject pushToken(Req r, Store.Session s) {
        String device = r.header("X-DNT");
        if (device == null || device.isEmpty()) throw new Http(400, "X-DNT header expected");
        Set<String> set = store.pushTokens.computeIfAbsent(s.user(), k -> new HashSet<>());
        if (r.method.equals("POST")) set.add(device);
        else set.remove(device);
        return obj("devices", set.size());
    }

    /** yyyy-MM-dd (an end date counts whole) or yyyy-MM-dd HH:mm:ss. */
    private static LocalDateTime when(String v, boolean end) {
        v = v.replace('T', ' ');
        return v.length() <= 10 ? LocalDate.parse(v).atStartOfDay().plusDays(end ? 1 : 0) : LocalDateTime.parse(v.substring(0, 19), TS);
    }

    private JsonObject meterConsumption(Req r, Store.Meter m) {
        String agg = r.q.getOrDefault("aggregation", "day"), unit = r.q.getOrDefault("unit", "gal");
        JsonArray series = new JsonArray();
        for (Store.Bucket b : store.aggregate(m, when(r.qs("startDate"), false), when(r.qs("endDate"), true), agg))
            series.add(obj("date", b.key(), "startDate", TS.format(b.start()), "endDate", TS.format(b.end()),
                    "value", Store.round(b.value() * Store.unitFactor(unit)), "estimated", 0.0));
        JsonObject meter = meterJson(m);
        meter.add("consumption", obj("series", series, "aggregation", agg, "units", unit));
        meter.addProperty("geocodeStatus", 1);
        return obj("meter", List.of(meter));
    }

    private JsonObject meterAlerts(Store.Meter m) {
        JsonArray list = new JsonArray();
        for (JsonObject a : store.alerts.getOrDefault(m.uuid(), List.of())) list.add(a);
        return obj("alerts", list, "meter_id", m.json.get("meterId"), "serial_number", m.json.get("serialNumber"), "meter_size_desc", m.json.get("sizeDesc"),
                "location", m.location.get("name"), "display_address", s(m.location, "address"), "continuous_flow", m.json.get("continuousFlow"), "save_enabled", true);
    }

    private JsonObject updateAlert(Req r, Store.Session s) {
        for (Map.Entry<String, List<JsonObject>> e : store.alerts.entrySet())
            for (JsonObject a : e.getValue())
                if (r.p.get(0).equals(s(a, "id"))) {
                    meter(s, e.getKey());
                    for (Map.Entry<String, JsonElement> f : r.json().entrySet())
                        if (!Set.of("id", "meter_uuid", "tenant_id", "date_created").contains(f.getKey()) && !f.getValue().isJsonNull()) a.add(f.getKey(), f.getValue());
                    a.addProperty("date_modified", ISO.format(LocalDateTime.now(ZoneOffset.UTC)));
                    return obj("alert", a);
                }
        throw new Http(404, "Unknown alert " + r.p.get(0));
    }

    /** Leak events of the user's meters in the token's utility: {alerts: {data: [...]}}. */
    private JsonObject pastLeaks(Store.Session s) {
        JsonArray data = new JsonArray();
        // Leak events here are just the leaks listed in the seed, not ones found in recorded flow
        // as the real service reports them.
        for (Store.Leak l : store.leaks) {
            Store.Meter m = l.meter();
            if (!store.owns(m.account, s.user()) || !m.tenant().equals(s.tenant())) continue;
            double hours = Duration.between(l.start(), l.end() != null ? l.end() : LocalDateTime.now(m.zone)).toMinutes() / 60.0;
            data.add(obj("alertEventUUID", l.id(), "meterUUID", m.uuid(), "startDate", utc(m, l.start()), "endDate", utc(m, l.end()),
                    "state", l.end() == null ? "active" : "ended", "rate", l.rate(), "latestRate", l.rate(), "minFlow", l.rate(), "maxFlow", l.rate(),
                    "volume", Store.round(l.rate() * hours)));
        }
        return obj("alerts", obj("data", data));
    }

    /** api/2 consumption: params.date (MM/dd/yyyy) picks the day (hr, hourly), month (daily), year (monthly) or the years up to now (yearly). */
    private JsonObject flow(Req r, Store.Session s) {
        JsonObject body = r.json(), params = body.getAsJsonObject("params");
        JsonArray uuids = body.getAsJsonObject("query").getAsJsonObject("query").getAsJsonObject("terms").getAsJsonArray("meter.meter_uuid");
        String agg = String.valueOf(s(params, "aggregate")), unit = params.has("units") ? s(params, "units") : "GAL";
        LocalDate d = LocalDate.parse(s(params, "date"), DateTimeFormatter.ofPattern("MM/dd/yyyy")), from = d.withDayOfMonth(1), to = from.plusMonths(1);
        if (agg.equals("hr") || agg.equals("hourly")) { from = d; to = d.plusDays(1); }
        if (agg.equals("monthly") || agg.equals("yearly")) { from = d.withDayOfYear(1); to = agg.equals("monthly") ? from.plusYears(1) : LocalDate.now().plusYears(1).withDayOfYear(1); }
        double f = Store.unitFactor(unit);
        JsonObject timeseries = new JsonObject(), hit = null;
        for (JsonElement u : uuids) {
            Store.Meter m = meter(s, u.getAsString());
            if (hit == null) hit = obj("meter.meter_id", List.of(s(m.json, "meterId")), "meter.meter_uuid", List.of(m.uuid()), "meter.timezone", List.of(m.zone.getId()));
            JsonArray series = new JsonArray();
            for (Store.Bucket b : store.aggregate(m, from.atStartOfDay(), to.atStartOfDay(), agg))
                series.add(obj("date", b.key(), "start_date", TS.format(b.start()), "end_date", TS.format(b.end()), "value", String.valueOf(Store.round(b.value() * f)),
                        "estimated", "0", "unit", unit, "display_unit", unit, "register_number", "1", "bill_read", String.valueOf(Store.round(b.endRead() * f))));
            timeseries.add(m.uuid(), obj("series", series));
        }
        return obj("hit", hit, "timeseries", timeseries);
    }

    private JsonObject requestReset(String username) {
        JsonObject u = store.userByEmail(username);
        if (u == null) throw new Http(404, "Unknown user");
        String token = UUID.randomUUID().toString();
        store.links.put(token, new String[]{"reset", s(u, "userUUID"), ""});
        store.mail(s(u, "email"), portalUrl() + "account/resetpassword/" + token);
        return obj("status", "sent", "email", u.get("email"));
    }

    /** GET: 200 with the form while the link is unused, else 302. POST (password, password_confirm): sets the password, or a flash-error. */
    private Out resetPassword(String token, Map<String, String> form) {
        String[] link = store.links.get(token);
        if (link == null || !link[0].equals("reset")) return new Out(302, "text/html", new byte[0]);
        if (form == null) return Out.html(200, "<form method=\"post\"><input name=\"password\" type=\"password\"><input name=\"password_confirm\" type=\"password\"></form>");
        String pw = form.getOrDefault("password", "");
        String error = pw.length() < 8 ? "Password must be at least 8 characters." : !pw.equals(form.get("password_confirm")) ? "Passwords do not match." : null;
        if (error != null) return Out.html(200, "<div id=\"flash-error\"><p>" + error + "</p></div>");
        store.users.get(link[1]).addProperty("password", pw);
        store.links.remove(token);
        return Out.html(200, "<div id=\"flash\"><p>Your password has been reset.</p></div>");
    }

    private JsonObject entityOf(JsonObject t) {
        JsonObject c = t.getAsJsonObject("contact");
        return obj("name", t.get("utility_name"), "utilityUUID", t.get("utility_uuid"), "contactEmail", c.get("email"), "contactPhone", c.get("phone"));
    }

    private JsonArray utilitiesForZip(String zip) {
        JsonArray list = new JsonArray();
        for (JsonObject t : store.tenants.values()) if (t.getAsJsonArray("zips").contains(new com.google.gson.JsonPrimitive(zip))) list.add(entityOf(t));
        if (list.isEmpty()) throw new Http(404, OUTREACH_404);
        return list;
    }

    private JsonObject zipAccount(JsonObject a, JsonObject l) {
        JsonObject t = store.tenants.get(s(a, "utilityUUID"));
        JsonObject acc = copy(a, obj("locationUUID", l.get("locationUUID"), "postalCode", l.get("zipCode"), "utilityName", t.get("utility_name"),
                "serviceId", s(l, "locationId") + "|" + s(l.getAsJsonArray("meter").get(0), "servicePointId")), "utilityUUID", "accountUUID", "fullName", "accountId");
        return obj("account", acc, "entity", entityOf(t));
    }

    private JsonArray zipAccounts(String zip, String accountId) {
        utilitiesForZip(zip);
        JsonArray list = new JsonArray();
        for (JsonObject a : store.accounts)
            for (JsonElement l : a.getAsJsonArray("location"))
                if (zip.equals(s(l, "zipCode")) && accountId.equals(s(a, "accountId"))) {
                    if (a.getAsJsonArray("users").size() > 0) {
                        JsonObject u = store.users.get(a.getAsJsonArray("users").get(0).getAsString());
                        String email = s(u, "email");
                        throw new Http(409, obj("error", "eow-registered-error", "data",
                                obj("date_created", u.get("dateCreated"), "mask_email", email.charAt(0) + "***" + email.substring(email.indexOf('@')))).toString());
                    }
                    list.add(zipAccount(a, l.getAsJsonObject()));
                }
        if (list.isEmpty()) throw new Http(404, OUTREACH_404);
        return list;
    }

    private JsonObject verifyAccount(String utility, String accountId) {
        for (JsonObject a : store.accounts)
            if (utility.equals(s(a, "utilityUUID")) && accountId.equals(s(a, "accountId"))) return zipAccount(a, a.getAsJsonArray("location").get(0).getAsJsonObject());
        throw new Http(404, OUTREACH_404);
    }

    private JsonObject resendEmail(String email) {
        JsonObject u = store.userByEmail(email);
        if (u == null) throw new Http(404, "Unknown user");
        if ("pending".equals(s(u, "status"))) sendValidation(u);
        return obj("user", userJson(u, null));
    }

    private void sendValidation(JsonObject u) {
        String token = UUID.randomUUID().toString();
        store.links.put(token, new String[]{"validate", s(u, "userUUID"), ""});
        store.mail(s(u, "email"), portalUrl() + "account/validate/" + token);
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k) && !o.get(k).isJsonNull()) return o.get(k).getAsString();
        return null;
    }

    /** Sign-up. Body keys: email|username|user_name, password, fullName|full_name|name|userName, utilityUUID|utility_uuid, accountId|account_id, timezone. */
    private JsonObject createAccount(JsonObject b) {
        String email = first(b, "email", "username", "user_name"), password = first(b, "password"), name = first(b, "fullName", "full_name", "name", "userName");
        String utility = first(b, "utilityUUID", "utility_uuid"), accountId = first(b, "accountId", "account_id");
        if (email == null || password == null || utility == null || accountId == null) throw new Http(400, "email, password, utilityUUID and accountId expected");
        if (store.userByEmail(email) != null) throw new Http(409, "Email address already registered");
        JsonObject account = null;
        for (JsonObject a : store.accounts) if (utility.equals(s(a, "utilityUUID")) && accountId.equals(s(a, "accountId"))) account = a;
        if (account == null) throw new Http(404, OUTREACH_404);
        if (account.getAsJsonArray("users").size() > 0) throw new Http(409, "This account is already registered.");
        JsonObject u = obj("userUUID", UUID.randomUUID().toString(), "email", email, "password", password, "fullName", name != null ? name : s(account, "fullName"),
                "status", "pending", "dateCreated", ISO.format(LocalDateTime.now(ZoneOffset.UTC)));
        store.users.put(s(u, "userUUID"), u);
        account.getAsJsonArray("users").add(s(u, "userUUID"));
        sendValidation(u);
        JsonObject user = userJson(u, utility);
        if (b.has("timezone")) user.add("timezone", b.get("timezone"));
        return obj("user", user, "account", copy(account, new JsonObject(), "accountId", "accountUUID", "fullName", "utilityUUID", "note"));
    }

    private Object addAccount(JsonObject b, Store.Session s) {
        for (JsonObject a : store.accounts)
            if (s(a, "accountUUID").equals(s(b, "accountUUID")) || s(a, "accountId").equals(s(b, "accountId")) && s(a, "utilityUUID").equals(s(b, "utilityUUID"))) {
                if (store.owns(a, s.user())) return true;
                if (a.getAsJsonArray("users").size() > 0) throw new Http(409, "This account is already registered.");
                a.getAsJsonArray("users").add(s.user());
                return true;
            }
        throw new Http(404, OUTREACH_404);
    }

    private Out validateAccount(String token) {
        String[] link = store.links.get(token);
        if (link == null || !link[0].startsWith("validate")) throw new Http(404, "<p>Unknown link.</p>");
        if (link[0].equals("validated")) return Out.html(409, "<p>Token already used.</p>");
        store.users.get(link[1]).addProperty("status", "active");
        for (String[] l : store.links.values()) if (l[0].equals("validate") && l[1].equals(link[1])) l[0] = "validated";
        return Out.html(200, "<p>Your account is activated.</p>");
    }
}
