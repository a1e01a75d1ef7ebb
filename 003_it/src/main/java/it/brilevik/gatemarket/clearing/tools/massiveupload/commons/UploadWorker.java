/*
 * Runs one upload off the event thread. It checks the file name, picks the format from the name's
 * last three characters, and loads rows through a validator built for the action and format. It
 * then enforces the size and line limits, applies schema errors to the rows and passes them to the
 * frame. Dialogs raised in the background go through GuiConstants.runOnEdt, and the progress
 * dialog is hidden both when the work ends and again in done.
 */
package it.brilevik.gatemarket.clearing.tools.massiveupload.commons;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.SwingWorker;

import org.xml.sax.SAXParseException;

import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.logger.AppLogger;

import unnamed.CsvSchemaValidator;
import unnamed.MassUploadValidator;
import unnamed.MassUploadValidatorFactory;
import unnamed.ValidatorConfigException;
import unnamed.ValidatorTransformException;

class UploadWorker extends SwingWorker {
	final FrameActionHandler actionHandler;
	final String filePath;
	final String action;
	
	UploadWorker(FrameActionHandler actionHandler, String filePath, String action) {
		super();
		this.actionHandler = actionHandler;
		this.filePath = filePath;
		this.action = action;
	}
	
	@Override
	protected Object doInBackground() {
		final FileType fileType;
		File file = new File(filePath);
		final String fileExt;
		String name = file.getName();
		// Names under five characters are refused, e.g. "a.cs", while "a.csv" passes.
		if (name.length() < 5) {
			AppLogger.log(
					actionHandler.frame.getContext().getLoggerName(),
					Level.SEVERE, 
					String.format("%s: Upload Action -> %s - File -> %s", actionHandler.frame.getTitle(), action, file));
			GuiConstants.runOnEdt(() -> actionHandler.frame.showError("Invalid file name: " + name, actionHandler.frame.getTitle()));
			return null;
		} 
		
		// The check is case-insensitive, so "DATA.XLS" is accepted as XLS.
		fileExt = name.substring(name.length() - 3);
		if ("csv".equalsIgnoreCase(fileExt))
			fileType = FileType.CSV;
		else if ("xml".equalsIgnoreCase(fileExt))
			fileType = FileType.XML;
		else if ("xls".equalsIgnoreCase(fileExt))
				fileType = FileType.XLS;
		else
			fileType = FileType.UNKNOWN;
		
		AppLogger.log(actionHandler.frame.getContext().getLoggerName(), Level.INFO, 
				String.format("%s: Upload Action -> %s - File -> %s - Extension -> %s", actionHandler.frame.getTitle(), action, file, fileExt));
		
		if (fileType == FileType.UNKNOWN){
			GuiConstants.runOnEdt(() -> actionHandler.frame.showError("Unsupported file type: " + fileExt, actionHandler.frame.getTitle()));
			return null;
		}
		
		
		MassUploadValidator validator = MassUploadValidatorFactory.createValidator(action, fileType);
		List rows;
		
		Integer maxUploadSize = MassiveUploadTool.getMaxUploadSize();
		try {
			// The limits fall back to the tool's own defaults when the server has not answered
			// yet.
			if (maxUploadSize == null) {
				maxUploadSize = 1024; // default to 1024KB
			}
			rows = validator.loadFile(file, maxUploadSize);
			// A null result skips validation and handleRows; the progress dialog still closes in
			// finally.
			if (rows != null) {
				Integer maxUploadLines = MassiveUploadTool.getMaxUploadLines();
				if (maxUploadLines == null) {
					maxUploadLines = 1000; // default to 1000 lines
				}
				// Reported through the same handler as transform errors, e.g. 1001 rows against
				// the default of 1000.
				if (rows.size() > maxUploadLines) {
					throw new ValidatorTransformException(String.format("You are not allowed to upload a file with more than %d lines", maxUploadLines));
				}
				// The schema name is the action's part after the first underscore.
				CsvSchemaValidator csvValidator = new CsvSchemaValidator(action.split("_")[1]);
					boolean ok = csvValidator.validate(rows);
					
					if (!ok){
						// Rows with errors are still passed on, carrying their messages in Result.
						MassiveUploadToolFrame.applyRowErrors(rows, csvValidator, actionHandler.frame.getBundleId());
					}
				
				// Called on this background thread, not the event thread.
				actionHandler.frame.handleRows(action, rows);
			}
		} catch (ValidatorConfigException e) {
			// For XML parse problems, the parser's own message is shown instead of the wrapper's.
			if (e.getCause() instanceof SAXParseException){
				GuiConstants.runOnEdt(() -> actionHandler.frame.showError(e.getCause().getMessage(), actionHandler.frame.getTitle()));
			}else
				GuiConstants.runOnEdt(() -> actionHandler.frame.showError(e.getMessage(), actionHandler.frame.getTitle()));
			
			AppLogger.log(actionHandler.frame.getContext().getLoggerName(),  Level.SEVERE, 
					String.format("%s: (1) error parsing file -> %s caused by %s", actionHandler.frame.getTitle(), e.getMessage(), e.getCause()));
		} catch (ValidatorTransformException e) {
			// Prefers the cause's message when there is one, so the line-limit error above, which
			// has no cause, shows its own text.
			String msg = e.getCause() != null? e.getCause().getMessage() : e.getMessage();
			GuiConstants.runOnEdt(() -> actionHandler.frame.showError(msg, actionHandler.frame.getTitle()));
			AppLogger.log(actionHandler.frame.getContext().getLoggerName(),  Level.SEVERE, 
					String.format("%s: (2) error parsing file -> %s caused by %s", actionHandler.frame.getTitle(), e.getMessage(), msg));
		
		} finally {
			GuiConstants.runOnEdt(actionHandler.frame::hideProgress);
		}
		return null;

	}

	@Override
	protected void done() {
		super.done();
		try {
			get();
			
		} catch (InterruptedException e) {
			actionHandler.frame.showError("Internal Error while getting parsing results ...", actionHandler.frame.getTitle());
			AppLogger.log(actionHandler.frame.getContext().getLoggerName(),  Level.SEVERE, 
					String.format("%s: File parsing was interrupted -> %s", actionHandler.frame.getTitle(), e.getMessage()));
			return;
		} catch (ExecutionException e) {
			e.printStackTrace();
			actionHandler.frame.showError("Internal Error while parsing file ...", actionHandler.frame.getTitle());
			AppLogger.log(actionHandler.frame.getContext().getLoggerName(),  Level.SEVERE, 
					String.format("%s: (3) error parsing file -> %s caused by %s", actionHandler.frame.getTitle(), e.getMessage(), e.getCause()));
			return;
			
		} finally {
			// Hides progress again from the event thread, whatever the outcome.
			actionHandler.frame.hideProgress();
		}
		
		
		
	}

}
