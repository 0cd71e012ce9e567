/*
 * Tests PdfResizer in file mode (constructor with source and destination paths, then resize()) and
 * stream mode (resize(InputStream)). It also tests determineCompressionParametersForFile, which
 * picks a scalar and compression for a size threshold in MB. Pixel sizes come from imageSizes and
 * text from TestPdfs.pageTexts. The file tests work in a JUnit temporary directory.
 */
package com.valdador.pdfutils.resize;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.pdfutils.TestPdfs;
import com.valdador.pdfutils.exception.CompressionFileSizeNotReachedException;
import com.valdador.pdfutils.exception.NotSupportedImageException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PdfResizerTest {

	@TempDir
	Path dir;

	/** Pixel sizes, as {width, height}, of every image on every page, in page order. */
	private static List<int[]> imageSizes(byte[] pdf) throws IOException {
		// Only XObjects named in each page's own resources are read, in page order and then in
		// name order; form XObjects and anything nested inside them are skipped.
		List<int[]> sizes = new ArrayList<>();
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			for (PDPage page : doc.getPages()) {
				PDResources resources = page.getResources();
				for (COSName name : resources.getXObjectNames()) {
					if (resources.getXObject(name) instanceof PDImageXObject image) {
						sizes.add(new int[] {image.getWidth(), image.getHeight()});
					}
				}
			}
		}
		return sizes;
	}

	private Path write(String name, byte[] pdf) throws IOException {
		return Files.write(dir.resolve(name), pdf);
	}

	@Test
	void resizeFileMakesOnePagePerDownscaledImageAndKeepsPagesWithoutImages() throws Exception {
		byte[] source = TestPdfs.pdf(PDRectangle.A4, false, TestPdfs.noisyImage(400, 200), null);
		Path src = write("src.pdf", source);
		Path dst = dir.resolve("dst.pdf");

		// Following the double and float types of setScalar and setCompression, 0.5 is passed as
		// the scalar and 0.6 as the compression.
		new PdfResizer(src.toString(), dst.toString(), 0.5, 0.6f).resize();

		byte[] result = Files.readAllBytes(dst);
		try (PDDocument doc = Loader.loadPDF(result)) {
			assertEquals(2, doc.getNumberOfPages());
			PDRectangle first = doc.getPage(0).getMediaBox();
			// 400 × 200 pixels at scalar 0.5 gives 200 × 100, and the rebuilt page's media box
			// takes the same numbers in points.
			assertEquals(200, first.getWidth(), 0.01);
			assertEquals(100, first.getHeight(), 0.01);
		}
		List<int[]> sizes = imageSizes(result);
		assertEquals(1, sizes.size());
		assertArrayEquals(new int[] {200, 100}, sizes.get(0));
		// In file mode, a page with an image is rebuilt from the image alone, so its "Page 1" text
		// is gone, while the page without an image keeps "Page 2". The source stays because
		// deleteSource was not set.
		assertEquals(List.of("", "Page 2"), TestPdfs.pageTexts(result));
		assertTrue(Files.exists(src));
	}

	@Test
	void resizeFileKeepsTheSourceWhenTheDestinationCannotBeWritten() throws Exception {
		Path src = write("src.pdf", TestPdfs.pdf(PDRectangle.A4, false, TestPdfs.noisyImage(40, 20)));
		// The destination's parent directory does not exist, so writing fails with an IOException;
		// the source must survive even with deleteSource on.
		PdfResizer resizer = new PdfResizer(src.toString(), dir.resolve("missing/dst.pdf").toString(), 0.5);
		resizer.setDeleteSource(true);

		assertThrows(IOException.class, resizer::resize);

		assertTrue(Files.exists(src));
	}

	@Test
	void resizeFileWritesTheUnchangedSourceWhenAnImageCannotBeDecoded() throws Exception {
		byte[] source = TestPdfs.pdf(PDRectangle.A4, true, TestPdfs.noisyImage(40, 20), null);
		Path src = write("bad.pdf", source);
		Path dst = dir.resolve("dst.pdf");
		PdfResizer resizer = new PdfResizer(src.toString(), dst.toString(), 0.5);
		resizer.setDeleteSource(true);

		// File mode throws on the undecodable image. The destination still receives the unchanged
		// source, with both texts and its one image, and the source is deleted as deleteSource
		// asks.
		assertThrows(NotSupportedImageException.class, resizer::resize);

		byte[] written = Files.readAllBytes(dst);
		assertEquals(List.of("Page 1", "Page 2"), TestPdfs.pageTexts(written));
		assertEquals(1, imageSizes(written).size());
		assertFalse(Files.exists(src));
	}

	@Test
	void resizeStreamKeepsPagesAndTextAndShrinksEveryImageByTheScalar() throws Exception {
		byte[] source = TestPdfs.pdf(PDRectangle.A4, false,
				TestPdfs.noisyImage(400, 200), null, TestPdfs.noisyImage(150, 300));
		PdfResizer resizer = new PdfResizer();
		resizer.setScalar(0.5);

		byte[] result = IOUtils.toByteArray(resizer.resize(new ByteArrayInputStream(source)));

		assertEquals(List.of("Page 1", "Page 2", "Page 3"), TestPdfs.pageTexts(result));
		List<int[]> sizes = imageSizes(result);
		assertEquals(2, sizes.size());
		assertArrayEquals(new int[] {200, 100}, sizes.get(0));
		assertArrayEquals(new int[] {75, 150}, sizes.get(1));
		assertTrue(result.length < source.length);
		// The graphics state that makes the images half transparent stays on their pages.
		try (PDDocument doc = Loader.loadPDF(result)) {
			assertTrue(doc.getPage(0).getResources().getExtGStateNames().iterator().hasNext());
		}
	}

	@Test
	void resizeStreamFailsOnAnImageThatCannotBeDecoded() throws Exception {
		// Unlike file mode, stream mode has no fallback to the source and only throws.
		byte[] source = TestPdfs.pdf(PDRectangle.A4, true, TestPdfs.noisyImage(40, 20));
		PdfResizer resizer = new PdfResizer();
		resizer.setScalar(0.5);

		assertThrows(NotSupportedImageException.class, () -> resizer.resize(new ByteArrayInputStream(source)));
	}

	@Test
	void determinedParametersBringTheFileUnderTheThreshold() throws Exception {
		byte[] source = TestPdfs.pdf(PDRectangle.A4, false,
				TestPdfs.noisyImage(500, 400), TestPdfs.noisyImage(400, 500));
		// A third of the source size, in MB of 1024 × 1024 bytes. Each call reads its stream, so
		// determination and resize each get a new ByteArrayInputStream.
		float thresholdMB = (float) (source.length / 3.0 / (1024 * 1024));
		PdfResizer resizer = new PdfResizer();

		resizer.determineCompressionParametersForFile(thresholdMB, new ByteArrayInputStream(source));

		byte[] result = IOUtils.toByteArray(resizer.resize(new ByteArrayInputStream(source)));
		assertTrue(result.length <= thresholdMB * 1024 * 1024,
				result.length + " bytes with scalar " + resizer.getScalar() + ", compression " + resizer.getCompression());
	}

	@Test
	void aCloseOvershootNeverRaisesTheParametersOfAnEarlierRun() throws Exception {
		byte[] source = TestPdfs.pdf(PDRectangle.A4, false,
				TestPdfs.noisyImage(500, 400), TestPdfs.noisyImage(400, 500));
		PdfResizer first = new PdfResizer();
		first.setScalar(0.85);
		first.setCompression(0.45f);
		// This first run fixes the size that the threshold below is derived from.
		int firstSize = IOUtils.toByteArray(first.resize(new ByteArrayInputStream(source))).length;
		PdfResizer resizer = new PdfResizer();

		// So small a threshold starts at scalar 0.85 and compression 0.45, and that first run is 5 % over.
		resizer.determineCompressionParametersForFile((float) (firstSize / 1.05 / (1024 * 1024)), new ByteArrayInputStream(source));

		// Near misses may keep or lower these values but never push either above them.
		assertTrue(resizer.getScalar() <= 0.85 && resizer.getCompression() <= 0.45f,
				"scalar " + resizer.getScalar() + ", compression " + resizer.getCompression());
	}

	@Test
	void unreachableThresholdThrows() throws Exception {
		byte[] source = TestPdfs.pdf(PDRectangle.A4, false, TestPdfs.noisyImage(200, 200));
		PdfResizer resizer = new PdfResizer();

		assertThrows(CompressionFileSizeNotReachedException.class,
				() -> resizer.determineCompressionParametersForFile(10f / (1024 * 1024), new ByteArrayInputStream(source)));
	}
}
