/*
 * Robolectric tests that pin down the behaviour of SDK API helpers. They cover Result code lookup
 * and deep copies, the JSON output of a result with its sub-result, GsonUtil number typing, the
 * minor check on ID-style strings, and header passing in the channel message builder.
 */
package com.bytedance.cloudplay.gamesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.cloudplay.gamesdk.api.base.Result;
import com.bytedance.cloudplay.gamesdk.api.util.GsonUtil;
import com.bytedance.cloudplay.gamesdk.api.wschannelproxy.WsProxyChannelMsg;
import com.bytedance.cloudplay.gamesdk.impl.utils.StringUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApiModelTest {

    @Test
    public void findResultByCodeKeepsTheConstant() {
        Result copy = Result.TOKEN_ERROR.deepCopy();
        Result created = Result.create(Result.FAIL.code, "other");
        // findResultByCode must return the shared constant itself, not an equal copy.
        assertSame(Result.TOKEN_ERROR, Result.findResultByCode(4003));
        assertSame(Result.FAIL, Result.findResultByCode(1));
        assertSame(Result.PUSH_TO_CLIENT_FAIL, Result.findResultByCode(140010));
        assertSame(Result.RECORD_OVER_LENGTH, Result.findResultByCode(14002));
        // A deep copy compares equal to its source, while an unknown code looks up to null.
        assertEquals(Result.TOKEN_ERROR, copy);
        assertEquals("other", created.message);
        assertNull(Result.findResultByCode(987654));
    }

    @Test
    public void resultJsonCarriesTheSubResultChain() throws Exception {
        Result result = Result.FAIL.deepCopy();
        result.setSubResult(Result.HTTP_ERROR.deepCopy());
        JSONObject json = result.toJsonObject();
        assertEquals(1, json.getInt("code"));
        assertEquals(10002, json.getJSONObject("subResult").getInt("code"));
        // The copy's sub-result is a new object, so the copy and the original share no sub-result.
        assertTrue(result.deepCopy().getSubResult() != result.getSubResult());
    }

    @Test
    public void gsonReadsUntypedWholeNumbersAsLong() {
        Map<?, ?> map = GsonUtil.fromJson("{\"a\":3,\"b\":3.5,\"c\":[1]}", Map.class);
        // Whole numbers come back as Long and fractions as Double, also inside lists; malformed
        // JSON yields null. This differs from PlainGsonUtil, whose untyped numbers stay Double.
        assertEquals(3L, map.get("a"));
        assertEquals(3.5, map.get("b"));
        assertEquals(1L, ((List<?>) map.get("c")).get(0));
        assertNull(GsonUtil.fromJson("{bad", Map.class));
    }

    @Test
    public void idCardAgeCountsWholeYearsByMonth() {
        // Each test string puts a yyyyMM birth month after a six-character prefix, with fixed day
        // and tail digits. The dates are computed from today, so the cases hold whatever day the
        // test runs.
        LocalDate now = LocalDate.now();
        DateTimeFormatter month = DateTimeFormatter.ofPattern("yyyyMM");
        // 17 this month, 17 until next month, 18 since last month.
        assertTrue(StringUtil.isMinor("110101" + now.minusYears(17).format(month) + "011234"));
        assertTrue(StringUtil.isMinor("110101" + now.minusYears(18).plusMonths(1).format(month) + "011234"));
        assertFalse(StringUtil.isMinor("110101" + now.minusYears(18).minusMonths(1).format(month) + "011234"));
    }

    @Test
    public void builderPassesAddedHeaders() {
        // An empty payload is enough here, because only the added header is checked.
        WsProxyChannelMsg msg = WsProxyChannelMsg.Builder.create(1).setMethod(1)
                .setPayload(new byte[0]).addMsgHeader("k", "v").build();
        assertEquals("v", msg.msgHeaders.get("k"));
    }
}
