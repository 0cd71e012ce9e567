/*
 * Checks that TemporaryFile joins its directory and file name into one path with the platform
 * separator, dropping "." and resolving "..".
 */
package com.valdador.pdfutils.support;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

class TemporaryFileTest {

	@Test
	void workingDirectoryAndNameAreNormalisedIntoOnePath() {
		TemporaryFile temporaryFile = new TemporaryFile("dir/./a/../b", "x.pdf");
		String expected = "dir" + File.separator + "b" + File.separator + "x.pdf";

		assertEquals(expected, temporaryFile.getFullTemporaryFilePath());
		assertEquals(new File(expected), temporaryFile.getFile());
	}
}
