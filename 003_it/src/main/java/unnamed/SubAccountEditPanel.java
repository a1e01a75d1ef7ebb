/*
 * Builds a form that shows one sub-account link: market, member code, client code, account type
 * and sub-account. Every field is disabled, so nothing can be edited. Only the OK and Close
 * buttons act. OK maps the shown type back to P or C, submits a delete of that link through the
 * tool and closes the dialog; Close only closes it. Labels and button texts are looked up in the
 * resource registry under the tool unit's id.
 */
package unnamed;

import de.centigrade.lseglaf.support.LSEGLafControl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.util.Market;

public class SubAccountEditPanel extends JPanel {

    /**
     * Preferred sizes in pixels; every label and field shares a row height of 22, and fields are
     * wider than labels.
     */
    private static final int SMALL_TEXTFIELD_WIDTH = 160;

    private static final int SMALL_TEXTFIELD_HEIGTH = 22;
    
    private static final int LABEL_WIDTH = 100;

    private static final int LABEL_HEIGTH = 22;
    
    JPanel upPanel;
    JPanel buttonPanel;
    JPanel row1Panel;
    JPanel row2Panel;
    JPanel row3Panel;
    JPanel row4Panel;
    JPanel row5Panel;
	JLabel marketIdLabel;
	JLabel memberCodeLabel;
	JLabel cliCodeLabel;
	JLabel accTypeLabel;
	JLabel subAccountLabel;
	JComboBox marketIdComboBox;
	JTextField memberCodeTextField;
	JTextField cliCodeTextField;
	JComboBox accTypeComboBox;
	private JTextField subAccTextField;
	
	JButton okButton;
	JButton closeButton;
	
	/**
	 * The dialog that both button listeners close through its dismiss method.
	 */
	SubAccountEditDialog owner;
	
	/**
	 * Supplies the tool unit id for text lookups and, through the OK listener, the delete request.
	 */
	ToolWindow tool;

	private String marketId;
	private String cliCode;
	private String accType;
	private String memberCode;
	private String subAcc;
    
    /**
     * Each value is shown as given; accType decides the type combo's choice, where P shows house
     * and any other value shows client.
     */
    public SubAccountEditPanel(String marketId, String cliCode, String accType, String memberCode, String subAcc,ToolWindow tool, SubAccountEditDialog owner) {
        this.tool = tool;
        
		this.marketId = marketId;
		this.cliCode = cliCode;
		this.accType = accType;
		this.memberCode = memberCode;   
		this.subAcc = subAcc;
        
        this.owner = owner;
        
		upPanel = new JPanel();
		buttonPanel = new JPanel();        
		row1Panel = new JPanel();
		row2Panel = new JPanel();
		row3Panel = new JPanel();
		row4Panel = new JPanel();
		row5Panel = new JPanel();
        
		// Create the components
		marketIdLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"MARKET"));
		marketIdLabel
				.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		marketIdLabel.setEnabled(false);

		// The market combo lists every enabled product, in the order the data store returns them.
		Collection products = ClearingDataStore.getInstance().getEnabledProducts();
		Vector markets = new Vector();
		Iterator iterator = products.iterator();
		while (iterator.hasNext()) {
			markets.add(iterator.next());
		}

		marketIdComboBox = new JComboBox(markets);

		marketIdComboBox.setRenderer(new MarketCellRenderer());
		// Selects the market whose id equals marketId. Without a match the combo keeps its model's
		// default, the first entry; with several matches the last one wins.
		for(int i = 0; i < markets.size(); i++) {
			if(((Market)markets.get(i)).getId().equals(marketId))
				marketIdComboBox.setSelectedItem((Market)markets.get(i));
		}
		marketIdComboBox.setEnabled(false);
		
		memberCodeLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"MEMBER_CODE"));
		memberCodeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		memberCodeLabel.setEnabled(false);
		
        memberCodeTextField = new JTextField();
		memberCodeTextField.setText(memberCode);
		memberCodeTextField.setPreferredSize(new Dimension(SMALL_TEXTFIELD_WIDTH,
				SMALL_TEXTFIELD_HEIGTH));
		memberCodeTextField.setEnabled(false);
		
		cliCodeLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"CLIENT_CODE"));
		cliCodeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		cliCodeLabel.setEnabled(false);

		cliCodeTextField = new JTextField();
		cliCodeTextField.setText(cliCode);
		cliCodeTextField.setPreferredSize(new Dimension(SMALL_TEXTFIELD_WIDTH,
				SMALL_TEXTFIELD_HEIGTH));
		cliCodeTextField.setEnabled(false);
		
		accTypeLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"ACCOUNT_TYPE"));
		accTypeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		// The type combo holds the localized house and client texts; OK compares the selection
		// with the house text to choose P or C.
		Vector accTypeItems = new Vector();
		accTypeItems.add(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "HOUSE"));
		accTypeItems.add(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLIENT"));
		accTypeComboBox = new JComboBox(accTypeItems);
		accTypeComboBox.setPreferredSize(new Dimension(SMALL_TEXTFIELD_WIDTH,
                SMALL_TEXTFIELD_HEIGTH));
        
        if(accType.equals("P"))
            accTypeComboBox.setSelectedItem(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
					"HOUSE"));
        else
            accTypeComboBox.setSelectedItem(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
					"CLIENT"));
		accTypeLabel.setEnabled(false);
		accTypeComboBox.setEnabled(false);
        
		subAccountLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"SUB_ACCOUNT"));
		subAccountLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		subAccountLabel.setEnabled(false);

		subAccTextField = new JTextField();
	    // The limited document is installed before setText, so the sub-account text lands in it
	    // and not in the replaced default document.
	    subAccTextField.setDocument(new LimitedPlainDocument(4)); 
	    subAccTextField.setPreferredSize(new Dimension(SMALL_TEXTFIELD_WIDTH,
				SMALL_TEXTFIELD_HEIGTH));
	    subAccTextField.setText(subAcc);
	    subAccTextField.setEnabled(false);
		
		okButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "OK"));
		// The OK listener gets the constructor's own values, not the widgets' contents; only the
		// type is read from the combo when OK is pressed.
		okButton.addActionListener(new EditOkListener(this, marketId, memberCode, subAcc, cliCode));
		closeButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLOSE"));
		closeButton.addActionListener(new EditCloseListener(this));
        
		// Add the components to the corresponding Panels
		
		row1Panel.setLayout(new FlowLayout(FlowLayout.LEFT)); 
		row1Panel.add(marketIdLabel);
		row1Panel.add(marketIdComboBox);	
		
		row2Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		row2Panel.add(memberCodeLabel);
		row2Panel.add(memberCodeTextField);
		
		row3Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		row3Panel.add(cliCodeLabel);
		row3Panel.add(cliCodeTextField);
			
		row4Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		row4Panel.add(accTypeLabel);
		row4Panel.add(accTypeComboBox);
		
		row5Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		row5Panel.add(subAccountLabel);
		row5Panel.add(subAccTextField);
		
		// Five rows and zero columns stack the five row panels in a single column.
		upPanel.setLayout(new GridLayout(5, 0));
		upPanel.setBorder(new EtchedBorder());

		upPanel.add(row1Panel);
		upPanel.add(row2Panel);
		upPanel.add(row3Panel);
		upPanel.add(row4Panel);
		upPanel.add(row5Panel);
        
        buttonPanel.setLayout(new FlowLayout());
		
		buttonPanel.add(okButton);
		buttonPanel.add(closeButton);

		// Set button panel style
		LSEGLafControl.get().setStyle(buttonPanel, ":lseglaf:Footer");
    	
		// The fields fill the centre and the buttons sit along the bottom.
		setLayout(new BorderLayout());
		add(upPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
    }
}
