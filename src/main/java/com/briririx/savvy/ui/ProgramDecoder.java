/*
 * Reads a state's bytes one instruction at a time: it picks the kind from the first byte, checks
 * that enough bytes remain, and pulls fields out of packed bits. A conditional jump decodes its
 * body recursively as a nested range, and the predicate instructions just before it become the
 * block's conditions. Errors carry the state name and the byte offset.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Turns a state's bytes back into its instructions, through their full constructors: the inverse
 * of each instruction's encode.
 */
public class ProgramDecoder {

	private final GeneralProgrammerEditor editor;
	private final String stateName;
	private final byte[] code;

	public ProgramDecoder( GeneralProgrammerEditor editor, String stateName, byte[] code ) {
		this.editor = editor;
		this.stateName = stateName;
		this.code = code;
	}

	/**
	 * The state's instructions. Throws IllegalArgumentException, naming the state and the
	 * position, at a byte that no instruction starts with or an instruction that the bytes cut
	 * short.
	 */
	public ArrayList decode() {
		return decode(0, code.length);
	}

	/**
	 * Decodes the range from pc up to end; nested calls stop at the end of a jump's body, so a
	 * body never reads past it.
	 */
	private ArrayList decode( int pc, int end ) {
		ArrayList list = new ArrayList();
		while( pc < end ) {
			int op = code[pc] & 0xFF;
			// Reads as 0 when no second byte is left, so it can be computed before need rejects a
			// short instruction.
			int b1 = pc+1 < end ? code[pc+1] & 0xFF : 0;
			ProgramInstruction instr;
			int next = -1;
			// The tests run from high bytes down, so their order matters: 0xFF must come before
			// the 0x80 range it also falls in.
			if( op == 0xFF ) {
				instr = new GeneralProgrammerEditor$EndInstruction(editor);
			} else if( op >= 0x80 ) {
				// The target is the low seven bits, so 0x85 gives state 5.
				instr = new GeneralProgrammerEditor$GotoInstruction(editor, op & 0x7F);
			} else if( op >= 0x60 ) {
				need(pc, 2, end);
				// The index comes from op's low four bits and the next byte, the value from bit
				// 0x10: 0x71 0x23 gives index 0x123 and true.
				instr = new GeneralProgrammerEditor$SetBooleanInstruction(editor, index(code, pc), (op & 0x10) != 0);
			} else if( op >= 0x40 ) {
				need(pc, 4, end);
				// Bits 3-4 pick the relation and bits 0-2 the predicate form: 0x52 gives REL_OP_GT
				// and PRED_OP_AND.
				instr = new GeneralProgrammerEditor$CompareInstruction(editor, first(code, pc+1),
						GeneralProgrammerEditor.REL_OPS[(op >> 3) & 3], second(code, pc+1), predicateOp(op & 7, pc));
			} else if( op >= 0x30 ) {
				need(pc, 4, end);
				// Uses the same index packing as above; the two bytes after it are the 16-bit
				// value.
				instr = new GeneralProgrammerEditor$SetInstruction(editor, index(code, pc), value(pc+2, 2));
			} else if( op >= 0x20 ) {
				need(pc, GeneralProgrammerEditor.CJI_BYTE_SIZE, end);
				// The skip length is the index packed into op and the next byte: 0x20 0x06 at byte
				// 10 puts the body at bytes 12 up to 18.
				next = pc + GeneralProgrammerEditor.CJI_BYTE_SIZE + index(code, pc);
				// Rejects a body that runs past the current range.
				need(pc, next - pc, end);
				// toBlock runs before this instruction is added, so the conditions it takes are
				// the ones decoded just before the jump.
				instr = toBlock(list, decode(pc + GeneralProgrammerEditor.CJI_BYTE_SIZE, next));
			} else if( op >= 0x18 ) {
				need(pc, 5, end);
				// The predicate form comes from op's low three bits, followed by a four-byte
				// value.
				instr = new GeneralProgrammerEditor$TimeLiteralInstruction(editor, value(pc+1, 4), predicateOp(op & 7, pc));
			} else if( op >= 0x16 ) {
				need(pc, 5, end);
				// The relation's high bit is op's bit 0 and its low bit is b1's top bit, while
				// b1's bits 4-6 give the form: 0x17 0x92 gives REL_OP_BITS and PRED_OP_SETI.
				instr = new GeneralProgrammerEditor$TestInstruction(editor, index(code, pc+1),
						GeneralProgrammerEditor.REL_OPS[((op & 1) << 1) | (b1 >> 7)], value(pc+3, 2), predicateOp((b1 >> 4) & 7, pc));
			} else if( op == 0x15 ) {
				need(pc, 3, end);
				// The form is b1's unmasked high nibble, so values 4 to 15 are rejected by
				// predicateOp.
				instr = new GeneralProgrammerEditor$BoolInstruction(editor, index(code, pc+1), predicateOp(b1 >> 4, pc));
			} else if( op == 0x14 ) {
				need(pc, 3, end);
				instr = new GeneralProgrammerEditor$TimeParameterInstruction(editor, index(code, pc+1), predicateOp(b1 >> 4, pc));
			} else if( op == 0x13 || op == 0x0C ) {
				need(pc, 4, end);
				// Both kinds take two 12-bit indices from the three bytes after op.
				instr = op == 0x13 ? new GeneralProgrammerEditor$CopyInstruction(editor, first(code, pc+1), second(code, pc+1))
						: new GeneralProgrammerEditor$CopyFpInstruction(editor, first(code, pc+1), second(code, pc+1));
			} else if( op == 0x12 ) {
				instr = new GeneralProgrammerEditor$PredicateToggleInstruction(editor);
			} else if( op == 0x11 ) {
				instr = new GeneralProgrammerEditor$PredicateSetInstruction(editor);
			} else if( op == 0x10 ) {
				instr = new GeneralProgrammerEditor$PredicateClearInstruction(editor);
			} else if( op == 0x0F ) {
				instr = new GeneralProgrammerEditor$TimerClearInstruction(editor);
			} else if( op == 0x0E ) {
				need(pc, 7, end);
				// The index is in bytes 1-2, a four-byte value in bytes 3-6, and the form in b1's
				// high nibble.
				instr = new GeneralProgrammerEditor$TestFpInstruction(editor, index(code, pc+1), value(pc+3, 4), predicateOp(b1 >> 4, pc));
			} else if( op == 0x0D ) {
				need(pc, 5, end);
				// Here the whole of b1 is the form, and the indices start one byte later than in a
				// copy.
				instr = new GeneralProgrammerEditor$CompareFpInstruction(editor, first(code, pc+2), second(code, pc+2), predicateOp(b1, pc));
			} else if( op == 0x0B ) {
				need(pc, 7, end);
				// The index here is a full 16 bits from b1 and the following byte, not a packed
				// 12-bit one.
				instr = new GeneralProgrammerEditor$SetFpInstruction(editor, (b1 << 8) | (code[pc+2] & 0xFF), value(pc+3, 4));
			} else {
				// Reached only for 0x00 to 0x0A, the bytes that no branch above accepts.
				throw error(pc, "no instruction starts with byte " + String.format("%02X", Integer.valueOf(op)));
			}
			list.add(instr);
			// After a block, pc moves to the end of its body as given by the jump, not by the
			// block's size.
			pc = next < 0 ? pc + instr.getSize() : next;
		}
		return list;
	}

	/**
	 * A block whose actions are given and whose conditions are the predicate instructions at the
	 * end of the list, back to the one that starts the predicate; they leave the list.
	 */
	private GeneralProgrammerEditor$ConditionalBlock toBlock( ArrayList list, ArrayList actions ) {
		GeneralProgrammerEditor$ConditionalBlock block = new GeneralProgrammerEditor$ConditionalBlock(editor, false);
		int start = list.size();
		// Walks back over predicate instructions, stopping after the nearest one that starts P or
		// at a non-predicate instruction. Example: from Set, TestA as SET, TestB as AND, the
		// conditions are TestA and TestB and the list keeps Set.
		while( start > 0 && list.get(start-1) instanceof GeneralProgrammerEditor$PredicateInstruction ) {
			--start;
			if( ((GeneralProgrammerEditor$PredicateInstruction) list.get(start)).getPredicateOp().isCompatible(true) ) {
				break;
			}
		}
		List conditions = list.subList(start, list.size());
		block.conditions.addAll(conditions);
		// Clearing the sublist view removes the conditions from the list itself.
		conditions.clear();
		block.actions.addAll(actions);
		return block;
	}

	private PredicateOp predicateOp( int opCode, int pc ) {
		// Only codes 0 to 3 exist, matching the positions in PRED_OPS.
		if( opCode >= GeneralProgrammerEditor.PRED_OPS.length ) {
			throw error(pc, "no predicate form has code " + opCode);
		}
		return GeneralProgrammerEditor.PRED_OPS[opCode];
	}

	private byte[] value( int from, int n ) {
		// Returns a copy, so an instruction keeps its bytes without sharing the program's array.
		return Arrays.copyOfRange(code, from, from + n);
	}

	private void need( int pc, int n, int end ) {
		// Example: a 4-byte instruction at byte 10 of a range ending at 12 fails, with 2 bytes
		// left.
		if( pc + n > end ) {
			throw error(pc, "the instruction needs " + n + " bytes and " + (end - pc) + " are left");
		}
	}

	private IllegalArgumentException error( int pc, String what ) {
		return new IllegalArgumentException("state " + stateName + ", byte " + pc + ": " + what);
	}

	/**
	 * A 12-bit parameter index: the low four bits of byte i, then byte i+1.
	 */
	static int index( byte[] bytes, int i ) {
		// Example: bytes 0x31 0x23 give 0x123, and the first byte's high four bits are left to the
		// opcode.
		return ((bytes[i] & 0x0F) << 8) | (bytes[i+1] & 0xFF);
	}

	/**
	 * The first of two 12-bit indices packed into the three bytes from i.
	 */
	static int first( byte[] bytes, int i ) {
		// Example: bytes 0x12 0x34 0x56 give 0x123 here and 0x456 from second.
		return ((bytes[i] & 0xFF) << 4) | ((bytes[i+1] & 0xFF) >> 4);
	}

	/**
	 * The second of two 12-bit indices packed into the three bytes from i.
	 */
	static int second( byte[] bytes, int i ) {
		return index(bytes, i+1);
	}

}
