package unnamed;

/**
 * A panel that draws a chart: it applies the chart theme that matches the current look and feel
 * and is told when its data has been saved.
 */
public interface ChartThemeHolder {

    void applyChartTheme();

    void onSaved();
}
