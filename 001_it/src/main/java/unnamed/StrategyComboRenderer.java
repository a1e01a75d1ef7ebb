/*
 * Combo box renderer that, once a strategy Instance is set, shows each value's label from
 * StrategyLabels for that instance instead of the default text.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

class StrategyComboRenderer extends BasicComboBoxRenderer
{
	private Instance stgyInstance;
	
	public StrategyComboRenderer()
	{
		super();
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicComboBoxRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	public Component getListCellRendererComponent(JList list,
						  Object value,
						  int index,
						  boolean isSelected,
						  boolean cellHasFocus) 
	{
		// Super sets colors and the default text; afterwards only the text is replaced.
		super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
		
		if(stgyInstance != null) 	
			setText(StrategyLabels.getLabel(stgyInstance, value));
			
		return this;
	}
	
	public void setStrategy(Instance instance)
	{
		stgyInstance = instance;
	}

}
