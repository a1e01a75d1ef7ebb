package unnamed;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DecimalFormatPanel extends FormatSettingsPanel {

    protected ContainerSettings containerSettings;

    protected TextSettings textSettings;

    /**
     * Returned by isModified and cleared by setFormatter and reset; no method of this class sets
     * it to true.
     */
    protected boolean modified;

    private JLabel maxDecimalLabel;

    private JTextField maxDecimalTextField;

    private JLabel minDecimalLabel;

    private JTextField minDecimalTextField;

    private JLabel groupLabel;

    private JLabel checkSignificantLabel;

    private JCheckBox groupCheckBox;

    private JCheckBox checkSignificantCheckBox;

    /**
     * The formatter last passed to setFormatter, used as the base in getFormatter; it is null
     * until setFormatter has run once.
     */
    private NumberFormatter2 actnof;

    private DecimalActionListener myActionListener;

    public DecimalFormatPanel(ContainerSettings containerSettings, TextSettings settings) {

        this.textSettings = settings;
        this.containerSettings = containerSettings;
        myActionListener = new DecimalActionListener(this);

        minDecimalTextField = new JTextField();

        minDecimalLabel = new JLabel();
        maxDecimalLabel = new JLabel();
        maxDecimalTextField = new JTextField();
        groupLabel = new JLabel();
        checkSignificantLabel = new JLabel();
        groupCheckBox = new JCheckBox();
        checkSignificantCheckBox = new JCheckBox();

        minDecimalTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        maxDecimalTextField.setHorizontalAlignment(SwingConstants.RIGHT);

        // The panel uses the font from the container settings, so the field height below follows
        // that font's line height.
        Font font = containerSettings.getFont();
        setFont(font);

        FontMetrics fm = getFontMetrics(font);
        // Each digit field is a fixed 50 pixels wide and one text line high. It is set as both the
        // minimum and the preferred size so GridBagLayout does not shrink it below that.
        Dimension dim = new Dimension(50, fm.getHeight());
        minDecimalTextField.setMinimumSize(dim);
        maxDecimalTextField.setMinimumSize(dim);
        minDecimalTextField.setPreferredSize(dim);
        maxDecimalTextField.setPreferredSize(dim);

        // A left-aligned FlowLayout keeps the inner grid at its preferred size in the top-left
        // corner instead of stretching it across the panel.
        setLayout(new FlowLayout(FlowLayout.LEFT));

        JPanel tempPanel = new JPanel(new GridBagLayout());
        this.add(tempPanel);

        // Every cell shares an 8-pixel left gap.
        Insets insets = new Insets(0, 8, 0, 0);

        // The grid has labels in column 0, anchored west, and inputs in column 1, in rows 0 to 3:
        // min digits, max digits, grouping and all digits. The text fields fill their cell
        // horizontally, while the check boxes stay anchored west.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.insets = insets;
        c.fill = GridBagConstraints.HORIZONTAL;
        tempPanel.add(minDecimalTextField, c);

        minDecimalLabel.setText("min decimal digits");
        GridBagConstraints c6 = new GridBagConstraints();
        c6.gridx = 0;
        c6.gridy = 0;
        c6.insets = insets;
        c6.anchor = GridBagConstraints.WEST;
        tempPanel.add(minDecimalLabel, c6);

        maxDecimalLabel.setText("max decimal digits");
        GridBagConstraints c7 = new GridBagConstraints();
        c7.gridx = 0;
        c7.gridy = 1;
        c7.insets = insets;
        c7.anchor = GridBagConstraints.WEST;
        tempPanel.add(maxDecimalLabel, c7);

        GridBagConstraints c8 = new GridBagConstraints();
        c8.gridx = 1;
        c8.gridy = 1;
        c8.insets = insets;
        c8.fill = GridBagConstraints.HORIZONTAL;
        tempPanel.add(maxDecimalTextField, c8);

        groupLabel.setText("group numbers");
        GridBagConstraints c9 = new GridBagConstraints();
        c9.gridx = 0;
        c9.gridy = 2;
        c9.insets = insets;
        c9.anchor = GridBagConstraints.WEST;
        tempPanel.add(groupLabel, c9);

        GridBagConstraints c2 = new GridBagConstraints();
        c2.gridx = 1;
        c2.gridy = 2;
        c2.insets = insets;
        c2.anchor = GridBagConstraints.WEST;
        tempPanel.add(groupCheckBox, c2);

        checkSignificantLabel.setText("all decimal digits");
        GridBagConstraints c5 = new GridBagConstraints();
        c5.gridx = 0;
        c5.gridy = 3;
        c5.insets = insets;
        c5.anchor = GridBagConstraints.WEST;
        tempPanel.add(checkSignificantLabel, c5);

        GridBagConstraints c4 = new GridBagConstraints();
        c4.gridx = 1;
        c4.gridy = 3;
        c4.insets = insets;
        c4.anchor = GridBagConstraints.WEST;
        tempPanel.add(checkSignificantCheckBox, c4);

        // A single key listener instance serves both digit fields.
        DecimalKeyListener decimalKeyListener = new DecimalKeyListener(this);

        minDecimalTextField.addKeyListener(decimalKeyListener);
        maxDecimalTextField.addKeyListener(decimalKeyListener);

        groupCheckBox.addActionListener(myActionListener);
        checkSignificantCheckBox.addActionListener(myActionListener);
        // The significant-digits box has two listeners, so each toggle reaches both the shared
        // action listener and SignificantDigitsListener.
        checkSignificantCheckBox.addActionListener(new SignificantDigitsListener(this));

    }

    @Override
    public void setFormatter(TypedValue formatter, boolean isOverrideActive) {

        // The argument must be a NumberFormatter2 whose getFormat returns a NumberFormat; anything
        // else fails here with a ClassCastException.
        NumberFormatter2 numberFormatter = (NumberFormatter2) formatter;
        NumberFormat format = (NumberFormat) numberFormatter.getFormat();
        // With the override active the fields show the format's values; for example, min 2 and max
        // 4 fraction digits appear as "2" and "4". Otherwise both fields are emptied and both
        // boxes are cleared.
        if (isOverrideActive) {

            minDecimalTextField.setText(String.valueOf(format.getMinimumFractionDigits()));
            maxDecimalTextField.setText(String.valueOf(format.getMaximumFractionDigits()));
            checkSignificantCheckBox.setSelected(numberFormatter.isCheckSignificant());
            groupCheckBox.setSelected(numberFormatter.isGroupingUsed());



        } else {

            minDecimalTextField.setText("");
            maxDecimalTextField.setText("");
            checkSignificantCheckBox.setSelected(false);
            groupCheckBox.setSelected(false);

        }

        // Loading values is not an edit, so the flag is reset after the fields are filled.
        modified = false;
        this.actnof = numberFormatter;

        // This must run after the check box is set so the enabled state matches the value just
        // loaded.
        updateEnabledState();

    }

    @Override
    public TypedValue getFormatter() {

        // Both digit fields must hold integer text, because Integer.parseInt throws
        // NumberFormatException on empty or non-numeric text. actnof must already be set by
        // setFormatter.
        TypedValue newFormatter = FormatterFactory.create(actnof,
                Integer.valueOf(Integer.parseInt(minDecimalTextField.getText())),
                Integer.valueOf(Integer.parseInt(maxDecimalTextField.getText())),
                Boolean.valueOf(checkSignificantCheckBox.isSelected()),
                Boolean.valueOf(groupCheckBox.isSelected()));

        return newFormatter;
    }

    @Override
    public boolean isModified() {
        return modified;
    }

    @Override
    public void reset() {
        modified = false;
    }

    protected void updateEnabledState() {
        // When "all decimal digits" is ticked, both digit fields and their labels are disabled;
        // when it is clear, they are enabled.
        boolean enableDecimals = !checkSignificantCheckBox.isSelected();
        minDecimalTextField.setEnabled(enableDecimals);
        maxDecimalTextField.setEnabled(enableDecimals);
        minDecimalLabel.setEnabled(enableDecimals);
        maxDecimalLabel.setEnabled(enableDecimals);
    }

}
