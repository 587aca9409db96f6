// Stand-in for the app's backend (see BackendServer): one endpoint's handler.
package backend;

import com.google.gson.JsonElement;

/** One endpoint: returns the reply body (null for {}), or throws Fail. */
interface Route {
    JsonElement Handle(Call c);
}
