// Stand-in for the BTD cloud client SDK's command (renamed copy).
package jaldalix.optional.cloudgame;

public class CommandInfo {
    public String cmd;
    public String payload;

    public CommandInfo(String cmd, String payload) {
        this.cmd = cmd;
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "CommandInfo{cmd=" + cmd + ", payload=" + payload + "}";
    }
}
