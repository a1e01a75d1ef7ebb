/*
 * Each time the workbench window regains focus, rechecks whether the clipboard can be pasted and
 * enables or disables both paste buttons to match, since the clipboard may have changed meanwhile.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class FocusPasteEnabler implements WindowFocusListener {
    final WorkBenchToolFrame frame;

    FocusPasteEnabler(WorkBenchToolFrame frame) {
        this.frame = frame;
    }

    public void windowGainedFocus(WindowEvent e) {
        boolean canPaste = frame.canPasteFromClipboard();
        frame.buttonPasteLink.setEnabled(canPaste);
        frame.buttonPasteValue.setEnabled(canPaste);

    }

    public void windowLostFocus(WindowEvent e) {
    }
}
