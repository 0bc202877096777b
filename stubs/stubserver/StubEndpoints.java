/*
 * Stands in for the app server's API: one method per endpoint key that JsonRequestTask posts to
 * (AppConfig.buildApiUrl), reading the request bean's JSON and answering the JSON of the response
 * bean that ResponseParser expects, computed from {@link StubStore}. Accounts and content first,
 * then trading.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinofen.common.StringUtils;
import com.brinofen.jyq.cache.AppConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import stubserver.StubStore.Order;
import stubserver.StubStore.Sms;
import stubserver.StubStore.User;

class StubEndpoints {

    /** A checked request that the server turns down: its own code and a Chinese rspInf. */
    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final StubStore store;
    private final String baseUrl;

    StubEndpoints(StubStore store, String baseUrl) {
        this.store = store;
        this.baseUrl = baseUrl;
    }

    JSONObject handle(String key, JSONObject req) {
        store.advance();
        switch (key) {
            case "smsCode": return smsCode(req);
            case "checkRegist": return checkRegist(req);
            case "regist": return regist(req);
            case "login": return login(req);
            case "logout": return logout(req);
            case "userinfo": return userinfo(req);
            case "indexUserInfo": return indexUserInfo(req);
            case "certification": return certification(req);
            case "changeLoginPwd": return changeLoginPwd(req);
            case "setPayPwd": return setPayPwd(req);
            case "flash": return flash();
            case "advs": return advs();
            case "prods": return prodJson(store.product(store.seed.getString("featuredProdId"), null), ok());
            case "prodlist": return prodlist(req);
            case "prodDetail": return prodDetail(req);
            case "h5List": return h5List();
            case "version": return version(req);
            case "msgList": return msgList(req);
            case "queryProvInfo": return queryProvInfo(req);
            case "cardbin": return cardbin(req);
            case "buyprod": return buyprod(req);
            case "payorder": return payorder(req);
            case "queryOrderStatus": return queryOrderStatus(req);
            case "orderList": return orderList(req);
            case "orderDetail": return orderDetail(req);
            case "queryUserProds": return queryUserProds(req);
            case "redeeming": return redeeming(req);
            case "incomeList": return incomeList(req);
            default: return null;
        }
    }

    // ================================================================ accounts

    private JSONObject smsCode(JSONObject req) {
        String mblNo = mobile(req);
        String smsTyp = req.getString("smsTyp");
        if (!"1".equals(smsTyp) && !"5".equals(smsTyp) && !"6".equals(smsTyp)) {
            throw new Refusal("S0002", "短信类型不正确");
        }
        if (!"1".equals(smsTyp) && !store.usersByMobile.containsKey(mblNo)) {
            throw new Refusal("A0002", "该手机号尚未注册");
        }
        Sms sms = new Sms();
        sms.jrnNo = store.nextNumber();
        sms.mblNo = mblNo;
        sms.smsTyp = smsTyp;
        sms.code = store.randomDigits(6);
        store.smsByJrnNo.put(sms.jrnNo, sms);
        store.lastSmsCode.put(mblNo, sms.code);
        // The SMS gateway's stand-in: the message it would send.
        System.out.println("[SMS] to " + mblNo + ": " + sms.code);
        return ok().fluentPut("jrnNo", sms.jrnNo);
    }

    private JSONObject checkRegist(JSONObject req) {
        return ok().fluentPut("registedFlg", store.usersByMobile.containsKey(mobile(req)) ? "1" : "0");
    }

    private JSONObject regist(JSONObject req) {
        String mblNo = mobile(req);
        if (store.usersByMobile.containsKey(mblNo)) {
            throw new Refusal("A0001", "该手机号已注册，请直接登录");
        }
        useSms(req, mblNo, "1");
        User u = new User();
        u.userId = "1" + store.nextNumber();
        u.mblNo = mblNo;
        store.usersByMobile.put(mblNo, u);
        return session(u);
    }

    private JSONObject login(JSONObject req) {
        String mblNo = mobile(req);
        User u = store.usersByMobile.get(mblNo);
        if (u == null) {
            throw new Refusal("A0002", "该手机号尚未注册");
        }
        if (!empty(req.getString("loginPwd"))) {
            if (u.loginPwd == null) {
                throw new Refusal("A0003", "尚未设置登录密码，请使用短信验证码登录");
            }
            if (!u.loginPwd.equals(req.getString("loginPwd"))) {
                throw new Refusal("A0004", "登录密码错误");
            }
        } else if (!empty(req.getString("jrnNo"))) {
            useSms(req, mblNo, "1");
        } else {
            throw new Refusal("A0005", "请输入登录密码或短信验证码");
        }
        return session(u);
    }

    private JSONObject logout(JSONObject req) {
        user(req);
        store.tokens.remove(req.getString("tokenId"));
        return ok();
    }

    private JSONObject userinfo(JSONObject req) {
        User u = user(req);
        JSONArray cards = new JSONArray();
        cards.addAll(u.cards);
        return ok().fluentPut("isCertificationFlg", u.realName != null ? "2" : "0")
                .fluentPut("userRealName", u.realName)
                .fluentPut("userIdNum", u.idNum)
                .fluentPut("mblNo", u.mblNo)
                .fluentPut("totalCardCount", String.valueOf(u.cards.size()))
                .fluentPut("loginPwdFlg", u.loginPwd != null ? "0" : "1")
                .fluentPut("payPwdFlg", u.payPwd != null ? "0" : "1")
                .fluentPut("bankCardList", cards);
    }

    private JSONObject indexUserInfo(JSONObject req) {
        User u = user(req);
        LocalDate yesterday = store.today().minusDays(1);
        BigDecimal yesterdayIncome = BigDecimal.ZERO;
        BigDecimal totalIncome = BigDecimal.ZERO;
        BigDecimal held = BigDecimal.ZERO;
        BigDecimal unpaid = BigDecimal.ZERO;
        BigDecimal withdrawing = BigDecimal.ZERO;
        for (Order o : store.ordersOf(u.userId)) {
            if ("1".equals(o.orderType) && "D".equals(o.status)) {
                unpaid = unpaid.add(o.amount);
            } else if ("2".equals(o.orderType) && "P".equals(o.status)) {
                withdrawing = withdrawing.add(o.amount);
            } else if (store.isHolding(o)) {
                yesterdayIncome = yesterdayIncome.add(store.incomeOn(o, yesterday));
                totalIncome = totalIncome.add(store.incomeSoFar(o));
                if ("S".equals(o.status)) {
                    held = held.add(o.amount);
                }
            }
        }
        return ok().fluentPut("userId", u.userId)
                .fluentPut("userPicUrl", url(store.seed.getString("userPicUrl")))
                .fluentPut("userMblNo", u.mblNo)
                .fluentPut("yesterdayIncome", StubStore.money(yesterdayIncome))
                .fluentPut("totalIncome", StubStore.money(totalIncome))
                .fluentPut("dealingAmt", StubStore.money(unpaid.add(withdrawing)))
                .fluentPut("dealingProperty", StubStore.money(held));
    }

    private JSONObject certification(JSONObject req) {
        User u = user(req);
        if (u.realName != null) {
            throw new Refusal("A0008", "已完成实名认证，不能重复认证");
        }
        String name = req.getString("userRealName");
        String cardId = req.getString("cardId");
        if (empty(name)) {
            throw new Refusal("A0007", "请输入真实姓名");
        }
        if (cardId == null || !cardId.matches("\\d{17}[\\dXx]")) {
            throw new Refusal("A0006", "身份证号码格式不正确");
        }
        u.realName = name.trim();
        u.idNum = cardId.toUpperCase();
        return ok();
    }

    private JSONObject changeLoginPwd(JSONObject req) {
        String mblNo = mobile(req);
        User u = store.usersByMobile.get(mblNo);
        if (u == null) {
            throw new Refusal("A0002", "该手机号尚未注册");
        }
        if (empty(req.getString("loginPwd"))) {
            throw new Refusal("A0009", "请输入登录密码");
        }
        useSms(req, mblNo, "5");
        u.loginPwd = req.getString("loginPwd");
        return ok();
    }

    private JSONObject setPayPwd(JSONObject req) {
        User u = user(req);
        if (!u.mblNo.equals(req.getString("mblNo"))) {
            throw new Refusal("A0010", "手机号与当前登录用户不符");
        }
        if (empty(req.getString("payPwd"))) {
            throw new Refusal("A0011", "请输入支付密码");
        }
        useSms(req, u.mblNo, "6");
        u.payPwd = req.getString("payPwd");
        return ok();
    }

    // ================================================================ content

    private JSONObject flash() {
        JSONObject f = store.seed.getJSONObject("flash");
        String day = store.todayText();
        if (day.compareTo(f.getString("beginDate")) < 0 || day.compareTo(f.getString("endDate")) > 0) {
            throw new Refusal("C0001", "暂无闪屏图片");
        }
        return ok().fluentPut("beginDate", f.getString("beginDate")).fluentPut("beginTime", f.getString("beginTime"))
                .fluentPut("endDate", f.getString("endDate")).fluentPut("endTime", f.getString("endTime"))
                .fluentPut("indexUrl", url(f.getString("indexUrl")));
    }

    private JSONObject advs() {
        JSONArray list = new JSONArray();
        for (Object o : store.seed.getJSONArray("advs")) {
            JSONObject a = (JSONObject) o;
            String link = a.getString("advsLinkedUrl");
            list.add(new JSONObject(true).fluentPut("advsType", a.getString("advsType"))
                    .fluentPut("advsPicUrl", url(a.getString("advsPicUrl")))
                    .fluentPut("advsLinkedUrl", "0000".equals(a.getString("advsType")) ? url(link) : link));
        }
        return ok().fluentPut("advsInfoList", list);
    }

    private JSONObject prodlist(JSONObject req) {
        JSONArray list = new JSONArray();
        for (Object p : page(store.seed.getJSONArray("products"), req)) {
            list.add(prodJson((JSONObject) p, new JSONObject(true)));
        }
        return ok().fluentPut("prodList", list);
    }

    private JSONObject prodDetail(JSONObject req) {
        return prodJson(product(req), ok());
    }

    private JSONObject h5List() {
        JSONArray list = new JSONArray();
        for (Object o : store.seed.getJSONArray("h5List")) {
            JSONObject h = (JSONObject) o;
            list.add(new JSONObject(true).fluentPut("type", h.getString("type")).fluentPut("url", url(h.getString("url"))));
        }
        return ok().fluentPut("h5List", list);
    }

    private JSONObject version(JSONObject req) {
        JSONObject v = store.seed.getJSONObject("version");
        String app = req.getString("appVersion");
        String type = "0";
        if (AppConfig.compareVersion(app, v.getString("minVersion")) < 0) {
            type = "2";
        } else if (AppConfig.compareVersion(app, v.getString("versionName")) < 0) {
            type = "1";
        }
        return ok().fluentPut("versionType", type).fluentPut("versionMessage", v.getString("versionMessage"))
                .fluentPut("versionUrl", url(v.getString("versionUrl")));
    }

    private JSONObject msgList(JSONObject req) {
        JSONArray list = new JSONArray();
        for (Object o : page(store.seed.getJSONArray("messages"), req)) {
            JSONObject m = (JSONObject) ((JSONObject) o).clone();
            if ("3".equals(m.getString("infoType"))) {
                m.put("infoExtContent", url(m.getString("infoExtContent")));
            }
            list.add(m);
        }
        return ok().fluentPut("msgList", list);
    }

    private JSONObject queryProvInfo(JSONObject req) {
        String type = req.getString("areaType");
        JSONArray source;
        if ("1".equals(type)) {
            source = store.provinces();
        } else if ("2".equals(type)) {
            JSONObject prov = find(store.provinces(), req.getString("provCd"));
            if (prov == null) {
                throw new Refusal("C0005", "省份代码不存在");
            }
            source = prov.getJSONArray("cities");
        } else {
            throw new Refusal("C0004", "地区类型不正确");
        }
        JSONArray list = new JSONArray();
        for (Object o : source) {
            JSONObject a = (JSONObject) o;
            list.add(new JSONObject(true).fluentPut("areaCd", a.getString("areaCd"))
                    .fluentPut("areaName", a.getString("areaName")));
        }
        return ok().fluentPut("areaList", list);
    }

    private JSONObject cardbin(JSONObject req) {
        JSONObject bin = bin(req.getString("cardNum"));
        return ok().fluentPut("bankCode", bin.getString("bankCode"))
                .fluentPut("bankName", store.bank(bin.getString("bankCode")).getString("bankName"))
                .fluentPut("bankCardName", bin.getString("bankCardName"))
                .fluentPut("bankCardType", bin.getString("bankCardType"));
    }

    // ================================================================ trading

    private JSONObject buyprod(JSONObject req) {
        User u = user(req);
        JSONObject prod = product(req);
        if (!"0".equals(store.prodStatus(prod))) {
            throw new Refusal("P0003", "该产品已结束募集");
        }
        String payAmt = req.getString("payAmt");
        if (payAmt == null || !payAmt.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(payAmt).signum() <= 0) {
            throw new Refusal("P0002", "购买金额格式不正确");
        }
        BigDecimal amount = new BigDecimal(payAmt);
        BigDecimal perShare = prod.getBigDecimal("perShareAmt");
        BigDecimal[] shares = amount.divideAndRemainder(perShare);
        if (shares[1].signum() != 0) {
            throw new Refusal("P0004", "购买金额须为" + plain(perShare) + "元的整数倍");
        }
        if (shares[0].compareTo(prod.getBigDecimal("minShare")) < 0) {
            throw new Refusal("P0005", "购买金额不能低于" + plain(perShare.multiply(prod.getBigDecimal("minShare"))) + "元");
        }
        if (shares[0].compareTo(prod.getBigDecimal("maxShare")) > 0) {
            throw new Refusal("P0006", "购买金额不能高于" + plain(perShare.multiply(prod.getBigDecimal("maxShare"))) + "元");
        }
        if (amount.compareTo(store.salingAmt(prod)) > 0) {
            throw new Refusal("P0007", "购买金额超过剩余可购金额" + StubStore.money(store.salingAmt(prod)) + "元");
        }
        Order o = new Order();
        o.orderNo = store.nextNumber();
        o.orderType = "1";
        o.userId = u.userId;
        o.prod = prod;
        o.amount = amount;
        o.orderTime = store.nowText();
        o.status = "D";
        store.orders.put(o.orderNo, o);
        return ok().fluentPut("orderNo", o.orderNo);
    }

    private JSONObject payorder(JSONObject req) {
        User u = user(req);
        Order o = ownOrder(u, req.getString("orderNo"), "1");
        if (!"D".equals(o.status)) {
            throw new Refusal("O0002", "F".equals(o.status) ? "订单已关闭，请重新购买" : "订单已支付");
        }
        if (u.realName == null) {
            throw new Refusal("A0012", "请先完成实名认证");
        }
        if (!u.idNum.equalsIgnoreCase(String.valueOf(req.getString("identityCode")))
                || !u.realName.equals(req.getString("cardHolder"))) {
            throw new Refusal("O0003", "持卡人信息与实名认证信息不符");
        }
        String cardNo = req.getString("cardNo");
        JSONObject bin = bin(cardNo);
        String bankCode = bin.getString("bankCode");
        if (req.getString("bankcode") != null && !req.getString("bankcode").equals(bankCode)) {
            throw new Refusal("B0003", "银行卡号与所选银行不符");
        }
        if (!store.acceptsCard(o.prod, bankCode, bin.getString("bankCardType"))) {
            throw new Refusal("B0004", "该产品不支持此银行卡");
        }
        if (u.payPwd != null && !u.payPwd.equals(req.getString("payPwd"))) {
            throw new Refusal("A0013", "支付密码错误");
        }
        JSONObject card = null;
        for (JSONObject c : u.cards) {
            if (c.getString("bankCardNo").equals(cardNo)) {
                card = c;
            }
        }
        if (card == null) {
            JSONObject bank = store.bank(bankCode);
            card = new JSONObject(true).fluentPut("bankCode", bankCode).fluentPut("bankName", bank.getString("bankName"))
                    .fluentPut("bankCardNo", cardNo).fluentPut("bankMblNo", req.getString("bankMblNo"));
            u.cards.add(card);
        }
        o.cardNo = cardNo;
        o.card = card;
        JSONObject data = new JSONObject(true).fluentPut("orderNo", o.orderNo)
                .fluentPut("orderAmt", StubStore.money(o.amount)).fluentPut("prodName", o.prod.getString("prodName"))
                .fluentPut("bankName", card.getString("bankName"))
                .fluentPut("cardNo", "****" + cardNo.substring(cardNo.length() - 4));
        return ok().fluentPut("postUrl", url("gateway/pay")).fluentPut("reqData", data.toJSONString());
    }

    private JSONObject queryOrderStatus(JSONObject req) {
        Order o = ownOrder(user(req), req.getString("orderNo"), req.getString("orderType"));
        return ok().fluentPut("orderStatus", o.status);
    }

    private JSONObject orderList(JSONObject req) {
        JSONArray list = new JSONArray();
        for (Order o : page(store.ordersOf(user(req).userId), req)) {
            list.add(orderJson(o, new JSONObject(true)));
        }
        return ok().fluentPut("orderList", list);
    }

    private JSONObject orderDetail(JSONObject req) {
        return orderJson(ownOrder(user(req), req.getString("orderNo"), null), ok());
    }

    private JSONObject queryUserProds(JSONObject req) {
        List<Order> held = new ArrayList<Order>();
        for (Order o : store.ordersOf(user(req).userId)) {
            if (store.isHolding(o)) {
                held.add(o);
            }
        }
        JSONArray list = new JSONArray();
        for (Order o : page(held, req)) {
            JSONObject p = o.prod;
            list.add(new JSONObject(true).fluentPut("prodId", p.getString("prodId"))
                    .fluentPut("prodOwner", p.getString("prodOwner")).fluentPut("prodName", p.getString("prodName"))
                    .fluentPut("prodLogoUrl", url(p.getString("prodLogoUrl")))
                    .fluentPut("prodStatus", "0".equals(store.prodStatus(p)) ? "A" : "E")
                    .fluentPut("prodYearIncome", p.getString("prodYearIncome"))
                    .fluentPut("limitDays", p.getString("limitDays")).fluentPut("limitType", p.getString("limitType"))
                    .fluentPut("buyAmt", StubStore.money(o.amount)).fluentPut("orderTime", o.orderTime)
                    .fluentPut("orderBackStatus", store.backStatus(o))
                    .fluentPut("totalIncome", StubStore.money(store.incomeSoFar(o)))
                    .fluentPut("bankName", o.card.getString("bankName")).fluentPut("bankCode", o.card.getString("bankCode"))
                    .fluentPut("cardNo", o.cardNo).fluentPut("buyOrderNo", o.orderNo));
        }
        return ok().fluentPut("prodList", list);
    }

    private JSONObject redeeming(JSONObject req) {
        User u = user(req);
        if (u.payPwd != null && !u.payPwd.equals(req.getString("payPwd"))) {
            throw new Refusal("A0013", "支付密码错误");
        }
        Order buy = ownOrder(u, req.getString("buyOrderNo"), "1");
        if (!store.isHolding(buy) || !buy.prod.getString("prodId").equals(req.getString("prodId"))
                || !buy.prod.getString("prodOwner").equals(req.getString("prodOwner"))) {
            throw new Refusal("O0004", "订单信息不符");
        }
        String back = store.backStatus(buy);
        if ("0".equals(back)) {
            throw new Refusal("O0005", "产品尚未到期，不能提现");
        } else if (!"1".equals(back)) {
            throw new Refusal("O0006", "该订单已提现");
        }
        if (!buy.cardNo.equals(req.getString("cardNo"))) {
            throw new Refusal("O0007", "提现须使用购买时的银行卡");
        }
        JSONObject prov = find(store.provinces(), req.getString("provCd"));
        if (prov == null || find(prov.getJSONArray("cities"), req.getString("cityCd")) == null) {
            throw new Refusal("C0006", "请选择开户银行所在省市");
        }
        Order r = new Order();
        r.orderNo = store.nextNumber();
        r.orderType = "2";
        r.userId = u.userId;
        r.prod = buy.prod;
        r.amount = buy.amount.add(store.incomeSoFar(buy));
        r.orderTime = store.nowText();
        r.status = "P";
        r.cardNo = buy.cardNo;
        r.card = buy.card;
        r.linked = buy;
        buy.status = "P";
        store.orders.put(r.orderNo, r);
        return ok().fluentPut("status", "1").fluentPut("orderNo", r.orderNo);
    }

    private JSONObject incomeList(JSONObject req) {
        User u = user(req);
        TreeMap<LocalDate, JSONArray> byDay = new TreeMap<LocalDate, JSONArray>();
        for (Order o : store.ordersOf(u.userId)) {
            if (!store.isHolding(o)) {
                continue;
            }
            for (LocalDate d = store.valueDate(o); d.isBefore(store.today()) && d.isBefore(store.endDate(o)); d = d.plusDays(1)) {
                if (!byDay.containsKey(d)) {
                    byDay.put(d, new JSONArray());
                }
                byDay.get(d).add(new JSONObject(true).fluentPut("prodName", o.prod.getString("prodName"))
                        .fluentPut("incomeAmt", StubStore.money(store.incomeOn(o, d))));
            }
        }
        List<Map.Entry<LocalDate, JSONArray>> days = new ArrayList<Map.Entry<LocalDate, JSONArray>>(byDay.descendingMap().entrySet());
        JSONArray list = new JSONArray();
        for (Map.Entry<LocalDate, JSONArray> e : page(days, req)) {
            BigDecimal sum = BigDecimal.ZERO;
            for (Object p : e.getValue()) {
                sum = sum.add(((JSONObject) p).getBigDecimal("incomeAmt"));
            }
            list.add(new JSONObject(true).fluentPut("incomeDate", e.getKey().format(StubStore.DAY))
                    .fluentPut("ernAmt", StubStore.money(sum)).fluentPut("prodIncomeList", e.getValue()));
        }
        return ok().fluentPut("incomeList", list);
    }

    // ================================================================ helpers

    private JSONObject ok() {
        return new JSONObject(true).fluentPut("rspCd", "00000").fluentPut("rspInf", "交易成功");
    }

    private String url(String path) {
        return empty(path) ? path : baseUrl + path;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static String plain(BigDecimal v) {
        return v.stripTrailingZeros().toPlainString();
    }

    private String mobile(JSONObject req) {
        String mblNo = req.getString("mblNo");
        if (mblNo == null || !mblNo.matches("1\\d{10}")) {
            throw new Refusal("S0001", "手机号码格式不正确");
        }
        return mblNo;
    }

    private User user(JSONObject req) {
        String token = req.getString("tokenId");
        User u = token == null ? null : store.tokens.get(token);
        if (u == null) {
            throw new Refusal("U0001", "登录已失效，请重新登录");
        }
        return u;
    }

    private JSONObject session(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.tokens.put(token, u);
        return ok().fluentPut("tokenId", token).fluentPut("userId", u.userId)
                .fluentPut("username", StringUtils.maskMobileNo(u.mblNo));
    }

    /** Checks the journal number and code of an SMS sent to the mobile for this purpose; each code works once. */
    private void useSms(JSONObject req, String mblNo, String smsTyp) {
        Sms sms = store.smsByJrnNo.get(String.valueOf(req.getString("jrnNo")));
        if (sms == null || sms.used || !sms.mblNo.equals(mblNo) || !sms.smsTyp.equals(smsTyp)) {
            throw new Refusal("S0003", "短信验证码已失效，请重新获取");
        }
        if (!sms.code.equals(req.getString("chkNo"))) {
            throw new Refusal("S0004", "短信验证码错误");
        }
        sms.used = true;
    }

    private JSONObject product(JSONObject req) {
        JSONObject prod = req.getString("prodId") == null ? null : store.product(req.getString("prodId"), req.getString("prodOwner"));
        if (prod == null) {
            throw new Refusal("P0001", "产品不存在");
        }
        return prod;
    }

    private JSONObject bin(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{12,19}")) {
            throw new Refusal("B0001", "银行卡号格式不正确");
        }
        JSONObject bin = store.cardBin(cardNo);
        if (bin == null) {
            throw new Refusal("B0002", "暂不支持该银行卡");
        }
        return bin;
    }

    private Order ownOrder(User u, String orderNo, String orderType) {
        Order o = orderNo == null ? null : store.orders.get(orderNo);
        if (o == null || !o.userId.equals(u.userId) || (orderType != null && !orderType.equals(o.orderType))) {
            throw new Refusal("O0001", "订单不存在");
        }
        return o;
    }

    private static JSONObject find(JSONArray areas, String areaCd) {
        for (Object o : areas) {
            if (((JSONObject) o).getString("areaCd").equals(areaCd)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** One page of the list for the request's pageNum. */
    private <T> List<T> page(List<T> all, JSONObject req) {
        String pageNum = req.getString("pageNum") == null ? "1" : req.getString("pageNum");
        if (!pageNum.matches("[1-9]\\d{0,5}")) {
            throw new Refusal("C0003", "页码不正确");
        }
        int size = store.seed.getIntValue("pageSize");
        int from = Math.min(all.size(), (Integer.parseInt(pageNum) - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private JSONObject prodJson(JSONObject p, JSONObject into) {
        for (String k : new String[] {"prodId", "prodOwner", "prodName", "prodDesc", "perShareAmt", "maxShare",
                "minShare", "prodYearIncome", "limitDays", "limitType", "totalSaleAmt", "beginSalingTime",
                "endSalingTime", "prodTag1", "prodTag2", "prodTag3"}) {
            into.put(k, p.getString(k));
        }
        // A share of 1, as AppConfig.yuanToFenValue turns "0.35" into the ring's 35 of 100.
        String rate = StubStore.money(store.saledAmt(p).divide(p.getBigDecimal("totalSaleAmt"), 2, RoundingMode.DOWN));
        int paid = 0;
        for (Order o : store.orders.values()) {
            if (o.prod == p && store.isHolding(o)) {
                paid++;
            }
        }
        JSONArray banks = new JSONArray();
        for (Object o : p.getJSONArray("banks")) {
            JSONObject b = (JSONObject) o;
            banks.add(new JSONObject(true).fluentPut("bankCode", b.getString("bankCode"))
                    .fluentPut("bankName", store.bank(b.getString("bankCode")).getString("bankName"))
                    .fluentPut("bankCardType", b.getString("bankCardType")));
        }
        return into.fluentPut("prodLogoUrl", url(p.getString("prodLogoUrl")))
                .fluentPut("prodDetailUrl", url(p.getString("prodDetailUrl")))
                .fluentPut("salingAmt", StubStore.money(store.salingAmt(p))).fluentPut("buiedRate", rate)
                .fluentPut("saledCount", String.valueOf(p.getIntValue("saledCount") + paid))
                .fluentPut("beginInterestDate", store.today().plusDays(1).format(StubStore.DAY))
                .fluentPut("prodStatus", store.prodStatus(p)).fluentPut("bankList", banks);
    }

    private JSONObject orderJson(Order o, JSONObject into) {
        JSONObject item = new JSONObject(true).fluentPut("prodName", o.prod.getString("prodName"))
                .fluentPut("orderAmt", StubStore.money(o.amount)).fluentPut("orderDate", o.orderTime)
                .fluentPut("orderStatus", o.status);
        if (o.card != null) {
            item.fluentPut("bankName", o.card.getString("bankName")).fluentPut("bankCardNo", o.cardNo);
        }
        return into.fluentPut("orderNo", o.orderNo).fluentPut("orderType", o.orderType)
                .fluentPut("1".equals(o.orderType) ? "saleOrder" : "returnOrder", item);
    }
}
