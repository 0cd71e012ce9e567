package com.valdador.pdfutils.support;

import java.beans.ConstructorProperties;

/**
 * Mutable holder. ElementAnchor.fixPosition(TextInfo) changes textPositionY in place.
 */
public class TextInfo {
	private float textPositionX;
	private float textPositionY;
	private float textSize;
	
	/**
	 * @return współrzędna X tekstu
	 */
	public float getTextPositionX() {
		return textPositionX;
	}

	/**
	 * @return współrzędna Y tekstu
	 */
	public float getTextPositionY() {
		return textPositionY;
	}

	/**
	 * @return rozmiar tekstu
	 */
	public float getTextSize() {
		return textSize;
	}

	/**
	 * Ustawia nową współrzędną X tekstu
	 */
	public void setTextPositionX(float textPositionX) {
		this.textPositionX = textPositionX;
	}

	/**
	 * Ustawia nową współrzędną Y tekstu
	 */
	public void setTextPositionY(float textPositionY) {
		this.textPositionY = textPositionY;
	}

	/**
	 * Ustawia nowy rozmiar tekstu
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	/**
	 * Lets bean tools match the constructor arguments to the properties by name. The order must
	 * follow the parameters.
	 */
	@ConstructorProperties({"textPositionX", "textPositionY", "textSize"})
	public TextInfo(float textPositionX, float textPositionY, float textSize) {
		super();
		this.textPositionX = textPositionX;
		this.textPositionY = textPositionY;
		this.textSize = textSize;
	}
	
}
