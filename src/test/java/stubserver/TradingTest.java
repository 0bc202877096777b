package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brinofen.jyq.bean.req.BuyprodReqData;
import com.brinofen.jyq.bean.req.IncomeListReqData;
import com.brinofen.jyq.bean.req.PayorderReqData;
import com.brinofen.jyq.bean.req.QueryOrderStatusReqData;
import com.brinofen.jyq.bean.req.QueryUserProdsReqData;
import com.brinofen.jyq.bean.req.RedeemingReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.BuyprodResp;
import com.brinofen.jyq.bean.resp.IncomeListResp;
import com.brinofen.jyq.bean.resp.PayorderResp;
import com.brinofen.jyq.bean.resp.QueryOrderStatusResp;
import com.brinofen.jyq.bean.resp.QueryUserProdsResp;
import com.brinofen.jyq.bean.resp.RedeemingResp;
import com.brinofen.jyq.bean.vo.BuiedProdItem;
import com.brinofen.jyq.bean.vo.IncomeItem;
import com.brinofen.jyq.cache.AppConfig;

import org.junit.Test;

/** Issue 4: buying, paying, holding, withdrawing and daily income against the stub server. */
public class TradingTest extends ServerTest {

    @Test
    public void purchaseFollowsTheProductRulesAndStaysUnpaid() throws Exception {
        register("13900001234");
        BaseResp broken = buy("150");
        assertFalse(broken.isOk());
        assertEquals("购买金额须为100元的整数倍", broken.getRspInf());

        String orderNo = ((BuyprodResp) buy("10000")).getOrderNo();
        QueryOrderStatusReqData status = new QueryOrderStatusReqData();
        status.setOrderNo(orderNo);
        status.setOrderType("1");
        assertEquals("D", ((QueryOrderStatusResp) call(AppConfig.queryOrderStatusEndpoint, status)).getOrderStatus());
    }

    @Test
    public void paidHoldingEarnsDailyIncomeAndIsWithdrawnAfterItsTerm() throws Exception {
        server.setToday("20260301");
        register("13900005678");
        certify("李四", "110101199001011234");
        String orderNo = ((BuyprodResp) buy("10000")).getOrderNo();
        PayorderReqData pay = new PayorderReqData();
        pay.setOrderNo(orderNo);
        pay.setIdentityCode("110101199001011234");
        pay.setCardHolder("李四");
        pay.setBankcode("0102");
        pay.setCardNo("6222020000001237");
        PayorderResp payment = (PayorderResp) call(AppConfig.payorderEndpoint, pay);
        assertTrue(payment.getRspInf(), payment.isOk());
        server.markPaid(orderNo);

        // 30 days from 20260302 at 6.80%: 1.86 a day.
        server.setToday("20260415");
        BuiedProdItem held = holding();
        assertEquals("1", held.getOrderBackStatus());
        assertEquals("55.80", held.getTotalIncome());

        RedeemingReqData redeem = new RedeemingReqData();
        redeem.setProdId(held.getProdId());
        redeem.setProdOwner(held.getProdOwner());
        redeem.setBuyOrderNo(held.getBuyOrderNo());
        redeem.setCardNo(held.getCardNo());
        redeem.setProvCd("440000");
        redeem.setCityCd("440300");
        RedeemingResp redeemed = (RedeemingResp) call(AppConfig.redeemingEndpoint, redeem);
        assertEquals(redeemed.getRspInf(), "1", redeemed.getStatus());
        assertEquals("2", holding().getOrderBackStatus());

        IncomeListReqData income = new IncomeListReqData();
        income.setPageNum("1");
        IncomeItem lastDay = ((IncomeListResp) call(AppConfig.incomeListEndpoint, income)).getIncomeList().get(0);
        assertEquals("20260331", lastDay.getIncomeDate());
        assertEquals("1.86", lastDay.getProdIncomeList().get(0).getIncomeAmt());
    }

    private BaseResp buy(String amount) throws InterruptedException {
        BuyprodReqData buy = new BuyprodReqData();
        buy.setProdId("P1001");
        buy.setProdOwner("01");
        buy.setPayAmt(amount);
        buy.setContinueStatus("0");
        return call(AppConfig.buyprodEndpoint, buy);
    }

    private BuiedProdItem holding() throws InterruptedException {
        QueryUserProdsReqData query = new QueryUserProdsReqData();
        query.setPageNum("1");
        return ((QueryUserProdsResp) call(AppConfig.queryUserProdsEndpoint, query)).getProdList().get(0);
    }
}
