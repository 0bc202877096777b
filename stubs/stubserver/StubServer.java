/*
 * Stands in for the app's own server (the one AppConfig.buildApiUrl points at) and for the two
 * outside services around it: the SMS gateway (each code is printed as "[SMS] to mobile: code" and
 * kept for {@link #lastSmsCode}) and the payment gateway (a plain page at payorder's postUrl that
 * leaves the order unpaid; only {@link #markPaid} pays it). Also serves the images, H5 pages and
 * update file that the data names. State lives in memory; a fresh server knows seed.json.
 *
 * Start (after mvn -q compile): mvn -q exec:java -Dexec.mainClass=stubserver.StubServer
 * [-Dexec.args=PORT] (default 8090); the app reaches it with -Djyq.server=http://127.0.0.1:PORT/ .
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brinofen.common.StringUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import stubserver.StubStore.Order;

public class StubServer implements HttpHandler {

    private final StubStore store;
    private HttpServer server;
    private StubEndpoints endpoints;
    private String baseUrl;

    /** A server that knows the seed.json on the classpath (stubs/stubserver/seed.json). */
    public StubServer() throws IOException {
        this(JSON.parseObject(StubServer.class.getResourceAsStream("seed.json"), JSONObject.class));
    }

    /** A server that knows the given seed (a test's edited copy of seed.json). */
    public StubServer(JSONObject seed) {
        store = new StubStore(seed);
    }

    /** Listens on 127.0.0.1; port 0 takes a free port. */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
        baseUrl = "http://127.0.0.1:" + getPort() + "/";
        endpoints = new StubEndpoints(store, baseUrl);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---------------------------------------------------------------- for tests

    /** The last SMS code sent to the mobile, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return store.lastSmsCode.get(mobile);
    }

    /** Sets the server date (yyyyMMdd); null goes back to the machine's date. */
    public synchronized void setToday(String yyyyMMdd) {
        store.setToday(yyyyMMdd == null ? null : LocalDate.parse(yyyyMMdd, StubStore.DAY));
    }

    /** What the payment gateway would report: the purchase submitted by payorder is paid today. */
    public synchronized void markPaid(String orderNo) {
        store.advance();
        Order o = store.orders.get(orderNo);
        if (o == null || !"1".equals(o.orderType) || !"D".equals(o.status) || o.cardNo == null) {
            throw new IllegalStateException("no unpaid purchase submitted for payment: " + orderNo);
        }
        o.status = "S";
        o.paidDate = store.today();
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("img/") || path.startsWith("download/")) {
                sendFile(ex, path);
            } else if (path.startsWith("h5/")) {
                sendH5(ex, path);
            } else if (path.equals("gateway/pay")) {
                sendGateway(ex, new String(StringUtils.readBytes(ex.getRequestBody()), StandardCharsets.UTF_8));
            } else if (path.equals("clientjsp/paySubmit.jsp")) {
                sendPaySubmit(ex, ex.getRequestURI().getQuery());
            } else if ("POST".equals(ex.getRequestMethod())) {
                sendApi(ex, path, new String(StringUtils.readBytes(ex.getRequestBody()), StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void sendApi(HttpExchange ex, String key, String body) throws IOException {
        JSONObject reply;
        synchronized (this) {
            try {
                // A BaseReq sent without its data posts the body "null".
                JSONObject req = JSON.parseObject(body);
                reply = endpoints.handle(key, req == null ? new JSONObject() : req);
                if (reply == null) {
                    reply = error("C9999", "未知的交易类型：" + key);
                }
            } catch (StubEndpoints.Refusal r) {
                reply = error(r.code, r.getMessage());
            } catch (JSONException e) {
                reply = error("C9998", "请求报文格式不正确");
            }
        }
        send(ex, 200, "application/json;charset=UTF-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject error(String code, String info) {
        return new JSONObject(true).fluentPut("rspCd", code).fluentPut("rspInf", info);
    }

    private void sendFile(HttpExchange ex, String path) throws IOException {
        InputStream in = path.matches("(img|download)/[A-Za-z0-9_.-]+") ? StubServer.class.getResourceAsStream(path) : null;
        if (in == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive", StringUtils.readBytes(in));
        }
    }

    /** The H5 pages that h5List and the products name: a plain page with the title and text of the seed entry. */
    private void sendH5(HttpExchange ex, String path) throws IOException {
        String title = null;
        String text = null;
        synchronized (this) {
            for (Object o : store.seed.getJSONArray("h5List")) {
                JSONObject h = (JSONObject) o;
                if (h.getString("url").equals(path)) {
                    title = h.getString("title");
                    text = h.getString("text");
                }
            }
            for (Object o : store.seed.getJSONArray("products")) {
                JSONObject p = (JSONObject) o;
                if (p.getString("prodDetailUrl").equals(path)) {
                    title = p.getString("prodName");
                    text = p.getString("prodDesc") + "。年化收益" + p.getString("prodYearIncome") + "%，" + p.getString("backRule") + "。";
                }
            }
        }
        if (title == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            sendPage(ex, title, "<p>" + html(text) + "</p>");
        }
    }

    /** The payment gateway's stand-in: shows the order from the posted req_data and leaves it unpaid. */
    private void sendGateway(HttpExchange ex, String form) throws IOException {
        JSONObject data = null;
        for (String pair : form.split("&")) {
            if (pair.startsWith("req_data=")) {
                try {
                    data = JSON.parseObject(URLDecoder.decode(pair.substring(9), "UTF-8"));
                } catch (JSONException e) {
                    data = null;
                }
            }
        }
        String orderNo = data == null ? null : data.getString("orderNo");
        String status;
        synchronized (this) {
            Order o = orderNo == null ? null : store.orders.get(orderNo);
            status = o == null ? null : o.status;
        }
        if (status == null) {
            sendPage(ex, "支付网关", "<p>支付请求无效</p>");
            return;
        }
        sendPage(ex, "支付网关（模拟）", "<p>订单号：" + html(orderNo) + "</p><p>产品：" + html(data.getString("prodName"))
                + "</p><p>金额：" + html(data.getString("orderAmt")) + "元</p><p>银行卡：" + html(data.getString("bankName"))
                + " " + html(data.getString("cardNo")) + "</p><p>本页为模拟支付网关，不会扣款，订单保持待支付。</p>"
                + "<p><a href=\"" + baseUrl + "clientjsp/paySubmit.jsp?ordState=" + status + "&amp;orderNo="
                + html(orderNo) + "\">返回商户</a></p>");
    }

    /** The merchant return page the gateway links to; the app closes its web page on this URL. */
    private void sendPaySubmit(HttpExchange ex, String query) throws IOException {
        String orderNo = null;
        for (String pair : String.valueOf(query).split("&")) {
            if (pair.startsWith("orderNo=")) {
                orderNo = URLDecoder.decode(pair.substring(8), "UTF-8");
            }
        }
        String status;
        synchronized (this) {
            Order o = orderNo == null ? null : store.orders.get(orderNo);
            status = o == null ? "订单不存在" : "D".equals(o.status) ? "待支付" : "F".equals(o.status) ? "已关闭" : "已支付";
        }
        sendPage(ex, "支付结果", "<p>订单号：" + html(orderNo) + "</p><p>状态：" + status + "</p>");
    }

    private static void sendPage(HttpExchange ex, String title, String body) throws IOException {
        String page = "<html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body><h3>"
                + html(title) + "</h3>" + body + "</body></html>";
        send(ex, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Stub server listening on http://127.0.0.1:" + s.getPort() + "/");
    }
}
