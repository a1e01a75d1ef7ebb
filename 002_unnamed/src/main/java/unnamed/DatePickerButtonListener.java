/*
 * Button action that clears the picker's date text before toggling its calendar popup, so each
 * press starts from an empty field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DatePickerButtonListener implements ActionListener {
    final DatePickerField panel;
    DatePickerButtonListener( DatePickerField panel) { this.panel = panel; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        panel.date.setText("");
        panel.showPopup(actionEvent);
    }
}
