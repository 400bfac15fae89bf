/*
 * Groups predicate instructions (conditions) with the instructions they guard (actions) and writes
 * them as one unit. encode writes every condition, then a conditional jump that the editor builds
 * from the action list, then every action. getSize adds up exactly the same pieces, including the
 * jump's fixed size, so the two methods must change together. The block also renders itself as
 * tokens, as IF/THEN/ENDIF text and as brace-indented text. It reports whether it is disabled and
 * whether any action lacks a target.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A block of conditions followed by the actions they control.
 */
public class GeneralProgrammerEditor$ConditionalBlock extends ProgramInstruction {



	/**
	 * Holds the instructions written before the jump; each element is cast to ProgramInstruction
	 * wherever it is read.
	 */
	ArrayList conditions = new ArrayList();
	/**
	 * Holds the instructions written after the jump; the editor builds the jump from this list.
	 */
	ArrayList actions = new ArrayList();
	private boolean negated;
	final GeneralProgrammerEditor editor;

	GeneralProgrammerEditor$ConditionalBlock( GeneralProgrammerEditor editor ) {
		// A block made with this constructor starts out negated, whereas toBlock in the predicate
		// base class passes false.
		this(editor, true);
	}

	GeneralProgrammerEditor$ConditionalBlock( GeneralProgrammerEditor editor, boolean negated ) {
		this.editor = editor;
		super(editor);
		this.negated = negated;
	}

	@Override
	public int getSize() {
		int size = 0;
		Iterator iter = conditions.iterator();
		while( iter.hasNext() ) {
			ProgramInstruction next = (ProgramInstruction) iter.next();
			size += next.getSize();
		}
		// The jump is in neither list but still takes CJI_BYTE_SIZE bytes, so it is counted
		// between the two sums.
		size += GeneralProgrammerEditor.CJI_BYTE_SIZE;  // jump target
		iter = actions.iterator();
		while( iter.hasNext() ) {
			ProgramInstruction next = (ProgramInstruction) iter.next();
			size += next.getSize();
		}
		return size;
	}

	@Override
	public int encode( byte[] dest, int pc ) {
		Iterator iter = conditions.iterator();
		while( iter.hasNext() ) {
			ProgramInstruction next = (ProgramInstruction) iter.next();
			pc = next.encode(dest,pc);
		}
		// The jump comes from the editor, which is given the action list, and is written at the
		// position where the conditions end; the position it returns is where the actions begin.
		pc = editor.getConditionalJumpInstruction(actions).encode(dest,pc); // jump target
		iter = actions.iterator();
		while( iter.hasNext() ) {
			ProgramInstruction next = (ProgramInstruction) iter.next();
			pc = next.encode(dest,pc);
		}
		return pc;
	}

	/**
	 * True when the condition of this block is negated.
	 */
	public boolean isNegated() {
		return negated;
	}


	public void setNegated(boolean negated) {
		this.negated = negated;
	}

	@Override
	public void addTokens( ArrayList dest ) {
		dest.add(new TextToken("If"));
		Iterator condIter = conditions.iterator();
		while( condIter.hasNext() ) {
			((ProgramInstruction)condIter.next()).addTokens(dest);
		}
		// Actions are separated by comma tokens, but conditions are added back to back.
		dest.add(new TextToken("then"));
		Iterator actIter = actions.iterator();
		while( actIter.hasNext() ) {
			((ProgramInstruction)actIter.next()).addTokens(dest);
			if( actIter.hasNext() ) {
				dest.add(new TextToken(","));
			}
		}
	}

	@Override
	public boolean hasNoTarget() {
		// Stops at the first action that reports no target; an empty action list gives false.
		boolean retval = false;
		Iterator actIter = actions.iterator();
		while( actIter.hasNext() ) {
			if( ((ProgramInstruction)actIter.next()).hasNoTarget() ) {
				retval = true;
				break;
			}
		}
		return retval;
	}

	/**
	 * Returns true if this block has no conditions, or if it
	 * is negated and has no actions.
	 */
	public boolean isDisabled() {
		// A block with no conditions is always disabled. A block with conditions but no actions is
		// disabled only when it is negated.
		return conditions.isEmpty() || (this.isNegated() && actions.isEmpty());
	}

	public boolean hasNoElse() {
		// True exactly when there are no actions, the same emptiness test that isDisabled applies
		// to negated blocks.
		return actions.isEmpty();
	}

	/**
	 * Appends this block's conditions and actions to the given string buffer.
	 */
	@Override
	public void appendTo( StringBuffer buf, boolean allowFusion ) {
		buf.append("IF\n");
		Iterator iter = conditions.iterator();
		while( iter.hasNext() ) {
			// Each entry goes through string concatenation, so its toString is used here, not
			// appendTo or formatIndented.
			buf.append(iter.next() + "\n");
		}
		buf.append("THEN\n");
		iter = actions.iterator();
		while( iter.hasNext() ) {
			buf.append(iter.next() + "\n");
		}
		buf.append("ENDIF\n");
	}

	@Override
	public String formatIndented( int indentLevel ) {
		StringBuffer strBuf = new StringBuffer();
		// Each indent level adds three spaces, and children are formatted one level deeper: a
		// block at level 1 puts its braces at three spaces and its children at six.
		for(int i=0; i<indentLevel; ++i ) { strBuf.append("   "); }
		strBuf.append("if {\n");
		Iterator iter = conditions.iterator();
		while( iter.hasNext() ) {
			strBuf.append(((ProgramInstruction)iter.next()).formatIndented(indentLevel+1) + "\n");
		}
		for(int i=0; i<indentLevel; ++i ) { strBuf.append("   "); }
		strBuf.append("} then {\n");
		iter = actions.iterator();
		while( iter.hasNext() ) {
			strBuf.append(((ProgramInstruction)iter.next()).formatIndented(indentLevel+1) + "\n");
		}
		for(int i=0; i<indentLevel; ++i ) { strBuf.append("   "); }
		strBuf.append("}");
		return strBuf.toString();
	}

	@Override
	public String getDescription() {
		return "Conditional Block";
	}

}
