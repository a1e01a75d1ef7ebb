/*
 * Non-modal dialog for choosing which servers a member may use on one market. A combo lists the
 * markets passed in. The selected market fills a checkbox list of its available servers, with the
 * member's current servers ticked. OK sends the ticked names for that market and member to the
 * tool. loadServers can run again after the first build: it rebuilds the boxes and swaps the new
 * list into the scroll pane. OK and Cancel both close through closeDialog.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.CheckBoxList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

public class ServerSelectionDialog extends JDialog
{
	private DeskAdminToolFrame owner;
	private String toolId;
	
	// Top panel controls
	private static final int LABEL_WIDTH = 130;
	private static final int LABEL_HEIGTH = 16;
	private static final int TEXTFIELD_WIDTH = 200;
	private static final int TEXTFIELD_HEIGTH = 25;
	private static final int TEXTFIELD_COLUMNS = 25;
	
	/**
	 * Boxes of the market loaded last. Each loadServers call replaces them, and
	 * selectedServerNames reads only these.
	 */
	Vector checkBoxes;
	
	// GUI
	JPanel mainPanel;
	JPanel orderButtonPanel;
	JButton upButton;
	JButton downButton;
	
	JPanel buttonPanel;
	JButton okButton;
	JButton cancelButton;
	
	JPanel marketsPanel;
	JLabel marketsLabel;
	JComboBox marketsComboBox;
	
	CheckBoxList serverList;
	
	private Member2 member;
	
	protected JScrollPane scrollPane;
	
	public ServerSelectionDialog(DeskAdminToolFrame owner, String title, Member2 member, List servers)
	{
		// The false argument makes the dialog non-modal, so the owner frame is not blocked by
		// Swing itself.
		super(owner, title, false);
		
		this.owner = owner;
		this.toolId = this.owner.getTool().getToolUnit().getToolId();
		this.member = member;
		
		buildUi(servers);
	}
	
	private void buildUi(List servers)
	{
		// The close operation is demanded to the created adapter
		addWindowListener(new WindowCloseListener3(this));
		
		// Order panel ---------------------------------------------//
		this.upButton = new JButton(ResourceBundleRegistry.getString(this.toolId, "TRXSRV_UP_BUTTON"));
		this.upButton.addActionListener(new UpButtonListener(this));
		this.downButton = new JButton(ResourceBundleRegistry.getString(this.toolId, "TRXSRV_DOWN_BUTTON"));
		this.downButton.addActionListener(new DownButtonListener(this));
		this.orderButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		this.orderButtonPanel.add(this.upButton);
		this.orderButtonPanel.add(this.downButton);
		
		// Button panel --------------------------------------------//
		this.okButton = new JButton(ResourceBundleRegistry.getString(this.toolId, "TRXSRV_OK_BUTTON"));
		this.okButton.setPreferredSize(new Dimension(73, 26));
		this.okButton.addActionListener(new ServerSelectionOkListener(this));
		this.cancelButton = new JButton(ResourceBundleRegistry.getString(this.toolId, "TRXSRV_CANCEL_BUTTON"));
		this.cancelButton.setPreferredSize(new Dimension(73, 26));
		this.cancelButton.addActionListener(new CancelButtonListener(this));
		this.buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		this. buttonPanel.add(this.okButton);
		this.buttonPanel.add(this.cancelButton);
		
		// Markets panel -------------------------------------------//
		this.marketsLabel = new JLabel(ResourceBundleRegistry.getString(this.toolId, "TRXSRV_MARKET_LABEL"));
		this.marketsLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		
		// The JComboBox takes a Vector. Its items are later cast to Market, so each element of
		// servers must be a Market.
		Vector marketVector = new Vector(servers);
		
		this.marketsComboBox = new JComboBox(marketVector);
		this.marketsComboBox.setPreferredSize(new Dimension(TEXTFIELD_WIDTH,
				TEXTFIELD_HEIGTH));
		this.marketsComboBox.addActionListener(new ServerMarketChangeListener(this));
		
		this.marketsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		this.marketsPanel.add(this.marketsLabel);
		this.marketsPanel.add(this.marketsComboBox);
		
		// This first load runs before scrollPane exists, so loadServers builds serverList without
		// swapping a viewport; the scroll pane is then created around it.
		loadServers((Market)this.marketsComboBox.getSelectedItem());
		
		this.mainPanel = new JPanel(new BorderLayout());
		// This BoxLayout replaces the BorderLayout given just above. It stacks the markets row,
		// the server list and the order buttons top to bottom.
		this.mainPanel.setLayout(new BoxLayout(this.mainPanel, BoxLayout.Y_AXIS));
		this.mainPanel.setBorder(new EtchedBorder());
		this.mainPanel.add(this.marketsPanel);
		this.scrollPane =  new JScrollPane(this.serverList);
		this.mainPanel.add(this.scrollPane);
		this.mainPanel.add(this.orderButtonPanel);
		
		// "Center" and "South" equal BorderLayout.CENTER and SOUTH, matching the content pane's
		// default BorderLayout.
		getContentPane().add(this.mainPanel,"Center");
		getContentPane().add(this.buttonPanel,"South");
		
		setResizable(false);
		
		pack();
	}
	
	final void onOkPressed()
	{
		// Market id, member code and ticked server names go to the tool in one call. The names
		// come from the boxes of the market loaded last.
		this.owner.getTool().setTrxMemberAvailableServers(((Market)this.marketsComboBox.getSelectedItem()).getId(), this.member.getMemberCode(), selectedServerNames());
		closeDialog();
	}
	
	final void onCancelPressed()
	{
		closeDialog();
	}
	
	/**
	 * Hides the dialog, re-enables and raises the owner frame, then disposes the dialog's native
	 * resources.
	 */
	final void closeDialog()
	{
		setVisible(false);
		this.owner.setEnabled(true);
		this.owner.toFront();
		dispose();
	}
	
	
	/**
	 * One box per available name, in the order of names, ticked when selected contains that name.
	 * Example: names [A, B, C] with selected [B] gives A off, B on, C off.
	 */
	private static Vector createCheckBoxes(List names, List selected)
	{
		Vector checkBoxes = new Vector();
		
		for(Iterator featureSym = names.iterator(); featureSym.hasNext();)
		{
			String name = (String)featureSym.next();
			checkBoxes.add(new JCheckBox(name, selected.contains(name)));
		}
		
		return checkBoxes;
	}
	
	final void loadServers(Market market)
	{
		this.checkBoxes = createCheckBoxes(market.getAvailableServers(),
				market.getMemberServers(this.member.getMemberCode()));
		
		this.serverList = new CheckBoxList(this.checkBoxes);               
		
		// Skipped during the first load from buildUi. Later loads put the new list into the
		// existing viewport and revalidate and repaint so the change shows.
		if(this.scrollPane != null) {
			scrollPane.setViewportView(this.serverList);
			this.scrollPane.invalidate();
			this.scrollPane.validate();
			this.scrollPane.repaint();
		}
	}
	
	/**
	 * Appends each ticked box's text followed by LIST_SEPARATOR, so a non-empty result ends with a
	 * separator. With nothing ticked the result is "". Example: A and C ticked gives A, separator,
	 * C, separator.
	 */
	private String selectedServerNames()
	{
		StringBuffer buffer = new StringBuffer();
	
		for(Iterator iter = this.checkBoxes.iterator(); iter.hasNext();)
		{
			JCheckBox cb = (JCheckBox)iter.next();
	
			if (cb.isSelected())
				buffer.append(cb.getText()).append(Constants.LIST_SEPARATOR);
		}
		
		return new String(buffer);
	}	 

    /**
     * Forwards Cancel clicks to onCancelPressed, which only closes the dialog.
     */
    static class CancelButtonListener implements ActionListener {

        final ServerSelectionDialog dialog;

        CancelButtonListener(ServerSelectionDialog dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(final ActionEvent e) {
            dialog.onCancelPressed();
        }
    }
}
