package unnamed;

import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A status bar of named text fields.
 */
public class StatusPanel extends JPanel {

    private final Map fields = new HashMap();

    public StatusPanel() {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
    }

    public void addField(String name, JLabel label) {
        fields.put(name, label);
        add(label);
    }

    /** A null text empties the field. */
    public void setText(String name, String text) {
        JLabel label = (JLabel) fields.get(name);
        if (label != null) {
            label.setText(text != null ? text : "");
        }
    }
}
