package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.text.JTextComponent;

/**
 * Key listener for the filtering combo editor: Enter commits the popup selection, other typed
 * characters re-filter the list.
 */
public class ActionBase implements KeyListener
{
  private boolean enterPressed;
  final InstrComboBox combo;

  public ActionBase(InstrComboBox combo) {
    this.combo = combo;
    this.enterPressed = false;
  }

  public void keyTyped(KeyEvent e) {
    // Enter is consumed on typed as well as pressed, so the editor's own Enter handling does not
    // also run.
    if (e.getKeyChar() == KeyEvent.VK_ENTER) {
	    e.consume();
    }
  }

  public void keyPressed(KeyEvent e) {
    if(e.getKeyChar() == KeyEvent.VK_ENTER) {
      // Only remembers that Enter was pressed while the popup was open; keyReleased uses this to
      // choose commit over a plain selection event.
      if(combo.isPopupVisible()) enterPressed = true;
      e.consume();
    }
  }

  public void keyReleased(KeyEvent e) {
    JTextComponent textComponent;
    String newtext;
    char keyChar = e.getKeyChar();

    // Action and modifier keys carry no character and must not re-filter the list.
    if(keyChar == KeyEvent.CHAR_UNDEFINED) return; /* action or modifier */
    else if(keyChar == KeyEvent.VK_ENTER) {
      if(enterPressed) {
        // Cleared before committing so that the next Enter, pressed with the popup closed, only
        // fires selectionChanged.
        enterPressed = false;
        commitSelection();
      } else {
       combo.fireSelectionChanged();
      }
    } else {
      // The cast assumes the listener sits on a text editor component; any other source throws
      // ClassCastException.
      textComponent = (JTextComponent) e.getComponent();
      newtext = textComponent.getText();
      combo.filterItems(newtext);
    }
  }

  /** commits current selection in combo box and click on enter even in the JList */
  protected void commitSelection() {
    String editorText;
    Object selectedItem;
    Object selectedValue;
    combo.setPopupVisible(false);
    // Resets the remembered filter so the next keystroke filters from scratch.
    combo.lastRegex = "";
    editorText = combo.getEditorText();
    // Read before setSelectedIndex(0) below, so the editor is reconfigured with the item chosen
    // before the fallback.
    selectedItem = combo.getSelectedItem();
    // Text with a '*' is treated as a pattern and is kept as typed.
    if(editorText != null && !editorText.contains("*")) {
      selectedValue = combo.popupList.getSelectedValue();
      if(selectedItem == null || !combo.patternMatch.getString(selectedValue).equals(editorText)) {
        // When nothing is selected (typing filtered the list and cleared it) or the highlighted
        // value's string differs from the typed text, the first filtered entry is selected.
        combo.setSelectedItem(combo.getFirstItem()); /* Select first in the filtered list */
      }
    }

    combo.configureEditor(combo.getEditor(), selectedItem);
  }
}
// Local Variables:
// mode: java
// tab-width: 2
// indent-tabs-mode: nil
// End:
