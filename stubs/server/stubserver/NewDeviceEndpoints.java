// Stand-in for the app's backend: the new interface's device list (the relay's MachineList.do).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Data keys "machines", "places", "gifts". MachineList.do comes through the relay (JSON body, no
 * credential check) from NewDeviceManagerActivity and NewDevicesMachineFragment; GetPlace, which
 * NewDevicesPlaceFragment also posts, is served by BoardEndpoints.
 */
final class NewDeviceEndpoints {
    private NewDeviceEndpoints() {
    }

    static void register(StubServer s) {
        s.on("MachineList.do", NewDeviceEndpoints::machineList);
    }

    /**
     * Data = the machines as NewDevicesManagerBean reads them, filtered by LiveState (-1 all, 1 online,
     * 0 offline), NumberOrName (name, number or control number contains), ControlNumber and PlaceID
     * when given, sorted by SortField and Order, paged by Page and Rows.
     */
    private static JsonElement machineList(Req req) {
        int live = Data.intOr(req.param("LiveState"), -1);
        if (live < -1 || live > 1) return fail(StubServer.ERR_LIVE_STATE, "在线状态无效");
        String text = req.param("NumberOrName") == null ? "" : req.param("NumberOrName").trim();
        String control = req.param("ControlNumber");
        String place = req.param("PlaceID");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Data.array(req.data(), "machines")) {
            JsonObject m = e.getAsJsonObject();
            if (live != -1 && m.get("LiveState").getAsBoolean() != (live == 1)) continue;
            if (!text.isEmpty() && !String.valueOf(Data.str(m, "Name")).contains(text)
                    && !String.valueOf(Data.str(m, "Number")).contains(text)
                    && !String.valueOf(Data.str(m, "ControlNumber")).contains(text)) continue;
            if (control != null && !control.isEmpty() && !control.equals(Data.str(m, "ControlNumber"))) continue;
            if (place != null && !place.isEmpty() && !place.equals(Data.str(m, "PlaceID"))) continue;
            rows.add(DeviceEndpoints.row(req.data(), m));
        }
        String sort = req.param("SortField");
        if (sort != null && !sort.isEmpty()) {
            Comparator<JsonObject> c = Comparator.comparing(o -> String.valueOf(Data.str(o, sort.trim())));
            if ("desc".equalsIgnoreCase(req.param("Order"))) c = c.reversed();
            rows.sort(c);
        }
        int page = Math.max(1, Data.intOr(req.param("Page"), 1));
        int size = Math.max(1, Data.intOr(req.param("Rows"), Math.max(1, rows.size())));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) out.add(rows.get(i));
        return ok(out);
    }
}
