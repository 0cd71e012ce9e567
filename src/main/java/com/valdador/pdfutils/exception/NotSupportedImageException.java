/*
 * Checked exception whose four constructors pass an optional message and cause unchanged to
 * Exception, so callers must catch or declare it.
 */
package com.valdador.pdfutils.exception;

public class NotSupportedImageException extends Exception{
	
	private static final long serialVersionUID = 1L;

	public NotSupportedImageException() {
	}
	
	public NotSupportedImageException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public NotSupportedImageException(String message) {
		super(message);
	}
	
	public NotSupportedImageException(Throwable cause) {
		super(cause);
	}	
}
