package it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class RunnableValueListener implements PropertyChangeListener {
	
	final Runnable action;
	final BookConfigurationDialog dialog;
	
	RunnableValueListener( final BookConfigurationDialog dialog, final Runnable action ) {
		
		this.dialog = dialog;
		this.action = action;
		
	}
	
	/** Si lancia l'azione indicata quando si verifica un cambiamento
	 * nel valore della JOptionPane nella finestra di dialogo visibile. */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
		// The visibility check drops value changes fired while the dialog is hidden, such as a
		// reset before showing. A null action is ignored instead of failing.
		if ( dialog.isVisible()&&
		 	 e.getPropertyName().equals( JOptionPane.VALUE_PROPERTY )&&
			 e.getNewValue() != null&&
			 e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE&&
			 action != null
		) { action.run(); }
    }

}
