/*
 * Copies one floating-point parameter into another with a four-byte instruction: a fixed opcode,
 * then the source and destination 12-bit indices packed into three bytes. The controls read
 * destination first and source second, but the encoding writes the source first.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;

/**
 * Copies a floating-point parameter into another floating-point parameter.
 */
class GeneralProgrammerEditor$CopyFpInstruction extends GeneralProgrammerEditor$GeneralInstruction {

	private ParameterRef sourceParameter;
	private ParameterRef destinationParameter;
	final GeneralProgrammerEditor editor;

	GeneralProgrammerEditor$CopyFpInstruction( GeneralProgrammerEditor editor ) {
		this(editor, 27, 27);
	}

	GeneralProgrammerEditor$CopyFpInstruction( GeneralProgrammerEditor editor, int src, int dest ) {
		this.editor = editor;
		super(editor);
		sourceParameter = new ParameterRef(editor.program.device, src & 0xFFF, false, 1);
		// Only the destination is built with the flag set to true. Every parameter that a set or
		// copy instruction writes gets true, while source and tested parameters get false.
		destinationParameter = new ParameterRef(editor.program.device, dest & 0xFFF, true, 1);
		controls = new ArrayList();
		controls.add(new CopyPrefix());
		controls.add(destinationParameter);
		controls.add(new CopySuffix());
		controls.add(sourceParameter);
	}

	@Override
	public int getSize() {
		return 4;
	}

	@Override
	public int encode( byte[] dest, int pc ) {
		int src = sourceParameter.getIndex() & 0xFFF;
		int dst = destinationParameter.getIndex() & 0xFFF;
		dest[pc] = 12;
		++pc;
		dest[pc] = (byte) (src >>> 4);
		++pc;
		// Source 0xABC with destination 0x123 packs as 0xAB, 0xC1, 0x23.
		dest[pc] = (byte) (((src<<4)&0xF0) | ((dst>>>8)&0x0F));
		++pc;
		// The cast keeps only the destination's low eight bits, because its top nibble already
		// went into the previous byte.
		dest[pc] = (byte) dst;
		++pc;
		return pc;
	}

	@Override
	public void appendTo( StringBuffer buf, boolean allowFusion ) {
		buf.append("Set ");
		buf.append(destinationParameter.getLabel());
		buf.append(" to ");
		buf.append(sourceParameter.getLabel());
	}

	@Override
	public String getDescription() {
		return "Set Float Parameter Value to another Float Parameter Value ...";
	}

}
