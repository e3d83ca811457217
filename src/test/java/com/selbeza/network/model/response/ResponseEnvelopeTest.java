/*
 * Parses response envelopes with the app's Gson setup and checks AbstractResponse's success rule
 * and message, as well as how ArticleResponse maps its fields.
 */
package com.selbeza.network.model.response;

import backend.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import unnamed.GsonUtil;

@RunWith(AppTestRunner.class)
public class ResponseEnvelopeTest {

    private static AbstractResponse parse(String json) {
        return GsonUtil.createGson().fromJson(json, AbstractResponse.class);
    }

    @Test
    public void successRuleReadsCodeOrBusinessCode() {
        // Together these cases fix the rule. Without businessCode, code 0 succeeds and code 1
        // fails. With businessCode, success needs code 200 and businessCode 0, so code 0 with
        // businessCode 0 fails, and so does 200 with 7.
        assertTrue(parse("{\"code\":\"0\",\"description\":\"ok\"}").getResult());
        assertFalse(parse("{\"code\":\"1\",\"description\":\"bad\"}").succeed());
        assertTrue(parse("{\"code\":\"200\",\"businessCode\":\"0\"}").getResult());
        assertFalse(parse("{\"code\":\"0\",\"businessCode\":\"0\"}").getResult());
        assertFalse(parse("{\"code\":\"200\",\"businessCode\":\"7\"}").getResult());
        assertEquals("bad", parse("{\"code\":\"1\",\"description\":\"bad\"}").getMessage());
    }

    @Test
    public void paramNameDecidesTheJsonKey() {
        // The list inside modelData is read from the key result and returned by getList, and
        // lastFreshTime comes back as the long 42.
        ArticleResponse response = GsonUtil.createGson().fromJson(
                "{\"code\":\"0\",\"modelData\":{\"result\":[{\"templateId\":\"2\"}],\"lastFreshTime\":42}}",
                ArticleResponse.class);
        assertTrue(response.getResult());
        assertEquals(1, response.getModelData().getList().size());
        assertEquals(42L, response.getModelData().getLastFreshTime());
    }
}
