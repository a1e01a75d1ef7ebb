/*
 * Option page that hosts a DataComponent and rolls it back on cancel. setObject adds the component
 * to the panel and copies its data into savedData. ok and apply merge the current data into that
 * copy and notify, preview notifies with the current data only, and cancel writes the copy back.
 * content is null until setObject runs.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import unnamed.AbstractNamedTable;
import unnamed.TableView;
import unnamed.TextSettings;

public class PanelOptionPage extends AbstractNamedTable
{	  	 
 protected JPanel panel;
 protected DataComponent content = null;
 /**
  * Data restored on cancel; merging with putAll keeps keys the component no longer reports.
  */
 protected Map savedData; 
  

 public PanelOptionPage( String name, TableView tableView, ContainerSettings containerSettings, TextSettings textSettings )
 {
	 super( name, tableView, containerSettings, textSettings );
	 init();
 }
 // --- FINE COSTRUTTORE ---

 //====================================================================================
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
	 panel = new JPanel();
	 panel.setLayout(new BorderLayout());
 }
 // --- FINE METODO ---

 
 
 
@Override
public void apply()
{
	Map newData = content.getData();
	savedData.putAll(newData);
	//
	notifyApply(newData);
	//
	super.apply();
}
// --- FINE METODO ---

  
 
@Override
public void cancel() 
{
	// restore
	content.getData();
	// Restores the snapshot taken at setObject plus whatever ok or apply merged into it since.
	content.setData( savedData );
	//
	notifyCancel(savedData);
	//
	super.cancel();
}
// --- FINE METODO ---
 
 
 
@Override
public JPanel getPanel()
{
	return panel;
}
// --- FINE METODO ---


 
@Override
public void ok()
{
	Map newData = content.getData();
	savedData.putAll(newData);
	//
	notifyOk(newData);
	//
	super.ok();
}
// --- FINE METODO ---
 
 
@Override
public void setObject(Object theContent)
{
	this.content = (DataComponent)theContent;
	// Each call starts a new snapshot from the component's current data.
	this.savedData = new HashMap(content.getData()); 
	//
	JComponent contentComponent = content.getComponent();
	panel.add( contentComponent, java.awt.BorderLayout.CENTER );
	contentComponent.invalidate();
}
// --- FINE METODO ---
 
 

@Override
public void open( Object[] openDto ) 
{
	// no dto needed in this implementation
}
	
	
	
@Override
public void preview()
{
	// The snapshot is not updated, so cancel still returns to the last applied state.
	Map internalData = this.content.getData();
	///
	notifyPreview(internalData);
	//
	super.preview();
}
//--- FINE METODO ---
	

	
@Override
public void refresh() { /* not needed */}
}
