// Stands in for the payment backend, written from the app's calls (not a copy of the real server).
package backend;

import com.newland.util.security.pwd.Password;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One request to the backend, and the helpers every area shares: parameters (query string and
 * form body alike; a bare key or an empty value counts as absent), headers, the session of the
 * X-Xposp-AccessToken header, password decoding and checks, and times.
 */
public class Call {

    public final State state;
    final Map<String, String> pathValues = new HashMap<>();
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, String> headers;
    /** Headers to send with the answer, spelled as given (e.g. X-Xposp-AccessToken). */
    final Map<String, String> answerHeaders = new LinkedHashMap<>();

    Call(State state, String query, String body, Map<String, String> headers) {
        this.state = state;
        this.headers = headers;
        readForm(query);
        readForm(body);
    }

    private void readForm(String form) {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && eq < pair.length() - 1) {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** A query or form parameter; null when absent or empty. */
    public String param(String name) {
        return params.get(name);
    }

    /** A {name} segment of the route's path. */
    public String path(String name) {
        return pathValues.get(name);
    }

    /** A request header, whatever its case. */
    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    public void answerHeader(String name, String value) {
        answerHeaders.put(name, value);
    }

    /** The user of the session named by X-Xposp-AccessToken; else refused with 4401. */
    public State.User session() throws Refusal {
        String token = header("X-Xposp-AccessToken");
        State.User user = token == null ? null : state.sessions.get(token);
        if (user == null) {
            throw new Refusal(4401);
        }
        return user;
    }

    /**
     * The plain text of a password sent in the app's "{DES}..." form, decoded with the app's own
     * codec; null when the value is absent or not in that form.
     */
    public static String plainPassword(String sent) {
        try {
            Password password = new Password(sent);
            return password.isSrcEncrypted() ? password.getPlainText() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The new password (newPasswd) of a change that the user proves with his log-in password in the
     * parameter named, both sent as "{DES}...": 1602 when that is not his password, 1002 when the new
     * one is absent or empty.
     */
    public String newPassword(State.User user, String loginPasswordName) throws Refusal {
        if (!user.password.equals(plainPassword(param(loginPasswordName)))) {
            throw new Refusal(1602);
        }
        String newPassword = plainPassword(param("newPasswd"));
        if (newPassword == null || newPassword.isEmpty()) {
            throw new Refusal(1002);
        }
        return newPassword;
    }

    /** Now, as yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
