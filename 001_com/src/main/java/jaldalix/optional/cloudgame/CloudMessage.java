/*
 * Mutable pair of a message id and its payload text; the two-argument constructor takes mid first.
 */
package jaldalix.optional.cloudgame;

public class CloudMessage {
    public String message;
    public String mid;

    public CloudMessage() {
    }

    public CloudMessage(String mid, String message) {
        this.message = message;
        this.mid = mid;

    }

}
