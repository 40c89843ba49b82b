// Stand-in for the HTTP library behind RequestBuilder (renamed copy): the client's settings, none of which the project sets.
package jaldalix.optional.cloudgame;

public class ClientConfig {
}
