/*
 * Abstract frame shared by the upload tools: a usage text on top, subclass content in the center,
 * and helpers for progress, message dialogs and per-row results. Rows are maps whose "Result" key
 * holds joined messages and whose "Color" key is set to false whenever a message is added.
 * validateRow reruns the schema check for one row, using the action stored by startUpload, and
 * hands the row back through onRowRevalidated.
 */
package it.brilevik.gatemarket.clearing.tools.massiveupload.commons;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.logger.AppLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import unnamed.CsvSchemaValidator;
import unnamed.ResourceBundleRegistry;
import unnamed.ProgressDialog;
import unnamed.ToolWindow;
import unnamed.ValidationError;
import unnamed.ValidatorConfigException;

public abstract class MassiveUploadToolFrame extends ClearingAdapterToolFrame {
	private ProgressDialog progView;

	public UploadActionListener uploadActionlistener;

	/**
	 * Set by FrameActionHandler before each upload. The part after the first underscore names the
	 * schema, e.g. "trades_TradesTransfers" gives "TradesTransfers".
	 */
	protected String currentAction;

	public MassiveUploadToolFrame(String title, ToolWindow parent) {
		super(parent);

		super.setSaveToolFrame(true);
		this.uploadActionlistener = new FrameActionHandler(this);
		setTitle(title);
		this.setLayout(new BorderLayout());

		JLabel usageText = new JLabel(ResourceBundleRegistry.getString(getBundleId(), "USAGE"));
		JPanel usagePanel = new JPanel();
		usagePanel.setLayout(new BoxLayout(usagePanel, BoxLayout.Y_AXIS));
		usagePanel.setBorder(BorderFactory.createTitledBorder(""));
		usagePanel.add(usageText);
		// initContent runs inside this constructor, before any subclass field initialisers, so
		// overrides must not depend on subclass fields set at declaration.
		initContent();
		this.add(usagePanel, BorderLayout.NORTH);
		this.add(getContentComponent(), BorderLayout.CENTER);
	}

	protected abstract void initContent();

	protected abstract Component getContentComponent();

	protected abstract void handleRows(String actionType, List rows);

	protected abstract void onRowRevalidated(Map row);

	public String getBundleId() {
		return getContext().getToolUnit().getToolId();
	}

	public void showNoRefreshInfo() {
		JOptionPane.showMessageDialog(MassiveUploadToolFrame.this,
				ResourceBundleRegistry.getString(getBundleId(), "INFO_MESSAGE_EXECUTED_NO_REFRESH"), this.getTitle(),
				JOptionPane.INFORMATION_MESSAGE);
	}

	public void showError(String text, String bundleId) {
		JOptionPane.showMessageDialog(this, text, ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + bundleId,
				JOptionPane.ERROR_MESSAGE);
	}
	public void showWarning(String text, String bundleId) {
		JOptionPane.showMessageDialog(null, text, bundleId,
				JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Disables the frame while the dialog is up; hideProgress re-enables it.
	 */
	protected void showProgress() {
		progView = new ProgressDialog(this, ResourceBundleRegistry.getString(getBundleId(), "PROGRESS_VIEW_TITLE"), ResourceBundleRegistry.getString(getBundleId(), "PROGRESS_VIEW_OPERATION"));
		this.setEnabled(false);
		progView.setVisible(true);
	}

	protected void hideProgress() {
		// Without a prior showProgress the frame is left as it is.
		if (progView != null) {
			progView.dispose();
			this.setEnabled(true);
			this.toFront();
		}

	}

	protected void setRowResult(Map row, String msg) {
		setRowResult(row, msg, false);
	}

	/**
	 * With prepend true the new text goes after the old one: old "A" and msg "B" give "A - B";
	 * with false they give "B - A". With no old text the result is just msg.
	 */
	protected static void setRowResult(Map row, String msg, boolean prepend) {
		row.put("Color", false);

		String oldMsg = (String) row.get("Result");
		if (prepend) {
			String sep = oldMsg == null ? "" : " - ";
			oldMsg = oldMsg == null ? "" : oldMsg + sep;
			row.put("Result", oldMsg + msg);
		} else {
			String sep = oldMsg == null ? "" : " - ";
			oldMsg = oldMsg == null ? "" : sep + oldMsg;
			row.put("Result", msg + oldMsg);
		}
	}

	// fills every row of validation errors
	public static void applyRowErrors(List rows, CsvSchemaValidator validator, String bundleId) {
		List<ValidationError> errs = validator.getErrors();
		for (ValidationError err : errs) {
			// err.row is an index into rows, so the validator must have been run on this same
			// list.
			Map row = (Map) rows.get(err.row);

			// The bundle text for err.msg is a format pattern that receives the field name.
			String msg = String.format(ResourceBundleRegistry.getString(bundleId, err.msg), err.fieldName);

			row.put("Color", false);
			String oldMsg = (String) row.get("Result");
			if (oldMsg == null || oldMsg.isEmpty())
				row.put("Result", msg);
			else
				row.put("Result", oldMsg + " - " + msg);
		}
	}

	// re validate a row of data
	protected void validateRow(Map row) {
		CsvSchemaValidator validator;
		// Old results are removed first so only this run's errors remain.
		row.remove("Result");
		row.remove("Color");
		try {
			// Needs currentAction to have been set by an upload first.
			validator = new CsvSchemaValidator(currentAction.split("_")[1]);
			List rowsToValidate = new ArrayList();
			rowsToValidate.add(row);
			boolean ok = validator.validate(rowsToValidate);
			if (!ok) {
				applyRowErrors(rowsToValidate, validator, getBundleId());
			}
			// a row without errors gets explicit null result and color
			if (!(row.containsKey("Result") || row.containsKey("Color"))) {
				row.put("Result", null);
				row.put("Color", null);
			}
			onRowRevalidated(row);
			return;
		} catch (ValidatorConfigException e) {
			// The dialog is passed through runOnEdt, and onRowRevalidated is skipped in this case.
			GuiConstants.runOnEdt(() -> this.showError(e.getMessage(), this.getTitle()));
			AppLogger.log(getContext().getLoggerName(), Level.SEVERE,
					String.format("%s: Error revalidating a row -> %s caused by %s", this.getTitle(), e.getMessage(), e.getCause()));
		}

	}
}
