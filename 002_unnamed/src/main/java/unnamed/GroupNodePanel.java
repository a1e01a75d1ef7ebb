/*
 * Card for one group. The top holds a logo and the group id, and the bottom holds links whose
 * listeners pass the current group to the owner frame. The constructor builds both link panes once
 * but leaves the lower panel empty. showGroup must then run for each group to store it and to
 * rebuild the lower panel, so that the tools link appears only for groups of type "1".
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class GroupNodePanel
		extends
			JPanel {

	/**
	 * Package-visible so the link listeners can reach the owner frame.
	 */
	LeiAdminToolFrame owner;
	private String toolId;
	/**
	 * Null until showGroup first runs, and the link panes become reachable only at that point.
	 */
	ToolSet group;
	private JPanel upPanel;
	private JPanel downPanel;
	private JLabel mktConns;
	private JEditorPane toolsEditorPane;
	private JEditorPane usersEditorPane;

	/** Constructor. */
	public GroupNodePanel (LeiAdminToolFrame owner) {
		this.owner = owner;
        this.toolId = this.owner.getTool().getToolUnit().getToolId();

		/* Card up. */
		JLabel logo = new JLabel(this.owner.getToolLogo());
		// Starts empty; showGroup puts the group id here.
		mktConns = new JLabel("", SwingConstants.CENTER);
		mktConns.setFont(new Font("Dialog",Font.PLAIN,14));
		upPanel = new JPanel();
		upPanel.setLayout(new BorderLayout());
		upPanel.add(logo, BorderLayout.CENTER);
		upPanel.add(mktConns, BorderLayout.SOUTH);

		/* Card down tools link. */
		toolsEditorPane = new JEditorPane();
		toolsEditorPane.setContentType("text/html");
		toolsEditorPane.setBackground(logo.getBackground());
		// The href text is only a label; ToolsLinkListener acts on any activation and never reads
		// the target.
		toolsEditorPane.setText("<html><P align=\"center\"><a href=\"tools\">" + ResourceBundleRegistry.getString(toolId, "TOOLS_NODE_DESCR") +"</a></P></html>");
		toolsEditorPane.setEditable(false);
		toolsEditorPane.addHyperlinkListener(new ToolsLinkListener(this));

		/* Card down users link. */
		usersEditorPane = new JEditorPane();
		usersEditorPane.setContentType("text/html");
		usersEditorPane.setBackground(logo.getBackground());
		usersEditorPane.setText("<html><P align=\"center\"><a href=\"users\">"+ ResourceBundleRegistry.getString(toolId, "USERS_NODE_DESCR") +"</a></P></html>");
		usersEditorPane.setEditable(false);
		usersEditorPane.addHyperlinkListener(new UsersLinkListener(this));

		/* Card down. */
		downPanel = new JPanel();
		downPanel.setLayout(new BoxLayout(downPanel, BoxLayout.Y_AXIS));
		Border border = BorderFactory.createMatteBorder(1, 0, 0, 0, Color.BLACK);
		downPanel.setBorder(border);
		
		/* Main panel. */
		setLayout(new GridLayout(2, 0));
		add(upPanel);
		add(downPanel);
	}

	
	public void showGroup (ToolSet group) {

		this.group = group;
		// Clearing first stops repeated calls from stacking duplicate links.
		downPanel.removeAll();
		// Any other type, such as the "2" that GroupEditDialog uses for external groups, gets only
		// the users link; a null type throws here.
		if (this.group.getType().equals("1"))
			downPanel.add(toolsEditorPane);
		downPanel.add(usersEditorPane);
		mktConns.setText(this.group.getId());
	}
}
