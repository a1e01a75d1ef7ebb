/*
 * Panel with two grouped radio buttons, Normal and BTF, whose choice is kept in
 * selectedConditionCode. Clicking a button stores its label through its action.
 * setSelectedConditionCode accepts either a label or the codes "0" and "1", ticks the matching
 * button and stores the value as given. The getter then returns codes as they are and converts
 * labels.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import java.awt.FlowLayout;
import java.awt.event.KeyListener;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.OrderFieldConverter;

public class ConditionSelectorPanel extends JPanel
{

    public ConditionSelectorPanel()
    {
        // The field is set before the buttons exist so that the getter never meets null.
        selectedConditionCode = "Normal";
        setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        setOpaque(true);
        Action actionNormal = new NormalAction(this, "Normal");
        Action actionBTF = new BtfAction(this, "BTF");
        normal = new JRadioButton(actionNormal);
        btf = new JRadioButton(actionBTF);
        btf.setOpaque(true);
        normal.setOpaque(true);
        btf.setContentAreaFilled(false);
        normal.setContentAreaFilled(false);
        // Grouping makes the two buttons mutually exclusive, so selecting one clears the other.
        ButtonGroup bg = new ButtonGroup();
        bg.add(btf);
        bg.add(normal);
        add(normal);
        add(btf);
        // Starts with the Normal button ticked.
        setSelectedConditionCode("Normal");
    }

    public synchronized void addKeyListener(KeyListener listener)
    {
        super.addKeyListener(listener);
        // btf and normal are null until the constructor has created them. Forwarding the listener
        // to them lets key presses made while a button has focus reach it too.
        if(btf != null)
            btf.addKeyListener(listener);
        if(normal != null)
            normal.addKeyListener(listener);
    }

    /**
     * The codes "0" and "1" are returned as they stand. Labels such as "Normal" or "BTF" go
     * through OrderFieldConverter.
     */
    public String getSelectedConditionCode()
    {
        if(selectedConditionCode.equals("1") || selectedConditionCode.equals("0"))
            return selectedConditionCode;
        else
            return OrderFieldConverter.convertSettlementType(selectedConditionCode);
    }

    public void setSelectedConditionCode(String conditionCode)
    {
        // A null or empty code is ignored and leaves both the button and the stored value
        // unchanged.
        if(conditionCode == null || conditionCode.length() == 0)
            return;
        // For example, "1" ticks btf and stores "1", and the getter then returns "1". A value
        // matching neither pair ticks no button but is still stored below.
        if(conditionCode.equals("Normal") || conditionCode.equals("0"))
            normal.setSelected(true);
        else
        if(conditionCode.equals("BTF") || conditionCode.equals("1"))
            btf.setSelected(true);
        selectedConditionCode = conditionCode;
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // Enabling or disabling the panel is passed on to both buttons, so they cannot be clicked
        // while the panel is disabled.
        if(btf != null)
            btf.setEnabled(enabled);
        if(normal != null)
            normal.setEnabled(enabled);
    }

    protected JRadioButton normal;
    protected JRadioButton btf;
    protected String selectedConditionCode;
}
