// Stand-in for the app's backend, for runs and tests: small helpers for reading the shared data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/** Lookups in the shared JSON data. */
public final class Data {
    private Data() {
    }

    /** The top-level array under key, created empty when absent. */
    public static JsonArray array(JsonObject data, String key) {
        if (!data.has(key) || !data.get(key).isJsonArray()) data.add(key, new JsonArray());
        return data.getAsJsonArray(key);
    }

    /** The top-level object under key, created empty when absent. */
    public static JsonObject object(JsonObject data, String key) {
        if (!data.has(key) || !data.get(key).isJsonObject()) data.add(key, new JsonObject());
        return data.getAsJsonObject(key);
    }

    /** The first object in the array whose field equals value, or null. */
    public static JsonObject find(JsonArray array, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : array) {
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    /** A field as a string, or null when absent or null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A new guid with dashes. */
    public static String guid() {
        return UUID.randomUUID().toString();
    }

    /** A number field, or the default when absent or not a whole number. */
    public static int intOr(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }
}
