/*
 * Shows the tool logo and a caption above, and a scrolling list of market links below. setServers
 * rebuilds the links from a list of Application objects, one HTML editor pane each. Each pane gets
 * its own HyperlinkOpener bound to that market. Activating a link removes the market's item from
 * the owner's tree.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class MarketLinksPanel extends JPanel {
	LeiAdminToolFrame owner;

	private String toolId;

	private JPanel upPanel;

	private JPanel downPanel;

	private Color background;

	JScrollPane scroll;

	public MarketLinksPanel(LeiAdminToolFrame owner) {
		super();

		this.owner = owner;
		toolId = this.owner.getTool().getToolUnit().getToolId();

		JLabel labelIcon = new JLabel(this.owner.getToolLogo());
		JLabel labelText =  new JLabel(ResourceBundleRegistry.getString(toolId, "MKT_CONN_NODE_DESCR"), SwingConstants.CENTER);
		labelText.setFont(new Font("Dialog", Font.PLAIN, 14));
		// The label's background is kept so the editor panes blend with the labels rather than
		// showing an editor's white.
		background = labelText.getBackground();

		upPanel = new JPanel();

		upPanel.setLayout(new BorderLayout());

		upPanel.add(labelIcon, BorderLayout.CENTER);
		upPanel.add(labelText, BorderLayout.SOUTH);

		downPanel = new JPanel();
		downPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.BLACK));

		setLayout(new GridLayout(2, 0));

		add(upPanel);

		scroll = new JScrollPane(downPanel);
		add(scroll);
	}

	public void setServers(List servers) {
		// The viewport is detached while the panel is emptied and rebuilt, and set back once all
		// links are added.
		scroll.setViewportView(null);
		downPanel.removeAll();
		
		// servers must hold only Application objects; an empty list leaves the lower panel blank.
		downPanel.setLayout(new FlowLayout());

		for (int index = 0; index < servers.size(); index++) {
			Application market = (Application) servers.get(index);
      JEditorPane hyperLabel = new JEditorPane();
      hyperLabel.setContentType("text/html");
      hyperLabel.setBackground(background);
      hyperLabel.setEditable(false);
      // The href and the visible text are both the market name. HyperlinkOpener ignores the href
      // and uses the Application it was given.
      hyperLabel.setText("<html><P align=\"center\"><a href=\"" + market.getName() + "\">"
                         + market.getName() + "</a></P></html>");

      hyperLabel.addHyperlinkListener(new HyperlinkOpener(this, market));

      downPanel.add(hyperLabel);
		}
		
		scroll.setViewportView(downPanel);
		// ViewportResetTask is queued to run after the pending events, including the layout of the
		// new links.
		SwingUtilities.invokeLater(new ViewportResetTask(this));
	}
}
