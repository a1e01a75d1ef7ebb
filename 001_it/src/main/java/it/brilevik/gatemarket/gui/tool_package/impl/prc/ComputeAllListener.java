/*
 * Runs the stop handling on every ETF row of a frame in one batch, passing each row's current
 * status to the frame and sharing one completion counter across all the calls.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import unnamed.BasketInstrument;

class ComputeAllListener implements ActionListener {
	private final PrcToolFrame frame;

	ComputeAllListener(PrcToolFrame f) {
		frame = f;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		List l = frame.buildAllETFInCompositionRowInstrs();
		// With no ETF rows it returns before the wait state is set and before a counter is
		// created.
		if (l.isEmpty()) return;
		ToolFrame.setWaitState(frame, false); // Not loading all in wait state
		// The counter is sized to the row count so it can tell when each of the per-row calls
		// below has completed.
		CompletionCounter ebOSA = new CompletionCounter(l.size(), frame);
		for(int i = 0; i < l.size(); i++) {
			frame.handleStopAction((BasketInstrument) l.get(i), (String)frame.prcModel.getValueAt(l.get(i), "ST_"), ebOSA);
		}
		l.clear();
		l = null;
		ebOSA = null;
	}
}
