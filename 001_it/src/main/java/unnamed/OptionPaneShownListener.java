package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JOptionPane;

class OptionPaneShownListener extends ComponentAdapter {
    final QuestionDialog owner;

    OptionPaneShownListener(final QuestionDialog scroller) {
        super();
        owner = scroller;
    }

    public void componentShown(final ComponentEvent ce) {
        // Reset the JOptionPane's value.
        // If you don't do this, then if the user
        // presses the same button next time, no
        // property change event will be fired.
        owner.optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
    }
}
