/*
 * Writes a decoded font as an EJF archive: a zip holding one PNG image per character plus an XML
 * header entry. The inherited FontOutput.encode decodes and checks the source, copies it into the
 * ZipFont from newFont, then calls encode here. Each glyph is unpacked from the packed pixel array
 * by renderGlyph and drawPixel, saved as a PNG in a temporary folder, copied into a zip entry
 * named by its padded hex code, and the temporary file is deleted. The XML header, with font
 * properties, identifiers and one element per character, is serialized last and stored as its own
 * zip entry.
 */
package com.fenreren.generator.font.minoTo.encode;

import zenroRa.zenroRa.zenroRa.ErrorSink;
import com.fenreren.generator.messages.GeneratorMessage;
import com.fenreren.generator.font.format.Font;
import com.fenreren.generator.font.format.zip.ZipFont;
import com.fenreren.generator.font.platform.Platform;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Font output writing the EJF format: a zip of PNG glyphs and an XML header.
 */
public class EjfWriter extends FontOutput {

  /**
   * Name of the subfolder created under the JVM temporary directory that holds each glyph PNG
   * while it is copied into the archive.
   */
  public static final String TEMP_DIR = "fontgen";

  public static final String EJF_EXTENSION = ".ejf";

  /**
   * The extension is appended here, so path always ends with ".ejf"; encode relies on this when it
   * strips the extension back off to name the font.
   */
  public EjfWriter(String path) {
    super(path + EJF_EXTENSION);
  }

  @Override
  protected Font newFont() {
    // FontOutput.encode clones the decoded source into this ZipFont before passing it to encode.
    return new ZipFont();
  }

  @Override
  protected boolean encode(final Platform platform, final Font ejfFont, final ErrorSink errors, final GeneratorMessage errorManager) {

    // Output
    ZipOutputStream out = null;
    try {
      String tempPath = System.getProperty("java.io.tmpdir") + File.separator + TEMP_DIR;
      File tempFolder = new File(tempPath);

      // If the folder is missing and cannot be created, encode returns false without adding
      // anything to errors.
      if (!tempFolder.exists() && !tempFolder.mkdirs()) {
        return false;
      }

      int[] charCodes = ejfFont.characters;
      int[] charOffsets = ejfFont.charactersOffsets;
      int[] charWidths = ejfFont.widths;
      byte[] rawData = ejfFont.pixels;
      int nBits = ejfFont.bpp;
      int nbChar = charCodes.length;
      // Hex width of the last character code, used to pad every entry name; e.g. a last code of
      // 0x20AC gives 4, so 'A' (0x41) becomes "0x0041". A code with more digits than this is
      // written unpadded. With no characters the width is 0 and the glyph loop does nothing.
      int maxHeaderNumLength = (nbChar == 0) ? 0
              : Integer.toHexString(charCodes[nbChar - 1]).length();
      // A width of -1 means each character has its own width, read from charWidths inside the
      // loop.
      int commonCharWidth = ejfFont.width;
      int charHeight = ejfFont.height;

      // Random prefix for the temporary glyph files
      Random rand = new Random(System.currentTimeMillis());
      int range = 1 << 31;

      // Since range - 1 is Integer.MAX_VALUE, the mask clears the sign bit of the truncated clock
      // value, giving a non-negative bound for nextInt.
      int maxLong = (int) System.currentTimeMillis() & range - 1; //truncated
      // The prefix keeps the temporary glyph file names of separate runs apart inside the shared
      // temporary folder.
      String tmpFileUniquePrefix = "" + rand.nextInt(maxLong) + "_";

      File ejfOut = null;
      try {
        ejfOut = new File(path);
        FileOutputStream fo = new FileOutputStream(ejfOut);
        // Once out is set, the finally block at the end closes it on any return from the outer
        // try.
        out = new ZipOutputStream(fo);
      } catch (Exception e) {
        if (out != null) {
          try {
            out.close();
          } catch (Exception ex) {
          }
          out = null;
        }
        errors.add(errorManager.cannotCreateOutputFile(path));
        return false;
      }
      Document doc = null;
      // Create document
      try {
        DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance()
                .newDocumentBuilder();
        doc = documentBuilder.newDocument();
      } catch (Exception e) {
        errors.add(errorManager.cannotCreateOutputFile(path));
        return false;
      }

      // Build the header
      Element rootElement = doc.createElement(ZipFont.ROOT);
      Element elemDeclaration = doc.createElement(ZipFont.GENERATOR_INFORMATIONS);
      elemDeclaration.setAttribute(ZipFont.GENERATOR_VERSION, "2.0");
      elemDeclaration.setAttribute(ZipFont.GENERATOR_VENDOR, "IS2T");
      Element elemFont = doc.createElement(ZipFont.FONT_PROPERTIES); // <fontProperties>
      String name = ejfOut.getName();
      // Strips ".ejf" from the output file name; e.g. a path of "out/myfont" gives file
      // "myfont.ejf" and font name "myfont".
      String outputName = name.substring(0, name.length() - EJF_EXTENSION.length());
      elemFont.setAttribute(ZipFont.FONT_NAME, outputName);
      elemFont.setAttribute(ZipFont.FONT_HEIGHT, String.valueOf(charHeight));
      elemFont.setAttribute(ZipFont.FONT_WIDTH, String.valueOf(commonCharWidth));

      // The header holds the baseline plus one, as ZipFont reads it
      elemFont.setAttribute(ZipFont.FONT_BASELINE, String.valueOf(ejfFont.baseline + 1));
      elemFont.setAttribute(ZipFont.FONT_SPACE_SIZE, String.valueOf(ejfFont.space));
      // For example, styles and filters both bold give "pb", while styles bold with no filters
      // give "b".
      elemFont.setAttribute(ZipFont.FONT_STYLES, styleCode(ejfFont.styles, ejfFont.filters));
      elemFont.setAttribute(ZipFont.FONT_FILTERS, filterCode(ejfFont.filters));
      // Iterates the identifiers from last to first, so the XML lists them in reverse array order.
      for (int j = ejfFont.identifiers.length; --j >= 0; ) {
        Element elemId = doc.createElement(ZipFont.FONT_IDENTIFIER);
        elemId.setAttribute(ZipFont.IDENTIFIER_VALUE, String.valueOf(ejfFont.identifiers[j]));
        elemFont.appendChild(elemId);
      }

      Element elemCharProps = doc.createElement(ZipFont.CHARACTER_PROPERTIES);
      for (int i = 0; i < nbChar; i++) {
        BufferedImage img = null;
        // The same padded hex string names both the zip entry and the character element's index
        // attribute, which ties each image to its header entry.
        String charId = toPaddedHex(charCodes[i], maxHeaderNumLength);

        // Convert raw fontData to BufferedImage
        img = renderGlyph(rawData, charOffsets[i],
                commonCharWidth == -1 ? charWidths[i] : commonCharWidth,
                charHeight, nBits);

        // Save BufferedImage as a png file
        File outputFile = new File(
                tempPath + File.separator + tmpFileUniquePrefix + charId);
        try {
          // The glyph goes through a temporary PNG file whose bytes are then copied into the zip
          // entry below.
          ImageIO.write(img, "png", outputFile);
          img.flush();
        } catch (IOException ex) {
          errors.add(errorManager.cannotCreateOutputFile(
                  outputFile.getAbsolutePath()));
          return false;
        }

        // Add char as zipEntry
        try {
          out.putNextEntry(new ZipEntry(charId));
          FileInputStream fin = new FileInputStream(outputFile);
          DataInputStream din = new DataInputStream(fin);
          try {
            // The whole PNG is read into one array sized by available() and written as the entry's
            // content.
            byte b[] = new byte[din.available()];
            din.readFully(b);

            out.write(b);
          } finally {
            din.close();
          }
          out.closeEntry();
        } catch (IOException ex) {
          errors.add(errorManager.cannotCreateOutputFile(path));
          return false;
        }
        // Removes the temporary PNG once its bytes are in the archive.
        outputFile.delete();

        // Build the character properties node
        Element elem = doc.createElement(ZipFont.CHARACTER);
        elem.setAttribute(ZipFont.CHARACTER_INDEX, charId);
        elem.setAttribute(ZipFont.CHARACTER_LEFT_SPACE, "0");
        elem.setAttribute(ZipFont.CHARACTER_RIGHT_SPACE, "0");
        elemCharProps.appendChild(elem);
      }

      // The tree is assembled only after the loop: the root is attached to the document, then
      // receives the generator, font and character sections in that order.
      doc.appendChild(rootElement);
      rootElement.appendChild(elemDeclaration);
      rootElement.appendChild(elemFont);
      rootElement.appendChild(elemCharProps);

      // Save the XML
      try {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        StreamResult sr = new StreamResult(new ByteArrayOutputStream());
        // The header is serialized to memory first, so its entry is written in one call after all
        // glyph entries.
        transformer.transform(new DOMSource(doc), sr);
        out.putNextEntry(new ZipEntry(ZipFont.HEADER_FILE));
        out.write(sr.getOutputStream().toString().getBytes());
        out.closeEntry();
      } catch (Exception e) {
        errors.add(errorManager.cannotCreateOutputFile(path));
        return false;
      }
      // Closing the zip writes its central directory, so a failure here is a failure to write
      out.close();
    } catch (Exception e) {
      errors.add(errorManager.cannotCreateOutputFile(path));
      return false;
    } finally {
      // Closes the zip when an error returned early.
      if (out != null) {
        try {
          out.close();
        } catch (Exception e) {
        }
      }
    }

    return true;
  }

  @Override
  public String getExtension() {
    return EJF_EXTENSION;
  }

  // ***********************************************************************
  // Private
  // ***********************************************************************

  //return the hexa representation of value stored into
  //at least dsize characters by preprending '0'
  //ex: dsize= 4: "0x22", "0x1023"
  private String toPaddedHex(int value, int dsize) {
    // For example, value 0x22 with dsize 4 gives s = "22", two zeros are added, and the result is
    // "0x0022"; when s already has dsize digits or more, no zero is added.
    String s = Integer.toHexString(value);
    int ssize = s.length();
    StringBuffer sb = new StringBuffer();
    sb.append("0x");
    for (; ssize < dsize; ssize++) {
      sb.append("0");
    }
    sb.append(s);
    return sb.toString();
  }

  //convert raw data for character at offset, into a BufferedImage
  private BufferedImage renderGlyph(byte[] rawdata,
                                     int offset,
                                     int width, int height, int bpp) {
    // Pixels are packed most significant bits first and each row starts on a fresh byte; the image
    // starts all white and only non-zero pixels are drawn on it.
    BufferedImage img = new BufferedImage(width, height,
            BufferedImage.TYPE_INT_RGB);
    Graphics g = img.createGraphics();
    // White background
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, width, height);
    g.setColor(Color.BLACK);
    // pixMask holds bpp one-bits, e.g. 3 for 2 bpp, and isolates one pixel after the shift.
    int pixMask = (1 << bpp) - 1;
    for (int j = -1; ++j < height; ) {
      // Starting at 8 makes the first subtraction land on the top pixel of the byte, e.g. bit
      // offset 6 at 2 bpp.
      int bitOffset = 8;
      for (int i = -1; ++i < width; ) {
        //Switches to next byte, if necessary
        if ((bitOffset -= bpp) < 0) {
          // For example, at 2 bpp and width 5, pixels 0 to 3 come from bit offsets 6, 4, 2 and 0
          // of the first byte and pixel 4 from offset 6 of the next byte.
          offset++;
          bitOffset = 8 - bpp;
        }

        //Gets pixel value
        int value = (rawdata[offset]) >> bitOffset & pixMask;
        drawPixel(g, i, j, value, bpp, pixMask);
      }
      // Skips the unused low bits of the row's last byte, so a row takes ceil(width × bpp / 8)
      // bytes; the 5-pixel row at 2 bpp above uses 2.
      offset++;
    }
    g.dispose();
    return img;
  }

  //Draw pixel (x,y) according to its value
  private void drawPixel(Graphics g, int x, int y,
                         int value, int bpp, int pixMask) {
    //If pixel is blank, do nothing
    if (value == 0) {
      return;
    }

    //Else if pixel is not antialiased, draw in black
    if (value == pixMask) {
      // Full intensity is drawn pure black; at 1 bpp every non-zero pixel ends up here.
      g.setColor(Color.BLACK);
    } else {
      //Else, draw in blured black
      switch (bpp) {
        case 2:
          // The cases fall through so the value is repeated up to 8 bits: at 2 bpp, 1 becomes 0x5
          // then 0x55 (85); at 4 bpp, 0x8 becomes 0x88. Other depths keep the value unchanged.
          value |= (value << 2);
        case 4:
          value |= (value << 4);
        default:
          //Do nothing
      }
      // Blending black over white makes each channel 255 minus the scaled value, so 85 gives gray
      // 170 and larger values are darker; the Color(int) constructor ignores the top byte that
      // holds alpha.
      g.setColor(new Color(blendColor(value, Color.BLACK.getRGB(), Color.WHITE.getRGB())));
    }
    // A zero-length line paints the single pixel.
    g.drawLine(x, y, x, y);
  }

  private static int blendColor(final int alpha, final int color1,
                                final int color2) {
    // ralpha weights color2, so alpha 255 yields color1 alone and 0 yields color2 alone.
    final int ralpha = 0xff - alpha;
    return (alpha << 24) |
            (blendChannel(color1, color2, 16, alpha, ralpha) << 16) |
            (blendChannel(color1, color2, 8, alpha, ralpha) << 8) |
            (blendChannel(color1, color2, 0, alpha, ralpha));
  }

  private static int blendChannel(int color1, int color2, int shift, int alpha, int ralpha) {
    // Each 8-bit channel is a weighted average scaled back by 255; e.g. black and white channels
    // with alpha 85 give (0×85 + 255×170) / 255 = 170.
    return ((((color1 >> shift) & 0xff) * alpha) + (((color2 >> shift) & 0xff) * ralpha)) / 0xff;
  }

  /**
   * "p" is prepended when the styles match the filters exactly.
   */
  private String styleCode(int styles, int filters) {
    // Only the bold, italic and underline masks are compared, so other bits in either value do not
    // affect the code; set styles add b, i, u in that fixed order.
    boolean bold = (styles & Font.STYLE_BOLD) == Font.STYLE_BOLD;
    boolean italic = (styles & Font.STYLE_ITALIC) == Font.STYLE_ITALIC;
    boolean underline = (styles & Font.STYLE_UNDERLINED) == Font.STYLE_UNDERLINED;
    boolean fbold = (filters & Font.STYLE_BOLD) == Font.STYLE_BOLD;
    boolean fitalic = (filters & Font.STYLE_ITALIC) == Font.STYLE_ITALIC;
    boolean funderline = (filters & Font.STYLE_UNDERLINED) == Font.STYLE_UNDERLINED;

    String style = "";
    if (bold == fbold && italic == fitalic && underline == funderline) {
      style = "p";
    }
    if (bold) {
      style += "b";
    }
    if (italic) {
      style += "i";
    }
    if (underline) {
      style += "u";
    }

    return style;
  }

  private String filterCode(int filters) {
    // Uses the same letters and order as styleCode but never adds "p"; e.g. bold plus underline
    // gives "bu".
    boolean bold = (filters & Font.STYLE_BOLD) == Font.STYLE_BOLD;
    boolean italic = (filters & Font.STYLE_ITALIC) == Font.STYLE_ITALIC;
    boolean underline = (filters & Font.STYLE_UNDERLINED) == Font.STYLE_UNDERLINED;

    String filter = "";
    if (bold) {
      filter += "b";
    }
    if (italic) {
      filter += "i";
    }
    if (underline) {
      filter += "u";
    }
    return filter;
  }

}
