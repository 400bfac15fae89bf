/*
 * Pairs a state's name with its instruction list. The list is kept as passed, so edits through
 * either reference are shared, and toString returns the name alone.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;

/**
 * One state of the program: its name and its instructions, in the order they run.
 */
public class ProgramState {

	final String name;
	final ArrayList instructions;

	public ProgramState( String name, ArrayList instructions ) {
		this.name = name;
		this.instructions = instructions;
	}

	@Override
	public String toString() {
		return name;
	}

}
