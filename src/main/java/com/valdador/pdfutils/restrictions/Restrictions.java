package com.valdador.pdfutils.restrictions;

import com.lowagie.text.pdf.PdfWriter;

/**
 * Ograniczenia stosowane na plikach PDF. Szczegóły w:
 * <i>org.apache.pdfbox.pdmodel.encryption.AccessPermission</i>.
 * 
 * <p>
 * <li>allowPrinting (domyślnie <i>true</i>) - czy plik może być drukowany,</li>
 * <li>allowCopy (domyślnie <i>true</i>) - czy pozwala na wyciąganie
 * zawartości z PDF,</li>
 * <li>allowModifyContents(domyślnie <i>true</i>) - czy pozwala na modyfikację
 * plików.</li>
 * </p>
 * 
 */
public class Restrictions {
    
    private boolean allowPrinting = true;
    private boolean allowCopy = true;
    private boolean allowModifyContents = true;
    private PasswordProtection passwordProtection = new PasswordProtection();

    public boolean isAllowPrinting() {
        return allowPrinting;
    }

    public void setAllowPrinting(boolean allowPrinting) {
        this.allowPrinting = allowPrinting;
    }

    public boolean isAllowCopy() {
        return allowCopy;
    }

    public void setAllowCopy(boolean allowCopy) {
        this.allowCopy = allowCopy;
    }

    public boolean isAllowModifyContents() {
        return allowModifyContents;
    }

    public void setAllowModifyContents(boolean allowModifyContents) {
        this.allowModifyContents = allowModifyContents;
    }

    public PasswordProtection getPasswordProtection() {
        return passwordProtection;
    }

    public void setPasswordProtection(PasswordProtection passwordProtection) {
        this.passwordProtection = passwordProtection;
    }

    /**
     * Each allowed group ORs in its fixed masks, and with everything forbidden the result is 0.
     * All true gives 0x804|0x10|0x200|8|0x100|0x400|0x20 = 0xF3C.
     */
    public int getRestrictions() {
        int restrictions = 0;
        if (allowPrinting) {
            restrictions |= PdfWriter.ALLOW_PRINTING;
            // ALLOW_DEGRADED_PRINTING is already part of ALLOW_PRINTING, so this line leaves the
            // value unchanged.
            restrictions |= PdfWriter.ALLOW_DEGRADED_PRINTING;
        }
        if (allowCopy) {
            restrictions |= PdfWriter.ALLOW_COPY;
            restrictions |= PdfWriter.ALLOW_SCREENREADERS;
        }
        if (allowModifyContents) {
            restrictions |= PdfWriter.ALLOW_MODIFY_CONTENTS;
            restrictions |= PdfWriter.ALLOW_FILL_IN;
            restrictions |= PdfWriter.ALLOW_ASSEMBLY;
            restrictions |= PdfWriter.ALLOW_MODIFY_ANNOTATIONS;
        }
        return restrictions;
    }

    /**
     * Only the three flags change. passwordProtection is left as it is.
     */
    public void setAllRestrictions(boolean value) {
        allowPrinting = value;
        allowCopy = value;
        allowModifyContents = value;
    }
}
