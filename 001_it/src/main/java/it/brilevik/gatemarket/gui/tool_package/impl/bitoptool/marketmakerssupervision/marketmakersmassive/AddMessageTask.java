/*
 * Holds a message and its pane so the row insertion can run later; the type, time, text column
 * order matches what MessageCellRenderer and showDetails read back.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersmassive;

class AddMessageTask implements Runnable {
	
	final MarketMakerMessage message;
	final MarketMakerMessagePane pane;
	
	AddMessageTask(
			MarketMakerMessagePane _pane, 
			MarketMakerMessage _message) {
		super();
		this.pane = _pane;
		this.message = _message;
	}
	
	@Override
	public void run() {
		// Add the message as a new row: type, time, text
		pane.dataModel.addRow(
				new String[] {message.getType(), message.getTime(), message.getText()});
	}
	
}
