/*
 * Encodes a font into one of the raw binary layouts and writes the bytes to a single file whose
 * path ends in "_raw". The type given at construction selects the layout through
 * BinaryFont.newFont, and the inherited FontOutput.encode clones the decoded source into that font
 * before calling encode here, which casts it back to BinaryFont.
 */
package com.fenreren.generator.font.minoTo.encode;

import zenroRa.zenroRa.zenroRa.ErrorSink;
import com.fenreren.generator.messages.GeneratorMessage;
import com.fenreren.generator.font.error.FontError;
import com.fenreren.generator.font.format.Font;
import com.fenreren.generator.font.format.binary.BinaryFont;
import com.fenreren.generator.font.platform.Platform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Font output writing the raw binary formats.
 */
public class RawFontOutput extends FontOutput {

  /*
   * Static fields
   */

  /**
   * The extension for the binary files.
   */
  public static final String BIN_EXTENSION = "_raw";


  /*
   * Fields
   */

  /**
   * The format of the built fonts
   */
  private final int outputType;


   /*
     * Constructors
     */

  /**
   * Creates a new font output.
   */
  public RawFontOutput(int outputType, String path) {
    // For example, "out/myfont" is written to "out/myfont_raw".
    super(path + BIN_EXTENSION);
    this.outputType = outputType;
  }


   /*
     * Methods
     */

  @Override
  protected Font newFont() {
    return BinaryFont.newFont(outputType);
  }

  @Override
  protected boolean encode(final Platform platform, final Font font, ErrorSink errors, GeneratorMessage errorManager) {

    byte[] data;
    try {
      // A FontError thrown by the encoder is itself added as the reported error.
      data = ((BinaryFont) font).encode(platform);
    } catch (FontError fe) {
      errors.add(fe);
      return false;
    }

    // A null result fails without adding any error.
    if (data == null) {
      return false;
    }

    //Writes font binary in a file
    FileOutputStream fos = null;
    try {
      File f = new File(path);
      fos = new FileOutputStream(f);
      fos.write(data);
      fos.flush();
    } catch (IOException ee) {
      errors.add(errorManager.cannotCreateOutputFile(path));
      return false;
    } finally {
      // The stream is closed on success and failure alike; an exception from close is ignored.
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException ee) {
        }
      }
    }

    return true;
  }

  @Override
  public String getExtension() {
    return BIN_EXTENSION;
  }

}
