/*
 * Holds the fonts to generate, shares them with the shell commands it registers, and turns each
 * font into output files. addFont appends fonts to a growable array whose last used slot is
 * lastIndex, with -1 meaning empty. gen writes one binary file per font, and check runs one
 * inspection on the most recently added font. The option parser and error handler built here reach
 * the launcher through the public fields.
 */
package com.zenroRa.zenroRa.zenroRa;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

import com.zenroRa.zenroRa.minoTo.Command;
import com.zenroRa.zenroRa.minoTo.Shell;
import com.zenroRa.zenroRa.zenroRa.zenroRa.AddCommand;
import com.zenroRa.zenroRa.zenroRa.zenroRa.CheckAllCommand;
import com.zenroRa.zenroRa.zenroRa.zenroRa.CheckFontCommand;
import com.zenroRa.zenroRa.zenroRa.zenroRa.GenCommand;
import com.zenroRa.zenroRa.zenroRa.zenroRa.HelpCommand;
import com.fenreren.generator.font.error.ErrorHandler;

public class FontGeneratorCore implements FontConstants
{
	public final ErrorHandler errorHandler;
	public final FontGenOptions options;

	/**
	 * Slots 0 to lastIndex hold fonts; slots after lastIndex may be null.
	 */
	private FontGenerator[] fonts;
	/**
	 * Index of the last stored font; -1 when none has been added, so loops run from 0 to lastIndex
	 * inclusive.
	 */
	private int lastIndex;
	/**
	 * XML text for the initial-data file; appendFontXml creates it lazily and writeXmlFile closes
	 * it.
	 */
	private StringBuffer xmlBuffer;

	public Command addFont = null;
	public Command genFont = null;
	public Command checkFont = null;

	/***********************/
	/* Constructor         */
	/***********************/
	public FontGeneratorCore(Shell c)
	{
		// Starts with room for one font; addFont grows the array when it is full.
		fonts = new FontGenerator[1];
		lastIndex = -1;
		options = new FontGenOptions(c);
		errorHandler = new ErrorHandler();
		
		// The add, generation and font-check commands are kept in fields so the getters can expose
		// them; the help and check-all commands are only registered.
		addFont = new AddCommand(this, c);
		genFont = new GenCommand(this, c);
		checkFont = new CheckFontCommand(this, c);

		c.addCommand(addFont);
		c.addCommand(genFont);
		c.addCommand(new HelpCommand(this, c));
		c.addCommand(checkFont);
		c.addCommand(new CheckAllCommand(this, c));
	}

	/***********************/
	/* Getters             */
	/***********************/
	public Command getAddFont() {	return addFont; }
	public Command getGenFont() {	return genFont;	}

	/***********************/
	/* Subcommands         */
	/***********************/

	/**
	 * add a single font to the virtual dynamic array of fonts.
	 * this type of data is not optimal.
	 * @param font font to add
	 */
	public void addFont(FontGenerator font)
	{
		try {
			// The pre-increment moves lastIndex before the store, so on overflow lastIndex already
			// names the slot to fill: with one slot used, lastIndex becomes 1, the store fails,
			// the array grows to 1+3 = 4, the existing font is copied and the new one goes into
			// slot 1.
			fonts[++lastIndex] = font;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			//array is full: grow it and store the font
			FontGenerator[] tmp = new FontGenerator[lastIndex+3];
			System.arraycopy(fonts, 0, tmp, 0, lastIndex);
			fonts = tmp;
			fonts[lastIndex] = font;
		}
	}

	/**
	 * generation of files about the font
	 * @throws IOException
	 */
	public void gen(String path) throws IOException
	{
		// The slash lets output names be concatenated directly onto the directory, as
		// writeBinaryFile does with the font name.
		path=path+"/";
		generateAll(path);
	}

	/**
	 * check (image or ressource array)
	 * @throws IOException
	 */
	public void check(int mode) throws IOException
	{
		// With no font added there is nothing to check, and returning here keeps index -1 from
		// reaching the array.
		if (lastIndex==-1){
			return;
		}
		// Only the last added font is checked; other modes do nothing.
		switch(mode)
		{
			case CHECK_PIXELS:
				scanFont(lastIndex);
				break;
			case CHECK_SIZES:
				printFontData(lastIndex,true);
				break;
			case CHECK_BYTES:
				controlFont(lastIndex);
				break;
		}

	}

	/***********************/
	/* print Methods       */
	/***********************/

	public void printAllArrays() throws IOException
	{
		int i=-1;
		while(++i<=lastIndex)
		{
			// Each font's resource array is rebuilt before its arrays are printed, and a separator
			// line follows each font on standard output.
			fonts[i].makeRessourceArray();
			fonts[i].printArrays();
			System.out.println("\n-----------------------\n");
		}
	}

	private void printFontData(int index,boolean original) throws IOException
	{
		// The sizes check scans with false and then prints the data array, while scanFont scans
		// with true and prints nothing more.
		fonts[index].scanImage(false);
		fonts[index].printDataArray(original);
	}


	private void scanFont(int index) throws IOException
	{
		fonts[index].scanImage(true);
	}

	private void controlFont(int index) throws IOException
	{
		// The resource array is rebuilt before it is controlled, so the control runs on a freshly
		// built array.
		fonts[index].makeRessourceArray();
		fonts[index].controlRessourceArray();
	}


	/***********************/
	/* generation methods  */
	/***********************/


	private void generateAll(String path) throws IOException
	{
		{
			int i=-1;
			while(++i<=lastIndex)
			{
				// Both arrays are rebuilt for each font before writeBinaryFile writes that font's
				// globalFontArray.
				fonts[i].makeRessourceArray();
				fonts[i].makeGlobalFontArray();
				writeBinaryFile(path, fonts[i]);
			}
		}
		// GEN is GEN_RESOURCES, so only the binary files written above are produced.
		switch(GEN)
		{
			// The other branches add text files next to the binaries: either an ASC list plus the
			// XML data file, or a data file listing every font's global array as numbers.
			case GEN_ASC_AND_DATA:
				writeAscFile(path+"FontAsc.asc");
				writeXmlFile(path+"Font.data");
				break;
			case GEN_INITIALDATA:
				writeDataFile(path+"Font.data");
				break;
			case GEN_RESOURCES:
				break;
		}
	}

	private void writeFont(String path, FontGenerator font) throws IOException{
		// Writes the font's resource files, then appends its description to the shared XML buffer.
		font.makeRessourceFiles(path);
		appendFontXml(font);

	}

	private void appendFontXml(FontGenerator font)
	{
		// The buffer and its opening tag are created for the first font only, so later fonts are
		// appended inside the same root element.
		if(this.xmlBuffer == null)
		{
			this.xmlBuffer = new StringBuffer();
			this.xmlBuffer.append("<initialData>\n\n");
		}
		this.xmlBuffer.append(
			"\t<!--\t" + font.name + "\t\t-->\n"+
			"\t<struct id=\""+font.name+"_ido\" class=\"com.ist.display.FontIDO\">\n"+
			"\t\t<field name=\"monoWidth\" \tvalue=\""+font.monoCarSizeInPixels+"\"/>\n"+
			"\t\t<field name=\"height\" \t\tvalue=\""+font.carSizeY+"\"/>\n"+
			"\t\t<field name=\"baseline\" \t\tvalue=\""+font.baseline+"\"/>\n"+
			"\t\t<field name=\"charbitmaps\" \tvalue=\""+font.name+"_caracters\"/>\n"+
			"\t\t<field name=\"indexes\" \t\tvalue=\""+font.name+"_indexes\"/>\n"+
			"\t\t<field name=\"zoneIndex\" \tvalue=\""+font.name+"_zoneIndex\"/>\n"+
			"\t\t<field name=\"widths\" \t\tvalue=\""+((font.mono)?("null\"/>\n"):(font.name+"_widths\"/>\n")));

		xmlBuffer.append(
			"\t</struct>\n\n"+
			"\t<dataArray id=\""+font.name+"_zoneIndex\"\ttype=\"byte[ro]\" length=\""+font.zoneIndex.length+"\">\n\t\t");
		{
			// Zone index values are written space-separated on one line inside the dataArray
			// element.
			int i=-1, l=font.zoneIndex.length;
			while(++i<l){
				xmlBuffer.append(font.zoneIndex[i]+" ");
			}
		}
		xmlBuffer.append(
			"\n\t</dataArray>\n\n"+
			"\t<dataBinaryResource id=\""+font.name+"_caracters\"\tname=\"com/ist/display/font/data/"+font.name+"_caracters\"/>\n");
		// Monospaced fonts get no widths resource, matching the "null" widths field written above.
		if( !font.mono )
		{
			xmlBuffer.append(
				"\t<dataBinaryResource id=\""+font.name+"_widths\"\t\tname=\"com/ist/display/font/data/"+font.name+"_widths\"/>\n");
		}
		xmlBuffer.append(
			"\t<!-- ______________________________________________ -->\n\n");
	}

	private void writeAscFile(String filepath) throws IOException
	{
		FileWriter fileWriter = new FileWriter(new File(filepath));
		StringBuffer outStringBuffer;

		outStringBuffer = new StringBuffer();

		outStringBuffer.append("<asc>\n\n");
		outStringBuffer.append("\t<define name=\"workspace\" value=\"/home/devuser/workspace2/\"/>\n");
		outStringBuffer.append("\t<data name=\"displaySystem/src-fontIdo/com/ist/display/font/data/FontIdo.data\" head=\"@workspace\" />\n");

		{
			int i=-1;
			while(++i<=lastIndex)
			{
				// One data entry per font, named after the font, follows the shared FontIdo entry.
				outStringBuffer.append("\t<data name=\"displaySystem/src-fontIdo/com/ist/display/font/data/"+fonts[i].name+"_indexes.data\"  head=\"@workspace\"/>\n");
			}
		}

		outStringBuffer.append("\n</asc>");

		fileWriter.write(outStringBuffer.toString());
		fileWriter.flush();
		fileWriter.close();
	}

	private void writeXmlFile(String filepath) throws IOException
	{
		FileWriter fileWriter = new FileWriter(new File(filepath));
		// Requires appendFontXml to have run at least once, since it creates xmlBuffer; this
		// closes the root element before writing.
		xmlBuffer.append(
				"</initialData>");

		fileWriter.write(xmlBuffer.toString());
		fileWriter.flush();
		fileWriter.close();
	}

	private void writeDataFile(String filepath) throws IOException
	{
		FileWriter fileWriter = new FileWriter(new File(filepath));
		StringBuffer outStringBuffer;

		outStringBuffer = new StringBuffer();

		outStringBuffer.append(
				"<initialData>\n\n");
		{
			int i=-1;
			while(++i<=lastIndex)
			{
				final byte[] metadataIntArray = fonts[i].globalFontArray;
				final String type = "byte[]";
				final int length = metadataIntArray.length;
				outStringBuffer.append(
					"\t<array id=\""+fonts[i].name+"\"\ttype=\""+type+"\" length=\""+length+"\">\n\t\t");
				{
					int ii=-1;
					while(++ii<length){
						outStringBuffer.append(metadataIntArray[ii]+" ");
						// Breaks the line after every twentieth value: ii%20 is 19 at indices 19,
						// 39 and so on.
						if( ii%20 == 20-1 ) outStringBuffer.append("\n\t\t");
					}
				}
				outStringBuffer.append(
					"\n\t</array>\n\n");
			}
		}
		outStringBuffer.append(
				"</initialData>");

		fileWriter.write(outStringBuffer.toString());
		fileWriter.flush();
		fileWriter.close();
	}

	private void writeBinaryFile(String path, FontGenerator font) throws IOException
	{
		final byte[] metadataIntArray = font.globalFontArray;
		
		// The file name is the directory path, which gen ends with a slash, followed directly by
		// the font name.
		FileOutputStream fs = new FileOutputStream(path+""+font.name);
		try {
			fs.write(metadataIntArray);
			fs.flush();
		} finally {
			// Closing in finally keeps the stream from staying open when the write fails.
			fs.close();
		}
	}


	/***********************/

	private int[] toIntArray(byte[] byteArray)
	{
		int length = byteArray.length;
		int[] intArray = null;

		// The byte count is rounded up to whole ints and the copy pads the tail with zeros: 5
		// bytes give 2 ints from an 8-byte buffer.
		int actualLength = ((length+3)/4);
		intArray = new int[actualLength];

		int actualByteArraySize = actualLength*4;
		byte[] tmp = new byte[actualByteArraySize];
		System.arraycopy(byteArray, 0,
				tmp, 0,
				length);
		byteArray = tmp;
		int byteArrayI = -1;
		// Subtracting 3 stops the loop once fewer than four bytes remain: for 8 bytes the bound is
		// 5, so i takes 0 and 4. The masks on the lower three bytes stop negative bytes from
		// sign-extending, so bytes 01 02 03 04 pack into 0x04030201.
		int i=0; actualByteArraySize -=3;
		while(i<actualByteArraySize)
		{
			//little-endian packing of four bytes into one int
			intArray[++byteArrayI] =	byteArray[i+3] << 8*3 |
										byteArray[i+2] << 8*2 &0x00FF0000 |
										byteArray[i+1] << 8*1 &0x0000FF00|
										byteArray[i+0] &0x000000FF;
			i += 4;
		}
		return intArray;
	}

}
