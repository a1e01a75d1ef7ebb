package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;

/**
 * Editor for a ReminderComboBox that, as keys are released, selects the first model entry starting
 * with the typed text, compared case-insensitively.
 */
public class AutoCompleteEditor implements FocusListener, ComboBoxEditor {

  protected JTextField editor;

  protected Object item;

  protected ReminderComboBox combo;

  protected ComboListModel listModel;

  protected Comparator comparator;

  protected int matchIndex = 0;

  protected boolean suppressSetItem = false;

  public AutoCompleteEditor(ReminderComboBox combo) {
    this.combo = combo;
    comparator = new CaseInsensitiveComparator2();
    // The combo's model must be a ComboListModel, otherwise this cast throws ClassCastException.
    listModel = (ComboListModel) this.combo.getModel();
    editor = new TextEditorField("", 9);
    editor.setBorder(null);
    editor.addKeyListener(new EditorKeyListener(this));
    editor.setDocument(new MaxLengthDocument(Integer.MAX_VALUE));
    editor.addActionListener(new HidePopupListener(this));
    this.combo.addPopupMenuListener(new PopupCommitListener(this));
  }

  /**
   * Turns a binary search result into its insertion point and, if the element there
   * starts with the value, walks back to the first element that starts with it.
   */
  protected int firstMatchIndex(int inIndex, String value) {
    // A negative binarySearch result r becomes its insertion point -r-1, for example -3 becomes 2.
    int index = inIndex;
     if (index < 0)
       index = (-1*index - 1);
    // An insertion point past the end is clamped to the last index; on an empty model this gives
    // -1.
    if (listModel.getSize() <= index) {
      index = listModel.getSize() - 1;

    }
    else if (((String)listModel.getElementAt(index)).toUpperCase().startsWith(value.toUpperCase())) {
      boolean go = false;
      int startIndex = index - 1;
      while (go == false && startIndex >= 0) {
        if (((String)listModel.getElementAt(startIndex)).toUpperCase().startsWith(value.toUpperCase())) {
          startIndex--;
        }
        else {
          go = true;
        }
      }
      // Steps forward past the last non-matching element, so index lands on the first prefix
      // match.
      index = startIndex+1 >= listModel.getSize() ? startIndex : startIndex + 1;
    }
    return index;
  }

  public int getSelectedIndex() {
    return firstMatchIndex(matchIndex, editor.getText());
  }

  public Component getEditorComponent() {
    return editor;
  }

  public void setItem(Object obj) {
    // One-shot flag set by handleKeyChar, so the next setItem from the combo UI leaves the typed
    // text alone.
    if (suppressSetItem) {
      suppressSetItem = false;
      return;
    }
    if (obj != null) {
      editor.setText(obj.toString());
      item = obj;
    }
    else
      editor.setText("");
  }

  public Object getItem() {
    Object value = editor.getText();
    // For non-String items, the editor text is matched against toString(), or else converted with
    // a static valueOf(String) on the item's class; if that call fails, the plain text is
    // returned.
    if (item != null &&
        !(item instanceof String)) {

      // the editor contains a String value and the selected item
      // is not a String - if the toString() of the selected item
      // matches the editor contents, return that item, otherwise
      // return the String

      if (value.equals(item.toString()))
        value = item;
      else {
        // we use the selected item to try to determine
        // how to construct the new value via reflection.

        Class selectedClass = item.getClass();
        Method me = null;
        try {
          me = selectedClass.getMethod("valueOf", new Class[] { String.class });
          value = me.invoke(item, new Object[] { editor.getText() });
        }
        catch (Exception ex) {
          // we will ignore this
        }
      }
    }
    return value;
  }

  public void selectAll() {
    editor.selectAll();
    editor.requestFocus();
  }

  public void focusGained(FocusEvent e) {
  }

  public void focusLost(FocusEvent e) {
  }

  public void addActionListener(ActionListener l) {
    editor.addActionListener(l);
  }

  public void removeActionListener(ActionListener l) {
    editor.removeActionListener(l);
  }


  // ==================== ALL THE KEYEVENT HANDLING CODE ==================== */

  /**
   * Called for each released key and when the popup closes. Shows the popup for any
   * key but enter and selects the first item matching the editor text; on enter the
   * editor text is committed.
   */
  final void handleKeyChar(char ch) {
    // Enter is excluded so that committing, including the call from the popup closing, does not
    // reopen the popup.
    if (!combo.isPopupVisible() && ch != KeyEvent.VK_ENTER) {
      combo.showPopup();
    }
    int newIndex = 0;
    // Empty text leaves the index at 0, so the first element is selected.
    if (editor.getText().length() != 0) {
      newIndex = Collections.binarySearch(listModel.getList(),
                                          editor.getText(),
                                          comparator);
    }

    if (newIndex != matchIndex) {
      matchIndex = newIndex;
    }
    int selectedIndex = -1;
    selectedIndex = firstMatchIndex(matchIndex, editor.getText());
    if(ch == KeyEvent.VK_ENTER) {
      // On an empty model selectedIndex is -1, and getElementAt then returns null.
      setEditorText(editor.getText(), (String)combo.getModel().getElementAt(selectedIndex));
    }
    else {
      suppressSetItem = true; // we don't want the JCombo box (via the UI) to set this.
      combo.setSelectedIndex(selectedIndex);
    }
  }

  /**
   * Hook for subclasses; this class replaces the typed text with the matched element.
   */
  protected void setEditorText(String enteredValue, String foundValue) {
    editor.setText(foundValue);
  }

}
