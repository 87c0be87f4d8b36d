package com.fenreren.generator.font.format;

/**
 * The {@link Formats} interface identifies all of the font's format types.
 */
public interface Formats
{
    /** Identifies a font at format EJF */
    public static final int FONT_EJF = 0;

    /** Identifies a font at format 0 */
    public static final int FONT_00 = 1;
    /** Identifies a font at format 1 */
    public static final int FONT_01 = 2;
    /** Identifies a font at format 2 */
    public static final int FONT_02 = 3;
    /** Identifies a font at format 3 */
    public static final int FONT_03 = 4;
    /** Identifies a font at format 4 */
    public static final int FONT_04 = 5;
}
