// Stand-in for the app's backend server: the happenings (events) actions (cities and categories,
// the paged list with its filters and sorting, one event's details).
package tourisma.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static tourisma.server.StandInServer.o;
import static tourisma.server.StandInServer.s;
import static tourisma.server.StandInServer.t;

final class Happenings {
    private final StandInServer srv;
    private final List<JsonObject> events, categories, cities;

    Happenings(StandInServer srv) {
        this.srv = srv;
        events = StandInServer.list(srv.seed, "events");
        categories = StandInServer.list(srv.seed, "event_categories");
        cities = StandInServer.list(srv.seed, "cities");
        srv.register("getHappeningCities", this::cities);
        srv.register("getAllHappenings", this::list);
        srv.register("getHappeningDetails", this::details);
    }

    LocalDate start(JsonObject e) {
        return srv.today.plusDays(e.get("start_day").getAsLong());
    }

    LocalDate end(JsonObject e) {
        return start(e).plusDays(e.get("days").getAsLong() - 1);
    }

    /** Events that have not ended yet, soonest first. */
    List<JsonObject> current() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : events) if (!end(e).isBefore(srv.today)) l.add(e);
        l.sort((a, b) -> start(a).compareTo(start(b)));
        return l;
    }

    String name(JsonObject e, String lan) {
        return t(e.get("name"), lan);
    }

    private String category(JsonObject e, String lan) {
        JsonObject c = StandInServer.find(categories, "id", s(e, "cat_id"));
        return c == null ? "" : t(c.get("name"), lan);
    }

    private String when(JsonObject e) {
        return e.get("days").getAsInt() == 1 ? start(e).toString() : start(e) + " - " + end(e);
    }

    /** getHappeningCities {Lan_Id} → {Cities[{City_Id, City_Name}], Categories[{event_cat_group_id, event_cat_name}]}. */
    private JsonObject cities(StandInServer.Req q) {
        List<JsonObject> cs = new ArrayList<>(), cats = new ArrayList<>();
        List<JsonObject> now = current();
        for (JsonObject c : cities)
            if (StandInServer.find(now, "city_id", s(c, "id")) != null)
                cs.add(o("City_Id", s(c, "id"), "City_Name", t(c.get("name"), q.lan)));
        for (JsonObject c : categories)
            cats.add(o("event_cat_group_id", s(c, "id"), "event_cat_name", t(c.get("name"), q.lan)));
        return o("Cities", cs, "Categories", cats);
    }

    /**
     * getAllHappenings (as NewHappeningsList sends it): {Lan_Id, User_Id, Current_Latitude,
     * Current_Longitude, City_Id, Category_Id (Prefs happ_Category_Id), Min_Price ("0" = none), Max_Price ("" = none),
     * Free_Entry ("1" = free only), Start_Date and End_Date (yyyy-M-d or "", the days the event
     * must overlap), Sort_By ("1" rating, "2" price up, "3" distance, "4" price down, "" by date),
     * page_id} → {total_no_pages, price_min, price_max, Happenings[{event_group_id, event_id,
     * event_name, event_image, event_cat_group_id, event_cat_name, City_Id, City_Name, event_date,
     * event_start_date, event_end_date, event_time, event_entry_type "0" free | "1" paid,
     * event_price, event_distance, event_rating, event_address}]}. Events that have ended are left out.
     */
    private JsonObject list(StandInServer.Req q) {
        String city = q.s("City_Id");
        String cat = q.s("Category_Id");
        boolean freeOnly = q.s("Free_Entry").equals("1");
        Double min = StandInServer.num(q.s("Min_Price")), max = StandInServer.num(q.s("Max_Price"));
        LocalDate from = StandInServer.date(q.s("Start_Date")), to = StandInServer.date(q.s("End_Date"));
        List<JsonObject> rows = new ArrayList<>();
        double top = 0;
        for (JsonObject e : current()) {
            double price = e.get("price").getAsDouble();
            top = Math.max(top, price);
            if (!city.isEmpty() && !s(e, "city_id").equals(city)) continue;
            if (!cat.isEmpty() && !s(e, "cat_id").equals(cat)) continue;
            if (freeOnly ? price != 0 : (min != null && price < min) || (max != null && price > max)) continue;
            if ((from != null && end(e).isBefore(from)) || (to != null && start(e).isAfter(to))) continue;
            Double km = StandInServer.distance(q, s(e, "lat"), s(e, "long"));
            JsonObject c = StandInServer.find(cities, "id", s(e, "city_id"));
            rows.add(o("event_group_id", s(e, "event_group_id"), "event_id", s(e, "event_id"), "event_name", name(e, q.lan),
                    "event_image", srv.img("event_" + s(e, "event_group_id") + "_1"), "event_cat_group_id", s(e, "cat_id"),
                    "event_cat_name", category(e, q.lan), "City_Id", s(e, "city_id"), "City_Name", t(c.get("name"), q.lan),
                    "event_date", when(e), "event_start_date", start(e).toString(), "event_end_date", end(e).toString(),
                    "event_time", s(e, "time"), "event_entry_type", price == 0 ? "0" : "1", "event_price", StandInServer.money(price),
                    "event_distance", StandInServer.km(km), "event_rating", s(e, "rating"), "event_address", t(e.get("address"), q.lan)));
        }
        StandInServer.sort(rows, q.s("Sort_By"), r -> StandInServer.num(s(r, "event_price")),
                r -> StandInServer.num(s(r, "event_rating")), r -> StandInServer.num(s(r, "event_distance")));
        return o("total_no_pages", srv.pages(rows.size()), "price_min", "0", "price_max", StandInServer.money(top),
                "Happenings", srv.page(rows, q.s("page_id")));
    }

    /**
     * getHappeningDetails {Lan_Id, event_group_id, Current_Longitude, Current_Latitude} →
     * {event_details{event_cat_name, event_name, event_address, event_overview, event_date,
     * event_distance, event_entry_type, event_price, event_time, event_contact_no, event_website,
     * event_entry_child, event_entry_disabled, event_latitude, event_longitude}, event_image[],
     * similar_event[{event_name, event_image, event_group_id}]}.
     */
    private JsonObject details(StandInServer.Req q) {
        JsonObject e = StandInServer.find(events, "event_group_id", q.s("event_group_id"));
        if (e == null) return StandInServer.fail("No such event");
        double price = e.get("price").getAsDouble();
        JsonObject d = o("event_group_id", s(e, "event_group_id"), "event_id", s(e, "event_id"),
                "event_cat_name", category(e, q.lan), "event_name", name(e, q.lan), "event_address", t(e.get("address"), q.lan),
                "event_overview", t(e.get("overview"), q.lan), "event_date", when(e),
                "event_distance", StandInServer.km(StandInServer.distance(q, s(e, "lat"), s(e, "long"))),
                "event_entry_type", price == 0 ? "0" : "1", "event_price", StandInServer.money(price), "event_time", s(e, "time"),
                "event_contact_no", s(e, "contact_no"), "event_website", s(e, "website"), "event_entry_child", s(e, "entry_child"),
                "event_entry_disabled", s(e, "entry_disabled"), "event_latitude", s(e, "lat"), "event_longitude", s(e, "long"));
        List<JsonObject> sim = new ArrayList<>();
        for (JsonObject b : current())
            if (b != e && (s(b, "cat_id").equals(s(e, "cat_id")) || s(b, "city_id").equals(s(e, "city_id")))) sim.add(b);
        sim.sort((x, y) -> score(e, y) - score(e, x));
        List<JsonObject> similar = new ArrayList<>();
        for (JsonObject b : sim.subList(0, Math.min(5, sim.size())))
            similar.add(o("event_name", name(b, q.lan), "event_image", srv.img("event_" + s(b, "event_group_id") + "_1"),
                    "event_group_id", s(b, "event_group_id")));
        return o("event_details", d, "event_image", srv.images("event_" + s(e, "event_group_id"), e.get("images").getAsInt()),
                "similar_event", similar);
    }

    private static int score(JsonObject e, JsonObject b) {
        return (s(e, "cat_id").equals(s(b, "cat_id")) ? 2 : 0) + (s(e, "city_id").equals(s(b, "city_id")) ? 1 : 0);
    }
}
