package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Classe per la gestione dell'evento <code>ActionEvent</code>
 * riguardante l'annullamento delle modifiche fatte.
 * La classe invoca il metodo <code>cancel()</code>
 * per mantenere immutata la configurazione esistente.
 */
class CancelListener9 implements ActionListener {
	
	/**
	 * Attached to the Cancel button; cancel() only closes the dialog and sends nothing to the
	 * tool.
	 */
	final DelegatedEditDialog dialog;
	
	CancelListener9(DelegatedEditDialog form) {
		dialog = form;
	}
	
	/**
	 * Gestisce l'evento cancel invocando
	 * il metodo <code>cancel()</code>.
	 * 
	 * @param event  l'<code>ActionEvent</code> ricevuto.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		dialog.cancel();
	}
	
}
