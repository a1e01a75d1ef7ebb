package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The choices of the custom title bar buttons: one CustomButtonsDialog per menu, one under the
 * other.
 */
public class CustomButtonsPane extends JPanel {

    public CustomButtonsPane() {
        super();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    public void addDialog(CustomButtonsDialog dialog) {
        add(dialog);
    }
}
