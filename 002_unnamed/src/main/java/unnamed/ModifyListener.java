package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Classe per la gestione dell'evento
 * modify riguardante il LEI.
 * La classe invoca il metodo <code>openModify()</code>
 * per invocare l'operazione di modifica.
 */
class ModifyListener implements ActionListener {
	
	/**
	 * Works on the selected row, which PopupListener2 selects before the menu appears.
	 */
	final DelegatedPanel panel;
	
	ModifyListener(DelegatedPanel panel) {
		this.panel = panel;
	}
	
	/**
	 * Gestisce l'evento modify invocando
	 * il metodo <code>openModify()</code>.
	 * 
	 * @param event  l'<code>ActionEvent</code> ricevuto.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// Maps the view row to its DelegatedID key, so sorting the table does not pick the wrong
		// record.
		int selectedRow = panel.table.getSelectedRow();
		Object row = panel.table.getRowController().convertRowViewToRowKey(selectedRow);
		panel.openModify((String) row);
	}
	
}
