/*
 * Tests WatermarkPositionerUtils with OpenPDF images on a 600 by 800 page. It checks positions
 * from percentages and alignment, the angle under each rotation mechanism, and the anchor
 * correction after rotation. It also checks that simultaneous calls agree with single calls, and
 * ElementAnchor.fixPosition.
 */
package com.valdador.pdfutils.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.Image;
import com.valdador.pdfutils.TestPdfs;
import com.valdador.pdfutils.support.ElementAlignment;
import com.valdador.pdfutils.support.ElementAnchor;
import com.valdador.pdfutils.support.RotationMechanism;
import com.valdador.pdfutils.support.TextInfo;
import com.valdador.pdfutils.watermark.WatermarkImage;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WatermarkPositionerUtilsTest {

	private static final float PAGE_WIDTH = 600;
	private static final float PAGE_HEIGHT = 800;

	@TempDir
	Path dir;

	/**
	 * A 60 by 30 noisy PNG in the temporary directory.
	 */
	private File logo() throws Exception {
		File png = dir.resolve("logo.png").toFile();
		ImageIO.write(TestPdfs.noisyImage(60, 30), "png", png);
		return png;
	}

	@Test
	void rotatedImageHasItsAnchorOnThePositionForEveryAnchorAndQuarterTurn() throws Exception {
		File png = logo();
		for (ElementAnchor anchor : ElementAnchor.values()) {
			// METHOD_2 mirrors these into 300, 210, 120 and 30 degrees.
			for (float rotation : new float[] {60, 150, 240, 330}) {
				WatermarkImage watermark = new WatermarkImage(png.getPath());
				watermark.setAnchor(anchor);
				watermark.setRotation(rotation);
				watermark.setRotationMechanism(RotationMechanism.METHOD_2);
				watermark.setAlignment(ElementAlignment.BOTTOM_RIGHT);
				watermark.setPercentagePositionX(25);
				watermark.setPercentagePositionY(40);

				Image image = Image.getInstance(watermark.getImagePath());
				image.scaleAbsolute(120, 40);
				float angle = WatermarkPositionerUtils.setAngleDegreesBasedOnSpecifiedDirection(
						watermark.getRotation(), watermark.getRotationMechanism());
				image.setRotationDegrees(angle);
				float x = WatermarkPositionerUtils.calcPositionX(watermark.getPercentagePositionX(), PAGE_WIDTH, watermark.getAlignment());
				float y = WatermarkPositionerUtils.calcPositionY(watermark.getPercentagePositionY(), PAGE_HEIGHT, watermark.getAlignment());
				image.setAbsolutePosition(x, y);
				WatermarkPositionerUtils.setRotationBasedOnAnchor(image, angle, watermark.getAnchor());

				// The rotated image's corners are its lower left corner plus the rotated width and
				// height vectors; the lowest x and y of the four lie on the absolute position.
				double radians = Math.toRadians(angle);
				double widthX = 120 * Math.cos(radians), widthY = 120 * Math.sin(radians);
				double heightX = -40 * Math.sin(radians), heightY = 40 * Math.cos(radians);
				// Subtracting the negative vector parts turns the bounding box corner back into
				// the image's own lower left. At 30 degrees, widthX is 103.92, widthY 60, heightX
				// −20 and heightY 34.64, so cornerX is the absolute x + 20 and cornerY the
				// absolute y.
				double cornerX = image.getAbsoluteX() - Math.min(0, widthX) - Math.min(0, heightX);
				double cornerY = image.getAbsoluteY() - Math.min(0, widthY) - Math.min(0, heightY);
				// The anchor factors weight the rotated width and height vectors to reach the
				// anchor point from that corner.
				double anchorX = cornerX + anchor.getXFactor() * widthX + anchor.getYFactor() * heightX;
				double anchorY = cornerY + anchor.getXFactor() * widthY + anchor.getYFactor() * heightY;
				String at = anchor + " at " + angle;
				assertEquals(450, anchorX, 0.01, at);
				assertEquals(320, anchorY, 0.01, at);
			}
		}
	}

	/** The image at 60 degrees, scaled to the width and 40 high, with its right middle on 300, 300. */
	private static Image placed(Image logo, float width) {
		// Rotation 60 and CENTER_RIGHT put the right middle on 300, 300; only the width changes
		// between callers.
		Image image = Image.getInstance(logo);
		image.scaleAbsolute(width, 40);
		image.setRotationDegrees(60);
		image.setAbsolutePosition(300, 300);
		WatermarkPositionerUtils.setRotationBasedOnAnchor(image, 60, ElementAnchor.CENTER_RIGHT);
		return image;
	}

	@Test
	void imagesPositionedAtTheSameTimeEachGetTheirOwnOffset() throws Exception {
		Image logo = Image.getInstance(logo().getPath());
		ExecutorService pool = Executors.newFixedThreadPool(4);
		CyclicBarrier start = new CyclicBarrier(4);
		List<Future<Boolean>> results = new ArrayList<>();
		for (int t = 0; t < 4; t++) {
			float width = 30 + 30 * t;
			Image expected = placed(logo, width);
			results.add(pool.submit(() -> {
				start.await();
				for (int i = 0; i < 20000; i++) {
					Image image = placed(logo, width);
					if (image.getAbsoluteX() != expected.getAbsoluteX() || image.getAbsoluteY() != expected.getAbsoluteY()) {
						return false;
					}
				}
				return true;
			}));
		}
		for (Future<Boolean> result : results) {
			assertTrue(result.get());
		}
		pool.shutdown();
	}

	@Test
	void positionsCountFromTheAlignedEdges() {
		// 20 % of 600 is 120, counted from the left or, for right alignment, as 600 − 120 = 480.
		// 10 % of 800 is 80 from the bottom, or 800 − 80 = 720 from the top.
		assertEquals(120, WatermarkPositionerUtils.calcPositionX(20, PAGE_WIDTH, ElementAlignment.TOP_LEFT), 0.001);
		assertEquals(480, WatermarkPositionerUtils.calcPositionX(20, PAGE_WIDTH, ElementAlignment.BOTTOM_RIGHT), 0.001);
		assertEquals(720, WatermarkPositionerUtils.calcPositionY(10, PAGE_HEIGHT, ElementAlignment.TOP_RIGHT), 0.001);
		assertEquals(80, WatermarkPositionerUtils.calcPositionY(10, PAGE_HEIGHT, ElementAlignment.BOTTOM_LEFT), 0.001);
	}

	@Test
	void onlyMethod2TurnsTheDirectionOfTheAngle() {
		// METHOD_2 negates the angle and brings it into 0 to 360: −90 becomes 90, and 450 becomes
		// −450 + 720 = 270. METHOD_1 returns the angle unchanged, even 450.
		assertEquals(90, WatermarkPositionerUtils.setAngleDegreesBasedOnSpecifiedDirection(-90, RotationMechanism.METHOD_2), 0.001);
		assertEquals(270, WatermarkPositionerUtils.setAngleDegreesBasedOnSpecifiedDirection(450, RotationMechanism.METHOD_2), 0.001);
		assertEquals(-90, WatermarkPositionerUtils.setAngleDegreesBasedOnSpecifiedDirection(-90, RotationMechanism.METHOD_1), 0.001);
		assertEquals(450, WatermarkPositionerUtils.setAngleDegreesBasedOnSpecifiedDirection(450, RotationMechanism.METHOD_1), 0.001);
	}

	@Test
	void fixPositionMovesByTheAnchorFactors() throws Exception {
		File png = logo();
		Image image = Image.getInstance(png.getPath());
		image.setAbsolutePosition(100, 200);
		// On the unscaled 60 × 30 image, TOP_MIDDLE moves the position down by the full height and
		// left by half the width, 30 each.
		ElementAnchor.TOP_MIDDLE.fixPosition(image);
		assertEquals(70, image.getAbsoluteX(), 0.001);
		assertEquals(170, image.getAbsoluteY(), 0.001);

		TextInfo text = new TextInfo(100, 200, 20);
		// CENTER_RIGHT leaves the text's x at 100 and lowers y by 10, half of the third
		// constructor argument, 20.
		ElementAnchor.CENTER_RIGHT.fixPosition(text);
		assertEquals(100, text.getTextPositionX(), 0.001);
		assertEquals(190, text.getTextPositionY(), 0.001);
	}
}
