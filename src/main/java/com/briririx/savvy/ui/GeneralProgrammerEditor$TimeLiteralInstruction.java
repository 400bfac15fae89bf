/*
 * Compares the elapsed time with a four-byte time literal and folds the result into the predicate.
 * The controls hold a predicate selector, a time token, a FloatCompareOp and the literal. encode
 * writes five bytes: an opcode with the predicate code in its low bits, then the literal bytes.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;

/**
 * An elapsed-time--literal comparison with a predicate result.
 */
class GeneralProgrammerEditor$TimeLiteralInstruction extends GeneralProgrammerEditor$PredicateInstruction {

	private TimeLiteral literal;
	final GeneralProgrammerEditor editor;

	GeneralProgrammerEditor$TimeLiteralInstruction( GeneralProgrammerEditor editor ) {
		this(editor, new byte[]{0,0,0,0}, GeneralProgrammerEditor.PRED_OP_SET);
	}

	GeneralProgrammerEditor$TimeLiteralInstruction( GeneralProgrammerEditor editor, byte[] value, PredicateOp predicateOp ) {
		this.editor = editor;
		super(editor);

		this.predicateSelector = new PredicateSelector(predicateOp);
		this.comparator = new FloatCompareOp(predicateOp.inverted);
		// The time literal is built with the editor's program as well as the raw bytes.
		this.literal = new TimeLiteral(value,editor.program);

		controls = new ArrayList();
		controls.add(predicateSelector);
		controls.add(new TimeToken());
		controls.add(comparator);
		controls.add(literal);
	}

	@Override
	public int getSize() {
		return 5;
	}

	@Override
	public int encode( byte[] dest, int pc ) {
		PredicateOp op = getPredicateOp();
		byte[] value = literal.getBytes(4);
		// The predicate code is ORed into the opcode's low bits, so code 2 gives 0x1A; the four
		// time bytes follow.
		dest[pc] = (byte)(0x18 | op.code);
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
		if( allowFusion ) {
			buf.append(op);
			buf.append(" ");
		}
		// The direction shown follows the predicate op's inversion; encode does not write the
		// FloatCompareOp.
		buf.append(" T");
		buf.append(op.inverted ? " < " : " > ");
		buf.append(literal.getText());
	}

	@Override
	public String getDescription() {
		return "Compare Elapsed Time to Literal ...";
	}

}
