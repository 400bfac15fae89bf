/*
 * Compares a parameter with a two-byte literal using a selectable relation, and folds the result
 * into the predicate. The controls hold a predicate selector, the parameter, a RelationSelector
 * and the literal. encode splits the relation code across the first two bytes, then writes the
 * index's low byte and the two literal bytes.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;

/**
 * A parameter--literal comparison with a predicate result.
 */
class GeneralProgrammerEditor$TestInstruction extends GeneralProgrammerEditor$PredicateInstruction {

	private ParameterRef parameter;
	private LiteralValue literal;
	final GeneralProgrammerEditor editor;


	GeneralProgrammerEditor$TestInstruction( GeneralProgrammerEditor editor ) {
		this(editor, 27, GeneralProgrammerEditor.REL_OP_EQ, new byte[]{0,0}, GeneralProgrammerEditor.PRED_OP_SET);
	}

	GeneralProgrammerEditor$TestInstruction( GeneralProgrammerEditor editor, int index, RelationOp compareOp, byte[] bits, PredicateOp predicateOp ) {
		this.editor = editor;
		super(editor);

		this.predicateSelector = new PredicateSelector(predicateOp);
		this.parameter = new ParameterRef(editor.program.device, index & 0xFFF, false, 0);
		this.comparator = new RelationSelector(compareOp,predicateOp.inverted);
		this.literal = new LiteralValue(parameter, bits);

		controls = new ArrayList();
		controls.add(predicateSelector);
		controls.add(parameter);
		controls.add(comparator);
		controls.add(literal);
	}

	@Override
	public int getSize() {
		return 5;
	}

	@Override
	public int encode( byte[] dest, int pc ) {
		int index = parameter.getIndex() & 0xFFF;
		RelationOp compareOp = comparator.getRelationOp();
		byte[] bits = literal.getBytes(2);
		// All but the lowest bit of the relation code are ORed into the opcode, and that lowest
		// bit becomes bit 7 of the next byte. Relation code 3, predicate code 1 and index 0x2AB
		// give 0x17, 0x92, 0xAB.
		dest[pc] = (byte)(0x16 | (compareOp.code >>> 1));
		++pc;
		// The byte cast keeps only the low eight bits, so of the shifted relation code only its
		// lowest bit lands in bit 7.
		dest[pc] = (byte) ((compareOp.code << 7) | (getPredicateOp().code << 4) | ((index >>> 8) & 0x0F));
		++pc;
		dest[pc] = (byte) (index & 0xFF);
		++pc;
		dest[pc] = bits[0];
		++pc;
		dest[pc] = bits[1];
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
		buf.append(parameter.getLabel());
		buf.append(" ");
		// The symbol follows the predicate op's inversion, so an inverted op prints the relation's
		// inverted symbol.
		buf.append(op.inverted ? rel.invertedSymbol : rel.symbol);
		buf.append(" ");
		buf.append(literal.getText());
	}

	@Override
	public String getDescription() {
		return "Compare Parameter to Literal ...";
	}

}
