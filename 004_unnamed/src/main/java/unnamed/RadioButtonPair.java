package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/* This class implements two radio buttons */
public class RadioButtonPair extends JPanel implements ItemListener
   {
     JRadioButton oneButton;
     JRadioButton twoButton;
     ButtonGroup  group;


    /*
     * This constructor also chooses which radioButton
     * to set as default */
    public RadioButtonPair(String leftLabel, String rightLabel, boolean defaultDirection)
     {
     	setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

	    // True preselects the right button, false the left one; exactly one starts selected.
	    if (defaultDirection)
		 {
	       oneButton = new JRadioButton(leftLabel);
	       twoButton = new JRadioButton(rightLabel, true);
	     }
	    else
	     {
	       oneButton = new JRadioButton(leftLabel, true);
	       twoButton = new JRadioButton(rightLabel);
	      }
	    /* set components background to white */
	    oneButton.setOpaque(true);
	    oneButton.setBackground(Color.WHITE);
	    twoButton.setOpaque(true);
	    twoButton.setBackground(Color.WHITE);
	
	    group = new ButtonGroup( );
	    group.add(oneButton);
	    group.add(twoButton);
	
		add(oneButton);
		add(twoButton);
    }
	
	/**
	 * Starts with neither button selected, so getSelectedIndex returns -1 until a choice is made.
	 */
	public RadioButtonPair(String leftLabel, String rightLabel)
	{
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		oneButton = new JRadioButton(leftLabel);
	    twoButton = new JRadioButton(rightLabel);
        
        /* set components background to white */
        oneButton.setOpaque(true);
	    oneButton.setBackground(Color.WHITE);
	    twoButton.setOpaque(true);
	    twoButton.setBackground(Color.WHITE);
	    setBackground(Color.WHITE);
		
		// Local group: the group field stays null for panels built by this constructor.
		ButtonGroup group = new ButtonGroup();
		group.add(oneButton);
		group.add(twoButton);
		
		add(oneButton);
	   add(twoButton);
	}
	
	/* Set the button pair to the specified position.
		The radio buttons are numbered from left to right
		from zero. Any other value is ignored.
	 */
       public void setSelectedIndex(int index)
        {
           // Setting both buttons explicitly keeps the pair consistent even outside the group.
           if (index==0)
           {
             oneButton.setSelected(true);
             twoButton.setSelected(false);
           }
           else if (index==1)
            {
              oneButton.setSelected(false);
              twoButton.setSelected(true);
            }
	   }
	   
	   /* Set background to the buttons
	   	* and to the panel.  
	   */
	   public
	   void setButtonsBackground(Color background)
	   {
		   	oneButton.setBackground(background);
		   	twoButton.setBackground(background);
		   	super.setBackground(background);
	   }
	   
	   /* Set Foreground to the buttons.  
		*/
	   public
	   void setButtonsForeground(Color foreground)
	   {
		oneButton.setForeground(foreground);
		twoButton.setForeground(foreground);
	   }
      

      /* Return the index of the selected radio button
       * or -1 if no radio button is selected
       */
      public int getSelectedIndex()
        {
        	if (oneButton.isSelected()) return 0;
        	else if (twoButton.isSelected()) return 1;
        	else return -1;
        }
        
       public JRadioButton[] getButtons()
       {
       	   return new JRadioButton[]{oneButton,twoButton};
       }
        
        /* Methods used for events handling */
        
        /*
           Called whenever the item in the component changes;
           forwards the event to the registered listeners.
         */
        @Override
        public void itemStateChanged(ItemEvent e)
        {
            fireItemStateChanged(e);
        }
    
        /**
         * Notifies all listeners that have registered interest for
         * notification on this event type.
         *
         * @see EventListenerList
         */
        protected void fireItemStateChanged(ItemEvent e)
        {
            Object[] listeners = listenerList.getListenerList();
            ItemEvent ce = null;
    
            // Walks the listener list backwards in type/listener pairs, creating one shared event
            // lazily only if an ItemListener exists.
            for (int i = listeners.length-2; i>=0; i-=2)
            {
                if (listeners[i]==ItemListener.class)
                {
                  if (ce == null)
                  {
                    // The event is re-sourced to the source selectable but reports ITEM_FIRST with
                    // this panel as the item.
                    ce = new ItemEvent(e.getItemSelectable(), ItemEvent.ITEM_FIRST, this, e.getStateChange());
                  }
                  ((ItemListener)listeners[i+1]).itemStateChanged(ce);
                }
            }
            if (accessibleContext != null)
				{
					if (e.getStateChange() == ItemEvent.SELECTED) {
						accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY, null, AccessibleState.SELECTED);
						accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_VALUE_PROPERTY, new Integer(0), new Integer(1));
					} else {
						accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY, AccessibleState.SELECTED, null);
						accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_VALUE_PROPERTY, new Integer(1), new Integer(0));
					}
				}
        }
    
      /**
       * Layout and repaint requests are dropped, a pattern used when the panel serves as a table
       * cell renderer, where the table paints it itself.
       */
      @Override
      public void revalidate() {}
      @Override
      public void repaint(long tm, int x, int y, int width, int height) { }
      @Override
      public void repaint(Rectangle r) { }
      @Override
      public void repaint() { }
    
   }
