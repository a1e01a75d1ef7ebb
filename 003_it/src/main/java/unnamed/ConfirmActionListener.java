/*
 * Handles the confirm button. It first disables the button and the dialog's fields, then gathers
 * the field values and passes the map to the handler: loadParameters for ADD, applyParameters for
 * MODIFY, updateParameters for DELETE.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;

class ConfirmActionListener implements ActionListener {
	final JButton confirmButton;
	final PortfolioDialog dialog;
	ConfirmActionListener(final PortfolioDialog dialog,final JButton confirmButton){
		this.dialog=dialog;
		this.confirmButton=confirmButton;
	}
	@SuppressWarnings("rawtypes")
	@Override
	public void actionPerformed(ActionEvent event) {
		confirmButton.setEnabled(false);
		dialog.disableFields();
		Map map = dialog.getFieldValues();
		if(dialog.action==ActionType.ADD){
			dialog.handler.loadParameters(map);
		}else if(dialog.action==ActionType.MODIFY){
			dialog.handler.applyParameters(map);
		}else 
			if(dialog.action==ActionType.DELETE)dialog.handler.updateParameters(map);
	}
}
