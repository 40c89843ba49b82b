/*
 * Checks how ErrorFactory.buildError maps raw codes. 100 becomes -400006 with the message failed
 * when none is given, and keeps 100 as the extra code. -1 becomes -403001, and 0 becomes -409999.
 */
package gsdk.impl.main.DEFAULT;

import static org.junit.Assert.assertEquals;

import com.bytedance.ttgame.base.GSDKError;

import org.junit.Test;

public class ErrorFactoryTest {

    @Test
    public void mapsCodesAndKeepsTheRawOne() {
        GSDKError error = ErrorFactory.buildError(100, null, "info");
        assertEquals(-400006, error.getCode());
        assertEquals("failed", error.getMessage());
        assertEquals(100, error.getExtraErrorCode());
        assertEquals(-403001, ErrorFactory.buildError(-1, "m", "").getCode());
        assertEquals(-409999, ErrorFactory.buildError(0, "m", "").getCode());
    }
}
