package com.fenreren.generator.font.buffer;

import java.nio.ByteBuffer;

/**
 *
 * Encodes the data over four bytes located at the current position of
 * the given buffer.
 *
 */
public class IntDataCoder implements DataCoder
{
    /**
     * Keeps all 32 bits, read back signed, in the buffer's byte order.
     */
    @Override
    public int getData(ByteBuffer buffer)
    {
        return buffer.getInt();
    }

    @Override
    public void putData(ByteBuffer buffer, int data)
    {
        buffer.putInt(data);
    }
}
