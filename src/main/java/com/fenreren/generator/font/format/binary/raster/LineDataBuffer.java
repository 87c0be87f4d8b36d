/*
 * Holds packed glyph rows in a plain byte array, nbBytesPerLine bytes per row. Element access
 * throws AssertionError because GlyphSampleModel writes the array directly.
 */
package com.fenreren.generator.font.format.binary.raster;

import com.fenreren.generator.font.ByteUtils;

import java.awt.image.DataBuffer;

public class LineDataBuffer extends DataBuffer {

	public byte[] data;
	
	public int nbBytesPerLine;
	
	
	public LineDataBuffer(int width, int height, int bpp) {
		super(DataBuffer.TYPE_UNDEFINED, width * height);
		nbBytesPerLine = ByteUtils.round(width * bpp, 8) / 8;
		data = new byte[nbBytesPerLine * height];
	}
	
	@Override public void setElem (int bank, int i, int val) { throw new AssertionError(); }

	@Override public int getElem (int bank, int i) { throw new AssertionError(); }
}
