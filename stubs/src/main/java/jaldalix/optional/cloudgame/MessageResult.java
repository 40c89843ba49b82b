// Stand-in for the BTD cloud client SDK's message result (renamed copy).
package jaldalix.optional.cloudgame;

public class MessageResult {
    public String mid;
    public String payload;

    public MessageResult(String mid, String payload) {
        this.mid = mid;
        this.payload = payload;
    }
}
