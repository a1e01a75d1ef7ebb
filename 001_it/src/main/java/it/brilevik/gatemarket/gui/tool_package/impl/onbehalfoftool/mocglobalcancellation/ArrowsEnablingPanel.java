/*
 * Panel that pushes its enable state to each direct child. Nested children change only if they
 * forward it themselves, as ListEnablingPanel does. GlobalCancellationPanel2 uses this panel as
 * the outer arrow column.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class ArrowsEnablingPanel extends JPanel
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

    ArrowsEnablingPanel(GlobalCancellationPanel2 globalcancellationpanel, LayoutManager layoutmanager)
    {
        super(layoutmanager);
        this.owner = globalcancellationpanel;
    }
}
