/*
 * Shows two exclusive radio buttons, Normal and BTF, whose actions write the chosen name into
 * selectedConditionCode. setConditionCode also accepts the codes "0" and "1" and moves the
 * selection to match. getConditionCode returns "0" and "1" unchanged and passes any other stored
 * value, such as a name set by a click, through OrderFieldConverter.convertSettlementType. Key
 * listeners and the enabled state are forwarded to both buttons.
 */
package unnamed;

import java.awt.FlowLayout;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ConditionCodePanel extends JPanel
{

    protected JRadioButton normal;
    protected JRadioButton btf;
    /**
     * Holds either a name written by a button action or whatever non-empty string setConditionCode
     * last received.
     */
    protected String selectedConditionCode;

    public ConditionCodePanel()
    {
        selectedConditionCode = "Normal";
        setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        setOpaque(true);
        NormalConditionAction tempaction = new NormalConditionAction(this, "Normal");
        BtfConditionAction tempbtfaction = new BtfConditionAction(this, "BTF");

        normal = new JRadioButton(tempaction);
        btf = new JRadioButton(tempbtfaction);
        
        
        btf.setOpaque(true);
        normal.setOpaque(true);
        btf.setContentAreaFilled(false);
        normal.setContentAreaFilled(false);
        
        ButtonGroup buttongroup = new ButtonGroup();
        buttongroup.add(btf);
        buttongroup.add(normal);
        add(normal);
        add(btf);
        // Selects the Normal button so the visible state matches the initial code.
        setConditionCode("Normal");
    }

    public synchronized void addKeyListener(KeyListener keylistener)
    {
        super.addKeyListener(keylistener);
        // The null checks cover calls that arrive before the constructor has created the buttons.
        if (btf != null)
            btf.addKeyListener(keylistener);
        if (normal != null)
            normal.addKeyListener(keylistener);
    }

    public String getConditionCode()
    {
        if (selectedConditionCode.equals("1") || selectedConditionCode.equals("0"))
            return selectedConditionCode;
        else
            return OrderFieldConverter.convertSettlementType(selectedConditionCode);
    }

    public void setConditionCode(String condcode)
    {
        // Null or empty input is ignored, so the previous code and selection stay.
        if (condcode == null || condcode.length() == 0)
        {
            return;
        } else
        {
            // A value that matches neither pair, for example "X", still replaces the stored code
            // but leaves the button selection as it was.
            if (condcode.equals("Normal") || condcode.equals("0"))
                normal.setSelected(true);
            else if (condcode.equals("BTF") || condcode.equals("1"))
                btf.setSelected(true);
            selectedConditionCode = condcode;
            return;
        }
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        if (btf != null)
            btf.setEnabled(enabled);
        if (normal != null)
            normal.setEnabled(enabled);
    }
}
