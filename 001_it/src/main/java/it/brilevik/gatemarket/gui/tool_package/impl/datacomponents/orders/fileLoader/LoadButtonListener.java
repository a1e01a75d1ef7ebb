/*
 * Test handler wired up by FileOrderLoader.main. Each click opens the csv chooser, reads the file
 * into tag-to-value maps, and builds a FileOrderDialog from them with no tool identifier.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JFrame;

/**
 * Loads an order file and shows the loaded orders in a dialog.
 */
final class LoadButtonListener implements ActionListener
{
    final JFrame  frame;

    LoadButtonListener(
        JFrame frame)
    {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent arg0)
    {
        // The callback only has to be non-null. With null, loadOrders returns null before the
        // chooser appears.
        List returnOrderList =
            FileOrderLoader.loadOrders(
                new String[] { "ISIN", "pippo" },
                new ListenerHolder(this),
                frame,
                null);

        FileOrderDialog fileOrderDialog =
            new FileOrderDialog(null, null, null, frame, returnOrderList, 50);
    }
}
