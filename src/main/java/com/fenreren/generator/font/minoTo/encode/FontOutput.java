package com.fenreren.generator.font.minoTo.encode;

import zenroRa.zenroRa.zenroRa.ErrorSink;
import com.fenreren.generator.messages.GeneratorMessage;
import com.fenreren.generator.font.format.Font;
import com.fenreren.generator.font.format.Formats;
import com.fenreren.generator.font.generation.source.FontSource;
import com.fenreren.generator.font.platform.Platform;

/**
 * Defines an Font output.
 */
public abstract class FontOutput {

  /**
   * Creates a new FontOutput.
   *
   * @param type the output type: FONT_EJF, or FONT_00 to FONT_04 for the raw formats
   * @param path the path of the output file.
   *             The extension will be added according to the font
   *             type.
   * @return the created FontOutput, or null for an unknown type
   */
  public static FontOutput newOutput(int type, String path) {
    FontOutput fo = null;

    switch (type) {
      case Formats.FONT_00:
      case Formats.FONT_01:
      case Formats.FONT_02:
      case Formats.FONT_03:
      case Formats.FONT_04:
        // The type is passed to BinaryFont.newFont to select the binary layout.
        fo = new RawFontOutput(type, path);
        break;
      case Formats.FONT_EJF:
        fo = new EjfWriter(path);
        break;
    }

    // An unknown type returns null, so callers must check the result.
    return fo;
  }


    /*
     * Fields
     */

  /**
   * Absolute path where the file will be generated
   */
  final public String path;


    /*
     * Constructors
     */

  /**
   * Creates a new Font output.
   *
   * @param path the output file path.
   */
  protected FontOutput(String path) {
    this.path = path;
  }


    /*
     * Methods
     */

  protected abstract Font newFont();

  /**
   * Encodes the given font source.
   *
   * @param platform the platform to which the fonts are.
   * @param font     the font to handle.
   * @param errors   the error list to be fill in case of error.
   * @return true in case of success, false in case of error.
   */
  protected abstract boolean encode(
          final Platform platform, final Font font,
          ErrorSink errors, GeneratorMessage errorManager);


  /**
   * Gets the extension for this output
   *
   * @return the extension for this output
   */
  public abstract String getExtension();

  /**
   * Encodes the given font source.
   *
   * @param platform the platform to which the fonts are.
   * @param fs       the font source to handle.
   * @param errors   the error list to be fill in case of error.
   * @return true in case of success, false in case of error.
   */
  public boolean encode(Platform platform, FontSource fs, ErrorSink errors) {
    // Decode must come first, because check and clone read the decoded font; decode also reports
    // its own errors.
    if (fs.decode(platform, errors)
            && (fs.font.check() == -1)) {
      Font font = newFont();
      if (font == null) {
        return false;
      }

      // Cloning into an empty font of the output type converts the decoded font, and -1 means
      // success.
      if (font.clone(fs.font) != -1) {
        return false;
      }
      return encode(platform, font, errors, fs.error);
    }
    return false;
  }


}
