// Stand-in for the app's backend: places and the password change, as the new interface uses them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Data keys "places", "placeClasses", "machines", "accounts". Written for NewPutAddressActivity
 * (with AddAddressActivity) and NewNewPasswordActivity; the old interface sends the same requests.
 */
final class NewUiPlaceEndpoints {
    private NewUiPlaceEndpoints() {
    }

    static void register(StubServer s) {
        s.on("UpdatePass", NewUiPlaceEndpoints::updatePass);
        s.on("GetPlaceList", NewUiPlaceEndpoints::placeList);
        s.on("PostCurPlaceDelete", NewUiPlaceEndpoints::deletePlace);
        s.on("GetPlaceClassList", NewUiPlaceEndpoints::placeClassList);
        s.on("GetMaxPlaceNumber", NewUiPlaceEndpoints::maxPlaceNumber);
        s.on("PostAddPlace", NewUiPlaceEndpoints::addPlace);
    }

    /** oldPassword and newPassword come AES-encoded, as the app's AESUtils makes them. */
    private static JsonElement updatePass(Req req) {
        if (req.missing("oldPassword", "newPassword")) return fail(StubServer.ERR_EMPTY, "请填写完整");
        if (!req.param("oldPassword").equals(Aes.encode(Data.str(req.account(), "Password")))) {
            return fail(StubServer.ERR_OLD_PASSWORD, "原密码错误");
        }
        req.account().addProperty("Password", decode(req.param("newPassword")));
        return ok(null);
    }

    private static String decode(String encoded) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("0tOappSvKey#2016".getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(encoded)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int machineCount(Req req, String placeId) {
        int n = 0;
        for (JsonElement m : Data.array(req.data(), "machines")) {
            if (placeId.equals(Data.str(m.getAsJsonObject(), "PlaceID"))) n++;
        }
        return n;
    }

    /** Data[] = {"Place": {ID, Number, Name, Address, PlaceClassID, PlaceClassName, MachineCount}}. */
    private static JsonElement placeList(Req req) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : Data.array(req.data(), "places")) {
            JsonObject place = e.getAsJsonObject().deepCopy();
            place.addProperty("MachineCount", String.valueOf(machineCount(req, Data.str(place, "ID"))));
            JsonObject row = new JsonObject();
            row.add("Place", place);
            rows.add(row);
        }
        return ok(rows);
    }

    private static JsonElement deletePlace(Req req) {
        JsonArray places = Data.array(req.data(), "places");
        JsonObject place = Data.find(places, "ID", req.param("PlaceID"));
        if (place == null) return fail(StubServer.ERR_PLACE_UNKNOWN, "场地不存在");
        if (machineCount(req, Data.str(place, "ID")) > 0) return fail(StubServer.ERR_PLACE_IN_USE, "场地下还有设备");
        places.remove(place);
        return ok(null);
    }

    /** Data.PlaceClassList[] = {ID, Name}. */
    private static JsonElement placeClassList(Req req) {
        JsonObject d = new JsonObject();
        d.add("PlaceClassList", Data.array(req.data(), "placeClasses").deepCopy());
        return ok(d);
    }

    /** Data = the number for a new place: "P" and one more than the highest number in use. */
    private static JsonElement maxPlaceNumber(Req req) {
        int max = 0;
        for (JsonElement e : Data.array(req.data(), "places")) {
            String number = Data.str(e.getAsJsonObject(), "Number");
            if (number != null && number.matches("P\\d+")) max = Math.max(max, Integer.parseInt(number.substring(1)));
        }
        return ok(new com.google.gson.JsonPrimitive(String.format("P%04d", max + 1)));
    }

    /** With PlaceID: edits that place; without: adds a place with the given Number. */
    private static JsonElement addPlace(Req req) {
        if (req.missing("Name", "Address", "PlaceClassID", "Number")) return fail(StubServer.ERR_EMPTY, "请填写完整");
        JsonObject placeClass = Data.find(Data.array(req.data(), "placeClasses"), "ID", req.param("PlaceClassID"));
        if (placeClass == null) return fail(StubServer.ERR_PLACE_UNKNOWN, "场地类型不存在");
        JsonArray places = Data.array(req.data(), "places");
        JsonObject place;
        if (req.param("PlaceID") != null) {
            place = Data.find(places, "ID", req.param("PlaceID"));
            if (place == null) return fail(StubServer.ERR_PLACE_UNKNOWN, "场地不存在");
        } else {
            place = new JsonObject();
            place.addProperty("ID", Data.guid());
            places.add(place);
        }
        place.addProperty("Number", req.param("Number"));
        place.addProperty("Name", req.param("Name"));
        place.addProperty("Address", req.param("Address"));
        place.addProperty("PlaceClassID", Data.str(placeClass, "ID"));
        place.addProperty("PlaceClassName", Data.str(placeClass, "Name"));
        return ok(null);
    }
}
