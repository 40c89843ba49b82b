/*
 * In-memory list of formatted log lines. log appends one line and drops the oldest once there are
 * more than 500. getLines copies the list under the same lock, so a reader never sees it change
 * midway.
 */
package jaldalix.optional.cloudgame;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the latest SDK log lines in memory so the debug widget can list and copy them. Levels are
 * v=1, d=2, i=3, w=4, e=5.
 */
public class DebugLogger {
    private static final int MAX_LINES = 500;
    private static final String LEVELS = "?VDIWE";

    private final LinkedList<String> lines = new LinkedList<>();

    public synchronized void log(int level, String tag, String msg) {
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
        // Levels outside 1..5 print as '?'. For example, level 7 at noon gives "12:00:00.000
        // ?/tag: msg".
        lines.add(time + " " + LEVELS.charAt(level < 1 || level > 5 ? 0 : level) + "/" + tag + ": " + msg);
        if (lines.size() > MAX_LINES) {
            lines.removeFirst();
        }
    }

    /**
     * This method takes no lock itself; the lock is taken inside log.
     */
    public void logException(int level, String tag, String msg, Throwable e) {
        log(level, tag, msg + "\n" + Log.getStackTraceString(e));
    }

    public synchronized List<String> getLines() {
        return new ArrayList<>(lines);
    }
}
