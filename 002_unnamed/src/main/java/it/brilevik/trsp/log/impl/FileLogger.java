/*
 * Supplies a rotating FileHandler whose base path comes from the "trsp.logger.file" property, or
 * "log/trsp" when that is unset. It creates the parent directory and stamps the file name with the
 * start time. Size, count, extension and append mode come from overridable getters.
 */
package it.brilevik.trsp.log.impl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Handler;

import unnamed.Config;

public class FileLogger extends BasicAbstractLogger {

	protected Handler createHandler() {
		FileHandler h = null;
		try {
			String filePath = getFilePath();
			// Trims one trailing slash so the last path segment serves as the file name rather
			// than an empty one.
			if (filePath.endsWith("/")) {
				filePath = filePath.substring(0, filePath.length() - 1);
			}

			int fnIndex = filePath.lastIndexOf('/');

			if (fnIndex != -1) {
				File p = new File(filePath.substring(0, fnIndex));
				if (!p.exists()) {
					p.mkdirs();
				}
			}
			// For "log/trsp" this gives "log/trsp_<start time>_%g.log". FileHandler replaces %g
			// with the generation number and rotates at 2,000,000 bytes over up to 200 files.
			String prefix = filePath + "_" + new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date(System.currentTimeMillis())) + "_%g." + getFileExtension();
			h = new FileHandler(prefix, getMaxFileSize(), getMaxFileCount(), isAppend());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return h;
	}

	protected String getFilePath() {
		String logFile = Config.getInstance().getProperty("trsp.logger.file");
		if (logFile == null || logFile.length() == 0) {
			logFile = (String) getDefaultFilePath();
		}
		return logFile;
	}

	protected String getDefaultFilePath() {
		return "log/trsp";
	}

	protected String getFileExtension() {
		return "log";
	}

	protected int getMaxFileSize() {
		return 2000000;//2MB
	}

	protected int getMaxFileCount() {
		return 200;
	}

	protected boolean isAppend() {
		return true;
	}

}
