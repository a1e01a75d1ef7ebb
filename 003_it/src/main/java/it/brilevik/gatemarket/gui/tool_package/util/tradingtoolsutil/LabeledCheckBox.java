/*
 * Pairs a checkbox with a separate label on its right, both held in a centred FlowLayout with no
 * gaps. The text goes to the label, never to the checkbox, whose own text is left empty.
 * Selection, enabled state and item listeners are passed to the checkbox only, and the label has
 * no listener, so clicking the label does not toggle the box.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.FlowLayout;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * This is a JCheckBox with a label on the right side.
 *
 */

public class LabeledCheckBox extends JPanel {
    JCheckBox checkBox;
    DialogLabel label;

    public LabeledCheckBox() {
        checkBox = new JCheckBox();
        label = new DialogLabel();
        init();
    }

    public LabeledCheckBox(Icon icon) {
        checkBox = new JCheckBox(icon);
        label = new DialogLabel();
        init();
    }

    public LabeledCheckBox(Icon icon, boolean selected) {
        checkBox = new JCheckBox(icon, selected);
        label = new DialogLabel();
        init();
    }

    public LabeledCheckBox(String text) {
        checkBox = new JCheckBox();
        label = new DialogLabel(text);
        init();
    }

    public LabeledCheckBox(String text, boolean selected) {
        checkBox = new JCheckBox("", selected);
        label = new DialogLabel(text);
        init();
    }

    public LabeledCheckBox(String text, Icon icon) {
        checkBox = new JCheckBox("", icon);
        label = new DialogLabel(text);
        init();
    }

    public LabeledCheckBox(String text, Icon icon, boolean selected) {
        checkBox = new JCheckBox("", icon, selected);
        label = new DialogLabel(text);
        init();
    }

    private void init() {
        // The label cannot take focus, so tabbing lands only on the checkbox.
        label.setFocusable(false);
        this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        this.add(checkBox);
        this.add(label);
        // Panel, checkbox and label are all transparent, so the parent's background shows through.
        this.setOpaque(false);
        checkBox.setOpaque(false);
        label.setOpaque(false);
    }

    public void setSelected(boolean b) {
        checkBox.setSelected(b);
    }

    /**
     * Only the checkbox is disabled; the panel and label keep their state, and isEnabled reports
     * the checkbox's.
     */
    public void setEnabled(boolean b) {
        checkBox.setEnabled(b);
    }

    public void addItemListener(ItemListener listener) {
        checkBox.addItemListener(listener);
    }

    public boolean isEnabled() {
        return checkBox.isEnabled();
    }

    public boolean isSelected() {
        return checkBox.isSelected();
    }

    /**
     * The same name is set on panel, checkbox and label, so a lookup by name finds whichever of
     * the three it reaches.
     */
    public void setName(String name) {
        super.setName(name);
        checkBox.setName(name);
        label.setName(name);
    }
}
