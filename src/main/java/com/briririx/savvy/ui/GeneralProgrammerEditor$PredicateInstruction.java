/*
 * Base class for instructions whose test result is folded into the program predicate. Subclasses
 * fill predicateSelector, and usually comparator, in their constructors. getPredicateOp combines
 * the selector with the comparator's inversion, and updatePredicate rewrites the op to its AND or
 * SET form depending on whether the context chains. An instance can wrap itself in a non-negated
 * conditional block and evaluates itself through the editor's current state info.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;

/**
 * An instruction that tests a condition and combines the result
 * into the program predicate.
 */
public abstract class GeneralProgrammerEditor$PredicateInstruction extends ProgramInstruction {

	protected PredicateSelector predicateSelector;
	/**
	 * May stay null, as it does in the boolean test; then no inversion is taken from it.
	 */
	protected PredicateSource comparator;
	final GeneralProgrammerEditor editor;

	public GeneralProgrammerEditor$PredicateInstruction( GeneralProgrammerEditor editor ) {
		this.editor = editor;
		super(editor);
	}






	public GeneralProgrammerEditor$ConditionalBlock toBlock() {
		// The new block holds this instruction as its only condition and has no actions yet.
		GeneralProgrammerEditor$ConditionalBlock retval = new GeneralProgrammerEditor$ConditionalBlock(editor, false);
		retval.conditions.add(this);
		return retval;
	}


	protected PredicateOp getPredicateOp() {
		// Falls back to PRED_OP_SET when no selector has been set.
		PredicateOp retval = GeneralProgrammerEditor.PRED_OP_SET;
		if( predicateSelector != null ) {
			boolean inverted = false;
			if( comparator != null ) {
				inverted = comparator.isInverted();
			}
			retval = predicateSelector.getOp(inverted);
		}
		return retval;
	}

	private void setPredicateOp( PredicateOp oper ) {
		if( predicateSelector != null ) {
			predicateSelector.setOp(oper);
		}
	}

	@Override
	public void addTokens( ArrayList dest ) {
		dest.add(new TextToken(getPredicateOp().toString()));
		StringBuffer buf = new StringBuffer();
		// Passing false keeps the predicate op out of the description, because it was already
		// added as its own token.
		this.appendTo(buf,false);
		dest.add(new DescriptionToken(buf.toString()));
	}

	@Override
	public void applyResult() {
		// Needs predicateSelector to be non-null, unlike getPredicateOp, which tolerates null.
		predicateSelector.setResult(evaluate());
	}

	@Override
	public boolean isPredicated() {
		return true;
	}

	public boolean evaluate() {
		return editor.getCurrentStateInfo().evaluate(this);
	}

	/**
	 * Switches the predicate operation between its AND and SET forms,
	 * keeping its inversion, depending on whether the given context
	 * chains onto the existing predicate.
	 */
	@Override
	public void updatePredicate( PredicateContext state ) {
		// Each branch keeps the current inversion when it replaces an incompatible op. For
		// example, an inverted op in a chained context becomes PRED_OP_ANDI, and a plain one
		// outside a chain becomes PRED_OP_SET.
		if( state.isChained() ) {
			if( !getPredicateOp().isCompatible(false) ) {
				setPredicateOp(getPredicateOp().inverted ?
						GeneralProgrammerEditor.PRED_OP_ANDI : GeneralProgrammerEditor.PRED_OP_AND);
			}
		} else {
			if( !getPredicateOp().isCompatible(true) ) {
				setPredicateOp(getPredicateOp().inverted ?
						GeneralProgrammerEditor.PRED_OP_SETI : GeneralProgrammerEditor.PRED_OP_SET);
			}
		}
	}

}
