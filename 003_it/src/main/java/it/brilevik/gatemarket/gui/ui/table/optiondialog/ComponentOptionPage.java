/*
 * Option page that shows one DataComponent and keeps a snapshot of its data for rollback.
 * setObject installs the component and copies its data into savedData. ok and apply merge the
 * current data into that snapshot before notifying, preview notifies without touching it, and
 * cancel writes the snapshot back into the component. setObject must run before any of these,
 * since content starts out null.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.OptionPage;
import unnamed.TableView;
import unnamed.TextSettings;

public class ComponentOptionPage extends OptionPage
{    	
  	protected JPanel panel;
  	protected DataComponent content = null;
  	/**
  	 * Snapshot restored on cancel; it is merged with putAll, so keys dropped from the component's
  	 * data stay in it.
  	 */
  	protected Map savedData;
  	//
        		

public ComponentOptionPage( String name, 
		TableView tableView, 
		ContainerSettings containerSettings,
		TextSettings textSettings )
{
	super( name, tableView, containerSettings, textSettings );
	init();
}
// --- FINE COSTRUTTORE ---

//====================================================================================
@Override
public void setName(String name)
{
	this.name = name;
}


public ContainerSettings getContainerSettings()
{
	return this.containerSettings;
}
// --- FINE METODO ---



public TextSettings getTextSettings()
{
	return this.textSettings;
}
// --- FINE METODO ---

//====================================================================================



private void init()
{
	//
	 panel = new JPanel();
	 panel.setLayout(new BorderLayout());
}
// --- FINE METODO ---



@Override
public void ok() 
{
	Map newData = content.getData();
	// Merging first makes this the state a later cancel returns to.
	savedData.putAll(newData);
	//
	notifyOk(newData);	
	//
	super.ok();
}
// --- FINE METODO ---

 
 
 @Override
 public void apply()
 {
	Map internalCopy = content.getData();
	savedData.putAll(internalCopy);
	//
	notifyApply(internalCopy);
	// 
	super.apply();
 }
 // --- FINE METODO ---
	  

 @Override
 public void preview()
 {
	 // The snapshot is left untouched, so a later cancel undoes the preview.
	 Map internalCopy = content.getData();
	 notifyPreview(internalCopy);
	 //
	 super.preview();	 
 }
 // --- FINE METODO ---
 

	@Override
	public void cancel() 
	{
		content.setData(savedData);
		 //
		 notifyCancel(savedData);
		 //
		 super.cancel();
	}
	 // --- FINE METODO ---

		
	@Override
	public JPanel getPanel()
	{
	return this.panel;
	}
	// --- FINE METODO ---

	
	@Override
	public void setObject(Object theContent)
	{
		DataComponent old = this.content;
		this.content = (DataComponent)theContent;
		//
		savedData = new HashMap(this.content.getData());
		// The panel is rebuilt only when a different component arrives; setting the same one again
		// just refreshes the snapshot.
		if (old != this.content) 
		{
			if (old != null)
				panel.remove(old.getComponent());
			JComponent contentComponent = content.getComponent();
			panel.add(contentComponent, java.awt.BorderLayout.CENTER);
			contentComponent.invalidate();
			panel.revalidate();
			panel.repaint();
		}	
	}
	// --- FINE METODO ---

	@Override
	public void open( Object[] openDto ) 
	{
		// no dto needed in this implementation
	}
	
	
	
	@Override
	public void refresh() { /* not needed */ 
	}
		
 }
