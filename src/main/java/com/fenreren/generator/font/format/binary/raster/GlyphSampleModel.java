/*
 * A write-only sample model that turns 8-bit grey samples into packed levels of bpp bits in a
 * LineDataBuffer, inverting them so a dark sample gives a high level. Only setSample and the size
 * queries work; every other access throws AssertionError.
 */
package com.fenreren.generator.font.format.binary.raster;

import java.awt.image.DataBuffer;
import java.awt.image.SampleModel;

public class GlyphSampleModel extends SampleModel {

	public static final int NB_BANDS = 1;

	public static final int PIXEL_NB_BITS = 8;

	public static final int[] BANDS = new int[NB_BANDS];

	
	private int bitsPerPixel;

	private int thresholdColor;

	private int errorDiffusion;

	
	public GlyphSampleModel(int width, int height, int bpp) {
		super(DataBuffer.TYPE_UNDEFINED, width, height, NB_BANDS);
	
		bitsPerPixel = bpp;
		final int nbCols = 1 << bpp;
		// For bpp 2 this gives threshold 32 and step (256 - 64) / 2 = 96; for bpp 1 the threshold
		// is 128 and no step is used.
		thresholdColor = (bpp == 1 ? 128 : 256/(2*nbCols));
		errorDiffusion = (bpp == 1 ? 0 : ((256-2*thresholdColor)/(nbCols-2)));
	}

	@Override public int getNumDataElements () { return 1; }

	@Override
	public void setSample(int x, int y, int band, int s, DataBuffer dataBuffer) {
		LineDataBuffer data = (LineDataBuffer) dataBuffer;
		// Pixels fill each byte from the top bit down: at bpp 2, x 5 lands in byte 1 of the row at
		// shift 8 - (2 + 1 * 2) = 4.
		int		byteToModifyNb= (y * data.nbBytesPerLine + (x * bitsPerPixel / 8)),
				bitToModify	= 8 /* data is byte */ - (bitsPerPixel + (x % (8/bitsPerPixel)) * bitsPerPixel);
		byte	byteToModify= data.data[byteToModifyNb];
		int		col, levelNb= (1 << bitsPerPixel) - 1;
		
		if(bitsPerPixel == 1) {
			col = s < thresholdColor? levelNb : 0;
		} else if (bitsPerPixel == 8) {
			col = 255 - s;
		} else {
			// At bpp 2, s 10 gives 3, s 230 gives 0, and s 100 gives 3 - 68 / 96 - 1 = 2.
			col =  (s <  thresholdColor) ? levelNb : ((s >= 256 - thresholdColor) ? 0 : levelNb - ((s - thresholdColor) / errorDiffusion)-1);
		}
		// Levels are ORed in, so the buffer must start zeroed and each pixel be written only once.
		data.data[byteToModifyNb] = (byte) (byteToModify | (col << bitToModify));
	}
	
	@Override public int[] getSampleSize () { return new int[] { PIXEL_NB_BITS }; }

	@Override public int getSampleSize (int band) { return PIXEL_NB_BITS; }
	
	/** Returns this model. */
	@Override public SampleModel createSubsetSampleModel(int[] bands) { return this; }

	
	
	@Override
	public Object getDataElements(int x, int y, Object obj, DataBuffer data) {
		throw new AssertionError();
	}

	@Override
	public void setDataElements(int x, int y, Object obj, DataBuffer data) {
		throw new AssertionError();
	}

	@Override
	public int getSample(int x, int y, int band, DataBuffer data) {
		throw new AssertionError();
	}

	@Override
	public SampleModel createCompatibleSampleModel(int w, int h) {
		throw new AssertionError();
	}

	@Override
	public DataBuffer createDataBuffer() {
		throw new AssertionError();
	}
}
