package unnamed;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JSplitPane;

import it.brilevik.gatemarket.clearing.ClearingConstants;

/**
 * Questa classe implementa il tool di handling dei trasferimenti di posizioni.
 */
public class PositionTransfersPanel extends DatedToolPanel {

    /**
     * Built only when the panel date is not today; stays null for today's panel and after destroy.
     */
    private MarketFilterPanel transfersFilterPanel;

    private TransferPositionsPanel transferredPositionsPanel;
    private ReceivedPositionsPanel receivedPositionsPanel;
    private JSplitPane splitPane;

    /**
     * Costruisce un nuovo pannello dati tool.
     * 
     * @param toolFrame ToolFrame di cui l'oggetto fa parte
     * @param date data di riferimento
     */
    public PositionTransfersPanel(ToolHost toolFrame, Date date) {
        super(toolFrame, date);

        setLayout(new BorderLayout());

        transferredPositionsPanel = new TransferPositionsPanel(toolFrame, date);
        receivedPositionsPanel = new ReceivedPositionsPanel(toolFrame, date);

        // Outgoing transfers sit on top and received ones below; a resize weight of 0.5 splits
        // extra height evenly between them.
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, transferredPositionsPanel, receivedPositionsPanel);
        splitPane.setResizeWeight(0.5);

        add(createToolBar(), BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }

    /**
     * Applica i valori della maschera richiedendo i trasferimenti.
     * 
     * @param values parametri maschera
     */
    @Override
    public void applyFilters(Map values) {
        final ToolHost toolFrame = getToolFrame();

        // Only the marketId and date keys are read; any other entries in the mask values are
        // ignored.
        final String marketId = (String) values.get("marketId");
        final String dateFilter = (String) values.get("date");
        // The panel date is sent with the user's date filter, so the request is always scoped to
        // the tool's reference day.
        final String date = ClearingConstants.format(getDate());

        toolFrame.getContext().inquirePositionTransfers(marketId, dateFilter, date);
    }

    /**
     * Recupera il pannello posizioni in fase di transfer.
     * 
     * @return Ritorna il pannello posizioni trasferite.
     */
    public TransferPositionsPanel getTransferredPositionsPanel() {
        return transferredPositionsPanel;
    }

    /**
     * Recupera il pannello posizioni ricevuti.
     * 
     * @return Ritorna il pannello posizioni ricevute.
     */
    public ReceivedPositionsPanel getReceivedPositionsPanel() {
        return receivedPositionsPanel;
    }

    /**
     * Applica alle tabelle le larghezze delle colonne e l'ordinamento recuperati
     * dal salvataggio dell'ultimo stato (opzionale behavior dei tool).
     * 
     * @param row - dati sullo stato recuperati dal salvataggio dell'ultimo stato
     */
    @Override
    public void restoreTableState(Map row) {
        transferredPositionsPanel.restoreTableState(row);
        receivedPositionsPanel.restoreTableState(row);
    }

    /**
     * Recupera le informazioni necessarie per il salvataggio del formato
     * tabellare nell'ultimo stato dei tool.
     * 
     * @return le informazioni sullo stato del formato tabellare
     */
    @Override
    public Map getTableState() {
        // Both sub-panels write into one map, so if they use the same keys the received panel's
        // values overwrite the transferred panel's.
        final Map map = new HashMap();
        map.putAll(transferredPositionsPanel.getTableState());
        map.putAll(receivedPositionsPanel.getTableState());
        return map;
    }

    /**
     * Recupera il componente identificato dall'indice. In base all'indice viene
     * recuperata il componente dati di cui modificare i filtri.
     * 
     * @param indexComponent indice componente selezionato
     * @return Ritorna il componente di cui modificare i filtri (maschera).
     */
    @Override
    public FilterManager getDataComponent(int indexComponent) {
        // Index 0 is the transferred panel and 1 the received one; any other index returns null.
        FilterManager pannello = null;
        if (indexComponent == 0) {
            pannello = transferredPositionsPanel.getDataComponent(transferredPositionsPanel.getID());
        } else if (indexComponent == 1) {
            pannello = receivedPositionsPanel.getDataComponent(receivedPositionsPanel.getID());
        }
        return pannello;
    }

    /**
     * Visualizza limitatamente alla relativa maschera i dati ricevuti in
     * precedenza dal server.
     * 
     * @param parameters oggetto contenente i dati
     * @param flag valore discriminatorio per selezionare il filtro
     */
    @Override
    public void loadData(Map parameters, int flag) {
        // Flag picks the target panel, but each sub-panel is always loaded with flag 0.
        if (flag == 0) {
            transferredPositionsPanel.loadData(parameters, 0);
        } else if (flag == 1) {
            receivedPositionsPanel.loadData(parameters, 0);
        }
    }

    /**
     * Filtra la riga identificata con tradeId nel pannello di competenza
     * (prefisso D_ per le posizioni ricevute).
     * 
     * @param tradeId id riga
     */
    @Override
    public void filterRows(String tradeId) {
        // Received rows carry the D_ prefix added by getRows, so the prefix routes the id back to
        // the panel it came from. A null tradeId throws here.
        if (tradeId.startsWith("D_")) {
            receivedPositionsPanel.filterRows(tradeId);
        } else {
            transferredPositionsPanel.filterRows(tradeId);
        }
    }

    /**
     * Recupera le informazioni tabellari utili al refresh del tavolo.
     * 
     * @return informazioni sullo stato di tutte le righe.
     */
    @Override
    public List getRows() {
        // Received row ids are appended to the transferred panel's list with a D_ prefix; that
        // list is modified in place, so it must be a mutable list.
        final List rows = transferredPositionsPanel.getRows();
        final List receivedRows = receivedPositionsPanel.getRows();
        Iterator it = receivedRows.iterator();
        while (it.hasNext()) {
            rows.add("D_" + it.next());
        }
        return rows;
    }

    /**
     * Recupera il nome associato al pannello dati rappresentato.
     * 
     * @return nome del componente
     */
    @Override
    public String getComponentName() {
        // The name is reset from the host title on every call, so it follows title changes.
        setName(getToolFrame().getTitle());
        return getName();
    }

    /**
     * Crea il pannello contenente le informazioni associate ai filtri.
     * 
     * @return filterPanel oggetto conteneto le informazioni che contraddistiguono i
     *         filtri
     */
    @Override
    protected FilterPanel createFilterPanel() {
        // Today's panel has no filter mask; other dates get a market filter.
        transfersFilterPanel = (isStaticData() ? null : new MarketFilterPanel(this));
        return transfersFilterPanel;
    }

    /**
     * Indica se la data del pannello è quella odierna.
     * 
     * @return true se la data del pannello è quella odierna
     */
    @Override
    public boolean isStaticData() {
        return isToday();
    }

    /**
     * Esegue le operazioni necessarie alla pulizia dell'oggetto prima che diventi
     * irraggiungibile.
     */
    @Override
    protected void destroy() {
        // Sub-panels are destroyed before their references are dropped; any later call to this
        // panel then fails on null.
        transferredPositionsPanel.destroy();
        receivedPositionsPanel.destroy();

        transfersFilterPanel = null;
        transferredPositionsPanel = null;
        receivedPositionsPanel = null;
    }

    /**
     * Aggiorna le informazioni sul tavolo.
     */
    @Override
    public void refreshTable() {
        transferredPositionsPanel.refreshTable();

        receivedPositionsPanel.refreshTable();
    }

    public MarketFilterPanel getTransfersFilterPanel() {
        return transfersFilterPanel;
    }

    @Override
    protected TablePanel getTablePanel() {
        // Only the transferred panel's table is exposed as the panel's main table.
        return transferredPositionsPanel.getTableContainer();
    }

    public void clearData() {
        // Reapplies the transfer type filter on both sub-panels rather than emptying their data.
        transferredPositionsPanel.applyTransferTypeFilter();
        this.receivedPositionsPanel.applyTransferTypeFilter();
    }
}
