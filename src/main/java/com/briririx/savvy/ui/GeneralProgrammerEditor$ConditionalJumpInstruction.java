/*
 * Encodes a two-byte jump whose 12-bit offset sits under a 0x2 high nibble, and prints itself as a
 * relative jump.
 */
package com.briririx.savvy.ui;

/**
 * Conditional jump placed between a conditional block's conditions
 * and its actions.
 */
public class GeneralProgrammerEditor$ConditionalJumpInstruction extends ProgramInstruction {

	int offset = 0;
	final GeneralProgrammerEditor editor;

	public GeneralProgrammerEditor$ConditionalJumpInstruction( GeneralProgrammerEditor editor ) {
		this(editor, 1);
	}

	public GeneralProgrammerEditor$ConditionalJumpInstruction( GeneralProgrammerEditor editor, int offset ) {
		this.editor = editor;
		super(editor);
		// The offset is masked to 12 bits so that the high byte in encode cannot spill past its
		// low nibble; for example, 0x1234 is stored as 0x234.
		this.offset = (offset & 0xFFF);
	}

	@Override
	public int getSize() {
		return GeneralProgrammerEditor.CJI_BYTE_SIZE;
	}

	@Override
	public int encode( byte[] dest, int pc ) {
		// Offset 0x234 encodes as 0x22 then 0x34, and the default offset 1 gives 0x20, 0x01.
		dest[pc] = (byte) (0x20 | ((offset) >>> 8));
		++pc;
		dest[pc] = (byte)((offset) & 0xFF);
		++pc;
		return pc;
	}

	@Override
	public void appendTo( StringBuffer buf, boolean allowFusion ) {
		buf.append("jump +");
		buf.append(offset);
	}

	@Override
	public String getDescription() {
		return "Conditional Jump ...";
	}

}
