package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import javax.swing.table.TableModel;

/** The table of a pane in quote mode: its popup acts on the row whose book is open. */
public class QuotationTable extends GTable {

    public QuotationTable(TableModel model, ContainerSettings containerSettings, TextSettings textSettings) {
        super(model, containerSettings, textSettings);
    }

    /** Whether the desk's server is connected (the market service's connection); before the login, true. */
    public boolean isConnected() {
        return ToolInstance.service == null || ToolInstance.service.getServerConnection();
    }
}
