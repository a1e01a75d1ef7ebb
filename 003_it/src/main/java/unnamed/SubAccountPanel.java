/*
 * Sub-account entry form. init builds seven labelled rows, one each for market, member code,
 * account type, sub-account, activation date, keep-net and net margin, plus Insert and Cancel.
 * Choosing a market fires MarketSelectionListener10, which refills the member codes and sets
 * Insert's state. Insert and Cancel go to InsertActionListener3 and CancelActionListener4. The
 * listeners read the package-private fields directly, so init must run before any event, reset or
 * getMarketId, because those fields stay null until then.
 */
package unnamed;

import de.centigrade.lseglaf.support.LSEGLafControl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.subaccounts.SubAccountsBasePanel;
import it.brilevik.gatemarket.gui.util.DateUtil;
import it.brilevik.gatemarket.util.Market;

public class SubAccountPanel extends SubAccountsBasePanel{
    
    /**
     * InsertActionListener3 uses this formatter to turn the picked activation date into the
     * submitted yyyyMMdd text.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
    
    /**
     * Every row label gets this fixed preferred size, so the inputs after the labels line up in
     * one column.
     */
    private static final int LABEL_WIDTH = 110, LABEL_HEIGTH = 22;

    private static final int LARGE_TEXTFIELD_WIDTH = 195, LARGE_TEXTFIELD_HEIGTH = 22;

    /**
     * Each row gets its own left-aligned FlowLayout panel, and the seven-row grid in init stacks
     * them.
     */
    JPanel row1Panel, row2Panel, row3Panel, row4Panel, row5Panel, row6Panel, row7Panel;
    
    JLabel marketLabel, abiLabel, accTypeLabel,
           subAccLabel, actDateLabel, sixthLabel,
           seventhLabel;
    
    JComboBox marketIdComboBox, abiComboBox;

	JRadioButton hRadioButton, cRadioButton;

    JTextField subAccTextField;
    
    JXDatePicker actDateField;
    
    JRadioButton yKeepNetRadioButton, nKeepNetRadioButton;

    JRadioButton yNetMarginRadioButton, nNetMarginRadioButton;

    JButton insertButton, cancelButton;
    
    /**
     * Only the layout is set here; the components are created in init. The tool is also stored
     * again in the field inherited from the base panel.
     */
    public SubAccountPanel(ToolWindow tool, AddCustomerSubAccountDialog dialog) {
         super( tool, dialog );
         this.tool = tool;
         setLayout(new BorderLayout());
    }
    
    public void init(){
                
        innerPanel = new JPanel( new BorderLayout() );
        // GridLayout(7,0) fixes seven rows with as many columns as needed, so each of the seven
        // row panels added below fills one row.
        fieldsPanel = new JPanel( new GridLayout(7,0) );
        buttonPanel = new JPanel();
        
        row1Panel = new JPanel();
        row1Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        row2Panel = new JPanel();
        row2Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        row3Panel = new JPanel();
        row3Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        row4Panel = new JPanel();
        row4Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        row5Panel = new JPanel();
        row5Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        row6Panel = new JPanel();
        row6Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        row7Panel = new JPanel();
        row7Panel.setLayout(new FlowLayout(FlowLayout.LEFT));

        marketLabel = new JLabel( ResourceBundleRegistry.getString( tool.getToolUnit().getToolId(), "MARKET") );
        marketLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
        abiLabel = new JLabel( ResourceBundleRegistry.getString( tool.getToolUnit().getToolId(), "MEMBER_CODE") );
        abiLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
        accTypeLabel = new JLabel( ResourceBundleRegistry.getString( tool.getToolUnit().getToolId(), "ACCOUNT_TYPE") );
        accTypeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
        subAccLabel = new JLabel( ResourceBundleRegistry.getString( tool.getToolUnit().getToolId(), "SUB_ACCOUNT") );
        subAccLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
        actDateLabel = new JLabel( ResourceBundleRegistry.getString( tool.getToolUnit().getToolId(),"ACTIVATION_DATE") );
        actDateLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
        sixthLabel = new JLabel( ResourceBundleRegistry.getString( tool.getToolUnit().getToolId(),"KEEPNET_LABEL") );
        sixthLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
        seventhLabel = new JLabel( ResourceBundleRegistry.getString( tool.getToolUnit().getToolId(), "NET_MARGIN") );
        seventhLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
        
        insertButton = new JButton( ResourceBundleRegistry.getString( tool.getToolUnit().getToolId(), "INSERT") );
        
        // Capability 1 leaves Insert disabled from the start, and MarketSelectionListener10 checks
        // the same value before re-enabling it.
        if( tool.getToolCapability() == 1 ) 
            insertButton.setEnabled(false);
            
        // The member-code combo must exist before the market listener is attached, because
        // selecting a market below fills it.
        abiComboBox = new JComboBox();
        Collection marketColl = ClearingDataStore.getInstance().getProducts();
        Vector marketList = new Vector();
        Iterator iter = marketColl.iterator();
        int selectedMarket = -1;
        
        final String targetMarketId = ClearingDataStore.getInstance().getCurrentProductId();
        
        while( iter.hasNext() ) {
            Market m = (Market)iter.next();
            // marketList.size() is read before add, so it equals the index the matching market is
            // about to take. For example, a match on the third market gives 2. If no id matches,
            // selectedMarket stays -1.
            if( m.getId().equals(targetMarketId) )
                selectedMarket = marketList.size();            
            marketList.add(m);
        }
        
        marketIdComboBox = new JComboBox( marketList );
        marketIdComboBox.setRenderer( new MarketCellRenderer() );
        // The listener is attached before setSelectedIndex, so that call fires it and loads the
        // member codes for the preselected market.
        marketIdComboBox.addActionListener( new MarketSelectionListener10(this) );
        marketIdComboBox.setSelectedIndex(selectedMarket);
        
		// These two labels use the one-argument lookup, not the tool-scoped one used elsewhere.
		// hRadioButton starts selected, which InsertActionListener3 submits as "P".
		hRadioButton = new JRadioButton( ResourceBundleRegistry.getString("ACCOUNT_TYPE_PROPER_CHAR"), true);
		cRadioButton = new JRadioButton( ResourceBundleRegistry.getString("ACCOUNT_TYPE_CPART_CHAR"), false);
		ButtonGroup accGroup = new ButtonGroup();
		accGroup.add(hRadioButton);
		accGroup.add(cRadioButton);
		
		subAccTextField = new JTextField("");
		// Replacing the document hands input limits to RestrictedTextDocument, given a length of 4
		// and the alphanumeric pattern [A-Za-z0-9]*.
		subAccTextField.setDocument( new RestrictedTextDocument(4, true, "[A-Za-z0-9]*" ) );
		subAccTextField.setPreferredSize(new Dimension(LARGE_TEXTFIELD_WIDTH, LARGE_TEXTFIELD_HEIGTH));
			
		GregorianCalendar gc = new GregorianCalendar(getLocale());
        actDateField = new JXDatePicker();
		// The default is one day after the current time. Because the editor is not editable, the
		// date is changed through the picker rather than typed.
		actDateField.setDate( DateUtil.addDays(gc.getTime(), 1) );
		actDateField.getEditor().setEditable( false );        
        
        // Keep-net and net margin both start on their Y button, and InsertActionListener3 sends
        // "Y" when that button is selected and "N" otherwise.
        yKeepNetRadioButton = new JRadioButton("", true);
        yKeepNetRadioButton.setText( ResourceBundleRegistry.getString( tool.getToolUnit().getToolId(), "Y") );
        nKeepNetRadioButton = new JRadioButton("", false);
        nKeepNetRadioButton.setText( ResourceBundleRegistry.getString( tool.getToolUnit().getToolId(), "SUBACC_PANEL_N_KEEPNETPOS") );
        ButtonGroup keepNetBG = new ButtonGroup();
        keepNetBG.add( yKeepNetRadioButton );
        keepNetBG.add( nKeepNetRadioButton );
        
        yNetMarginRadioButton = new JRadioButton("", true);
        yNetMarginRadioButton.setText( ResourceBundleRegistry.getString( tool.getToolUnit().getToolId(), "Y") ) ;
        nNetMarginRadioButton = new JRadioButton("", false);
        nNetMarginRadioButton.setText( ResourceBundleRegistry.getString( tool.getToolUnit().getToolId(), "SUBACC_PANEL_N_NETMARGIN") );
        ButtonGroup netMarginBG = new ButtonGroup();
        netMarginBG.add( yNetMarginRadioButton );
        netMarginBG.add( nNetMarginRadioButton );
        
        row1Panel.add( marketLabel );
        row1Panel.add( marketIdComboBox );
        row2Panel.add( abiLabel );
        row2Panel.add( abiComboBox );
        row3Panel.add( accTypeLabel );
        row3Panel.add( hRadioButton);
        row3Panel.add( cRadioButton);
        row4Panel.add( subAccLabel);
        row4Panel.add( subAccTextField);
        row5Panel.add( actDateLabel );
        row5Panel.add( actDateField );
        row6Panel.add( sixthLabel );
        row6Panel.add( yKeepNetRadioButton );
        row6Panel.add( nKeepNetRadioButton );
        row7Panel.add( seventhLabel );
        row7Panel.add( yNetMarginRadioButton );
        row7Panel.add( nNetMarginRadioButton );
        
        fieldsPanel.add( row1Panel );
        fieldsPanel.add( row2Panel );
        fieldsPanel.add( row3Panel );
        fieldsPanel.add( row4Panel );
        fieldsPanel.add( row5Panel );
        fieldsPanel.add( row6Panel );
        fieldsPanel.add( row7Panel );
        
        insertButton.addActionListener( new InsertActionListener3(this) );
        cancelButton = new JButton( ResourceBundleRegistry.getString( tool.getToolUnit().getToolId(), "CANCEL") );
        cancelButton.addActionListener( new CancelActionListener4(this)  );
        
        buttonPanel.add( insertButton );
        buttonPanel.add( cancelButton );
        
        innerPanel.add(fieldsPanel, BorderLayout.CENTER);
        innerPanel.add(buttonPanel, BorderLayout.SOUTH);
        // Applies the look-and-feel's footer style to the button row.
        LSEGLafControl.get().setStyle( buttonPanel, ":lseglaf:Footer" );
        add( innerPanel, BorderLayout.CENTER );
    }
    
    /**
     * Restores the defaults. It reselects the market whose id equals the current product id,
     * clears the member code and sub-account text, and sets each radio pair back to its first
     * button. The activation date is left as it is.
     */
    @Override
    public void reset()
    {    	
    	// Reset all of the elements at initial state
    	boolean found = false;
    	// The loop does not break, so if several markets share the id, the last match stays
    	// selected. Each setSelectedItem fires MarketSelectionListener10, which refills the member
    	// codes.
    	for ( int i=0; i<marketIdComboBox.getItemCount(); i++ )
    		if ( ((Market)marketIdComboBox.getItemAt(i)).getId().equals( ClearingDataStore.getInstance().getCurrentProductId() ) )
    		{
    			marketIdComboBox.setSelectedItem(marketIdComboBox.getItemAt( i ));
    			found = true;
    		}
    	if ( ! found )
    	{
    		// With no match, the first market in the list is chosen instead.
    		marketIdComboBox.setSelectedItem(marketIdComboBox.getItemAt( 0 ));    			
    	}
    	// This runs after the market change, so it clears the member code the selection listener
    	// has just preselected. Insert keeps the state that listener gave it.
    	abiComboBox.setSelectedIndex(-1);
    	subAccTextField.setText("");
    	hRadioButton.setSelected( true );
    	cRadioButton.setSelected( false );
    	yKeepNetRadioButton.setSelected( true );
    	nKeepNetRadioButton.setSelected( false );
    	yNetMarginRadioButton.setSelected( true );
    	nNetMarginRadioButton.setSelected( false );

    }
    
    /**
     * A Market selection returns its id, and anything else is cast to String. A null selection
     * fails the instanceof test and returns null through the cast.
     */
    public String getMarketId()
    {
        if( marketIdComboBox.getSelectedItem() instanceof Market )
            return ((Market)marketIdComboBox.getSelectedItem()).getId();
        else
            return ((String)marketIdComboBox.getSelectedItem());
    }
    
}
