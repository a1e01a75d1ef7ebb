package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lascoltatore scatenato dalla variazione del tipo di account.
 */
class AccTypeComboListener 
       implements ActionListener {

    // Receiver Filter Panel
    final ReceiverFilterPanel panel;

    AccTypeComboListener( ReceiverFilterPanel panel_ ) {
        panel = panel_;
    }

    @Override
    public void actionPerformed( ActionEvent event ) {
    	// Same rule as the receiver combo: refresh needs all three selectors filled.
    	panel.refreshButton.setEnabled( panel.isFilled() ); 
    }
}
