/*
 * A value object for one of four predicate forms: its code, whether the test is inverted, and
 * whether it starts P or chains onto it.
 */
package com.briririx.savvy.ui;

/**
 * How an instruction's condition goes into the program predicate P. The SET forms start it
 * (P = test; SETI: P = not test), the AND forms chain onto it (P = P and test; ANDI: P = P and
 * not test).
 */
public class PredicateOp {

	/**
	 * The form's number in the bytes; three bits at most.
	 */
	final int code;
	final boolean inverted;
	/**
	 * True for SET and SETI, the forms that replace P instead of combining with it.
	 */
	private final boolean starting;
	private final String name;

	PredicateOp( int code, boolean inverted, boolean starting, String name ) {
		this.code = code;
		this.inverted = inverted;
		this.starting = starting;
		this.name = name;
	}

	/**
	 * True for the SET forms when asked for a form that starts the predicate, and for the AND
	 * forms when asked for one that chains onto it.
	 */
	public boolean isCompatible( boolean start ) {
		return starting == start;
	}

	/**
	 * The form's name, which leaves the inversion out: each instruction shows that itself.
	 */
	@Override
	public String toString() {
		return name;
	}

}
