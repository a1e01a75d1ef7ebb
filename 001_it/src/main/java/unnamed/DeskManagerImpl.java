package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.PropertyParser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.dnd.DropTarget;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.tree.DefaultMutableTreeNode;

public class DeskManagerImpl implements DeskChangeListener, Serializable,
		DeskManager {

	public static String DESK_STARTUP_RESULT = "DESK_STARTUP_RESULT";

	public static String DESK_STARTUP_DATA = "DESK_STARTUP_DATA";

	private static DeskManagerImpl instance = null;

	private int row;

	private int col;

	JToggleButton[][] buttonArray;

	JToggleButton selectedButton;

	/**
	 * Static so the static indexToPoint and pointToIndex can read the grid size. Each getInstance
	 * that builds an instance replaces it, but the singleton check allows only one build.
	 */
	static DeskFrameList[][] arrayListOfFrame;

	DeskPosition activeDesk;

	private Map mapOfDesk;

	private Map mapOfButton;

	private Map mapOfPopup;

	private Map mapOfPopupItem;

	private Map mapOfToolFrame;

	private JPanel panelDesk;

	private JPanel panelButton;

	private JPanel panel;

	private ButtonGroup abstractButtonGroup;

	private JToggleButton appButton;

	JFrame owner;

	JDialog explorer;

	private TreeNodeModel explorerTreeModel;

	ExplorerTableModel explorerTableModel;

	JPopupMenu popupMenu;

	JPopupMenu popupTable;

	String result;

	JPopupMenu actualOpenPopup;

	Lock runnableLock = new Lock();

	private Lock showPopupLock = new Lock();

	boolean bringItemToFrontNotify = true;

	private ChangeDeskTask changeDeskRunnable;

	PopupRefresher menuItemRunnable;

	private PopupTableActions popupTableActions;

	private JMenuItem menuItemTableRemove;

	private boolean deskInitilized;

	static String DESK = "desk";

	private static final boolean debug = false;

	private static final Font DEFAULT_FONT = Constants.DEFAULT_FONT
			.deriveFont(9F);

	protected JMenuItem menuItemBringItemToFront;

	protected JTable table;

	Map hiddenFrames;

	static Comparator comparator = new FrameSerialComparator();

	/**
	 * Construction order matters: the grid arrays and models must exist before the desk buttons
	 * are built, and explorerTableModel.init needs the filled buttonArray and mapOfDesk.
	 */
	private DeskManagerImpl(int row, int col, JFrame owner,
			boolean showExplorer) {

		// definisco il logger per il desk
		Logger logger = AppLogger.getLogger(DESK, Level
				.parse(Constants.DESK_LOG_LEVEL));
		// Attaches a rolling file handler to the desk logger, with up to 10 files of 5000000 bytes
		// each.
		AppLogger.attachHandler(
				Constants.DESK_LOG_FILE, 5000000, 10, logger);
		this.row = row;
		this.col = col;
		this.owner = owner;
		this.deskInitilized = false;

		// voci radio originali del menu
		this.abstractButtonGroup = new ButtonGroup();
		// The hidden appButton gives abstractButtonGroup a neutral selection, so bringToFront can
		// deselect every visible tool button and menu item by selecting it.
		this.appButton = new JToggleButton();
		this.abstractButtonGroup.add(this.appButton);

		// pannello contenente i bottoni dei tool
		this.panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 1));

		// pannello per i bottoni in alto
		this.panelButton = new JPanel();

		// pannello dei desktop
		this.panelDesk = new JPanel();

		// desktop attivo
		this.activeDesk = new DeskPosition(0, 0);

		// inizializzo le tabelle
		this.mapOfPopup = new HashMap();
		this.mapOfPopupItem = new HashMap();
		this.mapOfButton = new HashMap();
		this.mapOfDesk = new HashMap();
		this.mapOfToolFrame = new HashMap();

		this.changeDeskRunnable = new ChangeDeskTask(this);
		this.menuItemRunnable = new PopupRefresher(this);

		// inizializzo il pannello bottoni
		final ButtonGroup group = new ButtonGroup();
		this.panelDesk.setLayout(new DeskGridLayout(this, row, col, 2, 0));

		// inizializzo le liste
		this.buttonArray = new JToggleButton[row][col];
		arrayListOfFrame = new DeskFrameList[row][col];

		// inizializzo i modelli
		this.explorerTreeModel = new TreeNodeModel();
		this.explorerTableModel = new ExplorerTableModel(this, showExplorer);

		// creo finestre popup del menu
		createPopupMenus();

		// inizializzo il pannello alto
		createButtonPanel();

		// inizializzo il pannello contenente il gruppo di bottoni
		for (int i = 0; i < row; i++) {

			for (int z = 0; z < col; z++) {
				final int x = i;
				final int y = z;

				// creo il nome del desktop
				String nrDesk = String.valueOf(i * col + z + 1);

				String label = ActionFactory.getLabel("DESK",
						new String[] { nrDesk });

				// creo l'action per il bottone
				DeskButtonAction deskAction = new DeskButtonAction(this, x, y);
				ListenerAction ac = ActionFactory.createAction(label, null,
						"desk" + nrDesk, deskAction, null);

				// creo il bottone
				DeskToggleButton toggle = new DeskToggleButton(this, ac, "desk"
						+ nrDesk, null, null, null, null);

				toggle.setText(label);
				toggle.setContentAreaFilled(true);
				toggle.setFocusable(true);

				// catturo l'evento mouse
				toggle.addMouseListener(new DeskButtonMouseListener(this, i,
						z));

				// catturo l'evento drag and drop
				toggle
						.setDropTarget(new DropTarget(toggle, new DropHandler()));

				this.buttonArray[i][z] = toggle;
				// This local group keeps exactly one desk button selected. It is separate from
				// abstractButtonGroup, which tracks the tool buttons and menu items.
				group.add(toggle); 

				this.panelDesk.add(toggle);
				arrayListOfFrame[i][z] = new DeskFrameList(x, y);
			}
		}

		// si posiziona nel primo desk
		this.buttonArray[0][0].setSelected(true);

		// inizializzo il modello
		this.explorerTableModel.init(this.mapOfDesk, this.buttonArray);

		// inizializzazione di explorer
		createExplorer();

		// catturo l'evento attivazione
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.addPropertyChangeListener("activeWindow",
						new ActiveWindowListener(this));

	}

	/**
	 * 
	 * @param deskActive
	 *            (non nullo se attiva per default il desk)
	 */
	public void restoreDesk(boolean useFirstDesk, final String deskActive) {
		// A saved state is restored only when useFirstDesk is true and a serialization is given.
		// In every other case the first desk is activated.
		if (useFirstDesk) {
			if (deskActive != null)
				restoreState(deskActive);
			else
				activateFirstDesk();
		} else
			activateFirstDesk();
	}

	/**
	 * Crea i popup dei menu "popupMenu" e della tabella "popupTable"
	 * 
	 */
	private void createPopupMenus() {

		// creo il popupMenu
		this.popupMenu = new JPopupMenu();
		JMenuItem mi = new JMenuItem(Messages2
				.getMessage("DESK_RENAME"));
		mi.addActionListener(new RenameDeskAction(this));
		this.popupMenu.add(mi);

		this.popupTable = new JPopupMenu();

		this.menuItemBringItemToFront = new JMenuItem(Messages2
				.getMessage("DESK_BRING_FRAME_TO_FRONT"));

		this.menuItemTableRemove = new JMenuItem(Messages2
				.getMessage("DESK_REMOVE_FRAME_FROM_DB"));

		this.popupTableActions = new PopupTableActions(this,
				this.menuItemBringItemToFront, this.menuItemTableRemove);

		this.menuItemBringItemToFront.addActionListener(this.popupTableActions);
		this.menuItemTableRemove.addActionListener(this.popupTableActions);

		this.popupTable.add(this.menuItemBringItemToFront);
		this.popupTable.add(this.menuItemTableRemove);

	}

	/**
	 * Crea il pannello explorer nel quale vi sono i frame del desk, questo
	 * explorer e' diviso in 2 parti:
	 * <ol>
	 * <li>albero, nel quale vi sono i frame raggruppati per tool
	 * <li>tabella, nella quale e' rappresentato il frame
	 * </ol>
	 */
	private void createExplorer() {

		this.explorer = new JDialog(owner);

		this.explorer.setTitle(Messages2.getMessage("BROWSER_TITLE"));
		this.explorer.getContentPane().setLayout(new BorderLayout());
		this.explorer.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

		JSplitPane spaneExplorer = new JSplitPane();
		this.explorer.getContentPane().add(spaneExplorer, BorderLayout.CENTER);
		spaneExplorer.setDividerSize(4);
		spaneExplorer.setDividerLocation(150);

		this.table = new ExplorerTable(this);
		this.table.setRowHeight(24);
		this.table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		this.table.addMouseListener(new ExplorerTableMouseListener(this));

		this.explorer.addWindowFocusListener(new ExplorerWindowFocusListener(
				this));

		JTree tree = new JTree(this.explorerTreeModel.getModel());
		tree.addTreeSelectionListener(new TreeSelectionHandler(this,
				spaneExplorer, this.table));

		spaneExplorer.setLeftComponent(new JScrollPane(tree));
		spaneExplorer.setRightComponent(Box.createHorizontalStrut(15));

	}

	@Override
	public void handleFrame(ToolFrame tf) {
		// 3 stati per un frame
		// -> disposed
		// -> visibile
		// -> minimizzato
		
		if (tf.isDisposed()) {

			// se lo stato di salvataggio e' un fallimento, allora non lo
			// rilancio ,
			// ma l'utente decide cosa fare

			// se lo stato di salvataggio e' OK, allora lo rilancio
			if (!tf.isSaveFailed()) {

				// lo rilancio il frame
				reloadFrame(tf);

			} else
				showAndFocusFrame(tf);

		} else
			showAndFocusFrame(tf);

	}

	private void showAndFocusFrame(ToolFrame tf) {
		// se il frame e' visibile lo porto davanti, altrimenti lo
		// visualizzo e
		// porto davanti
		if (tf.getState() != Frame.ICONIFIED)
			if (!tf.isVisible()) {
				this.bringItemToFrontNotify = false;
				tf.setVisible(true);
			}

		// se sono nello stato minimizzato, lo ritorno nel precedente di
		// visualizzazione
		if (tf.getState() == Frame.ICONIFIED)
			tf.setState(Frame.NORMAL);

		// porto il frame in primo piano
		if (!tf.hasFocus()) {
			// If the focus request is refused, making the frame visible again is used to bring it
			// forward.
			if (!tf.requestFocusInWindow())
				tf.setVisible(true);
		}

	}

	/**
	 * Aggiorna le azioni del menu popup della tabella
	 * 
	 * @param table
	 */
	private void updateTableActions(JTable table) {

		// se la tabella non ha righe, allora non faccio nulla
		if (table.getRowCount() > 0) {

			// ottengo le righe selezionate
			int[] ar = table.getSelectedRows();

			// One-element arrays act as accumulators that are ANDed across every selected row.
			boolean[] select = { true };
			boolean[] select2 = { true };

			ToolFrame[] tfs = new ToolFrame[ar.length];

			for (int i = 0; i < ar.length; i++) {
				ToolFrame tf = (ToolFrame) table.getModel().getValueAt(table.convertRowIndexToModel(ar[i]), 0);

				// Removal is enabled only when every selected frame is saved, disposed and not in
				// the middle of saving or reloading.
				select[0] = select[0] && tf.isSaved() && !tf.isSaving()
						&& !tf.isReloading() && tf.isDisposed();

				// Bring-to-front needs only that no selected frame is saving or reloading.
				select2[0] = select2[0] && !tf.isSaving() && !tf.isReloading();

				tfs[i] = tf;

			}

			// se tutti i frame sono salvati, allora posso cancellare, senza
			// uscire ok
			// se nemmeno uno e' salvato, allora non lo posso cancellare
			// altrimenti significa
			// che esiste una combinazione salvato/non salvato
			if (ar.length != 0) {
				this.menuItemTableRemove.setEnabled(select[0]);
				this.menuItemBringItemToFront.setEnabled(select2[0]);
				this.popupTableActions.setFrames(tfs);
			}

			if (this.popupTable.isVisible())
				this.popupTable.setVisible(true);

		}
	}

	/**
	 * Ottiene il pannello del desk
	 */
	public JPanel getDeskPanel() {
		return this.panelDesk;
	}

	/**
	 * Ottiene il pannello dei bottoni
	 */
	public JPanel getButtonPanel() {
		return this.panelButton;
	}

	/**
	 * Ottiene l'explorer
	 */
	public JDialog getExplorer() {
		return this.explorer;
	}

	/**
	 * Cambia Desk
	 * 
	 * @param x
	 * @param y
	 */
	private void switchToDesk(int x, int y, ToolFrame toolHavingFocus) {

		// Serialized with the other desk operations on runnableLock so a desk switch cannot
		// interleave with adding, moving or removing frames.
		synchronized (this.runnableLock) {

			// Before initialization the change always runs, even to the current desk. Afterwards,
			// a switch to the already active desk is skipped.
			if (!this.deskInitilized) {

				// eseguo il task
				this.changeDeskRunnable.changeDesk(x, y, toolHavingFocus);

			} else {
				// devo riposizionarmi solo se sono in un desktop
				// diverso da quello in uso
				if (this.activeDesk.getX() != x
						|| this.activeDesk.getY() != y) {

					// eseguo il task
					this.changeDeskRunnable.changeDesk(x, y, toolHavingFocus);
				}
			}
		}
	}

	public void onDeskReady() {

	}

	/**
	 * Nasconde o visualizza i frame presenti nel desktop in uso
	 * 
	 * @param visible
	 */
	final void setFramesVisible(boolean visible) {

		// Only the frames of activeDesk are affected, so callers must set activeDesk to the right
		// desk before calling.
		String action = (visible ? "show" : "hide");

		if (AppLogger.isLoggable(DESK, Level.CONFIG)) {
			String message = new StringBuffer().append(action).append(
					" frames ").append(activeDesk).toString();

			AppLogger.log(DESK, Level.CONFIG, message
					+ '\n');
		}

		// faccio visualizzare tutti i frame del desk in user
		for (Iterator iter = arrayListOfFrame[activeDesk.getX()][activeDesk
				.getY()].iterator(); iter.hasNext();) {

			ToolFrame frame = (ToolFrame) iter.next();

			if (AppLogger.isLoggable(DESK, Level.CONFIG)) {
				String message = new StringBuffer().append(action).append(
						" [").append(activeDesk.getX()).append(',').append(
						activeDesk.getY()).append("] ").append(
						frame.getToolFrameID()).append('\t').append(
						frame.getTitle()).toString();

				AppLogger.log(DESK, Level.CONFIG, message);
			}

			// Frames being shown are recorded in hiddenFrames, but only once something has created
			// that map; otherwise this is skipped.
			if (visible) {
				if (this.hiddenFrames != null)
					this.hiddenFrames.put(frame, frame);
			}
			frame.setVisible(visible);
		}

	}

	/**
	 * Spostamento da un desktop a un altro di un frame
	 * 
	 * @param selectedFrame
	 * @param oldPoint
	 * @param newPoint
	 */
	@Override
	public void changeDesk(ToolFrame selectedFrame, Point oldPoint,
			Point newPoint, boolean flush) {

		// identifica il tool del frame
		String id = selectedFrame.getToolIdentifier().dv();

		if (AppLogger.isLoggable(DESK, Level.CONFIG)) {
			StringBuilder sb = new StringBuilder();
			sb.append("change desk from [");
			sb.append(
					oldPoint != null ? String.valueOf(oldPoint.x) : "null")
					.append(',').append(
							oldPoint != null ? String.valueOf(oldPoint.y)
									: "null").append("] to [");
			sb.append(newPoint.x).append(',').append(newPoint.y).append(']');
			AppLogger.log(DESK, Level.CONFIG, sb.toString()
					+ '\n');
		}

		// rimuovo il frame
		if (oldPoint != null)
			arrayListOfFrame[oldPoint.x][oldPoint.y].remove(selectedFrame);

		arrayListOfFrame[newPoint.x][newPoint.y].addFrame(selectedFrame);
		this.mapOfDesk.put(selectedFrame.getToolFrameID(), new Point(newPoint.x,
				newPoint.y));

		// nascondo il frame, se si trova nel desk attivo
		if (this.activeDesk.equals(oldPoint)) {
			selectedFrame.setVisible(false);
		}

		// se il desktop di destinazione e' quello attivo, allora lo visualizzo,
		// altrimenti lo tengo invisibile
		if (this.deskInitilized
				&& (this.activeDesk.equals(newPoint) || (selectedFrame
						.isReload()) && oldPoint != null)) {

			// normalizzo il reload, per evitare comportamenti indesiderati
			selectedFrame.setReload(false);
			selectedFrame.setVisible(true);
		}

		// nasconde il frame se il desk non e' stato ancora inizializzato,
		// verra' mostrato in base al desk attivo
		if (!this.deskInitilized) {
			selectedFrame.setVisible(false);
		}

		// salvo il desk sul frame
		selectedFrame.setDesk(pointToIndex(newPoint));

		// aggiorno la riga dell'explorer
		List listOfFrame = (List) this.mapOfToolFrame.get(id);

		if (listOfFrame != null) {
			int index = listOfFrame.indexOf(selectedFrame);
			if (index != -1)
				this.explorerTableModel.updateRow(id, index);
		}

		// effettua il salvataggio su database
		if (flush)
			selectedFrame.saveFrameSettings(false, new Integer(selectedFrame
					.getDesk()));

	}

	@Override
	public void changeDesk(ToolFrame frame, int oldDesk, int newDesk) {

		// si sincronizza sul task del desk
		synchronized (this.runnableLock) {

			Point tf1Point;
			Point tf2Point;

			// -1 means "no desk" on either side. A -1 newDesk makes the whole call do nothing.
			if (oldDesk != -1)
				tf1Point = indexToPoint(oldDesk);
			else
				tf1Point = null;

			if (newDesk != -1) {
				tf2Point = indexToPoint(newDesk);

				changeDesk(frame, tf1Point, tf2Point, false);
			}

		}
	}

	/**
	 * Creazione del pannello dei bottoni
	 * 
	 */
	private void createButtonPanel() {

		this.panelButton.setLayout(new BorderLayout(0, 0));

		JScrollPane scroll = new JScrollPane(panel);
		scroll
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		scroll
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		JScrollBar scrollBar = scroll.getHorizontalScrollBar();
		scrollBar.setPreferredSize(new Dimension(scrollBar.getSize().width, 10));

		// catturo l'evento drag and drop
		scrollBar.setDropTarget(new DropTarget(scrollBar,
				new ScrollBarDropHandler(scrollBar)));

		this.panelButton.add(scroll, BorderLayout.CENTER);
		this.panelButton.add(scrollBar, BorderLayout.SOUTH);

	}

	/**
	 * Only the first call creates the manager. Later calls ignore row, col, owner and showExplorer
	 * and return the existing instance.
	 */
	public static synchronized DeskManager getInstance(int row, int col,
			JFrame owner, boolean showExplorer) {
		if (instance == null)
			instance = new DeskManagerImpl(row, col, owner, showExplorer);
		return instance;
	}

	@Override
	public void addFrame(ToolFrame frame, int numberOfDesk) {

		// si sincronizza sul task del desk
		synchronized (this.runnableLock) {

			Point point;
			// -1 places the frame on the desk that is active at the time of the call.
			if (numberOfDesk != -1)
				point = indexToPoint(numberOfDesk);
			else
				point = this.activeDesk.getPoint();

			if (AppLogger.isLoggable(DESK, Level.CONFIG)) {
				StringBuffer sb = new StringBuffer().append("add frame [")
						.append(frame != null ? frame.getTitle() : "null")
						.append("] ");
				sb.append("desk [").append(point.x).append(',').append(point.y)
						.append(']');
				AppLogger.log(DESK, Level.CONFIG, sb
						.toString()
						+ '\n');
			}

			frame.setDesk(DeskManagerImpl.pointToIndex(point));
			frame.setChangeDeskListener(this);

			// identifica la coppia tool-abstract
			String id = frame.getToolIdentifier().dv();

			TreePopupMenu popup = null;

			// recupero la hasList dei frame
			DeskFrameList listOfFrame = arrayListOfFrame[point.x][point.y];

			logFramesAtPoint(point);

			// aggiungo il frame alla lista dei frame del desk
			listOfFrame.addFrame(frame);

			// salvo la posizione del frame
			this.mapOfDesk.put(frame.getToolFrameID(), new Point(point.x,
					point.y));

			// aggiunge il tool al menu
			popup = (TreePopupMenu) this.mapOfPopup.get(id);

			// The first frame of a tool creates its popup, table group and tree node. Later frames
			// reuse them.
			if (popup == null) {
				popup = new TreePopupMenu(id);
				popup.setLightWeightPopupEnabled(true);
				popup.setName(frame.getToolIdentifier().dv());

				this.mapOfPopup.put(id, popup);

				List frames = this.explorerTableModel.getFrameList(id);
				this.mapOfToolFrame.put(id, frames);

				this.explorerTreeModel.addNode(popup.getNode());

			}

			final TreePopupMenu flatPopup = popup;

			// creo l'oggetto FrameMenuItem per rappresentare il menu
			FrameMenuItem menuItem = new FrameMenuItem();
			menuItem.setText(frame.getTitle());
			menuItem.setIcon(frame.getIcon());
			menuItem.setOpaque(false);

			PopupItemAction pa = new PopupItemAction(this, flatPopup, frame);

			menuItem.addActionListener(pa);
			menuItem.setDropTarget(new DropTarget(menuItem,
					new DropHandler()));

			// aggiungo il menu item
			this.abstractButtonGroup.add(menuItem);

			// aggiungo il menu al popup
			popup.add(menuItem);

			// salvo il menu nella tabella
			mapOfPopupItem.put(frame.getToolFrameID(), menuItem);

			List toolFrames = (List) this.mapOfToolFrame.get(id);

			// controllo che il frame non sia stato mai messo dentro alla
			// lista come frame caricato dal database
			boolean find = false;
			int i = 0;

			long frameSerial = frame.getToolFrameSerialNumber();

			// The loop increments i once more after the match, which is why the found branch uses
			// --i.
			for (; i < toolFrames.size() && !find; i++) {
				ToolFrame lp = (ToolFrame) toolFrames.get(i);
				if (frameSerial == lp.getToolFrameSerialNumber())
					find = true;
			}

			if (!find) {
				toolFrames.add(frame);
				this.explorerTableModel.insertRow(id, toolFrames.size() - 1);
			} else {
				((ToolFrame) toolFrames.get(--i)).setTitle(null);
				toolFrames.set(i, frame);
				this.explorerTableModel.updateRow(id, i);

				// setto il frame come indicante che e' un reload
				frame.setReload(true);

			}

			PopupShowAction psa = new PopupShowAction(this, flatPopup);

			// se un bottone associato non esiste, lo creo
			DeskButton button = (DeskButton) this.mapOfButton.get(id);

			if (button == null) {

				// creo il bottone
				button = new DeskButton();
				button.setText(frame.getTitle());
				button.setFont(DEFAULT_FONT);
				button.setPreferredSize(new Dimension(130, 27));

				this.panel.add(button);
				this.mapOfButton.put(id, button);

				final DeskButton bu = button;

				// aggiungo l'operazione di click del bottone
				bu.addActionListener(new PopupButtonClickAction(this, flatPopup, psa));

				bu.setDropTarget(new DropTarget(bu,
						new DropHandler()));

				popup.addPopupMenuListener(new PopupVisibilityListener(this,
						bu));

				// aggiungo il listener su un dropdown, quando un elemento
				// viene aggiunto
				// ad un dropdown, devo ridimensionare perche' potrebbe esserci
				// la
				// scrollbar
				popup.addContainerListener(new PopupContainerListener(this,
						flatPopup, bu));

			}

			// verifica se i menu associati al bottone sono solo 1
			if (popup.getSubElements().length == 1) {
				// il bottone entra nel gruppo di selezione
				this.abstractButtonGroup.add(button);

				// il bottone deve apparire senza lo shevron a destra
				button.setShowArrow(false);
			} else {
				// modifico il testo del bottone
				button.setText(frame.getToolIdentifier().dv());

				// il bottone deve apparire con lo shevron a destra
				button.setShowArrow(true);
				this.abstractButtonGroup.remove(button);
				button.setSelected(false);
			}

			button.repaint();
		}

	}

	private void logFramesAtPoint(Point point) {
		logFramesAt(point.x, point.y);
	}

	private void logFramesAt(int row, int col) {
		// log
		if (AppLogger.isLoggable(DESK, Level.CONFIG)) {

			Point point = null;

			DeskFrameList listOfFrame = arrayListOfFrame[row][col];

			StringBuilder sb = new StringBuilder();
			sb
					.append("frames in [").append(row)
					.append(',').append(col).append("] ");
			sb.append("[\n");
			for (Object frame : listOfFrame) {
				sb.append(((ToolFrame) frame).getTitle()).append(",").append(
						'\n');
			}
			sb.append(']');

			AppLogger.log(DESK, Level.CONFIG, sb
					.toString()
					+ '\n');
		}
	}

	public static Point indexToPoint(int index) {

		// Row is the index divided by the column count, clamped to the last row so an index past
		// the grid lands on the bottom row. With 2x3 desks, index 4 gives row 1 and column 1,
		// while index 7 gives row 1 (not 2) and column 1.
		int r = index / arrayListOfFrame[0].length;
		int maxRow = arrayListOfFrame.length - 1;
		if (r > maxRow)
			r = maxRow;
		// The column is always the remainder, so even a clamped index maps to a valid column. A
		// negative index is not guarded and gives negative coordinates, so callers must filter -1
		// first, as changeDesk and getFrameIndex do.
		int c = index % arrayListOfFrame[0].length;
		return new Point(r, c);

	}

	/**
	 * Inverse of indexToPoint for in-range points: with 3 columns, point (1,1) gives 3*1+1 = 4.
	 * Both depend on the static grid built by the constructor, so they fail if called before
	 * getInstance.
	 */
	private static int pointToIndex(Point point) {
		return arrayListOfFrame[0].length * point.x + point.y;
	}

	@Override
	public int getActiveDesk() {
		return pointToIndex(this.activeDesk.getPoint());
	}

	/**
	 * Ottiene una serializzazione dello stato del Desk, composta
	 * dall'occorrenza "activeDesk" con l'indice del Desk attivo e
	 * dall'occorrenza "deskName" con i nomi dei desk.
	 */

	public String serializeState() {

		StringBuilder sb = new StringBuilder();

		sb.append("activeDesk").append(Constants.VALUE_SEPARATOR).append(
				DeskManagerImpl.pointToIndex(this.activeDesk
						.getPoint())).append(Constants.ENTRY_SEPARATOR);

		sb.append("deskName").append(Constants.VALUE_SEPARATOR);

		for (int i = 0; i < row; i++) {
			for (int z = 0; z < col; z++) {
				// Desk names are kept as the buttons' tooltip text, so a desk without a name
				// serializes as "null".
				sb.append(buttonArray[i][z].getToolTipText()).append(
						Constants.NAME_SEPARATOR);
			}
		}

		// Drops the trailing NAME_SEPARATOR. This assumes the separator is a single character and
		// that there is at least one desk.
		String s = sb.substring(0, sb.length() - 1);

		return s + Constants.ENTRY_SEPARATOR;

	}

	/**
	 * Ripristina lo stato del Desk (nomi dei desk e desk attivo) a partire
	 * dalla serializzazione ricevuta.
	 * 
	 * @param deskActive
	 */
	private void restoreState(final String deskActive) {

		// si sincronizza sul task del desk
		synchronized (this.runnableLock) {

			final Properties props = PropertyParser.parse(deskActive.replace(
					Constants.VALUE_SEPARATOR, Constants.EQUALS_SEPARATOR),
					Constants.ENTRY_SEPARATOR);

			List listOfDeskName = PropertyParser.split(props
					.getProperty("deskName"), Constants.NAME_SEPARATOR);

			// Names are applied in index order. If there are more names than desks, indexToPoint
			// clamps them onto the last row.
			for (int i = 0; i < listOfDeskName.size(); i++) {

				Point p = DeskManagerImpl.indexToPoint(i);
				this.buttonArray[p.x][p.y].setToolTipText((String) listOfDeskName
						.get(i));

			}

			int desk;

			// A missing or non-numeric activeDesk falls back to desk 0. A missing entry throws
			// NumberFormatException from parseInt, which is caught here.
			try {
				String deska = props.getProperty("activeDesk");
				desk = Integer.parseInt(deska);
			} catch (NumberFormatException nfe) {
				desk = 0;
			}

			Point p = DeskManagerImpl.indexToPoint(desk);
			// The desk is marked initialized before activeDesk moves, so later changeDesk calls
			// use the visibility rules for an initialized desk.
			this.deskInitilized = true;
			this.activeDesk.setLocation(p.x, p.y);
			this.buttonArray[p.x][p.y].setSelected(true);

			// The ready task is queued on the event thread, while activateFirstDesk calls
			// onDeskReady directly.
			EventQueue.invokeLater(new DeskReadyTask(this));

		}
	}

	/**
	 * Mostra il primo desktop
	 */
	private void activateFirstDesk() {

		// si sincronizza sul task del desk
		synchronized (this.runnableLock) {

			Point p = DeskManagerImpl.indexToPoint(0);
			this.deskInitilized = true;
			this.activeDesk.setLocation(p.x, p.y);
			this.buttonArray[p.x][p.y].setSelected(true);
			onDeskReady();
		}
	}

	/**
	 * Ottiene l'indice di un pulsante presente nel pannello dei bottoni dei
	 * tool.
	 * 
	 * @param button
	 * @return -1 se non trovato
	 */
	private int indexOfPanelComponent(Component button) {

		boolean find = false;

		int i = 0;

		while (!find && i < panel.getComponents().length) {

			find = panel.getComponents()[i] == button;
			if (!find)
				i++;

		}

		if (!find)
			i = -1;

		return i;

	}

	/**
	 * Cerca un frame nell'explorer e lo gestisce come {@link #handleFrame}
	 * 
	 * @param toolIdentifier
	 * @param serialFrame
	 * @return false se il frame non e' stato trovato
	 */
	@Override
	public boolean handleFrameById(String toolIdentifier, long serialFrame) {

		ToolFrame fo = this.explorerTableModel.findFrame(toolIdentifier,
				serialFrame);

		if (fo == null)
			return false;

		handleFrame(fo);

		return true;

	}

	/**
	 * Consente di ottenere l'indice di un frame all'interno della lista presente
	 * in un desk
	 * 
	 * @param toolFrame
	 * @return
	 */
	@Override
	public int getFrameIndex(ToolFrame toolFrame) {

		// si sincronizza sul task del desk
		synchronized (this.runnableLock) {

			int desk = toolFrame.getDesk();

			// Frames without a desk report index 0.
			if (desk == -1)
				return 0;

			Point p = DeskManagerImpl.indexToPoint(desk);
			int index = arrayListOfFrame[p.x][p.y].indexOf(toolFrame);
			return index;

		}
	}

	/**
	 * Porta l'item corrispondente al frame in primo piano
	 * 
	 * @param toolFrame
	 */
	@Override
	public void bringToFront(ToolFrame toolFrame, boolean dofocus) {

		// Ignored until a desk has been restored or activated.
		if (!this.deskInitilized)
			return;

		String toolIdentifier = toolFrame.getToolIdentifier().dv();
		String toolFrameID = toolFrame.getToolFrameID();

		// ottengo il nome del desktop dove si e' richiesto di
		// visualizzare il frame
		Point mapPoint = (Point) this.mapOfDesk.get(toolFrameID);

		if (dofocus)
			// si sincronizza sul task del switch desktop
			synchronized (this.runnableLock) {

				// se e' stato impostato un desktop, effettuo lo
				// spostamento
				if (mapPoint != null) {

					// posso portare in primo piano un frame che ha il flag
					// hide
					// attivo, altrimenti non posso bensi eliminarlo
					if (this.hiddenFrames == null)
						return;

					else if (this.hiddenFrames.isEmpty()
							|| this.hiddenFrames.containsKey(toolFrame)) {

						// eliminio il frame dal buffer dei frame nascosti
						this.hiddenFrames.remove(toolFrame);

						if (AppLogger.isLoggable(DESK, Level.CONFIG)) {
							StringBuilder sb = new StringBuilder();
							sb.append("bring frame to front [");
							sb.append(
									toolFrame != null ? toolFrame.getTitle()
											: "null").append("] desk [");
							sb.append(mapPoint.x).append(',').append(
									mapPoint.y).append(']');
							AppLogger.log(DESK, Level.CONFIG, sb
									.toString()
									+ '\n');
						}

						this.buttonArray[mapPoint.x][mapPoint.y]
								.setSelected(true);

						switchToDesk(mapPoint.x, mapPoint.y, toolFrame);

					} else
						return;
				} else {

					// se non si trova su nessun desktop, allora lo aggiungo al
					// desktop attivo
					this.addFrame(toolFrame, -1);
					this.setFrameIcon(toolFrame, toolFrame.getIcon());

				}
			}

		// metto in primo piano l'item del popup per dare il feedback grafico
		// corretto
		JPopupMenu popupMenu = (JPopupMenu) this.mapOfPopup
				.get(toolIdentifier);

		if (popupMenu != null) {
			if (popupMenu.getSubElements().length == 1) {

				JToggleButton button = (JToggleButton) this.mapOfButton
						.get(toolIdentifier);

				if (dofocus) {

					// seleziono il bottone soltanto se non e' selezionato
					if (!button.isSelected())
						button.setSelected(dofocus);

				} else if ((this.abstractButtonGroup.getSelection() != this.appButton
						.getModel())
						&& !dofocus && button.isSelected())
					this.appButton.setSelected(true);

			} else {

				JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem) this.mapOfPopupItem
						.get(toolFrameID);

				if (menuItem != null) {
					// devo selezionare un item del menu solo se non e' gia'
					// posizionato
					if (dofocus) {

						if (!menuItem.isSelected())
							menuItem.setState(dofocus);

					} else if ((this.abstractButtonGroup.getSelection() != this.appButton
							.getModel())
							&& !dofocus && menuItem.isSelected())
						this.appButton.setSelected(true);

				}
			}
		}

		// Resets the flag that showAndFocusFrame clears before making a frame visible.
		if (!this.bringItemToFrontNotify)
			this.bringItemToFrontNotify = true;

	}

	/**
	 * Returns a new list, so callers may change it without affecting the explorer lists. The
	 * frames themselves are shared.
	 */
	public List getAllFrames() {

		List listOfFrames;

		synchronized (this.runnableLock) {
			Set keys = this.mapOfToolFrame.keySet();

			listOfFrames = new ArrayList();

			for (Object key : keys) {
				listOfFrames.addAll((List) this.mapOfToolFrame.get(key));

			}
		}

		return listOfFrames;

	}

	/**
	 * Ottiene dato un identificativo del tool, tutti i frame relativi.
	 * 
	 * @param toolIdentifier
	 *            (token)
	 * @return null se il tool non ha frame
	 */
	@Override
	public ToolFrame[] getAllToolFrames(String toolIdentifier) {

		synchronized (this.runnableLock) {
			List listOfFrame = (List) this.mapOfToolFrame.get(toolIdentifier);

			if (listOfFrame != null) {

				ToolFrame[] ars = new ToolFrame[listOfFrame.size()];
				listOfFrame.toArray(ars);

				return ars;

			} else
				return null;

		}
	}

	@Override
	public void removeFrame(ToolFrame toolFrame) {

		// si sincronizza sul task del desk
		synchronized (this.runnableLock) {

			String id = toolFrame.getToolFrameID();
			String toolIdentifier = toolFrame.getToolIdentifier().dv();

			List listOfToolFrames = (List) this.mapOfToolFrame
					.get(toolIdentifier);

			if (listOfToolFrames == null) {
				return;
			}

			long frameSerial = toolFrame.getToolFrameSerialNumber();

			boolean find = false;
			int i = 0;
			int removeIndex = -1;

			for (; i < listOfToolFrames.size() && !find; i++) {
				ToolFrame lp = (ToolFrame) listOfToolFrames.get(i);
				find = frameSerial == lp.getToolFrameSerialNumber();
			}

			// i has moved one step past the match, so the match is at i - 1. removeIndex stays -1
			// when nothing is found.
			if (find)
				removeIndex = i - 1;

			// se il frame e' disposed, allora non verra' salvato nulla, si e'
			// verificato
			// in errore.
			if (!toolFrame.isDisposed()) {

				Point dask = (Point) this.mapOfDesk.remove(id);
				// viene tolto dalla mappa dei desktop e' il primo caso che si
				// puo' verificare
				if (dask == null)
					return;

				// elimino il frame
				arrayListOfFrame[dask.x][dask.y].remove(toolFrame);

				// rimuovo il frame dal menu ed elimino il menu se non piu'
				// necessario

				JPopupMenu popup = (JPopupMenu) this.mapOfPopup
						.get(toolIdentifier);
				JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem) this.mapOfPopupItem
						.remove(toolFrame.getToolFrameID());

				if (!toolFrame.isSaved()) {

					// elimino il frame dalla tabella
					listOfToolFrames.remove(toolFrame);

					// When the last frame of a tool goes, its tree node and table group go with
					// it.
					if (listOfToolFrames.isEmpty()) {
						this.mapOfToolFrame.remove(toolIdentifier);

						TreePopupMenu tmp = (TreePopupMenu) this.mapOfPopup
								.remove(toolIdentifier);

						// rimuovo il nodo dall'explorer
						DefaultMutableTreeNode to = tmp.getNode();
						this.explorerTreeModel.removeNode(to);

						// rimuovo il modello associato al tool
						this.explorerTableModel.removeGroup((String) to
								.getUserObject());

					} else
						// rimuovo il record dall'explorertabelModle
						this.explorerTableModel.removeRow(toolIdentifier,
								removeIndex);
				} else
					this.explorerTableModel
							.updateRow(toolIdentifier, removeIndex);

				popup.remove(menuItem);
				if (popup.isVisible())
					popup.repaint();

				this.abstractButtonGroup.remove(menuItem);

				// se non ci sono frame, nascondo il bottone
				if (popup.getSubElements().length == 0) {
					// elimino il bottone
					DeskButton button = (DeskButton) this.mapOfButton
							.remove(toolIdentifier);
					this.panel.remove(button);
					this.panel.updateUI();

					this.abstractButtonGroup.remove(button);

				} else if (popup.getSubElements().length == 1) {

					popup.setVisible(false);

					// modifico l'invoker del popup, mettendo il bottone
					DeskButton sbutton = (DeskButton) this.mapOfButton
							.get(toolIdentifier);

					popup.setInvoker(sbutton);

					// ottengo la label dell'unico item
					JCheckBoxMenuItem item = (JCheckBoxMenuItem) popup
							.getSubElements()[0];

					// il bottone assume testo e icona dell'unico item
					sbutton.setText(item.getText());
					sbutton.setIcon(item.getIcon());

					// il bottone va inserito nel gruppo del menu
					this.abstractButtonGroup.add(sbutton);

					// rimuove lo shevron
					sbutton.setShowArrow(false);
					sbutton.repaint();

				}

			} else {
				// il frame e' stato istanziato ma il salvataggio e' fallito, ne
				// elimino la sua presenza solo nella tabella

				listOfToolFrames.remove(removeIndex);

				if (listOfToolFrames.isEmpty()) {

					this.mapOfToolFrame.remove(toolIdentifier);

					TreePopupMenu tmp = (TreePopupMenu) this.mapOfPopup
							.remove(toolIdentifier);

					// rimuovo il nodo dall'explorer
					DefaultMutableTreeNode to = tmp.getNode();
					this.explorerTreeModel.removeNode(to);

					// rimuovo il modello associato al tool
					this.explorerTableModel.removeGroup((String) to
							.getUserObject());

				} else
					// rimuovo il record dall'explorertabelModle
					this.explorerTableModel
							.removeRow(toolIdentifier, removeIndex);

			}

		}

	}

	/**
	 * Cambia il titolo sia del menu, sia del menuItem corrispondente Identifica
	 * l'item ed il popup del menu
	 * 
	 * @param tf
	 * @param title
	 */
	@Override
	public void setFrameTitle(ToolFrame tf, String title) {

		// Disposed frames are skipped. Otherwise the frame must already have been added, because
		// the item, popup and list lookups are not null-checked.
		if (tf.isDisposed())
			return;

		String toolIdentifier = tf.getToolIdentifier().dv();

		JPopupMenu popup = (JPopupMenu) this.mapOfPopup
				.get(toolIdentifier);

		// cambio il titolo all'item
		JCheckBoxMenuItem item = (JCheckBoxMenuItem) this.mapOfPopupItem
				.get(tf.getToolFrameID());

		// modifico il titolo del menu item
		item.setText(title);

		// se esiste un solo elemento nel popup, allora anche il bottone va
		// modificato
		if (popup.getSubElements().length == 1) {
			JToggleButton button = (JToggleButton) this.mapOfButton
					.get(toolIdentifier);

			// modifico il testo del bottone
			button.setText(title);
		}

		// aggiorno l'explorerTableModel
		List list = (List) mapOfToolFrame.get(toolIdentifier);
		int index = list.indexOf(tf);
		if (index != -1) {
			this.explorerTableModel.updateRow(toolIdentifier, index);

		}

	}

	/**
	 * Cambia l'icona sia del menuItem corrispondente, sia del bottone se il
	 * popup ha un solo elemento
	 * 
	 * @param tf
	 * @param icon
	 */
	@Override
	public void setFrameIcon(ToolFrame tf, ImageIcon icon) {

		// A null icon leaves the current icons unchanged.
		if (icon ==  null)
			return;

		String toolIdentifier = tf.getToolIdentifier().dv();

		JPopupMenu popup = (JPopupMenu) this.mapOfPopup
				.get(toolIdentifier);

		// cambio l'icona all'item
		JCheckBoxMenuItem item = (JCheckBoxMenuItem) this.mapOfPopupItem
				.get(tf.getToolFrameID());

		if (item != null)
			item.setIcon(icon);

		if (popup != null) {

			// se esiste un solo elemento nel popup, allora anche il bottone va
			// modificato
			if (popup.getSubElements().length == 1) {

				// ottengo il bottone
				JToggleButton button = (JToggleButton) this.mapOfButton
						.get(toolIdentifier);

				if (button != null)
					button.setIcon(icon);

			}

		}

	}

	/**
	 * Effettua il merge del frame
	 * 
	 * @param toolFrame
	 */
	@Override
	public void mergeFrame(ToolFrame toolFrame) {

		String toolIdentifier = toolFrame.getToolIdentifier().dv();

		List listOfFrame = (List) this.mapOfToolFrame.get(toolIdentifier);

		if (listOfFrame != null) {

			boolean find = false;
			int i = 0;

			long frameSerial = toolFrame.getToolFrameSerialNumber();

			ToolFrame lp = null;

			for (; i < listOfFrame.size() && !find; i++) {
				lp = (ToolFrame) listOfFrame.get(i);
				find = frameSerial == lp.getToolFrameSerialNumber();
			}

			// As in addFrame, i is one past the match and is moved back.
			if (find) {

				i--;

				// il frame appena caricato deve essere inserito all'interno
				// del contesto del chiamante
				if (toolFrame != lp) {

					toolFrame.updateData(lp);

					this.explorerTableModel
							.updateRow(toolIdentifier, i);

					// se non e' esplicitamente salvato, allora non deve
					// essere aggiornato
					if (toolFrame.isSaved()) {

						ToolFrame tf = toolFrame.publicClone();

						tf.dispose();
						tf.setDesk(toolFrame.getDesk());

						listOfFrame.set(i, tf);

					}

				}

				updateTableActions(table);

				// aggiorno la riga della tabella
				this.explorerTableModel.updateRow(toolIdentifier, i);

			}
		}

	}

	/**
	 * Rilancia il frame
	 * 
	 * @param tf
	 */
	private void reloadFrame(ToolFrame tf) {

		// rilancia un frame evitando che si possa richiamare altre volte
		//
		if (tf.isReloading() || tf.isSaving()) {

			System.out.println("reloading already on going...");
			return;

		} else {
			// elimino la sottoscrizione al salvataggio
			tf.unsubscribeSaveSettings();

			// elimino la sottoscrizione al reload
			tf.unsubscribeReloadSettings();

			// setto il flag su reloading
			tf.setReloading(true);

			// ricarico il frame
			tf.getToolFrameListener().k(tf);

			// effettuo il merge
			mergeFrame(tf);

		}

		return;

	}

	/**
	 * Ordina i frame nel desk
	 */
	@Override
	public void sortFramesInDesk(ToolFrame frame1, Integer id) {
		try {
			synchronized (this.runnableLock) {

				Point p1 = DeskManagerImpl.indexToPoint(frame1.getDesk());

				int x = p1.x;
				int y = p1.y;

				// recupero la hasList dei frame
				DeskFrameList listOfFrame = arrayListOfFrame[x][y];

				LinkedList linkedList = new LinkedList(listOfFrame);

				if (AppLogger.isLoggable(DESK, Level.CONFIG))
					AppLogger.log(DESK, Level.CONFIG,
							"****************Prima dell'ordinamento***************\n");
				if (AppLogger.isLoggable(DESK, Level.CONFIG))
					logFramesAt(x, y);

				// Sorting works on a copy: the desk list is emptied and refilled in
				// FrameSerialComparator order.
				listOfFrame.clear();

				Collections.sort(linkedList, DeskManagerImpl.comparator);

				listOfFrame.addAll(linkedList);

				if (AppLogger.isLoggable(DESK, Level.CONFIG))
					AppLogger.log(DESK, Level.CONFIG,
							"Dopo dell'ordinamento\n");

				if (AppLogger.isLoggable(DESK, Level.CONFIG))
					logFramesAt(x, y);

				// se ordino frame del desk attivo, quindi' visulizzato, allora
				// devo fare il toFront sui frame
				if (this.activeDesk.getPoint().equals(p1)) {
					ToolFrame tf = null;

					Iterator iter = arrayListOfFrame[x][y].iterator();

					while (iter.hasNext()) {

						tf = (ToolFrame) iter.next();
						tf.toFront();

					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
