/*
 * Draws volume bars in one color with a short and a long moving average of volume on top,
 * defaulting to 7 and 14 bars. applyUpdate keeps the volume dataset and both
 * MovingAverageCalculator instances in step with the quote series on reload, on append and on
 * replacement of the last quote. It then derives noData from the first calculator. The scale,
 * label row, price labels, hover element and line drawing all read an N-bar average for bar i at
 * index i - (N - 1), because the first average value belongs to bar N - 1. getSettingValues and
 * setMarkers exchange the periods, palette and color mode in the same positional order.
 */
package unnamed;

import blue.chart.calculator.Calculator;
import blue.chart.calculator.data.Dataset;

import com.ixrilio.bean.data.Quote;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class VolumeAverageChart extends VolumeChart
{
	public int longPeriod;
	public int shortPeriod;	
	
	public VolumeAverageChart(AppFrame frame)
	{
		// The superclass constructor calls invalidateLayout, which dispatches to the override
		// here, so the average colors are set before the periods.
		super(frame, 15);
		computeTopOffset();
	}
	
	public double[] getValueRange()
	{
		double[] result = super.getValueRange();
		
		if (noData)
			applyUpdate(TimeLabelSource.RELOAD);
		if (noData)
			return result;
		
		// Example: with shortPeriod 7, bar 10 reads short average index 4.
		int t1 = shortPeriod - 1;
		int t2 = longPeriod - 1;
		Dataset d1 = calculators[0].getData()[0];
		Dataset d2 = calculators[1].getData()[0];
		
		for (int i = firstIndex; i < lastIndex; ++i)
		{
			if (i >= t1 && result[1] < d1.valueAt(i - t1) && i - t1 < d1.size())
				result[1] = d1.valueAt(i - t1);
			if (i >= t2 && result[1] < d2.valueAt(i - t2) && i - t2 < d1.size())
				result[1] = d2.valueAt(i - t2);
		}
		
		return result;
	}	
	
	public void computeTopOffset()
	{
		// These defaults match the ones offered in getLegendItems.
		shortPeriod = 7;
		longPeriod = 14;
		applyUpdate(TimeLabelSource.RELOAD);
	}
	
	public void applyUpdate(Object operation)
	{
		if (operation == null)
		{
			noData = false;
			return;
		}
		noData = true;
		
		// Missing datasets force new calculators whatever the operation, so the periods in use at
		// that moment take effect.
		if (!hasAllDatasets())
		{
			volumeData = quoteSeries.getDataset(4);
			calculators = new Calculator[2];
			calculators[0] = new MovingAverageCalculator(new Dataset[] {
					volumeData}, shortPeriod);
			calculators[1] = new MovingAverageCalculator(new Dataset[] {
					volumeData}, longPeriod);
		}
		else if (operation.equals(TimeLabelSource.RELOAD))
		{
			volumeData = quoteSeries.getDataset(4);
			calculators[0].setDatasets(new Dataset[] {volumeData});
			calculators[1].setDatasets(new Dataset[] {volumeData});
		}
		else if (operation.equals(TimeLabelSource.APPEND))
		{
			Quote quote = quoteSeries.getLatestQuote();
			// The new volume goes to the dataset and to each calculator separately; the
			// calculators are not rebuilt on append.
			volumeData.append(quote.getVolume());
			calculators[0].add(new double[] {quote.getVolume()});
			calculators[1].add(new double[] {quote.getVolume()});
		}
		else if (operation.equals(TimeLabelSource.REPLACE_LAST))
		{
			Quote quote = quoteSeries.getLatestQuote();
			volumeData.replaceLast(quote.getVolume());
			calculators[0].replaceLast(new double[] {quote.getVolume()});
			calculators[1].replaceLast(new double[] {quote.getVolume()});
		}
		// noData stays true while the first calculator reports replacingLast as false, and
		// getValueRange and getElementAt check it.
		noData = !calculators[0].replacingLast;
		
		reload();
	}
	
	public void drawForeground(Graphics g)
	{
		g.setFont(ChartConstants.LABEL_FONT);
		
		double niceStep = 0;
		int n = 0;
		
		if (pixelsPerUnit != 0)
		{
			// niceStep is the data span of about 20 pixels, rounded up: at 0.001 pixels per unit
			// it is 20000. The zero check avoids dividing by zero.
			niceStep = Math.ceil(20 / pixelsPerUnit);
			n = (int) ((maxValue - minValue) / niceStep);
		}
		
		if (n > 0)
		{
			double[] values = new double[n];
			double[] priceValues = new double[1];
			Color[] colors = new Color[1];
			n = 0;
			// tmp starts at the first step multiple above minValue; from 0 with step 20000 the
			// ticks are 20000, 40000 and so on, below maxValue.
			double tmp = (int) ((minValue + niceStep) / niceStep) * niceStep;
			
			while (tmp < maxValue)
			{
				values[n] = tmp;
				++n;
				tmp += niceStep;
			}
			
			String[] labels = formatTicks(values, 0);			
			
			// Averages appear only once lastIndex passes their period; lastIndex - N is the
			// average for the last drawn bar, lastIndex - 1.
			if (longPeriod < lastIndex)
			{
				priceValues = new double[3];
				colors = new Color[3];
				priceValues[2] = calculators[1].getData()[0].valueAt(
						lastIndex - longPeriod);
				colors[2] = palette[1];
				priceValues[1] = calculators[0].getData()[0].valueAt(
						lastIndex - shortPeriod);
				colors[1] = palette[0];
			}
			else if (shortPeriod < lastIndex)
			{
				priceValues = new double[2];
				colors = new Color[2];
				priceValues[1] = calculators[0].getData()[0].valueAt(
						lastIndex - shortPeriod);
				colors[1] = palette[0];
			}
			// Entry 0 is the last drawn bar's volume, shown in the bar color.
			priceValues[0] = quoteSeries.getQuote(lastIndex - 1).getVolume();
			colors[0] = palette[2];
			drawPriceLabels(g, values, labels, priceValues,
					formatTicks(priceValues, 3),
					colors);
		}
	}
	
	public int[] drawLabelRow(Graphics g, int index, int x, int y)
	{
		String desc = translator.translate(MessageKeys.VOLUME_AVERAGE);
		String[] labels = new String[2];
		double[] values = new double[2];
		Color[] colors = new Color[3];
		
		colors[0] = chart.getColor((short) 1);
		labels[0] = "";
		values[0] = quoteSeries.getQuote(index).getVolume();
		colors[1] = palette[2];
		
		x = drawLegend(g, x, y, desc, labels, values, colors, 0);
		labels[0] = null;		
		
		// Before bar N - 1 an average has no value, so its label stays null and the legend gets no
		// number for it.
		if (index >= shortPeriod - 1)
		{
			labels[0] = String.valueOf(shortPeriod);
			values[0] = calculators[0].getData()[0].valueAt(
					index - shortPeriod + 1);
			colors[1] = palette[0];
		}
		
		if (index >= longPeriod - 1)
		{
			labels[1] = String.valueOf(longPeriod);
			values[1] = calculators[1].getData()[0].valueAt(
					index - longPeriod + 1);
			colors[2] = palette[1];
		}
		
		return new int[] {drawLegend(g, x, y, "", labels, values, colors, 3)};
	}
	
	public void drawBody(Graphics g) throws CloneNotSupportedException
	{		
		drawSecondsAxis(g);			
		// The offset period - 1 starts each line at the bar where its first average value lies.
		drawLineSeries(g, calculators[0].getData()[0], shortPeriod - 1,
				minValue, maxValue, new Color[] {palette[0]});
		drawLineSeries(g, calculators[1].getData()[0], longPeriod - 1,
				minValue, maxValue, new Color[] {palette[1]});
	}
	
	public void drawSecondsAxis(Graphics g)
	{			
		// Unlike the base version, every bar takes the single volume color, with no up or down
		// choice.
		g.setColor(palette[2]);
		int y2 = topMargin + plotArea.height;
		int quoteIndex = 0;
		double drawX = leftMargin;
		Color baseColor = chart.getColor((short) 4);
		GradientPaint paint = null;
		
		// Counting visible positions before the window finds the first drawn quote; drawX advances
		// for every position but quoteIndex only for visible ones.
		for (int i = 0; i < visibleStart; ++i)
			if (chart.isVisible(i))
				++quoteIndex;
		
		for (int i = visibleStart; i < visibleEnd; ++i)
		{
			if (chart.isVisible(i))
			{
				Quote quote = quoteSeries.getQuote(quoteIndex);
				// Bar height is volume times pixelsPerUnit, measured up from the plot bottom:
				// volume 5000 at 0.01 gives 50 pixels.
				int y1 = topMargin + plotArea.height
						- (int) (quote.getVolume() * pixelsPerUnit);
				int width = (int) chart.getWidth(i);
				width = width < 1 ? 1 : width;
				// For width 11 the gap is 2, so mode 1 shades from the base color at drawX - 3 to
				// the bar color at drawX + 6.
				int gap = (width + 1) / 6;
				Rectangle bar = new Rectangle((int) drawX, y1, width,
						y2 - y1);				
				// Modes other than 1, 2 or 3 leave paint null; Graphics2D ignores a null paint, so
				// the bar is filled in the current color.
				switch (colorMode)
				{	
				case 2:
					paint = new GradientPaint((int) drawX + width / 2 + 1, y1,
							g.getColor(), (int) drawX + width + gap, y1,
							baseColor);
					break;
				case 3:
					paint = new GradientPaint(
							(int) drawX - gap - 1, y1, baseColor,
							(int) drawX + width / 2 + 1, y1, g.getColor(), true);
					break;
				case 1:
					paint = new GradientPaint(
							(int) drawX - gap - 1, y1, baseColor,
							(int) drawX + width / 2 + 1, y1, g.getColor());
				}
				
				fillPaintRect(g, bar, paint);				
				++quoteIndex;
			}
			drawX += chart.getWidth(i) + chart.gap;
		}
	}
	
	public List getPriceValues(int quoteIndex)
	{
		List result = new ArrayList();
		
		if (calculators != null && !noData)
		{		
			for (int i = 0; i < calculators.length; ++i)
			{
				for (int j = 0; calculators[i] != null
						&& j < calculators[i].getData().length; ++j)
				{
					// indexDiff aligns a shorter average with the end of the series: 100 quotes
					// and 94 values give 6, so quote 10 reads index 4.
					int indexDiff = quoteSeries.getCount()
							- calculators[i].getData()[j].size();
					
					if (quoteIndex - indexDiff >= 0)
					{
						double value = calculators[i].getData()[j].valueAt(
								quoteIndex - indexDiff);
						result.add(new Double(value));
					}
				}
			}
		}
		
		// The volume is appended after the averages, so it is the last element when the quote
		// exists.
		Quote quote = quoteSeries.getQuote(quoteIndex);
		if (quote != null)
			result.add(new Double(quote.getVolume()));
		return result;
	}
	
	public void invalidateLayout()
	{
		// Entries 0 and 1 color the short and long lines, and entry 2 colors the bars.
		palette = new Color[] {
				chart.getColor((short) 41),
				chart.getColor((short) 42),
				chart.getColor((short) 58)
				};
		
		if (settingsDialog != null)
			settingsDialog.refresh();
	}	
	
	public void setItems(Vector items)
	{
		// super.setItems takes the mode and three colors off the front and then reloads, so the
		// period entries come next.
		super.setItems(items);
		calculators[0].loadFromVector(items);
		// Removing the first remaining entry shifts the list by one before the long calculator
		// reads it.
		items.removeElementAt(0);
		calculators[1].loadFromVector(items);
		
		noData = !calculators[0].replacingLast;		
		reload();
	}	
	
	public Vector getLegendItems()
	{
		Vector items = super.getLegendItems();

		// Each entry pairs the default period with the current one; both accept values from 1 up
		// to Integer.MAX_VALUE.
		items.addElement(new ArgumentEntry(
			translator.translate(MessageKeys.SHORT_PERIOD),
			new IntegerHolder(7, 1, Integer.MAX_VALUE),
			new IntegerHolder(shortPeriod, 1, Integer.MAX_VALUE)));
		
		items.addElement(new ArgumentEntry(
			translator.translate(MessageKeys.LONG_PERIOD),
			new IntegerHolder(14, 1, Integer.MAX_VALUE),
			new IntegerHolder(longPeriod, 1, Integer.MAX_VALUE)));		
		return items;
	}		
	
	public List getSettingValues()
	{
		// setMarkers reads these back by position: short period, long period, palette, then mode.
		Vector result = new Vector();
		result.addElement(new Integer(shortPeriod));
		result.addElement(new Integer(longPeriod));
		result.addElement(Arrays.asList(palette));
		result.addElement(new Byte((byte) colorMode));
		return result;
	}
	
	public void setMarkers(List items)
	{	
		shortPeriod = (Integer) items.get(0);
		longPeriod = (Integer) items.get(1);
		if (items.size() > 2)
			palette = toColors(items.get(2));
		colorMode = ((Byte) items.get(3)).intValue();		
		// Dropping the calculators discards averages built for the old periods before the reload.
		calculators = null;
		applyUpdate(TimeLabelSource.RELOAD);
	}
	
	public ChartElement getElementAt(int screenX)
	{		
		if (noData)
			return null;
		
		String title = translator.translate(MessageKeys.VOLUME_AVERAGE);
		String[] labels = new String[2];
		double[] values = new double[2];
		Color[] colors = new Color[3];
		
		colors[0] = chart.getColor((short) 1);
		colors[1] = chart.getColor((short) 41);
		colors[2] = chart.getColor((short) 42);
		labels[0] = decodeString("") + shortPeriod + decodeString("");
		labels[1] = decodeString("") + longPeriod + decodeString("");
		
		// Positions before N - 1 show NaN because that average has not started there.
		if (screenX >= shortPeriod - 1)
			values[0] = calculators[0].getData()[0].valueAt(
					screenX - shortPeriod + 1);
		else
			values[0] = Double.NaN;
		
		if (screenX >= longPeriod - 1)
			values[1] = calculators[1].getData()[0].valueAt(
					screenX - longPeriod + 1);
		else
			values[1] = Double.NaN;
		
		return new ChartElement(title, labels,
				formatTicks(values, 3), colors);
	}
	
	// XORs each character with a repeating five-value key
	private static String decodeString(String encoded)
	{
		char[] arr = encoded.toCharArray();
		int length = arr.length;
		
		for (int i = 0; i < length; ++i)
		{
			arr[i] ^= ( i % 5) == 0
					? 49
					: (i % 5) == 1
					? 6
					: (i % 5) == 2
					? 125
					: ( i % 5) == 3
					? 47
					: 109;
		}
		
		return new String(arr);
	}
}
