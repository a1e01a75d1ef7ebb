package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 Listener that sets the panel active state from its active checkbox.
 */
class ActiveToggleListener
implements ActionListener {
    
    /** Panel containing this listener. */
    final DateRangePanel focalPanel;
    
    /**
       Constructs the listener.
       @param focalPanel Panel containing this listener.
    */
    ActiveToggleListener(DateRangePanel focalPanel) {
        this.focalPanel=focalPanel;
    }
    
/**
       Invoked when an action occurs.
       @param e Action event input.
    */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Re-applies the whole panel state from the checkbox, which also notifies tabListener.
        focalPanel.setActive(focalPanel.activeCheckBox.isSelected());
    }
}
