/*
 * Reuses the orders list and sends state 2 to the same order query.
 */
package com.velreria.mall;

/**
 * 已收货：会员已收货的商城订单
 */
public class Have_goods_fragment extends All_orders_fragment {
	@Override
	String state() {
		return "2";
	}
}
