/*
 * Swaps a toggle button's icon on selection changes. The selected icon is used when the button is
 * selected and the default icon otherwise. When both references are the same icon, no swap is made
 * and the button keeps whatever icon it has.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.JToggleButton;

class ScaledToggleIconListener implements ItemListener {

    /**
     * 선택 시 아이콘.
     */
    private final Icon selectedIcon;
    /**
     * 비선택 시 아이콘.
     */
    private final Icon defaultIcon;

    final IconToggle theToggle;

    public ScaledToggleIconListener(IconToggle theToggle, Icon selectedIcon, Icon defaultIcon) {

        super();

        this.theToggle = theToggle;

        this.selectedIcon = selectedIcon;
        this.defaultIcon = defaultIcon;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {

        // The icon is set on the event's source button.
        JToggleButton theToggle = (JToggleButton) event.getSource();
        // Compares references, not images, so two distinct but identical icons still swap.
        boolean hasSeparateIcons = selectedIcon != defaultIcon;
        if(event.getStateChange() == ItemEvent.SELECTED) {
            if(hasSeparateIcons) {
                theToggle.setIcon(selectedIcon);
            }
        } else {
            if(hasSeparateIcons) {
                theToggle.setIcon(defaultIcon);
            }
        }
    }
}
