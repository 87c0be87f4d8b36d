package com.fenreren.generator.font.generation.source;

import zenroRa.zenroRa.zenroRa.ErrorSink;
import com.fenreren.generator.font.format.Font;
import com.fenreren.generator.font.platform.Platform;

/**
 * The base class that must be used to handle fonts source.
 */
public abstract class FontSourceBase {
  /**
   * The actual font
   * May be null.
   */
  public final Font font;

  /**
   * Creates a font source.
   *
   * @param font the font to manipulate.
   */
  public FontSourceBase(Font font) {
    this.font = font;
  }

  /**
   * Decodes the font.
   *
   * @param errors The error manager.
   * @return true in case of success, false in case of error.
   */
  public abstract boolean decode(Platform platform, ErrorSink errors);

  @Override
  public String toString() {
    StringBuffer toString = new StringBuffer();
    toString.append(super.toString());
    // The default Object text comes first, followed by the font description or "not initialized."
    // when no font is set.
    if (font == null) {
      toString.append(" not initialized.");
    } else {
      toString.append(font.toString());
    }
    return toString.toString();
  }

}
