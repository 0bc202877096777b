/*
 * Holds the app's global settings and session state as static members, alongside static helpers
 * for money, versions and product status. A request URL is the server base, read from a system
 * property on every call, followed by an endpoint name; these endpoint constants also serve as
 * request keys. DataKeeper reads and writes the session fields, so they are only as current as the
 * last save or restore. The money helpers parse strings with BigDecimal and fall back to a fixed
 * value or the input on failure instead of throwing.
 */
package com.brinofen.jyq.cache;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.brinofen.common.AppConstants;
import com.brinofen.common.StringUtils;
import com.brinofen.jyq.bean.resp.IndexUserInfoResp;
import com.brinofen.jyq.bean.resp.UserinfoResp;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 应用配置：服务器接口、会话状态和金额、版本、产品状态的规则。
 */
public class AppConfig {

    /** 服务器地址的系统属性名和默认值（本机） */
    public static final String SERVER_PROPERTY = "jyq.server";
    /**
     * Used when the jyq.server property is unset; it ends with a slash because buildApiUrl appends
     * the endpoint name directly.
     */
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8090/";

    /** 图片缓存目录名 */
    public static final String APP_DIR_NAME = "jyq";

    /** 接口名，也是请求和应答的标识 */
    public static final String flashEndpoint = "flash";
    public static final String advsEndpoint = "advs";
    public static final String prodsEndpoint = "prods";
    public static final String indexUserInfoEndpoint = "indexUserInfo";
    public static final String versionEndpoint = "version";
    public static final String smsCodeEndpoint = "smsCode";
    public static final String checkRegistEndpoint = "checkRegist";
    public static final String registEndpoint = "regist";
    public static final String loginEndpoint = "login";
    public static final String certificationEndpoint = "certification";
    public static final String userinfoEndpoint = "userinfo";
    public static final String logoutEndpoint = "logout";
    public static final String prodlistEndpoint = "prodlist";
    public static final String prodDetailEndpoint = "prodDetail";
    public static final String cardbinEndpoint = "cardbin";
    public static final String buyprodEndpoint = "buyprod";
    public static final String payorderEndpoint = "payorder";
    public static final String redeemingEndpoint = "redeeming";
    public static final String orderListEndpoint = "orderList";
    public static final String orderDetailEndpoint = "orderDetail";
    public static final String certificationRealNameEndpoint = "certificationRealName";
    public static final String setPayPwdEndpoint = "setPayPwd";
    public static final String changeLoginPwdEndpoint = "changeLoginPwd";
    public static final String uploadPicEndpoint = "uploadPic";
    public static final String setUserPicEndpoint = "setUserPic";
    public static final String incomeListEndpoint = "incomeList";
    public static final String msgListEndpoint = "msgList";
    public static final String h5ListEndpoint = "h5List";
    public static final String queryUserProdsEndpoint = "queryUserProds";
    public static final String queryOrderStatusEndpoint = "queryOrderStatus";
    public static final String updateDeviceIdEndpoint = "updateDeviceId";
    public static final String queryProvInfoEndpoint = "queryProvInfo";

    /** 会话 */
    public static String tokenId;
    public static String userId;
    public static String userName;
    /**
     * Not restored by DataKeeper, which persists only tokenId, userId and userName.
     */
    public static boolean loggedIn = false;
    /** 上一次请求没有连上服务器 */
    public static boolean serverUnreachable = false;
    /** 购买或提现后，资产页需要刷新 */
    public static boolean propertyNeedsRefresh = false;
    /** 最近一次的用户信息和首页用户信息 */
    public static UserinfoResp userinfoResp;
    public static IndexUserInfoResp indexUserinfoResp;

    /**
     * 接口地址 = 服务器地址 + 接口名；服务器地址每次从系统属性 jyq.server 读取
     */
    public static String buildApiUrl(String key) {
        // No separator is added, so a property value must end with a slash or the key runs
        // straight into the last path segment.
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + key;
    }

    /**
     * 预期收益 = 金额 × 年化收益率(%) × 期限 / 一年；limitType 1 天、2 周、3 月。保留两位小数
     */
    public static String calculateInterest(String amount, String yearIncome, String limitDays, String limitType) {
        try {
            // A null or non-numeric term throws here, and the catch turns that into 0.00.
            BigDecimal term = new BigDecimal(limitDays);
            int periodsPerYear = 365;
            // Weeks become days by times 7 and keep 365 periods a year. Months keep their count
            // but use 12 periods. Any other type, null included, is days.
            if ("2".equals(limitType)) {
                term = term.multiply(new BigDecimal(7));
            } else if ("3".equals(limitType)) {
                periodsPerYear = 12;
            }
            // Example: amount 10000, rate 4.5, 30 days of type 1 gives 1350000, and dividing by
            // 36500 gives 36.9863, rounded to 36.99. Three months at rate 6 gives 180000 / 1200 =
            // 150.00.
            BigDecimal income = new BigDecimal(amount).multiply(new BigDecimal(yearIncome)).multiply(term);
            return income.divide(new BigDecimal(100 * periodsPerYear), 2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            // Any parse failure, including a null or empty input, yields 0.00 rather than an
            // error.
            return "0.00";
        }
    }

    /**
     * 比较两个 x.y.z 版本号：a 较新时大于 0，较旧时小于 0；缺少或非数字的段按 0 计
     */
    public static int compareVersion(String a, String b) {
        // A null version counts as having no segments, so each part reads 0. The result is the raw
        // difference of the first unequal segment: 1.10.0 against 1.9.3 returns 1, and 1.2 against
        // 1.2.0 returns 0.
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = versionPart(x, i) - versionPart(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        try {
            // An index past the end, an empty segment or a non-numeric one all give 0, so 1.a
            // equals 1.0.
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 安装包的版本号须大于 0，版本名须与报文中的 APP_VERSION 一致
     */
    public static boolean isVersionCodeValid(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Both conditions must hold; a failed package lookup counts as invalid instead of
            // propagating.
            return info.versionCode > 0 && AppConstants.APP_VERSION.equals(info.versionName);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 投资中（"0"）且在募金额未售完（为空时不限）才可购买
     */
    public static boolean isBuyable(String prodStatus, String salingAmt) {
        // Only status 0 can be bought; any other status returns before salingAmt is parsed.
        if (!"0".equals(prodStatus)) {
            return false;
        }
        try {
            // An amount that StringUtils.isEmpty accepts means no cap. Otherwise the amount must
            // be above zero, so 0 or -5 counts as sold out and 100 as buyable. Unparsable text is
            // not buyable.
            return StringUtils.isEmpty(salingAmt) || new BigDecimal(salingAmt).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String getBuyStatusText(String prodStatus, String salingAmt) {
        if (isBuyable(prodStatus, salingAmt)) {
            return "立即购买";
        }
        // Status 0 reaching here means the amount ran out, shown as sold out; every other status
        // shows as ended.
        return "0".equals(prodStatus) ? "已售罄" : "已结束";
    }

    /**
     * 元转换为分的整数值，如 "0.85" 为 85；无法解析时为 0
     */
    public static int yuanToFenValue(String yuan) {
        try {
            // intValue drops digits past the fen, so 0.855 gives 85 rather than rounding to 86.
            return new BigDecimal(yuan).multiply(new BigDecimal(100)).intValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 金额显示为千分位、两位小数，如 1234.5 为 1,234.50；无法解析时原样返回
     */
    public static String formatMoney(String money) {
        try {
            // The pattern keeps at least one integer digit, so 0.5 shows as 0.50. DecimalFormat
            // rounds half-even by default, so 2.345 shows as 2.34.
            return new DecimalFormat("#,##0.00").format(new BigDecimal(money));
        } catch (Exception e) {
            // Null or non-numeric input comes back exactly as given, null included.
            return money;
        }
    }

    /**
     * 银行卡号的后四位
     */
    public static String lastFourDigits(String cardNo) {
        if (cardNo == null) {
            return "";
        }
        // Four characters or fewer are returned whole; longer input keeps only its tail, so
        // 123456789 gives 6789.
        return cardNo.length() <= 4 ? cardNo : cardNo.substring(cardNo.length() - 4);
    }

    /**
     * 产品发行方的显示名：服务器给出的就是名称
     */
    public static String getPlatformName(String prodOwner) {
        // Never returns null, so the result can go straight into a TextView.
        return prodOwner == null ? "" : prodOwner;
    }

    /**
     * 删除目录下的全部内容，保留目录本身
     */
    public static void deleteDirContents(String dir) {
        // listFiles returns null when the path is missing or is not a directory, which ends the
        // call without deleting anything.
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Each subdirectory is emptied first because File.delete does not remove a
                // non-empty directory.
                deleteDirContents(file.getAbsolutePath());
            }
            file.delete();
        }
    }
}
