/*
 * Lays out a JCheckBox inside the title area of a ComponentTitledBorder, with an inner JPanel
 * filling the space within the border's insets. doLayout asks the border where the title goes, so
 * the border and the field named component must refer to the same check box. setEnabled can pass
 * the new state on to a Toggleable, but only once transmitting is allowed and a transmitter is
 * set.
 */
package unnamed;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CheckBoxPanel extends JPanel
{
    protected ComponentTitledBorder border;
    protected JCheckBox component;
    protected JPanel panel;
    protected boolean transmittingAllowed;
    protected Toggleable transmitter;

    public CheckBoxPanel(JCheckBox component)
    {
        this.component = component;

        // With this single-argument constructor the border uses the ABOVE_TOP position and CENTER
        // justification.
        border = new ComponentTitledBorder(component);

        setBorder(border);

        panel = new JPanel();

        // Layout is null because doLayout places both children itself.
        setLayout(null);

        add(component);

        add(panel);

        transmittingAllowed = false;
        transmitter = null;
    }

    public JCheckBox getCheckBox() {
        return component;
    }

    public void setCheckBox(JCheckBox checkbox)
    {
        // The border must get the new box too; its preferred size decides where the title is
        // placed.
        remove(component);
        add(checkbox);
        border.setComponent(checkbox);
        component = checkbox;
    }

    public JPanel getPanel() {
        return panel;
    }

    @Override
    public void doLayout()
    {
        Insets insets = getInsets();
        // x and y are reset so the rectangle is in this panel's own coordinates. For example, at
        // 200x150 with insets of 28 on top and 6 elsewhere, the inner panel gets (6, 28, 188,
        // 116).
        Rectangle rectangle = getBounds();
        rectangle.x = 0;
        rectangle.y = 0;
        Rectangle rectangle1 = border.computeTitleBounds(rectangle, insets);
        component.setBounds(rectangle1);

        rectangle.x += insets.left;
        rectangle.y += insets.top;
        rectangle.width -= insets.left + insets.right;
        rectangle.height -= insets.top + insets.bottom;
        panel.setBounds(rectangle);
    }

    public void setTransmittingAllowed(boolean allowed) {
        transmittingAllowed = allowed;
    }

    public boolean isTransmittingAllowed() {
        return transmittingAllowed;
    }

    public void setTransmitter(Toggleable toggleable) {
        transmitter = toggleable;
    }

    public Toggleable getTransmitter() {
        return transmitter;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // JComponent.setEnabled does not change the child components itself, so any further effect
        // comes from the transmitter.
        super.setEnabled(enabled);
        if(transmittingAllowed && transmitter != null)
            transmitter.onEnableChanged(enabled);
    }
}
