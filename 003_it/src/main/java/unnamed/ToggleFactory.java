package unnamed;

import javax.swing.JCheckBox;

/**
 *
 * This class creates a toggle button for a sub-panel and toggles the panel
 * enabled state when the toggle switch is used.
 */
public class ToggleFactory {
    
    
    /**
     * Create a toggle button model that is linked to a panel.
     *
     * @param toggleName the name of the toggle button
     * @param panel the toggleablePanel to toggle
     */
    public static CheckBoxPanel createToggle(String toggleName,
            ToggleablePanel panel) {
        final JCheckBox btn = new JCheckBox(toggleName);
        btn.setSelected(true);
        final CheckBoxPanel local = new CheckBoxPanel(btn);
        btn.addItemListener(new ToggleItemListener(local));
        local.setTransmittingAllowed(true);
        local.setTransmitter(panel);
        local.getPanel().add(panel);
        return local;
    }
    
}
