/*
 * Public page class for the standard column options; its constructor forwards name, table view and
 * both settings objects to StandardOptionPage.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.StandardOptionPage;

public class StandardColumnOptionsPanel extends StandardOptionPage {

    public StandardColumnOptionsPanel(
        String name, 
        TableView tableView, 
        ContainerSettings containerSettings,
        TextSettings textSettings) 
    {
        super(name, tableView, containerSettings, textSettings);
    }
}
