/*
 * Horizontal strip with a left button, a centred title label and a right button, each button
 * driven by the action passed in. Enabling or disabling the strip is passed on to all three child
 * widgets.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class ArrowButtonsPanel extends JPanel{
    public JLabel label;
    public JButton bttRight;
    public JButton bttLeft;
    final GlobalCancellationPanel owner;
    @Override
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
        bttLeft.setEnabled(enabled);
        label.setEnabled(enabled);
        bttRight.setEnabled(enabled);
    }

    public ArrowButtonsPanel(GlobalCancellationPanel globalcancellationpanel, String title, Action left, Action right){

        this.owner = globalcancellationpanel;
        setLayout(new BorderLayout(5, 5));
        bttLeft = new JButton("<<");
        bttLeft.setIconTextGap(0);
        // setAction reconfigures the button from the action, so the action's name and icon replace
        // the "<<" text set above.
        bttLeft.setAction(left);
        bttRight = new JButton(">>");
        bttRight.setIconTextGap(0);
        bttRight.setAction(right);
        label = new JLabel(title);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        add(bttLeft, "West");
        add(label,"Center");
        add(bttRight, "East");
    }
}
