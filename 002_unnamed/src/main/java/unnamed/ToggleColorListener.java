package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * Recolors a HoverToggleButton's background from the current look-and-feel colors whenever its
 * selection changes.
 */
class ToggleColorListener implements ItemListener {

    final HoverToggleButton theToggle;

    public ToggleColorListener(HoverToggleButton theToggle) {

        super();
        this.theToggle = theToggle;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {

        // 선택된 동안 테이블 선택 배경색을 사용한다.
        JToggleButton theToggle = (JToggleButton) event.getSource();
        // Any state change other than SELECTED restores the default toggle background.
        switch(event.getStateChange()) {
            case ItemEvent.SELECTED:
                // The color goes to the button given at construction, not to the event source read
                // above.
                this.theToggle.setBackground(UIManager.getColor("Table.selectionBackground"));
                break;
            default:
                this.theToggle.setBackground(UIManager.getColor("ToggleButton.background"));
        }
    }
}
