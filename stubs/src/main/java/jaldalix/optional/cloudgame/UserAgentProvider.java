// Stand-in for the HTTP library behind RequestBuilder (renamed copy): the platform's user agent.
package jaldalix.optional.cloudgame;

public class UserAgentProvider {
    public static String getUserAgent() {
        return System.getProperty("http.agent", "Dalvik");
    }
}
