package it.brilevik.gatemarket.gui.dock.impl.options.sound;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree node for one alert event; it owns the tab pane holding the sound and messenger settings.
 */
public class EventTreeNode extends DefaultMutableTreeNode 
	implements SoundFileListener, ItemListener
{

	public SoundFilePanel eventFileChooser;
	private JTabbedPane tabPane;
	private JPanel messangerSettings;
	public JRadioButton rbShow,  rbHide;
	public JScrollPane scrollPane;
	private TreePath path;
	private SoundEvent event ;
	
	private boolean isActive = true;
	
	public TreePath getTreePath() {
		return path;
	}
	
	public boolean isActive() {
		return isActive;
	}
	
	public EventTreeNode(SoundEvent item) {
		super(item,true);
		
		this.event = item;
		tabPane 	= new JTabbedPane();		
		scrollPane = new JScrollPane(tabPane);

	}

	/**
	 * @return
	 */
	public SoundEvent getEvent()
	{
		return event ;
	}

	/**
	 *  Carica settaggi dell'evento specificato
	 */
	public void loadEventSettings()
	{
		//--- Le seguenti istruzioni verificano che la categoria abbia un ID <> -1 
		if(event.getID() == null)
			return ;
		// A missing, non-numeric or negative ID leaves the node unloaded, so path stays null and
		// no tabs are built.
		try
		{
			if(Integer.parseInt(event.getID()) < 0)
				return ;
		}
		catch(NumberFormatException nfe)
		{
			return ;
		}
		//
		//--- Evento avente ID > -1
		String fileName = this.event.getFile();
		if (fileName == null)
			return ;
		//
		//---==== Allocazione strutture dati inerenti il percorso all'albero degli eventi
		TreeNode[] tNodeArray = this.getPath();
		// The root is left out of the path: with nodes [root, A, B, this], pathSegm is [A, B,
		// this-ID].
		String[]	pathSegm = new String[tNodeArray.length-1]; // Array di stringhe contenente segmento TreePath 
		String	p = ""; 		//Stringa contenente percorso dell'evento
		//---==== costruisce path
		for (int i= 1; i< tNodeArray.length-1; i++)
		{
			pathSegm[i-1] = tNodeArray[i].toString();
		}
		//---- Aggiunge nodo contenente l'evento all'array che rappresenta il percorso
		pathSegm[tNodeArray.length-2] = ((EventTreeNode) tNodeArray[tNodeArray.length -1]).getEvent().getID() ; 
		//---- Ottiene la rappresentazione (stringa) del treepath
		this.path = new TreePath(pathSegm);
		// The key string has TreePath.toString form, e.g. "[A, B, 12]".
		p = this.path.toString();
		
		//--- Ottiene i dati relativi al nodo
		boolean show_messages = AlertsManager.isActiveFor(p);
		//---- Se esiste una sound-map legata a questo evento #p# questa ha il sopravvento rispetto al dato contenuto in SoundEvent 
		String currentSoundFileName = AlertsManager.getFile(p);
		// A stored mapping for this path overrides the file from the SoundEvent.
		if (currentSoundFileName != null)
			fileName = currentSoundFileName;
		//		
		//--- Inizializza pannello 'eventFileChooser' e lo aggiunge alla struttura TabbedPanel
		setupSoundTab(fileName, this.event.getID(), Boolean.valueOf(show_messages));
			
		//--- Costruisce la struttura TabbedPanel contenente i widget inerenti alle impostazioni del messanger 
		buildMessengerPanel();
		// refreshRadioButtons() direttamente sotto costruttore widget messanger panel
		refreshRadioButtons();
					
		//---- Aggiunge path (e quindi l'evento) alla soundmap dell'oggetto AlertManager
		try{
			// The chosen file is written back, so the map always holds an entry for every loaded
			// path.
			AlertsManager.setSoundFile(p, fileName);
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}

		/*
		 * Imposta lo stato attuale dell'evento (attivo) utilizzando
		 * la soundmap mantenuta dall'oggetto AlertsManager.
		 */
		AlertsManager.setActive(p, isActive());

		/*
		 * Imposta stato del flag 'Show messages'
		 */
		AlertsManager.setShowMessages(p, AlertsManager.getShowMessages(p, event.getID()));
		
	}

	
	/**
	 *  Costruzione della struttura TabbedPanel contenente i widget 
	 *  inerenti alle impostazioni del messanger 
	 */
	private void buildMessengerPanel()
	{
		messangerSettings = new JPanel() ;
		//
		JPanel radioButtonPanel = new JPanel();
	    radioButtonPanel.setBorder(BorderFactory.createEtchedBorder());		
		GridBagConstraints gridBagConstraints;
		//
		//---- Inizializzazione radiobutton('rbShow', 'rbHaid')
		ButtonGroup buttonGroup = new javax.swing.ButtonGroup();
		rbShow							= new javax.swing.JRadioButton();
		rbHide							= new javax.swing.JRadioButton();
		rbShow.addItemListener(this) ;
		rbHide.addItemListener(this) ;
		//
		//----- Costruzione gridlayout
		radioButtonPanel.setLayout(new java.awt.GridBagLayout());
		//
		//---- RadioButton 'Show'		
		buttonGroup.add(rbShow);
        rbShow.setText("Yes");
        // Needs path and both buttons set, and so works only from loadEventSettings after path is
        // assigned.
        refreshRadioButtons();
		//
        //---- Posizionamento radiobutton 
        //---- Etichetta con la domanda
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 5, 10, 5);		
		JLabel clabel = new JLabel();
		clabel.setText("Do you want to show message dialog?");
		radioButtonPanel.add (clabel, gridBagConstraints);
		//---- 
		// Radiobutton 'Show'
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		radioButtonPanel.add(rbShow, gridBagConstraints);

		//---- RadioButton 'Hide'
		buttonGroup.add(rbHide);
		rbHide.setText("No");
		// Definisce layout radioButton 'Hide'
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		radioButtonPanel.add(rbHide, gridBagConstraints);
		// COstrusce messangerSettings
		messangerSettings.add(radioButtonPanel);
		// Inserisce screen per impostazioni messenger
		tabPane.addTab("Messenger Settings", messangerSettings);
		
	}

		
    public void refreshRadioButtons()
    {
    	// Auto-unboxing throws NullPointerException if the lookup returns null.
    	Boolean value = AlertsManager.getShowMessages(path.toString(), event.getID());
    	rbShow.setSelected(value);
    	rbHide.setSelected(!value);
    }


	/**
	 * Crea il pannello del suono e lo aggiunge al TabbedPanel
	 *
	 * @param id  - ID dell'evento
	 */
	private void setupSoundTab(String fileName, String id, Boolean active)
	{
		//---- Crea il pannello alla selezione del suono associato all'evento
		eventFileChooser = new SoundFilePanel(this.path);
		eventFileChooser.addSoundFileListener(this);
		
		//---- Imposta sul pannello il nome del file passato come parametro
		try
		{
			// On an IOException the file stored under the bare event ID is tried instead of the
			// path key.
			this.setSoundFile(fileName,active);
		}
		catch(java.io.IOException ioe)
		{
			String oldFileName = null;
			try
			{
				oldFileName = AlertsManager.getFile(id) ;
				this.setSoundFile(oldFileName, active);				
			}
			catch(IOException ioe1)
			{
				System.err.println("Event node. " + ioe.getMessage());
			}
		}
		
		//---- 
		tabPane.addTab("Sound Settings", eventFileChooser);
		
	}

	/**
	 * Sets the soundFile attribute of the EventTreeNode object
	 *
	 * @param  fileName  sets the file to play when this event happens
	 */
    public void setSoundFile(String fileName, Boolean active)
        throws IOException
    {
        // The event is updated before the panel, so a null name leaves the event file unchanged
        // but clears the field.
        onFileSelected(fileName);
        eventFileChooser.setSoundFile(fileName, active);
    }

	/**
	 * Gets the component attribute of the EventTreeNode object
	 *
	 * @return   The component value
	 */
	public java.awt.Component getComponent() {
		return scrollPane;
	}


    /**
     * Stores the selected file on the event; null is ignored
     *
     * @param  fileName  the selected sound file
     */
    @Override
    public void onFileSelected(String fileName)
    {
    	if (fileName == null)
    		return ;
        this.event.setFile(fileName) ;
    }


    /**
     * Stores the active state of the event
     *
     * @param  enabled  the new active state
     */
    @Override
    public void onActiveChanged(boolean enabled, String selected)
    {
    	this.isActive = enabled ;
    }


	@Override
	public void itemStateChanged(ItemEvent ie) {
	}
	
	@Override
	public boolean equals(Object target) 
	{
		// Nodes are equal when their events are equal and their paths are either both null or both
		// set; the path values themselves are not compared.
		if (! (target instanceof EventTreeNode))
			return false;
		EventTreeNode  etn = (EventTreeNode)target;
		if (etn.path == null && path == null)
			return (etn.event.equals( this.event ));
		else
			if (etn.path == null)
				return false;
			else
				if (path == null)
					return false;
				else
					return (etn.event.equals(this.event) );
	}


    @Override
    public String toString()
    {
        return this.event.getName();
    }


	/**
	 * @return
	 */
	public Boolean isShowMessages()
	{
		// Valid only after loadEventSettings has built the radio buttons; before that rbShow is
		// null.
		return this.rbShow.isSelected();
	}

}
