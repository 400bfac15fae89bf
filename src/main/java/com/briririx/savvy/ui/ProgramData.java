/*
 * Wraps the editor's list of ProgramState objects, storing the list given without copying it.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;

/**
 * The states that the editor has built from the program, state n at position n-1.
 */
public class ProgramData {

	private final ArrayList states;

	public ProgramData( ArrayList states ) {
		this.states = states;
	}

	public ProgramState getState( int i ) {
		return (ProgramState) states.get(i);
	}

	public int getStateCount() {
		return states.size();
	}

}
