/*
 * Lets every comparator combo box report its relation and inversion in the same way.
 */
package com.briririx.savvy.ui;

import javax.swing.JComboBox;

/**
 * The comparator among a condition's controls: the relation it tests and whether it is
 * inverted.
 */
public abstract class PredicateSource extends JComboBox {

	public abstract boolean isInverted();

	public abstract RelationOp getRelationOp();

}
