/*
 * Scrollable control-panel pane that shows a logo above a grid of link cells, each an icon over an
 * HTML anchor. The constructor lays out the logo and a grid panel that starts with one row of
 * three columns, then registers the pane as the given node's component. Each addLink call appends
 * a cell and grows the grid by a row once the earlier rows hold three cells each; `layout` and
 * `itemCount` carry that state between calls. Activating an anchor makes GridLinkListener ask the
 * owning frame to select the node named by that URL.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelNode;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class CtrlPanelLinkGridPane extends JScrollPane
{

    CtrlPanelFrame owner;
    private JPanel upPanel;
    private JPanel downPanel;
    private GridLayout layout;
    private int itemCount;
    public Dimension edPreferredSize;

    public CtrlPanelLinkGridPane(CtrlPanelNode node, CtrlPanelFrame CtrlFrame)
    {
        // Starts at -1 so the first addLink raises it to 0, making it the zero-based index of the
        // cell being added.
        itemCount = -1;
        edPreferredSize = new Dimension(200, 40);
        JPanel serviceLinkGridPanel = new JPanel(new BorderLayout());
        owner = CtrlFrame;
        layout = new GridLayout(1, 3);
        downPanel = new JPanel(layout);
        ImageIcon imgLogo = CtrlPanelTool.ICON_LOGO;
        upPanel = new JPanel();
        JLabel logoLabel = new JLabel(imgLogo);
        upPanel.add(logoLabel);
        serviceLinkGridPanel.add(upPanel, "North");
        serviceLinkGridPanel.add(downPanel, "Center");
        setViewportView(serviceLinkGridPanel);
        // Attaches this pane to the node, so the node shows this grid as its component.
        node.setComponent(this);
    }

    public void addLink(ImageIcon imgLink, final String url)
    {
        JPanel cellPanel = new JPanel();
        itemCount++;
        // With the zero-based index, 3, 6, ... trigger a new row; the fourth link (index 3) takes
        // the row count from 1 to 2.
        if(itemCount % 3 == 0 && itemCount != 0)
            layout.setRows(layout.getRows() + 1);
        cellPanel.setLayout(new GridLayout(2, 0));
        JLabel link = new JLabel(imgLink, SwingConstants.CENTER);
        link.setHorizontalAlignment(SwingConstants.CENTER);
        JEditorPane textLink = new JEditorPane();
        textLink.setContentType("text/html");
        textLink.setBackground(link.getBackground());
        // The URL is used both as the href and as the visible text of the anchor.
        textLink.setText("<html><P align=\"center\"><a href=\"" + url + "\">" + url + "</a></P></html>");
        textLink.setEditable(false);
        textLink.setPreferredSize(edPreferredSize);
        textLink.setMaximumSize(edPreferredSize);
        textLink.setMinimumSize(edPreferredSize);
        // The listener keeps the URL itself, so a click selects by that string rather than by
        // reading the href back from the event.
        textLink.addHyperlinkListener(new GridLinkListener(this, url));
        cellPanel.add(link);
        cellPanel.add(textLink);
        downPanel.add(cellPanel);
    }
}
