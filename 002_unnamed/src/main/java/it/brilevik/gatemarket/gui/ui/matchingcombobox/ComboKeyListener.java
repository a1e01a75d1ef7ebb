/*
 * Filters a matching combo as the user types: each key release upper-cases the editor text, asks
 * the combo's matcher for matches and shows them in the popup. Enter takes the first match,
 * restores the full item list and calls onConfirm on the combo listener; Escape calls onCancel.
 */
package it.brilevik.gatemarket.gui.ui.matchingcombobox;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.TextUtils;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBoxModel;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingTable;

class ComboKeyListener implements KeyListener{
  final MatchingComboBox combo;
  
  ComboKeyListener(MatchingComboBox t) {
    super();
    combo = t;
  }

  public void keyTyped(KeyEvent e) {
      return;
  }

  public void keyPressed(KeyEvent e) {
      return;
  }

  /**
   * Enter hides the popup and then falls through to filtering with confirm set; a key with no
   * character (KeyEvent.CHAR_UNDEFINED, such as Shift) changes nothing.
   */
  public void keyReleased(KeyEvent e) {
    char c = e.getKeyChar();
    if (c == '\n') {
      combo.hidePopup();
    } else if (c == '\uffff') {
      return;
    } else if (c == '\u001b') {
    	// Notifies the combo listener, if one is set.
    	if (combo.comboListener != null)
    	  combo.comboListener.onCancel();
    	return;
    } 

    JTextField val = (JTextField) combo.getEditor().getEditorComponent();
    String s = val.getText().toUpperCase();
    val.setText(s);
    if (!s.equals(""))
      applyFilter(s, c == '\n');
  }

  public final void applyFilter(final String s, final boolean confirm) {
	String k = combo.matcher.getMatchingValues(s);
	String[] res = TextUtils.splitByChar(k, MatchingTable.SEPARATOR);

	
	// The model is only replaced when the matches differ from the items it holds.
	if (res.length != combo.getItemCount() || !sameItems(res)) {
      ((MatchingComboBoxModel) combo.getModel()).setElements(res);
      // At most seven rows show: 3 matches give 3 rows, 12 matches give 7.
      combo.setMaximumRowCount(Math.min(res.length, 7));
    }
    if (confirm && (combo.getItemCount() != 0)) {
      // Element 0 is read before setItems restores the full list, because afterwards it would be
      // the first of all items rather than the first match.
      String val = combo.getModel().getElementAt(0).toString();
      
      combo.setItems(combo.mainModelData);
      combo.getModel().setSelectedItem(val);
      if (combo.comboListener != null)
        combo.comboListener.onConfirm();
    } else {
    	JTextField val = (JTextField) combo.getEditor().getEditorComponent();
      val.setText(s);
      combo.showPopup();
    }
  }

  private boolean sameItems(String[] res) {
    for (int i = 0; i < res.length; i++) {
      if (!res[i].equals(combo.getModel().getElementAt(i))) {
        return false;
      }
    }
    return true;
  }

}
