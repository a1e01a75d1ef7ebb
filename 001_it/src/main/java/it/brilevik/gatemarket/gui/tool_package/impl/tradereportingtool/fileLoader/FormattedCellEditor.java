/*
 * Cell editor built through two factories. createEditor picks a plain or a number-formatted text
 * field by format and column tag, and createComboEditor wraps a MatchingComboBox. Both paths share
 * initEditor. Values go in as text and come out as text or the selected item, whatever the format.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.Format;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

class FormattedCellEditor extends DefaultCellEditor implements FocusListener {
  
  public static TableCellEditor createEditor(String tag, Format format) {
    JTextField field = null;
    // A null format, or any format that is not a NumberFormatter2, gets a plain JTextField.
    if (format == null) field = new JTextField();
    else if (format instanceof NumberFormatter2) {
      NumberFormatter2 formatter = (NumberFormatter2)format;
      field = new TPFormattedTextField(formatter);
      // Only DealPrice and DealSize get limits. Price allows up to 8 decimals and 14 digits, and
      // size allows whole numbers with up to 11 digits. Both share the same maximum. Other numeric
      // tags are shaped only by the formatter.
      if ("DealPrice".equals(tag)) {
        ((TPFormattedTextField)field).setMax(92000000000.0d);
        ((TPFormattedTextField)field).setMaximumFractionDigits(8);
        ((TPFormattedTextField)field).setMaxDigits(14);
      }
      else if ("DealSize".equals(tag)) {
        ((TPFormattedTextField)field).setMax(92000000000L);
        ((TPFormattedTextField)field).setMaximumFractionDigits(0);
        ((TPFormattedTextField)field).setMaxDigits(11);
      }
    }
    else field = new JTextField();
    return new FormattedCellEditor(field);
  }
  
  /**
   * format is not used here; the combo simply offers the given objects.
   */
  public static TableCellEditor createComboEditor(Format format, Object[] objects) {
    return new FormattedCellEditor(new MatchingComboBox(objects));
  }
  
 
  private FormattedCellEditor(JComboBox comboBox) {
    super(comboBox);
    initEditor();
  }
  
  private FormattedCellEditor(JTextField textField) {
    super(textField);
    initEditor();
  }
  
  /**
   * The empty border removes the field's own frame inside the cell. Editing starts on a double
   * click rather than a single one.
   */
  private void initEditor() {
    editorComponent.setBorder(BorderFactory.createEmptyBorder());
    // Registers this editor as its own focus listener, but both handlers below do nothing.
    editorComponent.addFocusListener(this);
    setClickCountToStart(2);
  }
  
  
  public void focusGained(FocusEvent e) {
    // DO NOTHING
  }

  public void focusLost(FocusEvent e) {
    // DO NOTHING
  }
  
  /**
   * Loads the cell value as its toString text. A null value clears the text or the combo
   * selection, so the previous cell's value is not carried over.
   */
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    if (value != null) {
      String text = value.toString();
      if (editorComponent instanceof JTextField) ((JTextField)editorComponent).setText(text);
      else if (editorComponent instanceof JComboBox) ((JComboBox)editorComponent).setSelectedItem(text);
    }
    else {
      if (editorComponent instanceof JTextField) ((JTextField)editorComponent).setText(null);
      else if (editorComponent instanceof JComboBox) ((JComboBox)editorComponent).setSelectedItem(null);
    }
    return editorComponent;
  }
  
  /**
   * Formatted fields also return their text as a String, so the table gets no parsed number. For a
   * combo, the selected item is returned, which may be null.
   */
  public Object getCellEditorValue() {
    Object value = null;
    if (editorComponent instanceof JTextField) value = ((JTextField)editorComponent).getText();
    else if (editorComponent instanceof JComboBox) value = ((JComboBox)editorComponent).getSelectedItem();
    return value;
  }


}
