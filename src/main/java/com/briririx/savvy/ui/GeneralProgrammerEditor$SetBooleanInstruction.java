/*
 * Writes a true or false literal into a boolean parameter with a two-byte instruction. The value
 * is picked with two radio buttons, and encode and appendTo read only trueButton to decide which
 * value to use.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Sets a Boolean Parameter to a true or false literal.
 */
class GeneralProgrammerEditor$SetBooleanInstruction extends GeneralProgrammerEditor$GeneralInstruction {

	private JRadioButton trueButton;
	private JRadioButton falseButton;
	private ParameterRef parameter;
	final GeneralProgrammerEditor editor;

	GeneralProgrammerEditor$SetBooleanInstruction( GeneralProgrammerEditor editor ) {
		this(editor, 27, false);
	}

	GeneralProgrammerEditor$SetBooleanInstruction( GeneralProgrammerEditor editor, int index, boolean value ) {
		this.editor = editor;
		super(editor);
		this.parameter = new ParameterRef(editor.program.device, index & 0xFFF, true, 5);
		this.trueButton = new JRadioButton("true",value);
		this.falseButton = new JRadioButton("false",!value);
		// Putting both buttons in one group keeps them exclusive, so trueButton alone tells which
		// value is chosen.
		ButtonGroup group = new ButtonGroup();
		group.add(trueButton);
		group.add(falseButton);

		controls = new ArrayList();
		controls.add(new CopyPrefix());
		controls.add(parameter);
		controls.add(trueButton);
		controls.add(falseButton);

	}

	@Override
	public int getSize() {
		return 2;
	}

	@Override
	public int encode( byte[] dest, int pc ) {
		int index = parameter.getIndex() & 0xFFF;
		// The top bits 011 mark the form, bit 4 holds the value and the low nibble holds the
		// index's top four bits. Setting index 0x2C4 to true gives 0x72 then 0xC4.
		dest[pc] = (byte) (0x60 // 011 00000
				| (trueButton.isSelected()? 0x10 : 0x00)  // 0001 0000
				| ((index>>>8)&0x0F));
		++pc;
		dest[pc] = (byte) (index & 0xFF);
		++pc;
		return pc;
	}

	@Override
	public void appendTo( StringBuffer buf, boolean allowFusion ) {
		buf.append("Set ");
		buf.append(parameter.getLabel());
		buf.append(" = ");
		buf.append(trueButton.isSelected() ? "true" : "false");
	}

	@Override
	public String getDescription() {
		return "Set Boolean Parameter ...";
	}

}
