// Stands in for the payment backend, written from the app's calls (not a copy of the real server).
package backend;

/**
 * A business error: answered as HTTP 500 with {"errCode": code}, a code of ExceptionCode (at least
 * 1000, e.g. 1601 wrong user or password, 4401 no session).
 */
public class Refusal extends Exception {

    public final int code;

    public Refusal(int code) {
        super("errCode " + code);
        this.code = code;
    }
}
