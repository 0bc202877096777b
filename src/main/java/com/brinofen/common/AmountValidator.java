/*
 * Static checks for user input. The boolean methods match whole strings against regular
 * expressions and return false for null. The int methods return 0 on success or a string resource
 * id to show as the error, except checkIdCard, which returns 1. checkAmount parses its arguments
 * as BigDecimal, so a non-numeric amount or limit throws NumberFormatException instead of
 * returning an error id.
 */
package com.brinofen.common;

import com.symdata.jyq.R;

import java.math.BigDecimal;

/**
 * 输入校验：金额、手机号、短信验证码、密码、银行卡号和身份证号。
 * 返回 int 的方法以 0 表示通过，否则返回错误提示的字符串资源号（checkIdCard 以 1 表示不通过）。
 */
public class AmountValidator {

	/** 短信验证码为6位数字 */
	public static boolean isValidSmsCode(String code) {
		// String.matches needs the whole string to match, so seven digits or a code with spaces
		// fails.
		return code != null && code.matches("\\d{6}");
	}

	/** 输入中：已满11位数字 */
	public static boolean isValidMobile(String mobileNo) {
		return mobileNo != null && mobileNo.matches("\\d{11}");
	}

	/** 手机号码：1开头，第二位3-9，共11位 */
	public static boolean isMobileNo(String mobileNo) {
		return mobileNo != null && mobileNo.matches("1[3-9]\\d{9}");
	}

	/** 金额格式：整数或最多两位小数 */
	public static boolean isAmount(String amount) {
		return amount != null && amount.matches("\\d+(\\.\\d{1,2})?");
	}

	/** 输入中的金额：允许末尾的小数点，最多两位小数 */
	public static boolean isValidAmount(String amount) {
		// \d{0,2} allows nothing after the dot, so "12." passes here while the user is still
		// typing, but fails isAmount.
		return amount != null && amount.matches("\\d+(\\.\\d{0,2})?");
	}

	/**
	 * 购买金额须为每份金额的整数倍，份数在最少和最多份数之间，且不超过在募金额和募集总额。
	 * 空的限额不检查。
	 */
	public static int checkAmount(String amount, String perShareAmt, String maxShare, String minShare,
			String salingAmt, String totalSaleAmt) {
		BigDecimal money = new BigDecimal(amount);
		BigDecimal perShare = new BigDecimal(perShareAmt);
		// Testing signum first keeps remainder from dividing by zero. With per share 500, an
		// amount of 1500 leaves remainder 0 and passes, while 1200 leaves 200 and fails.
		if (perShare.signum() <= 0 || money.remainder(perShare).signum() != 0) {
			return R.string.jyq_err_buypord_money_multipleof_per;
		}
		// The remainder is zero, so this division is exact and cannot throw for lack of a scale;
		// 1500 / 500 gives 3 shares.
		BigDecimal shares = money.divide(perShare);
		if (!StringUtils.isEmpty(minShare) && shares.compareTo(new BigDecimal(minShare)) < 0) {
			return R.string.jyq_err_buypord_money_less_min;
		}
		if (!StringUtils.isEmpty(maxShare) && shares.compareTo(new BigDecimal(maxShare)) > 0) {
			return R.string.jyq_err_buypord_money_more_max;
		}
		// Exceeding either cap gives the same message, and an empty cap is skipped.
		if ((!StringUtils.isEmpty(salingAmt) && money.compareTo(new BigDecimal(salingAmt)) > 0)
				|| (!StringUtils.isEmpty(totalSaleAmt) && money.compareTo(new BigDecimal(totalSaleAmt)) > 0)) {
			return R.string.jyq_err_buypord_money_more_saling;
		}
		return 0;
	}

	/** 银行卡号为16到19位数字 */
	public static int validateCardNo(String cardNo) {
		if (cardNo == null || !cardNo.matches("\\d{16,19}")) {
			return R.string.jyq_err_add_bank_cardno_error;
		}
		return 0;
	}

	/** 密码为6到16位字母或数字 */
	public static int validatePassword(String password) {
		if (password == null || !password.matches("[A-Za-z0-9]{6,16}")) {
			return R.string.jyq_err_pass_format_error;
		}
		return 0;
	}

	/**
	 * 18位身份证号：17位数字加校验位（数字或x，大小写均可），校验位按 GB 11643 计算。
	 * 返回 0 为有效，1 为无效。
	 */
	public static int checkIdCard(String idNo) {
		if (idNo == null || !idNo.matches("\\d{17}[0-9xX]")) {
			return 1;
		}
		int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Each of the first 17 digits is multiplied by its weight. The sum mod 11 picks the
			// check character from the table below; for example, a remainder of 2 picks 'X'.
			sum += (idNo.charAt(i) - '0') * weights[i];
		}
		char check = "10X98765432".charAt(sum % 11);
		// Upper-casing lets a lower-case x match the table's 'X'.
		return Character.toUpperCase(idNo.charAt(17)) == check ? 0 : 1;
	}
}
