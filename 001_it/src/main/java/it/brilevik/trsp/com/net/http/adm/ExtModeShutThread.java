/*
 * Background timer that queues an ExtModeCheckTask after each 60-second wait. reset skips that
 * check and starts a fresh wait. stopTh ends the loop.
 */
package it.brilevik.trsp.com.net.http.adm;

import javax.swing.SwingUtilities;

class ExtModeShutThread extends Thread {

	final Admin admin;

	private volatile boolean running=true;
	private boolean resetFlag=false;
	/**
	 * Synchronized because notify needs the monitor, and waking the wait lets the loop see running
	 * as false at once.
	 */
	public synchronized void stopTh() { running=false; notify(); }
	public void reset() { 
		resetFlag=true;
		synchronized(this) { notify(); }
	}

    ExtModeShutThread(final Admin admin_){
    	super();
    	admin=admin_;
    }

    public void run() {
		while(running) {
    		synchronized(this) {    			
    	    	try {
    	    		wait(60*1000);
    			}
    			catch (InterruptedException e) { 
    			}
    			if(!running) break;
    			// A reset wakes the wait early, and clearing the flag before looping restarts the
    			// full 60000 ms wait without a check.
    			if(resetFlag) { resetFlag=false; continue; }
    	    	
    	    	SwingUtilities.invokeLater(new ExtModeCheckTask(this));
    		}
    	}
    }
}
