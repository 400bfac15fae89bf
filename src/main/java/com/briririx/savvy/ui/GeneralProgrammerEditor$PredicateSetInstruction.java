/*
 * Emits a one-byte instruction that sets the predicate, shown in the editor as a fixed text label.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;

/**
 * Sets the predicate.
 */
class GeneralProgrammerEditor$PredicateSetInstruction extends GeneralProgrammerEditor$GeneralInstruction {

	final GeneralProgrammerEditor editor;

	GeneralProgrammerEditor$PredicateSetInstruction( GeneralProgrammerEditor editor ) {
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
		// The single byte matches getSize; it sits between the clear (0x10) and toggle (0x12)
		// opcodes.
		dest[pc] = 0x11;
		++pc;
		return pc;
	}

	@Override
	public void appendTo( StringBuffer buf, boolean allowFusion ) {
		buf.append("Set Predicate");
	}

	@Override
	public String getDescription() {
		return "Set Predicate";
	}

}
