/*
 * Stands in for the app server's database: what a fresh server knows (seed.json) plus the state that
 * requests build up in memory (users, SMS codes, tokens, orders, bound cards), the server clock, and
 * the money and date rules (sold amounts, terms, daily income) every answer is computed from.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class StubStore {

    static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    static class User {
        String userId;
        String mblNo;
        String realName;
        String idNum;
        String loginPwd;
        String payPwd;
        final List<JSONObject> cards = new ArrayList<JSONObject>();
    }

    static class Sms {
        String jrnNo;
        String mblNo;
        String smsTyp;
        String code;
        boolean used;
    }

    /** A purchase (type "1") or a withdrawal (type "2"). */
    static class Order {
        String orderNo;
        String orderType;
        String userId;
        JSONObject prod;
        BigDecimal amount;
        String orderTime;
        /** D unpaid, S paid, P withdrawing, R withdrawn, F closed. */
        String status;
        LocalDate paidDate;
        String cardNo;
        JSONObject card;
        /** For a withdrawal, its purchase. */
        Order linked;
    }

    final JSONObject seed;
    final Map<String, User> usersByMobile = new LinkedHashMap<String, User>();
    final Map<String, User> tokens = new HashMap<String, User>();
    final Map<String, Sms> smsByJrnNo = new HashMap<String, Sms>();
    final Map<String, String> lastSmsCode = new HashMap<String, String>();
    final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final Random random = new Random();
    private int sequence;
    private LocalDate today;

    StubStore(JSONObject seed) {
        this.seed = seed;
    }

    LocalDate today() {
        return today != null ? today : LocalDate.now();
    }

    void setToday(LocalDate day) {
        today = day;
    }

    String todayText() {
        return today().format(DAY);
    }

    String nowText() {
        return todayText() + LocalTime.now().format(DateTimeFormatter.ofPattern("HHmmss"));
    }

    String nextNumber() {
        return todayText() + String.format("%06d", ++sequence);
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- seed look-ups

    JSONObject product(String prodId, String prodOwner) {
        for (Object o : seed.getJSONArray("products")) {
            JSONObject p = (JSONObject) o;
            if (p.getString("prodId").equals(prodId) && (prodOwner == null || p.getString("prodOwner").equals(prodOwner))) {
                return p;
            }
        }
        return null;
    }

    JSONObject bank(String bankCode) {
        for (Object o : seed.getJSONArray("banks")) {
            if (((JSONObject) o).getString("bankCode").equals(bankCode)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The BIN entry with the longest prefix of the card number, or null. */
    JSONObject cardBin(String cardNo) {
        JSONObject best = null;
        for (Object o : seed.getJSONArray("cardBins")) {
            JSONObject b = (JSONObject) o;
            String bin = b.getString("bin");
            if (cardNo.startsWith(bin) && (best == null || bin.length() > best.getString("bin").length())) {
                best = b;
            }
        }
        return best;
    }

    boolean acceptsCard(JSONObject prod, String bankCode, String cardType) {
        for (Object o : prod.getJSONArray("banks")) {
            JSONObject b = (JSONObject) o;
            if (b.getString("bankCode").equals(bankCode) && b.getString("bankCardType").equals(cardType)) {
                return true;
            }
        }
        return false;
    }

    JSONArray provinces() {
        return seed.getJSONArray("provinces");
    }

    // ---------------------------------------------------------------- clock-driven changes

    /**
     * Brings orders up to the server date: a purchase left unpaid past its day is closed (its amount
     * goes back on sale), a withdrawal is paid out on the day after it was made.
     */
    void advance() {
        String day = todayText();
        for (Order o : orders.values()) {
            if (o.orderTime.substring(0, 8).compareTo(day) >= 0) {
                continue;
            }
            if ("1".equals(o.orderType) && "D".equals(o.status)) {
                o.status = "F";
            } else if ("2".equals(o.orderType) && "P".equals(o.status)) {
                o.status = "R";
                o.linked.status = "R";
            }
        }
    }

    // ---------------------------------------------------------------- products

    /** Seed amount plus every purchase that is not closed (unpaid ones keep their amount reserved). */
    BigDecimal saledAmt(JSONObject prod) {
        BigDecimal sum = prod.getBigDecimal("saledAmt");
        for (Order o : orders.values()) {
            if ("1".equals(o.orderType) && o.prod == prod && !"F".equals(o.status)) {
                sum = sum.add(o.amount);
            }
        }
        return sum;
    }

    BigDecimal salingAmt(JSONObject prod) {
        return prod.getBigDecimal("totalSaleAmt").subtract(saledAmt(prod)).max(BigDecimal.ZERO);
    }

    /** "0" on sale, "2" ended: sold out or past the end of its sale period. */
    String prodStatus(JSONObject prod) {
        boolean ended = todayText().compareTo(prod.getString("endSalingTime").substring(0, 8)) > 0;
        if (ended || salingAmt(prod).signum() <= 0) {
            return "2";
        }
        return "0";
    }

    // ---------------------------------------------------------------- holdings and income

    /** Interest runs from the day after payment. */
    LocalDate valueDate(Order o) {
        return o.paidDate.plusDays(1);
    }

    LocalDate endDate(Order o) {
        int n = o.prod.getIntValue("limitDays");
        String type = o.prod.getString("limitType");
        LocalDate start = valueDate(o);
        if ("2".equals(type)) {
            return start.plusWeeks(n);
        } else if ("3".equals(type)) {
            return start.plusMonths(n);
        }
        return start.plusDays(n);
    }

    BigDecimal dailyIncome(Order o) {
        return o.amount.multiply(o.prod.getBigDecimal("prodYearIncome"))
                .divide(new BigDecimal(36500), 2, RoundingMode.HALF_UP);
    }

    boolean isHolding(Order o) {
        return "1".equals(o.orderType) && o.paidDate != null;
    }

    /** Income credited for a day: within the term and already over. */
    BigDecimal incomeOn(Order o, LocalDate day) {
        if (!isHolding(o) || day.isBefore(valueDate(o)) || !day.isBefore(endDate(o)) || !day.isBefore(today())) {
            return BigDecimal.ZERO;
        }
        return dailyIncome(o);
    }

    long incomeDays(Order o) {
        LocalDate last = endDate(o).isBefore(today()) ? endDate(o) : today();
        return Math.max(0, ChronoUnit.DAYS.between(valueDate(o), last));
    }

    BigDecimal incomeSoFar(Order o) {
        return isHolding(o) ? dailyIncome(o).multiply(BigDecimal.valueOf(incomeDays(o))) : BigDecimal.ZERO;
    }

    /** 0 held, 1 term ended (can be withdrawn), 2 withdrawing, 3 withdrawn. */
    String backStatus(Order o) {
        if ("P".equals(o.status)) {
            return "2";
        } else if ("R".equals(o.status)) {
            return "3";
        }
        return today().isBefore(endDate(o)) ? "0" : "1";
    }

    List<Order> ordersOf(String userId) {
        List<Order> list = new ArrayList<Order>();
        for (Order o : orders.values()) {
            if (o.userId.equals(userId)) {
                list.add(0, o);
            }
        }
        return list;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
