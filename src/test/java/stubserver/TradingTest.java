package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brinofen.jyq.bean.req.IncomeListReqData;
import com.brinofen.jyq.bean.req.QueryOrderStatusReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.IncomeListResp;
import com.brinofen.jyq.bean.resp.QueryOrderStatusResp;
import com.brinofen.jyq.bean.vo.BuiedProdItem;
import com.brinofen.jyq.bean.vo.IncomeItem;
import com.brinofen.jyq.cache.AppConfig;

import org.junit.Test;

/** Issue 4: buying, paying, holding, withdrawing and daily income against the stub server. */
public class TradingTest extends ServerTest {

    @Test
    public void purchaseFollowsTheProductRulesAndStaysUnpaid() throws Exception {
        register("13900001234");
        BaseResp broken = call(AppConfig.buyprodEndpoint, order("150"));
        assertFalse(broken.isOk());
        assertEquals("购买金额须为100元的整数倍", broken.getRspInf());

        String orderNo = buy("10000");
        QueryOrderStatusReqData status = new QueryOrderStatusReqData();
        status.setOrderNo(orderNo);
        status.setOrderType("1");
        assertEquals("D", ((QueryOrderStatusResp) call(AppConfig.queryOrderStatusEndpoint, status)).getOrderStatus());
    }

    @Test
    public void paidHoldingEarnsDailyIncomeAndIsWithdrawnAfterItsTerm() throws Exception {
        server.setToday("20260301");
        register("13900005678");
        certify("张三", "110101199001011234");
        buyAndPay("10000");

        // 30 days from 20260302 at 6.80%: 1.86 a day.
        server.setToday("20260415");
        BuiedProdItem held = holding();
        assertEquals("1", held.getOrderBackStatus());
        assertEquals("55.80", held.getTotalIncome());

        withdrawHolding();
        assertEquals("2", holding().getOrderBackStatus());

        IncomeListReqData income = new IncomeListReqData();
        income.setPageNum("1");
        IncomeItem lastDay = ((IncomeListResp) call(AppConfig.incomeListEndpoint, income)).getIncomeList().get(0);
        assertEquals("20260331", lastDay.getIncomeDate());
        assertEquals("1.86", lastDay.getProdIncomeList().get(0).getIncomeAmt());
    }
}
