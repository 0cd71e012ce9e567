package com.valdador.pdfutils.restrictions;

import com.lowagie.text.pdf.PdfWriter;

/**
 * Zaawansowane ograniczenia stosowane na plikach PDF. Rozszerza podstawowe
 * ograniczenia o:
 * 
 * <p>
 * <li>allowDegradedPrinting (domyślnie <i>true</i>) - czy plik może być
 * drukowany (w niskiej rozdzielczości),</li>
 * <li>allowAssembly (domyślnie <i>true</i>) - czy pozwala na wstawianie,
 * obracanie i usuwanie stron z pliku,</li>
 * <li>allowFillIn (domyślnie <i>true</i>) - czy pozwala na wypełnianie pól w
 * PDF'ach,</li>
 * <li>allowModifyAnnotations (domyślnie <i>true</i>) - czy pozwala na dodawanie
 * adnotacji i modyfikację formularzy,</li>
 * <li>allowScreenreaders (domyślnie <i>true</i>) - czy pozwala na wykonanie
 * <i>text extraction</i> dla programów (czytników ekranu) używanych przez
 * osoby niewidzące</li>.
 * </p>
 * 
 */
public class AdvancedRestrictions extends Restrictions {

    private boolean allowDegradedPrinting = true;
    private boolean allowAssembly = true;
    private boolean allowFillIn = true;
    private boolean allowModifyAnnotations = true;
    private boolean allowScreenreaders = true;

    public boolean isAllowDegradedPrinting() {
        return allowDegradedPrinting;
    }

    public void setAllowDegradedPrinting(boolean allowDegradedPrinting) {
        this.allowDegradedPrinting = allowDegradedPrinting;
    }

    public boolean isAllowAssembly() {
        return allowAssembly;
    }

    public void setAllowAssembly(boolean allowAssembly) {
        this.allowAssembly = allowAssembly;
    }

    public boolean isAllowFillIn() {
        return allowFillIn;
    }

    public void setAllowFillIn(boolean allowFillIn) {
        this.allowFillIn = allowFillIn;
    }

    public boolean isAllowModifyAnnotations() {
        return allowModifyAnnotations;
    }

    public void setAllowModifyAnnotations(boolean allowModifyAnnotations) {
        this.allowModifyAnnotations = allowModifyAnnotations;
    }

    public boolean isAllowScreenreaders() {
        return allowScreenreaders;
    }

    public void setAllowScreenreaders(boolean allowScreenreaders) {
        this.allowScreenreaders = allowScreenreaders;
    }

    /**
     * Every flag is checked separately, unlike in the base class. With all flags true the result
     * is 0xF3C, the same as in Restrictions.
     */
    @Override
    public int getRestrictions() {
        int restrictions = 0;
        if (isAllowPrinting()) {
            restrictions |= PdfWriter.ALLOW_PRINTING;
        }
        if (isAllowCopy()) {
            restrictions |= PdfWriter.ALLOW_COPY;
        }
        if (isAllowModifyContents()) {
            restrictions |= PdfWriter.ALLOW_MODIFY_CONTENTS;
        }
        // ALLOW_PRINTING already contains ALLOW_DEGRADED_PRINTING, so clearing this flag has no
        // effect while allowPrinting is true.
        if (allowDegradedPrinting) {
            restrictions |= PdfWriter.ALLOW_DEGRADED_PRINTING;
        }
        if (allowAssembly) {
            restrictions |= PdfWriter.ALLOW_ASSEMBLY;
        }
        if (allowFillIn) {
            restrictions |= PdfWriter.ALLOW_FILL_IN;
        }
        if (allowModifyAnnotations) {
            restrictions |= PdfWriter.ALLOW_MODIFY_ANNOTATIONS;
        }
        if (allowScreenreaders) {
            restrictions |= PdfWriter.ALLOW_SCREENREADERS;
        }
        return restrictions;
    }

    /**
     * The base fields are set first, then the five extra flags, so one call switches every flag in
     * both classes.
     */
    @Override
    public void setAllRestrictions(boolean value) {
        super.setAllRestrictions(value);
        setAllowDegradedPrinting(value);
        setAllowAssembly(value);
        setAllowFillIn(value);
        setAllowModifyAnnotations(value);
        setAllowScreenreaders(value);
    }
}
