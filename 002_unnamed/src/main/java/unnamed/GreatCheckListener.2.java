package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 Listener enabling or disabling the "great" bound components when its
 checkbox changes.
 */
class GreatCheckListener
implements ActionListener {

    /** Panel containing this listener. */
    final DateRangePanel focalPanel;

    /**
       Constructs the listener.
       @param focalPanel Panel containing this listener.
    */
    GreatCheckListener(DateRangePanel focalPanel) {
        this.focalPanel=focalPanel;
    }

/**
       Invoked when an action occurs.
       @param e Action event input.
    */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Bound components change only while the panel is active; otherwise they stay disabled
        // until it is activated again.
        if (focalPanel.activeCheckBox.isSelected()) {
            focalPanel.setGreatEnabled(focalPanel.greatCheckBox.isSelected());
        }
    }
}
