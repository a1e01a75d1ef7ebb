package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks the decimal format panel as modified on any action.
 **/
class DecimalActionListener implements ActionListener {
    final DecimalFormatPanel this$0;

    DecimalActionListener(DecimalFormatPanel decimalformatpanel) {
        this.this$0 = decimalformatpanel;
    }

    /**
     * Any action sets the flag; nothing here clears it again.
     */
    public void actionPerformed(ActionEvent actionevent) {
        this.this$0.modified = true;
    }
}
