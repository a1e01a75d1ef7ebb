/*
 * Draws volume bars for the quote series, colored by whether each bar closed up or down, with
 * optional gradient shading. applyUpdate keeps volumeData in step with the series on reload, on
 * append and on replacement of the last quote. reload then hands volumeData to the scale renderer
 * once the chart is ready. getValueRange scales from 0 to the largest visible volume, reloading
 * first if no data is held. Settings travel as dialog entries through getLegendItems and setItems,
 * and as a plain list through getSettingValues and setMarkers.
 */
package unnamed;

import blue.chart.calculator.data.Dataset;

import com.ixrilio.bean.data.Quote;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class VolumeChart extends ChartPanelBase
{
	public Dataset volumeData;
	public int colorMode = 0;	
	
	/**
	 * Does not load data; VolumeAverageChart calls computeTopOffset after it, and that method
	 * does.
	 */
	public VolumeChart(AppFrame frame, int type)
	{
		super(frame, type);
		invalidateLayout();
	}
	
	public VolumeChart(AppFrame frame)
	{
		super(frame, 36);
		invalidateLayout();
		applyUpdate(TimeLabelSource.RELOAD);
	}	
	
	public List getPriceValues(int quoteIndex)
	{
		List result = new ArrayList();
		// An empty series gives null rather than an empty list.
		if (quoteSeries.getCount() == 0)
			return null;
		Quote quote = quoteSeries.getQuote(quoteIndex);
		result.add(new Double(quote.getVolume()));
		return result;
	}	

	public int[] drawLabelRow(Graphics g, int index, int x, int y)
	{
		String desc = translator.translate(MessageKeys.VOLUME);
		String[] labels = new String[1];
		double[] values = new double[1];
		Color[] colors = new Color[2];
		
		colors[0] = chart.getColor((short) 1);
		labels[0] = "";
		values[0] = quoteSeries.getQuote(index).getVolume();
		colors[1] = palette[2];
		
		return new int[] {drawLegend(g, x, y, desc, labels, values, colors, 0)};
	}	

	public void drawBody(Graphics g) throws CloneNotSupportedException
	{
		drawSecondsAxis(g);
	}	

	public void applyUpdate(Object operation)
	{
		if (operation == null)
		{
			noData = false;
			return;
		}
		// noData is true only while the update runs; it is cleared afterwards for any operation,
		// including unrecognized ones.
		noData = true;
		if (operation.equals(TimeLabelSource.RELOAD))
			volumeData = quoteSeries.getDataset(4);
		else if (operation.equals(TimeLabelSource.APPEND))
		{
			Quote quote = quoteSeries.getLatestQuote();
			volumeData.append(quote.getVolume());
		}
		else if (operation.equals(TimeLabelSource.REPLACE_LAST))
		{
			Quote quote = quoteSeries.getLatestQuote();
			volumeData.replaceLast(quote.getVolume());
		}
		
		noData = false;
		reload();
	}	

	public void drawForeground(Graphics g)
	{	
		g.setFont(ChartConstants.LABEL_FONT);
		
		// A zero pixelsPerUnit makes the step infinite, so n is 0 and no labels are drawn.
		double niceStep = Math.ceil(20 / pixelsPerUnit);
		int n = (int) ((maxValue - minValue) / niceStep);
		
		if (n > 0)
		{
			double[] values = new double[n];
			double[] priceValues = new double[1];
			Color[] colors = new Color[1];
			n = 0;
			double tmp = (int) ((minValue + niceStep) / niceStep) * niceStep;
			
			while (tmp < maxValue)
			{
				values[n] = tmp;
				++n;
				tmp += niceStep;
			}
			
			String[] labels = formatTicks(values, 0);
			// lastIndex - 1 is the last drawn bar, and its volume is shown as the price label.
			priceValues[0] = quoteSeries.getQuote(lastIndex - 1).getVolume();
			colors[0] = palette[2];
			drawPriceLabels(g, values, labels, priceValues,
					formatTicks(priceValues, 3),
					colors);
		}
	}	

	public void drawSecondsAxis(Graphics g)
	{	
		int y2 = topMargin + plotArea.height;
		int quoteIndex = 0;
		double drawX = leftMargin;
		Color baseColor = chart.getColor((short) 4);
		GradientPaint paint = null;
		
		// Counting visible positions before visibleStart makes quoteIndex point at the first drawn
		// quote, while drawX grows for every position.
		for (int i = 0; i < visibleStart; ++i)
			if (chart.isVisible(i))
				++quoteIndex;
		
		for (int i = visibleStart; i < visibleEnd; ++i)
		{
			if (chart.isVisible(i))
			{
				Quote quote = quoteSeries.getQuote(quoteIndex);
				// Open equal to close counts as down and takes palette[1].
				if (quote.getOpen() >= quote.getClose())
					g.setColor(palette[1]);
				else
					g.setColor(palette[0]);
				
				int y1 = topMargin + plotArea.height
						- (int) (quote.getVolume() * pixelsPerUnit);
				int width = (int) chart.getWidth(i);
				width = width < 1 ? 1 : width;
				// gap extends the gradient about a sixth of the width past the bar edge.
				int gap = (width + 1) / 6;
				Rectangle bar = new Rectangle((int) drawX, y1, width,
						y2 - y1);
				
				// Mode 2 fades from the bar color at the center to the base color past the right
				// edge, mode 3 repeats that cyclically, and mode 1 fades in from the left; other
				// modes keep a null paint.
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
	
	public void fillPaintRect(Graphics gr, Rectangle2D r, GradientPaint g)
	{
		Graphics2D g2D = (Graphics2D) gr;
		g2D.setPaint(g);
		g2D.fill(r);
		g2D.setPaint(null);
	}	
	
	public void invalidateLayout()
	{
		// Entries 0 and 1 are the up and down colors, and entry 2 is the volume label color.
		palette = new Color[3];
		palette[0] = chart.getColor((short) 56);
		palette[1] = chart.getColor((short) 57);
		palette[2] = chart.getColor((short) 40);
		
		if (settingsDialog != null)
			settingsDialog.refresh();
	}	
	
	public void setItems(Vector items)
	{
		// Entries are consumed from the front in the order getLegendItems writes them: mode, up,
		// down, then volume color.
		colorMode = (Integer) ((IntegerValue) ((ArgumentEntry)
				items.remove(0)).value).getValue();
		palette[0] =
				((ColorValue) ((ArgumentEntry)
				items.remove(0)).value).color;
		palette[1] =
				((ColorValue) ((ArgumentEntry)
				items.remove(0)).value).color;
		palette[2] =
				((ColorValue) ((ArgumentEntry)
				items.remove(0)).value).color;
		applyUpdate(TimeLabelSource.RELOAD);
	}
	
	public Vector getLegendItems()
	{
		Vector items = new Vector();
		// Each entry carries a default value and the current value.
		items.addElement(
				new ArgumentEntry(
						translator.translate(MessageKeys.COLOR_MODE),
						new IntegerValue(0),
						new IntegerValue(colorMode)));
		
		items.addElement(new ArgumentEntry(
				translator.translate(MessageKeys.UP_COLOR),
				new ColorValue(chart.getColor((short) 56), true),
				new ColorValue(
						palette[0], true)));
		
		items.addElement(new ArgumentEntry(
				translator.translate(MessageKeys.DOWN_COLOR),
				new ColorValue(
						chart.getColor((short) 57), true),
				new ColorValue(
						palette[1], true)));
		
		items.addElement(new ArgumentEntry(
				translator.translate(MessageKeys.VOLUME_COLOR),
				new ColorValue(
						chart.getColor((short) 40), true),
				new ColorValue(
						palette[2], true)));
		return items;
	}		
	
	public List getSettingValues()
	{
		Vector result = new Vector();
		// setMarkers reads by position: the palette list first, then the mode.
		result.addElement(Arrays.asList(palette));
		result.addElement(new Byte((byte) colorMode));
		return result;
	}	
	
	public void setMarkers(List items)
	{
		palette = toColors(items.get(0));
		colorMode = ((Byte) items.get(1)).intValue();
	}	
	
	public ChartElement getElementAt(int screenX)
	{
		if (noData)
			return null;
		
		String title = translator.translate(MessageKeys.VOLUME);
		// Only the title and one color are given; the element carries no values.
		String[] labels = new String[0];
		double[] values = new double[0];
		Color[] colors = new Color[1];
		colors[0] = chart.getColor((short) 1);
		return new ChartElement(title, labels,
				formatTicks(values, 3), colors);
	}	
	
	public double[] getValueRange()
	{	
		// The minimum is fixed at 0; the maximum stays at negative infinity when there is no data.
		double[] result = 
		{
			0, Double.NEGATIVE_INFINITY
		};

		if (noData)
			applyUpdate(TimeLabelSource.RELOAD);
		if (noData)
			return result;
		
		// Scans from firstIndex up to, but excluding, lastIndex.
		for (int i = firstIndex; i < lastIndex; ++i)
			if (result[1] < volumeData.valueAt(i))
				result[1] = volumeData.valueAt(i);
		return result;
	}
	
	public void reload()
	{		
		// Nothing is rendered before the chart is ready.
		if (!chart.isReady())
			return;
		if (scaleRenderer != null)
			scaleRenderer.render(volumeData, null, quoteSeries.getCount());
	}
}
