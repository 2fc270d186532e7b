/*
 * Drives one Shop through adding, clearing, static calls, a null lookup and a recovered checkout.
 */
package org.sample.debug;

public class Scenario implements Runnable {
	@Override
	public void run() {
		final Shop shop = new Shop("coffee");
		shop.add(new Item("cup", 3));
		shop.clear();
		Shop.version();
		shop.find(null);
		Shop.coupon();
		shop.safeCheckout();
	}
}
