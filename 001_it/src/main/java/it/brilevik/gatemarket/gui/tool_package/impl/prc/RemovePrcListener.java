package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import unnamed.BasketInstrument;

/**
 * Removes the pricing of the selected rows once the user confirms: a running one is stopped and
 * dropped, any other removed.
 */
class RemovePrcListener extends PrcRowsListener {
    RemovePrcListener(PrcToolFrame frame) {
        super(frame, false);
    }

    public void actionPerformed(ActionEvent e) {
        int answer = JOptionPane.showConfirmDialog(frame, ToolInstance.getI18NString(frame.tool.getToolUnit(), "REMAREUSURE"),
                null, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (answer == JOptionPane.YES_OPTION) {
            super.actionPerformed(e);
        }
    }

    void request(BasketInstrument row, String state, CompletionCounter response) {
        frame.applyInstrumentStatus(row, state, response);
    }
}
