/*
 * Colors combo-box entries: a FunctionDef that StgyEditor.sharedDefinitions reports as predefined
 * uses ColorScheme.forePredefFunc, and all other entries, null included, use
 * ColorScheme.foreNormal.
 */
package ui;

import edit.StgyEditor;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import unnamed.FunctionDef;

class FuncComboRenderer extends BasicComboBoxRenderer {
    final FunctionInstancePanel instancePanel;
    FuncComboRenderer(FunctionInstancePanel instancePanel) { super(); this.instancePanel=instancePanel; }
    public  Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Component com=super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value!=null) {
            ((FunctionsTable)instancePanel.funcEditor.getTable()).getPropsEvHnd().getPropertiesPanel().getEditor();
            // A non-null value must be a FunctionDef, or the cast throws.
            if (StgyEditor.sharedDefinitions.isPredefined((FunctionDef)value)) {
                      com.setForeground(ColorScheme.forePredefFunc);
                      return com;
            }
         }
         // Replaces the selection-based foreground set by super, so selected entries also show the
         // normal color.
         com.setForeground(ColorScheme.foreNormal);
         return com;
    }
}
