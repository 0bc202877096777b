/*
 * Holds product data from the home page category reply, with the same fields as ProdDetailResp:
 * identity, share limits, rate and term, fundraising figures, sale window, tags, status and bank
 * cards, plus the inherited status fields. Every value is stored and returned unchanged, with no
 * parsing or checks, so a null means the reply left the field out. Its toString differs from
 * ProdDetailResp's: it prints beginInterestDate but still leaves out prodStatus.
 */
package com.brinofen.jyq.bean.resp;

import com.brinofen.jyq.bean.vo.BankCardItem;

import java.util.ArrayList;

/**
 * 功能：首页大类产品信息的应答报文
 */
public class ProdsResp extends BaseResp {

    /**
     * Declared in this class, so serialization uses it rather than computing an id from the class
     * shape. Keep it when changed code must still read older serialized data.
     */
    private static final long serialVersionUID = 734851228407831518L;

    /**
     * No constructor is declared, so every field starts null and is filled by its setter, one call
     * per field.
     */
    private String prodId;
    private String prodOwner;
    private String prodType;
    private String prodName;
    private String prodDesc;
    private String prodLogoUrl;
    /**
     * Share figures are text; turning them into a purchase amount needs parsing and a rule for
     * null.
     */
    private String perShareAmt;
    private String maxShare;
    private String minShare;
    private String payBackMethod;
    /**
     * The rate stays as the sender's text, so its value is never rounded here.
     */
    private String prodYearIncome;// 交易年利率
    private String limitDays;// 产品期限
    private String limitType;// 产品期限类型
    /**
     * These amounts and counts are independent strings. Nothing here keeps saledAmt plus salingAmt
     * equal to totalSaleAmt or checks any other link between them.
     */
    private String totalSaleAmt;// 应募成功总额
    private String saledAmt; // 已募成功总额
    private String salingAmt; // 在募金额
    private String buiedRate; // 应募成功率
    private String salingRate; // 在募进度
    private String saledCount; // 应募成功笔数
    /**
     * Both sale times are raw strings, not parsed dates, so comparing them with the clock needs
     * parsing in the caller.
     */
    private String beginSalingTime;// 起募时间
    private String endSalingTime;// 结束时间
    private String backRule; // 兑付规则
    private String beginInterestDate; // 开始计息日（预期收益类列表才有）
    /**
     * No code here reads this flag; values beyond the four listed codes are kept as given.
     */
    private String actFlg;// 活动标识 01-新手体验标 02-年终狂欢月 03-活动专区只显示（需要另加一个问号）
                          // 04-平台类活动
    private String prodDetailUrl; // 点击理财产品时显示，用于用户查看详细介绍
    /**
     * Three fixed slots cap the tags at three, and unused slots stay null.
     */
    private String prodTag1; // （0~3个）用于描述显示特殊标识，如：超值回馈。相当于产品的标签。 最多3个
    private String prodTag2;
    private String prodTag3;
    /**
     * Not printed by toString, unlike the other product fields.
     */
    private String prodStatus;//产品状态   “0”投资中   “2”结束 
    
    /**
     * 银行卡信息
     */
    private ArrayList<BankCardItem> bankList;

    /**
     * Each getter returns the field as stored, so a value set to an empty string comes back empty,
     * not null.
     */
    public String getProdId() {
        return prodId;
    }

    public String getProdOwner() {
        return prodOwner;
    }

    public String getProdType() {
        return prodType;
    }

    public String getProdName() {
        return prodName;
    }

    public String getProdDesc() {
        return prodDesc;
    }

    public String getProdLogoUrl() {
        return prodLogoUrl;
    }

    public String getProdYearIncome() {
        return prodYearIncome;
    }

    public String getLimitDays() {
        return limitDays;
    }

    public String getTotalSaleAmt() {
        return totalSaleAmt;
    }

    public String getSaledAmt() {
        return saledAmt;
    }

    public String getSalingAmt() {
        return salingAmt;
    }

    public String getBuiedRate() {
        return buiedRate;
    }

    public String getSalingRate() {
        return salingRate;
    }

    public String getSaledCount() {
        return saledCount;
    }

    public String getEndSalingTime() {
        return endSalingTime;
    }

    public String getBackRule() {
        return backRule;
    }

    public String getActFlg() {
        return actFlg;
    }

    public String getProdDetailUrl() {
        return prodDetailUrl;
    }

    /**
     * Hands out the stored ArrayList itself, so edits made by the caller change this object. The
     * value is null if the reply had none.
     */
    public ArrayList<BankCardItem> getBankList() {
        return bankList;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setProdOwner(String prodOwner) {
        this.prodOwner = prodOwner;
    }

    public void setProdType(String prodType) {
        this.prodType = prodType;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setProdDesc(String prodDesc) {
        this.prodDesc = prodDesc;
    }

    public void setProdLogoUrl(String prodLogoUrl) {
        this.prodLogoUrl = prodLogoUrl;
    }

    public void setProdYearIncome(String prodYearIncome) {
        this.prodYearIncome = prodYearIncome;
    }

    public void setLimitDays(String limitDays) {
        this.limitDays = limitDays;
    }

    public void setTotalSaleAmt(String totalSaleAmt) {
        this.totalSaleAmt = totalSaleAmt;
    }

    public void setSaledAmt(String saledAmt) {
        this.saledAmt = saledAmt;
    }

    public void setSalingAmt(String salingAmt) {
        this.salingAmt = salingAmt;
    }

    public void setBuiedRate(String buiedRate) {
        this.buiedRate = buiedRate;
    }

    public void setSalingRate(String salingRate) {
        this.salingRate = salingRate;
    }

    public void setSaledCount(String saledCount) {
        this.saledCount = saledCount;
    }

    public void setEndSalingTime(String endSalingTime) {
        this.endSalingTime = endSalingTime;
    }

    public void setBackRule(String backRule) {
        this.backRule = backRule;
    }

    public void setActFlg(String actFlg) {
        this.actFlg = actFlg;
    }

    public void setProdDetailUrl(String prodDetailUrl) {
        this.prodDetailUrl = prodDetailUrl;
    }

    /**
     * Stores the given list by reference; no copy is made.
     */
    public void setBankList(ArrayList<BankCardItem> bankList) {
        this.bankList = bankList;
    }

    @Override
    public String toString() {
        // Prints beginInterestDate but not prodStatus, and none of the inherited status fields.
        // Bank cards print through ArrayList's element-by-element toString.
        return "ProdsResp [prodId=" + prodId + ", prodOwner=" + prodOwner + ", prodType=" + prodType + ", prodName=" + prodName + ", prodDesc=" + prodDesc + ", prodLogoUrl=" + prodLogoUrl + ", prodYearIncome=" + prodYearIncome + ", perShareAmt=" + perShareAmt + ", maxShare=" + maxShare + ", minShare=" + minShare + ", limitType=" + limitType + ", limitDays=" + limitDays + ", payBackMethod=" + payBackMethod + ", totalSaleAmt=" + totalSaleAmt + ", saledAmt=" + saledAmt + ", salingAmt=" + salingAmt + ", buiedRate=" + buiedRate + ", salingRate=" + salingRate + ", saledCount=" + saledCount + ", beginSalingTime=" + beginSalingTime + ", endSalingTime=" + endSalingTime + ", backRule=" + backRule + ", beginInterestDate=" + beginInterestDate + ", actFlg=" + actFlg + ", prodDetailUrl=" + prodDetailUrl + ", prodTag1=" + prodTag1 + ", prodTag2=" + prodTag2 + ", prodTag3=" + prodTag3 + ", bankList=" + bankList + "]";
    }

    public String getPerShareAmt() {
        return perShareAmt;
    }

    public String getMaxShare() {
        return maxShare;
    }

    public String getMinShare() {
        return minShare;
    }

    public String getLimitType() {
        return limitType;
    }

    public String getPayBackMethod() {
        return payBackMethod;
    }

    public String getBeginSalingTime() {
        return beginSalingTime;
    }

    /**
     * Filled only for some product lists, as the field note says, so null is a normal value to
     * handle.
     */
    public String getBeginInterestDate() {
        return beginInterestDate;
    }

    public String getProdTag1() {
        return prodTag1;
    }

    public String getProdTag2() {
        return prodTag2;
    }

    public String getProdTag3() {
        return prodTag3;
    }

    public void setPerShareAmt(String perShareAmt) {
        this.perShareAmt = perShareAmt;
    }

    public void setMaxShare(String maxShare) {
        this.maxShare = maxShare;
    }

    public void setMinShare(String minShare) {
        this.minShare = minShare;
    }

    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    public void setPayBackMethod(String payBackMethod) {
        this.payBackMethod = payBackMethod;
    }

    public void setBeginSalingTime(String beginSalingTime) {
        this.beginSalingTime = beginSalingTime;
    }

    public void setBeginInterestDate(String beginInterestDate) {
        this.beginInterestDate = beginInterestDate;
    }

    /**
     * Setting a tag slot to null clears that tag.
     */
    public void setProdTag1(String prodTag1) {
        this.prodTag1 = prodTag1;
    }

    public void setProdTag2(String prodTag2) {
        this.prodTag2 = prodTag2;
    }

    public void setProdTag3(String prodTag3) {
        this.prodTag3 = prodTag3;
    }

	/**
	 * Returned unchanged; compare it as text with the status codes noted on its field.
	 */
	public String getProdStatus() {
		return prodStatus;
	}

	public void setProdStatus(String prodStatus) {
		this.prodStatus = prodStatus;
	}
}
