/*
 * Tool instance whose initialization does no setup and only reports its startup as executed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.technicalanalysis;

import it.brilevik.gatemarket.gui.core.ToolInstance;

public class TechnicAlanalysisTool extends ToolInstance {

    @Override
    public void initialize() {

        startupExecuted();
    }

}
