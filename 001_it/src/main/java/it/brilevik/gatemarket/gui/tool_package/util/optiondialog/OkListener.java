package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OkListener class.
 */
class OkListener implements ActionListener {


    final DialogOption dialog;


    /**
     * Creates a new OkListener object.
     *
     * @param dialog DialogOption object
     */
    OkListener(DialogOption dialog) {
	this.dialog = dialog;
    }

    /**
     * Applies the options and hides the dialog.
     *
     * @param e action event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
	dialog.applyOptions();
    }


}
