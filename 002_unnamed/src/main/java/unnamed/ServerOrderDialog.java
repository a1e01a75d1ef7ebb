/*
 * A non-modal dialog where the user checks and orders a market's servers. Checkboxes are built
 * from the market's write-right list, with admin-right servers first and checked. Up and down
 * buttons reorder the shared checkBoxes Vector. OK saves the checked names in their current order
 * through the tool. OK, cancel and the window close button all end in close().
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.CheckBoxList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;


public class ServerOrderDialog extends JDialog {
	private LeiAdminToolFrame owner; 
	private String toolId;
	private Application market;

	private static final int LABEL_WIDTH = 130;
  private static final int LABEL_HEIGTH = 16;

  private static final int TEXTFIELD_WIDTH = 200;
  private static final int TEXTFIELD_HEIGTH = 25;
  private static final int TEXTFIELD_COLUMNS = 25;
	
	Vector checkBoxes;

	JPanel mainPanel;
	JPanel orderButtonPanel;
	JButton upButton;
	JButton downButton;

	JPanel buttonPanel;
	JButton okButton;
	JButton cancelButton;

	CheckBoxList serverList;
	
	public ServerOrderDialog(LeiAdminToolFrame owner, String title, Application market) {
		// The final false makes the dialog non-modal.
		super(owner, title, false);
		this.owner = owner;
		toolId = this.owner.getTool().getToolUnit().getToolId();
		this.market = market;
		buildLayout();
	}

	private void buildLayout() {
		this.addWindowListener(new ServerOrderWindowListener(this));
		
		upButton = new JButton(ResourceBundleRegistry.getString(toolId, "DSSRV_UP_BUTTON"));
		upButton.addActionListener(new MoveUpListener3(this));
		
    downButton = new JButton(ResourceBundleRegistry.getString(toolId, "DSSRV_DOWN_BUTTON"));
    downButton.addActionListener(new MoveDownListener3(this));
    
    orderButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    orderButtonPanel.add(upButton);
    orderButtonPanel.add(downButton);

    okButton = new JButton(ResourceBundleRegistry.getString(toolId, "DSSRV_OK_BUTTON"));
    okButton.setPreferredSize(new Dimension(73, 26));
    okButton.addActionListener(new OkListener5(this));
    
    cancelButton = new JButton(ResourceBundleRegistry.getString(toolId, "DSSRV_CANCEL_BUTTON"));
    cancelButton.setPreferredSize(new Dimension(73, 26));
    cancelButton.addActionListener(new CancelListener8(this));
    
    buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    // checkBoxes must exist before the CheckBoxList is built on it; the move listeners and
    // getSelectedServers share this Vector.
    checkBoxes = buildCheckBoxes(market.getWriteRightList());
    serverList = new CheckBoxList(checkBoxes);

		mainPanel = new JPanel(new BorderLayout());
		// BoxLayout needs the panel it lays out, so it can only be set after construction,
		// replacing the BorderLayout.
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
    mainPanel.setBorder(new EtchedBorder());
    mainPanel.add(new JScrollPane(serverList));
    mainPanel.add(orderButtonPanel);

    getContentPane().add(mainPanel, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		setResizable(false);
		pack();
	}

	final void saveAndClose() {
		// The market id is sent with the checked server names in list order, so the order set by
		// the up/down buttons is what gets saved.
		owner.getTool().setDSAvailableServers(market.getId(), getSelectedServers());

		close();
	}
	
	final void cancel() {
		close();
	}
	
	/**
	 * The dialog is hidden, the owner frame re-enabled and raised, then the dialog's resources are
	 * released.
	 */
	final void close() {
		setVisible(false);
		
		owner.setEnabled(true);
		owner.toFront();
		
		dispose();
	}
	
	/**
	 * Reorders the given list in place so that servers found in the admin-right list come first,
	 * in that list's order. The rest follow in their original order.
	 */
	private Vector buildCheckBoxes(List servers) {
		Vector boxes = new Vector();
		
		List marketServers = market.getAdminRightList();
				
		// Walking backwards while moving each match to the front keeps admin order. For servers
		// [A,B,C,D] and admin [C,A]: A gives [A,B,C,D], then C gives [C,A,B,D]. Admin servers
		// absent from the list are skipped.
		for (int i = marketServers.size()-1; i >= 0; --i) {
			String server = (String) marketServers.get(i);
			
			if (servers.contains(server)) {
				servers.remove(server);
				servers.add(0, server);
			}
		}
		
		Iterator it = servers.iterator();
		
		while (it.hasNext()) {
			String server = (String) it.next();
			
			// A box starts checked only when the market has admin right on that server.
			boxes.add(new JCheckBox(server, market.hasAdminRight(server)));
		}
		
		return boxes;
	}
	
	/**
	 * Each checked name is followed by Constants.fieldNameSeparator, trailing one included:
	 * checked A and C give "A<sep>C<sep>". With nothing checked it returns an empty string.
	 */
	private String getSelectedServers() {
		StringBuffer buffer = new StringBuffer();
		Iterator it = checkBoxes.iterator();
		
		while (it.hasNext()) {
			JCheckBox box = (JCheckBox) it.next();
			
			if (box.isSelected())
				buffer.append(box.getText()).append(Constants.fieldNameSeparator);
		}

		return new String(buffer);
	}
}
