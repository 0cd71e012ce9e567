/*
 * Holds the settings shared by every watermark kind as mutable boxed fields with plain getters and
 * setters. The class is abstract with a protected constructor, so instances come only through
 * subclasses such as WatermarkImage, which add their own fields. Field initializers set the
 * defaults: opacity 0.4, anchor BOTTOM_LEFT, alignment TOP_LEFT, both percentage positions -1,
 * security removal off and every page selected. positionX and positionY start null unless a
 * subclass sets them.
 */
package com.valdador.pdfutils.watermark;

import com.valdador.pdfutils.support.ElementAlignment;
import com.valdador.pdfutils.support.ElementAnchor;
import com.valdador.pdfutils.support.enums.WatermarkPageSelection;

/**
 * An abstract model for watermarks.<br>
 * <br>
 * To use this, simply extend this class and add your settings for watermark.
 */

public abstract class Watermark {
	private Float opacity = 0.4f;
	/**
	 * Left null here, so a subclass that never sets the coordinates leaves getPositionX and
	 * getPositionY returning null.
	 */
	private Float positionX;
	private Float positionY;
	private ElementAnchor anchor = ElementAnchor.BOTTOM_LEFT;
	/**
	 * Both percentage positions start at -1 rather than null, so readers get a number even when
	 * they were never set.
	 */
	private Integer percentagePositionX = -1;
	private Integer percentagePositionY = -1;
    private ElementAlignment alignment = ElementAlignment.TOP_LEFT;
    private Boolean removePDFSecurity = false;
	/**
	 * Package-private, unlike the other fields, so classes in this package can read or write it
	 * without the setter.
	 */
	WatermarkPageSelection watermarkPageSelection = WatermarkPageSelection.EVERY_PAGE;

	protected Watermark() {
	}
	
	public Float getOpacity() {
		return opacity;
	}

	public Float getPositionX() {
		return positionX;
	}

	public Float getPositionY() {
		return positionY;
	}

	public ElementAnchor getAnchor() {
		return anchor;
	}

	public Integer getPercentagePositionX() {
		return percentagePositionX;
	}

	public Integer getPercentagePositionY() {
		return percentagePositionY;
	}

	public ElementAlignment getAlignment() {
		return alignment;
	}

	public Boolean getRemovePDFSecurity() {
		return removePDFSecurity;
	}

	public WatermarkPageSelection getWatermarkPageSelection() {
		return watermarkPageSelection;
	}

	/**
	 * Setters store the value as given, with no range or null check, so a null passed here is what
	 * the getter later returns.
	 */
	public void setOpacity(Float opacity) {
		this.opacity = opacity;
	}

	public void setPositionX(Float positionX) {
		this.positionX = positionX;
	}

	public void setPositionY(Float positionY) {
		this.positionY = positionY;
	}

	public void setAnchor(ElementAnchor anchor) {
		this.anchor = anchor;
	}

	public void setPercentagePositionX(Integer percentagePositionX) {
		this.percentagePositionX = percentagePositionX;
	}

	public void setPercentagePositionY(Integer percentagePositionY) {
		this.percentagePositionY = percentagePositionY;
	}

	public void setAlignment(ElementAlignment alignment) {
		this.alignment = alignment;
	}

	public void setRemovePDFSecurity(Boolean removePDFSecurity) {
		this.removePDFSecurity = removePDFSecurity;
	}

	public void setWatermarkPageSelection(WatermarkPageSelection watermarkPageSelection) {
		this.watermarkPageSelection = watermarkPageSelection;
	}
}
