/*
 * Writes values with LittleEndianIO into arrays and streams and reads them back, then checks that
 * EndianByteAccess reads and writes ints and chars in both byte orders.
 */
package com.fenreren.util;

import static org.junit.Assert.assertEquals;

import com.fenreren.generator.EndianByteAccess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;

import org.junit.Test;

public class ByteOrderTest {

	@Test
	public void littleEndianArraysAndStreams() throws Exception {
		// 15 bytes hold the 1-, 2-, 4- and 8-byte values in a row at offsets 0, 1, 3 and 7.
		byte[] data = new byte[15];
		LittleEndianIO.writeU1(data, 0, 0xFE);
		LittleEndianIO.writeU2(data, 1, 0xBEEF);
		LittleEndianIO.writeU4(data, 3, 0xCAFEBABE);
		LittleEndianIO.writeU8(data, 7, 0x0102030405060788L);
		// Little endian puts the low byte first, so 0xBEEF stores 0xEF at index 1.
		assertEquals(0xEF, data[1] & 0xFF);
		assertEquals(0xFE, LittleEndianIO.readU1(data, 0));
		assertEquals(0xBEEF, LittleEndianIO.readU2(data, 1));
		assertEquals(0xCAFEBABE, LittleEndianIO.readU4(data, 3));
		assertEquals(0x0102030405060788L, LittleEndianIO.readU8(data, 7));

		ByteArrayInputStream in = new ByteArrayInputStream(data);
		assertEquals(0xFE, LittleEndianIO.readU1(in));
		assertEquals(0xBEEF, LittleEndianIO.readU2(in));
		assertEquals(0xCAFEBABE, LittleEndianIO.readU4(in));
		assertEquals(0x0102030405060788L, LittleEndianIO.readU8(in));
		// All 15 bytes have been read, so one more read must end with EOFException.
		try {
			LittleEndianIO.readU2(in);
			throw new AssertionError("no end of stream");
		} catch (EOFException expected) {
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		LittleEndianIO.writeU2(out, 0x1234);
		assertEquals(0x1234, LittleEndianIO.readU2(out.toByteArray(), 0));
	}

	@Test
	public void endianByteAccessBothOrders() {
		byte[] buffer = new byte[4];
		// In big-endian order, 0x80 is stored first.
		EndianByteAccess.setInt(buffer, 0x80FF0102, 0, true);
		assertEquals(0x80, buffer[0] & 0xFF);
		assertEquals(0x80FF0102, EndianByteAccess.getInt(buffer, 0, true));
		// The same bytes read in little-endian order reverse to 0x0201FF80.
		assertEquals(0x0201FF80, EndianByteAccess.getInt(buffer, 0, false));
		// In little-endian order, 0xFFFE puts 0xFE at index 1 and 0xFF at index 2, so reading them
		// big-endian gives 0xFEFF.
		EndianByteAccess.setChar(buffer, (char) 0xFFFE, 1, false);
		assertEquals(0xFE, buffer[1] & 0xFF);
		assertEquals(0xFFFE, EndianByteAccess.getChar(buffer, 1, false));
		assertEquals(0xFEFF, EndianByteAccess.getChar(buffer, 1, true));
	}
}
