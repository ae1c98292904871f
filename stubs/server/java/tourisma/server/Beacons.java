// Stand-in for the app's backend server: beacons (the place and paintings a beacon stands for,
// one painting's details) and the positions that devices report.
package tourisma.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static tourisma.server.StandInServer.o;
import static tourisma.server.StandInServer.s;
import static tourisma.server.StandInServer.t;

final class Beacons {
    private final StandInServer srv;
    private final List<JsonObject> beacons, paintings;

    Beacons(StandInServer srv) {
        this.srv = srv;
        beacons = StandInServer.list(srv.seed, "beacons");
        paintings = StandInServer.list(srv.seed, "paintings");
        srv.register("BeaconDetailsAndroid", this::beacon);
        srv.register("BeaconPaintDetailsAndroid", this::painting);
        srv.register("UpdateLocationAndroid", this::location);
    }

    /**
     * BeaconDetailsAndroid {Lan_Id, Major, Minor, deviceToken, background, UUID} → {status "true",
     * Place_Name, Beacon_Id, Paint_Details[{Paint_Group_Id, Paint_Name, Paint_Image_Url, Image_Path}]}
     * or {status "false", message} for an unknown beacon. Every sighting is recorded ("beacon").
     */
    private JsonObject beacon(StandInServer.Req q) {
        JsonObject b = null;
        for (JsonObject x : beacons)
            if (s(x, "uuid").equalsIgnoreCase(q.s("UUID")) && s(x, "major").equals(q.s("Major")) && s(x, "minor").equals(q.s("Minor")))
                b = x;
        srv.record("beacon", o("UUID", q.s("UUID"), "Major", q.s("Major"), "Minor", q.s("Minor"), "deviceToken", q.s("deviceToken"),
                "background", q.s("background"), "Beacon_Id", b == null ? "" : s(b, "Beacon_Id"), "at", srv.now().toString()));
        if (b == null) return StandInServer.fail("Unknown beacon");
        JsonObject place = StandInServer.find(srv.places.all, "Place_Id", s(b, "place"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : paintings)
            if (s(p, "place").equals(s(b, "place"))) {
                String image = srv.img("paint_" + s(p, "Paint_Group_Id") + "_1");
                out.add(o("Paint_Group_Id", s(p, "Paint_Group_Id"), "Paint_Name", t(p.get("name"), q.lan),
                        "Paint_Image_Url", image, "Image_Path", image));
            }
        return o("status", "true", "Place_Name", srv.places.name(place, q.lan), "Beacon_Id", s(b, "Beacon_Id"), "Paint_Details", out);
    }

    /**
     * BeaconPaintDetailsAndroid {Lan_Id, Paint_Group_Id, Beacon_Id} → {Paint_Details{Paint_Name,
     * Paint_Desc, Youtube_Link ("" when none), Paint_Image[{Image_Path, Paint_Name, Paint_Group_Id}]}}.
     */
    private JsonObject painting(StandInServer.Req q) {
        JsonObject p = StandInServer.find(paintings, "Paint_Group_Id", q.s("Paint_Group_Id"));
        if (p == null) return StandInServer.fail("No such painting");
        String name = t(p.get("name"), q.lan);
        List<JsonObject> images = new ArrayList<>();
        for (String url : srv.images("paint_" + s(p, "Paint_Group_Id"), p.get("images").getAsInt()))
            images.add(o("Image_Path", url, "Paint_Name", name, "Paint_Group_Id", s(p, "Paint_Group_Id")));
        return o("Paint_Details", o("Paint_Name", name, "Paint_Desc", t(p.get("desc"), q.lan),
                "Youtube_Link", s(p, "youtube"), "Paint_Image", images));
    }

    /**
     * UpdateLocationAndroid {Current_Latitude, Current_Longitude, Lan_Id, Device_Token, Device_Type} →
     * {status "true"} (the position is recorded, "location")
     * or {status "false"} when a coordinate is not a number.
     */
    private JsonObject location(StandInServer.Req q) {
        if (StandInServer.num(q.s("Current_Latitude")) == null || StandInServer.num(q.s("Current_Longitude")) == null)
            return StandInServer.fail("Latitude and longitude must be numbers");
        JsonObject pos = o("Device_Token", q.s("Device_Token"), "Device_Type", q.s("Device_Type"),
                "Current_Latitude", q.s("Current_Latitude"), "Current_Longitude", q.s("Current_Longitude"), "at", srv.now().toString());
        srv.record("location", pos);
        return o("status", "true");
    }
}
