/*
 * Action listener that moves the caret of the panel's confirmation area to the end of its text,
 * with nothing selected.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.Document;

/**
 * Listener setting the caret to the end of the confirmation area.
 */
class CaretToEndListener implements ActionListener {
    final GlobalCancellationPanel panel;

    CaretToEndListener(GlobalCancellationPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Document document = panel.area.getDocument();

        // A null document is skipped. Calling setCaretPosition and then moveCaretPosition with the
        // same offset puts mark and dot together. For example, a 120-character document leaves
        // both at 120.
        if (document != null) {
            int length = document.getLength();

            panel.area.setCaretPosition(length);
            panel.area.moveCaretPosition(length);
        }
    }
}
