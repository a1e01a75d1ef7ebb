package unnamed;

import edit.StgyEditor;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyEditFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;

import javax.swing.SwingUtilities;

/**
 * Gives the detail frames what they check a class against (the items, condition types and actions
 * of the editors' catalog, shared by every frame) the first time one opens; then the frame loads
 * its class.
 */
public class ClassDataLoader extends DataSourceListener {

    private final StgyEditFrame frame;

    public ClassDataLoader(StgyMonitorToolFrame moni, StgyEditFrame frame) {
        super(moni);
        this.frame = frame;
    }

    @Override
    public void start() {
        if (StgyEditFrame.editingMeta == null) {
            if (StgyEditor.sharedDefinitions == null) {
                StgyEditor.loadSharedDefinitions();
            }
            StgyEditFrame.editingMeta = StgyEditor.sharedDefinitions;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                end();
            }
        });
    }

    @Override
    public void end() {
        frame.loadClassData();
    }
}
