/*
 * Lays out a Swing table as printed pages. The pages either go to a PrinterJob or to a preview
 * window, or the table is written to a text file the user picks. printTable and previewTable open
 * a PageSetup dialog, and printRows then copies every cell into strings through one of four
 * collectors, chosen by table type and selection level. Each collector stores one PageData and
 * calls print or preview, which build a Book by cutting the data into bands of rows and columns
 * that fit the imageable area. Pagination shares its cursors through pageRowEnd and pageColumnEnd,
 * and all text is measured through the graphics field, which must already hold a context.
 */
package it.brilevik.gatemarket.gui.util.tpprinter;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;
import it.brilevik.gatemarket.gui.ui.table.ColumnController;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;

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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import unnamed.SplitTreeTable;
import unnamed.TableExporter;
import unnamed.TreeTableRowModel;
import unnamed.TreeTable;
import ui.PrintPreviewFrame;

/**
 * TablePrinter stampa le tabelle in maniera da leggibile e ordinata.
 * Consente di esportare il contenuto della tabella in testo libero.
 * Consente la visione preventiva del risultato.
 * Consente di stampare e esportare una parte della tabella:
 *   righe selezionate.
 *
 * Usare la costruzione TablePrinter per definire il titolo del report.
 * Chiamare printTable e previewTable per la stampa e la preview della tabella.
 *
 * La classe espone i metodi di selezione delle opzioni di stampa:
 *   setSelectionLevel(), setSelectionMode().
 *
 */
 
public class TablePrinter
{   
    /**
     * Alignment codes handed to TextItem; the drawing code here uses only LEFT and RIGHT.
     */
    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;
    
    /**
     * Obtained in initPrinter and reused for every direct print, print and preview; setPrinterJob
     * can replace it, and each print path calls setPageable on it before printing.
     */
    private PrinterJob                printerJob;
    /**
     * Starts as the job's default page turned to landscape, with its margins cut to a quarter;
     * setOrientation and setPageFormat change it, and printRows reads its imageable area.
     */
    private PageFormat                pageFormat;        // questo oggetto contiene l'ultimo setup della pagina
    
    /**
     * layoutPage, drawPageHeader, drawPageRows and wrapText measure all text through graphics and
     * fontMetrics; each step sets a font and then refreshes fontMetrics, so the metrics match the
     * last font set.
     */
    protected Graphics                graphics;
    protected Font                    font;
    protected FontMetrics             fontMetrics;
    
    /**
     * Holds PageData objects added by addPageData; resetPrintState empties it at the start of each
     * run, and buildBook paginates only its first entry.
     */
    private Vector pageDataList = new Vector();
    /**
     * Exclusive end column of the page last laid out; layoutPage writes it, the paginate loops
     * read it as the next start column, and both loops reset it to 0 when done.
     */
    protected int pageColumnEnd = 0;
    
    /**
     * Imageable bounds, copied from pageFormat and truncated to int in printRows before any
     * layout; layoutPage compares column offsets with imageableWidth and row positions with
     * imageableHeight.
     */
    protected int imageableHeight;
    protected int imageableWidth;
    protected int imageableX;
    protected int imageableY;
    
    int    pageStartOffset = 0;

    // scala del font della tabella durante la stampa
    protected double                  scale = 0.7;
    
    /**
     * Exclusive end row of the page last laid out, written by layoutPage and used by
     * paginateColumns as the next band's start row.
     */
    protected int                     pageRowEnd = 0;
    /**
     * Gap in page units: it is added to contentTop, taken off each column's width on a page, added
     * below the header text, and used to lift the text baseline above each row's bottom edge.
     */
    public int                        cellSpacing = 2;
    
    /**
     * timestamp is formatted once, when the printer is built, so every later print carries that
     * same moment unless setDate replaces the string.
     */
    private SimpleDateFormat          dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    Date                              date = new Date();
    String                            copyright = "Copyright(c) by Example Software. All rights reserved.";
    String                            timestamp = dateFormat.format(date);
    
    protected String                  title = ""; // per l'impostazione esterna
    /**
     * Taken off the column width in wrapText before measuring; with the default 0, the whole width
     * left after cellSpacing is available for text.
     */
    public int                        cellPadding = 0;
    /**
     * Vertical space between contentTop and the top rule of the column header; layout and drawing
     * both add it, so changing it moves the header and the rows together.
     */
    protected int                     headerHeight = 30;
    /**
     * layoutPage overwrites this on every page with cellSpacing plus imageableY, so the initial 30
     * never reaches the drawing.
     */
    public int                        contentTop = 30;
    
    /**
     * Level SELECTION limits output to the selected rows; other values go to printByType, and the
     * tree collectors read the value as the deepest tree depth to include.
     */
    private SelectionLevel            selectionLevel = new SelectionLevel();
    /**
     * HORIZONTAL makes buildBook walk all column bands of a row band before moving down; any other
     * mode walks all row bands of a column band first.
     */
    private PageOrder                 pageOrder = new PageOrder();
    /**
     * Set by printTable and previewTable; addTreeModelRows reads it to convert view column indexes
     * to model indexes.
     */
    private JTable                    table;
    /**
     * Built on the first print or preview and reused afterwards, so the existSelection flag
     * reaches it only when it is first constructed.
     */
    private PageSetup                 pageSetup;
    /**
     * Each collector ends by calling print when this is true and preview when it is false.
     */
    protected boolean                 printMode = false; // print modo oppure preview mode
    /**
     * Created by the first preview; each later preview only hands it a new Book.
     */
    private PrintPreviewFrame              previewWindow;
    private int                       printLevel = 1;
    /**
     * Created lazily and shared by the three export methods, so the dialog keeps its last folder
     * between exports.
     */
    private JFileChooser              chooser;
    /**
     * initPrinter clears this when the security manager refuses print job access or when
     * printDirect throws a SecurityException.
     */
    private boolean                   printAllowed = true; // default: sono autorizzato
    /**
     * initPrinter clears this when the security manager refuses the write check; it is read only
     * through isWriteAllowed.
     */
    private boolean                   writeAllowed = true;

    /**
     * Every constructor ends in initPrinter, which also starts a direct print of one page; the
     * constructors without a title keep title as the empty string.
     */
    public TablePrinter(String title)
    {
        this.title = title;
        initPrinter(1);
    }

    public TablePrinter()
    {
        initPrinter(1);
    }

    /**
     * Inizalizza la classe e definisce il livello di stampa della tabella.
     *
     * @param printLevel il livello di stampa
     */
    public TablePrinter(int printLevel)
    {
        // Title stays empty here; setTitle can set it later.
        initPrinter(printLevel);
    }

    /**
     *
     * @param title il titolo del documento
     * @param printLevel come sopra
     */
    public TablePrinter(String title, int printLevel)
    {
        this.title = title;
        initPrinter(printLevel);
    }

    /**
     * @param printLevel il livello di stampa della tabella
     */
    protected void initPrinter(int printLevel)
    {
        // importa il font di riferimento
        font = new Font("Dialog", Font.PLAIN, (int)(12 * scale));
        
        this.printLevel = printLevel;

        // Ottieni il riferimento al servizio PrinterJob per la stampa corrente.
        printerJob = PrinterJob.getPrinterJob();
        // Ottieni il formato di default.
        pageFormat = printerJob.defaultPage();
        
        // Landscape is set before the paper is edited; the Paper read next keeps portrait
        // dimensions, and PageFormat applies the orientation on top of it.
        pageFormat.setOrientation(PageFormat.LANDSCAPE);
        
        Paper paper = pageFormat.getPaper();
        double paperWidth = paper.getWidth();
        double paperHeight = paper.getHeight();
        double margini = 4;
        // Each margin shrinks to a quarter of the paper's default left or top margin and is
        // mirrored on the right or bottom: with a 72-unit default, x becomes 18 and width becomes
        // paperWidth minus 36.
        double x = paper.getImageableX() / margini;
        double width = paperWidth - x * 2;
        double y = paper.getImageableY() / margini;
        double height = paperHeight - y * 2;
        // getPaper returns a copy, so the new imageable area takes effect only once the Paper is
        // stored back with setPaper.
        paper.setImageableArea(x, y, width, height);
        pageFormat.setPaper(paper);

        // With no security manager, both checks are skipped and both flags stay true.
        SecurityManager manager = System.getSecurityManager();

        try
        {
            if (manager != null)
            {
                manager.checkPrintJobAccess();
            }

            // printDirect runs inside this try, so a SecurityException from its print call also
            // clears printAllowed; a PrinterException is caught inside printDirect and leaves the
            // flag as it is.
            printDirect();
        }
        catch (SecurityException e)
        {
            printAllowed = false;
        }

        try
        {
            if (manager != null)
            {
                // A refused write check clears writeAllowed and changes nothing else.
                manager.checkWrite("");
            }
        }
        catch (SecurityException e)
        {
            writeAllowed = false;
        }
    }

    public boolean isWriteAllowed()
    {
        return writeAllowed;
    }

    public boolean isPrintAllowed()
    {
        return printAllowed;
    }
    
    /**
     * Builds a one-page Book whose page is a PrintPageAdapter over this printer, with a new
     * default PageFormat, and prints it at once without a print dialog; a PrinterException only
     * reaches standard error.
     */
    private void printDirect()
    {
        Book pagine = new Book();

        pagine.append(new PrintPageAdapter(this), new PageFormat());

        printerJob.setPageable(pagine);

        try {
            printerJob.print();
        }
        catch (PrinterException ex) {
            ex.printStackTrace();
        }
    }


    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Replaces the timestamp text exactly as given, with no parsing.
     */
    public void setDate(String date)
    {
        this.timestamp = date;
    }


    public void setCopyright(String copyright)
    {
        this.copyright = copyright;
    }

    /**
     * Stampa il contenuto della tabella.
     *
     * @param table la tabella da stampare.
     */
    public void printTable(JTable table)
    {
        // An empty table only shows a warning over its window and returns, before printMode or any
        // other state changes.
        if (table.getRowCount() == 0)
        {
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(table), "Printer did not find anything to print", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }

        // printMode has to be set before printRows, because the collectors read it to choose print
        // over preview.
        printMode = true;

        this.table = table;
        
        // resetta ogni variabile
        resetPrintState();
        // setFont scales the table's own font, so printed text keeps the on-screen family and
        // style at scale times its size.
        setFont(table.getFont());

        boolean existSelection = false;
        // The selected view rows are read before the dialog opens; they are used only at level
        // SELECTION, and a non-empty array tells the dialog at its first creation that a selection
        // exists.
        int rows[] = table.getSelectedRows();

        if (rows.length != 0)
        {
            existSelection = true;
        }

        if (pageSetup == null)
        {
            pageSetup = new PageSetup(SwingUtilities.getWindowAncestor(table), this, existSelection);
        }

        // A print offers file output again, which a preview's dialog turned off.
        pageSetup.setFileEnabled(true);

        showSetupDialog();

        // Any result other than OK cancels the printer job and returns without building pages.
        if (pageSetup.getResult() != PageSetup.OK)
        {
            if (printerJob != null)
            {
                printerJob.cancel();
            }

            return;
        }

        // File output goes to saveTable, which picks rows by selectionLevel rather than by the
        // rows array; page output goes to printRows with the rows read above.
        if (pageSetup.isPrintOnFile())
        {
            saveTable(table);
        }
        else
        {
            printRows(rows, table);
        }
    }

    /**
     * Reads the dialog's export parameters, passing element 0 as the title and element 1 as the
     * format name, then dispatches by table type with format code 1 and a newline separator; the
     * tool_package TreeTable is tested first, and any other JTable falls to exportTable.
     */
    private void saveTable(JTable table)
    {
        String pars[] = pageSetup.getExportParameters();
        int format = 1;
        String separator = "\n";

        if (table instanceof it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable)
        {
            exportTreeModel((it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable)table, pars[1], format, separator, pars[0]);
        }
        else if (table instanceof TreeTable)
        {
            exportTreeTable((TreeTable)table, pars[1], format, separator, pars[0]);
        }
        else
        {
            exportTable(table, pars[1], format, separator, pars[0]);
        }
    }

    /**
     * Asks for a target file with the shared save chooser, confirms before replacing an existing
     * file, then writes the full text from TableExporter in one call. A cancelled chooser, a null
     * selection or a directory ends the method without a message.
     */
    private void exportTreeTable(TreeTable table, String format_name, int format, String separator, String title)
    {
        if (chooser == null)
        {
            chooser = new JFileChooser();
            chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        }

        // A null approve text leaves the button label to the SAVE_DIALOG type set when the chooser
        // was created.
        int res = chooser.showDialog(pageSetup, null);

        if (res == JFileChooser.APPROVE_OPTION)
        {
            File file = chooser.getSelectedFile();

            if ((file != null) && !(file.isDirectory()))
            {
                // Level SELECTION exports only the selected rows and any other level exports all
                // rows; the level is also passed on to the exporter.
                boolean showAllRows = true;

                if (selectionLevel.getLevel() == SelectionLevel.SELECTION)
                {
                    showAllRows = false;
                }

                    String abs_path = chooser.getSelectedFile().getAbsolutePath();
                    boolean exists = (new File(abs_path)).exists();

                    if (exists == true)
                    {
                        Object[] options = { "Yes", "No" };

                        // Any answer but Yes, including closing the box, leaves the file untouched
                        // and returns.
                        if (JOptionPane.showOptionDialog(null, "The file " + abs_path + "already exists. Do you want to overwrite it?", "Save", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]) != JOptionPane.YES_OPTION)
                            return;
                    }

                // An IOException is reported to the user with a message, and the file may be left
                // partly written.
                try
                {
                    // FileWriter replaces any existing content and writes with the platform's
                    // default charset.
                    FileWriter fw = new FileWriter(abs_path);
                    fw.write(TableExporter.exportTreeTable(table, showAllRows, true, false, selectionLevel.getLevel(), format_name, format, separator));
                    fw.close();
                }
                catch (IOException ex)
                {
                    JOptionPane.showMessageDialog(pageSetup, "The file " + abs_path + " could not be written: " + ex.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }
    
    /**
     * Same flow as exportTreeTable, but for the tool_package TreeTable, whose text comes from
     * exportDefaultTreeTable.
     */
    private void exportTreeModel(it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable table, String format_name, int format, String separator, String title)
    {
        if (chooser == null)
        {
            chooser = new JFileChooser();
            chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        }

        int res = chooser.showDialog(pageSetup, null);

        if (res == JFileChooser.APPROVE_OPTION)
        {
            File file = chooser.getSelectedFile();

            if ((file != null) && !(file.isDirectory()))
            {
                boolean showAllRows = true;

                if (selectionLevel.getLevel() == SelectionLevel.SELECTION)
                {
                    showAllRows = false;
                }

                    String abs_path = chooser.getSelectedFile().getAbsolutePath();
                    boolean exists = (new File(abs_path)).exists();

                    if (exists == true)
                    {
                        Object[] options = { "Yes", "No" };

                        if (JOptionPane.showOptionDialog(null, "The file " + abs_path + "already exists. Do you want to overwrite it?", "Save", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]) != JOptionPane.YES_OPTION)
                            return;
                    }

                try
                {
                    FileWriter fw = new FileWriter(abs_path);
                    fw.write(TableExporter.exportDefaultTreeTable(table, showAllRows, true, false, selectionLevel.getLevel(), format_name, format, separator));
                    fw.close();
                }
                catch (IOException ex)
                {
                    JOptionPane.showMessageDialog(pageSetup, "The file " + abs_path + " could not be written: " + ex.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }
    
    /**
     * Same flow for any other JTable; exportTable receives no selection level, only the all-rows
     * flag derived from it.
     */
    private void exportTable(JTable table, String format_name, int format, String separator, String title)
    {
        if (chooser == null)
        {
            chooser = new JFileChooser();
            chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        }

        int res = chooser.showDialog(pageSetup, null);

        if (res == JFileChooser.APPROVE_OPTION)
        {
            File file = chooser.getSelectedFile();

            if ((file != null) && !(file.isDirectory()))
            {
                boolean showAllRows = true;

                if (selectionLevel.getLevel() == SelectionLevel.SELECTION)
                {
                    showAllRows = false;
                }

                    String abs_path = chooser.getSelectedFile().getAbsolutePath();
                    boolean exists = (new File(abs_path)).exists();

                    if (exists == true)
                    {
                        Object[] options = { "Yes", "No" };

                        if (JOptionPane.showOptionDialog(null, "The file " + abs_path + "already exists. Do you want to overwrite it?", "Save", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]) != JOptionPane.YES_OPTION)
                            return;
                    }

                try
                {
                    FileWriter fw = new FileWriter(abs_path);
                    fw.write(TableExporter.exportTable(table, showAllRows, true, false, format_name, format, separator));
                    fw.close();
                }
                catch (IOException ex)
                {
                    JOptionPane.showMessageDialog(pageSetup, "The file " + abs_path + " could not be written: " + ex.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Centres the shared dialog on screen before showing it; callers read its result as soon as
     * this returns.
     */
    private void showSetupDialog()
    {
        // Definisci la collocazione della finestra di dialogo
        pageSetup.setInCenterOfScreen();
        // Apri la finestra di dialogo
        pageSetup.setVisible(true);
    }

    // ---------------------------------------------------------------------------------
    /**
     * Inizializza (o riinizializza) i parametri di stampa.
     */
    private void resetPrintState()
    {
        // Clearing the list matters because buildBook paginates only the first entry, and the
        // zeroed cursors make layout start from row 0 and column 0.
        pageDataList.clear();
        pageColumnEnd = 0;
        pageRowEnd = 0;
        pageStartOffset = 0;
    }

    /**
     * Copies the cells at the given view rows and columns into strings, in the order the arrays
     * list them, and stores them as one PageData; cols holds view column indexes supplied by
     * printRows.
     */
    private void printSelectedCells(JTable table, int rows[], int cols[])
    {
        // Formatting and alignment need a GTable's view settings; for a plain JTable, cells keep
        // their toString text and every column stays left-aligned.
        GTable jqtable = null;

        if (table instanceof GTable)
        {
            jqtable = (GTable) table;
        }

        int locRows = rows.length;
        int locCols = cols.length;
        String pColsNames[] = new String[locCols]; // nomi delle colonne
        int pCellWidth[] = new int[locCols];
        // pNumbers records which columns have already chosen an alignment: the first non-null cell
        // in a column decides it, and a column whose cells are all null keeps a null entry and
        // stays left-aligned.
        Boolean pNumbers[] = new Boolean[locCols];
        boolean pRight[] = new boolean[locCols];
        TableColumnModel locColumns = table.getColumnModel();
        
        // ottieni da colModel, la larghezza di ogni colonna
        for (int i = 0; i < locCols; i++)
        {
            // Header values must be Strings or null; any other object fails the cast below.
            TableColumn column = locColumns.getColumn(cols[i]);
            Object pColName = column.getHeaderValue();

            if (pColName == null)
            {
                pColsNames[i] = "";
            }
            else
            {
                pColsNames[i] = (String) pColName;
            }

            // The preferred width, not the current one, is used directly as the printed column
            // width.
            pCellWidth[i] = column.getPreferredWidth();
        }

        // Recuperare i dati
        Vector pData = new Vector();

        for (int i = 0; i < locRows; i++)
        {
            String[] values = new String[locCols];

            for (int i2 = 0; i2 < locCols; i2++)
            {
                int row = rows[i]; // riga nel set di selezione
                int col = cols[i2];     // colonna nel set di selezione

                // Values are read by view index, so sorted rows and moved columns print as they
                // appear on screen.
                Object pCellValue = table.getValueAt(row, col);

                if (pCellValue == null)
                {
                    values[i2] = ""; // evita la null pointer exc.
                }
                else
                {
                    String pValue = pCellValue.toString();

                    if (jqtable != null)
                    {
                        // Uses the GTable's Format for this row and column, keeping the toString
                        // text when none is set or when formatting fails.
                        pValue = formatCell(jqtable, row, col, pCellValue, pValue);
                    }

                    values[i2] = pValue;

                    if (pNumbers[i2] == null)
                    {
                        boolean align = jqtable != null && getCellAlignment(jqtable, row, col) == SwingConstants.RIGHT;
                        pNumbers[i2] = align;
                        pRight[i2] = align;
                    }
                }
            }

            pData.add(values);
        }

        // Once the data is stored, printMode decides whether the pages are printed or previewed.
        addPageData(pColsNames, pData, pCellWidth, pRight);

        if (printMode)
        {
            print();
        }
        else
        {
            preview();
        }
    }

    /**
     * Maps the view row to its row key and the view column to its identifier, then asks the view
     * settings for the alignment; callers compare the result with SwingConstants.RIGHT, and any
     * other value prints left-aligned.
     */
    public static int getCellAlignment(GTable table, int row, int col)
    {
        Object rowIdentifier = table.getRowController().convertRowViewToRowKey(row);

        return getColumnAlignment(table, rowIdentifier, col);
    }

    private static int getColumnAlignment(GTable table, Object rowIdentifier, int col)
    {
        Object colIdentifier = table.getColumnModel().getColumn(col).getIdentifier();

        return getKeyAlignment(table, rowIdentifier, colIdentifier);
    }

    private static int getKeyAlignment(GTable table, Object rowIdentifier, Object colIdentifier)
    {
        return table.getViewSettings().getAlignment(rowIdentifier, colIdentifier);
    }

    /**
     * Uses the same key lookup as getCellAlignment, then applies the Format that the view settings
     * hold for that cell.
     */
    public static String formatCell(GTable table, int row, int col, Object value, String text)
    {
        Object rowIdentifier = table.getRowController().convertRowViewToRowKey(row);

        return formatCellByColumn(table, rowIdentifier, col, value, text);
    }

    private static String formatCellByColumn(GTable table, Object rowIdentifier, int col, Object value, String text)
    {
        Object colIdentifier = table.getColumnModel().getColumn(col).getIdentifier();

        return applyCellFormat(table, rowIdentifier, colIdentifier, value, text);
    }

    private static String applyCellFormat(GTable table, Object rowIdentifier, Object colIdentifier, Object value, String text)
    {
        Format format = table.getViewSettings().getFormat(rowIdentifier, colIdentifier);

        // A null Format, or any exception thrown while formatting, returns the text unchanged, so
        // a value of the wrong type never stops printing.
        try
        {
            if (format != null)
            {
                text = format.format(value);
            }
        }
        catch (Exception ex)
        {
        }

        return text;
    }
    
    /**
     * Prints the tree's top-level nodes, each followed by its descendants down to the selection
     * level when that level is above 1; cell values come from the KeyedTableModel, looked up by
     * node user object and column internal name rather than by view row.
     */
    private void printTreeTable(TreeTable table)
    {
        JTree tree = table.getTree();
        KeyedTableModel model = (KeyedTableModel)table.getModel();

        TreeTableRowModel tmodel = (TreeTableRowModel)tree.getModel();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)tmodel.getRoot();

        ColumnController colc = table.getColumnController();

        // Only direct children of the root count as rows here; deeper nodes come in through
        // addTreeRows.
        int locRows = tmodel.getChildCount(node);
        int locCols = table.getColumnCount();
        String colsNames[] = new String[locCols]; // nomi delle colonne
        int cellWidth[] = new int[locCols];
        Boolean numbers[] = new Boolean[locCols];
        boolean right[] = new boolean[locCols];
        TableColumnModel colModel = table.getColumnModel();

        // ottieni da colModel, la larghezza di ogni colonna
        for (int i = 0; i < locCols; i++)
        {
            TableColumn column = colModel.getColumn(i);
            numbers[i] = null;
            Object pColName = column.getHeaderValue();

            if (pColName == null)
            {
                colsNames[i] = "";
            }
            else
            {
                colsNames[i] = (String) pColName;
            }

            cellWidth[i] = column.getPreferredWidth();
        }

        // Recuperare i dati
        Vector pData = new Vector();
        int level = selectionLevel.getLevel();

        for (int i = 0; i < locRows; i++)
        {
            DefaultMutableTreeNode characterNode = (DefaultMutableTreeNode)tmodel.getChild(node, i);
            String[] rowData = new String[locCols];

            for (int i2 = 0; i2 < locCols; i2++)
            {
                // View column i2 is converted to a model index, so the controller returns the
                // internal name of the column shown at that position.
                int indexConvert = table.convertColumnIndexToModel(i2);

                Object pCellValue = model.getValueAt(characterNode.getUserObject(), colc.getColumnInternalName(indexConvert));

                if (pCellValue == null)
                {
                    rowData[i2] = ""; // evita la null pointer exc.
                }
                else
                {
                    // The child index i is passed as the view row for the format and alignment
                    // lookups.
                    String pValue = formatCell(table, i, i2, pCellValue, pCellValue.toString());

                    rowData[i2] = pValue;

                    if (numbers[i2] == null)
                    {
                        boolean align = getCellAlignment(table, i, i2) == SwingConstants.RIGHT;
                        numbers[i2] = align;
                        right[i2] = align;
                    }
                }
            }

            pData.add(rowData);

            // Level 1 keeps only top-level nodes and level 2 adds their children, because
            // addTreeRows compares each node's depth from the root with the level.
            if (level > 1)
            {
                addTreeRows(characterNode, level, locCols, model, numbers, right, pData, table);
            }
        }

        addPageData(colsNames, pData, cellWidth, right);

        if (printMode)
        {
            print();
        }
        else
        {
            preview();
        }
    }
    
    /**
     * Appends every descendant of characterNode whose depth from the root is at most level, in
     * preorder so that children follow their parent; deeper nodes are visited but skipped. numbers
     * and right are the caller's arrays, so a column with no alignment yet takes it from the first
     * non-null descendant value.
     */
    private void addTreeRows(DefaultMutableTreeNode characterNode, int level, int locCols, KeyedTableModel model, Boolean[] numbers, boolean[] right, Vector pData, TreeTable table)
    {
        if (characterNode.getChildCount() == 0)
            return;

        ColumnController colc = table.getColumnController();
        Enumeration enumChar = characterNode.preorderEnumeration();

        while (enumChar.hasMoreElements())
        {
            DefaultMutableTreeNode firstQuality = (DefaultMutableTreeNode)enumChar.nextElement();

            // The preorder enumeration starts with characterNode itself, which the caller has
            // already added, so it is skipped.
            if ((firstQuality == null) || firstQuality.equals(characterNode))
                continue;

            int currLevel = firstQuality.getLevel();

            // Example with level 2: a top-level node has depth 1, its children have depth 2 and
            // are kept, and its grandchildren have depth 3 and are skipped.
            if (currLevel > level)
                continue;

            String treeColumnInternal = table.getTreeColumnInternalName();
            String[] rowData = new String[locCols];

            for (int k = 0; k < locCols; k++)
            {
                int indexConvert = table.convertColumnIndexToModel(k);
                Object userObject = firstQuality.getUserObject();

                Object pCellValue = model.getValueAt(userObject, colc.getColumnInternalName(indexConvert));

                if (pCellValue == null)
                {
                    rowData[k] = ""; // evita la null pointer exc.
                }
                else
                {
                    // Here the node's user object serves directly as the row key, whereas the
                    // top-level rows go through a view-row conversion.
                    String pValue = formatCellByColumn(table, userObject, k, pCellValue, pCellValue.toString());
                    rowData[k] = indentTreeCell(table, k, currLevel, pValue, treeColumnInternal);

                    if (numbers[k] == null)
                    {
                        boolean align = getColumnAlignment(table, userObject, k) == SwingConstants.RIGHT;
                        numbers[k] = align;
                        right[k] = align;
                    }
                }
            }

            pData.add(rowData);
        }
    }
    
    // fa l'indentazione solo sulla colonna che fa da albero
    private String indentTreeCell(TreeTable table, int col, int currLevel, String cellValue, String treeColumnInternal)
    {
        // Only the column whose identifier equals the tree column's internal name is indented,
        // with four dots per depth step beyond 1: a depth-3 node gets eight dots before its text.
        Object colIdentifier = table.getColumnModel().getColumn(col).getIdentifier();

        if ((treeColumnInternal != null) && treeColumnInternal.equals(colIdentifier))
        {
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < currLevel - 1; i++)
            {
                sb.append("....");
            }

            sb.append(cellValue);

            return sb.toString();
        }

        return cellValue;
    }
    
    /**
     * Collects rows the same way for the tool_package TreeTable, reading cells with getNodeValue
     * by model column and applying no Format. Alignment is inferred instead: a column is
     * right-aligned when its first non-null value parses as a double.
     */
    private void printTreeModel(it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable table)
    {
        DefaultTreeTableModel model = (DefaultTreeTableModel)table.getTree().getModel();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)model.getRoot();
        int locRows = model.getChildCount(node);
        int locCols = table.getColumnCount();
        String colsNames[] = new String[locCols]; // nomi delle colonne
        int cellWidth[] = new int[locCols];
        Boolean numbers[] = new Boolean[locCols];
        boolean right[] = new boolean[locCols];
        TableColumnModel colModel = table.getColumnModel();

        // ottieni da colModel, la larghezza di ogni colonna
        for (int i = 0; i < locCols; i++)
        {
            TableColumn column = colModel.getColumn(i);
            numbers[i] = null;
            Object pColName = column.getHeaderValue();

            if (pColName == null)
            {
                colsNames[i] = "";
            }
            else
            {
                colsNames[i] = (String) pColName;
            }

            cellWidth[i] = column.getPreferredWidth();
        }

        // Recuperare i dati
        Vector pData = new Vector();
        int level = selectionLevel.getLevel();

        for (int i = 0; i < locRows; i++)
        {
            DefaultMutableTreeNode characterNode = (DefaultMutableTreeNode)model.getChild(node, i);
            String[] rowData = new String[locCols];

            for (int i2 = 0; i2 < locCols; i2++)
            {
                Object pCellValue = model.getNodeValue(characterNode, table.convertColumnIndexToModel(i2));

                if (pCellValue == null)
                {
                    rowData[i2] = ""; // evita la null pointer exc.
                }
                else
                {
                    String pValue = pCellValue.toString();
                    rowData[i2] = pValue;

                    if (numbers[i2] == null)
                    {
                        try
                        {
                            // Example: "12.5" or "-3" parses and right-aligns the column, while
                            // "12,5" or "n/a" throws and left-aligns it; only each column's first
                            // non-null value is tested.
                            Double.parseDouble(pValue);
                            numbers[i2] = Boolean.TRUE;
                            right[i2] = true;
                        }
                        catch (NumberFormatException ex)
                        {
                            numbers[i2] = Boolean.FALSE;
                            right[i2] = false;
                        }
                    }
                }
            }

            pData.add(rowData);

            if (level > 1)
            {
                addTreeModelRows(characterNode, level, locCols, model, numbers, right, pData);
            }
        }

        addPageData(colsNames, pData, cellWidth, right);

        if (printMode)
        {
            print();
        }
        else
        {
            preview();
        }
    }
    
    /**
     * Works like addTreeRows, and filters on getLevel, the node's distance from the root, not
     * on the height of its own subtree.
     */
    private void addTreeModelRows(DefaultMutableTreeNode characterNode, int level, int locCols, DefaultTreeTableModel model, Boolean[] numbers, boolean[] right, Vector pData)
    {
        if (characterNode.getChildCount() == 0)
            return;

        Enumeration enumChar = characterNode.preorderEnumeration();

        while (enumChar.hasMoreElements())
        {
            DefaultMutableTreeNode firstQuality = (DefaultMutableTreeNode)enumChar.nextElement();

            if ((firstQuality == null) || firstQuality.equals(characterNode))
                continue;

            int currLevel = firstQuality.getLevel();

            if (currLevel > level)
                continue;

            String[] rowData = new String[locCols];

            for (int k = 0; k < locCols; k++)
            {
                // table here is the field set by printTable or previewTable, used to map view
                // column k to its model column.
                Object pCellValue = model.getNodeValue(firstQuality, table.convertColumnIndexToModel(k));

                if (pCellValue == null)
                {
                    rowData[k] = ""; // evita la null pointer exc.
                }
                else
                {
                    String pValue = pCellValue.toString();
                    rowData[k] = pValue;

                    if (numbers[k] == null)
                    {
                        try
                        {
                            Double.parseDouble(pValue);
                            numbers[k] = Boolean.TRUE;
                            right[k] = true;
                        }
                        catch(NumberFormatException ex)
                        {
                            numbers[k] = Boolean.FALSE;
                            right[k] = false;
                        }
                    }
                }
            }

            pData.add(rowData);
        }
    }

    /**
     * Order matters when a table matches more than one type: the tool_package TreeTable is tried
     * first, then the other TreeTable, then any JTable as a flat table.
     */
    private void printByType(JTable table)
    {
        if (table instanceof it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable)
        {
            printTreeModel((it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable)table);
        }
        else if (table instanceof TreeTable)
        {
            printTreeTable((TreeTable)table);
        }
        else
        {
            printPlainTable(table);
        }
    }
    
    protected void printPlainTable(JTable table)
    {
        GTable jqtable = null;

        if (table instanceof GTable)
        {
            jqtable = (GTable) table;
        }

        int locRows = table.getRowCount();
        int locCols = table.getColumnCount();
        String colsNames[] = new String[locCols]; // nomi delle colonne
        int cellWidth[] = new int[locCols];
        Boolean numbers[] = new Boolean[locCols];
        boolean right[] = new boolean[locCols];
        TableColumnModel colModel = table.getColumnModel();

        // ottieni da colModel, la larghezza di ogni colonna
        for (int i = 0; i < locCols; i++)
        {
            TableColumn column = colModel.getColumn(i);
            numbers[i] = null;
            Object pColName = column.getHeaderValue();

            if (pColName == null)
            {
                colsNames[i] = "";
            }
            else
            {
                colsNames[i] = (String) pColName;
            }

            cellWidth[i] = column.getPreferredWidth();
        }

        // Recuperare i dati
        Vector pData = new Vector();

        for (int i = 0; i < locRows; i++)
        {
            String[] rowData = new String[locCols];

            for (int i2 = 0; i2 < locCols; i2++)
            {
                // Row and column are view indexes, so the output follows the current sort and
                // column order.
                Object pCellValue = table.getValueAt(i, i2);

                if (pCellValue == null)
                {
                    rowData[i2] = ""; // evita la null pointer exc.
                }
                else
                {
                    String pValue = pCellValue.toString();
                    if (jqtable != null)
                    {
                        pValue = formatCell(jqtable, i, i2, pCellValue, pValue);
                    }
                    rowData[i2] = pValue;

                    if (numbers[i2] == null)
                    {
                        boolean align = jqtable != null && getCellAlignment(jqtable, i, i2) == SwingConstants.RIGHT;
                        numbers[i2] = align;
                        right[i2] = align;
                    }
                }
            }

            pData.add(rowData);
        }

        addPageData(colsNames, pData, cellWidth, right);

        if (printMode)
        {
            print();
        }
        else
        {
            preview();
        }
    }

    // ---------------------------------------------------------------------------------

    protected void print()
    {
        // Avvia la printer job
        try
        {
            // buildBook runs before the dialog, so every page is laid out even if the user then
            // cancels; a false result from printDialog prints nothing.
            Book pagine = buildBook();

            printerJob.setPageable(pagine);

            if (printerJob.printDialog())
            {
                printerJob.print();
            }
        }
        catch (PrinterException ex)
        {
            // A PrinterException only reaches standard error; no message is shown to the user.
            ex.printStackTrace();
        }
    }

    protected void preview()
    {
        // The frame is created once, with the shared printerJob, and afterwards only receives each
        // new Book through setBook.
        if (previewWindow == null)
        {
            previewWindow = new PrintPreviewFrame(buildBook(), printerJob);
        }
        else
        {
            previewWindow.setBook(buildBook());
        }
    }

    public void printBookWithDialog(Book book)
    {
        try
        {
            // Prints a Book built elsewhere through the shared job once the print dialog is
            // confirmed, with the same error handling as print.
            printerJob.setPageable(book);

            if (printerJob.printDialog())
            {
                printerJob.print();
            }
        }
        catch (PrinterException ex)
        {
            ex.printStackTrace();
        }
    }

    // ---------------------------------------------------------------------------------
    protected void setFont(Font font)
    {
        // Keeps the name and style and scales the size with truncation: a 12-point table font
        // becomes int(8.4) = 8, a 13-point font int(9.1) = 9.
        this.font = new Font(font.getName(), font.getStyle(), (int)(font.getSize() * scale));
    }

    protected void addPageData(String pColsNames[], Vector pData, int pCellWidth[], boolean pRight[])
    {
        // Every call appends, but buildBook reads only the first PageData in the list.
        pageDataList.add(new PageData(this, font, pColsNames, pData, pCellWidth, pRight));
    }

    /**
     * Costruisce il libro delle pagine da stampare secondo l'ordine
     * di suddivisione scelto.
     */
    private Book buildBook()
    {
        // Layout needs at least one PageData, because elementAt(0) throws on an empty list; each
        // collector adds one before it calls print or preview.
        Book book = new Book();
        Vector pages = new Vector();
        Object data = pageDataList.elementAt(0);

        if (data instanceof PageData)
        {
            PageData pData = (PageData) data;

            // PageOrder.HORIZONTAL walks across the column bands inside each row band; any other
            // mode goes down the row bands inside each column band.
            if (pageOrder.getSelectionMode() == PageOrder.HORIZONTAL)
            {
                paginateColumns(pData, book, pages);
            }
            else
            {
                paginateRows(pData, book, pages);
            }
        }

        // Both paginate methods append each page and clear pages as they go, so this catches only
        // items left over.
        if (!pages.isEmpty())
        {
            book.append(new PageRenderer(this, pages), pageFormat);
        }

        return book;
    }
    
    /**
     * The outer loop steps through row bands; for each band, pageColumnEnd restarts at 0 and
     * layoutPage runs with the same startRow until every column is placed, leaving pageRowEnd at
     * the band's end for the next startRow. Example with 100 rows, 41 rows per page and 2 column
     * bands: pages cover rows 0–40 twice, then 41–81 twice, then 82–99 twice.
     */
    private void paginateColumns(PageData pData, Book book, Vector pages)
    {
        while (pageRowEnd < pData.rows.size())
        {
            pageColumnEnd = 0;
            int startRow = pageRowEnd;
            while (pageColumnEnd < pData.columnCount)
            {
                layoutPage(pData, pages, startRow, pageColumnEnd);
                if (!pages.isEmpty())
                {
                    book.append(new PageRenderer(this, pages), pageFormat);
                    pages.removeAllElements();
                }
            }
        }

        // Cursors go back to 0 so the next buildBook starts from the first row and column.
        pageColumnEnd = 0;
        pageRowEnd = 0;
    }
    
    /**
     * Opposite order: the outer loop fixes a column band at startColumn, and the inner loop moves
     * pageRowEnd down through all rows. With the same 100 rows and 2 bands, pages cover rows 0–40,
     * 41–81 and 82–99 of the first band, then the same rows of the second; with no rows, the loop
     * never starts.
     */
    private void paginateRows(PageData pData, Book book, Vector pages)
    {
        while (pData.rows.size() > 0 && pageColumnEnd < pData.columnCount)
        {
            pageRowEnd = 0;

            int startColumn = pageColumnEnd;

            while (pageRowEnd < pData.rows.size())
            {
                layoutPage(pData, pages, pageRowEnd, startColumn);
                if (!pages.isEmpty())
                {
                    book.append(new PageRenderer(this, pages), pageFormat);
                    pages.removeAllElements();
                }
            }
        }

        pageColumnEnd = 0;
        pageRowEnd = 0;
    }
    
    /**
     * Works out which columns and rows fit on one page from startRow and startColumn, stores their
     * exclusive ends in pageColumnEnd and pageRowEnd, then adds the header and row drawing items
     * for that block to pages.
     */
    protected void layoutPage(PageData pData, Vector pages, int startRow, int startColumn)
    {
        if (startColumn >= pData.columnCount)
            return;

        // Widths are copied because they are cut by cellSpacing below, and PageData has to keep
        // the full widths for later pages.
        int pCellWidth[] = new int[pData.cellWidths.length];
        int pos[] = new int[pData.columnCount];

        // copia locale delle larghezze delle colonne

        for (int i = 0; i < pData.cellWidths.length; i++)
        {
            pCellWidth[i] = pData.cellWidths[i];
        }

        //calcola la lunghezza complessiva della riga e trova i punti
        //x-axis, da cui iniziare a spruzzare ogni colonna, poi
        //spruzza!
        for (int col = startColumn; col < pData.columnCount; col++)
        {
            // pos[col] is the column's left offset from imageableX: 1 plus the widths of the
            // earlier columns on this page. Example with widths 100, 150 and 200, imageableWidth
            // 300 and start column 0: offsets are 1, 101 and 251; the last column would end at
            // 451, so pageColumnEnd becomes 2 and the next page starts at column 2 with offset 1.
            pos[col] = 1;

            for (int i = startColumn; i < col; i++)
            {
                pos[col] += pCellWidth[i];
            }

            if ((pos[col] + pCellWidth[col]) > imageableWidth)
            {
                pageColumnEnd = col;
                break;
            }

            // Reached only while every column so far fits; if the loop ends without a break, the
            // page runs to the last column.
            pageColumnEnd  = pData.columnCount;
        }

        // inizializza il Font nella pagina
        Font tmpFont = new Font(pData.font.getName(), Font.BOLD, pData.font.getSize());
        graphics.setFont(tmpFont);
        fontMetrics = graphics.getFontMetrics();

        // considera qui anche le righe per lo spazio di stampa,
        // in modo da conoscere l'ultima riga utile.

        contentTop = (0 + cellSpacing + imageableY);

        // The first row's top edge lies two bold line heights plus headerHeight below contentTop.
        int y = contentTop + (fontMetrics.getHeight() << 1) + headerHeight;

        graphics.setFont(pData.font);
        fontMetrics = graphics.getFontMetrics();

        int fontHeight = fontMetrics.getHeight();

        for (int row = startRow; row < pData.rows.size(); row++)
        {
            y += fontHeight;

            // Example: imageableY 18 gives contentTop 20; with bold and plain heights of 10, y
            // starts at 70, and with imageableHeight 500 the limit is 480, so 41 rows fit (70 +
            // 410 = 480) and the 42nd starts a new page.
            if (y>(imageableHeight-20))
            {
                pageRowEnd = row;
                break;
            }

            // As with the columns, reaching the end without a break means all remaining rows fit.
            pageRowEnd = pData.rows.size();
        }

        // togli lo spazio tra le celle dalla larghezza delle colonne della pagina

        for (int i = startColumn; i < pageColumnEnd; i++)
        {
            // cellSpacing comes off each width only after the fit is decided, so the gap stays
            // inside the column's offset range on paper.
            pCellWidth[i] -= (cellSpacing);
        }

        // The header is drawn first: drawPageRows derives its first row rule from the bold metrics
        // that drawPageHeader leaves in fontMetrics.
        drawPageHeader(pData, pages, startColumn, pos, pCellWidth);
        drawPageRows(pData, pages, startRow, startColumn, pCellWidth, pos);
    }
    
    /**
     * Adds, for each row from startRow up to pageRowEnd, a top rule, one text item per column and
     * the vertical separators, then a closing bottom rule; each cell shows only the first entry
     * from wrapText.
     */
    protected void drawPageRows(PageData pData, Vector pages, int startRow, int startColumn, int pCellWidth[], int pos[])
    {
        // fontMetrics still holds the bold header font here, so this y equals the header's bottom
        // edge: contentTop + headerHeight + bold height + cellSpacing.
        int y = contentTop + headerHeight + fontMetrics.getHeight() + cellSpacing;

        graphics.setFont(pData.font);
        fontMetrics = graphics.getFontMetrics();

        int fontHeight = fontMetrics.getHeight();

        // Right end of the horizontal rules: imageableX plus the last column's offset, its reduced
        // width and cellSpacing, less 1, which meets that column's closing vertical line.
        int imageableXWidth = imageableX + pCellWidth[pageColumnEnd - 1] + pos[pageColumnEnd -1 ] + cellSpacing - 1;

        for (int row = startRow; row < pageRowEnd; row++)
        {
            // Add top line of row

            pages.add(new LineItem(imageableX, y, imageableXWidth, y));

            Vector cellLines[] = new Vector[pData.columnCount];
            String[] textValue = (String[]) pData.rows.elementAt(row);

            for (int col = startColumn; col < pageColumnEnd; col++)
            {
                cellLines[col] = wrapText(textValue[col], pCellWidth[col]);
            }

            // For each completed line, draw the strings

            for (int col = startColumn; col < pageColumnEnd; col++)
            {
                // wrapText cuts overflowing text to one line ending in "..", so element 0 is
                // either the full text or the shortened text.
                String drawValue = (String)cellLines[col].elementAt(0);

                int xpos = imageableX + pos[col] - 1;
                int ypos = y + fontHeight;
                // txpos places the baseline cellSpacing above the row's bottom edge, ypos.
                int txpos = ypos - cellSpacing;

                // allinea a destra oppure a sinistra
                if (pData.rightAligned[col])
                {
                    // Right-aligned text is anchored at the cell's right edge, xpos plus the
                    // reduced width; left-aligned text starts at the column offset, one unit right
                    // of the separator.
                    pages.add(new TextItem(drawValue, pData.font, xpos + pCellWidth[col], txpos, RIGHT));
                }
                else
                {
                    pages.add(new TextItem(drawValue, pData.font, imageableX + pos[col], txpos, LEFT));
                }

                // draw vertical line delimiter for column

                pages.add(new LineItem(xpos, y, xpos, ypos));

                // Only the last column on the page gets a closing line on its right side.
                if (col == (pageColumnEnd - 1))
                {
                    pages.add(new LineItem(xpos + pCellWidth[col] + cellSpacing, y, xpos + pCellWidth[col] + cellSpacing, ypos));
                }
            }

            y += fontHeight;
        }

        // draw bottom line

        pages.add(new LineItem(imageableX, y, imageableXWidth, y));
    }

   /**
    * Adds the header block: a top rule, then each column name in bold, cut to the reduced width,
    * with separators running down to the header's bottom edge, yBar.
    */
   private void drawPageHeader(PageData pData, Vector pages, int startColumn, int pos[], int pCellWidth[])
   {
       // imposta il font del nome del campo

       Font tmpFont = new Font(pData.font.getName(), Font.BOLD, pData.font.getSize());
       graphics.setFont(tmpFont);
       fontMetrics = graphics.getFontMetrics();

       int temp = fontMetrics.getHeight();

       // Calcola e crea le celle dei titoli per la pagina

       Vector fieldTitleLines[] = new Vector[pData.columnCount];

       for (int col = startColumn; col < pageColumnEnd; col++)
       {
           fieldTitleLines[col] = wrapText(pData.columnNames[col], pCellWidth[col]);
       }

       // traccia la cornice del titolo

       int yBar = contentTop + headerHeight;

       pages.add(new LineItem(imageableX, yBar, imageableX + pos[pageColumnEnd - 1] + pCellWidth[pageColumnEnd - 1] + 1, yBar));
       // yBar becomes the header's bottom edge, one bold line height plus cellSpacing below the
       // top rule; no rule is added there, because the first row's top rule falls at the same y.
       yBar+=(temp + cellSpacing);

       //ora collaziona (testo) ogni colonna

       for (int col = startColumn; col < pageColumnEnd; col++)
       {
           final int xpos = imageableX + pos[col];
           // The header baseline lies one bold line height below the top rule.
           final int ypos = contentTop + temp + headerHeight;
           String drawString = (String)fieldTitleLines[col].elementAt(0);

           pages.add(new TextItem(drawString, tmpFont, xpos, ypos, LEFT));
           pages.add(new LineItem(imageableX + pos[col] - 1, contentTop + headerHeight, imageableX + pos[col] - 1, yBar));

           if (col == pageColumnEnd - 1)
           {
               pages.add(new LineItem(imageableX + pos[col] + pCellWidth[col] + cellSpacing - 1, contentTop + headerHeight, imageableX + pos[col] + pCellWidth[col] + cellSpacing - 1, yBar));
           }
       }
   }

    // ---------------------------------------------------------------------------------
    protected Vector wrapText(String source, int width)
    {
        Vector sourceLines = new Vector();
        // Text never spans several lines: it either fits whole or is cut to the characters that
        // fit and marked with "..". The measurement uses whichever font fontMetrics holds, bold
        // for headers and plain for rows.
        int linesize = width - cellPadding;

        if (linesize >= fontMetrics.stringWidth(source))
        {
            sourceLines.add(source);
            return sourceLines;
        }

        String pippo = "";
        char[] arrayValue = source.toCharArray();
        String line = "";

        // tronca il testo che non entra nella cella
        for (int i = 0; i < arrayValue.length; i++)
        {
            // Example: with width 50, cellPadding 0 and characters 8 units wide, "ABCDEFGH"
            // measures 64; "ABCDEF" measures 48, and adding "G" reaches 56, which is at least 50,
            // so the cell gets "ABCDEF..".
            if (linesize <= fontMetrics.stringWidth(line + arrayValue[i]))
            {
                line += "..";
                break;
            }

            line += arrayValue[i];
        }

        // Any non-empty text that overflows makes the loop break with ".." added, so the line is
        // never empty on this path.
        if (line.length() != 0)
        {
            sourceLines.add(line);
        }

        return sourceLines;
    }

    // ---------------------------------------------------------------------------------
    /**
     * Definisce la modalità di stampa delle righe di tabella.
     *
     * @param selectionLevel int
     */
    public void setSelectionLevel(int selectionLevel)
    {
        // Unless it is SELECTION, the value also sets the tree depth limit for the tree
        // collectors.
        this.selectionLevel.setLevel(selectionLevel);
    }

    public PageFormat getPageFormat()
    {
        return pageFormat;
    }

    public void setPageFormat(PageFormat pageFormat)
    {
        // Replaces the format whose imageable area printRows reads and which buildBook attaches to
        // each page.
        this.pageFormat = pageFormat;
    }

    public PrinterJob getPrinterJob()
    {
        return printerJob;
    }

    public void setPrinterJob(PrinterJob printerJob)
    {
        // The new job serves later print, preview and printBookWithDialog calls; the direct print
        // made during construction has already gone to the earlier job.
        this.printerJob = printerJob;
    }

    /**
     * Definisce la modalità di stampa delle colonne della tabella.
     *
     * @param selectionMode int - ad esempio HORIZONTAL
     */
    public void setSelectionMode(int selectionMode)
    {
        this.pageOrder.setSelectionMode(selectionMode);
    }

    public int getOrientation()
    {
        return pageFormat.getOrientation();
    }

    public void setOrientation(int id)
    {
        pageFormat.setOrientation(id);
    }

    public JTable getTable()
    {
        return table;
    }

    // anteprima di stampa

    public void previewTable(JTable table)
    {
        if (table.getRowCount() == 0)
        {
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(table), "Printer did not find anything to print", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }

        // With printMode false, the collectors finish in preview instead of print.
        printMode = false;
        this.table = table;

        resetPrintState();
        setFont(table.getFont());

        boolean existSelection = false;
        int rows[] = table.getSelectedRows();

        if (rows.length != 0)
        {
            existSelection = true;
        }

        // The orientation is saved so that a cancelled dialog can undo any orientation change made
        // in it.
        int orientation = pageFormat.getOrientation();

        if (pageSetup == null)
        {
            pageSetup = new PageSetup(SwingUtilities.getWindowAncestor(table), this, existSelection);
            // File output is turned off only when a preview builds the dialog for the first time;
            // printTable turns it back on every time it runs.
            pageSetup.setFileEnabled(false);
        }

        showSetupDialog();

        if (pageSetup.getResult() != PageSetup.OK)
        {
            setOrientation(orientation);

            if (printerJob != null)
            {
                printerJob.cancel();
            }

            // Writes the restored orientation to standard output.
            System.out.println("ORIENTATION " + getOrientation());
            return;
        }

        if (pageSetup.isPrintOnFile())
        {
            saveTable(table);
        }
        else
        {
            printRows(rows, table);
        }
    }
    
    /**
     * Reads the imageable area from the current pageFormat, after the dialog may have changed it,
     * then picks a collector: the selected cells at level SELECTION, otherwise the whole table by
     * type.
     */
    private void printRows(int[] rows, JTable table)
    {
        // ambiente grafico

        imageableHeight = (int) pageFormat.getImageableHeight();
        imageableWidth = (int) pageFormat.getImageableWidth();
        imageableX = (int) pageFormat.getImageableX();
        imageableY = (int) pageFormat.getImageableY();

        if (selectionLevel.getLevel() == SelectionLevel.SELECTION)
        {
            int cols[];

            // With cell selection on, only the selected view columns print; otherwise every view
            // column from 0 to the column count minus 1 is kept.
            if (table.getCellSelectionEnabled()) // siamo in cell selection
            {
                cols = table.getSelectedColumns();
            }
            else // altrimenti le colonne selezionate conterranno tutte le colonne
            {
                int colsCount = table.getColumnCount();

                cols = new int[colsCount];

                for (int i = 0; i < colsCount; i++)
                {
                    cols[i] = i;
                }
            }

            printSelectedCells(table, rows, cols);
        }
        else
        {
            printByType(table);
        }
    }

    /**
     * Definisce il livello di stampa della tabella.
     *
     * @param printLevel il livello di stampa
     */
    public void setPrintLevel(int printLevel)
    {
        this.printLevel = printLevel;
    }

    /**
     * Ottiene il livello di stampa della tabella.
     *
     * @return il livello di stampa
     */
    public int getPrintLevel()
    {
        return this.printLevel;
    }

    /**
     * Rebuilds a split tree table as a single TreeTable over the same model, so the tree collector
     * sees every column: the locked columns first, in their order, then the scrollable ones, each
     * shown with its title and current width.
     */
    private TreeTable copySplitTable(SplitTreeTable table)
    {
        TreeTable locked = (TreeTable)table.getLockedTable();
        TreeTable scrollable = (TreeTable)table.getScrollableTable();

        StringBuffer sortSettings = new StringBuffer();
        // Sort settings are read from the scrollable half and copied as text into the new table.
        scrollable.fillGTableSortSettings(sortSettings);

        List lockedV = locked.getColumnsOrder();
        List viewNames = new ArrayList();
        List scrollV = scrollable.getColumnsOrder();
        List scrollViewNames = new ArrayList();

        // Titles are looked up by internal name through each half's own column controller.
        for (int i = 0; i < lockedV.size(); i++)
        {
            viewNames.add(locked.getColumnController().getColumnTitle((String)lockedV.get(i)));
        }

        for (int i = 0; i < scrollV.size(); i++)
        {
            scrollViewNames.add(scrollable.getColumnController().getColumnTitle((String)scrollV.get(i)));
        }

        TreeTable copy = new TreeTable(table.getModel(), new test.FontAndLocaleProvider(), new test.MessageBundleStrings());
        copy.setSaveSettingsSeparators(GuiConstants.SETTINGS_SEPARATOR_1, GuiConstants.SETTINGS_SEPARATOR_2, GuiConstants.SETTINGS_SEPARATOR_3, GuiConstants.SETTINGS_SEPARATOR_4);
        copy.setGTableSortSettings(sortSettings.toString());
        String tree = locked.getTreeColumnInternalName();

        for (int i = 0; i < lockedV.size(); i++)
        {
            String col = (String)lockedV.get(i);
            String hValue = (String)viewNames.get(i);
            // Line breaks in titles become spaces, since printed headers show a single line.
            hValue = hValue.replaceAll(String.valueOf('\n'), " ");

            ColumnInfo cInfo = new ColumnInfo(col, hValue, locked.getColumnController().getTableColumn(col).getWidth());
            copy.addColumn(cInfo);
            copy.show(col, true);

            // The tree column is taken only from the locked half; a tree column in the scrollable
            // half is not set on the copy.
            if (col.equals(tree))
                copy.setTreeColumn(cInfo);
        }

        for (int i = 0; i < scrollV.size(); i++)
        {
            String col = (String)scrollV.get(i);
            String hValue = (String)scrollViewNames.get(i);
            hValue = hValue.replaceAll(String.valueOf('\n'), " ");

            copy.addColumn(new ColumnInfo(col, hValue, scrollable.getColumnController().getTableColumn(col).getWidth()));
            copy.show(col, true);
        }

        // View settings, which hold the formats and alignments, come from the scrollable half; the
        // font comes from the locked half.
        copy.setGTableViewSettings(scrollable.getViewSettings());
        copy.setFont(locked.getFont());
        copy.applyFilter(table.getAppliedFilters());

        return copy;
    }

    /**
     * Copia il contenuto di SplitTable
     * e infila il risultato in un oggetto GTable,
     * a soli fini di stampa.
     *
     * @param table  la tabella splittata
     * @return GTable una tabella di tipo GTable pronta per
     *   la stampa
     */
    private GTable copySplitTableView(SplitTable table)
    {
        // Merges a plain SplitTable into a GTable in the same way, then calls packAllColumns
        // before applying the filters; the tree variant keeps the copied widths instead.
        GTable locked = table.getLockedTable();
        GTable scrollable = table.getScrollableTable();

        StringBuffer sortSettings = new StringBuffer();
        scrollable.fillGTableSortSettings(sortSettings);

        List lockedV = locked.getColumnsOrder();
        List viewNames = new ArrayList();
        List scrollV = scrollable.getColumnsOrder();
        List scrollViewNames = new ArrayList();

        for (int i = 0; i < lockedV.size(); i++)
        {
            viewNames.add(locked.getColumnController().getColumnTitle((String) lockedV.get(i)));
        }

        for (int i = 0; i < scrollV.size(); i++)
        {
            scrollViewNames.add(scrollable.getColumnController().getColumnTitle((String) scrollV.get(i)));
        }

        GTable copy = new GTable(table.getModel(), new test.FontAndLocaleProvider(), new test.MessageBundleStrings());
        copy.setSaveSettingsSeparators(GuiConstants.SETTINGS_SEPARATOR_1, GuiConstants.SETTINGS_SEPARATOR_2, GuiConstants.SETTINGS_SEPARATOR_3, GuiConstants.SETTINGS_SEPARATOR_4);
        copy.setGTableSortSettings(sortSettings.toString());

        for (int i = 0; i < lockedV.size(); i++)
        {
            String col = (String) lockedV.get(i);
            String hValue = (String) viewNames.get(i);
            hValue = hValue.replaceAll(String.valueOf('\n'), " ");
            copy.addColumn(new ColumnInfo(col, hValue, locked.getColumnController().getTableColumn(col).getWidth()));
            copy.show(col, true);
        }
        
        for (int i = 0; i < scrollV.size(); i++)
        {
            String col = (String) scrollV.get(i);
            String hValue = (String) scrollViewNames.get(i);
            hValue = hValue.replaceAll(String.valueOf('\n'), " ");
            copy.addColumn(new ColumnInfo(col, hValue, scrollable.getColumnController().getTableColumn(col).getWidth()));
            copy.show(col, true);
        }

        copy.setGTableViewSettings(scrollable.getViewSettings());
        copy.setFont(locked.getFont());
        copy.packAllColumns();
        copy.applyFilter(table.getAppliedFilters());

        return copy;
    }


    /**
     * Ottiene la versione preview della tabella splittata
     * analogamente al metodo previewTable.
     *
     * @param table  la tabella da sottoporre a preview
     */
    public void previewSplitTable(SplitTable table)
    {
        // The empty check runs before any copy is built; previewTable repeats it on the copy.
        if (table.getRowCount() == 0)
        {
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(table), "Printer did not find anything to print", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }

        // SplitTreeTable is tested before the general case, so the copy keeps its tree structure
        // for the tree collector.
        if (table instanceof SplitTreeTable)
        {
            previewTable(copySplitTable((SplitTreeTable) table));
        }
        else
        {
            previewTable(copySplitTableView(table));
        }
    }

    /**
     * Stampa la versione stampabile della tabella splittatat.
     *
     * @param table  la tabella
     */
    public void printSplitTable(SplitTable table)
    {
        // Works like previewSplitTable, except that the copy goes to printTable.
        if (table.getRowCount() == 0)
        {
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(table), "Printer did not find anything to print", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }

        // SplitTreeTable is tested first, so tree splits keep their tree column and indentation in
        // the printed copy.
        if (table instanceof SplitTreeTable)
        {
            printTable(copySplitTable((SplitTreeTable) table));
        }
        else
        {
            printTable(copySplitTableView(table));
        }
    }
}
