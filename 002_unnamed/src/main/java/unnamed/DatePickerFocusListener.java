package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Passes focus on to the button unless it came from the button itself or from a DateTimeField,
 * which avoids bouncing focus back and forth.
 */
class DatePickerFocusListener implements FocusListener {
    final DatePickerField panel;
     DatePickerFocusListener( DatePickerField panel) { this.panel = panel; }


    @Override
    public void focusGained(FocusEvent e) {
        //give focus to button if focus comes from a different component than button
        if( ! ( e.getOppositeComponent() instanceof CalendarToggleButton) &&
                ! ( e.getOppositeComponent() instanceof DateTimeField )
        )  panel.button.requestFocusInWindow();
    }

    @Override
    public void focusLost(FocusEvent e) {
    }
}
