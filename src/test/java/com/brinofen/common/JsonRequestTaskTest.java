package com.brinofen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.SimpleReqData;
import com.brinofen.jyq.bean.req.UploadFileReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.cache.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.symdata.jyq.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JsonRequestTaskTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Last response handed to the listener. JUnit builds a new instance for each test, so it
     * starts null every time, and the cancellation test relies on it staying null.
     */
    private BaseResp response;

    @After
    public void resetServer() {
        // Clearing the property keeps one test's port from leaking into the next.
        System.clearProperty("jyq.server");
    }

    private final ResponseListener listener = new ResponseListener() {
        @Override
        public boolean onResponse(BaseResp r) {
            response = r;
            // Returns false in every test; the tests look only at the stored response.
            return false;
        }
    };

    private void runFlashRequest() {
        // Calling run() directly performs the request on the test thread, so the assertions that
        // follow can read response at once.
        new JsonRequestTask(context, new BaseReq(AppConfig.flashEndpoint, new SimpleReqData()), listener).run();
    }

    @Test
    public void closedPortGivesNetError() throws IOException {
        // Binding to port 0 picks a free port, and closing the socket straight away leaves a port
        // that refuses connections.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        System.setProperty("jyq.server", "http://127.0.0.1:" + port + "/");

        runFlashRequest();

        assertEquals(BaseResp.RESP_NET_ERROR, response.getRspCd());
        assertEquals(context.getString(R.string.jyq_err_net_error), response.getRspInf());
        assertEquals(AppConfig.flashEndpoint, response.getKey());
        // A connection failure also raises the shared serverUnreachable flag. A server that
        // answers with a body it cannot parse leaves the flag false, as the next test checks.
        assertTrue(AppConfig.serverUnreachable);
    }

    @Test
    public void garbageReplyGivesParserError() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = "<html>not json".getBytes("UTF-8");
                // A 200 status with a body that is not JSON separates a parse failure from a
                // network failure.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        try {
            System.setProperty("jyq.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            runFlashRequest();
        } finally {
            // stop(0) does not wait for open exchanges; run() has already returned by this point.
            server.stop(0);
        }

        assertEquals(BaseResp.RESP_PARSER_ERROR, response.getRspCd());
        assertEquals(AppConfig.flashEndpoint, response.getKey());
        assertFalse(AppConfig.serverUnreachable);
    }

    /** A screen cancels its request in flight when it loads again: the old request then reports nothing. */
    @Test
    public void aRequestCancelledInFlightReportsNothing() throws Exception {
        // received signals that the request has reached the server. answer holds the reply back
        // until the task is cancelled, so cancel() lands while the request is in flight.
        final CountDownLatch received = new CountDownLatch(1);
        final CountDownLatch answer = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                received.countDown();
                try {
                    // The ten-second bound keeps the server thread from waiting forever if the
                    // test fails before releasing it.
                    answer.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
                byte[] body = "{\"rspCd\":\"00000\"}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        try {
            System.setProperty("jyq.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            JsonRequestTask task = new JsonRequestTask(context, new BaseReq(AppConfig.flashEndpoint, new SimpleReqData()), listener);
            Thread sending = new Thread(task);
            sending.start();
            // Cancelling only after the server holds the request makes this the in-flight case
            // rather than a cancel before sending.
            assertTrue(received.await(10, TimeUnit.SECONDS));
            task.cancel();
            // The reply released after cancel() is a valid success body. A null response therefore
            // shows that nothing was reported, not that a failure replaced the answer.
            answer.countDown();
            // Waits at most ten seconds for the task thread, so the null check below sees the
            // task's final state.
            sending.join(10000);
        } finally {
            server.stop(0);
        }
        assertNull(response);
    }

    @Test
    public void anUploadOfAMissingFileIsReported() {
        // No server address is set here. The missing file alone is expected to produce the network
        // error code, keyed by the upload endpoint.
        BaseReq req = new BaseReq(AppConfig.uploadPicEndpoint, new UploadFileReqData("/no/such/avatar.jpg"));
        new FileUploadTask(context, req, listener).run();
        assertEquals(BaseResp.RESP_NET_ERROR, response.getRspCd());
        assertEquals(AppConfig.uploadPicEndpoint, response.getKey());
    }
}
