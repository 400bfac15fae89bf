/*
 * Holds the parameters and elapsed time parsed from a device file, for the parameter pickers and
 * for evaluating conditions. read builds a Device line by line, and getParameter then finds an
 * entry by its index.
 */
package com.briririx.savvy.ui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The controller's parameter table with its current readings, and its elapsed time T in
 * seconds, read from a device file: a line "elapsed T", and a line a parameter, "index name type
 * rw|ro reading". Lines starting with # are comments.
 */
public class Device {

	/**
	 * Parameters in file order; for duplicate indices, getParameter returns the first.
	 */
	ArrayList parameters = new ArrayList();
	double elapsed;

	public static Device read( File file ) throws IOException {
		Device device = new Device();
		BufferedReader in = new BufferedReader(new FileReader(file));
		try {
			String line;
			while( (line = in.readLine()) != null ) {
				// Trimming first means a blank line splits into a single empty field, which the
				// check below skips.
				String[] fields = line.trim().split("\\s+");
				if( fields[0].length() == 0 || fields[0].startsWith("#") ) {
					continue;
				}
				// Any other line is read as a parameter; a malformed number throws
				// NumberFormatException to the caller.
				if( fields[0].equals("elapsed") ) {
					device.elapsed = Double.parseDouble(fields[1]);
				} else {
					device.parameters.add(new Parameter(Integer.parseInt(fields[0]), fields[1],
							Integer.parseInt(fields[2]), fields[3].equals("rw"), Double.parseDouble(fields[4])));
				}
			}
		} finally {
			in.close();
		}
		return device;
	}

	/**
	 * The listed parameter with that index, or null.
	 */
	public Parameter getParameter( int index ) {
		Iterator iter = parameters.iterator();
		while( iter.hasNext() ) {
			Parameter next = (Parameter) iter.next();
			if( next.index == index ) {
				return next;
			}
		}
		return null;
	}

}
