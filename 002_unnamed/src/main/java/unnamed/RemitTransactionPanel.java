/*
 * Builds and manages the Swing table view for remit transactions inside a reporting panel.
 * buildView loads a column descriptor shared by all instances, fills an empty model with its
 * columns plus a key column, creates the table, wires a popup mouse listener and a table-data
 * listener, installs the colour-aware renderer and colour settings, and puts the table in a scroll
 * pane. releaseComponents undoes that wiring and leaves gTable and jScrollPane null, so the
 * methods that use them must not run afterwards. State is saved as the table's serialized settings
 * and restored by replaying them and rebuilding the colour maps.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportController;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.ReversedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;

public class RemitTransactionPanel extends TransactionReportingPanel {

	/**
	 * Loaded on the first buildView of any instance; every later panel reuses that same
	 * descriptor.
	 */
	private static TableDescriptor tableDefinition;
	private GTable gTable;
	private TablePopupListener tableMouseListener;
	private JScrollPane jScrollPane;
	private TableDataListener gTableListener;

	@Override
	public void buildView(boolean restoring) {
		super.buildView(restoring);

		try {
			if(tableDefinition==null){
				TableLayoutComponent tempComponent = TableLayoutComponent.findLayout(TableLayoutComponent.REMIT_TRANSACTIONS_TABLE);
				tableDefinition = TableFactory.createColumnConfig(tempComponent);
			}

			// Columns are added only to an empty model; a model reused from an earlier view
			// already has them, and adding again would duplicate columns.
			if(tableModel.getColumnCount()==0){
				// forza l'inserimento di tutte le colonne dentro il modello
				java.util.List names = tableDefinition.getColumnNames();
				Iterator cit = names.iterator();
				while(cit.hasNext()){
					String name = (String) cit.next();
					tableModel.addColumn(name);
				}
				// The extra KeyID column comes after all descriptor columns and matches the key
				// column name the controller gives its KeyedTableModel.
				tableModel.addColumn("KeyID");
			}

			//creo il table pasando tabela modello
			gTable=TableFactory.createTable(
					GTable.class,
					tableDefinition,
					tableModel,
					true,
					null,
					null,
					true,
					false);

			// getFilterValues2 and getSelectedRows read this row controller back with
			// getRowController when turning selected rows into maps.
			gTable.setRowController(new ReversedTableModel(gTable));
			tableMouseListener = new TablePopupListener(this);
			gTable.addMouseListener(tableMouseListener);

			jScrollPane = new JScrollPane(gTable);
			jScrollPane.setPreferredSize(RemitTransactionReportingTool.scrollPaneSize);

			// Runs before the data listener is attached, so this first filter application does not
			// reach RemitTableListener.
			applyFilter((TableFilter[])null);

			gTableListener = new RemitTableListener(this);
			gTable.addTableListener(gTableListener);
			gTable.setDefaultRenderer(new TransparentSelectionRenderer());
			// Colour columns and the default colour map are set on every build; the Background and
			// Foreground arrays are rebuilt here only when restoring, otherwise restoreViewState
			// does it after replaying saved settings.
			applyColorColumns();

			if(restoring){
				applyColorMaps();
			}

			//aggiungo al layout
			add(jScrollPane, BorderLayout.CENTER);
		} catch (MissingTableException e) {
			// A missing layout is only printed; in that case the scroll pane is never added to the
			// panel.
			e.printStackTrace();	
		}
	}

	@Override
	protected void releaseComponents() {
		super.releaseComponents();

		// The viewport is emptied first so the scroll pane no longer holds the table before both
		// are dropped.
		if(jScrollPane!=null){
			jScrollPane.setViewportView(null);
			jScrollPane.removeAll();
			jScrollPane = null;
		}

		if(gTable!=null){
			// Listeners are removed before destroy, and each field is nulled, so a second call
			// finds null fields and skips both blocks.
			gTable.removeTableListener(gTableListener);
			gTableListener = null;

			gTable.removeMouseListener(tableMouseListener);
			tableMouseListener = null;

			gTable.destroy();
			gTable = null;
		}		
	}

	/*
	 * Constructor
	 */

	public RemitTransactionPanel(ReportController controller, KeyedTableModel tableModel, boolean small) {
		super(controller, tableModel, small);
	}

	@Override
	public void onActivate() {
		gTable.openSettings();
	}

	@Override
	public void attachTableActions() {
		// Each call makes a new TablePrinter and shows a print preview of the table.
		TablePrinter printer = new TablePrinter();
		printer.previewTable(gTable);
	}

	@Override
	public void detachTableActions() {
		// Each call makes a new TablePrinter and prints the table directly.
		TablePrinter printer = new TablePrinter();
		printer.printTable(gTable);
	}

	@Override
	public void writeState(Map stateMap) {
		super.writeState(stateMap);
		// The serialized settings are stored as a one-element list under settingsKey in this panel
		// type's map; restoreViewState accepts only that shape.
		Map typeMap = getTypeStateMap(stateMap);
		List settingsArray = new ArrayList();
		String settings = gTable.serialize();
		settingsArray.add(settings);
		typeMap.put(RemitTransactionReportingTool.settingsKey,settingsArray);
	}

	@Override
	public void restoreViewState(Map map) {
		super.restoreViewState(map);
		Map typeState = getTypeState(map);
		// With no saved state for this panel type the table keeps the settings it was built with.
		if(typeState==null) return;
		List settingsArray = (List) typeState.get(RemitTransactionReportingTool.settingsKey);
		// A missing list, or one not holding exactly one entry, is ignored; e.g. an empty list or
		// two entries leaves the current settings in place.
		if(settingsArray==null||settingsArray.size()!=1) return;
		gTable.restoreState((String)settingsArray.get(0));
		// applyColorMaps runs after the restore, so its Background and Foreground arrays are the
		// last ones set.
		TableFactory.resetTable(gTable);
		applyColorMaps();
	}

	@Override
	protected void onFilterColumnsChanged(TableFilter[] filters) {
		gTable.applyFilters(filters);
	}

	@Override
	protected void refreshFilterView(){
		// Total rows come from the model and visible rows from the filtered table; e.g. 120 and 45
		// give "Transactions" + viewfilter + " - Total: 120 - Visible: 45".
		int totalCount = ((KeyedTableModel)gTable.getModel()).getRowCount();
		int visibleItems = gTable.getRowCount();
		String title = "Transactions" + viewfilter + " - Total: "  + totalCount + " - Visible: " +        visibleItems;
		// The title is drawn in italic 11-point Dialog in filterColor.
		jScrollPane.setBorder(new TitledBorder(null, title,
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
				new Font("Dialog", 2, 11), filterColor));		
	}


	@Override
	protected Comparator getComparator(String colName){
		// Comparators come from the shared descriptor, so sorting needs buildView to have loaded
		// it.
		return tableDefinition.getComparator(colName);
	}

	//Imposta le mappe colore per 'Background' e 'Foreground'
	protected void applyColorMaps() {

		// After the reset, each background colour key K gets Background entry K to K and
		// Foreground entry K to foregroundPrefix plus K, the same key the renderer builds in
		// getTextColor.
		TableFactory.resetTable(gTable);

		//inserisco i due nuovi settings
		Map bkgKeys = new HashMap();
		Map forKeys = new HashMap();

		//le chiavi del foreground hanno il prefisso foregroundPrefix
		for(Iterator cit1 = RemitTransactionReportingTool.backgroundColors.keySet().iterator(); cit1.hasNext();){
			Object colorKey = cit1.next();

			bkgKeys.put(colorKey, colorKey);
			forKeys.put(colorKey,
					new StringBuffer(RemitTransactionReportingTool.foregroundPrefix).
					append(colorKey).toString());
		}

		Map bkgColors = new HashMap();
		Map forColors = new HashMap();

		//verifico color map di default
		Map defaultColors = gTable.getTableView().getColorMap();

		// When the table view already has colours, only entries whose keys are known background or
		// foreground keys are copied, so its current values win over the defaults; an empty map
		// falls back to the tool defaults.
		if(!defaultColors.isEmpty()){
			for(Iterator cit1 = defaultColors.keySet().iterator(); cit1.hasNext();){
				Object colorKey = cit1.next();
				Object color = defaultColors.get(colorKey);

				if(RemitTransactionReportingTool.backgroundColors.containsKey(colorKey)){
					bkgColors.put(colorKey,color);
				}

				if(RemitTransactionReportingTool.foregroundColors.containsKey(colorKey)){
					forColors.put(colorKey,color);
				}
			}
		}else{
			bkgColors.putAll(RemitTransactionReportingTool.backgroundColors);
			forColors.putAll(RemitTransactionReportingTool.foregroundColors);
		}
		// Each settings array is a pair: the key map first, then the colour map.
		gTable.putSettingsArray("Background",new Object[]{bkgKeys, bkgColors});
		gTable.putSettingsArray("Foreground",new Object[]{forKeys, forColors});
	}			

	/*
	 * Metodo che aggiunge la colonna "virtuale".
	 */
	protected void applyColorColumns() {

		//elimino i renderer (se ci sono)
		gTable.removeSetting("Foreground", "Foreground",ColorRenderer.class.getName());
		gTable.removeSetting("Background", "Background",ColorRenderer.class.getName());

		//aggiungo il nuovo settings
		java.util.List kList = new ArrayList();
		// Removing both settings first keeps repeated builds from adding the renderer entries
		// twice; kList and rList pair by position, so both keys use ColorRenderer.
		kList.add("Background");
		kList.add("Foreground");

		java.util.List rList = new ArrayList();
		rList.add(ColorRenderer.class.getName());
		rList.add(ColorRenderer.class.getName());
		gTable.addSettingsKeys(kList, rList);

		//popolo la color Map dell'appearance della tabella
		Map internalMap = gTable.getTableView().getColorMap();
		// Background entries go in before foreground ones, so a key present in both maps ends with
		// the foreground colour.
		internalMap.putAll(RemitTransactionReportingTool.backgroundColors);
		internalMap.putAll(RemitTransactionReportingTool.foregroundColors);
		// A white highlight and black selection colour are set on every build, whatever state was
		// restored.
		gTable.setRowHighlight(Color.white);
		gTable.setRowSelectionColor(Color.black);
	}


	@Override
	protected Map getFilterValues2(){
		Map map = null;
		int row = gTable.getSelectedRow();
		// getSelectedRow gives -1 with no selection; callers such as RemitActionListener treat the
		// null result as nothing to do.
		if(row==-1){
			return null;
		}
		RowController3  rowModel = gTable.getRowController();
		KeyedTableModel tModel = (KeyedTableModel)gTable.getModel();
		// The view row index is passed with the row controller and model to buildRowFilter, which
		// builds the returned map.
		map = buildRowFilter(row, rowModel, tModel);
		return map;
	}

	@Override
	protected List getSelectedRows(){
		List list = new ArrayList();
		// One map per selected row, in the order getSelectedRows returns; no selection gives an
		// empty list, never null.
		int[] sRows =gTable.getSelectedRows();
		RowController3  rowModel = gTable.getRowController();
		KeyedTableModel tModel = (KeyedTableModel)gTable.getModel();
		for(int i=0; i<sRows.length; i++){
			int row =  sRows[i];
			Map map = buildRowFilter(row, rowModel, tModel);
			list.add(map);
		}
		return list;
	}

	@Override
	protected TableDescriptor[]  getSelectedRecords(){
		// Always a one-element array holding the shared descriptor.
		return new TableDescriptor[]{tableDefinition};
	}

	@Override
	protected String getSelectedTransactionId(){
		String settings = gTable.serialize();
		return settings;
	}

}
