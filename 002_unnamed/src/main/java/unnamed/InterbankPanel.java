/*
 * Builds a bordered "Interbank" row with a condition-code choice and a counterparty field limited
 * to seven characters. The panel starts disabled, and setEnabled walks its direct children, making
 * text fields read-only rather than disabled and skipping labels. Key listeners and the background
 * are passed on to the nested ConditionCodePanel. reset, which clearFields and
 * updateInterbankValues(false) also reach, empties the counterparty and returns the code to
 * Normal. getFieldValue and setFieldValue map only the name "Counterparty" onto the text field.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.DialogLabel;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField;

public class InterbankPanel extends JPanel
{

    /**
     * Preferred size in pixels of the counterparty text field.
     */
    protected Dimension textFieldPreferredSize = new Dimension(75, 20);
    private DialogLabel lbCondCode;
    private ConditionCodePanel condCode;
    private DialogLabel lbCounterPart;
    public UndoableTextField txtCounterPart;
    private TitledBorder titledBorder;
    /** Marks the order as interbank; its listener opens the interbank fields while it is checked. */
    public JCheckBox chInterbank = new JCheckBox("Interbank");

    public InterbankPanel()
    {
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        initConditionFields();
        initCounterPartFields();
        // Justification 2 centres the title, position 0 is the default one, and the font is plain
        // 12-point Dialog.
        titledBorder = BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), "Interbank", 2, 0, new Font("Dialog", 0, 12));
        setBorder(titledBorder);
        // Runs after the child components exist, so they start out read-only or disabled.
        setEnabled(false);
    }

    /** The interbank fields of an order panel of the market: a cross order names its counterparty. */
    public InterbankPanel(String market)
    {
        // The market argument is not used, so construction is the same as with the no-argument
        // form.
        this();
    }

    /** The counterparty ("Counterparty"); other names give null. */
    public String getFieldValue(String name)
    {
        return "Counterparty".equals(name) ? getCounterPart() : null;
    }

    public void setFieldValue(String name, String value)
    {
        if ("Counterparty".equals(name))
            setCounterPart(value);
    }

    /** An order with a counterparty is a cross order. */
    public boolean isCrossOrder()
    {
        // Text of only whitespace, such as "   ", does not count as a counterparty.
        return getCounterPart() != null && getCounterPart().trim().length() > 0;
    }

    public void clearFields()
    {
        reset();
    }

    public void setPanelEnabled(boolean enabled)
    {
        setEnabled(enabled);
    }

    /** Shows the panel in the order panel it belongs to, beside that panel's own fields. */
    public void attach(java.awt.Container host)
    {
        host.add(this);
    }

    public void close()
    {
        // Removes every child, so the panel shows nothing afterwards, while the field references
        // still point at the removed components.
        removeAll();
    }

    public synchronized void addKeyListener(KeyListener keylistener)
    {
        super.addKeyListener(keylistener);
        // The null checks cover calls that arrive before the child fields have been created during
        // construction.
        if (condCode != null)
            condCode.addKeyListener(keylistener);
        if (txtCounterPart != null)
            txtCounterPart.addKeyListener(keylistener);
    }

    public void setBackground(Color color)
    {
        super.setBackground(color);
        // Passed on so the condition-code row matches; the counterparty field keeps its own
        // background.
        if (condCode != null)
            condCode.setBackground(color);
    }

    public void setEnabled(boolean enabled)
    {
        Component components[] = getComponents();
        for (int i = 0; i < components.length; i++)
        {
            Component component = components[i];
            // Labels keep the same look in either state.
            if (component instanceof JLabel)
                continue;
            // Text fields are toggled through their editable flag, so their content stays visible
            // while input is blocked.
            if (component instanceof JTextField)
                ((JTextField) component).setEditable(enabled);
            else
                component.setEnabled(enabled);
        }

        super.setEnabled(enabled);
    }

    protected void initConditionFields()
    {
        lbCondCode = new DialogLabel("Cond. Code");
        condCode = new ConditionCodePanel();
        add(lbCondCode);
        add(condCode);
        // A 10-pixel gap separates the condition code from the counterparty label.
        add(Box.createHorizontalStrut(10));
    }

    public String getConditionCode()
    {
        return condCode.getConditionCode();
    }

    protected void initCounterPartFields()
    {
        lbCounterPart = new DialogLabel("Counterparty");
        txtCounterPart = new UndoableTextField();
        txtCounterPart.setMaxChars(7);
        txtCounterPart.setDisabledTextColor(Color.BLACK);
        txtCounterPart.setPreferredSize(textFieldPreferredSize);
        add(lbCounterPart);
        add(txtCounterPart);
    }

    public String getCounterPart()
    {
        return txtCounterPart.getText();
    }

    public void setCounterPart(String counterpart)
    {
        txtCounterPart.setText(counterpart);
    }

    /** Opens the interbank fields for input while the order is interbank. */
    public void updateInterbankFields(boolean interbank)
    {
        // true opens the fields for input; false makes the text field read-only and disables the
        // other controls again.
        setEnabled(interbank);
    }

    /** An order that is no longer interbank loses its interbank values. */
    public void updateInterbankValues(boolean interbank)
    {
        if (!interbank)
            reset();
    }

    public void reset()
    {
        setCounterPart("");
        condCode.setConditionCode("Normal");
    }
}
