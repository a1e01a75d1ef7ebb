/*
 * Swing frame for the interest-curve tool. It hosts a GlobalCalculationParametersPanel, passes
 * inquire and submit requests on to its ControllerListener, and routes inquiry points back into
 * the panel. A lock counter, changed only on the event thread, counts requests still waiting for
 * replies and drives the frame's wait state. buildWindow creates the panel, so it must run before
 * any point call.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.SupervisorPricingSettingsTool;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

@SuppressWarnings({"rawtypes", "unchecked"})
public class SupervisorGlobalCalculationParametersView extends OptionListenerToolFrame implements ViewListener {

	private ControllerListener listener;
	private GlobalCalculationParametersPanel panel;

	// Count of outstanding requests: setLocked(true) adds one, setLocked(false) subtracts one, and
	// dispose resets it to zero.
	int lock;
	private List disposables;
	private Component focusOwner;

	/**
	 * @param listener
	 */
	public SupervisorGlobalCalculationParametersView(ControllerListener listener) {
		lock = 0;
		disposables = new ArrayList();
		this.listener = listener;
	}

	/**
	 * crea la view e ne costruisce i componenti
	 */
	public void buildWindow() {
		// individua il tool
		this.setType(ParametersUtils.TYPE_GLOBAL);
		this.setSaveEnabled(true);
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setIcon(SupervisorPricingSettingsTool.INTEREST_RATE_CURVE);
		this.setTitle(ParametersUtils.TITLE);
		this.initComponents();
		this.pack();
	}

	private void initComponents() {
		getContentPane().add(createPanel(), BorderLayout.CENTER);
	}

	private JComponent createPanel() {
		panel = new GlobalCalculationParametersPanel(this);
		return panel;
	}

	/**
	 * Blocca o sblocca la view; lo stato di attesa resta attivo finché il contatore dei lock non torna a 0.
	 * 
	 * @param locked
	 */
	public void setLocked(final boolean locked) {

		// The counter is touched only on the event thread, so calls from the submit worker or
		// reply threads are queued there instead of racing.
		Runnable run = new Runnable() {
			@Override
			public void run() {
				if (locked)
					lock++;
				else
					lock--;

				System.out.println("lockView " + lock);

				// Example: two sends give 2 and the first reply gives 1; only the second reply,
				// reaching 0, passes true to setWaitState.
				setWaitState(lock == 0);
			}
		};
		if (SwingUtilities.isEventDispatchThread())
			run.run();
		else
			SwingUtilities.invokeLater(run);
	}

	@Override
	public void dispose() {
		// Panel, controller and queued runnables are released only after the frame itself is
		// disposed.
		super.dispose();
		lock = 0;
		if (panel != null) {
			panel.dispose();
			panel = null;
		}
		if (listener != null) {
			// Closing the frame also disposes the controller, which unregisters it and clears its
			// shared instance. Setting listener to null afterwards keeps a repeated dispose from
			// disposing the controller twice.
			listener.dispose();
			listener = null;
		}
		if (disposables != null) {
			Iterator it = disposables.iterator();
			while (it.hasNext()) {
				Runnable runnable = (Runnable) it.next();
				runnable.run();
			}
			disposables.clear();
			disposables = null;
		}
	}

	// Logging goes to the controller, which passes it on to its host channel.
	public boolean isLog(Level level) {
		return listener.isLog(level);
	}

	public void log(Level level, String logMsg) {
		listener.log(level, logMsg);
	}

	@Override
	public void inquire(String currency) {
		listener.inquire(currency);
	}

	@Override
	public void submit(String currency, String date, String rate, String chainStatus) {
		listener.submit(currency, date, rate, chainStatus);
	}

	@Override
	public void submitAll() {
		listener.submitAll();
	}

	// Middle inquiry points go through setRateFromListener with false, the first point through
	// addItem and the last through updateItem, in the order onInquireData calls them.
	public void addPoint(String currency, Date date, String rate) {
		panel.setRateFromListener(currency, date, rate, false);
	}

	public void setFirstPoint(String currency, Date date, String rate) {
		panel.addItem(currency, date, rate);
	}

	public void setLastPoint(String currency, Date date, String rate) {
		panel.updateItem(currency, date, rate);
	}

}
