/*
 * Table of strategy parameter rows. Each time a cell starts editing, its combo editor is refilled
 * using the market and strategy selected in the owning order panel. Columns 0 to 4 get their
 * choices from Catalog or the strategy: values, schedules, dates, percentages and correlated
 * values. For dates and percentages, when the strategy keeps them ordered, the editable cells just
 * above and below are passed to Catalog as previous and next.
 */
package unnamed;

import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;

import it.brilevik.gatemarket.util.TradingMarket;

class StrategyParameterTable extends JTable
{
	final StrategyOrderPanel orderPanel;
	
	StrategyParameterTable(StrategyOrderPanel orderPanel)
	{
		super();
		this.orderPanel = orderPanel;
	}
	
	@Override
	public boolean editCellAt(int row, int column, EventObject objs)
	{
		// Choices load only when JTable accepts the edit; a refused edit returns false and leaves
		// the combo as it was. Every branch assumes the column's editor is a DefaultCellEditor
		// around a JComboBox.
		boolean b = super.editCellAt(row, column, objs);
	
		if (b)
		{
			if (column == 2)
			{
				Object o = ((DefaultCellEditor)getColumnModel().getColumn(column).getCellEditor()).getComponent();
				JComboBox combo = (JComboBox)o;
				
				TradingMarket market = (TradingMarket)this.orderPanel.markets.getSelectedItem();
				Strategy strategy = (Strategy)this.orderPanel.strategies.getSelectedItem();
				
				// Dates depend on the row's value in column 0 and its parent schedule in column 1.
				String tableValue = (String)getValueAt(row, 0);
				Integer parentSchedule = (Integer)getValueAt(row, 1);
				
				SortableNamedDate previousDate = null;
				
				if (strategy.hasOrderedDates())
				{
					// A neighbour counts only if it lies inside the table and is editable,
					// otherwise it stays null. Example: editing row 0 of three editable rows
					// passes previous null and next the date of row 1.
					if (row - 1 >= 0 && isCellEditable(row - 1, column))
						previousDate = (SortableNamedDate)getValueAt(row - 1, column);
				}
					
				SortableNamedDate nextDate = null;
				
				if (strategy.hasOrderedDates())
				{
					if (row + 1 < getRowCount() && isCellEditable(row + 1, column))
						nextDate = (SortableNamedDate)getValueAt(row + 1, column);
				}
					
				this.orderPanel.setComboModel(combo, new DefaultComboBoxModel(
					Catalog.getDateChoices(market, strategy, tableValue, 
					parentSchedule, previousDate, nextDate, true)));
			}
			else if (column == 3)
			{
				Object o = ((DefaultCellEditor)getColumnModel().getColumn(column).getCellEditor()).getComponent();
				JComboBox combo = (JComboBox)o;
				
				TradingMarket market = (TradingMarket)this.orderPanel.markets.getSelectedItem();
				Strategy strategy = (Strategy)this.orderPanel.strategies.getSelectedItem();
				
				String tableValue =(String)getValueAt(row, 0);
				Integer parentSchedule = (Integer)getValueAt(row, 1);
				// Percentages also depend on the date already chosen in column 2 of the same row.
				SortableNamedDate child = (SortableNamedDate)getValueAt(row, 2);
				
				Double previousPercentage = null;
				
				if (strategy.hasOrderedPercentages())
				{
					if (row - 1 >= 0 && isCellEditable(row - 1, column))
						previousPercentage = (Double)getValueAt(row - 1, column);
				}
					
				Double nextPercentage = null;
				
				if (strategy.hasOrderedPercentages())
				{
					if (row + 1 < getRowCount() && isCellEditable(row + 1, column))
						nextPercentage = (Double)getValueAt(row + 1, column);
				}
				
				this.orderPanel.setComboModel(combo, new DefaultComboBoxModel(Catalog.getPercentageChoices(market, strategy,
					tableValue, parentSchedule, child, previousPercentage, nextPercentage, true)));
			}
			else if (column == 1)
			{
				Object o = ((DefaultCellEditor)getColumnModel().getColumn(column).getCellEditor()).getComponent();
				JComboBox combo = (JComboBox)o;
				
				TradingMarket market = (TradingMarket)this.orderPanel.markets.getSelectedItem();
				Strategy strategy = (Strategy)this.orderPanel.strategies.getSelectedItem();
				
				// Uses the parent schedule the strategy holds for this row index, not the column 1
				// cell. It passes false where the other Catalog calls pass true.
				Integer[] correlated = Catalog.getScheduleChoices(market,
					strategy, (String)getValueAt(row, 0),
					strategy.getParentSchedule(row), false);
				
				this.orderPanel.setComboModel(combo, new DefaultComboBoxModel(correlated));
			}
			else if (column == 4)
			{
				Object o = ((DefaultCellEditor)getColumnModel().getColumn(column).getCellEditor()).getComponent();
				JComboBox combo = (JComboBox)o;
				
				Strategy strategy = (Strategy)this.orderPanel.strategies.getSelectedItem();
				// Column 4 needs no market; the strategy's own correlated values are offered.
				Integer[] correlated = strategy.getCorrelatedValues();
				this.orderPanel.setComboModel(combo, new DefaultComboBoxModel(correlated));
			}
			else if (column == 0)
			{
				Object o = ((DefaultCellEditor)getColumnModel().getColumn(column).getCellEditor()).getComponent();
				JComboBox combo = (JComboBox)o;
				
				TradingMarket market = (TradingMarket)this.orderPanel.markets.getSelectedItem();
				Strategy strategy = (Strategy)this.orderPanel.strategies.getSelectedItem();
				
				this.orderPanel.setComboModel(combo, new DefaultComboBoxModel(Catalog.getValueChoices(market,
					strategy)));
			}
		}
		
		return b;
	}
	
	/**
	 * Both overrides only delegate to JTable.
	 */
	@Override
	public void editingCanceled(ChangeEvent e) 
	{
		super.editingCanceled(e);
	}
	
	@Override
	public void editingStopped(ChangeEvent e) 
	{
		super.editingStopped(e);
	}
}
