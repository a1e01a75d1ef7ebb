/*
 * Base type for calculators that keep one Dataset per input series and build their results in
 * output. setDatasets must run first, because it creates the series array that add and replaceLast
 * index. Those two methods write one value per series from data[i], record whether the newest
 * point was appended or overwritten, and then pass the same array to the subclass's compute.
 */
package blue.chart.calculator;

import blue.chart.calculator.data.Dataset;

import java.util.Vector;

import unnamed.AppContext;
import unnamed.LocalizedMessages;

/**
 * This class is used to represent a Calculator. All Calculators must
 * extend this class and implement the abstract methods.  
 */
public abstract class Calculator {
	
	public Dataset[] series;
	public boolean replacingLast;
	public boolean lastReplaced;
	public Dataset[] output;
	public LocalizedMessages options = AppContext.getMessages();
	
	public void setDatasets(Dataset[] series){
		replacingLast = false;
		
		if(output != null)
			for(int i=0; i< output.length; i++)
				output[i] = null;
		
		// Each new Dataset receives only the name of its input, so none of the input's values
		// reach this.series through this step before recompute runs.
		this.series = new Dataset[series.length];
		for(int i=0; i< series.length; i++)
			this.series[i] = new Dataset(series[i].getName());
		
		recompute();
	}
	
	public void add(double[] data){
		for(int i=0; i< series.length; i++)
			series[i].add(data[i]);
		
		lastReplaced = false;
		compute(data);
	}
	
	public void replaceLast(double[] data){
		for(int i=0; i< series.length; i++)
			series[i].set(series[i].size() - 1, data[i]);
		
		lastReplaced = true;
		compute(data);
	}
	
	public abstract void loadFromVector(Vector v);
	
	public abstract void compute(double[] data);
	
	public abstract void recompute();
	
	public Dataset[] getData() {
		return output;
	}

}
