package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import unnamed.AuthNode;

/** The instrument dialog's pick: a row for the instrument in the instrument table the popup was opened on. */
class InstrumentDialogListener {

    final AuthorizationServiceToolFrame frame;

    InstrumentDialogListener(AuthorizationServiceToolFrame frame) {
        this.frame = frame;
    }

    void instrumentSelected(Instrument instrument, String orderType) {
        AuthNode node = (AuthNode) frame.tree.getSelectionPath().getLastPathComponent();
        frame.addInstrumentRow(frame.selectedTable, frame.selectedTableID, instrument, node, frame.selectedTableID, orderType);
    }
}
