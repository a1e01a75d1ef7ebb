package unnamed;
import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.Color;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;

/**
 * Classe che gestisce le icone e i colori di uno specifico albero, evidenziando i nodi selezionati.
 */
public class ColoredTreeRenderer extends DefaultTreeTableRenderer
{
 /** Immagine da usare per la radice */
 private ImageIcon rootIcon;
 /** Immagine da usare per i nodi di secondo livello */
 private ImageIcon serverIcon;
 /** Immagine da usare per i nodi di terzo livello */
 private ImageIcon serviceIcon;
 /** Immagine da usare per i nodi di quarto livello */
 private ImageIcon marketIcon;

  
 /**
  * Costruttore.
  * @param model DefaultTreeModel con la struttura dell'albero che si sta gestendo.
  */
 public ColoredTreeRenderer(TreeModel model)
 {
  // The tree model is handed to the base renderer.
  super(model);
 }
 
 /** {@inheritDoc}  */
 @Override
 protected void decorateRenderer(DefaultTreeCellRenderer defaultRenderer, JTable table, TreeRowData data, 
     DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus, int row)
 {
  // With null data the text already on the renderer stays unchanged.
  if (data != null)
  {
   defaultRenderer.setText(data.toString());
  }
  //Assegno le immagini
  //Imposto la normale icona
  if(node.getLevel()==0)
  {
   // Tree depth picks the icon: 0 root, 1 server, 2 service, 3 market.
   applyIcon(defaultRenderer, rootIcon);
  }
  else if(node.getLevel()==1)
  {
   //icona del server
    applyIcon(defaultRenderer, serverIcon);
  }
  else if(node.getLevel()==2)
  {
   //icona del servizio
   applyIcon(defaultRenderer, serviceIcon);
  }
  else if(node.getLevel()==3)
  {
   //icona del mercato
   applyIcon(defaultRenderer, marketIcon);
  }
  else
 {
  // Nodes deeper than level 3 get no icon; null clears any icon left over from a previous cell.
  applyIcon(defaultRenderer, null);
 }
 }

  
 /**
  * Calcola il colore di background dei nodi.
  * @param table jtable in cui sono possibili nodi
  * @param data dati sul nodo
  * @param node nodo selezionato
  * @param isSelected true se node è selezionato
  * @param hasFocus true se node ha il focus
  * @param row indice della riga
  * @return il colore in cui disegnare lo sfondo del nodo
  */
 @Override
 protected Color backgroundColorFor(JTable table, TreeRowData data, DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus, int row)
 {
  // The background depends only on selection; focus, data and row are ignored.
  Color color=null;
  if(isSelected)
  {
   //evidenzio la selezione
   color = AdminToolConstants.SELECTION_BACKGROUND;
  }
  else
  { 
   //imposto il colore di background di default
    color= AdminToolConstants.background;
  }
  // The returned colour comes from AdminToolConstants, so changing those constants restyles every
  // tree that uses this renderer.
  return color;
 }
  
 /**
  * Calcola il colore di foreground dei nodi.
  * @param table jtable in cui sono possibili nodi
  * @param data dati sul nodo
  * @param node nodo selezionato
  * @param isSelected true se node è selezionato
  * @param hasFocus true se node ha il focus
  * @param row indice della riga
  * @return il colore in cui disegnare il testo del nodo
  */
 @Override
 public Color foregroundColorFor(JTable table, TreeRowData data, DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus, int row)
 {
  // The text colour follows the same selection rule as the background.
  Color color=null;
  if(isSelected)
  {
   //evidenzio la selezione
   color = AdminToolConstants.SELECTION_FOREGROUND;
  }
  else
  {
   color=AdminToolConstants.foreground;
  }
  return color;
 }
 
 /**
  * Inizializza e carica le immagini utilizzate per visualizzare l'albero.
  */
 public void initIcons(String toolId)
 {   
   // Icons are null until this runs, so it must be called before the tree is drawn.
   loadIcons(toolId);
 }
 
 /**
  * Carica le icone da utilizzare nella visualizzazione dell'albero.
  */
 private void loadIcons(String toolId)
 {
   // Each configured image is scaled to 16 by 16 pixels so every level's icon has the same size.
   rootIcon=(ImageIcon)ResourceLoader.getProperty(toolId,"gif_SERVICEALLOC");
   // The property must be an ImageIcon; a null or different value throws here.
   Image img=rootIcon.getImage();
   img = img.getScaledInstance(16, 16, Image.SCALE_SMOOTH);
   rootIcon.setImage(img);
   serverIcon=(ImageIcon)ResourceLoader.getProperty(toolId,"gif_SERVER");
   img=serverIcon.getImage();
   img = img.getScaledInstance(16, 16, Image.SCALE_SMOOTH);
   serverIcon.setImage(img);
   serviceIcon=(ImageIcon)ResourceLoader.getProperty(toolId,"gif_SERVICE");
   img=serviceIcon.getImage();
   img = img.getScaledInstance(16, 16, Image.SCALE_SMOOTH);
   serviceIcon.setImage(img);
   marketIcon=(ImageIcon)ResourceLoader.getProperty(toolId,"gif_MARKET");
   img=marketIcon.getImage();
   img = img.getScaledInstance(16, 16, Image.SCALE_SMOOTH);
   marketIcon.setImage(img);
 }
 
 /**
  * Associa la stessa icona anche ai diversi stati della cella.
  * @param defaultRenderer TreeCellRenderer
  * @param icon icona da associare
  */
 private void applyIcon(DefaultTreeCellRenderer defaultRenderer, ImageIcon icon)
 {
  //Applico a tutti gli stati l'icona normale
  defaultRenderer.setIcon(icon);
  // The same icon is set for every state so expanding, collapsing or disabling a node never
  // changes it.
  defaultRenderer.setOpenIcon(icon);
  defaultRenderer.setClosedIcon(icon);
  defaultRenderer.setDisabledIcon(icon);
  defaultRenderer.setLeafIcon(icon);
 }
}
