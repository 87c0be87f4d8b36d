package com.fenreren.generator.font.buffer;

import java.nio.ByteBuffer;

/**
 *
 * Encodes the data over two bytes located at the current position of the given buffer.
 *
 */
public class ShortDataCoder implements DataCoder
{
    @Override
    public void putData(ByteBuffer buffer, int data)
    {
        // Keeps the low 16 bits. getData returns them unsigned, from 0 to 65535.
        buffer.putChar((char)data);
    }

    @Override
    public int getData(ByteBuffer buffer)
    {
        return buffer.getChar();
    }
}
