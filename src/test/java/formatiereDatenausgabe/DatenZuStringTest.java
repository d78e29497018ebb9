/*
 * Checks DatenZuString under Locale.US, so the separator is a point: with ohneNullen true trailing
 * zeros and a bare separator vanish (250 → "250"), with false they are padded (250 → "250.00"),
 * and the scientific form rounds the mantissa (254000 → "2.5E5").
 */
package formatiereDatenausgabe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class DatenZuStringTest {

  @Test
  void festkommaMitUndOhneNullenUndWissenschaftlich() {
    Locale.setDefault(Locale.US);
    assertEquals("0.5", DatenZuString.rundeDoubleZuFix(0.5, 4, true));
    assertEquals("250", DatenZuString.rundeDoubleZuFix(250, 2, true));
    assertEquals("3.1416", DatenZuString.rundeDoubleZuFix(Math.PI, 4, true));
    assertEquals("0.5000", DatenZuString.rundeDoubleZuFix(0.5, 4, false));
    assertEquals("250.00", DatenZuString.rundeDoubleZuFix(250, 2, false));
    assertEquals("12346", DatenZuString.rundeDoubleZuFix(12345.6, 0, false));
    assertEquals("2.5E5", DatenZuString.rundeDoubleZuSci(254000, 1));
    assertEquals("-3E12", DatenZuString.rundeDoubleZuSci(-3.2e12, 0));
    assertEquals("2.5E-4", DatenZuString.rundeDoubleZuSci(2.5e-4, 1));
  }
}
