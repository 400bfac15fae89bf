/*
 * Emits a one-byte instruction that flips the predicate, shown in the editor as a fixed text
 * label.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;

/**
 * Set the predicate to opposite its current value.
 */
class GeneralProgrammerEditor$PredicateToggleInstruction extends GeneralProgrammerEditor$GeneralInstruction {

	final GeneralProgrammerEditor editor;

	GeneralProgrammerEditor$PredicateToggleInstruction( GeneralProgrammerEditor editor ) {
		this.editor = editor;
		super(editor);
		controls = new ArrayList();
		controls.add(new TextLabel(toString()));
	}

	@Override
	public int getSize() {
		return 1;
	}

	@Override
	public int encode( byte[] dest, int pc ) {
		// The single byte matches getSize; clear and set use 0x10 and 0x11.
		dest[pc] = 0x12;
		++pc;
		return pc;
	}

	@Override
	public void appendTo( StringBuffer buf, boolean allowFusion ) {
		buf.append("Toggle Predicate");
	}

	@Override
	public String getDescription() {
		return "Toggle Predicate";
	}

}
