package it.brilevik.gatemarket.gui.ui.table.splittable;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.awt.print.Printable;
import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeListener;
import java.text.Format;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import it.brilevik.gatemarket.gui.ui.table.BaseComparator;
import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.ColumnController;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.DrawingAlgorithm;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.gui.util.tpprinter.TablePrinter;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.SelectionChangeListener;
import it.brilevik.gatemarket.gui.ui.table.popup.AbstractPopupController;
import it.brilevik.gatemarket.gui.ui.table.popup.ColumnType;
import it.brilevik.gatemarket.gui.ui.table.popup.DefaultPopupManager;
import it.brilevik.gatemarket.gui.ui.table.popup.SettingsPopupController;
import it.brilevik.gatemarket.gui.ui.table.popup.SortPopupController;
import it.brilevik.gatemarket.gui.ui.table.SecondarySortRowSorter;
import it.brilevik.gatemarket.gui.util.TableFactory;
import unnamed.PrintRequestHandler;
import unnamed.Constants;
import unnamed.SynchronizedPrintable;
import unnamed.TextSettings;
import unnamed.XlsExporter;
import unnamed.PrintTableSource;

/**
 * Presents a single table split in two parts. The first part has fixed columns, the second part has scrollable columns.
 */
public class SplitTable extends JSplitPane implements TableContext, PrintRequestHandler, SelectionChangeListener, FocusListener {

	public static final byte SETTINGS_DIALOG_OK = 0;
	public static final byte SETTINGS_DIALOG_APPLY = 1;
	public static final byte SETTINGS_DIALOG_TRY = 2;
	public static final byte SETTINGS_DIALOG_CANCEL = 3;

	FilterColorListener columnListener;

	protected GTable gLockedTable;
	protected GTable gScrollableTable;

	/**
	 * Carattere di separazione fra le parti lockate e quelle scrollabili.
	 */
	public static final String SEP = String.valueOf((char) 1);

	private List listener = new ArrayList();

	List disabledColumnsForSettings = new ArrayList();

	Throwable printError;

	private TableCopyAction copyAdapter;

	private TableColumnModelListener scrollColumnListener;

	private TableColumnModelListener fixColumnListener;

	private SelectionSyncMouseListener mMouse;

	private LayoutOwner headerMouseAdapter;

	/**
	 * Popup manager.
	 */
	private ColumnType popupManager;

	private KeyAdapter keyAdapter;

	private PropertyChangeListener rowHeightPropertyChangeListener;

	protected ComponentListener componentHandler;

	DividerListener propertyHandler;

	private MouseAdapter dividerMouseAdapter;

	private ViewportSyncListener verticalAdjHandler;

	private AdjustmentListener horizontalAdjustmentHandler;

	protected boolean dragging = false;

	public SplitTable(TableModel tm, GTable aRowRenderer, GTable r, List aDisabledColumns) {
		super();

		gLockedTable = aRowRenderer;
		gScrollableTable = r;

		setDisabledColumns(aDisabledColumns);

		// Inizializza le tabelle.
		initTables(tm);

		copyAdapter = new TableCopyAction();
		setCopyEnabled(true);

		setFont(r.getFont());

		// Registra per ESC la pulizia della selezione.
		registerKeyboardAction(new ClearSelectionAction(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
				JComponent.WHEN_FOCUSED);

		// Sincronizza la cancellazione delle righe fra le due tabelle.
		gLockedTable.addPropertyChangeListener("RowsDeleted", gScrollableTable);
		gScrollableTable.addPropertyChangeListener("RowsDeleted", gLockedTable);

		// Sincronizza i cambiamenti di dimensione di una riga fra le due tabelle
		rowHeightPropertyChangeListener = new RowHeightSyncListener(this);
		gLockedTable.addPropertyChangeListener("rh", rowHeightPropertyChangeListener);
		gScrollableTable.addPropertyChangeListener("rh", rowHeightPropertyChangeListener);

		gLockedTable.addFocusListener(this);
		gScrollableTable.addFocusListener(this);

		componentHandler = new ResizeListener(this);
		addComponentListener(componentHandler);

		propertyHandler = new DividerListener(this);
		this.dividerMouseAdapter = new DraggingMouseAdapter(this);
	}

	/**
	 * Avoid super forwarding the keyboard events.
	 */
	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		// Returning false keeps key bindings from reaching the split pane. Keys are handled by the
		// two tables.
		return false;
	}

	/**
	 * Abilita o disabilita il menu di copia nella tabella.
	 * 
	 * @param aFlag
	 */
	public void setCopyEnabled(boolean aFlag) {

		if (aFlag) {

			copyAdapter.install(this);
		}
		else {

			copyAdapter.uninstall();
		}
	}

	/**
	 * Aggiunge un listener ai cambiamenti.
	 * 
	 * @param aListener
	 */
	public void addFilterChangeListener(FilterChangeListener aListener) {

		listener.add(aListener);
	}

	/**
	 * Rimuove un listener ai cambiamenti in modo che non venga notificato.
	 * 
	 * @param aListener
	 */
	public void removeFilterChangeListener(FilterChangeListener aListener) {

		listener.remove(aListener);
	}

	/**
	 * Ritorna la tabella bloccata.
	 * 
	 * @return
	 */
	public GTable getLockedTable() {

		return gLockedTable;
	}

	/**
	 * Ritorna la tabella scrollabile.
	 * 
	 * @return
	 */
	public GTable getScrollableTable() {

		return gScrollableTable;
	}

	/**
	 * Ritorna il modello della tabella scrollabile.
	 * 
	 * @return
	 */
	public ContainerSettings getContainerSettings() {

		return gScrollableTable.getContainerSettings();
	}

	public TextSettings getTextSettings() {

		return gScrollableTable.getTextSettings();
	}

	public JTableHeader getTableHeader() {

		return gScrollableTable.getTableHeader();
	}

	public GTable getLeftTable() {

		return gLockedTable;
	}

	public GTable getFixedTable() {

		return gLockedTable;
	}

	public GTable getRightTable() {

		return gScrollableTable;
	}

	public GTable getMainTable() {

		return gScrollableTable;
	}

	public KeyedTableModel getScrollableModel() {

		return (KeyedTableModel) gScrollableTable.getModel();
	}

	/**
	 * Mette che i dati di riga possono essere selezionati.
	 * 
	 * @param newValue
	 */
	public void setRowSelectionAllowed(boolean newValue) {

		gScrollableTable.setRowSelectionAllowed(newValue);
		gLockedTable.setRowSelectionAllowed(newValue);
	}

	/**
	 * Rimuove un listener ed i figli.
	 * 
	 * @param l
	 */
	@Override
	public synchronized void removeKeyListener(KeyListener l) {

		super.removeKeyListener(l);
		gScrollableTable.removeKeyListener(l);
		gLockedTable.removeKeyListener(l);
	}

	/**
	 * Rimuove un listener ed i figli.
	 * 
	 * @param l
	 */
	@Override
	public synchronized void removeMouseListener(MouseListener l) {

		super.removeMouseListener(l);

		if (gScrollableTable != null) {
			gScrollableTable.removeMouseListener(l);
		}

		if (gLockedTable != null) {
			gLockedTable.removeMouseListener(l);
		}
	}

	/**
	 * Aggiunge il mouse listener alle due tabelle, non a questo componente.
	 * 
	 * @param l
	 */
	@Override
	public synchronized void addMouseListener(MouseListener l) {

		if (gScrollableTable != null) {
			gScrollableTable.addMouseListener(l);
		}

		if (gLockedTable != null) {
			gLockedTable.addMouseListener(l);
		}
	}

	/**
	 * Aggiunge il mouse listener a questo componente.
	 * 
	 * @param l
	 */
	public synchronized void addOwnMouseListener(MouseListener l) {

		super.addMouseListener(l);
	}

	/**
	 * Aggiunge il listener sia alla tabella destra che a quella di sinistra.
	 * 
	 * @param l
	 */
	@Override
	public synchronized void addKeyListener(KeyListener l) {

		if (gScrollableTable != null) {
			gScrollableTable.addKeyListener(l);
		}

		if (gLockedTable != null) {
			gLockedTable.addKeyListener(l);
		}
	}

	public int getSelectedRowCount() {

		return gScrollableTable.getSelectedRowCount();
	}

	/**
	 * Imposta la modalita' di resize di entrambe le tabelle.
	 * 
	 * @param mode
	 */
	public void setAutoResizeMode(int mode) {

		gLockedTable.setAutoResizeMode(mode);
		gScrollableTable.setAutoResizeMode(mode);
	}

	/**
	 * Inizializza le tabelle da visualizzare.
	 * 
	 * @param aTableModel
	 */
	protected void initTables(TableModel aTableModel) {

		GTable tColumnRenderer = getScrollableTable();
		GTable tRowRenderer = getLockedTable();

		// Un unico gestore di popup per entrambe le parti.
		ColumnType cpmSrc = tColumnRenderer.getPopupManager();
		// One popup manager serves both tables, so menu state set from either side is seen by
		// both.
		popupManager = buildPopupManager(tRowRenderer.getPopupManager(), cpmSrc);
		tColumnRenderer.setPopupManager(popupManager);
		tRowRenderer.setPopupManager(popupManager);

		// Modello dati per le righe.
		gLockedTable.setModel(aTableModel);

		// Modello dati per la griglia.
		gScrollableTable.setModel(aTableModel);

		// Sincronizza altezza righe.
		gScrollableTable.addPropertyChangeListener("rowHeight", new RowHeightListener(this));

		// The scrollable table's renderer is installed on both sides before the selection model is
		// shared and the settings are copied.
		applyScrollableState();

		// Condivide solo il modello di selezione.
		gLockedTable.setSelectionModel(gScrollableTable.getSelectionModel());

		// Copia impostazioni nella parte bloccata.
		copyViewSettings();

		JScrollPane sp = new SplitScrollPane(this, gLockedTable, true);
		SplitScrollPane scrollPane = new SplitScrollPane(this, gScrollableTable, false);

		// Sincronizza le scroll orizzontali.
		JScrollBar asb = scrollPane.getHorizontalScrollBar();
		JScrollBar bsb = sp.getHorizontalScrollBar();

		horizontalAdjustmentHandler = new ScrollSyncListener(this);
		asb.addAdjustmentListener(horizontalAdjustmentHandler);
		// One listener on both horizontal bars keeps their positions in step.
		bsb.addAdjustmentListener(horizontalAdjustmentHandler);

		// Sincronizza le scroll verticali.
		verticalAdjHandler = new ViewportSyncListener(this);
		// Only the scrollable side's vertical bar is listened to. The locked side follows it
		// through ViewportSyncListener.
		scrollPane.getVerticalScrollBar().addAdjustmentListener(verticalAdjHandler);

		setRightComponent(scrollPane);
		setLeftComponent(sp);

		// With resetHeaders true the layout is always deferred to the event thread, after the
		// components have been added.
		updateLayout(true, true);

		// Ascoltiamo le colonne di entrambe le parti.
		fixColumnListener = new ScrollableColumnListener(this);
		scrollColumnListener = new LockedColumnListener(this, sp);

		gLockedTable.getColumnModel().addColumnModelListener(fixColumnListener);
		getScrollableTable().getColumnModel().addColumnModelListener(scrollColumnListener);

		// Sincronizza le due tabelle.
		addScrollListeners();

		gLockedTable.addChangeSelectionListener(this);

		// Listener per selezionare la tabella all'altro lato quando si usa tab.
		keyAdapter = new SplitKeyHandler(this);
		gLockedTable.addKeyListener(keyAdapter);
		gScrollableTable.addKeyListener(keyAdapter);

		mMouse = new SelectionSyncMouseListener(this);
		gScrollableTable.addMouseMotionListener(mMouse);
		gScrollableTable.addMouseListener(mMouse);
		gLockedTable.addMouseMotionListener(mMouse);
		gLockedTable.addMouseListener(mMouse);

		JTableHeader headerAdapter = gScrollableTable.getTableHeader();
		JTableHeader mOrigHeader = gLockedTable.getTableHeader();

		headerMouseAdapter = new LayoutOwner(this);

		headerAdapter.addMouseMotionListener(headerMouseAdapter);
		headerAdapter.addMouseListener(headerMouseAdapter);

		mOrigHeader.addMouseMotionListener(headerMouseAdapter);
		mOrigHeader.addMouseListener(headerMouseAdapter);

		gScrollableTable.addMouseMotionListener(headerMouseAdapter);
		gLockedTable.addMouseMotionListener(headerMouseAdapter);

		gScrollableTable.addMouseListener(headerMouseAdapter);
		gLockedTable.addMouseListener(headerMouseAdapter);
	}

	/**
	 * Se la selezione e' sulla prima colonna di src, sposta il focus sull'ultima colonna di trg.
	 */
	void moveFocusToLast(GTable src, GTable trg, KeyEvent e, boolean sonoInDrag) {

		ListSelectionModel m = src.getColumnModel().getSelectionModel();
		int sel = m.getLeadSelectionIndex();

		// Only the first column triggers the jump. Focus then goes to the last column of the
		// target table.
		if (sel == 0) {

			int max = trg.getColumnCount();
			m = trg.getColumnModel().getSelectionModel();
			// If the target has no columns, max - 1 is -1 and the selection interval is invalid.
			m.setSelectionInterval(max - 1, max - 1);
			trg.requestFocus();

			if (sonoInDrag)
				e.consume();
		}
	}

	/**
	 * Se la selezione e' sull'ultima colonna di src, sposta il focus sulla prima colonna di trg.
	 */
	void navigateForward(GTable src, GTable trg, KeyEvent e, boolean sonoInDrag) {

		int max = src.getColumnCount();

		ListSelectionModel m = src.getColumnModel().getSelectionModel();
		int sel = m.getLeadSelectionIndex();

		// The jump happens at the last column, or beyond it when the lead index is out of range.
		if (sel >= max - 1) {

			m = trg.getColumnModel().getSelectionModel();
			m.setSelectionInterval(0, 0);
			trg.requestFocus();

			if (sonoInDrag)
				e.consume();
		}
	}

	/**
	 * Applica a entrambe le parti il renderizzatore della tabella scrollabile.
	 */
	protected void applyScrollableState() {

		CellRenderer r = gScrollableTable.getViewSettings().getDefaultRenderer();
		setDefaultCellRenderer(r);
	}

	/**
	 * Copia nelle impostazioni della tabella scrollabile quelle della tabella bloccata e le
	 * assegna poi alla tabella bloccata.
	 */
	protected void copyViewSettings() {

		TableRenderContext set2 = gScrollableTable.getViewSettings();
		TableRenderContext set1 = gLockedTable.getViewSettings();

		// putAll copies the locked entries over the scrollable ones. On a duplicate key the locked
		// value wins.
		set2.getColumnRenderers().putAll(set1.getColumnRenderers());
		set2.getColumnFormatters().putAll(set1.getColumnFormatters());
		set2.getColumnFonts().putAll(set1.getColumnFonts());
		set2.getColumnBackgrounds().putAll(set1.getColumnBackgrounds());
		set2.getColumnForegrounds().putAll(set1.getColumnForegrounds());
		set2.getColumnInts().putAll(set1.getColumnInts());
		set2.getCellBackgrounds().putAll(set1.getCellBackgrounds());
		set2.getCellForegrounds().putAll(set1.getCellForegrounds());
		set2.getCellFonts().putAll(set1.getCellFonts());
		set2.getCellFormats().putAll(set1.getCellFormats());
		set2.getCellInts().putAll(set1.getCellInts());
		set2.getColorProperties().putAll(set1.getColorProperties());

		// After this both tables refer to the same TableRenderContext object.
		gLockedTable.setGTableViewSettings(set2);
	}

	/**
	 * Ritorna le impostazioni della parte bloccata.
	 * 
	 * @return
	 */
	public TableRenderContext getViewSettings() {

		return gLockedTable.getViewSettings();
	}

	/**
	 * Imposta il filtro di una colonna su entrambe le parti.
	 * 
	 * @param aSrcTable
	 * @param aColumnName
	 * @param C
	 */
	public void sortColumn(GTable aSrcTable, String aColumnName, Comparator C, boolean isToggable) {

		gLockedTable.setFilterable(aColumnName, isToggable, C);
		gScrollableTable.setFilterable(aColumnName, isToggable, C);

		// The filter listener is added once, on the first call, to both filter controllers.
		if (columnListener == null) {

			columnListener = new FilterColorListener(this);

			gScrollableTable.getFilterController().addListener(columnListener);
			gLockedTable.getFilterController().addListener(columnListener);
		}
	}

	/**
	 * Rifa' il layout subito se siamo nel thread grafico e resetHeaders e' falso, altrimenti lo
	 * rimanda al thread grafico.
	 */
	public void updateLayout(boolean resizeLast, boolean resetHeaders) {

		// The layout is deferred whenever headers must be reset or the caller is off the event
		// thread. It runs at once only on the event thread without a header reset.
		if (resetHeaders || !SwingUtilities.isEventDispatchThread())

			SwingUtilities.invokeLater(new SplitLayoutTask(this));

		else {

			// Ricalcola il posizionamento del divisore.
			doLayout();
		}
	}

	/**
	 * Sincronizza lo scroll delle due tabelle se avvengono cambiamenti.
	 */
	protected void addScrollListeners() {

		gScrollableTable.addGTableListener(new TableEventHandler(this));

		gLockedTable.addGTableListener(new TableEventListener(this));
	}

	/**
	 * Notifica i listener registrati.
	 * 
	 * @param filters
	 * @param aTable
	 */
	void adjustColumnsAndRowsSize(TableFilter[] filters, GTable aTable) {

		for (FilterChangeListener l : (List<FilterChangeListener>) listener) {

			l.applyFilter(aTable, filters);
		}
	}

	public String getGTableSettings() {

		// The scrollable key comes first, then SEP, then the locked columns. This is the same
		// order that applyLayout and restoreLayout parse.
		StringBuffer b = new StringBuffer();

		// Prima la parte scrollabile.
		b.append(gScrollableTable.getGTableSettings());

		b.append(SEP);

		// Di seguito quella della parte bloccata.
		gLockedTable.fillGTableColumnSettings(b);

		return b.toString();
	}

	/**
	 * Ritorna il modello delle colonne della tabella che scorre.
	 * 
	 * @return
	 */
	@Override
	public RowController3 getRowController() {

		return gScrollableTable.getRowController();
	}

	@Override
	public int getRowCount() {

		return gScrollableTable.getRowCount();
	}

	/**
	 * Ritorna le chiavi delle colonne.
	 */
	public List getColumnNames() {

		List l = new ArrayList();
		l.addAll(gScrollableTable.getColumnNames());
		l.addAll(gLockedTable.getColumnNames());

		return l;
	}

	public void packAllColumns() {

		gScrollableTable.packAllColumns();
		gLockedTable.packAllColumns();
	}

	/**
	 * Riapplica il filtro ad una colonna.
	 * 
	 * @param aColumnKey
	 */
	public void repaintRow(Object aColumnKey) {

		gScrollableTable.repaintRow(aColumnKey);
		gLockedTable.repaintRow(aColumnKey);
	}

	public void repaintTable() {

		gScrollableTable.repaintTable();
		gLockedTable.repaintTable();
	}

	public void unsort() {

		gScrollableTable.unsort();
	}

	/**
	 * Ritorna il componente che viene renderizzato in tabella.
	 */
	public Component getComponent() {

		return this;
	}

	/**
	 * Setta il colore di una colonna sia nella tabella di sinistra che in quella di destra.
	 * 
	 * @param aColumnName
	 * @param aColor
	 */
	@Override
	public void setColorProperty(String aColumnName, Color aColor) {

		gScrollableTable.setColorProperty(aColumnName, aColor);

		gLockedTable.setColorProperty(aColumnName, aColor);
	}

	/**
	 * Aggiunge una riga in entrambe le parti.
	 * 
	 * @param aRow
	 */
	public void setDefaultBackground(Object aRow) {

		gScrollableTable.setDefaultBackground(aRow);
		gLockedTable.setDefaultBackground(aRow);
	}

	/**
	 * Rimuove una riga da entrambe le parti.
	 * 
	 * @param aRowKey
	 */
	public void setDefaultForeground(Object aRowKey) {

		gScrollableTable.setDefaultForeground(aRowKey);
		gLockedTable.setDefaultForeground(aRowKey);
	}

	/**
	 * Ripristina un layout delle colonne nella forma parte scrollabile + SEP + parte bloccata.
	 * 
	 * @param aLayout
	 */
	public void setGTableSettings(String aLayout) {

		int fInd = aLayout.indexOf(SEP);

		if (fInd == -1)
			return;

		// Sequenza : aScrollableLayout + SEP + aLockedLayout
		String aScrollableLayout = aLayout.substring(0, fInd);
		// The text after the first SEP is the locked part. A SEP inside the locked part is kept in
		// it.
		String aLockedLayout = aLayout.substring(fInd + 1);

		gScrollableTable.setGTableSettings(aScrollableLayout);

		gLockedTable.setGTableColumnSettings(aLockedLayout, true);

		updateLayout(true, true);
	}

	/**
	 * Ricava dal layout la mappa colonna -> larghezza.
	 */
	private Map parseLayoutMap(String aLayout, GTable tab) {

		// Rebuilds a string made only of the first two sep3 sections (hidden columns, then columns
		// with widths), dropping any further section such as the sort.
		StringBuilder sb = new StringBuilder();

		StringTokenizer istListe = new StringTokenizer(aLayout, tab.sep3, true);

		// Prima parte: colonne nascoste.
		if (istListe.hasMoreTokens()) {

			String sToken = istListe.nextToken();

			if (!sToken.equals(tab.sep3)) {

				sb.append(sToken);

				if (istListe.hasMoreTokens())
					istListe.nextToken();
			}
		}

		sb.append(tab.sep3);

		// Seconda parte: colonne e larghezze.
		if (istListe.hasMoreTokens()) {

			String sToken = istListe.nextToken();

			if (!sToken.equals(tab.sep3)) {

				sb.append(sToken);

				if (istListe.hasMoreTokens())
					istListe.nextToken();
			}
		}

		String s = sb.toString();

		if ((s != null) && (s.length() != 0)) {

			Map map = new HashMap();

			int fIMax = 0;

			// A leading sep3 means the hidden-column section is empty. fIMax then records that the
			// first token is already the width section.
			if (s.startsWith(tab.sep3)) {

				s = s.substring(tab.sep3.length());
				fIMax++;
			}

			istListe = new StringTokenizer(s, tab.sep3, false);

			if ((fIMax == 0) && istListe.hasMoreTokens()) {

				String s2 = istListe.nextToken();

				if (s2.length() != 0) {

					StringTokenizer stHidden = new StringTokenizer(s2, tab.sep2, false);

					// Salta l'elenco delle colonne nascoste.
					while (stHidden.hasMoreTokens()) {

						stHidden.nextToken();
					}
				}
			}

			if (istListe.hasMoreTokens()) {

				String s2 = istListe.nextToken();

				if (s2.length() != 0) {

					StringTokenizer stHidden = new StringTokenizer(s2, tab.sep2, false);

					// Ricaviamo le colonne e la loro larghezza
					while (stHidden.hasMoreTokens()) {

						String s3 = stHidden.nextToken();

						// Each entry is key + sep1 + width. Entries without sep1 are ignored. The
						// width stays a String and is parsed by the caller.
						int fIndex = s3.indexOf(tab.sep1);

						if (fIndex != -1) {

							String aColumn = new String(s3.substring(0, fIndex));
							String aWidth = s3.substring(fIndex + 1, s3.length());

							map.put(aColumn, aWidth);
						}
					}
				}
			}

			s = null;

			return map;
		}

		// Returns null only when nothing was rebuilt. Since sep3 is always appended, a non-empty
		// separator makes the result at least an empty map.
		return null;
	}

	/**
	 * Imposta il modello della tabella.
	 * 
	 * @param aTableModel
	 */
	public void setModel(TableModel aTableModel) {

		gScrollableTable.setModel(aTableModel);
		gLockedTable.setModel(aTableModel);
	}

	/**
	 * Setta per la riga chiave l'oggetto passato.
	 * 
	 * @param aRowKey
	 * @param aValue
	 */
	public void setRowBackgroundColor(Object aRowKey, Object aValue) {

		gScrollableTable.setRowBackgroundColor(aRowKey, aValue);
		gLockedTable.setRowBackgroundColor(aRowKey, aValue);
	}

	/** The text colour of the row, in both parts of the table. */
	public void setRowForegroundColor(Object aRowKey, Object aValue) {

		gScrollableTable.setRowForegroundColor(aRowKey, aValue);
		gLockedTable.setRowForegroundColor(aRowKey, aValue);
	}

	/**
	 * Imposta il valore di tutte le colonne di una riga.
	 * 
	 * @param aRowKey
	 * @param aValue
	 * @param aTableID
	 *            Il target dell'aggiornamento: 0 parte bloccata, 1 parte scrollabile.
	 */
	public void setTableValue(Object aRowKey, Object aValue, int aTableID) {

		// La tabella sulla quale lavoriamo.
		GTable aTableRenderer = null;

		if (aTableID == 1) {

			aTableRenderer = gScrollableTable;
		}
		else if (aTableID == 0) {

			aTableRenderer = gLockedTable;
		}

		// Table ids other than 0 and 1 are ignored with no error.
		if (aTableRenderer == null)
			return;

		ColumnController ctl = aTableRenderer.getColumnController();

		// Set the value of every column in the row
		for (int i = 0; i < aTableRenderer.getColumnCount(); i++) {

			int aModelColumnIndex = aTableRenderer.convertColumnIndexToModel(i);

			String aColumnName = ctl.getColumnInternalName(aModelColumnIndex);

			aTableRenderer.setBackground(aRowKey, aColumnName, aValue);
		}

	}

	/**
	 * Imposta il modello delle colonne in entrambe le parti.
	 */
	public void setRowController(RowController3 aRowsTableModel) {

		gScrollableTable.setRowController(aRowsTableModel);

		gLockedTable.setRowController(aRowsTableModel);
	}

	/**
	 * Setta il colore di primo piano di una colonna.
	 * 
	 * @param aColumnKey
	 * @param aColor
	 */
	public void setFilterableBackgroundColor(String aColumnKey, Color aColor) {

		gScrollableTable.setFilterableBackgroundColor(aColumnKey, aColor);
		gLockedTable.setFilterableBackgroundColor(aColumnKey, aColor);

	}

	/**
	 * Imposta il colore di background per una colonna.
	 * 
	 * @param aColumnKey
	 * @param aColor
	 */
	public void setFilterableForeColor(String aColumnKey, Color aColor) {

		gScrollableTable.setFilterableForeColor(aColumnKey, aColor);
		gLockedTable.setFilterableForeColor(aColumnKey, aColor);
	}

	/**
	 * Righe selezionate.
	 */
	public int[] getSelectedRows() {

		return gScrollableTable.getSelectedRows();
	}

	/**
	 * Conta le colonne che sono state selezionate da entrambe le parti.
	 * 
	 * @return
	 */
	public int getSelectedColumnCount() {

		return gScrollableTable.getSelectedColumnCount() + gLockedTable.getSelectedColumnCount();
	}

	/**
	 * Espandi tutti gli alberi.
	 */
	public void expandAll() {

		gScrollableTable.expandAll();
		gLockedTable.expandAll();
	}


	/**
	 * Chiude tutti gli alberi.
	 */
	public void collapseAll() {

		gScrollableTable.collapseAll();
		gLockedTable.collapseAll();
	}


	/**
	 * Ritorna i valori selezionati di entrambe le parti.
	 * 
	 * @return
	 */
	public List getSelectedValues() {

		List ret = gLockedTable.getSelectedValues();
		ret.addAll(gScrollableTable.getSelectedValues());

		return ret;
	}


	/**
	 * Installa l'algoritmo di disegno sulla parte che contiene la colonna.
	 */
	public void setDrawingAlghoritm(DrawingAlgorithm alg, String column) {

		if (gLockedTable.existColumn(column))
			gLockedTable.setDrawingAlghoritm(alg, column);
		else if (gScrollableTable.existColumn(column))
			gScrollableTable.setDrawingAlghoritm(alg, column);
	}


	/**
	 * Disattiva il listener di selezione.
	 * 
	 * @param l
	 */
	public void removeGTableModelListener(GTableModelListener l) {

		gScrollableTable.removeGTableModelListener(l);
	}


	public void addGTableModelListener(GTableModelListener l) {

		gScrollableTable.addGTableModelListener(l);
	}


	/**
	 * Ritorna il testo di una cella della parte indicata.
	 * 
	 * @param aTableID
	 * @param aColumnIndex
	 * @return
	 */
	public String getCellText(int aTableID, int aColumnIndex) {

		if (aTableID != 0 && aTableID != 1)
			throw new IllegalArgumentException("Invalid table id " + aTableID);

		if (aTableID == 0)
			return gLockedTable.getColumnController().getColumnInternalName(aColumnIndex);

		return gScrollableTable.getColumnController().getColumnInternalName(aColumnIndex);
	}


	/**
	 * Ritorna il renderizzatore della cella.
	 * 
	 * @param rowKey
	 * @param columnKey
	 * @return
	 */
	public TableCellRenderer getCellRenderer(String rowKey, String columnKey) {

		try {
			if (gLockedTable.existColumn(columnKey)) {
				return gLockedTable.getCellRenderer((Object) rowKey, columnKey);
			}
			else if (gScrollableTable.existColumn(columnKey)) {

				return gScrollableTable.getCellRenderer((Object) rowKey, columnKey);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}


	/**
	 * Rende filtrabili tutte le colonne di entrambe le parti, o nessuna.
	 */
	public void setFilterEnabled(boolean enable) {

		gLockedTable.setFilterEnabled(enable);
		gScrollableTable.setFilterEnabled(enable);
	}


	/**
	 * Ottieni le larghezze nell'ordine.
	 * 
	 * @return
	 */
	public List getColumnWidths() {

		List locked = getLockedWidths();
		List scrollable = getScrollableWidths();

		ArrayList ret = new ArrayList(locked);
		ret.addAll(scrollable);

		return ret;
	}


	/** The width of the column of that key, in either part; 0 for no such column. */
	public int getColumnWidth(String colKey) {
		TableColumn column = findTableColumn(colKey);
		return column == null ? 0 : column.getWidth();
	}

	/** The column of that key, in either part, takes the width given. */
	public void setColumnWidth(String colKey, int width) {
		TableColumn column = findTableColumn(colKey);
		if (column != null) {
			column.setPreferredWidth(width);
			column.setWidth(width);
		}
	}

	/** Each column named takes its width ("name" = width). */
	public void applyColumnWidths(java.util.Properties widths) {
		for (Iterator i = widths.keySet().iterator(); i.hasNext();) {
			String colKey = (String) i.next();
			try {
				setColumnWidth(colKey, Integer.parseInt(widths.getProperty(colKey).trim()));
			} catch (NumberFormatException e) {
				// a width that is no number leaves the column as it is
			}
		}
	}

	private TableColumn findTableColumn(String colKey) {
		TableColumn column = gScrollableTable.getColumnController().getTableColumn(colKey);
		return column != null ? column : gLockedTable.getColumnController().getTableColumn(colKey);
	}

	public List getScrollableWidths() {

		return gScrollableTable.getColumnWidths();
	}


	public List getLockedWidths() {

		return gLockedTable.getColumnWidths();
	}

	/**
	 * Ritorna lo stato del modello colonne della tabella bloccata.
	 */
	public List getColumnModelState() {

		return gLockedTable.getSpecialSortData();
	}


	/**
	 * Ritorna il buffer per la copia.
	 * 
	 * @return
	 */
	public StringBuilder getCopyBuffer() {

		return copyAdapter.buildCopyText();

	}


	/**
	 * Applica un layout delle colonne nella forma parte scrollabile + SEP + parte bloccata,
	 * spostando fra le due parti le colonne previste dal layout.
	 * 
	 * @param aLayout
	 */
	public void applyLayout(String aLayout) {

		// The layout is the scrollable part, then SEP, then the locked part. Without SEP nothing
		// is applied.
		int fInd = aLayout.indexOf(SEP);

		if (fInd == -1) {

			return;
		}

		String aScrollableLayout = aLayout.substring(0, fInd);

		List aAllColumns = new ArrayList();

		// aAllColumns receives the scrollable columns not listed as hidden. These are the
		// candidates to move into the locked side.
		collectHiddenColumns(gScrollableTable, aScrollableLayout, aAllColumns);

		String aLockedLayout = aLayout.substring(fInd + 1);
		List aAllLockedColumns = new ArrayList();

		collectHiddenColumns(gLockedTable, aLockedLayout, aAllLockedColumns);

		// Mappe di colonna->larghezza.
		Map m2 = parseLayoutMap(aScrollableLayout, gScrollableTable);

		// The scrollable layout is applied before the column moves, while m1 takes the widths from
		// the locked part of the layout.
		gScrollableTable.setGTableColumnSettings(aScrollableLayout);
		Map m1 = gLockedTable.setGTableColumnSettings(aLockedLayout);

		List lockedOrder = gLockedTable.getColumnsOrder();

		// Sposta nella parte bloccata le colonne previste, con renderizzatori e larghezze.
		for (Iterator iterator = aAllColumns.iterator(); iterator.hasNext();) {

			TableColumn tColumn = (TableColumn) iterator.next();

			String columnKey = (String) tColumn.getIdentifier();

			// A column moves to the locked side only if the locked column order already names it.
			if (!lockedOrder.contains(columnKey))
				continue;

			// Dimensione.
			int wInt = -1;

			String w = (String) m1.get(columnKey);

			if (w != null) {
				try {
					wInt = Integer.valueOf(w).intValue();

				}
				catch (NumberFormatException e) {

					e.printStackTrace();
				}
			}

			// Snapshot del renderizzatore.
			BaseComparator gListener = getComparator(columnKey, 1);

			removeColumn_(columnKey, 1);

			addColumn_((String) tColumn.getHeaderValue(), (String) tColumn.getIdentifier(), tColumn, 0);

			setSortable(columnKey, gListener, 0);

			TableColumn mColumn = gLockedTable.getColumnController().getTableColumn(columnKey);

			if (wInt != -1) {

				mColumn.setWidth(wInt);
				mColumn.setPreferredWidth(wInt);
			}

			gLockedTable.addColumn(mColumn);

			// A HEADER_ROW event makes the locked table rebuild its header after each added
			// column.
			gLockedTable.tableChanged(new TableModelEvent(gLockedTable.getModel(), TableModelEvent.HEADER_ROW));
		}

		List scrollableOrder = gScrollableTable.getColumnsOrder();

		// Sposta nella parte scrollabile le colonne previste, con renderizzatori e larghezze.
		for (Iterator iterator = aAllLockedColumns.iterator(); iterator.hasNext();) {

			TableColumn tColumn = (TableColumn) iterator.next();

			String columnKey = (String) tColumn.getIdentifier();

			if (!scrollableOrder.contains(columnKey))
				continue;

			// Dimensione.
			int wInt = -1;

			String w = (String) m2.get(columnKey);

			if (w != null) {

				try {
					wInt = Integer.valueOf(w).intValue();

				}
				catch (NumberFormatException e) {

					e.printStackTrace();
				}
			}

			// Snapshot del renderizzatore.
			BaseComparator gListener = getComparator(columnKey, 0);

			removeColumn_(columnKey, 0);

			addColumn_((String) tColumn.getHeaderValue(), (String) tColumn.getIdentifier(), tColumn, 1);

			setSortable(columnKey, gListener, 1);

			TableColumn mColumn = gScrollableTable.getColumnController().getTableColumn(columnKey);

			if (wInt != -1) {

				mColumn.setWidth(wInt);
				mColumn.setPreferredWidth(wInt);
			}

			gScrollableTable.addColumn(mColumn);

			gScrollableTable.tableChanged(new TableModelEvent(gScrollableTable.getModel(), TableModelEvent.HEADER_ROW));
		}

		// Riordina le colonne secondo l'ordine delle due parti.
		int cSize = lockedOrder.size();
		// After the moves, columns are put back into the saved order. getColumnIndex returns a
		// view index, not a width.
		for (int i = 0; i < cSize; i++) {

			String key = (String) lockedOrder.get(i);
			int modelIndex = getColumnIndex(key, 0);

			moveColumn(modelIndex, i, 0);
		}

		cSize = scrollableOrder.size();
		for (int i = 0; i < cSize; i++) {

			String key = (String) scrollableOrder.get(i);
			int modelIndex = getColumnIndex(key, 1);

			moveColumn(modelIndex, i, 1);
		}

		// Ripristina l'ordinamento dal primo elemento che lo descrive.
		try {

			// The sort description is the first token that starts with sep4. Any parse error is
			// printed and leaves the current sort unchanged.
			StringTokenizer istListe = new StringTokenizer(aLayout, gLockedTable.sep3, true);

			while (istListe.hasMoreTokens()) {

				String sToken = istListe.nextToken();

				if (sToken.startsWith(gLockedTable.sep4)) {

					restoreSortOrder(sToken);
					break;
				}
			}
		}
		catch (Exception e5) {

			e5.printStackTrace();

		}

		// Font and row height are aligned after the updateLayout, so both sides show rows of the same
		// height.
		updateLayout(true, true);

		// Font stesso della tabella scrollable ed altezza riga.
		Font f = gScrollableTable.getFont();
		gLockedTable.setFont(f);
		gScrollableTable.setFont(f);

		gLockedTable.setRowHeight(gScrollableTable.getRowHeight());

		gLockedTable.getParent().setBackground(gScrollableTable.getParent().getBackground());

		TableFactory.updateColumns(this);
	}


	/**
	 * Colleziona le colonne della tabella che il layout non elenca come nascoste.
	 * 
	 * @param destList
	 */
	protected void collectHiddenColumns(GTable t, String aLayout, List destList) {

		if ((aLayout == null) || (aLayout.length() == 0))
			return;

		int fIndex = 0;

		// The same rule as in parseLayoutMap: a leading sep3 means there is no hidden list, so
		// every column is collected.
		if (aLayout.startsWith(t.sep3)) {

			aLayout = aLayout.substring(t.sep3.length());
			fIndex++;
		}

		StringTokenizer st = new StringTokenizer(aLayout, t.sep3, false);

		// Colonne da non aggiungere.
		List aOutColumns = new ArrayList();

		if ((fIndex == 0) && st.hasMoreTokens()) {

			String s2 = st.nextToken();

			if (s2.length() != 0) {

				StringTokenizer stHidden = new StringTokenizer(s2, t.sep2, false);

				// Ricaviamo l'elenco delle colonne
				while (stHidden.hasMoreTokens()) {

					aOutColumns.add(stHidden.nextToken());
				}
			}
		}

		for (Iterator iColums = t.getColumnController().getColumns().iterator(); iColums.hasNext();) {

			String aColumnKey = (String) iColums.next();

			if (aOutColumns.contains(aColumnKey))
				continue;

			destList.add(t.getColumnController().getTableColumn(aColumnKey));
		}
	}



	/**
	 * Applica il layout composto dalle due parti.
	 * 
	 * @param aFixedWidths
	 * @param aScrollableWidths
	 */
	public void addColumnLayout(String aFixedWidths, String aScrollableWidths) {

		StringBuilder b = new StringBuilder();

		b.append(aScrollableWidths).append(SEP).append(aFixedWidths);

		applyLayout(b.toString());
	}


	/**
	 * Colonna selezionata, cercata prima nella parte bloccata.
	 */
	public int getSelectedColumn() {

		// Tentiamo la prima.
		int ret = gLockedTable.getSelectedColumn();

		if (ret != -1) {

			return ret;
		}

		// Altrimenti la seconda.
		return gScrollableTable.getSelectedColumn();
	}

	/**
	 * Ritorna il nome della colonna.
	 * 
	 * @param aTableID
	 * @param aColumnIndex
	 * @return
	 */
	public String getCellString(int aTableID, int aColumnIndex) {

		if (aTableID != 0 && aTableID != 1)
			throw new IllegalArgumentException("Invalid table id " + aTableID);

		if (aTableID == 1)
			return gScrollableTable.getColumnName(aColumnIndex);

		return gLockedTable.getColumnName(aColumnIndex);
	}

	/**
	 * Imposta per tutte e due le parti della tabella il renderizzatore della riga.
	 * 
	 * @param aRowKey
	 * @param aValue
	 *            Il renderizzatore da utilizzare.
	 */
	public void setRowFormatter(Object aRowKey, Object aValue) {

		gScrollableTable.setRowForegroundColor(aRowKey, aValue);
		gLockedTable.setRowForegroundColor(aRowKey, aValue);

	}

	/**
	 * Imposta per tutte le celle di riga il valore dato.
	 * 
	 * @param aRowKey
	 * @param aValue
	 * @param aTableID
	 *            Il target dell'aggiornamento: 0 parte bloccata, 1 parte scrollabile.
	 */
	public void setTableFormat(Object aRowKey, Object aValue, int aTableID) {

		// La tabella sulla quale lavoriamo.
		GTable aTableRenderer = null;

		if (aTableID == 1) {

			aTableRenderer = gScrollableTable;
		}
		else if (aTableID == 0) {

			aTableRenderer = gLockedTable;
		}

		if (aTableRenderer == null)
			return;

		ColumnController ctl = aTableRenderer.getColumnController();

		// Set the value of every column in the row
		for (int i = 0; i < aTableRenderer.getColumnCount(); i++) {

			int aModelColumnIndex = aTableRenderer.convertColumnIndexToModel(i);

			String aColumnName = ctl.getColumnInternalName(aModelColumnIndex);

			aTableRenderer.setForeground(aRowKey, aColumnName, aValue);
		}

	}

	/**
	 * Verifica l'esistenza del focus.
	 */
	@Override
	public boolean hasFocus() {

		if (gScrollableTable == null || gLockedTable == null)
			return false;

		return gScrollableTable.hasFocus() || gLockedTable.hasFocus();
	}

	/**
	 * Riga selezionata.
	 */
	public int getSelectedRow() {

		return gScrollableTable.getSelectedRow();
	}

	/**
	 * Ottieni il modello di selezione.
	 * 
	 * @return
	 */
	public ListSelectionModel getSelectionModel() {

		return gScrollableTable.getSelectionModel();
	}

	/**
	 * Imposta l'oggetto per una cella nelle parti che hanno la colonna.
	 * 
	 * @param aRowKey
	 * @param aColumnKey
	 * @param aValue
	 */
	public void setBackground(Object aRowKey, String aColumnKey, Object aValue) {

		if (gLockedTable.existColumn(aColumnKey))
			gLockedTable.setBackground(aRowKey, aColumnKey, aValue);

		if (gScrollableTable.existColumn(aColumnKey))
			gScrollableTable.setBackground(aRowKey, aColumnKey, aValue);
	}

	/**
	 * Imposta il valore per una cella nelle parti che hanno la colonna.
	 * 
	 * @param aRowKey
	 * @param aColumnKey
	 * @param aValue
	 */
	public void setForeground(Object aRowKey, String aColumnKey, Object aValue) {

		if (gLockedTable.existColumn(aColumnKey))
			gLockedTable.setForeground(aRowKey, aColumnKey, aValue);

		if (gScrollableTable.existColumn(aColumnKey))
			gScrollableTable.setForeground(aRowKey, aColumnKey, aValue);
	}

	/**
	 * Cancella ogni selezione.
	 */
	public void clearSelection() {

		gScrollableTable.clearSelection();
		gLockedTable.clearSelection();
	}

	/**
	 * Aggiunge un renderizzatore a tutte le celle.
	 * 
	 * @param l
	 */
	public void setDefaultCellRenderer(CellRenderer l) {

		gScrollableTable.setDefaultCellRenderer(l);
		gLockedTable.setDefaultCellRenderer(l);
	}

	/**
	 * Setta se la tabella è opaca o no.
	 */
	@Override
	public void setOpaque(boolean isOpaque) {

		super.setOpaque(isOpaque);

		if (gScrollableTable != null)
			gScrollableTable.setOpaque(isOpaque);

		if (gLockedTable != null)
			gLockedTable.setOpaque(isOpaque);
	}

	/**
	 * Imposta una chiave di selezione su entrambe le parti.
	 * 
	 * @param aRowValue
	 */
	public void removeFilter(Object aRowValue) {

		gScrollableTable.setColorSelectionBackground(aRowValue);

		gLockedTable.setColorSelectionBackground(aRowValue);
	}

	/**
	 * Imposta una chiave di selezione su entrambe le parti.
	 * 
	 * @param aRowValue
	 */
	public void removeRowFilter(Object aRowValue) {

		gScrollableTable.setColorSelectionForeground(aRowValue);

		gLockedTable.setColorSelectionForeground(aRowValue);
	}

	/**
	 * Setta il font per tutti gli elementi di riga e colonna.
	 * 
	 * @param f
	 */
	@Override
	public void setFont(Font f) {

		super.setFont(f);

		if (gLockedTable != null)
			gLockedTable.setFont(f);

		if (gScrollableTable != null)
			gScrollableTable.setFont(f);
	}

	/**
	 * Ritorna le impostazioni della parte indicata.
	 * 
	 * @param aTableID
	 * @return
	 */
	public TableRenderContext getViewSettingsForTable(int aTableID) {

		if (aTableID != 0 && aTableID != 1)
			throw new IllegalArgumentException("Invalid table id " + aTableID);

		if (aTableID == 0)
			return gLockedTable.getViewSettings();

		return gScrollableTable.getViewSettings();
	}

	public void setEnabledHeaderPopupMenu(boolean aMovable) {

		gScrollableTable.setEnabledHeaderPopupMenu(aMovable);
		gLockedTable.setEnabledHeaderPopupMenu(aMovable);
	}

	/**
	 * Righe alterne colorate (pari e dispari) in entrambe le parti, o no.
	 */
	public void setAlternateRowColors(boolean v) {

		gScrollableTable.setAlternateRowColors(v);

		gLockedTable.setAlternateRowColors(v);
	}

	/**
	 * Imposta l'ordinamento abilitato e disabilitato.
	 */
	public void setSortOnClickEnabled(boolean v) {

		gScrollableTable.setSortOnClickEnabled(v);

		gLockedTable.setSortOnClickEnabled(v);
	}

	/**
	 * Ottieni tutte le chiavi colonna.
	 */
	public List getAllColumnKeys() {

		List aLockedKeys = getLockedKeys();
		List aScrollableKeys = getScrollableKeys();

		List aAllKeys = new ArrayList();

		aAllKeys.addAll(aLockedKeys);
		aAllKeys.addAll(aScrollableKeys);

		return aAllKeys;
	}

	/**
	 * Ritorna la lista delle chiavi riga.
	 */
	public List getRowKeys() {

		List ret = new ArrayList();

		ret.addAll(gScrollableTable.getRowKeys());
		if (ret.isEmpty())
			ret.addAll(gLockedTable.getRowKeys());

		return ret;
	}

	/**
	 * Stampa la tabella, se la stampa è disponibile.
	 */
	public void clearFilters() {

		TablePrinter printer = new TablePrinter("", 1);

		printer.setTitle("");

		// Printing goes ahead when either a printer or a file is available. Otherwise an error
		// message is shown.
		if (printer.isPrintAllowed() || printer.isWriteAllowed()) {

			printer.printSplitTable(this);

		}
		else {

			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), ResourceBundleRegistry.getString("PRINTING_IS_NOT_AVAILABLE"), ResourceBundleRegistry.getString("ERROR"),
					JOptionPane.ERROR_MESSAGE);
		}

	}


	/**
	 * Avvia l'anteprima di stampa, se la stampa è disponibile.
	 */
	public void resetView() {

		TablePrinter printer = new TablePrinter("", 1);

		printer.setTitle("");

		if (printer.isPrintAllowed() || printer.isWriteAllowed()) {

			printer.previewSplitTable(this);

		}
		else {

			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), ResourceBundleRegistry.getString("PRINTING_IS_NOT_AVAILABLE"), ResourceBundleRegistry.getString("ERROR"),
					JOptionPane.ERROR_MESSAGE);
		}

	}

	/**
	 * Ritorna le chiavi della parte scrollabile.
	 * 
	 * @return
	 */
	public List getScrollableKeys() {

		return gScrollableTable.getColumns();
	}

	/**
	 * Ritorna le chiavi della parte bloccata.
	 * 
	 * @return
	 */
	public List getLockedKeys() {

		return gLockedTable.getColumns();
	}

	/**
	 * Ottieni l'ordine delle colonne: prima la parte bloccata, poi quella scrollabile.
	 */
	public List getColumnOrder() {

		List aLockedModel = getLockedOrder();
		List aScrollableModel = getScrollableOrder();

		LinkedList ret = new LinkedList(aLockedModel);

		ret.addAll(aScrollableModel);

		return ret;
	}

	/**
	 * Ottieni l'ordine delle colonne della parte scrollabile.
	 */
	public List getScrollableOrder() {

		return gScrollableTable.getColumnsOrder();
	}

	/**
	 * Ottieni l'ordine delle colonne della parte bloccata.
	 */
	public List getLockedOrder() {

		return gLockedTable.getColumnsOrder();
	}

	/**
	 * Verifica che la colonna sia abilitata.
	 * 
	 * @param string
	 * @param aTableID
	 * @return
	 */
	public boolean isColumnEnabled(String string, int aTableID) {

		if (aTableID != 0 && aTableID != 1)
			throw new IllegalArgumentException("Invalid table id " + aTableID);

		GTable aTarget = null;

		if (aTableID == 0) {

			aTarget = gLockedTable;
		}
		else if (aTableID == 1) {

			aTarget = gScrollableTable;
		}

		if (aTarget == null)
			return false;

		return aTarget.isColumnVisible(string);
	}

	/**
	 * Aggiorna i menu delle colonne usando la prima lista anche come seconda.
	 * 
	 * @param aLockedEnabledColumns
	 * @param aScrollableEnabled
	 */
	public void addSettingsController(List aLockedEnabledColumns, List aScrollableEnabled) {

		List aAll = aLockedEnabledColumns;

		addSettingsController(aLockedEnabledColumns, aAll, aScrollableEnabled);
	}

	/**
	 * Aggiorna i menu del popup delle colonne.
	 * 
	 * @param aOrderedKeys
	 * @param aNonScrollableSorted
	 * @param aScrollableSorted
	 */
	public void addSettingsController(List aOrderedKeys, List aNonScrollableSorted, List aScrollableSorted) {

		if (popupManager == null)
			return;

		AbstractPopupController m = popupManager.getPopup(SettingsPopupController.class);

		if (m == null)
			return;

		((SettingsPopupController) m).addSettingsController(aOrderedKeys, aNonScrollableSorted, aScrollableSorted);
	}

	public void setSettingObjects(String aColumnName, Object[] aValues) {

		if (popupManager == null)
			return;

		AbstractPopupController m = popupManager.getPopup(SettingsPopupController.class);

		if (m == null)
			return;

		((SettingsPopupController) m).setSettingObjects(aColumnName, aValues);

	}

	@Override
	public void setSettingObject(String aColumnName, Object aValue) {

		if (popupManager == null)
			return;

		AbstractPopupController m = popupManager.getPopup(SettingsPopupController.class);

		if (m == null)
			return;

		((SettingsPopupController) m).setSettingObject(aColumnName, aValue);
	}

	/**
	 * Inoltra al popup delle colonne l'azione del dialogo di configurazione.
	 */
	public void performSettingAction(byte aMode) {

		if (popupManager == null)
			return;

		AbstractPopupController m = popupManager.getPopup(SettingsPopupController.class);

		if (m == null)
			return;

		((SettingsPopupController) m).performSettingAction(aMode);

	}

	/**
	 * Aggiunge su una colonna, data la sua chiave, l'ascoltatore delle opzioni del popup.
	 * 
	 * @param colonna
	 * @param editor
	 */
	@Override
	public void addUserSettingsListener(String colonna, UserSettingsListener editor) {

		if (popupManager == null)
			return;

		if ("Sort".equals(colonna)) {

			AbstractPopupController smc = popupManager.getPopup(SortPopupController.class);

			if (smc == null)
				return;

			smc.addUserSettingsListener(colonna, editor);
		}
		else {

			AbstractPopupController m = popupManager.getPopup(SettingsPopupController.class);

			if (m == null)
				return;

			((SettingsPopupController) m).addUserSettingsListener(colonna, editor);
		}

	}

	/**
	 * Rimuove da una colonna, data la sua chiave, l'ascoltatore delle opzioni del popup.
	 * 
	 * @param colonna
	 * @param editor
	 */
	public void removeUserSettingsListener(String colonna, UserSettingsListener editor) {

		if (popupManager == null)
			return;

		if ("Sort".equals(colonna)) {

			AbstractPopupController smc = popupManager.getPopup(SortPopupController.class);

			if (smc == null)
				return;

			smc.removeUserSettingsListener(colonna, editor);
		}
		else {

			AbstractPopupController m = popupManager.getPopup(SettingsPopupController.class);

			if (m == null)
				return;

			((SettingsPopupController) m).removeUserSettingsListener(colonna, editor);
		}

	}

	public Collection getSettingTabNames() {

		if (popupManager == null)
			return new ArrayList();

		AbstractPopupController m = popupManager.getPopup(SettingsPopupController.class);

		if (m == null)
			return new ArrayList();

		return ((SettingsPopupController) m).getSettingTabNames();

	}

	public void removeSettingsTab(String columnKey, String actionKey, String newValue) {

		if (popupManager == null)
			return;

		if ("Sort".equals(columnKey)) {

			popupManager.removePopup(SortPopupController.class);
		}
		else {

			AbstractPopupController m = popupManager.getPopup(SettingsPopupController.class);

			if (m == null)
				return;

			((SettingsPopupController) m).removeSettingsTab(columnKey, actionKey, newValue);
		}

	}

	/**
	 * Applica l'ordinamento descritto dalla lista di coppie chiave colonna / direzione.
	 * 
	 * @param l
	 */
	@Override
	public void sort(List l) {

		// The model lock is taken before the monitor on gScrollableTable. Every early return must
		// unlock it, as the empty-list branch below does.
		getScrollableModel().lock();

		synchronized (gScrollableTable) {

			try {

				RowController3 aColumnModel = getRowController();

				aColumnModel.setSpecialSortData(l);

				// A null or empty list has already been stored as the sort keys, so this clears
				// the sort without building any sorter.
				if (l == null || l.size() == 0) {

					getScrollableModel().unlock();

					return;
				}

				// The list alternates column key and Byte direction. With an odd length the last
				// key has no direction and is skipped by the loop bound size() - 1.
				if (l.size() % 2 != 0) {

					System.err.println("Dati non coerenti");
				}

				// Collezione temporanea.
				LinkedHashMap aSorters = new LinkedHashMap();

				// Chiave e direzione della prima colonna.
				String aFirstColumn = null;
				Byte aFirstDirection = null;

				for (int i = 0; i < l.size() - 1; i++) {

					try {

						String column = (String) l.get(i);
						// i is advanced here and again by the loop, so each pass consumes one
						// key/direction pair. For example, pairs at (0,1) and (2,3).
						i++;

						if (column == null)
							continue;

						// Controller o lockato o scrollabile.
						ColumnController ctl = null;

						if (isLockedColumn(column)) {

							ctl = gLockedTable.getColumnController();
						}
						else if (isScrollableColumn(column)) {

							ctl = gScrollableTable.getColumnController();
						}

						if (ctl == null)
							continue;

						SecondarySortRowSorter aSorter = (SecondarySortRowSorter) ctl.getComparator(column);

						if (aSorter == null)
							continue;

						Byte dir = (Byte) l.get(i);

						// The first column in the list that has a sorter and its direction
						// mark the primary sort.
						if (aFirstColumn == null) {

							aFirstColumn = column;
							aFirstDirection = dir;
						}

						// The tie breaker is cleared before chaining so that a link left from an
						// earlier sort does not survive.
						aSorter.setSecondaryComparator(null);

						aSorter.setColumnName(column);
						aSorter.setSortOrder(dir);

						aSorters.put(column, aSorter);
					}
					catch (Exception e) {

						e.printStackTrace();
					}
				}

				// Concatena i sorter come tie breaker.
				List alltc = new ArrayList(aSorters.values());

				// Each sorter falls back to the next one in insertion order. LinkedHashMap keeps
				// the order of the input, and a key repeated later keeps its first position.
				for (int i = 0; i < alltc.size() - 1; ++i) {

					((SecondarySortRowSorter) alltc.get(i)).setSecondaryComparator((SecondarySortRowSorter) alltc.get(i + 1));
				}

				if (aFirstColumn != null) {

					if (aFirstDirection != null) {

						if (isLockedColumn(aFirstColumn))

							gLockedTable.sort(aFirstColumn, aFirstDirection.byteValue());

						else if (isScrollableColumn(aFirstColumn))

							gScrollableTable.sort(aFirstColumn, aFirstDirection.byteValue());
					}
				}

			}
			catch (Throwable e) {

				e.printStackTrace();
			}
		}

		getScrollableModel().unlock();
	}

	/**
	 * Applies the sort page's preset at index: the one list of its map, a column key and an ascending
	 * flag (Boolean) for each of up to three columns, sorted as moveColumn does.
	 */
	public void setSampleRows(int index, List rows) {

		List l = new ArrayList((List) ((Map) rows.get(index)).values().iterator().next());

		for (int i = 1; i < l.size(); i += 2)

			l.set(i, Byte.valueOf(Boolean.TRUE.equals(l.get(i)) ? GTable.ASCENDING_ORDER : GTable.DESCENDING_ORDER));

		while (l.size() < 6)
			l.add(null);

		moveColumn(l);
	}

	/**
	 * Ordina le colonne.
	 * 
	 * @param l
	 *            Chiave colonna e direzione di ordinamento per max tre colonne.
	 */
	public void moveColumn(List l) {

		getScrollableModel().lock();

		synchronized (gScrollableTable) {

			try {

				RowController3 aColumnModel = getRowController();

				aColumnModel.setSpecialSortData(l);

				// moveColumn expects a fixed six-slot list: key/direction at 0-1, 2-3 and 4-5.
				// Slots 2 to 5 are read without a size check, so a shorter list throws, and the
				// error is caught and printed.
				if (l == null || l.size() == 0 || l.get(0) == null) {

					getScrollableModel().unlock();

					return;
				}

				// Ottieni il controller della colonna voluta.
				Object aFirstColumn = l.get(0);

				ColumnController tCtl = null;

				if (isLockedColumn((String) aFirstColumn)) {

					tCtl = gLockedTable.getColumnController();
				}
				else if (isScrollableColumn((String) aFirstColumn)) {

					tCtl = gScrollableTable.getColumnController();
				}

				if (tCtl == null) {

					getScrollableModel().unlock();

					return;
				}

				List aRealOrderedColumns = new LinkedList();
				aRealOrderedColumns.add((String) aFirstColumn);

				SecondarySortRowSorter aSorter = (SecondarySortRowSorter) tCtl.getComparator((String) aFirstColumn);

				if (aSorter == null) {

					getScrollableModel().unlock();

					return;
				}

				Byte aFirstDirection = (Byte) l.get(1);

				aSorter.setSecondaryComparator(null);

				SecondarySortRowSorter aFirstSorter = aSorter;
				SecondarySortRowSorter aThenSorter = aSorter;

				// Colonna secondaria se presente.
				Object aSecondColumn = l.get(2);

				// A secondary column equal to the primary is ignored, so a column never breaks its
				// own ties.
				if (aSecondColumn != null && !aRealOrderedColumns.contains(aSecondColumn)) {

					ColumnController tCtl2 = null;

					if (isLockedColumn((String) aSecondColumn)) {

						tCtl2 = gLockedTable.getColumnController();
					}
					else if (isScrollableColumn((String) aSecondColumn)) {

						tCtl2 = gScrollableTable.getColumnController();
					}

					if (tCtl2 != null) {

						aRealOrderedColumns.add(aSecondColumn);

						SecondarySortRowSorter secondEditor = (SecondarySortRowSorter) tCtl2.getComparator((String) aSecondColumn);

						if (secondEditor != null) {

							secondEditor.setColumnName((String) aSecondColumn);

							secondEditor.setSortOrder((Byte) l.get(3));
							secondEditor.setSecondaryComparator(null);

							aFirstSorter.setSecondaryComparator(secondEditor);

							aThenSorter = secondEditor;
						}
					}
				}

				// Colonna terziaria se presente.
				Object aThirdColumn = l.get(4);

				// The third column is checked only against the primary, because it is never added
				// to aRealOrderedColumns.
				if (aThirdColumn != null && !aRealOrderedColumns.contains(aThirdColumn)) {

					ColumnController tCtl3 = null;

					if (isLockedColumn((String) aThirdColumn)) {

						tCtl3 = gLockedTable.getColumnController();
					}
					else if (isScrollableColumn((String) aThirdColumn)) {

						tCtl3 = gScrollableTable.getColumnController();
					}

					if (tCtl3 != null) {

						SecondarySortRowSorter aThirdSorter = (SecondarySortRowSorter) tCtl3.getComparator((String) aThirdColumn);

						if (aThirdSorter != null) {

							aThirdSorter.setColumnName((String) aThirdColumn);
							aThirdSorter.setSortOrder((Byte) l.get(5));

							aThirdSorter.setSecondaryComparator(null);

							// aThenSorter is the secondary when one was chained, otherwise the
							// primary. This way the third column always goes at the end of the
							// chain.
							aThenSorter.setSecondaryComparator(aThirdSorter);
						}
					}
				}

				if (isLockedColumn((String) aFirstColumn))

					gLockedTable.sort((String) aFirstColumn, aFirstDirection.byteValue());

				else if (isScrollableColumn((String) aFirstColumn))

					gScrollableTable.sort((String) aFirstColumn, aFirstDirection.byteValue());

			}
			catch (Throwable e) {

				e.printStackTrace();
			}
		}

		// When no early return happened, the lock is released here after the monitor is left,
		// including after a caught Throwable.
		getScrollableModel().unlock();
	}

	/**
	 * Verifica se la colonna si trova in una delle due tabelle.
	 * 
	 * @param aColumnKey
	 * @return
	 */
	private boolean isAnyTable(String aColumnKey) {

		return isLockedColumn(aColumnKey) || isScrollableColumn(aColumnKey);
	}

	/**
	 * Verifica che sia una colonna della tabella scrollabile.
	 * 
	 * @param aColumnKey
	 * @return
	 */
	protected boolean isScrollableColumn(String aColumnKey) {

		ColumnController c = gScrollableTable.getColumnController();

		return c.existColumn(aColumnKey);
	}

	/**
	 * Verifica che sia una colonna della tabella bloccata.
	 * 
	 * @param aColumnKey
	 * @return
	 */
	protected boolean isLockedColumn(String aColumnKey) {

		ColumnController c = gLockedTable.getColumnController();

		return c.existColumn(aColumnKey);
	}

	/**
	 * Ottieni le colonne di entrambe le parti.
	 * 
	 * @return
	 */
	public List getColumns() {

		List locked = getLockedColumns();
		List scrollable = getScrollableColumns();

		ArrayList ret = new ArrayList(locked);

		ret.addAll(scrollable);

		return ret;
	}

	/**
	 * The visible columns of both parts.
	 */
	public List getVisibleColumns() {

		List ret = new ArrayList(getVisibleColumns(0));
		ret.addAll(getVisibleColumns(1));
		return ret;
	}

	public List getScrollableColumns() {

		return gScrollableTable.getColumns();
	}

	public List getLockedColumns() {

		return gLockedTable.getColumns();
	}

	/**
	 * Ritorna la colonna identificata da aColumnKey in una delle due parti.
	 * 
	 * @param aColumnKey
	 */
	public TableColumn getTableColumnByName(String aColumnKey) {

		TableColumn tColumn = null;

		if (gLockedTable.existColumn(aColumnKey)) {

			tColumn = getTableColumn(0, aColumnKey);
		}
		else if (gScrollableTable.existColumn(aColumnKey)) {

			tColumn = getTableColumn(1, aColumnKey);
		}

		return tColumn;
	}

	/**
	 * Setta la larghezza della colonna key.
	 * 
	 * @param aColumnKey
	 * @param aWidth
	 */
	public void setColumnAlignment(String aColumnKey, int aWidth) {

		if (gLockedTable.existColumn(aColumnKey))

			gLockedTable.setColumnAlignment(aColumnKey, aWidth);

		else if (gScrollableTable.existColumn(aColumnKey))

			gScrollableTable.setColumnAlignment(aColumnKey, aWidth);
	}

	/**
	 * Imposta il formato per la colonna.
	 * 
	 * @param columnKey
	 * @param format
	 */
	@Override
	public void setColumnFormatter(String columnKey, Format format) {

		if (gLockedTable.existColumn(columnKey)) {

			gLockedTable.setColumnFormatter(columnKey, format);

		}
		else if (gScrollableTable.existColumn(columnKey)) {

			gScrollableTable.setColumnFormatter(columnKey, format);
		}

		if (Constants.isOptionEnabled()) {

			Collection popState = getSettingTabNames();

			if (popState == null)
				return;

			// Se il popup non ha Format, lo aggiorna.
			if (!popState.contains("Format")) {

				TableFactory.addFormatTab(this);
			}
		}
	}

	/**
	 * Abilita o disabilita la colonna nel menu.
	 * 
	 * @param key
	 * @param visible
	 */
	public void setSelectionable(String key, boolean visible) {

		if (gLockedTable.existColumn(key)) {

			gLockedTable.setSelectionable(key, visible);

		}
		else if (gScrollableTable.existColumn(key)) {

			gScrollableTable.setSelectionable(key, visible);
		}

	}

	/**
	 * Registra la colonna nella parte indicata. Ritorna l'indice della colonna nel modello.
	 * 
	 * @param aColumnName
	 * @param aColumnKey
	 * @param tCol
	 * @param aTableID
	 * @return
	 */
	public int addColumn_(String aColumnName, String aColumnKey, TableColumn tCol, int aTableID) {

		if (aTableID != 0 && aTableID != 1)
			throw new IllegalArgumentException("Invalid table id " + aTableID);

		// The model index always comes from the shared model, whichever side the column is
		// registered on.
		int ret = getScrollableModel().getColumnIndex(aColumnKey);

		if (aTableID == 0) {

			gLockedTable.addColumn_(aColumnName, aColumnKey, tCol, ret);

		}
		else {

			gScrollableTable.addColumn_(aColumnName, aColumnKey, tCol, ret);
		}

		return ret;
	}

	/**
	 * Ritorna una copia delle colonne disabilitate.
	 * 
	 * @return
	 */
	@Override
	public List getDisabledColumnsForSettings() {

		// Returns a copy, so the caller cannot change the stored disabled columns.
		return new ArrayList(disabledColumnsForSettings);
	}

	/**
	 * Imposta l'elenco delle colonne da disabilitare.
	 * 
	 * @param disabledColumns
	 */
	public void setDisabledColumns(List disabledColumns) {

		if (disabledColumns == null)
			return;

		// The list is kept as given, not copied. A null list leaves the current one in place.
		this.disabledColumnsForSettings = disabledColumns;
	}

	/**
	 * Aggiunge una colonna all'elenco delle colonne disabilitate.
	 * 
	 * @param aColonnKey
	 */
	public void addDisabledColumn(String aColonnKey) {

		disabledColumnsForSettings.add(aColonnKey);
	}

	/**
	 * Imposta su una colonna un comparatore.
	 * 
	 * @param aColumnKey
	 * @param aComparator
	 */
	public void setSortable(String aColumnKey, Comparator aComparator) {

		if (gLockedTable.existColumn(aColumnKey))

			gLockedTable.setSortable(aColumnKey, aComparator);

		else if (gScrollableTable.existColumn(aColumnKey))

			gScrollableTable.setSortable(aColumnKey, aComparator);
	}

	/**
	 * Stampa su un altro thread mostrando un dialog di avanzamento che permette di annullare.
	 * 
	 * @param printable
	 * @param printJob
	 * @param attr
	 * @param parent
	 * @return
	 * @throws PrinterException
	 */
	@Override
	public boolean handlePrint(Printable printable, final PrinterJob printJob, PrintRequestAttributeSet attr, final Container parent) throws PrinterException {

		// Localize all of the dialog strings:
		String _initialMessage = UIManager.getString("PrintingDialog.titleProgressText");
		String _messageFormat = UIManager.getString("PrintingDialog.contentInitialText");
		MessageFormat mf = new MessageFormat(UIManager.getString("PrintingDialog.contentProgressText"));

		String _cancelButton = UIManager.getString("PrintingDialog.abortButtonText");
		String _cancelTooltip = UIManager.getString("PrintingDialog.abortButtonToolTipText");
		int _cancelMnemonic = getInt("PrintingDialog.abortButtonMnemonic", -1);
		int _cancelDisplayedMnemonicIndex = getInt("PrintingDialog.abortButtonDisplayedMnemonicIndex", -1);

		final JButton cancelButton = new JButton(_cancelButton);

		// Setup the cancelButton
		cancelButton.setToolTipText(_cancelTooltip);
		if (_cancelMnemonic != -1) {
			cancelButton.setMnemonic(_cancelMnemonic);
		}

		if (_cancelDisplayedMnemonicIndex != -1) {
			cancelButton.setDisplayedMnemonicIndex(_cancelDisplayedMnemonicIndex);
		}

		final JLabel label = new JLabel(_messageFormat);

		final JOptionPane optionPane = new JOptionPane(label, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, new Object[] { cancelButton }, cancelButton);

		// Get the printable so we can put up status information.
		final SynchronizedPrintable wrappedPrintable = (SynchronizedPrintable) printable;

		wrappedPrintable.setPageLabel(mf, label);

		final JDialog dialog = optionPane.createDialog(parent, _initialMessage);

		// The window close button does nothing directly. Closing goes through WindowCloseAdapter
		// and the abort action.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		final PrintAbortAction action = new PrintAbortAction(this, cancelButton, dialog, label, wrappedPrintable, printJob);
		cancelButton.addActionListener(action);
		optionPane.getActionMap().put("close", action);

		// In case the user closes the dialog instead of cancelling
		WindowCloseAdapter listener = new WindowCloseAdapter(this, action);
		dialog.addWindowListener(listener);

		this.printError = null;
		final Object LOCK = new Object();

		// Stampa asincrona.
		PrintJobTask runnable = new PrintJobTask(this, printJob, attr, LOCK, dialog, listener);

		Thread thread1 = new Thread(runnable);
		thread1.start();

		// The dialog is modal, so this call blocks until printing ends or is aborted. The thread
		// is expected to hide the dialog.
		dialog.setVisible(true);

		// Raccoglie l'eventuale errore di stampa.
		Throwable printError;

		// The error stored by the print thread is read and reset under the shared LOCK, so it is
		// not left for the next job.
		synchronized (LOCK) {

			printError = this.printError;
			this.printError = null;
		}

		if (printError != null) {
			// An abort is reported as false. Other errors are rethrown with their own type, and an
			// unknown Throwable is wrapped in AssertionError.
			if (printError instanceof PrinterAbortException) {
				return false;
			}
			else if (printError instanceof PrinterException) {
				throw (PrinterException) printError;
			}
			else if (printError instanceof RuntimeException) {
				throw (RuntimeException) printError;
			}
			else if (printError instanceof Error) {
				throw (Error) printError;
			}
			throw new AssertionError(printError);
		}

		return true;
	}

	/**
	 * Reads a UIManager value that may be an Integer or a numeric String. For example, "65" gives
	 * 65. Anything else gives defaultValue.
	 */
	static int getInt(Object key, int defaultValue) {

		Object value = UIManager.get(key);

		if (value instanceof Integer) {

			return ((Integer) value).intValue();
		}

		if (value instanceof String) {

			try {

				return Integer.parseInt((String) value);
			}
			catch (NumberFormatException e) {
				// Valore non numerico: si usa il default.
			}
		}
		return defaultValue;
	}

	/**
	 * Mostra o nasconde la griglia.
	 * 
	 * @param showGrid
	 */
	public void setShowGrid(boolean showGrid) {

		gLockedTable.setShowGrid(showGrid);
		gScrollableTable.setShowGrid(showGrid);
	}

	/**
	 * Imposta il colore di background della selezione.
	 * 
	 * @param selectionBackground
	 */
	public void setSelectionBackground(Color selectionBackground) {

		gScrollableTable.setSelectionBackground(selectionBackground);
		gLockedTable.setSelectionBackground(selectionBackground);
	}

	/**
	 * Imposta il colore di foreground della selezione.
	 * 
	 * @param selectionForeground
	 */
	public void setSelectionForeground(Color selectionForeground) {

		gScrollableTable.setSelectionForeground(selectionForeground);
		gLockedTable.setSelectionForeground(selectionForeground);
	}

	/**
	 * Imposta la selezione di una cella.
	 * 
	 * @param cellSelectionEnabled
	 */
	public void setCellSelectionEnabled(boolean cellSelectionEnabled) {

		gScrollableTable.setCellSelectionEnabled(cellSelectionEnabled);
		gLockedTable.setCellSelectionEnabled(cellSelectionEnabled);
	}

	/**
	 * Nasconde o mostra la colonna.
	 * 
	 * @param columnName
	 * @param b
	 */
	@Override
	public void show(String columnName, boolean b) {

		// The scrollable side is checked first. Only a locked column triggers a updateLayout, because
		// it changes the divider width.
		if (gScrollableTable.existColumn(columnName))
			gScrollableTable.show(columnName, b);

		else if (gLockedTable.existColumn(columnName)) {

			gLockedTable.show(columnName, b);
			updateLayout(true, true);
		}
	}

	/**
	 * Imposta il valore di una colonna.
	 * 
	 * @param aColumnName
	 * @param aText
	 */
	public void setColumnBackgroundColor(String aColumnName, String aText) {

		if (gScrollableTable.existColumn(aColumnName))
			gScrollableTable.setColumnBackgroundColor(aColumnName, (Object) aText);

		else if (gLockedTable.existColumn(aColumnName))
			gLockedTable.setColumnBackgroundColor(aColumnName, (Object) aText);

	}

	/**
	 * Setta il font di una cella.
	 * 
	 * @param rowkey
	 * @param columnId
	 * @param font
	 */
	public void setColumnForegroundColor(String aColumnName, String aText) {

		if (gScrollableTable.existColumn(aColumnName))
			gScrollableTable.setColumnForegroundColor(aColumnName, (Object) aText);
		else if (gLockedTable.existColumn(aColumnName))
			gLockedTable.setColumnForegroundColor(aColumnName, (Object) aText);
	}

	public void setColumnFont(String rowkey, String columnId, Font font) {

		if (gScrollableTable.existColumn(columnId))

			gScrollableTable.setFont(rowkey, columnId, font);

		else if (gLockedTable.existColumn(columnId))

			gLockedTable.setFont(rowkey, columnId, font);
	}

	/**
	 * Rimuove il filtro per la colonna, o da entrambe le parti se la chiave e' null.
	 * 
	 * @param colkey
	 */
	@Override
	public void packColumn(String colkey) {

		// A null key is passed to both sides, which clear all filters in one call.
		if (colkey == null) {

			gScrollableTable.packColumn(colkey);
			gLockedTable.packColumn(colkey);

		}
		else if (gScrollableTable.existColumn(colkey))

			gScrollableTable.packColumn(colkey);

		else if (gLockedTable.existColumn(colkey))

			gLockedTable.packColumn(colkey);

	}

	/**
	 * Ritorna l'indice della colonna.
	 * 
	 * @param colKey
	 * @return
	 */
	public int getColumnIndex(String colKey) {

		if (gScrollableTable.existColumn(colKey))

			return gScrollableTable.getColumnIndex(colKey);

		else if (gLockedTable.existColumn(colKey))

			return gLockedTable.getColumnIndex(colKey);

		return -1;
	}

	/**
	 * Setta l'intestazione di una colonna.
	 * 
	 * @param key
	 * @param name
	 */
	public void setColumnHeader(String key, String name) {

		if (gScrollableTable.existColumn(key))

			gScrollableTable.getColumn(key).setHeaderValue(name);

		else if (gLockedTable.existColumn(key))

			gLockedTable.getColumn(key).setHeaderValue(name);

	}

	/**
	 * Ottieni una colonna data una chiave.
	 * 
	 * @param columnKey
	 * @return
	 */
	public TableColumn removeColumn_(String columnKey) {

		if (gScrollableTable.existColumn(columnKey))
			return gScrollableTable.getColumn(columnKey);

		if (gLockedTable.existColumn(columnKey))
			return gLockedTable.getColumn(columnKey);

		return null;

	}

	/**
	 * Ritorna il riquadro relativo alla colonna passata. Cerca nella parte bloccata e poi nella parte scrollabile.
	 * 
	 * @param aRowKey
	 * @param aColumnKey
	 * @param includeSpacing
	 * @return
	 */
	public Rectangle getCellRect(int aRowKey, String aColumnKey, boolean includeSpacing) {

		// The locked side is searched first. -1 means the column is not on that side.
		int column = gLockedTable.getColumnIndex(aColumnKey);

		// Colonna nella parte bloccata.
		if (column != -1) {

			return gLockedTable.getCellRect(aRowKey, column, includeSpacing);
		}
		else {

			column = gScrollableTable.getColumnIndex(aColumnKey);

			if (column != -1) {

				return gScrollableTable.getCellRect(aRowKey, column, includeSpacing);
			}
		}

		return null;
	}

	/**
	 * Imposta il renderizzatore di una cella.
	 * 
	 * @param rowKey
	 * @param columnKey
	 * @param listener
	 */
	public void setColumnListener(String rowKey, String columnKey, CellRenderer listener) {

		if (gLockedTable.existColumn(columnKey))
			gLockedTable.setCellRenderer(rowKey, columnKey, listener);

		else if (gScrollableTable.existColumn(columnKey))
			gScrollableTable.setCellRenderer(rowKey, columnKey, listener);

	}

	/**
	 * Imposta il renderizzatore di una colonna.
	 * 
	 * @param columnKey
	 * @param listener
	 */
	public void setColumnCellRenderer(String columnKey, CellRenderer listener) {

		if (gLockedTable.existColumn(columnKey))
			gLockedTable.setColumnCellRenderer(columnKey, listener);

		else if (gScrollableTable.existColumn(columnKey))
			gScrollableTable.setColumnCellRenderer(columnKey, listener);
	}

	/**
	 * Ritorna il nome interno della colonna.
	 * 
	 * @param colonnaExt
	 * @return
	 */
	public String getInternalColumnName(String colonnaExt) {

		String c = null;

		if (gLockedTable.existColumn(colonnaExt))
			c = gLockedTable.getColumnController().getColumnTitle(colonnaExt);
		else if (gScrollableTable.existColumn(colonnaExt))
			c = gScrollableTable.getColumnController().getColumnTitle(colonnaExt);
		else
			throw new IllegalArgumentException("Invalid internal column name " + colonnaExt);

		return c;
	}

	/**
	 * Imposta un gruppo di colonne nella tabella.
	 * 
	 * @param rowOperators
	 * @param orient
	 */
	public void setGroup(DrawingAlgorithm rowOperators, String orient) {

		gLockedTable.setDrawingAlghoritm(rowOperators, orient);

		gScrollableTable.setDrawingAlghoritm(rowOperators, orient);

	}

	/**
	 * Sincronizza lo scroll verticale della tabella scrollabile con quello della tabella data.
	 */
	@Override
	public void selectionChanged(GTable aTable, int aRow, int aColumn) {

		// Scrolling that starts from the scrollable table needs no sync.
		if (aTable == gScrollableTable)
			return;

		Rectangle dst = aTable.getCellRect(aRow, aColumn, false);

		Rectangle col = gScrollableTable.getVisibleRect();

		if (dst != null && col != null) {

			// The rows already line up, so nothing is scrolled.
			if (col.y == dst.y)
				return;

			if (col.width != 0)

				aTable.scrollRectToVisible(dst);

			// Mantiene la X visibile della tabella scrollabile.
			dst.x = col.x;
			gScrollableTable.scrollRectToVisible(dst);
		}

	}

	/**
	 * Imposta il modello di selezione delle righe in entrambe le parti.
	 * 
	 * @param selectionModel
	 */
	public void setSelectionModel(ListSelectionModel selectionModel) {

		gScrollableTable.setSelectionModel(selectionModel);
		gLockedTable.setSelectionModel(selectionModel);
	}

	/**
	 * Verifica l'esistenza della colonna. Non importa da che parte sia.
	 * 
	 * @param colkey
	 * @return
	 */
	public boolean existColumn(String colkey) {

		return gLockedTable.existColumn(colkey) || gScrollableTable.existColumn(colkey);
	}

	/**
	 * Ritorna il valore formattato.
	 * 
	 * @param selkey
	 * @param string
	 * @return
	 */
	public Object getValue(Object selkey, String string) {

		// The locked side wins when both sides have the key.
		if (gLockedTable.existColumn(string)) {

			return gLockedTable.getVisibleValue(selkey, string);

		}
		else if (gScrollableTable.existColumn(string)) {

			return gScrollableTable.getVisibleValue(selkey, string);
		}

		return null;
	}

	/**
	 * Rimuove gli ascoltatori e distrugge le tabelle.
	 */
	public void destroy() {

		// Rimuovi gli ascoltatori dell'altezza riga.
		if (rowHeightPropertyChangeListener != null) {
			gLockedTable.removePropertyChangeListener("rh", rowHeightPropertyChangeListener);
			gScrollableTable.removePropertyChangeListener("rh", rowHeightPropertyChangeListener);
			rowHeightPropertyChangeListener = null;
		}

		gLockedTable.removeChangeSelectionListener(this);

		// Rimuovi key adapter.
		gLockedTable.removeKeyListener(keyAdapter);
		gScrollableTable.removeKeyListener(keyAdapter);
		keyAdapter = null;

		// Both components are cast to SplitScrollPane, which is what initTables installs.
		if (rightComponent != null) {
			((SplitScrollPane) rightComponent).getVerticalScrollBar().removeAdjustmentListener(verticalAdjHandler);
			verticalAdjHandler = null;
		}

		if (horizontalAdjustmentHandler != null) {

			if (rightComponent != null) {
				SplitScrollPane p = (SplitScrollPane) rightComponent;
				p.getHorizontalScrollBar().removeAdjustmentListener(horizontalAdjustmentHandler);
			}

			if (leftComponent != null) {
				SplitScrollPane p = (SplitScrollPane) leftComponent;
				p.getHorizontalScrollBar().removeAdjustmentListener(horizontalAdjustmentHandler);
			}

			horizontalAdjustmentHandler = null;
		}

		destroyPopup();

		// Toglie resize listener.
		removeComponentListener(componentHandler);
		componentHandler = null;

		removePropertyChangeListener(propertyHandler);
		propertyHandler = null;

		this.dividerMouseAdapter = null;

		unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));

		gLockedTable.getColumnModel().removeColumnModelListener(fixColumnListener);
		gScrollableTable.getColumnModel().removeColumnModelListener(scrollColumnListener);
		fixColumnListener = null;
		scrollColumnListener = null;

		gScrollableTable.removeMouseMotionListener(mMouse);
		gScrollableTable.removeMouseListener(mMouse);
		gLockedTable.removeMouseMotionListener(mMouse);
		gLockedTable.removeMouseListener(mMouse);
		mMouse = null;

		JTableHeader hScroll = gScrollableTable.getTableHeader();
		JTableHeader hOrig = gLockedTable.getTableHeader();

		if (headerMouseAdapter != null) {

			gScrollableTable.removeMouseMotionListener(headerMouseAdapter);
			gLockedTable.removeMouseMotionListener(headerMouseAdapter);

			gScrollableTable.removeMouseListener(headerMouseAdapter);
			gLockedTable.removeMouseListener(headerMouseAdapter);

			if (hScroll != null) {

				hScroll.removeMouseMotionListener(headerMouseAdapter);
				hScroll.removeMouseListener(headerMouseAdapter);
			}

			if (hOrig != null) {

				hOrig.removeMouseMotionListener(headerMouseAdapter);
				hOrig.removeMouseListener(headerMouseAdapter);
			}

			headerMouseAdapter.destroy();
			headerMouseAdapter = null;
		}

		// Togli ascoltatori di rimozione righe.
		gLockedTable.removePropertyChangeListener("RowsDeleted", gScrollableTable);
		gScrollableTable.removePropertyChangeListener("RowsDeleted", gLockedTable);

		// Rimuovi l'ascoltatore del focus.
		gLockedTable.removeFocusListener(this);
		gScrollableTable.removeFocusListener(this);

		// Distruggi le tabelle.
		gLockedTable.destroy();
		gScrollableTable.destroy();

		// Distruggi gli scroller.
		if (rightComponent != null) {

			((SplitScrollPane) rightComponent).destroy();
		}

		if (leftComponent != null) {

			((SplitScrollPane) leftComponent).destroy();
		}

		setLeftComponent(null);
		setRightComponent(null);

		// After destroy both tables are null, so most other methods would throw
		// NullPointerException.
		gLockedTable = null;
		gScrollableTable = null;
		columnListener = null;
	}

	/**
	 * Distrugge il popup menu della tabella.
	 */
	private void destroyPopup() {

		if (popupManager != null) {

			popupManager.destroy();
			popupManager = null;
		}
	}

	/**
	 * Inoltra alla parte che contiene la colonna.
	 * 
	 * @param colKey
	 * @param sortType
	 * @return
	 */
	public boolean sort(String colKey, byte sortType) {

		if (gLockedTable.existColumn(colKey))

			return gLockedTable.sort(colKey, sortType);

		else if (gScrollableTable.existColumn(colKey))

			return gScrollableTable.sort(colKey, sortType);

		return false;
	}

	/**
	 * Ritorna la colonna nella parte scrollabile o in quella fissa.
	 * 
	 * @param rowKey
	 *            La chiave della colonna.
	 * @return
	 */
	public TableColumn getColumn(Object rowKey) {

		if (rowKey == null)
			return null;

		// The key is matched through toString, so a non-String key must give the column's key
		// text.
		return removeColumn_(rowKey.toString());
	}

	/**
	 * Rimuove una colonna dalla parte bloccata.
	 * 
	 * @param columnKey
	 */
	public void addFilter(TableFilter columnKey) {

		gLockedTable.addFilter(columnKey);
	}

	/**
	 * Imposta il valore alla colonna.
	 * 
	 * @param value
	 * @param columnKey
	 */
	public void fireTableCellChanged(Object value, String columnKey) {

		if (gLockedTable.existColumn(columnKey)) {

			gLockedTable.fireTableCellChanged(value, columnKey);

		}
		else if (gScrollableTable.existColumn(columnKey)) {

			gScrollableTable.fireTableCellChanged(value, columnKey);
		}

	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	/**
	 * Quando il focus passa all'altra parte, pulisce la selezione di colonna della parte che lo perde.
	 */
	@Override
	public void focusLost(FocusEvent e) {

		Component c = e.getComponent();

		if (c != null) {

			// Column selection is cleared only when focus moves directly to the other table and
			// cell selection is on. Otherwise a cell would appear selected on both sides.
			if (c == gLockedTable) {

				Component opposite = e.getOppositeComponent();

				if (opposite == null)
					return;

				if (opposite != gScrollableTable)
					return;

				if (!gLockedTable.getCellSelectionEnabled())
					return;

				TableColumnModel h = gLockedTable.getColumnModel();
				if (h != null) {

					ListSelectionModel m = h.getSelectionModel();

					if (m != null) {

						m.clearSelection();

						// The anchor and lead are reset to -1, so the next keyboard move does not
						// restart from the old column.
						m.setAnchorSelectionIndex(-1);
						m.setLeadSelectionIndex(-1);
					}
				}

			}
			else if (c == gScrollableTable) {

				Component opposite = e.getOppositeComponent();

				if (opposite == null)
					return;

				if (opposite != gLockedTable)
					return;

				if (!gScrollableTable.getCellSelectionEnabled())
					return;

				TableColumnModel h = gScrollableTable.getColumnModel();
				if (h != null) {

					ListSelectionModel m = h.getSelectionModel();

					if (m != null) {

						m.clearSelection();

						m.setAnchorSelectionIndex(-1);
						m.setLeadSelectionIndex(-1);
					}
				}

			}
		}

	}

	/**
	 * Seleziona intervallo per entrambe le tabelle.
	 */
	public void addRowSelectionInterval(int index0, int index1) {

		gLockedTable.addRowSelectionInterval(index0, index1);
		gScrollableTable.addRowSelectionInterval(index0, index1);
	}

	public void setHeaderCopyToExcelOnRowPaste(boolean shouldBeSortable) {

		gLockedTable.setHeaderCopyToExcelOnRowPaste(shouldBeSortable);
		gScrollableTable.setHeaderCopyToExcelOnRowPaste(shouldBeSortable);

	}

	public void setRowSelectionInterval(int index0, int index1) {

		gLockedTable.setRowSelectionInterval(index0, index1);
		gScrollableTable.setRowSelectionInterval(index0, index1);
	}

	public int rowAtPoint(Point point) {

		int x = gLockedTable.rowAtPoint(point);

		// If the locked table finds no row, the scrollable one is asked. The same point is used
		// for both.
		if (x == -1) {
			x = gScrollableTable.rowAtPoint(point);
		}

		return x;
	}

	/**
	 * Ripristina l'ordinamento presente nella stringa data; le colonne devono già esistere.
	 * 
	 * @param sortOrder
	 */
	public void restoreSortOrder(String sortOrder) {

		try {
			if (sortOrder == null || sortOrder.length() == 0) {
				return;
			}

			// The sort string is split on sep4 and only the first token is used. Inside it, sep1
			// alternates key and byte direction.
			StringTokenizer st = new StringTokenizer(sortOrder, gScrollableTable.sep4, false);
			List aSortOrder = new ArrayList(2);

			String acK = st.nextToken();

			StringTokenizer localSt = new StringTokenizer(acK, gScrollableTable.sep1, false);

			while (localSt.hasMoreTokens()) {
				try {
					String tHeader = new String(localSt.nextToken());
					// A key without a following direction is dropped. A direction that is not a
					// byte is printed and skipped.
					if (localSt.hasMoreTokens()) {

						Byte tValue = Byte.valueOf(localSt.nextToken());
						aSortOrder.add(tHeader);
						aSortOrder.add(tValue);
					}
				}
				catch (Exception ex1) {
					ex1.printStackTrace();
				}
			}
			if ((aSortOrder != null) && !aSortOrder.isEmpty()) {
				sort(aSortOrder);
			}

		}
		catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	public void setTransferHandler(TransferHandler transferHandler) {

		super.setTransferHandler(transferHandler);
		gLockedTable.setTransferHandler(transferHandler);
		gScrollableTable.setTransferHandler(transferHandler);

		gLockedTable.setFillsViewportHeight(true);
		gScrollableTable.setFillsViewportHeight(true);

	}

	/**
	 * Costruisce un unico gestore di popup copiando le voci dei menu delle due parti.
	 * 
	 * @param left
	 * @param right
	 * @return
	 */
	private ColumnType buildPopupManager(ColumnType left, ColumnType right) {

		ColumnType manager = new DefaultPopupManager(this, getContainerSettings(), getTextSettings());

		// Left items are copied first and right items after, so when both sides name the same
		// item, the right side's enabled flag wins.
		for (Class menuClass : (Set<Class>) left.getOpenPopups()) {

			AbstractPopupController source = left.getPopup(menuClass);
			AbstractPopupController target = manager.addPopup(menuClass);

			// getSelection reports one flag through the array, and it applies to every item
			// returned.
			boolean[] enabled = new boolean[1];
			Set items = source.getSelection(enabled);

			if (items != null) {

				for (String item : (Set<String>) items) {

					target.setColumnOption(item, enabled[0]);
				}
			}
		}

		for (Class menuClass : (Set<Class>) right.getOpenPopups()) {

			AbstractPopupController source = right.getPopup(menuClass);
			AbstractPopupController target = manager.addPopup(menuClass);

			boolean[] enabled = new boolean[1];
			Set items = source.getSelection(enabled);

			if (items != null) {

				for (String item : (Set<String>) items) {

					target.setColumnOption(item, enabled[0]);
				}
			}
		}

		return manager;
	}

	@Override
	public void addSelectionInterval(int from, int to) {

		getSelectionModel().addSelectionInterval(from, to);
	}

	/**
	 * Reimposta le colonne.
	 */
	@Override
	public void clearColumnSelectionModel() {

		getLockedTable().clearColumnSelectionModel();

		getScrollableTable().clearColumnSelectionModel();

	}

	/**
	 * Cancella la selezione delle righe.
	 */
	@Override
	public void clearSelectionModel() {

		getSelectionModel().clearSelection();
	}

	/**
	 * Ritorna la chiave della riga data.
	 */
	@Override
	public Object convertRowViewToRowKey(int row) {

		return getRowController().convertRowViewToRowKey(row);
	}

	@Override
	public void filterRequested(String columnKey) {

		if (gLockedTable.existColumn(columnKey)) {

			gLockedTable.filterRequested(columnKey);

		}
		else if (gScrollableTable.existColumn(columnKey)) {

			gScrollableTable.filterRequested(columnKey);
		}

	}

	@Override
	public String getExternalColumnName(String columnKey) {

		if (gLockedTable.existColumn(columnKey)) {

			return gLockedTable.getExternalColumnName(columnKey);

		}
		else if (gScrollableTable.existColumn(columnKey)) {

			return gScrollableTable.getExternalColumnName(columnKey);
		}

		return null;
	}

	@Override
	public Format getFormatter(Object column, String value) {

		if (gLockedTable.existColumn(value)) {

			return gLockedTable.getFormatter(column, value);

		}
		else if (gScrollableTable.existColumn(value)) {

			return gScrollableTable.getFormatter(column, value);
		}

		return null;
	}

	@Override
	public List getSortingColumn() {

		return gScrollableTable.getSortingColumn();
	}

	@Override
	public List getSortingStatus() {

		return gScrollableTable.getSortingStatus();
	}

	@Override
	public boolean isFilterable(String columnKey) {

		if (gLockedTable.existColumn(columnKey)) {

			return gLockedTable.isFilterable(columnKey);

		}
		else if (gScrollableTable.existColumn(columnKey)) {

			return gScrollableTable.isFilterable(columnKey);
		}

		return false;
	}

	@Override
	public void setSelectionInterval(int from, int to) {

		getSelectionModel().setSelectionInterval(from, to);
	}

	@Override
	public Rectangle getCellRectangle(int rowKey, final String columnKey, boolean includeSpacing) {

		if (gLockedTable.existColumn(columnKey)) {

			return gLockedTable.getCellRectangle(rowKey, columnKey, includeSpacing);

		}
		else if (gScrollableTable.existColumn(columnKey)) {

			return gScrollableTable.getCellRectangle(rowKey, columnKey, includeSpacing);
		}

		return null;
	}

	@Override
	public Object getValue(final int rowIndex, final String colKey) {

		if (gLockedTable.existColumn(colKey)) {

			return gLockedTable.getValue(rowIndex, colKey);

		}
		else if (gScrollableTable.existColumn(colKey)) {

			return gScrollableTable.getValue(rowIndex, colKey);
		}

		return null;
	}

	@Override
	public void setColumnSelectInterval(final String columnKey, final String condition) {

		// The target side is chosen by either argument, and the locked side is checked first.
		if (gLockedTable.existColumn(columnKey) || gLockedTable.existColumn(condition))

			gLockedTable.setColumnSelectInterval(columnKey, condition);

		else if (gScrollableTable.existColumn(columnKey) || gScrollableTable.existColumn(condition))

			gScrollableTable.setColumnSelectInterval(columnKey, condition);

	}

	@Override
	public TableColumn getTableColumn(int tableID, int i) {

		if (tableID != 0 && tableID != 1)
			throw new IllegalArgumentException("Invalid table id " + tableID);

		if (0 == tableID)
			return gLockedTable.getTableColumn(tableID, i);

		return gScrollableTable.getTableColumn(tableID, i);
	}

	@Override
	public void addColumnModelListener(int tableID, TableColumnModelListener _listener) {

		if (tableID != 0 && tableID != 1)
			throw new IllegalArgumentException("Invalid table id " + tableID);

		if (0 == tableID)
			gLockedTable.addColumnModelListener(tableID, _listener);
		else
			gScrollableTable.addColumnModelListener(tableID, _listener);
	}

	@Override
	public void removeColumnModelListener(int tableID, TableColumnModelListener _listener) {

		if (tableID != 0 && tableID != 1)
			throw new IllegalArgumentException("Invalid table id " + tableID);

		if (0 == tableID)
			gLockedTable.removeColumnModelListener(tableID, _listener);
		else
			gScrollableTable.removeColumnModelListener(tableID, _listener);
	}

	@Override
	public List getColumnsOrder(int tableID) {

		if (tableID != 0 && tableID != 1)
			throw new IllegalArgumentException("Invalid table id " + tableID);

		if (0 == tableID)
			return gLockedTable.getColumnsOrder(tableID);

		return gScrollableTable.getColumnsOrder(tableID);
	}

	@Override
	public List getVisibleColumns(int tableID) {

		if (tableID != 0 && tableID != 1)
			throw new IllegalArgumentException("Invalid table id " + tableID);

		if (0 == tableID)
			return gLockedTable.getVisibleColumns(tableID);

		return gScrollableTable.getVisibleColumns(tableID);
	}

	@Override
	public void applyFilter(TableFilter[] aFilters) {

		gScrollableTable.applyFilter(aFilters);
	}

	@Override
	public void applyRowsSettings(List sortOrder) {
	}

	@Override
	public void removeQuickFilters(List filters) {

		gScrollableTable.removeQuickFilters(filters);
	}

	@Override
	public TableFilter[] getAppliedFilters() {

		return gScrollableTable.getAppliedFilters();
	}

	@Override
	public Map getQuickFilters() {

		return gScrollableTable.getQuickFilters();
	}

	@Override
	public void moveRow(int tableID, int column) {

	}

	/**
	 * Ritorna l'indice della colonna nella parte indicata.
	 */
	@Override
	public int getColumnIndex(String key, int tableId) {

		if (tableId != 0 && tableId != 1)
			throw new IllegalArgumentException("Invalid table id " + tableId);

		int ret = -1;

		if (tableId == 0)
			ret = gLockedTable.getColumnIndex(key);
		else if (tableId == 1)
			ret = gScrollableTable.getColumnIndex(key);

		return ret;
	}

	@Override
	public void moveColumn(int modelIndex, int indexDest, int tableId) {

		if (tableId != 0 && tableId != 1)
			throw new IllegalArgumentException("Invalid table id " + tableId);

		if (tableId == 0)
			gLockedTable.moveColumn(modelIndex, indexDest);
		else if (tableId == 1)
			gScrollableTable.moveColumn(modelIndex, indexDest);
	}

	@Override
	public List getColumns(int tableID) {

		if (tableID != 0 && tableID != 1)
			throw new IllegalArgumentException("Invalid table id " + tableID);

		if (tableID == 0)
			return gLockedTable.getColumns(tableID);

		return gScrollableTable.getColumns(tableID);
	}

	@Override
	public List getColumnNames(int tableID) {

		if (tableID != 0 && tableID != 1)
			throw new IllegalArgumentException("Invalid table id " + tableID);

		if (tableID == 0)
			return gLockedTable.getColumnNames(tableID);

		return gScrollableTable.getColumnNames(tableID);
	}

	@Override
	public void addPropertyChangeListener(int tableID, final String key, PropertyChangeListener _listener) {

		if (tableID != 0 && tableID != 1)
			throw new IllegalArgumentException("Invalid table id " + tableID);

		if (tableID == 0)
			gLockedTable.addPropertyChangeListener(tableID, key, _listener);
		else
			gScrollableTable.addPropertyChangeListener(tableID, key, _listener);
	}

	@Override
	public void removePropertyChangeListener(int tableID, String key, PropertyChangeListener _listener) {

		if (tableID != 0 && tableID != 1)
			throw new IllegalArgumentException("Invalid table id " + tableID);

		if (tableID == 0)
			gLockedTable.removePropertyChangeListener(tableID, key, _listener);
		else
			gScrollableTable.removePropertyChangeListener(tableID, key, _listener);
	}

	@Override
	public BaseComparator getComparator(String key, int tableID) {

		if (tableID == 0)
			return gLockedTable.getComparator(key, tableID);
		else
			return gScrollableTable.getComparator(key, tableID);
	}

	public void setSortable(String key, BaseComparator comparator, int tableID) {

		if (tableID == 0)
			gLockedTable.setSortable(key, comparator, tableID);
		else
			gScrollableTable.setSortable(key, comparator, tableID);
	}

	/**
	 * Valore visibile della cella, dalla parte che contiene la colonna.
	 */
	public Object getVisibleValue(Object rowKey, String columnKey) {

		if (gLockedTable.existColumn(columnKey))
			return gLockedTable.getVisibleValue(rowKey, columnKey);
		return gScrollableTable.getVisibleValue(rowKey, columnKey);
	}

	/**
	 * Aggiunge la colonna descritta alla parte indicata e la ritorna.
	 * 
	 * @param pair
	 * @param aTableID
	 * @return
	 */
	public TableColumn addColumnToTable(ColumnInfo pair, int aTableID) {

		if (aTableID != 0 && aTableID != 1)
			throw new IllegalArgumentException("Invalid table id " + aTableID);

		TableColumn tColumn = null;

		if (aTableID == 0)

			tColumn = gLockedTable.addColumn(pair);

		else

			tColumn = gScrollableTable.addColumn(pair);

		return tColumn;
	}

	public TableColumn removeColumn_(String key, int tableID) {

		if (tableID != 0 && tableID != 1)
			throw new IllegalArgumentException("Invalid table id " + tableID);

		TableColumn ret = null;

		if (tableID == 0)
			ret = gLockedTable.removeColumn_(key, tableID);
		else
			ret = gScrollableTable.removeColumn_(key, tableID);

		return ret;
	}

	@Override
	public TableColumn getTableColumn(int tableID, String key) {

		if (tableID != 0 && tableID != 1)
			throw new IllegalArgumentException("Invalid table id " + tableID);

		if (tableID == 0)
			return gLockedTable.getTableColumn(tableID, key);

		return gScrollableTable.getTableColumn(tableID, key);
	}

	public JTableHeader getHeaderAt(int tableID) {

		if (tableID == 0)
			return gLockedTable.getTableHeader();
		else
			return gScrollableTable.getTableHeader();
	}

	@Override
	public void addColumnEX(String columnName, String key, TableColumn tCol, int tableID) {

		addColumn_(columnName, key, tCol, tableID);
	}

	@Override
	public boolean isColumnVisibleEx(String key, int tableID) {

		if (tableID != 0 && tableID != 1)
			throw new IllegalArgumentException("Invalid table id " + tableID);

		if (tableID == 0)
			return gLockedTable.isColumnVisibleEx(key, tableID);

		return gScrollableTable.isColumnVisibleEx(key, tableID);
	}

	@Override
	public void setBSProperty(String key, Object o, int tableId) {

		if (tableId != 0 && tableId != 1)
			throw new IllegalArgumentException("Invalid table id " + tableId);

		if (tableId == 0)
			gLockedTable.setBSProperty(key, o, tableId);
		else
			gScrollableTable.setBSProperty(key, o, tableId);
	}

	/**
	 * Esporta la tabella.
	 */
	@Override
	public void exportToXLS() {

		// The window ancestor may be null if the table is not shown in a window.
		Window parent = SwingUtilities.getWindowAncestor(SplitTable.this);

		String name = getName();

		// A null name becomes empty so the export gets a non-null title.
		if (name == null)
			name = "";

		XlsExporter.export(parent, SplitTable.this, name);

	}

	/**
	 * Ottieni il carattere impostato per la colonna.
	 * 
	 * @param columnKey
	 * @return
	 */
	@Override
	public Font getFontValue(String columnKey) {

		return getLockedTable().getFontValue(columnKey);
	}

	@Override
	public String getTreeColumnInternalName(int columnIndex) {

		return null;
	}

	/**
	 * Ottieni tutti i filtri.
	 * 
	 * @return
	 */
	@Override
	public Map getColorProperties() {

		Map ret = getViewSettings().getColorProperties();

		return ret;
	}

	/**
	 * Ottiene la barra verticale della parte sinistra.
	 * 
	 * @return
	 */
	public JScrollBar getVerticalScrollBar() {

		// If there is no left component, the stack is dumped and a new detached bar is returned,
		// so callers never get null.
		JScrollPane p1 = (JScrollPane) getLeftComponent();

		if (p1 == null) {

			Thread.dumpStack();

			return new JScrollBar(Adjustable.VERTICAL);
		}

		return p1.getVerticalScrollBar();
	}

	/**
	 * Ottiene la barra orizzontale della parte sinistra.
	 * 
	 * @return
	 */
	public JScrollBar getLeftScrollBar() {

		JScrollPane p1 = (JScrollPane) getLeftComponent();

		if (p1 == null) {

			Thread.dumpStack();

			return new JScrollBar(Adjustable.HORIZONTAL);
		}

		return p1.getHorizontalScrollBar();
	}

	/**
	 * Ottiene la barra orizzontale della parte destra.
	 * 
	 * @return
	 */
	public JScrollBar getHorizontalScrollBar() {

		JScrollPane p = (JScrollPane) getRightComponent();

		if (p == null) {

			Thread.dumpStack();

			return new JScrollBar(Adjustable.HORIZONTAL);
		}

		return p.getHorizontalScrollBar();
	}

	/**
	 * Ottieni il viewport della parte destra.
	 * 
	 * @return Ritorna viewport.
	 */
	public JViewport getViewport() {

		JScrollPane p = (JScrollPane) getRightComponent();

		if (p == null) {
			
			return new JViewport();
		}

		return p.getViewport();
	}

	/**
	 * Verifica se l'ultima colonna bloccata lascia lo spazio minimo per la parte destra.
	 * 
	 * @return
	 */
	protected boolean hasRoomForLastColumn() {

		// Row -1 asks for the column's horizontal span only. If the locked table has no columns,
		// the column index is -1.
		Rectangle r = gLockedTable.getCellRect(-1, gLockedTable.getColumnCount() - 1, true);

		// The last locked column fits when its right edge leaves getMinimumRightWidth() pixels for
		// the scrollable side.
		if ((r.x + r.width) > ((getSize().width) - (getMinimumRightWidth()))) {

			return false;
		}

		return true;
	}

	/**
	 * Allarga l'ultima colonna bloccata per occupare lo spazio rimanente.
	 * 
	 * @param force
	 */
	public void adjustLastColumnWidth(boolean force) {

		if (gLockedTable.getColumnCount() == 0)
			return;

		if (force || hasRoomForLastColumn()) {

			Rectangle r = gLockedTable.getCellRect(-1, gLockedTable.getColumnCount() - 1, true);

			int x = r.x + r.width;

			int w = getWidth();

			TableColumn col = gLockedTable.getColumnModel().getColumn(gLockedTable.getColumnCount() - 1);

			// The room is the gap between the divider (less the right inset) and the right edge of
			// the last locked column. A positive value means that column can grow.
			int room = (getDividerPosition() - getInsets().right) - x;

			if (force || room > 0) {

				int nw;

				if (force) {

					// The forced width fills the pane minus a 10 pixel margin, the right insets,
					// the vertical scroll bar, the divider and the column's own x.
					nw = w - 10 - ((SplitScrollPane) rightComponent).getInsets().right - r.x - getVerticalScrollBar().getPreferredSize().width - this.getInsets().right - getDividerSize();
				}
				else {

					// Grows the last column by the free room. The larger of the two values is
					// kept, so the width only widens here.
					nw = Math.max(x - w, r.width + room);
				}

				// Imposta dimensione.
				try {

					col.setWidth(nw);
					col.setPreferredWidth(nw);

				}
				catch (Exception re) {

					re.printStackTrace();
				}
			}
		}
	}

	/**
	 * Ottieni la posizione del divisore memorizzata nello split pane.
	 * 
	 * @return
	 */
	protected int getDividerPosition() {

		return super.getDividerLocation();
	}

	/**
	 * Imposta un bordo alla split table.
	 * 
	 * @param border
	 */
	@Override
	public void setBorder(Border border) {

		super.setBorder(border);
	}

	/**
	 * Crea un bordo con titolo senza colore del titolo.
	 */
	public static TitledBorder createTitledBorder(Border border, String title, int justification, int position, Font font) {

		return createTitledBorderWithColor(border, title, justification, position, font, null);
	}

	/**
	 * Crea un bordo con titolo, composto con il bordo dato se presente. La posizione passata non
	 * viene usata: il titolo sta sempre sopra il bordo.
	 */
	public static TitledBorder createTitledBorderWithColor(Border border, String title,
			int justification, int position, Font font, Color color) {

		// The title is always placed ABOVE_TOP. The position argument is not used.
		LineBorder line = new LineBorder(UIManager.getColor("SplitPane.darkShadow"));

		return new InsetTitledBorder(border == null ? line : BorderFactory.createCompoundBorder(
				border, line), title, justification, TitledBorder.ABOVE_TOP, font, color);
	}

	/**
	 * Crea un bordo con titolo allineato in testa.
	 */
	public static TitledBorder createTitledBorderSimple(Border border, String title) {

		return createTitledBorderWithColor(border, title, TitledBorder.LEADING, TitledBorder.ABOVE_TOP, null, null);
	}

	/**
	 * Crea un bordo con il solo titolo allineato in testa.
	 */
	public static Border createTitledBorderText(String title) {

		return createTitledBorderWithColor(null, title, TitledBorder.LEADING, TitledBorder.ABOVE_TOP, null, null);
	}

	/**
	 * Verifica se la parte visibile copre tutta la barra.
	 * 
	 * @param scrollBar
	 * @return
	 */
	boolean isDifferentShowScrollBar(JScrollBar scrollBar) {

		// The bar is at its end when the visible extent equals the maximum, meaning there is
		// nothing to scroll.
		return (scrollBar.getVisibleAmount() == scrollBar.getMaximum());
	}

	@Override
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {

		super.firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * Override the getDivider location so that the computed is always returned.
	 * 
	 * @see #computeDividerLocation
	 */
	@Override
	public int getDividerLocation() {

		// Every read goes through computeDividerLocation, so reading the location can also set it
		// and change the visibility of the two sides.
		return computeDividerLocation();
	}

	/**
	 * Derives the divider position from the locked table's width. It also hides each side that has
	 * no columns, so every read of the divider location re-evaluates visibility.
	 */
	protected int computeDividerLocation() {

		// La parte destra è visibile solo se vi sono colonne scrollabili.
		boolean enabled = gScrollableTable.getColumnCount() > 0;

		getRightComponent().setVisible(enabled);
		getLeftComponent().setVisible(gLockedTable.getColumnCount() > 0);

		// Posizione attuale.
		int current = getDividerPosition();

		// While the user drags the divider, the stored position is kept as is, so the computed
		// width does not fight the drag.
		if (dragging) {

			return current;
		}

		// Larghezza necessaria per la parte lockata.
		Dimension size = gLockedTable.getSize();

		Dimension width = getSize();

		Insets i = getInsets();
		int delta = i.right;

		int leftWidth = size.width + delta;

		// Caps the locked side so the scrollable side keeps at least getMinimumRightWidth()
		// pixels. For example, a 500 wide pane with 70 reserved allows at most 430.
		if (enabled && leftWidth > width.width - getMinimumRightWidth()) {

			leftWidth = width.width - getMinimumRightWidth();
		}

		// When the locked side fills all the room allowed and the stored position is still
		// smaller, the split pane's own maximum location is returned instead.
		if (leftWidth >= width.width - getMinimumRightWidth() && current < leftWidth) {

			return getMaximumDividerLocation();
		}

		// setDividerLocation is called only on a change, which avoids a property change and a
		// updateLayout on every read.
		if (current != leftWidth) {

			setDividerLocation(leftWidth);
		}

		return leftWidth;

	}

	/**
	 * Ritorna la larghezza minima della parte destra.
	 * 
	 * @return
	 */
	protected int getMinimumRightWidth() {

		// Minimum width in pixels kept for the scrollable side.
		return 70;
	}

	public KeyedTableModel getModel() {

		return getScrollableModel();
	}

	/**
	 * Ottieni il contenitore di questo componente.
	 */
	public Component getHeaderComponent() {

		return super.getParent();
	}

	/**
	 * Stampa
	 */
	public boolean print() throws PrinterException {

		return print(JTable.PrintMode.FIT_WIDTH);
	}

	/**
	 * Stampa
	 */
	public boolean print(JTable.PrintMode printMode) throws PrinterException {

		return print(printMode, null, null);
	}

	/**
	 * Stampa
	 */
	public boolean print(JTable.PrintMode printMode, MessageFormat headerFormat, MessageFormat footerFormat) throws PrinterException {

		// When headless, neither the dialog nor interactive mode is used, so the longer print
		// overload does not throw.
		boolean showPrintDialog = !GraphicsEnvironment.isHeadless();
		boolean interactive = showPrintDialog;

		return print(printMode, headerFormat, footerFormat, showPrintDialog, null, interactive);
	}

	/**
	 * Stampa la tabella.
	 * 
	 * @param printMode
	 * @param headerFormat
	 * @param footerFormat
	 * @param showPrintDialog
	 * @param attr
	 *            Attributi di stampa.
	 * @param interactive
	 * @return
	 */
	public boolean print(JTable.PrintMode printMode, MessageFormat headerFormat, MessageFormat footerFormat, boolean showPrintDialog, PrintRequestAttributeSet attr, boolean interactive) throws PrinterException {

		// Headless printing is allowed only without a dialog and without interactive mode.
		// Otherwise HeadlessException is thrown.
		if (GraphicsEnvironment.isHeadless()) {

			if (showPrintDialog) {

				throw new HeadlessException("Can't show print dialog.");
			}

			if (interactive) {

				throw new HeadlessException("Can't run interactively.");
			}
		}

		// Termina o annulla l'editing in corso.
		if (gLockedTable.isEditing()) {

			// Pending edits are committed, or dropped if the commit fails, so the printed values
			// do not include an open editor.
			if (!(gLockedTable.getCellEditor().stopCellEditing())) {

				gLockedTable.getCellEditor().cancelCellEditing();
			}
		}

		if (gScrollableTable.isEditing()) {

			if (!(gScrollableTable.getCellEditor().stopCellEditing())) {

				// Cancel best we can do.
				gScrollableTable.getCellEditor().cancelCellEditing();
			}

		}

		// Attributi di stampa da utilizzare
		if (attr == null) {

			attr = new HashPrintRequestAttributeSet();
		}

		// Creare un job per la stampa
		PrinterJob job = PrinterJob.getPrinterJob();

		Printable printable = getPrintable(printMode, headerFormat, footerFormat);

		// Only interactive printing wraps the Printable. handlePrint casts it to
		// SynchronizedPrintable and would fail otherwise.
		if (interactive) {

			// Wrap the Printable so that we can print on another thread.
			printable = new SynchronizedPrintable(printable);
		}

		// Setta il delegato di stampa
		job.setPrintable(printable);

		boolean proceed = true;

		if (showPrintDialog) {

			proceed = job.printDialog(attr);
		}

		if (proceed) {

			if (interactive) {

				// Un dialog mostra l'avanzamento della stampa.
				return handlePrint(printable, job, attr, (getParent() instanceof JViewport ? this.getParent() : this));
			}
			else {

				job.print(attr);
				return true;
			}

		}
		else {

			return false;
		}
	}

	/**
	 * Ottieni printable.
	 * 
	 * @param printMode
	 * @param headerFormat
	 * @param footerFormat
	 * @return
	 */
	public Printable getPrintable(JTable.PrintMode printMode, MessageFormat headerFormat, MessageFormat footerFormat) {

		return new PrintTableSource(this, printMode, headerFormat, footerFormat);
	}

	/**
	 * Stampa senza dialog.
	 */
	public boolean print2() throws PrinterException {

		return printTable(JTable.PrintMode.FIT_WIDTH);
	}

	/**
	 * Stampa senza dialog.
	 */
	public boolean printTable(JTable.PrintMode printMode) throws PrinterException {

		return printTableWithHeaders(printMode, (MessageFormat) null, (MessageFormat) null);
	}

	/**
	 * Anteprima di stampa, con intestazione e piede.
	 */
	public boolean printPreview(JTable.PrintMode printMode, MessageFormat headerFormat, MessageFormat footerFormat) throws PrinterException {

		return printTableWithHeaders(printMode, headerFormat, footerFormat);
	}

	/**
	 * Stampa senza dialog.
	 */
	public boolean printTableWithHeaders(JTable.PrintMode printMode, MessageFormat headerFormat, MessageFormat footerFormat) throws PrinterException {

		return printTableWithSet(printMode, headerFormat, footerFormat, null);
	}

	/**
	 * Stampa senza dialog su un altro thread.
	 */
	public boolean printTableWithSet(JTable.PrintMode printMode, MessageFormat headerFormat, MessageFormat footerFormat, PrintRequestAttributeSet attr) throws PrinterException {

		// Termina o annulla l'editing in corso.
		if (gLockedTable.isEditing())

			if (!(gLockedTable.getCellEditor().stopCellEditing()))

				// Cancel best we can do.
				gLockedTable.getCellEditor().cancelCellEditing();

		if (gScrollableTable.isEditing())

			if (!(gScrollableTable.getCellEditor().stopCellEditing()))

				// Cancel best we can do.
				gScrollableTable.getCellEditor().cancelCellEditing();

		// Attributi di stampa da utilizzare
		if (attr == null) {

			attr = new HashPrintRequestAttributeSet();
		}

		// Creare un job per la stampa
		PrinterJob job = PrinterJob.getPrinterJob();

		Printable printable = getPrintable(printMode, headerFormat, footerFormat);

		// Wrap the Printable so that we can print on another thread.
		SynchronizedPrintable wrappedPrintable = new SynchronizedPrintable(printable);

		// Setta il delegato di stampa
		job.setPrintable(wrappedPrintable);

		this.printError = null;
		final Object LOCK = new Object();

		// Stampa asincrona.
		PrintRunnable runnable = new PrintRunnable(this, wrappedPrintable, job, attr, LOCK);

		Thread thread1 = new Thread(runnable);
		thread1.start();

		// Raccoglie l'eventuale errore di stampa.
		Throwable printError;

		// No dialog waits for the thread here, so the error is read right after start. A failure
		// from the running job may not be seen by this call.
		synchronized (LOCK) {

			printError = this.printError;
			this.printError = null;
		}

		if (printError != null) {
			if (printError instanceof PrinterAbortException) {
				return false;
			}
			else if (printError instanceof PrinterException) {
				throw (PrinterException) printError;
			}
			else if (printError instanceof RuntimeException) {
				throw (RuntimeException) printError;
			}
			else if (printError instanceof Error) {
				throw (Error) printError;
			}
			throw new AssertionError(printError);
		}

		return true;

	}

	// A split tree table: the tree is drawn in the locked table, a unnamed.TreeTable, and both
	// parts share its rows.

	private unnamed.TreeTable getTreeTable() {
		return (unnamed.TreeTable) gLockedTable;
	}

	/** Shows the column as the tree's column of the locked part, under that header. */
	public void setTreeColumn(String columnKey, String header) {
		unnamed.TreeTable tree = getTreeTable();
		if (columnKey.equals(tree.getTreeColumnInternalName())) {
			getTableColumnByName(columnKey).setHeaderValue(header);
			getTableHeader().repaint();
		} else {
			tree.setTreeColumn(new ColumnInfo(columnKey, header, 100));
			tree.show(columnKey, true);
		}
	}

	public void setTreeColumnRenderer(String columnKey, CellRenderer renderer) {
		getTreeTable().setColumnCellRenderer(columnKey, renderer);
	}

	public void showTreeRoot(boolean visible) {
		getTreeTable().showTreeRoot(visible);
	}

	public void setShowsRootHandles(boolean shows) {
		getTreeTable().getTree().setShowsRootHandles(shows);
	}

	public void expandNode(Object key) {
		getTreeTable().expandNode(key);
	}

	public void collapseNode(Object key) {
		getTreeTable().collapseNode(key);
	}

	/** The keys of the rows whose children show. */
	public List getExpandedNodes() {
		return getTreeTable().getExpandedNodes();
	}
}
