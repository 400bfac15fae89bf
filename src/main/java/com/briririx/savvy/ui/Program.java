/*
 * Keeps every line of a program file, so that save can rewrite the file with only the state lines
 * replaced. read records each state line's position, name and decoded bytes in parallel lists:
 * state i is entry i of names, codes and stateLines. toHex is the inverse of parseHex, used both
 * for saving and for the editor's byte view.
 */
package com.briririx.savvy.ui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

/**
 * The controller's program memory and the device it runs on, read from a program file: one state
 * a line, its name, a colon, then its bytes in hex. Other lines (comments starting with #, blank
 * lines) are kept as they are.
 */
public class Program {

	/**
	 * Kept for evaluation against current readings; it does not come from the program file.
	 */
	final Device device;
	private final File file;
	/**
	 * Every line read, state lines included, in file order.
	 */
	private final ArrayList lines = new ArrayList();
	/**
	 * For state i, the index in lines of its line, which tells save which line to replace.
	 */
	private final ArrayList stateLines = new ArrayList();
	private final ArrayList names = new ArrayList();
	private final ArrayList codes = new ArrayList();

	public Program( File file, Device device ) {
		this.file = file;
		this.device = device;
	}

	public static Program read( File file, Device device ) throws IOException {
		Program program = new Program(file, device);
		BufferedReader in = new BufferedReader(new FileReader(file));
		try {
			String line;
			while( (line = in.readLine()) != null ) {
				int colon = line.indexOf(':');
				// Any uncommented line with a colon counts as a state, and its name is everything
				// before the first colon, trimmed.
				if( colon >= 0 && !line.trim().startsWith("#") ) {
					program.stateLines.add(Integer.valueOf(program.lines.size()));
					program.names.add(line.substring(0, colon).trim());
					// lines.size()+1 is this line's number counted from 1, because the line is
					// only added afterwards.
					program.codes.add(parseHex(line.substring(colon+1), program.lines.size()+1));
				}
				program.lines.add(line);
			}
		} finally {
			in.close();
		}
		return program;
	}

	private static byte[] parseHex( String text, int lineNumber ) {
		// Whitespace is dropped first, so "0B FF" and "0BFF" give the same two bytes; an empty
		// remainder gives no bytes.
		String hex = text.replaceAll("\\s", "");
		if( hex.length() % 2 != 0 || !hex.matches("[0-9A-Fa-f]*") ) {
			throw new IllegalArgumentException("line " + lineNumber + ": the bytes are not pairs of hex digits");
		}
		byte[] bytes = new byte[hex.length() / 2];
		for( int i=0; i<bytes.length; ++i ) {
			// The cast keeps the low eight bits, so "FF" becomes -1.
			bytes[i] = (byte) Integer.parseInt(hex.substring(2*i, 2*i+2), 16);
		}
		return bytes;
	}

	public static String toHex( byte[] bytes ) {
		StringBuffer buf = new StringBuffer();
		for( int i=0; i<bytes.length; ++i ) {
			buf.append(i == 0 ? "" : " ");
			// Masking with 0xFF stops a negative byte from sign-extending, so -1 prints as FF
			// rather than FFFFFFFF.
			buf.append(String.format("%02X", Integer.valueOf(bytes[i] & 0xFF)));
		}
		return buf.toString();
	}

	public int getStateCount() {
		return names.size();
	}

	public String getStateName( int i ) {
		return (String) names.get(i);
	}

	public byte[] getStateBytes( int i ) {
		return (byte[]) codes.get(i);
	}

	/**
	 * Writes each state's new bytes back to the file it was read from, in the same format.
	 */
	public void save( byte[][] stateBytes ) throws IOException {
		for( int i=0; i<stateBytes.length; ++i ) {
			// codes is updated too, so later getStateBytes calls return the saved bytes.
			codes.set(i, stateBytes[i]);
			String hex = toHex(stateBytes[i]);
			// A state with no bytes is written as the name and colon with no trailing space.
			lines.set(((Integer) stateLines.get(i)).intValue(), getStateName(i) + ":" + (hex.length() == 0 ? "" : " " + hex));
		}
		Writer out = new FileWriter(file);
		try {
			for( int i=0; i<lines.size(); ++i ) {
				// Each line ends with a newline character, however it ended in the file before.
				out.write(lines.get(i) + "\n");
			}
		} finally {
			out.close();
		}
	}

}
