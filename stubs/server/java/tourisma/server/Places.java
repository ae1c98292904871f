// Stand-in for the app's backend server: the places actions (cities, categories and moods, the
// paged list with its filters and sorting, one place's details, a place's ticket packages).
package tourisma.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static tourisma.server.StandInServer.o;
import static tourisma.server.StandInServer.s;
import static tourisma.server.StandInServer.t;

final class Places {
    private final StandInServer srv;
    final List<JsonObject> all;
    private final List<JsonObject> categories, tags, cities;

    Places(StandInServer srv) {
        this.srv = srv;
        all = StandInServer.list(srv.seed, "places");
        categories = StandInServer.list(srv.seed, "place_categories");
        tags = StandInServer.list(srv.seed, "tags");
        cities = StandInServer.list(srv.seed, "cities");
        srv.register("getPlacesCities", this::cities);
        srv.register("getAllPlaces", this::list);
        srv.register("getPlaceDetails", this::details);
        srv.register("TicketPackage", this::packages);
    }

    String name(JsonObject p, String lan) {
        return t(p.get("name"), lan);
    }

    /** The lowest package price, 0 when the place has no packages (free entry). */
    private double price(JsonObject p) {
        double min = 0;
        for (JsonElement k : p.getAsJsonArray("packages")) {
            double v = k.getAsJsonObject().get("price").getAsDouble();
            if (min == 0 || v < min) min = v;
        }
        return min;
    }

    private String named(List<JsonObject> rows, String id, String lan) {
        JsonObject r = StandInServer.find(rows, "id", id);
        return r == null ? "" : t(r.get("name"), lan);
    }

    /** getPlacesCities {Lan_Id} → {Cities[{City_Id, City_Name}], Categories[{Category_Id, Category_Name}], Tags[{Tag_Group_Id, Tag_Name}]}. */
    private JsonObject cities(StandInServer.Req q) {
        List<JsonObject> cs = new ArrayList<>(), cats = new ArrayList<>(), ts = new ArrayList<>();
        for (JsonObject c : cities)
            if (StandInServer.find(all, "city_id", s(c, "id")) != null)
                cs.add(o("City_Id", s(c, "id"), "City_Name", t(c.get("name"), q.lan)));
        for (JsonObject c : categories) cats.add(o("Category_Id", s(c, "id"), "Category_Name", t(c.get("name"), q.lan)));
        for (JsonObject c : tags) ts.add(o("Tag_Group_Id", s(c, "id"), "Tag_Name", t(c.get("name"), q.lan)));
        return o("Cities", cs, "Categories", cats, "Tags", ts);
    }

    private JsonObject card(JsonObject p, StandInServer.Req q) {
        List<JsonObject> ts = new ArrayList<>();
        for (JsonElement id : p.getAsJsonArray("tags"))
            ts.add(o("Tag_Group_Id", id.getAsString(), "Tag_Name", named(tags, id.getAsString(), q.lan)));
        return o("Place_Id", s(p, "Place_Id"), "Place_Group_Id", s(p, "Place_Group_Id"), "Place_Name", name(p, q.lan),
                "Place_Image", srv.img("place_" + s(p, "Place_Id") + "_1"), "Category_Id", s(p, "cat_id"),
                "Category_Name", named(categories, s(p, "cat_id"), q.lan), "City_Id", s(p, "city_id"),
                "City_Name", named(cities, s(p, "city_id"), q.lan), "Tags", ts, "Place_Rating", s(p, "rating"),
                "Place_Distance", StandInServer.km(StandInServer.distance(q, s(p, "lat"), s(p, "long"))),
                "Place_Price", StandInServer.money(price(p)), "has_packages", p.getAsJsonArray("packages").isEmpty() ? "0" : "1");
    }

    /**
     * getAllPlaces (AllPlacesList): {Lan_Id, User_Id, Current_Latitude, Current_Longitude, City_Id
     * (or City_Name, a city id), Category_Id, Tag_Group_Id (Prefs moodIdName), Sort_By ("1" rating,
     * "2" price up, "3" distance, "4" price down, "" as seeded), page_id} → {total_no_pages,
     * Places[{Place_Id, Place_Group_Id, Place_Name, Place_Image, Category_Id, Category_Name, City_Id,
     * City_Name, Tags[], Place_Rating, Place_Distance, Place_Price, has_packages}]}.
     */
    private JsonObject list(StandInServer.Req q) {
        String city = q.s("City_Id").isEmpty() ? q.s("City_Name") : q.s("City_Id");
        String cat = q.s("Category_Id"), tag = q.s("Tag_Group_Id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : all)
            if ((city.isEmpty() || s(p, "city_id").equals(city)) && (cat.isEmpty() || s(p, "cat_id").equals(cat))
                    && (tag.isEmpty() || p.getAsJsonArray("tags").contains(new JsonPrimitive(tag))))
                rows.add(card(p, q));
        StandInServer.sort(rows, q.s("Sort_By"), r -> StandInServer.num(s(r, "Place_Price")),
                r -> StandInServer.num(s(r, "Place_Rating")), r -> StandInServer.num(s(r, "Place_Distance")));
        return o("total_no_pages", srv.pages(rows.size()), "Places", srv.page(rows, q.s("page_id")));
    }

    private JsonObject byId(StandInServer.Req q) {
        JsonObject p = StandInServer.find(all, "Place_Id", q.s("Place_Id"));
        return p != null ? p : StandInServer.find(all, "Place_Group_Id", q.s("Place_Group_Id"));
    }

    /**
     * getPlaceDetails {Lan_Id, Place_Id, Place_Group_Id, Current_Latitude, Current_Longitude} →
     * {place_details{the list card's keys plus Place_Description, Place_Address, Place_Latitude,
     * Place_Longitude, Place_Timing, Place_Phone, Place_Website}, place_image[]}. TicketType takes
     * Place_Id as "placeId" and Place_Group_Id as "groupId".
     */
    private JsonObject details(StandInServer.Req q) {
        JsonObject p = byId(q);
        if (p == null) return StandInServer.fail("No such place");
        JsonObject d = card(p, q);
        d.addProperty("Place_Description", t(p.get("description"), q.lan));
        d.addProperty("Place_Address", t(p.get("address"), q.lan));
        d.addProperty("Place_Latitude", s(p, "lat"));
        d.addProperty("Place_Longitude", s(p, "long"));
        d.addProperty("Place_Timing", s(p, "timing"));
        d.addProperty("Place_Phone", s(p, "phone"));
        d.addProperty("Place_Website", s(p, "website"));
        return o("place_details", d, "place_image", srv.images("place_" + s(p, "Place_Id"), p.get("images").getAsInt()));
    }

    /**
     * TicketPackage {Lan_Id, Place_Id} → {ticket_details[{ticketgroup_id, ticket_id, ticket_name,
     * ticket_description, ticket_start_price, ticket_highlights, ticket_whats_included, ticket_policies}]}.
     */
    private JsonObject packages(StandInServer.Req q) {
        JsonObject p = byId(q);
        List<JsonObject> out = new ArrayList<>();
        if (p != null)
            for (JsonElement e : p.getAsJsonArray("packages")) {
                JsonObject k = e.getAsJsonObject();
                out.add(o("ticketgroup_id", s(p, "Place_Group_Id"), "ticket_id", s(k, "ticket_id"), "ticket_name", t(k.get("name"), q.lan),
                        "ticket_description", t(k.get("description"), q.lan), "ticket_start_price", StandInServer.money(k.get("price").getAsDouble()),
                        "ticket_highlights", t(k.get("highlights"), q.lan), "ticket_whats_included", t(k.get("whats_included"), q.lan),
                        "ticket_policies", t(k.get("policies"), q.lan)));
            }
        return o("ticket_details", out);
    }
}
