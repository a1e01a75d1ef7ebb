/*
 * Shows the children of a tree node as a grid of tiles, each with a large icon over an HTML link.
 * Activating a link asks the owner frame to select that child node. The tool logo sits above a
 * scrolling content panel. Each rebuild runs and empties the cleanup tasks that
 * ListenerBinding.bind returned for the previous tiles, then lays out new tiles. Without that
 * step, the listeners on discarded panes would stay bound.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.HyperlinkTextPane;
import it.brilevik.gatemarket.util.ListenerBinding;
import unnamed.IconTreeNode;

public class DeskNodeGridPanel extends JPanel {

    DeskAdminToolFrame owner;

    protected JPanel contentPanel;
    /**
     * Cleanup Runnables for the tiles now shown, filled by rebuild and run at the start of the
     * next rebuild.
     */
    protected List   pendingTasks;

    public DeskNodeGridPanel(final DeskAdminToolFrame owner,
                         final DefaultMutableTreeNode node) {
        super();

        this.owner = owner;

        this.contentPanel = new JPanel();

        final JScrollPane sp = new JScrollPane(this.contentPanel);

        this.pendingTasks = new ArrayList();

        this.setLayout(new BorderLayout());

        this.add(new JLabel(owner.getToolLogo()), BorderLayout.NORTH);
        this.add(sp, BorderLayout.CENTER);
        // Runs last because rebuild needs contentPanel and pendingTasks to exist already.
        this.rebuild(node);
    }

    protected void rebuild(final DefaultMutableTreeNode node) {
        this.contentPanel.removeAll();

        // run the cleanup tasks of the previous links
        for (final Iterator it = this.pendingTasks.iterator(); it.hasNext(); ) {
            // A failing cleanup task is printed and skipped, so the remaining tasks still run and
            // the rebuild carries on.
            try {
                ((Runnable) it.next()).run();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared so the same cleanup never runs twice.
        this.pendingTasks.clear();

        if (node != null) {
            int c = node.getChildCount();

            // Without this, an empty node gives rows = 0, and the column formula below would then
            // divide by zero.
            if (c == 0) {
                c = Integer.MAX_VALUE;
            }

            // rows = ceil(c / 2) and cols = ceil(c / rows). For c = 5: rows = 2 + 1 = 3 and cols =
            // (5 + 2) / 3 = 2, giving a 3 by 2 grid. For c = 4: rows = 2 and cols = 5 / 2 = 2.
            final int rows = (c >> 1) + (c % 2);
            final int cols = (c + rows - 1) / rows;

            this.contentPanel.setLayout(new GridLayout(rows, cols));

            final Enumeration e = node.children();

            while (e.hasMoreElements()) {
                final DefaultMutableTreeNode n =
                    (DefaultMutableTreeNode) e.nextElement();

                // Only IconTreeNode children supply link text and a big icon. Other children use
                // their toString and get a label with no icon.
                final IconTreeNode iconNode  =
                    (n instanceof IconTreeNode ? (IconTreeNode) n : null);

                // create the hyperlink
                final JEditorPane title = new HyperlinkTextPane();
                title.setContentType("text/html");

                // The href does not drive navigation: the listener ignores the URL and always
                // selects node n. The href only makes the text render as a link.
                title.setText("<html><P align=\"center\">"
                              + "<a href=\""
                              + (iconNode != null ? iconNode.getText() : n)
                              + "\">" + n + "</a></P></html>");

                final NodeLinkListener listener = new NodeLinkListener(this, n);
                title.addHyperlinkListener(listener);
                // The Runnable from bind is kept so the next rebuild can run it for this pane and
                // listener.
                this.pendingTasks.add(ListenerBinding.bind(title, listener));

                // add the icon
                final JLabel ilabel = new JLabel(iconNode != null ?
                                                    iconNode.getBigIcon() :
                                                    null);
                final JPanel labelPanel = new JPanel();
                labelPanel.setLayout(new GridBagLayout());
                labelPanel.add(ilabel, new GridBagConstraints());

                // The default constraints put the icon in the first row; gridy 1 places the link
                // below it.
                GridBagConstraints lc   = new GridBagConstraints();
                lc.gridy = 1;
                labelPanel.add(title, lc);

                labelPanel.setBorder(
                    BorderFactory.createEtchedBorder(Color.GRAY, Color.DARK_GRAY));

                this.contentPanel.add(labelPanel);
            }
        } else {
            // With no node the content panel stays empty, but it still gets a 2 by 2 layout.
            this.contentPanel.setLayout(new GridLayout(2, 2));
        }

        this.repaint();
    }
}
