/*
 * Turns a Swing table into a paged printed report, or into a text file through TableExporter.
 * printTable and exportTable refuse empty tables, reset the paging state and start a background
 * task. preparePage then reads the page's printable area and flattens the table into a
 * PrintColumns page: header texts, preferred widths, per-column alignment flags and one string
 * array per row. The rows come from a selection, from every row, or from tree nodes down to the
 * detail level. The collector then starts either a book-printing task or a setup task, depending
 * on printMode. buildBook cuts that page into printer pages by column and row bands, using the
 * shared colIndex and rowIndex cursors, and turns each into line and text drawing operations.
 */
package unnamed;

import it.brilevik.gatemarket.gui.util.tpprinter.PageSetup;
import it.brilevik.gatemarket.gui.util.tpprinter.SelectionLevel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;
import it.brilevik.gatemarket.gui.ui.table.ColumnController;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * One print or export job at a time: page geometry, the collected pages and the layout cursors are
 * instance fields mutated by the collect, build and layout methods, so two overlapping jobs on one
 * instance would overwrite each other's state.
 */
public class TablePrinter {
	/**
	 * Alignment codes handed to each PrintText; the layout code passes LEFT for headers and
	 * ordinary cells and RIGHT for cells in columns whose selected flag is set.
	 */
	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;
	PrinterJob printerJob;
	PageFormat pageFormat;
	/**
	 * Drawing context whose font metrics measure text during layout; layoutPage reads fontMetrics
	 * before it sets any font, so graphics and fontMetrics must both be assigned before buildBook
	 * runs.
	 */
	Graphics graphics;
	Font font;
	FontMetrics fontMetrics;
	/**
	 * PrintColumns snapshots added by addPage; buildBook lays out only the first entry, and
	 * resetPages empties the list at the start of each job.
	 */
	private Vector pages = new Vector();
	/**
	 * Layout cursor shared with layoutPage: after each layoutPage call it holds the exclusive end
	 * of the columns that fit on that page, and the page-order loops read it to find the next
	 * column band.
	 */
	private int colIndex = 0;
	/**
	 * Printable bounds copied from pageFormat by preparePage; every header, rule and cell position
	 * is computed from them.
	 */
	int pageHeight;
	int pageWidth;
	int pageX;
	int pageY;
	int pageNo = 0;
	/**
	 * Factor setFont applies to font sizes: a 12-point font becomes (int) (12 * 0.7) = 8.
	 */
	double scale = .7;
	/**
	 * Row counterpart of colIndex: after layoutPage it is the exclusive end of the rows placed on
	 * that page.
	 */
	private int rowIndex = 0;
	/**
	 * Pixels taken off each column's width on a page; also the vertical offset between text
	 * baselines and the grid rules.
	 */
	public int cellPadding = 3;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	Date date = new Date();
	String copyright = "Copyright(c) by Example Company. All rights reserved.";
	/**
	 * Field initializers run before any constructor body, so this holds the instance's creation
	 * time unless setDateText replaces it.
	 */
	String dateText = dateFormat.format(date);
	String title = "";
	/**
	 * Pixels truncateText reserves inside every cell: text must fit in the column width minus this
	 * margin.
	 */
	public int cellMargin = 10;
	private int titleHeight = 30; // number of pixels
	/** Height of the footer's baseline above the bottom of the page: the descent of the table font. */
	int footerOffset;

	/**
	 * At SELECTION level, preparePage takes the selected-rows path and saved files leave out the
	 * header; for tree tables, a level above 1 also adds descendant rows down to that depth.
	 */
	private SelectionLevel levelSettings = new SelectionLevel();
	/**
	 * Page order for buildBook: HORIZONTAL finishes every column band of one row band before
	 * moving down; any other value finishes every row band of one column band before moving right.
	 */
	private PageOrderSettings selectionSettings = new PageOrderSettings();
	private JTable table;
	PageSetup progressDialog;
	/**
	 * Set by printTable (true) and exportTable (false); after collecting rows, the collectors read
	 * it to choose print() or startWriting().
	 */
	private boolean printMode = false;
	ui.PrintPreviewFrame previewFrame;
	private int mode = 1;
	/**
	 * Created on the first save and reused afterwards, so later saves reopen the chooser in the
	 * directory used last.
	 */
	private JFileChooser fileChooser;
	/**
	 * Cleared by initPrinter when the security manager refuses print-job or write access; reported
	 * through canPrint and canWrite.
	 */
	private boolean printAllowed = true;
	private boolean writeAllowed = true;

	public TablePrinter(String title) {
		this.title = title;
		initPrinter(1);
	}

	public TablePrinter() {
		initPrinter(1);
	}

	public TablePrinter(int mode) {
		initPrinter(mode);
	}

	public TablePrinter(String title, int mode) {
		this.title = title;
		initPrinter(mode);
	}

	/**
	 * Uses the platform printer job and its default page, turned to landscape, then probes
	 * permissions. The write probe uses an empty path, and any SecurityException it throws clears
	 * writeAllowed.
	 */
	private void initPrinter(int aMode) {
		mode = aMode;
		printerJob = PrinterJob.getPrinterJob();
		pageFormat = printerJob.defaultPage();
		pageFormat.setOrientation(PageFormat.LANDSCAPE);
		SecurityManager security = System.getSecurityManager();
		try {
			if (security != null) {
				security.checkPrintJobAccess();
			}
			// printPages runs inside the permission try block, so a print job starts during
			// construction whenever print access is granted; a SecurityException thrown by
			// printPages also clears printAllowed.
			printPages();
		} catch (SecurityException se) {
			printAllowed = false;
		}
		try {
			if (security != null) {
				security.checkWrite("");
			}
		} catch (SecurityException se) {
			writeAllowed = false;
		}
	}

	public boolean canWrite() {
		return writeAllowed;
	}

	public boolean canPrint() {
		return printAllowed;
	}

	/**
	 * Builds a one-page Book whose printable receives this instance and a fresh default PageFormat
	 * rather than the landscape pageFormat. It prints straight away, without a print dialog. A
	 * PrinterException is only logged, so the constructor continues as if printing succeeded.
	 */
	private void printPages() {
		Book book = new Book();
		book.append(new GraphicsCapturePrintable(this), new PageFormat());
		printerJob.setPageable(book);
		try {
			printerJob.print();
		} catch (PrinterException e) {
			e.printStackTrace();
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDateText(String dateText) {
		this.dateText = dateText;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	/**
	 * When the table has no rows, only a warning task starts, and pages and table keep their
	 * previous values. Otherwise the table is stored, because collectTreeTableRows reads this
	 * field later, and the paging state is cleared before the worker thread starts, so the new job
	 * begins with an empty page list.
	 */
	public void printTable(JTable aTable) {
		if (aTable.getRowCount() == 0) {
			NothingToPrintWarningTask myRunnable = new NothingToPrintWarningTask(this);
			Thread lengthyComputation = new Thread(myRunnable);
			lengthyComputation.start();
			return;
		}
		printMode = true;
		table = aTable;
		resetPages();
		PrintTableTask myRunnable = new PrintTableTask(this, aTable);
		Thread lengthyComputation = new Thread(myRunnable);
		lengthyComputation.start();
	}

	/**
	 * Every save uses a caret separator, level 1 and a newline line end. The imported TreeTable is
	 * a single-type import, so it shadows the TreeTable of this package, which must therefore be
	 * written as unnamed.TreeTable; the type checks run in the same order as in collectRows.
	 */
	void saveTableToFile(JTable aTable) {
		String sepString = "^";
		int level = 1;
		String lineEnd = "\n";
		if (aTable instanceof TreeTable)
			writeTreeTableModel((TreeTable) aTable, sepString, level, lineEnd);
		else if (aTable instanceof unnamed.TreeTable)
			writeTreeTable((unnamed.TreeTable) aTable, sepString, level, lineEnd);
		else
			writeTable(aTable, sepString, level, lineEnd);
	}

	/**
	 * Asks for a target file and ignores a cancel, a null selection or a directory. An existing
	 * file needs explicit confirmation: any answer other than Yes, including closing the dialog,
	 * abandons the save. Write failures are reported in an error dialog, not thrown. The other two
	 * write methods follow the same steps and differ only in the exporter call.
	 */
	private void writeTreeTable(unnamed.TreeTable treeColumnTable, String sepString, int level, String lineEnd) {

		if (fileChooser == null) {
			fileChooser = new JFileChooser();
			fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		}
		// Passing null as the button text keeps the SAVE_DIALOG type set above; a non-null text
		// would turn the chooser into a custom dialog.
		int result = fileChooser.showDialog(progressDialog, null);
		if (result == JFileChooser.APPROVE_OPTION) {
			File someFile = fileChooser.getSelectedFile();
			if ((someFile != null) && !someFile.isDirectory()) {
				boolean displayHeader = true;
				if (levelSettings.getLevel() == SelectionLevel.SELECTION)
					displayHeader = false;

				String fileName = fileChooser.getSelectedFile().getAbsolutePath();
				File someFileInstance = new File(fileName);
				boolean exists = someFileInstance.exists();
				if (exists) {
					Object[] options = { "Yes", "No" };
					int n = JOptionPane
							.showOptionDialog(null, "The file " + fileName + " already exists. Do you want to overwrite it?",
									"Save", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
					if (n != JOptionPane.YES_OPTION)
						return;
				}

				try {
					FileWriter output1 = new FileWriter(fileName);
					output1.write(TableExporter.exportTreeTable(treeColumnTable, displayHeader, true, false, levelSettings.getLevel(), sepString,
							level, lineEnd));
					output1.close();
				} catch (IOException e) {
					JOptionPane.showMessageDialog(null, "The file " + fileName + " could not be written: " + e.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);
				}
			}
		}

	}

	/**
	 * Same save flow as writeTreeTable, but for the imported TreeTable, exported through
	 * exportDefaultTreeTable.
	 */
	private void writeTreeTableModel(TreeTable treeTableModel, String sepString, int level, String lineEnd) {

		if (fileChooser == null) {
			fileChooser = new JFileChooser();
			fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		}
		int result = fileChooser.showDialog(progressDialog, null);
		if (result == JFileChooser.APPROVE_OPTION) {
			File someFile = fileChooser.getSelectedFile();
			if ((someFile != null) && !someFile.isDirectory()) {
				boolean displayHeader = true;
				if (levelSettings.getLevel() == SelectionLevel.SELECTION)
					displayHeader = false;

				String fileName = fileChooser.getSelectedFile().getAbsolutePath();
				File someFileInstance = new File(fileName);
				boolean exists = someFileInstance.exists();
				if (exists) {
					Object[] options = { "Yes", "No" };
					int n = JOptionPane
							.showOptionDialog(null, "The file " + fileName + " already exists. Do you want to overwrite it?",
									"Save", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
					if (n != JOptionPane.YES_OPTION)
						return;
				}

				try {
					FileWriter output1 = new FileWriter(fileName);
					output1.write(TableExporter.exportDefaultTreeTable(treeTableModel, displayHeader, true, false, levelSettings.getLevel(),
							sepString, level, lineEnd));
					output1.close();
				} catch (IOException e) {
					JOptionPane.showMessageDialog(null, "The file " + fileName + " could not be written: " + e.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);
				}
			}
		}

	}

	/**
	 * Same save flow for flat tables; unlike the tree exporters, exportTable receives no detail
	 * level.
	 */
	private void writeTable(JTable aTable, String sepString, int level, String lineEnd) {
		if (fileChooser == null) {
			fileChooser = new JFileChooser();
			fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		}
		int result = fileChooser.showDialog(progressDialog, null);
		if (result == JFileChooser.APPROVE_OPTION) {
			File someFile = fileChooser.getSelectedFile();
			if ((someFile != null) && !someFile.isDirectory()) {
				boolean displayHeader = true;
				if (levelSettings.getLevel() == SelectionLevel.SELECTION)
					displayHeader = false;

				String fileName = fileChooser.getSelectedFile().getAbsolutePath();
				File someFileInstance = new File(fileName);
				boolean exists = someFileInstance.exists();
				if (exists) {
					Object[] options = { "Yes", "No" };
					int n = JOptionPane
							.showOptionDialog(null, "The file " + fileName + " already exists. Do you want to overwrite it?",
									"Save", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
					if (n != JOptionPane.YES_OPTION)
						return;
				}

				try {
					FileWriter output1 = new FileWriter(fileName);
					output1.write(TableExporter.exportTable(aTable, displayHeader, true, false, sepString, level, lineEnd));
					output1.close();
				} catch (IOException e) {
					JOptionPane.showMessageDialog(null, "The file " + fileName + " could not be written: " + e.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);
				}
			}
		}

	}

	/**
	 * Blocks the calling thread on progressDialog's monitor until other code calls notify or
	 * notifyAll on that same object; wait releases the monitor while it blocks. progressDialog
	 * must be non-null. An interrupt ends the wait silently, and the method returns as if
	 * notified. Called on the Swing event thread, it would freeze that thread for the whole wait.
	 */
	final void awaitProgressDialog() {
		synchronized (progressDialog) {
			try {
				progressDialog.setInCenterOfScreen();
				progressDialog.setVisible(true);
				progressDialog.wait();
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Returns the page list and the cursors to their starting values so a new job cannot lay out a
	 * previous table's data.
	 */
	private void resetPages() {
		pages.clear();
		colIndex = 0;
		rowIndex = 0;
		pageNo = 0;
	}

	/**
	 * Flattens only the given view rows and view columns. A column's alignment flag is fixed by
	 * its first String cell: if that text parses as a double the flag is true, otherwise false,
	 * and later cells never change it. For example, a first value of "12.50" sets the flag, and a
	 * later "n/a" in the same column leaves it set. Headers must be Strings or null, or the cast
	 * fails.
	 */
	private void collectSelectedRows(JTable aTable, int[] selectedRows, int[] selectedColumns) {
		GTable configTable = null;
		if (aTable instanceof GTable) {
			configTable = (GTable) aTable;
		}
		int rowCount = selectedRows.length;
		int columnCount = selectedColumns.length;
		String[] columnHeaders = new String[columnCount];
		int[] columnWidths = new int[columnCount];
		Boolean[] colAlignCheck = new Boolean[columnCount];
		boolean[] colAligns = new boolean[columnCount];
		TableColumnModel columnModel = aTable.getColumnModel();
		for (int col = 0; col < columnCount; col++) {
			TableColumn tableColumn = columnModel.getColumn(selectedColumns[col]);
			Object header = tableColumn.getHeaderValue();
			if (header == null)
				columnHeaders[col] = "";
			else
				columnHeaders[col] = (String) header;
			columnWidths[col] = tableColumn.getPreferredWidth();
		}
		// header collected

		Vector selectedRowVector = new Vector();
		for (int selectedRow = 0; selectedRow < rowCount; selectedRow++) {
			String[] val = new String[columnCount];
			for (int col = 0; col < columnCount; col++) {
				Object obj = aTable.getValueAt(selectedRows[selectedRow], selectedColumns[col]);
				if (obj == null) {
					val[col] = "";
				} else if (!(obj instanceof String)) {
					val[col] = "";
				} else {
					String objString = obj.toString();
					if (configTable != null) {
						objString = formatCell(configTable, selectedRows[selectedRow], selectedColumns[col], obj, objString);
					}
					val[col] = objString;
					if (colAlignCheck[col] == null) {
						try {
							// parseDouble trims surrounding whitespace and accepts forms such as
							// "1e3" or "NaN", so those values also set a column's flag to true.
							Double d = Double.parseDouble(objString.toString());
							colAlignCheck[col] = Boolean.TRUE;
							colAligns[col] = true;
						} catch (NumberFormatException e) {
							colAlignCheck[col] = Boolean.FALSE;
							colAligns[col] = false;
						}
					}
				}
			}
			selectedRowVector.add(val);
		}
		// The collected data becomes the job's single page; printing or writing then continues on
		// another thread.
		addPage(columnHeaders, selectedRowVector, columnWidths, colAligns);
		if (printMode) {
			print();
		} else {
			startWriting();
		}
	}
	
	
	/**
	 * Finds a per-cell Format from the row key of the given view row and the identifier of the
	 * given view column, and applies it to the raw value. When there is no format, or formatting
	 * throws anything, the string passed in comes back unchanged.
	 */
	public static String formatCell(GTable configTable, int row, int column, Object obj,
			String objString) {
		Object rowKey = configTable.getRowController().convertRowViewToRowKey(row);
		Object columnKey = configTable.getColumnModel().getColumn(column).getIdentifier();
		Format fmt = configTable.getViewSettings().getFormat(rowKey, columnKey);
		try {
			if (fmt != null) {
				objString = fmt.format(obj);
			}
		} catch (Exception ignored) {
			/* ignore */
		}
		return objString;
	}

	/**
	 * Output starts with the root's direct children in child order; the root itself never becomes
	 * a row. Values are read from the table model by the node's user object and the internal name
	 * of the column's model index, so reordered view columns still fetch the right data. Only
	 * these top-level rows go through formatCell; descendant rows use plain toString.
	 */
	private void collectTreeRows(unnamed.TreeTable aTable) {
		JTree tree = aTable.getTree();
		TreeTableModel model = (TreeTableModel) aTable.getModel();
		TreeTableRowModel rowModel = (TreeTableRowModel) tree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) rowModel.getRoot();
		ColumnController columnController = aTable.getColumnController();
		int rowCount = rowModel.getChildCount(root);
		int columnCount = aTable.getColumnCount();
		String[] columnHeaders = new String[columnCount];
		int[] columnWidths = new int[columnCount];
		Boolean[] colAlignCheck = new Boolean[columnCount];
		boolean[] colAligns = new boolean[columnCount];
		TableColumnModel columnModel = aTable.getColumnModel();
		for (int col = 0; col < columnCount; col++) {
			TableColumn tableColumn = columnModel.getColumn(col);
			colAlignCheck[col] = null;
			Object header = tableColumn.getHeaderValue();
			if (header == null)
				columnHeaders[col] = "";
			else
				columnHeaders[col] = (String) header;
			columnWidths[col] = tableColumn.getPreferredWidth();
		}
		// header collected

		Vector selectedRowVector = new Vector();
		int level = levelSettings.getLevel();
		for (int i = 0; i < rowCount; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) rowModel.getChild(root, i);
			String[] val = new String[columnCount];
			for (int col = 0; col < columnCount; col++) {
				int modelCol = aTable.convertColumnIndexToModel(col);
				Object obj = model.getValueAt(child.getUserObject(), columnController.getColumnInternalName(modelCol));
				if (obj == null) {
					val[col] = "";
				} else {
					// i is the child's position under the root, passed where formatCell expects a
					// view row index.
					String objString = formatCell(aTable, i, col, obj, obj.toString());
					val[col] = objString;
					if (colAlignCheck[col] == null) {
						try {
							Double d = Double.parseDouble(objString.toString());
							colAlignCheck[col] = Boolean.TRUE;
							colAligns[col] = true;
						} catch (NumberFormatException e) {
							colAlignCheck[col] = Boolean.FALSE;
							colAligns[col] = false;
						}
					}
				}
			}
			selectedRowVector.add(val);
			// Descendants are added right after their top-level row and share the same alignment
			// arrays, so flags set by earlier rows still hold.
			if (level > 1)
				collectTreeChildRows(child, level, columnCount, model, colAlignCheck, colAligns, selectedRowVector, aTable);
		}
		addPage(columnHeaders, selectedRowVector, columnWidths, colAligns);
		if (printMode) {
			print();
		} else {
			startWriting();
		}
	}

	/**
	 * Appends the descendants of parent in breadth-first order, so all children come before any
	 * grandchild instead of each grandchild following its own parent. Example: parent P at depth 1
	 * has children A and B, each with one child a and b; at level 3 the rows are A, B, a, b. Nodes
	 * deeper than maxLevel are still enumerated but skipped.
	 */
	private void collectTreeChildRows(DefaultMutableTreeNode parent, int maxLevel, int columnCount, TreeTableModel model,
			Boolean[] colAlignCheck, boolean[] colAligns, Vector v, unnamed.TreeTable aTable) {
		if (parent.getChildCount() == 0)
			return;
		ColumnController columnController = aTable.getColumnController();
		Enumeration e = parent.breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
			if (child == null || child.equals(parent))
				continue;
			// getLevel counts the levels from the root, so the filter keeps the nodes down to
			// maxLevel.
			int relativeLevel = child.getLevel();
			if (relativeLevel > maxLevel)
				continue;
			String[] val = new String[columnCount];
			for (int col = 0; col < columnCount; col++) {
				int modelCol = aTable.convertColumnIndexToModel(col);
				Object obj = model.getValueAt(child.getUserObject(), columnController.getColumnInternalName(modelCol));
				if (obj == null) {
					val[col] = "";
				} else {
					String objString = obj.toString();
					val[col] = objString;
					if (colAlignCheck[col] == null) {
						try {
							Double d = Double.parseDouble(objString.toString());
							colAlignCheck[col] = Boolean.TRUE;
							colAligns[col] = true;
						} catch (NumberFormatException ex) {
							colAlignCheck[col] = Boolean.FALSE;
							colAligns[col] = false;
						}
					}
				}
			}
			v.add(val);
		}
	}

	/**
	 * Same walk as collectTreeRows for the imported TreeTable, reading values from the tree's
	 * DefaultTreeTableModel by node and model column index, with no formatCell step.
	 */
	private void collectTreeTableRows(TreeTable aTable) {
		DefaultTreeTableModel rowModel = (DefaultTreeTableModel) aTable.getTree().getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) rowModel.getRoot();
		int rowCount = rowModel.getChildCount(root);
		int columnCount = aTable.getColumnCount();
		String[] columnHeaders = new String[columnCount];
		int[] columnWidths = new int[columnCount];
		Boolean[] colAlignCheck = new Boolean[columnCount];
		boolean[] colAligns = new boolean[columnCount];
		TableColumnModel columnModel = aTable.getColumnModel();
		for (int col = 0; col < columnCount; col++) {
			TableColumn tableColumn = columnModel.getColumn(col);
			colAlignCheck[col] = null;
			Object header = tableColumn.getHeaderValue();
			if (header == null)
				columnHeaders[col] = "";
			else
				columnHeaders[col] = (String) header;
			columnWidths[col] = tableColumn.getPreferredWidth();
		}
		// header collected

		Vector selectedRowVector = new Vector();
		int level = levelSettings.getLevel();
		for (int i = 0; i < rowCount; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) rowModel.getChild(root, i);
			String[] val = new String[columnCount];
			for (int col = 0; col < columnCount; col++) {
				// The column conversion goes through the table field, not aTable, so this relies
				// on printTable or exportTable having stored this same table.
				Object obj = rowModel.getValueAt(child, table.convertColumnIndexToModel(col));
				if (obj == null) {
					val[col] = "";
				} else {
					String objString = obj.toString();
					val[col] = objString;
					if (colAlignCheck[col] == null) {
						try {
							Double d = Double.parseDouble(objString.toString());
							colAlignCheck[col] = Boolean.TRUE;
							colAligns[col] = true;
						} catch (NumberFormatException e) {
							colAlignCheck[col] = Boolean.FALSE;
							colAligns[col] = false;
						}
					}
				}
			}
			selectedRowVector.add(val);
			if (level > 1)
				collectTreeTableChildRows(child, level, columnCount, rowModel, colAlignCheck, colAligns, selectedRowVector);
		}
		addPage(columnHeaders, selectedRowVector, columnWidths, colAligns);
		if (printMode) {
			print();
		} else {
			startWriting();
		}
	}

	/**
	 * Breadth-first descendant walk like collectTreeChildRows, reading each value through the
	 * given model by node and model column index of the table field.
	 */
	private void collectTreeTableChildRows(DefaultMutableTreeNode parent, int maxLevel, int columnCount,
			DefaultTreeTableModel model, Boolean[] colAlignCheck, boolean[] colAligns, Vector v) {
		if (parent.getChildCount() == 0)
			return;
		Enumeration e = parent.breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
			if (child == null || child.equals(parent))
				continue;
			int relativeLevel = child.getLevel();
			if (relativeLevel > maxLevel)
				continue;
			String[] val = new String[columnCount];
			for (int col = 0; col < columnCount; col++) {
				Object obj = model.getValueAt(child, table.convertColumnIndexToModel(col));
				if (obj == null) {
					val[col] = "";
				} else {
					String objString = obj.toString();
					val[col] = objString;
					if (colAlignCheck[col] == null) {
						try {
							Double d = Double.parseDouble(objString.toString());
							colAlignCheck[col] = Boolean.TRUE;
							colAligns[col] = true;
						} catch (NumberFormatException ex) {
							colAlignCheck[col] = Boolean.FALSE;
							colAligns[col] = false;
						}
					}
				}
			}
			v.add(val);
		}
	}

	/**
	 * TreeTable is checked before unnamed.TreeTable. Any other table falls back to a flat row walk.
	 */
	private void collectRows(JTable aTable) {

		if (aTable instanceof TreeTable)
			collectTreeTableRows((TreeTable) aTable);
		else if (aTable instanceof unnamed.TreeTable)
			collectTreeRows((unnamed.TreeTable) aTable);
		else
			collectPlainRows(aTable);
	}

	/**
	 * Walks every view row and view column with the same String-only and first-value alignment
	 * rules as collectSelectedRows; because getValueAt takes view indices, sorted or reordered
	 * tables come out in their displayed order.
	 */
	private void collectPlainRows(JTable table) {
		GTable configTable = null;
		if (table instanceof GTable) {
			configTable = (GTable) table;
		}
		int rowCount = table.getRowCount();
		int columnCount = table.getColumnCount();
		String[] columnHeaders = new String[columnCount];
		int[] columnWidths = new int[columnCount];
		Boolean[] colAlignCheck = new Boolean[columnCount];
		boolean[] colAligns = new boolean[columnCount];
		TableColumnModel columnModel = table.getColumnModel();
		for (int col = 0; col < columnCount; col++) {
			TableColumn tableColumn = columnModel.getColumn(col);
			colAlignCheck[col] = null;
			Object header = tableColumn.getHeaderValue();
			if (header == null)
				columnHeaders[col] = "";
			else
				columnHeaders[col] = (String) header;
			columnWidths[col] = tableColumn.getPreferredWidth();
		}
		// header collected

		Vector selectedRowVector = new Vector();
		for (int selectedRow = 0; selectedRow < rowCount; selectedRow++) {
			String[] val = new String[columnCount];
			for (int col = 0; col < columnCount; col++) {
				Object obj = table.getValueAt(selectedRow, col);
				if (obj == null) {
					val[col] = "";
				} else if (!(obj instanceof String)) {
					val[col] = "";
				} else {
					String objString = obj.toString();
					if (configTable != null) {
						objString = formatCell(configTable, selectedRow, col, obj, objString);
					}
					val[col] = objString;
					if (colAlignCheck[col] == null) {
						try {
							Double d = Double.parseDouble(objString.toString());
							colAlignCheck[col] = Boolean.TRUE;
							colAligns[col] = true;
						} catch (NumberFormatException e) {
							colAlignCheck[col] = Boolean.FALSE;
							colAligns[col] = false;
						}
					}
				}
			}
			selectedRowVector.add(val);
		}
		addPage(columnHeaders, selectedRowVector, columnWidths, colAligns);
		if (printMode) {
			print();
		} else {
			startWriting();
		}
	}

	/**
	 * Starts PrintBookTask on a new thread, so the collecting thread returns at once.
	 */
	private void print() {
		PrintBookTask myRunnable = new PrintBookTask(this);
		Thread lengthyComputation = new Thread(myRunnable);
		lengthyComputation.start();
	}

	/**
	 * Non-print counterpart of print(): hands the collected page to PrintSetupTask on its own
	 * thread.
	 */
	private void startWriting() {
		PrintSetupTask myRunnable = new PrintSetupTask(this);
		Thread lengthyComputation = new Thread(myRunnable);
		lengthyComputation.start();
	}

	/**
	 * Runs PrintDialogTask for the given book on a separate thread, so the caller does not block.
	 */
	public void printBook(Book b) {
		PrintDialogTask myRunnable = new PrintDialogTask(this, b);
		Thread lengthyComputation = new Thread(myRunnable);
		lengthyComputation.start();
	}

	/**
	 * Keeps name and style and truncates the scaled size: 10 becomes 7. It must run before
	 * collection, because addPage stores the font value current at that moment.
	 */
	final void setFont(Font font) {
		this.font = new Font(font.getName(), font.getStyle(), (int) (font.getSize() * scale));
	}

	/**
	 * Every column array passed in must have the same length as each row array, because layout
	 * indexes them with the same column numbers.
	 */
	private void addPage(String[] columnHeaders, Vector selectedRowVector, int[] columnWidths, boolean[] columnAs) {
		pages.add(new PrintColumns(this, font, columnHeaders, selectedRowVector, columnWidths, columnAs));
	}

	/**
	 * Uses only the first entry of pages, so the list must not be empty. Each printer page becomes
	 * one ReportPagePrintable over the drawing operations layoutPage produced for it, and all of
	 * them use pageFormat. The order of the pages depends on the selection mode.
	 */
	final Book buildBook() {
		Book book = new Book();
		Vector ops = new Vector();
		Object tableObject = pages.elementAt(0);
		if (tableObject instanceof PrintColumns) {
			PrintColumns pc = (PrintColumns) tableObject;
			if (selectionSettings.getSelectionMode() == PageOrderSettings.HORIZONTAL) {
				appendHorizontalPages(pc, book, ops);
			} else {
				appendVerticalPages(pc, book, ops);
			}
		}
		if (ops.size() > 0) {
			book.append(new ReportPagePrintable(this, ops), pageFormat);
		}
		return book;
	}

	/**
	 * Row bands outside, column bands inside: with two row bands and three column bands, the order
	 * is rows1 with cols1, cols2, cols3, then rows2 with cols1 to cols3. Every call in a band
	 * starts from the same rowStart, so they all end at the same rowIndex. The loops rely on
	 * layoutPage moving the cursors on each call. The cursors are reset afterwards so the next
	 * build starts at the first cell.
	 */
	private void appendHorizontalPages(PrintColumns pc, Book book, Vector ops) {
		while (rowIndex < pc.rows.size()) // Until we run out of rowCount
		{
			colIndex = 0;
			int rowStart = rowIndex; // The current row index in the TablePrinter
			while (colIndex < pc.count) // Until we run out of colCount
			{
				layoutPage(pc, ops, rowStart, colIndex);
				if (!ops.isEmpty()) {
					// Ready to print the current range of rows and cols
					book.append(new ReportPagePrintable(this, ops), pageFormat);
					ops.removeAllElements();
				}
			}
		}
		colIndex = 0;
		rowIndex = 0;
	}

	/**
	 * Column bands outside, row bands inside: cols1 with rows1, rows2, then cols2 with rows1,
	 * rows2. colStart stays fixed within a band, so every page in it repeats the same columns.
	 * With no rows the inner loop could never advance colIndex; the size check keeps the outer
	 * loop from starting.
	 */
	private void appendVerticalPages(PrintColumns pc, Book book, Vector ops) {

		while (pc.rows.size() > 0 && colIndex < pc.count) {
			rowIndex = 0;
			int colStart = colIndex;
			while (rowIndex < pc.rows.size()) {
				layoutPage(pc, ops, rowIndex, colStart);
				if (!ops.isEmpty()) {
					book.append(new ReportPagePrintable(this, ops), pageFormat);
					ops.removeAllElements();
				}
			}
		}
		colIndex = 0;
		rowIndex = 0;
	}

	/**
	 * Works out which columns and rows fit on a page that starts at (rowStart, colStart), leaves
	 * their exclusive ends in colIndex and rowIndex, and then appends the header and body drawing
	 * operations to ops.
	 */
	private void layoutPage(PrintColumns pc, Vector ops, int rowStart, int colStart) {
		int i;

		if (colStart >= pc.count)
			return;
		// Working copy, so subtracting the padding below leaves pc.columnPositions intact for
		// later pages.
		int[] cw = new int[pc.columnPositions.length]; // copy data to local variable
		int[] cx = new int[pc.count];
		for (i = 0; i < pc.columnPositions.length; i++) {
			cw[i] = pc.columnPositions[i];
		}
		// cx[i] is column i's offset from pageX: 1 plus the widths of the earlier columns on this
		// page. With widths 100, 120, 80 and colStart 0, cx is 1, 101, 221.
		for (i = colStart; i < pc.count; i++) {
			cx[i] = 1;
			for (int ii = colStart; ii < i; ii++)
				cx[i] += cw[ii];
			// Only the header text width is tested. With pageX 36, pageWidth 300 and a header 20
			// wide at cx 221: 36 + 221 + 20 = 277 fits, so colIndex becomes pc.count.
			if ((pageX + cx[i] + fontMetrics.stringWidth(pc.texts[i])) > pageWidth) {
				colIndex = i;
				break;
			}
			colIndex = pc.count;
		}

		Font boldFont = new Font(pc.font.getName(), Font.BOLD, pc.font.getSize());
		graphics.setFont(boldFont);
		fontMetrics = graphics.getFontMetrics();
		// The header band is two bold line heights plus titleHeight; body rows are then added
		// until they pass 20 pixels short of the page height.
		int totalHeight = fontMetrics.getHeight() * 2 + titleHeight;
		graphics.setFont(pc.font);
		fontMetrics = graphics.getFontMetrics();
		footerOffset = fontMetrics.getDescent();
		int heightStep = fontMetrics.getHeight();
		// Example: bold height 14 gives 28 + 30 = 58; with 12-pixel rows and pageHeight 200 the
		// limit is 180, and the eleventh row would reach 190, so ten rows fit and rowIndex =
		// rowStart + 10.
		for (i = rowStart; i < pc.rows.size(); i++) {
			totalHeight += heightStep;
			if (totalHeight > (pageHeight - 20)) {
				rowIndex = i;
				break;
			}
			rowIndex = pc.rows.size();
		}

		// Padding is removed only from the columns placed on this page.
		for (i = colStart; i < colIndex; i++) {
			cw[i] -= cellPadding;
		}
		// layoutColumns must run first: layoutRows reads fontMetrics before changing the font and
		// expects the bold metrics left by layoutColumns, the same ones used above to size the
		// header.
		layoutColumns(pc, ops, colStart, cx, cw);
		layoutRows(pc, ops, rowStart, colStart, cw, cx);
	}

	/**
	 * For each row in rowStart up to rowIndex, adds a rule above the row, each cell's truncated
	 * text, a separator left of each cell and one right of the last column; a final rule closes
	 * the bottom. It needs colIndex above colStart, because cx and cw are read at colIndex - 1.
	 */
	private void layoutRows(PrintColumns pc, Vector ops, int rowStart, int colStart, int[] cw, int[] cx) {
		int i, j;

		int totalHeight = fontMetrics.getHeight() * 2 + titleHeight; // height of the header
		graphics.setFont(pc.font);
		fontMetrics = graphics.getFontMetrics();
		int heightStep = fontMetrics.getHeight();
		// A row's top rule sits at totalHeight + firstLineMargin, which equals pageY + totalHeight
		// - heightStep + cellPadding, so both y arguments match. With pageY 36, totalHeight 58,
		// heightStep 12 and padding 3, that is 85.
		int firstLineMargin = pageY - heightStep + cellPadding;
		// Right end of the horizontal rules: the left edge of the last column plus its width and
		// padding, minus 1.
		int lastLineMargin = pageX + cx[colIndex - 1] + cw[colIndex - 1] + cellPadding - 1;
		for (i = rowStart; i < rowIndex; i++) {
			ops.add(new PrintLine(this, pageX, totalHeight + firstLineMargin, lastLineMargin, pageY + totalHeight - heightStep
					+ cellPadding));
			Vector[] num = new Vector[pc.count];
			String[] row = (String[]) pc.rows.elementAt(i);
			for (j = colStart; j < colIndex; j++) {
				num[j] = truncateText(row[j], cw[j]);
			}
			for (j = colStart; j < colIndex; j++) {
				String text = (String) num[j].elementAt(0);
				int c1 = cx[j];
				int wrapWidth = cw[j];
				int x = pageX + c1 - 1;
				int x0 = x;
				// Cells in flagged columns are anchored at the cell's right edge with RIGHT; all
				// others start at the column's left offset with LEFT.
				if (pc.selected[j]) {
					ops.add(new PrintText(this, text, pc.font, x0 + wrapWidth, pageY + totalHeight, RIGHT));
				} else {
					ops.add(new PrintText(this, text, pc.font, pageX + c1, pageY + totalHeight, LEFT));
				}
				// Separator left of the cell, from the row's top rule down to cellPadding below
				// the text baseline.
				ops.add(new PrintLine(this, x, totalHeight + firstLineMargin, x0, pageY + totalHeight + cellPadding));
				if (j == colIndex - 1) {
					ops.add(new PrintLine(this, x + wrapWidth + cellPadding, totalHeight + firstLineMargin, x0 + wrapWidth + cellPadding,
							pageY + totalHeight + cellPadding));
				}
			}
			totalHeight += heightStep;
		}
		// Closing rule under the last row, at the position the next row's top rule would have had.
		ops.add(new PrintLine(this, pageX, totalHeight + firstLineMargin, lastLineMargin, pageY + totalHeight - heightStep
				+ cellPadding));
	}

	/**
	 * Adds the header's top rule, each bold header text truncated to its column and a separator at
	 * each column's left edge, plus one right of the last column. It leaves bold metrics in
	 * fontMetrics, which layoutRows relies on.
	 */
	private void layoutColumns(PrintColumns pc, Vector ops, int colStart, int[] cx, int[] cw) {
		int i;

		Font boldFont = new Font(pc.font.getName(), Font.BOLD, pc.font.getSize());
		graphics.setFont(boldFont);
		fontMetrics = graphics.getFontMetrics();
		int heightStep = fontMetrics.getHeight();
		Vector[] head = new Vector[pc.count];
		for (i = colStart; i < colIndex; i++) {
			head[i] = truncateText(pc.texts[i], cw[i]);
		}
		int headTopX = pageY + cellPadding + titleHeight;
		ops.add(new PrintLine(this, pageX, headTopX, pageX + cx[colIndex - 1] + cw[colIndex - 1] + 1, headTopX));
		int headBottomX = pageY + heightStep + cellPadding + titleHeight;
		for (i = colStart; i < colIndex; i++) {
			int x1 = pageX + cx[i];
			int y1 = pageY + heightStep + titleHeight;
			String text1 = (String) head[i].elementAt(0);
			ops.add(new PrintText(this, text1, boldFont, x1, y1, LEFT));
			int x0 = pageX + cx[i] - 1;
			// y0 takes the value of x0 and fills the second x argument, so both x arguments of the
			// separator match.
			int y0 = x0;
			ops.add(new PrintLine(this, x0, headTopX, y0, headBottomX));
			if (i == colIndex - 1) {
				ops.add(new PrintLine(this, x0 + cw[i] + cellPadding, headTopX, y0 + cw[i] + cellPadding, headBottomX));
			}
		}
	}

	/**
	 * Returns a single-element vector. s comes back unchanged when its width is at most width -
	 * cellMargin; otherwise it is the longest prefix whose width stays below that limit, followed
	 * by "..". Example: limit 40 and 8-pixel characters turn "ABCDEFG" into "ABCD..". The dots are
	 * not counted, so they may run past the limit.
	 */
	private Vector truncateText(String s, int width) {
		Vector wrapLine = new Vector();
		int w = width - cellMargin;
		if (w >= fontMetrics.stringWidth(s)) // No need to wrap
		{
			wrapLine.add(s);
			return wrapLine;
		}
		String text = "";
		char[] ic = s.toCharArray();
		String line = "";

		for (int i = 0; i < ic.length; i++) // Fill line
		{
			if (w <= fontMetrics.stringWidth(line + ic[i])) {
				line += "..";
				break;
			}
			line += ic[i];
		}
		if (!line.equals(""))
			wrapLine.add(line);
		return wrapLine;
	}

	public void setDetailLevel(int i) {
		levelSettings.setLevel(i);
	}

	public PageFormat getPageFormat() {
		return pageFormat;
	}

	public void setPageFormat(PageFormat pageFormat) {
		this.pageFormat = pageFormat;
	}

	public PrinterJob getPrinterJob() {
		return printerJob;
	}

	public void setPrinterJob(PrinterJob printerJob) {
		this.printerJob = printerJob;
	}

	/**
	 * Compared with PageOrderSettings.HORIZONTAL in buildBook; any other value gives the
	 * column-first page order.
	 */
	public void setSelectionMode(int i) {
		selectionSettings.setSelectionMode(i);
	}

	public int getOrientation() {
		return pageFormat.getOrientation();
	}

	/**
	 * Changes pageFormat in place; preparePage reads the printable area only when it runs, so the
	 * change affects the next job, not pages already collected.
	 */
	public void setOrientation(int i) {
		pageFormat.setOrientation(i);
	}

	public JTable getTable() {
		return table;
	}

	/**
	 * Same empty check and reset as printTable, but clears printMode so collection ends in
	 * startWriting instead of print(); an empty table triggers an alert task instead of a print.
	 */
	public void exportTable(JTable aTable) {
		if (aTable.getRowCount() == 0) {
			NothingToPrintAlertTask myRunnable = new NothingToPrintAlertTask(this);
			Thread lengthyComputation = new Thread(myRunnable);
			lengthyComputation.start();
			return;
		}
		printMode = false;
		table = aTable;
		resetPages();
		PrintTableWithOrientationTask myRunnable = new PrintTableWithOrientationTask(this, aTable);
		Thread lengthyComputation = new Thread(myRunnable);
		lengthyComputation.start();
	}


	
	
	
	
	
	/**
	 * Copies pageFormat's printable bounds, truncated to int; PageFormat already adjusts them for
	 * orientation. At SELECTION level the given rows are used, with the selected columns when cell
	 * selection is enabled and all columns otherwise. Any other level ignores selectedRows and
	 * collects the whole table.
	 */
	void preparePage(int[] selectedRows, JTable aTable) {
		pageHeight = (int) pageFormat.getImageableHeight();
		pageWidth = (int) pageFormat.getImageableWidth();
		pageX = (int) pageFormat.getImageableX();
		pageY = (int) pageFormat.getImageableY();
		if (levelSettings.getLevel() == SelectionLevel.SELECTION) {
			int[] selectedColumns = null;
			if (aTable.getCellSelectionEnabled()) {
				selectedColumns = aTable.getSelectedColumns();
			} else {
				int count = aTable.getColumnCount();
				selectedColumns = new int[count];
				for (int i = 0; i < count; i++) {
					selectedColumns[i] = i;
				}
			}
			collectSelectedRows(aTable, selectedRows, selectedColumns);
		} else {
			collectRows(aTable);
		}
	}

	public void setMode(int aMode) {
		mode = aMode;
	}

	public int getMode() {
		return this.mode;
	}

}
