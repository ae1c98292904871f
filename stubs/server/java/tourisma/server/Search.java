// Stand-in for the app's backend server: search (every searchable place, happening and activity,
// plus the items a user or a guest device tapped before).
package tourisma.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import static tourisma.server.StandInServer.o;
import static tourisma.server.StandInServer.s;

final class Search {
    private static final int HISTORY = 10;

    private final StandInServer srv;
    private final Map<String, LinkedList<String[]>> history = new HashMap<>(); // owner → {type, group id, id}, newest first

    Search(StandInServer srv) {
        this.srv = srv;
        srv.register("SearchPlaceApi", this::search);
        srv.register("activitySearchHistorybyUser", this::remember);
    }

    /** A signed-in user by User_Id; a guest ("0" or "") by deviceId. */
    private static String owner(StandInServer.Req q) {
        String user = q.s("User_Id");
        return user.isEmpty() || user.equals("0") ? "device:" + q.s("deviceId") : "user:" + user;
    }

    private static JsonObject item(String type, String id, String groupId, String name, String image, String groupGroupId,
                                   String typeGroupId, String lan) {
        return o("type", type, "Place_Id", id, "Place_Group_Id", groupId, "Place_Name", name, "Place_MainImage", image,
                "group_groupid", groupGroupId, "act_type_group_id", typeGroupId, "Lan_Id", lan);
    }

    /**
     * Every searchable item. Place_MainImage is a file name: the app puts its image base URL
     * (this server's images/) in front. A place: Place_Id and Place_Group_Id of the place; a
     * happening: Place_Group_Id = event_group_id; an activity: Place_Group_Id = act_group_id,
     * Place_Id = act_id.
     */
    private List<JsonObject> catalog(String lan) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : srv.places.all)
            l.add(item("place", s(p, "Place_Id"), s(p, "Place_Group_Id"), srv.places.name(p, lan),
                    "place_" + s(p, "Place_Id") + "_1.png", "", s(p, "cat_id"), lan));
        for (JsonObject e : srv.happenings.current())
            l.add(item("happenings", s(e, "event_id"), s(e, "event_group_id"), srv.happenings.name(e, lan),
                    "event_" + s(e, "event_group_id") + "_1.png", "", s(e, "cat_id"), lan));
        for (JsonObject a : srv.activities.all)
            l.add(item("activity", s(a, "act_id"), s(a, "act_group_id"), srv.activities.name(a, lan),
                    "act_" + s(a, "act_id") + "_1.png", s(a, "group_groupid"), s(a, "cat_id"), lan));
        return l;
    }

    /** The catalog item a history entry names: by type and group id (and, for a place, its id). */
    private static JsonObject lookup(List<JsonObject> catalog, String[] h) {
        for (JsonObject i : catalog) {
            String type = s(i, "type").equals("place") || s(i, "type").equals("happenings") ? s(i, "type") : "activity";
            if (type.equals(h[0]) && s(i, "Place_Group_Id").equals(h[1]) && (!type.equals("place") || s(i, "Place_Id").equals(h[2])))
                return i;
        }
        return null;
    }

    private static String[] entry(StandInServer.Req q) {
        String type = q.s("type").equals("place") || q.s("type").equals("happenings") ? q.s("type") : "activity";
        return new String[]{type, q.s("act_group_id"), q.s("act_id")};
    }

    /** SearchPlaceApi {Lan_Id, User_Id, deviceId} → {search_history[item], search_data[item]}, history newest first. */
    private JsonObject search(StandInServer.Req q) {
        List<JsonObject> all = catalog(q.lan), mine = new ArrayList<>();
        for (String[] h : history.getOrDefault(owner(q), new LinkedList<>())) {
            JsonObject i = lookup(all, h);
            if (i != null) mine.add(i);
        }
        return o("search_history", mine, "search_data", all);
    }

    /**
     * activitySearchHistorybyUser {Lan_Id, act_group_id (Place_Group_Id), act_id (Place_Id),
     * act_type_group_id, group_groupid, User_Id, deviceId, type} → {searchhistory_status "true"|"false"}.
     */
    private JsonObject remember(StandInServer.Req q) {
        String[] h = entry(q);
        if (lookup(catalog(q.lan), h) == null) return o("searchhistory_status", "false", "message", "No such item");
        LinkedList<String[]> l = history.computeIfAbsent(owner(q), k -> new LinkedList<>());
        l.removeIf(x -> x[0].equals(h[0]) && x[1].equals(h[1]) && (!h[0].equals("place") || x[2].equals(h[2])));
        l.addFirst(h);
        while (l.size() > HISTORY) l.removeLast();
        srv.record("search_history", o("owner", owner(q), "type", h[0], "act_group_id", h[1], "act_id", h[2]));
        return o("searchhistory_status", "true");
    }
}
