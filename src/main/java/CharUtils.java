import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;

/**
 * The drawing surface that Painter.createBest/createAlt/createFallback (and MapData.createBuffer)
 * fall back to when ImageSprite2's BufferedImage cannot be made: plain AWT. The pixel buffer is
 * handed to an ImageConsumer as a 0xRRGGBB producer, and every draw sends the changed pixels
 * before drawing the image.
 */
public final class CharUtils extends Painter implements ImageProducer, ImageObserver {
	ColorModel model;
	ImageConsumer consumer;

	CharUtils() {
	}

	@Override
	final void initSurface(int width, int height, Component component) {
		this.initRenderer(width, height, component, 0);
	}

	@Override
	final void resizeSurface(int width, int height, Component component) {
		this.initRenderer(width, height, component, 0);
	}

	@Override
	final void initRenderer(int width, int height, Component component, int guard) {
		// Same encoding of the size as ImageSprite2: read back as offsetX * -897664679 and
		// offsetY * 1043609965.
		this.offsetX = 293338857 * width;
		this.offsetY = 1882962021 * height;
		this.buffer = new int[height * width + 1];
		// The masks give 0xRRGGBB with no alpha mask, so the top byte of each pixel is ignored and
		// every pixel is opaque.
		this.model = new DirectColorModel(32, 16711680, 65280, 255);
		// This object is its own ImageProducer, and the image pulls its pixels from buffer.
		this.image = component.createImage(this);
		// Preparing the image makes AWT attach its consumer, so later draws only send pixels.
		component.prepareImage(this.image, this);
		this.sendPixels();
		this.flushBuffer(-2120407389);
	}

	int width() {
		return this.offsetX * -897664679;
	}

	int height() {
		return this.offsetY * 1043609965;
	}

	/** Sends the whole buffer to the consumer, which marks the image's pixels changed. */
	synchronized void sendPixels() {
		if (this.consumer != null) {
			// The scan size equals width because buffer holds rows back to back.
			this.consumer.setPixels(0, 0, this.width(), this.height(), this.model, this.buffer, 0, this.width());
			this.consumer.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
		}
	}

	/** Sends the given rectangle of the buffer only. */
	synchronized void sendPixels(int x, int y, int width, int height) {
		if (this.consumer != null) {
			// y * width + x is the rectangle's first pixel in the row-major buffer. For example,
			// (10, 2) on a 765-wide surface gives 1540.
			this.consumer.setPixels(x, y, width, height, this.model, this.buffer, y * this.width() + x, this.width());
			this.consumer.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
		}
	}

	@Override
	public final void paint(Graphics graphics, int x, int y) {
		this.sendPixels();
		graphics.drawImage(this.image, x, y, this);
	}

	@Override
	public final void drawAt(Graphics graphics, int x, int y) {
		this.paint(graphics, x, y);
	}

	@Override
	public final void drawShadow(Graphics graphics, int x, int y) {
		this.paint(graphics, x, y);
	}

	@Override
	public final void paintScaled(Graphics graphics, int x, int y, int guard) {
		this.paint(graphics, x, y);
	}

	/** Draws only the rectangle (x, y, width, height) of the surface, at its own place. */
	void paintClipped(Graphics graphics, int x, int y, int width, int height) {
		this.sendPixels(x, y, width, height);
		// The caller's clip is restored afterwards so that later drawing is not confined to the
		// rectangle.
		Shape clip = graphics.getClip();
		graphics.clipRect(x, y, width, height);
		// The whole image is drawn at 0, 0, and the clip limits it to the rectangle, so the region
		// lands at its own place.
		graphics.drawImage(this.image, 0, 0, this);
		graphics.setClip(clip);
	}

	@Override
	public final void drawBox(Graphics graphics, int x, int y, int width, int height) {
		this.paintClipped(graphics, x, y, width, height);
	}

	@Override
	public final void drawFilled(Graphics graphics, int x, int y, int width, int height) {
		this.paintClipped(graphics, x, y, width, height);
	}

	@Override
	public final void drawOutline(Graphics graphics, int x, int y, int width, int height) {
		this.paintClipped(graphics, x, y, width, height);
	}

	@Override
	public final void paintRegion(Graphics graphics, int x, int y, int width, int height, byte guard) {
		this.paintClipped(graphics, x, y, width, height);
	}

	@Override
	public synchronized void addConsumer(ImageConsumer imageConsumer) {
		// Only one consumer is kept; a new one replaces the old.
		this.consumer = imageConsumer;
		imageConsumer.setDimensions(this.width(), this.height());
		imageConsumer.setProperties(null);
		imageConsumer.setColorModel(this.model);
		// 14 is TOPDOWNLEFTRIGHT | COMPLETESCANLINES | SINGLEPASS.
		imageConsumer.setHints(14);
	}

	@Override
	public synchronized boolean isConsumer(ImageConsumer imageConsumer) {
		return this.consumer == imageConsumer;
	}

	@Override
	public synchronized void removeConsumer(ImageConsumer imageConsumer) {
		if (this.consumer == imageConsumer) {
			this.consumer = null;
		}
	}

	@Override
	public void startProduction(ImageConsumer imageConsumer) {
		this.addConsumer(imageConsumer);
	}

	@Override
	public void requestTopDownLeftRightResend(ImageConsumer imageConsumer) {
		this.sendPixels();
	}

	@Override
	public boolean imageUpdate(java.awt.Image img, int flags, int x, int y, int width, int height) {
		// Always returning true keeps AWT sending updates for the image.
		return true;
	}
}
