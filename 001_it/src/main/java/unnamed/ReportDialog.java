/*
 * Shows a SubscriptionParamsPanel in a non-modal dialog over the given frame and passes the
 * panel's callbacks on to the OptionsCalculatorHost. The constructor builds the whole dialog and
 * makes it visible, so creating one opens it at once. The panel reports its outcome through
 * onComplete or onUnsubscribe; each records the outcome and disposes the dialog. The caller then
 * reads getResult or isUnsubscribe. dispose releases the panel and the host and runs each
 * registered cleanup task.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool.OptionsCalculatorHost;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ListenerBinding;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * This class displays dialog with {@link SubscriptionParamsPanel}.
 *
 */
public class ReportDialog extends JDialog implements ReportListener{

	private OptionsCalculatorHost listener;
	private SubscriptionParamsPanel panel;
	/**
	 * Stays null until onComplete stores the panel's result.
	 */
	private Map result;
	/**
	 * Becomes true through onUnsubscribe or setUnsubscribe.
	 */
	private boolean unsubscribe = false;
	/**
	 * Holds cleanup tasks added by bindButton; dispose runs each one once.
	 */
	private List disposables = new ArrayList();

	/**
	 * Creates a new instance of <code>ReportDialog</code>.
	 *
	 * @param listener		listener the dialog delegates to
	 */
	public ReportDialog(OptionsCalculatorHost listener, JFrame owner, Instrument instrument, Map paramsData) {
		super(owner, false);

		this.listener = listener;

		setResizable(false);
		initialize(instrument, paramsData);
	}

	public void initialize(Instrument instrument, Map paramsData) {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		addPanel(instrument, paramsData);
		// Packing before positioning gives the dialog its final size, so setLocationRelativeTo can
		// center it on the owner.
		pack();

		setLocationRelativeTo(getOwner());

		String reportString = ToolInstance.getI18NString(listener.getToolIdentifier(), "MENUITEM_REAL_TIME_CALCULATIONS");
		StringBuilder title = new StringBuilder();

		// For an instrument with market M and visible code C, the title is "M - C " followed by
		// the translated string. With no instrument, the title is the translated string alone.
		if (instrument != null) {
		Object marketId = instrument.getProperty("Market");
		Object itemId = instrument.getProperty("VisibleCode");
		title.append(marketId).append(" - ").append(itemId).append(" ");

		}
		title.append(reportString);

		setTitle(title.toString());
		setVisible(true);
	}

	private void addPanel(Instrument instrument, Map paramsData) {
		getContentPane().add(createPanel(instrument, paramsData), BorderLayout.CENTER);
	}

	private JComponent createPanel(Instrument instrument, Map paramsData) {

		panel = new SubscriptionParamsPanel(this, instrument, paramsData);
		return panel;
	}

	public void dispose() {
		// The null checks below make a repeated dispose skip the parts it already released.
		super.dispose();

		if (panel != null) {
			panel.dispose();
			panel = null;
		}

		if (listener != null) {
			listener = null;
		}

		if (disposables != null) {
			for (Iterator i = disposables.iterator(); i.hasNext();) {
				Runnable task = (Runnable) i.next();
				task.run();
			}
			// The list is cleared and set to null, so a second dispose cannot run the tasks again.
			disposables.clear();
			disposables = null;
		}
	}

	private void bindButton(AbstractButton button, ActionListener lstnr) {
		button.addActionListener(lstnr);

		Runnable runnable = ListenerBinding.bind(button, lstnr);
		disposables.add(runnable);
	}

	public String getUserName() {
		return listener.getUserName();
	}

	public String getMemberName() {
		return listener.getMemberName();
	}

	public boolean isLog(Level level) {
		return listener.isLog(level);
	}

	public void log(Level level, String message) {
		listener.log(level, message);
	}

	public void onComplete(Map result) {
		this.result = result;
		dispose();
	}

	public void onUnsubscribe() {
		unsubscribe = true;
		dispose();
	}

	public boolean isUnsubscribe() {
		return unsubscribe;
	}

	public Map getResult() {
		return result;
	}

	public void setUnsubscribe(boolean unsubscribe) {
		this.unsubscribe = unsubscribe;
	}

	
}
