/*
 * Reuses the orders list and sends state 0 to the same order query.
 */
package com.velreria.mall;

/**
 * 待付款：会员未支付的商城订单
 */
public class Waiting_payment_fragment extends All_orders_fragment {
	@Override
	String state() {
		return "0";
	}
}
