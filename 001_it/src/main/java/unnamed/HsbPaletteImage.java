package unnamed;

import java.awt.Color;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.ArrayList;
import java.util.List;

/**
 * The HSB chooser's palette: an image producer that holds one HSB component fixed (the mode) and
 * spreads the other two over x and y, as the panel's selection point reads them (hue mode:
 * saturation falls from left to right; the other modes: hue grows from left to right; the y
 * component falls from top to bottom). Once aborted, a refresh ends its consumers' images.
 */
class HsbPaletteImage implements ImageProducer {

	private static final int HUE_MODE = 0;
	private static final int SATURATION_MODE = 1;

	final HsbColorChooserPanel owner;
	boolean aborted = false;
	private int mode;
	private final int width;
	private final int height;
	private float hue;
	private float saturation;
	private float brightness;
	private final List consumers = new ArrayList();

	HsbPaletteImage(HsbColorChooserPanel owner, int mode, int width, int height, float hue, float saturation,
			float brightness) {
		this.owner = owner;
		this.width = width;
		this.height = height;
		reset(mode, hue, saturation, brightness);
	}

	void reset(int newMode, float newHue, float newSaturation, float newBrightness) {
		mode = newMode;
		hue = newHue;
		saturation = newSaturation;
		brightness = newBrightness;
	}

	float getHue() {
		return hue;
	}

	void setHue(float hue) {
		this.hue = hue;
	}

	float getSaturation() {
		return saturation;
	}

	void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	float getBrightness() {
		return brightness;
	}

	void setBrightness(float brightness) {
		this.brightness = brightness;
	}

	/** The colour at a palette point, as {hue, saturation, brightness}. */
	float[] getHsbAt(int x, int y) {
		float across = Math.max(0, Math.min(1, (float) x / width));
		float down = Math.max(0, Math.min(1, 1 - (float) y / height));
		switch (mode) {
		case HUE_MODE:
			return new float[] { hue, 1 - across, down };
		case SATURATION_MODE:
			return new float[] { across, saturation, down };
		default:
			return new float[] { across, down, brightness };
		}
	}

	/** Sends the palette again to every consumer (ends their images once aborted). */
	void refresh() {
		Object[] all = consumers.toArray();
		for (int i = 0; i < all.length; i++) {
			produce((ImageConsumer) all[i]);
		}
	}

	private void produce(ImageConsumer consumer) {
		if (aborted) {
			consumer.imageComplete(ImageConsumer.IMAGEABORTED);
			removeConsumer(consumer);
			return;
		}
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				float[] hsb = getHsbAt(x, y);
				pixels[y * width + x] = Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]);
			}
		}
		consumer.setDimensions(width, height);
		consumer.setColorModel(ColorModel.getRGBdefault());
		consumer.setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES | ImageConsumer.SINGLEPASS);
		consumer.setPixels(0, 0, width, height, ColorModel.getRGBdefault(), pixels, 0, width);
		consumer.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
	}

	public synchronized void addConsumer(ImageConsumer consumer) {
		if (!consumers.contains(consumer)) {
			consumers.add(consumer);
		}
	}

	public synchronized boolean isConsumer(ImageConsumer consumer) {
		return consumers.contains(consumer);
	}

	public synchronized void removeConsumer(ImageConsumer consumer) {
		consumers.remove(consumer);
	}

	public void startProduction(ImageConsumer consumer) {
		addConsumer(consumer);
		produce(consumer);
	}

	public void requestTopDownLeftRightResend(ImageConsumer consumer) {
		produce(consumer);
	}
}
