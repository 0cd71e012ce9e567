package com.valdador.pdfutils.resize;

import com.valdador.pdfutils.support.InsertedFileProperties;
import com.valdador.pdfutils.support.enums.ImageDestinationPage;
import com.valdador.pdfutils.support.enums.ImagePositionOnPage;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.util.Matrix;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A utility class for scaling the existing content of a PDF document and adding a graphic image
 * in one of the document's corners. The class uses PDFBox library to operate on PDF files.
 *
 * <p>The class allows adding an image in a specified position on the first or last page of the document
 * and optionally scaling the existing content of the document to avoid collisions with the added image.
 *
 * <p>It provides functionality to:
 * <ul>
 *   <li>Add an image to the first or last page of the document</li>
 *   <li>Position the image in one of the corners or top/bottom center of the page</li>
 *   <li>Scale the existing content of the document to accommodate the graphic</li>
 *   <li>Resize the graphic relative to the page width</li>
 *   <li>Shift the existing content so the image does not overlap it when scaling is enabled</li>
 * </ul>
 */
public class PdfContentScaler {

    /**
     * Static utility; it is not meant to be instantiated.
     */
    private PdfContentScaler() {
        // Private constructor
    }

    private static final Logger log = LoggerFactory.getLogger(PdfContentScaler.class);
    private static final float DEFAULT_MARGIN = 20.0f;
    private static final float CONTENT_SPACING = 10.0f;
    /**
     * Shrinks the band reserved for the image by this amount, letting the content sit closer to
     * the image than margin plus spacing alone would allow.
     */
    private static final float TOP_MARGIN_REDUCTION = 18.0f;
    /**
     * Very tall images are capped at this factor, so the content is never shrunk below 30%. In
     * that case the content can still reach the image area.
     */
    private static final float MIN_SCALE_FACTOR = 0.3f;

    /**
     * Main method for adding a graphic to the PDF document with optional content scaling.
     *
     * @param inputPdf The input PDF document as an InputStream.
     * @param insertedFileProperties An object containing the file insertion properties:
     *              <ul>
     *                  <li>The image to be added as an InputStream</li>
     *                  <li>Page number where the image will be added (FIRST_PAGE or LAST_PAGE)</li>
     *                  <li>The position of the image on the page</li>
     *                  <li>Whether the existing content should be scaled</li>
     *              </ul>
     * @return A modified PDF document as an InputStream containing the added graphic.
     * @throws IOException If an I/O error occurs during PDF processing.
     */
    public static InputStream scaleContentWithAddedImage(InputStream inputPdf, InsertedFileProperties insertedFileProperties) throws IOException {
        // Load input data as byte arrays
        byte[] pdfData = IOUtils.toByteArray(inputPdf);
        byte[] imageData;
        // Only the image stream is closed here. The caller still owns inputPdf.
        try (InputStream imageInputStream = insertedFileProperties.getFileInputStream()) {
            imageData = IOUtils.toByteArray(imageInputStream);
        }

        try (PDDocument document = Loader.loadPDF(pdfData)) {

            if (insertedFileProperties.getRemoveFileSecurity())
                document.setAllSecurityToBeRemoved(true);

            // Get the page on which the graphic is to be added
            int targetPageIndex;
            int totalPages = document.getNumberOfPages();
            if (insertedFileProperties.getImageDestinationPage() == ImageDestinationPage.FIRST_PAGE) {
                targetPageIndex = 0;
            } else { // LAST_PAGE
                // A page count of zero still yields index 0.
                targetPageIndex = Math.max(0, totalPages - 1);
            }

            ImagePositionOnPage position = insertedFileProperties.getImagePositionOnPage();

            // Get page dimensions and graphic dimensions
            PDPage targetPage = document.getPage(targetPageIndex);
            PDRectangle pageBox = targetPage.getCropBox() != null ? targetPage.getCropBox() : targetPage.getMediaBox();
            float pageWidth = pageBox.getWidth();
            float pageHeight = pageBox.getHeight();
            float originX = pageBox.getLowerLeftX();
            float originY = pageBox.getLowerLeftY();
            int pageRotation = normalizePageRotation(targetPage.getRotation());
            // A quarter-turn rotation swaps the sides, so the size and position of the image refer
            // to the page as it is viewed.
            float displayWidth = isQuarterTurnRotation(pageRotation) ? pageHeight : pageWidth;
            float displayHeight = isQuarterTurnRotation(pageRotation) ? pageWidth : pageHeight;
            PDImageXObject image = PDImageXObject.createFromByteArray(document, imageData, "image");
            float originalWidth = image.getWidth();
            float originalHeight = image.getHeight();
            float drawWidth = originalWidth;
            float drawHeight = originalHeight;
            Integer imageWidthPercentage = insertedFileProperties.getImageWidthPercentage();
            if (imageWidthPercentage != null) {
                // Limits the percentage to 1..100, so 150 is treated as 100. The width is then
                // capped at displayWidth - 40. On a 595-wide page, 100% gives 555.
                float clampedPercentage = Math.max(1f, Math.min(imageWidthPercentage, 100f));
                drawWidth = displayWidth * (clampedPercentage / 100f);
                float maxWidthWithinMargins = Math.max(1f, displayWidth - (2 * DEFAULT_MARGIN));
                if (drawWidth > maxWidthWithinMargins) {
                    drawWidth = maxWidthWithinMargins;
                }
                // Height is scaled by the same ratio as width to keep the image's aspect ratio.
                float imgScale = drawWidth / originalWidth;
                drawHeight = originalHeight * imgScale;
            }

            // Calculate the position of the graphic on the page
            float imageX, imageY;
            // Coordinates are in display space, with the origin at the lower left and y pointing
            // up, and use a 20-unit margin from the edges.
            switch (position) {
                case TOP_LEFT:
                    imageX = DEFAULT_MARGIN;
                    imageY = displayHeight - DEFAULT_MARGIN - drawHeight;
                    break;
                case TOP_MIDDLE:
                    imageX = (displayWidth - drawWidth) / 2;
                    imageY = displayHeight - DEFAULT_MARGIN - drawHeight;
                    break;
                case TOP_RIGHT:
                    imageX = displayWidth - DEFAULT_MARGIN - drawWidth;
                    imageY = displayHeight - DEFAULT_MARGIN - drawHeight;
                    break;
                case BOTTOM_LEFT:
                    imageX = DEFAULT_MARGIN;
                    imageY = DEFAULT_MARGIN;
                    break;
                case BOTTOM_MIDDLE:
                    imageX = (displayWidth - drawWidth) / 2;
                    imageY = DEFAULT_MARGIN;
                    break;
                case BOTTOM_RIGHT:
                    imageX = displayWidth - DEFAULT_MARGIN - drawWidth;
                    imageY = DEFAULT_MARGIN;
                    break;
                default:
                    // Default is TOP_LEFT
                    imageX = DEFAULT_MARGIN;
                    imageY = displayHeight - DEFAULT_MARGIN - drawHeight;
                    break;
            }

            // Check if document scaling should be applied
            boolean documentScaling = Boolean.TRUE.equals(insertedFileProperties.getDocumentScaling());

            if (documentScaling) {
                // Calculate scaling factor for existing content
                float contentScaleFactor = calculateContentScaleFactorForCollision(drawHeight, displayHeight);
                log.debug("Document scaling enabled. Content scale factor: {}", contentScaleFactor);

                // Scale existing content
                applyScaleTransformToExistingContent(document, targetPage, contentScaleFactor,
                        originX, originY, pageWidth, pageHeight, position, drawHeight, displayWidth, displayHeight, pageRotation);

                // Add the image with a closed q block since saveGraphicsState() happened in PREPEND mode.
                appendImageWithOptionalStateRestore(document, targetPage, image, imageX, imageY, drawWidth, drawHeight, true,
                        originX, originY, pageWidth, pageHeight, pageRotation);
            } else {
                // No scaling - just add the graphic (may overlap with existing content)
                log.debug("Document scaling disabled. Content will not be scaled; image may overlap existing content.");
                appendImageWithOptionalStateRestore(document, targetPage, image, imageX, imageY, drawWidth, drawHeight, false,
                        originX, originY, pageWidth, pageHeight, pageRotation);
            }

            // Save the modified document
            try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
                document.save(outputStream);
                log.debug("The graphic was successfully added to the document with {} pages", totalPages);
                // The whole output is buffered in memory and returned as a new stream.
                return new ByteArrayInputStream(outputStream.toByteArray());
            }
        }
    }

    /**
     * Calculates the scaling factor for the existing content based on the graphic's height.
     *
     * @param imageHeight The height of the graphic in units.
     * @param pageHeight  The height of the page in units.
     * @return A scaling factor not lower than MIN_SCALE_FACTOR.
     */
    private static float calculateContentScaleFactorForCollision(float imageHeight, float pageHeight) {
        // Total height occupied by the graphic with its margin
        float totalImageHeight = DEFAULT_MARGIN + imageHeight + CONTENT_SPACING;

        // Height available for existing content (with reduced top limit)
        float imageAreaHeight = totalImageHeight - TOP_MARGIN_REDUCTION;
        // Example: page height 842 and image height 100 give a band of 20+100+10-18 = 112, leaving
        // 730 available, so the factor is 730/842 ≈ 0.867.
        float availableHeight = pageHeight - imageAreaHeight;

        // Calculate a scaling factor
        float scaleFactor = availableHeight / pageHeight;

        log.debug("Scaling calculation: graphic {}px, area {}px, available {}px, factor {}",
                imageHeight, imageAreaHeight, availableHeight, scaleFactor);

        // Ensure the scaling factor does not drop below the minimum
        return Math.max(scaleFactor, MIN_SCALE_FACTOR);
    }

    /**
     * Applies a scaling transformation to the existing content of the page.
     *
     * @param doc                The PDF document.
     * @param page               The page on which the transformation will be applied.
     * @param contentScaleFactor The scaling factor for the existing content.
     * @param originX            The x origin of CropBox or MediaBox.
     * @param originY            The y origin of CropBox or MediaBox.
     * @param pageWidth          The width of CropBox or MediaBox.
     * @param pageHeight         The height of CropBox or MediaBox.
     * @param position           The position of the graphic on the page.
     * @param imageHeight        The height of the graphic.
     * @param displayWidth       The visual page width after rotation.
     * @param displayHeight      The visual page height after rotation.
     * @param pageRotation       The normalized PDF page rotation.
     * @throws IOException If an I/O error occurs during stream operations.
     */
    private static void applyScaleTransformToExistingContent(PDDocument doc, PDPage page,
                                                             float contentScaleFactor, float originX, float originY,
                                                             float pageWidth, float pageHeight,
                                                             ImagePositionOnPage position, float imageHeight,
                                                             float displayWidth, float displayHeight,
                                                             int pageRotation) throws IOException {
        // Calculate the offsets for the existing content
        float scaledWidth = displayWidth * contentScaleFactor;
        float scaledHeight = displayHeight * contentScaleFactor;

        // Horizontal centering of the scaled content.
        float offsetX = (displayWidth - scaledWidth) / 2f;
        float offsetY;
        // Must stay identical to the band computed in calculateContentScaleFactorForCollision, or
        // the shifted content will not line up with the image.
        float imageAreaHeight = DEFAULT_MARGIN + imageHeight + CONTENT_SPACING - TOP_MARGIN_REDUCTION;

        // Depending on where the graphic is placed, determine the shift for the existing content
        boolean isTopPosition = position == ImagePositionOnPage.TOP_LEFT || position == ImagePositionOnPage.TOP_MIDDLE || position == ImagePositionOnPage.TOP_RIGHT;
        if (isTopPosition) {
            // For top positions we shift content down (under the graphic)
            offsetY = (displayHeight - imageAreaHeight) - scaledHeight;
        } else {
            // For bottom positions we shift content up (over the graphic)
            offsetY = imageAreaHeight;
        }

        AffineTransform pageToDisplay = createPageToDisplayTransform(pageRotation, originX, originY, pageWidth, pageHeight);
        AffineTransform displayToPage = createDisplayToPageTransform(pageRotation, originX, originY, pageWidth, pageHeight);

        AffineTransform contentTransform = new AffineTransform(displayToPage);
        contentTransform.concatenate(new AffineTransform(contentScaleFactor, 0f, 0f, contentScaleFactor, offsetX, offsetY));
        // The scale and offset act in display space. A point is moved into display space, then
        // scaled and shifted, then mapped back to page space. With rotation 0 and origin (0,0),
        // this is simply p' = s*p + (offsetX, offsetY).
        contentTransform.concatenate(pageToDisplay);

        // PREPEND one q block which stays open and carries the visual orientation for the whole page.
        try (PDPageContentStream contentStream = new PDPageContentStream(doc, page,
                PDPageContentStream.AppendMode.PREPEND, true, true)) {
            // This q is deliberately left open so the scale transform covers all existing page
            // content. The matching Q is written in the appended stream when restoreGraphicsState
            // is true, so the two calls must always be made together.
            contentStream.saveGraphicsState();
            contentStream.transform(new Matrix(contentTransform));
        }

        log.debug("Content scaled by {} and shifted by ({}, {})", contentScaleFactor, offsetX, offsetY);
    }

    /**
     * Adds a graphic to the specified PDF page and optionally restores a matching q/Q block from scaling.
     *
     * @param doc      The PDF document.
     * @param page     The page on which the graphic will be added.
     * @param image    The graphic to add.
     * @param imageX   The x position of the graphic on the page.
     * @param imageY   The y position of the graphic on the page.
     * @param drawWidth The visual width of the graphic.
     * @param drawHeight The visual height of the graphic.
     * @param restoreGraphicsState Whether a previously opened scaling q/Q block should be closed first.
     * @param originX The x origin of CropBox or MediaBox.
     * @param originY The y origin of CropBox or MediaBox.
     * @param pageWidth The width of CropBox or MediaBox.
     * @param pageHeight The height of CropBox or MediaBox.
     * @param pageRotation The normalized PDF page rotation.
     * @throws IOException If an I/O error occurs during stream operations.
     */
    private static void appendImageWithOptionalStateRestore(PDDocument doc, PDPage page, PDImageXObject image,
                                                            float imageX, float imageY, float drawWidth, float drawHeight,
                                                            boolean restoreGraphicsState, float originX, float originY,
                                                            float pageWidth, float pageHeight, int pageRotation) throws IOException {
        try (PDPageContentStream contentStream = new PDPageContentStream(doc, page,
                PDPageContentStream.AppendMode.APPEND, true, true)) {
            if (restoreGraphicsState) {
                // Closes the q opened by the prepended stream. Without scaling no such q exists,
                // and an extra Q would unbalance the page's graphics state.
                contentStream.restoreGraphicsState();
            }
            contentStream.saveGraphicsState();
            // The image is placed in display coordinates and mapped back to page space, so it
            // appears upright in the chosen corner on rotated pages.
            contentStream.transform(new Matrix(createDisplayToPageTransform(
                    pageRotation, originX, originY, pageWidth, pageHeight)));
            // A local q/Q pair prevents later content streams from inheriting the page-level transform.
            contentStream.drawImage(image, imageX, imageY, drawWidth, drawHeight);
            contentStream.restoreGraphicsState();
        }
    }

    private static AffineTransform createPageToDisplayTransform(int pageRotation, float originX, float originY,
                                                                float pageWidth, float pageHeight) {
        AffineTransform rotationTransform = switch (pageRotation) {
            // Maps the unrotated page box into an upright display frame pageHeight wide and
            // pageWidth high. Here x' = y and y' = pageWidth - x, so (0,0) maps to (0,pageWidth).
            case 90 -> new AffineTransform(0f, -1f, 1f, 0f, 0f, pageWidth);
            case 180 -> new AffineTransform(-1f, 0f, 0f, -1f, pageWidth, pageHeight);
            // Here x' = pageHeight - y and y' = x, so (0,0) maps to (pageHeight,0).
            case 270 -> new AffineTransform(0f, 1f, -1f, 0f, pageHeight, 0f);
            default -> new AffineTransform();
        };

        AffineTransform pageToDisplay = new AffineTransform(rotationTransform);
        // The translation is applied to a point before the rotation, so a box with lower-left
        // corner (36,36) starts at display (0,0).
        pageToDisplay.concatenate(AffineTransform.getTranslateInstance(-originX, -originY));
        return pageToDisplay;
    }

    private static AffineTransform createDisplayToPageTransform(int pageRotation, float originX, float originY,
                                                                float pageWidth, float pageHeight) throws IOException {
        try {
            return createPageToDisplayTransform(pageRotation, originX, originY, pageWidth, pageHeight).createInverse();
        } catch (NoninvertibleTransformException e) {
            // Every matrix built above has determinant 1, so this branch is reached only by a
            // singular input, which these cases do not produce.
            throw new IOException("Failed to calculate PDF page coordinate transform", e);
        }
    }

    private static int normalizePageRotation(int pageRotation) {
        // Java's % keeps the sign, so -90 becomes 270 here. Values that are not multiples of 90
        // fall to the identity transform.
        int normalizedRotation = pageRotation % 360;
        return normalizedRotation < 0 ? normalizedRotation + 360 : normalizedRotation;
    }

    private static boolean isQuarterTurnRotation(int pageRotation) {
        return pageRotation == 90 || pageRotation == 270;
    }
}
