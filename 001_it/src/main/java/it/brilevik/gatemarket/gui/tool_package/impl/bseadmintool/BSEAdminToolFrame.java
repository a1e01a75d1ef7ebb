/*
 * Provides the single BSE administration window. getInstance hands out one shared instance,
 * initialize3 builds it around a BSEAdminDataComponent, and destroy tears it down so the next
 * getInstance creates a new one. The Refresh and Find menu actions reach the data component
 * through actionPerformed. The actions and each menu item register Runnable cleanups in
 * listOfRemovableObject, which destroy runs.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class BSEAdminToolFrame extends OptionListenerToolFrame implements ActionListener {

	/**
	 * True between initialize3 and destroy. BSEAdminTool checks it to decide between building the
	 * frame and just showing it.
	 */
	private boolean inizialized = false;

	protected BSEAdminDataComponent bseAdminDataComponent;
	private ListenerAction actionRefreshData;
	private ListenerAction actionFind;
	protected BSEAdminDataComponent getDataComponent() { return bseAdminDataComponent; }

	/**
	 * Holds Runnable cleanups. It must exist before buildLayout, because initActions passes it to
	 * the actions and createMenuItem adds to it.
	 */
	protected List listOfRemovableObject; // Object will cleanup

	private BSEAdminToolFrame() { inizialized = false; }

	private static BSEAdminToolFrame bseAdminToolFrame = null;

	public void initialize3( ToolListener toolListener, long windowId ) {

		// The frame is marked initialized first. The data component is created before the layout,
		// because the layout places its component. The first refresh runs only after the window is
		// built.
		inizialized = true;
		createDataComponent( toolListener );

		listOfRemovableObject = new ArrayList();

		buildLayout( windowId );
		addWindowListener( new WindowCloseListener( this ) );

		bseAdminDataComponent.refresh();

	}

	protected void createDataComponent( ToolListener toolListener ) {

		bseAdminDataComponent = new BSEAdminDataComponent( this, "BSEAdminDataComponent", toolListener, toolListener.getToolUnit().copy() );

	}

	private void buildLayout( long windowId ) {

		createStatusBar();

		// The actions must exist before createMenuBar, which turns them into menu items.
		initActions();
		JMenuBar lMenuBar = createMenuBar();

		if ( lMenuBar != null ) setJMenuBar( lMenuBar );

		((JPanel)getContentPane()).setLayout( new BorderLayout() );
		((JPanel)getContentPane()).add( bseAdminDataComponent.getComponent(), BorderLayout.CENTER );

	}

	protected JMenuBar createMenuBar() {

		JMenuBar lMenuBar = new JMenuBar();
		JMenu fileMenu = new JMenu( ActionFactory.translate( "CONFIGURATION", getToolIdentifier() ) );
		lMenuBar.add( fileMenu );
		fileMenu.add( createMenuItem( "Refresh", actionRefreshData ) );
		fileMenu.add( createMenuItem( "Find", actionFind ) );
		return lMenuBar;

	}

	private void initActions() {

		// create & initialize menu
		ToolIdentifier ti = getToolIdentifier();
		actionRefreshData = ActionFactory.createAction(
			ActionFactory.translate( "REFRESH", ti ),
			(Icon)ActionFactory.getResource( "gif_REFRESH", ti ),
			"refresh",
			this,
			listOfRemovableObject
	 	);
		actionFind = ActionFactory.createAction(
			ActionFactory.translate( "FIND", ti ),
			(Icon)ActionFactory.getResource( "gif_FIND", ti ),
			"find",
			this,
			listOfRemovableObject
	 	);

	}

	/** Distruggo il frame. */
	final void destroy() {

		inizialized = false; // Non più inizializzato ma pronto per essere ricostruito.
		// Clearing the static instance makes the next getInstance create a fresh frame.
		bseAdminToolFrame = null;

		if ( listOfRemovableObject != null ) {

			for( Runnable r : (List<Runnable>)listOfRemovableObject ) {

				// A cleanup that throws is printed, and the remaining cleanups still run.
				try {
					r.run();
				} catch ( Exception e ) {
					e.printStackTrace();
				}

			} // for

			listOfRemovableObject.clear();
			listOfRemovableObject = null;

		}

		if ( bseAdminDataComponent != null ) {
			bseAdminDataComponent.destroy();
			bseAdminDataComponent = null;
		}

	}

    @Override
	public void actionPerformed( ActionEvent e ) {

		String command = e.getActionCommand();

		if ( command.equals( "refresh" ) ) {

			refreshData();

		} else if ( command.equals( "find" ) ) {

			findData();

		}

	}

	private void findData() { bseAdminDataComponent.find(); }

	private void refreshData() { bseAdminDataComponent.refresh(); }

	protected JMenuItem createMenuItem( String actionName, Action action ) {
	
		JMenuItem menuItem = getJMenuItem( actionName, action );
		listOfRemovableObject.add( new MenuItemCleanup( this, menuItem, action ) );
		return menuItem;
		
	}

	/**
	 * Creates the shared instance on the first call and again after each destroy.
	 */
	public static BSEAdminToolFrame getInstance()
	{
		if ( bseAdminToolFrame == null )
		{
			bseAdminToolFrame = new BSEAdminToolFrame();
		}
		return bseAdminToolFrame;
	}

	public boolean isInitialized() { return inizialized; }

}
