/*
 * Handles the import action for a monitor frame: it reads a file through the import dialog and
 * reports the rows that were rejected. It then asks for import options and creates Instances from
 * the accepted rows. The dialog result is an array. Slot 0 is a Boolean handed to the options
 * panel, slot 1 lists Template names that were not loaded, slot 2 lists rejected Parameter values,
 * and slot 3 holds the ImportRow list. Mode 0 starts one InstanceImportThread per row. Mode 1
 * creates the first row's Instance directly and hands the rest to a RemainingImportTask run by a
 * ProgressRunner.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ImportRow;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyDialogs;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyValueUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.gui.util.ProgressRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import unnamed.InstanceImportThread;

/**
 * Imports from a file the rows of the Instances.
 * actionPerformed(...) is executed on EdT.
 */
class ImportInstancesListener implements ActionListener {

	/* package */ StgyMonitorToolFrame monitorFrame;

	// ===== constructor ===================================================
	/* package */ ImportInstancesListener(StgyMonitorToolFrame monitorFrame) {
		super();
		
		this.monitorFrame = monitorFrame;
	}

	public void actionPerformed(ActionEvent e) {
		// Filled, if at all, by the ImportCollector while the file is read, and cleared once the
		// read result has been consumed.
		Map orphanImportRows = new HashMap();

		// prompts for the file to import and reads its rows
		Object[] imported = StgyDialogs.showImportExportDialog(null, new ImportCollector(this, orphanImportRows), monitorFrame, monitorFrame.getToolIdentifier());
		// A null result means the dialog was cancelled, so nothing is reported or imported.
		if(imported == null)		// test for Cancel
			return;

		// ===== MARK: IMPORT REJECTED ROWS ================================================
		// warns about the rows referencing missing or non-compliant Templates and about the invalid Parameter values
		List notLoadedTemplates = (List) imported[1];
		// Each entry is a String[] of at least three items, printed as "-a / [b-c]".
		List invalidValues = (List) imported[2];
		// The message is shown only when something was rejected; e.g. one missing Template "X" and
		// no bad values gives just the Template paragraph ending in "-X".
		if(notLoadedTemplates.size() != 0 || invalidValues.size() != 0) {
			StringBuilder message = new StringBuilder();
			if(notLoadedTemplates.size() != 0) {
				message.append("The rows referencing the following Templates have not been loaded because the Template no longer exists\n");
				message.append("or is not compliant with the current version of the Strategy Editor\n");
				for(int i=0; i<notLoadedTemplates.size(); i++)
					message.append("-" + (String) notLoadedTemplates.get(i) + "\n");
			}
			if(invalidValues.size() != 0) {
				message.append('\n');
				message.append("The following Parameter values have not been loaded because not allowed by the referenced Types:\n");
				for(int i=0; i<invalidValues.size(); i++) {
					String[] invalidValue = (String[]) invalidValues.get(i);
					message.append("-" + invalidValue[0] + " / [" + invalidValue[1] + "-" + invalidValue[2] + "]\n");
				}
			}
			JOptionPane.showMessageDialog(monitorFrame, message.toString(),
					ToolInstance.getI18NString(monitorFrame.getToolIdentifier(), "IMPORT"), JOptionPane.INFORMATION_MESSAGE);
		}

		// ===== IMPORTATION PHASE =====================================================================
		List importRows = (List) imported[3];
		orphanImportRows.clear();
		// With no accepted rows the method ends here without showing the options panel.
		if(importRows != null && !importRows.isEmpty()) {
			// asks for the import options
			ImportOptionsPanel options = new ImportOptionsPanel(importRows.size(), monitorFrame.getToolIdentifier(), (Boolean) imported[0]);
			if(JOptionPane.showConfirmDialog(monitorFrame, options, ToolInstance.getI18NString(monitorFrame.getToolIdentifier(), "IMPORT"),
					JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
				return;
			boolean doExternalLinks = options.isImportExternalLinks();	// true if the user choosed to import the ExternalLinks

			// Only modes 0 and 1 are handled; any other mode imports nothing.
			if(options.getImportMode() == 0) {
				// creates every Instance in its own thread
				try {
					// The matching call with true sits in the finally block, so it runs even if
					// building a row throws.
					ToolFrame.setWaitState(monitorFrame, false);
					List externalLinks = new ArrayList(importRows.size());
					// One listener is shared by every thread and is given the full row list plus
					// the shared ExternalLinks list.
					ImportThreadListener listener = new ImportThreadListener(this, importRows, externalLinks);
					for(int i=0; i<importRows.size(); i++) {
						String[] values = ((ImportRow) importRows.get(i)).getHeaders();
						// values[0] is the Template name; the lookup result is used without a null
						// check.
						StgyClass template = monitorFrame.moniStatic.getTool().getTemplateList().findItemByName(values[0]);
						// the first 7 values are the fixed columns, the others are the Parameter values
						String[] paramValues = new String[values.length - 7];
						for(int j=7; j<values.length; j++)
							paramValues[j - 7] = values[j];
						Instance instance = new Instance(template, null, false);
						instance.setParamValues(paramValues);
						instance.setHost(monitorFrame.getToolFrameListener().getHost());
						instance.setUser(monitorFrame.getToolFrameListener().getUserName());
						// Flags are read by column index, not in setter order; index 2 is the
						// view-output flag.
						instance.setAutoRemoval(StgyValueUtils.parseFlag(values[1], StgyMonitorDefaults.DEFAULT_AUTOREMOVAL));
						instance.setCid(values[3]);
						instance.setViewOutput(StgyValueUtils.parseFlag(values[2], StgyMonitorDefaults.DEFAULT_VIEW_OUTPUT));
						// The scheduled flag falls back to false, and the start and stop times are
						// passed as read.
						instance.setSchedule(StgyValueUtils.parseFlag(values[4], false), values[5], values[6]);
						instance.setToolFrameSerialNumber(new Long(monitorFrame.getToolFrameSerialNumber()));
						// Links are built only if the user asked for them, and only non-empty
						// lists are kept, so externalLinks can be shorter than importRows.
						List instanceLinks = doExternalLinks
								? StgyMonitorToolFrame.createExternalLinks(instance, ((ImportRow) importRows.get(i)).getRows())
								: null;
						if(instanceLinks != null && !instanceLinks.isEmpty())
							externalLinks.add(instanceLinks);
						// Each thread starts at once; the loop does not wait for earlier rows to
						// finish.
						InstanceImportThread thread = new InstanceImportThread(monitorFrame, instance, null);
						thread.setActionHandler(listener);
						thread.start();
					}
				} finally {
					ToolFrame.setWaitState(monitorFrame, true);
				}
			}
			else if(options.getImportMode() == 1) {
				// creates the first Instance, then the remaining ones one after the other
				InstanceCreationResult[] created = new InstanceCreationResult[1];
				// Mode 1 builds the first row the same way as mode 0 but creates it synchronously
				// through the frame.
				String[] values = ((ImportRow) importRows.get(0)).getHeaders();
				String[] paramValues = new String[values.length - 7];
				for(int j=7; j<values.length; j++)
					paramValues[j - 7] = values[j];
				StgyClass template = monitorFrame.moniStatic.getTool().getTemplateList().findItemByName(values[0]);
				// Autostart is parsed from null, so it always takes its default. The one-slot
				// created array receives the creation result that is passed on to the progress
				// runner.
				monitorFrame.createInstance(template, paramValues, false,
						StgyValueUtils.parseFlag(null, StgyMonitorDefaults.DEFAULT_AUTOSTART),
						StgyValueUtils.parseFlag(values[1], StgyMonitorDefaults.DEFAULT_AUTOREMOVAL),
						StgyValueUtils.parseFlag(values[2], StgyMonitorDefaults.DEFAULT_VIEW_OUTPUT), values[3], 0, 0, created, false,
						StgyValueUtils.parseFlag(values[4], false), values[5], values[6], false,
						doExternalLinks ? ((ImportRow) importRows.get(0)).getRows() : null);
				// The task receives the created result, the full row list and the links choice;
				// the row count is given to the runner as its total.
				new ProgressRunner(new RemainingImportTask(this, created, importRows, doExternalLinks)).execute(importRows.size(), created[0]);
			}
			return;
		}
	}
}
