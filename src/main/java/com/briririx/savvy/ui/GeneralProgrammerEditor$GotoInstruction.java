/*
 * Switches the program to another state, chosen from a combo box that is built lazily from the
 * editor's state data. refreshState keeps stateIndex and the combo box in step. On first use with
 * data present it creates the box and selects the stored index, and afterwards it reads the
 * selection back, so the getters, encode and appendTo call it before using the index. Index 0
 * means no target.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;

import javax.swing.JComboBox;

/**
 * Changes the current ProgramState to a different one.
 */
class GeneralProgrammerEditor$GotoInstruction extends GeneralProgrammerEditor$GeneralInstruction {

	/**
	 * A seven-bit index into the combo list, where 0 stands for no target state.
	 */
	private int stateIndex;
	private JComboBox stateList;
	final GeneralProgrammerEditor editor;

	GeneralProgrammerEditor$GotoInstruction( GeneralProgrammerEditor editor ) {
		this(editor, 0);
	}

	GeneralProgrammerEditor$GotoInstruction( GeneralProgrammerEditor editor, int index ) {
		this.editor = editor;
		super(editor);
		this.stateIndex = index & 0x7F;
	}

	private void refreshState() {
		// Until the editor has data, no combo box is made and the stored index is used unchanged.
		if( stateList == null ) {
			if( editor.data != null ) {
				stateList = new JComboBox(new StateListModel(editor.data));
				int topIndex = stateList.getItemCount()-1;
				// Clamps a stored index that lies beyond the list; index 9 with five items becomes
				// 4.
				if( stateIndex > topIndex ) {
					stateIndex = topIndex;
				}
				stateList.setSelectedIndex(stateIndex);
			}
		} else {
			stateIndex = stateList.getSelectedIndex();
		}
	}

	public ProgramState getTargetState() {
		refreshState();
		// Entry 0 has no state behind it, so index 3 maps to data state 2.
		return (stateIndex==0? null : editor.data.getState(stateIndex-1));
	}

	public int getStateIndex() {
		refreshState();
		return stateIndex;
	}

	@Override
	public boolean hasNoTarget() {
		return getStateIndex() == 0;
	}


	@Override
	public ArrayList getControls() {
		if( controls == null ) {
			refreshState();
			controls = new ArrayList();
			controls.add(new GotoLabel());
			// If the editor has no data yet, stateList is still null when it is added here.
			controls.add(stateList);
		}
		return controls;
	}


	@Override
	public int getSize() {
		return 1;
	}

	@Override
	public int encode( byte[] dest, int pc ) {
		refreshState();
		// 0x80 marks the goto form and the low seven bits hold the index, so index 5 encodes as
		// 0x85.
		dest[pc] = (byte) (0x80 | (stateIndex & 0x7F));
		++pc;
		return pc;
	}

	@Override
	public void addTokens( ArrayList dest ) {
		dest.add(new GotoStateRef(this,editor.data));
	}

	@Override
	public void appendTo( StringBuffer buf, boolean allowFusion ) {
		refreshState();
		buf.append("Goto State ");
		if( stateList != null ) {
			buf.append(stateList.getSelectedItem());
		} else {
			// With no combo box, the raw index is printed in brackets before the name looked up
			// from the program.
			buf.append("[");
			buf.append(stateIndex);
			buf.append("] ");
			buf.append(GeneralProgrammerEditor.lookupStateName(editor.program,stateIndex));
		}
	}

	@Override
	public String getDescription() {
		return "Goto State ...";
	}

}
