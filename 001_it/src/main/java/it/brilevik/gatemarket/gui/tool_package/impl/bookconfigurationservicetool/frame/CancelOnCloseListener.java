/*
 * Closing the window runs the dialog's cancel action, so it behaves like pressing Cancel. The
 * synthetic event has a new JButton as its source, id 0 and an empty command, so the cancel action
 * gets no useful source or command.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.frame;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

class CancelOnCloseListener extends WindowAdapter {
	
	final BookConfigurationDialog dialog;
	
	CancelOnCloseListener( final BookConfigurationDialog dialog ) {
		super();
		this.dialog = dialog;
	}

    // === Gestione chiusura della finestra ===
    @Override
    public void windowClosing( WindowEvent we ) { dialog.actionCancel.actionPerformed( new ActionEvent( new JButton(),
    																									0, "" )
	); }
}
