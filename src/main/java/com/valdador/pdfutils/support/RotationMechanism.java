/*
 * Two-constant choice between rotation methods; the constants hold no data or behaviour.
 */
package com.valdador.pdfutils.support;

public enum RotationMechanism {
	 METHOD_1,
	 METHOD_2;
}
