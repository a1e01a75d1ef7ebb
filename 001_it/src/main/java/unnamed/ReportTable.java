package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import javax.swing.table.TableModel;

/** The table of a report; its header cells show the report's sort icons (HeaderCellRenderer). */
public class ReportTable extends GTable {

    public ReportTable(TableModel model, ContainerSettings containerSettings, TextSettings textSettings) {
        super(model, containerSettings, textSettings);
    }
}
