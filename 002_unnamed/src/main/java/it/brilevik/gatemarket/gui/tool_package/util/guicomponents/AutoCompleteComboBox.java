package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.CustomComboBox;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingListModel;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingTable;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Widget which provides an auto-completing editable combo box. To use, supply a list of valid entries,
 * a table relating them to back-end values and optionally a callback to be invoked when the value changes.
 * When you type into the box, the list is filtered to the entries matching the typed text and the popup is shown.
 */
public class AutoCompleteComboBox extends CustomComboBox {

    ////////////////////////////////////////////////////
    //                      State
    ////////////////////////////////////////////////////

    private String[] completeFrontData;
    /**
     * Must be set before any selection is applied, since applySelection dereferences it without a
     * check.
     */
    private MatchingTable backDataModel = null;

    SelectionCallback listener = null;

    /**
     * Filled in by AutoCompletePopup when the UI creates its list and scroller; refreshFilter
     * relies on both being set.
     */
    public JScrollPane scroller;
    public JList popupList;

    ////////////////////////////////////////////////////
    //             Generator and UI set up
    ////////////////////////////////////////////////////

    /**
     * Creates an AutoCompleteComboBox list.
     * @param listener typically not null: used to get events on value changes
     *        (listener.onSelectionChanged()) and on ENTER (listener.onSelectionConfirmed())
     */
    public AutoCompleteComboBox(SelectionCallback listener) {
        super();
        if (listener != null) {
            this.listener = listener;
        }
        // The UI must be installed before setupComponent so that the editor component exists to
        // receive the listeners.
        setUI(new TSTInstrComboBoxClosure(this));
        setupComponent();
    }


    /**
     * Creates an AutoCompleteComboBox list.
     * @param completeList is a list of values to combo with operation front-end
     * @param backData is a list of values to show when they match value of a complete list
     * @param listener typically not null: used to get events on value changes
     *        (listener.onSelectionChanged()) and on ENTER (listener.onSelectionConfirmed())
     */
    public AutoCompleteComboBox(String[] completeList, MatchingTable backData, SelectionCallback listener) {
        super();
        if (listener != null) {
            this.listener = listener;
        }
        setUI(new TSTInstrComboBoxClosure(this));
        setupComponent();
        // No selected item is passed, so the first entry becomes selected when the list is not
        // empty.
        resetItems(completeList, null, backData);
    }


    /**
     * Call this if the list of strings has changed.
     * @param items List of items to select among (values to be shown in back-end).
     * @param selectedItem If not null then that item will become a selected item.
     * @param backData Relation list between front-end values and back-end (related) values.
     */
    public void resetItems(String[] items, String selectedItem, MatchingTable backData) {
        // The back data goes in first because setCompleteItems ends in applySelection, which looks
        // the item up in it.
        setBackDataModel(backData);
        setCompleteItems(items, selectedItem);
    }

    /**
     * Call this if the list of strings has changed.
     */
    public void setItems(String[] items, MatchingTable boList) {
        setBackDataModel(boList);
        completeFrontData = items;
        // Reads the current text so the new items are filtered the same way the user sees them.
        String text = ((JTextComponent) getEditor().getEditorComponent()).getText();
        // Swing state may be touched only on the event thread; from other threads the call blocks
        // until the refresh has run there.
        if (EventQueue.isDispatchThread()) {
            refreshFilter(text);
        } else {
            try {
                EventQueue.invokeAndWait(new FilterTask(this, text));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the scroll offset and the highlighted entry across a re-filter, so an open popup does
     * not jump.
     */
    final void refreshFilter(String text) {
        int scrollPosition = scroller.getVerticalScrollBar().getValue();
        Object selItem = popupList.getSelectedValue();
        updateFilter(text, isPopupVisible());
        if (isPopupVisible()) {
            scroller.getVerticalScrollBar().setValue(scrollPosition);
            popupList.setSelectedValue(selItem, false);
        }
    }

    public void setCompleteItems(String[] completeFrontData2, String selectedItem) {
        this.completeFrontData = completeFrontData2;
        // With no explicit choice the first entry is selected; an empty or null list leaves the
        // selection null.
        if (selectedItem == null && completeFrontData2 != null && completeFrontData2.length > 0) {
            selectedItem = completeFrontData[0];
        }
        MatchingListModel listModelUpper = new MatchingListModel(completeFrontData);
        listModelUpper.setSelectedItem(selectedItem);
        setListModel(listModelUpper);
        applySelection(false, selectedItem);
    }

    private void setListModel(MatchingListModel listModel) {
        setModel(listModel);
    }

    public void setBackDataModel(MatchingTable listModelBack) {
        this.backDataModel = listModelBack;
    }

    private void setupComponent() {
        setEditable(true);
        setPreferredSize(new Dimension(120, 20));
        // Install the key listener
        getEditor().getEditorComponent().addKeyListener(new KeyHandler(this));
        getEditor().getEditorComponent().addFocusListener(new FocusHandler(this));
        addItemListener(new ItemChangeListener(this));
    }

    ////////////////////////////////////////////////////
    //         Utility methods for derivers
    ////////////////////////////////////////////////////

    /**
     * Applies the selection and notifies the listener.
     */
    final void applySelection(boolean caretAtEnd, String item) {
        // With no item, the model's selection is used, falling back to the first element; an empty
        // model makes this a no-op.
        if (item == null) {
            Object selected = dataModel.getSelectedItem();
            if (selected == null) {
                if (dataModel.getSize() <= 0) {
                    return;
                } else {
                    selected = dataModel.getElementAt(0);
                }
            }
            // Upper-cased so it matches the keys of the back-data table.
            item = selected.toString().toUpperCase();
        }
        setEditorText(item, caretAtEnd);
        // Unknown items update the editor text but notify no one.
        Object boDo = backDataModel.get(item);
        if (boDo == null) return;
        notifyListener(boDo);
    }

    public Object getSelectedData() {
        if (this.backDataModel == null) return null;
        // Looks up the model's selection unchanged, with no upper-casing, unlike applySelection.
        return backDataModel.get((String) dataModel.getSelectedItem());
    }

    public Object getEditorItem() {
        return getEditor().getItem();
    }

    private void notifyListener(Object boData) {
        if (listener != null) {
            listener.onSelectionChanged(boData, null);
        }
    }

    private void setEditorText(String item, boolean caretAtEnd) {
        JTextField editorTF = ((JTextField) getEditor().getEditorComponent());
        editorTF.setText(item);
        String toolTipText = item;
        setToolTipText(toolTipText);
        // Moving the caret to the end lets typing continue after text that was filled in.
        if (caretAtEnd) editorTF.setCaretPosition(item.length());
    }

    final void updateFilter(String str, boolean show) {
        // Empty text restores the full list, clears the selection and always opens the popup,
        // whatever show says.
        if (str.length() == 0) {
            MatchingListModel listModelUpper = new MatchingListModel(completeFrontData);
            setListModel(listModelUpper);
            setSelectedItem(null);
            showPopup();
        } else {
            applyFilter(str, show);
        }
    }

    /**
     * Called when the filter of the combo-box must be applied.
     * @param str - The string to search for.
     * @param showPopup - true if the popup of the combo-box must be
     * showed.
     */
    private final void applyFilter(String str, boolean showPopup) {
        String strUpper = str.toUpperCase();
        // The matching keys come back as a single string joined with MatchingTable.SEPARATOR and
        // are split on it below.
        str = backDataModel.getMatchingKeys(strUpper);
        MatchingTable boL = backDataModel;
        String[] items = TextUtils.splitByChar(str, MatchingTable.SEPARATOR);
        int I = items.length;
        int C = getItemCount();
        System.out.println("items <" + I + ">");
        System.out.println("combo <" + C + ">");
        System.out.println("boolean <" + showPopup + ">");
        System.out.println("popup visible <" + isPopupVisible() + ">");
        // Same count and same first and last entries are taken to mean the same list, which avoids
        // replacing the model and flickering the popup; items[0] always exists because the split
        // gives at least one piece.
        if ((I == C) && (items[0].equals(getItemAt(0))) && (items[items.length - 1].equals(getItemAt(C - 1)))) {
            applySelection(true, strUpper);
            if (showPopup) {
                showPopup();
            }
            return;
        }
        MatchingListModel listModelUpper = new MatchingListModel(items);
        setListModel(listModelUpper);
        applySelection(true, strUpper);
        if (showPopup) {
            showPopup();
        }
    }

}
