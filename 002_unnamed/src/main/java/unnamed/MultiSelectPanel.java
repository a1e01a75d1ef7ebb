/*
 * Base panel for picking several values: a JList backed by an ObservableListModel, with Add, Add
 * all and Remove buttons. Subclasses decide how items are added by implementing onAdd and
 * onAddAll. remove deletes the selected rows. setActive enables or disables every control and
 * reports the new state to tabListener under key. getItems and setItems move whole lists between
 * callers and the model.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public abstract class MultiSelectPanel extends JPanel
{

    protected JButton addButton;
    protected JButton addallButton;
    protected JButton removeButton;
    protected JList list;
    protected ObservableListModel listModel;
    protected ContainerSettings containerSettings;
    protected TextSettings textSettings;
    /**
     * Identifier sent with each active-state change to tabListener.
     */
    protected String key;
    protected ValueChangeListener tabListener;
    /**
     * Holds all the controls. initComponents lays them out on this inner panel rather than on the
     * MultiSelectPanel itself.
     */
    protected JPanel multiSelectionPanel;

    public MultiSelectPanel(ContainerSettings containerSettings, TextSettings textSettings, String key, ValueChangeListener tabListener)
    {
        this.containerSettings = containerSettings;
        this.textSettings = textSettings;
        this.key = key;
        this.tabListener = tabListener;
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {

        addButton = new JButton();
        addallButton = new JButton();

        listModel = new ObservableListModel();
        list = new JList(listModel);
        list.setCellRenderer(new ItemRenderer(this));
        removeButton = new JButton();

        // Add and Add all are stacked in column 0 and fill horizontally. Add is anchored south and
        // Add all north, so the two sit together between their rows.
        multiSelectionPanel = new JPanel(new GridBagLayout());

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.SOUTH;

        addButton.setFont(containerSettings.getFont());
        addButton.setText(textSettings.getAdd());
        multiSelectionPanel.add(addButton, gridBagConstraints1);

        addallButton.setFont(containerSettings.getFont());
        addallButton.setText(textSettings.getAddAll());

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = GridBagConstraints.NORTH;

        multiSelectionPanel.add(addallButton, gridBagConstraints2);

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();

        // The list's scroll pane spans two rows and fills both directions. The remove button goes
        // at column 1, row 2.
        gridBagConstraints3.gridheight = 2;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;

        list.setFont(containerSettings.getFont());
        JScrollPane scrollpane = new JScrollPane(list);
        multiSelectionPanel.add(scrollpane, gridBagConstraints3);
        // The same 250x250 Dimension is used as preferred, minimum and maximum size, so
        // GridBagLayout keeps the list at that size.
        Dimension d = new Dimension(250, 250);
        scrollpane.setPreferredSize(d);
        scrollpane.setMaximumSize(d);
        scrollpane.setMinimumSize(d);

        removeButton.setFont(containerSettings.getFont());
        removeButton.setText(textSettings.getRemove());
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 2;
        multiSelectionPanel.add(removeButton, gridBagConstraints6);

        // Buttons are wired last, after all components exist. The listener classes call back into
        // this panel's onAdd, onAddAll and remove.
        addButton.addActionListener(new AddListener(this));
        addallButton.addActionListener(new AddAllListener(this));
        removeButton.addActionListener(new RemoveListener(this));
    }

    /**
     * All four controls follow the flag before the change is reported, so tabListener sees the
     * panel already in its new state.
     */
    public void setActive(boolean active)
    {
        list.setEnabled(active);
        addButton.setEnabled(active);
        removeButton.setEnabled(active);
        addallButton.setEnabled(active);
        tabListener.valueChanged(key, active);
    }

    public List getItems()
    {
        // Copies the model's list into a new ArrayList, so changing the returned list leaves the
        // model untouched.
        return new ArrayList(listModel.getList());
    }

    public void setItems(List items)
    {
        listModel.replaceAll(items);
    }

    protected abstract void onAdd();

    protected abstract void onAddAll();

    protected void remove()
    {
        int[] indices = list.getSelectedIndices();

        // getSelectedIndices is ascending, so removal runs from the highest index down. Each
        // element is fetched by index before it is removed. Example: items a, b, c, d with rows 1
        // and 3 selected; d goes first, then b. In ascending order, index 3 would be out of range
        // once b was gone.
        for (int i = indices.length - 1; i >= 0; i--)
        {
            listModel.removeItem(listModel.getElementAt(indices[i]));
        }
    }
}
