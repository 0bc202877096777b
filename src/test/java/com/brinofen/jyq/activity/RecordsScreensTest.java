/*
 * Robolectric tests of the records list, order detail, product detail and daily income screens.
 * Most tests first build up history on the stub server, moving its date with setToday so that
 * purchases start earning or holdings end. They then build the screen and wait for its
 * asynchronous load to fill the list or the error view. The row helpers skip header views when
 * reading children, so row 0 is the first data row. pull with a negative distance loads the next
 * page, and a positive one reloads the first. showOrder bypasses the network and hands
 * OrderDetailActivity a parsed reply directly, to cover card number edge cases.
 */
package com.brinofen.jyq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinofen.common.view.MyExpandableListView;
import com.brinofen.common.view.MyListView;
import com.brinofen.jyq.bean.parser.ResponseParser;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.ProdDetailResp;
import com.brinofen.jyq.bean.vo.IncomeItem;
import com.brinofen.jyq.cache.AppConfig;
import com.symdata.jyq.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/** The records list, an order's detail, a product's detail and the daily income, against the stub server. */
@Config(qualifiers = "w400dp-h2000dp")
public class RecordsScreensTest extends ScreenTest {

    @Test
    public void recordsShowPurchasesAndWithdrawalsWithTheirStatuses() throws Exception {
        // This sequence leaves four records: the paid 10000, an unpaid 100, the withdrawal of the
        // 10000 holding, and an unpaid 200 made last.
        server.setToday("20260301");
        register("13900001111");
        certify("张三", "110101199001011234");
        buyAndPay("10000");
        buy("100");
        server.setToday("20260415");
        withdrawHolding();
        buy("200");
        MyListView list = openRecords();
        waitForRows(list, 4);
        // Newest comes first. The unpaid 100 made before the withdrawal shows as closed while the
        // later 200 is still pending, and the withdrawal's 10055.80 is the 10000 plus 55.80
        // earned.
        assertRow(list, 0, "申购 - ", "+200.00", "支付处理中", R.color.jyq_transaction_not_pay);
        assertRow(list, 1, "提现 - ", "-10055.80", "提现中", R.color.jyq_transaction_not_pay);
        assertRow(list, 2, "申购 - ", "+100.00", "交易关闭", R.color.jyq_transaction_del);
        assertRow(list, 3, "申购 - ", "+10000.00", "购买成功", R.color.jyq_transaction_pay);
    }

    @Test
    public void pullUpLoadsTheNextPageAndPullDownReloadsTheFirst() throws Exception {
        register("13900002222");
        // Eleven orders make one more than the first page of ten.
        for (int i = 0; i < 11; i++) {
            buy("100");
        }
        MyListView list = openRecords();
        waitForRows(list, 10);
        // Pulling up by 600 loads the second page, which adds the eleventh row.
        pull(list, -600);
        waitForRows(list, 11);
        buy("300");
        // After a new purchase, pulling down reloads only the first page: ten rows again, with the
        // new 300 on top.
        pull(list, 600);
        waitForRows(list, 10);
        assertEquals("+300.00", rowText(list, 0, R.id.textViewOrderAmt));
    }

    @Test
    public void aRecordOpensItsOrderDetail() throws Exception {
        server.setToday("20260301");
        register("13900003333");
        certify("张三", "110101199001011234");
        buyAndPay("10000");
        server.setToday("20260415");
        String withdrawal = withdrawHolding();
        TransactionRecordsActivity records = Robolectric.buildActivity(TransactionRecordsActivity.class).setup().get();
        MyListView list = (MyListView) records.findViewById(R.id.myListView);
        waitForRows(list, 2);
        // The first data row is the newest record, which is the withdrawal.
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        // Idling the main looper runs what the click queued before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(records).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(withdrawal, opened.getStringExtra("orderNo"));

        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, opened).setup().get();
        // The order number appears only after the detail request returns.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(detail, R.id.textViewOrderNo).length() > 0;
            }
        });
        assertEquals("提现", text(detail, R.id.textViewType));
        assertEquals("金元宝30天", text(detail, R.id.textViewProdName));
        // Unlike the records list, the amount here has no sign. The card shows the bank name with
        // the last four digits in brackets.
        assertEquals("10055.80", text(detail, R.id.textViewAmount));
        assertEquals("2026-04-15", text(detail, R.id.textViewData));
        assertEquals("中国工商银行(尾号1237)", text(detail, R.id.textViewCard));
        assertEquals("提现中", text(detail, R.id.textViewStatus));
    }

    @Test
    public void aWithdrawalWithoutOrWithAShortCardNumberShowsIt() throws Exception {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderNo", "20260101999999")).setup().get();
        // Without bankCardNo, the card text stays empty.
        showOrder(detail, "{\"prodName\":\"金元宝30天\",\"bankName\":\"中国工商银行\"}");
        assertEquals("", text(detail, R.id.textViewCard));
        // A number shorter than four digits is shown whole after the bank name.
        showOrder(detail, "{\"prodName\":\"金元宝30天\",\"bankName\":\"中国工商银行\",\"bankCardNo\":\"237\"}");
        assertEquals("中国工商银行(尾号237)", text(detail, R.id.textViewCard));
    }

    /** Hands the screen a server reply with a withdrawal of this returnOrder, as its request would. */
    private static void showOrder(OrderDetailActivity detail, String returnOrder) {
        // The key is also set on the parsed reply, so onResponse sees the same endpoint a real
        // request's reply would carry.
        BaseResp resp = ResponseParser.parser(AppConfig.orderDetailEndpoint,
                "{\"rspCd\":\"00000\",\"orderNo\":\"20260101999999\",\"orderType\":\"2\",\"returnOrder\":" + returnOrder + "}");
        resp.setKey(AppConfig.orderDetailEndpoint);
        detail.onResponse(resp);
        // Idling lets the view updates queued by onResponse run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noRecordsShowTheNoDataMessageAndBackCloses() throws Exception {
        register("13900004444");
        final TransactionRecordsActivity screen = Robolectric.buildActivity(TransactionRecordsActivity.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.linearErrorData).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("暂无交易记录", text(screen, R.id.textViewErrorData));
        // The finish queued by back only takes effect after the main looper idles.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnknownOrderShowsTheServersMessage() throws Exception {
        register("13900005555");
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderNo", "20260101999999")).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return detail.findViewById(R.id.linearErrorData).getVisibility() == View.VISIBLE;
            }
        });
        // A registered user asking for an order that does not exist gets the server's message in
        // the error view.
        assertEquals("订单不存在", text(detail, R.id.textViewErrorData));
    }

    @Test
    public void productDetailShowsItsFiguresAndOpensItsPage() throws Exception {
        server.setToday("20260301");
        // Today is 20260301 on the stub, and the begin-interest date shown below is the next day.
        ProductDetailActivity screen = openProduct(product());
        assertEquals("金元宝30天", text(screen, R.id.textViewProductName));
        // Amounts carry a yuan suffix, the yearly income has two decimals with a percent sign, and
        // share counts carry their unit.
        assertEquals("1000000元", text(screen, R.id.textViewTotalSaleAmt));
        assertEquals("6.80%", text(screen, R.id.textViewProdYearIncome));
        assertEquals("2025-01-01 09:00:00", text(screen, R.id.textViewBeginSalingTime));
        assertEquals("20260302", text(screen, R.id.textViewBeginInterestDate));
        assertEquals("1份", text(screen, R.id.textViewMinShare));
        assertEquals("500份", text(screen, R.id.textViewMaxShare));
        assertEquals("100元", text(screen, R.id.textViewPerShareAmt));
        screen.findViewById(R.id.viewProdDetail).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url("h5/prod_P1001.html"), web.getStringExtra("url"));
    }

    @Test
    public void productWithoutDetailPageHidesTheArrowAndOpensNothing() throws Exception {
        ProdDetailResp resp = product();
        // A product with no detail url hides the arrow, and tapping the row starts nothing.
        resp.setProdDetailUrl(null);
        ProductDetailActivity screen = openProduct(resp);
        assertEquals(View.GONE, screen.findViewById(R.id.viewArrow).getVisibility());
        screen.findViewById(R.id.viewProdDetail).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void incomeIsGroupedByDateAndPagedByPulls() throws Exception {
        server.setToday("20260301");
        register("13900006666");
        certify("张三", "110101199001011234");
        buyAndPay("10000");
        buyAndPay("5000");
        // 13 days of income, 20260302 to 20260314: ten on the first page.
        server.setToday("20260315");
        EveryProfitActivity screen = Robolectric.buildActivity(EveryProfitActivity.class).setup().get();
        final MyExpandableListView list = (MyExpandableListView) screen.findViewById(R.id.myListView);
        // The first page holds ten groups, the newest date first.
        waitForGroups(list, 10);
        IncomeItem day = (IncomeItem) list.getExpandableListAdapter().getGroup(0);
        assertEquals("20260314", day.getIncomeDate());
        // The group for 20260314 sums 2.79 and has two children, one for each holding bought.
        assertEquals("2.79", day.getErnAmt());
        View firstGroup = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("2026-03-14", ((TextView) firstGroup.findViewById(R.id.textViewIncomeDate)).getText().toString());
        // The child row for group 0 is the very next view after it in the list.
        View firstChild = list.getChildAt(list.getHeaderViewsCount() + 1);
        assertEquals("金元宝30天", ((TextView) firstChild.findViewById(R.id.textViewProdName)).getText().toString());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));

        // Pulling up adds the remaining three days, making 13 groups.
        pull(list, -600);
        waitForGroups(list, 13);
        // Moving today on a day adds 20260315, so the reloaded first page of ten now starts there.
        server.setToday("20260316");
        pull(list, 600);
        waitForGroups(list, 10);
        assertEquals("20260315", ((IncomeItem) list.getExpandableListAdapter().getGroup(0)).getIncomeDate());
    }

    @Test
    public void noIncomeYetShowsTheNoDataMessage() throws Exception {
        register("13900007777");
        final EveryProfitActivity screen = Robolectric.buildActivity(EveryProfitActivity.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.linearErrorData).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("暂无收益记录", text(screen, R.id.textViewErrorData));
    }

    private static void waitForGroups(final MyExpandableListView list, final int groups) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is still null until the first load sets it, hence the null check.
                ExpandableListAdapter adapter = list.getExpandableListAdapter();
                return adapter != null && adapter.getGroupCount() == groups;
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    private MyListView openRecords() {
        // Builds the records screen with no extras and returns its list.
        return (MyListView) Robolectric.buildActivity(TransactionRecordsActivity.class).setup().get()
                .findViewById(R.id.myListView);
    }

    private static void waitForRows(final ListView list, final int rows) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ListAdapter adapter = list.getAdapter();
                // Both conditions must hold: the adapter count, less headers and footers, equals
                // the expected rows, and at least that many child views are laid out, because
                // rowText reads child views.
                return adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows
                        && list.getChildCount() >= list.getHeaderViewsCount() + rows;
            }
        });
    }

    private static String rowText(ListView list, int row, int id) {
        // Only rows that currently have a child view can be read, offset past the header views.
        return ((TextView) list.getChildAt(list.getHeaderViewsCount() + row).findViewById(id)).getText().toString();
    }

    private static void assertRow(ListView list, int row, String type, String amount, String status, int colour) {
        assertEquals(type, rowText(list, row, R.id.textViewProdOwner));
        assertEquals(amount, rowText(list, row, R.id.textViewOrderAmt));
        assertEquals(status, rowText(list, row, R.id.textViewOrderStatus));
        TextView statusView = (TextView) list.getChildAt(list.getHeaderViewsCount() + row).findViewById(R.id.textViewOrderStatus);
        // The expected colour is resolved through the list's resources, so it matches the theme's
        // value for that colour id.
        assertEquals(list.getResources().getColor(colour), statusView.getCurrentTextColor());
    }

    private static ProductDetailActivity openProduct(ProdDetailResp resp) {
        // The screen is built from the product passed as an extra, with no server call in this
        // helper.
        return Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("prodDetailResp", resp)).setup().get();
    }
}
