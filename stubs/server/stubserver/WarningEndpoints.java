// Stand-in for the app's backend, for runs and tests: exception handling (refund-exception orders, owed coins,
// flat batteries, complaints, machine faults, pushed messages) and the refund under WX_URL.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Exception area. Data keys "exceptionOrders", "coinWarnings", "batteryStates", "complaints", "faults",
 * "messages" (plus "machines", "places", "orders", "branches").
 */
final class WarningEndpoints {
    private WarningEndpoints() {
    }

    static void register(StubServer s) {
        s.on("PostCatch", WarningEndpoints::catchList);
        s.onPublic("PostOrderRefund", WarningEndpoints::refund);
        s.on("PostMachineRemoteHandle", WarningEndpoints::remoteHandle);
        s.on("GetWarningMachine", WarningEndpoints::owedCoins);
        s.on("GetWarningMachineNoElectric", WarningEndpoints::flatBatteries);
        s.on("GetMachineList", WarningEndpoints::machineList);
        s.on("GetComplaintData", WarningEndpoints::complaints);
        s.on("PostGetRecentPayOrder", WarningEndpoints::recentPayOrders);
        s.on("PostEditComplaint", WarningEndpoints::editComplaint);
        s.on("PostListMachineFault", WarningEndpoints::faults);
        s.on("PostGetMessagePushList", WarningEndpoints::messages);
        s.onPublic("PostEditMessagePushEntry", WarningEndpoints::readMessage);
    }

    /** "yyyy-MM-ddTHH:mm:ss" of an item with DaysAgo and Time. */
    private static String date(JsonObject o) {
        if (!o.has("DaysAgo")) return Data.str(o, "Date");
        return LocalDate.now().minusDays(o.get("DaysAgo").getAsInt()) + "T" + Data.str(o, "Time");
    }

    /** Whether the item's day lies in StartDate..EndDate (yyyy-MM-dd; absent = open). */
    private static boolean inRange(JsonObject o, Req req) {
        String day = date(o).substring(0, 10);
        String s = req.param("StartDate");
        String e = req.param("EndDate");
        return (s == null || s.isEmpty() || day.compareTo(s.trim()) >= 0) && (e == null || e.isEmpty() || day.compareTo(e.trim()) <= 0);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort((a, b) -> date(b).compareTo(date(a)));
        return list;
    }

    private static JsonObject rowsOf(List<JsonObject> list, Req req) {
        JsonObject o = new JsonObject();
        o.addProperty("total", list.size());
        JsonArray rows = new JsonArray();
        for (JsonObject r : ProfitEndpoints.page(list, req)) rows.add(r);
        o.add("rows", rows);
        return o;
    }

    private static JsonObject branch(JsonObject data) {
        return Data.array(data, "branches").get(0).getAsJsonObject();
    }

    // ---- refund-exception orders ----

    private static JsonElement catchList(Req req) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject branch = branch(req.data());
        for (JsonElement e : Data.array(req.data(), "exceptionOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (!"0".equals(Data.str(o, "Status")) || !inRange(o, req)) continue;
            JsonObject m = ProfitEndpoints.machine(req.data(), Data.str(o, "MachineID"));
            JsonObject place = m == null ? null : ProfitEndpoints.place(req.data(), Data.str(m, "PlaceID"));
            JsonObject r = new JsonObject();
            r.addProperty("PlayID", Data.str(o, "MachineID"));
            r.addProperty("PlayName", m == null ? "" : Data.str(m, "Name"));
            r.addProperty("OrderNo", Data.str(o, "OrderNo"));
            r.addProperty("MemberAccount", Data.str(o, "MemberAccount"));
            r.addProperty("BranchName", Data.str(branch, "Name"));
            r.addProperty("BranchID", Data.str(branch, "ID"));
            r.addProperty("BranchTelPhone", Data.str(branch, "Telephone"));
            r.addProperty("PlaceTelPhone", place == null ? "" : Data.str(place, "Telephone"));
            r.addProperty("CoinPlus", o.get("CoinPlus").getAsInt());
            r.addProperty("Amount", o.get("Amount").getAsDouble());
            r.addProperty("Date", date(o));
            list.add(r);
        }
        JsonObject data = new JsonObject();
        data.add("catchData", rowsOf(newestFirst(list), req));
        return ok(data);
    }

    private static JsonElement refund(Req req) {
        if (req.missing("OrderNo")) return fail(StubServer.ERR_EMPTY, "必填项不能为空");
        JsonObject o = Data.find(Data.array(req.data(), "exceptionOrders"), "OrderNo", req.param("OrderNo"));
        if (o == null) return fail(StubServer.ERR_WARN_ORDER, "订单不存在");
        if ("1".equals(Data.str(o, "Refunded"))) {
            JsonObject r = fail(StubServer.ERR_WARN_REFUNDED, "订单已退款");
            r.addProperty("MsgID", -1);
            return r;
        }
        o.addProperty("Refunded", "1");
        o.addProperty("Status", "1");
        o.addProperty("OperateID", req.param("operateID"));
        // An Alipay order ("A...") answers with the refund page the app shows in a WebView.
        String no = Data.str(o, "OrderNo");
        return ok(new com.google.gson.JsonPrimitive(no.startsWith("A")
                ? "<html><body><form action=\"refund\"><p>支付宝退款 " + no + "</p></form></body></html>" : no));
    }

    private static JsonElement remoteHandle(Req req) {
        if (req.missing("MachineID", "HandleType", "CoinPlus")) return fail(StubServer.ERR_EMPTY, "必填项不能为空");
        JsonObject m = ProfitEndpoints.machine(req.data(), req.param("MachineID"));
        if (m == null) return fail(StubServer.ERR_MACHINE_UNKNOWN, "设备不存在");
        int coins;
        try {
            coins = Integer.parseInt(req.param("CoinPlus").trim());
        } catch (NumberFormatException e) {
            coins = -1;
        }
        if (coins <= 0) return fail(StubServer.ERR_BAD_NUMBER, "数值无效");
        String orderNo = req.param("OrderNo");
        if (orderNo != null && !orderNo.isEmpty()) {
            JsonObject o = Data.find(Data.array(req.data(), "exceptionOrders"), "OrderNo", orderNo);
            if (o != null) {
                o.addProperty("Status", "1");
                o.addProperty("HandleType", req.param("HandleType"));
                o.addProperty("CoinsGiven", coins);
            }
        }
        JsonObject h = new JsonObject();
        h.addProperty("MachineID", req.param("MachineID"));
        h.addProperty("HandleType", req.param("HandleType"));
        h.addProperty("CoinPlus", coins);
        h.addProperty("OrderNo", orderNo == null ? "" : orderNo);
        Data.array(req.data(), "remoteHandles").add(h);
        return ok(null);
    }

    // ---- owed coins, batteries ----

    private static JsonObject warningMachine(JsonObject data, JsonObject m) {
        JsonObject r = new JsonObject();
        r.addProperty("ID", Data.str(m, "ID"));
        r.addProperty("ControlNumber", Data.str(m, "ControlNumber"));
        r.addProperty("Name", Data.str(m, "Name"));
        JsonObject place = ProfitEndpoints.place(data, Data.str(m, "PlaceID"));
        r.addProperty("PlaceName", place == null ? "" : Data.str(place, "Name"));
        r.addProperty("TotalCoins", m.get("TotalCoins").getAsInt());
        return r;
    }

    /** Machines whose coin stock is under their warning level ("coinWarnings"): Data.WarningMachine is an array. */
    private static JsonElement owedCoins(Req req) {
        JsonArray arr = new JsonArray();
        for (JsonElement e : Data.array(req.data(), "coinWarnings")) {
            JsonObject w = e.getAsJsonObject();
            JsonObject m = ProfitEndpoints.machine(req.data(), Data.str(w, "MachineID"));
            if (m == null || m.get("TotalCoins").getAsInt() >= w.get("WarningCoinQty").getAsInt()) continue;
            JsonObject r = warningMachine(req.data(), m);
            r.addProperty("WarningCoinQty", w.get("WarningCoinQty").getAsInt());
            arr.add(r);
        }
        JsonObject data = new JsonObject();
        data.add("WarningMachine", arr);
        return ok(data);
    }

    /** Machines whose battery ("batteryStates") is under 20 percent: Data.WarningMachine is {rows:[...]}. */
    private static JsonElement flatBatteries(Req req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Data.array(req.data(), "batteryStates")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject m = ProfitEndpoints.machine(req.data(), Data.str(b, "MachineID"));
            if (m == null || b.get("Battery").getAsInt() >= 20) continue;
            JsonObject r = warningMachine(req.data(), m);
            r.addProperty("WarningCoinQty", 0);
            r.addProperty("Battery", b.get("Battery").getAsInt());
            list.add(r);
        }
        JsonObject data = new JsonObject();
        data.add("WarningMachine", rowsOf(list, req));
        return ok(data);
    }

    /** A machine's stock by ControlNumber (JSON body): Data.machineList.rows. */
    private static JsonElement machineList(Req req) {
        List<JsonObject> list = new ArrayList<>();
        String control = req.param("ControlNumber");
        for (JsonElement e : Data.array(req.data(), "machines")) {
            JsonObject m = e.getAsJsonObject();
            if (control != null && !control.isEmpty() && !control.equals(Data.str(m, "ControlNumber"))) continue;
            list.add(warningMachine(req.data(), m));
        }
        JsonObject data = new JsonObject();
        data.add("machineList", rowsOf(list, req));
        return ok(data);
    }

    // ---- complaints ----

    private static JsonElement complaints(Req req) {
        String status = req.param("Status");
        List<JsonObject> list = new ArrayList<>();
        JsonObject branch = branch(req.data());
        for (JsonElement e : Data.array(req.data(), "complaints")) {
            JsonObject c = e.getAsJsonObject();
            if (status != null && !status.isEmpty() && !status.equals(Data.str(c, "Status"))) continue;
            if (!inRange(c, req)) continue;
            JsonObject r = c.deepCopy();
            r.remove("DaysAgo");
            r.remove("Time");
            r.addProperty("Date", date(c));
            JsonObject m = ProfitEndpoints.machine(req.data(), Data.str(c, "MachineID"));
            r.addProperty("MachineName", m == null ? "" : Data.str(m, "Name"));
            r.addProperty("MachineNumber", m == null ? "" : Data.str(m, "Number"));
            r.addProperty("ControlNumber", m == null ? "" : Data.str(m, "ControlNumber"));
            r.addProperty("BranchID", Data.str(branch, "ID"));
            r.addProperty("BranchName", Data.str(branch, "Name"));
            r.addProperty("BranchTel", Data.str(branch, "Telephone"));
            list.add(r);
        }
        return ok(rowsOf(newestFirst(list), req));
    }

    /**
     * The machine's exception orders, newest first (Data), and IsAccept: the complaint's own order is an
     * unhandled exception order, which the server refunds by itself when the complaint is then closed.
     */
    private static JsonElement recentPayOrders(Req req) {
        JsonObject c = Data.find(Data.array(req.data(), "complaints"), "ID", req.param("ComplaintID"));
        if (c == null) return fail(StubServer.ERR_WARN_COMPLAINT, "申诉不存在");
        List<JsonObject> list = new ArrayList<>();
        JsonObject own = null;
        for (JsonElement e : Data.array(req.data(), "exceptionOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (!Data.str(c, "MachineID").equals(Data.str(o, "MachineID"))) continue;
            if (Data.str(o, "OrderNo").equals(Data.str(c, "OrderNo"))) own = o;
            list.add(o);
        }
        JsonArray arr = new JsonArray();
        for (JsonObject o : newestFirst(list)) {
            JsonObject r = new JsonObject();
            r.addProperty("ID", Data.str(o, "OrderNo"));
            r.addProperty("OrderNo", Data.str(o, "OrderNo"));
            r.addProperty("Date", date(o));
            r.addProperty("Amount", o.get("Amount").getAsDouble());
            r.addProperty("PlayID", Data.str(o, "MachineID"));
            r.addProperty("Status", "1".equals(Data.str(o, "Refunded")) ? 3 : 1);
            r.addProperty("RefundStatus", "1".equals(Data.str(o, "Refunded")) ? 1 : 0);
            r.addProperty("CoinPlus", o.get("CoinPlus").getAsInt());
            r.addProperty("IsSelected", false);
            arr.add(r);
        }
        boolean accept = own != null && "0".equals(Data.str(own, "Status"));
        JsonObject reply = ok(arr);
        reply.addProperty("IsAccept", accept);
        return reply;
    }

    private static JsonElement editComplaint(Req req) {
        if (req.missing("ID", "Status")) return fail(StubServer.ERR_EMPTY, "必填项不能为空");
        JsonObject c = Data.find(Data.array(req.data(), "complaints"), "ID", req.param("ID"));
        if (c == null) return fail(StubServer.ERR_WARN_COMPLAINT, "申诉不存在");
        JsonObject own = Data.find(Data.array(req.data(), "exceptionOrders"), "OrderNo", Data.str(c, "OrderNo"));
        if (own != null && "0".equals(Data.str(own, "Status")) && "系统已自动退款".equals(req.param("AcceptCauseResult"))) {
            own.addProperty("Status", "1");
            own.addProperty("Refunded", "1");
        }
        c.addProperty("Status", req.param("Status"));
        c.addProperty("AcceptCauseResult", req.param("AcceptCauseResult"));
        c.addProperty("AcceptCauser", req.param("UserNumber"));
        return ok(null);
    }

    // ---- faults, messages ----

    private static JsonElement faults(Req req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Data.array(req.data(), "faults")) {
            JsonObject f = e.getAsJsonObject();
            if (!inRange(f, req)) continue;
            JsonObject m = ProfitEndpoints.machine(req.data(), Data.str(f, "MachineID"));
            JsonObject place = m == null ? null : ProfitEndpoints.place(req.data(), Data.str(m, "PlaceID"));
            JsonObject r = new JsonObject();
            r.addProperty("Name", m == null ? "" : Data.str(m, "Name"));
            r.addProperty("PlaceName", place == null ? "" : Data.str(place, "Name"));
            r.addProperty("FaultName", Data.str(f, "FaultName"));
            r.addProperty("FaultCode", Data.str(f, "FaultCode"));
            r.addProperty("Date", date(f) + ".000");
            list.add(r);
        }
        return ok(rowsOf(newestFirst(list), req));
    }

    /** Pushed messages, newest first; Data is the array itself. */
    private static JsonElement messages(Req req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Data.array(req.data(), "messages")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("Date", date(m));
            list.add(m);
        }
        JsonArray arr = new JsonArray();
        for (JsonObject m : ProfitEndpoints.page(newestFirst(list), req)) {
            m.remove("DaysAgo");
            m.remove("Time");
            arr.add(m);
        }
        return ok(arr);
    }

    private static JsonElement readMessage(Req req) {
        JsonObject m = Data.find(Data.array(req.data(), "messages"), "ID", req.param("MsgID"));
        if (m == null) return fail(StubServer.ERR_WARN_MESSAGE, "消息不存在");
        m.addProperty("Status", 1);
        return ok(null);
    }
}
