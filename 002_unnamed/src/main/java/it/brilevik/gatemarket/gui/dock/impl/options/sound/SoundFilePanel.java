package it.brilevik.gatemarket.gui.dock.impl.options.sound;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

/**
 * Row with an Active checkbox, a read-only file name, a Browse button and a Test Sound button for
 * one alert path.
 */
public class SoundFilePanel extends JPanel implements ActionListener
{

    JButton openButton;
    JTextField txtFile;
    JButton playButton;
    /**
     * The chooser is static and shared by every panel, so each new panel adds the filter to the
     * same chooser again.
     */
    static JFileChooser fileChooser;
    private List listeners;
    /**
    * <p>Indirizzo filefilter  riservate al dialogo di scelta file solo file .au o .wav
    */
    public static SoundFileFilter filter	= new SoundFileFilter();
    private String file;

    public JCheckBox active;
    private TreePath path;

    /**
     * <p class=field_title>Costruttore
     * <p class=field_intro><b>Sintassi:<b>
     * <pre class=code>  public SoundFilePanel(TreePath path);
     */
    public SoundFilePanel(TreePath path)
    {
    	this.path	= path;
    	
    	setLayout(new BorderLayout());
    	// Listeners are notified in the order they were added.
    	listeners = new ArrayList();

    	//chiede se file file attivo
    	active = new JCheckBox("Active", true);
    	active.addItemListener(new ActiveStateListener(this));
    	//sprime il nome del file
    	txtFile		= new JTextField();
    	txtFile.setEditable  (false);
    	txtFile.setPreferredSize(new Dimension(100, 25));
    	/* aggiunge una filtrazione sul file da scegliere
    	 */
        if(fileChooser == null)
            fileChooser = new JFileChooser();
        
        // The filter accepts only .wav and .au files plus directories.
        fileChooser.addChoosableFileFilter(filter);
        /* aggiunge al frame il comando di scelta del file audio
         * che  segue la scelta di  un file
         */
    	openButton = new JButton("Browse...");
    	openButton.addActionListener(this);
    	JPanel pnl = new JPanel();
    	pnl.setLayout(new BoxLayout(pnl, BoxLayout.X_AXIS));
    	pnl.add(active);
    	pnl.add(txtFile);
    	pnl.add(openButton);
    	add(pnl,BorderLayout.NORTH);
    	/* accendiamo un altro frame di prova ascolto dell'audio
    	 * scelto
    	 */
    	JPanel pnlPlay	= new JPanel();
        playButton = new JButton("Test Sound");
        playButton.addActionListener(this);
        pnlPlay.add(playButton);
        add(pnlPlay, BorderLayout.SOUTH);
    }

    @Override
    public void setEnabled(boolean value)
    {
        // The argument is ignored: the panel and both buttons always end up enabled.
        super.setEnabled(true);
        openButton.setEnabled(true);
        playButton.setEnabled(true);
    }

    //aggiunge file listener
    public void addSoundFileListener(SoundFileListener l)
    {
        listeners.add(l);
    }

    //rimuove listener
    public void removeSoundFileListener(SoundFileListener l)
    {
        listeners.remove(l);
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        Object s = ae.getSource();
        /* comando per aprire dialogo per scelta audio e 
         * di ottenere un nome di file 
         */
        
        
        if(s == openButton)
        {
        	//if file scelto fire per aggiornare il textfield
            if(fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            {
                //invia il nome del file audio al file Fire
                setSoundFile(fileChooser.getSelectedFile().getAbsolutePath(), true);
                // The stored file is forwarded, and it was just set by setSoundFile.
                fireFileChanged(file);
            }
            // comando per riascoltare l'audio oppure riascoltare l'audio che si  vuole modificare
        } else if(s == playButton)
            AlertsManager.playSound(this.path);
    }

    /**
     * <p class=method_title><b>fireActiveChanged:</b>
     * <p class=method_intro><b>Sintassi:</b>
     * <pre class=code> final void fireActiveChanged(boolean enabled);
     * <p class=method_desc>verifica daun booleano il checkbox  file file audio usato  
     * <li>enabled:  checkbox su file file audio  
     * <p class=method_intro><b>Sequenza operativa:</b>
     * <ol>
     * <li>il semaforo della check abilita il file audio sul setEnableed()
     */
    final void fireActiveChanged(boolean enabled)
    {
    	// Listeners receive the current file, which can still be null if none has been set.
    	setEnabled(enabled);
        for(Iterator i = listeners.iterator(); i.hasNext();)
        {
            SoundFileListener sfl = (SoundFileListener)i.next();
            sfl.onActiveChanged(enabled, file);
        }
    }

    /**
     * <p class=method_title><b>fireFileChanged:</b>
     * <p class=method_intro><b>Sintassi:</b>
     * <pre class=code> private void fireFileChanged(String newDir);
     * <p class=method_desc>Notifica il file scelto a tutti i listener
     */
    private void fireFileChanged(String newDir)
    {
        // An IOException from any listener stops the loop, so later listeners are not notified.
        try
        {
            for(Iterator i = listeners.iterator(); i.hasNext();)
            {
                SoundFileListener sfl = (SoundFileListener)i.next();
                sfl.onFileSelected(newDir);
            }
        }
        catch(IOException ioe)
        {
            ioe.printStackTrace();
        }

    }

    public void setFileName(String newFileName)
    {
        txtFile.setText(newFileName);
    }

    public void setSoundFile(String fileName, Boolean active)
    {
        this.file=fileName;
    	setFileName(fileName);
        // A null active value counts as true, so the checkbox is ticked.
        this.active.setSelected(((active != null)?active.booleanValue():Boolean.valueOf(true).booleanValue()));
    }

	
}
