/*
 * Three constants selecting the watermarked pages: the first, the last or every page.
 */
package com.valdador.pdfutils.support.enums;

public enum WatermarkPageSelection {
	FIRST_PAGE(),
	LAST_PAGE(),
	EVERY_PAGE();
}
