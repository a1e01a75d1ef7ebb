/*
 * Runs a background thread that prints the monitored list's size to standard output about every
 * fifteen seconds, stopping once any exception, such as an interrupt during the wait, ends the
 * loop.
 */
package it.brilevik.trsp.common;

import java.util.List;

/**
 * monitoring; periodically prints the length of the monitored list
 */
class Monitor extends Thread {

	private List list;

	Monitor(List list) {
		this.list = list;
		setName("Trsp-Monitor-" + getName());
	}

	@Override
	public void run() {
		boolean interrupted = false;
		while (!interrupted)
			try {
				System.out.println("----------------------------------- Queue.lenght= "
						+ list.size());
				synchronized (this) {
					// Waiting on this thread's own monitor lets another thread that calls notify
					// on it trigger the next print early.
					this.wait(15000);
				}
			} catch (Exception exc) {
				interrupted = true;
			}
	}
}
