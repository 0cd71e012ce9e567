/*
 * Three horizontal alignments, each holding a fixed integer code (0, 1 or 2) that
 * getLowagieAlignmentValue returns to callers.
 */
package com.valdador.pdfutils.support;

/**
 * Wyrównanie poziome stosowane przez Lowagie
 *
 */
public enum LowagieAlignment {
	LEFT(0),
	MIDDLE(1),
	RIGHT(2);
	
	int lowagieAlignmentValue;	
	
	public int getLowagieAlignmentValue(){
		return lowagieAlignmentValue;
	}
	
	LowagieAlignment(int lowagieAlignmentValue) {
		this.lowagieAlignmentValue = lowagieAlignmentValue;
	}
}
