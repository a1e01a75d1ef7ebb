package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ColumnHeader;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

/** describes the behaviour of a column menu item */
public interface ColumnMenuEntry {
    /**
     * @return Integer
     */
    Integer getOrder();

    /**
     * @return JMenuItem
     */
    JMenuItem asMenuItem();

    /**
     * Detaches listeners; the entry is not meant to be used afterwards.
     */
    void destroy();

    /**
     * @param header ColumnHeader
     * @param column String
     */
    void setHeader(ColumnHeader header, String column);

    /**
     * @param column String
     * @param state boolean
     */
    void setItemVisible(String column, boolean state);

    /**
     * @param column String
     * @param evt MouseEvent
     */
    void setColumn(String column, MouseEvent evt);

    /**
     * @return boolean
     */
    boolean isCustomizable();
}
