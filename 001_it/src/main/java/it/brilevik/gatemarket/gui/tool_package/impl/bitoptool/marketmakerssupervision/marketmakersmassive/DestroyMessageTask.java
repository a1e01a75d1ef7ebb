/*
 * Tears down a pane by dropping its UI link, then releasing the text area, table and table model
 * in turn, nulling each field afterwards.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersmassive;

class DestroyMessageTask implements Runnable {
	
	final MarketMakerMessagePane pane;
	
	DestroyMessageTask(MarketMakerMessagePane _pane) {
		super();
		this.pane = _pane;
	}
	
	@Override
	public void run() {
		pane.mmMsgUI = null;
		
		if (pane.messagesArea != null) {
			pane.messagesArea.removeAll();
			// showDetails checks this field for null, so selection events arriving later stop
			// there.
			pane.messagesArea = null;
		}
		if(pane.table != null) {
			pane.table.destroy();
			pane.table = null;
		}
		if(pane.dataModel != null) {
			pane.dataModel.destroy();
			pane.dataModel = null;
		}
	}
	
}
