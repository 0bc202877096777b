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
        assertEquals(0, AmountValidator.checkAmount("1000", "100", "50", "5", "3000", "10000"));
        assertEquals(R.string.jyq_err_buypord_money_multipleof_per,
                AmountValidator.checkAmount("1050", "100", "50", "5", "3000", "10000"));
        assertEquals(R.string.jyq_err_buypord_money_less_min,
                AmountValidator.checkAmount("400", "100", "50", "5", "3000", "10000"));
        assertEquals(R.string.jyq_err_buypord_money_more_max,
                AmountValidator.checkAmount("5100", "100", "50", "5", "30000", "100000"));
        assertEquals(R.string.jyq_err_buypord_money_more_saling,
                AmountValidator.checkAmount("3100", "100", "50", "5", "3000", "10000"));
    }

    @Test
    public void amountFormat() {
        assertTrue(AmountValidator.isAmount("100.25"));
        assertFalse(AmountValidator.isAmount("100."));
        assertTrue(AmountValidator.isValidAmount("100."));
        assertFalse(AmountValidator.isValidAmount("100.255"));
    }

    @Test
    public void mobileAndSmsCode() {
        assertTrue(AmountValidator.isMobileNo("13812345678"));
        assertFalse(AmountValidator.isMobileNo("12812345678"));
        assertTrue(AmountValidator.isValidMobile("12812345678"));
        assertTrue(AmountValidator.isValidSmsCode("123456"));
        assertFalse(AmountValidator.isSmsCode("12345"));
    }

    @Test
    public void passwordCardAndIdRules() {
        assertEquals(0, AmountValidator.validatePassword("abc123"));
        assertEquals(R.string.jyq_err_pass_format_error, AmountValidator.checkPassword("abc12"));
        assertEquals(R.string.jyq_err_pass_format_error, AmountValidator.validatePassword("abc 123"));
        assertEquals(0, AmountValidator.validateCardNo("6222020012345678"));
        assertEquals(R.string.jyq_err_add_bank_cardno_error, AmountValidator.validateCardNo("622202001234"));
        assertEquals(0, AmountValidator.checkIdCard("11010519491231002x"));
        assertEquals(1, AmountValidator.checkIdCard("110105194912310021"));
    }
}
