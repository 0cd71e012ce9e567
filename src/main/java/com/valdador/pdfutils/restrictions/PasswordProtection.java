package com.valdador.pdfutils.restrictions;

/**
 * Ochrona hasłem pliku PDF, przechowywana razem z ograniczeniami w <i>Restrictions</i>.
 */
public class PasswordProtection {
}
