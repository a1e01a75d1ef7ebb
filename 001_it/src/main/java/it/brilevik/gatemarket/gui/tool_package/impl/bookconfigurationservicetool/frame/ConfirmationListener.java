package it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class ConfirmationListener implements PropertyChangeListener {
	
	final BookConfigurationDialog dialog;
	
	ConfirmationListener( final BookConfigurationDialog dialog ) { this.dialog = dialog; }

	/** Ascolto il cambio di stato del pannello ("Yes" e "No"):
	*	con Yes avviso il listener, altrimenti riabilito i pulsanti.	*/
    @Override
    public void propertyChange(PropertyChangeEvent e) {
		// Same filter as ValueChangeHandler: skip null and UNINITIALIZED_VALUE, which also fire on
		// reset. Only OK_OPTION reads the configuration again (pending changes are lost); any other value re-enables the buttons.
		if ( e.getPropertyName().equals( JOptionPane.VALUE_PROPERTY )&&
			 e.getNewValue() != null&&
			 e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE
	 	) { if ( ( (Integer)e.getNewValue() ).intValue() == JOptionPane.OK_OPTION ) dialog.listener.onBookConfigurationRequested();
			else dialog.setButtonsEnabled( true ); }
    }

}
