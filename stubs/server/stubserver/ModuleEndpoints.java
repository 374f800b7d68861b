// Stand-in for the app's backend: the home modules of the new interface and their status.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Data key "modules": {id, title, description, imglabel, appurl, defaultstatus}, where
 * defaultstatus "0" = added and shown on the home, "1" = added but hidden, "2" = not added.
 * JSON endpoints (no credentials in the body): the UserNumber must name an account.
 */
final class ModuleEndpoints {
    private ModuleEndpoints() {
    }

    static void register(StubServer s) {
        s.on("altermodulelist.do", ModuleEndpoints::list);
        s.on("altermodule.do", ModuleEndpoints::alter);
    }

    private static JsonObject user(Req req) {
        return Data.find(Data.array(req.data(), "accounts"), "UserNumber", req.param("UserNumber"));
    }

    private static JsonElement list(Req req) {
        if (user(req) == null) return fail(StubServer.ERR_MODULE_USER, "用户不存在");
        return ok(Data.array(req.data(), "modules").deepCopy());
    }

    /** type: close (shown → hidden), open (hidden → shown), add (not added → shown). */
    private static JsonElement alter(Req req) {
        if (user(req) == null) return fail(StubServer.ERR_MODULE_USER, "用户不存在");
        JsonObject module = Data.find(Data.array(req.data(), "modules"), "id", req.param("moduleid"));
        if (module == null) return fail(StubServer.ERR_MODULE_UNKNOWN, "模块不存在");
        String from;
        switch (String.valueOf(req.param("type"))) {
            case "close": from = "0"; break;
            case "open": from = "1"; break;
            case "add": from = "2"; break;
            default: return fail(StubServer.ERR_MODULE_ACTION, "操作无效");
        }
        if (!from.equals(Data.str(module, "defaultstatus"))) return fail(StubServer.ERR_MODULE_ACTION, "操作无效");
        module.addProperty("defaultstatus", from.equals("0") ? "1" : "0");
        return ok(new JsonArray());
    }
}
