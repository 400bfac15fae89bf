/*
 * Compares the elapsed time with a parameter and folds the result into the predicate, using a
 * three-byte instruction. The opcode is followed by a byte that combines the predicate code with
 * the index's top nibble, then the index's low byte.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;

/**
 * A time--parameter comparison with a predicate result.
 */
class GeneralProgrammerEditor$TimeParameterInstruction extends GeneralProgrammerEditor$PredicateInstruction {

	private ParameterRef parameter;
	final GeneralProgrammerEditor editor;

	GeneralProgrammerEditor$TimeParameterInstruction( GeneralProgrammerEditor editor ) {
		this(editor, 27, GeneralProgrammerEditor.PRED_OP_SET);
	}

	GeneralProgrammerEditor$TimeParameterInstruction( GeneralProgrammerEditor editor, int index, PredicateOp predicateOp ) {
		this.editor = editor;
		super(editor);

		this.predicateSelector = new PredicateSelector(predicateOp);
		this.comparator = new FloatCompareOp(predicateOp.inverted);
		this.parameter = new ParameterRef(editor.program.device, index & 0xFFF, false, 1);

		controls = new ArrayList();
		controls.add(predicateSelector);
		controls.add(new TimeToken());
		controls.add(comparator);
		controls.add(parameter);
	}

	@Override
	public int getSize() {
		return 3;
	}

	@Override
	public int encode( byte[] dest, int pc ) {
		PredicateOp op = getPredicateOp();
		int index = parameter.getIndex() & 0xFFF;
		dest[pc] = 20;
		++pc;
		// Predicate code 1 with index 0x7D0 gives 0x17 then 0xD0.
		dest[pc] = (byte) (((op.code << 4) & 0xF0) | ((index >>> 8) & 0x0F));
		++pc;
		dest[pc] = (byte) (index & 0xFF);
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
		buf.append(" T");
		// Unlike the literal variant, the direction here comes from the comparator's own inversion
		// rather than from the predicate op.
		buf.append(comparator.isInverted() ? " < " : " > ");
		buf.append(parameter.getLabel());
	}

	@Override
	public String getDescription() {
		return "Compare Elapsed Time to Parameter ...";
	}

}
