/*
 * Swing panel for editing one Condition: a top combo lists the shared condition definitions, and a
 * center area is rebuilt to match the chosen definition's argument type. A selection reaches
 * itemStateChanged, which clears the old argument widgets and builds a labelled combo for types 1
 * to 3 or a StringListPanel for type 4. It then swaps the menu button shown on the inner editor
 * cell. buildCondition reads the widgets back into a Condition. setCondition works the other way:
 * it selects the definition first so the widgets exist, then fills in the stored arguments. onNode
 * refreshes the argument choices when a palette node is reported.
 */
package ui;

import edit.StgyEditor;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ConditionType;
import it.brilevik.gatemarket.typedef.MetaTypeInstance;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.ContextMenuButton;
import unnamed.PaletteItem;

class ConditionPanel extends JPanel implements ItemListener, NodeListener
{
	private InnerEditorCell eventEditor;
	private StgyEditor editor;
	/**
	 * Button currently added to eventEditor for the selected definition, or null; it is removed
	 * before any replacement is added.
	 */
	private ContextMenuButton currentCond;
	private int toolId;
	private JComboBox comboConds;
	/**
	 * Exists only for argument types 1, 2 and 3; it is null otherwise and after clearArgs.
	 */
	private JComboBox comboArgs;
	private JPanel panelCenter;
	private GridLayout panelCenterLay;
	/**
	 * Exists only for argument type 4; it is null otherwise and after clearArgs.
	 */
	private StringListPanel orArgs;
	
	public ConditionPanel(InnerEditorCell eventEditor, StgyEditor editor, int toolId)
	{
		super();
		this.eventEditor = eventEditor;
		this.editor = editor;
		this.toolId = toolId;
		this.setLayout(new BorderLayout());
		
    	JPanel panelNorth = new JPanel(new GridLayout(1,1,0,0));
    	comboConds = new JComboBox(StgyEditor.sharedDefinitions.getFieldDefs());
    	comboConds.setRenderer(new ForeColorRenderer(this));
    	comboConds.setPreferredSize(new Dimension(120,20));
    	panelNorth.add(comboConds);
    	panelNorth.setPreferredSize(new Dimension(120,20));
    	add(panelNorth, BorderLayout.NORTH);
    	
    	// Zero rows with one column lets the grid grow with whatever is added; itemStateChanged
    	// later sets it to 1 or 2 rows.
    	panelCenterLay = new GridLayout(0, 1, 2, 2);
    	panelCenter = new JPanel(panelCenterLay);
    	
		add(panelCenter, BorderLayout.CENTER);
		
    	setMinimumSize(new Dimension(200, 150));
    	setPreferredSize(this.getMinimumSize());
    	
    	// The listener is attached last, so the combo's initial selection fires nothing here. The
    	// argument widgets appear only once reset, setCondition or a user selection runs
    	// itemStateChanged.
    	comboConds.addItemListener(this);
	}
	
	/**
	 * Removes every argument widget and nulls both references, so readers see null until
	 * itemStateChanged rebuilds them; setRows(0) restores the open-ended grid.
	 */
	void clearArgs()
	{
		panelCenter.removeAll();
		comboArgs = null;
		if(orArgs != null)
			orArgs.clear();
		orArgs = null;
		panelCenterLay.setRows(0);
	}
	
	/**
	 * Returns the panel to the first definition. setSelectedIndex fires an item event only when
	 * the selection changes, so if item 0 is already selected the event is built by hand to force
	 * a rebuild. With an empty combo, only the menu button is removed.
	 */
	public void reset()
	{
		if(comboConds != null && comboConds.getItemCount() > 0)
		{
			if(!comboConds.getSelectedItem().equals(comboConds.getItemAt(0)))
				comboConds.setSelectedIndex(0);
			else
				itemStateChanged(new ItemEvent(comboConds, -1, comboConds.getItemAt(0), ItemEvent.SELECTED));
		}
		else
			updateCondition((ConditionType)null);
	}
	
	private void doNothing()
	{
		
	}
	
	/**
	 * The old button is removed before a new one is added, so this panel never leaves two buttons
	 * on the cell; createGroupMenu may return null, in which case no button is shown.
	 */
	private void updateCondition(ConditionType g)
	{
		if(currentCond != null)
		{
			eventEditor.removeButton(currentCond);
			currentCond = null;
		}
		if(g != null)
		{
			currentCond = ContextMenuButton.createGroupMenu(g, editor, this);
			if(currentCond != null)
				eventEditor.addButton(currentCond);
		}
	}
	
	public void focusCondition()
	{
		if(comboConds != null)
			comboConds.requestFocus();
	}
	
	/**
	 * Arguments by type: type 0 gives an empty array; types 1 to 3 give a one-element array
	 * holding the combo selection, which may be null; type 4 gives the list panel's values. Any
	 * other type, or a null list, ends as an empty array. For example, type 2 with "x" selected
	 * yields Condition(g, ["x"]).
	 */
	public Condition buildCondition()
	{
		Condition out;
		
		ConditionType g = (ConditionType)comboConds.getSelectedItem();
		if(g == null)
			return null;
		String[] p = null;
		
		if(g.getArgType() == 0)
			p = new String[0];
		else if(g.getArgType() == 1)
		{
			p = new String[1];
			p[0] = (String)comboArgs.getSelectedItem();
		}
		else if(g.getArgType() == 2)
		{
			p = new String[1];
			p[0] = (String)comboArgs.getSelectedItem();
		}
		else if(g.getArgType() == 3)
		{
			p = new String[1];
			p[0] = (String)comboArgs.getSelectedItem();
		}
		else if(g.getArgType() == 4)
			p = orArgs.getValues();
		if(p == null)
			p = new String[0];

		out = new Condition(g, p);
		return out;
	}
	
	public void setCondition(Condition l)
	{
		if(l == null)
		{
			reset();
			return;
		}
		if(l.getDefinition() == null)
		{
			reset();
			return;
		}
		
		// As in reset, selecting an item that is already selected fires no event, so
		// itemStateChanged is called directly; in both cases the widgets for this type exist
		// before the values below are set.
		if(!l.getDefinition().equals(comboConds.getSelectedItem()))
			comboConds.setSelectedItem(l.getDefinition());
		else
			itemStateChanged(new ItemEvent(comboConds, -1, l.getDefinition(), ItemEvent.SELECTED));
		
		if(l.getDefinition().getArgType() == 0)
		{
			
		}
		else if(l.getDefinition().getArgType() == 1)
		{
			// Null or empty args pass null, which clears the combo selection.
			comboArgs.setSelectedItem((l.getArgs() == null || l.getArgs().length <= 0 ? null : l.getArgs()[0]));
		}
		else if(l.getDefinition().getArgType() == 2)
		{
			comboArgs.setSelectedItem((l.getArgs() == null || l.getArgs().length <= 0 ? null : l.getArgs()[0]));
		}
		else if(l.getDefinition().getArgType() == 3)
		{
			comboArgs.setSelectedItem((l.getArgs() == null || l.getArgs().length <= 0 ? null : l.getArgs()[0]));
		}
		else if(l.getDefinition().getArgType() == 4)
		{
			orArgs.setItems(l.getArgs());
		}
	}
	
	//interfaccia NodeListener
	@Override
	public void onNode(PaletteItem n)
	{
		ConditionType g = (ConditionType)comboConds.getSelectedItem();
		if(g == null)
			return;
		
		// For the combo types the widgets are rebuilt through itemStateChanged to get the current
		// names, and the earlier selection is put back afterwards.
		if(g.getArgType() == 1 || g.getArgType() == 2 || g.getArgType() == 3)
		{
			Object selValue = null;
			if(comboArgs != null)
				selValue = comboArgs.getSelectedItem();
			// The id -1 is never read; itemStateChanged looks only at the SELECTED state change.
			ItemEvent ev = new ItemEvent(comboConds, -1, (Object)g, ItemEvent.SELECTED);
			itemStateChanged(ev);
			if(selValue != null)
				comboArgs.setSelectedItem(selValue);
			ev = null;
		}
		else if(g.getArgType() == 4)
		{
			// For type 4, only the options of the existing list are replaced, with the node's name
			// passed alongside.
			if(orArgs != null)
				orArgs.setOptions(editor.getElementNames(), n.getName());
		}
	}

	@Override
	public void itemStateChanged(ItemEvent arg0)
	{
		// DESELECTED events are ignored, so a change of selection, which fires both kinds,
		// rebuilds the widgets once.
		if(arg0.getStateChange() != ItemEvent.SELECTED)
			return;
		
		clearArgs();
		
		ConditionType g = (ConditionType)comboConds.getSelectedItem();
		if(g == null)
		{
			comboArgs = null;
		}
		else
		{
			// isTemp is false only when the target is a MetaTypeInstance that the editor does not
			// report as defined by a meta type; in that case types 1 and 2 get an empty combo
			// instead of looked-up names.
			boolean isTemp = false;
			if(g.getTarget() instanceof MetaTypeInstance)
			{
				if(!editor.isDefinedByMetaType((MetaTypeInstance)g.getTarget()))
				{
					isTemp = false;
				}
				else
					isTemp = true;
			}
			else
				isTemp = true;
			
			if(g.isAnd())
			{
				comboConds.setForeground(ColorScheme.foreAND);
			}
			else
			{
				comboConds.setForeground(ColorScheme.foreNormal);
			}
			
			if(g.getArgType() == 0)
			{
				
			}
			else if(g.getArgType() == 1)
			{
				panelCenterLay.setRows(2);
				JLabel label = new JLabel(ToolInstance.getI18NString(editor.getToolUnit(), "PARAM"));
				label.setPreferredSize(new Dimension(120,20));
            	panelCenter.add(label);
				
				List<String> names;
				if(isTemp)
					names = editor.getElementsOfType(g.getTarget());
				else
					names = new ArrayList<>();
				String[] p = new String[names.size()];
				names.toArray(p);
				comboArgs = new JComboBox<>(p);
				comboArgs.setPreferredSize(new Dimension(120,20));
            	panelCenter.add(comboArgs);
			}
			else if(g.getArgType() == 2)
			{
				panelCenterLay.setRows(2);
				JLabel label = new JLabel(ToolInstance.getI18NString(editor.getToolUnit(), "VARIABLE"));
				label.setPreferredSize(new Dimension(120,20));
				panelCenter.add(label);
				
				List<String> names;
				if(isTemp)
					names = editor.getTypeUsages(g.getTarget());
				else
					names = new ArrayList<String>();
				String[] p = new String[names.size()];
				names.toArray(p);
				comboArgs = new JComboBox<>(p);
				comboArgs.setPreferredSize(new Dimension(120,20));
            	panelCenter.add(comboArgs);
			}
			else if(g.getArgType() == 3)
			{
				panelCenterLay.setRows(2);
				JLabel label = new JLabel(ToolInstance.getI18NString(editor.getToolUnit(), "RELATION"));
				label.setPreferredSize(new Dimension(120,20));
				panelCenter.add(label);
				
				// Type 3 ignores isTemp and always lists the names from getElementsByFlag(false).
				List<String> names = editor.getElementsByFlag(false);
				String[] p = new String[names.size()];
				names.toArray(p);
				comboArgs = new JComboBox<>(p);
				comboArgs.setPreferredSize(new Dimension(120,20));
            	panelCenter.add(comboArgs);
			}
			else if(g.getArgType() == 4)
			{
				panelCenterLay.setRows(1);
				orArgs = new StringListPanel(editor.getElementNames(), editor.getToolUnit(), toolId);
            	panelCenter.add(orArgs);
			}
		}

		// This also runs when g is null, so the previous menu button is removed even when no
		// definition is selected.
		updateCondition(g);
		
		// The center panel's children changed, so the layout is redone before repainting.
		revalidate();
		repaint();
	}
}
