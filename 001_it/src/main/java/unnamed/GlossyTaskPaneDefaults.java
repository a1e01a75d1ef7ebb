package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.common.swing.plaf.basic.BasicDefaults;

/**
 * Registers the glossy task pane group UI as a UI default.
 */
public class GlossyTaskPaneDefaults extends
        BasicDefaults
{

    @Override
    public void initialize()
    {
        super.initialize();
        // Defaults are added after the base class has set its own and removed after it clears
        // them, in the same order.
        addDefaults(getDefaults());
    }

    @Override
    public void uninitialize()
    {
        super.uninitialize();
        removeDefaults(getDefaults());
    }

    /**
     * @return the ui defaults 
     */
    private Object[] getDefaults()
    {
        // Keys and values alternate in pairs, as the UI defaults table expects.
        return new Object[] {
                "TaskPaneGroupUI",
                "it.brilevik.gatemarket.gui.tool_package.util.guicomponents.common.swing.plaf.misc.GlossyTaskPaneGroupUI" }; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
