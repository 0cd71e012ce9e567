package com.valdador.pdfutils.support;

import com.valdador.pdfutils.support.enums.ImageDestinationPage;
import com.valdador.pdfutils.support.enums.ImagePositionOnPage;

import java.io.InputStream;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * Lombok generates the builder, getters, setters and an all-field constructor whose parameters
 * follow field order, so reordering fields changes that constructor. Unset wrapper fields stay
 * null, not 0 or false.
 */
@AllArgsConstructor
@Getter
@Setter
@Builder
public class InsertedFileProperties {

	/**
	 * inputStream of PDF file
	 */
	private InputStream fileInputStream;
	
	/**
	 * Inserted file image destination page , FIRST_PAGE or LAST_PAGE as enum "ImageDestinationPage"
	 */
	private ImageDestinationPage imageDestinationPage;
	
	/**
	 * Inserted file image position on page as enum "ImagePositionOnPage" 
	 */
	private ImagePositionOnPage imagePositionOnPage;
	
	/**
	 * Inserted file image percentage width (scaled image according to percentage value taking into account source document width)
	 */
	private Integer imageWidthPercentage;
	
	/**
	 * Single file document scaling to fit single file page to source document page (calculated for every page size of every file)
	 */
	private Boolean documentScaling; 
	
	/**
	 * Option to remove set password (security) from inserted file 
	 */
	private Boolean removeFileSecurity;
	
}
