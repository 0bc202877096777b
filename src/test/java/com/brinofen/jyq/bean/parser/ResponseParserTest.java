package com.brinofen.jyq.bean.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brinofen.jyq.bean.resp.IncomeListResp;
import com.brinofen.jyq.bean.resp.IndexUserInfoResp;
import com.brinofen.jyq.bean.resp.OrderDetailResp;
import com.brinofen.jyq.bean.resp.OrderListResp;
import com.brinofen.jyq.bean.resp.ProdlistResp;
import com.brinofen.jyq.bean.resp.UserinfoResp;
import com.brinofen.jyq.cache.AppConfig;

import org.junit.Test;

public class ResponseParserTest {

    @Test
    public void listReply() {
        ProdlistResp r = (ProdlistResp) ResponseParser.parser(AppConfig.prodlistEndpoint,
                "{\"rspCd\":\"00000\",\"prodList\":[{\"prodId\":\"P1\",\"prodOwner\":\"JYQ\"},{\"prodId\":\"P2\"}]}");
        assertTrue(r.isOk());
        assertEquals(2, r.getProdList().size());
        assertEquals("JYQ", r.getProdList().get(0).getProdOwner());
    }

    @Test
    public void nestedItems() {
        OrderListResp orders = (OrderListResp) ResponseParser.parser(AppConfig.orderListEndpoint,
                "{\"orderList\":[{\"orderType\":\"1\",\"saleOrder\":{\"prodName\":\"稳盈\",\"orderAmt\":\"100\"}},"
                        + "{\"orderType\":\"2\",\"returnOrder\":{\"orderStatus\":\"S\"}}]}");
        assertEquals("稳盈", orders.getOrderList().get(0).getSaleOrder().getProdName());
        assertEquals("S", orders.getOrderList().get(1).getReturnOrder().getOrderStatus());

        IncomeListResp income = (IncomeListResp) ResponseParser.parser(AppConfig.incomeListEndpoint,
                "{\"incomeList\":[{\"incomeDate\":\"20240101\",\"prodIncomeList\":[{\"incomeAmt\":\"1.23\"}]}]}");
        assertEquals("1.23", income.getIncomeList().get(0).getProdIncomeList().get(0).getIncomeAmt());

        OrderDetailResp detail = (OrderDetailResp) ResponseParser.parser(AppConfig.orderDetailEndpoint,
                "{\"orderNo\":\"O1\",\"orderType\":\"1\",\"saleOrder\":{\"bankCardNo\":\"6222000011112222\"}}");
        assertEquals("6222000011112222", detail.getSaleOrder().getBankCardNo());

        UserinfoResp user = (UserinfoResp) ResponseParser.parser(AppConfig.userinfoEndpoint,
                "{\"payPwdFlg\":\"0\",\"bankCardList\":[{\"bankCode\":\"ICBC\",\"bankCardNo\":\"6222000011112222\"}]}");
        assertEquals("ICBC", user.getBankCardList().get(0).getBankCode());
    }

    @Test
    public void propertyPageKeyReadsIndexUserInfo() {
        IndexUserInfoResp r = (IndexUserInfoResp) ResponseParser.parser(AppConfig.KEY_USER_INFO,
                "{\"rspCd\":\"00000\",\"totalIncome\":\"12.50\"}");
        assertEquals("12.50", r.getTotalIncome());
    }

    @Test
    public void unknownKeyGivesNull() {
        assertNull(ResponseParser.parser("noSuchEndpoint", "{\"rspCd\":\"00000\"}"));
    }
}
