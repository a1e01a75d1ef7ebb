/*
 * Tree variant of the column options page; its constructor passes all four arguments unchanged to
 * TreeOptionPage and adds nothing else.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.TreeOptionPage;

public class TreeColumnOptionsPanel extends TreeOptionPage {

    public TreeColumnOptionsPanel(
        String name, 
        TableView tableView, 
        ContainerSettings containerSettings,
        TextSettings textSettings)
    {
        super(name, tableView, containerSettings, textSettings);
    }

}
