package unnamed;

/**
 * Busy-waits until owner.signal is set, then redraws the chart for the selected slice.
 */
class SliceSelectionTask implements Runnable {
    final VolumeProfilePanel owner;

    SliceSelectionTask(VolumeProfilePanel owner) {
    	this.owner = owner;
    }
    public void run() {
        //ASPETTO FINCHE' TUTTE LA COLLEZIONE DATI non E' TERMINATA   
        while (!owner.signal);
            
        owner.mcl.refreshChart(true, owner.mcl.getDataSet(),
                (String) owner.slice.getSelectedItem());

    }
}
