/*
 * Docking view whose tab title can be renamed in place. With editing enabled, a ctrl+left click on
 * its tab floats a cell-editor field over the tab in the root pane's layered pane. editingStopped
 * writes the typed title, while focus loss, any move, resize, show or hide, or deselection cancels
 * the edit. The ancestor, component, mouse and named property listeners it registers are paired
 * with removers in list, which destroy runs. Its popup menu offers rename and destroy items and
 * merges in the nearest parent factory's menu, rerouting that menu's Close item through
 * closeWithAbort.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.OperationAbortedException;
import net.infonode.docking.View;
import net.infonode.docking.WindowPopupMenuFactory;
import net.infonode.docking.model.ViewItem;
import net.infonode.gui.draggable.DraggableComponentBox;
import net.infonode.gui.icon.button.CloseIcon;
import net.infonode.properties.base.Property;
import net.infonode.tabbedpanel.TabbedPanel;
import net.infonode.tabbedpanel.titledtab.TitledTab;

public class EditableTitleView extends View
implements ActiveDockingWindow, ActionListener, ComponentListener, FocusListener, MouseListener, PropertyChangeListener, AncestorListener, CellEditorListener, net.infonode.properties.util.PropertyChangeListener {

	/**
	 * Passed to the ToolInstance string and icon lookups in createPopupMenu. It is set only by
	 * bindUnit.
	 */
	private ToolIdentifier unit;
	/**
	 * Receives the renameRequested and viewClosed callbacks. It is set by bindUnit and cleared by
	 * destroy, and the rename branch of actionPerformed calls it directly, so bindUnit must run
	 * first.
	 */
	private SelectionListener2 listener;
	private TableCellEditor cellEditor;
	/**
	 * Field currently floating over the tab while an edit is open, otherwise null. cancelEditing
	 * treats a non-null value as an edit in progress.
	 */
	private Component editorComp;
	/**
	 * startEditing forces this true. Switching it to false through setSelected cancels any open
	 * edit.
	 */
	private boolean selected;

	protected boolean destroyEnabledTabCount;
	/**
	 * Removers of the listeners registered by this view, run on destroy.
	 */
	private List list = new ArrayList();
	/**
	 * The one TitledTab that currently carries this view's mouse listener.
	 */
	private TitledTab current;
	
	/**
	 * Gates ctrl-click editing in mouseClicked.
	 */
	private boolean editable;
	
	/**
	 * Enables the rename item of the popup menu.
	 */
	private boolean bool;

	/**
	 * Blank title made of spaces. When the view's title is this same String object, the editor
	 * opens empty.
	 */
	public static final String EMPTY_TITLE = "           ";

	public EditableTitleView(String str, Icon icon, Component comp) {
		super(str, icon, comp);

		// DefaultCellEditor
		DefaultCellEditor editor = new TitleCellEditor();
		// One click is enough because mouseClicked already requires a single ctrl+left click
		// before calling startEditing.
		editor.setClickCountToStart(1);
		setCellEditor(editor);
		addAncestorListener(this);
		// Each ancestor or component listener added here gets a ListenerBinding remover in list,
		// so destroy can detach it.
		list.add(ListenerBinding.bind((JComponent) this, (AncestorListener) this));
		addComponentListener(this);
		list.add(ListenerBinding.bind((Component) this, (ComponentListener) this));
		destroyEnabledTabCount = true;
		getWindowProperties().setCloseEnabled(true);
		//PropertyChangeListener
		((ViewItem)getWindowItem()).getViewProperties().getMap()
		.addPropertyChangeListener(((ViewItem)getWindowItem()).getViewProperties().TITLE, this);
		// Editing and the rename menu item both start off, and callers must switch them on.
		setEditable(false);	
		setBool(false);
	}
	
	/**
	 * Re-fires a change to the docking library's TITLE property as a standard "title" bean event,
	 * so Swing property listeners can follow renames.
	 */
	public void propertyChanged(Property property, 
		Object obj, Object oldValue, Object newValue) {
		if (property.equals((((ViewItem)getWindowItem()).getViewProperties().TITLE))) {
			firePropertyChange("title", oldValue, newValue);
		}
	}

	public void addPropertyChangeListener(String str, PropertyChangeListener propertyChangeListener) {
		super.addPropertyChangeListener(str, propertyChangeListener);
		// Pairs every named listener with a remover, so destroy detaches it.
		list.add(ListenerBinding.bind(this, str, propertyChangeListener));
	}

	public void removePropertyChangeListener(String str, PropertyChangeListener propertyChangeListener) {
		super.removePropertyChangeListener(str, propertyChangeListener);
	}
  
	public boolean isEditable() {
		return editable; 		
	}

	public void setEditable(boolean b) {		
		boolean boolSave = editable;
		editable = b;
		// Component.firePropertyChange sends nothing when the old and new values are equal, so
		// setting the same value twice is silent.
		firePropertyChange("editable", boolSave, editable);
	}
	
	/**
	 * Supplies the unit for localized strings and the listener for callbacks, installs the view's
	 * popup factory, and hands a UnitBindingTask to DockingUtils.execute.
	 */
	public void bindUnit(ToolIdentifier windowUnit, SelectionListener2 listenerArg) {		
		unit = windowUnit;
		listener = listenerArg;
		DockingUtils.setPopupMenuFactory(this,
				new ViewPopupHandler(this));
		DockingUtils.execute(new UnitBindingTask(this, unit));
	}

	public void closeWithAbort() throws OperationAbortedException{
		// If the close is aborted, the exception propagates from here and viewClosed is not
		// called.
		super.closeWithAbort();
		if(listener != null) {
			listener.viewClosed(this);
		}
	}  
	  
	public void propertyChange(PropertyChangeEvent evt) {
	}

	public void setBool(boolean boolArg) {
		bool = boolArg;
	}
	
	/**
	 * Builds the rename item and a separator, then appends the items of the nearest ancestor
	 * window's popup factory. An appended item whose action is named "Close" is rebound to the
	 * destroy action, so closing from this menu goes through actionPerformed.
	 */
	final JPopupMenu createPopupMenu(DockingWindow dockingWindow) {

		JPopupMenu jPopupMenu = new JPopupMenu();
		
		
		JMenuItem menuItem = new JMenuItem(ToolInstance.getI18NString(unit,
				"PRCNFO_RENAME"), ((ImageIcon)ToolInstance.getToolProperty(unit, 
						"gif_RENAME")));
		menuItem.setActionCommand("rename");
		menuItem.addActionListener(this);
		menuItem.setEnabled(bool);
		
		// Its "destroy" command reaches actionPerformed, which calls closeWithAbort.
		ListenerAction listenerAction = new ListenerAction(
				ToolInstance.getI18NString(unit, "PRCNFO_DESTROY"),
				((ImageIcon)ToolInstance.getToolProperty(unit, "gif_DESTROY")),
				"destroy",
				ToolInstance.getI18NString(unit, "PRCNFO_DESTROY"),
				this);
		jPopupMenu.add(menuItem);
		jPopupMenu.addSeparator();
		WindowPopupMenuFactory factory = null;
		DockingWindow dw = dockingWindow;
		// the search starts at the parent, the window's own factory is skipped
		while (factory == null && dw != null) {
			dw = dw.getWindowParent();
			factory = dw != null ? dw.getPopupMenuFactory() : null;
		}
		if (factory != null) {
			JPopupMenu popupMenu;
			popupMenu = DockingUtils.createPopupMenu(factory,
					dockingWindow);
			// Adding a component to another container removes it from its old parent, so iterating
			// over this array snapshot keeps the loop stable while items move into jPopupMenu.
			Component[] acomponent = popupMenu.getComponents();

			for (int k = 0; k < acomponent.length; k++) {
				Component componentTest1 = acomponent[k];
				if (componentTest1 instanceof JMenuItem) {
					Action menuAction = ((JMenuItem) componentTest1).getAction();
					// Items without an action are left as they are. The match is on the exact
					// action name "Close".
					if (menuAction != null && menuAction.getValue("Name").equals("Close")) {
						JMenuItem componentTest2 = (JMenuItem) componentTest1;
						componentTest2.setAction(listenerAction);
						componentTest2.setIcon(new CloseIcon());
					}
				}
				// getComponentIndex returns -1 when the item is not yet in jPopupMenu, which keeps
				// any item from being added twice.
				int n = jPopupMenu.getComponentIndex(componentTest1);
				if (n == -1) {
					jPopupMenu.add(componentTest1);
				}
			}
		}
		return jPopupMenu;
	}

	/**
	 * Runs each recorded remover once and prints a failure without stopping the others. Afterwards
	 * list is null, so no listener may be registered on this view after destroy.
	 */
	public void destroy(){
		listener = null;
		Iterator itListener = list.iterator();
		Runnable listenerRunnable = null;

		while(itListener.hasNext()){
			listenerRunnable = (Runnable) itListener.next();
			try {
				listenerRunnable.run();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		list.clear();
		list = null;
	}

	private static DraggableComponentBox findDraggableComponentBox(JComponent jContainer) {
		Component[] cors = null;
		Component comp = null;
		DraggableComponentBox draggableComponentBox = null;

		if(jContainer != null){
			cors = jContainer.getComponents();
			for(int i = 0; i < cors.length && draggableComponentBox == null; i++){
				comp = cors[i];
				if(comp instanceof DraggableComponentBox){
					draggableComponentBox = (DraggableComponentBox)comp;
				}
			}
		}
		return draggableComponentBox;
	}
  
	/**
	 * Breadth-first search under the enclosing TabbedPane for the TitledTab that holds this view; the
	 * mouse listener then moves to that tab so clicks on the tab can start editing.
	 */
	public void ancestorAdded(AncestorEvent event) {
		TabbedPanel tabbedPanel = findTabbedPanel(this);
		if(tabbedPanel != null) {
			TitledTab titledTab = null;
			List stackList = new LinkedList();
			stackList.add(tabbedPanel);
			// The search stops at the first match in breadth order.
			while(!stackList.isEmpty() && titledTab == null) {
				//take the first queued container
				Container container = (Container)stackList.remove(0);
				//scan the element children
				Component children[] = container.getComponents();
				for(int i = 0; i < children.length && titledTab == null; ++i) {					
					Component component = children[i];
					if(component instanceof TitledTab
							&& SwingUtilities.isDescendingFrom(this, ((TitledTab)component).getContentComponent())) {
						titledTab = (TitledTab)component;
					}
					if((titledTab == null) && (component instanceof Container)) {
						//queue the component for scanning
						stackList.add((Container)component);
					}
				}
			}
			stackList.clear();
			stackList = null;
			if(titledTab != null) {
				// Detaching from the previous tab stops clicks on a tab this view has left from
				// starting edits.
				if(current != null) {
					current.removeMouseListener(this);
				}
				current = titledTab;
				current.addMouseListener(this);
				list.add(ListenerBinding.bind((Component) current, (MouseListener) this));
			}
		}
	}
	
	public void ancestorMoved(AncestorEvent event) {
	}
	
	public void ancestorRemoved(AncestorEvent event) {
	}
	
	/**
	 * Walks parent links upward from the view. It returns the nearest enclosing TabbedPanel, or
	 * null when there is none.
	 */
	private static TabbedPanel findTabbedPanel(View view) {
		TabbedPanel tabbedPanel = null;
		Component current = view;
		while((current != null) && (tabbedPanel == null)) {
			if(current instanceof TabbedPanel) {
				tabbedPanel = (TabbedPanel)current;
			} else {
				current = current.getParent();
			}
		}
		return tabbedPanel;
	}

	public void mouseClicked(MouseEvent e) {
		if (isEditable()) {
			// Only a single ctrl+left click starts editing. Plain clicks keep their normal tab
			// behaviour.
			if ((e.getClickCount() == 1) && (e.isControlDown()) && (SwingUtilities.isLeftMouseButton(e))) {
				Rectangle rect = e.getComponent().getBounds();
				// getBounds is in the parent's coordinates, and resetting the location to (0,0)
				// makes the rectangle relative to the tab before conversion. For example, a 90x22
				// tab at layered-pane (300, 40) becomes (300, 40, 200, 22), and startEditing then
				// replaces the height with the font height.
				rect.setLocation(0, 0);
				Rectangle rect2 = SwingUtilities.convertRectangle(e
						.getComponent(), rect, getRootPane().getLayeredPane());
				rect2.width = 200;
				startEditing(e, rect2);
			}
		}
	}
	
	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Returns true only when an editor field was placed. An open edit that refuses to stop, an
	 * event the editor rejects, or a null editor component all return false.
	 */
	public boolean startEditing(MouseEvent e, Rectangle cellRect) {
		if (!selected) {
			setSelected(true);
		}
		TableCellEditor tableCellEditor = getCellEditor();
		if (tableCellEditor != null) {
			// An edit that is still open is ended first. If the editor refuses to stop, no new
			// edit begins.
			if (!tableCellEditor.stopCellEditing()) {
				return false;
			}
		}
		if ((tableCellEditor != null) && (tableCellEditor.isCellEditable(e))) {

			editorComp = createEditorComponent(tableCellEditor);
			if (editorComp == null) {
				removeEditor();
				return false;
			}
			editorComp.addFocusListener(this);
			// Height is one line of the editor's font, and the width stays at the 200 set by
			// mouseClicked.
			cellRect.height = getFontMetrics(editorComp.getFont()).getHeight();
			editorComp.setBounds(cellRect);
			// Layer 500 lies above JLayeredPane's DEFAULT, PALETTE, MODAL, POPUP and DRAG layers
			// (0 to 400), so the field floats over the tab.
			getRootPane().getLayeredPane().add(editorComp,
					Integer.valueOf(500));
			editorComp.validate();
			editorComp.requestFocus();
			setCellEditor(tableCellEditor);
			// The listener is added for each edit and removed in removeEditor, so editingStopped
			// and editingCanceled reach this view only while a field is up.
			tableCellEditor.addCellEditorListener(this);
			return true;
		} else {
			return false;
		}
	}

	private Component createEditorComponent(TableCellEditor tableCellEditor) {
		String strTitle = DockingUtils.getTitle(this);
		if(strTitle == EMPTY_TITLE) {
			strTitle = "";
		}
		// A null table with row and column 0 is passed, so the editor must not need a table. The
		// current title is the starting text.
		Component component = tableCellEditor.getTableCellEditorComponent(
				null, strTitle, true, 0, 0);
		if (component instanceof JComponent) {
			JComponent jcomponent = (JComponent) component;
			// Tabbing out of the field moves focus back to this view, unless the editor already
			// named a next component.
			if (jcomponent.getNextFocusableComponent() == null) {
				jcomponent.setNextFocusableComponent(this);
			}
		}
		return component;

	}

	private void removeEditor() {
		TableCellEditor tableCellEditor = getCellEditor();
		if (tableCellEditor != null) {

			tableCellEditor.removeCellEditorListener(this);
			if (editorComp != null) {

				editorComp.removeFocusListener(this);

				Container container = editorComp.getParent();
				if (container != null) {
					container.remove(editorComp);
					container.validate();

					// The bounds still hold the field's last position after removal, so the
					// repaint clears exactly the area it covered.
					Rectangle rectBounds = editorComp.getBounds();
					container.repaint(0L, rectBounds.x, rectBounds.y,
							rectBounds.width, rectBounds.height);
				}
			}
			editorComp = null;
		}
	}

	public void setCellEditor(TableCellEditor tableCellEditor) {
		cellEditor = tableCellEditor;
	}

	public TableCellEditor getCellEditor() {
		return cellEditor;
	}

	/**
	 * Applies the editor value as the new title, then removes the field. A null value leaves the
	 * title unchanged.
	 */
	public void editingStopped(ChangeEvent changeEvent) {
		TableCellEditor tableCellEditor = getCellEditor();
		if (tableCellEditor != null) {

			Object value = tableCellEditor.getCellEditorValue();
			if (value != null) {
				setTitle(value.toString());
			}

			removeEditor();
		}
	}

	public void setTitle(String title) {
		String oldTitle = getViewProperties().getTitle();
		// Null and unchanged titles are skipped, so renaming "Book" to "Book" makes no
		// DockingUtils call.
		if ((title != null)
				&& (!title.equals(oldTitle))) {
			DockingUtils.setTitle(this, title);
		}
	}
	
	public void editingCanceled(ChangeEvent changeEvent) {
		removeEditor();
	}

	/**
	 * Handles "rename" from the popup item and "destroy" from the rebound Close action, and
	 * ignores any other command. An aborted close is only printed.
	 */
	public void actionPerformed(ActionEvent event) {
		String actionCommand = event.getActionCommand();
		if(actionCommand.equals("rename")) {
		    listener.renameRequested(this);
		} else if(actionCommand.equals("destroy")) {
			try{
				closeWithAbort();
		    }catch(OperationAbortedException ex){
				ex.printStackTrace();
			}
		}
	}

	public void focusGained(FocusEvent focusEvent) {
	}
	
	public void focusLost(FocusEvent focusEvent) {
		// Clicking away discards the typed text. Only stopCellEditing, reached through
		// editingStopped, commits it.
		if (focusEvent.getComponent() == editorComp) {
			TableCellEditor tableCellEditor = getCellEditor();

			tableCellEditor.cancelCellEditing();
		}
	}
    
	private void cancelEditing() {
		if (editorComp != null) {
			TableCellEditor tableCellEditor = getCellEditor();
			// cancelCellEditing on the editor leads to editingCanceled, which removes the field.
			tableCellEditor.cancelCellEditing();
		}
	}
    
	/**
	 * Any resize, move, show or hide cancels the edit, because the floating field would no longer
	 * sit over the tab.
	 */
	public void componentResized(ComponentEvent componentEvent) {
		cancelEditing();
	}
	
	public void componentMoved(ComponentEvent componentEvent) {
		cancelEditing();
	}
	
	public void componentShown(ComponentEvent componentEvent) {
		cancelEditing();
	}

	public void componentHidden(ComponentEvent componentEvent) {
		cancelEditing();
	}

	public boolean isSelected() {
		return false;
	}

	public void setSelected(boolean isSelected) {
		// Acts only on a real change. Deselecting cancels an open edit before the "itemSelected"
		// event fires.
		if (isSelected && !selected || !isSelected && selected) {
			boolean boolSelected = selected;
			selected = isSelected;
			if (!selected) {
				cancelEditing();
			}
			firePropertyChange("itemSelected", boolSelected, selected);
		}
	}
}
