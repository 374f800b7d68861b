// Stand-in for the app's backend, for runs and tests: one endpoint's handler.
package stubserver;

import com.google.gson.JsonElement;

/** Computes the reply of one endpoint from the request and the shared data. */
@FunctionalInterface
public interface Handler {
    JsonElement handle(Req req) throws Exception;
}
