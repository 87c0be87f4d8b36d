/*
 * Reads a font stored as a zip archive. getFont parses the Header entry and, if that succeeds,
 * returns a ZipFont that is not yet decoded. decodeFont first tries a Binary entry decoded by the
 * platform. Without one, or if it fails, it reads the header's properties and identifiers, then
 * one image entry per character, packs each image at bpp through GlyphSampleModel, sorts the
 * glyphs by code and concatenates their bytes into pixels with matching offsets and widths. The
 * results follow the binary formats: -1 on success, 10 on most failures, 11 when there are no
 * characters and 12 when there are no identifiers.
 */
package com.fenreren.generator.font.format.zip;

import com.fenreren.generator.font.error.ErrorHandler;
import com.fenreren.generator.font.format.Font;
import com.fenreren.generator.font.format.binary.raster.GlyphSampleModel;
import com.fenreren.generator.font.format.binary.raster.LineDataBuffer;
import com.fenreren.generator.font.generation.source.CheckedFontSource;
import com.fenreren.generator.font.platform.Platform;

import java.awt.Point;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageReader;
import javax.imageio.spi.IIORegistry;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class ZipFont extends ZipFormatFont {

	public static final String HEADER_FILE				= "Header";
	public static final String BINARY_FILE				= "Binary";
	
	public static final String ROOT						= "FontGenerator";
	public static final String GENERATOR_INFORMATIONS	= "Informations";
	public static final String GENERATOR_VERSION		= "Version";
	public static final String GENERATOR_VENDOR			= "Vendor";
	
	public static final String FONT_PROPERTIES			= "FontProperties";
	public static final String FONT_NAME				= "Name";
	public static final String FONT_HEIGHT				= "Height";
	public static final String FONT_WIDTH				= "Width";
	public static final String FONT_BASELINE			= "Baseline";
	public static final String FONT_SPACE_SIZE			= "Space";
	public static final String FONT_STYLES				= "Style";
	public static final String FONT_FILTERS				= "Filter";
	public static final String FONT_IDENTIFIER			= "Identifier";
	public static final String IDENTIFIER_VALUE			= "Value";
	
	public static final String CHARACTER_PROPERTIES		= "FontCharacterProperties";
	public static final String CHARACTER 				= "Character";
	public static final String CHARACTER_INDEX			= "Index";
	public static final String CHARACTER_LEFT_SPACE		= "LeftSpace";
	public static final String CHARACTER_RIGHT_SPACE	= "RightSpace";

	
	public static final int DEFAULT_COLOR_LEVEL = 0x7F;

	/** Default bits per pixel. */
	public static final int DEFAULT_BPP = 1;

	
	public static Font getFont (File inFile) {
		ZipFile zipfile = null;
		try {
			// Any failure, including a missing Header entry, returns null; the archive is closed
			// in every case.
			zipfile = new ZipFile(inFile);
			final InputStream    headerStream= zipfile.getInputStream(zipfile.getEntry(HEADER_FILE));
			final DocumentBuilderFactory    factory= newDocumentBuilderFactory();
			final DocumentBuilder    builder= factory.newDocumentBuilder();
			final Document    document= builder.parse(headerStream);
			final NodeList    properties= document.getElementsByTagName(FONT_PROPERTIES);
			if (properties != null) { return new ZipFont(inFile); }
		} catch (Exception e) { return null; }
		finally { try { if (zipfile != null) { zipfile.close(); } } catch(Exception e) {} }

		return null;
	}

	// Parser factory that does not resolve external entities or DTDs
	private static DocumentBuilderFactory newDocumentBuilderFactory() throws ParserConfigurationException {
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// A parser that lacks one of these features throws ParserConfigurationException, which
		// both callers turn into a failure result.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		return factory;
	}

	
	private final File zipFile;

	public ZipFont(File inFile) {
		this.zipFile = inFile;
		// bpp defaults to 1 because readGlyphImage packs pixels at the current bpp.
		bpp = DEFAULT_BPP;
	}

	public ZipFont() {
		this.zipFile = null;
		bpp = DEFAULT_BPP;
	}

	@Override
	public int decodeFont(Platform pl) {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(this.zipFile);
			// A decoded Binary entry wins; otherwise the XML header and the images decide the
			// result.
			return decodeBinaryEntry(pl, zipFile) ? -1 : decodeHeader(zipFile);
		} catch(Exception e) { return 10; }
		finally { try { if (zipFile != null) { zipFile.close(); } } catch(Exception e) {} }
	}

	private boolean decodeBinaryEntry(Platform pl, ZipFile zipFile) {
		final ZipEntry entry = zipFile.getEntry(BINARY_FILE);
		if (entry == null) {
			return false;
		}
		
		CheckedFontSource checkedSource = null;
		try {
			// An IOException here is ignored and leaves the header path to decode the font.
			Font binaryFont = pl.getFont(zipFile.getInputStream(entry));
			if (binaryFont != null) {
				checkedSource = new CheckedFontSource(binaryFont);
			}
		} catch (IOException e) {
		}

		// With the braceless pair, clone runs only after a successful check, and the entry counts
		// only if clone returns -1.
		if (checkedSource != null && checkedSource.decode(pl, new ErrorHandler()))
		if (this.clone(checkedSource.font) == -1) {
			return true;
		}
		
		return false;
	}

	private int decodeHeader(ZipFile zipFile) {
		GlyphRecord[] glyphs = null;
		try {
			final InputStream    headerStream= zipFile.getInputStream(zipFile.getEntry(HEADER_FILE));

			final DocumentBuilderFactory    factory= newDocumentBuilderFactory();
			final DocumentBuilder    builder= factory.newDocumentBuilder();
			final Document    document= builder.parse(headerStream);
			final NodeList    properties= document.getElementsByTagName(FONT_PROPERTIES);
			// Only the first FontProperties element is read; a missing attribute throws and
			// becomes 10.
			NamedNodeMap    mapFont= properties.item(0).getAttributes();
	
	        // Readable Font Data
	        descriptor = mapFont.getNamedItem(FONT_NAME).getNodeValue();
	        height 	 = Integer.valueOf(mapFont.getNamedItem(FONT_HEIGHT	).getNodeValue());
	        width	 = Integer.valueOf(mapFont.getNamedItem(FONT_WIDTH	).getNodeValue());
	        baseline = Integer.valueOf(mapFont.getNamedItem(FONT_BASELINE ).getNodeValue());
	        // The stored baseline is one less than the header's: Baseline 10 becomes 9.
	        baseline--;
	        // The Space attribute is read only for proportional fonts; fixed ones use their width.
	        space 	 = width == -1 ? Integer.valueOf(mapFont.getNamedItem(FONT_SPACE_SIZE).getNodeValue()) : width;
	        // With four spaces, CompactFont2 later stores the tab as 4.
	        tab 	 = space * 4; // Default tab value
	        
	        String val = mapFont.getNamedItem(FONT_STYLES).getNodeValue();
	        // Letters may come in any order: "bi" gives bold and italic.
	        styles = (val.contains("b") ? STYLE_BOLD : 0)
	        		| (val.contains("i") ? STYLE_ITALIC : 0)
	        		| (val.contains("u") ? STYLE_UNDERLINED : 0)
	        		| (val.contains("p") ? STYLE_PLAIN : 0);
	        
	        val = mapFont.getNamedItem(FONT_FILTERS).getNodeValue();
	       	// Filters are defined the same way as styles
	        filters = (val.contains("b") ? STYLE_BOLD : 0)
	        		| (val.contains("i") ? STYLE_ITALIC : 0)
	        		| (val.contains("u") ? STYLE_UNDERLINED : 0)
	        		| (val.contains("p") ? STYLE_PLAIN : 0);
			
	        
			// Font information	     
			NodeList identifier = ((Element) properties.item(0)).getElementsByTagName(FONT_IDENTIFIER);
			int nbIdentifiers = identifier.getLength();
			
			if(nbIdentifiers == 0) {
				return 12;
			}
			
			identifiers	= new int[nbIdentifiers];
			String identValue;
			
			// Every Identifier element of FontProperties is read with its Value attribute; the text
			// between elements is left out.
			for(int i = -1; ++i < nbIdentifiers;) {
				mapFont = identifier.item(i).getAttributes(); // retrieve element node properties
				identValue	= mapFont.getNamedItem(IDENTIFIER_VALUE ).getNodeValue();
					// Values are decimal; anything else throws and gives 10.
					identifiers[i]	= Integer.parseInt(identValue);
			}

	        // Character data
			NodeList    fontChars = document.getElementsByTagName(CHARACTER_PROPERTIES);
	        // Only the first FontCharacterProperties element is read.
	        NodeList characterNodes 	= ((Element) fontChars.item(0)).getElementsByTagName(CHARACTER);
	        int nbChar = characterNodes.getLength();
			if(nbChar == 0) {
				return 11;
			}
			
			glyphs = new GlyphRecord[nbChar];
			for (int charNb = -1; ++charNb < nbChar;) {
				mapFont 	= characterNodes.item(charNb).getAttributes(); // retrieve element node properties
				String hexa	= mapFont.getNamedItem(CHARACTER_INDEX).getNodeValue();
		        GlyphRecord glyph = new GlyphRecord();
		        glyph.indexName = hexa;
		        // The Index names both the code and the image entry: "0x41" drops its first two
		        // characters and parses 41 as hex, giving 65, and the image is read from the entry
		        // named "0x41".
		        glyph.code = Integer.parseInt(hexa.substring(2), 16);
				
		        // Fill image data
				InputStream pngStream = zipFile.getInputStream(zipFile.getEntry(hexa));
				// The stream is cached in memory so each reader provider can inspect its start and
				// be reset.
				MemoryCacheImageInputStream byteStream = new MemoryCacheImageInputStream(pngStream);
				readGlyphImage(glyph, byteStream);
				pngStream.close();
				glyphs[charNb] = glyph;
			}
			System.gc();
			System.runFinalization();
		} catch (Exception e) { return 10; }

		// Ascending codes are needed later: CompactFont2 tests only the last code for wide
		// characters.
		Arrays.sort(glyphs);

		int[]			widthArray	= null;
		final int nbChars				= glyphs.length;

		// Widths are kept only for proportional fonts; fixed ones leave widths null.
		if (width == -1)						{	widthArray	= new int[nbChars];		}
		
		int[]			charArray	= new int[nbChars];
		int[]			addrArray	= new int[nbChars];
		
		final ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int offset = 0;
		
		for (int i = -1; ++i < nbChars;) {
			GlyphRecord gr = glyphs[i];
			
			charArray	[i]			= gr.code;
			// Offsets are byte positions in pixels: the first glyph starts at 0, and each next one
			// starts after the previous glyph's byte count.
			addrArray	[i]			= offset;
			
			byte[]			data	= gr.bytes;
			// Every glyph must be exactly the font's height, since offsets are later divided by
			// the height to store rows.
			if (gr.height != height) { return 10; }

			try { buf.write(data); } catch (Exception e) { return 10; }
			
			offset					+= data.length;
			
			if (width == -1)				{	widthArray	[i]			= gr.width;		}
		}

		characters = charArray;
		charactersOffsets = addrArray;
		widths = widthArray;
		pixels = buf.toByteArray();

		return -1;
	}

	private void readGlyphImage(GlyphRecord glyph, MemoryCacheImageInputStream byteStream) throws IOException {
		ImageReader imgReader = null;
		
		// The first registered reader that can decode the stream is used; if none can, imgReader
		// stays null and the NullPointerException becomes 10 in decodeHeader.
		Iterator<ImageReaderSpi> providers = IIORegistry.getDefaultInstance().getServiceProviders(ImageReaderSpi.class, true);
		while (providers.hasNext()) {
			ImageReaderSpi provider = providers.next();
			if (provider.canDecodeInput(byteStream)) {
				imgReader = provider.createReaderInstance();
				break;
			}
		}
		// Seeks forward only and ignores metadata; only image 0 is read.
		imgReader.setInput (byteStream, true, true);
		
		int width	= imgReader.getWidth(0);
		int height	= imgReader.getHeight(0);
		
		// Writing into this custom raster runs each sample through GlyphSampleModel.setSample,
		// packing it at the font's bpp.
		LineDataBuffer data = new LineDataBuffer(width, height, bpp);
		WritableRaster raster = Raster.createWritableRaster(new GlyphSampleModel(width, height, bpp), data, new Point(0, 0));
		
		Raster source;
		try {
			source = imgReader.read(0).getRaster();
		} finally {
			// The reader is disposed even when reading fails.
			imgReader.dispose();
		}
		// Band 0 only: the level of a grey glyph, the red of an RGB one.
		for (int y = -1; ++y < height;)
			for (int x = -1; ++x < width;)
				raster.setSample(x, y, 0, source.getSample(x, y, 0));
		// The glyph keeps the packed buffer itself, nbBytesPerLine bytes per row.
		glyph.bytes = data.data;
		glyph.width = width;
		glyph.height = height;
	}
}
