package it.brilevik.gatemarket.gui.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.plaf.UIResource;

import it.brilevik.gatemarket.gui.dock.impl.options.ItemRegistry;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionsPane;
import it.brilevik.gatemarket.gui.dock.impl.options.RegistryListener;
import it.brilevik.gatemarket.gui.dock.impl.options.ShortcutItem;
import java.awt.event.ActionListener;

import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.KeyBindings;

/**
 * Costruisce un oggetto di tipo ToolFrame che tiene conto delle modifiche su un registry */
public class OptionListenerToolFrame extends ToolFrame implements RegistryListener, ActionListener{
	/**  flag che indica se rimuovere il listener dalle opzioni alla chiusura del frame */
	public boolean removeOptionListener = true;
	
	/** cotiene un elenco delle chiavi e degli item menu della applicazione */	
	private Map mapOfMenuItems;
	/** cotiene un elenco delle chiavi e dei keyStrokes associati alle actions della applicazione */	
	private Map mapOfAction;
	/** cotiene un elenco delle chiavi e dei keyStrokes della applicazione */	
	protected Map mapOfKeyStrokes;
/** Istanzia un oggetta ToolFrame con il ToolFrame genitore */
public OptionListenerToolFrame(FrameManager mngr,it.brilevik.gatemarket.util.ToolIdentifier msg,ToolFrame parentWnd){
	super(mngr,msg,parentWnd);
}
/** Istanzia un oggetta ToolFrame */
public OptionListenerToolFrame(){
	super();
}
/** Metodo di inizializzazione del frame */
@Override
protected void initialize(){
	super.initialize();
	// Registers before the window listener and key loading, so an options change that arrives
	// during the rest of initialisation already reaches onChanged.
	OptionsPane.getInstance().addListener(this);
	afterInitialize();
	// listener sugli eventi della finestra
	addWindowListener(new OptionFrameWindowListener(this));
	 // Runs after super.initialize(), so getRootPane() is already built; onChanged later reuses
	 // the mapOfKeyStrokes filled here.
	 initKeyAction();
}
/** Punto di estensione richiamato durante l'inizializzazione */
private void afterInitialize(){
	
}
/** Setta il flag corrispondent alla rimozione del listener o meno
@param removeListener true, alla chiusura del frame rimuove il listener, false non lo rimuove */
public void setRemoveOptionListener(boolean removeListener){
	removeOptionListener = removeListener; 
}
/** Richiede la chiusura del frame e, se previsto, rimuove il listener dalle opzioni. */
@Override
public void callDispose(){
	super.callDispose();
	// When the flag is false the frame stays registered and keeps getting onChanged calls after
	// closing.
	if(removeOptionListener){
		OptionsPane.getInstance().removeListener(this);
	}
}
/** Implementazione della interfaccia {@link RegistryListener} */
@Override
public void onChanged(ItemRegistry registry){
	if( registry.contains(ShortcutItem.class)){
		repaint();
	}
	// A settings change may have remapped shortcuts, so accelerators are refreshed first, then
	// every key name not bound to a menu item in compact mode is bound again on the root pane.
	if ( registry.contains( it.brilevik.gatemarket.gui.dock.impl.options.SettingItem.class ) ) {
		refreshAccelerators();
		Object keyNames[] = KeyBindings.getNames();
		for ( int i = 0; i < keyNames.length; i++ ) {
			if ( isCompact() && mapOfMenuItems != null && mapOfMenuItems.containsKey ( keyNames[i] ) )
				continue;
			bindKeyStroke ( ( String )keyNames[i], mapOfKeyStrokes, getRootPane() );
		}
	}
}

/** Riallinea gli acceleratori degli item di menu ai keyStrokes correnti */
final void refreshAccelerators()
{
	// No menu item has been created through the getJMenuItem methods yet, so there are no
	// accelerators to realign.
	if(mapOfMenuItems==null)
		return;
	
	// Clears every known keystroke from the whole component tree, so old bindings do not stay
	// alive next to the new ones.
	removeKeyStrokesFrom(this, KeyBindings.getKeyStrokes());	
	Iterator it = mapOfMenuItems.entrySet().iterator ();
	JRootPane root = getRootPane();
	InputMap input = root.getInputMap ( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
	ActionMap actions = root.getActionMap();

	Map.Entry mapEntry;
	while ( it.hasNext() ) {
		mapEntry = ( Map.Entry )it.next();
		String key = ( String )mapEntry.getKey ();
		JMenuItem value = ( JMenuItem )mapEntry.getValue();
	
		// In compact mode the items have no accelerator; only the root input map binding is moved
		// when the stroke for the key has changed.
		if(isCompact()){
			KeyStroke newStroke = KeyBindings.getKeyStroke ( key );
			KeyStroke oldStroke = ( KeyStroke )mapOfAction.get ( key );
			// A key with no stored stroke is skipped and is not added here.
			if ( oldStroke != null && !oldStroke.equals ( newStroke ) ) {
				input.remove ( oldStroke );
				mapOfAction.put ( key, newStroke );
			}
		}
		else{
			setMenuItemAccelerator(key,value);			
		}
	}
	
	// Binds each Action kept as a key in the action map again, looking up the stroke by its "Name"
	// value; a name with no stroke is left unbound.
	if(isCompact()){
		Object objects[] = actions.keys ();
		for ( int i  = 0; i < objects.length; i++ ) {
			if ( objects[i] instanceof Action ) {
				Action action = ( Action )objects[i];
				KeyStroke newStroke = KeyBindings.getKeyStroke ( action.getValue ( "Name" ).toString () );
				if ( newStroke != null ) {
					input.put ( newStroke, action );
				}
			}
		}
	}
}

/**
 * Linear search of the input map for the first binding whose value equals name; removes it and
 * returns its stroke, or null if there is none.
 */
private static KeyStroke removeStrokeForName(String name, InputMap input ) {
	KeyStroke keys[] = input.keys ();
	int i = 0;
	boolean found = false;
	
	while ( i < keys.length && !found ) {
		found = name.equals ( input.get ( keys[i] ) );
		// The index moves only while nothing matches, so after the loop keys[i] is the match.
		i += found ? 0 : 1;
	}

	if ( found ) {
		input.remove ( keys[i] );
		return keys[i];
	}
	return null;
}
/** crea un item di menu
@param name nome di uno shortgut noto all'applicazione 
@return il componente */
public JMenuItem getJMenuItem(String name){
	JMenuItem menuItem = new JMenuItem();
	setMenuItemAccelerator(name,menuItem);	
	return menuItem;
}
/** crea un item di menu
@param name nome di uno shortgut noto all'applicazione 
@param icon icona del componente
@return il componente */
public JMenuItem getJMenuItem(String name, Icon icon){
	JMenuItem menuItem = new JMenuItem(icon);
	setMenuItemAccelerator(name,menuItem);	
	return menuItem;
}
/** crea un item di menu
@param name nome di uno shortgut noto all'applicazione 
@param text etichetta stampata nel componente 
@return il componente */
/** The menu item of that text; a frame may give items of its own kind. */
public JMenuItem createJMenuItem(String text){
	return new JMenuItem(text);
}
public JMenuItem getJMenuItem(String name,String text){
	JMenuItem menuItem = createJMenuItem(text);
	setMenuItemAccelerator(name,menuItem);	
	return menuItem;
}
/** crea un item di menu
@param name nome di uno shortgut noto all'applicazione 
@param text etichetta stampata nel componente 
@param icon icona del componente
@return il componente */
public JMenuItem getJMenuItem(String name,String text,Icon icon){
	JMenuItem menuItem = new JMenuItem(text,icon);
	setMenuItemAccelerator(name,menuItem);	
	return menuItem;
}
/** crea un item di menu
@param name nome di uno shortgut noto all'applicazione 
@param text etichetta stampata nel componente 
@param mnemonic mnemonic del componente
@return il componente */
public JMenuItem getJMenuItem(String name,String text,int mnemonic){
	JMenuItem menuItem = new JMenuItem(text,mnemonic);
	setMenuItemAccelerator(name,menuItem);	
	return menuItem;
}
/** crea un item di menu
@param name nome di uno shortgut noto all'applicazione 
@param action azione del componente
@return il componente */
public JMenuItem getJMenuItem(String name, Action action){
	JMenuItem menuItem = new JMenuItem(action);
	setMenuItemAccelerator(name,menuItem);
	return menuItem;
}
/**
 * A name with no stroke gives a null accelerator; registering the same name again replaces the
 * earlier item in the map.
 */
protected void setMenuItemAccelerator(String name,JMenuItem menuItem){
	KeyStroke stroke = KeyBindings.getKeyStroke(name);
	if(mapOfMenuItems==null)
		mapOfMenuItems = new HashMap();
	menuItem.setAccelerator(stroke);
	mapOfMenuItems.put(name,menuItem);
}
/** setta lo stato dello schermo
@param compact true per la modalita' compatta */
@Override
protected void compact(boolean compact){
	super.compact ( compact );
	// Without menu items there is nothing to move between accelerators and input-map bindings.
	if ( mapOfMenuItems == null )
		return;
	
	if ( mapOfAction == null )
		mapOfAction = new HashMap();
	
	JRootPane root = getRootPane();
	InputMap input = root.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
	ActionMap actions = root.getActionMap();
				
	// Compact mode moves each shortcut from the menu accelerator to a root-pane binding that
	// clicks the item, with the action also used as its own action-map key.
	if ( compact ) {
		Iterator it = mapOfMenuItems.entrySet ().iterator ();
		while ( it.hasNext() ) {
			Map.Entry mapEntry = ( Map.Entry )it.next ();
			String key = ( String )mapEntry.getKey ();
			JMenuItem value = ( JMenuItem )mapEntry.getValue();
			value.setAccelerator ( null );
			KeyStroke stroke = KeyBindings.getKeyStroke ( key );
			AbstractAction action = new MenuItemClickAction ( this, value );
			// refreshAccelerators finds these actions again through this "Name" value.
			action.putValue ( "Name", key );
			mapOfAction.put ( key, stroke );
			if ( input != null ) {
				input.put ( stroke, action );
				if ( actions != null ) {
					actions.put ( action, action );
				}
			}
		}
	}
	else {
		Iterator it = mapOfMenuItems.entrySet ().iterator ();
		while ( it.hasNext() ) {
			Map.Entry mapEntry = ( Map.Entry )it.next ();
			String key = ( String )mapEntry.getKey ();
			JMenuItem value = ( JMenuItem )mapEntry.getValue();
			KeyStroke stroke = KeyBindings.getKeyStroke ( key );
			value.setAccelerator ( stroke );
			mapOfAction.remove ( key );
			if ( stroke != null ) {
				Object action = input.get ( stroke );
				input.remove ( stroke );
				if ( actions != null ) {
					actions.remove ( action );
				}
			}
		}			
	}
}


/** Rimuove ricorsivamente i keyStrokes dalle input map del contenitore e dei suoi figli */
protected void removeKeyStrokesFrom( Container parent, Object[] strokes ) {
	// Covers all three focus conditions and every parent input map up to the first one shared
	// from the look and feel, which other components use too.
	if ( parent instanceof JComponent ) {
		JComponent component = ( JComponent )parent;
		for ( int i = 0; i < strokes.length; i++ ) {
			KeyStroke stroke = ( KeyStroke )strokes[ i ];
			InputMap input = component.getInputMap ( JComponent.WHEN_FOCUSED );
	 
			input.remove ( stroke );
			while ( ( input = input.getParent () ) != null && !( input instanceof UIResource ) ) {
				input.remove ( stroke );
			}

			input = component.getInputMap ( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
			input.remove ( stroke );
			while ( ( input = input.getParent () ) != null && !( input instanceof UIResource ) ) {
				input.remove ( stroke );
			}

			input = component.getInputMap ( JComponent.WHEN_IN_FOCUSED_WINDOW );
			input.remove ( stroke );
			while ( ( input = input.getParent () ) != null && !( input instanceof UIResource ) ) {
				input.remove ( stroke );
			}
		}
	}

	// Recurses through all children; non-Swing containers are still walked, only their input maps
	// are skipped.
	for ( int i = 0; i < parent.getComponentCount (); i++ ) {
		Component component = parent.getComponent ( i );
		if ( component instanceof Container ) {
			removeKeyStrokesFrom ( ( Container )component, strokes );
		}
	}
}


     @Override
     public void actionPerformed(ActionEvent event)
     {
		// Commands not listed below are ignored.
		String command = event.getActionCommand ();
		
        if ( command.equals ( "Buy" ) || command.equals ( "Buy TO" ) ) {
			newProposal ( Boolean.TRUE, command );
		}
		else if ( command.equals ( "Sell" ) || command.equals ( "Sell TO" ) ) {
			newProposal ( Boolean.FALSE, command );
		}
		else if ( command.equals ( "New order" ) || command.equals ( "New TO" ) ) {
			// A null side means no "Side" entry is put in the message.
			newProposal ( null, command );
		}
		else if ( command.equals ( "Buy CO" ) ) {
			newCareOrder ( true );
		}
		else if ( command.equals ( "Sell CO" ) ) {
			newCareOrder ( false );
		}
		else if ( command.equals ( "Cross Order" ) ) {
			newCrossOrder ();
		}
		else if ( command.equals ( "Flexco" ) ) {
			newTMCPerfomed ();
		}
		else if ( command.equals ( "Strategy Wizard" ) ) {
			newStgyWizardPerfomed ();
		}
    }
	
	protected void newStgyWizardPerfomed ()
	{
		EventBus.post ( new BrokerMessage ( "NEW_STGY_WIZARD" ) );
	}

	protected void newTMCPerfomed ()
	{
		EventBus.post ( new BrokerMessage ( "NEW_TMC" ) );
	}

	protected void newProposal ( Boolean buy, String actionCommand )
	{
		// "Side" is "0" for buy and "1" for sell; a null side sends no "Side".
		BrokerMessage msg = new BrokerMessage ( "NEW_PROPOSAL" );
		if ( buy != null ) {
			msg.put ( "Side", buy.booleanValue () ? "0" : "1" );
		}
		msg.put ( "ActionCommand", actionCommand );
		EventBus.post ( msg );
	}

	protected void newCareOrder( boolean buy )
	{
		BrokerMessage msg = new BrokerMessage( "NEW_CAREORDER" );
		if ( buy ) {
			msg.put ( "Side", "0" );
		}
		else {
			msg.put ( "Side", "1" );
		}
		EventBus.post ( msg );
	}

	protected void newCrossOrder ()
	{
		System.out.println ( "new cross order" );
		EventBus.post ( new BrokerMessage ( "CROSS_ORDER" ) );
	}	
    
    protected void initKeyAction ()
    {
    	// Rebuilt from scratch, so bindings kept from an earlier call are dropped.
    	mapOfKeyStrokes = new HashMap();
    	Object keyNames[] = KeyBindings.getNames();
    	for ( int i = 0; i < keyNames.length; i++ ) {
    		bindKeyStroke ( ( String )keyNames [ i ], mapOfKeyStrokes, getRootPane (), this );
    	}
    }

    /** Binds the named shortcut on the root pane; the listener gets the name as action command. */
    private static void bindKeyStroke ( final String name, Map strokes, JRootPane root, final ActionListener listener )
    {
    	root.getActionMap ().put ( name, new AbstractAction ( name ) {
    		public void actionPerformed ( ActionEvent event ) {
    			listener.actionPerformed ( new ActionEvent ( event.getSource (), event.getID (), name ) );
    		}
    	} );
    	bindKeyStroke ( name, strokes, root );
    }

    /** Binds the name's current key stroke on the root pane, in place of the one bound before. */
    private static void bindKeyStroke ( String name, Map strokes, JRootPane root )
    {
    	InputMap input = root.getInputMap ( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
    	KeyStroke old = ( KeyStroke )strokes.remove ( name );
    	if ( old != null )
    		input.remove ( old );
    	KeyStroke stroke = KeyBindings.getKeyStroke ( name );
    	if ( stroke != null ) {
    		strokes.put ( name, stroke );
    		input.put ( stroke, name );
    	}
    }
}
