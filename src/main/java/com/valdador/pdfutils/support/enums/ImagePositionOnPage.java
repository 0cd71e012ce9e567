/*
 * Six constants placing the inserted image at the top or bottom, left, middle or right.
 */
package com.valdador.pdfutils.support.enums;

public enum  ImagePositionOnPage {
	TOP_LEFT(),
	TOP_MIDDLE(),
	TOP_RIGHT(),
	BOTTOM_LEFT(),
	BOTTOM_MIDDLE(),
	BOTTOM_RIGHT();
}
