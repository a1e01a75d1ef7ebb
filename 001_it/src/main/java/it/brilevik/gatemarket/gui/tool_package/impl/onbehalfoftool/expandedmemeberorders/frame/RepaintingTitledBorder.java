/*
 * Titled border whose setTitle also repaints its owning frame, because a border has no link to the
 * component it paints and would keep showing the old title until the next repaint.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.expandedmemeberorders.frame;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class RepaintingTitledBorder extends TitledBorder
{

    RepaintingTitledBorder(MemberOrdersToolFrame memberorderstoolframe, Border border, String s)
    {
            super(border, s);
            objFrame = memberorderstoolframe;
    }

    @Override
    public void setTitle(String s)
    {
            super.setTitle(s);
            objFrame.repaint();
    }

    final MemberOrdersToolFrame objFrame;
}
