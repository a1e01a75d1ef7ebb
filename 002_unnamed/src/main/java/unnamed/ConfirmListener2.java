package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Classe per la gestione dell'evento
 * confirm riguardante il LEI.
 * La classe invoca il metodo <code>confirm()</code>
 * per effettuare la conferma.
 */
class ConfirmListener2 implements ActionListener {
	
	/**
	 * Attached to the OK button only, so confirm() runs once per click or doClick().
	 */
	final DelegatedEditDialog dialog;
	
	ConfirmListener2(DelegatedEditDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Gestisce l'evento confirm sul LEI invocando
	 * il metodo <code>confirm()</code>.
	 * 
	 * @param event  l'<code>ActionEvent</code> ricevuto.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		dialog.confirm();
	}
	
}
