package com.zenroRa.zenroRa.zenroRa;

import com.zenroRa.zenroRa.minoTo.Shell;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * <p>Transforms a font definition to a set of ressources. From the BufferedImages
 * of the font definitions, we create the compressed array
 * of characters, the size array and the index.<br/>
 * They will be saved in binary or ascii readable files.
 * </p><p>
 * The bitmap character array is ordered like this:
 * <li> 1 - pixel shade values, line by line
 * <li> 2 - byte association (number = character code)
 * <li> 3 - creation of byte from that (8 continuous pixels)
 * <li> 4 - reset at 0 for each new character
 * </p>
 * @see FontDefinition
 * @see Shell
 */
public class FontGenerator implements FontConstants {

	/**
	 * Initial capacity of the scan arrays; they double when more characters are found.
	 */
	public static final byte DEFAULT_NBCAR = 100;

	public final Shell controller;

	public final int nbPartFont;
	public final String name;
	public final int carSizeY;
	public final int colorLevel;
	public final int authorizedSpaceSize;
	/** true if the font is mono-spaced */
	public final boolean mono;
	/** width in pixels for mono-spaced font */
	public final byte monoCarSizeInPixels;
	/** width in bytes for mono-spaced font */
	public final int monoCarSizeInBytes;
	/** the position of the baseline in the bitmap (number of pixels between the bottom
	of the character and the baseline */
	public final int baseline;

	public final byte spaceSize;
	public final FontDefinition[] fontFiles;
	public final int[] identifiers;
	public final byte[] descriptor;
	public final byte stylesAndFilters;

	/** real/uncompressed data */
	private boolean[][][] pixels;
	/** The size of the font bitmap, in number of bytes in the resulting array.<br/>
	 * A byte is composed of 8 pixels. */
	private int bitmapBytes;

	private char nextCode = 0;

	/** - compressed character bitmaps - */
	public byte[] ressourceArray;

	/** - data needed for compression - */
	public byte[] carIndex;
	public byte[] carSizeInPixel;

	/** - zone array - */
	public /*final*/ byte[] zoneIndex;

	/** - final font data array: contients toutes les données statiques
	du font générées par ce programme.
	Doit être inclus dans le binaire - */
	public byte[] globalFontArray;


	/** Builds the generator and registers one character zone per font part
	 * (zone 0 being the space).
	 */
	public FontGenerator(final Shell controller, final int nbPartFont,
				final String name, final int carSizeY, final int colorLevel,
				final int authorizedSpaceSize, final int monoSpacedFontWidth,
				final int baseline, final int defaultSpaceWidth,
				final FontDefinition[] fontFiles, final int[] identifiers,
				final byte[] descriptor, final byte stylesAndFilters) {
		super();
		// Three chars of two bytes per zone (first char, last char, first code), and one zone more
		// than parts for the space zone.
		zoneIndex = new byte[(nbPartFont+1)*3*2];
		this.controller = controller;

		this.nbPartFont = nbPartFont;
		this.carSizeY = carSizeY;
		this.colorLevel = colorLevel;
		this.authorizedSpaceSize = authorizedSpaceSize;
		monoCarSizeInPixels = (byte) monoSpacedFontWidth;
		mono = monoSpacedFontWidth != DEFAULT_MONOWIDTH;
		this.baseline = baseline;
		this.name = name;

		spaceSize = (byte) defaultSpaceWidth;
		this.fontFiles = fontFiles;
		this.identifiers = identifiers;
		this.descriptor = descriptor;
		this.stylesAndFilters = stylesAndFilters;

		/*
		 * init
		 */
		// MONO
		if (monoSpacedFontWidth%8 == 0) {
			// Rounds the mono width up to whole bytes, e.g. 10 pixels gives (10+8)/8 = 2 bytes.
			monoCarSizeInBytes = monoSpacedFontWidth/8;
		} else {
			monoCarSizeInBytes = (monoSpacedFontWidth+8)/8;
		}

		// ZONES
		addZone(0, ' ', ' '); // zone 0 is always space
		// Zones must be added in order, since each takes the running nextCode as its first code.
		for (int i = -1; ++i < nbPartFont;) {
			addZone(i+1, (char)fontFiles[i].firstChar, (char)fontFiles[i].lastChar);
		}
	}

	/**
	 * <li>create zones
	 * <li>update nextCode
	 */
	public void addZone(final int index, final char cMin,
							final char cMax) {
		writeChar(cMin, zoneIndex, index*3*2, true);
		writeChar(cMax, zoneIndex, (index*3+1)*2, true);
		writeChar(nextCode, zoneIndex, (index*3+2)*2, true);
		// Advances by the number of characters in the zone, e.g. 'A'..'Z' adds 26, so codes stay
		// contiguous across zones.
		nextCode += (cMax+1-cMin);
	}

	public void reset(){
		bitmapBytes = 0;
	}

	/* ---------------------- GENERATION --------------------------- */


// selon ce qu'on veut faire avec les fichiers générés


	public void controlBooleanArray(){
		if (pixels != null) {
			printBitmaps();
		} else {
			controller.println("Boolean array is null!");
		}
	}

	public void printDataArray(final boolean withZones){
		if (carIndex != null && pixels != null) {
			printSizeTable(withZones);
		} else {
			controller.println("A data is null!");
		}
	}

	public void controlRessourceArray(){
		if (ressourceArray != null) {
			printRessourceBitmaps();
		} else {
			controller.println("ressource array is null!");
		}
	}

	/* ---------------------- GENERATORS --------------------------- */

	/**
	 * scans the images of all font parts and builds the uncompressed
	 * bitmaps, the index and the width arrays.
	 * @param writeDataTable also prints the scanned bitmaps
	 * @throws IOException
	 */
	public void scanImage (final boolean writeDataTable) throws IOException {
		// bitmapBytes accumulates during a scan and must start at zero each time.
		reset(); // adding a next font without this is a bad idea!
		scanFonts(writeDataTable);
	}

	/**
	 * scans the font in the fontInput part, packs the bitmaps.
	 * @throws IOException
	 */
	public void makeRessourceArray() throws IOException {
		scanImage(false);
		packBitmaps();
	}

	/**
	 * writes the ressourceArray and the carSizeInPixel array to binary
	 * files and the index to an XML file.
	 * @throws IOException
	 */
	public void makeRessourceFiles(final String path) throws IOException {
		final String fullPath = path+name;
		writeBinaryFile(fullPath+"_caracters", ressourceArray);
		if (!mono) {
			writeBinaryFile(fullPath+"_widths", carSizeInPixel);
		}
		writeXmlFile(fullPath+"_indexes.data");
	}

	/**
	 * creates the whole font bitmap header (descriptor, identifiers,
	 * indexes, styles, colorLevels, ...) and real data (carSizes,
	 * charbitmaps, indexes)
	 */
	public void makeGlobalFontArray(){
		// data arrays dimensions -> for the absolute arrays index
		final int lengthBitmaps = ressourceArray.length;
		final int lengthCarIndex = carIndex.length;
		// no width table if mono-spaced
		final int lengthCarSizes = (mono)? 0 : carSizeInPixel.length;
		final int lengthZIndex = zoneIndex.length;
		final int lengthData = lengthBitmaps + lengthCarIndex +
							   lengthCarSizes + lengthZIndex;

		// header length
		final int lengthHeader = 6 + identifiers.length * 2 +
					2 + descriptor.length * 1 +
					4 + 2*4 + 2*4;

		globalFontArray = new byte[lengthHeader + lengthData];

		/* - - - generate header - - - */
		int i = 0;
		int k = -1;
		// get system full year year and month
		final Calendar cal = new GregorianCalendar();
		// Stores the year as an offset from 2000 in a single byte.
		final byte fullYear = (byte)(cal.get(Calendar.YEAR) - 2000);
		final byte month = (byte)(cal.get(Calendar.MONTH) + 1);
		// version
		globalFontArray[i++] = (byte)0xff;
		globalFontArray[i++] = (byte)0xff;
		globalFontArray[i++] = fullYear;
		globalFontArray[i++] = month;

		// identifiers
		final int nbr1 = identifiers.length;
		i = writeChar((char)nbr1, globalFontArray, i, true);
		k = nbr1;
		// Identifiers are written in reverse order.
		while (--k >= 0){
			i = writeChar((char)identifiers[k], globalFontArray, i, true);
		}

		// descriptor
		final int nbr2 = descriptor.length;
		i = writeChar((char)nbr2, globalFontArray, i, true);
		k = -1;
		while(++k < nbr2) {
			globalFontArray[i++] = descriptor[k];
		}

		// styles
		globalFontArray[i++] = stylesAndFilters;
		// mono
		globalFontArray[i++] = monoCarSizeInPixels;
		// height and baseline
		globalFontArray[i++] = (byte)carSizeY;
		globalFontArray[i++] = (byte)baseline;

		// Lengths and offsets are stored on two bytes high byte first, so each must stay below
		// 65536.
		i = writeChar((char)lengthBitmaps, globalFontArray, i, true);
		i = writeChar((char)lengthCarIndex, globalFontArray, i, true);
		// The width table length is written as 0 for a mono font, matching the absent table.
		i = writeChar((mono)? 0 : (char)lengthCarSizes, globalFontArray, i, true);
		i = writeChar((char)lengthZIndex, globalFontArray, i, true);

		/* - - - ABSOLUTE INDEX - - - */
		// ajout to every absolute index of the length of the header.
		// this treatment is never done again.
		i = writeChar((char)lengthHeader, globalFontArray, i, true);
		i = writeChar((char)(lengthHeader + lengthBitmaps), globalFontArray, i, true);
		i = writeChar((char)(lengthHeader + lengthBitmaps + lengthCarIndex), globalFontArray, i, true);
		i = writeChar((char)(lengthHeader + lengthBitmaps + lengthCarIndex + lengthCarSizes),
				globalFontArray, i, true);

		/* - - - GLOBALFONTARRAY DATA - - - */
		System.arraycopy(ressourceArray, 0, globalFontArray, i, lengthBitmaps);
		i += lengthBitmaps;
		System.arraycopy(carIndex, 0, globalFontArray, i, lengthCarIndex);
		i += lengthCarIndex;
		if (!mono) {
			System.arraycopy(carSizeInPixel, 0, globalFontArray, i, lengthCarSizes);
			i += lengthCarSizes;
		}
		System.arraycopy(zoneIndex, 0, globalFontArray, i, lengthZIndex);
	}

	public void printArrays(){
		int nbe;
		int i;
		if (ressourceArray != null) {
			nbe =ressourceArray.length;
			controller.println("byte[] charbitmaps = new byte[/*"+nbe+"*/] {");
			i = -1;
			while (++i < nbe) {
				controller.print(ressourceArray[i] + ", ");
				if (i % 20 == 19)
					controller.println("");
			}
			controller.println("\n};\n");
		}

		if (carIndex != null) {
			nbe = carIndex.length;
			controller.println("byte[] indexes = new byte[/*" + nbe + "*/] {");
			i = -1;
			while (++i < nbe) {
				controller.print(carIndex[i] + ", ");
				if (i % 20 == 19)
					controller.println("");
			}
			controller.println("\n};\n");
		}

		if (carSizeInPixel != null) {
			nbe = carSizeInPixel.length;
			controller.println("byte[] widths = new byte[/*"+nbe+"*/] {");
			i = -1;
			while (++i < nbe) {
				controller.print(carSizeInPixel[i] + ", ");
				if (i % 20 == 19)
					controller.println("");
			}
			controller.println("\n};\n");
		}

		if (zoneIndex != null) {
			nbe = zoneIndex.length;
			controller.println("byte[] zoneIndex = new byte[/*"+nbe+"*/] {");
			i = -1;
			while (++i < nbe) {
				controller.print(zoneIndex[i] + ", ");
				if (i % 20 == 19)
					controller.println("");
			}
			controller.println("\n};\n");
		}
	}


	/* ------------------ PRIVATE - SCANNING METHODS  --------------------- */

	/**
	 * Le mono space est adapté en cours de scan.
	 * @param writeDataTable
	 * @throws IOException
	 */
	private void scanFonts(final boolean writeDataTable) throws IOException {
		final FontDefinition[] files = fontFiles;
		int index = -1;

		/* Not final, can be re-dimensioned at runtime */
		boolean[][][] Bpixels = new boolean[DEFAULT_NBCAR][carSizeY][];
		// Two bytes per character for its starting position in the bitmap.
		byte[] Bindex = new byte[DEFAULT_NBCAR*2];
		byte[] BcharSizesInPixel = new byte[DEFAULT_NBCAR];

		/*
		 * 1) the first character is the empty one (space)
		 * 2) then each font part is scanned, using its space table
		 */
		final int[] charSpace = new int[2];
		int nbFreeLetters = 0;
		int computedCharWidth = 0;
		int position = 0; // current position in bitmap


		int bytesPerLine = 0;

		if (!mono) {
			BcharSizesInPixel[nbFreeLetters] = spaceSize;
			computedCharWidth = spaceSize;

			// The space width is rounded up to whole bytes before the empty bitmap is built.
			bytesPerLine = (computedCharWidth+7)/8;
			computedCharWidth = bytesPerLine * 8;
		} else {// mono spaced
			bytesPerLine = monoCarSizeInBytes;
			computedCharWidth = bytesPerLine * 8;
		}
		// The space character always comes first, at position 0.
		writeChar((char)position, Bindex, nbFreeLetters*2, true);
		position += bytesPerLine*carSizeY;

		/* FIRST LETTER - ALWAYS EMPTY */
		for (int k = -1; ++k < carSizeY;) {
			Bpixels[nbFreeLetters][k] = new boolean[computedCharWidth];
		}
		clearColumns(Bpixels[nbFreeLetters++], 0, computedCharWidth, carSizeY);
		bitmapBytes += (computedCharWidth/8);

		// Scan all the files and generates the data arrays.
		while (++index < nbPartFont) {
			final FontDefinition currentFont = files[index];
			final BufferedImage input = currentFont.bufferedImage;
			/* current character in this font */
			int currentFontChar = 0;
			try {
				// Character count of this part from its zone: last minus first plus one; part
				// index+1 because zone 0 is the space.
				final int nbChars = readChar(zoneIndex,((index+1)*3+1)*2, true)
									-
									readChar(zoneIndex,(index+1)*3*2, true)
									+1; //voir en init de zoneIndex pour explications
				int previousEndingColumn = -1;

				while (true) {
					/* get the CURRENT spaces. output index is 0:left, 1:right. */
					currentFont.getSpaces(currentFontChar, charSpace);
					int spaceWidthLeft = charSpace[0];
					final int spaceWidthRight = charSpace[1];

				/* 1ST PART ~)~)~)~)~)~)~)~)~)~)~)~)~)~)~)~)~)~)~)~)~)~)~)~)~)~)~)~ */
				/* search character - first empty column, first column with shade pixels */

					/* resizing Bpixels and Bindex if necessary */
					if (nbFreeLetters >= Bpixels.length) {
						// copy pixel,index table to new bigger tables (Bpixels.length *2)
						boolean[][][] _tmpPixels = Bpixels;
						byte[] _tmpIndex = Bindex;
						byte[] _tmpSizes = BcharSizesInPixel;
						// Doubles the capacity; the copy keeps the nbFreeLetters entries already
						// filled.
						Bpixels = new boolean[nbFreeLetters*2][carSizeY][];
						Bindex = new byte[nbFreeLetters*2*2];
						BcharSizesInPixel = new byte[nbFreeLetters*2];
						System.arraycopy(_tmpPixels, 0, Bpixels, 0, nbFreeLetters);
						System.arraycopy(_tmpIndex, 0, Bindex, 0, nbFreeLetters*2);
						System.arraycopy(_tmpSizes, 0, BcharSizesInPixel, 0, nbFreeLetters);
					}

					/* detecting the beginning of next char */
					int nextPixelsColumn = findInkStart(input, previousEndingColumn, carSizeY, colorLevel);
					final int beginningOfChar = nextPixelsColumn;
					int endingOfChar = 0;
					/* a gap not larger than authorizedSpaceSize belongs to the character.
					 * nextPixelsColumn ends on the first empty column after the character */
					while (endingOfChar == 0) {
						nextPixelsColumn = findGapEnd(input, nextPixelsColumn, carSizeY, colorLevel);
						try {
							final int nextInkColumn = findInkStart(input, nextPixelsColumn, carSizeY, colorLevel);
							// Gaps no wider than authorizedSpaceSize are part of the same
							// character, so glyphs such as '"' stay one character.
							if (nextInkColumn - nextPixelsColumn > authorizedSpaceSize) {
								endingOfChar = 1;
							} else {
								nextPixelsColumn = nextInkColumn;
							}
						} catch (final BufferUnderflowException e) {// end of image
							endingOfChar = 1;
						}
					}
					/* one column back */
					previousEndingColumn = nextPixelsColumn - 1;

					// Width of the ink itself; spaces are added on both sides next.
					final int realCharWidth = previousEndingColumn - beginningOfChar +1;
					computedCharWidth = realCharWidth + spaceWidthLeft + spaceWidthRight;

					if (!mono) {
						BcharSizesInPixel[nbFreeLetters] = (byte)computedCharWidth;
						/* computing width of char in bytes i.e. nb of bytes per line */
						if(computedCharWidth%8 != 0){
							bytesPerLine = (computedCharWidth+8)/8;
						}else{
							bytesPerLine = computedCharWidth/8 ;
						}

						/* setting the position of char in 'Bpixels' */
						writeChar((char)position, Bindex, nbFreeLetters*2, true);
						position += bytesPerLine*carSizeY;

						// Counts bytes per row only; the total is multiplied by carSizeY after the
						// scan.
						bitmapBytes += bytesPerLine;
						computedCharWidth = bytesPerLine* 8;
					} else {
						// if the char is larger than the monoWidth, this will throw
						// an ArrayIndexOutOfBounds (error caught later).
						if (computedCharWidth > monoCarSizeInPixels) {
							// Caught below to report which character is wider than the mono width.
							throw new ArrayIndexOutOfBoundsException();
						}
						writeChar((char)position, Bindex, nbFreeLetters*2, true);
						position += monoCarSizeInBytes*carSizeY;

						bitmapBytes += monoCarSizeInBytes;
						// Blank pixels left to spread around the character to reach the mono
						// width.
						final int correctionOfMWidth = monoCarSizeInPixels - computedCharWidth;
						computedCharWidth = monoCarSizeInBytes*8;

						// centering (if we have decimal part, the left
						// gets one more if the right already has more)
						if ((correctionOfMWidth&1) == 1
								&& spaceWidthLeft < spaceWidthRight) {
							spaceWidthLeft += (correctionOfMWidth>>1) + 1;
						} else {
							spaceWidthLeft += correctionOfMWidth>>1;
						}
					}

					// allocate the array for each line in the boolean array
					for (int k = -1; ++k < carSizeY;) {
						Bpixels[nbFreeLetters][k] = new boolean[computedCharWidth];
					}

					/* generation of clear space 'to the left' in image */
					if (spaceWidthLeft > 0) {
						clearColumns(Bpixels[nbFreeLetters], 0, spaceWidthLeft, carSizeY);
					}

					/*
					 * clear space 'at the end' in image.
					 * == "padding" of character to the mono width, or to its
					 * right space otherwise.
					 */
					final int endingColumn = spaceWidthLeft + realCharWidth;
					// Mono characters are padded up to the mono width; proportional ones up to
					// their right space.
					final int lastZoneCol = (mono)? monoCarSizeInPixels :
							endingColumn + spaceWidthRight;
					clearColumns(Bpixels[nbFreeLetters], endingColumn, lastZoneCol, carSizeY);

					/* generating full path for current char */
					for (int y = -1; ++y < carSizeY;) {
						for (int x = spaceWidthLeft; x < endingColumn; x++) {
							// Only the low byte of the RGB (blue) is compared: below the part's
							// colorLevel counts as ink.
							if ((input.getRGB(x+beginningOfChar-spaceWidthLeft, y)&0xFF)
									< currentFont.colorLevel) {
								Bpixels[nbFreeLetters][y][x] = true;
							} else {
								Bpixels[nbFreeLetters][y][x] = false;
							}
						}
					}

					nbFreeLetters++;
					currentFontChar++;
					if (currentFontChar >= nbChars) {
						break;
					}
				}

			/* STOPS READING FILE
			 * fin de lecture du fichier d'entrée: on redimensionne les tableaux.	 */
			} catch (final BufferUnderflowException e) { // end of image
				// On failure the partial scan is still copied out and printed to help find the
				// short image.
				if (writeDataTable) {
					this.pixels = new boolean[nbFreeLetters][][];
					System.arraycopy(Bpixels, 0, this.pixels, 0, nbFreeLetters);
					this.carIndex = new byte[nbFreeLetters*2];
					System.arraycopy(Bindex, 0, this.carIndex, 0, nbFreeLetters*2);

					if (!mono) {
						this.carSizeInPixel = new byte[nbFreeLetters];
						System.arraycopy(BcharSizesInPixel, 0, this.carSizeInPixel, 0, nbFreeLetters);
					}

					printBitmaps();
				}
				throw new IOException("[ERROR] Not enough characters in image \""
						+currentFont.path	+"\".");
			} catch (final ArrayIndexOutOfBoundsException e) {// monoWidth too small
				// the error corresponds to the current character
				final int currentCodePoint = currentFont.getCode(currentFontChar);
				final String errorMsg = "[ERROR] monospaceWidth is smaller than the ";

				if(currentCodePoint == -1) {
					throw new IOException(errorMsg+"larger character.");
				} else {
					throw new IOException(errorMsg+"character "
							+currentFontChar+" : 0x"+Integer.toHexString(currentCodePoint));
				}
			}
		}

		/* resizing */
		this.pixels = new boolean[nbFreeLetters][][];
		System.arraycopy(Bpixels, 0, this.pixels, 0, nbFreeLetters);
		this.carIndex = new byte[nbFreeLetters*2];
		System.arraycopy(Bindex, 0, this.carIndex, 0, nbFreeLetters*2);

		if (!mono) {
			this.carSizeInPixel = new byte[nbFreeLetters];
			System.arraycopy(BcharSizesInPixel, 0, this.carSizeInPixel, 0, nbFreeLetters);
		}

		// Converts bytes per row into total bitmap bytes; packBitmaps sizes its array from this.
		bitmapBytes *=carSizeY;

		/* printing arrays */
		if(writeDataTable) {
			printBitmaps();
		}
	}

	/**
	 * Clears [ beginning, endMinusOne [
	 * @param pixels
	 * @param beginning - which column must be set to zero
	 * @param endMinusOne - the column after the last one to be set to zero
	 * @param lastRow - the number of rows to be set to zero
	 */
	private void clearColumns(final boolean[][] pixels, final int beginning,
								final int endMinusOne, final int lastRow){
		for(int x = beginning; x < endMinusOne; x++){
			for (int y = -1; ++y < lastRow;) {
				pixels[y][x] = false;
			}
		}
	}

	/**
	 * finds the first column after startColumn that contains shade pixels.
	 * @param startColumn
	 * @return
	 */
	private int findInkStart(final BufferedImage input, final int startColumn,
				final int lastRow, final int colorLevel) {
		int currentColumn = startColumn;
		final int lastColumn = input.getWidth();
		boolean found = false;

		/* detecting the ink directly */
		while (currentColumn < lastColumn-1 && !found) {
			currentColumn++;
			for (int y = 0; y < lastRow; y++) {
				if ((input.getRGB(currentColumn, y)&0xFF) < colorLevel) {
					found = true;
					break;
				}
			}
		}

		// Reaching the last column means no more characters in the image.
		if (currentColumn >= lastColumn-1) {
			throw new BufferUnderflowException();
		}
		// on font, a space is a column of blank pixels,
		// so the first column with shadow pixels is
		// the next character's starting column.
		return currentColumn;
	}

	/**
	 * finds the first fully blank column after startColumn.
	 * @param input
	 * @param startColumn
	 * @return
	 */
	private int findGapEnd(final BufferedImage input, final int startColumn,
			final int lastRow, final int colorLevel) {
		int currentColumn = startColumn;
		final int lastColumn = input.getWidth();
		boolean found = false;
		int nbWhites;

		while (currentColumn < lastColumn-1 && !found) {
			currentColumn++;
			nbWhites = 0;

			for (int y = 0; y < lastRow; y++) {
				if ((input.getRGB(currentColumn, y)&0xFF) >= colorLevel) {
					// A column is blank only when every row is at or above colorLevel.
					if (++nbWhites == lastRow) {//on ne peut pas depasser, et = ca passe
						found = true;
						break;
					}
				}
			}
		}

		if (currentColumn >= lastColumn-1) {
			throw new BufferUnderflowException();
		}

		return currentColumn;
	}


	/* ----------------------compression ---------------- */

	/**
	 * creates an array of bytes that contains the compressed character set
	 */
	private void packBitmaps() {
		final int nbCars = pixels.length;
		final int nbLig = pixels[0].length;
		int x = -1;
		int y = -1;
		int i = -1;
		int z = 0;
		int outIndex = -1;

		final byte[] temp = new byte[this.bitmapBytes];

		for (i = -1; ++i < nbCars;) {
			final boolean[][] L = pixels[i]; // rectangle defining one character
			// Rows are padded to a multiple of 8, so each row packs into whole bytes.
			final int charWidthMax = L[0].length; // all cars in rectangle have same size (padded)

			for (y = -1; ++y < nbLig;) {

				final boolean[] pLine = L[y]; // extrait une ligne de caractere. un caractere = nbLig.
				z = 0;
				for (x = 0; x < charWidthMax;) {
					z += 8;// we put the ending condition for the loop in this order
					// because we can then use preIncrement.
					x--;
					byte q = 0;

					// The leftmost pixel goes to the most significant bit of each byte.
					for (int k = 7; ++x < z;) {
						if (pLine[x]) {
							q |= 1 << k;
						}
						--k;
					}
					temp[++outIndex] = q;
				}
			}
		}
		ressourceArray = temp;
	}


	/* ---------------------- TOOLS --------------------------- */

	/**
	 * A monstruous array display tool. Used to watch raw boolean bitmaps
	 */
	private void printBitmaps(){
		final int nbe = pixels.length;
		int charWidthInPixels;

		for (int i=-1; ++i<nbe;) {
			final boolean[][] L = pixels[i];
			final int nbLig = L.length;
			// Only the real width is printed, not the padding to whole bytes.
			charWidthInPixels = (mono?
					monoCarSizeInPixels :
					carSizeInPixel[i]);

			for (int y = -1; ++y<nbLig;) { //represente une ligne
				for (int x = -1; ++x<charWidthInPixels;) {
					if (L[y][x]) {
						controller.print('*');
					} else
						controller.print('-');
				}
				controller.println("");
			}
			controller.println("\n");
		}
	}

	/**
	 * displays the size table for all chars. It even displays the unicode
	 * code of chars under the image, in order to check the 2 tables ascii
	 * are ok.
	 */
	private void printSizeTable(final boolean withZones){
		int k;
		final int nbCars = this.pixels.length;
		int bitmapEffectiveBytes = 0;
		controller.print("char number:\t\t");

		k = -1;
		while (++k < nbCars) {
			controller.print(k+"\t");
		}
		controller.println("");

		controller.print("char val (0x):\t\t");
		int z = 0; // we generate the first letter to check if
		// the zoneArray (and the determination of it) is ok.
		int a = readChar(zoneIndex,z+0, true);
		char b = readChar(zoneIndex,z+1*2, true);
		k = -1;

		while (++k < nbCars) {
			controller.print(Integer.toHexString(a)+"\t");
			a++;

			// Moves to the next zone once the current zone's last character is passed, to check
			// that the codes follow the zones.
			if (a > b) {
				z += 3*2;
				if (z < zoneIndex.length) {
					a = readChar(zoneIndex,z+0, true);
					b = readChar(zoneIndex,z+1*2, true);
				}
			}
		}
		controller.println("");

		controller.print("char width:\t\t");
		k = -1;
		while (++k < nbCars) {
			if(!mono) {
				controller.print(""+carSizeInPixel[k]);
			} else {
				controller.print(""+monoCarSizeInPixels);
			}
			controller.print("\t");
		}
		controller.println("");

		/* - - - AVEC INDEX - - - */
		if (withZones) {
			controller.print("char real width:\t");
			k = -1;
			while (++k < nbCars) {
				final int charWidthInPixels = pixels[k][0].length;
				bitmapEffectiveBytes += (charWidthInPixels/8);
				controller.print(charWidthInPixels+"\t");
			}
			controller.println("");


			controller.print("char index:\t\t");
			k = -1;
			while (++k < nbCars) {
				controller.print((int) readChar(carIndex,k<<1, true)+"\t");
			}
			controller.println("");


			controller.print("\nzone index:\t\t");
			k = -1;
			while (++k < (zoneIndex.length>>1)) {
				controller.print((int) readChar(zoneIndex,k<<1, true)+"\t");
			}
			controller.println("");

			controller.println("");
			controller.println("Size in bytes:");
			controller.println("Bitmap\t\t:\t"+bitmapBytes/carSizeY +" * "+carSizeY +" = "+ bitmapBytes +
					" ("+(bitmapEffectiveBytes*carSizeY)+")");
			controller.println("Indexes\t\t:\t"+carIndex.length);
			controller.println("Car sizes \t:\t"+((mono)? 0 : carSizeInPixel.length));
			controller.println("Zone Index\t:\t"+zoneIndex.length);
			controller.println("");
			controller.println("TOTAL bytes = "+(bitmapBytes+carIndex.length+((mono)?0:carSizeInPixel.length)+zoneIndex.length));
		}
	}

	/**
	 * A monstruous array display tool bis. Used to watch the ressource bitmaps
	 */
	private void printRessourceBitmaps(){
		final int nbe = ressourceArray.length;
		int k = -1;
		int i = -1;
		final int nbLig = carSizeY;

		int dec;
		byte q;
		while (i <nbe-1) {

			// Mono-spaced fonts have no width table: every character has the mono width.
			final int carW = (mono)? monoCarSizeInPixels : carSizeInPixel[++k];
			int z = ((carW%8 == 0)? carW/8 : (carW+8)/8);

			for (int y = -1; ++y<nbLig;) {
				for (int u = i+z; ++i <= u;) {
					q = ressourceArray[i];
					dec = 8;
					while (--dec >= 0) {
						if(((q>>dec)&1) == 1) {
							controller.print('*');
						} else {
							controller.print('-');
						}
					}
					controller.print(' ');
				}
				controller.println("");

				// Steps back one because the inner loop's last test increments i past the row.
				--i;
			}
			controller.println("");
		}
	}


	private void writeBinaryFile(final String filename, final byte[] array)
		throws IOException {
		final FileOutputStream fos = new FileOutputStream(filename);
		fos.write(array);
		fos.flush();
		fos.close();
	}

	/**
	 * ecrit le fichier index dans le format d'un .xml pour l'utiliser
	 * en initialize-data.
	 * @throws IOException
	 */
	private void writeXmlFile(final String filename) throws IOException {
		final FileWriter outfile = new FileWriter(new File(filename));
		final StringBuffer s = new StringBuffer();
		int i = -1;

		/* HEADER */
		s.append("<initialData>\n\n");

		/* CONTENT */
		s.append("\t<dataArray id=\""+name+"_indexes\"" +
							"\ttype=\"byte[ro]\" length=\""+carIndex.length+"\">\n\t\t");

		final int nbCar = carIndex.length;
		while (++i < nbCar) {
			/* always the index */
			s.append(carIndex[i]+" ");
			if(i%20 == 19){
				s.append("\n\t\t");
			}
		}
		s.append("\n\t</dataArray>\n\n");

		/* FOOTER */
		s.append("</initialData>");

		/* DO WRITE */
		outfile.write(s.toString());

		outfile.flush();
		outfile.close();
	}

	/* ---------------------- HELPERS --------------------------- */

	/**
	 * writes a char on two bytes.
	 * @param inverted - if true, the high byte is written first.
	 * @return the position after the written bytes
	 */
	private int writeChar(final char data, final byte[] array, final int index, final boolean inverted){
		if (inverted) {
			array[index] = (byte)(data>>8);
			array[index+1] = (byte)(data&0xff);
		} else {
			array[index] = (byte)(data&0xff);
			array[index+1] = (byte)(data>>8);
		}
		return index+2;
	}

	/**
	 * reads a char from two bytes.
	 * @param inverted - if true, the high byte is read first.
	 */
	private char readChar(final byte[] array, final int index, final boolean inverted){
		if (inverted) {
			// The low byte is masked so its sign bit does not spread into the high byte.
			return (char)(array[index]<<8 | array[index+1]&0xff);
		}
		return (char)(array[index+1]<<8 | array[index]&0xff);
	}

	/**
	 * @param data - data to be written
	 * @param index - position at which to write data
	 * @param inverted - if we want to invert the two cipher on exit.*/
	private int writeInt(final int data, final byte[] array, final int index, final boolean inverted){
		int temp;

		// When inverted, the high char is written first, giving four bytes high to low.
		if (inverted) {
			temp = writeChar((char)(data>>16),array,index, inverted);
			temp = writeChar((char)data,array,temp, inverted);
		} else {
			temp = writeChar((char)data,array,index, inverted);
			temp = writeChar((char)(data>>16),array,temp, inverted);
		}
		return temp;
	}
}
