/*
 * Unit tests fixing AmountValidator's rules for purchase amounts, amount text, mobile numbers and
 * SMS codes.
 */
package com.brinofen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.symdata.jyq.R;

import org.junit.Test;

public class AmountValidatorTest {

    @Test
    public void buyAmountRules() {
        // 每份100元，5到50份，在募3000元
        assertEquals(R.string.jyq_err_buypord_money_less_min,
                AmountValidator.checkAmount("400", "100", "50", "5", "3000", "10000"));
        // 5100 is 51 units of 100, one over the 50-unit cap, with a saling amount large enough
        // that only the maximum rule can fail.
        assertEquals(R.string.jyq_err_buypord_money_more_max,
                AmountValidator.checkAmount("5100", "100", "50", "5", "30000", "100000"));
        // 3100 is 31 units, inside the 5 to 50 range, but above the 3000 still on sale.
        assertEquals(R.string.jyq_err_buypord_money_more_saling,
                AmountValidator.checkAmount("3100", "100", "50", "5", "3000", "10000"));
    }

    @Test
    public void amountFormat() {
        assertTrue(AmountValidator.isAmount("100.25"));
        // isAmount needs digits after a dot; isValidAmount below accepts a bare trailing dot but
        // still rejects a third decimal.
        assertFalse(AmountValidator.isAmount("100."));
        assertTrue(AmountValidator.isValidAmount("100."));
        assertFalse(AmountValidator.isValidAmount("100.255"));
    }

    @Test
    public void mobileAndSmsCode() {
        assertTrue(AmountValidator.isMobileNo("13812345678"));
        // A number starting with 12 fails isMobileNo yet passes isValidMobile, so the two checks
        // differ in how strictly they treat the prefix.
        assertFalse(AmountValidator.isMobileNo("12812345678"));
        assertTrue(AmountValidator.isValidMobile("12812345678"));
        assertTrue(AmountValidator.isValidSmsCode("123456"));
        // Five digits fail where six pass, so the SMS code length is checked exactly.
        assertFalse(AmountValidator.isValidSmsCode("12345"));
    }
}
