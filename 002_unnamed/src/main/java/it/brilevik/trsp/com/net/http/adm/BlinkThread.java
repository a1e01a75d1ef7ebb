/*
 * Signals an alert by switching the variations panel between its normal colour and red, beeping
 * every 700 ms until requestStop is called.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.Color;
import java.awt.Toolkit;

class BlinkThread extends Thread {
	final Admin o;

	BlinkThread(Admin o) {
		super();
		this.o = o;
	}

	private volatile boolean running = true;

	/**
	 * The loop ends only after its current sleep.
	 */
	public void requestStop() {running = false;}

	public void run() {
		boolean b = false;
		// Because b starts false, the first pass paints the panel red.
		while (running) {
			b = !b;
			if (b) o.panelVariations.setBackground(o.backColor);
			else o.panelVariations.setBackground(Color.red);
			Toolkit.getDefaultToolkit().beep();
			try {this.sleep(700);}catch(InterruptedException x){}
		}
	}
}
