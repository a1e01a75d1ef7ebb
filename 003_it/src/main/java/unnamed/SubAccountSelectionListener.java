package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Abilita il bottone di OK se si sceglie un sottoconto dalla comboBox
// Listener dei sottoconti
class SubAccountSelectionListener implements ActionListener{
	final SubAccountDialog dialog;
	
	SubAccountSelectionListener(SubAccountDialog dialog){
		this.dialog = dialog;
	} 
	
	public void actionPerformed(ActionEvent e){
		// OK is enabled only while a sub-account is actually selected. A null selection, after a
		// clear, disables it.
		if(dialog.subAccComboBox.getSelectedItem() == null){
			dialog.okButton.setEnabled(false);
		}else{
			dialog.okButton.setEnabled(true);
		}	
	}	
}
