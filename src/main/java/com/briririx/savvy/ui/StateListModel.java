/*
 * NO_STATE takes item 0, so state i lands at item i+1; with no states the model holds only
 * NO_STATE.
 */
package com.briririx.savvy.ui;

import javax.swing.DefaultComboBoxModel;

/**
 * The states a goto can choose: item 0 is no target, item n is state n.
 */
public class StateListModel extends DefaultComboBoxModel {

	public StateListModel( ProgramData data ) {
		addElement(GeneralProgrammerEditor.NO_STATE);
		for( int i=0; i<data.getStateCount(); ++i ) {
			addElement(data.getState(i));
		}
	}

}
