package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Classe per la gestione dell'evento
 * confirm remove riguardante il LEI.
 * La classe invoca la rimozione del LEI
 * dopo la conferma.
 *
 * @see javax.swing.JOptionPane
 */
class RemoveConfirmListener3 implements PropertyChangeListener {
	
	final String delegatedId;
	final DelegatedPanel panel;
	
	RemoveConfirmListener3(DelegatedPanel panel, String delegatedId) {
		this.panel = panel;
		this.delegatedId = delegatedId;
	}
	
	/**
	 * Gestisce l'evento confirm remove rimuovendo il LEI
	 * se confermato, altrimenti riattivando la finestra.
	 * 
	 * @param event  il <code>PropertyChangeEvent</code> ricevuto.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Reacts only to a real choice: a null value or UNINITIALIZED_VALUE means no answer yet.
		if ((event.getPropertyName().equals("value"))
		 && (event.getNewValue() != null)
		 && (event.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)) {
			int index = ((Integer) event.getNewValue()).intValue();
			// Option 0 is the first button, taken as confirmation; any other answer re-enables the
			// owner frame.
			if (index == 0) {
				
				// Both values are read before removal, since the tool call needs the member code
				// and the LEI.
				String memberCode = (String)panel.tableModel.getValueAt(delegatedId, "2"); 
				String lei = (String)panel.tableModel.getValueAt(delegatedId, "LEI"); 
				
				// rimuovi
				panel.owner.getTool().deleteDelegatedLEI(memberCode, lei, delegatedId);
				
					
				}
			else {
				panel.owner.setEnabled(true);
				panel.owner.toFront();
			}
		}
	}
	
}
