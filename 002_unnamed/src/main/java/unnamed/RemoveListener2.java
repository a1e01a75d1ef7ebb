package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Classe per la gestione dell'evento
 * remove riguardante il LEI.
 * La classe invoca il metodo <code>confirmRemove()</code>
 * per la rimozione.
 */
class RemoveListener2 implements ActionListener {
	
	/**
	 * Uses the selected row's DelegatedID key, which stays correct when the table is sorted.
	 */
	final DelegatedPanel panel;
	
	RemoveListener2(DelegatedPanel panel) {
		this.panel = panel;
	}
	
	/**
	 * Gestisce l'evento remove sui dati del LEI invocando
	 * il metodo <code>confirmRemove()</code>.
	 * 
	 * @param event  l'<code>ActionEvent</code> ricevuto.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// Maps the view row to its key before asking for confirmation of the removal.
		int selectedRow = panel.table.getSelectedRow();
		Object row = panel.table.getRowController().convertRowViewToRowKey(selectedRow);
		panel.confirmRemove((String) row);
	}
	
}
