// Stand-in for the app's backend (see BackendServer): a refused call, answered with its status code and message.
package backend;

/** A refused call: the reply's statusCode and message. */
final class Fail extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int Code;

    Fail(int code, String message) {
        super(message, null, false, false);
        Code = code;
    }
}
