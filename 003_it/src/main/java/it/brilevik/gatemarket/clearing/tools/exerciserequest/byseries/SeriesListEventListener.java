package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

public interface SeriesListEventListener {

/**
 * Gestione della selezione con doppio click.
 */
    void onSeriesSelected();

/**
 * Gestione dell'azione che conferma la selezione.
 */
    void onSeriesConfirmed();


}
