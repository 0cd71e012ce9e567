package com.valdador.pdfutils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

/**
 * Builds the PDFs and images the tests work on, and reads text back from a PDF.
 */
public final class TestPdfs {

	private TestPdfs() {
	}

	/** Random pixels, so that JPEG sizes follow the pixel count and quality. */
	public static BufferedImage noisyImage(int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(width * 31L + height);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, random.nextInt(0x1000000));
			}
		}
		return image;
	}

	/**
	 * One page per entry: the text "Page n" near the top, and below it the image of that entry
	 * (stored lossless) drawn half transparent at its pixel size, or no image where the entry is
	 * null. A bad image is an XObject marked DCTDecode whose bytes are no JPEG.
	 */
	public static byte[] pdf(PDRectangle size, boolean badImage, BufferedImage... images) throws IOException {
		try (PDDocument doc = new PDDocument()) {
			for (int i = 0; i < images.length; i++) {
				PDPage page = new PDPage(size);
				doc.addPage(page);
				try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
					cs.beginText();
					cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
					cs.newLineAtOffset(50, size.getHeight() - 42);
					cs.showText("Page " + (i + 1));
					cs.endText();
					BufferedImage image = images[i];
					if (image != null) {
						PDImageXObject xObject = badImage
								? new PDImageXObject(doc, new ByteArrayInputStream(new byte[] {1, 2, 3, 4}),
										COSName.DCT_DECODE, image.getWidth(), image.getHeight(), 8, PDDeviceRGB.INSTANCE)
								: LosslessFactory.createFromImage(doc, image);
						PDExtendedGraphicsState halfTransparent = new PDExtendedGraphicsState();
						halfTransparent.setNonStrokingAlphaConstant(0.5f);
						cs.setGraphicsStateParameters(halfTransparent);
						cs.drawImage(xObject, 0, 0, image.getWidth(), image.getHeight());
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			doc.save(out);
			return out.toByteArray();
		}
	}

	/** The text of every page, one entry a page. */
	public static List<String> pageTexts(byte[] pdf) throws IOException {
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			List<String> texts = new ArrayList<>();
			PDFTextStripper stripper = new PDFTextStripper();
			for (int p = 1; p <= doc.getNumberOfPages(); p++) {
				stripper.setStartPage(p);
				stripper.setEndPage(p);
				texts.add(stripper.getText(doc).trim());
			}
			return texts;
		}
	}

	/** Where the glyphs of one page stand, as PDFBox's text extraction sees them. */
	public static List<TextPosition> textPositions(PDDocument doc, int pageNumber) throws IOException {
		List<TextPosition> positions = new ArrayList<>();
		PDFTextStripper stripper = new PDFTextStripper() {
			@Override
			protected void writeString(String text, List<TextPosition> textPositions) {
				positions.addAll(textPositions);
			}
		};
		stripper.setStartPage(pageNumber);
		stripper.setEndPage(pageNumber);
		stripper.getText(doc);
		return positions;
	}
}
