/*
 * Drives the plotting panel MeinValvoTix the way a caller would: inside a packed frame, after
 * initKos, reading the static image bufKos. With the range −8..8 on both axes of a 640×640 panel,
 * one unit is 40 pixels and user (0|0) is pixel (320|320), which is where most expected pixel
 * positions come from. Drawing calls are checked by single pixels or by counting coloured pixels
 * with the TestHilfe helpers, and mouse behaviour by dispatching synthetic events. Range, raster
 * width and locale are reset before every test because they outlive one panel.
 */
package calriDex;

import static java.awt.event.MouseEvent.*;
import static org.junit.jupiter.api.Assertions.*;
import static testHilfe.TestHilfe.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import calriDex.MeinValvoTix.LinienArt;

// Die Jobs aus JOBS.md, durch das Panel, wie ein Aufrufer es benutzt (Rahmen, pack, initKos).
class MeinValvoTixTest {

  MeinValvoTix kos;
  JFrame rahmen;

  @BeforeEach
  void aufbau() {
    // Fixes the decimal point so that expected strings such as "2.5E-4" or "(2.00 | 2.00)" hold on
    // any machine.
    Locale.setDefault(Locale.US);
    // Range and raster width are static fields shared by every panel; resetting them keeps a setXe
    // or rasterBreite change in one test from leaking into the next.
    MeinValvoTix.xa = -8; MeinValvoTix.xe = 8; MeinValvoTix.ya = -8; MeinValvoTix.ye = 8;
    MeinValvoTix.xscl = 1; MeinValvoTix.yscl = 1; MeinValvoTix.rasterBreite = 5;
    // Packed before initKos, as a caller does; loescheKos then gives every test a white image.
    kos = new MeinValvoTix();
    rahmen = imRahmen(kos, 640, 640);
    kos.initKos();
    kos.loescheKos();
  }

  @AfterEach
  void abbau() {
    rahmen.dispose();
  }

  /**
   * bufKos is static and replaced by each initKos, so it is read afresh on every call.
   */
  BufferedImage bild() {
    return MeinValvoTix.bufKos;
  }

  /**
   * All 641×641 pixels row by row for before/after comparisons; the image is one pixel wider and
   * taller than the panel.
   */
  int[] alle() {
    return bild().getRGB(0, 0, 641, 641, null, 0, 641);
  }

  @Test
  void flaecheUndUmrechnung() {
    // Rebuilt at 800×400 so the axes scale differently: 16 units over 800 pixels is 50 px per unit
    // in x, over 400 pixels 25 px per unit in y.
    rahmen.dispose();
    kos = new MeinValvoTix();
    rahmen = imRahmen(kos, 800, 400);
    kos.initKos();
    assertEquals(801, bild().getWidth());
    assertEquals(401, bild().getHeight());
    assertEquals(800, kos.xZ2);
    assertEquals(400, kos.yZ2);
    // xPix(1) = 400 + 1·50 = 450; yPix(2) = 200 − 2·25 = 150, since pixel rows grow downward.
    assertEquals(450, MeinValvoTix.xPix(1), 1e-9);
    assertEquals(150, MeinValvoTix.yPix(2), 1e-9);
    // The inverse: (200 − 400)/50 = −4 and −(250 − 200)/25 = −2.
    assertEquals(-4, kos.xUser(200), 1e-9);
    assertEquals(-2, kos.yUser(250), 1e-9);
    assertArrayEquals(new double[] {400, 200}, kos.pixelsUr(), 1e-9);
    assertEquals(0.02, kos.xEinheitProPixel(), 1e-12);
    assertEquals(0.04, kos.yEinheitProPixel(), 1e-12);
    // With x from 0 to 8 one unit is 100 pixels, so x = 1 lands at 100; with y ending at 0, y = 0
    // is the top row.
    kos.setXa(0);
    kos.setYe(0);
    assertEquals(100, MeinValvoTix.xPix(1), 1e-9);
    assertEquals(0, MeinValvoTix.yPix(0), 1e-9);
  }

  @Test
  void koordinatensystem() {
    kos.zeichneKos();
    // (100|320) is user (−5.5|0); (360|110) lies on the grid line x = 1 and (340|110) on x = 0.5,
    // at user y = 5.25, away from the axis labels.
    assertEquals(0x000000, rgb(bild(), 100, 320));          // x-Achse
    assertEquals(0x000000, rgb(bild(), 320, 100));          // y-Achse
    assertTrue(rgb(bild(), 636, 320) < 0x404040);           // Pfeilspitze rechts
    assertTrue(rgb(bild(), 320, 4) < 0x404040);             // Pfeilspitze oben
    assertEquals(0xA9A9A9, rgb(bild(), 0, 300));            // Rahmen
    assertEquals(0xC8C8C8, rgb(bild(), 360, 110));          // Raster 10
    assertEquals(0xDADADA, rgb(bild(), 340, 110));          // Raster 5
    assertTrue(dunkel(355, 325, 366, 337));                 // Zahl "1" unter der x-Achse
    assertTrue(dunkel(300, 275, 317, 285));                 // Zahl "1" links der y-Achse
    assertTrue(dunkel(620, 300, 636, 313));                 // Achsenname x
  }

  /**
   * True as soon as one pixel in [x1,x2)×[y1,y2) is below 0x404040; on the packed value that
   * comparison is decided mostly by the red byte.
   */
  boolean dunkel(int x1, int y1, int x2, int y2) {
    for (int x = x1; x < x2; x++) for (int y = y1; y < y2; y++) if (rgb(bild(), x, y) < 0x404040) return true;
    return false;
  }

  @Test
  void rasterBreitenUndGleicheGrenzen() {
    // One row per raster width, then the colours at x = 1, 0.5, 0.2 and 0.3 (pixels 320 + 40·x).
    // Width 0 draws no grid, 1 adds tenths, 2 fifths, 5 halves, 10 whole units only.
    int[][] erwartet = {     // rasterBreite, dann x = 360 (1), 340 (0.5), 328 (0.2), 332 (0.3)
        {0, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF}, {1, 0xC8C8C8, 0xDADADA, 0xEBEBEB, 0xEBEBEB},
        {2, 0xC8C8C8, 0xFFFFFF, 0xEBEBEB, 0xFFFFFF}, {5, 0xC8C8C8, 0xDADADA, 0xFFFFFF, 0xFFFFFF},
        {10, 0xC8C8C8, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF}};
    for (int[] e : erwartet) {
      MeinValvoTix.rasterBreite = e[0];
      kos.zeichneKos();
      int[] x = {360, 340, 328, 332};
      for (int i = 0; i < 4; i++) assertEquals(e[i + 1], rgb(bild(), x[i], 110), "Raster " + e[0] + " bei x " + x[i]);
    }
    // The red pixel marks the image, so an unchanged array after the next calls shows that
    // zeichneKos did not redraw or clear anything.
    kos.zeichnePixel(5, 5, Color.RED);
    int[] vorher = alle();
    // Width 3 is not among the widths above and zeichneKos leaves the image as it was.
    MeinValvoTix.rasterBreite = 3;
    kos.zeichneKos();
    assertArrayEquals(vorher, alle());
    MeinValvoTix.rasterBreite = 5;
    // xe equal to xa, and below ya equal to ye, make an empty range, for which nothing is drawn
    // either.
    kos.setXe(-8);
    kos.zeichneKos();
    assertArrayEquals(vorher, alle());
    kos.setXe(8);
    kos.setYa(8);
    kos.zeichneKos();
    assertArrayEquals(vorher, alle());
    // loescheKos whitens everything, including the extra last row and column at 640.
    kos.loescheKos();
    assertEquals(0xFFFFFF, rgb(bild(), 5, 5));
    assertEquals(0xFFFFFF, rgb(bild(), 640, 640));
  }

  @Test
  void achsenZahlen() {
    // Values down to 1e-15 print as "0", 5e-8 and 2.5e-4 turn scientific, 0.5 to 12345 stay fixed
    // without trailing zeros, 2.5e5 and above turn scientific again.
    String[][] faelle = {{"0", "0"}, {"1e-15", "0"}, {"5e-8", "5E-8"}, {"2.5e-4", "2.5E-4"}, {"0.5", "0.5"},
        {"3", "3"}, {"-2", "-2"}, {"250", "250"}, {"12345", "12345"}, {"2.5e5", "2.5E5"}, {"3e12", "3E12"}};
    for (String[] f : faelle) assertEquals(f[1], kos.doubleZuStr(Double.parseDouble(f[0])), f[0]);
    // rundeString keeps two decimals, padding with zeros: −0.5 → "-0.50".
    assertEquals("1.23", kos.rundeString(1.234));
    assertEquals("-0.50", kos.rundeString(-0.5));
  }

  @Test
  void linien() {
    LinienArt[] arten = {LinienArt.SOLID, LinienArt.DASH, LinienArt.DOT, LinienArt.DASH_DOT};
    double[] anteil = {1, 0.5, 1 / 3.0, 8 / 14.0};      // Strichanteil: 5 an 5 aus, 1 an 2 aus, 6 3 2 3
    for (int i = 0; i < 4; i++) {
      // Line i lies at user y = 6 − i, i.e. pixel row 80 + 40·i, from column 80 to 560.
      kos.zeichneLinie2D(-6, 6 - i, 6, 6 - i, 1f, arten[i], Color.BLUE);
      double tinte = 0;
      // Blue on white leaves red at 0 where inked and 255 where blank, so (255 − red)/255 is one
      // pixel's ink; averaged over the 476 columns 81..556 it is the inked share of the line.
      for (int x = 81; x < 557; x++) tinte += (255 - (rgb(bild(), x, 80 + 40 * i) >> 16)) / 255.0 / 476;
      assertEquals(anteil[i], tinte, 0.02, arten[i].toString());
    }
    // (400|240) is user (2|2), which lies on y = 0.5·x + 1.
    kos.zeichneStrecke_m_b(-4, 4, 0.5, 1, 3f, LinienArt.SOLID, Color.RED);
    assertEquals(0xFF0000, rgb(bild(), 400, 240));
    // The segment (0|−2)–(2|−3) ends at pixel (400|440); (404|442) lies about 4.5 pixels further
    // on and must be red, (412|446) about 13.4 pixels further and must stay white.
    kos.zeichneLinie2Dplus(0, -2, 2, -3, 3f, LinienArt.SOLID, Color.RED, 10);
    assertEquals(0xFF0000, rgb(bild(), 404, 442));          // über (2|-3) hinaus verlängert
    assertEquals(0xFFFFFF, rgb(bild(), 412, 446));
    // x = −7 is column 40 and y = −7 row 600; checking near the far edges shows these lines cross
    // the whole image.
    kos.zeichneSenkrechte(-7, 3f, LinienArt.SOLID, Color.RED);
    assertEquals(0xFF0000, rgb(bild(), 40, 630));
    kos.zeichneWaagerechte(-7, 3f, LinienArt.SOLID, Color.RED);
    assertEquals(0xFF0000, rgb(bild(), 630, 600));
  }

  @Test
  void pfeile() {
    // Int arguments are pixel coordinates: shaft from (100|100) to (200|100), head colour found at
    // 191 near the tip.
    kos.zeichnePfeil2D(100, 100, 200, 100, 1f, LinienArt.SOLID, Color.BLUE, Color.GREEN, true);
    assertEquals(0x0000FF, rgb(bild(), 150, 100));
    assertEquals(0x00FF00, rgb(bild(), 191, 100));
    // With the last argument false, (191|200) stays white, so neither shaft nor head covers it.
    kos.zeichnePfeil2D(100, 200, 200, 200, 1f, LinienArt.SOLID, Color.BLUE, Color.GREEN, false);
    assertEquals(0xFFFFFF, rgb(bild(), 191, 200));
    // Double arguments are user coordinates: (0|−4) is pixel (320|480), (320|400) is shaft at y =
    // −2, (320|471) is inside the head.
    kos.zeichnePfeil2D(0.0, 0.0, 0.0, -4.0, 1f, LinienArt.SOLID, Color.BLUE, Color.GREEN, true);
    assertEquals(0x0000FF, rgb(bild(), 320, 400));
    assertEquals(0x00FF00, rgb(bild(), 320, 471));
  }

  @Test
  void formen() {
    // Corners in reverse order still span pixels 80..200 by 400..560; (160|480) is the fill,
    // (80|480) the left outline.
    kos.zeichneRechteck2D(-6, -2, -2, -6, 2f, LinienArt.SOLID, Color.RED, Color.BLUE, true);
    assertTrue(hellblau(rgb(bild(), 160, 480)));
    assertEquals(0xFF0000, rgb(bild(), 80, 480));
    kos.zeichneEllipse2D(6, -6, 2, -2, 2f, LinienArt.SOLID, Color.RED, Color.BLUE, true);
    assertTrue(hellblau(rgb(bild(), 480, 480)));
    assertEquals(0xFF0000, rgb(bild(), 400, 480));
    // This blue line through row 120 is drawn first, so red at (120|120) shows the pixel
    // rectangle, corners reversed too, is filled over it.
    kos.zeichneLinie2D(-8, 5, 8, 5, 3f, LinienArt.SOLID, Color.BLUE);
    kos.zeichneRechteck2DPix(140, 140, 100, 100, 1f, LinienArt.SOLID, Color.RED, true);
    assertEquals(0xFF0000, rgb(bild(), 120, 120));
    kos.zeichneEllipse2DPix(200, 100, 240, 140, 1f, LinienArt.SOLID, Color.RED, true);
    assertEquals(0xFF0000, rgb(bild(), 220, 125));
    // Centre (0|4) is pixel (320|160), radius 2 is 80 pixels: (400|160) is on the circle, and with
    // false the centre stays white.
    kos.zeichneKreis2DDouble(0, 4, 2, 3f, Color.MAGENTA, false);
    assertEquals(0xFF00FF, rgb(bild(), 400, 160));
    assertEquals(0xFFFFFF, rgb(bild(), 320, 160));
    // Triangle at pixels (80|80), (240|80), (160|240); (160|100) is inside and comes out fully
    // green, unlike the translucent blue fills above.
    kos.zeichnePolygon2D(new double[] {-6, -2, -4}, new double[] {6, 6, 2}, 1f, LinienArt.SOLID, Color.BLACK, Color.GREEN, true);
    assertEquals(0x00FF00, rgb(bild(), 160, 100));
    kos.zeichnePolygon2DPix(new int[] {500, 600, 550}, new int[] {100, 100, 180}, 1f, LinienArt.SOLID, Color.BLACK, Color.GREEN, true);
    assertEquals(0x00FF00, rgb(bild(), 550, 120));
  }

  /**
   * Blue at alpha 50 over white keeps blue at 255 and lowers red to about 255 − 50 = 205; 196..214
   * allows rounding slack.
   */
  boolean hellblau(int p) {     // Blau mit Alpha 50 auf Weiß
    return (p & 0xFF) == 0xFF && (p >> 16) > 195 && (p >> 16) < 215;
  }

  @Test
  void verweigerteFiguren() {
    int[] vorher = alle();
    // Each call gets degenerate input: a vertical line at x = 1, an arrow only 10 pixels long,
    // rectangles and ellipses of zero width or height, an empty polygon, arrays of unequal length,
    // marker style 6. None may throw or change a pixel.
    kos.zeichneLinie2Dplus(1, -5, 1, 5, 3f, LinienArt.SOLID, Color.RED, 10);
    kos.zeichnePfeil2D(100, 100, 108, 106, 3f, LinienArt.SOLID, Color.RED, Color.RED, true);
    kos.zeichneRechteck2D(1, 1, 1, 5, 3f, LinienArt.SOLID, Color.RED, Color.RED, true);
    kos.zeichneRechteck2DPix(10, 10, 50, 10, 3f, LinienArt.SOLID, Color.RED, true);
    kos.zeichneEllipse2D(1, 1, 5, 1, 3f, LinienArt.SOLID, Color.RED, Color.RED, true);
    kos.zeichneEllipse2DPix(10, 10, 10, 50, 3f, LinienArt.SOLID, Color.RED, true);
    kos.zeichnePolygon2D(new double[0], new double[0], 3f, LinienArt.SOLID, Color.RED, Color.RED, true);
    kos.zeichnePolygon2D(new double[] {1, 2, 3}, new double[] {1, 2}, 3f, LinienArt.SOLID, Color.RED, Color.RED, true);
    kos.zeichnePolygon2DPix(new int[] {1, 2}, new int[] {1, 2, 3}, 3f, LinienArt.SOLID, Color.RED, Color.RED, true);
    kos.setzePunkt0(0, 0, 6, Color.RED, 4);
    assertArrayEquals(vorher, alle());
  }

  @Test
  void kurven() {
    // The checked pixel is user (0|0), the middle of a quadratic Bézier with these three points:
    // 0.25·(−4|4) + 0.5·(0|−4) + 0.25·(4|4) = (0|0).
    kos.zeichneParabel(-4, 4, 0, -4, 4, 4, 3f, LinienArt.SOLID, Color.RED);
    assertEquals(0xFF0000, rgb(bild(), 320, 320));
    // Likewise for four cubic control points: ((−4|0) + 3·(−4|4) + 3·(4|4) + (4|0))/8 = (0|3),
    // pixel (320|200).
    kos.zeichneKubischeParabel(-4, 0, -4, 4, 4, 4, 4, 0, 3f, LinienArt.SOLID, Color.BLUE);
    assertEquals(0x0000FF, rgb(bild(), 320, 200));
  }

  @Test
  void markierungen() {
    // A black background, drawn straight into the buffer's Graphics, tells white marker interiors
    // apart from untouched pixels.
    MeinValvoTix.grBufKos.setColor(Color.BLACK);
    MeinValvoTix.grBufKos.fillRect(0, 0, 641, 641);
    // Styles 0..5 at size 4 and x = −6, −4, …, 4, i.e. pixels 80, 160, …, 480 on row 320.
    for (int stil = 0; stil < 6; stil++) kos.setzePunkt0(-6 + 2 * stil, 0, stil, Color.RED, 4);
    assertEquals(0xFF0000, rgb(bild(), 80, 320));           // 0 voller Kringel
    assertEquals(0xFFFFFF, rgb(bild(), 160, 320));          // 1 leerer Kringel
    assertEquals(0xFF0000, rgb(bild(), 240, 320));          // 2 volles Quadrat
    assertEquals(0xFFFFFF, rgb(bild(), 320, 320));          // 3 leeres Quadrat
    assertEquals(1, zaehle(bild(), 243, 323, 244, 324, 0)); // Ecke des Quadrats
    // The X covers its centre and the diagonal point (403|323) but not (403|320); the + below does
    // the reverse.
    assertEquals(1, zaehle(bild(), 400, 320, 401, 321, 0)); // 4 Kreuz X
    assertEquals(1, zaehle(bild(), 403, 323, 404, 324, 0));
    assertEquals(0x000000, rgb(bild(), 403, 320));
    assertEquals(0xFF0000, rgb(bild(), 483, 320));          // 5 Kreuz +
    assertEquals(0x000000, rgb(bild(), 483, 323));
  }

  @Test
  void pixel() {
    // Doubles are user coordinates, (1|1) → pixel (360|280); the int call below is taken as
    // pixels.
    kos.zeichnePixel(1.0, 1.0, Color.RED);
    assertEquals(0xFF0000, rgb(bild(), 360, 280));
    kos.zeichnePixel(5, 6, Color.GREEN);
    assertEquals(0x00FF00, rgb(bild(), 5, 6));
    // At alpha 128 over white, 0x12·128/255 + 255·127/255 ≈ 136 = 0x88; likewise 0x34 → 0x99 and
    // 0x56 → 0xAA.
    kos.zeichnePixelMitAlpha(7, 8, 0x7F123456, 128);
    assertEquals(0x8899AA, rgb(bild(), 7, 8));              // halb deckend auf Weiß
  }

  @Test
  void text() {
    Font font = new Font("SANS_SERIF", Font.BOLD, 20);
    // User (−4|4) is pixel (160|160); red in rows 145..160 and none from 161 down place the glyphs
    // above the given baseline point. The pixel call at (400|500) is checked the same way in blue.
    kos.schreibeText("MMMM", -4.0, 4.0, font, Color.RED);
    assertTrue(zaehle(bild(), 160, 145, 230, 161, 0) > 50);
    assertEquals(0, zaehle(bild(), 150, 161, 240, 180, 0));
    kos.schreibeText("MMMM", 400, 500, font, Color.BLUE);
    assertTrue(zaehle(bild(), 400, 485, 470, 501, 2) > 50);
    assertEquals(0, zaehle(bild(), 390, 501, 480, 520, 2));
  }

  @Test
  void anzeige() {
    kos.zeichnePixel(10, 10, Color.RED);
    // paint copies the buffer onto any Graphics, here an image of panel size.
    BufferedImage schirm = new BufferedImage(640, 640, BufferedImage.TYPE_INT_RGB);
    kos.paint(schirm.createGraphics());
    assertEquals(0xFF0000, rgb(schirm, 10, 10));
    assertEquals(0xFFFFFF, rgb(schirm, 11, 10));
  }

  @Test
  void speichernMitRechtsklick(@TempDir File ordner) throws Exception {
    kos.zeichnePixel(10, 10, Color.RED);
    // A name without extension is saved as bild.png at the full 641-pixel width.
    rechtsklickSpeichern(kos, ordner, "bild", "Save");
    BufferedImage gelesen = ImageIO.read(new File(ordner, "bild.png"));
    assertEquals(641, gelesen.getWidth());
    assertEquals(0xFF0000, rgb(gelesen, 10, 10));
  }

  @Test
  void speichernEndungUndAbbruch(@TempDir File ordner) throws Exception {
    // A name already ending in .png is not extended again, and Cancel writes nothing.
    rechtsklickSpeichern(kos, ordner, "schon.png", "Save");
    assertArrayEquals(new String[] {"schon.png"}, ordner.list());
    rechtsklickSpeichern(kos, ordner, "nicht", "Cancel");
    assertArrayEquals(new String[] {"schon.png"}, ordner.list());
    new File(ordner, "belegt.png/x").mkdirs();             // ein Ordner an Stelle der Datei: Schreiben scheitert
    // Started before the click because the error message is modal: the click thread waits until it
    // is closed, and the future then holds its text.
    CompletableFuture<String> meldung = CompletableFuture.supplyAsync(() -> schliesseMeldung());
    rechtsklickSpeichern(kos, ordner, "belegt", "Save");
    assertTrue(String.valueOf(meldung.get()).startsWith("Bild nicht gespeichert"));
  }

  @Test
  void zwischenablage() throws Exception {
    kos.zeichnePixel(10, 10, Color.RED);
    kos.bildInsClipboard();
    // Read back as imageFlavor, the clipboard content must be a BufferedImage with the red pixel.
    Image bild = (Image) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor);
    assertEquals(0xFF0000, rgb((BufferedImage) bild, 10, 10));
  }

  @Test
  void mausPosition() {
    kos.zeigeMausPos = true;
    // Moving over (400|240) = user (2|2) adds a label as the panel's first child, with two
    // decimals.
    maus(kos, MOUSE_ENTERED, 400, 240, NOBUTTON);
    maus(kos, MOUSE_MOVED, 400, 240, NOBUTTON);
    JLabel info = (JLabel) kos.getComponent(0);
    assertEquals("(2.00 | 2.00)", info.getText());
    // After layout the label sits 10 pixels right of and 2 below the pointer.
    kos.doLayout();
    assertEquals(410, info.getX());
    assertEquals(242, info.getY());
    // A left-button drag updates the label too: user (1|1) at pixel (360|280), label x 361.
    maus(kos, MOUSE_DRAGGED, 360, 280, BUTTON1);
    assertEquals("(1.00 | 1.00)", info.getText());
    assertEquals(361, info.getX());
    // pixelWerte shows raw pixel coordinates without decimals.
    kos.pixelWerte = true;
    maus(kos, MOUSE_MOVED, 360, 280, NOBUTTON);
    assertEquals("(360 | 280)", info.getText());
    // Leaving the panel removes the label.
    maus(kos, MOUSE_EXITED, 360, 280, NOBUTTON);
    assertEquals(0, kos.getComponentCount());
  }

  @Test
  void textModus() {
    kos.textModus = true;
    kos.ketteTextEingabe = "MMMM";
    kos.farbeTextEingabe = Color.RED;
    maus(kos, MOUSE_ENTERED, 200, 300, NOBUTTON);
    maus(kos, MOUSE_MOVED, 200, 300, NOBUTTON);
    JLabel vorschau = (JLabel) kos.getComponent(0);
    assertEquals("MMMM", vorschau.getText());
    // The preview is raised by the font ascent so its baseline lies on pointer row 300.
    assertEquals(300 - kos.fmTextEingabe.getAscent(), vorschau.getY());
    // Pressing writes the text into the buffer: red in rows 288..300, none below.
    maus(kos, MOUSE_PRESSED, 200, 300, BUTTON1);
    maus(kos, MOUSE_EXITED, 200, 300, NOBUTTON);
    assertTrue(zaehle(bild(), 200, 288, 250, 301, 0) > 20);
    assertEquals(0, zaehle(bild(), 190, 301, 260, 315, 0));
  }

  @Test
  void zoom() {
    kos.zeichneKos();
    int[] vorher = alle();
    kos.zoomModus = true;
    maus(kos, MOUSE_ENTERED, 100, 100, NOBUTTON);
    maus(kos, MOUSE_PRESSED, 100, 100, BUTTON1);
    // While dragging, a red frame is drawn into the buffer; its top edge runs along row 100 from x
    // 100 to 200.
    maus(kos, MOUSE_DRAGGED, 200, 150, BUTTON1);
    assertTrue(zaehle(bild(), 100, 99, 200, 102, 0) > 20);
    // After release and exit the frame is gone, zoomOK is set, and xZ1..yZ2 hold the press and
    // release points.
    maus(kos, MOUSE_RELEASED, 200, 150, BUTTON1);
    maus(kos, MOUSE_EXITED, 200, 150, NOBUTTON);
    assertArrayEquals(vorher, alle());
    assertTrue(kos.zoomOK);
    assertArrayEquals(new int[] {100, 100, 200, 150}, new int[] {kos.xZ1, kos.yZ1, kos.xZ2, kos.yZ2});
  }

  @Test
  void zoomNachLinksObenUndKlick() {
    int[] vorher = alle();
    kos.zoomModus = true;
    // Preset to true to see what changes it: a click without drag keeps it, a drag up and left
    // sets it false; neither leaves a mark.
    kos.zoomOK = true;
    maus(kos, MOUSE_ENTERED, 200, 200, NOBUTTON);
    maus(kos, MOUSE_PRESSED, 200, 200, BUTTON1);
    maus(kos, MOUSE_RELEASED, 200, 200, BUTTON1);
    assertTrue(kos.zoomOK);
    assertArrayEquals(vorher, alle());
    maus(kos, MOUSE_PRESSED, 200, 200, BUTTON1);
    maus(kos, MOUSE_DRAGGED, 150, 120, BUTTON1);
    maus(kos, MOUSE_RELEASED, 150, 120, BUTTON1);
    maus(kos, MOUSE_EXITED, 150, 120, NOBUTTON);
    assertFalse(kos.zoomOK);
    assertArrayEquals(vorher, alle());
  }

  @Test
  void cursoren() {
    // On entering, the cursor follows the mode: crosshair by default, "Zoom" in zoom mode, and
    // "kein Cursor" once textModus is also set, which wins over zoom.
    maus(kos, MOUSE_ENTERED, 10, 10, NOBUTTON);
    assertEquals("Fadenkreuz", kos.getCursor().getName());
    kos.zoomModus = true;
    maus(kos, MOUSE_ENTERED, 10, 10, NOBUTTON);
    assertEquals("Zoom", kos.getCursor().getName());
    kos.textModus = true;
    maus(kos, MOUSE_ENTERED, 10, 10, NOBUTTON);
    assertEquals("kein Cursor", kos.getCursor().getName());
    // Leaving restores the default cursor.
    maus(kos, MOUSE_EXITED, 10, 10, NOBUTTON);
    assertEquals(java.awt.Cursor.DEFAULT_CURSOR, kos.getCursor().getType());
  }
}
