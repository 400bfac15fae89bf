/*
 * A text field holding a number decoded from an instruction's bytes and encoded back on demand.
 */
package com.briririx.savvy.ui;

import java.nio.ByteBuffer;

import javax.swing.JTextField;

/**
 * A number typed for an instruction: two bytes hold a 16-bit integer, four a float, both
 * big-endian.
 */
public class LiteralValue extends JTextField {

	public LiteralValue( ParameterRef parameter, byte[] bytes ) {
		super(8);
		ByteBuffer value = ByteBuffer.wrap(bytes);
		// Only a 2-byte array is read as a short; any other is read as a float from its first four
		// bytes.
		setText(bytes.length == 2 ? String.valueOf(value.getShort()) : String.valueOf(value.getFloat()));
	}

	/**
	 * The text's value in n bytes. Throws NumberFormatException when the text is no such number.
	 */
	public byte[] getBytes( int n ) {
		// Any n other than 2 gives four float bytes; "300" with n = 2 gives 01 2C.
		String text = getText().trim();
		try {
			if( n == 2 ) {
				return ByteBuffer.allocate(2).putShort(Short.parseShort(text)).array();
			}
			return ByteBuffer.allocate(4).putFloat(Float.parseFloat(text)).array();
		} catch( NumberFormatException e ) {
			// Rethrown with the text as typed, so the message shown names the entry that failed.
			throw new NumberFormatException("Not a " + (n == 2 ? "16-bit integer" : "number") + ": \"" + getText() + "\"");
		}
	}

}
