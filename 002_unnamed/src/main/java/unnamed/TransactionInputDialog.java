/*
 * Non-resizable, non-modal window hosting a TransactionReportPanel and serving as its
 * TransactionInputView. On construction the member's saved template is taken from a static cache
 * or from SettingsStore and merged into the supplied edit values before the panel is built. submit
 * and saveTemplate disable the window: submit hands the data to the reporting controller and waits
 * for onResult, which re-enables the window and either shows an error dialog or closes when the
 * panel allows it; saveTemplate caches, stores and broadcasts the template, then closes
 * immediately.
 */
package unnamed;

import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.FieldNameMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingListener;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

public class TransactionInputDialog extends JDialog implements TransactionInputView {

	public TransactionReportPanel transactionInputPanel;
	/**
	 * Shared by all instances; each new dialog takes the next value, so the first dialog gets
	 * window id 1 and the second 2.
	 */
	private static Integer id = 0;
	private String wndID = String.valueOf(TransactionInputDialog.nextId());
	private ReportingListener reportingController;
	private static final String TRX_TMP = "EMIR_TRX_TMP_";
	/**
	 * Static cache of template maps keyed by member code, shared by every dialog and updated by
	 * saveTemplate.
	 */
	private static Map templates = new HashMap();

	public String getWindowId() {

		return this.wndID;
	}

	public TransactionInputDialog(ReportingListener controller, final Frame parent, Map editValues, final String title, boolean whichSide, boolean ignoreTemplate) {

		super(parent, title, false);
		this.setResizable(false);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.reportingController = controller;
		String memberCode = controller.getMemberCode();
		// A missing or empty stored list leaves the template null and caches nothing, so
		// SettingsStore is consulted again by the next dialog.
		Map template = (Map) templates.get(memberCode);
		if (template == null) {
			List templateValues = (List) SettingsStore.get(TRX_TMP+memberCode);
			if ((templateValues == null) || (templateValues.size() == 0)) {
				template = null;
			} else {
				template = (Map) DockingWindowsUtils.joinSettings(templateValues);
				templates.put(memberCode, template);
			}
		}
		// putAll writes into the caller's map, and template values replace edit values with the
		// same key; skipped when ignoreTemplate is set or no edit values were given.
		if ((!ignoreTemplate) && (template != null) && (editValues != null)) {
			editValues.putAll(template);
		}
		// The panel receives this dialog as its view, so its submit and template calls come back
		// here.
		this.transactionInputPanel = new TransactionReportPanel(this, editValues, whichSide, ignoreTemplate);
		Container cp = this.getContentPane();
		cp.setLayout(new BorderLayout());
		cp.add(this.transactionInputPanel, BorderLayout.CENTER);
		// pack sizes the fixed-size window to the panel before it is centred on the parent and
		// shown.
		this.pack();
		this.setLocationRelativeTo(parent);
		this.setVisible(true);
	}


	public static Integer nextId() {

		// Increments the shared counter and returns the new value, e.g. 4 after three earlier
		// calls.
		return id = (Integer) (id + 1);
	}

	/**
	 * Undoes the window disable made by submit; on failure a Time entry always goes into the error
	 * data, and the trade type is added only when both front and userInput are non-null.
	 */
	public void onResult(boolean result, String text, String userInput, Boolean front, String reportTime) {

		transactionInputPanel.enableOkButton();
		ToolFrame.setWindowEnabled(this, true);
		if (!result) {
			HashMap data = new HashMap();
			data.put("Time", reportTime);
			if (front != null) {
				if (userInput != null) {
					data.put(FieldNameMapper.toForwardName(ReportingConstants.TRADE_TYPE_FIELD), userInput);
				}
			}
			ReportingConstants.showDialog(this,
					"Transaction Reporting",
					data,
					text,
					0,
					-1);
		} else {
			// A successful result closes the dialog only when the panel's shouldCloseAfterSubmit
			// returns true; otherwise it stays open and editable.
			boolean exit = this.hasValidInput();
			if (exit) {
				this.dispose();
			}
		}
	}

	@Override
	public void dispose() {

		// Panel cleanup runs once, because the field is nulled after destroy and removeAll.
		reportingController = null;
		if (transactionInputPanel != null) {
			transactionInputPanel.destroy();
			transactionInputPanel.removeAll();
			transactionInputPanel = null;
		}
		super.dispose();
	}

	public boolean hasValidInput() {

		return this.transactionInputPanel.shouldCloseAfterSubmit();
	}

	@Override
	public void submit(Map data, String productName) {

		// Stays disabled until the controller's answer reaches onResult.
		ToolFrame.setWindowEnabled(this, false);
		// The model update carries the root component, the member found for the member code, the
		// data, the product name, the market session and this window's id.
		reportingController.applyModelUpdate(reportingController.getRootComponent(), reportingController.findMember(reportingController.getMemberCode()), data, productName, reportingController.getMarketSession(), getWindowId());
	}

	@Override
	public void saveTemplate(Map data) {

		ToolFrame.setWindowEnabled(this, false);
		String memberCode = this.reportingController.getMemberCode();
		// The cache holds the data map itself, so the next dialog for this member merges these
		// values.
		templates.put(memberCode, data);
		List list = DockingWindowsUtils.splitSettings(data);
		SettingsStore.put(TRX_TMP+memberCode, list);
		// The template is split into a list for SettingsStore, then a broker message requests that
		// global settings be saved.
		MessageBroker.post(new BrokerMessage("SAVE_GLOBAL_SETTINGS"));
		ToolFrame.setWindowEnabled(this, true);
		dispose();
	}

	@Override
	public Service getTemplate() {

		return reportingController.findMember(reportingController.getMemberCode());
	}

	@Override
	public void close() {

		dispose();
	}

	@Override
	public ToolIdentifier getContext() {

		return reportingController.getMarketSession();
	}
}
