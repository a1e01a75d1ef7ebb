/*
 * On an action event, calls select(0) on the combo text document unless its selecting flag is
 * already set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionActionListener implements ActionListener {
    final ComboTextDocument document;


    SelectionActionListener(ComboTextDocument document) {
        this.document = document;
    }


    @Override
    public void actionPerformed(ActionEvent event) {

        // unless a selection is already in progress
        if (!document.selecting) {
            document.select(0);
        }
    }
}
