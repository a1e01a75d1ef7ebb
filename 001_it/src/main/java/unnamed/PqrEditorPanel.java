/*
 * Builds and reads an editor panel holding a PQRID text field and three editable keyed tables:
 * price quotation ranges, time parameters and alternative rules. buildLayout creates each table
 * from a column descriptor, nests them in two vertical split panes and fills them through addRow2.
 * It adds default rows for an insert, or rows fetched from the node's default panel for a modify.
 * addRow2 adds one row and attaches that row's own cell editors, drawing combo choices from the
 * psrs and pqrs sets that buildLayout stores. collectRows later reads one table back into a map
 * keyed by a per-type key, checking required fields. release tears all of this down, after which
 * the tables can no longer be used.
 */
package unnamed;

import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool.AdminConstants;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

class PqrEditorPanel extends RuleEditorBase
{
	/**
	 * Top half of the panel: the price quotation scroll pane above splitPane.
	 */
	private JSplitPane mainSplitPane;
	EditableColumnTable priceQuotationTable;
	private KeyedTableModel priceQuotationTableModel;
	private JScrollPane priceQuotationScrollPane;
	
	/**
	 * Lower half: the time parameters scroll pane above the alternative rules scroll pane.
	 */
	private JSplitPane splitPane;
	private EditableColumnTable timeParamatersTable;
	private KeyedTableModel timeParamatersTableModel;
	private JScrollPane timeParamatersScrollPane;
	
	private EditableColumnTable alternativeRulesTable;
	private KeyedTableModel alternativeRulesTableModel;
	private JScrollPane alternativeRulesScrollPane;
	
	/**
	 * Its text is written into every collected row as PQRID and becomes the time-parameter row
	 * key. In modify mode it is filled from the panel id and made read-only.
	 */
	JTextField pqr;
	/**
	 * psrs supplies the SpreadRuleID combo choices and pqrs the AlternativePQRID choices in
	 * addRow2. In the shown code mms is only stored and cleared.
	 */
	private Set psrs;
	private Set pqrs;
	private Set mms;
	/**
	 * Decides whether the blank-titled " " column exists. addRow2 attaches a renderer and an
	 * editor to that column only when it is set, so both places must agree.
	 */
	private boolean enableAdd = true;
	/**
	 * Supplies dataType, which picks the tables to fill and show, and receives the window title.
	 */
	final PqrEditDialog dialog;
	
	public PqrEditorPanel(PqrEditDialog dialog, String type, PanelTreeNode node, Set psrs, Set pqrs, Set mms, int highestCurveID, String dataType) {
		super(dialog, type, node, psrs, pqrs, mms, highestCurveID, dataType);
		this.dialog = dialog;
	}
	
	@Override
	public Map collectRows(String type) throws ValidationException 
	{
		KeyedTableModel model = null;
		if (AdminConstants.ALTERNATIVE_RULES.equals(type)) {
			model = alternativeRulesTableModel; 
		} else if (AdminConstants.PRICE_QUOTATION.equals(type)) {
			model = priceQuotationTableModel; 
		} else if (AdminConstants.TIME_PARAMETERS.equals(type)) {
			model = timeParamatersTableModel; 
		} else {
			return null;
		}
		
		Map rows = new HashMap();
		for (int i = 0; i < model.getRowCount(); i++) {
    		Map map = model.getRow(i);
    		// Null rows are skipped without a key.
    		if (map != null) {
    			String id = pqr.getText();
    			map.put("PQRID", id);
    			String key;
    			// A row with an empty DayBeforeFrontExp is skipped even if AlternativePQRID is
    			// filled, so the blank default row doesn't fail. The key is not checked for
    			// duplicates: with two rows keyed "5", the later put replaces the earlier.
    			if (model == alternativeRulesTableModel) {
    				key = (String) map.get("DayBeforeFrontExp");
    				if (key == null || key.length() == 0) {
    					continue;
    				}
    				String value = (String) map.get("AlternativePQRID");
    				if (value == null || value.length() == 0) {
    					throw new ValidationException(MessageUtil.missingFieldMessage("AlternativePQRID") + ". [Row: " + i + "]");
    				}
    			} else if (model == timeParamatersTableModel) {
    				String supervisionTime = (String) map.get("SupervisionTime_sec");
    				if (supervisionTime == null || supervisionTime.length() == 0) {
    					throw new ValidationException(MessageUtil.missingFieldMessage("SupervisionTime_sec") + ". [Row: " + i + "]");
    				}
    				String quoteLifetime = (String) map.get("QuoteLifetime_sec");
    				if (quoteLifetime == null || quoteLifetime.length() == 0) {
    					throw new ValidationException(MessageUtil.missingFieldMessage("QuoteLifetime_sec") + ". [Row: " + i + "]");
    				}
    				// All time-parameter rows share the PQRID as key, so only the last row
    				// survives in the result. For example, two rows under id "A" give one entry.
    				key = id;
    			} else {
	    			String lexp = (String) map.get("LowerExpiration");    			
	    			if (lexp == null || lexp.length() == 0) {
	    				throw new ValidationException(MessageUtil.missingFieldMessage("LowerExpiration") + ". [Row: " + i + "]");
	    			}
	    			String uexp = (String) map.get("UpperExpiration");
	    			if (uexp == null || uexp.length() == 0) {
	    				throw new ValidationException(MessageUtil.missingFieldMessage("UpperExpiration") + ". [Row: " + i + "]");
	    			}
	    			// The bounds are compared as parsed numbers, not as text, and equal bounds
	    			// pass. For example, lower 30 and upper 10 throws, while lower 10 and upper 10
	    			// is accepted.
	    			if (NumberParser.parse(lexp) > NumberParser.parse(uexp)) {
	    				throw new ValidationException(MessageUtil.lessThan("UpperExpiration", uexp, "LowerExpiration", lexp));
	    			}
	    			String minvol = (String) map.get("MinimumVolume");
	    			if (minvol == null || minvol.length() == 0) {
	    				throw new ValidationException(MessageUtil.missingFieldMessage("MinimumVolume") + ". [Row: " + i + "]");
	    			}
	    			String in = (String) map.get("StrikesIN");
	    			if (in == null || in.length() == 0) {
	    				throw new ValidationException(MessageUtil.missingFieldMessage("StrikesIN") + ". [Row: " + i + "]");
	    			}
	    			String atm = (String) map.get("StrikesATM");
	    			if (atm == null || atm.length() == 0) {
	    				throw new ValidationException(MessageUtil.missingFieldMessage("StrikesATM") + ". [Row: " + i + "]");
	    			}
	    			String out = (String) map.get("StrikesOut");
	    			if (out == null || out.length() == 0) {
	    				throw new ValidationException(MessageUtil.missingFieldMessage("StrikesOut") + ". [Row: " + i + "]");
	    			}
	    			
	    			// Only price quotation rows are checked for duplicate keys. Two rows with the
	    			// same lower and upper bounds fail even if their other fields differ.
	    			key = AdminConstants.buildKey(lexp, uexp);
	    			if (rows.containsKey(key)) {
	    				throw new ValidationException("Duplicated key. LowerExpiration <" + lexp + ">, " + "UpperExpiration" + " <" + uexp + ">");
	    			}
    			}
    			// The key is also stored inside the row map under TB_KEY, beside the PQRID written
    			// above.
    			map.put("TB_KEY", key);
    			rows.put(key, map);
    		}
    	}
		return rows;
	}
	
	@SuppressWarnings("unchecked")
	final void addRow2(Map values, String type) {
		EditableColumnTable table;
		if (AdminConstants.ALTERNATIVE_RULES.equals(type)) {
			table = alternativeRulesTable; 
		} else if (AdminConstants.PRICE_QUOTATION.equals(type)) {
			table = priceQuotationTable;
			if (values.get("MinimumVolume") == null) values.put("MinimumVolume", "0");
			if (values.get("StrikesIN") == null) values.put("StrikesIN", "0");
			if (values.get("StrikesATM") == null) values.put("StrikesATM", "0");
			if (values.get("StrikesOut") == null) values.put("StrikesOut", "0");
		} else if (AdminConstants.TIME_PARAMETERS.equals(type)) {
			table = timeParamatersTable; 
		} else {
			return;
		}
		
		AddRemoveCellEditor addListener = null;
		// Only these two tables get the add/remove editor. Its handler is given this panel, the
		// table and the type.
		if (table == alternativeRulesTable || table == priceQuotationTable) {
			addListener = new AddRemoveCellEditor();
			addListener.setListener(new AddRowHandler(this, table, type));
		}		
		try {
			// A null map becomes a new blank row with MMType Secondary. The insert path uses this
			// for the default alternative rules and time parameter rows.
			Map row = values == null ? new HashMap() : values;
			if (values == null) {
				row.put("MMType", "Secondary");
			} else {
				// stored codes 1 and 2 are shown as Primary and Secondary
				Object mm = row.remove("MMType");
				// Any other MMType value (such as a panel row's Primary) is put back as it is.
				if (mm != null && mm.equals("1")) {
					row.put("MMType", "Primary");
				} else if (mm != null && mm.equals("2")) {
					row.put("MMType", "Secondary");
				} else if (mm != null) {
					row.put("MMType", mm);
				}
			}
			// The key returned by addRow identifies the new row. Editors are attached per row, so
			// each added row needs its own editors set below.
			Object key = ((KeyedTableModel) table.getModel()).addRow(row);
			if (table == alternativeRulesTable) {
				// The " " column exists only when enableAdd is set, so the renderer and editor are
				// attached only then.
				if (enableAdd) {
					table.setCellRenderer(key, " ", addListener);
					table.setColumnEditor(key, " ", true, addListener);
				}
				table.setColumnEditor(key, "DayBeforeFrontExp", true, new DefaultCellEditor(new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2).getFormatter())));
				JComboBox editor = new JComboBox(pqrs.toArray());
				editor.setBorder(BorderFactory.createEmptyBorder());					
				DefaultCellEditor dc = new DefaultCellEditor(editor);
				// A double click is needed before the combo opens, so a single click only selects
				// the cell.
				dc.setClickCountToStart(2);
				table.setColumnEditor(key, "AlternativePQRID", true, dc);
			} else if (table == priceQuotationTable) {
				if (enableAdd) {
					table.setCellRenderer(key, " ", addListener);
					table.setColumnEditor(key, " ", true, addListener);
				}
				table.setColumnEditor(key, "LowerExpiration", true, new DefaultCellEditor(new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2).getFormatter())));
				table.setColumnEditor(key, "UpperExpiration", true, new DefaultCellEditor(new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2).getFormatter())));
				// The type pair passed to getType is the same pair given for this column in
				// buildLayout, so the editor formats values the way the column does. The strike
				// columns below follow the same rule with their own pair.
				table.setColumnEditor(key, "MinimumVolume", true, new DefaultCellEditor(new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2, 20).getFormatter())));
				JComboBox editor = new JComboBox(psrs.toArray());
				editor.setBorder(BorderFactory.createEmptyBorder());					
				DefaultCellEditor dc = new DefaultCellEditor(editor);
				dc.setClickCountToStart(2);
				table.setColumnEditor(key, "SpreadRuleID", true, dc);					
				table.setColumnEditor(key, "StrikesIN", true, new DefaultCellEditor(new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2, 19).getFormatter())));
				table.setColumnEditor(key, "StrikesATM", true, new DefaultCellEditor(new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2, 19).getFormatter())));
				table.setColumnEditor(key, "StrikesOut", true, new DefaultCellEditor(new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2, 19).getFormatter())));
			} else if (table == timeParamatersTable) {
				table.setColumnEditor(key, "SupervisionTime_sec", true, new DefaultCellEditor(new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2).getFormatter())));
				table.setColumnEditor(key, "QuoteLifetime_sec", true, new DefaultCellEditor(new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2).getFormatter())));
				// The choices match the labels that stored codes 1 and 2 are turned into above.
				JComboBox editor = new JComboBox(new String[] {"Secondary", "Primary"});
				editor.setBorder(BorderFactory.createEmptyBorder());					
				DefaultCellEditor dc = new DefaultCellEditor(editor);
				dc.setClickCountToStart(2);
				table.setColumnEditor(key, "MMType", true, dc);
			}
		} catch (TableException ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void buildLayout(String type, PanelTreeNode node, Set psrs, Set pqrs, Set mms, int highestCurveID, String dataType) {
        setLayout(new BorderLayout());
        this.psrs = psrs;
        this.pqrs = pqrs;
        this.mms = mms;
        
        mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 0.5 shares any extra height equally between the two parts of each
        // split pane.
        mainSplitPane.setResizeWeight(0.5);
        splitPane.setResizeWeight(0.5);
        mainSplitPane.setDividerLocation(0.5);
        splitPane.setDividerLocation(0.5);
        
        // Rows can be added on insert, or on modify only when highestCurveID equals NodePanel.ALL.
        enableAdd = AdminConstants.INSERT_TYPE.equals(type) || (AdminConstants.MODIFY_TYPE.equals(type) && NodePanel.ALL == highestCurveID);
        
        TableDescriptor pqDescriptor = new TableDescriptor();
        // The last two arguments of each column are the type pair that addRow2 reuses for that
        // column's formatter.
        ServiceTool.createColumn(pqDescriptor, "LowerExpiration", "LowerExpiration", 2, -1);
        ServiceTool.createColumn(pqDescriptor, "UpperExpiration", "UpperExpiration", 2, -1);
        ServiceTool.createColumn(pqDescriptor, "MinimumVolume", "MinimumVolume", 2, 20);
        ServiceTool.createColumn(pqDescriptor, "SpreadRuleID", "SpreadRuleID", 1, -1);
        ServiceTool.createColumn(pqDescriptor, "StrikesIN", "StrikesIN", 2, 19);
        ServiceTool.createColumn(pqDescriptor, "StrikesATM", "StrikesATM", 2, 19);
        ServiceTool.createColumn(pqDescriptor, "StrikesOut", "StrikesOut", 2, 19);
        if (enableAdd) {
        	// Trailing blank-titled column that hosts the add/remove control, 75 pixels wide.
        	ServiceTool.createColumn(pqDescriptor, " ", " ", 1, -1).setWidth(75);
        }
        pqDescriptor.setContainerSettings(new FontAndLocaleProvider());
        pqDescriptor.setTextSettings(new MessageBundleStrings());
        pqDescriptor.setCellRenderer(new BaseCellRenderer2());
        // The same alternating and selected-cell colours are built again for each of the three
        // tables.
        Map map = new HashMap();
        map.put("Table.ForegroundOdd", GuiConstants.FOREGROUND_ODD);			
        map.put("Table.BackgroundOdd", GuiConstants.BACKGROUND_ODD);
        map.put("Table.ForegroundEven", GuiConstants.FOREGROUND_EVEN);
        map.put("Table.BackgroundEven", GuiConstants.BACKGROUND_EVEN);
        map.put("Table.SelectedCellForeground", GuiConstants.SELECTED_FOREGROUND);
        map.put("Table.SelectedCellBackground", GuiConstants.SELECTED_BACKGROUND);
        pqDescriptor.setColors(map);
    	priceQuotationTable = (EditableColumnTable) TableFactory.createTable(KeyedTableModel.class, EditableTable.class, pqDescriptor, KeyedTableModel.UNDEFINED_KEY, false, null, null, false);
    	// Only the price quotation table gets a row controller, keyed on LowerExpiration.
    	priceQuotationTable.setRowController(new KeyedRowController(priceQuotationTable, "LowerExpiration"));
    	priceQuotationTableModel = (KeyedTableModel) priceQuotationTable.getModel();

        priceQuotationScrollPane = new JScrollPane(priceQuotationTable);
        priceQuotationScrollPane.setPreferredSize(new Dimension(630, 150));
        mainSplitPane.setLeftComponent(priceQuotationScrollPane);
        
        TableDescriptor wModel = new TableDescriptor();
        ServiceTool.createColumn(wModel, "SupervisionTime_sec", "SupervisionTime_sec", 2, -1);
        ServiceTool.createColumn(wModel, "QuoteLifetime_sec", "QuoteLifetime_sec", 2, -1);
        ServiceTool.createColumn(wModel, "MMType", "MMType", 1, -1);
        wModel.setContainerSettings(new FontAndLocaleProvider());
        wModel.setTextSettings(new MessageBundleStrings());
        wModel.setCellRenderer(new BaseCellRenderer2());
        Map map1 = new HashMap();
        map1.put("Table.ForegroundOdd", GuiConstants.FOREGROUND_ODD);			
        map1.put("Table.BackgroundOdd", GuiConstants.BACKGROUND_ODD);
        map1.put("Table.ForegroundEven", GuiConstants.FOREGROUND_EVEN);
        map1.put("Table.BackgroundEven", GuiConstants.BACKGROUND_EVEN);
        map1.put("Table.SelectedCellForeground", GuiConstants.SELECTED_FOREGROUND);
        map1.put("Table.SelectedCellBackground", GuiConstants.SELECTED_BACKGROUND);
        wModel.setColors(map1);
    	timeParamatersTable = (EditableColumnTable) TableFactory.createTable(KeyedTableModel.class, EditableTable.class, wModel, KeyedTableModel.UNDEFINED_KEY, false, null, null, false);
    	timeParamatersTableModel = (KeyedTableModel) timeParamatersTable.getModel();

		timeParamatersScrollPane = new JScrollPane(timeParamatersTable);
		timeParamatersScrollPane.setPreferredSize(new Dimension(630, 60));
		splitPane.setLeftComponent(timeParamatersScrollPane);
        
        TableDescriptor altRulesDescriptor = new TableDescriptor();
        // Both alternative rules columns are set 220 pixels wide. The optional " " column below
        // keeps its default width.
        ServiceTool.createColumn(altRulesDescriptor, "DayBeforeFrontExp", "DayBeforeFrontExp", 2, -1).setWidth(220);
        ServiceTool.createColumn(altRulesDescriptor, "AlternativePQRID", "AlternativePQRID", 1, -1).setWidth(220);
        if (enableAdd) {
        	ServiceTool.createColumn(altRulesDescriptor, " ", " ", 1, -1);
        }
        altRulesDescriptor.setContainerSettings(new FontAndLocaleProvider());
        altRulesDescriptor.setTextSettings(new MessageBundleStrings());
        altRulesDescriptor.setCellRenderer(new BaseCellRenderer2());
        Map map2 = new HashMap();
        map2.put("Table.ForegroundOdd", GuiConstants.FOREGROUND_ODD);			
        map2.put("Table.BackgroundOdd", GuiConstants.BACKGROUND_ODD);
        map2.put("Table.ForegroundEven", GuiConstants.FOREGROUND_EVEN);
        map2.put("Table.BackgroundEven", GuiConstants.BACKGROUND_EVEN);
        map2.put("Table.SelectedCellForeground", GuiConstants.SELECTED_FOREGROUND);
        map2.put("Table.SelectedCellBackground", GuiConstants.SELECTED_BACKGROUND);
        altRulesDescriptor.setColors(map2);
    	alternativeRulesTable = (EditableColumnTable) TableFactory.createTable(KeyedTableModel.class, EditableTable.class, altRulesDescriptor, KeyedTableModel.UNDEFINED_KEY, false, null, null, false);
    	alternativeRulesTableModel = (KeyedTableModel) alternativeRulesTable.getModel();

		alternativeRulesScrollPane = new JScrollPane(alternativeRulesTable);
		alternativeRulesScrollPane.setPreferredSize(new Dimension(630, 150));
		splitPane.setRightComponent(alternativeRulesScrollPane);
		
        // The result is the price quotation table on top, then time parameters, then alternative
        // rules.
        mainSplitPane.setRightComponent(splitPane);
        add(mainSplitPane, BorderLayout.CENTER);
        
        // The PQRID field sits above the tables and stays editable on insert.
        JLabel lab = new JLabel("PQRID");
		pqr = new JTextField(50);
		JPanel labPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
		labPnl.add(lab);
		labPnl.add(pqr);
		add(labPnl, BorderLayout.NORTH);
        
        // On insert one blank alternative rules row and one time parameters row are added. The
        // first price quotation call adds a row only when dialog.dataType names one of the three
        // types, and the second always adds a price quotation row with zero numeric fields.
        if (AdminConstants.INSERT_TYPE.equals(type)) {
        	add(mainSplitPane, BorderLayout.CENTER);
			addRow2(null, AdminConstants.ALTERNATIVE_RULES);
			addRow2(null, AdminConstants.TIME_PARAMETERS);
			// The values map is passed twice, the first time as a copy, so that each added row
			// has its own map instance.
			Map values = new HashMap();
			values.put("MinimumVolume", "0");
			values.put("StrikesIN", "0");
			values.put("StrikesATM", "0");
			values.put("StrikesOut", "0");
			addRow2(new HashMap(values), dialog.dataType);
			addRow2(values, AdminConstants.PRICE_QUOTATION);
			dialog.setTitle(AdminConstants.NEW_PQR_TITLE);
        } else {
	        // On modify the ID comes from the node's default panel and fills both the title and
	        // the read-only PQRID field.
	        NodePanel panel = node.getDefaultPanel();
	        String id = panel.getID();
			dialog.setTitle(AdminConstants.getMessage("MODIFY_PQR_TITLE", new String [] {id}));
			pqr.setText(id);
			pqr.setEditable(false);
			// For one specific data type, only that table's scroll pane is put in CENTER, and only
			// its rows are loaded. A Swing component has one parent, so adding it here takes it
			// out of its split pane. A non-null type that is none of the three leaves CENTER
			// without a table and loads no rows.
			if (dialog.dataType != null && !dialog.dataType.equals(AdminConstants.WILDCARD)) {
				boolean isAR = dialog.dataType.equals(AdminConstants.ALTERNATIVE_RULES);
				boolean isPQ = dialog.dataType.equals(AdminConstants.PRICE_QUOTATION);
				boolean isWA = dialog.dataType.equals(AdminConstants.TIME_PARAMETERS);
				if (isAR || isPQ || isWA) {
					if (isAR) {
						add(alternativeRulesScrollPane, BorderLayout.CENTER);
					} else if (isPQ) {
						add(priceQuotationScrollPane, BorderLayout.CENTER);
					} else {
						add(timeParamatersScrollPane, BorderLayout.CENTER);
					}
					List findRows = panel.findRows(dialog.dataType, highestCurveID);
					for (Iterator iter = findRows.iterator(); iter.hasNext();) {
						Map row = (Map) iter.next();
						addRow2(row, dialog.dataType);
					}
				}
			} else {
	        	add(mainSplitPane, BorderLayout.CENTER);
				List findRows = panel.findRows(AdminConstants.ALTERNATIVE_RULES, highestCurveID);
	        	if (findRows.isEmpty()) {
					addRow2(null, AdminConstants.ALTERNATIVE_RULES);
				} else {
					for (Iterator iter = findRows.iterator(); iter.hasNext();) {
						Map row = (Map) iter.next();
						addRow2(row, AdminConstants.ALTERNATIVE_RULES);
					}
				}
	        	findRows = panel.findRows(AdminConstants.TIME_PARAMETERS, highestCurveID);
				for (Iterator iter = findRows.iterator(); iter.hasNext();) {
					Map row = (Map) iter.next();
					addRow2(row, AdminConstants.TIME_PARAMETERS);
				}
								
				findRows = panel.findRows(AdminConstants.PRICE_QUOTATION, highestCurveID);
				for (Iterator iter = findRows.iterator(); iter.hasNext();) {
					Map row = (Map) iter.next();
					addRow2(row, AdminConstants.PRICE_QUOTATION);
				}
			}
        }
	}	
	
	@Override
	protected void release() {
		psrs = null;
		pqrs = null;
		mms = null;
		if (mainSplitPane != null) {
			mainSplitPane.removeAll();
			mainSplitPane = null;
		}
		if (splitPane != null) {
			splitPane.removeAll();
			splitPane = null;
		}
		// Each table is destroyed before its model's internal structure is removed, and both
		// references are then cleared.
		if (priceQuotationTable != null) {
			priceQuotationTable.destroy();
			priceQuotationTable = null;
		}
		if (priceQuotationTableModel != null) {
			priceQuotationTableModel.removeInternalStruct();
			priceQuotationTableModel = null;
		}
		if (timeParamatersTable != null) {
			timeParamatersTable.destroy();
			timeParamatersTable = null;
		}
		if (timeParamatersTableModel != null) {
			timeParamatersTableModel.removeInternalStruct();
			timeParamatersTableModel = null;
		}
		if (alternativeRulesTable != null) {
			alternativeRulesTable.destroy();
			alternativeRulesTable = null;
		}
		if (alternativeRulesTableModel != null) {
			alternativeRulesTableModel.removeInternalStruct();
			alternativeRulesTableModel = null;
		}
		// Finally detaches the PQRID row and whatever component sits in CENTER from this panel.
		removeAll();
	}
}
