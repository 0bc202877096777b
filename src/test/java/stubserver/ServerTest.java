package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinofen.common.RequestDispatcher;
import com.brinofen.common.ResponseListener;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.BaseReqData;
import com.brinofen.jyq.bean.req.BuyprodReqData;
import com.brinofen.jyq.bean.req.CertificationReqData;
import com.brinofen.jyq.bean.req.PayorderReqData;
import com.brinofen.jyq.bean.req.ProdDetailReqData;
import com.brinofen.jyq.bean.req.QueryUserProdsReqData;
import com.brinofen.jyq.bean.req.RedeemingReqData;
import com.brinofen.jyq.bean.req.RegistReqData;
import com.brinofen.jyq.bean.req.SmscodeReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.BuyprodResp;
import com.brinofen.jyq.bean.resp.ProdDetailResp;
import com.brinofen.jyq.bean.resp.QueryUserProdsResp;
import com.brinofen.jyq.bean.resp.RedeemingResp;
import com.brinofen.jyq.bean.resp.RegistResp;
import com.brinofen.jyq.bean.resp.SmscodeResp;
import com.brinofen.jyq.bean.resp.UserinfoResp;
import com.brinofen.jyq.bean.vo.BuiedProdItem;
import com.brinofen.jyq.cache.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Starts the stub server on a free port and sends requests through the app's RequestDispatcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // AppConfig's session fields are static and outlive a test, so every test starts logged
        // out.
        start(new StubServer());
        AppConfig.tokenId = null;
        AppConfig.loggedIn = false;
    }

    /** Stops the server and starts one that knows the seed instead. */
    protected void restartWith(JSONObject seed) throws IOException {
        // The old server stops first, so only one listens. The new server takes its own port, and
        // the property is pointed at it.
        server.stop();
        start(new StubServer(seed));
    }

    /** A fresh copy of the classpath seed.json, to edit for restartWith. */
    protected static JSONObject seed() throws IOException {
        // The seed is parsed anew on each call, so edits to the returned object don't reach other
        // tests.
        return JSON.parseObject(StubServer.class.getResourceAsStream("seed.json"), JSONObject.class);
    }

    private void start(StubServer s) throws IOException {
        server = s;
        // Port 0 lets the server choose a free port, which url reads back through getPort.
        server.start(0);
        // This is set only after start, because url needs the bound port. stopServer clears it.
        System.setProperty("jyq.server", url(""));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("jyq.server");
    }

    /** The server's address of the path. */
    protected String url(String path) {
        // url("") ends in a slash, so paths are given without a leading one.
        return "http://127.0.0.1:" + server.getPort() + "/" + path;
    }

    protected BaseResp call(String key, BaseReqData data) throws InterruptedException {
        // The queue hands the reply over from whichever thread runs the listener.
        final BlockingQueue<BaseResp> replies = new LinkedBlockingQueue<BaseResp>();
        RequestDispatcher.getInstance().newJsonRequest(RuntimeEnvironment.getApplication(), new BaseReq(key, data),
                new ResponseListener() {
                    public boolean onResponse(BaseResp response) {
                        replies.add(response);
                        return false;
                    }
                });
        // A reply that hasn't come within 10 seconds fails the test instead of returning null.
        BaseResp resp = replies.poll(10, TimeUnit.SECONDS);
        assertNotNull("no reply to " + key, resp);
        return resp;
    }

    protected SmscodeResp sendSms(String mobile, String smsTyp) throws InterruptedException {
        SmscodeReqData sms = new SmscodeReqData();
        sms.setMblNo(mobile);
        sms.setSmsTyp(smsTyp);
        SmscodeResp resp = (SmscodeResp) call(AppConfig.smsCodeEndpoint, sms);
        assertTrue(resp.getRspInf(), resp.isOk());
        return resp;
    }

    protected RegistResp register(String mobile) throws InterruptedException {
        RegistReqData regist = new RegistReqData();
        regist.setMblNo(mobile);
        // Registration accepts only a code of type "1". lastSmsCode gives the code that text would
        // carry.
        regist.setJrnNo(sendSms(mobile, "1").getJrnNo());
        regist.setChkNo(server.lastSmsCode(mobile));
        RegistResp resp = (RegistResp) call(AppConfig.registEndpoint, regist);
        assertTrue(resp.getRspInf(), resp.isOk());
        // The token is kept in AppConfig for the calls that follow.
        AppConfig.tokenId = resp.getTokenId();
        return resp;
    }

    protected void certify(String name, String idNumber) throws InterruptedException {
        CertificationReqData cert = new CertificationReqData();
        cert.setUserRealName(name);
        cert.setCardId(idNumber);
        BaseResp resp = call(AppConfig.certificationEndpoint, cert);
        assertTrue(resp.getRspInf(), resp.isOk());
    }

    /** An order for the amount of P1001, as BuyProductActivity makes it. */
    protected static BuyprodReqData order(String amount) {
        BuyprodReqData buy = new BuyprodReqData();
        buy.setProdId("P1001");
        buy.setProdOwner("01");
        buy.setPayAmt(amount);
        buy.setContinueStatus("0");
        return buy;
    }

    /** Buys the amount of P1001, left unpaid; returns its order number. */
    protected String buy(String amount) throws InterruptedException {
        BuyprodResp resp = (BuyprodResp) call(AppConfig.buyprodEndpoint, order(amount));
        assertTrue(resp.getRspInf(), resp.isOk());
        return resp.getOrderNo();
    }

    /** The mobile number that the bank holds for the cards that pay binds. */
    protected static final String CARD_MOBILE = "13800138000";

    /** Submits the order's payment with the card of 张三 (certified with 110101199001011234), which binds the card. */
    protected void pay(String orderNo, String cardNo, String bankCode) throws InterruptedException {
        PayorderReqData pay = new PayorderReqData();
        pay.setOrderNo(orderNo);
        // The ID and name must match what certify recorded, or payorder refuses the card holder.
        pay.setIdentityCode("110101199001011234");
        pay.setCardHolder("张三");
        pay.setBankcode(bankCode);
        pay.setCardNo(cardNo);
        pay.setBankMblNo(CARD_MOBILE);
        BaseResp resp = call(AppConfig.payorderEndpoint, pay);
        assertTrue(resp.getRspInf(), resp.isOk());
    }

    /** A purchase paid with the ICBC card (binding it), as the gateway would leave it; the user is certified as 张三. */
    protected String buyAndPay(String amount) throws InterruptedException {
        String orderNo = buy(amount);
        // The bank code must be the one the card number's bin gives, or payorder refuses the card.
        pay(orderNo, "6222020000001237", "0102");
        // payorder leaves the order in status "D". markPaid moves it on as a completed gateway
        // payment would.
        server.markPaid(orderNo);
        return orderNo;
    }

    protected UserinfoResp userinfo() throws InterruptedException {
        return (UserinfoResp) call(AppConfig.userinfoEndpoint, new BaseReqData());
    }

    /** The detail of P1001, as the product screens are handed it. */
    protected ProdDetailResp product() throws InterruptedException {
        ProdDetailReqData query = new ProdDetailReqData();
        query.setProdId("P1001");
        query.setProdOwner("01");
        return (ProdDetailResp) call(AppConfig.prodDetailEndpoint, query);
    }

    /** The first held product, as HaveCastProductsActivity hands it on. */
    protected BuiedProdItem holding() throws InterruptedException {
        QueryUserProdsReqData query = new QueryUserProdsReqData();
        query.setPageNum("1");
        // This throws when nothing is held, since the first page must have an entry.
        return ((QueryUserProdsResp) call(AppConfig.queryUserProdsEndpoint, query)).getProdList().get(0);
    }

    /** Withdraws the first holding to its card, opened in 广东省 深圳市; returns the withdrawal's order number. */
    protected String withdrawHolding() throws InterruptedException {
        BuiedProdItem held = holding();
        RedeemingReqData redeem = new RedeemingReqData();
        redeem.setProdId(held.getProdId());
        redeem.setProdOwner(held.getProdOwner());
        redeem.setBuyOrderNo(held.getBuyOrderNo());
        redeem.setCardNo(held.getCardNo());
        redeem.setProvCd("440000");
        redeem.setCityCd("440300");
        RedeemingResp resp = (RedeemingResp) call(AppConfig.redeemingEndpoint, redeem);
        // Status "1" marks an accepted withdrawal. rspInf is only the failure message.
        assertEquals(resp.getRspInf(), "1", resp.getStatus());
        return resp.getOrderNo();
    }
}
