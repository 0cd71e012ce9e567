/*
 * Holds the settings for a text watermark on top of the shared Watermark state: the string, its
 * size, colour, rotation, font name, encoding, embedding flag and optional background colour. The
 * constructor sets position and anchor, and the remaining fields start from defaults that the
 * setters may replace.
 */
package com.valdador.pdfutils.watermark;

import com.valdador.pdfutils.support.ElementAnchor;

import java.awt.Color;

public class WatermarkText extends Watermark {

	/** Watermark attributes */
	private final Float DEFAULT_POSITION_X = 300f;
	private final Float DEFAULT_POSITION_Y = 400f;
	
	private String text;
	private Float size = 80f;
	private Color color = Color.LIGHT_GRAY;
	private Float rotation = 50f;
	private String fontType = "Helvetica";
	private String encoding = "Cp1252";
	private boolean isEmbedded = true;
	/**
	 * Has no default and stays null until setBackgroundColor is called.
	 */
	private Color backgroundColor;
	
	/**
	 * Runs after super(), so the 300/400 position and BOTTOM_MIDDLE anchor replace any values
	 * Watermark set; text is stored as given, even null.
	 */
	public WatermarkText(String text) {
		super();
		this.setPositionX(DEFAULT_POSITION_X);
		this.setPositionY(DEFAULT_POSITION_Y);
		this.text = text;
		this.setAnchor(ElementAnchor.BOTTOM_MIDDLE);
	}
	
	public Float getDEFAULT_POSITION_X() {
		return DEFAULT_POSITION_X;
	}

	public Float getDEFAULT_POSITION_Y() {
		return DEFAULT_POSITION_Y;
	}

	public String getText() {
		return text;
	}

	public Float getSize() {
		return size;
	}

	public Color getColor() {
		return color;
	}

	public Float getRotation() {
		return rotation;
	}

	public String getFontType() {
		return fontType;
	}

	public String getEncoding() {
		return encoding;
	}

	public boolean isEmbedded() {
		return isEmbedded;
	}
	
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setSize(Float size) {
		this.size = size;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void setRotation(Float rotation) {
		this.rotation = rotation;
	}

	public void setFontType(String fontType) {
		this.fontType = fontType;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void setEmbedded(boolean isEmbedded) {
		this.isEmbedded = isEmbedded;
	}
	
	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
}
