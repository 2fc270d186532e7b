/*
 * Runs one call that returns normally, then one that throws IllegalStateException out of run.
 */
package org.sample.history;

public class Scenario implements Runnable {
	@Override
	public void run() {
		ok();
		fail();
	}

	public String ok() {
		return "ok";
	}

	public void fail() {
		throw new IllegalStateException("failed");
	}
}
