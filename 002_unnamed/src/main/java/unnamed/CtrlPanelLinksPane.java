/*
 * Scrollable control-panel pane that shows a logo above a grid of service links, each an icon over
 * an HTML anchor whose text is a label. The constructor builds the logo panel and a grid panel
 * that starts with one row of three columns, then makes the pane the given node's component.
 * addLink appends a cell, growing the grid by one row per three links, and gives its anchor a
 * ServiceLinkListener. That listener asks the owning frame to select the node named by the URL,
 * not by the label.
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

public class CtrlPanelLinksPane extends JScrollPane
{

    CtrlPanelFrame owner;
    private GridLayout layout;
    private JPanel downPanel;
    private JPanel upPanel;
    /**
     * Left at its default of 0, so it counts links added so far, one-based after each increment.
     */
    private int itemCount;
    public Dimension edPreferredSize;

    public CtrlPanelLinksPane(CtrlPanelNode node, CtrlPanelFrame CtrlFrame)
    {
        edPreferredSize = new Dimension(200, 40);
        JPanel serviceLinksPanel = new JPanel(new BorderLayout());
        owner = CtrlFrame;
        layout = new GridLayout(1, 3);
        downPanel = new JPanel(layout);
        ImageIcon imgLogo = CtrlPanelTool.ICON_LOGO;
        upPanel = new JPanel();
        JLabel logoLabel = new JLabel(imgLogo);
        upPanel.add(logoLabel);
        serviceLinksPanel.add(upPanel, "North");
        serviceLinksPanel.add(downPanel, "Center");
        setViewportView(serviceLinksPanel);
        node.setComponent(this);
        owner.getCtrlInterface().getFunctionalityLevel();
    }

    public void addLink(ImageIcon imgLink, String label, final String url)
    {
        JPanel cellPanel = new JPanel();
        // The count is incremented first, so a row is added on the fourth, seventh, ... link,
        // once the previous rows are full.
        itemCount++;
        if(itemCount > 3 && itemCount % 3 == 1)
            layout.setRows(layout.getRows() + 1);
        cellPanel.setLayout(new GridLayout(2, 0));
        JLabel link = new JLabel(imgLink, SwingConstants.CENTER);
        link.setHorizontalAlignment(SwingConstants.CENTER);
        JEditorPane textLink = new JEditorPane();
        textLink.setContentType("text/html");
        textLink.setBackground(link.getBackground());
        // The label fills both the href and the visible text; the real target travels only in the
        // listener created below.
        textLink.setText("<html><P align=\"center\"><a href=\"" + label + "\">" + label + "</a></P></html>");
        textLink.setEditable(false);
        textLink.setPreferredSize(edPreferredSize);
        textLink.setMaximumSize(edPreferredSize);
        textLink.setMinimumSize(edPreferredSize);
        // Clicking the anchor selects the node named by url, so label and url can differ without
        // affecting navigation.
        textLink.addHyperlinkListener(new ServiceLinkListener(this, url));
        cellPanel.add(link);
        cellPanel.add(textLink);
        downPanel.add(cellPanel);
    }
}
