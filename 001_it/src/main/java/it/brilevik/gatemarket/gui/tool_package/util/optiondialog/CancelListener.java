package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * CancelListener class.
 */
class CancelListener  implements ActionListener {


    final DialogOption dialog;


    /**
     * Creates a new CancelListener object.
     *
     * @param dialog DialogOption object
     */
    CancelListener(DialogOption dialog) {
	this.dialog = dialog;
    }



    /**
     * Hides the dialog without applying its options.
     *
     * @param e action event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
	dialog.hideDialog();
    }


}
