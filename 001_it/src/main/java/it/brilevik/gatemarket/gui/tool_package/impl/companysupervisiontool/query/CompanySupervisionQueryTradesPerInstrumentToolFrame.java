/*
 * Builds and runs a window that queries the trades for one user code and one instrument and lists
 * them in a table that allows multiple selections. initTool must run first: it sets the tool ID
 * and only then builds the components, whose labels are looked up through getToolIdentifier. The
 * button and key listener helpers lead to submitQuery, which hands off to the inherited queryPage.
 * fetchPage sends each page request through companyListener, using the user code, instrument code
 * and market held in inherited fields. The table's column settings live in SettingsStore under one
 * key: initComponents and reload apply them, and createTable stores them.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.CompanySupervisionTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import unnamed.NumberParser;

public class CompanySupervisionQueryTradesPerInstrumentToolFrame extends CompanySupervisionTableWithOptionsQuery {

	/**
	 * Key for this window's table settings in SettingsStore; applyTableSettings reads it and
	 * createTable writes to it.
	 */
	private static final String TOOL_SETTINGS = "QUERY_TRADES_PER_INSTRUMENT";
	private JButton buttonSubmit;
	private JLabel labelUserCode;
	private JPanel panelButton;
	private JPanel panelGBLInput;
	private JPanel panelInput;
	private JPanel panelUserCode;
	private JTextField textUserCode;
	
	public CompanySupervisionQueryTradesPerInstrumentToolFrame() {
        setResizable(false);
    }
	
	@Override
	public void initTool(int i) {
		setToolID(i);
		initComponents();
	} // initTool

	/**
	 * Builds the frame without calling initTool, so initComponents never runs and no components or
	 * table exist.
	 */
	public static void main(String args[]) {
		new CompanySupervisionQueryTradesPerInstrumentToolFrame() ;
	} // main
	

    /**
     * Only the first committed instrument is used; a null or empty array leaves the current
     * selection unchanged.
     */
    public void itemsCommitted(Instrument ainstrument[], Map hashmap) {
        if(ainstrument != null && ainstrument.length != 0) {
            itemPreselected(ainstrument[0], hashmap);
            return;
        }
    }

    
	private void initComponents() {

		ID_PDN_KEY = "DealID";
				
		textUserCode = new JTextField();
		
		JPanel panelBorder = new JPanel();
		JPanel panelMain = new JPanel();
		
		// Input (instrument codes and user codes to query)
		panelInput = new JPanel();
		panelGBLInput = new JPanel();
		panelUserCode = new JPanel();
		labelUserCode = new JLabel();
		labelUserCode.setFont(ft);
		
		// Submit button
		panelButton = new JPanel();
		buttonSubmit = new JButton();
		buttonSubmit.setFont(ft);

		// On close, the adapter leads to handleWindowClosing, which reports this window's WND_ID
		// to companyListener.
		addWindowListener(new TradesWindowCloseAdapter(this));
		
		panelBorder.setLayout(new BorderLayout());
		panelMain.setLayout(new BorderLayout());

		panelMain.add(panelBorder, BorderLayout.CENTER);
		
		setJMenuBar(createMenuBar());

		panelBorder.setBorder(new TitledBorder(ToolInstance.getI18NString(
				getToolIdentifier(), "QUERY_DETAILS")));
		panelInput.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		panelGBLInput.setLayout(new GridBagLayout());
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        // The instrument selector in row 1, spanning two columns, under the user code.
        panelGBLInput.add(createInstrumentSelectorPanel(new Dimension(180, 20)), gridBagConstraints);

		panelUserCode.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		USER_CODE = ToolInstance.getI18NString(getToolIdentifier(), "USER_CODE");
		labelUserCode.setText(USER_CODE);
		labelUserCode.setPreferredSize(new Dimension(76, 20));
		panelUserCode.add(labelUserCode);
		textUserCode.setPreferredSize(new Dimension(120, 20));
		textUserCode.addKeyListener(new TradesPerInstrumentKeyListener(this));
	    panelUserCode.add(textUserCode);
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		panelGBLInput.add(panelUserCode, gridBagConstraints1);
		panelInput.add(panelGBLInput);
		panelBorder.add(panelInput, BorderLayout.NORTH);

		// Submit button
		panelButton.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonSubmit.setText(ToolInstance.getI18NString(
				getToolIdentifier(), "BUTTON_QUERY"));
		buttonSubmit.setPreferredSize(new Dimension(90, 24));
		panelButton.add(buttonSubmit);
		buttonSubmit.addActionListener(new TradesPerInstrumentActionListener(this));

        panelBorder.add(panelButton, BorderLayout.CENTER);

		getContentPane().add(panelMain, BorderLayout.NORTH);

		// The table must exist before NumberParser configures it and before the saved settings are
		// applied to it, so these steps keep this order.
		gTable = TableFactory.createTable(CompanySupervisionTool.queryTradesPerInstrumentTableID, (String) null, false, null, null, true) ;
		gTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		LABEL_INSTRUMENT =   ToolInstance.getI18NString(getToolIdentifier(), "LABEL_INSTRUMENT") ;

		NumberParser.configureTable(gTable, 27) ;
		// Saved settings are applied last, on top of the configuration just made.
		applyTableSettings(TOOL_SETTINGS);

		// Runs only after gTable has been created above.
		buildResultsPanel();

		// pack sizes the frame to its components; the constructor turned off resizing, so this
		// size stays fixed.
		pack(); 
	}
	
	final void submitQuery(ActionEvent evt) {
		queryPage(evt, null) ;
	} // submitQuery

		
	@Override
	protected void createTable() {
		// Stores the table's current settings under TOOL_SETTINGS, the same key that
		// initComponents and reload read back.
		SettingsStore.put(TOOL_SETTINGS, gTable.getGTableSettings());
	}

	@Override
	protected void fetchPage(ToolIdentifier unit, String xParams, String xReplyID) {
		// A null reply id is sent as an empty string; the user code, instrument code and market
		// are whatever the inherited fields hold at the time of the request.
		companyListener.removeOrders(unit, typedUserCode, instrumentCode, market, xParams, xReplyID == null ? "" : xReplyID) ;
	}


	void handleWindowClosing(WindowEvent e) {
		companyListener.onWindowClosed(getToolIdentifier().getProperty("WND_ID")) ;
	}


	@Override
	protected String getUserCodeText() {
		return textUserCode.getText() ;
	}


	@Override
	public void reload() {
		applyTableSettings(TOOL_SETTINGS);
	}

	@Override
	protected String formatLogMessage(ToolIdentifier unit, boolean result, String data, String spec) {
	    // Builds one line from a fixed prefix and the four values in angle brackets; for example,
	    // result true gives "... result <true> data <...".
	    StringBuilder sb = new StringBuilder() ;
	    sb.append("QueryOrdersPerInstrument unit <").append(unit) ;
	    sb.append("> result <").append(result) ;
	    sb.append("> data <").append(data) ;
		sb.append("> spec <").append(spec) ;
		sb.append('>') ;
		return sb.toString() ;
	} // formatLogMessage


	@Override
	protected int getPageRowCount(Properties params) {
		// Defaults to 0. A missing NumTrades property (parseInt of null) or a non-numeric value
		// throws NumberFormatException, which is printed and leaves the count at 0; for example,
		// "25" gives 25 and "abc" gives 0.
		int mNumOrders = 0 ;
		try {
			mNumOrders = Integer.parseInt(params.getProperty("NumTrades")) ;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		return mNumOrders ;
	}
	
} // CompanySupervisionQueryTradesPerInstrumentToolFrame
