import com.valdador.pdfutils.resize.PdfContentScaler;
import com.valdador.pdfutils.resize.PdfResizer;
import com.valdador.pdfutils.support.InsertedFileProperties;
import com.valdador.pdfutils.support.enums.ImageDestinationPage;
import com.valdador.pdfutils.support.enums.ImagePositionOnPage;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Shrinks a PDF under a size in MB, then puts an image at the top right of its last page with the
 * page content scaled out of its way.
 * Arguments: input PDF, output PDF, image, target size in MB.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		Path input = Path.of(args[0]);
		Path output = Path.of(args[1]);

		PdfResizer resizer = new PdfResizer();
		try (InputStream in = Files.newInputStream(input)) {
			resizer.determineCompressionParametersForFile(Float.parseFloat(args[3]), in);
		}
		InputStream resized;
		try (InputStream in = Files.newInputStream(input)) {
			resized = resizer.resize(in);
		}

		InsertedFileProperties properties = InsertedFileProperties.builder()
				.fileInputStream(new FileInputStream(args[2]))
				.imageDestinationPage(ImageDestinationPage.LAST_PAGE)
				.imagePositionOnPage(ImagePositionOnPage.TOP_RIGHT)
				.imageWidthPercentage(25)
				.documentScaling(true)
				.removeFileSecurity(false)
				.build();
		try (InputStream result = PdfContentScaler.scaleContentWithAddedImage(resized, properties)) {
			Files.copy(result, output, StandardCopyOption.REPLACE_EXISTING);
		}

		System.out.printf("scalar %.2f, compression %.2f%n", resizer.getScalar(), resizer.getCompression());
		System.out.printf("size before %d bytes, after %d bytes%n", Files.size(input), Files.size(output));
	}
}
