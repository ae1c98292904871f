// Stand-in for the app's backend server: the activities actions (cities and categories, the paged
// list with filters and sorting, the activities of a group, one activity's details).
package tourisma.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static tourisma.server.StandInServer.o;
import static tourisma.server.StandInServer.s;
import static tourisma.server.StandInServer.t;

final class Activities {
    private static final String[] FEATURES = {"instant_checkout", "mobile_pass", "authorized_reseller",
            "twentyfour_hr_access", "oneday_access", "onetime_access"};

    private final StandInServer srv;
    final List<JsonObject> all;
    private final List<JsonObject> groups, categories, cities;

    Activities(StandInServer srv) {
        this.srv = srv;
        all = StandInServer.list(srv.seed, "activities");
        groups = StandInServer.list(srv.seed, "activity_groups");
        categories = StandInServer.list(srv.seed, "activity_categories");
        cities = StandInServer.list(srv.seed, "cities");
        srv.register("getActivitiesCities", this::cities);
        srv.register("getAllActivities", this::list);
        srv.register("getActivitiesByGroupId", this::byGroup);
        srv.register("getActivityDetails", this::details);
    }

    /** The activity with this act_group_id, or null. */
    JsonObject byGroupId(String actGroupId) {
        return StandInServer.find(all, "act_group_id", actGroupId);
    }

    String name(JsonObject a, String lan) {
        return t(a.get("name"), lan);
    }

    String category(JsonObject a, String lan) {
        JsonObject c = StandInServer.find(categories, "id", s(a, "cat_id"));
        return c == null ? "" : t(c.get("name"), lan);
    }

    String cityName(String cityId, String lan) {
        JsonObject c = StandInServer.find(cities, "id", cityId);
        return c == null ? "" : t(c.get("name"), lan);
    }

    /**
     * "From" price as the screens read it: the lowest price above 0 of the categories offered;
     * "" when every ticket is free; "0" when it cannot be booked (coming soon).
     */
    String startPrice(JsonObject a) {
        Double p = price(a);
        return p == null ? "0" : p == 0 ? "" : StandInServer.money(p);
    }

    /** The lowest price (0 = free), or null when it cannot be booked. */
    Double price(JsonObject a) {
        if (!a.has("booking") || a.get("booking").isJsonNull()) return null;
        JsonObject b = a.getAsJsonObject("booking");
        if (b.has("everyone_price")) return b.get("everyone_price").getAsDouble();
        double min = 0;
        for (String c : Booking.CATEGORIES) {
            double v = b.getAsJsonObject("prices").get(c).getAsDouble();
            if (v > 0 && b.getAsJsonObject("counts").get(c).getAsInt() > 0 && (min == 0 || v < min)) min = v;
        }
        return min;
    }

    private JsonObject cities(StandInServer.Req q) {
        List<JsonObject> cs = new ArrayList<>(), cats = new ArrayList<>();
        for (JsonObject c : cities)
            if (StandInServer.find(all, "city_id", s(c, "id")) != null)
                cs.add(o("City_Id", s(c, "id"), "City_Name", t(c.get("name"), q.lan)));
        for (JsonObject c : categories)
            cats.add(o("act_cat_group_id", s(c, "id"), "act_cat_name", t(c.get("name"), q.lan)));
        return o("Cities", cs, "Categories", cats);
    }

    private boolean matches(JsonObject a, String city, String cat) {
        return (city.isEmpty() || s(a, "city_id").equals(city)) && (cat.isEmpty() || s(a, "cat_id").equals(cat));
    }

    private JsonObject row(JsonObject a, String lan) {
        return o("act_id", s(a, "act_id"), "act_group_id", s(a, "act_group_id"), "group_groupid", s(a, "group_groupid"),
                "act_type_group_id", s(a, "cat_id"), "Lan_Id", lan, "act_name", name(a, lan),
                "act_image", srv.img("act_" + s(a, "act_id") + "_1"), "image", srv.img("act_" + s(a, "act_id") + "_1"),
                "act_type_name", category(a, lan), "act_start_price", startPrice(a), "group_activity_status", 0);
    }

    /**
     * getAllActivities {Lan_Id, User_Id, Current_Latitude, Current_Longitude, City_Name (a city id;
     * City_Id also taken), Category_Id, Sort_By, page_id} → {total_no_pages, ActivitiesNew[]}. A group
     * is one row (group_activity_status 1) holding its matching activities.
     */
    private JsonObject list(StandInServer.Req q) {
        String city = q.s("City_Name").isEmpty() ? q.s("City_Id") : q.s("City_Name");
        String cat = q.s("Category_Id").isEmpty() ? q.s("Cat_Id") : q.s("Category_Id");
        Map<String, List<JsonObject>> grouped = new LinkedHashMap<>();
        for (JsonObject a : all) {
            if (!matches(a, city, cat)) continue;
            String g = s(a, "group_groupid");
            grouped.computeIfAbsent(g.equals("0") ? "a" + s(a, "act_id") : "g" + g, k -> new ArrayList<>()).add(a);
        }
        List<Object[]> rows = new ArrayList<>(); // {row json, price, rating, distance}
        for (Map.Entry<String, List<JsonObject>> e : grouped.entrySet()) {
            JsonObject first = e.getValue().get(0);
            Double price = null;
            for (JsonObject a : e.getValue()) {
                Double p = price(a);
                if (p != null && (price == null || p < price)) price = p;
            }
            JsonObject row;
            double rating = first.get("rating").getAsDouble();
            if (e.getKey().startsWith("a")) {
                row = row(first, q.lan);
            } else {
                JsonObject g = StandInServer.find(groups, "id", s(first, "group_groupid"));
                String gid = s(g, "id");
                rating = g.get("rating").getAsDouble();
                row = o("act_id", gid, "act_group_id", gid, "group_groupid", gid, "act_type_group_id", s(g, "cat_id"),
                        "Lan_Id", q.lan, "act_name", t(g.get("name"), q.lan), "act_image", srv.img("group_" + gid),
                        "image", srv.img("group_" + gid), "act_type_name", category(g, q.lan),
                        "act_start_price", price == null ? "0" : price == 0 ? "" : StandInServer.money(price),
                        "group_activity_status", 1);
            }
            rows.add(new Object[]{row, price, rating, StandInServer.distance(q, s(first, "lat"), s(first, "long"))});
        }
        StandInServer.sort(rows, q.s("Sort_By"), r -> (Double) r[1], r -> (Double) r[2], r -> (Double) r[3]);
        List<JsonObject> out = new ArrayList<>();
        for (Object[] r : srv.page(rows, q.s("page_id"))) out.add((JsonObject) r[0]);
        return o("total_no_pages", srv.pages(rows.size()), "ActivitiesNew", out);
    }

    /**
     * getActivitiesByGroupId {Lan_Id, act_group_id, group_groupid, act_id, City_Id, Cat_Id} →
     * {group_activities[], group_details{group_name, group_description, group_image}}.
     */
    private JsonObject byGroup(StandInServer.Req q) {
        String gid = q.s("group_groupid");
        JsonObject g = StandInServer.find(groups, "id", gid);
        if (g == null) g = StandInServer.find(groups, "id", gid = q.s("act_group_id"));
        if (g == null) return StandInServer.fail("No such activity group");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : all)
            if (s(a, "group_groupid").equals(gid) && matches(a, q.s("City_Id"), q.s("Cat_Id"))) rows.add(row(a, q.lan));
        return o("group_activities", rows, "group_details", o("group_name", t(g.get("name"), q.lan),
                "group_description", t(g.get("description"), q.lan), "group_image", srv.img("group_" + gid)));
    }

    /**
     * getActivityDetails {Lan_Id, act_group_id, group_groupid} → {activity_details{...},
     * act_image[], vr_image[], similar_activities[{act_name, act_image, act_group_id, group_groupid}]}.
     */
    private JsonObject details(StandInServer.Req q) {
        JsonObject a = byGroupId(q.s("act_group_id"));
        if (a == null) return StandInServer.fail("No such activity");
        String id = s(a, "act_id");
        JsonObject d = o("act_id", id, "act_group_id", s(a, "act_group_id"), "group_groupid", s(a, "group_groupid"),
                "act_type_name", category(a, q.lan), "act_name", name(a, q.lan), "act_address", t(a.get("address"), q.lan),
                "overview", t(a.get("overview"), q.lan), "whats_included", t(a.get("whats_included"), q.lan),
                "policies", t(a.get("policies"), q.lan), "highlight", t(a.get("highlight"), q.lan),
                "act_start_price", startPrice(a), "coming_soon", s(a, "coming_soon"),
                "act_lat", s(a, "lat"), "act_long", s(a, "long"), "act_link", srv.baseUrl() + "activity/" + s(a, "act_group_id"),
                "City_Name", cityName(s(a, "city_id"), q.lan));
        JsonObject f = a.getAsJsonObject("features");
        for (String k : FEATURES) {
            d.addProperty(k, f.get(k).getAsInt());
            d.addProperty(k + "_text", srv.msg(k + "_text", q.lan));
        }
        d.addProperty("secure_text", srv.msg("secure_text", q.lan));
        JsonObject pickup = a.has("pickup") ? a.getAsJsonObject("pickup") : null;
        d.addProperty("act_pickup_group_id", pickup == null ? "0" : s(pickup, "group_id"));
        d.add("pickup_details", pickup == null ? new JsonObject()
                : o("act_pickup_latitude", s(pickup, "lat"), "act_pickup_longitude", s(pickup, "long")));
        // similar: the same group first, then the same category; the same city before others
        List<JsonObject> sim = new ArrayList<>();
        for (JsonObject b : all)
            if (b != a && (s(b, "cat_id").equals(s(a, "cat_id"))
                    || (!s(a, "group_groupid").equals("0") && s(b, "group_groupid").equals(s(a, "group_groupid"))))) sim.add(b);
        sim.sort((x, y) -> score(a, y) - score(a, x));
        List<JsonObject> similar = new ArrayList<>();
        for (JsonObject b : sim.subList(0, Math.min(5, sim.size())))
            similar.add(o("act_name", name(b, q.lan), "act_image", srv.img("act_" + s(b, "act_id") + "_1"),
                    "act_group_id", s(b, "act_group_id"), "group_groupid", s(b, "group_groupid")));
        return o("activity_details", d, "act_image", srv.images("act_" + id, a.get("images").getAsInt()),
                "vr_image", a.get("vr").getAsBoolean() ? List.of(srv.img("vr_" + id)) : List.of(),
                "similar_activities", similar);
    }

    private static int score(JsonObject a, JsonObject b) {
        boolean sameGroup = !s(a, "group_groupid").equals("0") && s(a, "group_groupid").equals(s(b, "group_groupid"));
        return (sameGroup ? 2 : 0) + (s(a, "city_id").equals(s(b, "city_id")) ? 1 : 0);
    }
}
