// Common host of the stand-in servers: one HTTP server on 127.0.0.1 that hands each request path to the handler a stand-in registered.
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class StandInServer {
    public interface Handler {
        MockResponse handle(RecordedRequest request) throws Exception;
    }

    /** Kept so that the quieter level stays set: one line per request would bury the example's output. */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private static StandInServer instance;

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, List<RecordedRequest>> received = new ConcurrentHashMap<>();

    private StandInServer() throws IOException {
        SERVER_LOG.setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = normalize(request.getPath());
                received.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(request);
                Handler handler = routes.get(path);
                if (handler == null) {
                    return new MockResponse().setResponseCode(404);
                }
                try {
                    return handler.handle(request);
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    public static synchronized StandInServer get() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return instance;
    }

    /** Paths are matched without query and trailing slash. */
    public void route(String path, Handler handler) {
        routes.put(normalize(path), handler);
    }

    /** "127.0.0.1:port", for settings that name a host. */
    public String host() {
        return "127.0.0.1:" + server.getPort();
    }

    /** "http://127.0.0.1:port" followed by the path. */
    public String url(String path) {
        return "http://" + host() + path;
    }

    /** The requests received on a path, oldest first. */
    public List<RecordedRequest> requests(String path) {
        return received.computeIfAbsent(normalize(path), k -> new CopyOnWriteArrayList<>());
    }

    private static String normalize(String path) {
        int query = path.indexOf('?');
        String p = query < 0 ? path : path.substring(0, query);
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }
}
