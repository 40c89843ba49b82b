// Stand-in for the HMY message SDK's incoming-message handler (renamed copy).
package jaldalix.optional.cloudgame;

import com.cloudplay.messagesdk.entity.MessageInfo;

public interface HmyMessageHandler {
    void onMessage(MessageInfo messageInfo);
}
