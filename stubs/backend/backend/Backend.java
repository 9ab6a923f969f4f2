// Stands in for the payment backend, written from the app's calls (not a copy of the real server).
package backend;

import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.X509ExtendedKeyManager;

import org.eclipse.jetty.http.HttpField;
import org.eclipse.jetty.io.Content;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.Callback;
import org.eclipse.jetty.util.ssl.SslContextFactory;

/**
 * The payment backend's stand-in: HTTPS on a loopback port, with the key in backend.p12 beside
 * this file (its certificate is the app's src/main/assets/server.crt), serving /xposp/online.
 * Answers are JSON (UTF-8) with status 200, or 500 with {"errCode": code} for a business error.
 * Start: main [port] (default 8443, 0 picks a free one); then run the app with
 * -Djsums.backend=127.0.0.1:PORT. Tests call start(0) and port().
 */
public class Backend {

    /** The areas served; a new area is a file implementing Area and one entry here. */
    static final Area[] AREAS = {
        new SessionArea(),
        new ManagerPasswordArea(),
        new DeviceArea(),
        new TransferArea(),
        new RemitArea(),
        new StoreArea(),
        new OperatorArea(),
        new CancelArea(),
        new OrderArea(),
        new TransQueryArea(),
    };

    private static final String BASE = "/xposp/online";
    static final String KEYSTORE = "stubs/backend/backend.p12";
    static final String KEYSTORE_PASSWORD = "jsums-backend";

    public final State state = new State();
    private final Routes routes = new Routes();
    private final Server server = new Server();
    private final ServerConnector connector;

    private Backend(int port) {
        for (Area area : AREAS) {
            area.addRoutes(routes);
        }
        SslContextFactory.Server tls = new SslContextFactory.Server() {
            // One certificate, chosen without SNI: the app names the server by address, and under
            // Robolectric's Conscrypt the SNI key manager finds no key for it.
            @Override
            protected X509ExtendedKeyManager newSniX509ExtendedKeyManager(X509ExtendedKeyManager keyManager) {
                return keyManager;
            }
        };
        tls.setKeyStorePath(new File(KEYSTORE).getAbsolutePath());
        tls.setKeyStoreType("PKCS12");
        tls.setKeyStorePassword(KEYSTORE_PASSWORD);
        connector = new ServerConnector(server, tls);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        server.setHandler(new Handler.Abstract() {
            @Override
            public boolean handle(Request request, Response response, Callback callback) throws Exception {
                serve(request, response, callback);
                return true;
            }
        });
    }

    public static Backend start(int port) throws Exception {
        Backend backend = new Backend(port);
        backend.server.start();
        return backend;
    }

    public int port() {
        return connector.getLocalPort();
    }

    public void stop() throws Exception {
        server.stop();
    }

    private void serve(Request request, Response response, Callback callback) {
        Map<String, String> headers = new HashMap<>();
        for (HttpField field : request.getHeaders()) {
            headers.put(field.getName().toLowerCase(Locale.ROOT), field.getValue());
        }
        String path = request.getHttpURI().getPath();
        int status = 200;
        Object answer;
        Call call = null;
        try {
            call = new Call(state, request.getHttpURI().getQuery(),
                    Content.Source.asString(request, StandardCharsets.UTF_8), headers);
            Routes.Handler handler = path.startsWith(BASE)
                    ? routes.match(request.getMethod(), path.substring(BASE.length()), call.pathValues) : null;
            if (handler == null) {
                throw new Refusal(4404);
            }
            synchronized (state) {
                answer = handler.handle(call);
            }
            if (answer == null) {
                answer = new HashMap<String, Object>();
            }
        } catch (Refusal refusal) {
            status = 500;
            Map<String, Object> error = new HashMap<>();
            error.put("errCode", refusal.code);
            answer = error;
        } catch (Exception e) {
            status = 500;
            Map<String, Object> error = new HashMap<>();
            error.put("errCode", 9999);
            error.put("errMsg", String.valueOf(e));
            answer = error;
        }
        response.setStatus(status);
        response.getHeaders().put("Content-Type", "application/json;charset=UTF-8");
        response.getHeaders().put("X-Xposp-Date", Call.now());
        if (call != null) {
            for (Map.Entry<String, String> header : call.answerHeaders.entrySet()) {
                response.getHeaders().put(header.getKey(), header.getValue());
            }
        }
        Content.Sink.write(response, true, new Gson().toJson(answer), callback);
    }

    public static void main(String[] args) throws Exception {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("Backend stand-in on https://127.0.0.1:" + backend.port() + BASE
                + "; point the app at it with -Djsums.backend=127.0.0.1:" + backend.port());
        backend.server.join();
    }
}
