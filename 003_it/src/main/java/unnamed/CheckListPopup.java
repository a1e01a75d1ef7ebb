/*
 * Shows a popup with a search field, a Select All box, a check list and Ok/Cancel buttons, and
 * keeps three things consistent: each CheckItem's checked flag, the running selectedCount and the
 * Select All box. Item clicks arrive through onItemSelected and onItemDeselected, and the box
 * arrives through SelectAllItemListener calling selectAll. Every path ends in
 * updateSelectAllState. The search text holds values joined by "|", and show() re-checks items
 * from it before displaying at the position given to setLocation. After destroy the instance
 * cannot be shown again.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class CheckListPopup implements CheckListSelectionListener{

	JCheckBox selectAllBox;
	/**
	 * Popup position relative to parent, stored by setLocation and reused by every show().
	 */
	private int x;
	private int y;
	private Component parent;
	private JPopupMenu popup;
	CheckList checkList;
	private DefaultListModel listModel;
	private String columnName;
	private int idx;
	JTextField searchField;
	/**
	 * Notified with onCancel by the Cancel listener after the popup is hidden; may be null.
	 */
	DialogResultListener callback;
	/**
	 * Running count of checked items, compared with the model size to decide whether Select All is
	 * ticked; moved by one on clicks and additions, recounted by setListModel, applySearchFilter
	 * and selectAll.
	 */
	private int selectedCount;
	private ItemListener selectAllListener;
	private DialogTextListener searchListener;

	public CheckListPopup(Component parent){
		this.parent = parent;
		selectedCount = 0;
		// Both listeners are created before buildPopup, which registers them on the search field
		// and the Select All box.
		selectAllListener = new SelectAllItemListener(this);
		searchListener = new DialogTextListener(this);
		buildPopup();
	}

	public void show(){
		// Check states are rebuilt from the search text on every show, so they match the field
		// when the popup appears.
		applySearchFilter();
		popup.show(parent, x, y);
	}

	public void hide(){
		popup.setVisible(false);
	}

	/**
	 * Unregisters the listeners, empties and drops the model and clears popup, so show, hide and
	 * isVisible cannot be used afterwards.
	 */
	public void destroy(){
		hide();
		searchField.getDocument().removeDocumentListener(searchListener);
		searchListener = null;
		selectAllBox.removeItemListener(selectAllListener);
		selectAllListener = null;
		if(listModel != null){
			listModel.removeAllElements();
			listModel = null;
		}
		callback = null;
		popup = null;
	}

	public boolean isVisible(){
		return popup.isVisible();
	}

	private void buildPopup(){
		checkList = new CheckList();
		// The popup itself receives each click toggle, which keeps selectedCount and the Select
		// All box current.
		checkList.setItemSelectionListener(this);

		searchField = new JTextField();
		searchField.setToolTipText("Search");
		searchField.getDocument().addDocumentListener(searchListener);

		JScrollPane scrollPane = new JScrollPane(checkList);

		JButton btCancel = new JButton("Cancel");
		btCancel.addActionListener(new CheckListCancelListener(this));
		JButton btOk = new JButton("Ok");
		btOk.addActionListener(new CheckListOkListener(this));
		selectAllBox = new JCheckBox("Select All");
		selectAllBox.setMargin(new Insets(0, 3, 3, 0));
		selectAllBox.addItemListener(selectAllListener);

		// Edit panel
		JPanel panTextSearch = new JPanel();
		panTextSearch.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
		panTextSearch.setLayout(new BoxLayout(panTextSearch, BoxLayout.Y_AXIS));
		panTextSearch.setOpaque(false);
		panTextSearch.add(searchField);

		// List panel
		JPanel panList = new JPanel();
		panList.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
		panList.setLayout(new BorderLayout());
		panList.setOpaque(false);
		panList.add(selectAllBox, BorderLayout.NORTH);
		panList.add(scrollPane, BorderLayout.CENTER);

		// Bottom panel
		JPanel panDialogBottom = new JPanel();
		panDialogBottom.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		panDialogBottom.setOpaque(false);
		panDialogBottom.setLayout(new FlowLayout(FlowLayout.RIGHT));
		panDialogBottom.add(Box.createHorizontalGlue());
		panDialogBottom.add(btOk);
		panDialogBottom.add(Box.createHorizontalStrut(6));
		panDialogBottom.add(btCancel);

		popup = new JPopupMenu();
		popup.setLayout(new BorderLayout());
		popup.add(BorderLayout.NORTH, panTextSearch);
		popup.add(BorderLayout.CENTER, panList);
		popup.add(BorderLayout.SOUTH, panDialogBottom);
		popup.setMaximumSize(new Dimension(200, 200));
		popup.pack();
	}

	// selection listener: must keep select all checkbox in sync
	@Override
	public void onItemSelected(CheckItem item){
		updateSelectAllState(++selectedCount);
	}

	@Override
	public void onItemDeselected(CheckItem item){
		updateSelectAllState(--selectedCount);
	}

	/**
	 * Stores the count and ticks the box only when it equals the model size: 3 of 3 checked ticks
	 * it, 2 of 3 clears it, and an empty model with count 0 ticks it. listModel must be non-null.
	 */
	private void updateSelectAllState(int nowSelected){
		selectedCount = nowSelected;
		if(listModel.getSize() == selectedCount){
			// The listener is removed around setSelected so this programmatic change does not
			// reach selectAll and re-check or clear every item.
			selectAllBox.removeItemListener(selectAllListener);
			selectAllBox.setSelected(true);
			selectAllBox.addItemListener(selectAllListener);
		}else{
			selectAllBox.removeItemListener(selectAllListener);
			selectAllBox.setSelected(false);
			selectAllBox.addItemListener(selectAllListener);
		}
	}

	private void fillSearchFromSelection(){
		String text = getSelectionText();
		// With no model or an empty one the field is left untouched.
		if(text == null){
			return;
		}
		searchField.setText(text);
	}

	/**
	 * Joins the values of checked items with "|": A and C checked gives "A|C". With none checked
	 * the result is "", while null means there is no model or it is empty.
	 */
	final String getSelectionText(){
		if((listModel == null) || (listModel.isEmpty())){
			return null;
		}
		StringBuilder builder = new StringBuilder();
		for(int i = 0; i < listModel.getSize(); i++){
			CheckItem checkItem = (CheckItem) listModel.getElementAt(i);
			if(checkItem.isSelected()){
				builder.append(checkItem.getValue()).append("|");
			}
		}
		// deletes the last 'or' char
		if((builder.length() > 0) && (builder.lastIndexOf("|") == (builder.length() - 1))){
			builder.deleteCharAt(builder.length() - 1);
		}
		return builder.toString();
	}

	private void applySearchFilter(){
		if((listModel == null) || (listModel.isEmpty())){
			return;
		}
		String text = searchField.getText();
		// An empty field leaves all check states as they are rather than clearing them.
		if((text == null) || (text.isEmpty())){
			return;
		}
		// split takes a regex, where a bare "|" would match between every character, so the bar is
		// quoted.
		String[] tokens = text.split(Pattern.quote("|"));
		// selectedCount is recounted from the items checked here.
		List<String> toks = Arrays.asList(tokens);
		int count = 0;
		for(int i = 0; i < listModel.getSize(); i++){
			CheckItem checkItem = (CheckItem) listModel.getElementAt(i);
			// An item is checked only when its value equals one whole token: text "A|C" over items
			// A, B, C checks A and C, unchecks B, and gives count 2.
			if(toks.contains(checkItem.getValue())){
				checkItem.setSelected(true);
				count++;
			}else{
				checkItem.setSelected(false);
			}
		}
		updateSelectAllState(count);
	}

	// callback from selectAll button state
	final void selectAll(boolean isSelected){
		if((listModel == null) || (listModel.isEmpty())){
			return;
		}
		CheckItem checkItem;
		for(int i = 0; i < listModel.getSize(); i++){
			checkItem = (CheckItem) listModel.getElementAt(i);
			checkItem.setSelected(isSelected);
		}
		// All items now share one state, so the count is the size or zero without recounting.
		updateSelectAllState(isSelected ? listModel.getSize() : 0);
		// Flags were changed directly, with no model event, so the list is repainted here.
		checkList.repaint();
	}

	public void setCallback(DialogResultListener callback){
		this.callback = callback;
	}

	/**
	 * Checks only the first match. The count grows only if that item was not already checked.
	 */
	public void selectMatching(Object value){
		int max = checkList.getModel().getSize();
		for(int i = 0; i < max; i++){
			CheckItem item = (CheckItem) checkList.getModel().getElementAt(i);
			// The argument is compared with both the CheckItem and its value.
			if(item.equals(value) || item.getValue().equals(value)){
				if(!item.isSelected()){
					item.setSelected(true);
					updateSelectAllState(++selectedCount);
				}
				return;
			}
		}
	}

	/**
	 * Recounts the checked items of the new model, replacing the previous count.
	 */
	public void setListModel(DefaultListModel model){
		// listModel is replaced before the recount so updateSelectAllState compares against the
		// new size; every element must be a CheckItem or the cast fails.
		checkList.setModel(model);
		listModel = model;
		Object[] checkItems = model.toArray();
		int count = 0;
		for(Object object : checkItems){
			if(((CheckItem) object).isSelected()){
				count++;
			}
		}
		updateSelectAllState(count);

	}

	/**
	 * Matches by CheckItem equality only, unlike selectMatching, which also compares values;
	 * returns -1 for no model, an empty one or no match.
	 */
	public int getIndexOf(Object object){
		if((listModel == null) || (listModel.isEmpty())){
			return -1;
		}
		for(int i = 0; i < listModel.getSize(); i++){
			CheckItem checkItem = (CheckItem) listModel.getElementAt(i);
			if(checkItem.equals(object)){
				return i;
			}
		}
		return -1;
	}

	public void addItem(CheckItem item){
		// The model is created on first use, so items can be added without setListModel.
		if(listModel == null){
			listModel = new DefaultListModel();
			checkList.setModel(listModel);
		}
		listModel.addElement(item);
		// Only an item that arrives already checked raises the count.
		if(item.isSelected()){
			updateSelectAllState(++selectedCount);
		}
	}

	public void addItems(List<CheckItem> items){
		if(listModel == null){
			listModel = new DefaultListModel();
			checkList.setModel(listModel);
		}
		for(CheckItem item : items){
			listModel.addElement(item);
			if(item.isSelected()){
				updateSelectAllState(++selectedCount);
			}
		}
	}

	public void removeAllElements(){
		if(listModel != null){
			listModel.removeAllElements();
			// The emptied model has size 0, which equals the count 0, so the Select All box ends
			// up ticked.
			updateSelectAllState(0);
		}
	}

	public void setColumn(String columnName, int columnIndex){
		// Stored only for the two getters; nothing else in this class reads them.
		this.columnName = columnName;
		this.idx = columnIndex;
	}

	public String getColumnName(){
		return columnName;
	}

	public int getColumnIndex(){
		return idx;
	}

	/**
	 * Returns the raw search text, the "|"-joined list that show() applies to the items.
	 */
	public String getValue(){
		return searchField.getText();
	}

	/**
	 * Kept so show() can reuse them, since popup.show places the menu at these coordinates
	 * relative to parent.
	 */
	public void setLocation(int x, int y){
		this.x = x;
		this.y = y;
		popup.setLocation(x, y);
	}

	public void setSearchText(String text){
		searchField.setText(text);
	}

}
