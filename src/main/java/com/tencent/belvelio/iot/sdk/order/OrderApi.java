package com.tencent.belvelio.iot.sdk.order;

public interface OrderApi {

	/**
	 * 订单状态
	 *
	 */
	enum OrderStatus {
		/**
		 * ordinal() follows declaration order, so ORDER_FAILED is 2 and ORDER_SUCCESS is 3.
		 */
		ORDER_RECEIVED, ORDER_EXECUTING, ORDER_FAILED, ORDER_SUCCESS
	}
	
	/**
	 * 订单监听回调
	 *
	 */
	interface OrderListener {
		/**
		 * 收到新订单回调
		 *
		 * @param orderId 订单编号
		 * @param orderType 订单类型
		 * @param orderContent 订单信息
		 */
		void onNewOrder(String orderId, String orderType, String orderContent);
	}
}
