package com.valdador.pdfutils.resize;

import com.valdador.pdfutils.exception.CompressionFileSizeNotReachedException;
import com.valdador.pdfutils.exception.NotSupportedImageException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.imgscalr.Scalr;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shrinks PDFs by downscaling embedded images and re-encoding them as JPEG at the configured
 * quality. determineCompressionParametersForFile searches for a scalar and compression that fit a
 * size limit and leaves them in these fields.
 */
public class PdfResizer {
	
	private static final Logger log = LoggerFactory.getLogger(PdfResizer.class);

	private double scalar;
	/**
	 * JPEG quality passed to JPEGFactory, in the range 0 to 1.
	 */
	private float compression = 0.75f;
	private String sourcePath;
	private String destinationPath;
	private boolean deleteSource = false;
	private ResizeMethod resizeMethod = ResizeMethod.ULTRA;

	public PdfResizer(String sourcePath, String destinationPath, double scalar) {
		this.sourcePath = sourcePath;
		this.destinationPath = destinationPath;
		this.scalar = scalar;
	}
	
	/**
	 * @param sourcePath - path of the source pdf
	 * @param destinationPath - path of the output pdf
	 * @param scalar - scalar for resize (percentage e.g. 0.85)
	 * @param compression - value for compressed pdf (percentage, e.g. 0.75)
	 */
	public PdfResizer(String sourcePath, String destinationPath, double scalar, float compression) {
		this.sourcePath = sourcePath;
		this.destinationPath = destinationPath;
		this.scalar = scalar;
		this.compression = compression;
	}

	public double getScalar() {
		return scalar;
	}

	public void setScalar(double scalar) {
		this.scalar = scalar;
	}

	public float getCompression() {
		return compression;
	}

	public void setCompression(float compression) {
		this.compression = compression;
	}

	public String getSourcePath() {
		return sourcePath;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	public String getDestinationPath() {
		return destinationPath;
	}

	public void setDestinationPath(String destinationPath) {
		this.destinationPath = destinationPath;
	}

	public boolean isDeleteSource() {
		return deleteSource;
	}

	public void setDeleteSource(boolean deleteSource) {
		this.deleteSource = deleteSource;
	}

	public ResizeMethod getResizeMethod() {
		return resizeMethod;
	}

	public void setResizeMethod(ResizeMethod resizeMethod) {
		this.resizeMethod = resizeMethod;
	}

	/**
	 * Writes a new PDF in which every page carrying images is replaced by one page per image, so
	 * that page's text and vector content is not carried over. Pages without images are copied
	 * unchanged.
	 */
	public void resize() throws IOException, NotSupportedImageException {
		File sourceFile = new File(sourcePath);
    	PDDocument doc = Loader.loadPDF(sourceFile);
    	boolean written = false;

    	try (PDDocument output = new PDDocument()) {

    		// The image map is a HashMap, so when a page has several images the order of the pages
    		// made from them is not fixed.
    		for (PDPage page : doc.getDocumentCatalog().getPages()) {
    			PDResources resources = page.getResources();

    			Map<String, PDImageXObject> images = new HashMap<>();
    			for (COSName xObjectName : resources.getXObjectNames()) {
    				PDXObject xObject = resources.getXObject(xObjectName);
    				if (xObject instanceof PDImageXObject) {
    					images.put(xObjectName.getName(), (PDImageXObject) xObject);
    				}
    			}

    			if (images.isEmpty()) {
    				output.addPage(page);
    				continue;
    			}

    			for (Map.Entry<String, PDImageXObject> entry : images.entrySet()) {
    				// Any failure in this loop, including the exception thrown for a null image,
    				// ends in the catch below, which writes the unchanged source to
    				// destinationPath.
    				BufferedImage inputImage = getInputImage(entry.getValue());
    				if (inputImage == null) {
    					doc.save(destinationPath);
    					throw new NotSupportedImageException("Pdf zawiera obrazy w nieobsługiwanym formacie. Skalowanie zostaje pominięte.");
    				}
    				int scaledWidth = (int) (inputImage.getWidth() * scalar);
    				int scaledHeight = (int) (inputImage.getHeight() * scalar);

    				BufferedImage scaledImage = Scalr.resize(inputImage, resizeMethod.getMethod(), scaledWidth, scaledHeight);

    				PDImageXObject img = JPEGFactory.createFromImage(output, scaledImage, compression);

    				// The page size in points equals the scaled image size in pixels, so the image
    				// drawn at 0,0 at its natural size fills the page exactly.
    				PDPage newPage = new PDPage(new PDRectangle(scaledWidth, scaledHeight));
    				PDPageContentStream contentStream = new PDPageContentStream(output, newPage);
    				contentStream.drawImage(img, 0, 0);
    				contentStream.close();

    				output.addPage(newPage);
    			}
    		}

    		output.save(destinationPath);
    		written = true;

    	} catch (Exception e) {
    		doc.save(destinationPath);
    		written = true;
    		throw new NotSupportedImageException("Nie udało się przeskalować dokumentu.") ;
    	} finally {
    		doc.close();
    		// Runs on failure too once the catch has written the unchanged source to destinationPath.
    		// When nothing could be written there, the source is kept.
    		if (deleteSource && written) {
    			FileUtils.deleteQuietly(sourceFile);
    		}
    	}
	}
	
	/**
	 * Keeps the page count, order and content streams, and only swaps the image XObjects in each
	 * page's resources.
	 */
	private void compressImagesKeepingDocumentPagesStructure(PDDocument inputDoc, OutputStream outputStream) throws IOException {
        try (PDDocument output = new PDDocument()) {
            for (PDPage page : inputDoc.getDocumentCatalog().getPages()) {
                output.importPage(page);
                // importPage appends the page, so the last page is the one just imported.
                PDPage importedPage = output.getPage(output.getNumberOfPages() - 1);
                processPageResources(page, importedPage, output);
            }
            output.save(outputStream);
        }
    }
	
	private void processPageResources(PDPage page, PDPage importedPage, PDDocument output) throws IOException {
        PDResources resources = page.getResources();
        if (resources == null || !hasImages(resources)) {
            return;
        }
        
        PDResources newResources = createNewResources(resources, output);
        importedPage.setResources(newResources);
    }
	
	private boolean hasImages(PDResources resources) throws IOException {
        for (COSName xObjectName : resources.getXObjectNames()) {
            PDXObject xObject = resources.getXObject(xObjectName);
            if (xObject instanceof PDImageXObject) {
                return true;
            }
        }
        return false;
    }
	
	/**
	 * The replacement resources hold fonts, XObjects, color spaces, graphics states, patterns,
	 * shadings and marked-content properties.
	 */
	private PDResources createNewResources(PDResources resources, PDDocument output) throws IOException {
        PDResources newResources = new PDResources();
        copyFonts(resources, newResources);
        processXObjects(resources, newResources, output);
        copyColorSpaces(resources, newResources);
        for (COSName kind : new COSName[] { COSName.EXT_G_STATE, COSName.PATTERN, COSName.SHADING, COSName.PROPERTIES }) {
            newResources.getCOSObject().setItem(kind, resources.getCOSObject().getItem(kind));
        }
        return newResources;
    }
	
	private void copyFonts(PDResources resources, PDResources newResources) throws IOException {
        for (COSName fontName : resources.getFontNames()) {
            newResources.put(fontName, resources.getFont(fontName));
        }
    }
	
	private void processXObjects(PDResources resources, PDResources newResources, PDDocument output) throws IOException {
        for (COSName xObjectName : resources.getXObjectNames()) {
            PDXObject xObject = resources.getXObject(xObjectName);
            
            if (!(xObject instanceof PDImageXObject)) {
                newResources.put(xObjectName, xObject);
                continue;
            }
            
            PDImageXObject processedImage = processImageXObject((PDImageXObject) xObject, output);
            newResources.put(xObjectName, processedImage);
        }
    }
	
	private PDImageXObject processImageXObject(PDImageXObject imageXObject, PDDocument output) throws IOException {
        BufferedImage inputImage = getInputImage(imageXObject);
        // An image that cannot be decoded is kept as it is rather than failing the page.
        if (inputImage == null) {
            return imageXObject;
        }
        
        // Only the pixel count shrinks. The content stream's transformation still sets the size on
        // the page, so the layout is unchanged. With scalar 0.85, a 1000x800 image becomes
        // 850x680.
        int scaledWidth = (int) (inputImage.getWidth() * scalar);
        int scaledHeight = (int) (inputImage.getHeight() * scalar);
        
        BufferedImage scaledImage = Scalr.resize(inputImage, resizeMethod.getMethod(), scaledWidth, scaledHeight);
        return JPEGFactory.createFromImage(output, scaledImage, compression);
    }
	
	private void copyColorSpaces(PDResources resources, PDResources newResources) throws IOException {
        if (resources.getColorSpaceNames() != null) {
            for (COSName colorSpaceName : resources.getColorSpaceNames()) {
                newResources.put(colorSpaceName, resources.getColorSpace(colorSpaceName));
            }
        }
    }

    private BufferedImage getInputImage(PDImageXObject image) throws IOException {
    	return image.getImage();
    }
    
    /**
     * Determines appropriate compression parameters (scalar and compression quality)
     * to reduce PDF file size to the target threshold.
     * 
     * This method starts with initial parameters derived from the required reduction
     * and progressively applies more aggressive compression until the target size is reached.
     * 
     * Algorithm:
     * 1. Starts with parameters based on the required compression ratio
     * 2. Compresses and measures actual output size
     * 3. If still above threshold, applies more aggressive parameters
     * 4. In the last iterations, applies additional reductions
     * 
     * @param thresholdMB The target file size in megabytes
     * @param inputPdf stream containing the original PDF document
     * @throws IOException if there's an error reading the PDF
     * @throws NotSupportedImageException if the PDF cannot be resized
     * @throws CompressionFileSizeNotReachedException if this acceptable file size cannot be reached
     */
    public void determineCompressionParametersForFile(float thresholdMB, InputStream inputPdf) 
            throws IOException, NotSupportedImageException, CompressionFileSizeNotReachedException {
        
        // Create a buffer to store the original file data
        ByteArrayOutputStream fileBuffer = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int bytesRead;
        
        // Read the input stream into the buffer
        while ((bytesRead = inputPdf.read(buffer)) != -1) {
            fileBuffer.write(buffer, 0, bytesRead);
        }
        
        byte[] originalData = fileBuffer.toByteArray();
        // MB is 1024 * 1024 bytes here and in resultSizeMB, so both sizes compare on the same
        // scale as thresholdMB.
        double fileSizeMB = originalData.length / (1024.0 * 1024.0);
        
        // Calculate how much compression is needed
        double targetReductionRatio = thresholdMB / fileSizeMB;
        
        // Initialize tracking variables
        boolean targetAchieved = false;
        int maxIterations = 5;
        int iteration = 0;
        double resultSizeMB = fileSizeMB;
        
        // Set initial parameters based on required compression ratio
        setInitialCompressionParameters(targetReductionRatio);
        
        // Iterate until target is achieved or max iterations reached
        while (!targetAchieved && iteration < maxIterations) {
            iteration++;
            
            // Perform compression with current parameters
            InputStream testResult = resize(new ByteArrayInputStream(originalData));
            byte[] resultData = IOUtils.toByteArray(testResult);
            resultSizeMB = resultData.length / (1024.0 * 1024.0);
            
            log.debug("Iteration {}: scalar={}, compression={}, file size={} MB", 
                      iteration, 
                      String.format("%.2f", scalar),
                      String.format("%.2f", compression),
                      String.format("%.3f", resultSizeMB));
            
            // Check if target has been reached
            if (resultSizeMB <= thresholdMB) {
                targetAchieved = true;
            }
            
            // If not reached, increase compression parameters
            if (!targetAchieved && iteration < maxIterations) {
                // Passes the number of the next run, so the adjuster sees 2 to 5 and its iteration
                // 4 and 5 branches take effect before the 4th and 5th runs.
                adjustParametersMoreAggressive(resultSizeMB, thresholdMB, iteration + 1);
            }
        }
        
        // If target not achieved after all iterations, throw appropriate exception
        if (!targetAchieved) {
            // On failure the fields keep the last values tried. On success they hold the values
            // that reached the threshold.
            throw new CompressionFileSizeNotReachedException(thresholdMB, resultSizeMB);
        }
    }
    
    /**
     * Sets initial compression parameters based on the required compression ratio.
     * 
     * @param targetReductionRatio The ratio of target size to current size
     */
    private void setInitialCompressionParameters(double targetReductionRatio) {
        // Scale up the required ratio to estimate the combined effect of scalar and compression
        double correctionFactor = 1.8;
        // Example: 10 MB with a 3 MB threshold gives a ratio of 0.3, which becomes 0.54 here. That
        // falls in the scalar 0.9 band, where compression is max(0.55, 0.54 / 0.81) = 0.667.
        double targetCombinedEffect = targetReductionRatio * correctionFactor;
        targetCombinedEffect = Math.min(targetCombinedEffect, 0.98);
        
        // Pick a scalar for the required effect; compression covers the rest,
        // since the scalar reduces both image dimensions
        if (targetCombinedEffect > 0.95) {
            scalar = 1.0;
            compression = 0.95f;
        } else if (targetCombinedEffect > 0.85) {
            scalar = 0.99;
            // The effect is divided by scalar squared because the scalar reduces both width and
            // height. The floor per band keeps quality from dropping sharply on the first run.
            compression = (float) Math.max(0.85, targetCombinedEffect / (scalar * scalar));
        } else if (targetCombinedEffect > 0.75) {
            scalar = 0.97;
            compression = (float) Math.max(0.75, targetCombinedEffect / (scalar * scalar));
        } else if (targetCombinedEffect > 0.65) {
            scalar = 0.94;
            compression = (float) Math.max(0.65, targetCombinedEffect / (scalar * scalar));
        } else if (targetCombinedEffect > 0.5) {
            scalar = 0.9;
            compression = (float) Math.max(0.55, targetCombinedEffect / (scalar * scalar));
        } else {
            scalar = 0.85;
            compression = (float) Math.max(0.45, targetCombinedEffect / (scalar * scalar));
        }
    }
    
    /**
     * Adjusts compression parameters more aggressively based on how far from the target
     * the current result is.
     * 
     * @param currentSizeMB Current measured file size in MB
     * @param targetSizeMB Target file size in MB
     * @param iteration Current iteration number (used to escalate compression)
     */
    private void adjustParametersMoreAggressive(double currentSizeMB, double targetSizeMB, int iteration) {
        // overshoot is the inverse of currentRatio. An overshoot of 2 gives a ratio of 0.5.
        double currentRatio = targetSizeMB / currentSizeMB;
        double overshoot = currentSizeMB / targetSizeMB;
        
        // For small overshoots (close to target)
        if (overshoot <= 1.10) {
            // An exponent of 0.3 keeps the step small. An overshoot of 1.05 gives a factor of
            // about 0.985.
            double adjustmentFactor = Math.pow(currentRatio, 0.3);
            // The floors never raise a value, so a scalar already below 0.85 from an earlier step
            // is kept as it is.
            scalar = Math.max(Math.min(0.85, scalar), scalar * adjustmentFactor);
            compression = Math.max(Math.min(0.60f, compression), compression * (float) adjustmentFactor);
        }
        // For medium overshoots
        else if (overshoot <= 1.30) {
            // Medium and large overshoots both use an exponent of 0.5 and differ only in their
            // floors. For an overshoot of 2, the factor is 0.707, so scalar 0.9 becomes about
            // 0.64.
            double adjustmentFactor = Math.pow(currentRatio, 0.5);
            scalar = Math.max(Math.min(0.70, scalar), scalar * adjustmentFactor);
            compression = Math.max(Math.min(0.40f, compression), compression * (float) adjustmentFactor);
        }
        // For large overshoots
        else {
            double adjustmentFactor = Math.sqrt(currentRatio);
            scalar = Math.max(Math.min(0.50, scalar), scalar * adjustmentFactor);
            compression = Math.max(Math.min(0.30f, compression), compression * (float) adjustmentFactor);
        }
        
        // For the final iterations - be even more aggressive
        if (iteration == 4) {
            // The extra cuts add to the step above. For example, scalar 0.64 becomes 0.48 here.
            scalar = Math.max(0.40, scalar * 0.75);
            compression = Math.max(0.20f, compression * 0.75f);
        } else if (iteration == 5) {
            scalar = Math.max(0.30, scalar * 0.65);
            compression = Math.max(0.10f, compression * 0.65f);
        }
    }
    
	/**
	 * @param inputStream contain pdf file
	 * @return compressed inputStream
	 * @throws IOException if the pdf cannot be read or written
	 * @throws NotSupportedImageException if the pdf cannot be resized
	 */
	public InputStream resize(InputStream inputStream) throws IOException, NotSupportedImageException {
        // Loads the whole stream into memory. doc is closed in every path.
        PDDocument doc = Loader.loadPDF(IOUtils.toByteArray(inputStream));
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            compressImagesKeepingDocumentPagesStructure(doc, outputStream);
        } catch (Exception e) {
            // The original is written only into the local buffer. The caller gets the exception
            // and never sees this buffer.
            doc.save(outputStream);
            throw new NotSupportedImageException("Nie udało się przeskalować dokumentu.", e);
        } finally {
            doc.close();
        }

        return new ByteArrayInputStream(outputStream.toByteArray());
    }

	/**
	 * scalar stays 0.0 until it is set or determineCompressionParametersForFile runs.
	 */
	public PdfResizer() {
	}

    /**
     * Maps each option to an imgscalr Scalr.Method. ULTRA is the default.
     */
    public enum ResizeMethod {
    	AUTO(Scalr.Method.AUTOMATIC),
    	SPEED(Scalr.Method.SPEED), 
    	BALANCED(Scalr.Method.BALANCED), 
    	QUALITY(Scalr.Method.QUALITY), 
    	ULTRA(Scalr.Method.ULTRA_QUALITY);

        private Scalr.Method method;

        ResizeMethod(Scalr.Method method) {
            this.method = method;
        }

        public Scalr.Method getMethod() {
            return method;
        }
    }
}
