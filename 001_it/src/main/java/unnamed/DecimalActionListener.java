package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks the decimal format panel as modified on any action.
 **/
class DecimalActionListener implements ActionListener {
    final DecimalFormatPanel decimalFormatPanel;

    DecimalActionListener(DecimalFormatPanel decimalFormatPanel) {
        this.decimalFormatPanel = decimalFormatPanel;
    }

    /**
     * Any action sets the flag; nothing here clears it again.
     */
    public void actionPerformed(ActionEvent e) {
        this.decimalFormatPanel.modified = true;
    }
}
