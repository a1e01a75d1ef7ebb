package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryController;
import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.JFrame;

/**
 * The order entry a trading tool opens from the strategy wizard: an order entry of the tool's own,
 * under the component name it is given.
 */
public class StgyWizardOrderEntryWindow extends OrderEntryController {

	public StgyWizardOrderEntryWindow(String name, SessionChannel listener, ToolIdentifier toolUnit, String side,
			String caroID, String color, int operation, String memberName, String caption, JFrame frame, int frameID) {
		super(name, listener, toolUnit, side, caroID, color, operation, memberName, caption, frame, frameID);
	}
}
