/*
 * Emits a one-byte instruction that resets the elapsed timer, which the time comparisons read, and
 * shows itself as a fixed text label.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;

/**
 * Clears the elapsed timer used by the elapsed time comparisons.
 */
class GeneralProgrammerEditor$TimerClearInstruction extends GeneralProgrammerEditor$GeneralInstruction {

	final GeneralProgrammerEditor editor;

	GeneralProgrammerEditor$TimerClearInstruction( GeneralProgrammerEditor editor ) {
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
		// The single byte agrees with the size of 1 that getSize reports.
		dest[pc] = 0x0F;
		++pc;
		return pc;
	}

	@Override
	public void appendTo( StringBuffer buf, boolean allowFusion ) {
		buf.append("Clear Elapsed Timer");
	}

	@Override
	public String getDescription() {
		return "Clear Elapsed Timer";
	}

}
