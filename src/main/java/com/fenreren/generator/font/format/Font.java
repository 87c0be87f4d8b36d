package com.fenreren.generator.font.format;

import com.fenreren.font.unicode.CodePointRange;
import com.fenreren.generator.font.platform.Platform;

import java.io.ByteArrayOutputStream;

/**
 * The {@link Font} class defines the structure of a font.
 */
public abstract class Font
{
    /** Identifies a font element as a latin character according to the UNICODE character identification */
    public static final int LATIN = 33;

    /** Font style fields: bold format */
    public static final int STYLE_BOLD = 0x1;
    /** Font style fields: italic format */
    public static final int STYLE_ITALIC = 0x2;
    /** Font style fields: underlined format */
    public static final int STYLE_UNDERLINED = 0x4;
    /** Font style fields: plain format */
    public static final int STYLE_PLAIN = 0x8;

    /** Identifies a font element has being of a proportional width */
    public static final int PROPORTIONAL = -1;
    public static final int SPACE = 32;

    /**
     * The description of the font name, it may be <code>null</code> when
     * unspecified in the font format.
     */
    public String descriptor;

    /**
     * The width of each character for proportional fonts, or <code>null</code>
     * (or an empty array) for monospace fonts.
     */
    public int[] widths;

    /**
     * The font arrays of identifiers.<br>
     * This array is mandatory.
     */
    public int[] identifiers;

    /**
     * The font Unicodes of the given font.<br>
     * Should not be <code>null</code>.
     */
    public int[] characters;

    /**
     * The positions of each character of the font in the {@link #pixels} field.
     */
    public int[] charactersOffsets;

    /**
     * The pixels array representing the characters.
     */
    public byte[] pixels;

    /**
     * The height of each character.
     */
    public int height;

    /**
     * The width of each character or -1 for proportional fonts. Monospace fonts
     * have this value defined.
     */
    public int width;

    /**
     * The position of the font on a line.
     */
    public int baseline;

    /**
     * The width of the space character.
     */
    public int space;

    /**
     * The width of the horizontal tab.
     */
    public int tab;

    /**
     * The styles of the format, that is to say: PLAIN, BOLD and ITALIC.
     */
    public int styles;

    /**
     * Filters of the format.
     */
    public int filters;

    /**
     * The bpp of the font: 1, 2, 4, or 8.
     */
    public int bpp;

    /**
     * Decodes a font.
     * @param platform the platform to read.
     * @return <code>-1</code> if no error occurred, a positive number otherwise.
     */
    public int decode(Platform platform)
    {
        // Returns -1 without decoding when the font already passes check(). Otherwise it decodes
        // and checks again. Any exception gives 10.
        try
        {
            // analyzes this font
            int result = check();

            // decode the given source only when this font is not valid yet
            if(result != -1)
            {
                result = decodeFont(platform);

                // Checks again only when decodeFont reports success. Otherwise decodeFont's own
                // error code is returned.
                if(result == -1)
                {
                    result = check();
                }
            }

            return result;
        }
        catch(Exception ex)
        {
            return 10;
        }
    }

    /**
     * Decodes the font to read.
     * @param platform the platform to read.
     * @return <code>-1</code> if no error occurred, a positive number otherwise.
     */
    protected abstract int decodeFont(Platform platform);

    /**
     * Fills a font by grabbing elements of another font.
     * @param sourceFont the font where to read font data.
     * @return <code>-1</code> if no error occurred, a positive number otherwise.
     */
    public int clone(Font sourceFont)
    {
        // Copy the data of the source font
        this.descriptor = sourceFont.descriptor;
        // Arrays are shared by reference with sourceFont, not copied. Changing their contents
        // affects both fonts.
        this.widths = sourceFont.widths;
        this.identifiers = sourceFont.identifiers;
        this.characters = sourceFont.characters;
        this.charactersOffsets = sourceFont.charactersOffsets;
        this.pixels = sourceFont.pixels;
        this.height = sourceFont.height;
        this.width = sourceFont.width;
        this.baseline = sourceFont.baseline;
        this.space = sourceFont.space;
        this.tab = sourceFont.tab;
        this.styles = sourceFont.styles;
        this.filters = sourceFont.filters;
        this.bpp = sourceFont.bpp;

        // Check the integrity of this font
        return this.check();
    }

    /**
     * Checks whether all font fields are filled with correct values.
     * @return -1 if everything is right, 10 upper for errors.
     */
    public int check()
    {
        // The first failing rule wins. 14 means zero height, 12 no identifiers, 11 null
        // characters, 13 a widths mismatch, 15 an offsets mismatch and 16 missing pixels. An empty
        // characters array is valid.
        int result = -1;
        boolean hasCharacters = false;

        if(this.height == 0)
        {
            result = 14;
        }
        else if(this.identifiers == null || this.identifiers.length == 0)
        {
            result = 12;
        }
        else if(this.characters == null)
        {
            result = 11;
        }
        else
        {
            hasCharacters = (this.characters.length != 0);
            int widthsLength = this.widths == null ? 0 : this.widths.length;

            // A proportional font needs exactly one width per character. A monospace font needs
            // widths to be null or empty.
            if(this.width == PROPORTIONAL ?
               widthsLength != this.characters.length :
               widthsLength != 0)
            {
                result = 13;
            }
            else if(this.width == PROPORTIONAL && (this.charactersOffsets == null || this.charactersOffsets.length != this.characters.length))
            {
                result = 15;
            }
            else if(this.pixels == null || (hasCharacters && this.pixels.length == 0))
            {
                result = 16;
            }
        }

        return result;
    }

    /**
     * Removes from this font the characters which belong to none of the given ranges.
     * @param ranges the ranges of the characters to keep, or <code>null</code> to keep them all.
     * @return <code>-1</code>.
     */
    public int crop(CodePointRange[] ranges)
    {
        // Always returns -1. A null ranges leaves the font unchanged.
        int result = -1;

        // Nothing to do
        if(ranges == null)
        {
            return result;
        }

        int[] oldWidths = this.widths;
        int[] oldCharacters = this.characters;
        int[] oldCharactersOffsets = this.charactersOffsets;
        byte[] oldPixels = this.pixels;
        int width = this.width;
        int height = this.height;
        int bpp = this.bpp;

        int oldLength = oldCharacters.length;
        int oldCharactersOffset = 0;

        boolean monospace = width != PROPORTIONAL;
        // Monospace glyphs share one size. For example, width 10, height 12 and bpp 2 give
        // (20+7)/8 = 3 bytes per row, so 36 bytes.
        int pixelsSize = monospace ? this.getSizeInBytes(width, height, bpp) : -1;
        int length = 0;

        // Sized to the old count, since filtering can only keep fewer characters.
        int[] filteredCharactersWidths = new int[oldLength];
        int[] filteredCharacters = new int[oldLength];
        int[] filteredCharactersOffsets = new int[oldLength];
        ByteArrayOutputStream filteredPixels = new ByteArrayOutputStream();

        // Loop in characters
        for(int i = -1 ; ++i < oldLength ; )
        {
            // Does this character belong to the specified ranges?
            int c = oldCharacters[i];
            // The inner loop breaks on the first matching range, so a character covered by several
            // ranges is kept once.
            for(int j = ranges.length ; --j >= 0 ; )
            {
                if(ranges[j].isInRange(c) == true)
                {
                    // Store a new character with a new offset
                    filteredCharacters[length] = c;
                    // New offsets pack the kept bitmaps one after another, starting at 0.
                    filteredCharactersOffsets[length] = oldCharactersOffset;

                    int newPixelsSize = -1;
                    if(monospace == true)
                    {
                        // Proportional is false fill only the pixel table
                        newPixelsSize = pixelsSize;
                    }
                    else
                    {
                        // Proportional is true fill the pixel table and the character table
                        int characterWidth = oldWidths[i];
                        newPixelsSize = this.getSizeInBytes(characterWidth, height, bpp);
                        filteredCharactersWidths[length] = characterWidth;
                    }

                    // Store pixels into the filteredPixels array output stream
                    filteredPixels.write(oldPixels, oldCharactersOffsets[i], newPixelsSize);
                    oldCharactersOffset += newPixelsSize;

                    length++;
                    break;
                }
            }
        }

        // The final font have all input characters => nothing to do
        if(length == oldLength)
        {
            return result;
        }

        // Update fields of this font
        else if(length == 0)
        {
            // Empty arrays, not null, so that check() still passes: pixels is non-null and there
            // are no characters. Identifiers are never changed.
            this.characters = new int[0];
            this.charactersOffsets = new int[0];
            if(monospace == false)
            {
                this.widths = new int[0];
            }
            this.pixels = new byte[0];
        }
        else
        {
            this.characters = new int[length];
            System.arraycopy(filteredCharacters, 0, this.characters, 0, length);

            this.charactersOffsets = new int[length];
            System.arraycopy(filteredCharactersOffsets, 0, this.charactersOffsets, 0, length);

            if(monospace == false)
            {
                this.widths = new int[length];
                System.arraycopy(filteredCharactersWidths, 0, this.widths, 0, length);
            }

            this.pixels = filteredPixels.toByteArray();

        }

        return result;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());

        sb.append("\n\t- descriptor = " + this.descriptor);
        sb.append("\n\t- nb characters = " + (this.characters == null ? 0 : this.characters.length));
        sb.append("\n\t- identifiers = ");
        if(this.identifiers != null)
        {
            for(int i = -1 ; ++i < this.identifiers.length ;)
            {
                sb.append(this.identifiers[i]);
                sb.append(", ");
            }
        }
        else
        {
            sb.append("null");
        }
        sb.append("\n\t- height = " + this.height);
        sb.append("\n\t- width = " + (this.width == PROPORTIONAL ? "proportional" : this.width));
        sb.append("\n\t- baseline = " + this.baseline);
        sb.append("\n\t- styles = 0x" + Integer.toHexString(this.styles));
        sb.append("\n\t- filters = 0x" + Integer.toHexString(this.filters));
        sb.append("\n\t- pixels array size = " + (this.pixels == null ? 0 : this.pixels.length));
        sb.append("\n\t- bpp = " + this.bpp);

        return sb.toString();
    }

    /**
     * Gets the size in bytes for the given character bitmap
     * @param width the width in pixel
     * @param height the height in pixel
     * @param bpp the number of bits per pixel
     * @return the size
     */
    protected int getSizeInBytes(int width, int height, int bpp)
    {
        // Each row is padded to a whole byte. For example, width 3 with bpp 1 gives 1 byte per
        // row.
        return ((width * bpp + 7) / 8) * height;
    }
}
