package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The trader groups of a market: the market's segment group and its segments, as the server
 * sends them (Inquire.System.MarketSegments, asked when the dialog opens), and the outcome of each
 * trader group change sent from here.
 */
public class MarketTraderGroupsDialog extends JDialog {

	final DeskAdminToolFrame owner;
	final String toolId;
	final Market market;
	final JLabel segmentGroupLabel = new JLabel();
	final DefaultListModel segments = new DefaultListModel();
	final JTextArea results = new JTextArea(6, 40);

	public MarketTraderGroupsDialog(DeskAdminToolFrame owner, String title, Market market) {
		super(owner, title, false);
		this.owner = owner;
		this.toolId = owner.getTool().getToolUnit().getToolId();
		this.market = market;
		results.setEditable(false);
		JPanel center = new JPanel(new GridLayout(2, 1));
		center.add(new JScrollPane(new JList(segments)));
		center.add(new JScrollPane(results));
		JButton closeButton = new JButton(ResourceBundleRegistry.getString(toolId, "CLOSE_BUTTON"));
		closeButton.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(closeButton);
		getContentPane().add(segmentGroupLabel, BorderLayout.NORTH);
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setWaitState(true);
		owner.notifyTool(market.getName());
	}

	public void setWaitState(boolean waiting) {
		setCursor(waiting ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
	}

	/** The market's segment group and the segments its trader groups may trade. */
	public void setSegments(String segmentGroupKey, String segmentGroupName, List segmentList) {
		segmentGroupLabel.setText(segmentGroupName + " (" + segmentGroupKey + ")");
		segments.clear();
		for (Object segment : segmentList) {
			segments.addElement(segment);
		}
		setWaitState(false);
	}

	/** The outcome of a change, one line each; a refusal is also shown in the error dialog. */
	public void showResult(boolean done, String text) {
		results.append(text + "\n");
		setWaitState(false);
		if (!done) {
			owner.getTool().showErrorDialog(text);
		}
	}
}
