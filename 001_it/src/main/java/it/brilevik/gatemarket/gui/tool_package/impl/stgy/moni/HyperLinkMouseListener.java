package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

/** A click on a link tells the pane's listener the link's text. */
class HyperLinkMouseListener extends MouseAdapter {
    final HyperLinkTextPane pane;

    HyperLinkMouseListener(HyperLinkTextPane pane) {
        this.pane = pane;
    }

    public void mouseClicked(MouseEvent e) {
        pane.updateHoverCursor(e);
        Element link = pane.hyperLinkElement;
        if (link == null || pane.hyperLinkListener == null) {
            return;
        }
        try {
            pane.hyperLinkListener.linkClicked(pane.getDocument().getText(link.getStartOffset(), link.getEndOffset() - link.getStartOffset()));
        } catch (BadLocationException ex) {
            // the element is the document's: its text is there
        }
    }
}
