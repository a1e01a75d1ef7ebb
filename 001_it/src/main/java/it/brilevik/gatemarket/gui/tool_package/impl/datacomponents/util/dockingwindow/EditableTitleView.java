/*
 * A docking View whose tab title can be renamed in place. A ctrl+left single click on the
 * TitledTab holding the view, or a "rename" action, places a TableCellEditor component over that
 * tab in the root pane's layered pane; stopping the edit writes the new title through
 * DockingUtils, and cancelling it removes the component. When the view is added under a
 * TabbedPanel it finds its own TitledTab and listens to it for clicks. Resizing, moving, showing
 * or hiding the view, losing editor focus or being deselected all cancel an edit. Each
 * registration is recorded so that destroy can release them all, which makes destroy the last
 * call.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import java.awt.Color;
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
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
import net.infonode.docking.View;
import net.infonode.docking.model.ViewItem;
import net.infonode.docking.properties.ViewProperties;
import net.infonode.docking.util.ViewFactoryManager;
import net.infonode.properties.base.Property;
import net.infonode.properties.propertymap.PropertyMap;
import net.infonode.properties.util.PropertyChangeListener;
import net.infonode.tabbedpanel.TabbedPanel;
import net.infonode.tabbedpanel.titledtab.TitledTab;

import it.brilevik.gatemarket.util.ListenerBinding;

public class EditableTitleView extends View implements ActionListener,
		ComponentListener, FocusListener, MouseListener, AncestorListener,
		CellEditorListener, PropertyChangeListener, java.beans.PropertyChangeListener {


	/**
	 * Spaces-only placeholder title; createEditorComponent compares by identity, so only this very
	 * instance makes the editor start empty.
	 */
	public static final String EMPTY_TITLE = "           ";

	/**
	 * One entry per registration, each run as a Runnable by destroy; after destroy it is null, so
	 * anything that adds to it afterwards would throw.
	 */
	private List list = new ArrayList();

	/**
	 * Set to true by startEditing; setting it to false cancels any edit and removes the border.
	 */
	private boolean selected;
	/**
	 * Must be supplied through setCellEditor before a rename can start; while it is null,
	 * startEditing returns false.
	 */
	private TableCellEditor cellEditor;
	/**
	 * The editor component while it sits on the layered pane, null otherwise; focusLost and
	 * cancelEditing test it.
	 */
	Component editorComp;

	/**
	 * The tab this view listens to, and the source of the synthetic click in startRename.
	 */
	private TitledTab current;
	private boolean editable;


	/**
	 * Used only when setBorderPainted(true) draws the 3-pixel line border.
	 */
	private Color color;

	public EditableTitleView(String title, Icon icon, Component component) {
		super(title, icon, component);

		addAncestorListener(this);
		list.add(ListenerBinding.bind(this, (AncestorListener) this));

		addComponentListener(this);
		list.add(ListenerBinding.bind(this, (ComponentListener) this));

		PropertyMap pmap = ((ViewItem) getWindowItem()).getViewProperties().getMap();
		ViewProperties viewProperties = ((ViewItem) getWindowItem()).getViewProperties();

		pmap.addPropertyChangeListener(ViewProperties.TITLE, this);
		// Renaming stays off until a caller enables it; the constructor's border calls give a
		// 3-pixel empty border.
		setEditable(false);

		setBorderColor(Color.MAGENTA);
		setBorderPainted(false);

	}

	/* (non-Javadoc)
	 * @see net.infonode.properties.util.PropertyChangeListener#propertyChanged(net.infonode.properties.base.Property, java.lang.Object, java.lang.Object, java.lang.Object)
	 */
	public void propertyChanged(Property property, Object valueContainer, Object oldValue, Object newValue) {
		ViewProperties viewProperties = ((ViewItem) getWindowItem()).getViewProperties();
		
		// Only title changes are re-fired, as the bean property "title".
		if (property.equals(ViewProperties.TITLE))
			firePropertyChange("title", oldValue, newValue);	        	
	}

	/** Told of its window group's changes (the watcher's enableDestroyButton); it keeps no state of them. */
	public void propertyChange(java.beans.PropertyChangeEvent evt) {
	}

	public void addPropertyChangeListener(String propertyName,
			java.beans.PropertyChangeListener listener) {
		super.addPropertyChangeListener(propertyName, listener);
		// Each listener added by name is also recorded for release in destroy.
		list.add(ListenerBinding.bind(this, propertyName, listener));
	}

	public void removePropertyChangeListener(String propertyName,
			java.beans.PropertyChangeListener listener) {
		super.removePropertyChangeListener(propertyName, listener);
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		boolean oldvalue = this.editable;
		this.editable = editable;
		firePropertyChange("editable", oldvalue, this.editable);

	}

	/**
	 * The actions are copied into a new list before being handed to ActionEntry as this view's
	 * popup menu factory.
	 */
	public void setPopupActions(List actions) {
		List l = new ArrayList(actions);
		DockingUtils.setPopupMenuFactory(this,  new ActionEntry(this, l));
	}

	/**
	 * Each non-null action is wrapped in SourcedAction so its events carry this view as source; it
	 * is enabled only while the view is selected and the action itself is enabled. Null entries
	 * become separators.
	 */
	JPopupMenu createPopupMenu(DockingWindow win, List actions) {
		JPopupMenu componentPopupMenu = new JPopupMenu();

		for (Iterator iter = actions.iterator(); iter.hasNext();) {
			Action action = (Action) iter.next();
			if (action != null) {
				SourcedAction a = new SourcedAction(this, action);
				a.setEnabled(isSelected() && action.isEnabled());
				componentPopupMenu.add(new JMenuItem(a));
			} else
				componentPopupMenu.addSeparator();
		}

		// append the standard window menu entries
		Component comp[] = DockingUtils.createPopupMenu(
				DockingUtils.createWindowMenuFactory(
						(ViewFactoryManager) DockingUtils.getRootWindow(this).getViewSerializer(), true), win)
				.getComponents();
		// comp is an array taken beforehand, so moving each item out of the standard menu into
		// this one does not disturb the loop.
		for(int i=0;i<comp.length;i++)
			componentPopupMenu.add(comp[i]);

		return componentPopupMenu;
	}

    public void destroy(){
        if (list!=null){
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                Runnable releasable = (Runnable) iterator.next();                
                try {
                	releasable.run();
                } catch (Exception e) {
                	e.printStackTrace();
				}
            }
            list.clear();
        }
        list=null;
    }

	/**
	 * If we are inserted in a tabbed panel, a mouse listener is set on the
	 * titled tab that holds this view.
	 */
	public void ancestorAdded(AncestorEvent event) {
		// Only the TitledTab whose content holds this view, found breadth-first inside the
		// enclosing panel, gets the mouse listener.
		TabbedPanel tabbedPanel = findTabbedPanel(this);

		// Breadth-first search through the panel's component tree; removing from the head keeps
		// the order first-in, first-out.
		if (tabbedPanel != null) {
			TitledTab tab = null;

			List list = new LinkedList();

			list.add(tabbedPanel);

			// The search stops once this view's TitledTab is found.
			while (!list.isEmpty() && tab == null) {
				Container container = (Container) list.remove(0);
				Component[] components = container.getComponents();

				for (int i = 0; i < components.length && tab == null; i++) {
					Component component = components[i];

					if (component instanceof TitledTab && SwingUtilities.isDescendingFrom(this,
							((TitledTab) component).getContentComponent()))
						tab = (TitledTab) component;

					// Containers are queued only while the tab is still unknown.
					if (tab == null && component instanceof Container)
						list.add((Container) component);
				}
			}

			list.clear();

			TitledTab newTab = null;

			// The listener moves from the previous tab to the newly found one.
			if (tab != null) {
				if (current != null) {
					current.removeMouseListener(this);
				}

				current = tab;
				current.addMouseListener(this);
				this.list
						.add(ListenerBinding.bind(current, (MouseListener) this));
			}
		}
	}

	public void ancestorMoved(AncestorEvent event) {
	}

	public void ancestorRemoved(AncestorEvent event) {
	}

	/**
	 * Finds the tabbed panel we are in
	 * 
	 * @return the tabbed panel we are in
	 */
	private static TabbedPanel findTabbedPanel(View view) {
		// Walks the parent chain upward from the view and returns the nearest TabbedPanel, or null
		// if there is none.
		TabbedPanel tabbedPanel = null;

		for (Component component = view; component != null && tabbedPanel == null;) {
			if (component instanceof TabbedPanel)
				tabbedPanel = (TabbedPanel) component;
			else
				component = component.getParent();
		}

		return tabbedPanel;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent arg0) {
		if (arg0.getActionCommand().equals("rename")) {
			startRename();
		}
	}

	/**
	 * Sends a synthetic ctrl+left single click through mouseClicked so that the same checks apply;
	 * it does nothing before a tab is known or while renaming is disabled.
	 */
	public void startRename() {
		if (current != null) {
			mouseClicked(
					new MouseEvent(
							current, 
							MouseEvent.MOUSE_CLICKED, 
							System.currentTimeMillis(), 
							MouseEvent.CTRL_MASK | MouseEvent.BUTTON1_MASK, 
							0, 0, 1,
							false,
							MouseEvent.BUTTON1));
		}
	}

	
	public void mouseClicked(MouseEvent e) {
        if (isEditable()&&e.getClickCount()==1&& e.isControlDown() && SwingUtilities.isLeftMouseButton(e))
        {

            Component comp=e.getComponent();
            Rectangle rectangle = comp.getBounds();
            rectangle.setLocation(0,0);
            // The tab's own bounds, moved to origin 0,0, are converted to layered-pane
            // coordinates; the width is then forced to 200 whatever the tab's width, and
            // startEditing replaces the height with the editor font's line height.
            Rectangle b = SwingUtilities.convertRectangle(comp, rectangle, getRootPane().getLayeredPane());
            b.width=200;
            startEditing(e,b);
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

	public boolean startEditing(MouseEvent event, Rectangle bounds) {
        if (!selected)
            setSelected(true);

        TableCellEditor cellEditor = getCellEditor();

		// An edit already in progress must stop first; if its editor refuses, no new edit starts.
		if (cellEditor != null && !cellEditor.stopCellEditing())
			return false;

		if (cellEditor == null || !cellEditor.isCellEditable(event))
			return false;

		editorComp = createEditorComponent(cellEditor);

		if (editorComp == null) {
			removeEditor();
			return false;
		}

		editorComp.addFocusListener(this);
		list.add(ListenerBinding.bind(editorComp, (FocusListener) this));

        bounds.height=getFontMetrics(editorComp.getFont()).getHeight();
		editorComp.setBounds(bounds);

		System.out.println("adding editor");
		// Layer 30 sits above the layered pane's default layer, so the editor draws over the tab.
		getRootPane().getLayeredPane().add(editorComp, Integer.valueOf(30));
		editorComp.validate();
		editorComp.requestFocus();


			// As editor listener, this view receives editingStopped or editingCanceled, which both
			// remove the component; the CancelButtonListener is recorded for destroy.
			cellEditor.addCellEditorListener(this);
			list.add(new CancelButtonListener(this, cellEditor, this));

		return true;
	}

	private Component createEditorComponent(TableCellEditor cellEditor) {

		Object value = DockingUtils.getTitle(this) ;
		if(value==EMPTY_TITLE)
			value="";
		// The editor is used outside any table, so the table is null and the row and column are 0.
		Component cellEditorComp = cellEditor.getTableCellEditorComponent(
				null, value, true, 0, 0);

		if (cellEditorComp instanceof JComponent) {
			JComponent comp = (JComponent) cellEditorComp;
			// Focus traversal from the editor falls back to this view when nothing else is set.
			if (comp.getNextFocusableComponent() == null)
				comp.setNextFocusableComponent(this);
		}

		return cellEditorComp;
	}

	/**
	 * Undoes startEditing: drops the listeners, detaches the component and repaints the area it
	 * covered. It does nothing when no cell editor is set.
	 */
	private void removeEditor() {
		TableCellEditor cellEditor = getCellEditor();

		if (cellEditor != null) {
			cellEditor.removeCellEditorListener(this);
			if (editorComp != null) {

				editorComp.removeFocusListener(this);
				Container p = editorComp.getParent();
				if (p != null) {
					p.remove(editorComp);
					p.validate();
					Rectangle bounds = editorComp.getBounds();
					p.repaint(0, bounds.x, bounds.y, bounds.width, bounds.height);
				}
			}
			editorComp = null;

		}
	}

	public void setBorderColor(Color color) {
		this.color = color;
	}

	public Color getBorderColor() {
		return this.color;
	}

	public void setBorderPainted(boolean borderPainted) {
		setBorder(borderPainted ? BorderFactory.createLineBorder(
				getBorderColor(), 3) : BorderFactory.createEmptyBorder(3, 3, 3,
				3));
	}
	
    public void setCellEditor(TableCellEditor cellEditor) {
        this.cellEditor = cellEditor;
    }

	public TableCellEditor getCellEditor() {
		return cellEditor;
	}

	/**
	 * The edited value is committed before the editor is removed; a null value is skipped.
	 */
	public void editingStopped(ChangeEvent e) {

		Object value = null;

		TableCellEditor cellEditor = getCellEditor();
		if (cellEditor != null) {
			value = cellEditor.getCellEditorValue();

			if (value != null)
				commitEditorValue(value);

			removeEditor();
		}

	}

	public void commitEditorValue(Object value) {
		if (value == null)
		    return;
		
		String title = getViewProperties().getTitle();
		String newTitle = value.toString();
        // setTitle is called only when the text differs, so an unchanged edit fires no title
        // change.
        if(!newTitle.equals(title)){
			DockingUtils.setTitle(this, newTitle);
        }
	}

	public void editingCanceled(ChangeEvent e) {
		removeEditor();
	}

	/**
	 * Linear search by identity that returns the child's index, or -1 when it is absent.
	 */
	private static int indexOfComponent(Container container, Component comp) {
		boolean found = false;

		int i;
		for (i = 0; i < container.getComponentCount() && !found; ) {
			found = container.getComponent(i) == comp;
			if (!found)
				++i;
		}

		return found ? i : -1;
	}

	public void focusGained(FocusEvent e) {
	}

	/**
	 * Cancelling makes the editor notify editingCanceled, which removes the component.
	 */
	public void focusLost(FocusEvent e) {
		Component c = e.getComponent();
		if (c == editorComp)
			getCellEditor().cancelCellEditing();

	}

	private void cancelEditing() {
		if (editorComp != null)
			getCellEditor().cancelCellEditing();
	}

	// Component listener
	public void componentResized(ComponentEvent e) {
		// A geometry change leaves the editor, placed in layered-pane coordinates, out of line
		// with the tab, so the edit is cancelled.
		cancelEditing();
	}

	public void componentMoved(ComponentEvent e) {
		cancelEditing();
	}

	public void componentShown(ComponentEvent e) {
		cancelEditing();
	}

	public void componentHidden(ComponentEvent e) {
		cancelEditing();
	}

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean b)
    {
        // Nothing happens unless the value actually changes; deselection also cancels editing and
        // hides the border.
        if(b && !selected ||
                !b && selected) {
        	boolean oldValue = selected;
            selected=b;

            if(!selected) {
                cancelEditing();
                setBorderPainted(false);
            }

            // Listeners receive the change as the bean property "itemSelected".
            firePropertyChange("itemSelected", oldValue, selected);
        }
    }



}
