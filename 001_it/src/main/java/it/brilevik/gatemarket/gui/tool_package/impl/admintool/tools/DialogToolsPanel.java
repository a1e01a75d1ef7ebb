/*
 * Builds an editable tree table of tools, each with its market rows beneath it, and turns the
 * user's checkbox and combo edits into permission records. Rows are added with addTool, seeded
 * from stored permissions with applyPermissions, and read back with buildToolPermissions and
 * getUncheckedToolIds. Every row keeps its cell values in an attribute map keyed by the localized
 * column header strings loaded in the constructor, so the model columns and all lookups depend on
 * those same strings. The check and uncheck methods walk the same root, tool, market structure to
 * keep a tool's checkbox in line with its markets' checkboxes.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CapabilityValue;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CheckBoxCellEditor;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CheckableElement;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.FunctionalityLevelValue;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.TreeTableCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ElementComparator;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeNodeColumn;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableResult;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableFactory;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.Constants;
import unnamed.ResourceBundleRegistry;
import unnamed.Segment2;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CaseInsensitiveComparator;
import unnamed.Tool;

public class DialogToolsPanel extends JPanel {
	
	/**
	 * Created by TreeTableFactory as a CheckBoxTreeTable, which the cast in the constructor's call
	 * to setupTableModel relies on.
	 */
	private TreeTable treeTable;
	/**
	 * Shared by every method: children of the root are tool rows, and their children are market
	 * rows.
	 */
	private DefaultTreeTableModel model;
	/**
	 * One sorter instance, installed by setupTableModel on all columns but the last.
	 */
	private ElementComparator comparator;
	
	/**
	 * Resource scope used for every localized string, icon and renderer created in this panel.
	 */
	private String toolId; 
	/**
	 * memberId, groupId and environment are copied into each Segment2 built by
	 * buildToolPermissions.
	 */
	private String memberId; 
	private String groupId; 
	private String environment;
	private String visibleEnvironment; 
	
	/**
	 * Localized headers that also serve as attribute-map keys for each row; colToolId is only a
	 * key and never becomes a visible column.
	 */
	private String colTool; 
	private String colDescr; 
	private String colFuncLevel; 
	private String colAvailMkts;
	private String colToolId;
	private String colReadOnly;
	
	/**
	 * Orders market names, ignoring case, when addTool adds them.
	 */
	private CaseInsensitiveComparator sortComparator;
	
	public DialogToolsPanel(String toolId, String memberId,
							String groupId, String environment, 
							String visibleEnvironment){

		this.toolId = toolId; 
		this.memberId = memberId; 
		this.groupId = groupId; 
		this.environment = environment; 
		this.visibleEnvironment = visibleEnvironment;
		sortComparator = new CaseInsensitiveComparator();
		
		// Headers must be loaded before the model is set up, since setupTableModel and the row
		// builders use them as keys.
		colTool = ResourceBundleRegistry.getString(this.toolId, "TOOLS_DIAL_TOOL_COLUMN_HEADER"); 
		colDescr = ResourceBundleRegistry.getString(this.toolId, "TOOLS_DIAL_DESCR_COLUMN_HEADER"); 
		colFuncLevel = ResourceBundleRegistry.getString(this.toolId, "TOOLS_DIAL_FUNCLEVEL_COLUMN_HEADER"); 
		colAvailMkts = ResourceBundleRegistry.getString(this.toolId, "TOOLS_DIAL_MKTS_COLUMN_HEADER");
		colToolId = ResourceBundleRegistry.getString(this.toolId, "TOOLS_DIAL_TOOLID_COLUMN_HEADER");
		colReadOnly = ResourceBundleRegistry.getString(this.toolId, "TOOLS_DIAL_READONLY_COLUMN_HEADER");
		
		// The factory builds table, model and renderers from class names; the last name selects
		// CheckBoxTreeTable as the table class.
		TreeTableResult toolsTreeTableComponents = TreeTableFactory.createTreeTableWithTableClass(
				DefaultTreeTableModel.class.getName(),
				DialogToolsTreeTreeTableCellRenderer.class.getName(),
				TreeTableCellRenderer.class.getName(),
				CheckBoxTreeTable.class.getName()
			);
        treeTable = toolsTreeTableComponents.getTreeTable();
        model = toolsTreeTableComponents.getModel();
        ((DialogToolsTreeTreeTableCellRenderer) treeTable.getDefaultRenderer(TreeNodeColumn.class)).loadIcons(this.toolId);
 
        String description = "";
        // The root row is labelled with the tool column header.
        String title = colTool;
        
        // Both arrays are index-aligned: column i gets label i and class i, so the market column
        // renders as a checkbox and the functionality level as a combo box.
        String[] columnNames = {colTool, colDescr, colFuncLevel, colAvailMkts, colReadOnly};
        Class[] columnClazz = {JCheckBox.class, String.class, JComboBox.class, JCheckBox.class, JCheckBox.class };
        
        // setup the treetable
        setupTreeTable(treeTable, true);
       
        // setup the table model
        setupTableModel(
            (CheckBoxTreeTable)treeTable,
            model,
            columnNames,
            columnClazz,
            title,
            true, 
            false
        );
        
        // setup the panel layout
        setLayout(new BorderLayout());
       
        // The scroll pane allows sideways scrolling, since setupTableModel turns auto-resize off.
        JScrollPane scrollPane = new JScrollPane(treeTable);
        //Bottoni expand e collapse
        add(scrollPane, BorderLayout.CENTER);
        JPanel buttonsPanel = new JPanel();
        // Stacks the expand and collapse buttons vertically on the panel's left side.
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel,BoxLayout.Y_AXIS ));
        
        HoverActionButton expandBtn = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(this.toolId, "gif_EXPAND_ALL"));
        expandBtn.setToolTipText(ResourceBundleRegistry.getString(this.toolId, "TOOLS_EXPAND_BUTTON"));
        expandBtn.addActionListener(new ExpandAllListener(this));
        buttonsPanel.add(expandBtn);
        
        HoverActionButton collapseBtn = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(this.toolId, "gif_COLLAPSE_ALL"));
        collapseBtn.setToolTipText(ResourceBundleRegistry.getString(this.toolId, "TOOLS_COLLAPSE_BUTTON"));
        collapseBtn.addActionListener(new CollapseAllListener(this));
        buttonsPanel.add(collapseBtn);
        
        add(buttonsPanel, BorderLayout.WEST);
    }
	
	  /**
     * Set the appearances of the treetable
     */
    private void setupTreeTable(TreeTable tt, boolean editMode)
    {
        // setup cell renderers
        CapabilityTableCellRenderer cellRenderer = new CapabilityTableCellRenderer(toolId);
        // One renderer serves the checkbox, text and combo columns, picked through the column
        // classes set in the constructor.
        tt.setDefaultRenderer(JCheckBox.class, cellRenderer);
        tt.setDefaultRenderer(String.class, cellRenderer);
        tt.setDefaultRenderer(JComboBox.class, cellRenderer);
        // Column 0, the tool checkbox, is always editable; column 2, the functionality level, only
        // in edit mode, which the constructor always passes as true.
        tt.setColumnEditable(0);
        if(editMode) tt.setColumnEditable(2);
        // make the column 3 editable
        tt.setColumnEditable(3);
        tt.setColumnEditable(4);
        // Checkbox columns 0, 3 and 4 share this editor through their JCheckBox column class.
        CheckBoxCellEditor cbe = new CheckBoxCellEditor();
        tt.setDefaultEditor(JCheckBox.class, cbe);
    }

    /**
     * Set up the table model
     */
    private void setupTableModel(
        CheckBoxTreeTable tt,
        DefaultTreeTableModel dttm,
        String[] columnLabels,
        Class[] columnClazz,
        String root,
        boolean rootVisible,
        boolean multipleSelect)
    {
        List columnNameList = new ArrayList();
        List classList = new ArrayList();
        List widthList = new ArrayList();
        
        // Assumes columnClazz is at least as long as columnLabels, otherwise this throws
        // ArrayIndexOutOfBoundsException; the zero widths are replaced below.
        for (int i = 0; i < columnLabels.length; i++)
        {
            columnNameList.add(columnLabels[i]);
            classList.add(columnClazz[i]);                
            widthList.add(new Integer(0));
        }
        
        // The first label names the tree column, and the root row then shows the root text in it.
        dttm.setTreeColumn(root, columnLabels[0], columnLabels[0], 0);
        
        dttm.addColumns(columnNameList, classList, widthList);
        dttm.setNodeValueByName(root, dttm.getRoot(), columnLabels[0]);
        Object alignRight = null;
       
        for (int j = 0; j < columnLabels.length; j++)
        {
            // Fixed 150-pixel width per column; with auto-resize off, five columns give a
            // 750-pixel-wide table.
            tt.getColumnModel().getColumn(j).setPreferredWidth(150);
        }
        tt.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
       
        // install the same comparator on every column but the last one
        comparator = new ElementComparator();
       
        // With five labels k runs from 0 to 3, so the read-only column gets no sorter.
        for (int k = 0; k < columnLabels.length - 1; k++)
        {
            dttm.setSorter(columnLabels[k], comparator);
        }       
        tt.setTreeColumnName(columnLabels[0]);
       
        tt.setDragAndDropEnabled(false, false);
        tt.setShowGrid(true);
        tt.setRootVisible(rootVisible);
        tt.setRowHeight(18);
        // The constructor passes false, so selection is single-interval.
        if (multipleSelect)
        {
            tt.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }
        else
        {
            tt.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        }
    }
    
    /**
     * Seeds the tree from one stored permission: finds the tool row whose hidden id equals the
     * permission's tool id and sets its two levels, its checkbox and its markets; unmatched tools
     * and unnamed markets are left as they are.
     */
    public void applyPermissions(Segment2 primaryPermission) {
    	DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        for(int i = 0 ; i < model.getChildCount(root) ; i++) {
        	DefaultMutableTreeNode toolNode = (DefaultMutableTreeNode) model.getChild(root, i);
        	TreeRowData toolNodeData = (TreeRowData) toolNode.getUserObject();
        	Map toolNodeAttrs = toolNodeData.getAttributes();
        	
        	// Each root child must carry an id attribute; a missing id makes this equals call
        	// throw NullPointerException.
        	if(((String)toolNodeAttrs.get(colToolId)).equals(primaryPermission.getToolId())) {
        		FunctionalityLevelValue toolNodeFuncLevel = (FunctionalityLevelValue) toolNodeAttrs.get(colFuncLevel);
        		toolNodeFuncLevel.setName(primaryPermission.getFunctionalityLevel());
        		toolNodeFuncLevel.setOriginalName(primaryPermission.getFunctionalityLevel());
        		CapabilityValue toolNodeReadOnlyLevel = (CapabilityValue) toolNodeAttrs.get(colReadOnly);
        		toolNodeReadOnlyLevel.setName(primaryPermission.getReadOnlyLevel());
        		toolNodeReadOnlyLevel.setOriginalName(primaryPermission.getReadOnlyLevel());
        		CheckableElement toolNodeCheck = (CheckableElement) toolNodeAttrs.get(colTool);
        		toolNodeCheck.setDefaultSelected(true);
        		
        		List accessibleMarkets = primaryPermission.getMarketList();
        		// A tool with market rows but an empty granted list is shown unchecked, while a
        		// tool without market rows stays checked.
        		if (accessibleMarkets.isEmpty() && model.getChildCount(toolNode) > 0)
        			toolNodeCheck.setDefaultSelected(false);
        		// Nested scan: each granted name is compared with every market row of the tool;
        		// names with no matching row are ignored, and duplicates only select the same row
        		// again.
        		for(int j = 0 ; j < accessibleMarkets.size() ; j++) {
        			String marketName = (String) accessibleMarkets.get(j);
        			
        			for(int k = 0 ; k < model.getChildCount(toolNode) ; k++) {
        				DefaultMutableTreeNode marketNode = (DefaultMutableTreeNode) model.getChild(toolNode, k);
        				CheckableElement marketNodeCheck = (CheckableElement) ((TreeRowData)marketNode.getUserObject()).getAttributes().get(colAvailMkts);
        				if(marketName.equals(marketNodeCheck.getElementName()))
        					marketNodeCheck.setDefaultSelected(true);
        			}
        		}
        	}
        }
    }
    
    /**
     * Expands or collapses the whole tree by recursing from the root path.
     */
    public void setExpanded(boolean expanded) {
    	DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        
    	TreePath rootpath = new TreePath(root);
        DeskAdminToolConstants.setExpandedRecursively(treeTable.getTree(), rootpath, expanded);
    }
    
    /**
     * Adds a tool row under the root plus one market row per market name in case-insensitive
     * order; each market row starts with the tool's check state.
     */
    public void addTool(Tool tool, boolean isToolChecked, boolean isToolEnabled) {
    	DefaultMutableTreeNode toolNode = createToolNode(model, tool, isToolChecked, isToolEnabled);
    	List markets = tool.getMarkets();
    	// Collections.sort reorders in place the list that getMarkets returns, before any market
    	// row is added.
    	Collections.sort(markets, sortComparator);
    	for(Iterator mktNames = markets.iterator(); mktNames.hasNext();) {
    		createMarketNode(model, toolNode, (String) mktNames.next(), isToolChecked);
    	}
    }
    
    /**
     * Builds the attribute map for a tool row: hidden id, checkbox element, description, and combo
     * values for the read-only and functionality levels.
     */
    private DefaultMutableTreeNode createToolNode(DefaultTreeTableModel dttm, Tool tool, boolean checkValue, boolean enableValue) {
    	HashMap attrs = new HashMap();
    	// Tool elements get no parent element, whereas market elements get this one as parent in
    	// createMarketNode.
    	CheckableElement toolCheckableElement = new CheckableElement(tool.getName(), checkValue, null,this);
    	attrs.put(colToolId, tool.getId());
    	attrs.put(colTool, toolCheckableElement);
    	attrs.put(colDescr, tool.getDescription());
    	Map renderers = new HashMap();
    	renderers.put("Strategy", new CapabilityListCellRenderer(toolId));
    	renderers.put("Trade Reporting Tool", new TradingCapabilityListCellRenderer(toolId));
    	// Both levels default to the first option, so each option list needs at least one entry or
    	// get(0) throws IndexOutOfBoundsException.
    	CapabilityValue readOnlyLevel = new CapabilityValue(tool.getReadOnlyOptions(), (String) tool.getReadOnlyOptions().get(0), 
    			new CapabilityListCellRenderer2(toolId), renderers);
    	attrs.put(colReadOnly, readOnlyLevel);
    	FunctionalityLevelValue funcLevels = new FunctionalityLevelValue(tool.getFunctionalityLevelList(), (String) tool.getFunctionalityLevelList().get(0), new FunctionalityLevelRenderer(toolId));
        attrs.put(colFuncLevel, funcLevels);
    	// A null parent is passed for tool rows; the other methods find them as children of the
    	// root.
    	return dttm.addNode(attrs, null, false);
    }
    
    /**
     * Market rows carry only the market checkbox attribute, so reading any tool column from them
     * yields null.
     */
    private DefaultMutableTreeNode createMarketNode(DefaultTreeTableModel dttm, DefaultMutableTreeNode toolNode, String marketValue, boolean checkValue) {
    	HashMap attrs = new HashMap();
    	// Links the new market element to its tool's checkbox element and to this panel.
    	CheckableElement toolCheckableElement = (CheckableElement) ((TreeRowData)toolNode.getUserObject()).getAttributes().get(colTool);
    	CheckableElement marketCheckableElement = new CheckableElement(marketValue, checkValue, toolCheckableElement,this);
    	attrs.put(colAvailMkts, marketCheckableElement);
    	return dttm.addNode(attrs, toolNode, false);
    }
    
    /**
     * Returns ids of tools whose checkbox reports modified and is not selected; an empty list
     * means there are none.
     */
    public List getUncheckedToolIds() {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        ArrayList uncheckedTools = new ArrayList();
        
        for(int i = 0 ; i < model.getChildCount(root) ; i++) {
        	DefaultMutableTreeNode toolNode = (DefaultMutableTreeNode) model.getChild(root, i);
            Map toolNodeAttrs = ((TreeRowData) toolNode.getUserObject()).getAttributes();
            CheckableElement toolCheckableElement = (CheckableElement) toolNodeAttrs.get(colTool);
            if (toolCheckableElement.isModified() && !toolCheckableElement.isSelected()) {
            	uncheckedTools.add((String)toolNodeAttrs.get(colToolId));
            } 
        }
        return uncheckedTools;
    }
    
    /**
     * Builds one Segment2 per checked tool that has any change in functionality level, read-only
     * level, a market checkbox or the tool checkbox itself; unchecked tools add nothing here and
     * are reported by getUncheckedToolIds.
     */
    public List buildToolPermissions() {
    	// The two level flags are reassigned for each checked tool before use, so one tool's
    	// changes never carry over to the next.
    	boolean isFunctLevelChanged = false; 
    	boolean isReadOnlyLevelChanged = false;
    	boolean isMarketsChanged = false;
    	DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        ArrayList permissions = new ArrayList();
        for(int i = 0 ; i < model.getChildCount(root) ; i++) {
        	DefaultMutableTreeNode toolNode = (DefaultMutableTreeNode) model.getChild(root, i);
            Map toolNodeAttrs = ((TreeRowData) toolNode.getUserObject()).getAttributes();
            CheckableElement toolCheckableElement = (CheckableElement) toolNodeAttrs.get(colTool);
            if(toolCheckableElement.isSelected()) {
            	FunctionalityLevelValue funcLevelValue = (FunctionalityLevelValue) toolNodeAttrs.get(colFuncLevel);
            	isFunctLevelChanged = funcLevelValue.isModified();
            	String newFunctionalityLevel = funcLevelValue.getName();
            	FunctionalityLevelValue capValue = (FunctionalityLevelValue)toolNodeAttrs.get(colReadOnly);
            	isReadOnlyLevelChanged = capValue.isModified();
            	String newReadOnlyLevel = capValue.getName();
            	// This local toolId is the row's tool id and hides the resource field of the same
            	// name.
            	String toolId = (String) toolNodeAttrs.get(colToolId);
            	
                boolean isPrimaryChanged = isFunctLevelChanged || isReadOnlyLevelChanged;
            	StringBuffer allowedMarkets = new StringBuffer();
            	for(int k = 0 ; k < model.getChildCount(toolNode) ; k++) {
            		DefaultMutableTreeNode marketNode = (DefaultMutableTreeNode) model.getChild(toolNode, k);
            		Map marketNodeAttrs = ((TreeRowData) marketNode.getUserObject()).getAttributes();
            		CheckableElement marketCheckable = (CheckableElement) marketNodeAttrs.get(colAvailMkts);
            		// Once isPrimaryChanged is true, market modified flags are no longer read, but
            		// the loop still collects every selected market.
            		if(!isPrimaryChanged)
            			isPrimaryChanged = marketCheckable.isModified();
            		if(marketCheckable.isSelected()) 
            			allowedMarkets.append(marketCheckable.getElementName()).append(Constants.fieldNameSeparator);
            	}
            	// A checked tool whose checkbox reports modified is sent even when its levels and
            	// markets are unchanged.
            	if(isPrimaryChanged || toolCheckableElement.isModified())
            		permissions.add(new Segment2(memberId, groupId, toolId, newFunctionalityLevel, new String(allowedMarkets), newReadOnlyLevel, environment));
            }
        }
        return permissions;
    }
    
    /**
     * Clears every selected market row of the tool whose checkbox element equals the given one;
     * other tools are untouched.
     */
    public void uncheckMarkets(CheckableElement toolCheckable) {
    	DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        for(int i = 0 ; i < model.getChildCount(root) ; i++) {
            DefaultMutableTreeNode toolNode = (DefaultMutableTreeNode) model.getChild(root, i);
            Map toolNodeAttrs = ((TreeRowData) toolNode.getUserObject()).getAttributes();
            CheckableElement toolCheckableElement = (CheckableElement) toolNodeAttrs.get(colTool);
            if (toolCheckableElement.equals(toolCheckable)) {
            	for(int k = 0 ; k < model.getChildCount(toolNode) ; k++) {
            		DefaultMutableTreeNode marketNode = (DefaultMutableTreeNode) model.getChild(toolNode, k);
            		Map marketNodeAttrs = ((TreeRowData) marketNode.getUserObject()).getAttributes();
            		CheckableElement marketCheckable = (CheckableElement) marketNodeAttrs.get(colAvailMkts);
            		if(marketCheckable.isSelected())
            			marketCheckable.setSelected(false);
            	}
            }
        }
    }

    /**
     * Selects all market rows of the matching tool, but only when none is selected yet; if one
     * already is, the method returns at once and keeps the existing choice.
     */
    public void checkMarkets(CheckableElement toolCheckable) {
    	DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        for(int i = 0 ; i < model.getChildCount(root) ; i++) {
            DefaultMutableTreeNode toolNode = (DefaultMutableTreeNode) model.getChild(root, i);
            Map toolNodeAttrs = ((TreeRowData) toolNode.getUserObject()).getAttributes();
            CheckableElement toolCheckableElement = (CheckableElement) toolNodeAttrs.get(colTool);
            if (toolCheckableElement.equals(toolCheckable)) {
            	for(int k = 0 ; k < model.getChildCount(toolNode) ; k++) {
            		DefaultMutableTreeNode marketNode = (DefaultMutableTreeNode) model.getChild(toolNode, k);
            		Map marketNodeAttrs = ((TreeRowData) marketNode.getUserObject()).getAttributes();
            		CheckableElement marketCheckable = (CheckableElement) marketNodeAttrs.get(colAvailMkts);
            		if(marketCheckable.isSelected())
            			return;
            	}
            	for(int j = 0 ; j < model.getChildCount(toolNode) ; j++) {
            		DefaultMutableTreeNode marketNode = (DefaultMutableTreeNode) model.getChild(toolNode, j);
            		if(marketNode != null) {
            			Map marketNodeAttrs = ((TreeRowData) marketNode.getUserObject()).getAttributes();
            			CheckableElement marketCheckable = (CheckableElement) marketNodeAttrs.get(colAvailMkts);
            			marketCheckable.setSelected(true);
            		}
            	}
            }
        }
    }
    
    /**
     * Clears the tool's checkbox only when none of its market rows is still selected; the argument
     * is matched against each tool row's checkbox element, and a tool without market rows is
     * cleared straight away.
     */
    public void uncheckTool(CheckableElement marketCheckable) {
    	DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        for(int i = 0 ; i < model.getChildCount(root) ; i++) {
            DefaultMutableTreeNode toolNode = (DefaultMutableTreeNode) model.getChild(root, i);
            Map toolNodeAttrs = ((TreeRowData) toolNode.getUserObject()).getAttributes();
            CheckableElement toolCheckableElement = (CheckableElement) toolNodeAttrs.get(colTool);
            if (toolCheckableElement.equals(marketCheckable)) {
            	for(int k = 0 ; k < model.getChildCount(toolNode) ; k++) {
            		DefaultMutableTreeNode marketNode = (DefaultMutableTreeNode) model.getChild(toolNode, k);
            		Map marketNodeAttrs = ((TreeRowData) marketNode.getUserObject()).getAttributes();
            		CheckableElement toolCheckable = (CheckableElement) marketNodeAttrs.get(colAvailMkts);
            		if(toolCheckable.isSelected()) {
            			// One selected market keeps the tool checked and also ends the whole
            			// search.
            			return;
            		}
            	}
            	toolCheckableElement.setSelected(false);
            }
        }
    }
    
    /**
     * This value is copied into each permission built by buildToolPermissions, so setEnvironment
     * affects every later build.
     */
    public String getEnvironment() {
        return environment;
    }
    
    /**
     * Sets the current environment
     * @param environment
     */
    public void setEnvironment(String environment) {
        this.environment = environment;
    }

	/**
	 * Kept apart from environment and set only in the constructor.
	 */
	public String getVisibleEnvironment() {
		return visibleEnvironment;
	}
}
