// Stand-in for the app's backend (see BackendServer): a refused call, answered with its status code and message
// (and a body where the app reads one, e.g. GAME_JOIN's -312).
package backend;

import com.google.gson.JsonElement;

/** A refused call: the reply's statusCode and message. */
final class Fail extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int Code;
    final transient JsonElement Body;

    Fail(int code, String message) {
        this(code, message, null);
    }

    Fail(int code, String message, JsonElement body) {
        super(message, null, false, false);
        Code = code;
        Body = body;
    }
}
