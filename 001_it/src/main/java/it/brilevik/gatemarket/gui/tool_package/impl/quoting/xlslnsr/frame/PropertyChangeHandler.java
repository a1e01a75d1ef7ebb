/*
 * Handles an option pane's value change for one position and tree path. Anything that is not a
 * real "value" choice, and any choice other than 0 or 1, puts the frame into its wait state.
 * Choice 0 stores a completion runnable on the frame and saves the position's changes. Choice 1
 * refreshes the current subscription, stores another runnable and requests state "3".
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

/**
 * Event Handler
 */
class PropertyChangeHandler implements PropertyChangeListener
{

    PositionData positionData;
    TreePath path;
    final XLSLsnrToolFrame frame;

    public PropertyChangeHandler(XLSLsnrToolFrame frame, PositionData positionData, TreePath path)
    {
        super();
        this.frame = frame;
        this.positionData = positionData;
        this.path = path;
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        if(!e.getPropertyName().equals("value") || e.getNewValue() == null || e.getNewValue() == JOptionPane.UNINITIALIZED_VALUE)
        {
            frame.setWaitState(true);
        } else
        {
            // The cast assumes the chosen value is an Integer; any other type throws
            // ClassCastException here.
            int i = ((Integer)e.getNewValue()).intValue();
            if(i == 0)
            {
                frame.runnableAfterApplyPerformed = new ApplyCompleteRunnable(this);
                positionData.saveChanges();
            } else
            if(i == 1)
            {
                frame.refreshCurrentSubscription();
                frame.runnableAfterApplyPerformed = new ApplyChangedRunnable(this);
                positionData.requestState("3");
            } else
            {
                frame.setWaitState(true);
            }
        }
    }
}
