package unnamed;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * A fixed bar of large buttons, such as the mail folders: each button shows its text under its
 * icon and is centred in the bar.
 */
public class ButtonBar extends JToolBar {

    public ButtonBar() {
        super();
        setFloatable(false);
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        if (comp instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) comp;
            button.setHorizontalTextPosition(SwingConstants.CENTER);
            button.setVerticalTextPosition(SwingConstants.BOTTOM);
            button.setAlignmentX(Component.CENTER_ALIGNMENT);
        }
        super.addImpl(comp, constraints, index);
    }
}
