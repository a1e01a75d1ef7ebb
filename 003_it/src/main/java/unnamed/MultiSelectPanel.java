/*
 * Filter panel that holds a list of chosen items with add, add-all and remove buttons, each wired
 * to a small listener class that calls back into this panel. Subclasses decide what onAdd and
 * onAddAll put into the list, while remove is handled here. The list is backed by a ListItemModel
 * and drawn by a SelectionListCellRenderer that is given this panel. setActive both enables the
 * controls and reports the state to the tab callback under the panel's key.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public abstract class MultiSelectPanel extends AbstractFilterPanel
{
    protected JButton addButton;
    protected JButton addallButton;
    protected JButton removeButton;
    protected JList list;
    protected ListItemModel listModel;
    protected ContainerSettings containerSettings;
    protected TextSettings textSettings;
    protected String key;
    protected ChangeCallback tabListener;

    protected JPanel multiSelectionPanel;

    public MultiSelectPanel(ContainerSettings containerSettings, TextSettings textSettings, String key, ChangeCallback tabListener)
    {
        this.containerSettings=containerSettings;
        this.textSettings=textSettings;
        this.key=key;
        this.tabListener=tabListener;
        // The fields must be set before initComponents, which reads the settings for fonts and
        // labels.
        initComponents();
    }

    private void initComponents()
    {

        addButton=new JButton();
        addallButton=new JButton();
        listModel=new ListItemModel();
        list=new JList(listModel);
        list.setCellRenderer(new SelectionListCellRenderer(this));
        removeButton=new JButton();

        multiSelectionPanel=new JPanel(new GridBagLayout());
        GridBagConstraints gbc=new GridBagConstraints();
        gbc.fill=gbc.HORIZONTAL;
        gbc.anchor=gbc.SOUTH;
        addButton.setFont(containerSettings.getFont());
        addButton.setText(textSettings.getAddLabel());
        multiSelectionPanel.add(addButton,gbc);

        addallButton.setFont(containerSettings.getFont());
        addallButton.setText(textSettings.getAddAllLabel());

        GridBagConstraints gridBagConstraints1=new GridBagConstraints();
        gridBagConstraints1.gridx=0;
        gridBagConstraints1.gridy=1;
        gridBagConstraints1.fill=gridBagConstraints1.HORIZONTAL;
        gridBagConstraints1.anchor=gridBagConstraints1.NORTH;
        multiSelectionPanel.add(addallButton,gridBagConstraints1);

        GridBagConstraints gbc2=new GridBagConstraints();
        gbc2.gridheight=2;
        gbc2.fill=gbc2.BOTH;
        list.setFont(containerSettings.getFont());
        JScrollPane newVar=new JScrollPane(list);
        multiSelectionPanel.add(newVar,gbc2);
        // The scroll pane gets the same 250 by 250 size as its preferred, minimum and maximum
        // size.
        Dimension prefsize=new Dimension(250,250);
        newVar.setPreferredSize(prefsize);
        newVar.setMaximumSize(prefsize);
        newVar.setMinimumSize(prefsize);

        removeButton.setFont(containerSettings.getFont());
        removeButton.setText(textSettings.getRemoveLabel());

        GridBagConstraints gbc3=new GridBagConstraints();
        gbc3.gridx=1;
        gbc3.gridy=2;
        multiSelectionPanel.add(removeButton,gbc3);

        // Listeners are attached last, once every control exists.
        addButton.addActionListener(new AddButtonListener(this));
        addallButton.addActionListener(new AddAllButtonListener(this));
        removeButton.addActionListener(new RemoveButtonListener(this));
    }

    /**
     * Enables or disables all four controls together, then notifies tabListener under this panel's
     * key so the owner can track which tabs are active.
     */
    @Override
    public void setActive(boolean b)
    {
        list.setEnabled(b);
        addButton.setEnabled(b);
        removeButton.setEnabled(b);
        addallButton.setEnabled(b);
        tabListener.notifyValue(key,b);
    }

    public List getItems()
    {
        // Returns a copy, so callers can change it without altering the model.
        return new ArrayList(listModel.getList());
    }

    public void setItems(List items)
    {
        listModel.setItems(items);
    }

    protected abstract void onAdd();

    protected abstract void onAddAll();

    /**
     * When every row is selected, one call clears the model. Otherwise items are removed by value
     * from the highest selected index down, so a removal never shifts the indices still to be
     * read. The flag passed to removeItem is true only for a single selection; for more, one
     * fireContentsChanged follows the loop. With nothing selected on a non-empty list, nothing is
     * removed but the change event still fires.
     */
    protected void remove()
    {
        int[] selected=list.getSelectedIndices();

        if(selected.length==listModel.getSize())
            listModel.removeAllElements();
        else
        {
            boolean single=selected.length==1;
            for(int i=selected.length-1;i>=0;i--)
                listModel.removeItem(listModel.getElementAt(selected[i]),single);
            if(!single)
                listModel.fireContentsChanged();
        }
    }
}
