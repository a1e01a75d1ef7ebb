/*
 * Draws table cells by value type, using one shared label plus one cached check box per row.
 * CheckableElement values become check boxes, disabled elements a "Not Applicable" label, and
 * ComboValue and String values a label of their text. Every branch sets either the selection or
 * the default colours, because the shared components keep whatever the previous cell set.
 * CheckBoxCellEditor reads the cached check boxes so it toggles the same box that was drawn.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolConstants;

import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ElementCellRenderer implements TableCellRenderer {
    /**
     * Keys are the row index as a string, so row 3 is stored under "3". setCheckBox, getCheckBox
     * and rendering all use this form, so they share one set of entries.
     */
    private Map mapOfCheckBox = new HashMap();
    /**
     * Filled and read only through setComboBox and getComboBox, with the same row-string keys.
     */
    private Map comboBoxes = new HashMap();

    private JLabel label;

    public JCheckBox getCheckBox(int index) {
        return (JCheckBox) mapOfCheckBox.get("" + index);
    }

    public void setCheckBox(JCheckBox checkBox, int index) {
        mapOfCheckBox.put("" + index, checkBox);
    }

    public JComboBox getComboBox(int index) {
        return (JComboBox) comboBoxes.get("" + index);
    }

    public void setComboBox(JComboBox comboBox, int index) {
        comboBoxes.put("" + index, comboBox);
    }

    public ElementCellRenderer() {
        label = new JLabel();
        label.setPreferredSize(new Dimension(1000, 100));
        label.setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        // Row -1 gets a fresh empty label, leaving the shared label as it was.
        if (row == -1) {
            return new JLabel();
        }
        // A ComboValue with a null name prints as "", so it lands here and shows as a blank cell
        // rather than reaching the ComboValue branch.
        if (value == null || value.toString().length() == 0) {
            if (isSelected) {
                label.setBackground(AdminToolConstants.SELECTION_BACKGROUND);
                label.setForeground(AdminToolConstants.SELECTION_FOREGROUND);
            } else {
                label.setBackground(AdminToolConstants.background);
                label.setForeground(AdminToolConstants.foreground);
            }
            label.setText("");
            return label;
        }
        String text;
        JCheckBox cb;
        String key = row + "";
        if (value instanceof CheckableElement) {
            CheckableElement element = (CheckableElement) value;
            text = element.getElementName();
            boolean selected = element.isSelected();
            // A disabled element is drawn as text only; no check box is created or updated for its
            // row.
            if (!element.isEnabled()) {
                label.setFont(AdminToolConstants.DEFAULT_FONT);
                if (isSelected) {
                    label.setBackground(
                            AdminToolConstants.SELECTION_BACKGROUND);
                    label.setForeground(
                            AdminToolConstants.SELECTION_FOREGROUND);
                } else {
                    label.setBackground(AdminToolConstants.background);
                    label.setForeground(AdminToolConstants.foreground);
                }
                label.setText("Not Applicable");
                return label;
            }
            // A row's check box is created on its first render and reused afterwards, so its text,
            // state and colours are set again on every call.
            if (!mapOfCheckBox.containsKey(key)) {
                cb = new JCheckBox();
                cb.setFont(AdminToolConstants.DEFAULT_FONT);
                mapOfCheckBox.put(key, cb);
            } else {
                cb = (JCheckBox) mapOfCheckBox.get(key);
            }
            cb.setText(text);
            cb.setSelected(selected);
            if (isSelected) {
                cb.setBackground(AdminToolConstants.SELECTION_BACKGROUND);
                cb.setForeground(AdminToolConstants.SELECTION_FOREGROUND);
            } else {
                cb.setBackground(AdminToolConstants.background);
                cb.setForeground(AdminToolConstants.foreground);
            }
            return cb;
        }
        if (value instanceof ComboValue) {
            label.setFont(AdminToolConstants.DEFAULT_FONT);
            if (isSelected) {
                label.setBackground(AdminToolConstants.SELECTION_BACKGROUND);
                label.setForeground(AdminToolConstants.SELECTION_FOREGROUND);
            } else {
                label.setBackground(AdminToolConstants.background);
                label.setForeground(AdminToolConstants.foreground);
            }
            label.setText(value.toString());
            return label;

        }

        if (value instanceof String) {
            text = (String) value;
            label.setText(text);
            label.setFont(AdminToolConstants.DEFAULT_FONT);
            if (isSelected) {
                label.setBackground(AdminToolConstants.SELECTION_BACKGROUND);
                label.setForeground(AdminToolConstants.SELECTION_FOREGROUND);
            } else {
                label.setBackground(AdminToolConstants.background);
                label.setForeground(AdminToolConstants.foreground);
            }
            return label;
        }
        return label;
    }
}
