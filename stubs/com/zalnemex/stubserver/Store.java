// Stand-in for the app's REST server (not available here): its in-memory data, seeded from seed.json.
package com.zalnemex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class Store {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter BILL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    static final double REGISTER_START = 10000;
    static final double GALLONS_PER_CCF = 748.052;

    final JsonObject seed;
    final Map<String, JsonObject> tenants = new LinkedHashMap<>(), users = new LinkedHashMap<>();
    final List<JsonObject> accounts = new ArrayList<>(), notices = new ArrayList<>(), feedback = new ArrayList<>();
    final Map<String, Meter> meters = new LinkedHashMap<>();
    final List<Leak> leaks = new ArrayList<>();
    final Map<String, List<JsonObject>> alerts = new HashMap<>();
    final Map<String, Set<String>> noticesRead = new HashMap<>(), pushTokens = new HashMap<>();
    final Map<String, JsonArray> nicknames = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String[]> links = new HashMap<>();
    final List<String[]> mails = new ArrayList<>();

    record Session(String user, String tenant, long expires) {}
    record Leak(String id, Meter meter, LocalDateTime start, LocalDateTime end, double rate) {}
    record Bucket(String key, LocalDateTime start, LocalDateTime end, double value, double endRead) {}

    static final class Meter {
        JsonObject json, location, account;
        ZoneId zone;
        LocalDateTime start;
        double[] hourly, total;

        String uuid() { return s(json, "meterUUID"); }
        String tenant() { return s(account, "utilityUUID"); }
        String serviceId() { return s(location, "locationId") + "|" + s(json, "servicePointId"); }
        LocalDateTime end() { return start.plusHours(hourly.length); }
    }

    Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("tenants")) tenants.put(s(e, "utility_uuid"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("users")) users.put(s(e, "userUUID"), e.getAsJsonObject());
        JsonObject rule = seed.getAsJsonObject("readings");
        for (JsonElement a : seed.getAsJsonArray("accounts")) {
            accounts.add(a.getAsJsonObject());
            for (JsonElement l : a.getAsJsonObject().getAsJsonArray("location"))
                for (JsonElement me : l.getAsJsonObject().getAsJsonArray("meter")) {
                    Meter m = new Meter();
                    m.json = me.getAsJsonObject();
                    m.location = l.getAsJsonObject();
                    m.account = a.getAsJsonObject();
                    m.zone = ZoneId.of(s(tenants.get(m.tenant()), "timezone"));
                    LocalDateTime now = LocalDateTime.now(m.zone).truncatedTo(ChronoUnit.HOURS);
                    m.start = now.toLocalDate().minusDays(rule.get("days").getAsInt()).atStartOfDay();
                    m.hourly = new double[(int) Duration.between(m.start, now).toHours()];
                    meters.put(m.uuid(), m);
                }
        }
        for (JsonElement e : seed.getAsJsonArray("leaks")) {
            JsonObject o = e.getAsJsonObject();
            Meter m = meters.get(s(o, "meter"));
            LocalDateTime now = LocalDateTime.now(m.zone);
            leaks.add(new Leak(UUID.randomUUID().toString(), m, daysAgo(now, o.get("start_days_ago").getAsDouble()),
                    o.has("end_days_ago") ? daysAgo(now, o.get("end_days_ago").getAsDouble()) : null, o.get("rate").getAsDouble()));
        }
        for (Meter m : meters.values()) fillReadings(m, rule);
        for (JsonElement e : seed.getAsJsonArray("meter_alerts")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            addAlert(s(o.remove("meter"), null), o);
        }
        // notice dates carry their zone offset, as the app parses them (yyyy-MM-dd'T'HH:mm:ssZ)
        OffsetDateTime utcNow = OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS);
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            JsonObject o = e.getAsJsonObject();
            String date = BILL.format(utcNow.minusDays(o.get("days_ago").getAsLong()));
            OffsetDateTime expiry = utcNow.minusDays(o.get("days_ago").getAsLong()).plusDays(o.get("valid_days").getAsLong());
            JsonObject n = obj("document_id", "doc-" + (notices.size() + 1), "content_markdown", o.get("content"), "utility_uuid", o.get("utility"),
                    "locale", "en", "document_date", date, "date_created", date, "not_before_date", date, "expiry_date", BILL.format(expiry),
                    "purge_date", BILL.format(expiry.plusDays(30)), "notice_status", "ACTIVE");
            for (String k : new String[]{"document_class", "title", "snippet", "content"}) n.add(k, o.get(k));
            notices.add(n);
        }
        for (JsonElement e : seed.getAsJsonArray("nicknames"))
            nicknames.put(s(e, "user") + "|" + s(e, "utility"), e.getAsJsonObject().getAsJsonArray("aliases").deepCopy());
    }

    static Store load() throws Exception {
        Path file = Path.of(System.getProperty("stubserver.seed", "stubs/com/zalnemex/stubserver/seed.json"));
        InputStream in = Files.exists(file) ? Files.newInputStream(file) : Store.class.getResourceAsStream("seed.json");
        if (in == null) throw new IllegalStateException("seed.json not found: " + file.toAbsolutePath());
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    /** A JSON object from key/value pairs (values: JsonElement, null, or anything Gson serializes). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : kv[i + 1] == null ? JsonNull.INSTANCE : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) to.add(k, from.has(k) ? from.get(k) : JsonNull.INSTANCE);
        return to;
    }

    /** String value of o[key], or of o itself when key is null. */
    static String s(JsonElement o, String key) {
        JsonElement v = key == null ? o : o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    /** Noon UTC, so that the date reads the same in the device's time zone. */
    static String bill(LocalDate d) { return BILL.format(d.atTime(12, 0).atOffset(ZoneOffset.UTC)); }

    private static LocalDateTime daysAgo(LocalDateTime now, double days) {
        return now.minusMinutes(Math.round(days * 1440)).truncatedTo(ChronoUnit.MINUTES);
    }

    /** Hourly gallons: daily profile x season x weekend x noise, plus the rate of any leak running in that hour. */
    private void fillReadings(Meter m, JsonObject rule) {
        JsonArray profile = rule.getAsJsonArray("profile");
        double weekend = rule.get("weekend").getAsDouble(), season = rule.get("season").getAsDouble(), noise = rule.get("noise").getAsDouble();
        double scale = m.json.get("scale").getAsDouble();
        // Consumption is made up from the seed's rule, with noise from a generator seeded by the
        // hash of the meter UUID, so every start repeats the same noise sequence for a meter; the
        // real server serves recorded meter reads instead.
        Random rnd = new Random(m.uuid().hashCode());
        m.total = new double[m.hourly.length + 1];
        for (int i = 0; i < m.hourly.length; i++) {
            LocalDateTime t = m.start.plusHours(i);
            double v = profile.get(t.getHour()).getAsDouble() * scale * (1 + season * Math.cos(2 * Math.PI * (t.getDayOfYear() - 200) / 365.0))
                    * (t.getDayOfWeek().getValue() >= 6 ? weekend : 1) * (1 + noise * (rnd.nextDouble() * 2 - 1));
            for (Leak l : leaks)
                if (l.meter == m) {
                    long from = Math.max(0, Duration.between(t, l.start).toMinutes());
                    long to = Math.min(60, Duration.between(t, l.end != null ? l.end : m.end().plusHours(1)).toMinutes());
                    if (to > from) v += l.rate * (to - from) / 60.0;
                }
            m.hourly[i] = round(v);
            m.total[i + 1] = m.total[i] + m.hourly[i];
        }
    }

    static String bucketKey(String agg, LocalDateTime t) {
        switch (agg) {
            case "hr": return TS.format(t.truncatedTo(ChronoUnit.MINUTES).withMinute(t.getMinute() / 15 * 15));
            case "hour": case "hourly": return TS.format(t.truncatedTo(ChronoUnit.HOURS));
            case "month": case "monthly": return t.toLocalDate().toString().substring(0, 7);
            case "year": case "yearly": return String.valueOf(t.getYear());
            default: return t.toLocalDate().toString();
        }
    }

    /** Sums the meter's readings in [from, to) into buckets of the aggregation ("hr" = quarter hour); gallons. */
    List<Bucket> aggregate(Meter m, LocalDateTime from, LocalDateTime to, String agg) {
        Map<String, Bucket> out = new LinkedHashMap<>();
        JsonArray quarters = seed.getAsJsonObject("readings").getAsJsonArray("quarters");
        boolean quarter = agg.equals("hr");
        int i0 = (int) Math.max(0, Duration.between(m.start, from).toHours());
        int i1 = (int) Math.min(m.hourly.length, Math.max(0, Duration.between(m.start, to).toHours()));
        for (int i = i0; i < i1; i++) {
            LocalDateTime t = m.start.plusHours(i);
            double read = REGISTER_START + m.total[i];
            for (int q = 0; q < (quarter ? 4 : 1); q++) {
                double v = quarter ? round(m.hourly[i] * quarters.get(q).getAsDouble()) : m.hourly[i];
                LocalDateTime ts = t.plusMinutes(15L * q), te = quarter ? ts.plusMinutes(15) : ts.plusHours(1);
                read += v;
                String key = bucketKey(agg, ts);
                Bucket b = out.get(key);
                out.put(key, b == null ? new Bucket(key, ts, te, v, read) : new Bucket(key, b.start, te, b.value + v, read));
            }
        }
        return new ArrayList<>(out.values());
    }

    static double unitFactor(String unit) {
        switch (unit == null ? "" : unit.toLowerCase()) {
            case "cf": case "ft3": return 1 / 7.48052;
            case "cm": case "m3": return 1 / 264.172;
            case "l": case "liter": case "litre": return 3.78541;
            case "imp": return 0.832674;
            default: return 1;
        }
    }

    String newToken(String user, String tenant) {
        String t = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
        sessions.put(t, new Session(user, tenant, System.currentTimeMillis() / 1000 + 3600));
        return t;
    }

    JsonObject userByEmail(String email) {
        for (JsonObject u : users.values()) if (s(u, "email").equalsIgnoreCase(String.valueOf(email))) return u;
        return null;
    }

    boolean owns(JsonObject account, String user) {
        for (JsonElement u : account.getAsJsonArray("users")) if (u.getAsString().equals(user)) return true;
        return false;
    }

    List<JsonObject> accountsOf(String user, String tenant) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : accounts) if (owns(a, user) && (tenant == null || tenant.equals(s(a, "utilityUUID")))) list.add(a);
        return list;
    }

    List<Meter> metersOf(String user, String tenant) {
        List<Meter> list = new ArrayList<>();
        for (Meter m : meters.values()) if (owns(m.account, user) && tenant.equals(m.tenant())) list.add(m);
        return list;
    }

    JsonObject addAlert(String meter, JsonObject alert) {
        String now = ISO.format(LocalDateTime.now(ZoneOffset.UTC));
        for (Map.Entry<String, JsonElement> e : obj("id", UUID.randomUUID().toString(), "meter_uuid", meter,
                "tenant_id", meters.get(meter).tenant(), "date_created", now, "date_modified", now).entrySet()) alert.add(e.getKey(), e.getValue());
        alerts.computeIfAbsent(meter, k -> new ArrayList<>()).add(alert);
        return alert;
    }

    /**
     * Mails are only appended to this list, newest last, for StubServer.mailLink to read back;
     * nothing is sent, whereas the real server emails the link to the address.
     */
    void mail(String to, String link) { mails.add(new String[]{to, link}); }

    /** One BILL per past month priced by the tenant's rate from the stored readings, and its PAYMENT 20 days later. */
    List<JsonObject> transactions(JsonObject account) {
        JsonObject rate = tenants.get(s(account, "utilityUUID")).getAsJsonObject("rate");
        LocalDate today = LocalDate.now(ZoneId.of(s(tenants.get(s(account, "utilityUUID")), "timezone")));
        List<JsonObject> list = new ArrayList<>();
        // Bills and payments are derived here from the generated readings, at most twelve past
        // months, and each bill that is at least 20 days old is paid in full; the real server
        // reports the account's actual transactions.
        for (int back = 12; back >= 1; back--) {
            LocalDate month = today.withDayOfMonth(1).minusMonths(back), billDate = month.plusMonths(1).withDayOfMonth(rate.get("bill_day").getAsInt());
            if (billDate.isAfter(today)) continue;
            double amount = round(rate.get("fixed").getAsDouble() + rate.get("per_kgal").getAsDouble() * accountMonth(account, month)[0] / 1000);
            list.add(transaction(account, "BILL", billDate, amount));
            if (!billDate.plusDays(20).isAfter(today)) list.add(transaction(account, "PAYMENT", billDate.plusDays(20), amount));
        }
        return list;
    }

    private static JsonObject transaction(JsonObject account, String type, LocalDate date, double amount) {
        return obj("@_id", s(account, "accountId") + "-" + type + "-" + date, "account_id", s(account, "accountId"), "@utility_uuid", s(account, "utilityUUID"),
                "transaction_date", bill(date), "!amount", money(amount), "transaction_type", type);
    }

    /** The account's meters together in the month from the stored readings: gallons used and end reads added up. */
    private double[] accountMonth(JsonObject account, LocalDate month) {
        double[] sum = new double[2];
        for (Meter m : meters.values())
            if (m.account == account) for (Bucket b : aggregate(m, month.atStartOfDay(), month.plusMonths(1).atStartOfDay(), "month")) {
                sum[0] += b.value;
                sum[1] += b.endRead;
            }
        return sum;
    }

    /** Monthly billing reads of the account, one a billing cycle with its meters together, from the stored readings, in hundred cubic feet (as the app's demo reads). */
    List<JsonObject> billingReads(JsonObject account) {
        List<JsonObject> list = new ArrayList<>();
        int billDay = tenants.get(s(account, "utilityUUID")).getAsJsonObject("rate").get("bill_day").getAsInt();
        meters.values().stream().filter(m -> m.account == account).findFirst().ifPresent(m -> { // the account's meters are read from the same start
            for (LocalDate month = m.start.toLocalDate().withDayOfMonth(1).plusMonths(1); month.plusMonths(1).isBefore(LocalDate.now(m.zone)); month = month.plusMonths(1)) {
                double[] used = accountMonth(account, month);
                list.add(obj("@_id", s(account, "accountId") + "-" + month, "account_id", s(account, "accountId"),
                        "billing_accounting_date", bill(month.plusMonths(1).withDayOfMonth(billDay)),
                        "billing_date", bill(month.plusMonths(1)), "billing_cycle_start_date", bill(month), "billing_cycle_end_date", bill(month.plusMonths(1).minusDays(1)),
                        "billing_cycle_consumption", round(used[0] / GALLONS_PER_CCF), "billing_unit_of_measure", "CCF",
                        "billing_cycle_start_read", round((used[1] - used[0]) / GALLONS_PER_CCF), "billing_cycle_end_read", round(used[1] / GALLONS_PER_CCF)));
            }
        });
        return list;
    }

    Set<String> readNotices(String user) { return noticesRead.computeIfAbsent(user, k -> new HashSet<>()); }
}
