/*
 * Shows a non-modal dialog that loads a list of order rows, checks each one against the client
 * instrument dictionary, and then sends the rows that pass. Each input map becomes a table row
 * keyed by its position, with a status of Ready or Error and a message; rows are colored by
 * status, and a counter per status is shown in the bottom panel. When sending, each Ready row is
 * handed to one of two order controllers, along with a copy of the tool identifier tagged with the
 * row key. After that a SenderTask thread is started. send() blocks on this dialog's monitor until
 * onOrderResult notifies it, and both use the row key to update the row's status and message.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.MessageQueue;
import it.brilevik.gatemarket.util.ResourceLoader;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;
import unnamed.FieldMapBuilder;
import unnamed.InstrumentRegistry;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.MarketService;
import unnamed.OrderEntryController2;
import unnamed.OrderMessage;
import unnamed.OrderPanelController;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import unnamed.SessionChannel;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import unnamed.TableDescriptor;
import unnamed.TickFormatException;

public class FileOrderDialog extends JDialog {

	/**
	 * Name of the table's key column, and also the property set on each per-order identifier copy,
	 * so that results and send events can be matched back to their table row.
	 */
	final private static String ROW_KEY = "ROW_KEY";

	private JScrollPane	jScrollPane;
	GTable				gTable;

	
	/**
	 * Status values double as keys into the counters map and as row names in the status panel, so
	 * they must match exactly for counts and colors to update.
	 */
	static final String	STATUS_ERROR = 	"Error";	
	static final String	STATUS_READY = 	"Ready";
	
	
	private static final String	STATUS_SENT = 	"Sent";
	private static final String	STATUS_SENDIG = "Sending";

	static final String 		SIDE = "Side";
	static final String			INSTRUMENT = "Instrument";
	static final String			ISIN = "ISIN";
	static final String			MARKET = "Market";
	static final String			SUB_MARKET = "SubMarket";

	static final String			COL_STATUS = "Status";
	static final String			COL_MESSAGE = "Message";

	private MarketService			service;
	private ToolIdentifier					unit;

	private	FileOrderManager	fileOrderManager;
	
	private HoverActionButton			sendOrders;

	private static final String SYMBOL = "Symbol";
	private static final String DESCRIPTION = "Description";
	private static final String SIZE = "Size";
	private static final String PRICE = "Price";
	private static final String TYPE = "Type";
	
	private FileOrderController			gOrderPanelController;
	private OrderPanelController 		careOrderContreller;

	/**
	 * Created by initMessages in the constructor and cleared and set to null on dispose;
	 * addMessage ignores calls once it is null.
	 */
	MessageQueue				messages;
	private SessionChannel		listener;
    private Thread 				senderThread;
    /**
     * Updated only by setExecutionRunning.
     */
    boolean 					running = false;

	private HoverActionButton			cancelExecutions;
	private HoverActionButton			resumeExecutions;

	/**
	 * A SubmitMessage whose class name equals either of these two values is recorded as an Error
	 * on its row and is never sent.
	 */
	private String CLASS_CONFIRM = "Y";
	private String CLASS_ERROR = "X";

	private boolean		toBreak = false;

	/**
	 * Maps each status string to its current row count as an Integer; it holds exactly the four
	 * status keys set in createStatusPanel.
	 */
	private Map counters;
	private StatusPanel		iconsPanel;
	private StatusPanel		processinPanel;

	private static final String EXECUTION_STATUS = "Execution Status";
	private static final String EX_STATUS_READY = "Ready";
	private static final String EX_STATUS_STOPPED = "Stopped";
	private static final String EX_STATUS_PROCESSING_DATA = "Processing Data";
	private static final String EX_STATUS_SENDING_DATA = "Sending Data";
	private static final String EX_STATUS_SENDING_DATA_END = "Ended";

	/**
	 * The comma character; a Size or Price containing it is rejected at load time.
	 */
	private static	char chVirgola = ',';
	private int			toolID;

	/**
	 * The layout, and with it the validated table, is built before the message queue exists. The
	 * dialog is shown at the end of construction; because setModal always forces non-modal, the
	 * constructor returns right after showing it.
	 */
	public FileOrderDialog(MarketService service, SessionChannel listener, ToolIdentifier identifier, Frame owner, List	data, int	toolID) {
		super(owner);
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.listener = listener;
		// The dialog keeps its own copy of the identifier, and each order later gets a further
		// copy of this one, so per-row properties never reach the caller's instance.
		this.unit = identifier.copy();
		this.toolID = toolID;
		this.fileOrderManager = new FileOrderManager(this,"FileSender", listener,this.unit);
		this.service = service;
		
		buildLayout(data);
		initMessages();
		setTitle("Basket");
		addWindowListener(new DialogCloseListener(this));
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);

	}


	public void setFileOrderManager(FileOrderManager fileOrderManager) {
		this.fileOrderManager = fileOrderManager;
	}

	public FileOrderManager getFileOrderManager() {
		return fileOrderManager;
	}

	/**
	 * Despite its name, this clears senderThread and always shows Stopped. With true it enables
	 * Resume and disables Stop; with false it does the reverse. Clearing the thread reference is
	 * what lets start() create a new sender later.
	 */
	public void setExecutionRunning(boolean running)
	{
		this.running = running;
		this.senderThread = null;
		resumeExecutions.setEnabled(running);
		cancelExecutions.setEnabled(!running);
		processinPanel.setRowText(EXECUTION_STATUS,EX_STATUS_STOPPED);
	}
	
    /**
     * Does nothing while a sender thread reference is held. Calling setExecutionRunning(false)
     * enables Stop and disables Resume, and its Stopped text is then replaced by Sending Data.
     */
    final void start() {
        if (senderThread  == null) {
            setExecutionRunning(false);
            processinPanel.setRowText(EXECUTION_STATUS,EX_STATUS_SENDING_DATA);
            SenderTask task = new SenderTask(this);
            senderThread = new Thread(task);
        	senderThread.start();
        }
    }

    /**
     * Disables all three toolbar buttons, so no further run can be started from this dialog.
     */
    final void markExecutionEnded() {
        resumeExecutions.setEnabled(false);
        cancelExecutions.setEnabled(false);
        sendOrders.setEnabled(false);
        processinPanel.setRowText(EXECUTION_STATUS,EX_STATUS_SENDING_DATA_END);
    }
	
	private void initMessages() {
		messages = new MessageQueue();
	}

	final void addMessage(SendMessage message) {
		if (messages != null)
			messages.addObject(message);
	}

	/**
	 * super.dispose runs first, then the thread, table, queue and controller are released in turn.
	 */
	@Override
	public void dispose() {
		super.dispose();
		// Marks the execution as stopped and clears the sender thread reference, then wakes a
		// sender thread blocked on a result, before the table and the queue are torn down.
		Thread sender = senderThread;
		// The thread was read into a local first because setExecutionRunning nulls the field.
		// Interrupting it ends a wait() in send(), which catches the InterruptedException and
		// returns.
		setExecutionRunning(true);
		if (sender != null)
			sender.interrupt();
		if (gTable != null) {
			// Disconnect rows and destroy the table
			((KeyedTableModel)(gTable.getModel())).removeInternalStruct();
			gTable.destroy();
			gTable = null;
		}
		listener = null;
		if (messages != null) {
			messages.clear();
			messages = null;
		}
		if (gOrderPanelController!= null) {
			gOrderPanelController.close();
			gOrderPanelController = null;
		}
	}

	private void buildLayout(List	data) {
		Container cont = getContentPane();
		cont.setLayout(new BorderLayout());
		cont.add(createStatusPanel(), BorderLayout.SOUTH); 
		cont.add(createTablePanel(data), BorderLayout.CENTER); 
		cont.add(createToolBar(), BorderLayout.NORTH); 
	}
	
	

	
	
	/**
	 * All four counters start at zero, and fillTable then raises them one row at a time. The panel
	 * rows are added as Ready, Sending, Sent, Error, each using the colors that rows of that
	 * status get in the table.
	 */
	private StatusPanel createStatusPanel()
	{
		counters = new HashMap(4);
		counters.put(STATUS_READY, new Integer(0));
		counters.put(STATUS_ERROR, new Integer(0));
		counters.put(STATUS_SENDIG, new Integer(0));
		counters.put(STATUS_SENT, new Integer(0));
		iconsPanel = new StatusPanel();
		Color[] colors;
		colors = getStatusColors(STATUS_READY);
		iconsPanel.addRow(STATUS_READY,"0",null,colors[0],colors[1]);
		colors = getStatusColors(STATUS_SENDIG);
		iconsPanel.addRow(STATUS_SENDIG,"0",null,colors[0],colors[1]);
		colors = getStatusColors(STATUS_SENT);
		iconsPanel.addRow(STATUS_SENT,"0",null,colors[0],colors[1]);
		colors = getStatusColors(STATUS_ERROR);
		iconsPanel.addRow(STATUS_ERROR,"0",null,colors[0],colors[1]);

		processinPanel = new StatusPanel();
		processinPanel.addRow(EXECUTION_STATUS,EX_STATUS_READY,null,null,null);
		
		iconsPanel.add(processinPanel, BorderLayout.WEST);
		return iconsPanel;
	}
	
	
	
	/**
	 * Initially only Execute Orders is enabled; Stop and Resume are enabled later by
	 * setExecutionRunning.
	 */
	private JToolBar createToolBar() {
		JToolBar bar = new JToolBar();
		sendOrders = new HoverActionButton(loadIcon("res/24x24/shadow/thread_add.png"));
		sendOrders.setToolTipText("Execute Orders");
		sendOrders.addActionListener(new SendOrdersAction(this));

		cancelExecutions = new HoverActionButton(loadIcon("res/24x24/shadow/thread_stop.png"));
		cancelExecutions.setToolTipText("Stop Execution");
		cancelExecutions.addActionListener(new CancelExecutionsAction(this));



		resumeExecutions = new HoverActionButton(loadIcon("res/24x24/shadow/thread_run.png"));
		resumeExecutions.setToolTipText("Resume Execution");
		resumeExecutions.addActionListener(new ResumeExecutionsAction(this));
		sendOrders.setEnabled(true);
		cancelExecutions.setEnabled(false);
		resumeExecutions.setEnabled(false);

		bar.add(sendOrders);
		bar.add(cancelExecutions);
		bar.add(resumeExecutions);
    
		return bar;
	}
	

	
	/**
	 * The status text is set directly, while ProcessingStartTask is queued to run later on the
	 * Swing event thread.
	 */
	final void markProcessingData() {
		processinPanel.setRowText(EXECUTION_STATUS,EX_STATUS_PROCESSING_DATA);
        SwingUtilities.invokeLater(
                                        new ProcessingStartTask(this));
		}

	/**
	 * Each controller is created on the first call and reused on later runs. A row is processed
	 * only if it has an instrument and is still Ready. Ready is set only at load time, after the
	 * side check has passed, so side is then B or S. Empty or "O" types go to the file order
	 * controller and "CO" to the care order controller.
	 */
	final void sendPendingOrders()
	{
		try {
			try {
				
		    	// Paired with the setWaitState(this, true) call after both try blocks. An Error
		    	// rethrown by the outer catch skips that second call, while an Exception is
		    	// printed and does not.
		    	ToolFrame.setWaitState(this,false);
		    	

				sendOrders.setEnabled(false);
		    
				toBreak = false;
			
				if (gOrderPanelController == null) {
					gOrderPanelController = new FileOrderController(this,"FileOrder",fileOrderManager,unit,null,0,null,null,null,service.getUserName(),service.getServerId(),false, toolID);
					gOrderPanelController.setByFile();
					}
				if (careOrderContreller== null) {
					careOrderContreller= new OrderPanelController("FileCare",fileOrderManager,unit.copy(),null,0,null,null,service.getUserName(),service.getServerId(),false, toolID);
					careOrderContreller.setByFile();
					}
					
				
				KeyedTableModel ktm = (KeyedTableModel) (gTable
						.getModel());
				int tableRows = ktm.getRowCount();
				String rKey;

				for (int i = 0; i < tableRows; i++) {
					rKey = (String) ktm.getRowKey(i);
					Map	row = ktm.getRow(rKey);

			
					Instrument instrument = (Instrument) row.get(INSTRUMENT);
					if ((instrument == null) || (!isReadyStatus((String) row.get(COL_STATUS)))) 
						continue;
						
					String type = (String) row.get(TYPE);
					String side = (String) row.get(SIDE);
					if((type == null) || (type.length() == 0) || (type.equals("O")))
					{
						gOrderPanelController.loadInstrument(instrument, null);
						gOrderPanelController.setOrderMessage(toOrderProperties(row));
						
						// Each order carries its own identifier copy with ROW_KEY set to the row
						// key, for example "3". onOrderResult and send read the key back from it
						// to update that same row.
						ToolIdentifier unitDZ = unit.copy();
						unitDZ.setProperty(ROW_KEY, rKey);
						gOrderPanelController.setUnit(unitDZ);
						
						if(side.equals("B"))
							gOrderPanelController.setReadOnly(false);
						else if(side.equals("S"))
							gOrderPanelController.setActive(false);
							
						if (toBreak)
							break;
					}
					else if((type != null) &&(type.equals("CO")))
					{
						careOrderContreller.setInstrument(instrument);
						careOrderContreller.setOrderMessage(toOrderProperties(row));
						
						ToolIdentifier unitDZ = unit.copy();
						unitDZ.setProperty(ROW_KEY, rKey);
						careOrderContreller.setUnit(unitDZ);		
							
						// For a care order the side is passed as a code: B gives "0" and S gives
						// "1".
						if(side.equals("B"))
							careOrderContreller.placeOrder("0");
						else if(side.equals("S"))
							careOrderContreller.placeOrder("1");
					}
					else
						updateRowStatus(rKey, "Invalid Order Type", STATUS_ERROR);			

					}
				// Nothing in this method sets toBreak, since it is reset to false above, so the
				// else branch runs.
				if (toBreak)
					{
							processinPanel.setRowText(EXECUTION_STATUS,EX_STATUS_READY);
					sendOrders.setEnabled(true);
					messages.clear();
					} 
				else {
					// A null entry is queued after every row has been handed to a controller, and
					// then the sender thread is started.
					addMessage(null);
					start();
				}
			} catch (Exception te) {
				te.printStackTrace();
				}
		} catch(Throwable TT) {
					throw TT;
				}

		ToolFrame.setWaitState(this,true);
		
		}
	
	
	
	
	private boolean isReadyStatus(String status)
	{
		return ((status != null) && status.equals(STATUS_READY));
	}
	

	

	/**
	 * The fixed columns come first. Extra columns are added for any other keys of the first input
	 * row only; keys that first appear in later rows get no column of their own. Message is always
	 * added last. The Instrument object and Type are kept as hidden model columns.
	 */
	private JScrollPane createTablePanel(List	data)
	{
		//DEFINE AND USE DEFAULT DESCRIPTOR
		TableDescriptor	desc = new TableDescriptor();
		addColumn(desc, ISIN, "ISIN", 1, -1);
		addColumn(desc, "Symbol", "Symbol", 1, -1);
		addColumn(desc, "Description", "Description", 1, -1);
		addColumn(desc, "Market", "Market", 1, -1);
		addColumn(desc, "Status", "Status", 1, -1);
		addColumn(desc, "Side", "Side", 1, 2);
		addColumn(desc, "Size", "Size", 2, 20);
		addColumn(desc, "Price", "Price", 2, 19);


		//ADD ADDITIONAL COLUMNS, FROM THE INPUT FILE THAT ARE NOT IN THE STANDARD LOT
		if((data != null) && (!data.isEmpty()))
		{
			// The unchecked casts assume every row is a Map whose keys are Strings.
			Map firstRow = (Map)(data.get(0));
			for(String key : (Set<String>)(firstRow.keySet()))
			{
				if(!(key.equals(ISIN))&&!(key.equals(SYMBOL))&&!(key.equals(DESCRIPTION))&&!(key.equals(MARKET))&&!(key.equals(SUB_MARKET))&&!(key.equals(SIDE))&&!(key.equals(SIZE))&&!(key.equals(PRICE))&&!(key.equals(COL_STATUS))&&!(key.equals(COL_MESSAGE)))
					addColumn(desc, key,key,1, -1);
			}
		}

		//ADD THE MESSAGE COLUMN
		addColumn(desc, COL_MESSAGE,COL_MESSAGE, 1, -1);


		//ADD SPECIAL RENDERER
		desc.setContainerSettings(new FontAndLocaleProvider());
		desc.setTextSettings(new MessageBundleStrings());
		
		//SET YOUR OWN COMPARATOR
		desc.setComparator(new BookEntryComparator());
		
		//SET THE COLORS
		Map colorTheme = new HashMap();
		colorTheme.put("Table.ForegroundOdd" , GuiConstants.TABLE_FOREGROUND_ODD);
		colorTheme.put("Table.BackgroundOdd" , GuiConstants.TABLE_BACKGROUND_ODD);
		colorTheme.put("Table.ForegroundEven" , GuiConstants.TABLE_FOREGROUND_EVEN);
		colorTheme.put("Table.BackgroundEven" , GuiConstants.TABLE_BACKGROUND_EVEN);
		colorTheme.put("Table.SelectedCellForeground" , GuiConstants.TABLE_SELECTED_FOREGROUND);
		colorTheme.put("Table.SelectedCellBackground" , GuiConstants.TABLE_SELECTED_BACKGROUND);
		desc.setColors(colorTheme);
		
		//CREATE YOUR TABLE
		gTable = TableFactory.createTable(desc, ROW_KEY, true, null, null, false);
		gTable.setEnabledHeaderPopupMenu(false);

		gTable.packAllColumns();

		RowController2 rowController = new RowController2(gTable);
		gTable.setRowController(rowController);
		
		//ADD SOME HIDDEN COLUMNS
		((KeyedTableModel)gTable.getModel()).addHiddenColumn(INSTRUMENT);
		((KeyedTableModel)gTable.getModel()).addHiddenColumn("Type");

		//FILL THE TABLE
		fillTable(data);

		jScrollPane = new JScrollPane(gTable);
		jScrollPane.setPreferredSize(new Dimension(700, 350));
		// The title counts every row added, Error rows included.
		jScrollPane.setBorder(BorderFactory.createTitledBorder("Total Rows "
				+ gTable.getRowCount()));

		return jScrollPane;
	}
	
	
	/**
	 * The checks run in this order: Type, OwnThirdParty, ISIN, Market, instrument lookup, Side,
	 * Size, then Price; the first failure that is nested skips every later check. Only a row still
	 * Ready afterwards gets the market-enabled and instrument checks. For example, Type "CO" with
	 * an empty ISIN ends as Error with "Missing ISIN". An empty Type is an error at load, shown as
	 * "Invalid order type <>".
	 */
	final private void fillTable(List	data)
	{
		if(data != null)
		{
			Iterator rows = data.iterator();
			KeyedTableModel ktm = (KeyedTableModel)gTable.getModel();
			Map row;
			int	i = 0;
			// One scratch map is cleared and refilled for each input row, so the input maps
			// themselves are never modified.
			Map	fRow = new HashMap();

			while(rows.hasNext())
			{
				row = (Map)rows.next();
				fRow.clear();
				fRow.putAll(row);
				fRow.put(COL_STATUS, STATUS_READY);

				try {
					//SET THE ROW KEY 
					String rKey = String.valueOf(i);
					fRow.put(ROW_KEY, rKey);

					String isin = (String)fRow.get(ISIN);
					String type = (String)fRow.get("Type");
					StringBuilder	sb = new StringBuilder();
					
					if((type != null) && (!(type.equals("O"))) && (!(type.equals("CO"))))
					{
						//INVALID ORDER TYPE
						fRow.put(COL_STATUS, STATUS_ERROR);
						fRow.put(COL_MESSAGE, sb.append("Invalid Order Type <").append(type).append('>').toString());
					}
					else
					{
						//ACTION
						String action = (String)fRow.get("OwnThirdParty");
						if((action != null) && (!(action.equals("O"))) && (!(action.equals("T"))) && (!(action.equals("P"))))
						{
							//INVALID ACTION
							fRow.put(COL_STATUS, STATUS_ERROR);
							fRow.put(COL_MESSAGE, sb.append("Invalid OwnThirdParty <").append(action).append('>').toString());
						}
						else
						{
							if((isin == null) || (isin.length() == 0))
							{
								//ISIN IS MISSING
								fRow.put(COL_STATUS, STATUS_ERROR);
								fRow.put(COL_MESSAGE, "Missing ISIN");
							}
							else
							{
								String market = (String)fRow.get("Market");
								String subMarket = (String)fRow.get("SubMarket");
								//CHECK FOR THE MARKET
								if((market == null) || (market.length() == 0))
								{
									//MARKET IS MISSING
									fRow.put(COL_STATUS, STATUS_ERROR);
									fRow.put(COL_MESSAGE, "Missing Market");
								}
								else
								{
									//FIND THE INSTRUMENT
									Instrument ins = findInstrument(market, subMarket, row, type);
									fRow.put(INSTRUMENT, ins);
									if(ins == null)
									{
										//INSTRUMENT NOT FOUND
										fRow.put(COL_STATUS, STATUS_ERROR);
										fRow.put(COL_MESSAGE, "Instrument not found in client dictionary");
									}
									else
									{
										//ADAPT THE ROW TO A STANDARD LOT
										fRow.put("Market",ins.getMarket());
										fRow.put("Symbol",ins.getProperty("Symbol"));
										fRow.put("Description",ins.getProperty("Description"));
										
										
										String side = (String)fRow.get(SIDE);
										if(!isValidSide(side))
										{
											//INVALID SIDE
											fRow.put(COL_STATUS, STATUS_ERROR);
											fRow.put(COL_MESSAGE, sb.append("Invalid Side ").append(side).toString());
										}
										else
										{
											//CHECK FOR FINANCIAL INFO FORMAT
											String qty = (String)fRow.get("Size");
											// The missing-size and comma checks are not exclusive,
											// and a later failure overwrites the message. With a
											// missing Size and Price "1,5", the row shows "Invalid
											// format for Price <1,5>".
											if((qty == null) || (qty.length() == 0))
											{
												//SIZE IS MISSING
												fRow.put(COL_STATUS, STATUS_ERROR);
												fRow.put(COL_MESSAGE, "Invalid Size");
											}
											
											if((qty != null) && (qty.indexOf(chVirgola) != -1))
											{
												//INVALID SIZE
												fRow.put(COL_STATUS, STATUS_ERROR);
												fRow.put(COL_MESSAGE, sb.append("Invalid format for Size <").append(qty).append('>').toString());
											}
											String price = (String)fRow.get("Price");
											if((price != null) && (price.indexOf(chVirgola) != -1))
											{
												//INVALID PRICE
												fRow.put(COL_STATUS, STATUS_ERROR);
												fRow.put(COL_MESSAGE, sb.append("Invalid format for Price <").append(price).append('>').toString());
											}
										}
									}
								}
							}
						}
					}

					Instrument ins = (Instrument)fRow.get(INSTRUMENT);
					Object statusObject = fRow.get(COL_STATUS);
					if(ins != null && statusObject.equals(STATUS_READY))	//ATTENZIONE, LO STATO VARIA STEP BY STEP
					{
						Market chosenMarket = ins.getMarket();
						// The type decides which market list applies: null or "O" uses the list
						// for code 50, and "CO" the list for 60.
						if(!isMarketEnabled(chosenMarket, type))
						{
							fRow.put(COL_STATUS, STATUS_ERROR);
							fRow.put(COL_MESSAGE, sb.append("Market <").append(chosenMarket).append("> is not enabled for ").append(service.getToolNameById(getOrderTypeCode(type))).toString());
						}
						else
						{
//							there is an instrument, and the row has still status ready now we must
//							fill the row with extra values:
//							we must copy the market, the instrument id, etc...
							
							//SAVE MARKET, INSTRUMENT ID
							fRow.put(MARKET, chosenMarket);
							fRow.put("InstrumentID", ins.getProperty("InstrumentID"));
							
							StringBuffer	sbMessage = new StringBuffer();
							if(!validateInstrument(ins,fRow, sbMessage))
							{
								fRow.put(COL_STATUS, STATUS_ERROR);
								fRow.put(COL_MESSAGE,sbMessage.toString());
							}
						}
					}

					// UpdateCountres of rows status
					updateCounters((String)fRow.get(COL_STATUS), null);
					
					ktm.addRow(fRow);
					//COLORING THE JUST ADDED ROW
					setRowColors(rKey, (String)fRow.get(COL_STATUS));


				
					i++;
				} catch (TableException te) {
					te.printStackTrace();
					}
				
				
			}
			
			//COLLAPSING THE JUST ADDED COLUMNS, TO GET A VISIBLE SIZE FOR THEM
			gTable.packAllColumns();
		}
	}

	private boolean isValidSide(String side)
	{
		return ((side != null) && (side.equals("B") || (side.equals("S"))));	
	}









    /**
     * Raises the counter of the new status by one and lowers that of the old status by one,
     * updating the panel text for each. A null status, or one not in the map, is skipped. For
     * example, with Ready at 5 and Sending at 0, a row going from Ready to Sending leaves them at
     * 4 and 1.
     */
    private void updateCounters(String nStatus, String oStatus) {
    try {
        Integer n = null;
            
                   
            if (nStatus != null) {
                n = (Integer) counters.get(nStatus);
                if (n != null) {
                    int vi = n.intValue() + 1;
                    counters.put(nStatus, new Integer(vi));
                    iconsPanel.setRowText(nStatus, String.valueOf(vi));
                                    
                }
            }
            if (oStatus != null) {
                n = (Integer) counters.get(oStatus);
                if (n != null) {
                    int vi = n.intValue() - 1;
                    counters.put(oStatus, new Integer(vi));
                    iconsPanel.setRowText(oStatus, String.valueOf(vi));
                }
            }
        } catch (Exception e)
            {e.printStackTrace();}
    }











	/**
	 * Returns null for an unknown type code or when there is no service. With no market given, it
	 * tries each market enabled for the type code in list order and stops at the first match.
	 */
	private Instrument findInstrument(String market, String subMarket, Map row, String type)
	{
		int orderType = getOrderTypeCode(type);
		Instrument instrument = null;
		if(orderType != -1)
		{

			if((market == null)||(market.length() == 0))	//MARKET NOT PRESENT, WE LOOK FOR THE INSTRUMENT IN ALL MARKETS
			{
				Iterator markets = getMarkets(orderType).iterator();
				while(markets.hasNext())
				{
					Market market2Look = (Market)markets.next();
					instrument = (service == null)?null:InstrumentRegistry.find(market2Look, row);
					
					if(instrument != null)
						break;
				}
			}
			else
			{
				instrument = (service == null)? null : InstrumentRegistry.find(InstrumentRegistry.getMarket(market, subMarket), row);
			}
		}
						
		return instrument;
	}

	/**
	 * Null or "O" gives 50, "CO" gives 60, and anything else gives -1, which callers treat as
	 * unsupported. An empty string also gives -1.
	 */
	private int getOrderTypeCode(String type)
	{
		int	action = -1;
		if((type == null) || (type.equals("O")))
			action = 50;
		else if(type.equals("CO"))
			action = 60;
		return action;
	}
		
	private void setRowColors(String rKey, String status)
	{
		Color[] colors = getStatusColors(status);
		gTable.setRowBackgroundColor(rKey, colors[0]);
		gTable.setRowForegroundColor(rKey, colors[1]);
	}
	
	/**
	 * Index 0 is the background and index 1 the foreground. Ready is white, Sending gray, Sent
	 * green, and Error, null or any other status red, all with black text.
	 */
	private Color[] getStatusColors(String status)
	{
		Color[] colors = new Color[2];
		if(status == null)
		{
			colors[0] = Color.RED;
			colors[1] = Color.BLACK;
		}
		else if(status.equals(STATUS_READY))
		{
			colors[0] = Color.WHITE;
			colors[1] = Color.BLACK;
		}
		else if(status.equals(STATUS_ERROR))
		{
			colors[0] = Color.RED;
			colors[1] = Color.BLACK;
		}
		else if(status.equals(STATUS_SENDIG))
		{
			colors[0] = Color.GRAY;
			colors[1] = Color.BLACK;
		}
		else if(status.equals(STATUS_SENT))
		{
			colors[0] = Color.GREEN;
			colors[1] = Color.BLACK;
		}
		else
		{
			colors[0] = Color.RED;
			colors[1] = Color.BLACK;
		}
		return colors;
	}
	
	/**
	 * True only if the market equals one of the markets the service returns for the type's code; a
	 * null market or an unknown type gives false.
	 */
	private boolean isMarketEnabled(Market activatedMarket, String type)
	{
		int	action = getOrderTypeCode(type);
		if(action == -1)
			return false;
			
		boolean	enabled = false;
		List marketSegmentsAllowed = getMarkets(action);
		for(int i = 0; i < marketSegmentsAllowed.size(); i++)
		{
			Market markAllowed = (Market)marketSegmentsAllowed.get(i);
			if(activatedMarket != null && activatedMarket.equals(markAllowed))
			{
				enabled = true;
				break;
			}
		}
		return enabled;
	}
	


	public List getMarkets(int orderType) {
		//retrieving the markets enabled for the given order type
		return service.getMarkets(orderType);
	}
	
	
	/**
	 * Only String values are copied as order properties, so the Instrument object and other
	 * non-String values are left out. A Side of "0" becomes the description Buy and "1" becomes
	 * Sell; any other side value gets no description.
	 */
	private OrderMessage toOrderProperties(Map row)
	{
		OrderMessage	om =  new OrderMessage();
		Iterator rowEntries = row.entrySet().iterator();
		Map.Entry	me;
		Object value;
		while(rowEntries.hasNext())
		{
			me = (Map.Entry)rowEntries.next();
			value = me.getValue();
			if(value instanceof String)
				om.setProperty((String)me.getKey(), (String)value);
		}
		
		//putting the side
		String	side = (String)row.get(SIDE);
		if(side != null)
		{
			if(side.equals("0"))
			{
				om.setProperty(OrderMessage.SIDE_DESCRIPTION, "Buy");
				om.setProperty(OrderMessage.SIDE_DESCRIPTION, "Buy");
			}
			else if(side.equals("1"))
			{
				om.setProperty(OrderMessage.SIDE_DESCRIPTION, "Sell");
				om.setProperty(OrderMessage.SIDE_DESCRIPTION, "Sell");
			}
		}

		return om;
	}


	/**
	 * The argument is ignored, so the dialog stays non-modal even if a caller asks for modal.
	 */
	@Override
	public void setModal(boolean b) {
		super.setModal(false);
	}

	final void onOrderResult(SubmitMessageNotify msg)
	{
		// This locks the same monitor that send() holds while it waits. Calling notify there wakes
		// the blocked sender once this row's status has been recorded as Sent or Error.
		synchronized (this) {
			updateRowStatus(msg.getUnit().getProperty(ROW_KEY),
							msg.getSpecification(),
							msg.isResult()?STATUS_SENT:STATUS_ERROR);
			this.notify();
		}
	}



	

	
	/**
	 * Only SubmitMessage events are handled; any other event returns without effect. The whole
	 * method runs under this dialog's monitor, and a sent order keeps the thread in wait() until
	 * onOrderResult or an interrupt releases it.
	 */
	final void send(SendMessage event) {
		synchronized (this) {
		ToolIdentifier	uid = event.getUnit();

		if (event instanceof SubmitMessage) {
			SubmitMessage	orderSent = (SubmitMessage) event;
			String className = orderSent.getClassName();
				// Rows with either of these class names are marked Error using the class data and
				// return before any send, so there is no wait for them.
				if((className.equals(CLASS_ERROR))||(className.equals(CLASS_CONFIRM)))
				{
					updateRowStatus(uid.getProperty(ROW_KEY),
									orderSent.getClassData(),
									STATUS_ERROR);
					return;
				}

			updateRowStatus(uid.getProperty(ROW_KEY),
							"Sending to Trading Service",
							STATUS_SENDIG);

						
			// The data component name is stored on the event's identifier before it goes to the
			// session channel.
			uid.setProperty("DTCMP", fileOrderManager.getDataComponentName());
			listener.send(fileOrderManager, event);
			// blocks until the result for this order arrives
			try {
				wait();
			} catch (InterruptedException ee)
				{ee.printStackTrace();}
		}
	}
	}
	
	/**
	 * The previous status is read from the model before the update, so that its counter can be
	 * lowered. Only the key, status and message are passed to the model update; the other columns
	 * are given no values.
	 */
	private void updateRowStatus(String rowKey, String message, String status)
	{
		KeyedTableModel ktm = (KeyedTableModel)gTable.getModel();
		updateCounters(status, (String)ktm.getValueAt(rowKey , COL_STATUS));
		try 
		{	
			Map	row = new HashMap(3);
			row.put(ROW_KEY, rowKey);
			row.put(COL_STATUS, status);
			row.put(COL_MESSAGE, message);
			ktm.update(rowKey, row);
			setRowColors(rowKey, status);
		
			SwingUtilities.invokeLater(
					new RowUpdateTask(this, rowKey));
		}
		catch(TableException ex)
			{ex.printStackTrace();}

	}


	/**
	 * A subtype index of -1 selects the type by its main index alone; any other value selects a
	 * subtype of it.
	 */
	public static ColumnInfo addColumn(	TableDescriptor desc, String colId, String title, int typeIndex, int subTypeIndex) {

		TypeDefinition type = null;
		if(subTypeIndex == -1)
			type = TypeRegistry.getInstance().getType(typeIndex);
		else
			type = TypeRegistry.getInstance().getType(typeIndex,subTypeIndex);
		return addColumn(desc,colId, title, type);
		}
	
	/**
	 * Adds a new column to the table descriptor.
	 */
	public static ColumnInfo addColumn(	TableDescriptor desc, String colId, String title, TypeDefinition type) {
		return ColumnInfo.create(desc, colId, title, type);
	}
	

	

	/**
	 * Uses the resource loader to find the named resource and returns
	 * an image icon for it, or null if the icon cannot be created.
	 */
	public static ImageIcon loadIcon(String name) {
		URL file = ResourceLoader.getResource(name);
		ImageIcon icon;
		try {
			// Any exception while building the icon, for example when no resource URL is found, is
			// caught and results in a null icon.
			icon = new ImageIcon(file);
		} catch (Exception ee)
			{icon = null;} 
		return icon;
	}
	
	/**
	 * When SizeTick is empty, the size step falls back to MinimumOrderLot. A missing NoTicks
	 * builds a one-step ladder from Tick. A value such as "2" copies LPB#1, Tick#1, LPB#2 and
	 * Tick#2 from the instrument. An unparsable NoTicks leaves the ladder empty. An empty Price
	 * passes, while a TickFormatException fails the check without adding a message.
	 */
	private boolean validateQuantityAndPrice(Map row, Instrument ivo, boolean	checkSize, boolean checkTick, boolean checkPrice, StringBuffer sbMessage)
	{
		//VALIDATE SIZE
		String qty = (String)row.get("Size");
		String minimumOrderLot = ivo.getProperty("MinimumOrderLot");
		String qtyTick = ivo.getProperty("SizeTick");
		if((qtyTick == null) || (qtyTick.length() == 0))
			qtyTick = minimumOrderLot;
		if(checkSize &&
				!unnamed.OrderEntryController.validateSize(qty,
							minimumOrderLot,
							qtyTick, true, sbMessage))
			return false;
		
		//VALIDATE PRICE
		String	sNoTicks = ivo.getProperty("NoTicks");
		Map	newLadderProps = new HashMap();
		boolean	oneTickOnly = true;

		if((sNoTicks == null) || (sNoTicks.length() == 0))
		{
			newLadderProps.put("NoTicks", "1");
			newLadderProps.put("Tick#1", ivo.getProperty("Tick"));
		}
		else
		{
			oneTickOnly = false;
			try
			{
				int noTics = Integer.parseInt(sNoTicks);
				newLadderProps.put("NoTicks", sNoTicks);
				
				String key;
				for(int i = 1; i <= noTics; i++)
				{
					key = ("LPB#" + i).intern();
					newLadderProps.put(key, ivo.getProperty(key));
					key = ("Tick#" + i).intern();
					newLadderProps.put(key, ivo.getProperty(key));
				}
			}
			catch(NumberFormatException nfe)
				{}	//IGNORED
		}

		String price;
		String tick;
		price = (String)row.get("Price");
		if((price == null) || (price.length() == 0))
			return true;
		Object o = null;
		try{
			if(oneTickOnly)
				tick = (String)newLadderProps.get("Tick#1");
			else
				tick = FieldMapBuilder.computeTicks(price, null, null, newLadderProps)[1];
			if(checkPrice && !unnamed.OrderEntryController.validatePrice(price, tick, sbMessage, "Price"))
				return false;
			}
		catch (TickFormatException tfe)
			{ tfe.printStackTrace(); return false;}

		return true;
	}
	
	
	
	

	
	/**
	 * Fails with a message for a null instrument, or when IsTradable is missing or "N". For the
	 * markets MTA and MAC the size check is skipped, but the price check still runs.
	 */
	public boolean validateInstrument(Instrument ivo, Map row, StringBuffer	sbMessage)
	{
		if(ivo == null)
		{
			sbMessage.append("Invalid instrument");
			return false;
		}
		String isTradable = ivo.getProperty("IsTradable");
		if((isTradable == null) || (isTradable.equals("N")))
		{
			sbMessage.append("Trading not allowed for current instrument <");
			sbMessage.append(ivo.getProperty("InstrumentID")).append('>');
			return false;
		}
		
		String market = ivo.getProperty("Market");
		boolean checkSizeAndPrice = !market.equals("MTA") && !market.equals("MAC");
		
		return validateQuantityAndPrice(row, ivo, checkSizeAndPrice, true, true, sbMessage);
	}
	
}
