package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.Color;

import javax.swing.JViewport;

// Referenced classes of package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool:
//            AskScrollPane

class BackgroundViewport extends JViewport
{

    BackgroundViewport(AskScrollPane iscrollbarbidpane)
    {
        scrollPane = iscrollbarbidpane;
    }

    @Override
    public void setBackground(Color c)
    {
        // the JViewport constructor installs the look-and-feel colors before the field is set
        if(scrollPane == null)
        {
            super.setBackground(c);
            return;
        }
        // The requested color is ignored so this viewport always copies the bid pane viewport's
        // background and the two panes keep matching.
        super.setBackground(scrollPane.panel.scrollBidPane.getViewport().getBackground());
    }

    final AskScrollPane scrollPane;
}
