package com.fenreren.generator.font.platform;

public class BigEndianPlatform extends Platform
{

    /**
     * Always big endian.
     */
    public BigEndianPlatform()
    {
        super(true);
    }

    /**
     * Overrides the base value 5 with 0.
     */
    @Override
    public int getFontFormat()
    {
        return 0;
    }

}
