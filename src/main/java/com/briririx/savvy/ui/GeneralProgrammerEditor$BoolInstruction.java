/*
 * Builds a three-byte test of a boolean parameter whose result feeds the program predicate. The
 * constructor places a predicate selector, a Not check box and a parameter reference in the
 * control list. encode packs the chosen predicate code and the 12-bit parameter index after a
 * fixed opcode byte, and appendTo renders the same choices as text.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;

import javax.swing.JCheckBox;

/**
 * A boolean test.
 */
class GeneralProgrammerEditor$BoolInstruction extends GeneralProgrammerEditor$PredicateInstruction {

	private JCheckBox invertCheckBox;
	private ParameterRef parameter;
	final GeneralProgrammerEditor editor;

	GeneralProgrammerEditor$BoolInstruction( GeneralProgrammerEditor editor ) {
		this(editor, 27, GeneralProgrammerEditor.PRED_OP_SET);
	}

	GeneralProgrammerEditor$BoolInstruction( GeneralProgrammerEditor editor, int index, PredicateOp predicateOp ) {
		this.editor = editor;
		super(editor);

		this.predicateSelector = new PredicateSelector(predicateOp);
		this.invertCheckBox = new JCheckBox("Not", predicateOp.inverted);
		this.parameter = new ParameterRef(editor.program.device, index & 0xFFF, false, 5);

		this.controls = new ArrayList();
		controls.add(predicateSelector);
		controls.add(invertCheckBox);
		controls.add(parameter);
	}

	@Override
	protected PredicateOp getPredicateOp() {
		// This instruction sets no comparator, so the inversion comes from the Not check box;
		// without this override the base lookup would always report no inversion.
		return predicateSelector.getOp(invertCheckBox.isSelected());
	}

	@Override
	public int getSize() {
		return 3;
	}

	@Override
	public int encode( byte[] dest, int pc ) {
		PredicateOp op = getPredicateOp();
		int index = parameter.getIndex() & 0xFFF;
		dest[pc] = 0x15;  // test boolean
		++pc;
		// The high nibble carries the predicate code and the low nibble the top four bits of the
		// index. For example, code 2 with index 0x1A5 gives 0x21 here and 0xA5 in the next byte.
		dest[pc] = (byte) (((op.code << 4) & 0xF0)
				| ((index >>> 8) & 0x0F));
		++pc;
		dest[pc] = (byte)(index & 0xFF);
		++pc;
		return pc;
	}

	@Override
	public void appendTo( StringBuffer buf, boolean allowFusion ) {
		PredicateOp op = getPredicateOp();
		if( allowFusion ) {
			buf.append(op);
			buf.append(" ");
		}
		if( invertCheckBox.isSelected() ) {
			buf.append("not ");
		}
		buf.append(parameter.getLabel());
	}

	@Override
	public String getDescription() {
		return "Test Boolean Parameter ...";
	}

}
