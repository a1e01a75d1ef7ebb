package unnamed;

import java.awt.event.ActionEvent;

/** listen for column actions */
public interface ColumnActionListener {
    /**
     * @param ae ActionEvent
     * @param column String
     */
    public void onAction(ActionEvent ae, String column);
}
