package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ImportRow;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyValueUtils;
import it.brilevik.gatemarket.gui.util.ProgressRunner;

import java.util.List;

/**
 * Import one after the other: the first row's instance is made before the run; each next step
 * makes the next row's instance once the one before has been made.
 */
class RemainingImportTask implements ProgressRunner.Step {
    private final ImportInstancesListener listener;
    private final InstanceCreationResult[] created;
    private final List importRows;
    private final boolean doExternalLinks;

    RemainingImportTask(ImportInstancesListener listener, InstanceCreationResult[] created, List importRows, boolean doExternalLinks) {
        this.listener = listener;
        this.created = created;
        this.importRows = importRows;
        this.doExternalLinks = doExternalLinks;
    }

    public Object next(int index, Object previous) {
        if (index == 0) {
            return previous;
        }
        if (!((InstanceCreationResult) previous).isCreated()) {
            return null;
        }
        ImportRow row = (ImportRow) importRows.get(index);
        String[] values = row.getHeaders();
        String[] paramValues = new String[values.length - 7];
        System.arraycopy(values, 7, paramValues, 0, paramValues.length);
        StgyMonitorToolFrame frame = listener.monitorFrame;
        StgyClass template = frame.moniStatic.getTool().getTemplateList().findItemByName(values[0]);
        created[0] = null;
        frame.createInstance(template, paramValues, false,
                StgyValueUtils.parseFlag(null, StgyMonitorDefaults.DEFAULT_AUTOSTART),
                StgyValueUtils.parseFlag(values[1], StgyMonitorDefaults.DEFAULT_AUTOREMOVAL),
                StgyValueUtils.parseFlag(values[2], StgyMonitorDefaults.DEFAULT_VIEW_OUTPUT), values[3], 0, 0, created, false,
                StgyValueUtils.parseFlag(values[4], false), values[5], values[6], false,
                doExternalLinks ? row.getRows() : null);
        return created[0];
    }
}
