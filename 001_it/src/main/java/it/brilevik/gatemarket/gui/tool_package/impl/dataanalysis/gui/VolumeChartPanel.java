/*
 * Shows a volume bar chart built with JFreeChart over time-of-day categories, inside a
 * BorderLayout panel. showChart goes through updateChartPanel to createChart, which replaces
 * mDataset with an empty dataset, builds a themed and styled chart on it and swaps the ChartPanel
 * in the centre. Values are then added through addSeriesRange, addSeriesForDate, updateSeries or
 * addDailyValues, each pairing list element i with category label i from SessionTimes slots.
 * Because mDataset and mChart are first set by createChart, showChart must run before any series
 * or subtitle call. Status and loading calls go to the MarketTables given at construction, the
 * latter with the date from the last showChart.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.dataanalysis.gui;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.title.Title;
import org.jfree.data.category.DefaultCategoryDataset;

import unnamed.DisplayFormatter;
import unnamed.ChartThemeHolder;
import unnamed.SessionTimes;
import unnamed.TimeOfDay;

public class VolumeChartPanel
    extends JPanel implements EnterKeyListener, ChartThemeHolder {

    /**
     * Replaced by a new empty dataset on every showChart, so series added earlier are dropped and
     * a dataset obtained earlier from getDataset is no longer the one the chart draws.
     */
    private DefaultCategoryDataset mDataset;
    private MarketTables mMarketTable;
    private ChartPanel mChartPanel;
    /**
     * Set by createChart; setAverageVolumeSubtitle and applyChartTheme read it, so they need a
     * prior showChart.
     */
    private JFreeChart mChart;
    /**
     * Takes the title of the first series passed to addSeriesRange or addSeriesForDate; the empty
     * string means none has been recorded yet, and later titles leave it unchanged.
     */
    private String mFirstSeries = "";
    /**
     * Date string of the last showChart, handed on to the market table in setLoading; null before
     * the first showChart.
     */
    private String date;
    private String mFixedTitle;

    public DefaultCategoryDataset getDataset() {
        return mDataset;
    }

    public VolumeChartPanel(MarketTables marketTable) {
        this.mMarketTable = marketTable;
        setLayout(new BorderLayout());
    }

    /**
     * Crea un nuovo grafico con le serie passate,
     * passa sempre per updateChartPanel
     */
    public void showChart(String idMercato,
                          String idIstrumentoRicostituito,
                          String dataRaccolta,
                          String volumeMedio,
                          Dimension panelDimension,
                          String seriesTitle) {
        updateChartPanel(idMercato, idIstrumentoRicostituito, dataRaccolta,
                         volumeMedio, panelDimension, seriesTitle);
    }

    private void updateChartPanel(String idMercato,
                                  String idIstrumentoRicostituito,
                                  String dataRaccolta,
                                  String volumeMedio,
                                  Dimension panelDimension,
                                  String seriesTitle) {
        date = dataRaccolta;
        // This local shadows the field but holds the same chart, since createChart also stores it
        // in mChart.
        JFreeChart mChart = createChart(idMercato, idIstrumentoRicostituito,
                                        dataRaccolta,
                                        DisplayFormatter.
                                        format(volumeMedio), seriesTitle);
        // The previous chart panel is removed before the new one is added, so repeated showChart
        // calls keep a single chart in the centre.
        if (mChartPanel != null) {
            remove(mChartPanel);
        }
        // The ChartPanel flags turn off the properties, save, print and zoom menu items and keep
        // tooltips on.
        mChartPanel = new ChartPanel(mChart, false, false, false, false, true);
        mChartPanel.setPreferredSize(panelDimension);
        mChartPanel.setMouseZoomable(false);
        add(mChartPanel, BorderLayout.CENTER);
        // Revalidating makes the layout pick up the replaced component and its preferred size.
        mChartPanel.revalidate();
    }

    /**
     * Labels run from the session start given by buildRange, through each nextSlot strictly before
     * the clamped end, to the end itself; if the end equals the start its label appears twice, and
     * because the dataset keys columns by label, the second value written under it overwrites the
     * first.
     */
    private List buildDateRangeLabels(String idMercato,
                                      String idIstrumentoRicostituito,
                                      String dataRaccolta) {
        List lista = new ArrayList();
        TimeOfDay st = SessionTimes.buildRange(idMercato, dataRaccolta);
        TimeOfDay et = SessionTimes.clampToSession(idMercato,
            idIstrumentoRicostituito, dataRaccolta);
        lista.add(st.toString());
        while (st.nextSlot(dataRaccolta).isBefore(et)) {
            lista.add(st.nextSlot(dataRaccolta).toString());
            st = st.nextSlot(dataRaccolta);
        }
        lista.add(et.toString());
        return lista;
    }

    public void addSeriesRange(String idMercato,
                               String idIstrumentoRicostituito,
                               String dataRaccolta,
                               List lista,
                               String seriesTitle) {
        if (mFirstSeries.length() == 0) {
            mFirstSeries = seriesTitle;
        }
        // Value i goes to label i: a list longer than the labels throws IndexOutOfBoundsException,
        // a shorter one leaves the later slots without a value for this series, and each element
        // must be a Double.
        List categorie = buildDateRangeLabels(idMercato, idIstrumentoRicostituito,
                                              dataRaccolta);
        // Inserisco i valori
        for (int i = 0; i < lista.size(); i++) {
            mDataset.addValue( ((Double) lista.get(i)).doubleValue(), seriesTitle,
                              (String) categorie.get(i));
        }
    }

    /**
     * Con questo metodo posso aggiungere le serie su tutto l'arco temporale
     */
    public void addSeriesForDate(String data,
                                 List lista,
                                 String seriesTitle) {

        if (mFirstSeries.length() == 0) {
            mFirstSeries = seriesTitle;
        }
        // Genero le categorie
        List categorie = buildCategoryLabels(data);
        // Inserisco i valori
        for (int i = 0; i < lista.size(); i++) {
            mDataset.addValue( ((Double) lista.get(i)).doubleValue(), seriesTitle,
                              (String) categorie.get(i));
        }
    }

    /**
     * Genero le categorie della sessione
     */
    private List buildCategoryLabels(String dataRaccolta) {
        List categorie = new ArrayList();
        // Unlike buildDateRangeLabels, the market and instrument identifiers here are fixed
        // literals rather than arguments, so only the date changes the labels.
        TimeOfDay st = SessionTimes.buildRange("1", dataRaccolta);
        TimeOfDay et = SessionTimes.clampToSession("1", "510", dataRaccolta);
        categorie.add(st.toString());
        while (st.nextSlot(dataRaccolta).isBefore(et)) {
            categorie.add(st.nextSlot(dataRaccolta).toString());
            st = st.nextSlot(dataRaccolta);
        }
        // The contains check keeps the end label single when it matches the start, which
        // buildDateRangeLabels does not do.
        if (!categorie.contains(et.toString())) {
            categorie.add(et.toString());
        }
        return categorie;
    }

    private JFreeChart createChart(String idMercato,
                                   String idIstrumentoRicostituito,
                                   String dataRaccolta,
                                   String valoreMedio,
                                   String seriesTitle) {
        String subTitle;
        String title;

        // The dataset is reset before the chart is built so that the new chart is bound to the
        // new, empty dataset.
        resetDataset();
        // The literal "today" selects the predicted view with an average-volume subtitle; any
        // other value must have at least eight characters, read as groups of four, two and two, so
        // "12345678" gives the title "1234.56.78".
        if (dataRaccolta.equals("today")) {
            subTitle = " Average Daily Volume = " + valoreMedio;
            title = idMercato + " - " + idIstrumentoRicostituito + "  " +
                ToolInstance.getI18NString(mMarketTable.getToolIdentifier(), "PANEL_CHART_PREDICTED");
        }
        else {
            subTitle = " Daily Volume = " + valoreMedio;
            title = dataRaccolta.substring(0, 4) + '.' + dataRaccolta.substring(4, 6) +
                '.' + dataRaccolta.substring(6, 8);
        }

        // The booleans after the orientation turn off the legend, turn on tooltips and turn off
        // URLs.
        mChart = ChartFactory.createBarChart(title,
                                             ToolInstance.getI18NString(mMarketTable.getToolIdentifier(), "X_AXIS_LABEL"),
                                             ToolInstance.getI18NString(mMarketTable.getToolIdentifier(), "Y_AXIS_LABEL"),
                                             mDataset,
                                             PlotOrientation.VERTICAL, false, true,
                                             false);
        // The dark-theme setting picks JFreeChart's darkness theme, otherwise the globally set
        // chart theme; applyChartTheme repeats this choice when the theme changes.
        if (GuiConstants.isDarkTheme()) {
            StandardChartTheme.createDarknessTheme().apply(mChart);
        }
        else {
            ChartFactory.getChartTheme().apply(mChart);
        }
        mChart.addSubtitle(new TextTitle(subTitle));

        CategoryPlot categoryPlot = mChart.getCategoryPlot();
        // Permette di vedere le grid sull'asse delle ascisse
        categoryPlot.setDomainGridlinesVisible(true);

        CategoryAxis x = categoryPlot.getDomainAxis();
        // A category margin of 0.3 gives 30 percent of the axis length to gaps between slots,
        // while the item margin of 0 below lets bars of different series in one slot touch.
        x.setCategoryMargin(0.3);

        NumberAxis rangeAxis = (NumberAxis) categoryPlot.getRangeAxis();
        // Integer tick units keep the volume axis labels on whole numbers.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

        BarRenderer renderer = (BarRenderer) categoryPlot.getRenderer();
        renderer.setItemMargin(0);
        renderer.setDrawBarOutline(false);

        // Parte grafica
        if (seriesTitle.equals(ToolInstance.getI18NString(mMarketTable.getToolIdentifier(), "SERIES_PREDICTED"))) {
            // Series paint follows the order in which series are added to the dataset: when the
            // chart is created for the predicted series, series 0 is orange and series 1 green,
            // otherwise the colours swap.
            renderer.setSeriesPaint(0, Color.orange);
            renderer.setSeriesPaint(1, Color.GREEN);
        }
        else {
            renderer.setSeriesPaint(0, Color.GREEN);
            renderer.setSeriesPaint(1, Color.orange);
        }
        CategoryAxis domainAxis = categoryPlot.getDomainAxis();
        // Category labels are rotated up by PI/6, that is 30 degrees.
        domainAxis.setCategoryLabelPositions(CategoryLabelPositions.
                                             createUpRotationLabelPositions(Math.
                PI / 6.0));
        return mChart;
    }

    public void setPlotColor(Color c) {
    }

    public void setAverageVolumeSubtitle(String valoreMedio) {
        // Every TextTitle subtitle is removed, which covers the volume subtitle from createChart;
        // the main title is held apart from the subtitle list and stays.
        List subTitles = mChart.getSubtitles();
        for (int i = 0; i < subTitles.size(); i++) {
            if (subTitles.get(i) instanceof TextTitle) {
                mChart.removeSubtitle( (Title) subTitles.get(i));
            }
        }
        //lascio solo il titolo di partenza chart e aggiungo il nuovo subTitle
        mChart.addSubtitle(new TextTitle(" Average Daily Volume = " +
                                         valoreMedio));
    }

    private void resetDataset() {
        mDataset = new DefaultCategoryDataset();
    }

    @Override
    public void setStatus(String message) {
        mMarketTable.setStatus(message);
    }

    @Override
    public void setLoading(boolean loading) {
        mMarketTable.setLoading(loading, date);
    }

    @Override
    public void onSaved() {
    }

    public void updateSeries(boolean clear, String idMercato,
                             String idIstrumentoRicostituito,
                             String dataRaccolta,
                             List lista,
                             String seriesTitle,
                             String volumeMedio) {
        // Labels are built before the optional clear, which removes every series, not just
        // seriesTitle; index pairing works as in addSeriesRange, and afterwards the subtitle
        // always reads Average Daily Volume, even for a chart first built for a past date.
        List categorie = buildDateRangeLabels(idMercato, idIstrumentoRicostituito,
                                              dataRaccolta);
        if (clear) {
            mDataset.clear();
        }
        for (int i = 0; i < lista.size(); i++) {
            mDataset.addValue( ((Double) lista.get(i)).doubleValue(), seriesTitle,
                              (String) categorie.get(i));
        }
        // Aggiorno il subtitle come se lo stesso potesse variare
        setAverageVolumeSubtitle(DisplayFormatter.format(volumeMedio));
    }

    public void addDailyValues(String dataRaccolta,
                               List lista,
                               String seriesTitle) {
        // Works like addSeriesForDate except that the first-series title is not recorded.
        List categorie = buildCategoryLabels(dataRaccolta);
        for (int i = 0; i < lista.size(); i++) {
            mDataset.addValue( ((Double) lista.get(i)).doubleValue(), seriesTitle,
                              (String) categorie.get(i));
        }
    }

    @Override
    public void applyChartTheme() {
        // Applying a theme can clear per-series paints, so the two colours set in createChart are
        // read first and put back afterwards on the same renderer object.
        BarRenderer renderer = (BarRenderer) mChart.getCategoryPlot().getRenderer();
        Paint paint0 = renderer.getSeriesPaint(0);
        Paint paint1 = renderer.getSeriesPaint(1);
        if (GuiConstants.isDarkTheme()) {
            StandardChartTheme.createDarknessTheme().apply(mChart);
        }
        else {
            ChartFactory.getChartTheme().apply(mChart);
        }
        renderer.setSeriesPaint(0, paint0);
        renderer.setSeriesPaint(1, paint1);
    }
}
