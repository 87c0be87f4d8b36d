package com.fenreren.generator.font.format;

import com.fenreren.generator.font.generation.source.FontSourceBase;
import com.fenreren.generator.font.platform.Platform;

/**
 * The {@link PlatformFont} class defines the structure of a font
 * decoded from a platform and a font source.
 */
public abstract class PlatformFont extends Font
{
    /**
     * Decoding that also receives a font source. decode() calls only the one-argument decodeFont,
     * not this one.
     */
    protected abstract int decodeFont(Platform platform, FontSourceBase source);
}
