// Stand-in for the HMY message SDK's send-result callback (renamed copy).
package jaldalix.optional.cloudgame;

public interface HmySendCallback {
    void onResult(boolean isSuccess, String mid);
}
