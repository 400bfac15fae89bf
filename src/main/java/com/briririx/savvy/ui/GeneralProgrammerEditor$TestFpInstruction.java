/*
 * Compares a floating-point parameter with a four-byte literal and folds the result into the
 * predicate. The controls hold a predicate selector, the parameter, a FloatCompareOp and the
 * literal. encode writes seven bytes: an opcode, the predicate code and the 12-bit index in two
 * bytes, then the literal.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;

/**
 * A floating-point comparison with a predicate result.
 */
class GeneralProgrammerEditor$TestFpInstruction extends GeneralProgrammerEditor$PredicateInstruction {

	private ParameterRef parameter;
	private LiteralValue literal;
	final GeneralProgrammerEditor editor;

	GeneralProgrammerEditor$TestFpInstruction( GeneralProgrammerEditor editor ) {
		this(editor, 27, new byte[]{0,0,0,0}, GeneralProgrammerEditor.PRED_OP_SET);
	}

	GeneralProgrammerEditor$TestFpInstruction( GeneralProgrammerEditor editor, int index, byte[] value, PredicateOp predicateOp ) {
		this.editor = editor;
		super(editor);

		this.predicateSelector = new PredicateSelector(predicateOp);
		this.parameter = new ParameterRef(editor.program.device, index & 0xFFF, false, 1);
		// The comparator starts inverted exactly when the predicate op does.
		this.comparator = new FloatCompareOp(predicateOp.inverted);
		this.literal = new LiteralValue(parameter, value);

		controls = new ArrayList();
		controls.add(predicateSelector);
		controls.add(parameter);
		controls.add(comparator);
		controls.add(literal);
	}

	@Override
	public int getSize() {
		return 7;
	}

	@Override
	public int encode( byte[] dest, int pc ) {
		int index = parameter.getIndex() & 0xFFF;
		byte[] value = literal.getBytes(4);
		dest[pc] = 14;
		++pc;
		// The predicate code goes in the high nibble and the index's top bits in the low one; code
		// 3 with index 0x0F0 gives 0x30 then 0xF0.
		dest[pc] = (byte) (((getPredicateOp().code << 4) & 0xF0) | ((index >>> 8) & 0x0F));
		++pc;
		dest[pc] = (byte) (index & 0xFF);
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
		PredicateOp op = getPredicateOp();
		// The relation shown is whatever the FloatCompareOp reports; encode does not store it and
		// writes only the predicate code.
		RelationOp rel = comparator.getRelationOp();
		if( allowFusion ) {
			buf.append(op);
			buf.append(" ");
		}
		buf.append(parameter.getLabel());
		buf.append(" ");
		buf.append(op.inverted ? rel.invertedSymbol : rel.symbol);
		buf.append(" ");
		buf.append(literal.getText());
	}

	@Override
	public String getDescription() {
		return "Compare Float Parameter to Literal ...";
	}

}
