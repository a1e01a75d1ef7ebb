package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.controlpricesuploading;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

/** The server's answer to one control price: it marks the instrument's row (its result and message). */
class CancelButtonListener implements Runnable {

	final ControlPricesUploadingTool tool;
	final Instrument instrument;
	final SubmitMessageNotify answer;

	CancelButtonListener(ControlPricesUploadingTool tool, Instrument instrument, SubmitMessageNotify answer) {
		this.tool = tool;
		this.instrument = instrument;
		this.answer = answer;
	}

	@Override
	public void run() {
		if (instrument != null && tool.ui instanceof ControlPricesPanel) {
			((ControlPricesPanel) tool.ui).setRowResult(instrument, answer.isResult(), answer.getSpecification());
		}
	}
}
