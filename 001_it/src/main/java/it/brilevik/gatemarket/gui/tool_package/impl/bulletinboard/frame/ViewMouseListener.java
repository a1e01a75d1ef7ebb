package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import net.infonode.docking.View;

/**
 * A click anywhere in a book view selects that view, as focusing it does.
 */
class ViewMouseListener extends MouseAdapter {
    final OrdersBookToolFrame frame;
    final View view;

    ViewMouseListener(OrdersBookToolFrame frame, View view) {
        this.frame = frame;
        this.view = view;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        frame.orderBookContainerRepository.setSelected2(view, true);
    }
}
