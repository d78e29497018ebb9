/*
 * Draws a mathematical coordinate system and user figures into one off-screen image, and shows
 * that image on a Swing panel. initKos must run once the panel has a size: it sets the pixel
 * extent, creates bufKos with its Graphics2D grBufKos, and builds the fonts that zeichneKos, the
 * scale labels and text mode use. Every user-coordinate drawing method maps points through
 * xPix/yPix, using the static range xa..xe, ya..ye and the pixel size, then paints into grBufKos;
 * most of them leave colour and stroke changed for the next call. paintComponent only copies
 * bufKos to the screen. Two inner listeners add text placement, a live mouse-position label and
 * rubber-band zoom selection, and the image can be saved as PNG or put on the system clipboard.
 */
package valvoTix;

import formatiereDatenausgabe.DatenZuString;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The range, pixel size, grid width, image and its Graphics2D are static, so every instance and
 * the static methods share them; only the flags for axes, labels and mouse modes belong to each
 * panel.
 */
public class MeinValvoTix extends JPanel {

  private static final long serialVersionUID = 1L;

  /**
   * Divisor in every x conversion; initKos overwrites it with the panel width, so the 640 only
   * applies before that call.
   */
  private static int breiteX  = 640;      // Breite Koordinatensystem in Pixel willkürlich
  private static int hoeheY = 640;      // Höhe Koordinatensystem in Pixel willkürlich

  public int bildHoehe = 16;           // willkürliche Vorbelegung mit 16 x 16 Pixel - kann verändert werden
  public int bildBreite = 16;

  // KS zwischen (-8 ; +8) mal (-8 ; +8) mit Einheiten: (-8,-8) bis (8,8)

  public static double xa=-8;              // über Setter setzbar; hier willkürliche Vorbelegung
  /**
   * xa..xe and ya..ye are mapped onto the full pixel width and height; the conversions divide by
   * xe - xa and ye - ya, so the ends of each pair must differ.
   */
  public static double xe=8;              // über Setter setzbar; hier willkürliche Vorbelegung
  public static double ya=-8;             // über Setter setzbar; hier willkürliche Vorbelegung
  public static double ye=8;               // über Setter setzbar; hier willkürliche Vorbelegung
  /**
   * Distance in user units between scale ticks, and the base of the grid spacing; it must be
   * positive, because the scale and grid loops step by it until they pass the range ends.
   */
  public static double xscl=1;           // Skalierung x-Achse
  public static double yscl=1;           // Skalierung y-Achse

  // **************************************************************************************
  // x-Stelle, an der die y-Achse gezeichnet wird
  public double xStelleyAchse = 0;
  // y-Stelle, an der die x-Achse gezeichnet wird
  public double yStellexAchse = 0;
  // **************************************************************************************


  private static int grauwert = 200;
  /**
   * Grey levels rise from 200 to 218 to 235, so each finer grid is drawn lighter than the coarser
   * one.
   */
  private static int grauwert2 = grauwert + 18;
  private static int grauwert3 = grauwert2 + 17;

  /**
   * zeichneRaster picks farbeRaster for width 10, farbeFeinraster for 5 and farbeFeinstraster for
   * 1 and 2.
   */
  private static Color farbeRaster = new Color(grauwert, grauwert, grauwert);
  private static Color farbeFeinraster = new Color(grauwert2, grauwert2, grauwert2);
  private static Color farbeFeinstraster = new Color(grauwert3, grauwert3, grauwert3);
  public static int rasterBreite = 5;       // Raster 0: kein Raster, 1, 2, 5 oder 10 (grob); andere Werte: zeichneKos zeichnet nichts
  public boolean mitRahmen = true;
  public boolean mitZahlen = true;
  public boolean mitSkala = true;
  public boolean mitxAchse = true;
  public boolean mityAchse = true;
  /**
   * Arrowhead length in pixels: axis lines stop this far before their end, the positive scales
   * stop this far from the arrow tip, and zeichnePfeil2D skips arrows shorter than this.
   */
  private final int lenPfeile = 12;
  /**
   * Half the base width of every arrowhead and half the length of each scale tick.
   */
  private final int brPfeileHalbe = 3;

  public String xKet = "x";                 // Ketten zum Beschriften beider Achsen
  public String yKet = "y";

  public int fontHoeheSys = 11;             // Werte von Font für Achsen und deren Beschriftungen
  public int fontStilSys = Font.BOLD;
  public String fontFamilieSys = Font.SANS_SERIF  ;
  private Color farbeSys = Color.BLACK;


  /**
   * Built only in initKos from the three Sys settings above; changing fontHoeheSys or the style
   * later takes effect only after initKos runs again.
   */
  public Font fontSys;
  public FontMetrics fontMetricsSys;

  public LinienArt linienArt = LinienArt.SOLID;
  /**
   * Dash patterns for setzeLinienStil, alternating painted and gap lengths: dot paints 1 and skips
   * 2, dash_dot paints 6, skips 3, paints 2, skips 3.
   */
  float[] dash = {5f, 5f };
  float[] dot = {1f, 2f };
  float[] dash_dot = {6f, 3f, 2f, 3f };

    //----------------------------------------------------------------//
   //                    Tastatureingabemode                         //
  //----------------------------------------------------------------//

  public boolean textModus = false;
  /**
   * Stamped at each left click in text mode, and previewed in the floating label while the mouse
   * moves.
   */
  public String ketteTextEingabe = "Textbeispiel";
  public Color farbeTextEingabe = Color.BLUE;
  public int fontHoeheTextEingabe = 12;
  public int fontStilTextEingabe = Font.PLAIN;
  public String fontFamilieTextEingabe = Font.SANS_SERIF;


  /**
   * fontTextEingabe is built in initKos; fmTextEingabe is filled only by mouseEntered in text
   * mode, and mouseMoved reads it, so the text preview depends on that entry event.
   */
  public Font fontTextEingabe;
  public FontMetrics fmTextEingabe;

    //----------------------------------------------------------------//
   //                    Zoommode                                    //
  //----------------------------------------------------------------//

  public boolean zoomModus = false;
  /**
   * Set by the first drag event in zoom mode and cleared on release; a release with no drag in
   * between returns early and leaves zoomOK as it was.
   */
  private boolean zoomBegonnen = false;
  /**
   * True after a release whose box runs right and down; the box corners are then in xZ1, yZ1, xZ2,
   * yZ2 as panel pixels.
   */
  public boolean zoomOK = false;
  public int xZ1 = 0;                 // gleichzeitig Eckpunkte des Zoom-Ausschnitts in untenstehendem BufferedImage (Pixel):
  public int yZ1 = 0;
  /**
   * initKos presets the second corner to the full panel size; each non-text left press resets both
   * corners to the press point.
   */
  public int xZ2;
  public int yZ2;

    //----------------------------------------------------------------//
   //                    Mauspositionmode                            //
  //----------------------------------------------------------------//

  public boolean zeigeMausPos = false;
  /**
   * Switches the position label from user coordinates rounded to two decimals to raw panel pixels.
   */
  public boolean pixelWerte = false;
  /**
   * One label serves both text preview and position display; mouseEntered adds it to the panel and
   * mouseExited removes it.
   */
  private JLabel lblMausPosInfo = new JLabel();

  private Cursor cursorZoom;
  private Cursor cursorFadenkreuz;
  private Cursor cursorText;


  /**
   * Sized one pixel larger than the panel in each direction, so the right and bottom grid and
   * frame lines at x = breiteX and y = hoeheY still fall inside the image.
   */
  public  static BufferedImage bufKos;
  /**
   * Snapshot of bufKos taken at each non-text left press; dragging and releasing copy it back to
   * erase the rubber-band box.
   */
  public BufferedImage bufZoom;

  public static Graphics2D grBufKos;
  public Graphics2D grBufZoom;

   // Getter und Setter -----------------------------------------------------------------------------------------------//

  public static int getBreiteX() {
		return breiteX;
	}
	public static void setBreiteX(int breiteX) {
	  MeinValvoTix.breiteX = breiteX;
	}
	public static int getHoeheY() {
		return hoeheY;
	}
	public static void setHoeheY(int hoeheY) {
		MeinValvoTix.hoeheY = hoeheY;
	}
	public double getXa() {
		return xa;
	}
	/**
	 * The instance setters write static fields, so they change the range for every panel; nothing
	 * is redrawn until zeichneKos and the caller's drawing run again.
	 */
	public void setXa(double xa) {
		MeinValvoTix.xa = xa;
	}
	public double getXe() {
		return xe;
	}
	public void setXe(double xe) {
		MeinValvoTix.xe = xe;
	}
	public static double getYa() {
		return ya;
	}
	public void setYa(double ya) {
		MeinValvoTix.ya = ya;
	}
	public static double getYe() {
		return ye;
	}
	public void setYe(double ye) {
		MeinValvoTix.ye = ye;
	}
	public static double getXscl() {
		return xscl;
	}
	public void setXscl(double xscl) {
		MeinValvoTix.xscl = xscl;
	}
	public static double getYscl() {
		return yscl;
	}
	public void setYscl(double yscl) {
		MeinValvoTix.yscl = yscl;
	}
	public static int getRasterBreite() {
		return rasterBreite;
	}
	public void setRasterBreite(int rasterBreite) {
		MeinValvoTix.rasterBreite = rasterBreite;
	}

	// ------------------------------------------------------//

  public MeinValvoTix() {
	 // The handlers use grBufKos as soon as the mouse enters, so initKos must have run before the
	 // panel can receive mouse events.
	 addMouseListener(new MeinMausListener());
	 addMouseMotionListener(new MeinMausMotionListener());
	 lblMausPosInfo.setOpaque(false);
	 // With no layout manager the label keeps whatever bounds the motion handlers give it.
	 setLayout(null);                    // kein Layout-Manager: das Label bleibt, wo setBounds es hinsetzt
	 erzeugeNeueCursoren();
  }

  public Image loadImage(String path) {
    // A relative path is resolved against the package of the runtime class, so the cursor images
    // are looked up under a cursors folder beside that class on the class path.
    return new ImageIcon(this.getClass().getResource(path)).getImage();
  }

  void erzeugeNeueCursoren() {
    // Cursor
    Image zoomImg = loadImage("cursors/cursorZoom 15;20.png");
    // The Point is the hotspot, the pixel of the image that counts as the click position; each one
    // equals the pair in its image's file name.
    cursorZoom = this.getToolkit().createCustomCursor(zoomImg, new Point(15,20), "Zoom");

    Image fadenkreuzImg = loadImage("cursors/cursorFadenkreuz 11;11.png");
    cursorFadenkreuz = getToolkit().createCustomCursor(fadenkreuzImg, new Point(11,11), "Fadenkreuz");

    Image textImg = loadImage("cursors/cursorTextEinf 15;15.png");
    cursorText = this.getToolkit().createCustomCursor(textImg, new Point(15, 15), "kein Cursor");
  }

  public void initKos() {

	 // getWidth and getHeight are zero before layout, which would make breiteX and hoeheY zero and
	 // every conversion divide by zero, so this must run once the panel is shown.
	 setBreiteX(getWidth()) ;
	 hoeheY = getHeight();

    // Presets the zoom box to the whole panel, as if nothing had been selected yet.
    xZ2 = getBreiteX();
    yZ2 = hoeheY;

    // A new image starts black; the fill below covers breiteX by hoeheY pixels, so the extra right
    // column and bottom row stay black until loescheKos, which fills one pixel further.
    bufKos = new BufferedImage(getWidth() + 1, getHeight() + 1, BufferedImage.TYPE_INT_RGB);
    grBufKos = bufKos.createGraphics();

    grBufKos.setColor(Color.WHITE);
    grBufKos.fillRect(0, 0, getBreiteX(), getHoeheY());
     //----### immer schalten fürs gute Aussehen ###----//
    grBufKos.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    grBufKos.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    //------------------------------------------------//

    fontSys = new Font(fontFamilieSys, fontStilSys, fontHoeheSys);
    grBufKos.setFont(fontSys);
    // These metrics measure the axis labels and scale numbers, which are centred or right-aligned
    // by their pixel width.
    fontMetricsSys = grBufKos.getFontMetrics(fontSys);

    // Built here, together with the system font, so the text mode has a font before the first
    // click.
    fontTextEingabe = new Font(fontFamilieTextEingabe, fontStilTextEingabe, fontHoeheTextEingabe);
  }

  @Override
  public void paintComponent(Graphics grPnl){
    super.paintComponent(grPnl);

    // The drawing methods only paint into bufKos; the screen shows their result when this copy
    // runs.
    grPnl.drawImage(bufKos, 0, 0, this);

    // Requesting a repaint from inside painting keeps the panel repainting, so changes to bufKos
    // appear without the drawing methods calling repaint themselves.
    repaint();
  }

  // N.B. Die Festlegung xa < xe ist nicht zwingend. Ist xa > xe wird KS einfach nach links "aufgespannt"

  public static double xPix(double xUser){
    // Linear map of the user range onto 0..breiteX: with xa = -8, xe = 8 and width 640, xPix(0) =
    // 8/16*640 = 320 and xPix(8) = 640.
    return (xUser-xa)/(xe - xa) * getBreiteX();
   }

  public static double yPix(double yUser){
    // Measured from ye because pixel rows grow downwards: with ya = -8, ye = 8 and height 640,
    // yPix(8) = 0, yPix(2) = 6/16*640 = 240 and yPix(-8) = 640.
    return( (ye-yUser)/(ye - ya) ) * getHoeheY();
  }

  public double xUser(double xPix){
    // Inverse of xPix: with the same numbers, xUser(320) = -8 + 320*16/640 = 0.
    return xa + xPix*(xe - xa)/getBreiteX();
  }

  public double yUser(double yPix){
    // Inverse of yPix: yUser(240) = 8 - 240*16/640 = 2.
    return ye - yPix * (ye - ya)/getHoeheY();
  }

  public double[] pixelsUr(){
    // Pixel position of the user origin as {x, y}; it lies outside 0..breiteX or 0..hoeheY when
    // the range does not contain zero.
    double[] ur=new double[2];
    ur[0] = xPix(0);
    ur[1] = yPix(0);
    return ur;
  }
  public double xEinheitProPixel(){
    // User units per pixel column, e.g. 16/640 = 0.025 for the default range at width 640.
    return (xe-xa)/getBreiteX();
  }
  public double yEinheitProPixel(){
    // Positive when ye > ya, although pixel rows run downwards; yPix handles the flip, this only
    // gives the size of a step.
    return (ye-ya)/getHoeheY();
  }

 // Bild wird mit weißem Hintergrund überdeckt

  public void loescheKos(){
    // Covers the extra right column and bottom row as well, and leaves the drawing colour white
    // for the next caller.
    grBufKos.setColor(Color.white);
    grBufKos.fillRect(0, 0, getBreiteX() + 1, hoeheY +1 );
  }
 // rd ... rasterBreite : 0,1,2,5,10
 // mit 0: kein Raster

 public void zeichneKos(){
     // nur Anzeigekoordinaten

   int rd = rasterBreite;

   if(xa == xe || ya == ye) return;    // hat keinen Sinn, wenn y- oder x-Achse fehlt (wg. Pfeile)
   // Invalid grid widths return before loescheKos, so the previous image stays untouched.
   if(rd != 0 && rd != 1 && rd != 2 && rd != 5 && rd != 10) return;
   loescheKos();

   // Width 1 draws grids 1, 5 and 10; width 2 draws 2 and 10; width 5 draws 5 and 10; width 10
   // draws only 10. Finer grids go first so the darker coarse lines end up on top.
   if(rasterBreite != 0){         // wenn keine Raster direkt Übergang zu Rahmen, usw.
       zeichneRaster(rasterBreite);
       if(rasterBreite == 1) zeichneRaster(5);    // Default feinstes Raster bei "fein" => mitnehmen
       if(rasterBreite != 10) zeichneRaster(10);  // grobes Raster immer mit
   }
  // The frame is drawn after the grid so it covers the grid lines at the image edges.
  if(mitRahmen)  zeichneRahmen();

  // User text methods change the font on the shared graphics, so the system font and its metrics
  // are set again before any label.
  grBufKos.setFont(fontSys);
  fontMetricsSys = grBufKos.getFontMetrics(fontSys);

  grBufKos.setColor(farbeSys);

  if(mitxAchse) {
      // The x axis runs at the pixel row of yStellexAchse, from the left range end to the right
      // one.
      int xpos = (int) Math.rint(xPix(xe));         // ganz rechter Punkt
      int ypos = (int) Math.rint(yPix(yStellexAchse));     // auf Höhe yStellexAchse

      // The line ends at the arrow base; at width 640 it stops at x = 628 and the arrowhead fills
      // up to 640.
      grBufKos.drawLine((int) Math.rint(xPix(xa)), ypos, xpos - lenPfeile, ypos);       //  X-Achse

 // Pfeil rechts
      int[] xListRePf = {xpos, xpos-lenPfeile, xpos - lenPfeile};
      // Triangle with its tip at the right end and its base lenPfeile pixels to the left, reaching
      // brPfeileHalbe pixels above and below the axis.
      int[] yListRePf = {ypos, ypos + brPfeileHalbe, ypos - brPfeileHalbe};
      grBufKos.fillPolygon(xListRePf, yListRePf, 3);
      grBufKos.drawPolygon(xListRePf, yListRePf, 3);

      if(mitSkala) zeichnexSkala();                        // Skala mit Beschriftung

      // The x label is right-aligned 2 pixels left of the arrow tip and sits 8 pixels above the
      // axis.
      int lenKetX = fontMetricsSys.stringWidth(xKet);
      grBufKos.drawString(xKet, xpos - lenKetX - 2, ypos - 8);

    }

  if(mityAchse) {
      // The y axis runs at the pixel column of xStelleyAchse, from the bottom of the range to its
      // top, which is always pixel row 0.
      int xpos = (int) Math.rint(xPix(xStelleyAchse));
      int ypos = (int) Math.rint(yPix(ye));               // ganz oben

      // The line stops lenPfeile pixels below the top so the arrowhead supplies the rest.
      grBufKos.drawLine(xpos, (int) Math.rint(yPix(ya)), xpos, ypos + lenPfeile);       //  Y-Achse

      // Pfeil oben
      int xListHoPf[] = {xpos, xpos - brPfeileHalbe, xpos + brPfeileHalbe};
      // Tip at the top end, base lenPfeile pixels lower, brPfeileHalbe pixels to each side.
      int yListHoPf[] = {ypos, ypos + lenPfeile, ypos + lenPfeile};
      grBufKos.fillPolygon(xListHoPf, yListHoPf, 3);
      grBufKos.drawPolygon(xListHoPf, yListHoPf, 3);

      if(mitSkala) zeichneySkala();                       // Skala mit Beschriftung
      // yPix(ye) is always 0, so the label goes at fixed row 12 just under the top edge, 10 pixels
      // right of the axis.
      grBufKos.drawString(yKet, xpos + 10, 12);
  }

 } // Methode

  /**
   * Ticks sit at whole multiples of xscl counted from 0, not from xa: first the negative side from
   * -xscl down to just above xa, then the positive side up to the arrow base. With xa = -8 and
   * xscl = 1 the first loop marks -1 to -7; -8 is left out because the test is strict.
   */
  private void zeichnexSkala(){
  double xreell;
  for(xreell = -xscl; xa < xreell; xreell -= xscl) {
      int xpos = (int) Math.rint(xPix(xreell));
      int ypos = (int) Math.rint(yPix(yStellexAchse));
      grBufKos.drawLine(xpos, ypos - brPfeileHalbe, xpos, ypos + brPfeileHalbe);
      // Every tick gets a number only when mitZahlen is set; zeichneZahl places it below the axis.
      if(mitZahlen) zeichneZahl(xreell, xpos, ypos, true);
  }

  // **************************************************************************************
  //  Bei y-Achse in x = 0 wird die Null nicht beschriftet
  // **************************************************************************************
  if(mityAchse && xStelleyAchse == 0) xreell = xscl;          // vor Skala in positiver x-Achsenrichtung
  else xreell = 0;
  // The limit lies lenPfeile - 1 pixels before the right edge so no tick lands on the arrowhead:
  // at width 640 and range -8..8 it is xUser(629) = 7.725, giving ticks 0 (or 1) to 7. Starting at
  // xscl when the y axis crosses at x = 0 keeps a 0 from being printed on the y axis.
  for(; xreell < xUser(getBreiteX() - lenPfeile + 1); xreell += xscl) {   // !!! durch -(lenPfeile) nach links versetzte Skala !!!
      int xpos = (int) Math.rint(xPix(xreell));
      int ypos = (int) Math.rint(yPix(yStellexAchse));        // auf Höhe des x-Achsenschnittpunkts mit Y-Achse
      grBufKos.drawLine(xpos, ypos - brPfeileHalbe, xpos, ypos + brPfeileHalbe);
      if(mitZahlen) zeichneZahl(xreell, xpos, ypos, true);
  }
}

private void zeichneySkala(){
  double yreell;
  // Same scheme as the x scale: negative ticks from -yscl while still above ya, then the positive
  // side.
  for(yreell = -yscl; yreell > ya; yreell -= yscl) {
      int xpos = (int) Math.rint(xPix(xStelleyAchse));
      int ypos = (int) Math.rint(yPix(yreell));
      grBufKos.drawLine(xpos - brPfeileHalbe, ypos, xpos + brPfeileHalbe, ypos);
      if(mitZahlen) zeichneZahl(yreell, xpos, ypos, false);
  }
  // Bei x-Achse in y = 0 wird die Null nicht beschriftet
  if(mitxAchse && yStellexAchse == 0) yreell = yscl;   // vor Skala in positiver y-Achsenrichtung
  else yreell = 0;
  // yUser(lenPfeile) is the value just below the arrowhead: height 640, range -8..8 gives 8 -
  // 12*0.025 = 7.7, so ticks 0 (or 1) to 7.
  for(; yreell < yUser(lenPfeile); yreell += yscl) {      // !!! um lenPfeile nach unten versetzte Skala !!!
      int xpos = (int) Math.rint(xPix(xStelleyAchse));
      int ypos = (int) Math.rint(yPix(yreell));
      grBufKos.drawLine(xpos - brPfeileHalbe, ypos, xpos + brPfeileHalbe, ypos);
      if(mitZahlen) zeichneZahl(yreell, xpos, ypos, false);
  }
}

// *******************************************   Formatierung ***********************************************//

  public String doubleZuStr(double zahl){
    // Chooses the formatter by magnitude: below 1e-14 returns "0" directly (e.g. 3e-15 prints as
    // 0); the other bands pass 0 or 1 to rundeDoubleZuSci, or 4, 2 or 0 to rundeDoubleZuFix, so
    // 0.5 takes the 4 branch, 250 the 2 branch and 12000 the 0 branch.
    double betrag = Math.abs(zahl);
    if(betrag < 1e-14) return "0";
    if(betrag < 1e-07) return DatenZuString.rundeDoubleZuSci(zahl, 0);
    if(betrag < 1e-03) return DatenZuString.rundeDoubleZuSci(zahl, 1);
    if(betrag < 10) return DatenZuString.rundeDoubleZuFix(zahl, 4, true);
    if(betrag < 1e+03) return DatenZuString.rundeDoubleZuFix(zahl, 2, true);
    if(betrag < 1e+05) return DatenZuString.rundeDoubleZuFix(zahl, 0, true);
    if(betrag < 1e+10) return DatenZuString.rundeDoubleZuSci(zahl, 1);
    return DatenZuString.rundeDoubleZuSci(zahl, 0);

  }
  private void zeichneZahl(double zahl, int xp, int yp, boolean xAchsenZahl){
    String kette = doubleZuStr(zahl);
    int lenKet = fontMetricsSys.stringWidth(kette);
    // x-axis numbers are centred under the tick and set a font height plus 3 below the axis: a
    // 20-pixel string at xp = 100 starts at 91. y-axis numbers end 5 pixels left of the tick and
    // drop half a font height so they sit level with it.
    if(xAchsenZahl)
        grBufKos.drawString(kette, 1 + xp - lenKet/2, yp + fontHoeheSys+ 3);
    else
        grBufKos.drawString(kette, xp - lenKet -5, yp + fontHoeheSys/2 - 1);
    }

 // 1, 2, 5 oder 10 !
  private static void zeichneRaster(int rasterBreite){

  // Grid spacing in user units is a tenth of the scale step times the width: xscl = 1 with width 2
  // gives lines every 0.2 units, width 10 gives one line per tick.
  double dx = xscl/10.0 * rasterBreite;
  double dy = yscl/10.0 * rasterBreite;

 if (rasterBreite == 10) grBufKos.setColor(farbeRaster);
  else if(rasterBreite == 5) grBufKos.setColor(farbeFeinraster);
  else grBufKos.setColor(farbeFeinstraster);

     int xpos;
     // Counting outward from 0 keeps grid lines on the same positions as the scale ticks; the
     // positive loops start one step past 0 because the negative loops draw 0 itself.
     double xreell = dx;
     double yreell = dy;

     // gezählt wird an Hand der Spaltenbreite
     //---------

     for(; xreell <= xe; xreell += dx){
         xpos = (int)Math.rint(xPix(xreell));
         grBufKos.drawLine(xpos,0,xpos,hoeheY);
     }
     // Explicit edge lines close the grid even when the range end is not a multiple of the
     // spacing; x = breiteX still lies in the image because of its extra column.
     grBufKos.drawLine(getBreiteX(),0,getBreiteX(),hoeheY);  // Raster rechter Rand

     // Walks from 0 down to xa inclusive, so with xa = -8 and dx = 0.5 the last line is exactly at
     // the left edge.
     for(xreell=0; xreell >= xa; xreell -= dx){      // von links nach Null
         xpos = (int)Math.rint(xPix(xreell));
         grBufKos.drawLine(xpos, 0, xpos, hoeheY);
     }
     grBufKos.drawLine(0,0,0,hoeheY);                        // Raster linker Rand

     // gezählt wird an Hand der Zeilenbreite
     //---------------------------------------
     int ypos;

     // yreell still holds dy from its declaration, so rows start one step above 0 and go up to ye
     // inclusive.
     for(; yreell <= ye; yreell += dy){
         ypos = (int)Math.rint(yPix(yreell));
         grBufKos.drawLine(0,ypos,getBreiteX(),ypos);

     }
     grBufKos.drawLine(0,0,getBreiteX(),0);                    // Raster oberer Rand

     // Rows from 0 down to ya, mirroring the column loop.
     for(yreell=0; yreell >= ya; yreell -= dy){
         ypos = (int)Math.rint(yPix(yreell));
         grBufKos.drawLine(0,ypos,getBreiteX(),ypos);
     }
     grBufKos.drawLine(0,hoeheY,getBreiteX(),hoeheY);          // Raster unterer Rand
   }

  /**
   * drawRect with width breiteX and height hoeheY covers columns 0 and breiteX and rows 0 and
   * hoeheY, the outermost pixels of bufKos.
   */
  private void zeichneRahmen(){                           // grauer Rahmen, wenn mitRahmen ist true
      grBufKos.setColor(new Color(0xA9A9A9));             // grau
      grBufKos.drawRect(0,0,getBreiteX(),hoeheY);
      // Leaves the axis colour set, so the axes that follow need no colour change if they are
      // drawn next.
      grBufKos.setColor(farbeSys);                       // zurück auf Farbe der x- und y-Achse
  }

  // ------------------------------------------------------------------------------------------------------------//
  // Bitte beachten: Bei allen Pfeilmethoden: dicke und Color WERDEN GESETZT !! Vorsicht
  // ------------------------------------------------------------------------------------------------------------//
  // dicke ist Strichstärke; pen ist die LinienArt der Pfeillinie
  // xp, yp, xq, yq sind Pixelwerte; Ermittlung von xm und ym

  public void zeichnePfeil2D(int xp, int yp, int xq, int yq, float dicke, LinienArt pen, Color randFarbe, Color fuellFarbe, boolean gefuellt){
     //   x, y der Quelle, NICHT xm, ym, der Mitte der beiden Pfeilspitzen
    int dx = xq-xp;
    // The arrow runs from (xp, yp) to its tip (xq, yq) in pixels; the line ends at the base
    // midpoint (xm, ym), lenPfeile before the tip, and the two base corners sit brPfeileHalbe
    // pixels to either side of that point.
    int dy = yq-yp;
    double phi=0, xt=0, yt=0, xr=0, yr=0, xm=0, ym=0;
    // Pixel length of the whole arrow, e.g. 50 for (0,0) to (30,40).
    double lenGesamt = Math.sqrt(dx * dx + dy * dy);
    double lenRestLinie = lenGesamt - lenPfeile;
    // Arrows shorter than the head draw nothing; this also covers equal end points, so exactly one
    // of the three branches below runs.
    if(lenRestLinie < 0) return;
    // xq, yq sind Endpunkte der Verbindungslinie
       // gerade Linie vertikal
    if(dx == 0) {
       // Vertical case: the base corners are offset sideways in x, and signum(dy) points the base
       // towards the tip.
       xm = xp; xr = xp + brPfeileHalbe; xt = xp - brPfeileHalbe;
       ym = yp + lenRestLinie * Math.signum(dy);
       yt=ym; yr=ym;
    }
    // gerade Linie horizontal
    if(dy == 0) {
       // Horizontal case: the base corners are offset in y instead.
       ym = yp; yr = yp + brPfeileHalbe; yt = yp - brPfeileHalbe;
       xm = xp + lenRestLinie * Math.signum(dx);
        xt=xm; xr=xm;
    }
    if(dx != 0 && dy != 0){
       phi = Math.atan(Math.abs(dy * (1.0) / dx));  // *(1.0) vermeidet Ganzzahldivision
       // phi is taken from absolute values, so the signs of dx and dy restore the direction: for
       // (0,0) to (30,40), cos 0.6, sin 0.8 and a remaining length of 38 give xm = 22.8, ym =
       // 30.4.
       xm = xp + lenRestLinie * Math.cos(phi) * Math.signum(dx);
       ym = yp + lenRestLinie * Math.sin(phi) * Math.signum(dy);
       // (dy, -dx)/lenGesamt is the unit normal to the line; with the example, xr = 22.8 + 0.8*3 =
       // 25.2, yr = 30.4 - 0.6*3 = 28.6, and xt = 20.4, yt = 32.2.
       xr = xm + ( dy / lenGesamt ) * brPfeileHalbe;
       xt = xm - ( dy / lenGesamt ) * brPfeileHalbe;
       yr = ym - ( dx / lenGesamt ) * brPfeileHalbe;
       yt = ym + ( dx / lenGesamt ) * brPfeileHalbe;
    }
    int[] xListPf = {xq, (int) Math.rint(xr), (int) Math.rint(xt)};
    int[] yListPf = {yq, (int) Math.rint(yr), (int) Math.rint(yt)};
    grBufKos.setColor(randFarbe);
    // The shaft uses the requested pen; the head is then drawn solid by zeichnePolygon2DPix, which
    // leaves a solid stroke of this thickness set.
    setzeLinienStil(dicke, pen);
    // Ending the shaft at the base midpoint keeps a thick or dashed line from poking through the
    // tip.
    grBufKos.drawLine(xp, yp, (int) Math.rint(xm), (int) Math.rint(ym));          // Linie bis zum Mittelpunkt

    zeichnePolygon2DPix(xListPf, yListPf, dicke, LinienArt.SOLID, randFarbe, fuellFarbe, gefuellt);
  }

    /**
     * Rounds both end points to pixels and delegates, so the minimum length of lenPfeile is in
     * pixels, not user units.
     */
    public void zeichnePfeil2D(double x1, double y1, double x2, double y2, float dicke, LinienArt pen, Color randFarbe, Color fuellFarbe, boolean gefuellt){
      // Pixel errechnen und dann zeichnePfeil2D
        zeichnePfeil2D((int) Math.rint(xPix(x1)), (int) Math.rint(yPix(y1)), (int) Math.rint(xPix(x2)), (int) Math.rint(yPix(y2)),   dicke, pen, randFarbe, fuellFarbe, gefuellt);
    }

    // *****************************************************************************************
  // Linienstil mit dash_dot. 4 Argumente.float-Array im Kopf dieser Klasse
  // Erst die volle Länge, dann die Länge Lücke, dann die volle Länge, usw.
        //------------
  //  pen: SOLID, DASH, DOT, DASH_DOT;
  //                              -----

    public void setzeLinienStil(float dicke, LinienArt pen){
     // Dashed styles use butt caps so each dash keeps its listed length, since round caps would
     // lengthen every dash by the line width; the dash lengths do not grow with dicke.
     switch(pen){
      case SOLID:
        grBufKos.setStroke(new BasicStroke(dicke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        break;
      case DASH:
        grBufKos.setStroke(new BasicStroke(dicke, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1, dash, 0));
        break;
      case DOT:
        grBufKos.setStroke(new BasicStroke(dicke, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1, dot, 0));
        break;
      case DASH_DOT:
        grBufKos.setStroke(new BasicStroke(dicke, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1, dash_dot, 0));
    }
  }
/**
 * One-pixel solid stroke, restored after the crosses and when the mouse leaves the panel.
 */
private void setzeLinienStilDefault() {
  grBufKos.setStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
}

 // Farbalpha von 0 bis 255 mit 0 für transparent und 255 für voll opaque

       public Color farbeMitAlpha(Color f, int alpha){
           // alpha must lie in 0..255, otherwise the Color constructor throws
           // IllegalArgumentException.
           return new Color(f.getRed(), f.getGreen(), f.getBlue(), alpha);
       }

  public void zeichnePixel(double x, double y, Color col){
    // setRGB writes the pixel directly, with no blending or antialiasing; a point outside the
    // image may throw ArrayIndexOutOfBoundsException.
    bufKos.setRGB((int)Math.rint(xPix(x)), (int)Math.rint(yPix(y)), col.getRGB());
  }
  public void zeichnePixel(int sp, int ze, Color col){
    bufKos.setRGB(sp, ze, col.getRGB());
  }

  // deckungsGrad: 255 für total opaque, 0 für total transparent

  public void zeichnePixelMitAlpha(int sp, int ze, int farbInt,  int deckungsGrad){
        // Farbbits behalten, deckungsGrad in die oberen 8 Bits (Alpha); mit dem Bild darunter gemischt
    grBufKos.setColor(new Color((farbInt &  0xFFFFFF)  | (deckungsGrad << 24), true));
    // Drawing a one-pixel rectangle through the graphics, unlike setRGB, blends the colour with
    // the pixel below according to deckungsGrad.
    grBufKos.fillRect(sp, ze, 1, 1);
  }

  public void zeichneLinie2D(double x1, double y1, double x2, double y2, float dicke, LinienArt pen, Color farbe){

  setzeLinienStil(dicke, pen);

  // End points are rounded to whole pixels first, matching how the axes and ticks are placed.
  Line2D.Double linie2d = new Line2D.Double(Math.rint(xPix(x1)), Math.rint(yPix(y1)), Math.rint(xPix(x2)), Math.rint(yPix(y2)));
  grBufKos.setColor(farbe);
  grBufKos.draw(linie2d);
}   //zeichneLinie2D

    //----   Geradenberechnung  y = m  * x  + b   ---------//

public void zeichneStrecke_m_b(double x1, double x2, double m, double b, float dicke, LinienArt pen, Color farbe){
  // The end values follow y = m*x + b: m = 2, b = 1 from x = -1 to 3 gives a segment from (-1, -1)
  // to (3, 7).
  double y1, y2;
  y1 = m * x1 + b;
  y2 = m * x2 + b;
  zeichneLinie2D( x1, y1, x2, y2, dicke, pen, farbe);
}
// a <--> b
  public static double[] vertausche(double a, double b){
      // Returns a new two-element array; the caller's variables keep their values, since Java
      // passes the doubles by value.
      return new double[]{b, a};
    }
    public void zeichneLinie2Dplus(double x1, double y1, double x2, double y2, float dicke, LinienArt pen, Color farbe, int proz){

        // The segment is extended along its x difference, which is zero for a vertical line, so
        // such input draws nothing.
        if(x1 == x2) return;  // keine senkrechte Linie

        // Orders the points by x before the extension is computed.
        if(x1 > x2){ // Vertauschen
         double tmp = x1;
         x1 = x2;
         x2 = tmp;
         tmp = y1;
         y1 = y2;
         y2 = tmp;
        }

        double dx = x2 - x1;
        double dy = y2 - y1;

        // Both ends grow by proz percent of the segment: (0,0) to (4,2) with proz 25 becomes
        // (-1,-0.5) to (5,2.5).
        double faktor = proz/100.0;
        double xs = x1 - dx * faktor;
        double ys = y1 - dy * faktor;
        double xr = x2 + dx * faktor;
        double yr = y2 + dy * faktor;

        zeichneLinie2D(xs, ys, xr, yr, dicke, pen, farbe);

    }

    public void zeichneSenkrechte(double x0, float dicke,  LinienArt pen, Color farbe){
        // Spans the whole y range at x0, so it reaches the top and bottom edges of the image.
        zeichneLinie2D(x0, ya, x0, ye, dicke, pen, farbe);
    }

    public void zeichneWaagerechte(double y0, float dicke,  LinienArt pen, Color farbe){
        // Spans the whole x range at height y0.
        zeichneLinie2D(xa, y0, xe, y0, dicke, pen, farbe);
    }


  // xListe[i] und yListe[i] gehören zusammen

    public void zeichnePolygon2D(double[] xListe, double[] yListe, float dicke, LinienArt pen, Color randFarbe, Color fuellFarbe, boolean gefuellt){
        int xLen = xListe.length;
        int yLen = yListe.length;
        // Empty lists or lists of different length draw nothing and raise no error.
        if(xLen == 0 || xLen != yLen) return;

        GeneralPath gp = new GeneralPath();
        gp.moveTo(Math.rint(xPix(xListe[0])), Math.rint(yPix(yListe[0]))); // Startpunkt
        for(int i=1; i<xLen; i++) gp.lineTo(Math.rint(xPix(xListe[i])), Math.rint(yPix(yListe[i])));    // PUNKTE hinzufuegen
        // The path is closed by a line back to the first point, so the caller does not repeat it.
        gp.lineTo(Math.rint(xPix(xListe[0])), Math.rint(yPix(yListe[0]))); // Polygon schliessen
        setzeLinienStil(dicke, pen);
        // The fill is painted before the border so the outline stays visible on top.
        grBufKos.setColor(fuellFarbe);
        if(gefuellt) grBufKos.fill(gp);
        grBufKos.setColor(randFarbe);
        grBufKos.draw(gp);
    }

    public void zeichnePolygon2DPix(int[] xListe, int[] yListe, float dicke, LinienArt pen,  Color randFarbe, Color fuellFarbe, boolean gefuellt){
        int xLen = xListe.length;
        int yLen = yListe.length;
        // Same guard as the user-coordinate version; the points are used as pixels without
        // conversion.
        if(xLen == 0 || xLen != yLen) return;

        GeneralPath gp = new GeneralPath();
        gp.moveTo(xListe[0], yListe[0]);               // gleich Anfangspunkt
        for(int i=1; i<xLen; i++) gp.lineTo( xListe[i], yListe[i]);    // PUNKTE hinzufuegen
        gp.lineTo(xListe[0], yListe[0] ); // Polygon schliessen auf Startpunkt

        setzeLinienStil(dicke, pen);

        grBufKos.setColor(fuellFarbe);
        if(gefuellt) grBufKos.fill(gp);
        grBufKos.setColor(randFarbe);
        grBufKos.draw(gp);        // draw(Shape s)  statt  fill mit "fuellFarbe"
    }

    //-----  Parabeln -------------------//

    public  void zeichneParabel(double xP0, double yP0, double xP1, double yP1, double xP2, double yP2, float dicke, LinienArt pen, Color farbe){
        // Quadkurven-Methode:
        //   xP0, yP0  Start;  xP1, yP1 Kontrollpunkt;  xP2, yP2 Endpunkt
        GeneralPath gp = new GeneralPath();
        // Quadratic Bézier through start and end, bent towards the control point: for y = x^2 from
        // (-1,1) to (1,1) the control (0,-1) gives the exact parabola, with the midpoint at 0.25*1
        // + 0.5*(-1) + 0.25*1 = 0.
        gp.moveTo(Math.rint(xPix(xP0)), Math.rint(yPix(yP0)));               // gleich Anfangspunkt
        gp.quadTo(Math.rint(xPix(xP1)), Math.rint(yPix(yP1)), Math.rint(xPix(xP2)), Math.rint(yPix(yP2)));

        setzeLinienStil(dicke, pen);
        grBufKos.setColor(farbe);
        grBufKos.draw(gp);
    }

    public void zeichneKubischeParabel(double xP0, double yP0, double xP1, double yP1, double xP2, double yP2, double xP3 , double yP3, float dicke, LinienArt pen, Color farbe) {
        // Kurve-Methode:
        //   xP0, yP0  Start;  xP1, yP1  1. Kontrollpunkt;  xP2, yP2  2. Kontrollpunkt;    xP3, yP3 Endpunkt
        GeneralPath gp = new GeneralPath();
        // Cubic Bézier through start and end; the two control points set the tangent directions at
        // each end.
        gp.moveTo(Math.rint(xPix(xP0)), Math.rint(yPix(yP0)));        // Startknoten
        gp.curveTo(Math.rint(xPix(xP1)), Math.rint(yPix(yP1)), Math.rint(xPix(xP2)), Math.rint(yPix(yP2)), Math.rint(xPix(xP3)), Math.rint(yPix(yP3)));

        setzeLinienStil(dicke, pen);

        grBufKos.setColor(farbe);
        grBufKos.draw(gp);
    }

  //   ------------ keine double zulaessig --------------

  public void zeichneRechteck2DPix(int x1, int y1, int x2, int y2, float dicke, LinienArt pen, Color col, boolean gefuellt){
    // A zero-width or zero-height rectangle draws nothing; the corners are put in order so width
    // and height are positive.
    if(x1 == x2 || y1 == y2) return;
    if(x1 >= x2){ int tmp=x1; x1=x2; x2=tmp;}
    if(y1 >= y2){ int tmp=y1; y1=y2; y2=tmp;}
    setzeLinienStil(dicke, pen);
    Rectangle2D.Double recht2d = new Rectangle2D.Double(x1, y1, x2 - x1, y2 -y1);
    grBufKos.setColor(col);
    // Fill and border use the same colour col.
    if(gefuellt) grBufKos.fill(recht2d);
    grBufKos.draw(recht2d);

  }

  /**
   * After the swaps, x1 is the left and y1 the upper user edge, which maps to the smaller pixel
   * row, so the width and height in pixels come out positive.
   */
  public void zeichneRechteck2D(double x1, double y1, double x2, double y2, float dicke, LinienArt pen, Color col, Color fuellFarbe, boolean gefuellt){
    if(x1 == x2 || y1 == y2) return;
    if(x1 > x2){ double tmp=x1; x1=x2; x2=tmp;}
    if(y1 < y2){ double tmp1=y1; y1=y2; y2=tmp1;}   // Hier: immer y1 > y2
    setzeLinienStil(dicke, pen);
        // ------------------- Rechteck mit Randfarbe --------------------//
    Rectangle2D.Double recht2d = new Rectangle2D.Double(Math.rint(xPix(x1)), Math.rint(yPix(y1)),
                                                        Math.rint(xPix(x2)) - Math.rint(xPix(x1)), Math.rint(yPix(y2)) - Math.rint(yPix(y1)));
    if(gefuellt){
      // The fill gets alpha 50 of 255, so the grid and earlier drawings show through; the border
      // uses the opaque col.
      int alpha = 50;
      grBufKos.setColor(farbeMitAlpha(fuellFarbe, alpha));
      grBufKos.fill(recht2d);
    }

    grBufKos.setColor(col);
    grBufKos.draw(recht2d);
    }

  public void zeichneEllipse2DPix(int x1, int y1, int x2, int y2, float dicke, LinienArt pen, Color col, boolean gefuellt){
    // The two corners span the bounding box of the ellipse in pixels; a degenerate box draws
    // nothing.
    if(x1 == x2 || y1 == y2) return;
    if(x1 >= x2){ int tmp=x1; x1=x2; x2=tmp;}
    if(y1 >= y2){ int tmp=y1; y1=y2; y2=tmp;}
    setzeLinienStil(dicke, pen);
    Ellipse2D.Double ellip2d = new Ellipse2D.Double(x1, y1, x2 - x1, y2 -y1);
    if(gefuellt){
      grBufKos.setColor(col);
      grBufKos.fill(ellip2d);
    }
    grBufKos.setColor(col);
    grBufKos.draw(ellip2d);
  }


  public void zeichneEllipse2D(double x1, double y1, double x2, double y2, float dicke, LinienArt pen, Color col, Color fuellFarbe, boolean gefuellt){
    // Same ordering and translucent fill as zeichneRechteck2D, with an ellipse inscribed in the
    // box.
    if(x1 == x2 || y1 == y2) return;
    if(x1 > x2){ double tmp=x1; x1=x2; x2=tmp;}
    if(y1 < y2){ double tmp1=y1; y1=y2; y2=tmp1;}   // Hier: immer y1 > y2
    setzeLinienStil(dicke, pen);
    // ------------------- Ellipse mit Randfarbe --------------------//
    Ellipse2D.Double ellip2d = new Ellipse2D.Double(Math.rint(xPix(x1)), Math.rint(yPix(y1)),
                                                      Math.rint(xPix(x2)) - Math.rint(xPix(x1)), Math.rint(yPix(y2)) - Math.rint(yPix(y1)));
    if(gefuellt){
      int alpha = 50;
      grBufKos.setColor(farbeMitAlpha(fuellFarbe, alpha));
      grBufKos.fill(ellip2d);
    }
    grBufKos.setColor(col);
    grBufKos.draw(ellip2d);
  }

    public void zeichneKreis2DDouble(double xM, double yM, double radius, float dicke, Color col, boolean gefuellt){

  // The radius uses the x scale only, so the circle stays round in pixels even when the y scale
  // differs: range -8..8 at width 640 gives xPix(2) - xPix(0) = 400 - 320 = 80 pixels for radius
  // 2.
  int rPix = (int)Math.rint(xPix(radius)) - (int)Math.rint(xPix(0));  // radius in Pixel
  int x1 = (int)Math.rint(xPix(xM)) - rPix;                          // linke obere Ecke Rechteck
  int y1 = (int)Math.rint(yPix(yM)) - rPix;
  // Always drawn solid, with fill and border in col.
  zeichneEllipse2DPix(x1, y1, x1 + 2*rPix, y1 + 2*rPix, dicke, LinienArt.SOLID, col, gefuellt);
}

  // 0 < int
  public void zeichneKringel(double xM, double yM, int radiusPix, float dicke, Color col, boolean gefuellt){
    // The radius is in pixels, so the marker keeps its size when the range changes; an unfilled
    // marker is painted white inside, which hides whatever lies under it.
    int x1 = (int)Math.rint(xPix(xM)) - radiusPix;
    int y1 = (int)Math.rint(yPix(yM)) - radiusPix;
    setzeLinienStil(dicke, LinienArt.SOLID);
    Ellipse2D.Double ellip2d = new Ellipse2D.Double(x1, y1, 2*radiusPix, 2*radiusPix);
    if(gefuellt){
      grBufKos.setColor(col);
    } else {
      grBufKos.setColor(Color.WHITE);
    }
    grBufKos.fill(ellip2d);
    grBufKos.setColor(col);
    grBufKos.draw(ellip2d);
  }

  public void zeichneMiniQuadrat(double xM, double yM, int radiusPix, float dicke, Color col, boolean gefuellt){
    // Square marker with the same pixel radius and the same white inside when unfilled.
    int x1 = (int)Math.rint(xPix(xM)) - radiusPix;
    int y1 = (int)Math.rint(yPix(yM)) - radiusPix;
    setzeLinienStil(dicke, LinienArt.SOLID);
    Rectangle2D.Double rect2d = new Rectangle2D.Double(x1, y1, 2*radiusPix, 2*radiusPix);
    if(gefuellt){
      grBufKos.setColor(col);
    } else {
      grBufKos.setColor(Color.WHITE);
    }
    grBufKos.fill(rect2d);
    grBufKos.setColor(col);
    grBufKos.draw(rect2d);
  }

   public void zeichneKreuz(double xM, double yM, int radiusPix, float dicke, Color col){
    // Diagonal cross through the corners of a square of half-side radiusPix; the stroke is reset
    // to the one-pixel default afterwards.
    int x1 = (int)Math.rint(xPix(xM)) - radiusPix;        // linke obere Ecke Quadrat
    int y1 = (int)Math.rint(yPix(yM)) - radiusPix;
    int x2 = (int)Math.rint(xPix(xM)) + radiusPix;        // rechte untere Ecke Quadrat
    int y2 = (int)Math.rint(yPix(yM)) + radiusPix;
    setzeLinienStil(dicke, LinienArt.SOLID);
    grBufKos.setColor(col);
    grBufKos.drawLine(x1, y1, x2, y2);
    grBufKos.drawLine(x1, y2, x2, y1);
    setzeLinienStilDefault();
  }
  public void zeichneKreuz2(double xM, double yM, int radiusPix, float dicke, Color col){
    // Upright plus through the centre, with the same reset of the stroke.
    int xMPix = (int)Math.rint(xPix(xM));
    int yMPix = (int)Math.rint(yPix(yM));
    int x1 = xMPix - radiusPix;        // linke obere Ecke Quadrat
    int y1 = yMPix - radiusPix;
    int x2 = xMPix + radiusPix;        // rechte untere Ecke Quadrat
    int y2 = yMPix + radiusPix;
    setzeLinienStil(dicke, LinienArt.SOLID);
    grBufKos.setColor(col);
    grBufKos.drawLine(x1, yMPix, x2, yMPix);
    grBufKos.drawLine(xMPix, y1, xMPix, y2);
    setzeLinienStilDefault();
  }

  public void setzePunkt0(double x, double y, int punktStil, Color punktFarbe, int kringelRadius){
    // Styles 0 and 1 are filled and open circles, 2 and 3 filled and open squares, 4 a diagonal
    // and 5 an upright cross; any other value draws nothing. The crosses use kringelRadius + 1.
    switch(punktStil){
      case 0:
        zeichneKringel(x, y, kringelRadius, 1f, punktFarbe, true);
        break;
      case 1:
        zeichneKringel(x, y, kringelRadius, 1f, punktFarbe, false);
        break;
      case 2:
        zeichneMiniQuadrat(x, y, kringelRadius, 1f, punktFarbe, true);
        break;
      case 3:
        zeichneMiniQuadrat(x, y, kringelRadius, 1f, punktFarbe, false);
        break;
      case 4:
        zeichneKreuz(x, y, kringelRadius + 1, 1f, punktFarbe);
        break;
      case 5:
        zeichneKreuz2(x, y, kringelRadius + 1, 1f, punktFarbe);
    }
  }


  //-------------------------------------------------------------------------------------//
  //                              Texte
  //-------------------------------------------------------------------------------------//

  public void schreibeText( String text,  double x, double y, Font fontTxt, Color col){

    grBufKos.setFont(fontTxt);
    grBufKos.setColor(col);
    // The point is the left end of the text baseline, converted to pixels; font and colour stay
    // set on the shared graphics afterwards.
    grBufKos.drawString(text, (int)Math.rint(xPix(x)), (int)Math.rint(yPix(y)));
  }

  /**
   * Pixel variant, used by text mode with the raw mouse position.
   */
  public void schreibeText(String text, int xpos, int ypos ,Font fontTxt, Color col){
    grBufKos.setFont(fontTxt);
    grBufKos.setColor(col);
    grBufKos.drawString(text, xpos, ypos);
  }

  public String rundeString(double x){
    // Two decimals, e.g. 3.14159 gives 3.14; the decimal separator follows the default locale.
    return new DecimalFormat("0.00").format(x);
  }

  //-------------------------------------------------------------------------------------//
  //                            Speichern und Kopieren
  //-------------------------------------------------------------------------------------//

  public static void speichereBild(){
      // A temporary frame only serves as owner of the modal dialog and is disposed once the dialog
      // closes.
      JFrame speicherFrame = new JFrame();
      try {
          FileDialog d = new FileDialog(speicherFrame,
                  "Bild speichern: (Extension ist .png)", FileDialog.SAVE);         // Save-mode
          d.setVisible(true);
          speicherFrame.dispose();
        // A null file means the dialog was cancelled.
        if(d.getFile() == null) return;
          String dateiName = d.getDirectory() + d.getFile();
          // The check ignores case: "plot" becomes plot.png, while "plot.PNG" is kept as it is.
          if(!dateiName.toLowerCase().endsWith(".png")) dateiName += ".png";
          ImageIO.write(bufKos, "png", new File(dateiName));
      } catch (IOException e){
        // A write error is shown in a dialog instead of being passed to the caller.
        JOptionPane.showMessageDialog(null, "Bild nicht gespeichert: " + e.getMessage(), "Bild speichern", JOptionPane.ERROR_MESSAGE);
      }
  }
// *****************  kopiere ins Systemclipboard  *************************************

  public class ImageTransferable implements Transferable {                  // Transferable fuer grafischen Inhalt
    /**
     * Offers the image to the clipboard under the single image flavor; any other flavor is refused
     * with UnsupportedFlavorException.
     */
    private Image theImage;

    public ImageTransferable(Image image) {
      theImage = image;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
      return new DataFlavor[] {DataFlavor.imageFlavor};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
      return flavor.equals(DataFlavor.imageFlavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException {
      if (flavor.equals(DataFlavor.imageFlavor)) {
        return theImage;
      } else {
        throw new UnsupportedFlavorException(flavor);
      }
    }
  }

  public void bildInsClipboard(){
    //  Kopieren ins Systemclipboard
    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    ImageTransferable selection = new ImageTransferable(bufKos);
    // A null owner means no notice arrives when another program replaces the clipboard content.
    clipboard.setContents(selection, null);
   }

 /**
  * Handles entry, press, release and exit; together with the motion listener it runs text
  * placement, position display and zoom selection on bufKos.
  */
 class MeinMausListener extends MouseAdapter {
  @Override
  public void mouseEntered(MouseEvent me){

    // The crosshair is the default; the checks below overwrite it in order, so text mode wins over
    // zoom mode, and zoom mode over position display.
    setCursor(cursorFadenkreuz);
    // The rubber-band box drawn while dragging uses this 1.5-pixel dashed stroke, since nothing
    // else sets a stroke before it.
    setzeLinienStil(1.5f, LinienArt.DASH);   // Grundeinstellung Linienstil

    if(textModus  || zeigeMausPos || zoomModus) {
            // Bei beiden Alternativen wird ein JLabel verwendet:
      if(textModus || zeigeMausPos) add(lblMausPosInfo);           // kein setBounds: Sonst stoert es Mauslocation
      if(zeigeMausPos) setCursor(cursorFadenkreuz);               // nicht fuer Textmode
      if(zoomModus) setCursor(cursorZoom);
      if (textModus) {
      setCursor(cursorText);
      lblMausPosInfo.setForeground(farbeTextEingabe);
      lblMausPosInfo.setFont(fontTextEingabe);
      fmTextEingabe = lblMausPosInfo.getFontMetrics(fontTextEingabe);     // Bounds des Labels nähern sich der Textgröße

    } else if(zeigeMausPos) {
      lblMausPosInfo.setForeground(Color.DARK_GRAY);
      lblMausPosInfo.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 9));
    }
    }
  }// mouseEntered

 @Override
 public void mousePressed(MouseEvent me){

    // A right click only saves the image.
    if(me.getButton() == MouseEvent.BUTTON3) {
      // A right click only saves the image, and only once initKos has created it.
      if(bufKos != null) speichereBild();
      return;
    }
    if(textModus) {
      // The text baseline goes at the click point; the preview label in mouseMoved is raised by
      // the ascent so its text appears where this one lands.
      schreibeText(ketteTextEingabe, me.getX(), me.getY(), fontTextEingabe, farbeTextEingabe );
    }
    else {
      // Start Koordinaten setzen
      xZ1 = me.getX();
      // Both corners start at the press point so a release without a drag has an empty box.
      yZ1 = me.getY();
      xZ2 = xZ1;
      yZ2 = yZ1;
      // A fresh snapshot of bufKos is taken at every non-text left press, even with zoom mode off;
      // the drag handler later restores from it.
      bufZoom = new BufferedImage(getBreiteX() + 1, hoeheY + 1, BufferedImage.TYPE_INT_RGB);
      grBufZoom = bufZoom.createGraphics();                                     // bufKos einbringen
      grBufZoom.drawImage(bufKos, 0, 0, null);                         // 1. Kopie auf bufZoom
      // The rubber-band box is drawn in red.
      grBufKos.setColor(Color.RED);
    }
  } // mousePressed

  @Override
  public void mouseReleased(MouseEvent me){

    // -----------------------  Hier mit Zoommode -------------------------------//
    if (zoomModus) {
      // Without a drag since the press there is no box to erase, and zoomOK keeps its previous
      // value.
      if (!zoomBegonnen) return;
      zoomBegonnen = false;
      // bufKos aus bufZoom wiederherstellen

      grBufKos.drawImage(bufZoom, 0, 0, null);
      // Copying the snapshot back erases the rubber band; the snapshot's graphics are disposed,
      // and the next press makes new ones.
      grBufZoom.dispose();

      // Only boxes dragged down and to the right count: a press at (100,50) with a release at
      // (300,200) sets zoomOK, while any drag up or left clears it.
      if (xZ1 >= xZ2 || yZ1 >= yZ2) {                         // nur Aufziehen nach rechts unten gilt
        zoomOK = false;
        return;
      }
      zoomOK = true;
    }
  }

 @Override
 public void mouseExited(MouseEvent me){
    // Leaving the panel restores the system cursor, removes the label and resets the stroke,
    // undoing the settings of mouseEntered.
    setCursor(Cursor.getDefaultCursor());
  remove(lblMausPosInfo);
   setzeLinienStilDefault();
}

 } // inner class MeinMausListener

 /**
  * Keeps the label following the pointer and redraws the rubber band on each drag step.
  */
 class MeinMausMotionListener extends MouseMotionAdapter {

   @Override
   public void mouseDragged(MouseEvent me){
      if(zeigeMausPos) {
        // While dragging, the label sits 1 pixel right of and above the pointer in a fixed 140 by
        // 15 box.
        lblMausPosInfo.setBounds(me.getX() + 1, me.getY() - 1, 140, 15);
        if (pixelWerte) lblMausPosInfo.setText("(" + me.getX() + " | " + me.getY() + ")");
        else lblMausPosInfo.setText("(" + rundeString(xUser(me.getX())) + " | " + rundeString(yUser(me.getY())) + ")");
      }
      // Text mode switches the rubber band off even when zoom mode is also set.
      if (zoomModus && !textModus) {
        zoomBegonnen = true;
        xZ2 = me.getX();
        yZ2 = me.getY();                                        // xZ2, yZ2 beweglich wg. Zeichnen von Rechteckseiten
        // Restoring the snapshot first means only the current box is visible, never the trail of
        // earlier ones.
        grBufKos.drawImage(bufZoom, 0, 0, null);   // bisheriges Zoomrechteck überdecken
        grBufKos.drawRect(xZ1, yZ1, xZ2 - xZ1, yZ2 - yZ1);  // aktuelles Zoomrechteck zeichnen
        return;
      }
   }

   @Override
   public void mouseMoved(MouseEvent me){
     // Text oder Pos im Panel anzeigen
     if(textModus || zeigeMausPos ) {
       if(textModus) {
         // The label's top is placed the font ascent above the pointer, so its baseline sits on
         // the pointer row where a click would stamp the text; it is 6 pixels wider than the
         // string.
         lblMausPosInfo.setBounds(me.getX(), me.getY() - fmTextEingabe.getAscent(),
                 fmTextEingabe.stringWidth(ketteTextEingabe) + 6, fmTextEingabe.getHeight());
         lblMausPosInfo.setText(ketteTextEingabe);
       } else if(zeigeMausPos) {
         // Offset 10 right and 2 down so the label does not sit under the cursor.
         lblMausPosInfo.setBounds(me.getX() + 10, me.getY() + 2, 140, 15);
         if (pixelWerte) lblMausPosInfo.setText("(" + me.getX() + " | " + me.getY() + ")");
         else lblMausPosInfo.setText("(" + rundeString(xUser(me.getX())) + " | " + rundeString(yUser(me.getY())) + ")");
       }
     }
   } // mouseMoved
 } //  inner class MeinMausMotionListener



    // **********   Linienarten   *********** //
public enum LinienArt {
  /**
   * Stroke styles understood by setzeLinienStil: solid, dashed, dotted and dash-dot.
   */
  SOLID, DASH, DOT, DASH_DOT;
}

}  // class MeinValvoTix
