package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import unnamed.ContribClass;

/**
 * A setup view with a combo of contribution classes: told the class chosen (null when none is).
 */
interface ComboSelectionTarget {

	void updateContrib(ContribClass contrib);

	void updateDetails(ContribClass contrib);
}
