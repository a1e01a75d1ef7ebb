package ui;

import java.awt.EventQueue;

import javax.swing.BoundedRangeModel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A class implementing smooth sliders.
 */
public class SmoothSlider extends JSlider implements ChangeListener 
{
	//###########################################################################################
	// Variables

	/** If true the slider moves smoothly */
	private boolean   smoothSliderScroolEnabled;

	
	//###########################################################################################
    // Constructors

    /** Constructs a smooth slider object */
    public SmoothSlider()
    {
    	super();
    	init();
    }
    
    /** Constructs a smooth slider object */
    public SmoothSlider(BoundedRangeModel model)
    {
    	super(model);
    	init();
    }
    
    /** Constructs a smooth slider object */
    public SmoothSlider(int min, int max)
    {
    	super(min, max);
    	init();
    }
    
    /** Constructs a smooth slider object */
    public SmoothSlider(int min, int max, int value)
    {
    	super(min, max, value);
    	init();
    }
    
    /** Constructs a smooth slider object */
    public SmoothSlider(int orientation)
    {
    	super(orientation);
    	init();
    }
    
    /** Constructs a smooth slider object */
    public SmoothSlider(int orientation, int min, int max, int value)
    {
    	super(orientation, min, max, value);
    	init();
    }
    
    
    //###########################################################################################
    /** Initialization method */
    private void init()
    {
    	// Smooth scrolling is off by default for every constructor.
    	smoothSliderScroolEnabled = false;
        // The slider listens to its own model changes.
        addChangeListener(this);
    }
    
    
    //###########################################################################################
    /** Gets the smoothSliderScroolEnabled flag */
    public boolean isSmoothSliderScroolEnabled()
    {
    	return smoothSliderScroolEnabled;
    }
    
        
    //###########################################################################################
    /** Sets the smoothSliderScroolEnabled flag */
    public void setSmoothSliderScroolEnabled(boolean smooth)
    {
    	smoothSliderScroolEnabled = smooth;
    }
    
    
    //###########################################################################################
    /**
     * Animates a slider.
     * <p>Schedules a smooth scroll step of the slider model on the event queue.
     * @param target_time: the start time
     * @param model: the model of the slider
     * @param target_value: desired value
     */
    static void animateSlider (long target_time, BoundedRangeModel model, double target_value) 
    {
    	// The step runs later on the event dispatch thread, after the current change notification
    	// finishes.
    	EventQueue.invokeLater(new SmoothScrollStep(target_time, target_value, model));
    }
    

	//###########################################################################################
    /**
     * Callback method executed when state of the slider changes.
     */
    public void stateChanged(ChangeEvent e) 
	{
        // This only reacts once the user releases the knob, not on every drag step.
        if (getValueIsAdjusting()) return;
        
        BoundedRangeModel model = getModel();
        double target_value = model.getValue();
        long current_time = System.currentTimeMillis();
        
        if (smoothSliderScroolEnabled)
        {
            // current_time is passed as the start time of the animation.
            animateSlider (current_time, model, target_value);
        }
        else
        {
        	model.setValue(0);
        }
    }

	
} // End of class 'SmoothSlider'
