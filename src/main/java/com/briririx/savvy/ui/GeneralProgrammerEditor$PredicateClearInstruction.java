/*
 * Emits a one-byte instruction that clears the predicate, shown in the editor as a fixed text
 * label.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;

/**
 * Clears the predicate.
 */
class GeneralProgrammerEditor$PredicateClearInstruction extends GeneralProgrammerEditor$GeneralInstruction {

	final GeneralProgrammerEditor editor;

	GeneralProgrammerEditor$PredicateClearInstruction( GeneralProgrammerEditor editor ) {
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
		// The single byte agrees with getSize; the set and toggle instructions use 0x11 and 0x12.
		dest[pc] = 0x10;
		++pc;
		return pc;
	}

	@Override
	public void appendTo( StringBuffer buf, boolean allowFusion ) {
		buf.append("Clear Predicate");
	}

	@Override
	public String getDescription() {
		return "Clear Predicate";
	}

}
