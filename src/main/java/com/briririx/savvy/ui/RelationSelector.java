/*
 * Lists every relation twice in a combo box and decodes the selected index back into a relation
 * and an inversion flag.
 */
package com.briririx.savvy.ui;

/**
 * The comparator of the integer conditions: each relation, shown by its symbol, then inverted,
 * shown by its inverted symbol.
 */
public class RelationSelector extends PredicateSource {

	public RelationSelector( RelationOp op, boolean inverted ) {
		RelationOp[] ops = GeneralProgrammerEditor.REL_OPS;
		for( int i=0; i<ops.length; ++i ) {
			addItem(ops[i].symbol);
			addItem(ops[i].invertedSymbol);
		}
		// Each pair sits at code*2 and code*2+1, so code 1 inverted selects item 3, which reads
		// back as inverted (3%2) and REL_OPS[1] (3/2).
		setSelectedIndex(op.code * 2 + (inverted ? 1 : 0));
	}

	@Override
	public boolean isInverted() {
		return getSelectedIndex() % 2 == 1;
	}

	@Override
	public RelationOp getRelationOp() {
		return GeneralProgrammerEditor.REL_OPS[getSelectedIndex() / 2];
	}

}
