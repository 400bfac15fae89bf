/*
 * Compares two parameters with a selectable relation and combines the result into the predicate.
 * The constructor wires a predicate selector, the left reference, a RelationSelector and the right
 * reference. encode fits the form marker, the relation code and the predicate code into one opcode
 * byte, followed by three bytes holding both 12-bit indices.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;

/**
 * A parameter--parameter comparison with a predicate result.
 */
class GeneralProgrammerEditor$CompareInstruction extends GeneralProgrammerEditor$PredicateInstruction {

	private ParameterRef leftParameter;
	private ParameterRef rightParameter;
	final GeneralProgrammerEditor editor;

	GeneralProgrammerEditor$CompareInstruction( GeneralProgrammerEditor editor ) {
		this(editor, 27, GeneralProgrammerEditor.REL_OP_EQ, 27, GeneralProgrammerEditor.PRED_OP_SET);
	}

	GeneralProgrammerEditor$CompareInstruction( GeneralProgrammerEditor editor, int left, RelationOp compareOp, int right, PredicateOp predicateOp ) {
		this.editor = editor;
		super(editor);

		this.predicateSelector = new PredicateSelector(predicateOp);
		this.leftParameter = new ParameterRef(editor.program.device, left & 0xFFF, false, 0);
		// The relation selector starts inverted whenever the predicate op does, so getPredicateOp
		// reads back a matching inversion.
		this.comparator = new RelationSelector(compareOp, predicateOp.inverted);
		this.rightParameter = new ParameterRef(editor.program.device, right & 0xFFF, false, 0);

		this.controls = new ArrayList();
		controls.add(predicateSelector);
		controls.add(leftParameter);
		controls.add(comparator);
		controls.add(rightParameter);
	}

	@Override
	public int getSize() {
		return 4;
	}

	@Override
	public int encode( byte[] dest, int pc ) {
		int left = leftParameter.getIndex() & 0xFFF;
		int right = rightParameter.getIndex() & 0xFFF;
		// 0x40 marks the form, the relation code is shifted up by three, and the predicate code
		// fills the low bits. Relation code 2 with predicate code 1 gives 0x40 | 0x10 | 0x01 =
		// 0x51. The codes are ORed without masking, so each must stay within its own bits.
		dest[pc] = (byte) (0x40 | (comparator.getRelationOp().code << 3) | getPredicateOp().code);
		++pc;
		dest[pc] = (byte) (left >>> 4);
		++pc;
		// The indices are packed as in the other two-parameter forms: left 0xABC with right 0x123
		// gives 0xAB, 0xC1, 0x23.
		dest[pc] = (byte) (((left << 4) & 0xF0) | ((right>>>8) & 0x0F));
		++pc;
		dest[pc] = (byte) (right & 0xFF);
		++pc;
		return pc;
	}

	@Override
	public void appendTo( StringBuffer buf, boolean allowFusion ) {
		PredicateOp op = getPredicateOp();
		RelationOp rel = comparator.getRelationOp();
		if( allowFusion ) {
			buf.append(op);
			buf.append(" ");
		}
		buf.append(leftParameter.getLabel());
		buf.append(" ");
		// The symbol shown follows the predicate op's inversion, so an inverted op prints the
		// relation's inverted symbol.
		buf.append(op.inverted ? rel.invertedSymbol : rel.symbol);
		buf.append(" ");
		buf.append(rightParameter.getLabel());
	}

	@Override
	public String getDescription() {
		return "Compare Parameter Values ...";
	}

}
