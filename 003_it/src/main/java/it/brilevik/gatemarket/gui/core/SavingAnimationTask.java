package it.brilevik.gatemarket.gui.core;

import java.util.TimerTask;

public class SavingAnimationTask extends TimerTask {

	int count = 0;
	final ToolFrame frame;
	
	protected SavingAnimationTask(ToolFrame tf) {
		frame = tf;
	}
	
	/**
	 * Affiche de 0 à 29 points à la fin du message "Saving Frame" 
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public void run() {
		// Called on the timer thread, not the event dispatch thread.
		frame.setWaitState(false);
		count++;
		// Cycles through 0 to 29 dots; 30 is reset to 0.
		if (count == 30)	count = 0;
		StringBuffer buffered = new StringBuffer("Saving Frame");
		for (int cnt = 0; cnt < count; cnt++) {
			buffered.append(".");
		}
		frame.setStatusBarText(buffered.toString());
	}
}
