package com.valdador.pdfutils.support;

/**
 * Pozycjonowanie elementów na dokumencie np. dodawanie obrazka u góry.
 */
public enum ElementAlignment {
    /**
     * Only the four corners are available here. ElementAnchor also covers the middle positions.
     */
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
