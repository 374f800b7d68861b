// Stand-in for the app's backend, for runs and tests: one request as a handler sees it.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;

/** The parameters of one request, the shared data and (when checked) the signed-in account. */
public final class Req {
    private final String path;
    private final Map<String, String> params;
    private final JsonObject data;
    private final JsonObject account;

    Req(String path, Map<String, String> params, JsonObject data, JsonObject account) {
        this.path = path;
        this.params = Collections.unmodifiableMap(params);
        this.data = data;
        this.account = account;
    }

    /** The value of a parameter, or null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** True when any of the named parameters is absent or blank. */
    public boolean missing(String... names) {
        for (String n : names) {
            String v = params.get(n);
            if (v == null || v.trim().isEmpty()) return true;
        }
        return false;
    }

    /** All parameters of the request. */
    public Map<String, String> params() {
        return params;
    }

    /** The shared data (the loaded data.json); handlers run while holding its lock. */
    public JsonObject data() {
        return data;
    }

    /** The account matching UserNumber/UserPassword, or null (always set on checked endpoints). */
    public JsonObject account() {
        return account;
    }

    /** The request path. */
    public String path() {
        return path;
    }
}
