/*
 * Renders combo-box entries as plain text: a NamedItem shows its name, any other value its
 * toString(), and null an empty string. The label set up by BasicComboBoxRenderer is reused, so
 * selection colours and focus handling still come from the parent.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import unnamed.NamedItem;

/**
 * ComboItemRenderer extends the default BasicComboBoxRenderer 
 * and displays only the name of each combo item.
 */
public class ComboItemRenderer extends BasicComboBoxRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    	// The cast holds because BasicComboBoxRenderer is itself a JLabel and returns itself from
    	// this call, already coloured for selection and focus.
    	BasicComboBoxRenderer comp = (BasicComboBoxRenderer) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      String displayValue = "";
      if ((value != null) && (value instanceof NamedItem))
      {
        displayValue = ((NamedItem) value).getName();
      }
      else
      {
        displayValue = value == null ? "" : value.toString();
      }
      comp.setText(displayValue);
      return comp;
    }
}
