package com.valdador.pdfutils.support;

import com.lowagie.text.Image;

/**
 * Reprezentuje punkt zakotwiczenia elementu (np. obrazka lub tekstu), wyrażony współczynnikami szerokości (x) i wysokości (y) elementu.
 * Pozycja elementu jest przesuwana tak, aby zadana pozycja wskazywała ten punkt.
 */
public enum ElementAnchor {
	/**
	 * Y grows upward here, so TOP anchors use yFactor 1 and move the element down by its full
	 * height.
	 */
	TOP_LEFT(LowagieAlignment.LEFT, 0, 1),
	TOP_MIDDLE(LowagieAlignment.MIDDLE, 0.5f, 1),
	TOP_RIGHT(LowagieAlignment.RIGHT, 1, 1),
	CENTER_LEFT(LowagieAlignment.LEFT, 0, 0.5f),
	CENTER_MIDDLE(LowagieAlignment.MIDDLE, 0.5f, 0.5f),
	CENTER_RIGHT(LowagieAlignment.RIGHT, 1, 0.5f),
	BOTTOM_LEFT(LowagieAlignment.LEFT, 0, 0),
	BOTTOM_MIDDLE(LowagieAlignment.MIDDLE, 0.5f, 0),
	BOTTOM_RIGHT(LowagieAlignment.RIGHT, 1, 0);

	private final LowagieAlignment lowagieAlignment;
	private float xFactor;
	private float yFactor;

	/**
	 * Zmienia pozycję obrazka na stronie w zależności od jego punktu zakotwiczenia
	 */
	public void fixPosition(Image image) {
		float posX = image.getAbsoluteX();
		float posY = image.getAbsoluteY();

		float width = image.getWidth();
		float height = image.getHeight();

		image.setAbsolutePosition(posX - (xFactor * width), posY - (yFactor * height));
	}

	/**
	 * Only Y is shifted, by yFactor × text size. Horizontal placement is left to
	 * getLowagieAlignment.
	 */
	public void fixPosition(TextInfo textInfo) {
		float posY = textInfo.getTextPositionY();
		float textSize = textInfo.getTextSize();
		textInfo.setTextPositionY(posY - (yFactor * textSize));
	}

	/**
	 * Zwraca odpowiednie wyrównanie Lowagie
	 */
	public LowagieAlignment getLowagieAlignment() {
		return lowagieAlignment;
	}

	/**
	 * @return współczynnik x
	 */
	public float getXFactor() {
		return xFactor;
	}

	/**
	 * @return współczynnik y
	 */
	public float getYFactor() {
		return yFactor;
	}

	ElementAnchor(LowagieAlignment lowagieAlignment, float xFactor, float yFactor) {
		this.lowagieAlignment = lowagieAlignment;
		this.xFactor = xFactor;
		this.yFactor = yFactor;
	}
}
