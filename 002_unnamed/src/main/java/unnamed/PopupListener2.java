package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Classe per la gestione dell'evento
 * mouse riguardante la tabella del LEI.
 * La classe gestisce la visualizzazione del
 * menù popup sulla tabella del LEI.
 */
class PopupListener2 implements MouseListener {
	
	final DelegatedPanel panel;
	
	PopupListener2(DelegatedPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void mouseEntered(MouseEvent event) {
	}
	
	@Override
	public void mouseExited(MouseEvent event) {
	}
	
	@Override
	public void mouseReleased(MouseEvent event) {
		// The popup trigger comes on press or release depending on the platform, so all three
		// events are checked.
		if (event.isPopupTrigger()) {
			showPopup(event);
		}
	}
	
	@Override
	public void mouseClicked(MouseEvent event) {
		if (event.isPopupTrigger()) {
			showPopup(event);
		}
	}
	
	@Override
	public void mousePressed(MouseEvent event) {
		if (event.isPopupTrigger()) {
			showPopup(event);
		}
	}
	
	/**
	 * Visualizza il menù con le possibili opzioni di modifica.
	 *
	 * @param event  il <code>MouseEvent</code> ricevuto.
	 */
	private void showPopup(MouseEvent event) {
		// Selects the row under the pointer so the menu actions work on it; below the last row
		// rowAtPoint gives -1 and no menu opens.
		int selectedRow = panel.table.rowAtPoint(event.getPoint());
		if (selectedRow < 0) {
			return;
		}
		panel.table.setRowSelectionInterval(selectedRow, selectedRow);
		panel.popup.show(event.getComponent(), event.getX(), event.getY());
	}
	
}
