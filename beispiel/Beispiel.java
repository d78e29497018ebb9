/*
 * Opens a window with a 640×640 MeinValvoTix panel and draws a sample scene into it: axes with
 * grid, a solid line, a dashed arrow, a circle, a curve, a marker and a text label, with the
 * pointer position shown as the mouse moves.
 */
package beispiel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import valvoTix.MeinValvoTix;
import valvoTix.MeinValvoTix.LinienArt;

// Start nach dem Bauen: java -cp target/classes beispiel/Beispiel.java
public class Beispiel {

  public static void main(String[] args) {
    // Builds and draws on the event dispatch thread, as Swing requires.
    SwingUtilities.invokeLater(() -> {
      JFrame fenster = new JFrame("MeinValvoTix Beispiel");
      fenster.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      MeinValvoTix kos = new MeinValvoTix();
      kos.setPreferredSize(new Dimension(640, 640));
      fenster.add(kos);
      fenster.pack();
      kos.initKos();                       // vor setVisible: die Mauslistener brauchen das Bild

      kos.zeichneKos();
      kos.zeichneLinie2D(-6, -4, 6, 5, 2f, LinienArt.SOLID, Color.BLUE);
      // Double literals pick the user-coordinate overload; int arguments would be taken as pixels.
      kos.zeichnePfeil2D(0.0, 0.0, 4.0, -3.0, 2f, LinienArt.DASH, Color.RED, Color.RED, true);
      kos.zeichneKreis2DDouble(-3, 3, 2, 1.5f, Color.MAGENTA, false);
      kos.zeichneParabel(-6, 6, 0, -10, 6, 6, 2f, LinienArt.SOLID, new Color(0, 128, 0));
      kos.setzePunkt0(4, 4, 0, Color.ORANGE, 5);
      kos.schreibeText("Parabel", -2.0, 6.5, new Font(Font.SANS_SERIF, Font.BOLD, 14), Color.BLACK);
      kos.zeigeMausPos = true;

      fenster.setVisible(true);
    });
  }
}
