/*
 * Colours cells by market status on top of ToggleCellRenderer. Each call looks up the row by key
 * in the container's model cache. A row with no parent gets the inactive-status colour from the
 * table's view settings when it is a volatility row or inactive, and the inherited colour when it
 * is active. A row that has a parent is coloured like that parent, found by recursing with the
 * parent's market key. hasCellValue additionally requires isBsbActive.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.Color;
import java.awt.Component;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.PriceInfoTable;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.ToggleCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

/**
	 * Overriden default hover color {@link CellColorizer} that act accordingly
	 * to market activity.
	 *
	 */
	
	class StatusCellColorizer extends ToggleCellRenderer
	{
		public StatusCellColorizer(PriceInfoWatcher watcher,SplitTableContainer wc,PriceInfoTable tab,BaseCellRenderer2 def)
		{
			super(tab,def);
			this.watcher = watcher;
			splitTableContainer = wc;
		}
		
		public boolean hasCellValue(int row,int col,GTable table)
		{
			// A cell has a value to act on only when the editor finds one and the market
			// activity check also passes.
			return super.hasCellValue(row,col,table) && isBsbActive();
		}
		
		protected Color getBackground(Object val,boolean cs,
		                              boolean rs,int row,int col,GTable table,
		                              TableRenderContext ctx,
		                              RowController3 rc,Object key,
		                              String colId,
		                              Component comp)
		{
			// The key must be present in the model cache; otherwise rd is null and the getParent
			// call throws a NullPointerException.
			PriceInfoRow rd = (PriceInfoRow) splitTableContainer.getModelCache().get(key);
			PriceInfoRow p  = rd.getParent();
			
			// The volatility check comes before the active check, so volatility rows always get
			// the inactive background, even when they are active.
			if (p == null) {
				if(rd.isVolatility()){
					return(Color)table.getViewSettings().getColorProperties().get("Table.InactiveStatusCellBackground");
				}
				if(rd.isActive()){
					return super.getBackground(val,cs,rs,row,col,table,ctx,rc,key,colId,comp);
				} else {
					return(Color)table.getViewSettings().getColorProperties().get("Table.InactiveStatusCellBackground");
				}
			} else {
				// Recursion keeps the same row, column and component and swaps in the parent's
				// market key. It stops only at an ancestor whose getParent is null, so the parent
				// chain must end.
				return getBackground(val,cs,rs,row,col,table,ctx,rc,p.getMarketKey(),colId,comp);
			}
		}
		
		/**
		 * Follows getBackground step for step, using the foreground colour key; keep the two
		 * methods in step when changing either.
		 */
		protected Color getForeground(Object val,boolean cs,
		                              boolean rs,int row,int col,GTable table,
		                              TableRenderContext ctx,
		                              RowController3 rc,Object key,
		                              String colId,
		                              Component comp)
		{
			PriceInfoRow rd = (PriceInfoRow) splitTableContainer.getModelCache().get(key);
			PriceInfoRow p  = rd.getParent();
			
			if (p == null) {
			
				if(rd.isVolatility()){
					return(Color)table.getViewSettings().getColorProperties().get("Table.InactiveStatusCellForeground");
				}
				if(rd.isActive()){
					return super.getForeground(val,cs,rs,row,col,table,ctx,rc,key,colId,comp);
				} else {
					return(Color)table.getViewSettings().getColorProperties().get("Table.InactiveStatusCellForeground");
				}
	        } else {
				return getForeground(val,cs,rs,row,col,table,ctx,rc,p.getMarketKey(),colId,comp);
			}
		}
		
		
	
	
		private SplitTableContainer splitTableContainer;
		final PriceInfoWatcher watcher;
	}
