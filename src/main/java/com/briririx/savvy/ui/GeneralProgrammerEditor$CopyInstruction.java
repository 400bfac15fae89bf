/*
 * Copies one parameter's value into another with a four-byte instruction: a fixed opcode, then the
 * source and destination 12-bit indices packed into three bytes. The controls read destination
 * then source, while the encoding writes the source first.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;

/**
 * Copies a parameter value into another parameter.
 */
class GeneralProgrammerEditor$CopyInstruction extends GeneralProgrammerEditor$GeneralInstruction {

	private ParameterRef sourceParameter;
	private ParameterRef destinationParameter;
	final GeneralProgrammerEditor editor;

	GeneralProgrammerEditor$CopyInstruction( GeneralProgrammerEditor editor ) {
		this(editor, 27, 27);
	}

	GeneralProgrammerEditor$CopyInstruction( GeneralProgrammerEditor editor, int src, int dest ) {
		this.editor = editor;
		super(editor);
		sourceParameter = new ParameterRef(editor.program.device, src & 0xFFF, false, 0);
		destinationParameter = new ParameterRef(editor.program.device, dest & 0xFFF, true, 0);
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
		// Only this opcode and the last ParameterRef argument (0 rather than 1) distinguish it
		// from the float copy.
		dest[pc] = 19;
		++pc;
		dest[pc] = (byte) (src >>> 4);
		++pc;
		// Source 0x010 with destination 0xFFF gives 0x01, 0x0F, 0xFF across the three index bytes.
		dest[pc] = (byte) (((src<<4)&0xF0) | ((dst>>>8)&0x0F));
		++pc;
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
		return "Set Parameter Value to another Parameter Value ...";
	}

}
