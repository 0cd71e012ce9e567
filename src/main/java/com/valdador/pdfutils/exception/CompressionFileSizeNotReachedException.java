package com.valdador.pdfutils.exception;

/**
 * Exception thrown when the compression process fails to reduce the PDF document size to the desired size.
 * This exception is thrown when, despite the application of all available compression techniques under the given
 * conditions, it was not possible to reach the desired size of the document.
 */
public class CompressionFileSizeNotReachedException extends Exception{

	/**
	 * Serial version ID for the exception.
	 */
	private static final long serialVersionUID = 15092025L;

	/**
	 * Constructor for the CompressionFileSizeNotReachedException.
	 * This constructor is used when compression fails to reach the desired file size.
	 *
	 * @param targetSizeMB the target file size in megabytes.
	 * @param actualSizeMB the final size of the compressed PDF document in megabytes.
	 */
	public CompressionFileSizeNotReachedException(double targetSizeMB, double actualSizeMB) {
	    // String.format uses the default locale, so the decimal separator may be a comma rather
	    // than a point. Both sizes are rounded to three decimals, so close values can look equal.
	    super(String.format("Could not reach target file size %.3f MB. Final size: %.3f MB", targetSizeMB, actualSizeMB));
	}

}
