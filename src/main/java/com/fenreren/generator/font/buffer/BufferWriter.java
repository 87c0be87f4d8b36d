package com.fenreren.generator.font.buffer;

import com.fenreren.generator.font.error.FontError;

import java.nio.ByteBuffer;

/**
 * The {@link BufferWriter} class is a delegate wrapping the
 * {@link ByteBuffer} class.
 */
public class BufferWriter
{
    // TODO: Ajouter un controle si le buffer est trop petit la fin du buffer. Il faudrait etendre la taille du buffer

    private final ByteBuffer buffer;

    /**
     * The capacity is fixed. Writing past it makes ByteBuffer throw BufferOverflowException.
     */
    public BufferWriter(int capacity)
    {
        this.buffer = ByteBuffer.allocate(capacity);
    }

    public ByteBuffer getByteBuffer()
    {
        return this.buffer;
    }

    public void put(byte b)
    {
        this.buffer.put(b);
    }

    public void putChar(char c)
    {
        this.buffer.putChar(c);
    }

    public void putInt(int i)
    {
        this.buffer.putInt(i);
    }

    /**
     * The default maximum is 0xffff, the largest value two bytes hold.
     */
    public void putChar(int c, int context)
    {
        this.putChar(c, 0xffff, context);
    }

    public void putChar(int value, int maxValue, int context)
    {
        this.checkRange(value, maxValue, context);

        this.putChar((char)value);
    }

    /**
     * The default maximum is 0xff, the largest value one byte holds.
     */
    public void put(int b, int context)
    {
        this.put(b, 0xff, context);
    }

    public void put(int value, int maxValue, int context)
    {
        this.checkRange(value, maxValue, context);

        this.put((byte)value);
    }

    private void checkRange(int value, int maxValue, int context)
    {
        // Compares as unsigned 32-bit values. For example, -1 becomes 4294967295, so it fails any
        // smaller maximum instead of being truncated silently.
        long unsignedValue = value  & 0xffffffffL;
        long unsignedMax = maxValue  & 0xffffffffL;

        if(unsignedValue > unsignedMax)
        {
            throw FontError.newError(false).maxError(context, unsignedValue, unsignedMax);
        }
    }

}
