/*
 * Renders list cells for condition entries, drawing any ConditionType whose isAnd is true in
 * CondEditPanel.COLOR_AND and everything else in black.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ConditionType;

class ConditionRenderer extends DefaultListCellRenderer
{
  final CondEditPanel panel;

  ConditionRenderer(CondEditPanel condEditPanel)
  {
    super();
    this.panel = condEditPanel;
  }

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
  {
    Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

    // Black is set first so that null entries and non-AND entries show black in every state,
    // including when selected.
    comp.setForeground(Color.BLACK);
    // A non-null value must be a ConditionType; any other type throws ClassCastException here.
    if (value != null && ((ConditionType) value).isAnd()) {
      comp.setForeground(CondEditPanel.COLOR_AND);
    }

    return comp;
  }
}
