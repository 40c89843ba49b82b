/*
 * Round-trips a Header through ADAPTER encode and decode, and checks that the result equals the
 * original and keeps its field values.
 */
package com.bytedance.frameworks.baselib.cls.proto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeaderTest {

    @Test
    public void encodesAndDecodesTheSameHeader() throws Exception {
        Header header = new Header.Builder().aid(1128L).head_os("android").device_id("did-1")
                .base_sample(5).receive_time(99L).build();
        byte[] bytes = Header.ADAPTER.encode(header);
        Header decoded = Header.ADAPTER.decode(bytes);
        assertEquals(header, decoded);
        assertEquals("did-1", decoded.device_id);
        // Boxed, so assertEquals compares two Integer objects.
        assertEquals(Integer.valueOf(5), decoded.base_sample);
    }
}
