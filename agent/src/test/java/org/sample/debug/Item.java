/*
 * Holds a label and a price, both fixed at construction.
 */
package org.sample.debug;

public class Item {
	private final String label;
	private final int price;

	public Item(final String label, final int price) {
		this.label = label;
		this.price = price;
	}
}
