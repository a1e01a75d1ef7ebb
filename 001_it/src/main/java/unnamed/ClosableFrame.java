/*
 * Holds on to one tableDefinition alongside an ordinary TableDialog built from the given frame,
 * title, label, descriptors and key, so that the definition's lifetime can end together with the
 * window.
 */
package unnamed;

import java.awt.Frame;

/**
 * Destroys the owning table definition when the frame is disposed.
 */
class ClosableFrame extends TableDialog {
    final tableDefinition tableDefinition;

    ClosableFrame(tableDefinition definition, Frame frame, String title, String label,
                             TableDescriptor[] descriptors, String key) {
        super(frame, title, label, descriptors, key);
        this.tableDefinition = definition;
    }

    public void dispose() {
        // This runs before super.dispose(), so an exception thrown by destroy() would skip the
        // window's own dispose.
        this.tableDefinition.destroy();
        super.dispose();
    }
}
