/*
 * Works out where a watermark image sits on a PDF page and then shifts the image so that a chosen
 * anchor point, such as a corner, an edge midpoint or the centre, lands on that spot for a given
 * rotation angle. calcPositionX and calcPositionY turn a percentage inset from the aligned page
 * edges into page coordinates, with the origin at the bottom-left as in PDF.
 * setRotationBasedOnAnchor only moves the image relative to the absolute position it already
 * holds, so that position has to be set before it is called.
 * setAngleDegreesBasedOnSpecifiedDirection can remap the angle first, and the anchor helpers split
 * that angle into quarter turns between 0 and 360.
 */
package com.valdador.pdfutils.util;

import com.lowagie.text.Image;
import com.valdador.pdfutils.support.ElementAlignment;
import com.valdador.pdfutils.support.ElementAnchor;
import com.valdador.pdfutils.support.RotationMechanism;

/**
 * Stateless static helpers. The only state they change is the absolute position stored on the
 * Image that is passed in.
 */
public class WatermarkPositionerUtils {

	/**
	 * These four bounds split an angle into the quarter-turn branches each anchor helper uses:
	 * [0,90], (90,180], (180,270], and everything else, which falls to the last branch.
	 */
	private final static float RIGHT_ANGLE_90_DEGREES = 90f;
	private final static float STRAIGHT_ANGLE_180_DEGREES = 180f;
	private final static float REFLEX_ANGLE_270_DEGREES = 270f;
	private final static float FULL_ANGLE_360_DEGREES = 360f;

	/**
	 * LEFT alignments measure the percentage from the left edge and RIGHT ones from the right
	 * edge. For example, width 600 and 10 give 60 for left and 6 * 90 = 540 for right. A null
	 * percentage fails on unboxing, a null alignment fails in the switch, and any other constant
	 * throws IllegalArgumentException.
	 */
	public static float calcPositionX(Integer percentageWidth, float pageWidth, ElementAlignment alignment) {
		switch (alignment) {
		case TOP_LEFT:
		case BOTTOM_LEFT:
			return (pageWidth / 100) * percentageWidth;
		case TOP_RIGHT:
		case BOTTOM_RIGHT:
			// Math.abs mirrors values above 100, so 120 and 80 both give 20 percent of the width.
			return (pageWidth / 100) * Math.abs(percentageWidth - 100);
		default:
			throw new IllegalArgumentException("Wrong alignment value");
		}
	}

	/**
	 * The y origin is the page bottom, so TOP alignments measure from the top through 100 minus
	 * the percentage. For example, height 800 and 25 give 8 * 75 = 600 for top and 200 for bottom.
	 */
	public static float calcPositionY(Integer percentageHeight, float pageHeight, ElementAlignment alignment) {
		switch (alignment) {
		case TOP_LEFT:
		case TOP_RIGHT:
			return (pageHeight / 100) * Math.abs(percentageHeight - 100);
		case BOTTOM_LEFT:
		case BOTTOM_RIGHT:
			return (pageHeight / 100) * percentageHeight;
		default:
			throw new IllegalArgumentException("Wrong alignment value");
		}
	}

	/**
	 * Each helper subtracts the anchor's offset inside the image box from the current absolute
	 * position. The angle should already be between 0 and 360, because a negative or larger value
	 * is handled by the last (270 to 360) branch. A null anchor fails in the switch.
	 */
	public static void setRotationBasedOnAnchor(Image image, float rotationDegrees, ElementAnchor anchor) {
		switch (anchor) {
		case TOP_LEFT:
			setRotationBasedOnTopLeftAnchor(image, rotationDegrees);
			break;
		case TOP_MIDDLE:
			setRotationBasedOnTopMiddleAnchor(image, rotationDegrees);
			break;
		case TOP_RIGHT:
			setRotationBasedOnTopRightAnchor(image, rotationDegrees);
			break;
		case CENTER_LEFT:
			setRotationBasedOnCenterLeftAnchor(image, rotationDegrees);
			break;
		case CENTER_MIDDLE:
			// The centre stays at half the box size whatever the angle, so the angle is not passed
			// on.
			setRotationBasedOnCenterMiddleAnchor(image);
			break;
		case CENTER_RIGHT:
			setRotationBasedOnCenterRightAnchor(image, rotationDegrees);
			break;
		case BOTTOM_LEFT:
			setRotationBasedOnBottomLeftAnchor(image, rotationDegrees);
			break;
		case BOTTOM_MIDDLE:
			setRotationBasedOnBottomMiddleAnchor(image, rotationDegrees);
			break;
		case BOTTOM_RIGHT:
			setRotationBasedOnBottomRightAnchor(image, rotationDegrees);
			break;
		default:
			throw new IllegalArgumentException("Wrong anchor value");
		}
	}

	/**
	 * Only METHOD_2 changes the angle: it normalises the angle and reverses its direction. Any
	 * other mechanism returns the input unchanged, and a null mechanism throws
	 * NullPointerException from the equals call.
	 */
	public static float setAngleDegreesBasedOnSpecifiedDirection(float rotationDegrees, RotationMechanism rotationMechanism) {
		if (rotationMechanism.equals(RotationMechanism.METHOD_2)) {
			// Java's float % keeps the sign of the dividend, so 360 is added to negative
			// remainders. For example, -30 gives -30 and then 330, and 405 gives 45. An exact
			// negative multiple such as -360 leaves -0.0, which gives 360 here.
			float resolvedRotationDegrees = rotationDegrees < 0 ? (FULL_ANGLE_360_DEGREES + rotationDegrees % FULL_ANGLE_360_DEGREES)
					: rotationDegrees % FULL_ANGLE_360_DEGREES;
			// Subtracting from 360 reverses the direction: 45 becomes 315 and -30 becomes 30. An
			// input of 0 becomes 360, which the anchor helpers treat in their last branch as an
			// offset angle of 90.
			return FULL_ANGLE_360_DEGREES - resolvedRotationDegrees;
		}
		return rotationDegrees;
	}

	/**
	 * In each quadrant a different corner touches a side of the box, so one coordinate is 0 or a
	 * full scaled side, and the other is a plain side times sin or cos. For example, at 30 degrees
	 * with plain height 100 the offset is (0, 86.6), so an image at (200, 300) moves to (200,
	 * 213.4).
	 */
	private static void setRotationBasedOnTopLeftAnchor(Image image, float rotationDegrees) {
		float xRotationSide, yRotationSide;
		if (rotationDegrees >= 0 && rotationDegrees <= RIGHT_ANGLE_90_DEGREES) {
			yRotationSide = (float) (image.getPlainHeight() * Math.cos(Math.toRadians(rotationDegrees)));
			updateImageAbsolutePosition(image, 0, yRotationSide);
		} else if (rotationDegrees > RIGHT_ANGLE_90_DEGREES && rotationDegrees <= STRAIGHT_ANGLE_180_DEGREES) {
			xRotationSide = (float) (image.getPlainWidth() * Math.sin(Math.toRadians(rotationDegrees - RIGHT_ANGLE_90_DEGREES)));
			updateImageAbsolutePosition(image, xRotationSide, 0);
		} else if (rotationDegrees > STRAIGHT_ANGLE_180_DEGREES && rotationDegrees <= REFLEX_ANGLE_270_DEGREES) {
			yRotationSide = (float) (image.getPlainWidth() * Math.sin(Math.toRadians(rotationDegrees - STRAIGHT_ANGLE_180_DEGREES)));
			updateImageAbsolutePosition(image, image.getScaledWidth(), yRotationSide);
		} else {
			xRotationSide = (float) (image.getPlainHeight() * Math.cos(Math.toRadians(rotationDegrees - REFLEX_ANGLE_270_DEGREES)));
			updateImageAbsolutePosition(image, xRotationSide, image.getScaledHeight());
		}
	}

	/**
	 * The top-edge midpoint is half the plain height from the centre. Each branch starts at the
	 * box centre (half the scaled sizes) and adds that half-height vector turned by the angle,
	 * with the sign of each leg chosen per quadrant. For example, at 30 degrees with plain height
	 * 100 and scaled size 150 by 120, x = 75 - 50 * 0.5 = 50 and y = 60 + 43.3 = 103.3.
	 */
	private static void setRotationBasedOnTopMiddleAnchor(Image image, float rotationDegrees) {
		float xTriangleSide, yTriangleSide, xRotationSide, yRotationSide;
		if (rotationDegrees >= 0 && rotationDegrees <= RIGHT_ANGLE_90_DEGREES) {
			xTriangleSide = (float) (image.getPlainHeight() / 2 * Math.sin(Math.toRadians(rotationDegrees)));
			xRotationSide = (image.getScaledWidth() / 2 - xTriangleSide);

			yTriangleSide = (float) (image.getPlainHeight() / 2 * Math.cos(Math.toRadians(rotationDegrees)));
			yRotationSide = image.getScaledHeight() / 2 + yTriangleSide;
			updateImageAbsolutePosition(image, xRotationSide, yRotationSide);
		} else if (rotationDegrees > RIGHT_ANGLE_90_DEGREES && rotationDegrees <= STRAIGHT_ANGLE_180_DEGREES) {
			xTriangleSide = (float) (image.getPlainHeight() / 2 * Math.cos(Math.toRadians(rotationDegrees - RIGHT_ANGLE_90_DEGREES)));
			xRotationSide = image.getScaledWidth() / 2 - xTriangleSide;

			yTriangleSide = (float) (image.getPlainHeight() / 2 * Math.sin(Math.toRadians(rotationDegrees - RIGHT_ANGLE_90_DEGREES)));
			yRotationSide = image.getScaledHeight() / 2 - yTriangleSide;
			updateImageAbsolutePosition(image, xRotationSide, yRotationSide);
		} else if (rotationDegrees > STRAIGHT_ANGLE_180_DEGREES && rotationDegrees <= REFLEX_ANGLE_270_DEGREES) {
			xTriangleSide = (float) (image.getPlainHeight() / 2 * Math.sin(Math.toRadians(rotationDegrees - STRAIGHT_ANGLE_180_DEGREES)));
			xRotationSide = image.getScaledWidth() / 2 + xTriangleSide;

			yTriangleSide = (float) (image.getPlainHeight() / 2 * Math.cos(Math.toRadians(rotationDegrees - STRAIGHT_ANGLE_180_DEGREES)));
			yRotationSide = image.getScaledHeight() / 2 - yTriangleSide;
			updateImageAbsolutePosition(image, xRotationSide, yRotationSide);
		} else {
			xTriangleSide = (float) (image.getPlainHeight() / 2 * Math.cos(Math.toRadians(rotationDegrees - REFLEX_ANGLE_270_DEGREES)));
			xRotationSide = image.getScaledWidth() / 2 + xTriangleSide;

			yTriangleSide = (float) (image.getPlainHeight() / 2 * Math.sin(Math.toRadians(rotationDegrees - REFLEX_ANGLE_270_DEGREES)));
			yRotationSide = image.getScaledHeight() / 2 + yTriangleSide;
			updateImageAbsolutePosition(image, xRotationSide, yRotationSide);
		}
	}

	/**
	 * At 0 degrees the offset is (plain width, scaled height), the top-right corner. Past 90
	 * degrees that corner moves to the left side of the box and then to the bottom, so x or y
	 * drops to 0.
	 */
	private static void setRotationBasedOnTopRightAnchor(Image image, float rotationDegrees) {
		float xRotationSide, yRotationSide;
		if (rotationDegrees >= 0 && rotationDegrees <= RIGHT_ANGLE_90_DEGREES) {
			xRotationSide = (float) (image.getPlainWidth() * Math.cos(Math.toRadians(rotationDegrees)));
			updateImageAbsolutePosition(image, xRotationSide, image.getScaledHeight());
		} else if (rotationDegrees > RIGHT_ANGLE_90_DEGREES && rotationDegrees <= STRAIGHT_ANGLE_180_DEGREES) {
			yRotationSide = (float) (image.getPlainWidth() * Math.cos(Math.toRadians(rotationDegrees - RIGHT_ANGLE_90_DEGREES)));
			updateImageAbsolutePosition(image, 0, yRotationSide);
		} else if (rotationDegrees > STRAIGHT_ANGLE_180_DEGREES && rotationDegrees <= REFLEX_ANGLE_270_DEGREES) {
			xRotationSide = (float) (image.getPlainHeight() * Math.sin(Math.toRadians(rotationDegrees - STRAIGHT_ANGLE_180_DEGREES)));
			updateImageAbsolutePosition(image, xRotationSide, 0);
		} else {
			yRotationSide = (float) (image.getPlainHeight() * Math.sin(Math.toRadians(rotationDegrees - REFLEX_ANGLE_270_DEGREES)));
			updateImageAbsolutePosition(image, image.getScaledWidth(), yRotationSide);
		}
	}

	/**
	 * The left-edge midpoint lies half the plain height from the corner that touches the box. For
	 * example, at 30 degrees with plain height 100 the offset is (25, 43.3). The later branches
	 * measure from the right or top side of the box instead.
	 */
	private static void setRotationBasedOnCenterLeftAnchor(Image image, float rotationDegrees) {
		float xTriangleSide, yTriangleSide, xRotationSide, yRotationSide;
		if (rotationDegrees >= 0 && rotationDegrees <= RIGHT_ANGLE_90_DEGREES) {
			xRotationSide = (float) (image.getPlainHeight() / 2 * Math.sin(Math.toRadians(rotationDegrees)));
			yRotationSide = (float) (image.getPlainHeight() / 2 * Math.cos(Math.toRadians(rotationDegrees)));
			updateImageAbsolutePosition(image, xRotationSide, yRotationSide);
		} else if (rotationDegrees > RIGHT_ANGLE_90_DEGREES && rotationDegrees <= STRAIGHT_ANGLE_180_DEGREES) {
			xTriangleSide = (float) (image.getPlainHeight() / 2 * Math.cos(Math.toRadians(rotationDegrees - RIGHT_ANGLE_90_DEGREES)));
			xRotationSide = image.getScaledWidth() - xTriangleSide;

			yRotationSide = (float) (image.getPlainHeight() / 2 * Math.sin(Math.toRadians(rotationDegrees - RIGHT_ANGLE_90_DEGREES)));
			updateImageAbsolutePosition(image, xRotationSide, yRotationSide);
		} else if (rotationDegrees > STRAIGHT_ANGLE_180_DEGREES && rotationDegrees <= REFLEX_ANGLE_270_DEGREES) {
			xTriangleSide = (float) (image.getPlainHeight() / 2 * Math.sin(Math.toRadians(rotationDegrees - STRAIGHT_ANGLE_180_DEGREES)));
			xRotationSide = image.getScaledWidth() - xTriangleSide;

			yTriangleSide = (float) (image.getPlainHeight() / 2 * Math.cos(Math.toRadians(rotationDegrees - STRAIGHT_ANGLE_180_DEGREES)));
			yRotationSide = image.getScaledHeight() - yTriangleSide;
			updateImageAbsolutePosition(image, xRotationSide, yRotationSide);
		} else {
			xRotationSide = (float) (image.getPlainHeight() / 2 * Math.cos(Math.toRadians(rotationDegrees - REFLEX_ANGLE_270_DEGREES)));

			yTriangleSide = (float) (image.getPlainHeight() / 2 * Math.sin(Math.toRadians(rotationDegrees - REFLEX_ANGLE_270_DEGREES)));
			yRotationSide = image.getScaledHeight() - yTriangleSide;
			updateImageAbsolutePosition(image, xRotationSide, yRotationSide);
		}
	}

	/**
	 * With no offset from the angle, the centre of an image at (200, 300) with scaled size 100 by
	 * 60 moves the image to (150, 270).
	 */
	private static void setRotationBasedOnCenterMiddleAnchor(Image image) {
		updateImageAbsolutePosition(image, image.getScaledWidth() / 2, image.getScaledHeight() / 2);
	}

	/**
	 * This mirrors the centre-left case through the box centre. At 0 degrees the offset is (scaled
	 * width, scaled height minus half the plain height), which is the midpoint of the right edge.
	 */
	private static void setRotationBasedOnCenterRightAnchor(Image image, float rotationDegrees) {
		float xTriangleSide, yTriangleSide, xRotationSide, yRotationSide;
		if (rotationDegrees >= 0 && rotationDegrees <= RIGHT_ANGLE_90_DEGREES) {
			xTriangleSide = (float) (image.getPlainHeight() / 2 * Math.sin(Math.toRadians(rotationDegrees)));
			xRotationSide = image.getScaledWidth() - xTriangleSide;

			yTriangleSide = (float) (image.getPlainHeight() / 2 * Math.cos(Math.toRadians(rotationDegrees)));
			yRotationSide = image.getScaledHeight() - yTriangleSide;
			updateImageAbsolutePosition(image, xRotationSide, yRotationSide);
		} else if (rotationDegrees > RIGHT_ANGLE_90_DEGREES && rotationDegrees <= STRAIGHT_ANGLE_180_DEGREES) {
			xRotationSide = (float) (image.getPlainHeight() / 2 * Math.cos(Math.toRadians(rotationDegrees - RIGHT_ANGLE_90_DEGREES)));

			yTriangleSide = (float) (image.getPlainHeight() / 2 * Math.sin(Math.toRadians(rotationDegrees - RIGHT_ANGLE_90_DEGREES)));
			yRotationSide = image.getScaledHeight() - yTriangleSide;
			updateImageAbsolutePosition(image, xRotationSide, yRotationSide);
		} else if (rotationDegrees > STRAIGHT_ANGLE_180_DEGREES && rotationDegrees <= REFLEX_ANGLE_270_DEGREES) {
			xRotationSide = (float) (image.getPlainHeight() / 2 * Math.sin(Math.toRadians(rotationDegrees - STRAIGHT_ANGLE_180_DEGREES)));
			yRotationSide = (float) (image.getPlainHeight() / 2 * Math.cos(Math.toRadians(rotationDegrees - STRAIGHT_ANGLE_180_DEGREES)));
			updateImageAbsolutePosition(image, xRotationSide, yRotationSide);
		} else {
			xTriangleSide = (float) (image.getPlainHeight() / 2 * Math.cos(Math.toRadians(rotationDegrees - REFLEX_ANGLE_270_DEGREES)));
			xRotationSide = image.getScaledWidth() - xTriangleSide;

			yRotationSide = (float) (image.getPlainHeight() / 2 * Math.sin(Math.toRadians(rotationDegrees - REFLEX_ANGLE_270_DEGREES)));
			updateImageAbsolutePosition(image, xRotationSide, yRotationSide);
		}
	}

	/**
	 * At 0 degrees the offset is (0, 0), so an unrotated image keeps its position. At 90 degrees x
	 * becomes the full plain height, because that corner has then reached the box's right side.
	 */
	private static void setRotationBasedOnBottomLeftAnchor(Image image, float rotationDegrees) {
		float xRotationSide, yRotationSide;
		if (rotationDegrees >= 0 && rotationDegrees <= RIGHT_ANGLE_90_DEGREES) {
			xRotationSide = (float) (image.getPlainHeight() * Math.sin(Math.toRadians(rotationDegrees)));
			updateImageAbsolutePosition(image, xRotationSide, 0);
		} else if (rotationDegrees > RIGHT_ANGLE_90_DEGREES && rotationDegrees <= STRAIGHT_ANGLE_180_DEGREES) {
			yRotationSide = (float) (image.getPlainHeight() * Math.sin(Math.toRadians(rotationDegrees - RIGHT_ANGLE_90_DEGREES)));
			updateImageAbsolutePosition(image, image.getScaledWidth(), yRotationSide);
		} else if (rotationDegrees > STRAIGHT_ANGLE_180_DEGREES && rotationDegrees <= REFLEX_ANGLE_270_DEGREES) {
			xRotationSide = (float) (image.getPlainWidth() * Math.cos(Math.toRadians(rotationDegrees - STRAIGHT_ANGLE_180_DEGREES)));
			updateImageAbsolutePosition(image, xRotationSide, image.getScaledHeight());
		} else {
			yRotationSide = (float) (image.getPlainWidth() * Math.cos(Math.toRadians(rotationDegrees - REFLEX_ANGLE_270_DEGREES)));
			updateImageAbsolutePosition(image, 0, yRotationSide);
		}
	}

	/**
	 * This mirrors the top-middle case: it takes the centre minus the half-height vector instead
	 * of adding it. At 0 degrees this gives (half the scaled width, half the scaled height minus
	 * half the plain height).
	 */
	private static void setRotationBasedOnBottomMiddleAnchor(Image image, float rotationDegrees) {
		float xTriangleSide, yTriangleSide, xRotationSide, yRotationSide;
		if (rotationDegrees >= 0 && rotationDegrees <= RIGHT_ANGLE_90_DEGREES) {
			xTriangleSide = (float) (image.getPlainHeight() / 2 * Math.sin(Math.toRadians(rotationDegrees)));
			xRotationSide = image.getScaledWidth() / 2 + xTriangleSide;

			yTriangleSide = (float) (image.getPlainHeight() / 2 * Math.cos(Math.toRadians(rotationDegrees)));
			yRotationSide = image.getScaledHeight() / 2 - yTriangleSide;
			updateImageAbsolutePosition(image, xRotationSide, yRotationSide);
		} else if (rotationDegrees > RIGHT_ANGLE_90_DEGREES && rotationDegrees <= STRAIGHT_ANGLE_180_DEGREES) {
			xTriangleSide = (float) (image.getPlainHeight() / 2 * Math.cos(Math.toRadians(rotationDegrees - RIGHT_ANGLE_90_DEGREES)));
			xRotationSide = image.getScaledWidth() / 2 + xTriangleSide;

			yTriangleSide = (float) (image.getPlainHeight() / 2 * Math.sin(Math.toRadians(rotationDegrees - RIGHT_ANGLE_90_DEGREES)));
			yRotationSide = image.getScaledHeight() / 2 + yTriangleSide;
			updateImageAbsolutePosition(image, xRotationSide, yRotationSide);
		} else if (rotationDegrees > STRAIGHT_ANGLE_180_DEGREES && rotationDegrees <= REFLEX_ANGLE_270_DEGREES) {
			xTriangleSide = (float) (image.getPlainHeight() / 2 * Math.sin(Math.toRadians(rotationDegrees - STRAIGHT_ANGLE_180_DEGREES)));
			xRotationSide = image.getScaledWidth() / 2 - xTriangleSide;

			yTriangleSide = (float) (image.getPlainHeight() / 2 * Math.cos(Math.toRadians(rotationDegrees - STRAIGHT_ANGLE_180_DEGREES)));
			yRotationSide = image.getScaledHeight() / 2 + yTriangleSide;
			updateImageAbsolutePosition(image, xRotationSide, yRotationSide);
		} else {
			xTriangleSide = (float) (image.getPlainHeight() / 2 * Math.cos(Math.toRadians(rotationDegrees - REFLEX_ANGLE_270_DEGREES)));
			xRotationSide = image.getScaledWidth() / 2 - xTriangleSide;

			yTriangleSide = (float) (image.getPlainHeight() / 2 * Math.sin(Math.toRadians(rotationDegrees - REFLEX_ANGLE_270_DEGREES)));
			yRotationSide = image.getScaledHeight() / 2 - yTriangleSide;
			updateImageAbsolutePosition(image, xRotationSide, yRotationSide);
		}
	}

	/**
	 * At 0 degrees the offset is (scaled width, 0), the bottom-right corner. Past 90 degrees that
	 * corner moves up to the top side, and then on to the left and bottom sides.
	 */
	private static void setRotationBasedOnBottomRightAnchor(Image image, float rotationDegrees) {
		float xRotationSide, yRotationSide;
		if (rotationDegrees >= 0 && rotationDegrees <= RIGHT_ANGLE_90_DEGREES) {
			yRotationSide = (float) (image.getPlainWidth() * Math.sin(Math.toRadians(rotationDegrees)));
			updateImageAbsolutePosition(image, image.getScaledWidth(), yRotationSide);
		} else if (rotationDegrees > RIGHT_ANGLE_90_DEGREES && rotationDegrees <= STRAIGHT_ANGLE_180_DEGREES) {
			xRotationSide = (float) (image.getPlainHeight() * Math.cos(Math.toRadians(rotationDegrees - RIGHT_ANGLE_90_DEGREES)));
			updateImageAbsolutePosition(image, xRotationSide, image.getScaledHeight());
		} else if (rotationDegrees > STRAIGHT_ANGLE_180_DEGREES && rotationDegrees <= REFLEX_ANGLE_270_DEGREES) {
			yRotationSide = (float) (image.getPlainHeight() * Math.cos(Math.toRadians(rotationDegrees - STRAIGHT_ANGLE_180_DEGREES)));
			updateImageAbsolutePosition(image, 0, yRotationSide);
		} else {
			xRotationSide = (float) (image.getPlainWidth() * Math.sin(Math.toRadians(rotationDegrees - REFLEX_ANGLE_270_DEGREES)));
			updateImageAbsolutePosition(image, xRotationSide, 0);
		}
	}

	/**
	 * The move is relative to the stored position, so calling any anchor helper twice shifts the
	 * image twice.
	 */
	private static void updateImageAbsolutePosition(Image image, float xSide, float ySide) {
		image.setAbsolutePosition(image.getAbsoluteX() - xSide, image.getAbsoluteY() - ySide);
	}

}
