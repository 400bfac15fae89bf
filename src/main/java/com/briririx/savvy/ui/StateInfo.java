/*
 * Evaluates a predicate instruction against a device's current readings. It encodes the
 * instruction to bytes and branches on the opcode found there, so the result follows the bytes
 * that would be written. Readings come from the device's parameters by index, and the elapsed time
 * comes from its elapsed field.
 */
package com.briririx.savvy.ui;

import java.nio.ByteBuffer;

/**
 * The controller's state now: its parameters' readings and its elapsed time T, against which a
 * condition is evaluated.
 */
public class StateInfo {

	private final Device device;

	public StateInfo( Device device ) {
		this.device = device;
	}

	/**
	 * The result of the instruction's condition now, inverted where its predicate form is. The
	 * condition is read from the instruction's own bytes. Throws IllegalArgumentException for a
	 * parameter that the device does not list, and NumberFormatException for a literal that is
	 * not a number.
	 */
	public boolean evaluate( GeneralProgrammerEditor$PredicateInstruction instruction ) {
		byte[] b = new byte[instruction.getSize()];
		instruction.encode(b, 0);
		int op = b[0] & 0xFF;
		// Most forms keep the predicate code in the high nibble of byte 1; the branches below
		// override it where their form stores it elsewhere.
		int predicateCode = (b[1] & 0xFF) >> 4;
		boolean result;
		if( op == 0x0D ) {
			predicateCode = b[1] & 0xFF;
			result = reading(ProgramDecoder.first(b, 2)) > reading(ProgramDecoder.second(b, 2));
		} else if( op == 0x0E ) {
			result = reading(ProgramDecoder.index(b, 1)) > ByteBuffer.wrap(b, 3, 4).getFloat();
		} else if( op == 0x14 ) {
			result = device.elapsed > reading(ProgramDecoder.index(b, 1));
		} else if( op == 0x15 ) {
			result = reading(ProgramDecoder.index(b, 1)) != 0;
		} else if( op == 0x16 || op == 0x17 ) {
			predicateCode &= 7;
			// The relation index joins the low opcode bit with the top bit of byte 1: op 0x17 with
			// byte 1 = 0x80 gives (1<<1)|1 = 3.
			RelationOp relation = GeneralProgrammerEditor.REL_OPS[((op & 1) << 1) | ((b[1] & 0xFF) >> 7)];
			result = relation.holds(reading(ProgramDecoder.index(b, 1)), ByteBuffer.wrap(b, 3, 2).getShort());
		} else if( op < 0x20 ) {
			predicateCode = op & 7;
			result = device.elapsed > ByteBuffer.wrap(b, 1, 4).getFloat();
		} else {
			predicateCode = op & 7;
			RelationOp relation = GeneralProgrammerEditor.REL_OPS[(op >> 3) & 3];
			result = relation.holds(reading(ProgramDecoder.first(b, 1)), reading(ProgramDecoder.second(b, 1)));
		}
		// Inequality with the flag works as XOR, so an inverted predicate flips the raw result.
		return result != GeneralProgrammerEditor.PRED_OPS[predicateCode].inverted;
	}

	private double reading( int index ) {
		Parameter parameter = device.getParameter(index);
		if( parameter == null ) {
			throw new IllegalArgumentException("The device lists no parameter " + index);
		}
		return parameter.reading;
	}

}
