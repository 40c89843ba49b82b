// Stand-in for the HTTP library behind RequestBuilder (renamed copy): the client's settings, timeouts in milliseconds.
package jaldalix.optional.cloudgame;

public class ClientConfig {
    public int connectTimeoutMs = 15000;
    public int readTimeoutMs = 15000;
}
