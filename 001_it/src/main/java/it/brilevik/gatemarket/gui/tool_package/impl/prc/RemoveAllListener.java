/*
 * Asks the user to confirm, then applies instrument status handling to every ETF row of a frame in
 * one batch, passing each row's current status and sharing one completion counter across all the
 * calls.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;

import unnamed.BasketInstrument;

class RemoveAllListener implements ActionListener {
	private final PrcToolFrame frame;

	RemoveAllListener(PrcToolFrame f) {
		frame = f;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int answer = JOptionPane.showConfirmDialog(frame, ToolInstance.getI18NString(frame.tool.getToolUnit(), "REMAREUSUREALL"), null, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Closing the dialog counts as No, so only an explicit Yes goes on to the removal.
		if ((answer == JOptionPane.CLOSED_OPTION) || (answer == JOptionPane.NO_OPTION)) return;
		List l = frame.buildAllETFInCompositionRowInstrs();
		// With no ETF rows it returns after the confirmation and before the wait state is set and
		// a counter is created.
		if (l.isEmpty()) return;
		ToolFrame.setWaitState(frame, false); // Not loading all in wait state
		// The counter is sized to the row count so it can track completion of each
		// applyInstrumentStatus call below.
		CompletionCounter ebOSA = new CompletionCounter(l.size(), frame);
		for(int i = 0; i < l.size(); i++) {
			frame.applyInstrumentStatus((BasketInstrument) l.get(i), (String)frame.prcModel.getValueAt(l.get(i), "ST_"), ebOSA);
		}
		l.clear();
		l = null;
		ebOSA = null;
	}
	
}
