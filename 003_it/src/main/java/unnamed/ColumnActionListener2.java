package unnamed;

import java.awt.event.ActionEvent;

/**
 * Receives the action of a column menu item together with the column it
 * applies to.
 */
public interface ColumnActionListener2
{
    /**
     * @param e
     * @param columnName
     */
    public void onAction(ActionEvent e, String columnName);
}
