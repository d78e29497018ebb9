package formatiereDatenausgabe;

import java.text.DecimalFormat;

// Formatiert Zahlen für die Achsenbeschriftung, mit dem Dezimaltrenner des Default-Locale.
public class DatenZuString {

  // Festkomma, gerundet auf stellen Nachkommastellen; ohneNullen: keine Nullen am Ende und kein Trenner ohne Nachkommastellen
  public static String rundeDoubleZuFix(double zahl, int stellen, boolean ohneNullen){
    return new DecimalFormat(muster(stellen, ohneNullen ? '#' : '0')).format(zahl);
  }

  // Wissenschaftlich, Mantisse gerundet auf stellen Nachkommastellen: 2.5E5, 3E12, 2.5E-4
  public static String rundeDoubleZuSci(double zahl, int stellen){
    return new DecimalFormat(muster(stellen, '0') + "E0").format(zahl);
  }

  private static String muster(int stellen, char ziffer){
    return stellen > 0 ? "0." + String.valueOf(ziffer).repeat(stellen) : "0";
  }
}
