/*
 * Wraps a table in a panel whose header holds an optional title row and an optional toolbar. The
 * common header is built first, then a SplitTable goes directly, or a GTable inside a scroll pane,
 * into the centre. With the toolbar shown, popup menu entries become toolbar buttons, collected by
 * tooltip and then flushed in a fixed order.
 */
package unnamed;

import de.centigrade.lseglaf.support.LSEGLafControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.popup.AbstractPopupController;
import it.brilevik.gatemarket.gui.ui.table.popup.ColumnType;
import it.brilevik.gatemarket.gui.ui.table.popup.MenuEntry;
import it.brilevik.gatemarket.gui.ui.table.popup.SubMenu;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;

public class TablePanel extends JPanel {
	
	protected JPanel headerPanel;

	private JScrollPane scrollPane;

	private ToolbarPanel toolbar;

	/**
	 * When false the toolbar is never created and stays null.
	 */
	private boolean toolbarEnabled;

	private TablePanelListener listener;
	
	private TableContainerType tableContainerType;
	
	private TitleLabel borderLabel;
	
	private SplitTable gSplitTable;
	
	private JLabel tableTitle;

	private JPanel labelPanel;
	
	private boolean filterOn;
	
	/**
	 * Lives only until flushTempButtons moves its buttons to the toolbar and sets it to null.
	 */
	private Map tempButtonMap = new HashMap();

	public TablePanel(TableContext table, boolean showTableToolBar,
			TablePanelListener listener) {
		// initCommon must run first: it sets listener, read by initNormalTable to pick the scroll
		// pane, and creates the toolbar that addMenuItems fills.
		initCommon(listener, showTableToolBar);
		if (table instanceof SplitTable) {
			initSplitTable((SplitTable) table, showTableToolBar);
		} else {
			// Any table that is not split must be a GTable, or this cast fails.
			initNormalTable((GTable) table, showTableToolBar);
		}
	}

	private void initCommon(TablePanelListener listener, boolean showTableToolBar) {
		this.listener = listener;
		this.toolbarEnabled = showTableToolBar;
		this.tableTitle = new JLabel();
		tableTitle.setForeground(Color.BLACK);
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		
		headerPanel = new JPanel(new BorderLayout());
		headerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		headerPanel.setOpaque(false);
		LSEGLafControl.get().setStyle(this, ":lseglaf:ToolBar");
		
		add(headerPanel, BorderLayout.NORTH);
		// The flow-layout wrapper keeps the toolbar at its preferred width instead of letting the
		// BorderLayout stretch it.
		if (showTableToolBar) {
			toolbar = new ToolbarPanel(this.listener);
			JPanel absolutePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			absolutePanel.setOpaque(false);
			absolutePanel.add(toolbar);
			
			headerPanel.add(absolutePanel, BorderLayout.SOUTH);
		}
		this.borderLabel = new TitleLabel("");		
	}
	
	private void initSplitTable(SplitTable table, boolean showTableToolBar) {
		tableContainerType = TableContainerType.SPLITTED;
		this.gSplitTable = table;
		this.add(table, BorderLayout.CENTER);
		if (showTableToolBar) {
			addMenuItems(table.getLockedTable().getPopupManager());
		}
	}

	private void initNormalTable(GTable table, boolean showTableToolBar) {
		tableContainerType = TableContainerType.NORMAL;
		// A listener that is a ToolPanelMarker gets a FittingScrollPane sized to the whole table;
		// others get a plain JScrollPane.
		scrollPane = (listener instanceof ToolPanelMarker) ? new FittingScrollPane(this,table): new JScrollPane(table);
		this.add(scrollPane, BorderLayout.CENTER);
		

		if (showTableToolBar){
			addMenuItems(table.getPopupManager());
		}
	}
	
	// Turns the visible popup menu entries into toolbar buttons.
	private void addMenuItems(ColumnType popupManager) {
		Set selected = popupManager.getOpenPopups();
		for (Iterator it = selected.iterator(); it.hasNext();) {
			Class tMenuEntry = (Class) it.next();
			AbstractPopupController m = popupManager.getPopup(tMenuEntry);
			
			if(m.isHidden()){
				continue;
			}
			
			// Submenus are flattened one level and only their MenuEntry children not marked hidden
			// become buttons; top-level items all become buttons.
			LinkedList customEntries = new LinkedList();
			m.addMenuItems(customEntries);
			for (Iterator it2 = customEntries.iterator(); it2.hasNext();) {
				JMenuItem mE = (JMenuItem) it2.next();
				if (mE instanceof SubMenu) {
					SubMenu cPopupMenu = (SubMenu) mE;
					for (Iterator it3 = cPopupMenu.getMenuItems().iterator(); it3.hasNext();) {
						JMenuItem mE2 = (JMenuItem) it3.next();
						if (mE2 instanceof MenuEntry && !((MenuEntry) mE2).isHidden()) {
							createToolbarButton(mE2);
						}
					}
				} else {
					createToolbarButton(mE);
				}
			}
			
		}
		// tempButtonMap is null afterwards, so buttons can be collected this way only once per
		// panel.
		flushTempButtons();
	}
	
	
	
	// Adds the collected buttons to the toolbar, the known ones first in a fixed order.
	private void flushTempButtons() {

		// Buttons with these tooltips come first in this order; removing each from the map keeps
		// the second loop from adding it again, and the rest follow in HashMap order.
		List pos = new ArrayList(8);
		pos.add("Export to Excel");
		pos.add("Customize...");
		pos.add("AutoFit All");
		pos.add("Foreground");
		pos.add("Background");
		pos.add("Font");
		pos.add("Print");
		pos.add("Preview");
		
		for (Iterator iter = pos.iterator(); iter.hasNext();) {
			String id = (String) iter.next();
			JButton b = (JButton) tempButtonMap.remove(id);
			if (b != null) {
				toolbar.addButton(b);
			}
		}
		
		Set set = tempButtonMap.keySet();
		for (Iterator iter2 = set.iterator(); iter2.hasNext();) {
			String id = (String) iter2.next();
			JButton b = (JButton) tempButtonMap.get(id);
			if (b != null) {
				toolbar.addButton(b);
			}
		}
		
		pos.clear();
		tempButtonMap.clear();
		tempButtonMap = null;
	}

	
	
	private void createToolbarButton(JMenuItem mE) {
		JButton tb = new JButton(mE.getIcon());
		tb.setToolTipText(mE.getToolTipText());
		ActionListener[] lArray = mE.getActionListeners();
		for (int iL = 0; iL < lArray.length; iL++) {
			ActionListener al = lArray[iL];
			tb.addActionListener(al);
		}
		
		// Same-tooltip entries leave only the last button; the button shares the item's icon and
		// listeners, so it runs the menu item's actions.
		tempButtonMap.put(tb.getToolTipText(), tb);
	}
	
	
	
	public void addToolbarButton(JButton btn) {
		toolbar.addButton(btn);
	}
	
	
	
	public String getTableTitle() {
		return tableTitle.getText();
	}
	
	
	public void setTableTitle(String title) {
		// The title row is built on the first setTableTitle or setTitle call.
		if(labelPanel == null){
			createLabelPanel();
		}
		tableTitle.setText(title);
	}

	public JScrollBar getVerticalScrollBar(){
		if(tableContainerType == TableContainerType.NORMAL){
			return scrollPane.getVerticalScrollBar();
		}else{
			return gSplitTable.getVerticalScrollBar();
		}
	}
	
	
	public JScrollBar getHorizontalScrollBar(){
		if(tableContainerType == TableContainerType.NORMAL){
			return scrollPane.getHorizontalScrollBar();
		}else{
			return gSplitTable.getHorizontalScrollBar();
		}
	}

	public void setTitle(String title) {
		if(labelPanel == null){
			createLabelPanel();
		}
		
		borderLabel.setTitle(title);
	}

	
	
	public void setTitleColor(Color color) {
		borderLabel.setTitleColor(color);
	}
	
	
	
	public boolean isFilterOn() {
		return filterOn;
	}


	/**
	 * With a toolbar this needs its filter button, created only when isFilterEnabled was true at
	 * construction; without one only the flag changes.
	 */
	public void setFilterOn(boolean on) {
		this.filterOn = on;
		if(toolbarEnabled){
			if(on){
				toolbar.getFilterButton().setIcon(GuiConstants.ICON_CACHE_2);
			}else{
				toolbar.getFilterButton().setIcon(GuiConstants.ICON_CACHE_1);
			}
		}
	}

	
	
	
	
	private void createLabelPanel() {
		labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        labelPanel.setOpaque(false);
		headerPanel.add(labelPanel, BorderLayout.WEST);
		labelPanel.add(tableTitle);
		labelPanel.add(borderLabel);
	}
	
	

	public JPanel getHeaderPanel(){
		return headerPanel;
	}
	

	
	/**
	 * On a split panel the scroll bar getters cannot be used after this.
	 */
	public void destroy(){
		listener = null;
		gSplitTable = null;
	}
	
	

}
