/*
 * Lets the user pick expiry dates from a table and reports the choice to property change
 * listeners. The constructor builds the actions first, then the panel, whose buttons each carry an
 * action whose command is dispatched in actionPerformed. OK and Apply copy the selected rows into
 * an array and fire a value event carrying the button code. Listeners must call getExpireElements
 * while handling that event, because the array is emptied right after. destroy runs every cleanup
 * Runnable gathered in listOfRemovableObjects.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.event.KeyEvent;
import java.awt.event.InputEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Dialog per la selezione delle date di scadenza
 *
 */
public class ExpireDateDialog extends DataComponent implements ActionListener, WindowListener
{

    /**
     * Button codes sent as the new value of the value event; the old value is always -1.
     */
    public static int BUTTON_OK = 0;
    public static int BUTTON_APPLY = 1;
    public static int BUTTON_CANCEL = 2;
    /**
     * Runnables that undo registrations; the list is created in init and is run and then discarded
     * by destroy.
     */
    protected List listOfRemovableObjects;
   
    /**
     * actions
     */
    private Action    actionSelectAll;
    private Action    actionInvertSelection;
    Action            actionCancelSelection;
    private Action    actionOk;
    private Action    actionApply;
    private Action    actionCancel;
    private ExpireDateDialogPanel component;
    /**
     * Expiry date list passed to the constructor, kept as given.
     */
    List               lsExpireDate;
    /**
     * Dates captured by the last OK or Apply; never null, and an empty array when nothing has been
     * captured.
     */
    private SortableNamedDate  expireElems[];
    PropertyChangeSupport pcs;

    public ExpireDateDialog(String s, SessionChannel iSessionChannel, ToolIdentifier toolIdentifier , List list)
    {
        super(s, iSessionChannel, toolIdentifier);
        
        pcs = new PropertyChangeSupport(this);
        lsExpireDate = list;
        // Starts with an empty array so that getExpireElements never returns null before the first
        // OK.
        resetExpireElements();
        // Must run before the Escape binding below, because that binding is placed on the
        // component that init creates.
        init();
        // Escape pressed while focus is anywhere inside the panel triggers the
        // CancelSelectionForwarder.
        getComponent().registerKeyboardAction(new CancelSelectionForwarder(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    private void resetExpireElements()
    {
        expireElems = new SortableNamedDate[0];
    }

    public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener)
    {
        pcs.addPropertyChangeListener(propertyChangeListener);
        // A remover is kept for each registration so that destroy can undo it; calling this after
        // destroy meets a null list.
        listOfRemovableObjects.add(new PcsListenerRemover(this, propertyChangeListener));
    }

    public void addPropertyChangeListener(String s, PropertyChangeListener propertyChangeListener)
    {
        pcs.addPropertyChangeListener(s, propertyChangeListener);
        listOfRemovableObjects.add(new PcsNamedListenerRemover(this, s, propertyChangeListener));
    }

    public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener)
    {
        pcs.removePropertyChangeListener(propertyChangeListener);
    }

    public void removePropertyChangeListener(String s, PropertyChangeListener propertyChangeListener)
    {
        pcs.removePropertyChangeListener(s, propertyChangeListener);
    }

    public void destroy()
    {
        if(listOfRemovableObjects != null)
        {
            // A failing remover has its stack trace printed and is skipped, so the remaining
            // removers still run.
            for(Iterator iterator = listOfRemovableObjects.iterator(); iterator.hasNext();)
            {
                Runnable runnable = (Runnable)iterator.next();
                try
                {
                    runnable.run();
                }
                catch (Exception ecc)
                {
                   ecc.printStackTrace();
                }
            }

            listOfRemovableObjects.clear();
        }
        // Left null, so a second call to destroy does nothing further.
        listOfRemovableObjects = null;
    }

    private void init()
    {
        // Created before initActions because every action factory call receives this list.
        listOfRemovableObjects = new ArrayList();
        initActions();
        initComponents();
    }

    private void initComponents()
    {
    	component=new ExpireDateDialogPanel();

        component.buttSelectAll.setAction(actionSelectAll);
        component.buttInvertSelection.setAction(actionInvertSelection);
        component.buttCancelSelection.setAction(actionCancelSelection);
        component.buttOk.setAction(actionOk);
        component.buttApply.setAction(actionApply);
        component.buttCancel.setAction(actionCancel);

        /**
         * table model initialization
         */
        ExpireDateTableModel expireDateTableModel = new ExpireDateTableModel(this);
        // Reads the new model directly because it is not yet on the table; with zero rows, OK and
        // Apply start disabled.
        updateButtons(expireDateTableModel);
        component.table.setModel(expireDateTableModel);
        component.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        /**
         * table renderer
         */
        component.table.setDefaultRenderer(java.lang.Object.class, new AlternatingRowRenderer(this));
        /**
         * header settings
         */
        component.table.getTableHeader().setReorderingAllowed(false);
    }

    private void updateButtons(TableModel tableModel)
    {
    	btOkUpdate(tableModel);
    	btApplyUpdate(tableModel);
    }
    /**
     * abilita/disabilita i pulsanti OK
     */
    private void btOkUpdate(TableModel tableModel)
    {
    	actionOk.setEnabled(tableModel.getRowCount() > 0);
    }

    /**
     * abilita/disabilita i pulsanti apply
     */
    private void btApplyUpdate(TableModel tableModel)
    {
    	actionApply.setEnabled(tableModel.getRowCount() > 0);
    }

    
    private void initActions()
    {
        actionSelectAll = ActionFactory.createAcceleratedAction(ActionFactory.translate("SELECT_ALL", unit), (Icon)ActionFactory.getResource("gif_SELECT_ALL", unit), "selectall", this, listOfRemovableObjects, KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK));
        actionInvertSelection = ActionFactory.createAction(ActionFactory.translate("INVERT_SELECTION", unit), (Icon)ActionFactory.getResource("gif_INVERT_SELECTION", unit), "invertselection", this, listOfRemovableObjects);
        actionCancelSelection = ActionFactory.createAction(ActionFactory.translate("CANCEL_SELECTION", unit), (Icon)ActionFactory.getResource("gif_CANCEL_SELECTION", unit), "cancelselection", this, listOfRemovableObjects);
        actionOk = ActionFactory.createAction(ActionFactory.translate("BUTT_OK", unit), (Icon)ActionFactory.getResource("gif_BUTT_OK", unit), "buttonok", this, listOfRemovableObjects);
        actionApply = ActionFactory.createAction(ActionFactory.translate("BUTT_APPLY", unit), (Icon)ActionFactory.getResource("gif_BUTT_APPLY", unit), "buttonapply", this, listOfRemovableObjects);
        actionCancel = ActionFactory.createAction(ActionFactory.translate("BUTT_CANCEL", unit), (Icon)ActionFactory.getResource("gif_BUTT_CANCEL", unit), "buttoncancel", this, listOfRemovableObjects);
    }

    public void actionPerformed(ActionEvent e)
    {
        String s = e.getActionCommand();
        if(s.equals("selectall"))
        {
           
        	// Selects rows 0 to rowCount - 1; for example, 5 rows selects 0 through 4.
        	component.table.getSelectionModel().setSelectionInterval(0, component.table.getModel().getRowCount() - 1);
        } else
        if(s.equals("invertselection"))
        {
            ListSelectionModel listSelectionModel = component.table.getSelectionModel();
            TableModel tableModel = component.table.getModel();
            // Each row is toggled on its own; multiple interval mode lets the added rows sit
            // alongside the existing selection.
            for(int i = 0; i < tableModel.getRowCount(); i++)
                if(!listSelectionModel.isSelectedIndex(i))
                    listSelectionModel.addSelectionInterval(i, i);
                else
                    listSelectionModel.removeSelectionInterval(i, i);

        } else
        if(s.equals("cancelselection"))
        {
            component.table.getSelectionModel().clearSelection();
        } else
        if(s.equals("buttonok"))
        {
            fireResult(BUTTON_OK);
            // Reset after firing, so the captured dates are visible only while listeners handle
            // the event.
            resetExpireElements();
        } else
        if(s.equals("buttonapply"))
        {
            fireResult(BUTTON_APPLY);
            resetExpireElements();
            ExpireDateTableModel expireDateTableModel = (ExpireDateTableModel)component.table.getModel();
            // Tells the table that its rows may have changed, then enables or disables OK and
            // Apply from the new row count.
            expireDateTableModel.fireTableDataChanged();
            updateButtons(expireDateTableModel);
        } else
        if(s.equals("buttoncancel"))
            fireResult(BUTTON_CANCEL);
    }

    private void fireResult(int i)
    {
        // Cancel leaves expireElems untouched, normally the empty array left by the last reset.
        if(i != BUTTON_CANCEL)
        {
            int selectedRows[] = component.table.getSelectedRows();
            expireElems = new SortableNamedDate[selectedRows.length];
            for(int j = 0; j < selectedRows.length; j++)
                expireElems[j] = (SortableNamedDate)component.table.getModel().getValueAt(selectedRows[j], 0);

        }
        // The old value -1 never equals a button code, so the event always reaches listeners.
        pcs.firePropertyChange("value", -1, i); 
    }

    public JComponent getComponent()
    {
        return component;
    }

    /**
     * @return Returns the expireElems.
     */
    public SortableNamedDate[]  getExpireElements()
    {
        return expireElems;
    }

    public void windowActivated(WindowEvent e)
    {
    }

    public void windowClosed(WindowEvent e)
    {
    }

    public void windowClosing(WindowEvent e)
    {
        // Closing the window behaves like pressing Cancel.
        actionCancel.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String)actionCancel.getValue("ActionCommandKey")));
    }

    public void windowDeactivated(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowOpened(WindowEvent e)
    {
    }



}
