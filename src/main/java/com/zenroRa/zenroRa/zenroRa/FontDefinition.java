package com.zenroRa.zenroRa.zenroRa;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Properties;

import javax.imageio.ImageIO;

import com.zenroRa.zenroRa.minoTo.Shell;

/**
 * Font settings read from properties keys prefixed "file<id>", plus the glyph strip image whose
 * height must equal the common font height.
 */
public class FontDefinition implements FontConstants
{
	public final Shell controller;
	public final int id;
	public final String path;	//file path
	public final int firstChar;
	public final int lastChar;
	public int colorLevel;
	public final int defaultSpaceSizeRight;
	public final int defaultSpaceSizeLeft;
	public CharSpaceEntry[] charSpaceSizes;
	public int charSpaceSizesPtr;
	public final BufferedImage bufferedImage;

	public FontDefinition(Shell controller, Properties properties, int id, int commonFontHeight, int commonFontColorLevel)
	{
		try
		{
			this.controller = controller;
			//read properties
			String pref = FONT_FILE+id;	//prefix to read from properties
			this.id = id;
			this.path = properties.getProperty(pref).trim();
			this.firstChar = Integer.decode(properties.getProperty(pref+FONT_FILESTART).trim()).intValue();
			this.lastChar = Integer.decode(properties.getProperty(pref+FONT_FILESTOP).trim()).intValue();
			try
			{
				// A missing key falls back to the common level.
				if(properties.getProperty(pref+FONT_SPECIFIC_COLOR) == null)
					throw new Exception();
				this.colorLevel = Integer.decode(properties.getProperty(pref+FONT_SPECIFIC_COLOR).trim()).intValue();
			}
			catch(Exception e)
				{ this.colorLevel = commonFontColorLevel; }
			//read image
			File file = new File(path);
			// ImageIO.read returns null for unreadable formats, so only a missing file is reported
			// clearly here.
			if (!file.exists()) throw new FileNotFoundException(path);
			this.bufferedImage = ImageIO.read(file);
			//check image height
			if(bufferedImage.getHeight() != commonFontHeight) throw new Exception("Image height do not match font height.");
			//
			int[] spaceSizeTmp = new int[2];
			//read defaultSpaceSizes
			boolean res = loadDefaultSpaceSizes(properties, pref, spaceSizeTmp);
			if (res)
			{	this.defaultSpaceSizeLeft = spaceSizeTmp[0];
				this.defaultSpaceSizeRight = spaceSizeTmp[1];
			}
			else	//defaultSpaceSize not defined
			{	this.defaultSpaceSizeLeft = DEFAULT_DEFAULT_SPACE_LEFT;
				// Without a valid default pair, characters get 0 on the left and 1 on the right.
				this.defaultSpaceSizeRight = DEFAULT_DEFAULT_SPACE_RIGHT;
			}
			//initialization of the virtual dynamic array
			charSpaceSizesPtr = -1;//initialisation
			this.loadCharSpaceSizes(properties, pref, spaceSizeTmp);
		}
		catch(Throwable t)
		{
			//checked exceptions are rethrown without being declared
			throw sneakyThrow(t);
		}
	}
	/**
	 * Fills spaces[0] with the left size and spaces[1] with the right size, using the defaults
	 * when index has no entry.
	 */
	public void getSpaces(int index, int[] spaces)
	{
		CharSpaceEntry charSpaceSize = this.findCharSpaceSize(index);
		
		if(charSpaceSize == null)
		{
			spaces[0] = defaultSpaceSizeLeft;
			spaces[1] = defaultSpaceSizeRight;
		}
		else
		{
			spaces[0] = charSpaceSize.spaceSizeLeft;
			spaces[1] = charSpaceSize.spaceSizeRight;
		}
	}

	/**
	 * Index is relative to firstChar; e.g. firstChar 0x20 and index 1 give code 0x21.
	 */
	public int getCode(int index){
		return this.firstChar+index;
	}

	/**
	 * Scans from the newest entry backwards, so a duplicate character keeps the last value listed.
	 */
	private CharSpaceEntry findCharSpaceSize(int index)
	{
		CharSpaceEntry[] tmpCharSpaceSizes = this.charSpaceSizes;
		
		int i = this.charSpaceSizesPtr;
		while(i >= 0)
		{
			CharSpaceEntry tmpCharSpaceSize = tmpCharSpaceSizes[i];
			if(tmpCharSpaceSize.index == index)
				return tmpCharSpaceSize;
			i--;
		}
		return null;
	}

	/**
	 * default spaces are not mandatory
	 * return false if default spaces are set to default.
	 * @param properties font properties
	 * @param pref property name prefix
	 * @param spaceSize receives the left and right space sizes
	 */
	private boolean loadDefaultSpaceSizes(Properties properties, String pref, int[] spaceSize)
	{
		try{
			String dss = properties.getProperty(pref+FONT_DEFAULT_SPACES);
			if(dss == null)
				return false;
			boolean res = parseSpacePair(dss.trim(), spaceSize);
			if(res) return true;
		}
		catch(Exception e) { /* passed */ }

		controller.println("WARNING: DefaultCharSpaceSizes is invalid. Values are set to default.");
		return false;
	}

	/**
	 * Load the per-character space sizes string
	 * @param properties font properties
	 * @param pref property name prefix
	 * @param spaceSize temporary buffer for the parsed space sizes
	 */
	private void loadCharSpaceSizes(Properties properties, String pref, int[] spaceSize)
	{
		String css;
		try	{
			css = properties.getProperty(pref+FONT_SPECIFIC_SPACES);
			if(css == null)
				return;
			css = css.trim();

			//start with a one-entry array, grown on demand
			this.charSpaceSizes = new CharSpaceEntry[1];
			// Entries are separated by ';'; the text after the last separator is added too, so a
			// single entry needs no separator.
			int indexStart = 0, indexStop = css.indexOf(CHAR_SEPARATOR);
			while(indexStop != -1)
			{
				this.addCharSpaceSize(css.substring(indexStart, indexStop), spaceSize);
				indexStart = indexStop+1;	//skip separator
				indexStop = css.indexOf(CHAR_SEPARATOR, indexStart);
			}
			addCharSpaceSize(css.substring(indexStart, css.length()), spaceSize);
		}
		catch (Exception e) {
			// Entries added before the failure are kept.
			controller.println("WARNING: CharSpaceSizes is invalid. Values are set to default.");
		}
	}

	/**
	 * Parses one "char:left:right" entry; char is an absolute code that must lie within
	 * firstChar..lastChar, and the stored index is relative to firstChar.
	 */
	private void addCharSpaceSize(String charIndexEq, int[] spaceSize)
	{
		try
			{
				int eqIndex = charIndexEq.indexOf(SPACE_SEPARATOR);
				// With no ':' eqIndex is -1 and substring throws, which ends in the warning below.
				String dispIndex = charIndexEq.substring(0, eqIndex);
				String dispValue = charIndexEq.substring(eqIndex+1, charIndexEq.length());
				int index = Integer.decode(dispIndex).intValue();
				if(index < firstChar || index > lastChar)
					throw new Exception();
				boolean res = parseSpacePair(dispValue, spaceSize);
				if(res)
				{
					try
					{
						// charSpaceSizesPtr is pre-incremented before the bounds check, so on
						// overflow it already points at the free slot.
						charSpaceSizes[++charSpaceSizesPtr] = new CharSpaceEntry(index - this.firstChar, index ,spaceSize[0],spaceSize[1]);
					}
					catch(ArrayIndexOutOfBoundsException e)
					{
						//array is full: double its size and store the entry
						int len = charSpaceSizesPtr*2;
						CharSpaceEntry[] charSpaceSizesTmp = new CharSpaceEntry[len];
						System.arraycopy(charSpaceSizes, 0, charSpaceSizesTmp, 0, charSpaceSizesPtr);
						charSpaceSizes = charSpaceSizesTmp;

						charSpaceSizes[charSpaceSizesPtr] = new CharSpaceEntry(index - this.firstChar, index ,spaceSize[0],spaceSize[1]);
					}
					return;
				}
			}
			catch(Exception e) { /* passed */ }
		// Reached for any parse failure or out-of-range character; the entry is skipped.
		controller.println("WARNING: "+charIndexEq+" is invalid. Values are set to default.");
	}

	/**
	 * Return false if an error occurred.
	 * @param stringValue "left:right" pair
	 * @param spaceSize receives the left and right values
	 * @return true if the pair was parsed
	 */
	private boolean parseSpacePair(String stringValue, int[] spaceSize)
	{
		// Splits "left:right" at the first ':'; both values go through Integer.decode, so hex like
		// 0x2 is accepted, and negatives are rejected.
		int l=-1, r=-1;
		boolean failed = false;
		try{
			int dashIndex = stringValue.indexOf(SPACE_SEPARATOR);
			String lString = stringValue.substring(0, dashIndex);
			String rString = stringValue.substring(dashIndex+1, stringValue.length());
			l = Integer.decode(lString).intValue();
			r = Integer.decode(rString).intValue();
		}
		catch (Exception e) {
			failed = true;
		}
		if(failed || l < 0 || r < 0) return false;

		// spaceSize is only written on success, so callers keep old values on failure.
		spaceSize[0] = l; spaceSize[1] = r;
		return true;
	}

	/**
	 * The cast is unchecked, so the Throwable propagates unchanged even when it is a checked
	 * exception; the return type only lets callers write "throw".
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
