package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.SupervisorPricingSettingsTool;
import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import unnamed.DataComponent;
import unnamed.ResourceBundleRegistry;
import unnamed.SessionChannel;

/**
 * Controller of the supervisor's derivatives settings window: one instance at a time, registered
 * with the tool (its DockedView) while its window is open. The window holds the settings panels
 * that are built (none yet: see the README).
 */
public class DerivativesSettingsController extends DataComponent {

	private static DerivativesSettingsController instance;

	OptionListenerToolFrame view;

	/**
	 * The open controller, or a new one when none is open.
	 */
	public static DerivativesSettingsController getInstance(String memberName, SessionChannel cxt, ToolIdentifier id, long serialNumber) {
		if (instance == null)
			instance = new DerivativesSettingsController(memberName, cxt, id, serialNumber);
		return instance;
	}

	private DerivativesSettingsController(String memberName, SessionChannel cxt, ToolIdentifier id, long serialNumber) {
		super(memberName, cxt, id);
		((DockedView) cxt).register(this);
		initView(serialNumber);
	}

	public void dispose() {
		instance = null;
		((DockedView) listener).unregister(this);
		listener = null;
		view = null;
	}

	private void initView(final long serialNumber) {
		Runnable run = new Runnable() {
			public void run() {
				view = new OptionListenerToolFrame() {
					@Override
					public void dispose() {
						super.dispose();
						if (listener != null)
							DerivativesSettingsController.this.dispose();
					}
				};
				if (serialNumber != -1)
					view.setToolFrameSerialNumber(serialNumber);
				((DockedView) listener).init(view);
				view.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				view.setIcon(SupervisorPricingSettingsTool.PRICING_DERIV_SETTINGS);
				view.setTitle(ResourceBundleRegistry.getString("SUPERVISOR_DERIVATIVES"));
				view.pack();
			}
		};
		if (SwingUtilities.isEventDispatchThread())
			run.run();
		else
			SwingUtilities.invokeLater(run);
	}

	public void show() {
		view.setInCenterOfScreen();
		view.setVisible(true);
	}
}
