/*
 * Builds a scrollable palette of three titled groups, types, market classes and events, which
 * populate fills from the shared type and definition sources, each group sorted. The palette
 * registers itself as mouse listener on every node and forwards each event to its own listener
 * list. addMouseListener and removeMouseListener are overridden to manage that list, so callers
 * hear clicks on the nodes. The types group can later be kept in step with a meta type's instances
 * through addType, removeType and syncTypeInstances, which look nodes up by definition or name.
 */
package ui;

import edit.StgyEditor;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ConditionType;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyItem;
import it.brilevik.gatemarket.typedef.MetaType;
import it.brilevik.gatemarket.typedef.MetaTypeInstance;
import it.brilevik.gatemarket.typedef.TypeDefinition;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.CustomButtonsDialog;
import unnamed.CustomButtonsPane;
import unnamed.MarketClassNode;
import unnamed.MetaTypeInstanceNode;
import unnamed.MetaTypeNode;
import unnamed.ParamUiFactory;
import unnamed.RelationTypeLookup;
import unnamed.TransferPayload;
import unnamed.InstanceChecker;

public class TypesPanelGroup extends JScrollPane
   implements MouseListener
{
   private StgyEditor editor;

   private JPanel typesPanel;
   private CustomButtonsDialog typesGroup;

   private JPanel cachesPanel;
   private JPanel condsPanel;

   /**
    * Listeners every node event is forwarded to, in the order added; a listener added twice
    * receives each event twice.
    */
   private List listeners;

   public TypesPanelGroup( StgyEditor editor )
   {
      this.editor = editor;

      listeners = new ArrayList();

      CustomButtonsPane tabsPanel = new CustomButtonsPane();
      setViewportView( tabsPanel );

      typesGroup = new CustomButtonsDialog();
      typesGroup.setTitle( "Types" );
      typesPanel = new JPanel();
      typesPanel.setPreferredSize( new Dimension( 130, 130 ) );
      typesGroup.add( typesPanel );
      tabsPanel.add( typesGroup );

      CustomButtonsDialog cachesGroup = new CustomButtonsDialog();
      cachesGroup.setTitle( "Market Classes" );
      cachesPanel = new JPanel();
      cachesPanel.setPreferredSize( new Dimension( 130, 130 ) );
      cachesGroup.add( cachesPanel );
      tabsPanel.add( cachesGroup );

      CustomButtonsDialog condsGroup = new CustomButtonsDialog();
      condsGroup.setTitle( "Events" );
      condsPanel = new JPanel();
      condsPanel.setPreferredSize( new Dimension( 130, 60 ) );
      condsGroup.add( condsPanel );
      tabsPanel.add( condsGroup );
   }

   public void mouseClicked(MouseEvent e)
   {
      for ( int i = 0; i < listeners.size(); ++i )
         ( (MouseListener)listeners.get( i ) ).mouseClicked( e );
   }

   public void mousePressed(MouseEvent e)
   {
      for (int i = 0; i < listeners.size(); ++i)
         ( (MouseListener)listeners.get( i ) ).mousePressed( e );
   }

   public void mouseReleased(MouseEvent e)
   {
      for (int i = 0; i < listeners.size(); ++i)
         ( (MouseListener)listeners.get( i ) ).mouseReleased( e );
   }

   public void mouseEntered(MouseEvent e)
   {
      for (int i = 0; i < listeners.size(); ++i)
         ( (MouseListener)listeners.get( i ) ).mouseEntered( e );
   }

   public void mouseExited( MouseEvent e )
   {
      for (int i = 0; i < listeners.size(); ++i)
         ( (MouseListener)listeners.get( i ) ).mouseExited( e );
   }

   public void populate()
   {
      // TYPES
      TypeDefinition[] classes = ParamUiFactory.getTypes( true );
      // Sorting happens before nodes are created, and findComponent sees only nodes already added.
      // So an instance finds its meta type node only if that type sorted earlier; otherwise null
      // is passed.
      Arrays.sort( classes );
      for ( int i = 0; i < classes.length; ++i )
      {
         TransferPayload temp = null;
         if ( classes[ i ] instanceof MetaType )
            temp = new MetaTypeNode( classes[ i ], editor.getMode() );
         else if( classes[ i ] instanceof MetaTypeInstance )
         {
            // Each instance is wrapped in a checker tied to the editor, and the same wrapper is
            // handed to its node.
            InstanceChecker wrapped =
               new InstanceChecker( (MetaTypeInstance)classes[ i ], editor );
            temp = new MetaTypeInstanceNode(
                  (MetaTypeNode)findComponent( ((MetaTypeInstance)classes[ i ]).getMetaType() ),
                  classes[ i ], editor.getMode(), wrapped );
         }
         else
            temp = new TransferPayload( classes[ i ], editor.getMode() );

         typesPanel.add( temp );
      }

      for ( int i = 0; i < typesPanel.getComponentCount(); ++i )
         typesPanel.getComponent( i ).addMouseListener( this );

      // CACHES
      StgyItem[] caches = StgyEditor.sharedDefinitions.getItems();
      Arrays.sort( caches );
      for ( int i = 0; i < caches.length; ++i )
         cachesPanel.add( new MarketClassNode( caches[ i ], editor.getMode() ) );

      for ( int i = 0; i < cachesPanel.getComponentCount(); ++i )
         cachesPanel.getComponent( i ).addMouseListener( this );

      // CONDITIONS
      ConditionType[] conds = StgyEditor.sharedDefinitions.getFieldDefs();
      Arrays.sort( conds );
      for ( int i = 0; i < conds.length; ++i )
         condsPanel.add(
            new RelationTypeLookup( conds[ i ], editor.getMode() ) );

      for ( int i = 0; i < condsPanel.getComponentCount(); ++i )
         condsPanel.getComponent( i ).addMouseListener( this );
   }

   /**
    * Overrides the component's own registration without calling super, so listeners land only in
    * the forwarding list and hear events from the nodes, not from the scroll pane itself.
    */
   public void addMouseListener( MouseListener listener )
   { listeners.add( listener ); }

   public void removeMouseListener( MouseListener listener )
   { listeners.remove( listener ); }

   public void clear()
   {
      // Detaches this palette from every node while keeping the nodes in their panels.
      for ( int i = 0; i < typesPanel.getComponentCount(); ++i )
         typesPanel.getComponent( i ).removeMouseListener( this );

      for ( int i = 0; i < cachesPanel.getComponentCount(); ++i )
         cachesPanel.getComponent( i ).removeMouseListener( this );

      for ( int i = 0; i < condsPanel.getComponentCount(); ++i )
         condsPanel.getComponent( i ).removeMouseListener( this );
   }

   public void releasePanels()
   {
      // Empties and drops all three panels; afterwards any method that reads them throws
      // NullPointerException, so this must be the last call on the palette.
      typesPanel.removeAll();
      typesPanel = null;
      cachesPanel.removeAll();
      cachesPanel = null;
      condsPanel.removeAll();
      condsPanel = null;
   }

   public void addType( InstanceChecker item, int idx )
   {
      MetaTypeInstanceNode temp = new MetaTypeInstanceNode(
         (MetaTypeNode)findComponent( item.getInstance().getMetaType() ),
         item.getInstance(), editor.getMode(), item );
      temp.addMouseListener( this );

      // An index of -1 appends the node; any other index inserts it there, such as a position from
      // indexOfType.
      if ( idx != -1 )
         typesPanel.add( temp, idx );
      else
         typesPanel.add( temp );
      // Repaints the types group at once through its graphics instead of waiting for a queued
      // repaint.
      typesGroup.paintAll( typesGroup.getGraphics() );
   }

   public MetaTypeInstanceNode removeType( MetaTypeInstance type )
   {
      for ( int i = 0; i < typesPanel.getComponentCount(); ++i )
      {
         // Every child of the types panel is cast to TransferPayload, so only such nodes may be
         // added to it.
         TransferPayload temp = (TransferPayload)typesPanel.getComponent( i );
         // Only the first node whose definition equals the type is removed, and it is detached and
         // cleared before being returned.
         if ( temp.getDefinition().equals( type ) == true )
         {
            temp.removeMouseListener( this );
            ( (MetaTypeInstanceNode)temp ).clear();
            typesPanel.remove( i );
            return (MetaTypeInstanceNode)temp;
         }
      }

      typesGroup.paintAll( typesGroup.getGraphics() );
      return null;
   }

   public List syncTypeInstances( MetaType type )
   {
      MetaTypeInstance[] types = type.getInstances( false );
      List ignore = new ArrayList();
      // Walks backwards because removeType takes nodes out of the panel; the shift then only
      // affects indices already visited.
      for ( int i = typesPanel.getComponentCount() - 1; i >= 0; --i )
      {
         TransferPayload panel = (TransferPayload)typesPanel.getComponent( i );
         if ( panel instanceof MetaTypeInstanceNode )
         {
            MetaTypeInstance found =
               (MetaTypeInstance)( (MetaTypeInstanceNode)panel ).getDefinition();
            // A node is dropped when it belongs to this meta type but its name is no longer among
            // the type's instances, and dropped nodes are returned. Example: nodes A and B, with
            // instances now B and C, remove and return A, and C is appended below.
            if ( found.getMetaType().equals( type ) )
               if ( type.findInstance( found.getName() ) == null )
               {
                  removeType( found );
                  ignore.add( (MetaTypeInstanceNode)panel );
               }
         }
      }
      
      // Instances without a node are appended at the end with a new checker, not inserted at their
      // sorted place.
      for ( int i = 0; i < types.length; ++i )
         if ( findComponent( types[ i ] ) == null )
            addType(new InstanceChecker(types[i], editor), -1);

      typesGroup.paintAll( typesGroup.getGraphics() );
      return ignore;
   }

   protected TransferPayload findComponent( TypeDefinition key )
   {
      for ( int i = 0; i < typesPanel.getComponentCount(); ++i )
      {
         TransferPayload comp = (TransferPayload)typesPanel.getComponent( i );
         if ( comp.getDefinition().equals( key ) == true )
            return comp;
      }
      return null;
   }

   public MetaTypeInstanceNode findTypeByName( String name )
   {
      for ( int i = 0; i < typesPanel.getComponentCount(); ++i )
      {
         TransferPayload comp = (TransferPayload)typesPanel.getComponent( i );
         // Name lookups skip nodes that are not instance nodes, so a meta type with the same name
         // is never matched.
         if ( ( comp instanceof MetaTypeInstanceNode ) &&
            ( (MetaTypeInstance)comp.getDefinition() ).getName().equals( name ) )
            return (MetaTypeInstanceNode)comp;
      }
      return null;
   }

   public int indexOfType( String name )
   {
      for ( int i = 0; i < typesPanel.getComponentCount(); ++i )
      {
         TransferPayload comp = (TransferPayload)typesPanel.getComponent( i );
         if ( ( comp instanceof MetaTypeInstanceNode ) &&
            ( (MetaTypeInstance)comp.getDefinition() ).getName().equals( name ) )
            return i;
      }
      return -1;
   }

   public List getTypeInstances()
   {
      // Collects the type entry of each instance node in panel order; capacity is the child count
      // even though other nodes are skipped.
      List instances = new ArrayList( typesPanel.getComponentCount() );
      for ( int i = 0; i < typesPanel.getComponentCount(); ++i )
      {
         TransferPayload comp = (TransferPayload)typesPanel.getComponent( i );
         if ( comp instanceof MetaTypeInstanceNode )
            instances.add( ( (MetaTypeInstanceNode)comp ).getTypeEntry() );
      }
      return instances;
   }
}
