/*
 * A combo box of the device's parameters of one type, and for a destination only the writable
 * ones, with the instruction's index preselected.
 */
package com.briririx.savvy.ui;

import java.util.Iterator;

import javax.swing.JComboBox;

/**
 * Chooses one of the device's parameters of a type: 0 integer, 1 float, 5 boolean. The parameter
 * that an instruction writes (destination) must be writable. An index that the device does not
 * list for it is kept and shown by its number.
 */
public class ParameterRef extends JComboBox {

	public ParameterRef( Device device, int index, boolean destination, int type ) {
		Parameter chosen = null;
		Iterator iter = device.parameters.iterator();
		while( iter.hasNext() ) {
			Parameter next = (Parameter) iter.next();
			if( next.type == type && (next.writable || !destination) ) {
				addItem(next);
				if( next.index == index ) {
					chosen = next;
				}
			}
		}
		if( chosen == null ) {
			// An index that is not offered gets its own entry, named by the index in brackets,
			// e.g. "[42]", with reading 0 and writable equal to destination.
			chosen = new Parameter(index, "[" + index + "]", type, destination, 0);
			addItem(chosen);
		}
		setSelectedItem(chosen);
	}

	public int getIndex() {
		// An unlisted entry returns its index unchanged, so an unknown parameter survives
		// re-encoding.
		return ((Parameter) getSelectedItem()).index;
	}

	public String getLabel() {
		return getSelectedItem().toString();
	}

}
