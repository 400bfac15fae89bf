/*
 * Carries one flag from chain to each instruction's updatePredicate.
 */
package com.briririx.savvy.ui;

/**
 * Where an instruction stands in its list: chained when the instruction before it already sets
 * the predicate.
 */
public class PredicateContext {

	private final boolean chained;

	public PredicateContext( boolean chained ) {
		this.chained = chained;
	}

	public boolean isChained() {
		return chained;
	}

}
