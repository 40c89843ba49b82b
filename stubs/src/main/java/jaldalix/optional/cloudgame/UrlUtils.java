// Stand-in for the HTTP library behind RequestBuilder (renamed copy): URL splitting and host checks.
package jaldalix.optional.cloudgame;

import java.util.Arrays;
import java.util.List;

public class UrlUtils {
    /** "scheme://host[:port]/path" gives [scheme, host[:port], /path]. */
    public static List<String> splitUrl(String url) {
        int schemeEnd = url.indexOf("://");
        String scheme = schemeEnd < 0 ? "http" : url.substring(0, schemeEnd);
        String rest = schemeEnd < 0 ? url : url.substring(schemeEnd + 3);
        int slash = rest.indexOf('/');
        return Arrays.asList(scheme, slash < 0 ? rest : rest.substring(0, slash), slash < 0 ? "/" : rest.substring(slash));
    }

    public static boolean isIpHost(String host) {
        return host.matches("\\d{1,3}(\\.\\d{1,3}){3}(:\\d+)?");
    }

    /** The port after the last ':', or 0 when there is none. */
    public static int parsePort(String host) {
        int colon = host.lastIndexOf(':');
        return colon < 0 ? 0 : Integer.parseInt(host.substring(colon + 1));
    }
}
