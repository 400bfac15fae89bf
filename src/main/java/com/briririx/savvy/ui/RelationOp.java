/*
 * Keeps a relation's byte code and two display symbols; holds interprets the code when conditions
 * are evaluated.
 */
package com.briririx.savvy.ui;

/**
 * A relation between two integer values, shown by its symbol or, inverted, by the symbol of its
 * opposite.
 */
public class RelationOp {

	/**
	 * The relation's number in the bytes; two bits.
	 */
	final int code;
	final String symbol;
	final String invertedSymbol;

	RelationOp( int code, String symbol, String invertedSymbol ) {
		this.code = code;
		this.symbol = symbol;
		this.invertedSymbol = invertedSymbol;
	}

	/**
	 * True when left stands in this relation to right.
	 */
	public boolean holds( double left, double right ) {
		switch( code ) {
			case 0: return left == right;
			case 1: return left < right;
			case 2: return left > right;
			// Any code other than 0 to 2 truncates both values to long and tests for a shared set
			// bit, so 6 and 3 give 6&3 = 2, which is true.
			default: return ((long) left & (long) right) != 0;
		}
	}

}
