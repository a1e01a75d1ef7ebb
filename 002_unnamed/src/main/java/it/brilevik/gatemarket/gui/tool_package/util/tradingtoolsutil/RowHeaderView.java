/*
 * Shows a narrow JList beside a TreeTable as a row header, with one 10-pixel-wide cell per table
 * row at the table's row height. Its model takes its size from the table, and its renderer and
 * mouse adapter read and set the table's selection. Listeners on the table's selection and model
 * repaint or grow the list as the table changes.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;

public class RowHeaderView extends JList{

    TreeTable treeTable;

    private static final Color borderColor = new Color(128,128,128);
    /**
     * Both borders are shared by every cell. RowHeaderRenderer picks the lowered one for selected
     * rows and the raised one for the rest.
     */
    Border borderRaised = BorderFactory.createBevelBorder(BevelBorder.RAISED,
                                                          Color.WHITE,null,Color.BLACK,
                                                          borderColor);

    Border borderLowered = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                                                            Color.WHITE,null,Color.BLACK,
                                                            borderColor);

    public RowHeaderView(TreeTable treeTable) {
        super();

        this.treeTable = treeTable;

        setModel(new RowListModel(this));

        setFixedCellHeight(treeTable.getRowHeight());

        addMouseListener(new RowMouseAdapter(this));

        setCellRenderer(new RowHeaderRenderer(this,treeTable));
        setFixedCellWidth(10);
        setBackground(Color.GRAY);
        setOpaque(false);

        treeTable.getSelectionModel().addListSelectionListener(new RowSelectionListener(this));
        treeTable.getModel().addTableModelListener(new TableModelChangeListener(this));

    }
}
