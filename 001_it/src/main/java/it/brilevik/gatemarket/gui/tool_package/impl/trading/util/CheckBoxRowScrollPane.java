/*
 * Scroll pane that shows a CheckBoxList beside a table as its row header and passes the given
 * listener to that list. The view must be a JTable, otherwise the cast throws a
 * ClassCastException. Disabled 18x18 buttons fill the upper-left and lower-left corners.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class CheckBoxRowScrollPane extends JScrollPane
{

    public CheckBoxRowScrollPane(Component view, SelectionListener listener)
    {
        super(view);
        JButton b1 = new JButton();
        b1.setEnabled(false);
        b1.setPreferredSize(new Dimension(18, 18));
        JButton b2 = new JButton();
        b2.setEnabled(false);
        b2.setPreferredSize(new Dimension(18, 18));
        checkBoxList = new CheckBoxList((JTable)view);
        checkBoxList.setSelectionListener(listener);
        setRowHeaderView(checkBoxList);
        setCorner("UPPER_LEFT_CORNER", b1);
        setCorner("LOWER_LEFT_CORNER", b2);
        // The header width of 18 matches the corner buttons, so the check column lines up with
        // them.
        getRowHeader().setPreferredSize(new Dimension(18, getHeight()));
    }

    public CheckBoxList getCheckBoxList()
    {
        return checkBoxList;
    }

    private CheckBoxList checkBoxList;
}
