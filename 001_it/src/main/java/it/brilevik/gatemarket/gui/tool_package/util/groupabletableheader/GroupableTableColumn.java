package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.Color;
import java.util.Comparator;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import unnamed.CellRendererHolder;

/**
 * Table column that can belong to a ColumnGroup.
 */
public class GroupableTableColumn extends TableColumn
{

    /**
     * Group this column is belong to
     */
    ColumnGroup parent;

    ColumnGroupFactory cellPropertiesInterface;

    private Comparator comparator;

    /**
     * Renderer returned by getCellRenderer, wrapping the column's renderer.
     */
    private CellRendererHolder cellRendererHolder = CellRendererHolder.getInstance();

    private String path;

    /**
     * Construct a Column
     */
    public GroupableTableColumn()
    {
        this ( 0 );
    }

    /**
     * Construct a Column.
     * Call construct method of TableColumn with default width
     *
     * @param colIndex column index
     */
    public GroupableTableColumn( int colIndex )
    {
        // Default width is 75.
        this ( colIndex, 75, null, null );
    }

    /**
     * Constructor of Column
     *
     * @param modelIndex  index of table model
     * @param width       width of column
     */
    public GroupableTableColumn( int modelIndex, int width )
    {
        this ( modelIndex, width, null, null );
    }

    /**
     * Constructor of Column. Call construct method of TableColumn.
     *
     * @param modelIndex    index of table model
     * @param width         width of column
     * @param cellRenderer  cell renderer
     * @param cellEditor    cell editor
     */
    public GroupableTableColumn( int modelIndex,
                                 int width,
                                 TableCellRenderer cellRenderer,
                                 TableCellEditor cellEditor )
    {
        super ( modelIndex, width, cellRenderer, cellEditor );
    }

    /**
     * Set the cell properties interface used when wrapping cell renderers
     *
     * @param parentGroup cell properties interface
     */
    public void setCellPropertiesInterface( ColumnGroupFactory parentGroup )
    {
        this.cellPropertiesInterface = parentGroup;
    }

    /**
     * Get group contains this column
     *
     * @return parent group
     */
    public ColumnGroup getParentGroup()
    {
        return this.parent;
    }

    /**
     * Set group contains this column
     *
     * @param parent group contains this column
     */
    public void setParentGroup( ColumnGroup parent )
    {
        this.parent = parent;
        updatePath();
    }

    private void updatePath()
    {
        path = getPath();
    }

    public ColumnGroup findParentGroup()
    {
        if ( parent != null )
        {
            return parent.findParentGroup( this );
        }
        return null;
    }

    /**
     * Dotted path of group header values down to this column, e.g. "Prices.Bid". The header value
     * must be non-null.
     */
    public String getPath()
    {
        if ( this.parent == null )
        {
            return this.getHeaderValue().toString();
        }

        return new StringBuffer()
                .append( this.parent.getPath() ).append( '.' ).append( this.getHeaderValue().toString() )
                .toString();
    }

    /**
     * Assumes the column has a parent group; walks up to the top group and returns its header
     * value text.
     */
    public String getRootName()
    {
        ColumnGroup groupableTableColumnGroup = parent;
        while ( groupableTableColumnGroup.getParentGroup() != null )
        {
            groupableTableColumnGroup = groupableTableColumnGroup.getParentGroup();
        }
        return groupableTableColumnGroup.getHeaderValue().toString();
    }

    public TreePath getTreePath()
    {
        if ( this.parent == null )
        {
            return new TreePath( this.getHeaderValue() );
        }
        else
        {
            return this.parent.getTreePath().pathByAddingChild( this.getHeaderValue() );
        }
    }

    /**
     * Renderers set this way are wrapped with the column's properties interface;
     * setRendererWithIndex stores the renderer unwrapped.
     */
    public void setCellRenderer( TableCellRenderer renderer )
    {
        super.setCellRenderer(new CellRendererWrapper(renderer, cellPropertiesInterface));
    }

    public void setRendererWithIndex( TableCellRenderer renderer, int modelIndex )
    {
        super.setCellRenderer( renderer );
    }

    @Override
    public TableCellRenderer getCellRenderer()
    {
        // The single shared holder is updated and returned on every call, so the result is valid
        // only until the next call on any column.
        final TableCellRenderer cellRenderer = super.getCellRenderer();

        cellRendererHolder.setCellRenderer( cellRenderer );

        if ( headerValue instanceof AlgorithmListener )
        {
            AlgorithmListener alg = (AlgorithmListener) headerValue;
            final Color foreground = alg.getForeground();

            cellRendererHolder.setForegroundColor( foreground );
        }
        return cellRendererHolder;
    }

    /**
     * The identifier is the cached dotted path, refreshed when the header value or parent group
     * changes.
     */
    @Override
    public Object getIdentifier()
    {
        return path;
    }

    @Override
    public void setHeaderValue( Object headerValue )
    {
        super.setHeaderValue( headerValue );
        updatePath();
    }

    public Comparator getComparator()
    {
        return comparator;
    }

    public void setComparator( Comparator comparator )
    {
        this.comparator = comparator;
    }

    public void clearComparator()
    {
        comparator = null;
    }

}
