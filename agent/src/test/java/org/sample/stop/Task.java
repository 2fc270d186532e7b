/*
 * Prints two numbered work rounds, then done; each work call returns a fixed string.
 */
package org.sample.stop;

public class Task implements Runnable {
	@Override
	public void run() {
		work(1);
		work(2);
		System.out.println("done");
	}

	public String work(final int round) {
		System.out.println("work " + round);
		return "worked";
	}
}
