/*
 * Background thread that swaps the variations panel between the admin's back colour and red every
 * 700 ms, with a beep on each swap, until stopTh clears the running flag.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.Color;
import java.awt.Toolkit;

class BlinkThread extends Thread {

	final Admin admin;
	
	/**
	 * Volatile, so a stop request made on another thread is seen by the loop on its next pass.
	 */
	private volatile boolean running=true;
	public void stopTh() { running=false; }

    BlinkThread(final Admin admin_){
    	super();
    	admin=admin_;
    }

    public void run() {
    	boolean redOflippo=false;
    	while(running) {
        	redOflippo=!redOflippo;
        	if(redOflippo) admin.panelVariations.setBackground(admin.backColor); 
        	else admin.panelVariations.setBackground(Color.red);
        	Toolkit.getDefaultToolkit().beep();
        	// An interrupt only cuts the sleep short, and the loop goes on while running stays
        	// true.
        	try {
        		sleep(700);    	        		
        	}
        	catch (InterruptedException e) {
        	}
    	}
    }
    
}
