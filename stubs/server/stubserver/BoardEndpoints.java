// Stand-in for the app's backend, for runs and tests: registering control boards at a place, and the monitor address boards are told.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/** Board area. Uses data keys "boards", "places", "machines", "machineClasses", "branches", "monitor". */
final class BoardEndpoints {
    static final String FREE = "00000000-0000-0000-0000-000000000000";

    private BoardEndpoints() {
    }

    static void register(StubServer s) {
        s.on("GetPlace", BoardEndpoints::places);
        s.on("GetControlKindByNumber", BoardEndpoints::kind);
        s.on("PostCreateMachineByNumber", BoardEndpoints::create);
        s.on("GetMonitorAddress", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("Address", Data.str(Data.object(req.data(), "monitor"), "Address"));
            return ok(d);
        });
    }

    /** Data.placeList: a leading "please choose" entry, then every place with its machine counts. */
    private static JsonElement places(Req req) {
        JsonArray list = new JsonArray();
        JsonObject choose = new JsonObject();
        choose.addProperty("Value", "");
        choose.addProperty("Text", "请选择");
        list.add(choose);
        int code = 0;
        for (JsonElement e : Data.array(req.data(), "places")) {
            JsonObject p = e.getAsJsonObject();
            int count = 0, live = 0;
            for (JsonElement m : Data.array(req.data(), "machines")) {
                if (!Data.str(p, "ID").equals(Data.str(m.getAsJsonObject(), "PlaceID"))) continue;
                count++;
                if (m.getAsJsonObject().get("LiveState").getAsBoolean()) live++;
            }
            JsonObject r = new JsonObject();
            r.addProperty("Value", Data.str(p, "ID"));
            r.addProperty("Text", Data.str(p, "Name"));
            r.addProperty("PlaceName", Data.str(p, "Name"));
            r.addProperty("MachineCount", count);
            r.addProperty("LiveStateCount", live);
            r.addProperty("Code", ++code);
            list.add(r);
        }
        JsonObject d = new JsonObject();
        d.add("placeList", list);
        return ok(d);
    }

    private static JsonElement kind(Req req) {
        JsonObject board = Data.find(Data.array(req.data(), "boards"), "ControlNumber", req.param("ControlNumber"));
        if (board == null) return fail(StubServer.ERR_BOARD_UNKNOWN, "控制板不存在");
        JsonObject kind = new JsonObject();
        kind.addProperty("Name", Data.str(Data.find(Data.array(req.data(), "machineClasses"), "ID", Data.str(board, "MachineClassID")), "Name"));
        JsonObject d = new JsonObject();
        d.add("Kind", kind);
        d.addProperty("BranchID", Data.str(board, "BranchID"));
        return ok(d);
    }

    /** Registers a free board as a new machine at the place; the board then belongs to the user's branch. */
    private static JsonElement create(Req req) {
        JsonObject board = Data.find(Data.array(req.data(), "boards"), "ControlNumber", req.param("ControlNumber"));
        if (board == null) return fail(StubServer.ERR_BOARD_UNKNOWN, "控制板不存在");
        if (!FREE.equals(Data.str(board, "BranchID"))) return fail(StubServer.ERR_BOARD_TAKEN, "控制板已被注册");
        if (Data.find(Data.array(req.data(), "places"), "ID", req.param("PlaceID")) == null) {
            return fail(StubServer.ERR_BOARD_PLACE, "场地不存在");
        }
        JsonArray machines = Data.array(req.data(), "machines");
        JsonObject kind = Data.find(Data.array(req.data(), "machineClasses"), "ID", Data.str(board, "MachineClassID"));
        JsonObject m = new JsonObject();
        m.addProperty("ID", Data.guid());
        m.addProperty("Number", String.format("M%04d", machines.size() + 1));
        m.addProperty("ControlNumber", Data.str(board, "ControlNumber"));
        m.addProperty("Name", Data.str(kind, "Name") + Data.str(board, "ControlNumber").substring(Math.max(0, Data.str(board, "ControlNumber").length() - 4)));
        m.addProperty("PlaceID", req.param("PlaceID"));
        m.addProperty("MachineClassID", Data.str(board, "MachineClassID"));
        m.addProperty("SubCoin", 1);
        m.addProperty("SubMoney", "1.00");
        m.addProperty("LiveState", false);
        m.addProperty("BSaleCoinMachine", "售币机".equals(Data.str(kind, "Name")));
        m.addProperty("ProductID", "");
        m.addProperty("TotalCount", 0);
        m.addProperty("TotalCoins", 0);
        m.addProperty("WarningCoinQty", 0);
        m.addProperty("Status", 1);
        m.addProperty("SettingStatus", "1");
        machines.add(m);
        JsonObject branch = Data.find(Data.array(req.data(), "branches"), "Number", Data.str(req.account(), "BranchNumber"));
        board.addProperty("BranchID", Data.str(branch, "ID"));
        return ok(m);
    }
}
