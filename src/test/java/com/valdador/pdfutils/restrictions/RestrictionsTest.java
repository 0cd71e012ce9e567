/*
 * Tests the permission masks that Restrictions and AdvancedRestrictions return from
 * getRestrictions, compared with OpenPDF's PdfWriter ALLOW_ constants. In Restrictions one flag
 * can clear several permissions. In AdvancedRestrictions each flag clears one, with degraded
 * printing as a flag of its own.
 */
package com.valdador.pdfutils.restrictions;

import static com.lowagie.text.pdf.PdfWriter.ALLOW_ASSEMBLY;
import static com.lowagie.text.pdf.PdfWriter.ALLOW_COPY;
import static com.lowagie.text.pdf.PdfWriter.ALLOW_DEGRADED_PRINTING;
import static com.lowagie.text.pdf.PdfWriter.ALLOW_FILL_IN;
import static com.lowagie.text.pdf.PdfWriter.ALLOW_MODIFY_ANNOTATIONS;
import static com.lowagie.text.pdf.PdfWriter.ALLOW_MODIFY_CONTENTS;
import static com.lowagie.text.pdf.PdfWriter.ALLOW_PRINTING;
import static com.lowagie.text.pdf.PdfWriter.ALLOW_SCREENREADERS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

class RestrictionsTest {

	/**
	 * The mask expected when nothing is restricted.
	 */
	private static final int ALL = ALLOW_PRINTING | ALLOW_MODIFY_CONTENTS | ALLOW_COPY | ALLOW_MODIFY_ANNOTATIONS
			| ALLOW_FILL_IN | ALLOW_SCREENREADERS | ALLOW_ASSEMBLY | ALLOW_DEGRADED_PRINTING;

	/**
	 * The type parameter lets the lambda call setters that only AdvancedRestrictions has.
	 */
	private static <T extends Restrictions> int maskWith(T restrictions, Consumer<T> change) {
		change.accept(restrictions);
		return restrictions.getRestrictions();
	}

	@Test
	void everythingAllowedGivesEveryOpenPdfPermission() {
		assertEquals(ALL, new Restrictions().getRestrictions());
		assertEquals(ALL, new AdvancedRestrictions().getRestrictions());
	}

	@Test
	void eachBaseFlagClearsItsOwnPermissions() {
		// Copy also clears screen readers, and modify contents also clears fill-in, assembly and
		// annotations.
		assertEquals(ALL & ~ALLOW_PRINTING, maskWith(new Restrictions(), r -> r.setAllowPrinting(false)));
		assertEquals(ALL & ~(ALLOW_COPY | ALLOW_SCREENREADERS), maskWith(new Restrictions(), r -> r.setAllowCopy(false)));
		assertEquals(ALL & ~(ALLOW_MODIFY_CONTENTS | ALLOW_FILL_IN | ALLOW_ASSEMBLY | ALLOW_MODIFY_ANNOTATIONS),
				maskWith(new Restrictions(), r -> r.setAllowModifyContents(false)));
	}

	@Test
	void eachAdvancedFlagClearsItsOwnPermission() {
		// & binds tighter than |, so this is (ALL & ~ALLOW_PRINTING) | ALLOW_DEGRADED_PRINTING.
		// Turning off printing alone leaves degraded printing allowed, and only clearing both
		// flags gives ALL & ~ALLOW_PRINTING.
		assertEquals(ALL & ~ALLOW_PRINTING | ALLOW_DEGRADED_PRINTING,
				maskWith(new AdvancedRestrictions(), r -> r.setAllowPrinting(false)));
		assertEquals(ALL & ~ALLOW_COPY, maskWith(new AdvancedRestrictions(), r -> r.setAllowCopy(false)));
		assertEquals(ALL & ~ALLOW_MODIFY_CONTENTS, maskWith(new AdvancedRestrictions(), r -> r.setAllowModifyContents(false)));
		assertEquals(ALL & ~ALLOW_PRINTING, maskWith(new AdvancedRestrictions(), r -> {
			r.setAllowPrinting(false);
			r.setAllowDegradedPrinting(false);
		}));
		assertEquals(ALL & ~ALLOW_ASSEMBLY, maskWith(new AdvancedRestrictions(), r -> r.setAllowAssembly(false)));
		assertEquals(ALL & ~ALLOW_FILL_IN, maskWith(new AdvancedRestrictions(), r -> r.setAllowFillIn(false)));
		assertEquals(ALL & ~ALLOW_MODIFY_ANNOTATIONS, maskWith(new AdvancedRestrictions(), r -> r.setAllowModifyAnnotations(false)));
		assertEquals(ALL & ~ALLOW_SCREENREADERS, maskWith(new AdvancedRestrictions(), r -> r.setAllowScreenreaders(false)));
	}

	@Test
	void allRestrictedGivesNoPermissionAndKeepsThePasswordProtection() {
		// Both classes drop to a mask of 0, and assertSame checks that the very same
		// PasswordProtection instance stays, not just an equal one.
		for (Restrictions restrictions : new Restrictions[] {new Restrictions(), new AdvancedRestrictions()}) {
			PasswordProtection protection = restrictions.getPasswordProtection();
			restrictions.setAllRestrictions(false);
			assertEquals(0, restrictions.getRestrictions());
			assertSame(protection, restrictions.getPasswordProtection());
		}
	}
}
