/*
 * Shows the details of one order, fetched by the order number passed in the Intent. onCreate
 * finishes at once without "orderNo"; otherwise it builds the views and calls requestOrderDetail,
 * which cancels any earlier request, shows loading and sends the query. A successful reply goes
 * from onResponse to onEvent as MSG_SHOW_ORDER. That fills the fields from the purchase data for
 * order type "1" or the withdrawal data for type "2", mapping status codes to labels and colours.
 * A failed reply shows an error through postErrorData, whose close and reload actions come back as
 * MSG_CLOSE and MSG_RELOAD.
 */
package com.brinofen.jyq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinofen.common.IdSequence;
import com.brinofen.common.JsonRequestTask;
import com.brinofen.common.RequestDispatcher;
import com.brinofen.common.StringUtils;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.OrderDetailReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.OrderDetailResp;
import com.brinofen.jyq.cache.AppConfig;
import com.symdata.jyq.R;

/**
 * 订单详情页
 *
 */
public class OrderDetailActivity extends BaseActivity{
	
	private TextView typeView;
	private TextView prodNameView;
	private TextView amountView;
	private TextView dateView;
	private TextView cardView;
	private TextView statusView;
	private TextView orderNoView;
	private String orderNo;
	/**
	 * Purchases map U, D, S/R/P and F; withdrawals map only P, R and F. So P means purchase
	 * success for type "1" but withdrawing for type "2", and R means purchase success or
	 * withdrawal success.
	 */
	private static final String statusCodeProcessing="U";//交易处理中
	private static final String statusCodeDeclined="D";//支付处理中
	private static final String statusCodeSuccess="S";//购买成功
	private static final String statusCodeRefunded="R";//购买成功或提现成功
	private static final String statusCodePending="P";//购买成功或提现中
	private static final String statusCodeFailed="F";//交易关闭或交易失败
	private static final String labelProcessing = "交易处理中";//交易处理中
	private static final String labelPaying = "支付处理中";//支付处理中
	private static final String labelPurchaseSuccess = "购买成功";//购买成功
	private static final String labelWithdrawSuccess="提现成功";//提现成功
	private static final String labelWithdrawing = "提现中";//提现中
	private static final String labelFailed = "交易失败";//交易失败
	private static final String labelClosed = "交易关闭";//交易关闭
	
	/**
	 * 交易订单数据请求
	 */
	private static final int  MSG_SHOW_ORDER=IdSequence.nextId++;
	/**
	 * Handed to postErrorData as the error view's two actions; onEvent maps them to finish and a
	 * fresh request.
	 */
	public static final int MSG_CLOSE = IdSequence.nextId++;
	public static final int MSG_RELOAD = IdSequence.nextId++;
	
	
	/**
	 * Holds the latest request so the next requestOrderDetail can cancel it first.
	 */
	JsonRequestTask requestHandle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderNo=getIntent().getStringExtra("orderNo");
		// Without an order number the screen closes at once, before any setup or request.
		if (orderNo==null) {
			finish();
			return;
		}
		setContentView(R.layout.jyq_activity_order_detail);
		initViews();
		setListeners();
		requestOrderDetail();
	}

	@Override
	public void initViews() {
		typeView=(TextView)findViewById(R.id.textViewType);
		prodNameView=(TextView)findViewById(R.id.textViewProdName);
		amountView=(TextView)findViewById(R.id.textViewAmount);
		dateView=(TextView)findViewById(R.id.textViewData);
		cardView=(TextView)findViewById(R.id.textViewCard);
		statusView=(TextView)findViewById(R.id.textViewStatus);
		orderNoView=(TextView)findViewById(R.id.textViewOrderNo);
	}

	@Override
	public void setListeners() {
		setBackListener();
	}

	@Override
	public void onEvent(int msgCode, Object... msgData) {
		if(msgCode==MSG_RELOAD){
			//重新加载数据
			requestOrderDetail();
		}else if(msgCode==MSG_CLOSE){
			//退出
			finish();
		}else if(msgCode==MSG_SHOW_ORDER){
			// A null response returns early and leaves every field as laid out.
			OrderDetailResp respData = (OrderDetailResp) msgData[0];
			if (respData==null) {
				return;
			}
			
			orderNoView.setText(respData.getOrderNo());
			
			// An order type other than "1" or "2" fills only the order number.
			if ("1".equals(respData.getOrderType())) {//订单类型1：购买；2：提现
				//购买
				typeView.setText("申购");
				prodNameView.setText(respData.getSaleOrder().getProdName());
				amountView.setText(respData.getSaleOrder().getOrderAmt());
				String orderDate=respData.getSaleOrder().getOrderDate();
				dateView.setText(StringUtils.formatDate(orderDate));
				String card=null;
				// Shows only the last 4 digits, e.g. "6222020012345678" gives "5678"; a shorter number
				// is shown whole.
				if (null!=respData.getSaleOrder().getBankCardNo()&&respData.getSaleOrder().getBankCardNo().length()>0) {
					card=AppConfig.lastFourDigits(respData.getSaleOrder().getBankCardNo());
				}
				if(card==null)
					cardView.setText("");
				else
					// 银行卡** 尾号1234
					cardView.setText(respData.getSaleOrder().getBankName()+"(尾号"+card+")");
				
				// A null status, or a code outside this list such as "X", leaves the status view's
				// text and colour unchanged.
				if(respData.getSaleOrder().getOrderStatus()!=null){
				
					if(respData.getSaleOrder().getOrderStatus().equals(statusCodeProcessing)){
						//交易处理中
						statusView.setText(labelProcessing);//设置订单状态内容
						statusView.setTextColor(getResources().getColor(R.color.jyq_transaction_not_pay));//设置订单状态字体颜色
					}else if(respData.getSaleOrder().getOrderStatus().equals(statusCodeDeclined)){
						//支付处理中
						statusView.setText(labelPaying);
						statusView.setTextColor(getResources().getColor(R.color.jyq_transaction_not_pay));
					}else if(respData.getSaleOrder().getOrderStatus().equals(statusCodeSuccess) ||
							respData.getSaleOrder().getOrderStatus().equals(statusCodeRefunded) ||
							respData.getSaleOrder().getOrderStatus().equals(statusCodePending)){
						//购买成功
						statusView.setText(labelPurchaseSuccess);
						statusView.setTextColor(getResources().getColor(R.color.jyq_transaction_pay));
					}else if(respData.getSaleOrder().getOrderStatus().equals(statusCodeFailed)){
						//交易关闭
						statusView.setText(labelClosed);
						statusView.setTextColor(getResources().getColor(R.color.jyq_transaction_del));
					}
				}
				
			}else if("2".equals(respData.getOrderType())){
				//提现
				typeView.setText("提现");
				prodNameView.setText(respData.getReturnOrder().getProdName());
				amountView.setText(respData.getReturnOrder().getOrderAmt());
				String orderDate=respData.getReturnOrder().getOrderDate();
				dateView.setText(StringUtils.formatDate(orderDate));
				
				String card=null;
				// As in the purchase branch, a missing or empty card number leaves the card line empty.
				if (null!=respData.getReturnOrder().getBankCardNo()&&respData.getReturnOrder().getBankCardNo().length()>0) {
					card=AppConfig.lastFourDigits(respData.getReturnOrder().getBankCardNo());
				}
				cardView.setText(card==null ? "" : respData.getReturnOrder().getBankName()+"(尾号"+card+")");
				
				if(respData.getReturnOrder().getOrderStatus()!=null){
					
					// U and D are not handled for withdrawals, so a withdrawal with status U keeps
					// the status view unchanged.
					if(respData.getReturnOrder().getOrderStatus().equals(statusCodePending)){
						//提现中
						statusView.setText(labelWithdrawing);
						statusView.setTextColor(getResources().getColor(R.color.jyq_transaction_not_pay));
					}else if(respData.getReturnOrder().getOrderStatus().equals(statusCodeRefunded)){
						//提现成功
						statusView.setText(labelWithdrawSuccess);
						statusView.setTextColor(getResources().getColor(R.color.jyq_transaction_del));
					}else if(respData.getReturnOrder().getOrderStatus().equals(statusCodeFailed)){
						//交易失败
						statusView.setText(labelFailed);
						statusView.setTextColor(getResources().getColor(R.color.jyq_transaction_del));
					}
				}
			}
		}
	}

	@Override
	public boolean onResponse(BaseResp respData) {
		// Replies for other keys are ignored. On failure the server's message is used if it has
		// one; otherwise the local order-query error string is shown.
		if(respData.getKey().equals(AppConfig.orderDetailEndpoint)) {
			if(respData.isOk()) {
				resetState();
				// 订单详情
				postEvent(MSG_SHOW_ORDER,respData);
			}else {
				if (!StringUtils.isEmpty(respData.getRspInf())) {
					postErrorData(true, MSG_CLOSE, MSG_RELOAD, respData.getRspInf());
				} else {
					postErrorData(true, MSG_CLOSE, MSG_RELOAD, getString(R.string.jyq_err_order_detail_query_error));
				}
			}
		}
		
		return false;
	}

	@Override
	public void onClick(View view) {
		
	}

	/**
	 * 请求订单详情数据
	 */
	public void requestOrderDetail() {
		// Cancels the previous request before a new query, so a reload does not
		// leave the earlier request pending alongside it.
		cancelRequest(requestHandle);
		postLoading(false,0);
		//订单详情请求
		OrderDetailReqData  reqData=new OrderDetailReqData();
		reqData.setOrderNo(orderNo);
		BaseReq  req=new BaseReq(AppConfig.orderDetailEndpoint,  reqData);
		// The returned handle is kept so the next reload can cancel this request.
		requestHandle = RequestDispatcher.getInstance().newJsonRequest(this, req, OrderDetailActivity.this);
	}
	

}
