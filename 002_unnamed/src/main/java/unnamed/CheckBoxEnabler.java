/*
 * Action listener that enables or disables the panel's components to match the check box each time
 * it fires.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class CheckBoxEnabler implements ActionListener {
    final JCheckBox checkBox;
    final JPanel panel;

    public CheckBoxEnabler(final JCheckBox box, final JPanel panel) {
        this.checkBox = box;
        this.panel = panel;
    }

    public void actionPerformed(final ActionEvent event) {
        final boolean selected = this.checkBox.isSelected();
        // Only direct children are set; components nested inside them are not visited by this
        // loop.
        final Component[] components = this.panel.getComponents();
        for (int i = 0; i < components.length; ++i) {
            components[i].setEnabled(selected);
        }
    }
}
