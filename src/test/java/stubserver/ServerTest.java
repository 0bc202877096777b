package stubserver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brinofen.common.RequestDispatcher;
import com.brinofen.common.ResponseListener;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.BaseReqData;
import com.brinofen.jyq.bean.req.CertificationReqData;
import com.brinofen.jyq.bean.req.RegistReqData;
import com.brinofen.jyq.bean.req.SmscodeReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.RegistResp;
import com.brinofen.jyq.bean.resp.SmscodeResp;
import com.brinofen.jyq.cache.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Starts the stub server on a free port and sends requests through the app's RequestDispatcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        server.start(0);
        System.setProperty("jyq.server", "http://127.0.0.1:" + server.getPort() + "/");
        AppConfig.tokenId = null;
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("jyq.server");
    }

    protected BaseResp call(String key, BaseReqData data) throws InterruptedException {
        final BlockingQueue<BaseResp> replies = new LinkedBlockingQueue<BaseResp>();
        RequestDispatcher.getInstance().newJsonRequest(RuntimeEnvironment.getApplication(), new BaseReq(key, data),
                new ResponseListener() {
                    public boolean onResponse(BaseResp response) {
                        replies.add(response);
                        return false;
                    }
                });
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
        regist.setJrnNo(sendSms(mobile, "1").getJrnNo());
        regist.setChkNo(server.lastSmsCode(mobile));
        RegistResp resp = (RegistResp) call(AppConfig.registEndpoint, regist);
        assertTrue(resp.getRspInf(), resp.isOk());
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
}
