/*
 * Calls Admin.refreshList in a loop until requestStop is called. It waits the period field's
 * seconds between calls, so 5 means 5000 ms.
 */
package it.brilevik.trsp.com.net.http.adm;

class AutoListThread extends Thread {
	final Admin o;

	AutoListThread(Admin o) {
		super();
		this.o = o;
	}

	private volatile boolean running = true;

	public void requestStop() { running = false; }

	public void run() {
		// A non-numeric period throws here and ends the thread.
		int m = Integer.parseInt(o.tFAutoListPeriod.getText()) * 1000;
		while (running) {
			o.refreshList();
			try {this.sleep(m);}catch(InterruptedException x){}
		}
	}
}
