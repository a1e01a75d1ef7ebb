/*
 * One scroll tick: advances the panel one step and repaints it, run on the event thread.
 */
package it.brilevik.gatemarket.gui.ui.ticker;

class ScrollTask implements Runnable {
	final TickerPanel2 panel;
	
	ScrollTask(TickerPanel2 gScrollPanel) {
		panel = gScrollPanel;
	}
	
	@Override
	public void run() {
		panel.step();			
		panel.repaint();
	}
}
