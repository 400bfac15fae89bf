/*
 * Compares two floating-point parameters and folds the outcome into the predicate. The controls
 * hold a predicate selector, the two parameter references and a FloatCompareOp whose inversion
 * starts from the predicate op. encode writes five bytes: an opcode, a whole byte for the
 * predicate code, and both 12-bit indices packed into three bytes.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;

/**
 * A comparison of two floating-point Parameters with a predicate result.
 */
class GeneralProgrammerEditor$CompareFpInstruction extends GeneralProgrammerEditor$PredicateInstruction {

	private ParameterRef leftParameter;
	private ParameterRef rightParameter;
	final GeneralProgrammerEditor editor;

	GeneralProgrammerEditor$CompareFpInstruction( GeneralProgrammerEditor editor ) {
		this(editor, 27, 27, GeneralProgrammerEditor.PRED_OP_SET);
	}

	GeneralProgrammerEditor$CompareFpInstruction( GeneralProgrammerEditor editor, int left, int right, PredicateOp predicateOp ) {
		this.editor = editor;
		super(editor);

		this.predicateSelector = new PredicateSelector(predicateOp);
		this.leftParameter = new ParameterRef(editor.program.device, left & 0xFFF, false, 1);
		// The comparator starts inverted exactly when the given predicate op is, so the displayed
		// direction and the predicate agree from the start.
		this.comparator = new FloatCompareOp(predicateOp.inverted);
		this.rightParameter = new ParameterRef(editor.program.device, right & 0xFFF, false, 1);

		this.controls = new ArrayList();
		controls.add(predicateSelector);
		controls.add(leftParameter);
		controls.add(comparator);
		controls.add(rightParameter);
	}

	@Override
	public int getSize() {
		return 5;
	}

	@Override
	public int encode( byte[] dest, int pc ) {
		int left = leftParameter.getIndex() & 0xFFF;
		int right = rightParameter.getIndex() & 0xFFF;
		dest[pc] = 13;
		++pc;
		// Here the predicate code takes a full byte, so the total is one opcode byte, one
		// predicate byte and three index bytes, which matches getSize.
		dest[pc] = (byte) getPredicateOp().code;
		++pc;
		// The first byte holds the left index's top eight bits, and the next byte shares the left
		// index's low nibble with the right index's top nibble. Left 0x123 and right 0x456 give
		// 0x12, 0x34, 0x56.
		dest[pc] = (byte) (left >>> 4);
		++pc;
		dest[pc] = (byte) (((left << 4) & 0xF0) | ((right>>>8) & 0x0F));
		++pc;
		dest[pc] = (byte) (right & 0xFF);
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
		buf.append(leftParameter.getLabel());
		buf.append(" ");
		// Only two relations are ever shown: greater-than, or less-than when the predicate op is
		// inverted.
		buf.append(op.inverted ? "<" : ">");
		buf.append(" ");
		buf.append(rightParameter.getLabel());
	}

	@Override
	public String getDescription() {
		return "Compare Float Parameter Values ...";
	}

}
