package com.fenreren.generator.font.platform;

import com.fenreren.generator.font.format.Font;
import com.fenreren.generator.font.format.Formats;
import com.fenreren.generator.font.format.binary.BinaryFont;
import com.fenreren.generator.font.format.zip.ZipFormatFont;

import java.io.File;
import java.io.InputStream;

/**
 * Resolves a Font from a file or stream by trying loaders in a fixed order; subclasses add their
 * own format by overriding getPlatformFont.
 */
public class Platform
{
    public final boolean isBigEndian;

    public Platform(boolean isBigEndian)
    {
        super();
        this.isBigEndian = isBigEndian;
    }

    public int bpp()
    {
        return 1;
    }

    public int getFontFormat()
    {
        return Formats.FONT_04;
    }

    /**
     * Retrieve font from an existing file.
     * 
     * @param fontName font file descriptor.
     * @return Font instance or null if the font could not be loaded.
     */
    public final Font getFont(File fontName)
    {
        return loadFromFile(fontName);
    }

    /**
     * Retrieve font from an InputStream.
     * 
     * @param stream font input stream.
     * @return Font instance or null if the font could not be loaded.
     */
    public final Font getFont(InputStream stream)
    {
        return loadFromStream(stream);
    }

    /**
     * Default returns null, so the lookup falls through to the binary loader.
     */
    public Font getPlatformFont(File fontName)
    {
        return null;
    }

    public Font getPlatformFont(InputStream stream)
    {
        return null;
    }

    /**
     * Order is zip, then platform-specific, then binary, and the first non-null result wins. An
     * exception thrown by a loader ends the search with null; the remaining loaders are not tried.
     */
    private Font loadFromFile(File fontName)
    {
        try
        {
            // Try to find a Zip format Font
            Font f = ZipFormatFont.getFont(fontName);
            if (f != null)
            {
                return f;
            }
            // Try to find a platform specific font
            f = getPlatformFont(fontName);
            if (f != null)
            {
                return f;
            }
            // Try to find a Binary font
            f = BinaryFont.getFont(fontName);
            if (f != null)
            {
                return f;
            }
            else
            {
                return null;
            }
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    /**
     * Streams skip the zip loader and try only the platform-specific and binary loaders. An
     * exception thrown by a loader yields null.
     */
    private Font loadFromStream(InputStream stream)
    {
        try
        {
            // Try to find a platform specific font
            Font f = getPlatformFont(stream);
            if (f != null)
            {
                return f;
            }
            // Try to find a Binary font
            f = BinaryFont.getFont(stream);
            if (f != null)
            {
                return f;
            }
            else
            {
                return null;
            }
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

}
