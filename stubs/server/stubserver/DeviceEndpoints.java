// Stand-in for the app's backend, for runs and tests: the old UI's device list, unbinding, edits, gifts, coins.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/** Device area. Uses data keys "machines", "places", "gifts". */
final class DeviceEndpoints {
    private DeviceEndpoints() {
    }

    static void register(StubServer s) {
        s.on("GetMachineOrSaleCoinList", DeviceEndpoints::machineList);
        s.on("PostMachineUnBinding", DeviceEndpoints::unbind);
        s.on("MachineEdit", DeviceEndpoints::edit);
        s.on("PostGiftBindInventory", DeviceEndpoints::bindGift);
        s.on("EditCoins", DeviceEndpoints::editCoins);
    }

    /** A machine as DevicesManagerBean reads it, with its place and gift joined in. */
    static JsonObject row(JsonObject data, JsonObject m) {
        JsonObject r = m.deepCopy();
        JsonObject place = Data.find(Data.array(data, "places"), "ID", Data.str(m, "PlaceID"));
        r.addProperty("PlaceName", place == null ? "" : Data.str(place, "Name"));
        JsonObject gift = Data.find(Data.array(data, "gifts"), "ID", Data.str(m, "ProductID"));
        r.addProperty("ProductName", gift == null ? "" : Data.str(gift, "Name"));
        r.addProperty("ProductPrice", gift == null ? "0.00" : String.format("%.2f", gift.get("PurcharPrice").getAsDouble()));
        return r;
    }

    private static JsonElement machineList(Req req) {
        String text = req.param("NumberOrName") == null ? "" : req.param("NumberOrName").trim();
        String control = req.param("ControlNumber");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Data.array(req.data(), "machines")) {
            JsonObject m = e.getAsJsonObject();
            if (!text.isEmpty() && !String.valueOf(Data.str(m, "Name")).contains(text)
                    && !String.valueOf(Data.str(m, "Number")).contains(text)
                    && !String.valueOf(Data.str(m, "ControlNumber")).contains(text)) continue;
            if (control != null && !control.isEmpty() && !control.equals(Data.str(m, "ControlNumber"))) continue;
            rows.add(row(req.data(), m));
        }
        String sort = req.param("SortField");
        if (sort != null && !sort.isEmpty()) {
            Comparator<JsonObject> c = null;
            for (String f : sort.split(",")) {
                Comparator<JsonObject> next = Comparator.comparing(o -> String.valueOf(Data.str(o, f.trim())));
                c = c == null ? next : c.thenComparing(next);
            }
            if ("desc".equalsIgnoreCase(req.param("Order"))) c = c.reversed();
            rows.sort(c);
        }
        int page = Data.intOr(req.param("Page"), 1);
        int size = Data.intOr(req.param("Rows"), rows.size());
        JsonArray pageRows = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) pageRows.add(rows.get(i));
        JsonObject list = new JsonObject();
        list.addProperty("total", rows.size());
        list.add("rows", pageRows);
        JsonObject d = new JsonObject();
        d.add("machineList", list);
        return ok(d);
    }

    private static JsonElement unbind(Req req) {
        JsonArray machines = Data.array(req.data(), "machines");
        JsonObject m = Data.find(machines, "ID", req.param("MachineID"));
        if (m == null) return fail(StubServer.ERR_MACHINE_UNKNOWN, "设备不存在");
        machines.remove(m);
        return okText("解绑成功");
    }

    private static JsonElement edit(Req req) {
        if (req.missing("ControlNumber", "SubCoin", "SubMoney", "MachineName")) {
            return fail(StubServer.ERR_EMPTY, "必填项不能为空");
        }
        JsonObject m = Data.find(Data.array(req.data(), "machines"), "ControlNumber", req.param("ControlNumber"));
        if (m == null) return fail(StubServer.ERR_MACHINE_UNKNOWN, "设备不存在");
        int coin;
        double money;
        try {
            coin = Integer.parseInt(req.param("SubCoin").trim());
            money = Double.parseDouble(req.param("SubMoney").trim());
        } catch (NumberFormatException e) {
            return fail(StubServer.ERR_BAD_NUMBER, "数值无效");
        }
        m.addProperty("SubCoin", coin);
        m.addProperty("SubMoney", String.format("%.2f", money));
        m.addProperty("Name", req.param("MachineName").trim());
        return okText("修改成功");
    }

    private static JsonElement bindGift(Req req) {
        if (req.missing("MachineID", "ProductID", "Qty")) return fail(StubServer.ERR_EMPTY, "必填项不能为空");
        JsonObject m = Data.find(Data.array(req.data(), "machines"), "ID", req.param("MachineID"));
        if (m == null) return fail(StubServer.ERR_MACHINE_UNKNOWN, "设备不存在");
        if (Data.find(Data.array(req.data(), "gifts"), "ID", req.param("ProductID")) == null) {
            return fail(StubServer.ERR_NO_GIFT, "礼品不存在");
        }
        int qty = Data.intOr(req.param("Qty"), -1);
        if (qty < 0) return fail(StubServer.ERR_BAD_NUMBER, "数值无效");
        m.addProperty("ProductID", req.param("ProductID"));
        m.addProperty("TotalCount", qty);
        return okText("绑定成功");
    }

    /** Status "1" adds Qty to the coin total, Status "0" clears it. */
    private static JsonElement editCoins(Req req) {
        boolean clear = "0".equals(req.param("Status"));
        if (req.missing("ControlNumber", "Status") || !clear && req.missing("Qty")) return fail(StubServer.ERR_EMPTY, "必填项不能为空");
        JsonObject m = Data.find(Data.array(req.data(), "machines"), "ControlNumber", req.param("ControlNumber"));
        if (m == null) return fail(StubServer.ERR_MACHINE_UNKNOWN, "设备不存在");
        // A clear sets the stock to 0 whatever Qty says (the owed-coins screen sends its empty count field).
        int qty = clear ? 0 : Data.intOr(req.param("Qty"), -1);
        if (qty < 0) return fail(StubServer.ERR_BAD_NUMBER, "数值无效");
        int total = "0".equals(req.param("Status")) ? 0 : m.get("TotalCoins").getAsInt() + qty;
        m.addProperty("TotalCoins", total);
        return okText("设置成功");
    }

    private static JsonObject okText(String text) {
        JsonObject o = ok(null);
        o.addProperty("MsgText", text);
        return o;
    }
}
