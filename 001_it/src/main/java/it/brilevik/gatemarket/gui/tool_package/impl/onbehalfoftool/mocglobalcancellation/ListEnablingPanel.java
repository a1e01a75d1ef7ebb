/*
 * Panel that passes its enable state to each direct child. GlobalCancellationPanel2 fills it with
 * the arrow components and nests it in ArrowsEnablingPanel, so disabling the outer panel reaches
 * the controls.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import java.awt.Component;

import javax.swing.JPanel;

class ListEnablingPanel extends JPanel
{
    final GlobalCancellationPanel2 owner;
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        Component components[] = getComponents();
        for(int i = 0; i < components.length; i++)
            components[i].setEnabled(enabled);

    }

    ListEnablingPanel(GlobalCancellationPanel2 globalcancellationpanel)
    {
        this.owner = globalcancellationpanel;
    }
}
