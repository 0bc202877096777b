/*
 * Checks two behaviours of HttpRequest with plain JUnit. Sequence ids must stay distinct when a
 * thousand requests are built in a tight loop. A multipart body that is written out must contain
 * its non-ASCII text encoded in the charset set on the request.
 */
package com.brinofen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HttpRequestTest {

    @Test
    public void requestsMadeWithinOneMillisecondHaveTheirOwnIds() {
        Set<Long> ids = new HashSet<Long>();
        // A thousand requests built back to back are very likely to share a millisecond. The
        // HashSet of their ids would hold fewer than 1000 entries if any two ids collided.
        for (int i = 0; i < 1000; i++) {
            ids.add(new HttpRequest("http://127.0.0.1/", null).getSequenceId());
        }
        assertEquals(1000, ids.size());
    }

    @Test
    public void multipartTextIsSentInTheRequestsCharset() throws Exception {
        HttpRequest request = HttpRequest.obtain();
        request.setCharset("UTF-8");
        request.setMultipartParams(Collections.<NameValuePair>singletonList(new BasicNameValuePair("userName", "张三")), null);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Decoding the written bytes as UTF-8 finds the name only if the part text went out in
        // UTF-8.
        request.getEntity().writeTo(body);
        assertTrue(body.toString("UTF-8").contains("张三"));
    }
}
