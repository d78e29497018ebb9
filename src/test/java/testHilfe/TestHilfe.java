package testHilfe;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

// Gemeinsame Hilfen der Tests beider Pakete: Rahmen, Mausereignisse, Speicherdialog, Pixel.
public class TestHilfe {

  // Wie ein Aufrufer: Panel in einen Rahmen, pack(); initKos() ruft der Test danach selbst.
  public static JFrame imRahmen(JComponent kos, int breite, int hoehe) {
    JFrame rahmen = new JFrame();
    kos.setPreferredSize(new Dimension(breite, hoehe));
    rahmen.add(kos);
    rahmen.pack();
    return rahmen;
  }

  public static void maus(JComponent kos, int id, int x, int y, int knopf) {
    int maske = knopf == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : knopf == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : 0;
    kos.dispatchEvent(new MouseEvent(kos, id, System.currentTimeMillis(), maske, x, y, 1, false, knopf));
  }

  // Rechtsklick aus einem eigenen Thread (der Dialog ist modal), dann im AWT-Dialog Save oder Cancel.
  public static void rechtsklickSpeichern(JComponent kos, File ordner, String name, String knopf) throws Exception {
    Thread klick = new Thread(() -> maus(kos, MouseEvent.MOUSE_PRESSED, 5, 5, MouseEvent.BUTTON3));
    klick.start();
    FileDialog dialog = null;
    Button b = null;
    for (int i = 0; i < 200 && b == null; i++) {      // warten, bis der Dialog seine Knöpfe hat
      for (Window w : Window.getWindows())
        if (w instanceof FileDialog && w.isShowing() && (b = knopf(w, knopf)) != null) { dialog = (FileDialog) w; break; }
      if (b == null) Thread.sleep(50);
    }
    if (b == null) throw new AssertionError("kein Speicherdialog");
    FileDialog d = dialog;
    Button k = b;
    EventQueue.invokeAndWait(() -> {
      d.setDirectory(ordner.getPath());
      d.setFile(name);
      k.dispatchEvent(new ActionEvent(k, ActionEvent.ACTION_PERFORMED, k.getActionCommand()));
    });
    klick.join(10000);
  }

  // Wartet auf eine Meldung (JOptionPane), schließt sie und gibt ihren Text; null, wenn keine kommt.
  public static String schliesseMeldung() {
    for (int i = 0; i < 100; i++) {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing()) {
          EventQueue.invokeLater(w::dispose);
          return String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
        }
      try { Thread.sleep(50); } catch (InterruptedException e) { return null; }
    }
    return null;
  }

  private static Button knopf(Container c, String text) {
    for (Component k : c.getComponents()) {
      if (k instanceof Button && text.equals(((Button) k).getLabel())) return (Button) k;
      if (k instanceof Container) { Button b = knopf((Container) k, text); if (b != null) return b; }
    }
    return null;
  }

  public static int rgb(BufferedImage bild, int x, int y) {
    return bild.getRGB(x, y) & 0xFFFFFF;
  }

  // Zählt Pixel im Rechteck, deren Rot- (0), Grün- (1) oder Blauanteil (2) deutlich führt.
  public static int zaehle(BufferedImage bild, int x1, int y1, int x2, int y2, int kanal) {
    int n = 0;
    for (int x = x1; x < x2; x++)
      for (int y = y1; y < y2; y++) {
        int p = rgb(bild, x, y);
        int[] k = {p >> 16 & 255, p >> 8 & 255, p & 255};
        if (k[kanal] > 150 && k[(kanal + 1) % 3] < 100 && k[(kanal + 2) % 3] < 100) n++;
      }
    return n;
  }
}
