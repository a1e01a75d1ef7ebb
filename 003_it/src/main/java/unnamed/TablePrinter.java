package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A class designed to facilitate the printing and preview of JTables.
 * @see        javax.swing.JTable   for information on the JTable class
 */
public class TablePrinter
{
    // Text alignment constants
    public static final int LEFT   = 0;
    public static final int CENTER = 1;
    public static final int RIGHT  = 2;

    PrinterJob printerJob;
    PageFormat pageFormat;

    protected Graphics graphics;
    protected Font font;
    protected FontMetrics fontMetrics;
    /**
     * Holds the collected TableSections. It is cleared at the start of each print or preview, and
     * only the first section is laid out.
     */
    private Vector sections = new Vector();
    /**
     * columnEnd and rowEnd are the exclusive ends of the last page laid out. layoutRows writes
     * them, and the page loops and draw methods read them.
     */
    protected int columnEnd = 0;
    protected int pageHeight;
    protected int pageWidth;
    protected int marginLeft;
    protected int marginTop;
    int rowStart = 0;
    protected double fontScale = .70;
    protected int rowEnd = 0;

    /**
     * Points between cell text and the grid lines; also subtracted from each column's width on
     * each page.
     */
    public int cellPadding = 2;

    private SimpleDateFormat dateFormat = new SimpleDateFormat(
        "dd/MM/yyyy HH:mm:ss");

    Date now = new Date(); //Get the date

    String copyright =
        "Copyright(c) by Example Corp. All rights reserved.";

    String timestamp = dateFormat.format(now);
    protected String title = "";

    /**
     * Width in points held back from each column when truncating text.
     */
    public int textMargin = 0;
    /**
     * Gap above the top header line.
     */
    protected int headerSpacing = 30;
    public int headerOffset = 30;
    private PrintLevel printLevel = new PrintLevel();
    private PageOrder pageOrder = new PageOrder();
    private JTable table;
    ProgressDialog2 owner;
    protected boolean printing = false;
    PrintStatus printStatus;
    private int mode = 1;
    private JFileChooser fileChooser;
    private boolean canPrint = true;
    private boolean canWrite = true;

    /**
     * Constructs a TablePrinter object.
     * @param caption      String - the title to give the printed table
     */
    public TablePrinter(String caption)
    {
        super();
        title = caption; //Give the report a Title.
        initialize(1, false);
    }

    public TablePrinter()
    {
        super();
        initialize(1, false);
    }

    public TablePrinter(int iMode)
    {
        super();
        initialize(iMode, false);
    }

    public TablePrinter(String caption, int iMode)
    {
        super();
        title = caption;
        initialize(iMode, false);
    }

    /**
     * Sets up the font, the page format and the print and write permission flags.
     */
    protected void initialize(int iMode, boolean bVisible)
    {
        // 12 × 0.70 = 8.4, truncated to an 8-point plain Dialog font that every section uses.
        font = new Font("Dialog", 0,
            (int)(12 * fontScale));
        mode = iMode;
        // Initialize PrinterJob and PageFormat
        printerJob = PrinterJob.getPrinterJob();
        pageFormat = printerJob.defaultPage();
        // The paper stays in portrait coordinates. The landscape orientation is applied by the
        // PageFormat, whose imageable values printSelection reads later.
        pageFormat.setOrientation(PageFormat.LANDSCAPE);
        //set the page margins...
        Paper paper = pageFormat.getPaper();
        double xwid = paper.getWidth();
        double ywid = paper.getHeight();
        // The imageable offsets are divided by 4, shrinking the default margins to a quarter while
        // keeping the area centred. Example: on 612 × 792 point paper with 72-point offsets, the
        // offsets become 18 and the area 576 × 756.
        double margin = 4.0;
        double ximwid = paper.getImageableX() / margin;
        double w = xwid - ximwid * 2;
        double yimwid = paper.getImageableY() / margin;
        double h = ywid - yimwid * 2;
        paper.setImageableArea(ximwid, yimwid, w, h);
        pageFormat.setPaper(paper);

         SecurityManager security = System.getSecurityManager();
        // With no security manager both checks are skipped and both flags stay true. doPrint runs
        // inside this try, so a SecurityException thrown while printing also clears canPrint.
        try {
            if (security != null) {
                security.checkPrintJobAccess();
            }
            doPrint();
        } catch (SecurityException se) {
            canPrint = false;
        }

        try {
            if (security != null) {
                security.checkWrite("");
            }
        } catch (SecurityException se) {
            canWrite = false;
        }

    }

    public boolean canWrite() {
        return canWrite;
    }

    public boolean canPrint() {
        return canPrint;
    }

    /**
     * Prints a one-page book through the PrinterJob.
     */
    private void doPrint()
    {
        Book book = new Book();
        // This page uses a new default PageFormat, not the margins and orientation set up in
        // initialize.
        book.append(new BookPrintable(this), new PageFormat());
        printerJob.setPageable(book);
        try
        {
            printerJob.print();
        }
        catch (PrinterException exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Sets the title.
     * @param s            - the title of the printed report
     */
    public void setTitle(String s)
    {
        title = s;
    }

    public void setTimestamp(String s) {
        timestamp = s;
    }

    public void setCopyright(String s) {
        copyright = s;
    }

    /**
     * Prints the given JTable in a background thread.
     * @param table            JTable to be printed
     */
    public void printTable(JTable table)
    {
        // An empty table is not collected: only NoRowsPrintTask runs, and printing, table and
        // sections keep their previous values.
        if (table.getRowCount() == 0) {
            Runnable doNothing = new NoRowsPrintTask(this);
            Thread th = new Thread(doNothing);
            th.start();
            return;
        }

        // printing must be set before the collection thread starts, since the collector chooses
        // print or preview from it. clearSections must also run first, so that the new section is
        // the first one, the one buildBook lays out.
        printing = true;
        this.table = table;
        clearSections();
        Runnable doCollect = new CollectPrintTask(this, table);
        Thread collectThread = new Thread(doCollect);
        collectThread.start();
    }

    /**
     * Saves the table as delimited text to a file chosen by the user.
     *
     * @param table
     */
    final void saveTable(JTable table) {
        // Files are always written with "^" between fields, template 1 and LF line ends.
        String cDelim = "^";
        int iTemplate = 1;
        String sLineSep = "\n";
        if (table instanceof TreeTable)
            writeTreeTableFile( (TreeTable) table, cDelim, iTemplate, sLineSep);
        else writeTableFile(table, cDelim, iTemplate, sLineSep);
    }

    private void writeTreeTableFile(TreeTable table, String cDelim,
                                    int iTemplate, String sLineSep) {

        if (fileChooser == null) {
            fileChooser = new JFileChooser();
            fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        }
        // A null button text keeps the approve text of the save dialog type. The chooser is
        // reused, so it reopens in the last folder.
        int returnVal = fileChooser.showDialog(owner, null);
        if (returnVal ==
            JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            // If nothing is selected or the selection is a directory, the method returns and no
            // file is written.
            if (file == null || file.isDirectory()) {
                return;
            }
            boolean bSelection = true;
            if (printLevel.getLevel() == PrintLevel.SELECTION) {
                bSelection = false;

            }
            String sFile =
                fileChooser.getSelectedFile().getAbsolutePath();
            File f = new File(sFile);
            if (f.exists()) {
                Object[] ob = {
                    "Yes", "No"};
                int iAnswer =
                    JOptionPane.showOptionDialog(null, "The file " +
                                                 sFile + " already exists. Do you want to overwrite it?",
                                                 "Save", JOptionPane.YES_NO_OPTION,
                                                 JOptionPane.QUESTION_MESSAGE,
                                                 null, ob, ob[0]);
                // Only "Yes" (index 0) goes on; "No" and closing the dialog (-1) cancel.
                if (iAnswer != 0)
                    return;
            }
            // An IOException is reported to the user with a message.
            try {
                FileWriter fileWriter = new FileWriter(sFile);
                // The tree variant passes the print level, so the text holds the same tree depth
                // as printing does.
                String sCols = TableWriter.toText(table, bSelection,
                                        true, false,
                                        printLevel.getLevel(),
                                        cDelim, iTemplate, sLineSep);

                fileWriter.write(sCols);
                fileWriter.close();
            }
            catch (IOException ex) {
                JOptionPane.showMessageDialog(null, "The file " + sFile + " could not be written: " + ex.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void writeTableFile(JTable table, String cDelim,
                                int iTemplate, String sLineSep) {

        String sFile;
        if (fileChooser == null) {
            fileChooser = new JFileChooser();
            fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        }
        int returnVal = fileChooser.showDialog(owner, null);
        if (returnVal ==
            JFileChooser.APPROVE_OPTION) {

            File file = fileChooser.getSelectedFile();
            if (file == null || file.isDirectory()) {
                return;
            }
            boolean bSelection = true;
            if (printLevel.getLevel() == PrintLevel.SELECTION) {
                bSelection = false;

            }

            sFile = fileChooser.getSelectedFile().getAbsolutePath();
            File f = new File(sFile);
            if (f.exists()) {
                Object[] ob = {
                    "Yes", "No"};
                int iAnswer =
                    JOptionPane.showOptionDialog(null, "The file " +
                                                 sFile + " already exists. Do you want to overwrite it?",
                                                 "Save", JOptionPane.YES_NO_OPTION,
                                                 JOptionPane.QUESTION_MESSAGE,
                                                 null, ob, ob[0]);
                if (iAnswer != 0)
                    return;
            }
            try {
                FileWriter fileWriter = new FileWriter(sFile);
                String sCols = TableWriter.toText
                    (table, bSelection, true, false,
                     cDelim, iTemplate, sLineSep);
                fileWriter.write(sCols);
                fileWriter.close();
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(null, "The file " + sFile + " could not be written: " + ex.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Shows the owner dialog and waits until it is notified.
     */
    final void showAndWait() {
        // wait releases the monitor on owner, so another thread can lock it and call notify to
        // resume the caller. An interrupt also returns.
        synchronized (owner) {
            try {
                owner.prepare();
                owner.setVisible(true);
                owner.wait();
            } catch (InterruptedException ex) {
            }
        }
    }

    /**
     * Clears the collected sections and resets the row and column counters.
     */
    private void clearSections()
    {
        sections.clear();
        columnEnd = 0;
        rowEnd =0;
        rowStart = 0;
    }

    /**
     * Collects the given rows and columns of the table into a section,
     * then prints or previews it.
     * @param table            JTable
     * @param selectedRows     int[] the selected rows
     * @param columns          int[] the columns to collect
     */
    private void collectSelectedRows(JTable table, int[] selectedRows, int[] columns)
    {
        it.brilevik.gatemarket.gui.ui.table.FilterableTable filterable =
                null;

        if (table instanceof it.brilevik.gatemarket.gui.ui.table.FilterableTable) {
            filterable = (it.brilevik.gatemarket.gui.ui.table.FilterableTable) table;
        }

        // selectedRows and columns are view indices; they go straight to
        // getColumnModel().getColumn and getValueAt.
        int nRows    = selectedRows.length;
        int nColumns = columns.length;
        String[] header       = new String[nColumns];
        Boolean[] detected    = new Boolean[nColumns];
        boolean[] numeric     = new boolean[nColumns];
        //Collect all the column data
        int[] prefWidth = new int[nColumns];
        TableColumnModel tableColumns = table.getColumnModel();
        TableColumn column;
        int columnIndex, i, j;
        for (i = 0; i < nColumns; i++)
        {
            columnIndex = columns[i];
            column = tableColumns.getColumn(columnIndex);
            Object o = column.getHeaderValue();
            // Header values must be Strings; any other type throws ClassCastException below.
            if (o == null) {
                header[i] = "";
            }
            else header[i] = (String) o;
            prefWidth[i] = column.getPreferredWidth(); //header size...
        }
        int rowIndex;
        Vector data = new Vector();
        String[] temp;
        for (i = 0; i < nRows; i++) //Process each row as a string[]
        {
            temp = new String[nColumns];
            for (j = 0; j < nColumns; j++) //Process each member of the row
            {
                rowIndex = selectedRows[i];
                columnIndex = columns[j];
                Object o =table.getValueAt(rowIndex,
                                              columnIndex);
                if (o == null) {
                    temp[j] = "";
                }
                else {
                    String sObject = "";
                    // Only String values are kept. Any other type, such as a number, prints as an
                    // empty cell and takes no part in formatting or numeric detection.
                    if (o instanceof String)
                        sObject = o.toString();
                    else {
                        temp[j] = "";
                        continue;
                    }
                    if (filterable != null) {
                     sObject = formatCell(filterable,
                        rowIndex, columnIndex, o, sObject);
                    }
                    temp[j] = sObject;
                    // The first non-null String cell of a column decides for the whole column. If
                    // it parses as a double, e.g. "12.5", every cell of that column is
                    // right-aligned, even later text.
                    if (detected[j] == null) {
                        try {
                            Double.parseDouble(sObject.toString());
                            detected[j] = Boolean.TRUE;
                            numeric[j] = true;
                        }
                        catch (NumberFormatException ex) {
                            detected[j] = Boolean.FALSE;
                            numeric[j] = false;
                        }
                    }
                }
            }
            data.add(temp); //append string[] containing all data for the row
        }
        // The section's column order follows the columns array, with each width taken from the
        // column's preferred width.
        addSection(header, data, prefWidth, numeric);

        // printing was set by printTable or previewTable before this collection thread started.
        if (printing) {
            print();
        }
        else
        {
            showPrintPreview();
        }
    }

    /**
     * Formats a cell value with the format the table defines for its row
     * and column, if any.
     *
     * @return the formatted value, or sObject when there is no format
     */
    public static String formatCell(it.brilevik.gatemarket.gui.ui.table.FilterableTable
			table, int rowIndex,
                               int columnIndex, Object o, String sObject) {
        // The format is looked up per row object and column identifier, so two cells in the same
        // column can format differently.
        Object rowObj = table.getColumnModel2().getRowObject(rowIndex);
        TableColumn column =
                table.getColumnModel().getColumn(columnIndex);
        Object identifier = column.getIdentifier();
        Format myFormat =
                table.getFormatSettings().getFormat(rowObj, identifier);
        // A missing format, or any exception while formatting, leaves sObject unchanged.
        try {
            if (myFormat != null) {
                sObject = myFormat.format(o);
            }
        }
        catch (Exception ex) {
        }
        return sObject;
    }

    /**
     * Collects the top-level rows of the tree table, and the deeper rows up
     * to the print level, into a section, then prints or previews it.
     *
     * @param table
     */
    private void collectTreeRows(TreeTable table) {
         JTree tree = table.getTree();
        KeyedTreeTableModel model =
                (KeyedTreeTableModel) table.getModel();
        TreeRowCounter treeModel =
                (TreeRowCounter) tree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.
                getRoot();
	it.brilevik.gatemarket.gui.ui.table.ColumnController
                columnController = table.getColumnController();
        int iLevel, countRows;
        // Only the root's direct children are rows here. Deeper nodes come from addChildRows when
        // the print level is above 1.
        countRows = treeModel.getChildCount(root);
        int nColumns = table.getColumnCount();
        String[] header = new String[nColumns];
        Boolean[] detected = new Boolean[nColumns];
        boolean[] numeric = new boolean[nColumns];
        //Collect all the column data
        int[] prefWidth = new int[nColumns];
        TableColumnModel tableColumns = table.getColumnModel();
        TableColumn column;
        int columnIndex, i, j;
        for (i = 0; i < nColumns; i++) {
            column = tableColumns.getColumn(i);
            detected[i] = null;
            Object o = column.getHeaderValue();
            if (o == null) {
                header[i] = "";
            } else {
                header[i] = (String) o;
            }
            prefWidth[i] = column.getPreferredWidth(); //header size...
        }
        Vector data = new Vector();
        String[] temp;

        DefaultMutableTreeNode node;
        iLevel = printLevel.getLevel();
        for (i = 0; i < countRows; i++) { //Process each row as a string[]
	    node = (DefaultMutableTreeNode)
                    treeModel.getChild((Object)root, i);
            temp = new String[nColumns];
            for (j = 0; j < nColumns; j++) { //Process each member of the row
                // Column keys are looked up by model index, while the header, the widths and
                // formatCell use the view index j.
                columnIndex = table.convertColumnIndexToModel(j);

                Object oOb = node.getUserObject();
                Object o = model.getNodeValue(oOb, columnController.
                                                        getColumnKey(columnIndex));

                if (o == null) {
                    temp[j] = "";
                } else {
                        // formatCell gets i, the index among the root's children, as its row
                        // index.
                        String obj = formatCell(table, i,
                                            j, o, o.toString());
                        temp[j] = obj;
                        if (detected[j] == null) {
                            try {
                                Double.parseDouble(obj.toString());
                                detected[j] = Boolean.TRUE;
                                numeric[j] = true;
                            } catch (NumberFormatException ex) {
                                detected[j] = Boolean.FALSE;
                                numeric[j] = false;
                            }
                    }
                }
            }
            data.add(temp); //append string[] containing all data for the row
            // Descendants follow their top-level row, so each group of children prints right after
            // its parent.
            if (iLevel > 1) // More expanded
                addChildRows(node, iLevel, nColumns, model,
                             detected, numeric, data, table);
        }
        addSection(header, data, prefWidth, numeric);

        if (printing) {
            print();
        } else {
            showPrintPreview();
        }
    }

    /**
     * Adds the descendants of the node down to the given level to the data.
     * The level one rows are already added by the caller.
     *
     * @param node
     * @param iLevel
     * @param nColumns
     * @param model
     * @param detected
     * @param numeric
     * @param data
     * @param table
     */
    private void addChildRows(DefaultMutableTreeNode node, int iLevel,
                              int nColumns, KeyedTreeTableModel model, Boolean[] detected,
                              boolean[] numeric, Vector data, TreeTable table) {
        int columnIndex, j;
        String[] temp;

        DefaultMutableTreeNode chi;
        // A leaf has nothing to add.
        if (node.getChildCount() == 0)return;

	it.brilevik.gatemarket.gui.ui.table.ColumnController
                    columnController = table.getColumnController();
        // breadthFirstEnumeration yields node itself first, which is skipped below, then all
        // descendants level by level. getLevel counts from the root, where top-level rows are 1,
        // so iLevel 2 adds only the node's children. With a deeper level all children come before
        // any grandchild, so a grandchild is not printed under its own parent. The whole subtree
        // is walked even though deeper nodes are skipped.
        Enumeration emlChildren = node.breadthFirstEnumeration();
        while (emlChildren.hasMoreElements()) {
            chi = (DefaultMutableTreeNode) emlChildren.nextElement();
            if (chi == null ||
                chi.equals(node) || chi.getLevel() > iLevel)
                continue;
            temp = new String[nColumns];

            for (j = 0; j < nColumns; j++) { //Process each member of the row
                columnIndex = table.convertColumnIndexToModel(j);

                Object oOb = chi.getUserObject();
                Object o = model.getNodeValue(oOb, columnController.
                                                        getColumnKey(columnIndex));

                if (o == null) {
                    temp[j] = "";
                } else {
                    // Child rows use toString without formatCell, unlike the top-level rows.
                    String obj = o.toString();
                    temp[j] = obj;
                    // detected and numeric are shared with collectTreeRows. A column's type is
                    // therefore fixed by the first non-null value met across top-level and child
                    // rows, in print order.
                    if (detected[j] == null) {
                        try {
                            Double.parseDouble(obj.toString());
                            detected[j] = Boolean.TRUE;
                            numeric[j] = true;
                        } catch (NumberFormatException ex) {
                            detected[j] = Boolean.FALSE;
                            numeric[j] = false;
                        }
                    }
                }
            }
            data.add(temp); //append string[] containing all data for the row
        }
    }

    /**
     * Collects print info, then calls addSection().
     * @param table       JTable
     */
    private void collectRows(JTable table)
    {
        if (table instanceof TreeTable)
            collectTreeRows( (TreeTable) table);
        else collectTableRows(table);
    }


    protected void collectTableRows(JTable table) {
        it.brilevik.gatemarket.gui.ui.table.FilterableTable filterable = null;

        if (table instanceof it.brilevik.gatemarket.gui.ui.table.FilterableTable) {
            filterable = (it.brilevik.gatemarket.gui.ui.table.FilterableTable) table;
        }

        int nRows    = table.getRowCount();
        int nColumns = table.getColumnCount();
        String[] header       = new String[nColumns];
        Boolean[] detected       = new Boolean[nColumns];
        boolean[] numeric     = new boolean[nColumns];
        //Collect all the column data
        int[] prefWidth = new int[nColumns];
        TableColumnModel tableColumns = table.getColumnModel();
        TableColumn column;
        int i, j;
        for (i = 0; i < nColumns; i++)
        {
            column = tableColumns.getColumn(i);
            detected[i] = null;
            Object o = column.getHeaderValue();
            if (o == null) {
                header[i] = "";
            }
            else header[i] = (String) o;
            prefWidth[i] = column.getPreferredWidth(); //header size...
        }
        Vector data = new Vector();
        String[] temp;
        for (i = 0; i < nRows; i++) //Process each row as a string[]
        {
            temp = new String[nColumns];
            for (j = 0; j < nColumns; j++) //Process each member of the row
            {
             Object o = table.getValueAt(i,
                                              j);
                if (o == null)
                {
                    temp[j] = "";
                }
                else
                {
                    String sObject = "";
                    if (o instanceof String)
                        sObject = o.toString();
                    else {
                        temp[j] = "";
                        continue;
                    }
                    if (filterable != null) {
                     sObject = formatCell(filterable,
                        i, j, o, sObject);
                    }
                    temp[j] = sObject;
                    if (detected[j] == null) {
                        try {
                            Double.parseDouble(sObject.toString());
                            detected[j] = Boolean.TRUE;
                            numeric[j] = true;
                        }
                        catch (NumberFormatException ex) {
                            detected[j] = Boolean.FALSE;
                            numeric[j] = false;
                        }
                    }
                }
            }
            data.add(temp); //append string[] containing all data for the row
        }
        addSection(header, data, prefWidth, numeric);

        if (printing) {
            print();
        }
        else {
            showPrintPreview();
        }
    }

    /**
     * Prints the table built up by the collectRows() method.
     */
    protected void print()
    {
        Runnable doNothing = new PrintTask(this);
        Thread th = new Thread(doNothing);
        th.start();
    }

    /**
     * Displays a preview screen for the collected table.
     */
    protected void showPrintPreview()
    {
        Runnable doNothing = new PreviewTask(this);
        Thread th = new Thread(doNothing);
        th.start();
    }

    /**
     * Prints the given book in a background thread.
     */
    public void printBookAsync(Book b) {
        Runnable doNothing = new BookPrintTask(this, b);
        Thread th = new Thread(doNothing);
        th.start();
    }

    /**
     * Does nothing.
     */
    protected void setFont(Font f)
    {
       // The font chosen in initialize therefore stays in use; sections are built with that font,
       // not with the argument.
       return;
    }


    /**
     * Adds a segment initialized with the argument parameters to the
     * Vector 'sections'.
     * @param header               String[]
     * @param data                 Vector
     * @param cWidth               int[] column widths
     * @param numeric              boolean[] numeric columns
     */
    protected void addSection(String[] header, Vector data,
        int[] cWidth, boolean[] numeric)
    {
        sections.add(new TableSection(this, font, header, data, cWidth, numeric));
    }

    /**
     * Lays out the first collected section into a Book of pages.
     */
    final Book buildBook()
    {
        // define some variables
        Book book = new Book();
        TableSection section;
        Vector pages = new Vector();
        // Only the first section is laid out. clearSections runs before each collection, which
        // adds one section, so there must be at least one or elementAt throws.
        Object o = sections.elementAt(0);
        if (o instanceof TableSection) {
            section = (TableSection) o;
            if (pageOrder.getSelectionMode() == PageOrder.HORIZONTAL)
                appendHorizontalPages(section, book, pages);
            else appendVerticalPages(section, book, pages);
        }
        // append the last page
        int nPagePieces = pages.size();
        // The page loops empty pages after every append, so this only adds leftover items.
        if (nPagePieces > 0)
        {
            book.append(new PrintPage(this, pages), pageFormat);
        }
        return book;
    }

    /**
     * Appends the pages of the section row band by row band.
     *
     * @param section
     * @param book
     * @param pages
     */
    private void appendHorizontalPages(TableSection section, Book book,
                                       Vector pages) {
        // Row bands are outer and column bands inner: every column band for one set of rows is
        // appended before the next rows. layoutRows advances columnEnd and rowEnd as side effects.
        // Within one band every call sets rowEnd to the same value, because startRow is fixed.
        while (rowEnd < section.data.size())
        { // layout pages
            columnEnd = 0;
            int startRow = rowEnd;
            while (columnEnd < section.columnCount)
            {
                layoutRows(section, pages, startRow, columnEnd);
                if (!pages.isEmpty()) {
                    book.append(new PrintPage(this, pages), pageFormat);
                    pages.removeAllElements();
                }
            }
        }
        // Reset so that a later buildBook starts from the first row and column.
        columnEnd = 0;
        rowEnd = 0;
    }

    /**
     * Appends the pages of the section column band by column band.
     *
     * @param section
     * @param book
     * @param pages
     */
    private void appendVerticalPages(TableSection section, Book book,
                                 Vector pages) {
        // Column bands are outer and row bands inner: all rows for one set of columns are appended
        // before moving right. rowEnd, as left by the previous call, is the next page's first row.
        while (section.data.size() > 0 && columnEnd < section.columnCount) // layout pages
        {
            rowEnd = 0;
            int startColumn = columnEnd;
            while (rowEnd < section.data.size())
            {
                layoutRows(section, pages, rowEnd, startColumn);
                if (!pages.isEmpty()) {
                    book.append(new PrintPage(this, pages), pageFormat);
                    pages.removeAllElements();
                }
            }
        }
        columnEnd = 0;
        rowEnd = 0;
    }

    /**
     * Lays out a subsection of a table based on the page's width and
     * height and adds its items to the page.
     * @param section          TableSection
     * @param startRow         int
     * @param startColumn      int
     */
    protected void layoutRows(TableSection section, Vector pages,
                           int startRow, int startColumn)
    {
        if (startColumn >= section.columnCount)
            return;
        // The widths are copied because cellPadding is subtracted below for this page only.
        // Changing section.widths would shrink the columns again on every later page.
        int[] columnWidths = new int[section.widths.length];
        int[] width = new int[section.columnCount];
        for( int j = 0; j < section.widths.length; j++ ) {
            columnWidths[ j ] = section.widths[ j ];
        }

        //Set up Column Boundaries for current page
        for (int i = startColumn; i < section.columnCount; i++)
        {
            // width[i] is the x offset of column i from marginLeft: 1 for the left grid line plus
            // the widths of the earlier columns on this page. Example: widths 100, 80, 120,
            // pageWidth 250 and startColumn 0 give offsets 1, 101, 181. Since 181 + 120 > 250,
            // columnEnd is 2 and this page holds columns 0 and 1.
            width[i] = 1;
            for (int j = startColumn; j < i; j++)
            {
                width[i] += columnWidths[j];
            }
            if ((width[i] + columnWidths[i]) > pageWidth)
            {
                columnEnd = i;
                break;
            }
            // Reached only when column i fits. If no column breaks the loop, every column from
            // startColumn fits and columnEnd is the column count.
            columnEnd = section.columnCount;
        }

        //Measure the header height
        Font headerFont = new Font(section.font.getName(), Font.BOLD,
                                   section.font.getSize());
        // Used only for measuring here; graphics must already be set, because nothing in this
        // method creates it.
        graphics.setFont(headerFont);
        fontMetrics = graphics.getFontMetrics();
        // headerOffset is recomputed for every page, so the initial 30 and any value set from
        // outside are replaced before drawing.
        headerOffset = cellPadding + marginTop;
        // Space above the first row is two bold line heights plus headerSpacing and headerOffset.
        // Example: bold height 10, marginTop 18 and cellPadding 2 give headerOffset 20 and startY
        // 70. With body height 10 and pageHeight 500 the limit is 480, so 41 rows fit and rowEnd
        // becomes startRow + 41.
        int startY = 2 * fontMetrics.getHeight() + headerSpacing +
                     headerOffset;
        graphics.setFont(section.font);
        fontMetrics = graphics.getFontMetrics();
        int fontHeight = fontMetrics.getHeight();
        /** FIND THE LAST ROW THAT FITS ON THE CURRENT PAGE **/
        for (int i = startRow; i < section.data.size(); i++)
        {
            startY += fontHeight;
            //Is it time to go to a new page?
            if (startY > pageHeight - 20)
            {
                // rowEnd is exclusive: row i is the first that no longer fits, and it starts the
                // next page.
                rowEnd = i;
                break;
            }

            // Set on every row that fits, so when all remaining rows fit, rowEnd is the row count.
            rowEnd = section.data.size();
        }
        // Adjust column widths to take cell boundaries into account
        for (int i = startColumn; i < columnEnd; i++)
            columnWidths [ i ] -= cellPadding;

        drawHeader(section, pages, startColumn, width, columnWidths);
        drawRows(section, pages, startRow, startColumn,  columnWidths, width);
    }

    /**
     * Adds the text and grid lines of the rows of the current page.
     *
     * @param section
     * @param pages
     * @param startRow
     * @param startColumn
     * @param columnWidths
     * @param columnStart
     */
    protected void drawRows(TableSection section, Vector pages,
        int startRow, int startColumn,
        int[] columnWidths, int[] columnStart)
    {
        // The row area starts where the header box ends. fontMetrics still holds the bold metrics
        // set by drawHeader, so this equals the header's bottom line there (hl + fontHeight +
        // cellPadding). It must be computed before the font is switched on the next lines.
        int startY = fontMetrics.getHeight() + headerSpacing +
            headerOffset + cellPadding;
        // From here on fontMetrics is the body font, which truncateText uses for the cells.
        graphics.setFont(section.font);
        fontMetrics = graphics.getFontMetrics();
        int fontHeight = fontMetrics.getHeight();

        // Right end of the horizontal lines: the right edge of the last column on this page. This
        // needs columnEnd > startColumn.
        int hr = marginLeft +
            columnStart[ columnEnd-1 ] + columnWidths[ columnEnd-1 ] +
            cellPadding - 1;

        for(int i = startRow; i < rowEnd; i++)
        {
            // horizontal top
            pages.add(new LineItem(this,
				marginLeft,
				startY,
				hr,
				startY ) );

            // Every row is one text line high, because truncateText never wraps.
            int rowOverflow = fontHeight;
            //Now paint each cell
            Vector[] lines = new Vector[section.columnCount];
            String[] string = (String[]) (section.data.elementAt(i));
            for (int k = startColumn; k < columnEnd; k++)
            {
                lines [ k ] =
	            truncateText(string[k], columnWidths[k]);
            }

            int yOffset, cellStart, cellWidth, vertLine;
            for (int j = startColumn; j < columnEnd; j++)
            {
                String cellString = (String) (lines [ j ].elementAt(0));
                cellStart = columnStart [ j ];
                cellWidth = columnWidths [ j ];
                vertLine  = marginLeft + cellStart - 1;
                yOffset   = startY + fontHeight;
                // Numeric columns are anchored at the cell's right edge with RIGHT and others at
                // its left edge with LEFT. The baseline is one line below the row top, raised by
                // cellPadding.
                if(section.numeric [ j ])
		    pages.add(new TextItem(this,
					   cellString,
					   section.font,
					   vertLine + cellWidth,
					   yOffset - cellPadding,
					   RIGHT));
                else
		    pages.add(new TextItem(this,
					   cellString,
					   section.font,
					   marginLeft + cellStart,
					   yOffset - cellPadding,
					   LEFT));
		pages.add(new LineItem(this,
				       vertLine, startY,
				       vertLine, startY + rowOverflow ) );
                // Each cell draws only its left line, so the last cell also draws the right
                // border. Adding cellPadding back undoes the subtraction in layoutRows, which puts
                // this line where the next column's left line would be.
                if (j == columnEnd - 1)
                    // last cell of the row
		    pages.add(new LineItem(this,
					   vertLine + cellWidth + cellPadding,
					   startY,
					   vertLine + cellWidth + cellPadding,
					   startY + rowOverflow ) );
            }
            startY = startY + rowOverflow;
        }
        // Closes the grid below the last row of the page.
        pages.add(new LineItem(this,
			       marginLeft,
			       startY,
			       hr,
			       startY ) );
    }

    /**
     * Adds the header text and grid lines of the current page.
     *
     * @param section
     * @param pages
     * @param startColumn
     * @param columnStart
     * @param columnWidths
     */
    private void drawHeader(TableSection section, Vector pages,
                            int startColumn, int[] columnStart, int[] columnWidths) {

        Font headerFont = new Font(section.font.getName(), Font.BOLD,
                                   section.font.getSize());
        // The header is measured and truncated with the bold font. truncateText reads fontMetrics,
        // so it must be set before the loop below.
        graphics.setFont(headerFont);
        fontMetrics = graphics.getFontMetrics();
        int fontHeight = fontMetrics.getHeight();
        Vector[] lines = new Vector[section.columnCount];
        for (int i = startColumn; i < columnEnd; i++)
        {
            lines [ i ] = truncateText(section.header[i],
				  columnWidths[i]);
        }

	int hl = headerOffset + headerSpacing;
	pages.add(new LineItem(this,
			       marginLeft,
			       hl,
			       marginLeft + columnStart[columnEnd-1]
			       + columnWidths[columnEnd-1] + 1,
			       hl ) );
        /** PAINT HEADERS FOR CURRENT PAGE**/
	int hr = hl + fontHeight + cellPadding;
        String s;
        for (int i = startColumn; i < columnEnd; i++)
        {
            int st = marginLeft + columnStart[i];
            // The header baseline is one bold line below the top header line hl.
            int top = headerOffset + fontHeight + headerSpacing;
            s = (String) (lines [ i ].elementAt(0));
	    pages.add(new TextItem(this,
				   s,
				   headerFont,
				   st, top,
				   LEFT));
	    pages.add(new LineItem(this,
				   marginLeft + columnStart[i] - 1,
				   hl,
				   marginLeft + columnStart[i] - 1,
				   hr));
            // As in drawRows, the closing right line of the header is drawn after the last column
            // only.
            if (i == columnEnd - 1)
                // last header of the row
        	pages.add(new LineItem(this,
				       marginLeft + columnStart[i] - 1
				       + columnWidths[i] + cellPadding,
				       hl,
				       marginLeft + columnStart[i] - 1
				       + columnWidths[i] + cellPadding,
				       hr));
        }
    }

    /**
     * Truncates a String with ".." so that it fits the column width.
     * @param text             String to be truncated
     * @param columnWidth      int width of current column
     * @return Vector containing one line
     */
    protected Vector truncateText(String text, int columnWidth)
    {
        Vector textLines = new Vector();

        int textLength = columnWidth - textMargin;

        // stringWidth uses whatever fontMetrics currently holds, so callers set it to the font the
        // text is drawn with.
        if (textLength < fontMetrics.stringWidth(text)) //text too wide
        {
            String tString = "";
            char[] ctx = text.toCharArray();
            for (int i = 0; i < ctx.length; i++)
            {
                    // Characters are added while the prefix stays narrower than the column.
                    // Example: width 40 at 6 points per character: "ABCDEFGHIJ" is 60 wide, the
                    // prefix stops at "ABCDEF" (36; adding the next character would give 42) and
                    // becomes "ABCDEF..". The width of the dots is not counted.
                    if (textLength <= fontMetrics.stringWidth(tString +
				    ctx[i])) { // reached pix width
		    tString = tString + "..";
		    break;
		}
                    tString = tString + ctx[i];
            }
            if (!(tString.equals("")))
            {
                textLines.add(tString);
            }

        }
        else //line ok
            textLines.add(text); //no need for processing

        return textLines;
    }

    /**
     * Sets the print level.
     * @param level            int the printLevel value
     */
    public void setPrintLevel(int level)
    {
        printLevel.setLevel(level);
    }

    /**
     * Getter method for the PageFormat.
     */
    public PageFormat getPageFormat()
    {
        return pageFormat;
    }

    /**
     * Setter method for the PageFormat.
     * @param p PageFormat used in the printing
     */
    public void setPageFormat(PageFormat p) {
        pageFormat = p;
    }

    /**
     * Setter method for the PrinterJob.
     * @param p PrinterJob to be set
     */
    public void setPrinterJob(PrinterJob p)
    {
        printerJob = p;
    }

    /**
     * Getter method for the PrinterJob
     * @return the PrinterJob
     */
    public PrinterJob getPrinterJob()
    {
        return printerJob;
    }

    /**
     * Setter method for pageOrder.
     * @param order            int representing pageOrder(horiz. or vert.)
     */
    public void setPageOrder(int order)
    {
        pageOrder.setSelectionMode(order);
    }

    /**
     * Getter method for the page orientation.
     */
    public int getOrientation()
    {
        return pageFormat.getOrientation();
    }

    /**
     * Setter method for the page orientation.
     * @param orientation      int
     */
    public void setOrientation(int orientation)
    {
        pageFormat.setOrientation(orientation);
    }

    public JTable getTable() {
        return table;
    }

    public void previewTable(JTable table) {
        if (table.getRowCount() == 0) {
            Runnable doNothing = new NoRowsPreviewTask(this);
            Thread th = new Thread(doNothing);
            th.start();
            return;
        }

        printing = false;
        this.table = table;
        clearSections();
        Runnable doCollect = new CollectPreviewTask(this, table);
        Thread collectThread = new Thread(doCollect);
        collectThread.start();
    }

    /**
     * Collects the given rows of the table, or the whole table,
     * depending on the print level.
     * @param rows             int[] the rows to collect
     * @param table            JTable
     */
    final void printSelection(int[] rows, JTable table)
    {

        // Page size and margins are read from pageFormat on every call, so changes through
        // setPageFormat or setOrientation apply to the next print. They must be set before
        // collection, which ends by laying out pages. The values are truncated to whole points.
        int height = (int) pageFormat.getImageableHeight();
        pageHeight = height;
        pageWidth = (int) pageFormat.getImageableWidth();
        marginLeft = (int) pageFormat.getImageableX();
        marginTop = (int) pageFormat.getImageableY();

        if (printLevel.getLevel() == PrintLevel.SELECTION)
        {
            int[] columns;
            // With cell selection only the selected columns print; otherwise every column prints,
            // in view order.
            if (table.getCellSelectionEnabled()) {
                columns = table.getSelectedColumns();
            }
            else
            {
                int nColumns = table.getColumnCount();
                columns = new int[nColumns];
                for (int i = 0; i < nColumns; i++)
                {
                    columns[i] = i;
                }
            }

            collectSelectedRows(table, rows, columns);
        }
        else
        {
            collectRows(table);
        }

    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Builds a single table holding the columns of both halves of the split
     * table, with the same sorting and the same selected rows.
     *
     * @param t
     * @return the merged table
     */
    public it.brilevik.gatemarket.gui.ui.table.FilterableTable
	mergeTables(SplitColumnTable t) {
        it.brilevik.gatemarket.gui.ui.table.FilterableTable
	    rowTable = t.getRowRenderer();
        it.brilevik.gatemarket.gui.ui.table.FilterableTable
	    columnTable = t.getColumnRenderer();

        StringBuffer s = new StringBuffer();
        // The column half's sorting is written to text here and replayed on the merged table by
        // restoreSorting.
        columnTable.appendSorting(s);

        // Names are read into lists in id order, so index i of the ids and of the names refer to
        // the same column.
        List LrowIds = rowTable.getColumnController().
            getColumnIds();
        List LrowColumns = new ArrayList();

        List LcolIds = columnTable.getColumnController().
            getColumnIds();
        List LcolColumns = new ArrayList();

        for (int i = 0; i < LrowIds.size(); i++) {
            LrowColumns.add(rowTable.getColumnController().
                            getColumnName((String) LrowIds.get(i)));
        }
	for (int i = 0; i < LcolIds.size(); i++) {
            LcolColumns.add(columnTable.getColumnController().
                            getColumnName((String) LcolIds.get(i)));
        }

	it.brilevik.gatemarket.gui.ui.table.FilterableTable
	    split = new
            it.brilevik.gatemarket.gui.ui.table.FilterableTable
            (t.getScrollableModel(), new
            test.FontAndLocaleProvider(),
             new test.MessageBundleStrings());
        split.setSeparators(it.brilevik.gatemarket.gui.util.TableSeparators.SEPARATOR_ONE,
                                it.brilevik.gatemarket.gui.util.TableSeparators.SEPARATOR_TWO,
                                it.brilevik.gatemarket.gui.util.TableSeparators.SEPARATOR_THREE,
                                it.brilevik.gatemarket.gui.util.TableSeparators.SEPARATOR_FOUR);

        split.restoreSorting(s.toString());

        String identifier;
        String name;

        // The row table's columns come first, then the column table's, which gives the merged
        // column order.
        for (int i = 0; i < LrowIds.size(); i++) {
            identifier = (String) LrowIds.get(i);
            name = (String) LrowColumns.get(i);
            // Line breaks in names become spaces, since headers are drawn on one line only.
            name = name.replaceAll(String.valueOf('\n'), " ");
            split.addColumnFrom(
                                new it.brilevik.gatemarket.gui.ui.table.ColumnInfo
                                (identifier, name, rowTable.getColumnController().
                                 getColumnInfo(identifier).getWidth())
                                );
            split.setColumnHidden(identifier, true);
        }
        for (int i = 0; i < LcolIds.size(); i++) {
            identifier = (String) LcolIds.get(i);
            name = (String) LcolColumns.get(i);
            name = name.replaceAll(String.valueOf('\n'), " ");
            split.addColumnFrom(
                                new it.brilevik.gatemarket.gui.ui.table.ColumnInfo
                                (identifier, name,
                                 columnTable.getColumnController().
                                 getColumnInfo(identifier).getWidth()));
            split.setColumnHidden(identifier, true);
        }
        split.setFont(rowTable.getFont());
        split.revalidateTable();
        split.setAllColumns(t.getAllColumns());

        // The selection is copied index by index from t, one interval per row.
        int[] rows = t.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            split.addRowSelectionInterval(rows[i], rows[i]);
        }

        return split;
    }

    public void previewMerged(SplitColumnTable t) {
        previewTable(mergeTables(t));
    }

    public void printMerged(SplitColumnTable t) {
        printTable(mergeTables(t));
    }
}
