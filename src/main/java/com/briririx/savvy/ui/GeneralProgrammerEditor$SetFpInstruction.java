/*
 * Stores a four-byte floating-point literal into a parameter with a seven-byte instruction: an
 * opcode, two index bytes, then the literal bytes in the order the literal control returns them.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;

/**
 * Places a floating-point literal in a Parameter.
 */
class GeneralProgrammerEditor$SetFpInstruction extends GeneralProgrammerEditor$GeneralInstruction {

	private LiteralValue literal;
	private ParameterRef parameter;
	final GeneralProgrammerEditor editor;

	GeneralProgrammerEditor$SetFpInstruction( GeneralProgrammerEditor editor ) {
		this(editor, 27, new byte[]{0,0,0,0});
	}

	GeneralProgrammerEditor$SetFpInstruction( GeneralProgrammerEditor editor, int index, byte[] value ) {
		this.editor = editor;
		super(editor);
		this.parameter = new ParameterRef(editor.program.device, index & 0xFFF, true, 1);
		// The literal control is bound to the same parameter reference that receives the value.
		this.literal = new LiteralValue(parameter, value);

		controls = new ArrayList();
		controls.add(new CopyPrefix());
		controls.add(parameter);
		controls.add(new CopySuffix());
		controls.add(literal);
	}

	@Override
	public int getSize() {
		return 7;
	}

	@Override
	public int encode( byte[] dest, int pc ) {
		int index = parameter.getIndex() & 0xFFF;
		// Four bytes are requested, and encode copies them unchanged.
		byte[] value = literal.getBytes(4);
		dest[pc] = 0x0B;
		++pc;
		// Here the index takes two whole bytes instead of a shared nibble, so index 0x3E8 gives
		// 0x03, 0xE8.
		dest[pc] = (byte) (index >>> 8);
		++pc;
		dest[pc] = (byte) index;
		++pc;
		dest[pc] = value[0];
		++pc;
		dest[pc] = value[1];
		++pc;
		dest[pc] = value[2];
		++pc;
		dest[pc] = value[3];
		++pc;
		return pc;
	}

	@Override
	public void appendTo( StringBuffer buf, boolean allowFusion ) {
		buf.append("Set ");
		buf.append(parameter.getLabel());
		buf.append(" to ");
		buf.append(literal.getText());
	}

	@Override
	public String getDescription() {
		return "Set Float Parameter Value To Literal ...";
	}

}
