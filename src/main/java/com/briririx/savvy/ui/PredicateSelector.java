/*
 * Lets the user choose between starting and chaining the predicate, while the inversion comes from
 * the condition's comparator; getOp joins the two into one of the four forms.
 */
package com.briririx.savvy.ui;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Chooses whether a condition starts the predicate or chains onto it, and shows the condition's
 * result once it is evaluated.
 */
public class PredicateSelector extends JPanel {

	/**
	 * Only the two uninverted forms are offered.
	 */
	private JComboBox forms = new JComboBox(new Object[] {
			GeneralProgrammerEditor.PRED_OP_SET, GeneralProgrammerEditor.PRED_OP_AND });
	/**
	 * Stays empty until an evaluation calls setResult.
	 */
	JLabel result = new JLabel();

	public PredicateSelector( PredicateOp op ) {
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		add(forms);
		add(result);
		setOp(op);
	}

	/**
	 * The chosen form with the given inversion.
	 */
	public PredicateOp getOp( boolean inverted ) {
		// Example: choosing And with inverted true gives ANDI.
		if( ((PredicateOp) forms.getSelectedItem()).isCompatible(true) ) {
			return inverted ? GeneralProgrammerEditor.PRED_OP_SETI : GeneralProgrammerEditor.PRED_OP_SET;
		}
		return inverted ? GeneralProgrammerEditor.PRED_OP_ANDI : GeneralProgrammerEditor.PRED_OP_AND;
	}

	public void setOp( PredicateOp op ) {
		// SETI maps to the Test entry and ANDI to And, because the inversion is not shown here.
		forms.setSelectedIndex(op.isCompatible(true) ? 0 : 1);
	}

	public void setResult( boolean value ) {
		result.setText(value ? "= true" : "= false");
	}

}
