package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Classe per la gestione dell'evento di chiusura
 * della finestra.
 */
class WindowCloseListener2 extends WindowAdapter {
	
	/**
	 * Sends the window close button to close(), so the owner frame is re-enabled as with Cancel.
	 */
	final DelegatedEditDialog dialog;
	
	WindowCloseListener2(DelegatedEditDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Gestisce l'evento di chiusura della finestra invocando
	 * il metodo <code>close()</code> della dialog.
	 * 
	 * @param event  il <code>WindowEvent</code> ricevuto.
	 */
	@Override
	public void windowClosing(WindowEvent event) {
		dialog.close();
	}
	
}
