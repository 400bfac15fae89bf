/*
 * Offers two symbols for the same relation, so only the inversion varies: index 0 is plain, index
 * 1 inverted, and getRelationOp always returns the greater-than relation.
 */
package com.briririx.savvy.ui;

/**
 * The comparator of the float and time conditions, which test greater-than only: ">" or,
 * inverted, "<".
 */
public class FloatCompareOp extends PredicateSource {

	private static final RelationOp GREATER = new RelationOp(GeneralProgrammerEditor.REL_OP_GT.code, ">", "<");

	public FloatCompareOp( boolean inverted ) {
		addItem(GREATER.symbol);
		addItem(GREATER.invertedSymbol);
		setSelectedIndex(inverted ? 1 : 0);
	}

	@Override
	public boolean isInverted() {
		return getSelectedIndex() == 1;
	}

	@Override
	public RelationOp getRelationOp() {
		return GREATER;
	}

}
