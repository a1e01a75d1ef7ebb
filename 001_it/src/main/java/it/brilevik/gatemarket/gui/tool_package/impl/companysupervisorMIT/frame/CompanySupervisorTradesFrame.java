/*
 * Builds a Swing frame where the user picks a market and a trader group, sends a trades inquiry to
 * the server and shows the returned trade rows in a filterable table. setup runs in a fixed order:
 * it configures the table, builds the components, creates the filter manager, and then records the
 * current query inputs in the current* fields. The query and refresh actions both go through
 * query. query checks that a trader group is chosen and may ask before dropping active filters;
 * requestTrades then stores the inputs, clears the table and sends an InquireMessage. Replies
 * arrive in onInquireNotify and onInquireData, which wrap them in task objects handed to
 * GuiConstants.runOnEdt, while addTradeRow turns one trade string into a table row.
 * checkDataConsistency compares the chosen trader group with the one last queried and enables the
 * refresh and filter actions only when they match.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.tradergroup.TraderGroupsDataComponent;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.util.ActionMenuItem;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import unnamed.AbstractFilterPanel;
import unnamed.ToolDescriptor;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import unnamed.FilterState;
import unnamed.FilterStateListener;
import unnamed.OrderUtils;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import unnamed.ListFilterPanel;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitBinaryMessageNotify;
import unnamed.TextSettings;
import unnamed.FieldFormatter;
import unnamed.Constants;
import unnamed.TableDescriptor;
import unnamed.ToolAction;
import unnamed.FilterManager;
import unnamed.ItemSelectionListener2;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import unnamed.InstrumentSelectorPanel2;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import unnamed.InstrumentRegistry;
import unnamed.ComboItem;

public class CompanySupervisorTradesFrame extends CompanySupervisorFrame implements FilterStateListener, ItemSelectionListener2,it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateSelectionListener,TableDataListener,ItemListener,KeyListener{
	
	
	/**
	 * Created once in initFilters and null before that. It backs the filter dialog, the saved
	 * "filter" settings and the filter panels that init deactivates.
	 */
	private FilterManager filterModel;
	private static final String DEALS_REFRESH = "dealsRefresh";
	private static final String DEALS_FILTER = "dealsFilter";
	/**
	 * Disabled when created in initActions and again by every init call; only checkDataConsistency
	 * turns it back on.
	 */
	ToolAction dealsRefresh;
	private ToolAction queryAction;
	
	/**
	 * Returned by getSettingsKey as the key under which this frame's layout settings are stored.
	 */
	private static final String TEMPLATE_ID = "csmit_deals";
	JPanel panelData;
	private JComboBox comboTraderGroup;
	
	private static final String QUERY = "query";
	private ToolAction calendarAction;
	
	private it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarPopup popup;
	
	/**
	 * Not editable by typing; dateSelected is the only writer shown here, and it always uses the
	 * yyyy/MM/dd pattern.
	 */
	protected JTextField textTradeDate;
	
	JPanel panelResult;
    TitledBorder titledBorder;    
    
	static DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
	
    private JComboBox comboTradeStatus;
    private JComboBox comboTradeExecutionType;
    private JTextField textCustomerCode;
    protected JComboBox comboSegmentCode;
    private InstrumentSelectorPanel2 instrumentSelector;
    /**
     * Pre-incremented for each request and sent as the qCounter property, so the first request
     * carries "1", the second "2", and so on.
     */
    int counter = 0;
    /**
     * Source of the InstID values put into each trade map; addTradeRow only ever increments it and
     * init does not reset it.
     */
    private int keyId = 0;
    /**
     * The current* fields hold the inputs of the last request, or of setup before any request;
     * checkDataConsistency compares only currentTraderGroup.
     */
    private ComboItem currentTraderGroup;
    private ComboItem currentSegmentCode;
    private String currentTradeDate;
    private Instrument currentInstr;
    private ComboItem currentTradeStatus;
    private ComboItem currentTradeExecutionType;
    private String currentCustomerCode;
    /**
     * Stays false until the first init call, so checkDataConsistency does nothing before the first
     * query and both actions stay disabled until then.
     */
    private boolean frameInitialized = false;
    private TitledBorder innerPanelTitleBorder;
    /**
     * Built lazily by getDictionarySettings and then reused.
     */
    private ToolDescriptor dictionarySettings;
	ToolAction tradesFilter;
	/**
	 * Lists only the markets whose marketName equals this frame's market; its selected submarket
	 * name is added to each request when it is non-empty.
	 */
	private MatchingComboBox markets;
	
	public CompanySupervisorTradesFrame(String pMarket) {		
		super(pMarket);
	}
	
	@Override
	public void setup(TableDescriptor tableDescriptor){
    	super.setup(tableDescriptor);
    	
    	// The remaining steps need the table and components built before them. initFilters reads
    	// the table's columns, and the snapshot below reads the combos' initial selections.
    	configureTable();
    	initComponents();
    	initFilters();
    	pack();
        setResizable(false);
        // The snapshot makes the first consistency check compare against the initial inputs; the
        // checkDataConsistency call at the end is a no-op because frameInitialized is still false.
        currentTraderGroup = getComboItem(comboTraderGroup);
        currentSegmentCode = getComboItem(comboSegmentCode);
        currentTradeDate = textTradeDate.getText();        
        currentInstr = getSelectedInstrument();
        currentTradeStatus = getComboItem(comboTradeStatus);
        currentTradeExecutionType = getComboItem(comboTradeExecutionType);
        String s = textCustomerCode.getText();
        // Guards the customer code so that the request payload never contains "null".
        currentCustomerCode = s==null?"":s;
        checkDataConsistency();
    }                    
	 
	private void configureTable(){
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

    private void initComponents() {
        panelResult = createResultPanel();
        panelData = new JPanel(new BorderLayout(0, 0));//dati
        JPanel panelQueryData = new JPanel(new BorderLayout(0, 0));
        TitledBorder titledBorder2 = new TitledBorder(ToolInstance.getI18NString(getToolIdentifier(),"QUERY_DETAILS"));
        
        panelQueryData.setBorder(titledBorder2);
        
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));        
        JPanel panelInnerQP = new JPanel(new GridBagLayout());
        
        // The trader-group combo must exist before createMarketsPanel runs below, because that
        // method calls reloadTraderGroups, which replaces comboTraderGroup's model.
        JPanel panelTraderGroup = createTraderGroupPanel();
        // the remaining query panels are built for their components but not laid out
        createSegmentPanel();
        createTradeDatePanel();
        createInstrumentPanel();
        createTradeStatusPanel();
        createExecutionTypePanel();
        createCustomerPanel();        
        
        addToGrid(panelInnerQP,panelTraderGroup,1,0,1,0,GridBagConstraints.WEST,new Insets(0,0,0,0));
        addToGrid(panelInnerQP,createMarketsPanel(),0,0,1,0,GridBagConstraints.WEST,new Insets(0,0,0,0));
        
        
        panel.add(panelInnerQP);
        

        panelQueryData.add(panel, BorderLayout.CENTER);
        JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // Bound to queryAction, whose QUERY command leads actionPerformed to call query(true), the
        // variant that may ask about active filters.
        JButton button3 = new JButton(queryAction);
        button3.setFont(FONT);
        button3.setPreferredSize(new Dimension(90, 24));
        panel3.add(button3);
        panelQueryData.add(panel3, BorderLayout.EAST);

        panelData.add(panelQueryData, BorderLayout.NORTH);//pannello dei parametri di interrogazione

        getContentPane().add(panelData, BorderLayout.CENTER );//pannello principale con i dati
    }

    private JPanel createTraderGroupPanel() {
        JPanel panel = new JPanel(null);    
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel label = new JLabel(ToolInstance.getI18NString(getToolIdentifier(),"TRADER_GROUPS"));
        label.setFont(FONT);
        panel.add(label);                
        // The labels come from i18n lookups keyed by the group name. This first model is replaced
        // by reloadTraderGroups when the markets panel is built, and that model uses the raw names
        // as labels.
        List list = TraderGroupsDataComponent.getAllTraderGroups(toolFrameListener.getMemberName(),super.market,4);
        int listSize = list.size();
        ComboItem comboItems[] = new ComboItem[listSize];
        for(int i=0;i<listSize;i++){
        	String traderGrp = (String)list.get(i);
        	comboItems[i] = new ComboItem(traderGrp,ToolInstance.getI18NString(getToolIdentifier(),traderGrp));
        }
        comboTraderGroup = new JComboBox(new SelectableComboBoxModel(comboItems));
        // Editable, so the user can type a group; actionPerformed's "comboBoxEdited" branch turns
        // typed text into an upper-cased ComboItem.
        comboTraderGroup.setEditable(true);
        comboTraderGroup.addActionListener(this);
        comboTraderGroup.setPreferredSize(FIELD_PREF_SIZE);
        panel.add(comboTraderGroup);
        return panel;
    }

	private JPanel createSegmentPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel label = new JLabel(ToolInstance.getI18NString(getToolIdentifier(),"SEGMENT_CODE"));
        label.setFont(FONT);
        label.setPreferredSize(LABEL_PREF_SIZE);
        panel.add(label);                
        // Each segment string becomes one item whose value and label are the same string.
        // selectSegmentCode later matches against these values.
        String segments[] = OrderUtils.arrayOfSegment;
        ComboItem[] segmentComboItems = new ComboItem[segments.length];
        int cnt = 0;
        for(String seg:segments){
        	segmentComboItems[cnt] = new ComboItem(seg,seg);
        	cnt++;
        }
        comboSegmentCode = new JComboBox(new SelectableComboBoxModel(segmentComboItems));
        comboSegmentCode.setEditable(true);
        comboSegmentCode.addActionListener(this);
        comboSegmentCode.setPreferredSize(FIELD_PREF_SIZE);
        panel.add(comboSegmentCode);
        return panel;
	}
	
	private JPanel createTradeDatePanel(){
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel label = new JLabel();
        label.setFont(FONT);
        label.setText(ToolInstance.getI18NString(getToolIdentifier(),"TRADE_DATE"));
        label.setPreferredSize(LABEL_PREF_SIZE);
        panel.add(label);
        
        textTradeDate = new JTextField();        
        textTradeDate.setPreferredSize(FIELD_PREF_SIZE);
        textTradeDate.setHorizontalAlignment(SwingConstants.RIGHT);
        // Read-only, so the date can change only through the calendar popup, which calls back into
        // dateSelected.
        textTradeDate.setEditable(false);
        textTradeDate.setBackground(Color.WHITE);
        textTradeDate.setCaretColor(Color.BLACK);
        textTradeDate.setSelectedTextColor(Color.WHITE);
        textTradeDate.setSelectionColor(Color.BLUE);
        panel.add(textTradeDate);
        HoverActionButton button = new HoverActionButton(calendarAction);
        button.setPreferredSize(new Dimension(20,20));
        panel.add(button);
        
        Date now = new Date(System.currentTimeMillis());
        // Prefills today's date. The consistency check inside dateSelected does nothing yet
        // because no query has run.
        dateSelected(now);
        return panel;
	}
	
	private JPanel createTradeStatusPanel(){
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel label = new JLabel(ToolInstance.getI18NString(getToolIdentifier(),"TRADE_STATUS"));
        label.setFont(FONT);
        label.setPreferredSize(LABEL_PREF_SIZE);
        panel.add(label);
        String tradeStatus[] = {"M","D","U","X","A","S"};
        // Slot 0 holds an empty item, so the array is one longer than the code list (6 codes give
        // 7 items) and each code is stored at i+1. Choosing the empty item sends an empty
        // TradeStatus value.
        ComboItem statusComboItems[] = new ComboItem[tradeStatus.length+1];
        statusComboItems[0] = new ComboItem("","");
        for(int i=0;i<tradeStatus.length;i++){
        	statusComboItems[i+1] = new ComboItem(tradeStatus[i],FieldFormatter.formatTradeStatus(tradeStatus[i]));
        }
        comboTradeStatus = new JComboBox(new SelectableComboBoxModel(statusComboItems));
        comboTradeStatus.setPreferredSize(FIELD_PREF_SIZE);
        comboTradeStatus.addActionListener(this);
        panel.add(comboTradeStatus);
        return panel;
	}
	
	private JPanel createExecutionTypePanel(){
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel label = new JLabel(ToolInstance.getI18NString(getToolIdentifier(),"TRADE_EXECUTION_TYPE"));
        label.setFont(FONT);
        label.setPreferredSize(LABEL_PREF_SIZE);
        panel.add(label);
        String executionType[] = {"A","M"};
        ComboItem executionComboItems[] = new ComboItem[executionType.length+1];
        executionComboItems[0] = new ComboItem("","");
        for(int i=0;i<executionType.length;i++){
        	// The label key is built from the code; for example, code "A" looks up
        	// "TRADE_EXECUTION_TYPE_A". As with status, slot 0 is an empty item.
        	String executionText = ToolInstance.getI18NString(getToolIdentifier(),"TRADE_EXECUTION_TYPE_"+executionType[i]);
        	executionComboItems[i+1] = new ComboItem(executionType[i],executionText);
        }
        comboTradeExecutionType = new JComboBox(new SelectableComboBoxModel(executionComboItems));
        comboTradeExecutionType.setPreferredSize(FIELD_PREF_SIZE);
        comboTradeExecutionType.addActionListener(this);
        panel.add(comboTradeExecutionType);
        return panel;
	}
	
	private JPanel createCustomerPanel(){
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel label = new JLabel();
        label.setFont(FONT);
        label.setText(ToolInstance.getI18NString(getToolIdentifier(),"CUSTOMER_CODE"));
        label.setPreferredSize(LABEL_PREF_SIZE);
        panel.add(label);
        
        textCustomerCode = new JTextField();        
        // Every key event in this field triggers checkDataConsistency through the KeyListener
        // methods below.
        textCustomerCode.addKeyListener(this);
        textCustomerCode.setPreferredSize(FIELD_PREF_SIZE);
        
        panel.add(textCustomerCode);
        return panel;
	}

    private JPanel createResultPanel() {
        JPanel panel = new JPanel(new BorderLayout(0, 0));        
        String titleText = ToolInstance.getI18NString(getToolIdentifier(),"LAST_UPDATE");
		// innerPanel comes from the superclass; the border receives this frame as its first
		// argument.
		titledBorder = new TradesTitledBorder(this,null,titleText,TitledBorder.LEADING,TitledBorder.TOP,null,UIManager.getColor("Blue"));
		panel.setBorder(titledBorder);
        panel.add(innerPanel, BorderLayout.CENTER);
        return panel;
    }    
    
    @Override
    protected void initActions() {
        super.initActions();
        ImageIcon refreshIcon = (ImageIcon)ToolInstance.getToolProperty(getToolIdentifier(),"gif_DEALS_REFRESH");
        // The refresh icon is scaled to 20x20 before the action is built.
        refreshIcon = Constants.resizeIcon(refreshIcon,20,20);
        dealsRefresh = new ToolAction(ToolInstance.getI18NString(getToolIdentifier(),"DEALS_REFRESH"),
        		refreshIcon,
        		DEALS_REFRESH,
        		ToolInstance.getI18NString(getToolIdentifier(),"DEALS_REFRESH"),
        		this);
        tradesFilter = new ToolAction(ToolInstance.getI18NString(getToolIdentifier(),"DEALS_FILTER"),
                (Icon)ToolInstance.getToolProperty(getToolIdentifier(),"gif_DEALS_FILTER"),
                DEALS_FILTER,
                ToolInstance.getI18NString(getToolIdentifier(),"DEALS_FILTER"),
                this);
        queryAction = new ToolAction(ToolInstance.getI18NString(getToolIdentifier(),"BUTTON_QUERY"),null,QUERY,ToolInstance.getI18NString(getToolIdentifier(),"BUTTON_QUERY"),this);
        
        // The command string "calendar" must match the branch in actionPerformed that opens the
        // popup.
        calendarAction = new ToolAction("",(ImageIcon) ToolInstance.getToolProperty(getToolIdentifier(),"gif_calendar"),"calendar",ToolInstance.getI18NString(getToolIdentifier(),"SHOW_CALENDAR"),this);        
        // Both actions start disabled; checkDataConsistency enables them only after a query has
        // initialized the frame and the trader group still matches.
        dealsRefresh.setEnabled(false);
        tradesFilter.setEnabled(false);
	}

	@Override
	protected JMenuBar createMenuBar() {
		JMenuBar menuBar = super.createMenuBar();
		JMenu menuConfiguration = new JMenu(ToolInstance.getI18NString(getToolIdentifier(),"MENU_CONFIGURATION"));
		menuBar.add(menuConfiguration);
		// printPreview, print, setAsTemplate and removeTemplate are inherited actions; this method
		// only places them under the configuration menu.
		menuConfiguration.add(getJMenuItem("Preview Trades", printPreview));
		menuConfiguration.add(getJMenuItem("Print Trades", print));
		menuConfiguration.addSeparator();
		menuConfiguration.add(getJMenuItem("Save Layout",setAsTemplate));
		menuConfiguration.add(getJMenuItem("Remove Layout",removeTemplate));
		JMenu menuNegotiation = new JMenu(ToolInstance.getI18NString(getToolIdentifier(),"MENU_DEALS"));
		menuBar.add(menuNegotiation);
		menuNegotiation.add(new ActionMenuItem(dealsRefresh));
		menuNegotiation.addSeparator();
		menuNegotiation.add(getJMenuItem("Filter Trades",tradesFilter));
		return menuBar;
	}
	
	private JPanel createInstrumentPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JCheckBox instrumentCBox = new JCheckBox();
        instrumentCBox.setFont(FONT);
        instrumentCBox.setText(ToolInstance.getI18NString(getToolIdentifier(),"INSTRUMENT_ENABLE"));
        // The listener is registered before the two setSelected calls below so that both calls
        // reach itemStateChanged, and the selector is added first because itemStateChanged uses
        // it.
        instrumentCBox.addItemListener(this);
        panel.add(instrumentCBox);
        panel.add(createInstrumentSelector());
        // Setting true and then false fires a SELECTED event and then a DESELECTED event. The end
        // state is a non-editable instrument selector and an enabled segment combo, set up by the
        // listener rather than by hand.
        instrumentCBox.setSelected(true);
        instrumentCBox.setSelected(false);
        return panel;
	}
	
	protected InstrumentSelectorPanel2 createInstrumentSelector(){
		instrumentSelector = new InstrumentSelectorPanel2(this);
        instrumentSelector.setInstrumentPreferredSize(new Dimension(280,20));
        // A 0x0 preferred size keeps the selector's button from taking layout space.
        instrumentSelector.setButtonPreferredSize(new Dimension(0,0));
        instrumentSelector.configure(ToolFrame.service,toolFrameListener.getToolID());        
        return instrumentSelector;
	}
	
	/**
	 * Selects the first segment entry whose value, trimmed, equals the instrument's trimmed
	 * SegmentCode. For example, " AB " matches the item whose value is "AB". If nothing matches,
	 * the selection is cleared; a null instrument leaves the combo untouched.
	 */
	private void selectSegmentCode(Object instrument){
		if(instrument!=null){
			String instrSegmentCode = ((Instrument)instrument).getProperty("SegmentCode").trim();
			String actualSegmentCode;
			ComboBoxModel comboModel = comboSegmentCode.getModel();
			boolean changed = false;
			for(int i=0;i<comboModel.getSize() && !changed;i++){
				Object element = comboModel.getElementAt(i);
				actualSegmentCode=null;
				if(element instanceof ComboItem){
					actualSegmentCode = String.valueOf(((ComboItem)element).value).trim();
				} else if(element!=null){
					actualSegmentCode = String.valueOf(element);
				}
				if(actualSegmentCode!=null && instrSegmentCode.equals(actualSegmentCode)){
					changed = true;
					comboSegmentCode.setSelectedIndex(i);					
				}
			}
			if(!changed){
				comboSegmentCode.setSelectedItem(null);					
			}
		}
	}
	
	@Override
    public void actionPerformed(ActionEvent actionEvent) {    	     		
    	// The superclass handles its own commands first; the branches below cover only this
    	// frame's commands and the combo events.
    	super.actionPerformed(actionEvent);
		String commandStr = actionEvent.getActionCommand();
		if(commandStr.equals(DEALS_REFRESH)){
			refreshDeals();
		} else if(commandStr.equals(DEALS_FILTER)){
			openDealsFilter();
		} else if(commandStr.equals(QUERY)){
			query(true);
		} else if(commandStr.equals("comboBoxEdited")){
			JComboBox comboBox = (JComboBox)actionEvent.getSource();
			Object oSelectedItem = comboBox.getSelectedItem();
			if(oSelectedItem!=null && !(oSelectedItem instanceof ComboItem)){
				String str = oSelectedItem.toString().trim().toUpperCase();
				DefaultComboBoxModel comboBoxModel = (DefaultComboBoxModel)comboBox.getModel();
				boolean alreadyPresent = false;
				for(int i=0;!alreadyPresent && i<comboBoxModel.getSize();i++){
					alreadyPresent = (((ComboItem)comboBoxModel.getElementAt(i)).value.equals(str));
				}
				if(!alreadyPresent){
					comboBoxModel.addElement(new ComboItem(str,str));
				}
			}
		} else if(commandStr.equals("comboBoxChanged")){
			// Any change of combo selection may make the last query stale, so the refresh and
			// filter actions are re-evaluated.
			checkDataConsistency();
		} else if(commandStr.equals("calendar")){
			showCalendar(actionEvent);			
		}
	}
    
    
	private void refreshDeals() {
		// Passing false means that active filters never trigger the confirmation dialog and are
		// never cleared on refresh.
		query(false);//refresh false
	}
	
	private void query(boolean refresh){
		// The error path restores the status with setStatus(true,null) before returning.
		setStatus(false,null);
		ComboItem traderGroup = getComboItem(comboTraderGroup);
		ComboItem segment = getComboItem(comboSegmentCode);		
		String tradeDate = textTradeDate.getText();
		boolean showError = false;
		StringBuilder errors = new StringBuilder();
		// Only the trader group is mandatory; the segment and the date are read but not validated.
		if(traderGroup==null){
			errors.append(ToolInstance.getI18NString(getToolIdentifier(),"TRADER_GROUP_MANDATORY"));	
			showError = true;
		} 
		if(showError){						
			MessageDialog dialog = ToolFrame.getMessagePane(
					CompanySupervisorTradesFrame.this,
					false,
					ToolInstance.getI18NString(getToolIdentifier(),"ERROR"),
					errors.toString(),
					JOptionPane.ERROR_MESSAGE,
					JOptionPane.DEFAULT_OPTION					
			);						
			dialog.setVisible(true);
			setStatus(true,null);
			return;
		}
		// Only the explicit query (refresh true) with at least one applied table filter asks the
		// user.
		boolean hasFilters = refresh && table.getAppliedFilters()!=null && table.getAppliedFilters().length>0;
		if(hasFilters){
			MessageDialog dialog = ToolFrame.getMessagePane(
					this,
					false,
					ToolInstance.getI18NString(getToolIdentifier(),"WARNING"),
					ToolInstance.getI18NString(getToolIdentifier(),"DISABLE_FILTER"),
					JOptionPane.QUESTION_MESSAGE,
					JOptionPane.YES_NO_OPTION
					);
			ComboItem traderGroupCopy = traderGroup;
			// The request is not sent here. TradesConfirmListener gets the group, segment and date
			// read above and is attached to the dialog's option pane, so the answer is handled
			// there.
			dialog.getOptionPane().addPropertyChangeListener(new TradesConfirmListener(this,traderGroup,segment,tradeDate));
			dialog.setVisible(true);			
		} else {
			// hasFilters is always false on this branch, so init leaves the filters untouched.
			requestTrades(traderGroup,segment,tradeDate,hasFilters);	
		}		
	}
	
	/**
	 * Package-visible and final so that helper classes can trigger the send. It records the
	 * inputs, resets the table, builds the key/value payload and sends the inquiry.
	 */
	final void requestTrades(ComboItem traderGroup, ComboItem segment, String tradeDate,boolean hasFilters){
		currentTraderGroup = traderGroup;
		currentSegmentCode = segment;        
        currentTradeDate = tradeDate;
        currentTradeStatus = getComboItem(comboTradeStatus);
        currentTradeExecutionType = getComboItem(comboTradeExecutionType);
        String s = textCustomerCode.getText();
        currentCustomerCode = s==null?"":s;
        // The table is cleared before the request goes out so that rows from different queries are
        // never mixed.
        init(hasFilters);
        // currentTraderGroup is non-null on the path through query, which rejects a null group
        // first.
        setTitlePrefix(String.valueOf(currentTraderGroup.value));
        ToolIdentifier toolIdentifier;
		// The per-request properties qCounter and market are set on the object returned by copy(),
		// not on the frame's own toolIdentifier.
		toolIdentifier = this.toolIdentifier.copy();
		toolIdentifier.setProperty("qCounter",String.valueOf(++counter));	
		toolIdentifier.setProperty("market",market);
		StringBuilder sb = new StringBuilder();
		// Each entry is written as key, KEY_SEPARATOR, value, ENTRY_SEPARATOR, so the last entry
		// also ends with a separator; for example, TraderGroup, KEY_SEPARATOR, G1,
		// ENTRY_SEPARATOR.
		sb.append("TraderGroup").append(Constants.KEY_SEPARATOR).append(currentTraderGroup.value).append(Constants.ENTRY_SEPARATOR);
        sb.append("SegmentCode").append(Constants.KEY_SEPARATOR).append("").append(Constants.ENTRY_SEPARATOR);
        sb.append("TradeDate").append(Constants.KEY_SEPARATOR).append(currentTradeDate).append(Constants.ENTRY_SEPARATOR);
        // The instrument fields are trimmed property values, or empty strings when no instrument
        // is held.
        sb.append("InstrumentCode").append(Constants.KEY_SEPARATOR).append(currentInstr!=null?currentInstr.getProperty("InstrumentCode").trim():"").append(Constants.ENTRY_SEPARATOR);
        sb.append("CountryOfRegister").append(Constants.KEY_SEPARATOR).append(currentInstr!=null?currentInstr.getProperty("CountryOfRegister").trim():"").append(Constants.ENTRY_SEPARATOR);
        sb.append("Currency").append(Constants.KEY_SEPARATOR).append(currentInstr!=null?currentInstr.getProperty("Currency").trim():"").append(Constants.ENTRY_SEPARATOR);
        sb.append("TradeStatus").append(Constants.KEY_SEPARATOR).append(currentTradeStatus!=null?currentTradeStatus.value:"").append(Constants.ENTRY_SEPARATOR);
        sb.append("TradeExecutionType").append(Constants.KEY_SEPARATOR).append(currentTradeExecutionType!=null?currentTradeExecutionType.value:"").append(Constants.ENTRY_SEPARATOR);
        sb.append("CustomerCode").append(Constants.KEY_SEPARATOR).append(currentCustomerCode).append(Constants.ENTRY_SEPARATOR);
        sb.append("GKMarket").append(Constants.KEY_SEPARATOR).append(market).append(Constants.ENTRY_SEPARATOR);
        String marketCode = marketCodeOf((Market)markets.getSelectedItem());
        // marketCodeOf returns "" for a null selection, so the submarket entry is left out unless
        // a market with a non-empty subMarketName is selected; the value is passed through
        // GuiConstants.encodeNote.
        if(marketCode!=null && marketCode.length()>0){
        	sb.append(F_SubMarket).append(Constants.KEY_SEPARATOR).append(GuiConstants.encodeNote(marketCode)).append(Constants.ENTRY_SEPARATOR);
        }
        setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(),"GET_DATA"));
		// The first element names the inquiry and the second carries the payload built above.
		String c[] = {"TradesDownload",sb.toString()};				
		String busIdentifier = "230";
		Delivery serverKey = new Delivery(busIdentifier,market,null);
		InquireMessage priceInfoRow = new InquireMessage(toolIdentifier,c,false);
		priceInfoRow.setDelivery(serverKey);
		// The answers come back through onInquireNotify and onInquireData.
		listener.send(null,priceInfoRow);
	}
	
	/**
	 * A protected hook so that subclasses can derive the submarket differently; it maps null to ""
	 * instead of returning null.
	 */
	protected String marketCodeOf(Market market){
		return market!=null?market.subMarketName:"";
	}
				
	private void init(boolean hasFilters) {
		KeyedTableModel model = (KeyedTableModel)table.getModel();
		// Rows 0 to count-1 are removed only when there is at least one row, which avoids the
		// range 0..-1 on an empty model.
		if(model.getRowCount()>0){
			model.removeRow(0,model.getRowCount()-1);
		}
		dealsRefresh.setEnabled(false);
		tradesFilter.setEnabled(false);
		// From here on checkDataConsistency is active and compares inputs against the values
		// stored by requestTrades.
		frameInitialized = true;
		if(hasFilters){
			// Each column filter is removed and the table is unfiltered, and the filter panels and
			// the active flag are reset so that the dialog matches the table.
			for(String columnName:(List<String>)table.getColumnController().getColumnNames()){
				table.getFilterController().removeFilterEx(columnName);
			}
			table.applyFilter(null);
			for(AbstractFilterPanel filter:(Collection<AbstractFilterPanel>)filterModel.getPanelMap().values()){
				filter.setActive(false);	
			}
			filterModel.setActiveSelected(false);
		}
		// Refreshes the border title with the filter state and counts after the rows are removed.
		updateTitle(table);
	}
	
	private void showCalendar(ActionEvent actionEvent){
    	Date maxDate = null;
    	Date minDate = null;
    	// The popup is created once, registered with this frame as its date listener, and reused
    	// on later clicks.
    	if (popup == null) {
    		//apro una nuova finestra
    		minDate = null;
    		maxDate = null;
    		CalendarStyle style = new CalendarStyle();
			popup = new it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarPopup();
			popup.addListener(this);
			popup.setResources(style);
			if (maxDate != null) {
				popup.setMaxDate(maxDate);
			}
    		if (minDate != null) {
    			popup.setMinDate(minDate);	    				
			}
		}
    	Date currentDate = null;
		JButton daysButton = (JButton)actionEvent.getSource();
		Dimension defDim = daysButton.getPreferredSize();
		Point point = daysButton.getLocationOnScreen();
		//gli return top left quindi devo traslarlo
		point.translate(-this.getLocationOnScreen().x, -this.getLocationOnScreen().y+defDim.height);
		popup.showAt(this, point , currentDate);
    }
	
	protected void openDealsFilter() {
		filterModel.showDialog(ToolInstance.getI18NString(getToolIdentifier(),DEALS_FILTER));
	}
	
	
	@Override
    protected String getSettingsKey() {
        return TEMPLATE_ID;
    }
    
	@Override
    protected Map createFrameState() {
        Map settings = super.createFrameState();
        // Saves the filter settings under "filter" next to the superclass state; applyFrameState
        // reads the same key back.
        List filters = currentFilters();
        settings.put("filter",filters);
        return settings;
    }

	@Override
    protected void applyFrameState(Map settings) {
        super.applyFrameState(settings);
        List filters = (List) settings.get("filter");
        // Older state without a "filter" entry leaves the filter manager as it is.
        if (filters != null) {
            filterModel.loadSettings(filters);
        }
    }
    
    private List currentFilters() {

        List filters = new ArrayList();
        // Before initFilters runs, an empty list is saved instead of settings.
        if (filterModel == null) return filters;
        
        filterModel.saveSettings(filters);
        
        return filters;
    }

	@Override
	public void dateSelected(Date date) {
		if(date!=null){
			// The default date format instance is cast to SimpleDateFormat so that its pattern can
			// be replaced; the text written here is sent unchanged as TradeDate.
			SimpleDateFormat format = (SimpleDateFormat)java.text.DateFormat.getDateInstance();
			format.applyPattern("yyyy/MM/dd");
			String dateStr = format.format(date);
			textTradeDate.setText(dateStr);
			checkDataConsistency();
		}
		
	}

	@Override
	public void onInquireNotify(InquireMessageNotify inquireMessage) {
		// The notification is wrapped in a task and handed to GuiConstants.runOnEdt instead of
		// touching Swing components in this callback.
		TradesUpdateTask task = new TradesUpdateTask(this,inquireMessage);
		GuiConstants.runOnEdt(task);
	}

	@Override
	public void onInquireData(InquireMessageData inquireDataMessage) {
		TradesDataTask task = new TradesDataTask(this,inquireDataMessage);
		GuiConstants.runOnEdt(task);
	}		
	
	/**
	 * Null or empty strings are ignored. Otherwise the string is parsed into a field map,
	 * normalized, enriched from the instrument registry, turned into a row and added, and the
	 * title counts are refreshed after each row.
	 */
	final void addTradeRow(String tradeStr, String market){
		
		if(tradeStr==null || tradeStr.length()==0){
			return;
		}
		Map tradeMap = PropertyParser.parse(tradeStr,Constants.ENTRY_SEPARATOR);			
		OrderUtils.prepareFields(tradeMap);
		// Field "54" is replaced in place by its formatted side text.
		String sideStr = FieldFormatter.formatSide((String)tradeMap.get("54"));
		tradeMap.put("54",sideStr);
		KeyedTableModel model = (KeyedTableModel)table.getModel();
		String instrHotInfo = (String)tradeMap.get("11");
		if(instrHotInfo!=null && instrHotInfo.length()>0){
			instrHotInfo = instrHotInfo.replaceAll(String.valueOf('\u0014'),String.valueOf(Constants.KEY_SEPARATOR));
			instrHotInfo = instrHotInfo.replaceAll(String.valueOf('\u0015'),String.valueOf(Constants.ENTRY_SEPARATOR));
			tradeMap.put("11",instrHotInfo);
		}
		String symbol = (String)tradeMap.get("48");
		// Field "48" is copied to InstrumentCode, presumably so that the registry lookup below can
		// match on it.
		if(symbol!=null){
			tradeMap.put("InstrumentCode",symbol);
		}																		
		Market marketForRequest = InstrumentRegistry.getMarket(market);										
		// The market argument is resolved to a Market, and the instrument is looked up with the
		// trade map.
		Instrument instr = InstrumentRegistry.find(marketForRequest,tradeMap);
		tradeMap.put("InstID",keyId++);
		if(instr!=null){
			tradeMap.put("Symbol",instr.getProperty("Symbol"));
			tradeMap.put("Description",instr.getProperty("Description"));
			tradeMap.put("SegmentCode",instr.getProperty("SegmentCode"));
			tradeMap.put("SectorCode",instr.getProperty("SectorCode"));
			tradeMap.put("Symbol",instr.getProperty("Symbol"));
			tradeMap.put("CountryOfRegister",instr.getProperty("CountryOfRegister"));
			tradeMap.put("Currency",instr.getProperty("Currency"));
			// The Instrument object itself goes into the hidden FILTER_INSTR_COLUMN that
			// createTable adds and initFilters binds to the "Instrument" filter.
			tradeMap.put("FILTER_INSTR_COLUMN",instr);
		} else {
			System.err.println("CompanySupervisorOrdersFrame. Instrument non found for market key. ");
		}
		tradeMap.put("InstID",keyId++);
		Map row;
		try {
			row = OrderUtils.createRow(market,tradeMap,true);
			model.addRow(row);
		} catch(TableException tableException){						
			// rows rejected by the model are skipped
		}			
		updateTitle(table);
	}
	
	private void updateTitle(GTable table){
		// Builds {filter state, loaded rows, visible rows} for the BORDER_TITLE text. For example,
		// 50 loaded rows with 12 shown under a filter give {"ON","50","12"}.
		TableFilter activeFilters[] = table.getRowController().getAppliedFilters();
		boolean hasFiltersEnabled = activeFilters!=null && activeFilters.length>0;
		String actualDims[] = {hasFiltersEnabled?"ON":"OFF",String.valueOf(table.getModel().getRowCount()),String.valueOf(table.getRowCount())};
		setInnerTitle(ToolInstance.getI18NString(getToolIdentifier(),"BORDER_TITLE",actualDims),hasFiltersEnabled);
	}
	
	@Override
	public void itemStateChanged(ItemEvent event) {
		// Checking the box makes the instrument selector editable and locks the segment combo,
		// which is then set from the instrument; unchecking reverses this.
		boolean instrumentSelectionOn = event.getStateChange()==ItemEvent.SELECTED;
		instrumentSelector.setEditable(instrumentSelectionOn);
		comboSegmentCode.setEnabled(!instrumentSelectionOn);
		if(instrumentSelectionOn){
			Instrument selectedInstr = getSelectedInstrument();
			selectSegmentCode(selectedInstr);			
		}
		checkDataConsistency();
	}

	/**
	 * Before the first query this does nothing. Afterwards, if the chosen trader group differs
	 * from the last queried one, a red warning appears and refresh and filter are disabled. For
	 * example, after querying G1 and then picking G2, both stay off until the user queries again
	 * or picks G1.
	 */
	private void checkDataConsistency() {
		if(frameInitialized){
			ComboItem newTraderGroup = getComboItem(comboTraderGroup);
			boolean dataConsistent = true;
			dataConsistent = dataConsistent && equals(newTraderGroup,currentTraderGroup);
			if(dataConsistent){
				setStatusBarText("");
			} else {
				setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(),"WARNING_DATA_INST_INCONSISTENT"),Color.RED,1);
			}
			dealsRefresh.setEnabled(dataConsistent);
			tradesFilter.setEnabled(dataConsistent);
		}
	}
	
	private Instrument getSelectedInstrument(){
		// Returns null while the selector is disabled, so the request then sends empty instrument
		// fields.
		return instrumentSelector.isEnabled()?instrumentSelector.getSelectedItem():null;
	}
	
	@Override
	public void keyPressed(KeyEvent arg0) {
		// Each of the three key callbacks re-runs the check, so a single keystroke can trigger it
		// more than once.
		checkDataConsistency();		
	}

	@Override
	public void keyReleased(KeyEvent arg0) {
		checkDataConsistency();				
	}

	@Override
	public void keyTyped(KeyEvent arg0) {
		checkDataConsistency();		
	}

	
	@Override
	public ToolDescriptor getDictionarySettings() {
		// Built on first use with the current tool ID and then cached.
		if(dictionarySettings==null){
			dictionarySettings = new ToolDescriptor(
					service,
					null,
					getToolFrameListener().getToolID(),
					true,
					null,
					null,
					false,
					true,
					false,
					null,
					null					
			);				
		}
		return dictionarySettings;
	}

	@Override
	public void itemPreselected(Instrument instrument,Map additionalSettings) {
		// A preselected instrument re-runs the check and moves the segment combo to the
		// instrument's segment.
		checkDataConsistency();
		selectSegmentCode(instrument);
	}

	@Override
	public void itemsCommitted(Instrument[] arg0,Map additionalSettings) {
				
	}

	@Override
	public void onSubmitBinaryNotify(SubmitBinaryMessageNotify arg0) {		
	}

	@Override
	public void onSubscribeData(SubscribeMessageData arg0) {
		
	}

	public void initFilters() {
        ContainerSettings settings = tableDescriptor.getContainerSettings();
        TextSettings textSettings = tableDescriptor.getTextSettings();
        // Runs only on the first call. It creates the filter manager with a ListFilterPanel for
        // "Instrument", installs the lookup provider, binds the instrument column to the service's
        // markets, and then marks every table column as filterable.
        if (filterModel == null) {
            filterModel = new FilterManager(this, settings, textSettings);
            filterModel.addListener(this);            
            List isVisibleFilterList = new ArrayList();
            isVisibleFilterList.add("Instrument");
            List isVisibleFilterValue = new ArrayList();
            isVisibleFilterValue.add(ListFilterPanel.class.getName());
            filterModel.createPanels(isVisibleFilterList,isVisibleFilterValue);
        	TradesLookupProvider provider = new TradesLookupProvider(this);
            provider.install(filterModel, tableDescriptor);
            int toolID = getToolFrameListener().getToolID();
            List markets = service.getMarkets(toolID);
            List compostoForSegmentCollection = new ArrayList();            
            ListFilterPanel.setupInstrumentColumn(filterModel,markets,compostoForSegmentCollection,service,"FILTER_INSTR_COLUMN","Instrument",toolID);
        	for(String columnName:(List<String>)table.getColumnController().getColumnNames()){        		
        		table.setFilterable(columnName,true,null);
        	}            
        }
	}
	
	
	@Override
	public void commitFilters(TableFilter[] filters) {
		// Committing and applying both pass the filters straight to the table; updateTitle then
		// runs through setFilters.
		table.applyFilter(filters);
	}

	@Override
	public void revertFilters() {
		
	}

	@Override
	public void applyFilters(TableFilter[] tableFilters) {
		table.applyFilter(tableFilters);
	}

	@Override
	public void columnChanged(String columnName) {
		
	}

	@Override
	public void setFilters(GTable table,TableFilter[] activeFilters) {
		// Called when table filters change, so the ON/OFF flag and the visible-row count in the
		// title stay current.
		updateTitle(table);
	}

	@Override
	public void rowChanged(Object arg0, int arg1, int arg2) {
		
	}

	@Override
	public void repaintEvent(int arg0, int arg1, int arg2) {
		
	}
	
	@Override
	protected GTable createTable(TableDescriptor tableDescriptor){
		GTable table = super.createTable(tableDescriptor);
		KeyedTableModel model = (KeyedTableModel)table.getModel();
		// Adds the hidden FILTER_INSTR_COLUMN to the model so that rows can carry the Instrument
		// object used by the instrument filter.
		model.addColumn("FILTER_INSTR_COLUMN");
		//connecting gtable listener; the title is updated in onFiltersUpdated whenever filters are applied
		table.addGTableListener(this);
		return table;
	}

	@Override
	public void reshape(int x, int y, int w, int h) {
		super.reshape(x,y,w,h);
	}
	
	private JPanel createMarketsPanel(){
		// loadMarkets keeps only this frame's market entries; reloadTraderGroups runs for the
		// initial selection and replaces the trader-group model built earlier.
		Market alphaMarket[] = loadMarkets();
		markets = new MatchingComboBox(alphaMarket);
		markets.setRenderer(createMarketRenderer());
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel label = new JLabel(ToolInstance.getI18NString(getToolIdentifier(),"MARKETS"));
		label.setFont(FONT);
		panel.add(label);
		panel.add(markets);
		// Selection changes in the market combo are handled by TradesInstrumentListener.
		markets.addItemListener(new TradesInstrumentListener(this));
		reloadTraderGroups((Market)markets.getSelectedItem());
		return panel;
	}
	
	protected BasicComboBoxRenderer createMarketRenderer(){
		return new TradesComboRenderer(this);
	}

	/**
	 * Keeps only the service markets whose marketName equals the frame's market. For example, if
	 * three markets are returned and two carry this name, the combo gets two entries.
	 */
	protected Market[] loadMarkets(){
		List markets = service.getMarkets(toolFrameListener.getToolID());
		List<Market> selectableMarkets = new ArrayList();
		for(Object market:markets){			
			Market realMarket = (Market)market;
			if(realMarket.marketName.equals(super.market)){
				selectableMarkets.add(realMarket);
			}
		}
		Market alphaMarket[] = new Market[selectableMarkets.size()];
		selectableMarkets.toArray(alphaMarket);
		return alphaMarket;
	}
	
	/**
	 * A null market gives an empty combo. Otherwise the combo gets a new model built from the
	 * member's groups for that market, with raw names as labels, which drops any typed entries.
	 * Any exception is printed and the previous model is kept.
	 */
	void reloadTraderGroups(Market market){
		try{
			if(market==null){
				comboTraderGroup.setModel(new SelectableComboBoxModel(new ComboItem[0]));
				return;
			}
			List traderGroups = loadTraderGroups(market,toolFrameListener.getMemberName());	        
			ComboItem comboItems[] = new ComboItem[traderGroups.size()];
	        for(int i=0;i<traderGroups.size();i++){
	        	String traderGrp = (String)traderGroups.get(i);
	        	comboItems[i] = new ComboItem(traderGrp,traderGrp);
	        }
	        comboTraderGroup.setModel(new SelectableComboBoxModel(comboItems));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	 
	/**
	 * A protected hook that delegates to OrderUtils.getTraderGroups with the member name and
	 * market.
	 */
	protected List loadTraderGroups(Market market,String member){		
		List traderGroups = OrderUtils.getTraderGroups(member,market);
		return traderGroups;
	}
}
