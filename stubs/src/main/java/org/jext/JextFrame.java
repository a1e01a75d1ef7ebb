/*
 * Stand-in for the editor window of the outside Jext text editor (not served by any registry): a frame
 * whose tabs each hold a text area. An item dropped on a text area with an Integer identifier as its
 * data is handed to dropCheckerParam; other drops and copy/paste go to the text area as usual.
 */
package org.jext;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.TransferHandler;

public class JextFrame extends JFrame
{
    private final JTabbedPane tabbedPane = new JTabbedPane();

    /** Opens with one empty tab. */
    public JextFrame()
    {
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        JextTextArea textArea = new JextTextArea();
        textArea.getPainter().setTransferHandler(new ItemDropHandler(textArea));
        tabbedPane.addTab("Untitled", textArea);
        setSize(640, 480);
    }

    public JTabbedPane getTabbedPane()
    {
        return tabbedPane;
    }

    /** The text area of the selected tab. */
    public JextTextArea getTextArea()
    {
        return (JextTextArea) tabbedPane.getSelectedComponent();
    }

    /** The text area that takes the keys: the one of the selected tab. */
    public JextTextArea getNSTextArea()
    {
        return getTextArea();
    }

    /**
     * Called when an item with identifier {@code id} is dropped at point {@code p} of the text area's
     * painter; returns whether the drop was taken. Here, none is.
     */
    protected boolean dropCheckerParam(JextTextArea textArea, Point2D.Double p, Integer id)
    {
        return false;
    }

    /** Takes item drops; hands everything else to the text area's own handler. */
    private class ItemDropHandler extends TransferHandler
    {
        private final JextTextArea textArea;
        private final TransferHandler textHandler;

        ItemDropHandler(JextTextArea textArea)
        {
            this.textArea = textArea;
            this.textHandler = textArea.getPainter().getTransferHandler();
        }

        private DataFlavor itemFlavor(TransferSupport support)
        {
            for (DataFlavor flavor : support.getDataFlavors())
            {
                if (Integer.class.equals(flavor.getRepresentationClass()))
                {
                    return flavor;
                }
            }
            return null;
        }

        public boolean canImport(TransferSupport support)
        {
            return itemFlavor(support) != null ? support.isDrop() : textHandler.canImport(support);
        }

        public boolean importData(TransferSupport support)
        {
            DataFlavor flavor = itemFlavor(support);
            if (flavor == null)
            {
                return textHandler.importData(support);
            }
            try
            {
                Point p = support.getDropLocation().getDropPoint();
                Integer id = (Integer) support.getTransferable().getTransferData(flavor);
                return dropCheckerParam(textArea, new Point2D.Double(p.x, p.y), id);
            }
            catch (Exception e)
            {
                return false;
            }
        }

        public int getSourceActions(JComponent c)
        {
            return textHandler.getSourceActions(c);
        }

        public void exportAsDrag(JComponent c, InputEvent e, int action)
        {
            textHandler.exportAsDrag(c, e, action);
        }

        public void exportToClipboard(JComponent c, Clipboard clipboard, int action)
        {
            textHandler.exportToClipboard(c, clipboard, action);
        }
    }
}
