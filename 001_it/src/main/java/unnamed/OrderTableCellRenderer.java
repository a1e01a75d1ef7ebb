/*
 * Renders cells of a trades table. Coded columns (status, trade type and subtype, account types)
 * are turned into localized text by looking up the code with a prefix through TableUtils, and the
 * raw code is shown when no translation comes back. Colors are chosen per row in a fixed order:
 * trades in the unsubscribe set are greyed, rows whose subject is in the status set get
 * connection-down colors, the Side column is colored by buy or sell, and other columns follow the
 * row's St value. Both sets are read on every paint.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.Set;

import javax.swing.UIManager;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
   Renders the trades table; cell colors follow the row's status.
  */
class OrderTableCellRenderer extends BaseCellRenderer2 {
	/**
	 * Passed to TableUtils for every lookup.
	 */
	protected ToolIdentifier unit;

	/**
	 * status holds subject references (subRef) and unsubscribe holds trade ids (idRef); both are
	 * stored as given, so later changes by the caller show up in the next paint.
	 */
	protected Set status;
	protected Set unsubscribe;


	public OrderTableCellRenderer( ToolIdentifier unit, Set status,
			Set unsubscribe )
	{
		this.unit = unit;
		this.status = status;
		this.unsubscribe = unsubscribe;
	}

	/**
	 Translates status, trade type and account type codes into display text.
	 */
	public Component getTableCellRendererComponent( Object value,
			boolean isSelected, boolean hasFocus, int row, int column,
			GTable table, RowController3 rowController, Object uniqueRowIdentifier,
			String columnKeyName )
	{
		Object newValue = value;
		// Codes are trimmed before the lookup, so a status of " 2 " uses the key STATUS_2; null
		// values skip every branch and are passed on unchanged.
		String str = value != null ? value.toString().trim() : "";

		// if it is the status column
		if( columnKeyName.equals( "St" ) && value != null )
		{
			String resource = new StringBuffer( "STATUS_" ).append( str ).toString();
			String STATUS = TableUtils.getLocalizedString( resource, unit );

			// The raw code is kept when the returned string is the very key object that was passed
			// in, compared by reference.
			newValue = STATUS == resource ? str : STATUS;
		}

		else if( columnKeyName.equals( "TradeType" ) && value != null )
		{
			String resource = new StringBuffer( "TRADE_TYPE_" ).append( str ).toString();
			String TRADE_TYPE = TableUtils.getLocalizedString( resource, unit );

			newValue = resource == TRADE_TYPE ? str : TRADE_TYPE;
		}
		else if( columnKeyName.equals( "TradeSubType" ) && value != null )
		{
			String resource = new StringBuffer( "TRADE_SUB_TYPE_" ).append( str ).toString();
			String TRADE_SUB_TYPE = TableUtils.getLocalizedString( resource, unit );

			newValue = resource == TRADE_SUB_TYPE ? str : TRADE_SUB_TYPE;
		}
		else if( columnKeyName.equals( "AccountType" ) && value != null )
		{
			String resource = new StringBuffer( "ACCOUNT_TYPE_" ).append( str ).toString();
			String ACCOUNT_TYPE = TableUtils.getLocalizedString( resource, unit );

			newValue = resource == ACCOUNT_TYPE ? str : ACCOUNT_TYPE;
		}
		else if( columnKeyName.equals( "BuyAccountType" ) && value != null )
		{
			// Buy and sell account types share the ACCOUNT_TYPE_ keys with AccountType.
			String resource = new StringBuffer( "ACCOUNT_TYPE_" ).append( str ).toString();
			String ACCOUNT_TYPE = TableUtils.getLocalizedString( resource, unit );

			newValue = resource == ACCOUNT_TYPE ? str : ACCOUNT_TYPE;
		}

		else if( columnKeyName.equals( "SellAccountType" ) && value != null )
		{
			String resource = new StringBuffer( "ACCOUNT_TYPE_" ).append( str ).toString();
			String ACCOUNT_TYPE = TableUtils.getLocalizedString( resource, unit );

			newValue = resource == ACCOUNT_TYPE ? str : ACCOUNT_TYPE;
		}

		// Columns not named above reach the base renderer with their original value.
		return super.getTableCellRendererComponent( newValue, isSelected,
				hasFocus, row, column, table, rowController,
				uniqueRowIdentifier, columnKeyName );
	}

	/**
	 Returns the background color for a cell in the trades table.
	 */
	protected Color getBackground( Object value, boolean isSelected,
			boolean hasFocus, int row, int column, GTable table,
			TableRenderContext tableModel, RowController3 rowController,
			Object uniqueRowIdentifier, String columnKeyName,
			Component comp )
	{
		// The table's model must be a KeyedTableModel, and the subRef, idRef, Side and St values
		// must be Strings, or the casts fail.
		KeyedTableModel columnKeys = ( KeyedTableModel ) ( table.getModel() );
		String subject = ( String ) ( columnKeys.getValueAt( uniqueRowIdentifier, "subRef" ) );
		String tradeId = ( String ) ( columnKeys.getValueAt( uniqueRowIdentifier, "idRef" ) );
		String St;


		// An unsubscribed trade wins over everything else, then a down connection for its subject;
		// only after both checks is the column considered.
		if( unsubscribe.contains( tradeId ) )
			return UIManager.getColor( "Label.disabledForeground" );
		if( status.contains( subject ) )
			return ( Color ) ( tableModel.getColorProperties().get( "Table.ConnectionDownCellBackground" ) );

		if( columnKeyName.equals( "Side" ) )
		{
			String side = ( String ) ( ( KeyedTableModel ) table.getModel() ).getValueAt( uniqueRowIdentifier, "Side" );
			// Any side other than B, including a missing side, gets the ask colors.
			if( "B".equals( side ) )
				return ( Color ) ( tableModel.getColorProperties().get( "Table.BidButtonBackground" ) );
			else
				return ( Color ) ( tableModel.getColorProperties().get( "Table.AskButtonBackground" ) );		
		}
		else
		{
			// Status 1 gets the cancelled background, any other non-null status the new-trade
			// background, and a missing status falls back to the base renderer.
			St = ( String ) ( ( KeyedTableModel ) table.getModel() ).getValueAt( uniqueRowIdentifier, "St" );

			if( St == null )
				return super.getBackground( value, isSelected, hasFocus, row, column, table, tableModel, rowController, uniqueRowIdentifier, columnKeyName, comp );
			else if( St.equals( "1" ) )
				return ( Color ) ( tableModel.getColorProperties().get( "Table.TradesCancelledBackground" ) );
			else 
				return ( Color ) ( tableModel.getColorProperties().get( "Table.TradesNewBackground" ) );
		}
	}

	/**
	 Returns the foreground color for a cell in the trades table.
	 */
	protected Color getForeground( Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table, TableRenderContext tableModel, RowController3 rowController, Object uniqueRowIdentifier, String columnKeyName, Component comp )
	{
		KeyedTableModel columnKeys = ( KeyedTableModel ) ( table.getModel() );
		String subject = ( String ) ( columnKeys.getValueAt( uniqueRowIdentifier, "subRef" ) );
		String tradeId = ( String ) ( columnKeys.getValueAt( uniqueRowIdentifier, "idRef" ) );

		String St;

		String side;

		// Unsubscribed rows draw their text in the label background color, against the
		// disabled-foreground background chosen in getBackground.
		if( unsubscribe.contains( tradeId ) )
			return UIManager.getColor( "Label.background" );
		if( status.contains( subject ) )
			return ( Color ) ( tableModel.getColorProperties().get( "Table.ConnectionDownCellForeground" ) );

		if( columnKeyName.equals( "Side" ) )
		{
			side = ( String ) ( ( KeyedTableModel ) table.getModel() ).getValueAt( uniqueRowIdentifier, "Side" );

			// Same split as in getBackground: B takes the bid colors, anything else the ask
			// colors.
			if( "B".equals( side ) )
				return ( Color ) ( tableModel.getColorProperties().get( "Table.BidButtonForeground" ) );
			else
				return ( Color ) ( tableModel.getColorProperties().get( "Table.AskButtonForeground" ) );		
		}
		else
		{
			// Same status rule as for the background, here picking foreground colors.
			St = ( String ) ( ( KeyedTableModel ) table.getModel() ).getValueAt( uniqueRowIdentifier, "St" );

			if( St == null )
				return super.getForeground( value, isSelected, hasFocus, row, column, table, tableModel, rowController, uniqueRowIdentifier, columnKeyName, comp );
			else if( St.equals( "1" ) )
				return ( Color ) ( tableModel.getColorProperties().get( "Table.TradesCancelledForeground" ) );
			else 
				return ( Color ) ( tableModel.getColorProperties().get( "Table.TradesNewForeground" ) );
		}
	}
}
