/*
 * Stores a two-byte literal into a parameter with a four-byte instruction: an opcode byte that
 * also carries the index's top nibble, the index's low byte, then the two literal bytes.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;

/**
 * Places a literal value in a parameter.
 */
class GeneralProgrammerEditor$SetInstruction extends GeneralProgrammerEditor$GeneralInstruction {

	private LiteralValue literal;
	private ParameterRef parameter;
	final GeneralProgrammerEditor editor;

	GeneralProgrammerEditor$SetInstruction( GeneralProgrammerEditor editor ) {
		this(editor, 27,new byte[]{0,0});
	}

	GeneralProgrammerEditor$SetInstruction( GeneralProgrammerEditor editor, int index, byte[] value ) {
		this.editor = editor;
		super(editor);
		this.parameter = new ParameterRef(editor.program.device, index & 0xFFF, true, 0);
		// The literal control is bound to the parameter it will be written to.
		this.literal = new LiteralValue(parameter, value);

		controls = new ArrayList();
		controls.add(new CopyPrefix());
		controls.add(parameter);
		controls.add(new CopySuffix());
		controls.add(literal);
	}

	@Override
	public int getSize() {
		return 4;
	}

	@Override
	public int encode( byte[] dest, int pc ) {
		int index = parameter.getIndex() & 0xFFF;
		// Exactly two literal bytes are requested, which matches the size of 4 (two header bytes
		// plus two value bytes).
		byte[] value = literal.getBytes(2);
		// The high nibble 0x3 marks the form and the low nibble holds the index's top four bits,
		// so index 0x105 encodes as 0x31, 0x05, followed by the literal.
		dest[pc] = (byte) (0x30 // 0011 0000
				| ((index>>>8)&0x0F));
		++pc;
		dest[pc] = (byte) (index & 0xFF);
		++pc;
		dest[pc] = value[0];
		++pc;
		dest[pc] = value[1];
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
		return "Set Parameter Value To Literal ...";
	}

}
