package ui;

import javax.swing.JPopupMenu;

/**
 * Popup menu whose display is vetoed whenever the graph's updatePopupMenu returns false.
 */
class GraphPopupMenu extends JPopupMenu
{
	final StrategyGraph graph;
	
	GraphPopupMenu(StrategyGraph graph)
	{
		super();
		this.graph = graph;
	}

	@Override
	public void setVisible(boolean b)
	{
		//Block ALL cases excepting the one when the popup menu should really be shown
		//(see updatePopupMenu code)
		if(b == true)
		{
			if(!graph.updatePopupMenu())
				return;
		}
		super.setVisible(b);
	}
}
