/*
 * Shows rows of transfer data in a split table and lets the user confirm them or close the dialog.
 * initContent describes the columns in two descriptors, one holding only the Result column and the
 * other every transfer field, then builds the table keyed on RequestKey and keeps its model in
 * gTableModel. initActions has to run after that, because it hands gTableModel to
 * ConfirmTransferListener when the OK button is made. loadRows then fills the model with the
 * selected row maps and enables OK. The listener reads each row's RequestKey to submit one
 * confirmation per row.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;

import java.awt.FlowLayout;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

public class PositionTransferPanel extends ToolTablePanel<SplitTable> {

    /**
     * One shared integer formatter, used for the Volume column.
     */
    private IntegerFormat intNumberFieldFormat = new IntegerFormat();

    /**
     * Owner and dialog go straight to the superclass, which holds the owner whose closeDialog the
     * Close button calls.
     */
    public PositionTransferPanel( ToolWindow a_owner, MultipleSelectionDialog6 a_dialog ) {
        super( a_owner, a_dialog );
    }


    /**
     * Takes a list whose elements must be Maps; a non-Map element fails the cast with
     * ClassCastException, not TableException.
     */
    public void loadRows( List a_rows )
        {
        // The list is kept before any row is added, so selectedRows already holds the full list
        // even if adding stops early; ConfirmTransferListener loops over its size.
        selectedRows = a_rows ;

        try
            {
            // Rows are added in list order, so list index i matches model row i, which the confirm
            // listener relies on when it reads RequestKey by index.
            for( int i = 0 ; i < a_rows.size(); i ++ )
                gTableModel.addRow( (Map) a_rows.get( i )) ;

            // OK is enabled only once every row has been added; on an empty list it is enabled
            // with nothing to confirm.
            okButton.setEnabled(true) ;
            }
        catch( TableException e )
            {
            // On failure the rows added before the error stay in the model and OK is not enabled
            // by this call.
            e.printStackTrace() ;
            }
        }

    /**
     * Relies on the inherited tool being set, since every header label except Color is looked up
     * under its tool id.
     */
    @Override
    protected void initContent() {
        ColumnInfo columnInfo ;
        // columnModel gets every transfer column and columnModel1 only the Result column; both go
        // to createTable as the two sides of the split table.
        TableDescriptor columnModel = new TableDescriptor() ;
        TableDescriptor columnModel1 = new TableDescriptor() ;

        // Both descriptors get their own new font/locale provider, message strings and
        // BaseCellColorizer before any column is added.
        columnModel.setContainerSettings( new FontAndLocaleProvider() ) ;
        columnModel.setTextSettings( new MessageBundleStrings() ) ;
        columnModel.setCellRenderer(new BaseCellColorizer(null));
        columnModel1.setContainerSettings( new FontAndLocaleProvider()) ;
        columnModel1.setTextSettings( new MessageBundleStrings()) ;
        columnModel1.setCellRenderer(new BaseCellColorizer(null));

        // Each column block repeats one pattern: a new ColumnInfo with a key and a localized
        // header, then addColumn, addColumnName and addAlignment once each, then a comparator and
        // a format for that key. Adding or removing a column means keeping all of these calls
        // together in one block.
        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "Result" ) ;
        // Result is the only column in columnModel1, so it sits apart from the transfer fields
        // that follow.
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSACTION_RESULT") );
        columnModel1.addColumn( columnInfo ) ;
        columnModel1.addColumnName( columnInfo.getKey());
        columnModel1.addAlignment( SwingConstants.RIGHT );
        columnModel1.setComparator("Result", new ColumnEditor() );
        // A null format is passed for columns shown without a formatter of their own.
        columnModel1.setFormat( columnInfo.getKey(), null );

        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "DeliverAbiCode" ) ;
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_MEMBER") );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey());
        columnModel.addAlignment( SwingConstants.RIGHT );
        // A few columns (DeliverAbiCode, Volume, StrikePrice, Price, PositionValue) get their
        // editor from CellEditorFactory.getInstance(). All the others use a plain ColumnEditor.
        columnModel.setComparator("DeliverAbiCode", CellEditorFactory.getInstance() );
        // From here every column goes into columnModel, in the order the blocks run.
        columnModel.setFormat( columnInfo.getKey(), null );

        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "DeliverName" ) ;
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_NAME") );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey());
        columnModel.addAlignment( SwingConstants.RIGHT );
        columnModel.setComparator("DeliverName", new ColumnEditor() );
        columnModel.setFormat( columnInfo.getKey(), null );

        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "TransferState" ) ;
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "STATUS") );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey());
        columnModel.addAlignment( SwingConstants.RIGHT );
        columnModel.setComparator("TransferState", new ColumnEditor() );
        columnModel.setFormat( columnInfo.getKey(), null );

        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "AdditionalInfo" ) ;
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ADDITIONAL_INFO") );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey());
        columnModel.addAlignment( SwingConstants.RIGHT );
        columnModel.setComparator("AdditionalInfo", new ColumnEditor() );
        columnModel.setFormat( columnInfo.getKey(), null );

        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "MarketId" ) ;
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MARKET") );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey());
        columnModel.addAlignment( SwingConstants.RIGHT );
        columnModel.setComparator("MarketId", new ColumnEditor() );
        // MarketId is one of the few columns with its own format object, a new StorageNameFormat.
        columnModel.setFormat( columnInfo.getKey(), new StorageNameFormat());

        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "ISINCode" ) ;
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ISIN_CODE") );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey());
        columnModel.addAlignment( SwingConstants.RIGHT );
        columnModel.setComparator("ISINCode", new ColumnEditor() );
        columnModel.setFormat( columnInfo.getKey(), null );

        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "SubAccount" ) ;
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SUB_ACCOUNT") );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey());
        columnModel.addAlignment( SwingConstants.RIGHT );
        columnModel.setComparator("SubAccount", new ColumnEditor() );
        columnModel.setFormat( columnInfo.getKey(), null );

        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "Volume" ) ;
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "VOLUME") );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey());
        columnModel.addAlignment( SwingConstants.RIGHT );
        columnModel.setComparator("Volume", CellEditorFactory.getInstance()) ;
        // Volume uses the shared intNumberFieldFormat field instead of a new formatter.
        columnModel.setFormat( columnInfo.getKey(), intNumberFieldFormat );

        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "PositionType" ) ;
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "LONG_SHORT") );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey());
        columnModel.addAlignment( SwingConstants.RIGHT );
        columnModel.setComparator("PositionType", new ColumnEditor() );
        columnModel.setFormat( columnInfo.getKey(), null );

        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "SeriesId" ) ;
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SERIES_NAME") );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey());
        // SeriesId is the only column aligned LEFT; every other column here is RIGHT.
        columnModel.addAlignment( SwingConstants.LEFT );
        columnModel.setComparator("SeriesId", new ColumnEditor() );
        columnModel.setFormat( columnInfo.getKey(), null );

        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "TransferDate" ) ;
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSFER_DATE") );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey());
        columnModel.addAlignment( SwingConstants.RIGHT );
        columnModel.setComparator("TransferDate", new ColumnEditor() );
        columnModel.setFormat( columnInfo.getKey(), new DateOnlyFormat());

        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "ReceiverAbiCode" ) ;
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_MEMBER") );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey());
        columnModel.addAlignment( SwingConstants.RIGHT );
        columnModel.setComparator("ReceiverAbiCode", new ColumnEditor() );
        columnModel.setFormat( columnInfo.getKey(), null );

        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "ReceiverName" ) ;
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_NAME") );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey());
        columnModel.addAlignment( SwingConstants.RIGHT );
        columnModel.setComparator("ReceiverName", new ColumnEditor() );
        columnModel.setFormat( columnInfo.getKey(), null );

        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "Symbol" ) ;
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SYMBOL") );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey());
        columnModel.addAlignment( SwingConstants.RIGHT );
        columnModel.setComparator("Symbol", new ColumnEditor() );
        columnModel.setFormat( columnInfo.getKey(), null );

        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "ExpirationMonth" ) ;
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "EXPIRY_DATE") );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey());
        columnModel.addAlignment( SwingConstants.RIGHT );
        columnModel.setComparator("ExpirationMonth", new ColumnEditor() );
        columnModel.setFormat( columnInfo.getKey(), new MonthYearFormat());

        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "StrikePrice" ) ;
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "STRIKE_PRICE") );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey());
        columnModel.addAlignment( SwingConstants.RIGHT );
        columnModel.setComparator("StrikePrice", CellEditorFactory.getInstance()) ;
        // StrikePrice and Price are built with the same formatter arguments and the same
        // setCheckSignificantFractionDigits(false) call.
        NumberFormatter2 np = new NumberFormatter2( new SubNumberPriceRounded(), 4, 4);
        np.setCheckSignificantFractionDigits(false);
        columnModel.setFormat( columnInfo.getKey(), np );

        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "PutCall" ) ;
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PUT_CALL") );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey());
        columnModel.addAlignment( SwingConstants.RIGHT );
        columnModel.setComparator("PutCall", new ColumnEditor() );
        columnModel.setFormat( columnInfo.getKey(), null );

        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "Price" ) ;
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSFER_PRICE") );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey());
        columnModel.addAlignment( SwingConstants.RIGHT );
        columnModel.setComparator("Price", CellEditorFactory.getInstance()) ;
        // np is reassigned to a new NumberFormatter2, so Price and StrikePrice hold separate
        // formatter objects and changing one leaves the other as it is.
        np = new NumberFormatter2( new SubNumberPriceRounded(), 4, 4);
        np.setCheckSignificantFractionDigits(false);
        columnModel.setFormat( columnInfo.getKey(), np );

        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "ReceiverAccountType" ) ;
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_ACCOUNT") );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey());
        columnModel.addAlignment( SwingConstants.RIGHT );
        columnModel.setComparator("ReceiverAccountType", new ColumnEditor() );
        // Both account-type columns get their own new AccountTypeFormat instance.
        columnModel.setFormat( columnInfo.getKey(), new AccountTypeFormat());

        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "DeliverAccountType" ) ;
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_ACCOUNT") );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey());
        columnModel.addAlignment( SwingConstants.RIGHT );
        columnModel.setComparator("DeliverAccountType", new ColumnEditor() );
        columnModel.setFormat( columnInfo.getKey(), new AccountTypeFormat());

        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "PositionValue" ) ;
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "POSITION_VALUE") );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey());
        columnModel.addAlignment( SwingConstants.RIGHT );
        columnModel.setComparator("PositionValue", CellEditorFactory.getInstance()) ;
        // PositionValue uses a NumberFormatter2 built with no arguments, unlike the two price
        // columns.
        columnModel.setFormat( columnInfo.getKey(), new NumberFormatter2());


        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "ProductType" ) ;
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PRODUCT_TYPE") );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey());
        columnModel.addAlignment( SwingConstants.RIGHT );
        columnModel.setComparator("ProductType", new ColumnEditor() );
        columnModel.setFormat( columnInfo.getKey(), null );

        columnInfo = new ColumnInfo() ;
        // RequestKey is also the key column name passed to createTable, and
        // ConfirmTransferListener reads this column for each row; it is hidden from view below.
        columnInfo.setKey( "RequestKey" ) ;
        columnInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "REQUEST_CODE") );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey());
        columnModel.addAlignment( SwingConstants.RIGHT );
        columnModel.setComparator("RequestKey", new ColumnEditor() );
        columnModel.setFormat( columnInfo.getKey(), null );

        columnInfo = new ColumnInfo() ;
        columnInfo.setKey( "Color" ) ;
        // Color's header is the literal COLOR rather than a bundle lookup; the column is hidden
        // after the table is built.
        columnInfo.setEntry( "COLOR" );
        columnModel.addColumn( columnInfo ) ;
        columnModel.addColumnName( columnInfo.getKey() ) ;
        columnModel.addAlignment( SwingConstants.RIGHT );
        columnModel.setComparator("Color", new ColumnEditor()) ;
        columnModel.setFormat( columnInfo.getKey(), null );

        // Both descriptors are now given ColorCellRenderer's shared instance, after the
        // BaseCellColorizer set at the start.
        columnModel1.setCellRenderer( ColorCellRenderer.getInstance() );
        columnModel.setCellRenderer(ColorCellRenderer.getInstance());

        // Builds the split table from both descriptors with RequestKey as the key column; the
        // remaining flags and nulls are passed as they stand.
        myGTable = TableFactory.createTable( SplitTable.class, KeyedTableModel.class, EditableColumnTable.class,
            EditableColumnTable.class, columnModel, columnModel1, "RequestKey", true, null, null, true, true, true, true, true, false, false, false, null );

        // gTableModel must be set here, before initActions, since the OK listener captures it and
        // loadRows adds rows to it.
        gTableModel = myGTable.getModel() ;

        // RequestKey and Color stay in the model and are only hidden from view, so their values
        // remain readable by key.
        myGTable.show( "RequestKey", false );
        myGTable.show( "Color", false );

        // Set the sortable flag
        myGTable.setHeaderCopyToExcelOnRowPaste( true );
        // The header popup menu is turned off for this table.
        myGTable.setEnabledHeaderPopupMenu( false ) ;

        // The descriptors are cleared only after createTable and the show calls have used them.
        columnModel1.clear();
        columnModel.clear();
    }

    /**
     * Runs after initContent, since the OK listener is handed the gTableModel that initContent
     * creates.
     */
    @Override
    protected void initActions() {
        okButton = new JButton( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "OK") ) ;
        // The array holds the gTableModel reference as it is at this moment;
        // ConfirmTransferListener uses only its first element.
        okButton.addActionListener( new ConfirmTransferListener( this,
        new KeyedTableModel[]{ gTableModel }) ) ;

        closeButton = new JButton( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLOSE") ) ;
        // Close calls closeDialog on this panel's owner, and it stays enabled even while OK is
        // disabled.
        closeButton.addActionListener( new CloseActionListener4(this) ) ;

        // Both buttons sit in a FlowLayout panel, OK first and Close second, in the order they are
        // added.
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(closeButton);

    }

}
