/*
 * Two constants selecting the page of the inserted file's image: first or last.
 */
package com.valdador.pdfutils.support.enums;

public enum ImageDestinationPage {
	FIRST_PAGE(),
	LAST_PAGE();	
}
