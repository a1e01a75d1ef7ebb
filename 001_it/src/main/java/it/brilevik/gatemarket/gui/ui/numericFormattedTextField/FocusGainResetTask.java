/*
 * Runnable that sleeps about 300 ms on whatever thread runs it, then clears the field's focusGain
 * flag, even if it was interrupted.
 */
package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

class FocusGainResetTask implements Runnable{
	
	final CaretRestoringFormattedField crff;
	
	FocusGainResetTask( CaretRestoringFormattedField crff ){
		this.crff = crff;
	}
	
	public void run(){
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			;
		}
		crff.focusGain = false;
	}
	
}
