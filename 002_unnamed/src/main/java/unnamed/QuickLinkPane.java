/*
 * Scrollable panel for a control panel node, showing a logo above a grid of quick links laid out
 * three per row. The constructor registers the pane as the node's component. Each addLink call
 * adds a cell holding an icon and a read-only HTML link, and QuickLinkListener routes the link's
 * activation to the owner frame.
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

public class QuickLinkPane extends JScrollPane{

	
	CtrlPanelFrame owner;
	
	private JPanel upPanel;
	
	private JPanel downPanel;
	
	public Dimension edPreferredSize = new Dimension(200, 40);
	
	private GridLayout layout;
	
	/**
	 * Index of the last added link; -1 means none yet.
	 */
	private int cmp = -1;
	
	public QuickLinkPane(CtrlPanelNode node, CtrlPanelFrame owner) {
		JPanel jp2 = new JPanel(new BorderLayout()); 
		this.owner = owner;
		layout = new GridLayout(1, 3);
		downPanel = new JPanel(layout);
		ImageIcon logo = CtrlPanelTool.ICON_LOGO;
		upPanel = new JPanel();
		upPanel.add(new JLabel(logo));
		jp2.add(upPanel, BorderLayout.NORTH);
		jp2.add(downPanel, BorderLayout.CENTER);
		this.setViewportView(jp2);
		node.setComponent(this);
	}
	
	
	public void addLink(ImageIcon title, String url) {
		JPanel jp = new JPanel();
		cmp++;
		// Rows grow by one before the 4th, 7th, and later links, so n links use ceil(n/3) rows.
		// GridLayout then derives the column count from the row count, giving three columns once a
		// row is full.
		if (cmp % 3 == 0 && cmp != 0) {
			layout.setRows(layout.getRows()+1);
		}
		// Two rows stack the title icon over the link text.
		jp.setLayout(new GridLayout(2, 0));
		JLabel titleLbl = new JLabel(title, JLabel.CENTER);
		titleLbl.setHorizontalAlignment(JLabel.CENTER);
		JEditorPane ed = new JEditorPane();
		ed.setContentType("text/html");
		ed.setBackground(titleLbl.getBackground());
		// The link text is the raw URL, the same string QuickLinkListener later passes on.
		ed.setText("<html><P align=\"center\"><a href=\"" + url + "\">" + url + "</a></P></html>");
		ed.setEditable(false);
		// A fixed 200 by 40 size keeps every link cell the same height.
		ed.setPreferredSize(this.edPreferredSize );
		ed.setMaximumSize(this.edPreferredSize);
		ed.setMinimumSize(this.edPreferredSize);
		ed.addHyperlinkListener(new QuickLinkListener(this, url));
		jp.add(titleLbl);
		jp.add(ed);
		downPanel.add(jp);
	}
	
}
