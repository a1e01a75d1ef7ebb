package unnamed;

import javax.swing.table.TableModel;

/**
 * Node event that also carries a position, which is -1 until one is set.
 */
public class PositionedNodeListTableModel extends NodeListTableModel
{
	private int position = -1;
	
	public PositionedNodeListTableModel(TableModel tableModel)
	{
		super(tableModel);
	}
	
	public PositionedNodeListTableModel(TableModel tableModel,boolean bST)
	{
		super(tableModel,bST);
	}

	/**
	 * Imposta l'attributo <code>position</code>
	 * @param position new value for position attribute
	 */
	public void setPosition(int position)
	{
		this.position = position;
	}

	/**
	 * Ritorna l'attributo <code>position</code>
	 * @return value for position attribute
	 */
	public int getPosition()
	{
		return position;
	}

	
}
