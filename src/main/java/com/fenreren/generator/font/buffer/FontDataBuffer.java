package com.fenreren.generator.font.buffer;

import java.nio.ByteBuffer;

/**
 * The {@link FontDataBuffer} is a wrapper of the {@link ByteBuffer} data class.<BR>
 * The size and the elements of the character table are encoded over one or two bytes,
 * the addresses over two or four bytes, independently.
 */
public class FontDataBuffer
{
    /**
     * One buffer is shared by all coders. Each put or get advances its position by that field's
     * width.
     */
    protected ByteBuffer buffer;
    protected DataCoder fontSize;
    protected DataCoder characters;
    protected DataCoder addresses;

    /**
     * Creates a {@link FontDataBuffer} for a {@link ByteBuffer}.
     * @param buffer the current buffer.
     * @param wideSize <code>true</code> to produce a wide size field, <code>false</code> to produce a small field.
     * @param wideCharacters <code>true</code> to produce a wide character fields, <code>false</code> to produce a small field
     * @param wideAddresses <code>true</code> to produce a wide address fields, <code>false</code> to produce a small field
     */
    public FontDataBuffer(ByteBuffer buffer, boolean wideSize, boolean wideCharacters, boolean wideAddresses)
    {
        this.buffer = buffer;
        // Size takes 1 or 2 bytes, characters 1 or 2, and addresses 2 or 4.
        this.fontSize = wideSize ? new ShortDataCoder() : new ByteDataCoder();
        this.characters = wideCharacters ? new ShortDataCoder() : new ByteDataCoder();
        this.addresses = wideAddresses ? new IntDataCoder() : new ShortDataCoder();
    }

    /**
     * Adds a padding in order to align the buffer to a given <code>byteAlign</code> value.
     * @param byteAlign the alignment.
     */
    public void align(int byteAlign)
    {
        // byteAlign must be positive, because zero throws ArithmeticException. For example,
        // position 5 with align 4 moves to 8. The skipped bytes are not written.
        int position = this.buffer.position();
        if(position % byteAlign != 0)
        {
            // Move to the next multiple of byteAlign.
            position += (byteAlign - (position % byteAlign));
            this.buffer.position(position);
        }
    }

    public void putSize(int data)
    {
        this.fontSize.putData(this.buffer, data);
    }

    /**
     * Reads must use the same width flags as the writes that produced the data, or later fields
     * are misread.
     */
    public int getSize()
    {
        return this.fontSize.getData(this.buffer);
    }

    public void putCharacter(int data)
    {
        this.characters.putData(this.buffer, data);
    }

    public int getCharacter()
    {
        return this.characters.getData(this.buffer);
    }

    public void putAddress(int data)
    {
        this.addresses.putData(this.buffer, data);
    }

    public int getAddress()
    {
        return this.addresses.getData(this.buffer);
    }

}
