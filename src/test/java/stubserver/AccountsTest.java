package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.brinofen.common.CryptoUtil;
import com.brinofen.jyq.bean.req.BaseReqData;
import com.brinofen.jyq.bean.req.ChangeLoginPwdReqData;
import com.brinofen.jyq.bean.req.CheckRegistReqData;
import com.brinofen.jyq.bean.req.LoginReqData;
import com.brinofen.jyq.bean.req.RegistReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.CheckRegistResp;
import com.brinofen.jyq.bean.resp.LoginResp;
import com.brinofen.jyq.bean.resp.RegistResp;
import com.brinofen.jyq.bean.resp.UserinfoResp;
import com.brinofen.jyq.cache.AppConfig;

import org.junit.Test;

/** Issue 3: accounts against the stub server, through the app's request classes. */
public class AccountsTest extends ServerTest {

    @Test
    public void registerSetPasswordAndLogInWithIt() throws Exception {
        RegistResp registered = register("13800001234");

        ChangeLoginPwdReqData pwd = new ChangeLoginPwdReqData();
        pwd.setMblNo("13800001234");
        pwd.setJrnNo(sendSms("13800001234", "5").getJrnNo());
        pwd.setChkNo(server.lastSmsCode("13800001234"));
        pwd.setLoginPwd(CryptoUtil.encrypt("abc12345".getBytes()));
        assertTrue(call(AppConfig.changeLoginPwdEndpoint, pwd).isOk());

        AppConfig.tokenId = null;
        LoginReqData login = new LoginReqData();
        login.setMblNo("13800001234");
        login.setLoginPwd(CryptoUtil.encrypt("abc12345".getBytes()));
        LoginResp loggedIn = (LoginResp) call(AppConfig.loginEndpoint, login);
        assertTrue(loggedIn.getRspInf(), loggedIn.isOk());
        assertEquals(registered.getUserId(), loggedIn.getUserId());
        assertNotEquals(registered.getTokenId(), loggedIn.getTokenId());

        AppConfig.tokenId = loggedIn.getTokenId();
        UserinfoResp info = (UserinfoResp) call(AppConfig.userinfoEndpoint, new BaseReqData());
        assertEquals("13800001234", info.getMblNo());
        assertEquals("0", info.getLoginPwdFlg());

        login.setLoginPwd(CryptoUtil.encrypt("wrong999".getBytes()));
        assertFalse(call(AppConfig.loginEndpoint, login).isOk());
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        RegistReqData regist = new RegistReqData();
        regist.setMblNo("13800005678");
        regist.setJrnNo(sendSms("13800005678", "1").getJrnNo());
        regist.setChkNo(server.lastSmsCode("13800005678").equals("000000") ? "111111" : "000000");
        BaseResp resp = call(AppConfig.registEndpoint, regist);
        assertFalse(resp.isOk());
        assertEquals("短信验证码错误", resp.getRspInf());

        CheckRegistReqData check = new CheckRegistReqData();
        check.setMblNo("13800005678");
        assertEquals("0", ((CheckRegistResp) call(AppConfig.checkRegistEndpoint, check)).getRegistedFlg());
    }

    @Test
    public void unknownTokenIsATokenError() throws Exception {
        AppConfig.tokenId = "no-such-token";
        BaseResp resp = call(AppConfig.userinfoEndpoint, new BaseReqData());
        assertFalse(resp.isOk());
        assertTrue(resp.isTokenError(resp.getRspCd()));
    }
}
