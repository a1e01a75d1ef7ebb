package ui;

import edit.StgyEditor;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import unnamed.FunctionCall;
import unnamed.PaletteItem;
import unnamed.ContextMenuButton;
import unnamed.FunctionDef;

class FunctionInstancePanel extends JPanel 	// the panel with the data for edit
	implements ItemListener, NodeListener
{
	// graphic components
	private JComboBox combFuncName;
	/**
	 * Holds one field per argument of the selected function, or null when it has none.
	 */
	private JTextField[] txtFArgValues; // vector with variable number of elements
		
	private StgyEditor editor;
 	/**
 	 * Package-private reference used to add the menu button and resize the edit dialog.
 	 */
 	EditorTableAdapter funcEditor;
	 
	private FunctionCall tmpFunctionInstance;
  
	private ContextMenuButton menuButton;
	
	/**
	 * Creates the panel for choosing a function and its argument values.
	 * @param editor the editor to use for the editing.
	 */
	public FunctionInstancePanel(EditorTableAdapter funcEditor, StgyEditor editor)
	{
		this.editor = editor;

		this.funcEditor = funcEditor;
	
		JLabel label;
		
		label = new JLabel("Function");
		label.setPreferredSize(new Dimension(80, 20));
		add(label);
		combFuncName = new JComboBox();
		combFuncName.setRenderer(new FuncComboRenderer(this));
		combFuncName.setPreferredSize(new Dimension(210, 20));
		add(combFuncName);
		// initializes null
		reset();
		
		combFuncName.addItemListener(this);
		
		attachFunctionEditor();
  	}// FunctionInstancePanel	
	
	public void focusFunctionName()
	{
		if (combFuncName != null)
			combFuncName.requestFocus();
	}
	
	/** Sets the preferred and minimum height to fit the listed function
	 * with the most arguments.
	 */
	public void updatePreferredHeight()
	{		
		DefaultComboBoxModel model = (DefaultComboBoxModel)combFuncName.getModel();
		
	  int maxH = 0;
	  
		for (int k = 0; k < model.getSize(); k++)
		{
			// Assumes every combo item is a FunctionDef.
			FunctionDef temp = (FunctionDef)model.getElementAt(k);
			if (temp.getParameters() != null)
				maxH = Math.max(maxH, temp.getParameters().size());		    
		} 
			  
	  // inserts the first row for label and function-name combobox
    maxH++;
	  
		// Each row is 25 px plus a 5 px margin. Two arguments give 3 rows, so the height is 80.
		setPreferredSize(new Dimension(300, maxH * 25 + 5));
		setMinimumSize(getPreferredSize());// forced preferred size for this panel
	}
	
	/** Removes all the components after the function label and combo box.
	 */
	private void removeArgFields()
	{
		// Indices 0 and 1 are the "Function" label and the combo box, which must survive every
		// rebuild.
		for (int j = getComponentCount() - 1 ; j >= 2; j--)// remove from 3rd component onwards
			this.remove(j);
		
		txtFArgValues = null;
	}
	
	/** Initializes the component fields to the appropriate values for the given
	 * object.
	 */
	public void setFunctionInstance(FunctionCall f)
	{
		if (f == null)
		{
			reset();
			return;
		}
		
		if (f.getProduct() == null)
		{
			reset();
			return;
		}
				
		tmpFunctionInstance = f;	
		
		// Selecting an already-selected item fires no ItemEvent, so the same function needs a
		// synthetic SELECTED event to rebuild its fields with f's arguments.
		if (!f.getProduct().equals(combFuncName.getSelectedItem()))
				combFuncName.setSelectedItem(f.getProduct());
		else
		{
			// same item: rebuild the argument fields directly
			itemStateChanged(new ItemEvent(combFuncName, -1,
				f.getProduct(), ItemEvent.SELECTED));
		}
	}	
	
	public void reset()
	{
		tmpFunctionInstance = null;
		if (combFuncName == null || combFuncName.getItemCount() <= 0)
			return;
		
		// Same reasoning as above: re-selecting index 0 would not fire, so the event is raised by
		// hand.
		if (!combFuncName.getSelectedItem().equals(combFuncName.getItemAt(0)))
			combFuncName.setSelectedIndex(0);
		else
			itemStateChanged(new ItemEvent(combFuncName, -1,
				combFuncName.getItemAt(0), ItemEvent.SELECTED));
		
		return;
	}
		
	/******************************************************************************/
	public void attachFunctionEditor()
	{		
		menuButton = ContextMenuButton.createFunctionMenu(editor, this);
		if (menuButton != null)
			funcEditor.addButton(menuButton);
		
		return;
	}
	
 	/********************************************************************/
	/*	Listener                                                          */
	/********************************************************************/
	
	/** Refills the function list, keeping the selected function and its
	 * argument values.
	 */
	@Override
	public void onNode(PaletteItem f)
	{
		Object[] tmpArgs = null;
		
		// Slot 0 holds the selected function and the remaining slots hold the argument texts, so
		// they can be restored after the refill.
		if (txtFArgValues != null && txtFArgValues.length > 0)
		{
			tmpArgs = new Object[txtFArgValues.length + 1];
			tmpArgs[0] = combFuncName.getSelectedItem();
			for (int j = 0; j < txtFArgValues.length ; j++)
				tmpArgs[j + 1] = txtFArgValues[j].getText();
		}
		else
		{
			tmpArgs = new Object[1];
			tmpArgs[0] = combFuncName.getSelectedItem();
		}
		
		int previousCb = refillFunctionList();
		// The minimum height is recomputed only when strategy functions exist; the dialog is
		// resized only if the height actually changed.
		if (previousCb > 0)
		{
			int tmpMinH = getMinimumSize().height;
			
			updatePreferredHeight();
				
			// resize the container if necessary
			if (getMinimumSize().height != tmpMinH)
			{
				funcEditor.sizeEditDialog();
				funcEditor.positionEditDialog();
			}
			
			combFuncName.setSelectedIndex(0);
		}
	
		if (tmpArgs != null)
		{
			// Restores the previous selection, which rebuilds the fields. The values are put back
			// only if that function is still selected, and only into fields that still exist.
			combFuncName.setSelectedItem(tmpArgs[0]);
			if (tmpArgs[0] != null && tmpArgs[0].equals(combFuncName.getSelectedItem())
				&& txtFArgValues != null)
				for (int j = 1; j < tmpArgs.length && j - 1 < txtFArgValues.length; j++)
					txtFArgValues[j - 1].setText((String)tmpArgs[j]);
		}
		tmpArgs = null;
		
		return;
	}
				
	// item change listener for the property functions - combo box with function names
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		
		// remove from 3rd component onwards
		removeArgFields();
		
		// Dereferenced before the null check below, so an empty combo throws NullPointerException
		// here.
		FunctionDef f = (FunctionDef)combFuncName.getSelectedItem();

		// predefined functions are shown in their own color
		if (((FunctionsTable)funcEditor.getTable()).getPropsEvHnd()
			.getPropertiesPanel().getEditor().sharedDefinitions.isPredefined(f))
			combFuncName.setForeground(ColorScheme.forePredefFunc);
		else
			combFuncName.setForeground(ColorScheme.foreNormal);
		  
		List<String> arguments = f.getParameters();
				
		// dynamic further row creation
		if (f == null || arguments == null || arguments.isEmpty())
		{
			txtFArgValues = null;
		}
		else
		{
			txtFArgValues = new JTextField[arguments.size()];
		
			// a label and a field for each argument
			for (int j = 0; j < arguments.size(); j++)
			{
				String s = arguments.get(j);
				// New label
				JLabel label;
				label = new JLabel(s);
				label.setPreferredSize(new Dimension(80, 20));
				this.add(label);
				// New text field
				JTextField txtFields = new JTextField();
				txtFArgValues[j] = txtFields;
				txtFields.setPreferredSize(new Dimension(210, 20));
				
				// Stored argument values are reused only when the edited call targets this same
				// function and has a value at index j; otherwise the per-name default is used.
				if (tmpFunctionInstance != null && tmpFunctionInstance.getProduct() != null
					&& tmpFunctionInstance.getProduct().equals(f)
					&& tmpFunctionInstance.getArguments() != null &&
					tmpFunctionInstance.getArguments().size() >= j + 1)
					txtFields.setText(
						tmpFunctionInstance.getArguments().get(j) != null ?
							(String)tmpFunctionInstance.getArguments().get(j)
						:
							"");
				else
				{
					txtFields.setText(FunctionDef.defaultValueOf(s));
				}
	
				this.add(txtFields);
			}
		}
    
		this.revalidate();
    this.repaint();
  }
	
	/** 
	 * Refills the combo box with the strategy's functions, followed by the
	 * predefined ones.
	 * @return the number of strategy functions added
	 */
	public int refillFunctionList()
	{
		DefaultComboBoxModel model = (DefaultComboBoxModel)combFuncName.getModel();
		// Removing all elements may fire selection events, which rebuild the argument fields.
		model.removeAllElements();
		
		// Properties Functions
		
		FunctionDef[] functional = 
			((FunctionsTable)funcEditor.getTable()).getPropsEvHnd()
			.getPropertiesPanel().getEditor().getFunctionDefinitions();
		
		for (int j = 0; j < functional.length; j++)
			model.addElement(functional[j]);
			
		// number of property function added
		int pfsNumber = functional.length;
		
		// Predefined Functions
		functional = ((FunctionsTable)funcEditor.getTable()).getPropsEvHnd()
			.getPropertiesPanel().getEditor().sharedDefinitions.getFunctions();
		
		for (int j = 0; j < functional.length; j++)
			model.addElement(functional[j]);
		
		functional = null;
		return pfsNumber;
	}
	
	/*************************************************************************************/
	/* For handling function calls                                                       */
	/*************************************************************************************/
	/** Builds a function call from the selected function and the argument fields.
	 * @return the function call, or null if no function is selected
	 */
	public FunctionCall buildFunctionInstance()
	{
		FunctionDef temp = (FunctionDef)combFuncName.getSelectedItem();
		
		if (temp == null)
			return null;
		
		FunctionCall product = 
			new FunctionCall((FunctionDef)temp.clone());
		
		if (temp.getParameters() != null
			&& !temp.getParameters().isEmpty())
		{
			// Assumes txtFArgValues was built for this same function, so its length matches the
			// argument names.
			List<String> argValues = new ArrayList<String>(txtFArgValues.length);
			for (int i = 0; i < txtFArgValues.length; i++)
				argValues.add(txtFArgValues[i].getText());
			
			product.setArguments(argValues);
			argValues = null;
		}
		
		temp = null;
		return product;
	}
}
