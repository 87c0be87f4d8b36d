/*
 * Describes a big-endian platform by passing true to the base constructor and reporting its own
 * font format.
 */
package com.fenreren.generator.font.platform;

import com.fenreren.generator.font.format.Formats;

public class BigEndianPlatform extends Platform
{

    public BigEndianPlatform()
    {
        super(true);
    }

    /**
     * Overrides the base FONT_04 with FONT_EJF.
     */
    @Override
    public int getFontFormat()
    {
        return Formats.FONT_EJF;
    }

}
