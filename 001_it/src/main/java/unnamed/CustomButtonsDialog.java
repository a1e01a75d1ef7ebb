package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The choices of one menu in the custom buttons pane, under the menu's name.
 */
public class CustomButtonsDialog extends JPanel {

    public CustomButtonsDialog() {
        super(new BorderLayout());
    }

    public void setTitle(String title) {
        setBorder(BorderFactory.createTitledBorder(title));
    }
}
