package unnamed;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** What of a strategy prints: its design, its source, or both. */
public class PrintRangeDialog extends JPanel {

    private final JRadioButton design = new JRadioButton(IconLoader.getText("PRINT_DESIGN"));
    private final JRadioButton editor = new JRadioButton(IconLoader.getText("PRINT_EDITOR"));
    private final JRadioButton both = new JRadioButton(IconLoader.getText("PRINT_ALL"), true);

    public PrintRangeDialog() {
        super(new GridLayout(0, 1));
        ButtonGroup group = new ButtonGroup();
        group.add(design);
        group.add(editor);
        group.add(both);
        add(design);
        add(editor);
        add(both);
    }

    public byte getSelectedRange() {
        return design.isSelected() ? PrintUtils.RANGE_DESIGN
                : editor.isSelected() ? PrintUtils.RANGE_EDITOR : (byte) (PrintUtils.RANGE_DESIGN | PrintUtils.RANGE_EDITOR);
    }
}
