/*
 * Keeps items in a list through its instance methods, while its static methods return fixed
 * values; checkout always throws, and safeCheckout turns that failure into a plain result.
 */
package org.sample.debug;

import java.util.ArrayList;
import java.util.List;

public class Shop {
	private final String name;
	private final List<Item> items = new ArrayList<>();

	public Shop(final String name) {
		this.name = name;
	}

	public static String version() {
		return "1.0";
	}

	public static String coupon() {
		return null;
	}

	public Item find(final String label) {
		return null;
	}

	public int add(final Item item) {
		items.add(item);
		// Returns the list size after adding, so the first add on an empty shop gives 1.
		return items.size();
	}

	public void clear() {
		items.clear();
	}

	public String safeCheckout() {
		try {
			return checkout();
		} catch (final IllegalStateException ex) {
			return "recovered";
		}
	}

	public String checkout() {
		throw new IllegalStateException("Payment refused in " + name);
	}
}
