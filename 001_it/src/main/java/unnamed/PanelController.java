package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.List;

import javax.swing.JFrame;

/**
 * A panel that asks before it goes on, as its confirmation listeners (ConfirmAndCallListener,
 * ConfirmAndInvokeListener, ConfirmAndInvokeOptionListener, ConfirmationStepListener) see it: on Yes
 * the wait state is left and the asked step goes on, on any other answer the panel is ready again.
 * A combination's legs panel (CombinationLegsPanel) subscribes its legs' quotes through the
 * controller's connection and tells it of each leg added, removed or changed; the strategy order panel
 * (StrategyOrderPanel) also of each leg changed and of the order type picked.
 */
public interface PanelController {
	JFrame getFrame();

	/** ready: the panel takes input again (false while the step runs). */
	void setWaitState(JFrame frame, boolean ready);

	void proceed(String title, boolean flag, int optionType);

	void proceedWithEntries(List entries, String title, String message, int optionType, int messageType);

	void proceedWithOptions(String[] options, String title, List entries, String message, int optionType, int messageType);

	SessionChannel getConnection();

	ToolIdentifier getPanelId();

	String getUser();

	void addLeg(OrderSide leg, int rowCount);

	void removeLeg(OrderSide leg, int rowCount);

	void changeLeg(OrderSide leg, int column);

	/** The strategy order panel's order type: 0 an order, 1 a cross or committed trade. */
	void setOrderType(int orderType);
}
