/*
 * A combo box whose popup rows act as check boxes. A left-button pick in the popup list flips that
 * row's flag in the CheckableComboModel instead of choosing a single item. After each flip, select
 * rebuilds a comma-separated string of the checked items, fires a "selecteditems" property change
 * carrying the old and new strings, and uses the string as the tooltip. Outside calls to
 * setPopupVisible are ignored; processKeyBinding opens, closes and moves through the popup after
 * the normal key bindings have run, and queues list row changes on the event thread. The popup's
 * JList is captured in setUI.
 */
package it.brilevik.gatemarket.gui.ui.customelements;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Constructor;

import javax.accessibility.Accessible;
import javax.swing.ComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

import sun.swing.DefaultLookup;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;

import unnamed.LookAndFeelFactory;

/**
 * Combo box whose items can be checked; works with a CheckableComboModel.
 */

public class ComboWithCheckBox extends MatchingComboBox
{
	private ComboRenderer renderer;
	/**
	 * Comma-joined text of the checked items, for example "A,C".
	 */
	StringBuilder           toString;
	/**
	 * False until the first setModel call. Every later call requires the current model to be a
	 * CheckableComboModel.
	 */
	private   boolean     checkModel = false;

	public static void main(String[] args)
	{
		try {
	        // The look-and-feel class is loaded by name. If it is a LookAndFeel it is installed
	        // directly; if it is a LookAndFeelFactory it is built with an Integer label font size
	        // of 10 and the look and feel it returns is installed.
	        if (LookAndFeel.class.isAssignableFrom(Class.forName("it.brilevik.gatemarket.gui.util.laf.NimbusLookAndFeelFactory"))) {
	            UIManager.setLookAndFeel("it.brilevik.gatemarket.gui.util.laf.NimbusLookAndFeelFactory");
	        } else {
	        	Class<?> klazz = Class.forName("it.brilevik.gatemarket.gui.util.laf.NimbusLookAndFeelFactory");
	            if (LookAndFeelFactory.class.isAssignableFrom(klazz)) {

	                int LABEL_FONT_SIZE = 10;
	                Class<?>[] paramsClazz = new Class[] { Integer.class };
	                Object[] params = new Object[] { LABEL_FONT_SIZE };
	                Constructor<?> c = klazz.getConstructor( paramsClazz );
	                UIManager.setLookAndFeel( ( (LookAndFeelFactory) c.newInstance( params ) ).getLookAndFeel() );
	            }
	        }
	    }
	    catch ( Exception ex ) {
	        // On any failure the demo keeps the current look and feel and carries on.
	        System.err.println( "Exception: " + ex.getLocalizedMessage() );
	    }

		// Create a form with the objects
		JFrame frame = new JFrame();
		ComboWithCheckBox comboBox = new ComboWithCheckBox(); 

		comboBox.setModel(new CheckableComboModel(new String[]{"A", "BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", "C"}));

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(comboBox);
		frame.add(panel);
		frame.pack();
		frame.setVisible(true);
	}

	public ComboWithCheckBox()
	{
		renderer = new ComboRenderer(this);
		setRenderer(renderer);
		toString = new StringBuilder();
		// The combo listens to its own actions so that the actionPerformed override runs on each
		// pick.
		addActionListener(this);
	}

	@Override
	public void setModel(ComboBoxModel model)
	{
		if (checkModel) requireCheckModel();
		checkModel = true;
		boolean  check = model instanceof CheckableComboModel;
		if (check) ((CheckableComboModel)model).attachCombo(this);
		
		
		// Checkable models go through setPlainModel, and any other model goes through the
		// superclass setModel.
		if (check) setPlainModel(model); else super.setModel(model);
		// Index -1 clears the single selection, so no row starts out chosen.
		if (check) setSelectedIndex(-1);
	}

	@Override
	public void removeItemAt(int i)
	{
		// Each item mutator below refuses to run unless the current model is a
		// CheckableComboModel.
		requireCheckModel();
		super.removeItemAt(i);
	}

	@Override
	public void removeItem(Object ob)
	{
		requireCheckModel();
		super.removeItem(ob);
	}

	@Override
	public void removeAllItems()
	{
		requireCheckModel();
		super.removeAllItems();
	}

	@Override
	public void insertItemAt(Object ob, int i)
	{
		requireCheckModel();
		super.insertItemAt(ob, i);
	}

	@Override
	public void addItem(Object ob)
	{
		requireCheckModel();
		super.addItem(ob);
	}

	void requireCheckModel()
	{
		if (dataModel instanceof CheckableComboModel) return;
		throw new RuntimeException("Cannot use this method with " +
			"a ComboWithCheckBox.CustomDefaultComboBoxModel.");
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// A mouse pick with the left button toggles the highlighted row; keyboard actions skip
		// this.
		if (e.getModifiers() == InputEvent.BUTTON1_MASK) selectCurrentItem();
		// Normal action handling still runs after the toggle.
		super.actionPerformed(e);
	}

	final void selectCurrentItem()
	{
		// The item is the popup list's highlighted row, or null when no row is highlighted.
		Object  item = list.getSelectedValue();
		if (item == null) return;

		((CheckableComboModel)dataModel).toggleItem(item);
		getEditor().setItem(item);
	}

	final void select(int index)
	{
		if (index < 0 || index > dataModel.getSize()) return;

		Boolean b = isSelectedAt(index);
		// A row that is unchecked or has no entry becomes checked, and a checked row becomes
		// unchecked.
		boolean  v = (b == null || !b) ? true : false;

		((CheckableComboModel)dataModel).setSelected(index, v);
		String old = this.toString.toString();
		int len = this.toString.length();
		if(len > 0) 
			this.toString.delete(0,len);
		// Rows are visited in index order, so the text lists items in row order. For example, rows
		// A, B and C with A and C checked give "A,C".
		for(int i = 0; i < ((CheckableComboModel)dataModel).selections.size(); i++) {
			if (isSelectedAt(i)) {
				if(this.toString.length() > 0)
					this.toString.append(',');
				this.toString.append(((CheckableComboModel)dataModel).getElementAt(i));
			}
		}
		// By PropertyChangeSupport rules, nothing is fired when the old and new strings are equal.
		this.firePropertyChange("selecteditems", old, this.toString.toString());
		setToolTipText(this.toString.toString());
		repaint();
		list.repaint();
	}

	public Boolean isSelectedAt(int index)
	{
		return ((CheckableComboModel)dataModel).isSelectedAt(index);
	}

	public java.util.List getSelectedItems()
	{
		return ((CheckableComboModel)dataModel).getSelectedItems();
	}

	public void clearSelections()
	{
		String old = this.toString.toString();
		int len = this.toString.length();
		if(len > 0) 
			this.toString.delete(0,len);
		((CheckableComboModel)dataModel).clearSelections();
		this.firePropertyChange("selecteditems", old, this.toString.toString());
		setToolTipText(this.toString.toString());
	}

	public java.util.List getAllItems()
	{
		return ((CheckableComboModel)dataModel).getAllItems();
	}

	@Override
	public void setPopupVisible(boolean visible) {

		// External requests are ignored; the popup is shown and hidden
		// through the key bindings handled in processKeyBinding.
	}
	
	
	
	/**
	 * Each result is clamped to the list. For example, with a maximum row count of 8, PAGE_UP from
	 * row 3 gives -5, which becomes 0; PAGE_DOWN from row 3 with 5 items gives 11, which becomes
	 * 4. A key not handled here returns -1.
	 */
	private int computeNavigationIndex(int keyCode, int newIndex)
	{
		if (keyCode == KeyEvent.VK_PAGE_UP)
		{
			int rowCount = getMaximumRowCount();
			int n = newIndex - rowCount;
			return  (n < 0) ? 0 : n;
		}
		else if (keyCode == KeyEvent.VK_PAGE_DOWN)
		{
			int rowCount = getMaximumRowCount();
			int n = newIndex + rowCount;
			int itemCount = getItemCount();
			return (n < itemCount) ? n : itemCount - 1;
		}
		else if (keyCode == KeyEvent.VK_HOME)
		{
			return  0;
		}
		else if (keyCode == KeyEvent.VK_END)
		{
			return  getItemCount() - 1;
		}
		else if (keyCode == KeyEvent.VK_DOWN)
		{
			int  down = newIndex + 1;
			int  itemCount = getItemCount();
			return (down < itemCount) ? down : itemCount - 1;
		}
		else if (keyCode == KeyEvent.VK_UP)
		{
			int  up = newIndex - 1;
			return  (up < 0) ? 0 : up;
		}

		return  -1;
	}

	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition,
		boolean pressed)
	{
		// The row is read before the superclass binding runs, because that binding may move the
		// list selection.
		int  previous = list.getSelectedIndex();
		boolean  result = super.processKeyBinding(ks, e, condition, pressed);
		
		// Keys the superclass did not handle are passed back unchanged.
		if (!result) return result;

		int  keyCode = ks.getKeyCode();

		if (keyCode == KeyEvent.VK_ESCAPE)
		{
			showPopup(false);
		}
		else if (keyCode == KeyEvent.VK_PAGE_UP
			|| keyCode == KeyEvent.VK_PAGE_DOWN
			|| keyCode == KeyEvent.VK_HOME
			|| keyCode == KeyEvent.VK_END)
		{
			handleNavigationKey(keyCode, previous);
		}
		else if (keyCode == KeyEvent.VK_DOWN)
		{
			// If the popup is hidden, handleNavigationKey returns false and the popup is opened.
			if (isShowing() && !handleNavigationKey(keyCode, previous))
			{
				showPopup(true);
			}
		}
		else if (keyCode == KeyEvent.VK_UP)
		{
			if (isShowing() && !handleNavigationKey(keyCode, previous))
			{
				// UP opens the popup only when the UI default ComboBox.showPopupOnNavigation is
				// true; the default used here is false.
				if (DefaultLookup.getBoolean(this, ui, "ComboBox.showPopupOnNavigation", false))
				{
					showPopup(true);
				}
			}
		}
		else if (keyCode == KeyEvent.VK_ENTER)
		{
			// The superclass setter is called because this class's own setPopupVisible ignores
			// every request.
			super.setPopupVisible(false);
		}
		else if (keyCode == KeyEvent.VK_SPACE)
		{
			// Showing the popup is queued to run after the current key event.
			SwingUtilities.invokeLater(new ShowPopupTask(this));
		}

		return result;
	}

	private void showPopup(boolean visible)
	{
		// Hiding also queues clearing of the list row.
		if (!visible) selectLaterAt(-1, false);
		super.setPopupVisible(visible);
	}

	private boolean handleNavigationKey(int keyCode, int previousIndex)
	{
		// Returns whether the popup is visible. When it is hidden, the list row is cleared instead
		// of being moved.
		boolean  visible = isPopupVisible();
		if (!visible) selectLaterAt(-1, false);
		else
		{
			int  index = computeNavigationIndex(keyCode, previousIndex);
			selectLaterAt(index, true);
		}
		return  visible;
	}

	private void selectLaterAt(int index, boolean dispatch)
	{
		// The row change is queued, so it applies after the current key processing has finished.
		SelectionLaterTask  slt = new SelectionLaterTask(this, index);
		SwingUtilities.invokeLater(slt);
	}

	@Override
	protected int getPopupPadding()
	{
		return 30;
	}

	
	JList       list;

	@Override
	public void setUI(ComboBoxUI ui)
	{
		super.setUI(ui);
		// The installed UI is read back, and its accessible children are searched for the
		// ComboPopup to capture its JList. If none is found, list keeps its earlier value.
		ui = getUI();
		int  count = ui.getAccessibleChildrenCount(this);

		for (int i = 0; i < count; i++)
		{
			Accessible  ac = ui.getAccessibleChild(this, i);
			if (ac instanceof ComboPopup)
			{
				list = ((ComboPopup)ac).getList();
				break;
			}
		}
	}


	@Override
	public void computePopupWidth(ComboBoxModel model)
	{
		super.computePopupWidth(model);
		// Adds 50 pixels to the width the superclass computes.
		popupWidth += 50;
	}


	
}
