package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import unnamed.ChooserBase;

/**
 * FormatSelectionListener class.
 */
class FormatSelectionListener implements ListSelectionListener {


    final FormatOptionPanel panel;


    /**
     * Creates a new FormatSelectionListener object.
     *
     * @param cp parent FormatOptionPanel class
     */
    FormatSelectionListener(FormatOptionPanel cp) {
	this.panel = cp;
    }

    /**
     * Shows the panels of the selected format.
     *
     * @param evt list selection event
     */
    @Override
    public void valueChanged(ListSelectionEvent evt) {
	int selectedRow = panel.table.getSelectedRow();
	// getSelectedRow returns -1 while the selection is empty, and there is no format to show then.
	if(selectedRow != -1) {
	    // Column 0 holds the ChooserBase instance for each row.
	    ChooserBase selectedFormat = (ChooserBase)panel.table.getValueAt(selectedRow, 0);
	    panel.setFormat(selectedFormat);
	}
    }


}
