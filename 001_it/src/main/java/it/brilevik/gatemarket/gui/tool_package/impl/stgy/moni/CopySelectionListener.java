/*
 * Copies the owner text area's current selection to the clipboard through the owner's
 * copyToClipboard.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.BadLocationException;

// Copies the selected text of the owner to the clipboard.
class CopySelectionListener implements ActionListener {
  final MonitorPanel owner;
  
  CopySelectionListener(MonitorPanel owner) {
    super();
    this.owner = owner;
    }

  @Override
public void actionPerformed(ActionEvent e) {
    int selStart = owner.textArea.getSelectionStart();
    int selEnd = owner.textArea.getSelectionEnd();
    try {
      // The length is end minus start; with no selection the two are equal, so an empty string is
      // copied.
      owner.copyToClipboard(owner.textArea.getText(selStart, selEnd - selStart));
      }
    catch (BadLocationException ex) {ex.printStackTrace();}
    }
  }
