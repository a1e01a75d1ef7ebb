/*
 * Builds a window that removes all orders of one user code on one instrument, for the buy side,
 * the sell side or both. submitRemoval reads and checks the fields, marks the frame busy and opens
 * a yes/no confirmation. onConfirmation takes that answer and either sends the request through
 * companyListener.removeOrder or releases the frame. notifyRemoveResult receives the outcome,
 * releases the frame, fills in the removed-order count and shows a message dialog; the results
 * panel joins the frame only on the first success. The values captured at submit are kept in
 * fields, and getStatusBarText compares them with the current inputs to warn when the displayed
 * result no longer matches.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class CompanySupervisionRemoveAllOrdersPerInstrumentToolFrame extends CompanySupervisionQuery {

	private JButton buttonSubmit;
	private JLabel labelDeletedOrders;
	private JLabel labelSide;
	private JLabel labelUserCode;
	private JPanel panelButton;
	private JPanel panelCentral;
	private JPanel panelGBLInput;
	private JPanel panelInput;
	private JPanel panelNorth;
	private JPanel panelResults;
	private JPanel panelSide;
	private JPanel panelUserCode;
	private JRadioButton radioBoth;
	private JRadioButton radioBuy;
	private JRadioButton radioSell;
	private JTextField textDeletedOrders;
	private JTextField textUserCode;
	private ButtonGroup buttonGroup ;

	
	
	/**
	 * Localized text used both as the submit button label and as the title of the confirmation
	 * dialog.
	 */
	private String       removeOrders ;
	/**
	 * Localized question shown in the confirmation dialog.
	 */
	private String       doProceed ;
	/**
	 * The last result dialog, kept so that the next submitRemoval can hide and dispose of it
	 * before a new request starts.
	 */
	private JDialog      dialog;
	/**
	 * Side code captured at submit: "0" for buy, "1" for sell and "2" for both, the same mapping
	 * that getStatusBarText uses.
	 */
	private String       typedSide ;
	
	// Values of the last confirmed removal request
	private String xUserCode ;
	private String xInstrumentCode ;
	private String xSide ;
	/**
	 * Turns true on the first successful result, when the results panel is added; it stops the
	 * panel from being added twice and turns on the inconsistency warning in getStatusBarText.
	 */
	private boolean alreadyDone ;
	
	protected static String USER_CODE ;
	protected static String LABEL_INSTRUMENT ;
	
	protected String  ID_PDN_KEY ;

	protected int actualPage     ;
	protected int requestPage    ;


	protected String  idPDN_down ;
	protected String  idPDN_up   ;

	public CompanySupervisionRemoveAllOrdersPerInstrumentToolFrame() {
        setResizable(false);
    }
	
	@Override
	public void initTool(int i) {
		setToolID(i);
		initComponents();
	} // initTool

	public static void main(String args[]) {
		// Builds the frame without calling initTool, so initComponents never runs.
		new CompanySupervisionRemoveAllOrdersPerInstrumentToolFrame();
	} // main

    /**
     * Only the first committed instrument is used; a null or empty array changes nothing.
     */
    public void itemsCommitted(Instrument instrument[], Map hashtable) {
        if(instrument != null && instrument.length != 0) {
            itemPreselected(instrument[0], hashtable);
            return;
        }
    }

	private void initComponents() {

		Font font = new Font("Dialog", Font.PLAIN, 11);
		// Starts false, so a new frame has no results panel and shows no warning.
		alreadyDone = false ;
		removeOrders = ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_ORDERS") ;
		doProceed    = ToolInstance.getI18NString(getToolIdentifier(), "DO_PROCEED") ;
		
		buttonGroup = new ButtonGroup() ;

		// Input (instrument codes and user codes to query)
		panelNorth = new JPanel();
		panelInput = new JPanel();
		panelGBLInput = new JPanel();
		panelUserCode = new JPanel();
		labelUserCode = new JLabel();
		labelUserCode.setFont(font);
		textUserCode = new JTextField();
		panelSide = new JPanel();
		labelSide = new JLabel();
		labelSide.setFont(font);
		radioBuy = new JRadioButton();
		radioBuy.setFont(font);
		radioSell = new JRadioButton();
		radioSell.setFont(font);
		radioBoth = new JRadioButton();
		radioBoth.setFont(font);
		
		// Submit button
		panelButton = new JPanel();
		buttonSubmit = new JButton();
		buttonSubmit.setFont(font);
		
		// Results 
		panelCentral = new JPanel();
		panelResults = new JPanel();
		labelDeletedOrders = new JLabel();
		labelDeletedOrders.setFont(font);
		textDeletedOrders = new JTextField();

		// On close, the listener leads to handleWindowClosing, which reports this window's WND_ID
		// to companyListener.
		addWindowListener(new RemoveAllOrdersWindowCloseListener(this));
		
        panelNorth.setLayout(new BorderLayout());
		panelNorth.setBorder(new TitledBorder(ToolInstance.getI18NString(
				getToolIdentifier(), "QUERY_DETAILS")));
		
		// Add custom components to JPanel PanelInput, installed in North position
		panelInput.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		panelGBLInput.setLayout(new GridBagLayout());
		
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        // The instrument selector, between the user code (row 0) and the side (row 2).
        panelGBLInput.add(createInstrumentSelectorPanel(new Dimension(180, 20)), gridBagConstraints);

		//panelUserCode
		panelUserCode.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		// These labels are static, so the frame initialized last sets them for every instance;
		// submitRemoval also uses them to name missing fields.
		USER_CODE =   ToolInstance.getI18NString(getToolIdentifier(), "USER_CODE") ;
		LABEL_INSTRUMENT =   ToolInstance.getI18NString(getToolIdentifier(), "LABEL_INSTRUMENT") ;
		labelUserCode.setText(USER_CODE);
		labelUserCode.setPreferredSize(new Dimension(76, 20));
		panelUserCode.add(labelUserCode);
		textUserCode.setPreferredSize(new Dimension(120, 20));
		textUserCode.addKeyListener(new RemoveAllOrdersKeyListener(this));
		panelUserCode.add(textUserCode);

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		panelGBLInput.add(panelUserCode, gridBagConstraints1);
		
		//panelSide
		labelSide.setText(ToolInstance.getI18NString(getToolIdentifier(), "SIDE"));
		labelSide.setPreferredSize(new Dimension(76, 20));
		labelSide.setHorizontalTextPosition(SwingConstants.LEFT);
        panelSide.add(labelSide);

		radioBuy.setText(ToolInstance.getI18NString(getToolIdentifier(), "BUY"));
		// The group allows only one side to be selected at a time.
		buttonGroup.add(radioBuy);             
		radioBuy.setPreferredSize(null);
		// One listener instance serves all three radio buttons.
		RemoveAllOrdersItemListener jrl = new RemoveAllOrdersItemListener(this) ;
		radioBuy.addItemListener(jrl);
		panelSide.add(radioBuy);

		radioSell.setText(ToolInstance.getI18NString(getToolIdentifier(), "SELL"));
		buttonGroup.add(radioSell); 
		radioSell.setPreferredSize(null);
		radioSell.addItemListener(jrl);
		panelSide.add(radioSell);
		
		radioBoth.setText(ToolInstance.getI18NString(getToolIdentifier(), "BOTH"));
		buttonGroup.add(radioBoth); 
		radioBoth.setPreferredSize(null);
		radioBoth.addItemListener(jrl);
		panelSide.add(radioBoth);
		
		// Buy is selected by default, so a side is always chosen; with none selected, the mapping
		// in submitRemoval would fall through to "2".
		radioBuy.setSelected(true);
		
		GridBagConstraints gridBagSide = new GridBagConstraints();
		gridBagSide.gridx = 0;
		gridBagSide.gridy = 2;
		gridBagSide.anchor = GridBagConstraints.WEST;
		panelGBLInput.add(panelSide, gridBagSide);

		panelInput.add(panelGBLInput);
		panelNorth.add(panelInput, BorderLayout.NORTH);

		// Submit button
		panelButton.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonSubmit.setText(removeOrders);
		buttonSubmit.setPreferredSize(new Dimension(140, 24));
		buttonSubmit.addActionListener(new RemoveAllOrdersActionListener(this));
		panelButton.add(buttonSubmit);
		panelNorth.add(panelButton, BorderLayout.CENTER);

		getContentPane().add(panelNorth, BorderLayout.NORTH);

		// Only lays out panelCentral; the panel is not added to the frame until showResults.
		buildResultsPanel();

		pack();
	} // initComponents

	
	final void updateStatusBar() {
		String errorMsg = getStatusBarText();
		// A null warning clears the status bar; any other text is shown in red.
		if(errorMsg == null) {
			setStatusBarText("");
		} else {
			setStatusBarText(errorMsg, Color.RED, 1);
		}	
	} // updateStatusBar

	
	@Override
	protected String getUserCodeText() {
		return textUserCode.getText() ;
	}

	
	final void submitRemoval(ActionEvent evt) {
		
		System.out.println("button remove orders performed");
		// Closes the previous result dialog so that it does not stay open over the new request.
		if (dialog != null) {
			dialog.setVisible(false);
			dialog.dispose();
		} // if

		textDeletedOrders.setText("");
		typedUserCode  = getUserCodeText() ;
		selectedInstrument = instrumentSelector.getSelectedItem() ;
		// With no instrument chosen, the code is cleared but market keeps its previous value; the
		// null code then fails ok2, so nothing is sent.
		if(selectedInstrument != null) {
			instrumentCode = getInstrumentCode(selectedInstrument) ;
			market = selectedInstrument.getProperty("Market");
		} else {
			instrumentCode = null ;
		} // if-else

		typedSide      = radioBuy.isSelected() ? "0" : radioSell.isSelected() ? "1" : "2" ;
		
		// Both values must be non-null and non-empty; the user code is not trimmed here, so a
		// value made only of spaces passes.
		boolean ok1 = typedUserCode != null && typedUserCode.length() != 0 ;
		boolean ok2 = instrumentCode != null && instrumentCode.length() != 0 ;
		
		if (ok1 && ok2) {
			// setReady(false, ...) marks the frame busy. setReady(true, null) releases it on cancel
			// and on every reply.
			setReady(false, "Removing orders") ;
			clearData() ;
			showConfirmation() ;
		} else {
			// List of fields with missing data:
			List missingFields = new ArrayList() ;
			if (!ok1)
				missingFields.add(USER_CODE);
			if (!ok2)
				missingFields.add(LABEL_INSTRUMENT);
			showMissingFields(missingFields) ;
		} // if-else
	} // submitRemoval
	
	
	
	private void showConfirmation() {
		// The answer reaches this frame through the property change listener added after the
		// dialog is shown.
		MessageDialog mp = ToolFrame.getMessagePane(this, false, removeOrders, doProceed, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION) ;
		mp.setVisible(true);
		mp.getOptionPane().addPropertyChangeListener(new DataSourceSelectionListener(this));
	} // showConfirmation
	
	
	private void clearData() {
		textDeletedOrders.setText(null);
	}
	
	
	/**
	 * On yes, the request values are recorded and the cancellation is sent; the frame stays busy
	 * until notifyRemoveResult runs. On no, the frame is released at once.
	 */
	final void onConfirmation(boolean result) {
		if (result) {
			// The request goes out with a copy of the tool identifier, and the submitted values
			// are recorded before it is sent.
			ToolIdentifier unit = getToolIdentifier().copy();
			xUserCode = typedUserCode ;
			xInstrumentCode = instrumentCode ;
			xSide = typedSide ;
			// The argument order here is user code, market, instrument code, side.
			companyListener.removeOrder(unit, typedUserCode, market, instrumentCode, typedSide) ;
		} else {
			setReady(true, null);
		}
	} // onConfirmation

	
	@Override
	protected void buildResultsPanel() {

		// Only builds the panel; showResults adds it to the frame.
		panelCentral.setLayout(new BorderLayout()) ;
	    panelCentral.setBorder(new TitledBorder(ToolInstance.getI18NString(getToolIdentifier(), "RESULTS")));
	    panelResults.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		labelDeletedOrders.setText(ToolInstance.getI18NString(getToolIdentifier(), "REMOVED_ORDERS"));
		panelResults.add(labelDeletedOrders);
		// Read-only; setData fills it from the reply.
		textDeletedOrders.setEditable(false);
		textDeletedOrders.setPreferredSize(new Dimension(240, 24));
		panelResults.add(textDeletedOrders);
		panelCentral.add(panelResults, BorderLayout.CENTER);
	} // buildResultsPanel
	
	
	private void showResults() {
		// Added at CENTER, below the input panel in the north; pack then enlarges the frame, since
		// the user cannot resize it.
		getContentPane().add(panelCentral, BorderLayout.CENTER);
		alreadyDone = true ;
		pack();
	} // showResults

	
	@Override
	public void notifyRemoveResult(ToolIdentifier unit, boolean result, String spec) {
		// The notification is logged only when the CONFIG level is enabled for this logger.
		if (AppLogger.isLoggable("Company Supervision", Level.CONFIG)) {
		    StringBuilder sb = new StringBuilder() ;
		    sb.append("remove notify unit <").append(unit) ;
		    sb.append("> result <").append(result) ;
			sb.append("> spec <").append(spec) ;
			sb.append('>') ;
			log(Level.CONFIG, sb.toString()) ;
	    } // if
		
		// The busy state is released before either branch, so the frame is usable again whether
		// the removal succeeded or failed.
		setReady(true, null);
		
		final String messageFromCompany ;
		StringBuilder sb = new StringBuilder() ;
		
		if (result) {
			if (!alreadyDone) {
				showResults() ;
			} // if
			
			// The count follows the first separator character in spec; the text after it is parsed
			// into properties using two other control characters as delimiters. Without that
			// separator, the field shows the localized unknown text.
			int offset = spec.indexOf(26) ;
			if (offset != -1) {
				
				Properties reply = PropertyParser.parse(spec.substring(offset+1), '\u0019', '\u001b') ;

				// Number of removed orders ("NUM_REMOVED_PDN")
				setData(reply.getProperty("NUM_REMOVED_PDN"));
			} else {
				setData(ToolInstance.getI18NString(getToolIdentifier(), "UNKNOWN_REMOVED_PDN"));
			} // if-else
			
			sb.append(ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_ORD_SUCC")) ;
		} else {
			// On failure, the message ends with the raw spec in angle brackets; the count field
			// stays as it was cleared at submit.
			sb.append(ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_ORD_FAIL")) ;
			sb.append(" <") ;
			sb.append(spec) ;
			sb.append('>') ;
		} // if-else
		
		messageFromCompany = sb.toString() ;
		
		// Kept in a field so that the next submitRemoval can close it.
		dialog = ToolFrame.getMessagePane(this, false, ToolInstance.getI18NString(getToolIdentifier(), "INFORMATION"), messageFromCompany, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
		dialog.setVisible(true);
		
	} // notifyRemoveResult
	

	private void setData(String mNumRemovedOrders) {
		// A null count, as from a reply without NUM_REMOVED_PDN, leaves the field empty.
		textDeletedOrders.setText(mNumRemovedOrders);
	} // setData
	
	void handleWindowClosing(WindowEvent e) {
		companyListener.onWindowClosed(getToolIdentifier().getProperty("WND_ID")) ;
	}
	
	protected void showPageError(String msg, JDialog dialog) {
		
		// Releases the busy state first, then shows an error that names the ID_PDN_KEY field.
		setReady(true, null) ;
		StringBuilder sb = new StringBuilder() ;
		sb.append("Can't move to another page because ") ;
		sb.append(ID_PDN_KEY) ;
		sb.append(" value is null") ;
		MessageDialog mp = ToolFrame.getMessagePane(this, false, ToolInstance.getI18NString(getToolIdentifier(), "ERROR"), sb.toString(), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		mp.setVisible(true);
	} // showPageError
	
	
	@Override
	protected String getStatusBarText() {
		Instrument instr = null ;
		// The selector may not exist yet if this runs before initComponents.
		if (instrumentSelector != null) {
			instr = instrumentSelector.getSelectedItem() ;
		}
		// The trimmed current code is compared with the trimmed code from submit time, so
		// surrounding spaces do not count as a change.
		String currentUserCode = getUserCodeText().trim() ;
		String currentSide = radioBuy.isSelected() ? "0" : radioSell.isSelected() ? "1" : "2" ;
		
		// Each check counts only once a value was captured at submit; before the first submit all
		// three are false and the method returns null.
		boolean isInstrDifferent  = selectedInstrument != null && !selectedInstrument.equals(instr) ;
		boolean isUserCodeDifferent = typedUserCode != null && !typedUserCode.trim().equals(currentUserCode) ;
		boolean isSideDifferent     = typedSide != null && !typedSide.equals(currentSide) ;
		
		boolean ok = !isInstrDifferent && !isUserCodeDifferent && !isSideDifferent ;

		// Data are shown, so check that user has not changed the fields
		// after last query
		if (!ok && alreadyDone) {
			// Example: after submitting with Buy, switching only to Sell gives "Warning: data and
			// the Side entered are inconsistent". Changing the instrument and the user code gives
			// "Warning: data and the selected instrument/User Code entered are inconsistent".
			// Changing only the instrument drops " entered".
			StringBuffer sb = new StringBuffer() ;
			sb.append("Warning: data and the ") ;
			sb.append(isInstrDifferent ? "selected instrument" : "") ;
			sb.append(isInstrDifferent && isUserCodeDifferent ? "/" : "") ;
			sb.append(isUserCodeDifferent ? "User Code" : "") ;
			sb.append((isUserCodeDifferent || isInstrDifferent) && isSideDifferent ? "/" : "") ;
			sb.append(isSideDifferent ? "Side" : "") ;
			sb.append(isUserCodeDifferent || isSideDifferent ? " entered" : "") ;
			sb.append(" are inconsistent");
			return sb.toString() ;
		} // if

		return null ;
	} // getStatusBarText


} // CompanySupervisionRemoveAllOrdersPerInstrumentToolFrame
