/*
 * Pins AppConfig's helpers: expected income by term unit, money display, the buyable rule with its
 * status text, and version comparison.
 */
package com.brinofen.jyq.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void expectedIncomeByTermUnit() {
        // 10000元，年化3.65%：30天 30.00，2周 14.00，6个月 182.50
        assertEquals("30.00", AppConfig.calculateInterest("10000", "3.65", "30", "1"));
        // Unit "2" counts weeks, so 2 weeks is 14 days: 10000 × 3.65% × 14 / 365 = 14.00.
        assertEquals("14.00", AppConfig.calculateInterest("10000", "3.65", "2", "2"));
        // Unit "3" counts months: 10000 × 3.65% × 6 / 12 = 182.50.
        assertEquals("182.50", AppConfig.calculateInterest("10000", "3.65", "6", "3"));
        // An empty amount gives 0.00 rather than failing.
        assertEquals("0.00", AppConfig.calculateInterest("", "3.65", "30", "1"));
    }

    @Test
    public void moneyDisplay() {
        assertEquals("1,234.50", AppConfig.formatMoney("1234.5"));
        // Yuan are converted to fen as a whole number, 0.85 × 100 = 85.
        assertEquals(85, AppConfig.yuanToFenValue("0.85"));
        assertEquals("5678", AppConfig.lastFourDigits("6222020012345678"));
    }

    @Test
    public void buyableOnlyWhileSellingWithAmountLeft() {
        // Status "0" with an amount left is buyable; a zero amount shows as sold out, and status
        // "2" as ended.
        assertTrue(AppConfig.isBuyable("0", "1000"));
        assertFalse(AppConfig.isBuyable("0", "0"));
        assertFalse(AppConfig.isBuyable("2", "1000"));
        assertEquals("已售罄", AppConfig.getBuyStatusText("0", "0"));
        assertEquals("已结束", AppConfig.getBuyStatusText("2", null));
    }

    @Test
    public void versionRules() {
        assertTrue(AppConfig.compareVersion("1.0.0", null) > 0);
        // Segments compare as numbers, so 10 is greater than 0, and a null version counts as
        // lower.
        assertTrue(AppConfig.compareVersion("1.0.0", "1.0.10") < 0);
        // Missing trailing segments count as zero.
        assertEquals(0, AppConfig.compareVersion("1.0", "1.0.0"));
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AppConfig.isVersionCodeValid(context));
    }
}
