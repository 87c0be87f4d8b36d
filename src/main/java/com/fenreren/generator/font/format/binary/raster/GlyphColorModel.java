/*
 * An 8-bit colour model that only answers compatibility questions. It accepts a raster exactly
 * when that raster's sample model is a GlyphSampleModel, and every colour getter throws
 * AssertionError, so it can't be used to read colours.
 */
package com.fenreren.generator.font.format.binary.raster;

import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;

public class GlyphColorModel extends ColorModel {

	public GlyphColorModel() {
		super(8);
	}

	@Override
	public int getRed   (int pixel_value) { throw new AssertionError(); }

	@Override
	public int getGreen (int pixel_value) { throw new AssertionError(); }

	@Override
	public int getBlue  (int pixel_value) { throw new AssertionError(); }

	@Override
	public int getAlpha (int pixel_value) { throw new AssertionError(); }
	


	@Override
	public boolean isCompatibleRaster (Raster raster) {
		return isCompatibleSampleModel(raster.getSampleModel());
	}

	@Override
	public boolean isCompatibleSampleModel (SampleModel sampModel) {
		return sampModel instanceof GlyphSampleModel;
	}
}
