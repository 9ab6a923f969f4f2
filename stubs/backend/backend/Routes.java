// Stands in for the payment backend, written from the app's calls (not a copy of the real server).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The route table: method and path under /xposp/online, with {name} for a path segment, e.g.
 * add("GET", "/v2/apps/{appId}/appVersions", handler); the handler reads it as call.path("appId").
 */
public class Routes {

    /** Answers one call with the JSON object to send (null: an empty object). */
    public interface Handler {
        Map<String, Object> handle(Call call) throws Refusal;
    }

    private static class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String[] pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public void add(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern.split("/"), handler));
    }

    /** The handler for the call's method and path, filling the call's path values; null if none. */
    Handler match(String method, String path, Map<String, String> pathValues) {
        String[] segments = path.split("/");
        for (Route route : routes) {
            String[] pattern = route.pattern;
            if (!route.method.equals(method) || pattern.length != segments.length) {
                continue;
            }
            pathValues.clear();
            boolean same = true;
            for (int i = 0; i < pattern.length && same; i++) {
                if (pattern[i].startsWith("{")) {
                    pathValues.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
                } else {
                    same = pattern[i].equals(segments[i]);
                }
            }
            if (same) {
                return route.handler;
            }
        }
        return null;
    }
}
