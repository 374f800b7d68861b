// Stand-in for the app's backend, for runs and tests: places (list, classes, next number, add/edit, delete).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/** Places area. Uses data keys "places", "placeClasses" and "machines" (PlaceID counts machines). */
final class PlaceEndpoints {
    private PlaceEndpoints() {
    }

    static void register(StubServer s) {
        s.on("GetPlaceList", PlaceEndpoints::placeList);
        s.on("PostCurPlaceDelete", PlaceEndpoints::delete);
        s.on("GetPlaceClassList", PlaceEndpoints::classList);
        s.on("GetMaxPlaceNumber", PlaceEndpoints::maxNumber);
        s.on("PostAddPlace", PlaceEndpoints::addPlace);
    }

    /** Data[]{Place{ID, Number, Name, Address, PlaceClassID, PlaceClassName, MachineCount}}. */
    private static JsonElement placeList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.array(r.data(), "places")) {
            JsonObject place = e.getAsJsonObject().deepCopy();
            int count = 0;
            for (JsonElement m : Data.array(r.data(), "machines")) {
                if (Data.str(place, "ID").equals(Data.str(m.getAsJsonObject(), "PlaceID"))) count++;
            }
            place.addProperty("MachineCount", String.valueOf(count));
            JsonObject row = new JsonObject();
            row.add("Place", place);
            out.add(row);
        }
        return ok(out);
    }

    private static JsonElement delete(Req r) {
        JsonArray places = Data.array(r.data(), "places");
        JsonObject place = Data.find(places, "ID", r.param("PlaceID"));
        if (place == null) return fail(StubServer.ERR_NO_PLACE, "场地不存在");
        for (JsonElement m : Data.array(r.data(), "machines")) {
            if (Data.str(place, "ID").equals(Data.str(m.getAsJsonObject(), "PlaceID"))) {
                return fail(StubServer.ERR_PLACE_IN_USE, "场地下还有机台");
            }
        }
        places.remove(place);
        return ok(null);
    }

    private static JsonElement classList(Req r) {
        JsonObject d = new JsonObject();
        d.add("PlaceClassList", Data.array(r.data(), "placeClasses").deepCopy());
        return ok(d);
    }

    /** The next free number "P" + 4 digits after the highest one in the data. */
    private static String nextNumber(JsonObject data) {
        int max = 0;
        for (JsonElement e : Data.array(data, "places")) {
            String n = Data.str(e.getAsJsonObject(), "Number");
            if (n != null && n.matches("P\\d+")) max = Math.max(max, Integer.parseInt(n.substring(1)));
        }
        return String.format("P%04d", max + 1);
    }

    private static JsonElement maxNumber(Req r) {
        return ok(new com.google.gson.JsonPrimitive(nextNumber(r.data())));
    }

    /** Adds a place, or edits the one named by PlaceID. */
    private static JsonElement addPlace(Req r) {
        if (r.missing("Name", "PlaceClassID")) return fail(StubServer.ERR_EMPTY, "必填项不能为空");
        JsonObject cls = Data.find(Data.array(r.data(), "placeClasses"), "ID", r.param("PlaceClassID"));
        if (cls == null) return fail(StubServer.ERR_NO_PLACE, "场地类型不存在");
        JsonArray places = Data.array(r.data(), "places");
        JsonObject place;
        if (r.missing("PlaceID")) {
            place = new JsonObject();
            place.addProperty("ID", Data.guid());
            String n = r.param("Number");
            place.addProperty("Number", n == null || n.trim().isEmpty() || Data.find(places, "Number", n) != null
                    ? nextNumber(r.data()) : n.trim());
            places.add(place);
        } else {
            place = Data.find(places, "ID", r.param("PlaceID"));
            if (place == null) return fail(StubServer.ERR_NO_PLACE, "场地不存在");
        }
        place.addProperty("Name", r.param("Name").trim());
        String address = r.param("Address");
        place.addProperty("Address", address == null ? "" : address.trim());
        place.addProperty("PlaceClassID", Data.str(cls, "ID"));
        place.addProperty("PlaceClassName", Data.str(cls, "Name"));
        return ok(null);
    }
}
