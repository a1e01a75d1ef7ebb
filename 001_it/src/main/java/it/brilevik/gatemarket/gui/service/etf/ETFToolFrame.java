/*
 * Base Swing frame for ETF tools. It builds the instrument selector panel and its add-all button.
 * Instruments the user commits are filtered to dictionary ETFs, then sent to the tool's
 * working-portfolio check with a PortfolioCheckHandler. addWrkInstrsResp then drops instruments
 * that are already composition rows of the current user, reports them, and passes the rest to the
 * subclass's wrkInstrImported, sharing one CompletionCounter. The frame calls setWaitState(false)
 * when work starts; it calls setWaitState(true) at each exit, or the counter does. Static helpers
 * add colour settings to split tables, and the row helpers turn view rows into model values.
 */
package it.brilevik.gatemarket.gui.service.etf;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.options.sound.AlertsManager;
import it.brilevik.gatemarket.gui.service.stgyadapt.core.tool.InstrumentEntry;
import it.brilevik.gatemarket.gui.service.stgyadapt.core.tool.StgyAdapterToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.ComparatorFactory;
import it.brilevik.gatemarket.gui.ui.table.SubTable;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

import unnamed.BackgroundSettings;
import unnamed.BasketInstrument;
import unnamed.Constants;
import unnamed.ETFCompositionTableModel;
import unnamed.ForegroundSettings;
import unnamed.InstrumentFormatter;
import unnamed.InstrumentSelectorPanel2;
import unnamed.ItemSelectionListener2;
import unnamed.ResourceBundleRegistry;
import unnamed.ToolDescriptor;

public abstract class ETFToolFrame extends OptionListenerToolFrame implements
		ItemSelectionListener2
{
	public static final String COL_OBJID_TREE_INT = "ObjIdTree";
	public static final String COL_OBJID_TREE_EXT = "Instrument";
	public static final String COL_OBJID = "ObjId";
	public static final String COL_ALS_INT = "ALS";
	public static final String COL_STATE_INT = "ST_";
	/**
	 * Same column name as ETFToolBase.COL_PRICE_OVERRIDE.
	 */
	public static final String COL_STATE_OVR_PRC_INT = "ETFPriceOverride";
	public static final String COL_USER_EXT = "User";
	public static final String COL_MK_INT = "Market";
	public static final String COL_MK_EXT = "Market";
	public static final String COL_TRAD_PHASE_INT = "TradingPhase";
	public static final String COL_TRAD_PHASE_EXT = "Trading Phase";
	public static final String COL_CURR_INT = "Currency";
	public static final String COL_CURR_EXT = "Currency";
	

	protected InstrumentSelectorPanel2 instrSel;
	protected ToolDescriptor dictionarySettings;
	
	protected TreePath pathAls;
	protected TreePath pathErrs;
	
	/**
	 * These ids become the second element of the alert and error tree paths built in setTool.
	 */
	protected static final String ALS_EVENT_ID = "7";
	protected static final String ERRS_EVENT_ID = "8";
	
	protected abstract ETFTool getTool();
	
	/**
	 * addWrkInstrsResp casts the returned model to ETFCompositionTableModel, so implementations
	 * must return that type.
	 */
	public abstract KeyedTableModel getModel();
	
	/**
	 * The result is passed to the portfolio check next to the instruments being checked.
	 */
	public abstract List buildAllETFInCompositionRowInstrs();
	
	/**
	 * Called once per instrument left to import, each time with the same counter. The frame leaves
	 * the wait state entered before the import loop only when countDown has reached zero.
	 */
	protected abstract void wrkInstrImported(Instrument instr, CompletionCounter completion);
	
	/**
	 * Must run before playSoundOnAls or playSoundOnErrs, which read these paths.
	 */
	public void setTool(StgyAdapterToolInstance tool)
	{
		pathAls=new TreePath(new String[] {tool.getToolUnit().getToolId(), ALS_EVENT_ID});
		pathErrs=new TreePath(new String[] {tool.getToolUnit().getToolId(), ERRS_EVENT_ID});
	}
	
	protected JPanel getInstrumentPanel()
	{
		JPanel instrPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// The descriptor is created here, so getDictionarySettings returns null until this panel
		// has been built.
		dictionarySettings = new ToolDescriptor(service, null, getTool().getToolID(), true, null, null, true, true, true);
		
		instrSel = new InstrumentSelectorPanel2(this, service, getTool().getToolID(), false);
		instrSel.setDictionaryEnabled(false);
		// The selector and the add-all button are both usable only when the tool capability is 0.
		instrSel.setEditable(getTool().getToolCapability() == 0);
		Dimension dim = new Dimension(300,25);
		instrSel.setButtonPreferredSize(new Dimension(20, 20));
		// The instrument field is 300 - 22 = 278 wide, which leaves room for the 20-wide button
		// inside the 300-wide selector.
		instrSel.setInstrumentPreferredSize(new Dimension(dim.width - 22, 20));
		instrSel.setPreferredSize(dim);

		instrPanel.add(instrSel);
		
		JButton addInstrs = new JButton(ToolInstance.getI18NString(getTool().getToolUnit(), "ADDALLWRKPFS"), (ImageIcon) ToolInstance.getToolProperty(getTool().getToolUnit(), "gif_addAll"));
		addInstrs.setEnabled(getTool().getToolCapability() == 0);
		// Clicking add-all calls addWrkInstrsReq with a null list.
		addInstrs.addActionListener(new AddInstrsAction(this));
		
		instrPanel.add(addInstrs);
		
		return instrPanel;
	}
	
	/**
	 * Installs a blinking renderer for the given id. Rows that are out of existence blink green,
	 * with red when selected; the others blink red, with green when selected.
	 */
	protected void iniFlashing(String id, boolean outOfExistence, SplitTable grid)
	{
		SubTable flashT = new SubTable(grid.getViewSettings());
		flashT.setDelay(500);
		flashT.setBlinkMode(1);
		flashT.setComparator(ComparatorFactory.createComparator());
		flashT.setBackgroundColor(outOfExistence ? Color.GREEN : Color.RED); 
		flashT.setForegroundColor(outOfExistence ? Color.GREEN : Color.RED); 
		flashT.setSelectedBackground(outOfExistence? Color.RED : Color.GREEN); 
		flashT.setSelectedForeground(outOfExistence? Color.RED : Color.GREEN); 
		grid.setDrawingAlghoritm(flashT, id);
		flashT=null;
	}
	
	public void onDestroy()
	{
		// After this the frame holds no selector, descriptor or sound paths.
		instrSel=null;
		dictionarySettings=null;
		pathAls=null;
		pathErrs=null;
	}
	
	@Override
	public ToolDescriptor getDictionarySettings() {
		return dictionarySettings;
	}

	@Override
	public void itemPreselected(Instrument instr, Map map) {
	}

	/**
	 * A null or empty array does nothing. A single non-ETF gets its own dialog and no request.
	 * From several instruments the non-ETFs are listed under one header and the ETFs go on; when
	 * none is an ETF, only the list is shown. Example: three instruments with one non-ETF give a
	 * header, one "-'name'" line and a blank line, and a request for two.
	 */
	@Override
	public void itemsCommitted(Instrument[] instrs, Map map) {
		if (instrs!=null && instrs.length!=0)
		{
			List instrsToUpd = new ArrayList();
			StringBuffer msgs = new StringBuffer();
			
			if (instrs.length == 1)
			{
				if (!ETFToolBase.isETFInDictionary(instrs[0]))
				{
					// The text ends with two newlines, the same spacing the multi-instrument list
					// gets from its closing blank line.
					showMsgDialog(ToolInstance.getI18NString(getTool().getToolUnit(), "NOTETF", new String[] {'\''+InstrumentFormatter.getInstrToString(instrs[0])+'\''})+'\n'+'\n');
					instrsToUpd=null; msgs=null;
					return;
				}
				else
					instrsToUpd.add(instrs[0]);
			}
			else
			{
				boolean headerAdded = false;
				for (int i=0; i < instrs.length; i++)
				{
					Instrument instr = instrs[i];
					
					if (!ETFToolBase.isETFInDictionary(instr))
					{
						if (!headerAdded)
						{
							msgs.append(ToolInstance.getI18NString(getTool().getToolUnit(), "NOTETFS"))
								.append('\n');
							headerAdded=true;
						}
						
						msgs.append("-'").append(InstrumentFormatter.getInstrToString(instr)).append('\'').append('\n');
					}
					else
						instrsToUpd.add(instr);
				}
				
				// The blank line separates this block from text appended later to the same buffer.
				if (headerAdded)
					msgs.append('\n');
				
				if (instrsToUpd.isEmpty())
				{
					if (msgs.length()!=0)
						showMsgDialog(msgs.toString());
					
					instrsToUpd=null; msgs=null;
					return;
				}
			}
			
			// Reports on rejected instruments travel in msgs and are shown together with the
			// check's own messages.
			addWrkInstrsReq(instrsToUpd, msgs);
			
			instrsToUpd=null; msgs=null;
		}
	}
	
	/**
	 * Enters the wait state and starts the tool's check. The handler either calls addWrkInstrsResp
	 * or leaves the wait state and shows msgs. A null list comes from the add-all button.
	 */
	final void addWrkInstrsReq(List instrsToCheck, StringBuffer msgs)
	{
		ToolFrame.setWaitState(ETFToolFrame.this, false);
		getTool().chkWrkPortfolios(new PortfolioCheckHandler(this, msgs, instrsToCheck), ETFToolFrame.this, instrsToCheck, buildAllETFInCompositionRowInstrs(), false);
		msgs=null;
	}
	
	final void addWrkInstrsResp(Map instrsToImp, Map conflictedEntries, StringBuffer msgs)
	{
		// With a null map, the instruments to import come from the conflicted entries, under the
		// same keys. The handler can pass null here only when its own instrument list was null.
		if (instrsToImp == null)
		{
			instrsToImp=new HashMap();

			for (Iterator i = conflictedEntries.entrySet().iterator(); i.hasNext();)
			{
				Map.Entry entry = (Map.Entry) i.next();
				instrsToImp.put(entry.getKey(), ((InstrumentEntry)entry.getValue()).getInstrument());
			}
		}
		
		boolean stop = false;
		
		// With exactly one candidate, a match gets a single ETFALRINTABLE sentence and the scan
		// stops. With more, each match is listed under one ETFSALRINTABLE header.
		if (instrsToImp.size()==1)
			stop = true;
		
		boolean headerAdded = false;
		
		int rowCount = getModel().getRowCount();
		
		// Only composition rows whose USER value matches the tool user, ignoring case, count as
		// already present.
		for (int i=0; i < rowCount; i++)
		{
			BasketInstrument key = (BasketInstrument)getModel().getRowKey(i);
			
			if (!((ETFCompositionTableModel)getModel()).isETFInComposition(key))
			{
				key=null;
				continue;
			}
			else if (!getTool().getUserName().equalsIgnoreCase((String)getModel().getValueAt(key, "USER")))
			{
				key=null;
				continue;
			}
			
			Instrument instr = key.getInstrument();
			// A successful removal means the instrument already has a row for this user, so it is
			// not imported again.
			Object removed = instrsToImp.remove(InstrumentEntry.keyOf(instr));
			
			if (removed!=null)
			{
				if (stop)
				{
					msgs.append(ToolInstance.getI18NString(getTool().getToolUnit(), "ETFALRINTABLE", new String[] {'\''+InstrumentFormatter.getInstrToString(instr)+'\''})).append('\n').append('\n');
					break;
				}
				else
				{
					if (!headerAdded)
					{
						msgs.append(ToolInstance.getI18NString(getTool().getToolUnit(), "ETFSALRINTABLE"))
							.append('\n');
						headerAdded=true;
					}
					
					msgs.append("-'").append(InstrumentFormatter.getInstrToString(instr)).append('\'').append('\n');
				}
			}
			
			key=null; instr=null; removed=null;
		}
		
		if (headerAdded)
			msgs.append('\n');
		
		// With nothing left to import, the wait ends here and only the messages are shown.
		if (instrsToImp.isEmpty())
		{
			ToolFrame.setWaitState(ETFToolFrame.this, true);
			
			if (msgs.length()!=0)
				showMsgDialog(msgs.toString());
			
			stop=false;headerAdded=false;rowCount=0;instrsToImp=null;msgs=null;
			return;
		}
		
		// Messages are shown before the imports start. The dialog call comes before the wait state
		// is set again.
		if (msgs.length()!=0)
			showMsgDialog(msgs.toString());
		
		ToolFrame.setWaitState(ETFToolFrame.this, false);
		
		// The counter starts at the number of remaining instruments. Example: three candidates
		// with one already in the table give a count of 2.
		CompletionCounter completion = new CompletionCounter(instrsToImp.size(), this);
		
		for (Iterator i = instrsToImp.values().iterator(); i.hasNext();)
		{
			Instrument instr = (Instrument)i.next();
			wrkInstrImported(instr, completion);
		}
		
		stop=false;headerAdded=false;rowCount=0;instrsToImp=null;msgs=null;
	}
	
	public void showMsgDialog(String msg)
	{
		showMsgDialog(msg, this);
	}
	
	public static void showMsgDialog(String msg, JFrame frame)
	{
		showMsgDialog(msg, JOptionPane.INFORMATION_MESSAGE, frame);
	}
	
	/**
	 * The dialog title is the look-and-feel message title for Constants.LOCALE, and the pane is
	 * shown at once.
	 */
	public static void showMsgDialog(String msg, int messageType, JFrame frame)
	{
		ToolFrame.getMessagePane(frame, true, UIManager.getString("OptionPane.messageDialogTitle", Constants.LOCALE), msg, messageType, JOptionPane.DEFAULT_OPTION).setVisible(true);
	}
	
	/**
	 * Registers a Foreground settings controller and builds its settings objects; objs[0] is the
	 * map that labels custom colour keys. The input and notify flags only decide which labels are
	 * added. All four colour keys get black defaults in table 0 either way.
	 */
	public static void addExtForeSettings(SplitTable grid, boolean inputs, boolean notifies, boolean def, Map addOns)
	{
		List ids = new ArrayList();
		ids.add("Foreground");
		
		List labUlts = new ArrayList();
		labUlts.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_FOREGROUND_NAME"));
		
		List consumers = new ArrayList();
		consumers.add(ForegroundSettings.class.getName());
		
		grid.addSettingsController(ids, labUlts, consumers);
		
		Object[] objs = TableFactory.createForegroundSettings(def, false, grid);
		Map custProps = (Map)objs[0];
		
		if (inputs)
		{
			custProps.put("Input Fields Rows", "Table_InputFieldsFore");
			custProps.put("Input Fields Selection Rows", "Table_InputFieldsSelectionFore");
		}
		
		if (notifies)
		{
			custProps.put("Notify Fields Rows", "Table_NotifyFieldsFore");
			custProps.put("Notify Fields Selection Rows", "Table_NotifyFieldsSelectionFore");
		}
		
		Map colors = grid.getViewSettingsForTable(0).getColorProperties();
		colors.put("Table_InputFieldsFore", Color.BLACK);
		colors.put("Table_InputFieldsSelectionFore", Color.BLACK);
		colors.put("Table_NotifyFieldsFore", Color.BLACK);
		colors.put("Table_NotifyFieldsSelectionFore", Color.BLACK);
		
		// addOns are applied after the defaults, so an entry with the same key replaces the
		// default colour.
		if (addOns!=null)
		{
			for (Iterator j = addOns.entrySet().iterator(); j.hasNext();)
			{
				Map.Entry entry = (Map.Entry)j.next();
				colors.put(entry.getKey(), entry.getValue());
			}
		}
		
		grid.setSettingObjects("Foreground", objs);
	
		ids=null; labUlts=null; consumers=null; objs=null; colors=null; custProps=null;
	}
	
	/**
	 * Background counterpart of addExtForeSettings, with three keys each for input and notify
	 * rows: odd, even and selection.
	 */
	public static void addExtBckSettings(SplitTable grid, boolean inputs, boolean notifies, boolean def, Map addOns)
	{
		List ids = new ArrayList();
		ids.add("Background");
		
		List names = new ArrayList();
		names.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_BACKGROUND_NAME"));
		
		List consumers = new ArrayList();
		consumers.add(BackgroundSettings.class.getName());
		
		grid.addSettingsController(ids, names, consumers);
		
		Object[] objs = TableFactory.createBackgroundSettings(def, false, grid);
		Map custProps = (Map)objs[0];
		
		if (inputs)
		{
			custProps.put("Input Fields Odd Rows", "Table_InputFieldsOddRowsBck");
			custProps.put("Input Fields Even Rows", "Table_InputFieldsEvenRowsBck");
			custProps.put("Input Fields Selection Rows", "Table_InputFieldsSelectionRowsBck");
		}
		
		if (notifies)
		{			
			custProps.put("Notify Fields Odd Rows", "Table_NotifyFieldsOddRowsBck");
			custProps.put("Notify Fields Even Rows", "Table_NotifyFieldsEvenRowsBck");
			custProps.put("Notify Fields Selection Rows", "Table_NotifyFieldsSelectionRowsBck");
		}
		
		Map colors = grid.getViewSettingsForTable(0).getColorProperties();
		
		// Input rows get greens and notify rows get yellows; addOns below can replace any of them.
		colors.put("Table_InputFieldsOddRowsBck", new Color(211,255,193));
		colors.put("Table_InputFieldsEvenRowsBck", new Color(175,227,163));
		colors.put("Table_InputFieldsSelectionRowsBck", new Color(138,190,138));
		
		colors.put("Table_NotifyFieldsOddRowsBck", new Color(255,253,207));
		colors.put("Table_NotifyFieldsEvenRowsBck", new Color(246,247,153));
		colors.put("Table_NotifyFieldsSelectionRowsBck", new Color(191,196,108));
		
		if (addOns!=null)
		{
			for (Iterator j = addOns.entrySet().iterator(); j.hasNext();)
			{
				Map.Entry entry = (Map.Entry)j.next();
				colors.put(entry.getKey(), entry.getValue());
			}
		}
		
		grid.setSettingObjects("Background", objs);
	
		ids=null; names=null; consumers=null; objs=null; colors=null; custProps=null;
	}
	
	/**
	 * Plays the alert sound for the path built in setTool, subject to the alerts manager's
	 * settings.
	 */
	public void playSoundOnAls()
	{
		AlertsManager.playIfEnabled(pathAls);
	}
	
	public void playSoundOnErrs()
	{
		AlertsManager.playIfEnabled(pathErrs);
	}
	
	/**
	 * Returns one slot per view row, in view order. A view row that maps to model index -1 leaves
	 * its slot null. The cell in columnIntName must hold a BasketInstrument, or the cast throws.
	 */
	public BasketInstrument[] buildAllRows(SplitTable grid, String columnIntName)
	{
		int rowCount = grid.getRowCount();
		BasketInstrument[] instrs = new BasketInstrument[rowCount];
		for (int i=0; i<rowCount; i++)
		{
			int rowModelIndex = grid.getRowController().toModelRow(i);
			if (rowModelIndex==-1)
				continue;
			instrs[i] = (BasketInstrument)grid.getModel().getRow(rowModelIndex).get(columnIntName);
		}
		return instrs;
	}
	
	/**
	 * Same mapping as buildAllRows, but only over the selected view rows.
	 */
	public BasketInstrument[] buildSelectedRows(SplitTable grid, String columnIntName)
	{
		int[] rows = grid.getSelectedRows();
		BasketInstrument[] instrs = new BasketInstrument[rows.length];
		for (int i=0; i<rows.length; i++)
		{
			int rowModelIndex = grid.getRowController().toModelRow(rows[i]);
			if (rowModelIndex==-1)
				continue;
			instrs[i] = (BasketInstrument)grid.getModel().getRow(rowModelIndex).get(columnIntName);
		}
		rows=null;
		return instrs;
	}
	
	/**
	 * Like buildSelectedRows, but returns whole model row maps.
	 */
	public Map[] buildSelectedRowMaps(SplitTable grid)
	{
		int[] rows = grid.getSelectedRows();
		Map[] rowMaps = new Map[rows.length];
		for (int i=0; i<rows.length; i++)
		{
			int rowModelIndex = grid.getRowController().toModelRow(rows[i]);
			if (rowModelIndex==-1)
				continue;
			rowMaps[i] = grid.getModel().getRow(rowModelIndex);
		}
		rows=null;
		return rowMaps;
	}
	
	public Map[] buildAllRowMaps(SplitTable grid)
	{
		int rowCount = grid.getRowCount();
		Map[] rowMaps = new Map[rowCount];
		for (int i=0; i<rowCount; i++)
		{
			int rowModelIndex = grid.getRowController().toModelRow(i);
			if (rowModelIndex==-1)
				continue;
			rowMaps[i] = grid.getModel().getRow(rowModelIndex);
		}
		return rowMaps;
	}
}
