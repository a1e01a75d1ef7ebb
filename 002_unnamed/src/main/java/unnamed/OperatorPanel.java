/*
 * Panel showing one member's market operators in a keyed table, with a right-click popup offering
 * modify and remove. The constructor builds the popup, sets up three columns for id, description
 * and market, and attaches the mouse adapter that opens the popup. loadOperators replaces every
 * row with the given Grants and records the member code. Fields without private are read by
 * listener classes in this package to find the selected row, its key and values, the owner and the
 * member code.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CaseInsensitiveComparator;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

/**
 * <p>Title: OperatorPanel</p>
 * <p>Description: Classe che racchiude la tabella degli operatori e il suo menu popup per la modifica e la delete
 * </p>
 */
public class OperatorPanel extends JPanel
{
    /**
     * Frame whose tool carries out operator actions; listeners reach it through this field.
     */
    LeiAdminToolFrame owner;
    String toolId;
    /**
     * Member whose operators are shown; null until the first loadOperators call.
     */
    String memberCode;

    JPopupMenu operatorPopup;
    private JMenuItem modifyOperatorMenuItem;
    private JMenuItem removeOperatorMenuItem;

    GTable table;
    KeyedTableModel tableModel;

    private CaseInsensitiveComparator comparator;

    /**
     * Costruttore
     */
    public OperatorPanel(LeiAdminToolFrame owner)
    {
        this.owner = owner;
        this.toolId = this.owner.getTool().getToolUnit().getToolId();

        //creo il JPopupMenu con le relative voci
        this.modifyOperatorMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,"MODIFY_OPERATOR_POPUP"));
        this.modifyOperatorMenuItem.addActionListener(new ModifyOperatorListener(this));
        this.removeOperatorMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId,"REMOVE_OPERATOR_POPUP"));
        this.removeOperatorMenuItem.addActionListener(new RemoveOperatorListener(this));
        this.operatorPopup = new JPopupMenu();
        this.operatorPopup.add(this.modifyOperatorMenuItem);
        this.operatorPopup.add(this.removeOperatorMenuItem);

        // The table must exist before the mouse listener is attached and before it goes into the
        // scroll pane.
        this.initTable();

        // aggiungo i listeners
        OperatorTableMouseAdapter mouseAdapter = new OperatorTableMouseAdapter(this);
        this.table.addMouseListener(mouseAdapter);

        this.setLayout(new BorderLayout());
        this.add(new JScrollPane(this.table),BorderLayout.CENTER);
    }

    /**
     * Inizializza la tabella che contiene l'elenco degli operatori
     */
    private void initTable()
    {

        // Despite its name this list holds the three column ids given to the model, the same keys
        // toRowMap puts in each row.
        List colWidths = new LinkedList();
        colWidths.add("0");
        colWidths.add("1");
        colWidths.add("2");

        List columnSpecs = new LinkedList();
        columnSpecs.add(new ColumnInfo("0", ResourceBundleRegistry.getString(this.toolId,"OPERATOR_ID_COLUMN_HEADER"),150));
        columnSpecs.add(new ColumnInfo("1", ResourceBundleRegistry.getString(this.toolId,"OPERATOR_DESCR_COLUMN_HEADER"),150));
        columnSpecs.add(new ColumnInfo("2", ResourceBundleRegistry.getString(this.toolId,"OPERATOR_MKTID_COLUMN_HEADER"),150));

        // "0" e' la key della riga, non il titolo della colonna
        this.tableModel = new KeyedTableModel("0");

        this.table = new GTable(
            this.tableModel,
            new FontAndLocaleProvider(),
            new MessageBundleStrings());

        // Click-to-sort is off, while each column is still registered as sortable with a
        // case-insensitive comparator.
        this.table.setSortOnClickEnabled(false);
        this.tableModel.addColumns(colWidths);
        this.table.addColumns(columnSpecs);

        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // inizializzo il comparator e imposto il suo settaggio per gli ordinamenti
        this.comparator = new CaseInsensitiveComparator();

        table.setSortable("0", this.comparator);
        table.setSortable("1", this.comparator);
        table.setSortable("2", this.comparator);

        // All three columns are made visible.
        table.show("0", true);
        table.show("1", true);
        table.show("2", true);
    }

    /**
     * Aggiorna gli operatori visualizzati nella tabella con quelli relativi al memberCode specificato
     */
    public void loadOperators(String memberCode, List operators)
    {
        // Stored so the modify and remove listeners act on the member whose rows are shown.
        this.memberCode = memberCode;
        // Clears only when rows exist, since an empty model would give the range 0 to -1; with
        // five rows, rows 0 through 4 are removed.
        if(this.tableModel.getRowCount()>0)
            this.tableModel.removeRow(0,this.tableModel.getRowCount()-1);

        // Each Grant becomes one row keyed by its id; a row the model rejects with TableException
        // is printed and skipped, so the rest still load. Elements must be Grant or the cast
        // throws.
        Iterator it = operators.iterator();
        while(it.hasNext())
        {
            try
            {
                this.tableModel.addRow(this.toRowMap((Grant)it.next()));
            }
            catch(TableException e)
            {
                e.printStackTrace();
            }
        }
        // ridimensiono le colonne dopo il caricamento delle righe
        this.table.packAllColumns();
    }


    /**
     * Builds a row keyed by column id: id under 0, description under 1, market name under 2.
     */
    private Map toRowMap(Grant grant)
    {
        Map rowMap = new HashMap();
        rowMap.put("0",grant.getId());
        rowMap.put("1",grant.getDescription());
        rowMap.put("2",grant.getMarketName());
        return rowMap;
    }

}
