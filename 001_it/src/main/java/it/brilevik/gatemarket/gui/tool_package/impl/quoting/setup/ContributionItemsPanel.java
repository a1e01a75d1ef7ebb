/*
 * Builds the "Contribution Items" tab: a header, an instrument selector, a free-text item field
 * and an editable items table with a Remove button, all held in ItemsTableModel. Items reach the
 * model three ways: a typed code (trimmed, upper-cased, with no instrument), instruments committed
 * from the selector, or instruments dropped on the table. A drop goes through canImport and
 * importData and then reuses itemsCommitted. The current Market decides which instruments the
 * selector lists and which instrument each committed code is looked up in. Setting the market to
 * null empties both the table and the selector.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.CellEditorFactory;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.QuotingFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.QuotingComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.TableMouseHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.TextPaneHelper;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.Market;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;

import unnamed.ToolDescriptor;
import unnamed.InstructionTransferable;
import unnamed.DragDropHandler;
import unnamed.QuoteItem;
import unnamed.TickerTransferHandler;
import unnamed.PortfolioRegistry;
import unnamed.InstrumentFilter2;
import unnamed.ItemSelectionListener2;
import unnamed.InstrumentSelectorPanel2;
import unnamed.DndTransferData;
import unnamed.InstrumentRegistry;

/**
 * A panel (<code>AbstractToolPanel</code>) that handles the GUI
 * functionality for the contribution items tab.
 * It also implements DragDropHandler and ItemSelectionListener2
 */
public class ContributionItemsPanel extends AbstractToolPanel implements DragDropHandler,
																				ItemSelectionListener2, QuotingComponent {
	private InstrumentSelectorPanel2 instrumentSelector;
	private JPanel freeItemsPanel;
    private static final String F_INSTR_SEL = "Instruments Selector";
    private static final String F_FREE_ITEMS = "Free Items";
    QuotingFrame frame;
	ItemsTableModel itemsTModel;
	JTable itemsTable;
	private JScrollPane scrollPane;
	private JTextField freeItem;
	/**
	 * Raw list of ItemsChangeListener instances, called in registration order by notifyListeners;
	 * addListener keeps out entries that are equal to one already present.
	 */
	private List listeners = new ArrayList();
	public JButton btRemove;
	/**
	 * Market whose instrument sort name was last taken from InstrumentRegistry; setMarketInfo
	 * releases that sort name before it replaces this field.
	 */
	Market mktInfo;	
    private TableMouseHandler tableMouseUtility;
    JPanel tablePanel;
    private ToolDescriptor dictionarySettings;
    /**
     * Passed to the lazily built ToolDescriptor; instrComparable is a separate ItemComparator used
     * only to vet dropped instruments in canImport.
     */
    Comparable comparable;
    private Comparable instrComparable;

	/**
	 * Constructor: creates the base panel and initialises components
	 */
	public ContributionItemsPanel(Market marketInfo, QuotingFrame parent) {
		super();
		frame = parent;
		comparable= new ItemComparator(this);
		instrComparable= new ItemComparator(this);
		// Must run before setMarketInfo, because setMarketInfo fills itemsTModel and
		// instrumentSelector and silently skips either one while it is still null.
		this.initComponents();
		setMarketInfo(marketInfo);
	}
	
	
    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        // Swing does not pass setEnabled from a container down to its children, so the whole
        // subtree is switched explicitly.
        setComponentsEnabled(this, enable);
    }
    /**
     * Depth-first walk; every Swing component is also a Container, so nested panels, tables and
     * buttons are all reached.
     */
    private void setComponentsEnabled(Container container, boolean enable) {
        Component[] components = container.getComponents();
        for(int i = 0; i < components.length; i++) {
            Component child = components[i];
            child.setEnabled(enable);
            if(child instanceof Container) {
            	setComponentsEnabled((Container)child, enable);
            }
        }
    }

	@Override
	public boolean isSelectionEnabled() {
		return true;
	}
	/**
	 * Returns the title for this tab
	 */
	@Override
	public String getTitle() {
		return "Contribution Items";
	}

	/**
	 * Returns true if the items table is not empty
	 */
	@Override
	public boolean hasItems(int flag) {
		// The flag argument is ignored; only whether the model has any rows counts.
		return itemsTModel.getRowCount() != 0;
	}

	/**
	 * Creates all gui components on the screen
	 */
	public void initComponents() {
		setLayout(new BorderLayout(0, 10));
		JPanel pHeader = createHeaderPanel();
		add(pHeader, BorderLayout.NORTH);
		JPanel pFrame = new JPanel(new BorderLayout());
		JPanel pTop = new JPanel(new BorderLayout());
		pTop.add(createInstrumentSelectorPanel(), BorderLayout.NORTH);
		pTop.add(createFreeItemsPanel(), BorderLayout.CENTER);
		pFrame.add(pTop, BorderLayout.NORTH);
		// The table panel sits in CENTER, so it takes the space left over below the selector and
		// the free-items row.
		pFrame.add(createItemsPanel(), BorderLayout.CENTER);
		add(pFrame, BorderLayout.CENTER);
	}

	/**
	 * Creates the header Panel for this gui
	 */
	@Override
	protected JPanel createHeaderPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JTextPane txtPane = new JTextPane();
		txtPane.setEditable(false);
		Color bkgrnd = UIManager.getColor("Panel.background");
		TextPaneHelper.appendText(txtPane, "Select contribution items\n", 
				"0", false, true, 
				"Dialog", 18, bkgrnd, Color.BLACK);
		panel.add(txtPane, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Creates the items table panel for this gui
	 */
	private JPanel createItemsPanel() {
		tablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Initial title for an empty table.
		tablePanel.setBorder(BorderFactory.createTitledBorder("Items: 0"));
		itemsTModel = new ItemsTableModel(this);
		itemsTable = new PortfolioCellTable(this, itemsTModel);
		
		itemsTable.setFillsViewportHeight(true);
		itemsTable.setDragEnabled(true);
		// The handler is built with this panel, which supplies the DragDropHandler callbacks
		// defined further down.
		TransferHandler h1 = new TickerTransferHandler(this);
		itemsTable.setTransferHandler(h1);
		
		itemsTable.setCellSelectionEnabled(true);
		itemsTable.getColumnModel().getColumn(0).setPreferredWidth(250);
		// With auto-resize off, the preferred widths set here hold. The first five columns alone
		// come to 250+150+85+80+80 = 645 px, more than the 600 px scroll pane, so the table
		// scrolls horizontally.
		itemsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		scrollPane = new JScrollPane(itemsTable);
		scrollPane.setPreferredSize(new Dimension(600, 200));
		tablePanel.add(scrollPane);
		btRemove = new JButton("Remove");
		btRemove.addActionListener(new RemoveButtonListener(this));
		tablePanel.add(btRemove);
		
		//the same type arguments are shared by all the combo box editors below
		int[] editorTypes = {1, -1};
		TableColumn portType = itemsTable.getColumnModel().getColumn(1);
		portType.setPreferredWidth(150);
		// The casts assume the factory returns a DefaultCellEditor wrapping a JComboBox; any other
		// editor type would throw ClassCastException here.
		DefaultCellEditor c1 = (DefaultCellEditor)CellEditorFactory.
					createEditor(TypeRegistry.getInstance().getType(1).getFormatter(), 
					editorTypes, 1);
		JComboBox jc1 = (JComboBox)c1.getComponent();
		List portList = PortfolioRegistry.getPortfolios();
		int n = portList.size();
		// The portfolios are copied into the combo box once, so it lists them as they stood when
		// the panel was built.
		for(int i = 0; i< n; i++){
			jc1.addItem(portList.get(i));
		}
		portType.setCellEditor(c1);
		
		//Create a Y/N comboBox for the third column
		TableColumn outputColumn = itemsTable.getColumnModel().getColumn(2);
		outputColumn.setPreferredWidth(85);
		// Each column gets its own editor and combo box instance rather than sharing one between
		// columns.
		DefaultCellEditor c = (DefaultCellEditor)CellEditorFactory.
					createEditor(TypeRegistry.getInstance().getType(1).getFormatter(), 
					editorTypes, 1);
		
		JComboBox jc = (JComboBox)c.getComponent();
		jc.addItem("Y");
		jc.addItem("N");
		outputColumn.setCellEditor(c);

		
		//Create a Y/N comboBox for the fourth column
		TableColumn hedgeColumn = itemsTable.getColumnModel().getColumn(3);
		hedgeColumn.setPreferredWidth(80);
		DefaultCellEditor hc = (DefaultCellEditor)CellEditorFactory.
					createEditor(TypeRegistry.getInstance().getType(1).getFormatter(), 
					editorTypes, 1);
		
		JComboBox jc2 = (JComboBox)hc.getComponent();
		jc2.addItem("Y");
		jc2.addItem("N");
		hedgeColumn.setCellEditor(hc);

		//Create a Y/N comboBox for the fifth column
		TableColumn weightColumn = itemsTable.getColumnModel().getColumn(4);
		weightColumn.setPreferredWidth(80);
		DefaultCellEditor wc = (DefaultCellEditor)CellEditorFactory.
					createEditor(TypeRegistry.getInstance().getType(1).getFormatter(), 
					editorTypes, 1);
		
		JComboBox jc3 = (JComboBox)wc.getComponent();
		jc3.addItem("Y");
		jc3.addItem("N");
		weightColumn.setCellEditor(wc);
		
		tableMouseUtility = new TableMouseHandler(itemsTable);
		// Registers this panel as a QuotingComponent and hooks the same handler up for both mouse
		// and mouse-motion events on the table.
		tableMouseUtility.addQuotingComponent(this);
		itemsTable.addMouseMotionListener(tableMouseUtility.getMouseMotionHandler());
		itemsTable.addMouseListener(tableMouseUtility.getMouseHandler());
		return tablePanel;
	}

	/**
	 * Creates the free item panel
	 */
	private JPanel createFreeItemsPanel() {
		freeItemsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		freeItemsPanel.setBorder(BorderFactory.createTitledBorder(F_FREE_ITEMS));
		JLabel label = new JLabel("Item");
		freeItem = new JTextField();
		// A null TransferHandler turns off the text field's default drag, drop and clipboard
		// transfer.
		freeItem.setTransferHandler(null);
		freeItem.addKeyListener(new FreeItemKeyListener(this));
		freeItem.setColumns(20);
		JButton btAdd = new JButton("Add");
		btAdd.addActionListener(new AddFreeItemListener(this));
		freeItemsPanel.add(label);
		freeItemsPanel.add(freeItem);
		freeItemsPanel.add(btAdd);
		return freeItemsPanel;
	}
	/**
	 * Creates a new item from the free item textfield and adds it to the itemsTable
	 */
	final void addFreeItem() {
		String item = freeItem.getText();
		// Whitespace-only text is treated as empty, since it would become an empty code after trim.
		if (item == null || item.trim().length() == 0) {
			return;
		}
		// For example, "  ibm " becomes the code "IBM" with no linked instrument. The text field
		// is not cleared after the add.
		QuoteItem q = new QuoteItem(item.trim().toUpperCase(), null);
		itemsTModel.addItem(q);
	}

	/**
	 * Creates the instrument selector panel
	 */
	private JPanel createInstrumentSelectorPanel() {
		instrumentSelector = new InstrumentSelectorPanel2(this);
		instrumentSelector.setInstrumentPreferredSize(new Dimension(280,20));
		instrumentSelector.setButtonPreferredSize(new Dimension(0,0));
		return instrumentSelector;
	}

	/**
	 * Displays a message box if the map contains any empty string values
	 */
	private boolean validateInstruments(Map map) {
		// A null map, or a map with no empty String values, passes. For example, {a:"x", b:""}
		// shows the dialog and returns false, while non-String values are never checked.
		if (map != null) {
			int count = 0;
			boolean alive = true;
			Iterator it=map.values().iterator(); 
			while(it.hasNext()){
				Object temp = it.next();
				
				if (temp instanceof String) {
					if (((String)temp).length() == 0) {
						alive = false;
						break;
					}
				}
			}
			if (!alive) {
				count++;
				JOptionPane.showMessageDialog(this, "Invalid instruments selection");
				return false;
			}
		}
		return true;
	}

	/**
	 * Sets the market information. When set, the instrument selector is loaded with the market's instruments
	 */
	public void setMarketInfo(Market mkt) {
		// Releases the sort name of the previous market before switching; setting the same market
		// again releases it and then looks it up afresh.
		if (mktInfo != null)
			InstrumentRegistry.releaseSortName(InstrumentRegistry.getSortName(mktInfo, (InstrumentFilter2) null));
		mktInfo = mkt;
		if (mktInfo == null) {
			if(itemsTModel!=null)
				itemsTModel.removeAll();
			if (instrumentSelector != null) {
				instrumentSelector.setInstrumentList(new ArrayList());
				instrumentSelector.selectInstrument(null, false);
			}
		} 
		else {
			if (instrumentSelector != null) {
				List l = InstrumentRegistry.getInstruments(InstrumentRegistry.getSortName(mktInfo, (InstrumentFilter2) null));
				// The selection is cleared before the list is replaced, so no instrument from the
				// old list stays selected.
				instrumentSelector.selectInstrument(null, false);
				instrumentSelector.setInstrumentList(l);
			}
		}
	}

	/**
	 * Adds a new instrument change listener
	 */
	public void addListener(ItemsChangeListener l) {
		if (listeners.contains(l))
			return;
		listeners.add(l);
	}
	/**
	 * Notifies the listeners
	 */
	final void notifyListeners(List items) {
		// Iterates by index over the live list in registration order, passing the same list object
		// to each listener.
		for (int i = 0; i < listeners.size(); i++) {
			((ItemsChangeListener )listeners.get(i)).onContributionItemsChanged(items);
		}
	}
	/**
	 * Clears the instrument change listeners
	 */
	public void clearListeners() {
		listeners.clear();
	}

	/**
	 * Sets a new cell value in the items table
	 */
	@Override
	public void setCellValue(final JTable table, final Object val, final int row,
			final int column, final boolean stopEditing) {
		// The view column is mapped to the model, so the item-code column stays read-only even
		// after the user reorders columns. The row is passed as a view index, and
		// JTable.setValueAt converts it; stopEditing is not used.
		final int modelColumn = table.convertColumnIndexToModel(column);
		
		//the first column cannot be changed
		if (modelColumn == 0)
			return;
		table.setValueAt(val, row, column);
	}
	
    @Override
    public ToolDescriptor getDictionarySettings()
    {
        // Built once, on first call, and reused after that; it needs frame's tool frame listener
        // to be available at that first call.
        if(dictionarySettings == null)
        {
            dictionarySettings = new ToolDescriptor(ToolFrame.service,
                                                                null, 
                                                                frame.getToolFrameListener().getToolID(), 
                                                                true,
                                                                null, null, false, true, true, null, comparable);
        }
        return dictionarySettings;
    }


	/**
	 * Preselecting an instrument has no effect on this tab.
	 */
	@Override
	public void itemPreselected(Instrument instrument, Map paramMap) {
		
	}


	@Override
	public void itemsCommitted(Instrument[] instruments, Map paramMap) {
		// An invalid parameter map drops the whole batch. Otherwise each instrument yields one
		// QuoteItem: its code comes from "InstrumentCode", and the instrument is looked up by
		// "InstrumentID" in the current market. All items get the same map and are added together.
		if(!validateInstruments(paramMap))
			return;
		ArrayList l = new ArrayList();
		for(int i = 0; i < instruments.length; i++) {
			Instrument instr = instruments[i];
			String s = instr.getProperty("InstrumentCode");
			Instrument instr1 = InstrumentRegistry.getInstrument(mktInfo, 
							instr.getProperty("InstrumentID"));
			QuoteItem q = new QuoteItem(s, instr1);
			q.setParameters(paramMap);
			l.add(q);
		}
		itemsTModel.addItems(l);
	}

	//DnD methods
	@Override
	public boolean canImport(TransferHandler.TransferSupport support) {
		 boolean canImport = true;
		 // Only the InstructionTransferable flavor is accepted; anything else returns false
		 // straight away.
		 if(!support.getTransferable().isDataFlavorSupported( InstructionTransferable.dataFlavor)){
			 canImport = false;
		 }
		 if(canImport){
			 try {
				DndTransferData transferData = (DndTransferData) support.getTransferable().getTransferData( InstructionTransferable.dataFlavor);
				List l=(List)transferData.getObject("Instrs");
				if(l==null || l.isEmpty())
					return false;
				
				// Transfers that are not drops, such as pastes, are accepted once a non-empty
				// instrument list is present, with no class, comparator or source checks.
				if (!support.isDrop())
					return true;
				//only the first instrument is checked
				Instrument newInstr= (Instrument)l.get(0);
				// The first instrument must be non-null and its class id must satisfy
				// isSubClassOf(310, ...); the ItemComparator must also report it as equal
				// (compareTo == 0).
				boolean containsCorrectClass=(newInstr!=null && ToolFrame.service.isSubClassOf(310, newInstr.getClassId()));
				boolean comparing=containsCorrectClass && (instrComparable.compareTo(newInstr)==0);		
				
				//the source component must not be the drop component
				if(transferData.getSourceComponent().equals(support.getComponent()) || !containsCorrectClass || !comparing)
					return false;
				return true;
			
			} catch (UnsupportedFlavorException e1) {
				// A transfer that cannot deliver its data is refused rather than propagating the
				// exception.
				e1.printStackTrace();
				return false;
			} catch (IOException e2) {
				e2.printStackTrace();
				return false;
			}

		 } 
		 else{
			 
			 // Reached only when the flavor is unsupported, so this always returns false.
			 return canImport;
		 } 
	}

	@Override
	public Transferable createTransferable(JComponent c, boolean ctrlOn) {
		// As a source, this panel provides no transferable and no source actions.
		return null;
	}

	@Override
	public void exportDone(JComponent source, Transferable data, int action) {
		
	}

	@Override
	public int getSourceActions(JComponent c) {
		return 0;
	}

	@Override
	public boolean importData(TransferHandler.TransferSupport support) {
		// Repeats the full canImport check, so a drop that fails any rule there imports nothing.
		if(!canImport(support))
			return false;
		try{
			DataFlavor.selectBestTextFlavor(support.getTransferable().getTransferDataFlavors());
			Transferable transferable = support.getTransferable();
			if(!support.getTransferable().isDataFlavorSupported( InstructionTransferable.dataFlavor))
				return false;
			
			DndTransferData transferData = (DndTransferData) transferable.getTransferData( InstructionTransferable.dataFlavor);
			List l = (List)transferData.getObject("Instrs");
			if(l==null || l.isEmpty())
				return true;
			// Passes a null parameter map, which validateInstruments accepts, so each dropped item
			// is created with null parameters.
			itemsCommitted((Instrument[])l.toArray(new Instrument[l.size()]), null);
			
			
			// After importing, every field of the transfer data except "Instrs" is cleared.
			Set set = transferData.getObjects().keySet();
			//clean up remaining data objects in transfer data
			Iterator ik=set.iterator(); 
			while(ik.hasNext()){
				String key = (String) ik.next();
				if("Instrs".equals(key))
					continue;
				transferData.clearField(key);
			}
			return true;
		}catch(UnsupportedFlavorException e1){
			// An unsupported flavor is refused quietly, while an IOException is printed first.
			return false;
		}catch(IOException e2){
			e2.printStackTrace();
			return false;
		}

	}

}
