package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Sends focus to the date part unless it came from within the composite, so inner focus moves are
 * not undone.
 */
class DateTimeFocusListener implements FocusListener {
    final DateTimeField panel;
    DateTimeFocusListener( DateTimeField panel) { this.panel = panel; }

    @Override
    public void focusGained(FocusEvent e) {
        //give focus to date field if focus comes from a different component than date field
        if( ! ( e.getOppositeComponent() instanceof CalendarToggleButton) &&
                ! ( e.getOppositeComponent() instanceof DateTimeField ) &&
                ! ( e.getOppositeComponent() instanceof DatePickerField )
        ) panel.date.requestFocusInWindow();
    }

    @Override
    public void focusLost(FocusEvent e) {
    }
}
