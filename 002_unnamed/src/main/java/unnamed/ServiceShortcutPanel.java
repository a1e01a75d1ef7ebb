/*
 * Shows the tool logo in the upper half and two HTML link panes below it, each above its icon.
 * Activating the system link runs SystemInfoLinkListener, which clears the owner frame's tree
 * filter; activating the connections link runs ConnsLinkListener, which resets it. Both listeners
 * reach the frame through the package-visible owner field.
 */
package unnamed;

import it.brilevik.gatemarket.util.ResourceLoader;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ServiceShortcutPanel extends JPanel
{
	/**
	 * Package-visible so the link listeners can call the frame; set first in the constructor.
	 */
	LeiAdminToolFrame owner;
	private String toolId;

	private JPanel upPanel;
	private JPanel downPanel;
	private JPanel leftPanel;
	private JPanel rightPanel;

	private JEditorPane systemEditorPane;
	private JEditorPane connEditorPane;

	public ServiceShortcutPanel(LeiAdminToolFrame owner)
	{
		this.owner = owner;
		// Resource bundle key for the two link captions.
		toolId = this.owner.getTool().getToolUnit().getToolId();


		upPanel = new JPanel();
		upPanel.setLayout(new BorderLayout());

		JLabel titleLabel = new JLabel(this.owner.getToolLogo());
		upPanel.add(titleLabel, BorderLayout.CENTER);

		ImageIcon iconSystem = new ImageIcon(ResourceLoader.getResource("res/sysinfo.gif"));
		JLabel iconSystemLabel = new JLabel(iconSystem);

		systemEditorPane = new JEditorPane();
		systemEditorPane.setContentType("text/html");
		// Takes the icon label's background so the pane matches the panel around it.
		systemEditorPane.setBackground(iconSystemLabel.getBackground());
		// The listeners never read the href, acting on any activated link; the pane a listener is
		// attached to decides the action.
		systemEditorPane.setText("<html><P align=\"center\"><a href=\"sysinfo\">" + ResourceBundleRegistry.getString(toolId, "SERVICE_ALLOC_NODE_DESCR") + "</a></P></html>");
		systemEditorPane.setEditable(false);
		// Equal preferred, maximum and minimum sizes hold the pane at 200 by 40, since the
		// vertical BoxLayout lets a component grow up to its maximum size.
		systemEditorPane.setPreferredSize(new Dimension(200, 40));
		systemEditorPane.setMaximumSize(new Dimension(200, 40));
		systemEditorPane.setMinimumSize(new Dimension(200, 40));
		systemEditorPane.addHyperlinkListener(new SystemInfoLinkListener(this));



		leftPanel = new JPanel();
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));

		leftPanel.add(systemEditorPane);
		leftPanel.add(iconSystemLabel);


		ImageIcon iconConns = new ImageIcon(ResourceLoader.getResource("res/marketconns.gif"));

		JLabel iconConnsLabel = new JLabel(iconConns, JLabel.LEFT);
		iconConnsLabel.setHorizontalAlignment(JLabel.LEFT);

		connEditorPane = new JEditorPane();
		connEditorPane.setContentType("text/html");
		connEditorPane.setBackground(iconSystemLabel.getBackground());
		connEditorPane.setText("<html><P align=\"center\"><a href=\"conns\">" + ResourceBundleRegistry.getString(toolId, "MKT_CONN_NODE_DESCR") + "</a></P></html>");
		connEditorPane.setEditable(false);
		connEditorPane.setPreferredSize(new Dimension(200, 40));
		connEditorPane.setMaximumSize(new Dimension(200, 40));
		connEditorPane.setMinimumSize(new Dimension(200, 40));

		connEditorPane.addHyperlinkListener(new ConnsLinkListener(this));

		rightPanel = new JPanel();

		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
		rightPanel.add(connEditorPane);
		rightPanel.add(iconConnsLabel);

		// down panel

		downPanel = new JPanel();
		downPanel.setLayout(new GridLayout(1, 2));
		downPanel.add(leftPanel);
		downPanel.add(rightPanel);


		// Zero columns lets GridLayout derive them from the two rows, giving the logo and the
		// links equal height.
		setLayout(new GridLayout(2, 0));
		add(upPanel);
		add(downPanel);

	}//end constructor

	/**
	 * Disabling the panel also hides it, and enabling shows it again.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		super.setVisible(enabled);
	}


}
