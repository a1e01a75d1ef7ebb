package unnamed;

import it.brilevik.gatemarket.util.ResourceLoader;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Trace logging is used as a global logging system.
 * 
 */
public class TraceLogger {	
	
	/**
	 * Use this to prepend to each tracing message
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
	
	/**
	 * Whether the log is being used, this stays false when the security
	 * manager does not allow writing
	 */
	private static boolean enabled = false;

	static {
		// Runs once per class load; when a security manager refuses writing, enabled stays false
		// and every logger built afterwards skips all setup.
		try {
			SecurityManager sm = System.getSecurityManager();
			if (sm != null) {
				sm.checkWrite("");
			}
			enabled = true;
		} catch (SecurityException se) {
			// Logging stays disabled
		} finally {
			// Printed in every case, so the console always shows whether file logging was turned
			// on.
			System.out.println("GKApi Tracer General Log Enabling=" + enabled);
		}
	}
	
	/**
	 * Container of categories, keyed by category id
	 */
	HashMap categories;
	
	/**
	 * Used to write to the log
	 */
	BufferedWriter writer = null;
	
	/**
	 * Used to write to the log
	 */
	FileWriter fileWriter = null;

	/**
	 * Used to write to the debug log
	 */
	BufferedWriter debugWriter = null;
	
	/**
	 * Used to write to the debug log
	 */
	FileWriter debugFileWriter = null;
	
	/**
	 * Base used to calculate name of files
	 */
	String basePath;
	
	/**
	 * Extension to be used for file name
	 */
	String extension;
	
	/**
	 * Current file name been written
	 */
	String currentFile;

	/**
	 * Current debug file name
	 */
	String debugFile;
	
	/**
	 * Current accumulated bytes count
	 */
	long bytesWritten;
	
	/**
	 * Accumulated bytes count of the debug log
	 */
	long debugBytesWritten;

	/**
	 * Default constructor
	 */
	public TraceLogger() {
		super();
	}
	
	/**
	 * Constructs the trace logger with the configuration 
	 * @param path Path to log file, this includes the file name which may
	 * contain an extension.  If the extension if there, this will be used for 
	 * output, if not, by default 'log' extension will be added
	 * @param properties Resource listing the trace categories, one per line
	 * as 'id;description;level'.  The level is the threshold used for that
	 * category
	 */
	public TraceLogger(String path, String properties) throws IOException, ConfigReadException {
		File logFile;
		int lastDir;
		int extensionIndex;
		BufferedReader reader = null;
		String line;
		int currentIndex;
		String description;
		int traceCategory;
		Pattern pattern = null;
		Matcher matches = null;
		int lineNumber = 0;

		// When disabled the logger keeps null categories and writer, so the log methods must not
		// be called on it; isEnabledFor returns false first.
		if (!enabled) {
			return;
		}

		// Create them
		categories = new HashMap();
		
		// Remove the ending slash
		if (path.endsWith("/")) {
			// Only one trailing slash is removed, so "logs/app/" becomes "logs/app" and the last
			// part is treated as the file base name.
			path = path.substring(0, path.length() - 1);
		}
		
		// Create the directory if it does not exist
		lastDir = path.lastIndexOf('/');
		// Parent directories are created only for paths containing '/'; a path without one writes
		// to the working directory.
		if (lastDir != -1) {
			logFile = new File(path.substring(0, lastDir));
			if (!logFile.exists()) {
				logFile.mkdirs();
			}
		}
		
		// Check if the extension is there or not.  This can start even after
		// the last index of the directory
		extensionIndex = path.substring(lastDir + 1).lastIndexOf('.');
		if (extensionIndex == -1) {
			// Does not have a '.', consider this the base
			this.basePath = path;
			this.extension = "log";
		} else {
			// Index of the '.' in the full path
			extensionIndex += lastDir + 1;
			this.basePath = path.substring(0, extensionIndex);
			this.extension = path.substring(extensionIndex + 1);
		}

		// Fill in the categories
		try {
			// Each line needs three non-empty fields split by ';'; the greedy first group means
			// extra ';' end up in the id, which then fails to parse. Lines that do not match are
			// skipped.
			pattern = Pattern.compile("^(.+);(.+);(.+)");
			
			// The resource URL is found
			reader = new BufferedReader(new InputStreamReader(ResourceLoader.getResourceAsStream(properties)));
			
			while ((line = reader.readLine()) != null) {
				// Match it to enable
				lineNumber++;
				matches = pattern.matcher(line);
				if (matches.matches() && matches.groupCount() == 3) {
					// Non-numeric id or level throws NumberFormatException, which is not caught
					// here and ends construction.
					currentIndex = Integer.parseInt(matches.group(1));
					description = matches.group(2);
					traceCategory = Integer.parseInt(matches.group(3));
					// A repeated id replaces the earlier category.
					categories.put(new Integer(currentIndex), new TraceCategory(this, description, traceCategory));
				}
			}
		} catch (IOException ioe) {
			// Only read errors become ConfigReadException; the cause is not kept.
			throw new ConfigReadException("Error reading file:" + properties);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException closeError) {
					// Ignore
				}
			}
		}

		// Open the file
		openLogFile();

		// Reset the tracking data definition
		bytesWritten = 0;
		// Counters start at zero for the newly opened file.
		debugBytesWritten = 0;
	}

	/**
	 * Writes a line in the format required
	 * @param level Threshold used to determine if actual logging will be done
	 * @param errorCode Error code to be included
	 * @param info Information message
	 * @param categoryId Id of the category to be logged with the message
	 * @param message Message to write to log
	 */
	public synchronized void logWithLevelId(int level, String errorCode, String info, int categoryId, String message) {
		String categoryName;
		int categoryLevel;
		TraceCategory category;
		String formattedLine;

		category = (TraceCategory) categories.get(new Integer(categoryId));
		if (category != null) {
			categoryLevel = category.getLevel();
			categoryName = category.getDescription();
		} else {
			// If the category is not found, use INFO and TBD (for name);
			categoryLevel = LogLevel.INFO;
			categoryName = "TBD";
		}

		// Lower values are more severe: a line is written when the category's level is at or below
		// the requested threshold, and it is stamped with the category level.
		if (categoryLevel <= level) {
			try {
				formattedLine = formatLine(categoryLevel, errorCode, info, categoryId, categoryName, message);
				writer.write(formattedLine);
				writer.newLine();

				// Track the size
				bytesWritten += formattedLine.length();

				// Always flush errors
				if (categoryLevel == LogLevel.ERROR) {
					writer.flush();
				}
				// Every line is flushed, so the error flush above adds nothing on its own.
				writer.flush();
				
				// Determine if splitting is required and do it
				rotateIfNeeded();
			} catch (IOException ioe) {
				// Ignore
			}
		}
	}

	/**
	 * Writes a line in the format required
	 * @param level Threshold used to determine if actual logging will be done
	 * @param categoryLevel Level of the message
	 * @param errorCode Error code to be included
	 * @param info Information message
	 * @param message Message to write to log
	 */
	public synchronized void logWithLevel(int level, int categoryLevel, String errorCode, String info, String message) {
		String formattedLine = null;
		int categoryId = 0;
		
		if (categoryLevel <= level) {
			try {
				// The message goes in the category name column
				formattedLine = formatLine(categoryLevel, errorCode, info, categoryId, message, "");
				writer.write(formattedLine);

				// Track the size
				bytesWritten += formattedLine.length();
				
				writer.newLine();

				// Always flush errors
				if (categoryLevel == LogLevel.ERROR) {
					writer.flush();
				}
				writer.flush();

				// Determine if splitting is required and do it
				rotateIfNeeded();
			} catch (IOException ioe) {
				// Ignore
			}
		}
	}
	
	/**
	 * Writes a line in the format required
	 * @param level Threshold used to determine if actual logging will be done
	 * @param errorCode Error code to be included
	 * @param categoryId Id of the category to be logged with the message
	 * @param message Message to write to log
	 */
	public synchronized void logWithCategoryId(int level, String errorCode, int categoryId, String message) {
		String categoryName;
		int categoryLevel;
		TraceCategory category;
		String formattedLine = null;

		category = (TraceCategory) categories.get(new Integer(categoryId));
		if (category != null) {
			categoryLevel = category.getLevel();
			categoryName = category.getDescription();
		} else {
			// If the category is not found, use INFO and TBD (for name);
			categoryLevel = LogLevel.INFO;
			categoryName = "TBD";
		}

		if (categoryLevel <= level) {
			try {
				// Info column is left empty in this variant.
				formattedLine = formatLine(categoryLevel, errorCode, "", categoryId, categoryName, message);
				writer.write(formattedLine);
				writer.newLine();

				// Track the size
				bytesWritten += formattedLine.length();

				// Always flush errors
				if (categoryLevel == LogLevel.ERROR) {
					writer.flush();
				}
				writer.flush();

				// Determine if splitting is required and do it
				rotateIfNeeded();
			} catch (IOException ioe) {
				// Ignore
			}
		}
	}
	
	/**
	 * Format the line to be written to the trace log
	 */
	String formatLine(int level, String ec, String errorCode, int id, String name, String message) {
		Date aux = new Date();
		StringBuffer buf = new StringBuffer("");
		String threadName = Thread.currentThread().getName();

		//[timestamp] [thread] [hash] [level] [error code] [info] [id] [category name] [message]
		buf.append(timeFormat.format(aux)).append(" ");
		// Thread name is cut or padded to four characters; the bracketed value is the thread
		// object's hash code, not an id.
		buf.append(TextUtils.padRight(threadName.substring(0, Math.min(4, threadName.length())), 4)).append(" [").append(Thread.currentThread().hashCode()).append("]");
		// Level must lie between 0 and 5 or NAMES throws ArrayIndexOutOfBoundsException.
		buf.append("\t").append(LogLevel.NAMES[level]).append(" ").append(TextUtils.padRight(ec, 26)).append(" ");
		buf.append(TextUtils.padRight(errorCode, 3)).append(" ");
		buf.append(TextUtils.padLeft(id + "", 3)).append(" ").append(name).append(" ");
		buf.append(message).append(" ");
		
		return buf.toString();
	}

	/**
	 * Services destructor
	 */
	public synchronized void close() throws IOException {
		if (writer != null) {
			writer.flush();
		}
		if (debugWriter != null) {
			debugWriter.flush();
		}
		
		if (writer != null) {
			writer.close();
		}
		if (debugWriter != null) {
			debugWriter.close();
		}
	}

	/**
	 * Opens the log file
	 */
	void openLogFile() throws IOException {
		Date aux;
		SimpleDateFormat format;

		// Construct the dates from the current time
		aux = Calendar.getInstance().getTime();
		// The timestamp in the name changes each second, so two rotations in the same second
		// reopen the same file in append mode.
		format = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");

		// Open the file only if enabled
		try {
			// Close the current log before opening a new one
			closeMainWriter();
			
			// For base "logs/app" this gives a name like "logs/app 2020-01-01 10.00.00.log".
			this.currentFile = this.basePath + " " + format.format(aux) + "." + this.extension;
			openMainWriter();
		} catch (IOException ioe) {
			// Rethrow it up
			throw ioe;
		}
	}

	/**
	 * Open the main writer.  If the file exists it is appended
	 */
	void openMainWriter() throws IOException {
		// Does nothing while disabled or already open, so a call never leaks a second writer.
		if (enabled && writer == null) {
			fileWriter = new FileWriter(this.currentFile, true);
			writer = new BufferedWriter(fileWriter);
		}
	}

	/**
	 * Open the debug writer.  If the file exists it is appended
	 */
	void openDebugWriter() throws IOException {
		if (enabled && debugWriter == null) {
			// debugFile is never assigned in this class, so calling this method first requires
			// that field to be set.
			debugFileWriter = new FileWriter(this.debugFile, true);
			debugWriter = new BufferedWriter(debugFileWriter);
		}
	}

	/**
	 * Close the main writer
	 */
	void closeMainWriter() throws IOException {
		if (writer != null) {
			writer.flush();
			writer.close();
			writer = null;
		}
	}

	/**
	 * Closes the debug writer
	 */
	void closeDebugWriter() throws IOException {
		if (debugWriter != null) {
			debugWriter.flush();
			debugWriter.close();
			debugWriter = null;
		}
	}

	/**
	 * Writes the header of the log files
	 */
	public void writeHeader() throws IOException {
		// Needs the main writer open; the debug header is written only when the debug writer
		// has been opened.
		writer.write("LOG");
		writer.newLine();
		if (debugWriter != null) {
			debugWriter.write("DEBUG");
			debugWriter.newLine();
		}
		
		// Flush the streams
		writer.flush();
		if (debugWriter != null) {
			debugWriter.flush();
		}
	}
	
	/**
	 * Determines if rotation of the file is needed.  This will happen when the
	 * written bytes count reaches MAX_BUFFER bytes
	 * @return true if the file is rotated, false otherwise
	 */
	boolean rotateIfNeeded() throws IOException {
		boolean rotated;
	
		rotated = false;
		// Only the main log is rotated; the debug count is not checked.
		if (bytesWritten >= GateConstants.MAX_BUFFER) {
			// Open the file
			openLogFile();
			
			// Reset the tracking data definition
			bytesWritten = 0;
			rotated = true;
		} 
				
		return rotated;
	}

	/**
	 * Determines whether logging is written at each level or not.
	 * @param level Level used to determine whether logging is enabled or not.
	 * If the logging level is higher, this returns true.
	 * @param categoryId Category to be used to determine the level 
	 */
	public synchronized boolean isEnabledFor(int level, int categoryId) {
		int categoryLevel;
		TraceCategory category;

		if (!enabled) {
			return false;
		}

		category = (TraceCategory) categories.get(new Integer(categoryId));
		if (category != null) {
			categoryLevel = category.getLevel();
		} else {
			// If the category is not found, use INFO level
			categoryLevel = LogLevel.INFO;
		}

		// Determine first for DEBUG, if it's current level is below DEBUG then
		// we need to log only if intended for higher levels
		if (categoryLevel < LogLevel.DEBUG && categoryLevel <= level) {
			return true;
		} else if (level == LogLevel.DEBUG && categoryLevel <= level) {
			// If user is specifically interested in some debug trace and current
			// level is also debug, log it
			return true;
		}

		return false;
	}
	
	/**
	 * Destructor
	 */
	protected void finalize() throws Throwable {
		// Close if necessary
		try {
			if (writer != null) {
				writer.flush();
				writer.close();
			}
			if (debugWriter != null) {
				debugWriter.flush();
				debugWriter.close();
			}
		} catch (IOException ioe) {
			// Ignore
		}
		super.finalize();
	}

	/**
	 * Writes an unknown message without category identifier or category level
	 * @param level Level used to filter the level to be traces
	 * @param messageLevel Level to trace, the real logging is on any of the
	 * categories
	 * @param message Message to be put in the log
	 */
	public synchronized void logMessage(int level, int messageLevel, String message) {
		String formattedLine = null;

		if (messageLevel <= level) {
			try {
				// Written with category id LEVEL_UNSET, so such lines show -2 in the id column and
				// the message in the name column.
				formattedLine = formatLine(messageLevel, "MSG_TOK", "RES", LogLevel.LEVEL_UNSET, message, "");
				writer.write(formattedLine);

				// Track the size
				bytesWritten += formattedLine.length();

				writer.newLine();

				// Always flush errors
				if (messageLevel == LogLevel.ERROR) {
					writer.flush();
				}
				writer.flush();

				// Determine if splitting is required and do it
				rotateIfNeeded();
			} catch (IOException ioe) {
				// Ignore
			}
		}
	}
}
