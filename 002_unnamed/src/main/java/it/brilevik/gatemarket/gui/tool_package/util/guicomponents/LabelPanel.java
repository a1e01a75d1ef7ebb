/*
 * Single-row panel of bevelled labels addressed by string key, whose setters change text, icon,
 * tooltip or visibility of one label.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabelPanel extends JPanel {
    private Map listElements = new HashMap();
    private Component parent;
    private GridLayout layout;

    public LabelPanel(Component parent) {
        this.parent = parent;
        // One row; labels are laid left to right in add order with a 3-pixel gap.
        layout = new GridLayout(1, 0);
        layout.setHgap(3);
        this.setLayout(layout);
    }

    public void addLabel(String key, JLabel label) {
        label.setBorder(BorderFactory.createLoweredBevelBorder());
        add(label);
        // A repeated key maps to the newest label, while the older one stays added to the panel.
        listElements.put(key, label);
        layout.setColumns(listElements.size());
    }
    public void setText(String key, String text) {
        // A key never passed to addLabel is silently ignored here, as in the other setters.
        JLabel label = (JLabel) listElements.get(key);
        if (label == null) return;
        label.setText(text);
    }

    public void setLabelIcon(String key, Icon icon) {
        JLabel label = (JLabel) listElements.get(key);
        if (label == null) return;
        label.setIcon(icon);
    }

    public void setLabelToolTip(String key, String tooltipText) {
        JLabel label = (JLabel) listElements.get(key);
        if (label == null) return;
        label.setToolTipText(tooltipText);
    }

    public void setLabelVisible(String key, boolean label) {
        JLabel labelObject = (JLabel) listElements.get(key);
        if (labelObject == null) return;
        labelObject.setVisible(label);
    }
}
