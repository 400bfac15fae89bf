/*
 * Ends a program with a single 0xFF byte and appears in the editor as a fixed text label.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;

class GeneralProgrammerEditor$EndInstruction extends GeneralProgrammerEditor$GeneralInstruction {

	final GeneralProgrammerEditor editor;

	GeneralProgrammerEditor$EndInstruction( GeneralProgrammerEditor editor ) {
		this.editor = editor;
		super(editor);
		controls = new ArrayList();
		// The label shows the text that this instruction's own toString returns.
		controls.add(new TextLabel(toString()));
	}

	@Override
	public int getSize() {
		return 1;
	}

	@Override
	public int encode( byte[] dest, int pc ) {
		// This one byte matches the size of 1 that getSize reports.
		dest[pc] = (byte) 0xFF;
		++pc;
		return pc;
	}

	@Override
	public void appendTo( StringBuffer buf, boolean allowFusion ) {
		buf.append("End");
	}

	@Override
	public String getDescription() {
		return "End";
	}

}
