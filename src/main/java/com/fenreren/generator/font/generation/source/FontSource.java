package com.fenreren.generator.font.generation.source;

import com.fenreren.font.unicode.CodePointRange;
import zenroRa.zenroRa.zenroRa.ErrorSink;
import com.fenreren.generator.font.error.FontError;
import com.fenreren.generator.font.format.Font;
import com.fenreren.generator.font.platform.Platform;

import java.io.File;

/**
 * Represents a font comming from the source.
 * <p>
 * Before it is possible to generate an output we have to decode the
 * source. This class as the responsibility to make the source being decoded.
 * <p>
 * It also crops the decoded characters thanks to the available CodePointRange.
 */
public class FontSource extends FontSourceBase {
  /**
   * The character ranges used to crop the font.
   */
  public final CodePointRange[] ranges;
  /**
   * The font file.
   * May be null.
   */
  public final File file;
  /**
   * The relative path of the font file.
   */
  public final String relativePath;
  /**
   * The error manager used to report decoding errors.
   */
  public final FontError error;

  /**
   * Creates a font source.
   *
   * @param file     See {@link #file}.
   * @param ranges   See {@link #ranges}.
   * @param bpp      the number of bits per pixel, stored in the font.
   * @param fontPath the relative path of this font.
   * @param error    the error manager.
   */
  public FontSource(Font font, File file, CodePointRange[] ranges, int bpp, String fontPath, FontError error) {
    // The base constructor stores the font before the bpp is written into it, so a null font makes
    // this constructor throw even though decode checks for null.
    super(font);
    this.ranges = ranges;
    this.font.bpp = bpp;
    this.file = file;
    this.relativePath = fontPath;
    this.error = error;
  }

  /**
   * Ensures the font is decoded.
   *
   * @param errors the current error list.
   * @return true in case of success, false otherwise.
   */
  @Override
  public boolean decode(Platform platform, ErrorSink errors) {
    // A null font is reported as an invalid resource path rather than a decode error.
    if (font == null) {
      errors.add(error.invalidResourcePath());
      return false;
    }

    // The local int hides the error field, so the error manager must be reached through this.error
    // below.
    int error = font.decode(platform);
    // The value -1 means success; any other value is a decode error code.
    if (error != -1) {

      switch (error) {

        case 15:
          errors.add(this.error.missingAddresses());
          break;

        case 16:
          errors.add(this.error.missingPixels());
          break;

        case 11:
          errors.add(this.error.missingCharacters());
          break;

        case 12:
          errors.add(this.error.missingIdentifiers());
          break;

        case 13:
          errors.add(this.error.invalidWidth());
          break;

        case 14:
          errors.add(this.error.invalidHeight());
          break;

        case 17:
          errors.add(this.error.invalidBPP());
          break;

        // Codes without a dedicated message are reported as an internal limit.
        default:
          errors.add(this.error.internalLimit());
      }
      return false;
    }

    // Cropping happens only after a successful decode and keeps the characters within ranges; a
    // failure is also reported as an internal limit.
    if (font.crop(ranges) != -1) {
      errors.add(this.error.internalLimit());
      return false;
    }

    return true;
  }

  @Override
  public String toString() {
    StringBuffer toString = new StringBuffer();
    toString.append(super.toString());
    if (file != null) {
      toString.append("\n" + "\t- file = " + file.getAbsolutePath());
    }
    return toString.toString();
  }

}
