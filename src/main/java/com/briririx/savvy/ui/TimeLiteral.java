/*
 * Passes its bytes to LiteralValue with null first; program goes unused.
 */
package com.briririx.savvy.ui;

/**
 * An elapsed time in seconds, typed for a condition on the elapsed time T.
 */
public class TimeLiteral extends LiteralValue {

	public TimeLiteral( byte[] bytes, Program program ) {
		super(null, bytes);
	}

}
