/*
 * ResponseParser.parser returns null for an endpoint key it does not know.
 */
package com.brinofen.jyq.bean.parser;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ResponseParserTest {

    @Test
    public void unknownKeyGivesNull() {
        assertNull(ResponseParser.parser("noSuchEndpoint", "{\"rspCd\":\"00000\"}"));
    }
}
