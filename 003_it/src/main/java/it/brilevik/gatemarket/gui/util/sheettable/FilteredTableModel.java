package it.brilevik.gatemarket.gui.util.sheettable;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * This is the TableModel class that is set as the table's model when the table has filtering
 * implemented using a RowFilter2.
 * <P>
 * While filtering is enabled, only the rows whose indexes were set by the filter are shown.
 */

public class FilteredTableModel extends VisibleColumnsModel {
    protected int[] indexes = new int[0];		// array of row indices matching the filter
    private RowFilter2 modelFilter;       	// the filter currently in use
    private boolean filterEnabled = false;		// is filtering enabled?
    private boolean withColVector = false;	// should the data be copied into column vectors?
    private TableModel model;
    private TableModel realModel;
    private Vector dataVector;
    /**
     * Creates a FilteredTableModel that does not require a table be set as a parameter.
     */
    public FilteredTableModel(boolean useVector) {
        withColVector = useVector;
        // getBaseModel reads model, which is still null in this constructor, so realModel is null
        // here.
        realModel = getBaseModel();
        if (withColVector) {
            dataVector = new Vector();

            for (int x = 0; x < getColumnCount(); x++) {
                dataVector.add(new Vector()); // add one Vector (representing one column per node)

                for (int y = 0; y < getRowCount(); y++) {
                    ((Vector) dataVector.get(x)).add(getValueAt(y, x));
                }
            }
        }
    }

    /**
     * Constructs a FilteredTableModel with the specified TableModel as its data source.  Filtering is disabled
     * and there are no indexes set (empty array).  See methods to enable filtering and set the filter.
     * @param model		the TableModel
     * @param owner		the table that uses this model
     * @param useVector 	whether the data should be kept as column vectors
     */
    public FilteredTableModel(TableModel model, ColumnMenuTable owner, boolean useVector) {
        this.model = model;
        withColVector = useVector;
        // bind must run before realModel is read so that the parent class is wired to the wrapped
        // model.
        setModelAndTable(model, owner);
        realModel = getBaseModel();
    }

    public void setModelAndTable(TableModel model, ColumnMenuTable table) {
        super.bind(model, table);
    }

    // delegates to the filter currently in use
    public void applyFilter() {
        modelFilter.applyFilter();
    }

    // overriden here since only if filterEnabled should the filtering mechanism take place
    public void tableChanged(TableModelEvent e) {
        if (filterEnabled) {
            // Indexes are recomputed before the parent class propagates the event, so listeners
            // see the new row count.
            applyFilter();
        }
        super.tableChanged(e);
    }

    // these are the two methods where filtered rows are hidden
    public int getRowCount() {
        return (filterEnabled) ? indexes.length : super.getRowCount();
    }

    public Object getValueAt(int row, int column) {
        // While filtering, a row maps through indexes into the wrapped model. For example, with
        // indexes {4, 7}, row 1 reads model row 7.
        return (filterEnabled) ? model.getValueAt(indexes[row], column) : super.getValueAt(row, column);
    }

    // **************************************************************************************************************
    // ********************************************** Filter Stuff **************************************************
    // **************************************************************************************************************

    public void setValueAt(Object value, int row, int column) {
        // Writes to the cell that getValueAt reads (the model row that the view row maps to through
        // indexes, or the visible column's model column), then refilters because the edited value
        // can change which rows match.
        model.setValueAt(value, (filterEnabled) ? indexes[row] : row, (filterEnabled) ? column : toModelColumn(column));
        if (filterEnabled) {
            applyFilter();
        }
    }


    public void filterByValue(int value, Object filter) {
        Object[] newFilter = new Object[1];
        newFilter[0] = filter;

        filterColumn(value, newFilter);
    }

    /**
     * Filter the specified column using the specified filter values; delegates to the model filter.
     */
    public void filterColumn(int column, Object[] filter) {
        modelFilter.filterColumn(column, filter);
    }

    public RowFilter2 getModelFilter() {
        return modelFilter;
    }

    public void setModelFilter(RowFilter2 modelFilter) {
        this.modelFilter = modelFilter;
    }

    public int[] getIndexes() {
        return indexes;
    }

    public void setIndexes(int[] newIndexes) {
        indexes = newIndexes;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public void setFilterEnabled(boolean enabled) {
        filterEnabled = enabled;
        // full update event
        tableChanged(new TableModelEvent(this));
    }

    public TableModel getModel() {
        return model;
    }


    public void setVisibleColumns(boolean[] visibleVector) {
        super.setVisibleColumns(visibleVector);
    }

    public boolean[] getVisibleColumns() {
        return super.getVisibleColumns();
    }

    public ArrayList getAllColumnNames() {
        return super.getAllColumnNames();
    }

    public Vector getDataVector() {
        return dataVector;
    }

    public TableModel getBaseModel() {
        TableModel base = model;
        // This unwraps nested filtered models down to the first model that is not a
        // FilteredTableModel.
        while (base instanceof FilteredTableModel) {
            base = ((FilteredTableModel) base).getModel();
        }
        return base;
    }
}
