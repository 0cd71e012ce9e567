/*
 * Two constants naming a size unit: a pixel count or a percentage.
 */
package com.valdador.pdfutils.support.enums;

public enum SizeUnit {
	PIXEL(),
	PERCENTAGE();	
}
