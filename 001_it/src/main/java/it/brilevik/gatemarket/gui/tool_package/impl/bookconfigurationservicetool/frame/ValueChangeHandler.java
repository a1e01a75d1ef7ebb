package it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class ValueChangeHandler implements PropertyChangeListener {

	final BookConfigurationDialog dialog;

	ValueChangeHandler( final BookConfigurationDialog dialog ) { this.dialog = dialog; }

    /** Ascolto il cambio di stato del pannello ("OK" e "Cancel"):
     *  con OK salvo, altrimenti riabilito i pulsanti. */
    @Override
    public void propertyChange( final PropertyChangeEvent e ) {
    	// Only a real choice is handled: the reset to UNINITIALIZED_VALUE and a null value fire
    	// the same property and are skipped, so no save or re-enable happens on them.
    	if ( e.getPropertyName().equals( JOptionPane.VALUE_PROPERTY )&&
    		 e.getNewValue() != null&&
    		 e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE
    	) {
    		// The cast assumes the pane's options are the standard integer ones; any other
    		// non-null value would throw ClassCastException here.
    		if ( ( (Integer)e.getNewValue() ).intValue() == JOptionPane.OK_OPTION ) dialog.save( false );
    		else dialog.setButtonsEnabled( true );
    	}
    }

}
