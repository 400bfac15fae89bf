/*
 * An immutable record of one parameter line from the device file.
 */
package com.briririx.savvy.ui;

/**
 * One entry of the device's parameter table.
 */
public class Parameter {

	final int index;
	final String name;
	/**
	 * 0 integer, 1 float, 5 boolean.
	 */
	final int type;
	final boolean writable;
	/**
	 * The controller's current reading; a boolean reads 1 for true and 0 for false.
	 */
	final double reading;

	Parameter( int index, String name, int type, boolean writable, double reading ) {
		this.index = index;
		this.name = name;
		this.type = type;
		this.writable = writable;
		this.reading = reading;
	}

	@Override
	public String toString() {
		// The name is what the combo boxes show for this parameter.
		return name;
	}

}
