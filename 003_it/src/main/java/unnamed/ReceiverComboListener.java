package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Láscoltatore scatenato dalla variazione del filtro di ReceiverAbiCode
 */
class ReceiverComboListener 
       implements ActionListener {

    // Receiver Filter Panel
    final ReceiverFilterPanel panel;

    ReceiverComboListener( ReceiverFilterPanel panel_ ) {
        panel = panel_;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
    	// Refresh is enabled only when market, account type and receiver are all selected.
    	panel.refreshButton.setEnabled( panel.isFilled() ); 
    }
}
