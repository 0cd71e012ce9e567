/*
 * Tests that PdfContentScaler.scaleContentWithAddedImage puts an image on the last page at the
 * chosen corner and width, and moves the page content out of its way when scaling is on. Each test
 * builds A4 text-only pages with TestPdfs, adds a 200 by 100 noisy PNG through addImage and loads
 * the result back. drawnImages then measures where images were drawn, and TestPdfs.textPositions
 * where glyphs stand. The 20-point margins from the page edges recur in the expected values.
 */
package com.valdador.pdfutils.resize;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.pdfutils.TestPdfs;
import com.valdador.pdfutils.support.InsertedFileProperties;
import com.valdador.pdfutils.support.enums.ImageDestinationPage;
import com.valdador.pdfutils.support.enums.ImagePositionOnPage;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.contentstream.PDFStreamEngine;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.contentstream.operator.state.Concatenate;
import org.apache.pdfbox.contentstream.operator.state.Restore;
import org.apache.pdfbox.contentstream.operator.state.Save;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.Test;

class PdfContentScalerTest {

	private static final float A4_WIDTH = PDRectangle.A4.getWidth();
	private static final float A4_HEIGHT = PDRectangle.A4.getHeight();

	/** The page-space box of every image drawn on a page, read from the CTM at each Do. */
	private static List<Rectangle2D> drawnImages(PDDocument doc, int pageIndex) throws IOException {
		// Only q, Q and cm get processors, which is just enough to track the CTM; without them the
		// matrix would stay identity and every box would be the unit square. An image XObject is
		// painted into the unit square under the CTM, so transforming 0,0,1,1 gives its page-space
		// bounds.
		List<Rectangle2D> boxes = new ArrayList<>();
		PDFStreamEngine engine = new PDFStreamEngine() {
			{
				addOperator(new Save(this));
				addOperator(new Restore(this));
				addOperator(new Concatenate(this));
			}

			@Override
			protected void processOperator(Operator operator, List<COSBase> operands) throws IOException {
				// Every Do is recorded, whatever kind of XObject it draws. The box is taken before
				// super.processOperator, with the CTM in force at that operator.
				if ("Do".equals(operator.getName())) {
					boxes.add(getGraphicsState().getCurrentTransformationMatrix().createAffineTransform()
							.createTransformedShape(new Rectangle2D.Float(0, 0, 1, 1)).getBounds2D());
				}
				super.processOperator(operator, operands);
			}
		};
		engine.processPage(doc.getPage(pageIndex));
		return boxes;
	}

	/**
	 * Always targets the last page and keeps file security. The PNG's 2:1 ratio is why expected
	 * image heights are half the widths. The caller must close the returned document.
	 */
	private static PDDocument addImage(byte[] pdf, ImagePositionOnPage position, int widthPercentage,
			boolean scaling) throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(TestPdfs.noisyImage(200, 100), "png", png);
		InsertedFileProperties properties = InsertedFileProperties.builder()
				.fileInputStream(new ByteArrayInputStream(png.toByteArray()))
				.imageDestinationPage(ImageDestinationPage.LAST_PAGE)
				.imagePositionOnPage(position)
				.imageWidthPercentage(widthPercentage)
				.documentScaling(scaling)
				.removeFileSecurity(false)
				.build();
		return Loader.loadPDF(PdfContentScaler.scaleContentWithAddedImage(new ByteArrayInputStream(pdf), properties).readAllBytes());
	}

	/**
	 * A new BufferedImage array holds only nulls, so every page gets its "Page n" text and no
	 * image.
	 */
	private static byte[] a4Pages(int count) throws IOException {
		return TestPdfs.pdf(PDRectangle.A4, false, new BufferedImage[count]);
	}

	/**
	 * Top of the highest glyph: baseline y plus font size. For the "Page 1" line at A4_HEIGHT − 42
	 * in 12 pt, this gives A4_HEIGHT − 30. An empty list gives negative infinity.
	 */
	private static float textTop(List<TextPosition> positions) {
		float top = Float.NEGATIVE_INFINITY;
		for (TextPosition position : positions) {
			top = Math.max(top, position.getTextMatrix().getTranslateY() + position.getFontSizeInPt());
		}
		return top;
	}

	@Test
	void imageGoesTopRightOnTheLastPageAndTheContentMovesBelowIt() throws Exception {
		try (PDDocument doc = addImage(a4Pages(3), ImagePositionOnPage.TOP_RIGHT, 30, true)) {
			assertEquals(3, doc.getNumberOfPages());
			assertTrue(drawnImages(doc, 0).isEmpty());
			assertTrue(drawnImages(doc, 1).isEmpty());
			List<Rectangle2D> images = drawnImages(doc, 2);
			assertEquals(1, images.size());
			Rectangle2D image = images.get(0);
			// 30 % of 595.28 is 178.58 wide and, by the 2:1 ratio, 89.29 high; the right and top
			// edges sit 20 points inside the page.
			assertEquals(A4_WIDTH * 0.3, image.getWidth(), 0.01);
			assertEquals(A4_WIDTH * 0.3 / 2, image.getHeight(), 0.01);
			assertEquals(A4_WIDTH - 20, image.getMaxX(), 0.01);
			assertEquals(A4_HEIGHT - 20, image.getMaxY(), 0.01);

			// textPositions counts pages from 1, unlike the 0-based index of drawnImages; "Page 3"
			// has 6 glyphs.
			List<TextPosition> text = TestPdfs.textPositions(doc, 3);
			assertEquals(6, text.size());
			assertTrue(textTop(text) < image.getMinY(), textTop(text) + " reaches the image at " + image.getMinY());
			// Page 1 is not the target, so its text keeps its top at A4_HEIGHT − 30.
			assertEquals(A4_HEIGHT - 30, textTop(TestPdfs.textPositions(doc, 1)), 0.5);
		}
	}

	@Test
	void bottomMiddleImageWithoutScalingLeavesTheTextInPlace() throws Exception {
		// Without scaling, the text stays at 50, A4_HEIGHT − 42, where TestPdfs.pdf drew it, while
		// the image sits 20 points above the bottom edge, centred.
		try (PDDocument doc = addImage(a4Pages(1), ImagePositionOnPage.BOTTOM_MIDDLE, 30, false)) {
			Rectangle2D image = drawnImages(doc, 0).get(0);
			assertEquals(20, image.getMinY(), 0.01);
			assertEquals(A4_WIDTH / 2, image.getCenterX(), 0.01);
			TextPosition first = TestPdfs.textPositions(doc, 1).get(0);
			assertEquals(A4_HEIGHT - 42, first.getTextMatrix().getTranslateY(), 0.01);
			assertEquals(50, first.getTextMatrix().getTranslateX(), 0.01);
		}
	}

	@Test
	void widthAboveTheWholePageIsCappedAtTheMargins() throws Exception {
		// 150 % would be 893 points, wider than the page; the width stops at 595.28 − 2 × 20 =
		// 555.28.
		try (PDDocument doc = addImage(a4Pages(1), ImagePositionOnPage.TOP_LEFT, 150, false)) {
			assertEquals(A4_WIDTH - 40, drawnImages(doc, 0).get(0).getWidth(), 0.01);
		}
	}

	@Test
	void topLeftOnARotatedPageIsTheTopLeftAsViewed() throws Exception {
		// The page is saved with a rotation of 90, so placement must follow the viewed
		// orientation, not the page's own axes.
		byte[] rotated;
		try (PDDocument doc = Loader.loadPDF(a4Pages(1))) {
			doc.getPage(0).setRotation(90);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			doc.save(out);
			rotated = out.toByteArray();
		}
		try (PDDocument doc = addImage(rotated, ImagePositionOnPage.TOP_LEFT, 30, true)) {
			Rectangle2D image = drawnImages(doc, 0).get(0);
			// Turned a quarter clockwise for viewing, the page's lower left corner is the viewed
			// top left, and the viewed width (the page height) runs up the page's y axis.
			float viewedWidth = A4_HEIGHT * 0.3f;
			assertEquals(20, image.getMinX(), 0.01);
			assertEquals(20, image.getMinY(), 0.01);
			// viewedWidth is 841.89 × 0.3 = 252.57, which runs up the y axis; the viewed height,
			// half that (126.28), lies along page x.
			assertEquals(viewedWidth / 2, image.getWidth(), 0.01);
			assertEquals(viewedWidth, image.getHeight(), 0.01);
		}
	}
}
