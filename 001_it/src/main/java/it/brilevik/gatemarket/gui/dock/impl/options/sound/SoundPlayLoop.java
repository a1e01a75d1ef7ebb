/*
 * Test loop that keeps playing one fixed wav file through AlertsManager, pausing 10 ms between
 * plays, for as long as AlertsManager.testLoopRunning stays true.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound;

/*
 * Demo thread che spara i suoni in loop
 */
class SoundPlayLoop implements Runnable {
	final SoundController host;

	SoundPlayLoop(SoundController host) {
		this.host = host;
	}

	public void run() {
		while (AlertsManager.testLoopRunning) {
			AlertsManager.randomValue = Math.random();
			final String c = "C:\\order.wav";
			AlertsManager.playSoundFile(new CachedSoundFile(c, c, false, false));

			try {
				Thread.sleep(10l);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
