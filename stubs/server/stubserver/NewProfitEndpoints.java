// Stand-in for the app's backend, for runs and tests: the new interface's profit statistics (relay).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Takings per machine for a date range, served through the relay; sums computed from the orders. */
final class NewProfitEndpoints {
    private NewProfitEndpoints() {
    }

    static void register(StubServer s) {
        s.on("PostBusinessbydevice.do", NewProfitEndpoints::byDevice);
    }

    /** Data[]: one row per machine (StartDate..EndDate), highest Total first, paged by Page and Rows. */
    private static JsonElement byDevice(Req req) {
        JsonObject data = req.data();
        List<JsonObject> orders = ProfitEndpoints.orders(data, req.param("StartDate"), req.param("EndDate"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Data.array(data, "machines")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject p = ProfitEndpoints.place(data, Data.str(m, "PlaceID"));
            JsonObject cls = Data.find(Data.array(data, "machineClasses"), "ID", Data.str(m, "MachineClassID"));
            JsonObject row = new JsonObject();
            row.addProperty("MachineID", Data.str(m, "ID"));
            row.addProperty("MachineNumber", Data.str(m, "Number"));
            row.addProperty("MachineName", Data.str(m, "Name"));
            row.addProperty("MachineClassName", Data.str(cls, "Name"));
            row.addProperty("PlaceID", Data.str(p, "ID"));
            row.addProperty("PlaceName", Data.str(p, "Name"));
            ProfitEndpoints.addSums(row, ProfitEndpoints.ofMachine(orders, Data.str(m, "ID")));
            row.addProperty("Total", row.get("hj_s").getAsDouble() + row.get("AdvertCoinQty").getAsDouble());
            rows.add(row);
        }
        rows.sort((a, b) -> Double.compare(b.get("Total").getAsDouble(), a.get("Total").getAsDouble()));
        JsonArray out = new JsonArray();
        for (JsonObject row : ProfitEndpoints.page(rows, req)) out.add(row);
        return StubServer.ok(out);
    }
}
