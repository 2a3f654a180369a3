/*
 * A second singleton of the same registry type with its own activity list, so its exit finishes
 * only the activities added to this instance.
 */
package com.velreria.adapter;

/**
 * 预订与支付流程中打开的页面，与MyApplication分开记录，流程完成后exit全部关闭
 */
public class waiter_application extends MyApplication {
	private static waiter_application instance;

	public static synchronized waiter_application getInstance() {
		if (instance == null) {
			instance = new waiter_application();
		}
		return instance;
	}
}
