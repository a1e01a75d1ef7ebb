package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Classe per la gestione dell'evento
 *  <code>DocumentEvent</code>.
 */
class FormFieldListener implements DocumentListener {
	
	/**
	 * Keeps the OK button enabled only while the form is valid, checked on every insertion or
	 * removal.
	 */
	final DelegatedEditDialog dialog;
	
	FormFieldListener(DelegatedEditDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Non effettua alcuna operazione.
	 * 
	 * @param event  il <code>DocumentEvent</code> ricevuto.
	 */
	@Override
	public void changedUpdate(DocumentEvent event) {
	}
	
	/**
	 * Gestisce l'evento <code>DocumentEvent</code>.
	 * 
	 * @param event il <code>DocumentEvent</code> ricevuto.
	 */
	@Override
	public void removeUpdate(DocumentEvent event) {
		boolean b = isFormValid();
		dialog.okButton.setEnabled(b);
	}
	
	/**
	 * Gestisce l'evento <code>DocumentEvent</code>.
	 * 
	 * @param event  il <code>DocumentEvent</code> ricevuto.
	 */
	@Override
	public void insertUpdate(DocumentEvent event) {
		boolean b = isFormValid();
		dialog.okButton.setEnabled(b);
	}
	
	/**
	 * Verifica che ci siano i dati richiesti nei campi di testo.
	 * 
	 * @return <code>true</code> se tutti i campi di testo
	 *         contengono dati e il LEI ha 20 caratteri,
	 *         <code>false</code> altrimenti.
	 */
	private boolean isFormValid() {
		
		String lei  = dialog.leiTextField.getText();
		String corporate  = dialog.corporateTextField.getText();
		
		// A 20-character LEI is already non-empty, so the first check adds nothing; a 19-character
		// LEI disables OK.
		return !lei.equals("")
				&  !corporate.equals("")
				&  lei.length() == 20;
		
	}
	
}
