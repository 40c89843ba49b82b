// Stand-in for the object-storage service: takes the objects put into a bucket on StandInServer and keeps them in memory by key.
package standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

public final class ObjectStorageServer {
    private static final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private ObjectStorageServer() {
    }

    /** Serves puts into the bucket with the given session token; returns the endpoint ("host:port"). */
    public static String serve(String bucket, String sessionToken) {
        StandInServer server = StandInServer.get();
        server.route("/" + bucket, request -> {
            String key = request.getRequestUrl().queryParameter("key");
            if (!"PUT".equals(request.getMethod()) || key == null || key.isEmpty()) {
                return new MockResponse().setResponseCode(400);
            }
            if (!sessionToken.equals(request.getHeader("X-Tos-Security-Token"))) {
                return new MockResponse().setResponseCode(403);
            }
            objects.put(bucket + "/" + key, request.getBody().readByteArray());
            return new MockResponse().setHeader("X-Tos-Request-Id", UUID.randomUUID().toString());
        });
        return server.host();
    }

    /** The bytes stored under bucket/key, or null. */
    public static byte[] object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }
}
