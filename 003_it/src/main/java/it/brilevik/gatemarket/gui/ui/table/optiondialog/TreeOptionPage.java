/*
 * Option page for column formats, built on an OptionTreePanel. open takes the column names,
 * formatters and groups, and formats keeps the last accepted list so that cancel can roll back. ok
 * and apply read the tree's formatters, send [intNames, formats] to listeners, set each format on
 * the page's table and make the list the new baseline. preview does the same but leaves the
 * baseline alone, and cancel reapplies the baseline and reloads the tree. The tree panel is built
 * on the first getPanel, so that call must come before ok, apply, preview or cancel.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.text.Format;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.OptionPage;
import unnamed.TableView;
import unnamed.TextSettings;

public class TreeOptionPage extends OptionPage
{
	
	private OptionTreePanel optionTree;
	//
	private List intNames;
	private List extNames;
	private List formatters;
	private Map groups;
	/**
	 * Last accepted formats, one for each entry of intNames, in the same order.
	 */
	private List formats;
	//
	
	/**
	 * Costruttore
	*/
	public TreeOptionPage( String name, 
			TableView tableView, 
			ContainerSettings containerSettings,
			TextSettings textSettings )
	{
		super( name, tableView, containerSettings, textSettings );
		this.intNames = new LinkedList();
		this.extNames = new LinkedList();
		this.formatters = new LinkedList();
		this.groups = new HashMap();
		this.formats = new LinkedList();
	}
	// --- FINE COSTRUTTORE ---
	
	
	
	// initialised lazily on first call
	private void ensureTreePanel( ContainerSettings containerSettings, TextSettings textSettings )
	{
		// Later calls reuse the panel; data from later open calls reaches it through load.
		if( optionTree != null )
		{
			return;
		}
		//
		optionTree = new OptionTreePanel( containerSettings, textSettings );
		
		optionTree.load( extNames, intNames, formatters, groups );
		optionTree.setFormatters( formats );
	}
	// --- FINE METODO ---
	
	
	
	@Override
	public JPanel getPanel()
	{
		ensureTreePanel( containerSettings, textSettings );
		return optionTree;
	}
	// --- FINE METODO ---
	
	
	@Override
	public void open( Object[] collectorDto ) 
	{
		// Layout of the open array: index 0 holds internal names, 1 displayed names, 2 formatters,
		// and 3 groups mapping a group key to a list of internal names. The formatters also become
		// the baseline.
		intNames.clear();
		extNames.clear();
		formatters.clear();
		groups.clear();
		//
		this.intNames.addAll( (List)collectorDto[0] );
		this.extNames.addAll( (List)collectorDto[1] );
		this.formatters.addAll( (List)collectorDto[2] );
		this.groups.putAll( (Map)collectorDto[3] );
		//
		this.formats.clear();
		this.formats.addAll( (List)collectorDto[2] );
		//
		if( optionTree != null )
		{
			optionTree.load( extNames, intNames, formatters, groups );
		}
	}
	// --- FINE METODO
	

	
	/**
	 * load
	 */
	@Override
	public void setObject( Object o )
	{
		Object dto[] = (Object[])o;
		//
		this.formats.clear();
		// Only dto[1], the new format list, is read; it replaces the baseline.
		this.formats.addAll( (List)dto[1] );
		//
		if( null != optionTree )
		{
			optionTree.setFormatters(formats);
		}
	}
	// --- FINE METODO ---



	@Override
	public void refresh() { /* not needed */}


	@Override
	public void ok()
	 {
		 // current formats from the tree panel
		 List currFormats = optionTree.getFormatters();
		 //
         Object dto[] = new Object[2];
         dto[0] = intNames;
         dto[1] = currFormats;
         //
         notifyOk(dto);
         applyFormats( currFormats );
         //
         formats.clear();
         formats.addAll( currFormats );
		 super.ok();
	 }
	// --- FINE METODO ---

	
	
	 @Override
	 public void cancel()
	 {
		 // 
		 Object dto[] = new Object[2];
	     dto[0] = intNames;
	     dto[1] = formats;
	     notifyCancel(dto);
	     applyFormats( formats );
	     // restore previous formats in panel
	     optionTree.load( extNames, intNames, formats, groups);
		 super.cancel();
	 }
	 // --- FINE METODO ---
	 
	 
	 @Override
	 public void preview()
	 {
		 // current formats from the tree panel
		 List currFormats = optionTree.getFormatters();
		 //
         Object dto[] = new Object[2];
         dto[0] = intNames;
         dto[1] = currFormats;
         //
         notifyPreview(dto);
         applyFormats( currFormats );
         //
         super.preview();
	 }
	 // --- FINE METODO ---
	 	 
	 
	
	 @Override
	 public void apply()
	 {
	   	// current formats from the tree panel
	   	List currFormats = optionTree.getFormatters();
	   		
	   	Object dto[] = new Object[2];
	   	dto[0] = intNames;
	   	dto[1] = currFormats;
	   	notifyApply(dto);
	   	applyFormats( currFormats );
	   	//
	   	formats.clear();
	   	formats.addAll( currFormats );
	   	//
	   	super.apply();
	 }
	 // --- FINE METODO ---
	 
	 
	 protected void applyFormats( List formats )
	 {
		 // Formats pair with intNames by position: with intNames [price, qty] and formats [f0,
		 // f1], the table gets price = f0 and qty = f1. Each entry must be a java.text.Format.
		 for( int i=0; i<formats.size(); i++)
		 {
			 table.setColumnFormat( (String)this.intNames.get( i ), (Format)formats.get(i) );
		 }
	 }
	 // --- FINE METODO ---
	 
	 
	 @Override
	 public void destroy()
	 {
		 super.destroy();
		 //
		 intNames.clear(); 
		 extNames.clear();
		 formatters.clear();
		 for (Object group : groups.values())
		 {
			 // putAll copied only references, so these are the lists passed to open, and clearing
			 // them empties the caller's lists too.
			 List groupList = (List)group;
			 groupList.clear();
		 }
		 groups.clear();
		 formats.clear();
		 //
		 if (optionTree != null) 
		 {
			 optionTree.destroy();
		 }
	 }
	 
 }
