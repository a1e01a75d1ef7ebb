/*
 * Transfer handler that supports only copying, and exports the whole text of a JTextArea, not just
 * its selection, to the clipboard.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.TransferHandler;

class TextAreaTransferHandler
	extends TransferHandler{
	private TextAreaTransferHandler(){
		super();
	}

	public int getSourceActions(JComponent comp){
		return COPY;
	}

	public void exportToClipboard(JComponent comp, Clipboard clip,
		int action){
		String data = ((JTextArea) comp).getText();
		StringSelection ss = null;
		// Masking the requested action with COPY leaves NONE for a move-only request, so nothing
		// goes to the clipboard and exportDone reports NONE.
		int actions = getSourceActions(comp) & action;
		boolean result = false;
		if (actions != TransferHandler.NONE){
			ss = new StringSelection(data);
			if (ss != null){
				result = true;
				clip.setContents(ss, null);
			}
		}
		if (result){
			exportDone(comp, ss, actions);
		}else{
			exportDone(comp, null, TransferHandler.NONE);
		}
	}
}
