/*
 * On refresh, reloads the tool panel's table, then applies a one-entry filter whose "member" key
 * holds the selected code, or null when the combo has no selection.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

class SearchActionListener3
    implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.toolPanel.refreshTable();
        String s = (String)owner.abiCodeComboBox.getSelectedItem();
        HashMap hashmap = new HashMap(1);
        hashmap.put("member", s);
        owner.toolPanel.applyFilters(hashmap);
    }

    final AbiCodeFilterPanel owner;

    SearchActionListener3(AbiCodeFilterPanel abicodefilterpanel)
    {
        owner = abicodefilterpanel;
    }
}
