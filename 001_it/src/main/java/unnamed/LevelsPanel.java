package unnamed;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;

/** The content of the book levels dialog: the number of levels and whether it goes to every orders book. */
@SuppressWarnings("serial")
class LevelsPanel extends JPanel {

    final JSpinner spinner = new JSpinner();
    final JCheckBox applyAll = new JCheckBox();

    LevelsPanel() {
        super(new FlowLayout(FlowLayout.LEFT));
        add(spinner);
        add(applyAll);
    }
}
