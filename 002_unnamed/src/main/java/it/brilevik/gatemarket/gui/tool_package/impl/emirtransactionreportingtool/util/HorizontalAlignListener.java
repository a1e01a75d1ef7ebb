/*
 * Forwards any action it receives to the ResizableIconButton's inner button through doClick, so
 * that button's own listeners run as if it were clicked.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HorizontalAlignListener
    implements ActionListener
{

    HorizontalAlignListener(ResizableIconButton iconbutton)
    {
        button = iconbutton;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        button.getButton().doClick();
    }

    final ResizableIconButton button;
}
