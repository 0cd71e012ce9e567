/*
 * Image watermark that adds an image path, sizing, rotation and text-under-barcode settings to the
 * inherited Watermark fields. The constructor runs super() so the base defaults exist, then sets
 * the inherited coordinates to 200 and 300, so a new instance never has null positions. Width and
 * height percentages start null, rotation starts at 0 with METHOD_1, and the size unit is PIXEL.
 * Accessors are plain and unchecked.
 */
package com.valdador.pdfutils.watermark;

import com.valdador.pdfutils.support.RotationMechanism;
import com.valdador.pdfutils.support.enums.SizeUnit;

/**
 * A model for image watermark.<br>
 * <br>
 * To use this, simply set imagePath and set options correctly.<br>
 * <br>
 * Default settings:<br>
 * <ul>
 *     <li>opacity - 0.4</li>
 *     <li>positionX - 200</li>
 *     <li>positionY - 300</li>
 *     <li>anchor - BOTTOM_LEFT</li>
 *     <li>percentagePositionX - -1</li>
 *     <li>percentagePositionY - -1</li>
 *     <li>alignment - TOP_LEFT</li>
 *     <li>removePdfSecurity - false</li>
 *     <li>watermarkPageSelection - EVERY_PAGE</li>
 *     <li>sizeUnit - PIXEL</li>
 * </ul>
 */

public class WatermarkImage extends Watermark {
	/**
	 * Instance fields rather than static, so each object holds its own copy; within this class
	 * they are used only by the constructor and exposed through the getDEFAULT_POSITION getters.
	 */
	private final Float DEFAULT_POSITION_X = 200f;
	private final Float DEFAULT_POSITION_Y = 300f;
	private String imagePath;
	private SizeUnit sizeUnit = SizeUnit.PIXEL;
	/**
	 * Null until set, unlike most other fields here, so code reading either size percentage must
	 * handle a missing value.
	 */
	private Integer imageWidthPercentage;
	private Integer imageHeightPercentage;
	/**
	 * This flag and textUnderBarcodeValue are set separately, so setting one leaves the other
	 * unchanged.
	 */
	private boolean textUnderBarcode;
	private String textUnderBarcodeValue;
	private Float rotation = 0F;
	private RotationMechanism rotationMechanism = RotationMechanism.METHOD_1;

	/**
	 * The coordinates go through the inherited setters because the base fields are private; a null
	 * imagePath is stored as is.
	 */
	public WatermarkImage(String imagePath) {
		super();
		setPositionX(DEFAULT_POSITION_X);
		setPositionY(DEFAULT_POSITION_Y);
		this.imagePath = imagePath;
	}

	public Float getDEFAULT_POSITION_X() {
		return DEFAULT_POSITION_X;
	}

	public Float getDEFAULT_POSITION_Y() {
		return DEFAULT_POSITION_Y;
	}

	public String getImagePath() {
		return imagePath;
	}

	public SizeUnit getSizeUnit() {
		return sizeUnit;
	}

	public Integer getImageWidthPercentage() {
		return imageWidthPercentage;
	}

	public Integer getImageHeightPercentage() {
		return imageHeightPercentage;
	}

	public boolean isTextUnderBarcode() {
		return textUnderBarcode;
	}

	public String getTextUnderBarcodeValue() {
		return textUnderBarcodeValue;
	}

	public Float getRotation() {
		return rotation;
	}

	public RotationMechanism getRotationMechanism() {
		return rotationMechanism;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setSizeUnit(SizeUnit sizeUnit) {
		this.sizeUnit = sizeUnit;
	}

	public void setImageWidthPercentage(Integer imageWidthPercentage) {
		this.imageWidthPercentage = imageWidthPercentage;
	}

	public void setImageHeightPercentage(Integer imageHeightPercentage) {
		this.imageHeightPercentage = imageHeightPercentage;
	}

	/**
	 * The parameter is named isTextUnderBarcode but fills textUnderBarcode, which is read back
	 * through isTextUnderBarcode().
	 */
	public void setTextUnderBarcode(boolean isTextUnderBarcode) {
		this.textUnderBarcode = isTextUnderBarcode;
	}

	public void setTextUnderBarcodeValue(String textUnderBarcodeValue) {
		this.textUnderBarcodeValue = textUnderBarcodeValue;
	}

	public void setRotation(Float rotation) {
		this.rotation = rotation;
	}

	public void setRotationMechanism(RotationMechanism rotationMechanism) {
		this.rotationMechanism = rotationMechanism;
	}
}
