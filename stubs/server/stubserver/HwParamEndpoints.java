// Stand-in for the app's backend, for runs and tests: a machine's hardware parameters (groups, common parameters,
// save, reset) and its remote commands (shutdown, restart, clear data).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Hardware parameter area. Data key "hwParams": {Password, PasswordGroups[], groups[]
 * {GroupNumber, GroupTitle}, params[] {CommParamID, GroupNumber, ParamNumber, ParamName, ..., Default, IsNormal},
 * values {MachineID: {CommParamID: value}}, commands[] {MachineID, Type, OperateID, OperateTime}}.
 */
final class HwParamEndpoints {
    private HwParamEndpoints() {
    }

    static void register(StubServer s) {
        s.on("PostGetMachineHWParmGroup", HwParamEndpoints::groups);
        s.on("PostGetMachineHWParm", HwParamEndpoints::read);
        s.on("PostSetMachineHWParm", HwParamEndpoints::set);
        s.on("PostResetMachineHWParam", HwParamEndpoints::resetAll);
        s.on("PostRemoteSetMachineHWParm", HwParamEndpoints::remote);
    }

    private static JsonObject hw(Req req) {
        return Data.object(req.data(), "hwParams");
    }

    private static JsonObject machine(Req req) {
        return Data.find(Data.array(req.data(), "machines"), "ID", req.param("MachineID"));
    }

    private static boolean isProtected(JsonObject hw, JsonObject param) {
        for (JsonElement g : Data.array(hw, "PasswordGroups")) {
            if (g.getAsString().equals(Data.str(param, "GroupNumber"))) return true;
        }
        return false;
    }

    /** The machine's stored values, created empty when absent. */
    private static JsonObject values(JsonObject hw, String machineID) {
        return Data.object(Data.object(hw, "values"), machineID);
    }

    /** Parameters of a group ("0" = all groups); only the common ones when normal is true. */
    private static List<JsonObject> select(JsonObject hw, String group, boolean normal) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Data.array(hw, "params")) {
            JsonObject p = e.getAsJsonObject();
            if (normal && !p.get("IsNormal").getAsBoolean()) continue;
            if (!"0".equals(group) && !Data.str(p, "GroupNumber").equals(group)) continue;
            if ("0".equals(group) && !normal) continue;
            out.add(p);
        }
        return out;
    }

    private static JsonElement groups(Req req) {
        if (machine(req) == null) return fail(StubServer.ERR_MACHINE_UNKNOWN, "机台不存在");
        return ok(Data.array(hw(req), "groups"));
    }

    /** Rows shaped as bean.MachineHWParmVO. ReadMachine "1" answers from the same stored values. */
    private static JsonElement read(Req req) {
        if (req.missing("GroupNumber", "IsNormalParam")) return fail(StubServer.ERR_EMPTY, "参数不完整");
        if (machine(req) == null) return fail(StubServer.ERR_MACHINE_UNKNOWN, "机台不存在");
        JsonObject hw = hw(req);
        String machineID = req.param("MachineID");
        JsonObject values = values(hw, machineID);
        JsonArray rows = new JsonArray();
        for (JsonObject p : select(hw, req.param("GroupNumber"), Boolean.parseBoolean(req.param("IsNormalParam")))) {
            String id = Data.str(p, "CommParamID");
            JsonObject group = Data.find(Data.array(hw, "groups"), "GroupNumber", Data.str(p, "GroupNumber"));
            JsonObject r = new JsonObject();
            r.addProperty("ID", machineID + ":" + id);
            r.addProperty("MachineID", machineID);
            r.addProperty("CommParamID", id);
            r.addProperty("ParamValue", values.has(id) ? Data.str(values, id) : Data.str(p, "Default"));
            r.addProperty("OperateID", Data.str(values, id + ".OperateID"));
            r.addProperty("OperateTime", Data.str(values, id + ".OperateTime"));
            r.addProperty("CommandName", Data.str(group, "GroupTitle"));
            r.addProperty("GroupNumber", p.get("GroupNumber").getAsInt());
            r.addProperty("ParamNumber", p.get("ParamNumber").getAsInt());
            r.addProperty("ParamName", Data.str(p, "ParamName"));
            r.addProperty("ParamTypeName", Data.str(p, "ParamTypeName"));
            r.addProperty("ParamLength", p.get("ParamLength").getAsInt());
            r.addProperty("ParamMinValue", p.get("ParamMinValue").getAsInt());
            r.addProperty("ParamMaxValue", p.get("ParamMaxValue").getAsInt());
            r.addProperty("ParamRemark", Data.str(p, "ParamRemark"));
            r.addProperty("IsCheckPassword", isProtected(hw, p));
            rows.add(r);
        }
        return ok(rows);
    }

    private static boolean passwordOk(JsonObject hw, Req req) {
        return Data.str(hw, "Password").equals(req.param("Password"));
    }

    private static void store(JsonObject values, String id, String value, Req req) {
        values.addProperty(id, value);
        values.addProperty(id + ".OperateID", Data.str(req.account(), "UserID"));
        values.addProperty(id + ".OperateTime", LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME).substring(0, 19));
    }

    /** Type 0 saves MachineParm (each inside its range and its group); Type 1 resets the group to defaults. */
    private static JsonElement set(Req req) {
        if (req.missing("Type", "GroupNumber", "IsNormalParam")) return fail(StubServer.ERR_EMPTY, "参数不完整");
        if (machine(req) == null) return fail(StubServer.ERR_MACHINE_UNKNOWN, "机台不存在");
        JsonObject hw = hw(req);
        String machineID = req.param("MachineID");
        List<JsonObject> group = select(hw, req.param("GroupNumber"), Boolean.parseBoolean(req.param("IsNormalParam")));
        JsonObject values = values(hw, machineID);
        if ("1".equals(req.param("Type"))) {
            for (JsonObject p : group) {
                if (isProtected(hw, p) && !passwordOk(hw, req)) return fail(StubServer.ERR_HW_PASSWORD, "参数密码错误");
            }
            for (JsonObject p : group) store(values, Data.str(p, "CommParamID"), Data.str(p, "Default"), req);
            return ok(null);
        }
        if (!"0".equals(req.param("Type"))) return fail(StubServer.ERR_BAD_NUMBER, "Type 无效");
        JsonArray parms;
        try {
            parms = JsonParser.parseString(req.param("MachineParm") == null ? "" : req.param("MachineParm")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail(StubServer.ERR_EMPTY, "参数不完整");
        }
        List<JsonObject[]> changes = new ArrayList<>();
        for (JsonElement e : parms) {
            JsonObject vo = e.getAsJsonObject();
            JsonObject p = null;
            for (JsonObject g : group) if (Data.str(g, "CommParamID").equals(Data.str(vo, "CommParamID"))) p = g;
            if (p == null || !machineID.equals(Data.str(vo, "MachineID"))) return fail(StubServer.ERR_HW_GROUP, "参数不属于该组");
            int v;
            try {
                v = Integer.parseInt(Data.str(vo, "ParamValue"));
            } catch (RuntimeException ex) {
                return fail(StubServer.ERR_HW_RANGE, "参数值超出取值范围");
            }
            if (v < p.get("ParamMinValue").getAsInt() || v > p.get("ParamMaxValue").getAsInt()) {
                return fail(StubServer.ERR_HW_RANGE, "参数值超出取值范围");
            }
            if (isProtected(hw, p) && !passwordOk(hw, req)) return fail(StubServer.ERR_HW_PASSWORD, "参数密码错误");
            changes.add(new JsonObject[] {p, vo});
        }
        for (JsonObject[] c : changes) store(values, Data.str(c[0], "CommParamID"), Data.str(c[1], "ParamValue"), req);
        return ok(null);
    }

    /** Every parameter of the machine back to its default. */
    private static JsonElement resetAll(Req req) {
        if (machine(req) == null) return fail(StubServer.ERR_MACHINE_UNKNOWN, "机台不存在");
        JsonObject values = values(hw(req), req.param("MachineID"));
        for (JsonElement e : Data.array(hw(req), "params")) {
            JsonObject p = e.getAsJsonObject();
            store(values, Data.str(p, "CommParamID"), Data.str(p, "Default"), req);
        }
        return ok(null);
    }

    /**
     * Type 1 shutdown, 2 restart, 3 clear data: recorded in hwParams.commands against the machine. The app sends no
     * password where the parameters shown are not protected; one that is sent must match.
     */
    private static JsonElement remote(Req req) {
        if (machine(req) == null) return fail(StubServer.ERR_MACHINE_UNKNOWN, "机台不存在");
        String type = req.param("Type");
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) return fail(StubServer.ERR_BAD_NUMBER, "Type 无效");
        JsonObject hw = hw(req);
        if (!req.missing("Password") && !passwordOk(hw, req)) {
            return fail(StubServer.ERR_HW_PASSWORD, "参数密码错误");
        }
        JsonObject c = new JsonObject();
        c.addProperty("MachineID", req.param("MachineID"));
        c.addProperty("Type", Integer.parseInt(type));
        c.addProperty("OperateID", Data.str(req.account(), "UserID"));
        c.addProperty("OperateTime", LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME).substring(0, 19));
        Data.array(hw, "commands").add(c);
        return ok(null);
    }
}
