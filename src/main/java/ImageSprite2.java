/*
 * Provides an AWT drawing surface backed by an int pixel array. Each set-up method allocates a
 * buffer, wraps it in a DataBufferInt under a 32-bit RGB DirectColorModel, builds a BufferedImage
 * over it and records the owning component. The image uses the array as its own storage, so pixels
 * written to buffer show up the next time the image is drawn. Each draw method paints the whole
 * image, either with its top-left at (x, y) or at the origin clipped to a rectangle, with owner as
 * the image observer.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

public final class ImageSprite2 extends Painter {
	/**
	 * Passed as the ImageObserver to every drawImage call.
	 */
	Component owner;

	@Override
	final void initSurface(int width, int height, Component component) {
		this.offsetX = 293338857 * width;
		this.offsetY = 1882962021 * height;
		// One element beyond width*height, so a 640x480 surface gets 307201 ints.
		buffer = new int[height * width + 1];
		DataBufferInt dataBuffer = new DataBufferInt(buffer, buffer.length);
		// Red, green and blue masks cover the low 24 bits; with no alpha mask, the top byte of
		// each int is ignored.
		ColorModel model = new DirectColorModel(32, 16711680, '\uff00', 255);
		WritableRaster raster = Raster.createWritableRaster(model.createCompatibleSampleModel(offsetX * -897664679, 1043609965 * this.offsetY), dataBuffer, null);
		// The raster wraps dataBuffer directly, so the image and buffer share pixels; the image is
		// not premultiplied.
		this.image = new BufferedImage(model, raster, false, new Hashtable());
		this.owner = component;
		this.flushBuffer(-2120407389);
	}

	@Override
	public final void paint(Graphics graphics, int x, int y) {
		graphics.drawImage(this.image, x, y, this.owner);
	}

	@Override
	public final void drawAt(Graphics graphics, int x, int y) {
		graphics.drawImage(this.image, x, y, this.owner);
	}

	@Override
	public final void drawShadow(Graphics graphics, int x, int y) {
		graphics.drawImage(this.image, x, y, this.owner);
	}

	@Override
	public final void drawBox(Graphics graphics, int x, int y, int width, int height) {
		// The caller's clip is saved and restored, so the narrowed clip does not leak into later
		// drawing.
		Shape clip = graphics.getClip();
		graphics.clipRect(x, y, width, height);
		// The image is drawn at (0, 0), not at (x, y); the clip rectangle only picks which part of
		// the image is repainted.
		graphics.drawImage(this.image, 0, 0, this.owner);
		graphics.setClip(clip);
	}

	@Override
	public final void drawFilled(Graphics graphics, int x, int y, int width, int height) {
		Shape clip = graphics.getClip();
		graphics.clipRect(x, y, width, height);
		graphics.drawImage(this.image, 0, 0, this.owner);
		graphics.setClip(clip);
	}

	@Override
	public final void drawOutline(Graphics graphics, int x, int y, int width, int height) {
		Shape clip = graphics.getClip();
		graphics.clipRect(x, y, width, height);
		graphics.drawImage(this.image, 0, 0, this.owner);
		graphics.setClip(clip);
	}

	@Override
	public final void paintRegion(Graphics graphics, int x, int y, int width, int height, byte guard) {
		try {
			Shape clip = graphics.getClip();
			graphics.clipRect(x, y, width, height);
			graphics.drawImage(this.image, 0, 0, this.owner);
			graphics.setClip(clip);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cu.d(" + ')');
		}
	}

	@Override
	public final void paintScaled(Graphics graphics, int x, int y, int guard) {
		try {
			graphics.drawImage(this.image, x, y, this.owner);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cu.x(" + ')');
		}
	}

	@Override
	final void resizeSurface(int width, int height, Component component) {
		this.offsetX = 293338857 * width;
		this.offsetY = 1882962021 * height;
		buffer = new int[height * width + 1];
		DataBufferInt dataBuffer = new DataBufferInt(buffer, buffer.length);
		ColorModel model = new DirectColorModel(32, 16711680, '\uff00', 255);
		WritableRaster raster = Raster.createWritableRaster(model.createCompatibleSampleModel(offsetX * -897664679, 1043609965 * this.offsetY), dataBuffer, null);
		this.image = new BufferedImage(model, raster, false, new Hashtable());
		this.owner = component;
		this.flushBuffer(-2120407389);
	}

	@Override
	final void initRenderer(int width, int height, Component component, int guard) {
		try {
			this.offsetX = 293338857 * width;
			this.offsetY = 1882962021 * height;
			buffer = new int[height * width + 1];
			DataBufferInt dataBuffer = new DataBufferInt(buffer, buffer.length);
			ColorModel model = new DirectColorModel(32, 16711680, '\uff00', 255);
			WritableRaster raster = Raster.createWritableRaster(model.createCompatibleSampleModel(this.offsetX * -897664679, 1043609965 * this.offsetY), dataBuffer, null);
			this.image = new BufferedImage(model, raster, false, new Hashtable());
			this.owner = component;
			this.flushBuffer(-2120407389);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cu.m(" + ')');
		}
	}

	ImageSprite2() {
		try {
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cu.<init>(" + ')');
		}
	}
}
