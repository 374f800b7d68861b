// Stand-in for the app's backend, for runs and tests: what the new UI's wallet asks beyond the old one.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.fail;

/** New wallet area: getdescribe.do answers {"describe": text} from the top-level "describes" (id, describe). */
final class NewWalletEndpoints {
    private NewWalletEndpoints() {
    }

    static void register(StubServer s) {
        s.on("getdescribe.do", NewWalletEndpoints::describe);
    }

    private static JsonElement describe(Req req) {
        JsonObject row = Data.find(Data.array(req.data(), "describes"), "id", req.param("id"));
        if (row == null) {
            return fail(StubServer.ERR_NO_DESCRIBE, "说明不存在");
        }
        JsonObject r = new JsonObject();
        r.addProperty("describe", Data.str(row, "describe"));
        return r;
    }
}
