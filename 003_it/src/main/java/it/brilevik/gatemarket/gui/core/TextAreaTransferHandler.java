/*
 * Copy-only transfer handler that puts the text area's whole text, not just its selection, on the
 * clipboard.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.TransferHandler;

class TextAreaTransferHandler extends TransferHandler {
	private TextAreaTransferHandler() { super(); }
	public int getSourceActions(JComponent c) { return COPY; }
	public void exportToClipboard(JComponent comp, Clipboard clip, int action) {
		String sel  = ((JTextArea)comp).getText();
		StringSelection ss = null;
		boolean removeSelection=false;
		// The requested action is masked with COPY. COPY_OR_MOVE (3) and 1 gives COPY, so the text
		// is copied; MOVE (2) and 1 gives NONE, so nothing is copied.
		int clipboardAction= getSourceActions(comp) & action;
		if (clipboardAction!=TransferHandler.NONE) {
			ss = new StringSelection(sel);
			if (ss!=null) { clip.setContents(ss, null); removeSelection=true; }
		}
		if (removeSelection) exportDone(comp, ss, clipboardAction);
		else exportDone(comp, null, TransferHandler.NONE);
	}
}
