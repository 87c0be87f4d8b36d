package com.fenreren.generator.font.generation.source;

import zenroRa.zenroRa.zenroRa.ErrorSink;
import com.fenreren.generator.font.format.Font;
import com.fenreren.generator.font.platform.Platform;

/**
 * Font source that only runs the decode method, without cropping.
 */
public class CheckedFontSource extends FontSourceBase {

  /**
   * See FontSourceBase
   */
  public CheckedFontSource(Font font) {
    super(font);
  }

  /**
   * Only checks the file regularity.
   *
   * @param errors the current error list.
   * @return true in case of success, false otherwise.
   */
  @Override
  public boolean decode(Platform platform, ErrorSink errors) {
    // Unlike FontSource, a null font is not checked here, and failures add nothing to the error
    // list.
    return font.decode(platform) == -1;
  }

}
