package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Classe per la gestione dell'evento
 * <code>ActionEvent</code>.
 */
class OkClickListener2 implements ActionListener {
	
	/**
	 * Sends Enter in a text field to the OK button, so it counts only when OK is enabled.
	 */
	final DelegatedEditDialog dialog;
	
	OkClickListener2(DelegatedEditDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Gestisce l'evento <code>ActionEvent</code> invocando
	 * il click su OK.
	 * 
	 * @param event l'<code>ActionEvent</code> ricevuto.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		dialog.okButton.doClick();
	}
	
}
