// Stand-in for the app's backend server: ticket booking and the user's bookings (time slots of a
// day, availability per category with coupons, storing a booking, the invoice mail request, the
// upcoming and completed lists, one booking by pay id).
package tourisma.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static tourisma.server.StandInServer.o;
import static tourisma.server.StandInServer.s;

final class Booking {
    static final String[] CATEGORIES = {"adult", "child", "infant", "senior", "student"};
    private static final String FAILED = "Something went wrong"; // the text TicketPayment treats as failure

    private final StandInServer srv;
    private final Activities acts;
    private final Map<String, int[]> slots = new HashMap<>(); // act_group_id|date|time → 5 counts + shared count
    private final List<JsonObject> coupons, users;
    final List<JsonObject> bookings = new ArrayList<>();
    private int nextPayId = 9101;

    Booking(StandInServer srv) {
        this.srv = srv;
        this.acts = srv.activities;
        coupons = StandInServer.list(srv.seed.deepCopy(), "coupons");
        users = StandInServer.list(srv.seed, "users");
        for (JsonObject c : coupons) c.addProperty("expiration_date", srv.day(c, "expires_in_days"));
        for (JsonObject b : StandInServer.list(srv.seed, "bookings")) seedBooking(b);
        srv.register("ActivitiesAvailableTimebyDay", this::times);
        srv.register("ActivityAvailable", this::available);
        srv.register("ActivityPayment", this::pay);
        srv.register("sendInvoicemailAdminVendor", this::invoice);
        srv.register("getUpcomingActivitiesListAndroidByUserId", q -> mine(q, true));
        srv.register("getCompletedActivitiesListAndroidByUserId", q -> mine(q, false));
        srv.register("getActivityDetailByPayId", this::byPayId);
    }

    // ---------------------------------------------------------------- availability

    /** The remaining counts of one slot, or null when the activity does not run then. */
    private int[] slot(JsonObject a, LocalDate d, String time) {
        if (a == null || d == null || !a.has("booking") || a.get("booking").isJsonNull()) return null;
        JsonObject b = a.getAsJsonObject("booking");
        if (d.isBefore(srv.today) || d.isAfter(srv.today.plusDays(b.get("days_ahead").getAsLong()))) return null;
        if (b.has("weekdays") && !b.getAsJsonArray("weekdays").contains(new JsonPrimitive(d.getDayOfWeek().getValue())))
            return null;
        if (!b.getAsJsonArray("times").contains(new JsonPrimitive(time))) return null;
        return slots.computeIfAbsent(s(a, "act_group_id") + "|" + d + "|" + time, k -> {
            JsonObject counts = b.getAsJsonObject("counts");
            if (b.has("slots_override"))
                for (JsonElement e : b.getAsJsonArray("slots_override")) {
                    JsonObject ov = e.getAsJsonObject();
                    if (srv.day(ov, "day").equals(d.toString()) && s(ov, "time").equals(time)) counts = ov.getAsJsonObject("counts");
                }
            int[] c = new int[6]; // a shared count (act_for_everyone_count) leaves the five at 0
            if (b.has("everyone_count")) c[5] = b.get("everyone_count").getAsInt();
            else for (int i = 0; i < 5; i++) c[i] = counts.get(CATEGORIES[i]).getAsInt();
            return c;
        });
    }

    private static int free(int[] c) {
        return c[0] + c[1] + c[2] + c[3] + c[4] + c[5];
    }

    /** ActivitiesAvailableTimebyDay {Lan_Id, act_group_id, selecteddate yyyy-MM-dd} → {act_time["HH:mm", ...]}. */
    private JsonObject times(StandInServer.Req q) {
        JsonObject a = acts.byGroupId(q.s("act_group_id"));
        LocalDate d = StandInServer.date(q.s("selecteddate"));
        List<String> out = new ArrayList<>();
        if (a != null && a.has("booking") && !a.get("booking").isJsonNull())
            for (JsonElement t : a.getAsJsonObject("booking").getAsJsonArray("times")) {
                int[] c = slot(a, d, t.getAsString());
                if (c != null && free(c) > 0) out.add(t.getAsString());
            }
        return o("act_time", out);
    }

    // ---------------------------------------------------------------- coupons

    private JsonObject couponJson(JsonObject c) {
        int left = Math.max(0, c.get("usage_limit").getAsInt() - c.get("times_used").getAsInt());
        return o("id", s(c, "id"), "name", s(c, "name"), "code", s(c, "code"), "times_used", s(c, "times_used"),
                "usage_limit", s(c, "usage_limit"), "type", s(c, "type"), "automation_type", s(c, "automation_type"),
                "automation_value", s(c, "automation_value"), "expiration_date", s(c, "expiration_date"),
                "value", s(c, "value"), "applied_to_city", s(c, "applied_to_city"), "available_count", left);
    }

    private boolean forCity(JsonObject c, JsonObject a) {
        return s(c, "applied_to_city").equals("All") || s(c, "applied_to_city").equals(acts.cityName(s(a, "city_id"), "6"));
    }

    /** The discount a coupon gives on a subtotal, or -1 when it does not apply (the rules of TicketDetails). */
    private double discount(JsonObject c, JsonObject a, double subtotal) {
        if (!forCity(c, a) || LocalDate.parse(s(c, "expiration_date")).isBefore(srv.today)) return -1;
        if (c.get("usage_limit").getAsInt() - c.get("times_used").getAsInt() <= 0) return -1;
        double limit = Double.parseDouble(s(c, "automation_value"));
        if (s(c, "automation_type").equals("activate_above_amount") && subtotal < limit) return -1;
        if (s(c, "automation_type").equals("activate_below_amount") && subtotal > limit) return -1;
        double v = Double.parseDouble(s(c, "value"));
        return s(c, "type").equals("percentage") ? subtotal * v / 100 : Math.min(v, subtotal);
    }

    // ---------------------------------------------------------------- actions

    /**
     * ActivityAvailable {act_group_id, selectedtime HH:mm, selecteddate yyyy-MM-dd, Lan_Id} →
     * {coupon_details[], activity_availability_details{...}}: what is left of each category in that
     * slot (0 when the slot does not run), the prices, limits and the fields to ask for.
     */
    private JsonObject available(StandInServer.Req q) {
        JsonObject a = acts.byGroupId(q.s("act_group_id"));
        if (a == null || !a.has("booking") || a.get("booking").isJsonNull()) return StandInServer.fail("No such activity");
        JsonObject b = a.getAsJsonObject("booking");
        String time = q.s("selectedtime").length() >= 5 ? q.s("selectedtime").substring(0, 5) : q.s("selectedtime");
        int[] c = slot(a, StandInServer.date(q.s("selecteddate")), time);
        if (c == null) c = new int[6];
        List<JsonObject> cs = new ArrayList<>();
        for (JsonObject cp : coupons) if (forCity(cp, a)) cs.add(couponJson(cp));
        JsonObject ask = b.getAsJsonObject("ask");
        String group = s(a, "group_groupid");
        JsonObject g = group.equals("0") ? null : StandInServer.find(StandInServer.list(srv.seed, "activity_groups"), "id", group);
        JsonObject d = o("phone_number", s(ask, "phone"), "age", s(ask, "age"), "user_pickup_available", s(ask, "address"),
                "act_type_name", g == null ? acts.category(a, q.lan) : StandInServer.t(g.get("name"), q.lan),
                "act_name", acts.name(a, q.lan), "act_for_everyone_count", c[5],
                "act_for_everyone_price", b.has("everyone_price") ? s(b, "everyone_price") : "0",
                "min_ticket", b.get("min_ticket").getAsInt(), "max_ticket", b.get("max_ticket").getAsInt(),
                "vat_value", s(b, "vat"));
        for (int i = 0; i < 5; i++) {
            d.addProperty("act_for_" + CATEGORIES[i] + "_count", c[i]);
            d.addProperty("act_for_" + CATEGORIES[i] + "_price", s(b.getAsJsonObject("prices"), CATEGORIES[i]));
        }
        return o("coupon_details", cs, "activity_availability_details", d);
    }

    /**
     * ActivityPayment {user_name, act_group_id, seletedtime HH:mm:00, selecteddate, Lan_Id, user_id,
     * user_email, coupon_id, user_age, user_address, total_amount, act_adult/child/infant/senior/
     * student, response_code, status, response_message, discount_amount, vat_amount,
     * user_phone_number, booking_by, transaction_id} → {status, act_pay_id, act_book_id} or
     * {status:"Something went wrong", message}. The server prices the cart itself and refuses a
     * total below its price, a slot that does not run or has passed, counts beyond what is left or
     * outside min_ticket..max_ticket, and a transaction_id already booked.
     */
    private JsonObject pay(StandInServer.Req q) {
        JsonObject a = acts.byGroupId(q.s("act_group_id"));
        LocalDate d = StandInServer.date(q.s("selecteddate"));
        String time = q.s("seletedtime").isEmpty() ? q.s("selectedtime") : q.s("seletedtime");
        if (!time.matches("\\d\\d:\\d\\d(:\\d\\d)?")) return failed("Bad time " + time);
        time = time.substring(0, 5);
        if (!q.s("transaction_id").isEmpty() && StandInServer.find(bookings, "transaction_id", q.s("transaction_id")) != null)
            return failed("This transaction is already booked");
        int[] left = slot(a, d, time);
        if (left == null) return failed("This time slot is not offered");
        if (LocalDateTime.of(d, LocalTime.parse(time)).isBefore(srv.now())) return failed("This time slot has passed");
        JsonObject b = a.getAsJsonObject("booking");
        boolean shared = b.has("everyone_count");
        int[] n = new int[5];
        int total = 0;
        double subtotal = 0;
        for (int i = 0; i < 5; i++) {
            String v = q.s("act_" + CATEGORIES[i]);
            if (!v.isEmpty() && !v.matches("\\d{1,4}")) return failed("Bad ticket count");
            n[i] = v.isEmpty() ? 0 : Integer.parseInt(v);
            if (!shared && n[i] > left[i]) return failed("Not enough " + CATEGORIES[i] + " tickets left");
            total += n[i];
            subtotal += n[i] * (b.has("everyone_price") ? b.get("everyone_price").getAsDouble()
                    : b.getAsJsonObject("prices").get(CATEGORIES[i]).getAsDouble());
        }
        if (shared && total > left[5]) return failed("Not enough tickets left");
        if (total == 0 || total < b.get("min_ticket").getAsInt() || total > b.get("max_ticket").getAsInt())
            return failed("Ticket count outside the limits");
        JsonObject coupon = StandInServer.find(coupons, "id", q.s("coupon_id"));
        double off = coupon == null ? -1 : discount(coupon, a, subtotal);
        double price = Math.max(0, subtotal - Math.max(0, off));
        Double paid = StandInServer.num(q.s("total_amount").replace("AED", "").trim());
        if (paid == null || paid + 0.01 < price) return failed("The amount paid is below the price of " + StandInServer.money(price));
        if (shared) left[5] -= total;
        else for (int i = 0; i < 5; i++) left[i] -= n[i];
        if (off >= 0) coupon.addProperty("times_used", coupon.get("times_used").getAsInt() + 1);
        JsonObject bk = store(String.valueOf(nextPayId++), q.s("user_id"), q.s("user_name"), q.s("user_email"), a, d, time, n, q.s("total_amount"),
                q.s("transaction_id"));
        bk.addProperty("computed_amount", StandInServer.money(price));
        bk.addProperty("coupon_id", off >= 0 ? s(coupon, "id") : "0");
        bk.addProperty("discount_amount", StandInServer.money(Math.max(0, off)));
        for (String k : new String[]{"user_phone_number", "user_age", "user_address", "response_code", "status",
                "response_message", "booking_by", "vat_amount", "Lan_Id"}) bk.addProperty(k, q.s(k));
        srv.record("booking", bk);
        return o("status", srv.msg("booking_ok", q.lan), "act_pay_id", s(bk, "act_pay_id"), "act_book_id", s(bk, "act_book_id"),
                "transaction_id", s(bk, "transaction_id"));
    }

    private static JsonObject failed(String why) {
        return o("status", FAILED, "message", why);
    }

    private JsonObject store(String pay, String userId, String name, String email, JsonObject a, LocalDate d, String time, int[] n,
                             String amount, String txn) {
        JsonObject bk = o("act_pay_id", pay, "act_book_id", "TRS" + pay, "user_id", userId.isEmpty() ? "0" : userId,
                "user_name", name.trim(), "user_email", email, "act_group_id", s(a, "act_group_id"), "act_id", s(a, "act_id"),
                "date", d.toString(), "time", time, "total_amount", amount, "transaction_id", txn,
                "booked_at", srv.now().toString());
        int total = 0;
        for (int i = 0; i < 5; i++) {
            bk.addProperty("act_" + CATEGORIES[i], n[i]);
            total += n[i];
        }
        bk.addProperty("total_count", total);
        bookings.add(bk);
        return bk;
    }

    private void seedBooking(JsonObject sb) {
        JsonObject a = StandInServer.find(acts.all, "act_id", s(sb, "act_id"));
        JsonObject u = StandInServer.find(users, "User_Id", s(sb, "user_id"));
        LocalDate d = LocalDate.parse(srv.day(sb, "day"));
        int[] n = new int[5];
        for (int i = 0; i < 5; i++) n[i] = sb.getAsJsonObject("counts").has(CATEGORIES[i]) ? sb.getAsJsonObject("counts").get(CATEGORIES[i]).getAsInt() : 0;
        int[] left = slot(a, d, s(sb, "time"));
        if (left != null) for (int i = 0; i < 5; i++) left[i] = Math.max(0, left[i] - n[i]);
        store(s(sb, "act_pay_id"), s(u, "User_Id"), s(u, "name"), s(u, "email"), a, d, s(sb, "time"), n, s(sb, "total_amount"), s(sb, "transaction_id"));
    }

    /** sendInvoicemailAdminVendor {Lan_Id, transaction_id} → {status "true"|"false", message}; records the mail. */
    private JsonObject invoice(StandInServer.Req q) {
        JsonObject bk = StandInServer.find(bookings, "transaction_id", q.s("transaction_id"));
        if (bk == null || q.s("transaction_id").isEmpty()) return StandInServer.fail("No booking with this transaction id");
        JsonObject a = acts.byGroupId(s(bk, "act_group_id"));
        List<String> to = List.of(s(bk, "user_email"), s(srv.seed, "admin_email"), s(a, "vendor_email"));
        srv.record("mail", o("transaction_id", s(bk, "transaction_id"), "act_pay_id", s(bk, "act_pay_id"), "to", to,
                "Lan_Id", q.lan, "subject", "Invoice " + s(bk, "act_book_id") + ": " + acts.name(a, q.lan)));
        return o("status", "true", "message", "Invoice sent to " + String.join(", ", to));
    }

    private LocalDateTime when(JsonObject bk) {
        return LocalDateTime.of(LocalDate.parse(s(bk, "date")), LocalTime.parse(s(bk, "time")));
    }

    /**
     * get(Upcoming|Completed)ActivitiesListAndroidByUserId {Lan_Id, act_user_id} → {result[{act_date,
     * act_time, total_count, act_name, act_pay_id, images}]}: that user's bookings still to come
     * (soonest first) or past (latest first). A guest ("0" or "") has none.
     */
    private JsonObject mine(StandInServer.Req q, boolean upcoming) {
        String user = q.s("act_user_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bk : bookings)
            if (!user.isEmpty() && !user.equals("0") && s(bk, "user_id").equals(user) && when(bk).isAfter(srv.now()) == upcoming)
                rows.add(bk);
        Comparator<JsonObject> byTime = Comparator.comparing(this::when);
        rows.sort(upcoming ? byTime : byTime.reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject bk : rows)
            out.add(o("act_date", s(bk, "date"), "act_time", s(bk, "time"), "total_count", s(bk, "total_count"),
                    "act_name", acts.name(acts.byGroupId(s(bk, "act_group_id")), q.lan), "act_pay_id", s(bk, "act_pay_id"),
                    "images", srv.img("act_" + s(bk, "act_id") + "_1")));
        return o("result", out);
    }

    /**
     * getActivityDetailByPayId {Lan_Id, act_pay_id} → {result{act_date, act_time, act_name,
     * act_book_id, total_count, act_user_name, total_amt, act_pickup_group_id, pickup_details{
     * act_pickup_latitude, act_pickup_longitude}, act_lat, act_long, qr_image}}.
     */
    private JsonObject byPayId(StandInServer.Req q) {
        JsonObject bk = StandInServer.find(bookings, "act_pay_id", q.s("act_pay_id"));
        if (bk == null) return StandInServer.fail("No booking with this pay id");
        JsonObject a = acts.byGroupId(s(bk, "act_group_id"));
        JsonObject pickup = a.has("pickup") ? a.getAsJsonObject("pickup") : null;
        return o("result", o("act_date", s(bk, "date"), "act_time", s(bk, "time"), "act_name", acts.name(a, q.lan),
                "act_book_id", s(bk, "act_book_id"), "total_count", s(bk, "total_count"), "act_user_name", s(bk, "user_name"),
                "total_amt", s(bk, "total_amount"), "act_pickup_group_id", pickup == null ? "0" : s(pickup, "group_id"),
                "pickup_details", o("act_pickup_latitude", pickup == null ? "" : s(pickup, "lat"),
                        "act_pickup_longitude", pickup == null ? "" : s(pickup, "long")),
                "act_lat", s(a, "lat"), "act_long", s(a, "long"), "qr_image", srv.img("qr_" + s(bk, "act_book_id"))));
    }
}
