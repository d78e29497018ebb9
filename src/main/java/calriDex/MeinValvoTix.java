/*
 * Swing panel that draws a 2D coordinate system and plotted shapes into an off-screen image and
 * copies that image to the screen when painted. initKos sizes the static bufKos/grBufKos pair to
 * the panel and must run before any drawing. zeichneKos then clears the image and draws grid,
 * frame, axes, ticks and numbers, and the zeichne*, schreibeText and setzePunkt0 methods draw on
 * top, converting user coordinates to pixels through xPix/yPix over the static range xa..xe,
 * ya..ye. Range, scale, grid and buffer are static, so all instances share them, and strokes,
 * colours and fonts set on grBufKos stay in effect until the next call replaces them. Mouse
 * handlers show a position or text-preview label, write text on a press, save the picture on a
 * right press and let a drag draw a zoom rectangle whose corners end in xZ1..yZ2 and zoomOK.
 */
package calriDex;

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

public class MeinValvoTix extends JPanel
{ // in dieses Panel wird gezeichnet:
  // die Koordinatenachsen, Interception, Linien, Kreise, Parabeln,
  // Rechtecke, Ellipsen, Kurven, Text, Pfeile. 2D Polygone, ...
  // Defaultwerte für die Koordinaten und Raster können geändert werden.
  // darstellbare/darzustellende Datenstrukturen ==> siehe Definitionen.
  private static final long serialVersionUID = 1L;

  /* defaultmäßig initialisiert auf (-8.0 .. 8.0; -8.0 .. 8.0) bei Pixel (0..640,0..640) */
  private static int breiteX = 640;
  private static int hoeheY = 640;

  public int bildHoehe = 16; // in Pix
  public int bildBreite = 16; // in Pixel

  /**
   * User range mapped onto the panel: xa to the left edge, xe to the right, ya to the bottom, ye
   * to the top. Being static, one range serves every instance and the static helpers; xa==xe or
   * ya==ye makes zeichneKos return without drawing.
   */
  public static double xa = -8.0;
  public static double xe = 8.0;
  public static double ya = -8.0;
  public static double ye = 8.0;

  /**
   * Distance in user units between axis ticks; the grid spacing derives from it, e.g. xscl 1 with
   * rasterBreite 5 gives grid lines every 0.5.
   */
  public static double xscl = 1; // Skaleneinteilung in x-Richtung
  public static double yscl = 1;

  /**
   * User position at which each axis and its ticks are drawn; zeichnexSkala skips its tick at 0
   * when xStelleyAchse is 0 and the y-axis is shown, and zeichneySkala does the same for
   * yStellexAchse.
   */
  public double xStelleyAchse = 0; // Ort der y-Achse  dort wo xUser == 0
  public double yStellexAchse = 0; // Ort der x-Achse bei yUser == 0

  /**
   * Grey levels work out to 200, 218 and 235: the coarser the grid, the darker its lines.
   */
  private static int grauwert = 200; // standardmäßige Grauwerte für Raster
  private static int grauwert2 = grauwert+18; // jeweils 18 Grauwerte dazu
  private static int grauwert3 = grauwert2+17; // jeweils 17 Grauwerte dazu

  private static Color farbeRaster =     new Color(grauwert,grauwert,grauwert);
  private static Color farbeFeinraster = new Color(grauwert2,grauwert2,grauwert2);
  private static Color farbeFeinstraster = new Color(grauwert3,grauwert3,grauwert3);

  /**
   * Grid step in tenths of a tick interval; zeichneKos accepts only 0, 1, 2, 5 or 10 and returns
   * without drawing for any other value, with 0 meaning no grid.
   */
  public static int rasterBreite = 5; // default Raster zeichnen

  public boolean  mitRahmen = true; // Rahmen um Kos2D Panel
  public boolean  mitZahlen = true; // Zahlen an den Achsen und bei den Skalen
  public boolean  mitSkala  = true; // Achsenskalen anzeigen
  public boolean  mitxAchse = true; // x-Achse anzeigen
  public boolean  mityAchse = true; // y-Achse anzeigen

  private final int lenPfeile = 12;
  /**
   * Evaluates to (int)(3.0+0.5) = 3: the half width of arrowheads and the half length of axis
   * ticks.
   */
  private final int brPfeileHalbe = (int)(lenPfeile/4.0 + 0.5);

  public  String xKet = "x";
  public  String yKet = "y";

  public  int fontHoeheSys = 11;  // Voreinstellung der Schriftart für das System
  public  int fontStilSys = Font.BOLD; // default ist Font.BOLD;
  public  String fontFamilieSys = Font.SANS_SERIF;  // Voreinstellung der Schriftart für das System
  private Color farbeSys = Color.black;
  public  Font fontSys;  // aus der Voreinstellung entstanden
  public  FontMetrics fontMetricsSys;

  /**
   * Pen patterns chosen by setzeLinienStil; SOLID uses round caps, the others butt caps so the
   * gaps stay sharp.
   */
  public static enum LinienArt
  {
         SOLID, DASH, DOT, DASH_DOT;
  }
  public  LinienArt linienArt = LinienArt.SOLID; // defaultStil ist default

  /**
   * Lengths in pixels alternating drawn and skipped: dash 5 on and 5 off, dot 1 on and 2 off,
   * dash_dot 6 on, 3 off, 2 on, 3 off.
   */
  float dash[]     = {5.0f, 5.0f};
  float dot[]      = {1.0f,2.0f};
  float dash_dot[] = {6.0f, 3.0f, 2.0f, 3.0f};

  /**
   * In text mode the label previews ketteTextEingabe at the pointer and any press other than the
   * right button writes it into the picture with fontTextEingabe and farbeTextEingabe.
   */
  public boolean textModus = false;
  public String  ketteTextEingabe = "Textbeispiel";
  public Color   farbeTextEingabe = Color.blue;
  public int     fontHoeheTextEingabe = 12;
  public int     fontStilTextEingabe = Font.PLAIN; //default ist Font.PLAIN:
  public String  fontFamilieTextEingabe = Font.SANS_SERIF;
  public Font fontTextEingabe;
  /**
   * Assigned only in mouseEntered while in text mode, so a move in text mode relies on an earlier
   * entry having set it.
   */
  public FontMetrics fmTextEingabe; // wird nur für lblMausPosInfo gebraucht, wenn Text geschrieben wird.

  /**
   * zoomModus enables the drag rectangle, zoomBegonnen marks that a drag happened since the press,
   * and zoomOK reports after release whether the rectangle was dragged right and downward.
   */
  public boolean zoomModus = false; // default erst mal kein Zoomen möglich,
  private boolean zoomBegonnen = false;
  public boolean zoomOK = false;
    /**
     * Press corner (xZ1|yZ1) and current or final drag corner (xZ2|yZ2), in panel pixels.
     */
    public int xZ1 = 0, yZ1 = 0;
    public int xZ2, yZ2; // Koordinaten für Zoommfenster in Bildschirm/Fensterkoordinaten
     // Zuweisung geschieht in initKos().

  public boolean zeigeMausPos = false; // wenn gesetzt, wird beim Hereingehen des Mauszeigers mit Moven
  public boolean pixelWerte   = false; // auf die aktuellen x und y-Werte in user Koordinaten
                                       // oder den Schirmkoordinaten gezeigt wird

  private JLabel lblMausPosInfo = new JLabel();

  private Cursor cursorZoom;
  private Cursor cursorFadenkreuz;
  private Cursor cursorText;

  /**
   * Off-screen picture and its graphics, shared statically; the drawing methods write here and
   * paintComponent copies it to the screen. bufZoom holds a snapshot of bufKos taken at each
   * non-text press so the drag rectangle can be erased.
   */
  public static BufferedImage bufKos;
  public BufferedImage bufZoom;
  public static Graphics2D grBufKos;
  public Graphics2D grBufZoom;

        // Getter - Setter
    public static int getBreiteX() { return breiteX;}
    public static void setBreiteX(int breiteX) {MeinValvoTix.breiteX = breiteX;}
    public static int getHoeheY() {return hoeheY;}
    public static void setHoeheY(int hoeheY) {MeinValvoTix.hoeheY = hoeheY;}

    /**
     * Instance setters that write the shared static range, so a change through one panel moves the
     * mapping of all of them.
     */
    public double getXa() {return xa;}
    public void setXa(double xa) {MeinValvoTix.xa = xa;}

    public double getXe(){return xe;}
    public void setXe(double xe) {MeinValvoTix.xe = xe;}

    public static double getYa(){return ya;}
    public void setYa(double ya) {MeinValvoTix.ya = ya;}

    public static double getYe(){return ye;}
    public void setYe(double ye) {MeinValvoTix.ye = ye;}

    public static double getXscl() {return xscl;}
    public void setXscl(double xscl) {MeinValvoTix.xscl = xscl;}

    public static double getYscl() {return yscl;}
    public void setYscl(double yscl) { MeinValvoTix.yscl = yscl;}

    public static int getRasterBreite() {return rasterBreite;}
    public void setRasterBreite(int rasterBreite) {MeinValvoTix.rasterBreite = rasterBreite;}

    /**
     * Registers the mouse handlers and loads the custom cursors; the buffers are not created here,
     * so initKos is still needed once the panel has a size.
     */
    public MeinValvoTix()
    { addMouseListener(new MeinMausListener());
      addMouseMotionListener(new MeinMausMotionListener());
      lblMausPosInfo.setOpaque(false); // wichtig für .paintComponent(g);
      setLayout(null); // kein Layout-Manager: das Label bleibt, wo setBounds es hinsetzt
      erzeugeNeueCursoren();
    }

  /**
   * Loads an image from the classpath relative to this class's package, so the cursors directory
   * has to sit beside the class.
   */
  public Image loadImage(String path)
    { return new ImageIcon(this.getClass().getResource(path)).getImage();
    }

  /**
   * Creates the zoom, crosshair and text cursors; each hotspot Point matches the coordinates in
   * its file name, so the event position lines up with the visible point of the image.
   */
  void erzeugeNeueCursoren()
    { Image cursorImage = loadImage("cursors/cursorZoom 15;20.png");
      cursorZoom = getToolkit().createCustomCursor(cursorImage,
                                                     new Point(15,20),"Zoom" );
      cursorImage = loadImage("cursors/cursorFadenkreuz 11;11.png");
      cursorFadenkreuz = getToolkit().createCustomCursor(cursorImage,
                                                     new Point(11,11),"Fadenkreuz" );
      cursorImage = loadImage("cursors/cursorTextEinf 15;15.png");
      cursorText = getToolkit().createCustomCursor(cursorImage,
                                                      new Point(15,15),"kein Cursor" );
    }

  /**
   * Must run after layout has given the panel its size and before any drawing, since it sets
   * breiteX/hoeheY and creates bufKos and grBufKos. The buffer is one pixel wider and higher than
   * the panel so lines at x = breiteX or y = hoeheY, such as the frame and the grid's closing
   * lines, still land inside it.
   */
  public void initKos()
    { setBreiteX(getWidth());
      setHoeheY(getHeight());
      // The zoom window defaults to the whole panel until a drag replaces it.
      xZ2 = getBreiteX();
      yZ2 = getHoeheY();

      bufKos = new BufferedImage(getWidth()+1,getHeight() + 1,BufferedImage.TYPE_INT_RGB);
      grBufKos = bufKos.createGraphics();
      grBufKos.setColor(Color.white);
      grBufKos.fillRect(0, 0, getBreiteX(), getHoeheY());

      grBufKos.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
      grBufKos.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

      // Builds the system font and its metrics; zeichneKos repeats this, so changes to the font
      // fields take effect on the next zeichneKos.
      fontSys = new Font(fontFamilieSys, fontStilSys, fontHoeheSys);
      grBufKos.setFont(fontSys);  // jetzt erst kann das Font  mit dem FontMetric kommen.
      fontMetricsSys = grBufKos.getFontMetrics(fontSys);// dazu muss der grBuf sein Font kennen

      // default Text-Font
      fontTextEingabe = new Font(fontFamilieTextEingabe,fontStilTextEingabe,fontHoeheTextEingabe);
    }

  /**
   * Copies the buffer to the screen and schedules another repaint, so the panel keeps redrawing
   * and anything drawn into bufKos by a listener or other code appears without an explicit
   * repaint.
   */
  public void paintComponent(Graphics grPnl)
    { super.paintComponent(grPnl);
      grPnl.drawImage(bufKos,0,0, this);
      repaint();
    }

  //================== Umrechnungen user Koordinaten <<==>> Pixel
  public static double xPix(double xUser)
    { return (xUser - xa)/(xe-xa)*getBreiteX();
    }

  /**
   * Like xPix but inverted, because pixel rows grow downward; with -8..8 over 640 pixels xPix(0) =
   * 8/16*640 = 320, while yPix(2) = (8-2)/16*640 = 240 and yPix(ye) = 0 is the top edge.
   */
  public static double yPix(double yUser)
    { return (ye - yUser)/(ye - ya)*getHoeheY();
    }

  /**
   * Inverse of xPix, used for the mouse readout and the tick limits: xUser(320) = -8 + 320*16/640
   * = 0 in the default range.
   */
  public double xUser(double xPix)
    { return xa + xPix*(xe-xa)/getBreiteX();
    }

  /**
   * Inverse of yPix; yUser(0) is ye, the top edge.
   */
  public double yUser(double yPix)
    { return ye - yPix*(ye-ya)/getHoeheY();
    }

  public double[] pixelsUr()
  // ergibt die absolute Pixelposition des Ursprungs user(0;0) zurück
    { double[] ur = new double[2];
      ur[0] = xPix(0);
      ur[1] = yPix(0);
      return ur;
    }

  /**
   * User units covered by one pixel, 16/640 = 0.025 in the default range.
   */
  public double xEinheitProPixel()
    { return (xe-xa)/getBreiteX();
    }

  public double yEinheitProPixel()
    { return (ye - ya)/getHoeheY();
    }

  /**
   * Fills one extra row and column beyond the panel size, so the margin of the enlarged buffer is
   * cleared too.
   */
  public void loescheKos()
    { grBufKos.setColor(Color.white);
      grBufKos.fillRect(0,0,getBreiteX()+1, hoeheY+1);
    }

  /**
   * Redraws the whole system into bufKos in the order clear, grid, frame, axes with arrowheads,
   * ticks and numbers, so shapes drawn earlier are wiped and must be drawn again afterwards. The
   * axes use whatever stroke grBufKos currently holds.
   */
  public void zeichneKos()
    { int rd = rasterBreite;
      if (xa==xe || ya==ye) return; // kein Kos
      if(!(rd==0 || rd==1 || rd==2 || rd==5 || rd==10)) return;  // ungültiger Parameter

      loescheKos();  // wird einmal komplett gezeichnet, ansonsten kommt der paintComponent
      // rasterBreite 1 draws grids 1, 5 and 10, rasterBreite 2 or 5 adds grid 10, and 10 draws
      // only itself; the finer, lighter grids go first so the darker coarse lines end up on top.
      if (rasterBreite != 0)
        { zeichneRaster(rasterBreite);// Hauptraster
          if (rasterBreite==1) zeichneRaster(5); // zeig nächst feineren Raster 5
          if(rasterBreite!=10)zeichneRaster(10); // zeig nächst gröberen Raster
        }
      if (mitRahmen) zeichneRahmen();
      // Font and metrics are refreshed here so the label widths match the current font fields.
      grBufKos.setFont(fontSys);
      fontMetricsSys = grBufKos.getFontMetrics(fontSys);
      grBufKos.setColor(farbeSys);
      if (mitxAchse) // zeichne x-Achse
        {
          // The axis line stops lenPfeile pixels before the right edge, where the filled triangle
          // begins; with 640 pixels the tip is at 640 and the base at 628, reaching 3 pixels above
          // and below the axis.
          int xpos = (int) Math.rint(xPix(xe));//rechter Rand, dort wird das Achsenende mit Pfeil gezeichnet
          int ypos = (int) Math.rint(yPix(yStellexAchse));
          grBufKos.drawLine((int) Math.rint(xPix(xa)),ypos, // zum eigentl. Abzweig
                            xpos-lenPfeile,ypos); // bis Pfeilende

          int[] xListRePf = { xpos,
                              xpos-lenPfeile,
                             (xpos-lenPfeile)};
          int[] yListRePf = { ypos,
                              ypos+brPfeileHalbe,
                              ypos-brPfeileHalbe};
          grBufKos.fillPolygon(xListRePf, yListRePf, 3);
          grBufKos.drawPolygon(xListRePf, yListRePf, 3);
          if (mitSkala) zeichnexSkala();
          int lenKetX = fontMetricsSys.stringWidth(xKet); // länge des String in Pix
          // The axis name sits right-aligned 2 pixels left of the tip and above the arrowhead.
          grBufKos.drawString(xKet,xpos-lenKetX-2,ypos-brPfeileHalbe-5);
        }
      if (mityAchse) // zeichne y-Achse
      { int xpos = (int) Math.rint(xPix(xStelleyAchse));
        int ypos = (int) Math.rint(yPix(ye)); //dort wird das Achsenende mit Pfeil gezeichnet
        grBufKos.drawLine(xpos, (int) Math.rint(yPix(ya)), xpos,ypos+lenPfeile);
        int[] xListHoPf = { xpos,
                          xpos-brPfeileHalbe, xpos+brPfeileHalbe};
        int[] yListHoPf = { ypos,
                          ypos+lenPfeile, ypos+lenPfeile};
        grBufKos.fillPolygon(xListHoPf, yListHoPf, 3);
        grBufKos.drawPolygon(xListHoPf, yListHoPf, 3);
        if (mitSkala) zeichneySkala();
        grBufKos.drawString(yKet,xpos+10,12);
      }
    }

  private void zeichnexSkala()
    { double xreell = -xscl;
      while(xa < xreell) // negativer Zweig
        { int xpos = (int) Math.rint(xPix(xreell));
          int ypos = (int) Math.rint(yPix(yStellexAchse));
          grBufKos.drawLine(xpos,ypos-brPfeileHalbe,xpos,ypos+brPfeileHalbe);
          if (mitZahlen) zeichneZahl(xreell,xpos,ypos,true);
          xreell -=xscl;
        }
      if (mityAchse && xStelleyAchse==0) xreell = xscl; // y-Achse bei 0: Marke bei 0 auslassen
        else xreell =0;

      // The positive branch stops at xUser(640-12+1) = 7.725 in the default range, so ticks 1 to 7
      // are drawn and none lands under the arrowhead.
      while(xreell < xUser(getBreiteX() -lenPfeile +1)) // positiver Zweig +1 ist Kompensation für Rundungsfehler
      {  int xpos = (int) Math.rint(xPix(xreell));
         int ypos = (int) Math.rint(yPix(yStellexAchse));
         grBufKos.drawLine(xpos,ypos-brPfeileHalbe,xpos,ypos+brPfeileHalbe);
         if (mitZahlen) zeichneZahl(xreell,xpos,ypos,true);
         xreell += xscl;
      }
    }
//------------------------------------------------------------------------------
  private void zeichneySkala()
    { double yreell = -yscl;
      while(yreell > ya) // negativer Zweig
           { int xpos = (int) Math.rint(xPix(xStelleyAchse));
             int ypos = (int) Math.rint(yPix(yreell));
             grBufKos.drawLine(xpos-brPfeileHalbe,ypos,xpos+brPfeileHalbe,ypos);
             if (mitZahlen) zeichneZahl(yreell,xpos,ypos,false);
             yreell -=yscl;
           }
      if (mitxAchse && yStellexAchse== 0) yreell = yscl; // x-Achse bei 0: Marke bei 0 auslassen
      else yreell=0;
      while(yreell < yUser(lenPfeile))
      { int xpos = (int) Math.rint(xPix(xStelleyAchse));
        int ypos = (int) Math.rint(yPix(yreell));
        grBufKos.drawLine(xpos-brPfeileHalbe,ypos,xpos+brPfeileHalbe,ypos);
        if (mitZahlen) zeichneZahl(yreell,xpos,ypos,false);
        yreell += yscl;
      }
    }
//------------------------------------------------------------------------------
  public String doubleZuStr (double zahl)
  // Formatierung abhängig von der Größenordnung
  {
      // Picks a format by magnitude: below 1e-14 the text is "0", below 0.001 and from 100000 up
      // the scientific rounding is used, and in between the fixed rounding with argument 4, 2 or
      // 0; e.g. 2.5 goes to rundeDoubleZuFix with 4 and 250 with 2.
      double betrag = Math.abs(zahl);
      if (betrag < 1e-14) return "0";
      else if (betrag < 1e-7) return DatenZuString.rundeDoubleZuSci(zahl,0);
      else if (betrag < .001) return DatenZuString.rundeDoubleZuSci(zahl,1);
      else if (betrag < 10) return DatenZuString.rundeDoubleZuFix(zahl,4,true);
      else if (betrag < 1000) return DatenZuString.rundeDoubleZuFix(zahl,2,true);
      else if (betrag < 100000) return DatenZuString.rundeDoubleZuFix(zahl,0,true);
      else if (betrag < 1e10) return DatenZuString.rundeDoubleZuSci(zahl,1);
      else return DatenZuString.rundeDoubleZuSci(zahl,0);
  }
//------------------------------------------------------------------------------
  private void zeichneZahl (double zahl, int xp, int yp, boolean xAchsenZahl)
  {
      String kette = doubleZuStr(zahl);
      int lenKet = fontMetricsSys.stringWidth(kette);
      // x-axis numbers are centred under their tick with the baseline fontHoeheSys+3 pixels below
      // the axis; y-axis numbers end 5 pixels left of their tick and are shifted down about half a
      // font height to sit level with it.
      if (xAchsenZahl)
          grBufKos.drawString(kette,1+xp-lenKet/2,yp+fontHoeheSys+3);
      else
          grBufKos.drawString(kette,xp-lenKet-5,yp+fontHoeheSys/2 -1);

  }
//------------------------------------------------------------------------------
  private static void zeichneRaster(int rasterBreite) // der Raster wird auf jeden
   // Fall unterhalb der Achsenskalierung gezeichnet.
    { double dx = xscl/10.*rasterBreite;// 10* feiner als Default
      double dy = yscl/10.*rasterBreite; // bei rasterBreite == 1 also 1/10 von xscl,yscl

      if (rasterBreite==10) grBufKos.setColor(farbeRaster);
      else if (rasterBreite==5) grBufKos.setColor(farbeFeinraster);
      else grBufKos.setColor(farbeFeinstraster);

      double xreell = dx;
      double yreell = dy;
      // positiver Zweig
      while(xreell <= xe) // zeichne senkrechte Linien im positiven Bereich
           { int xpos = (int) Math.rint(xPix(xreell));
             grBufKos.drawLine(xpos,0,xpos,hoeheY); //vert.Linie
             xreell += dx;
           }
      grBufKos.drawLine(getBreiteX(),0,getBreiteX(),hoeheY); // vert. Abschlusslinie
      // Restarting at 0 lets the negative branch also draw the line through the origin.
      xreell = 0;
      // negativer Zweig + zeichne senkrechte Ursprungsachse
      while(xreell >= xa) // zeichne senkrechte Linien im negativen Bereich
           { int xpos = (int) Math.rint(xPix(xreell));
             grBufKos.drawLine(xpos,0,xpos,hoeheY); //vert.Linie
             xreell -= dx;
           }
      grBufKos.drawLine(0,0,0,hoeheY); // vert. Abschlusslinie

      // positiver Zweig
      while(yreell <= ye) // zeichne waagerechte Linien
         { int ypos = (int) Math.rint(yPix(yreell));
           grBufKos.drawLine(0,ypos,(getBreiteX()),ypos); // hor.Linie
           yreell += dy;
         }
      yreell = 0;
      grBufKos.drawLine(0,0,(getBreiteX()),0); // obere Abschlusslinie
      // negativer Zweig + zeichne waagerechte Ursprungsachse
      while(yreell >= ya) // zeichne waagerechte Linien
            { int ypos = (int) Math.rint(yPix(yreell));
              grBufKos.drawLine(0,ypos,(getBreiteX()),ypos); // hor.Linie
              yreell -= dy;
            }
      grBufKos.drawLine(0,hoeheY,(getBreiteX()),hoeheY); // hinterer Rahmen
    }
//------------------------------------------------------------------------------
  private void zeichneRahmen()
    { grBufKos.setColor(new Color(169,169,169));// Grau
      grBufKos.drawRect(0,0,getBreiteX(),hoeheY);
      grBufKos.setColor(farbeSys);
    }
//------------------------------------------------------------------------------
  public void zeichnePfeil2D(int xp, int yp, int xq, int yq,
                             float dicke, LinienArt pen, Color randFarbe, Color fuellFarbe,
                             boolean gefuellt)
  /* funktioniert mit sehr großer Genauigkeit ==> genau wie das zusätzlich
  gezeichnete Pfeildreieck geht der Pfeil durch die Koordinate */
    {   int dx = xq-xp;
        int dy = yq-yp; // negative Werte möglich
        double phi = 0;
        double xt = 0, yt = 0; // Koordinaten des Trapezpunktes xt
        double xr = 0, yr = 0; // Punkte rechts  yr
        double xm = 0, ym = 0; // Punkte Mitte ym ==> xm, ym Punkt den die
                               // Halbierende durch die Seite xp,yp-xq,yq schneidet
        double lenGesamt = Math.sqrt(dx*dx + dy*dy);
        double lenRestLinie = lenGesamt - lenPfeile;
        // A zero-length arrow also ends here, since its remaining length is -12.
        if (lenRestLinie<0) // Pfeil wäre kürzer als die Pfeilspitze,
        return;             // keine Zeichnung. user muss Pfeil verlängern
        // Vertical and horizontal arrows are handled separately, with signum giving the direction,
        // because the general branch divides by dx.
        if (dx==0)
          { xm  = xp;
            xr  = xp+brPfeileHalbe;
            xt  = xp-brPfeileHalbe;
            ym  = yp+lenRestLinie*Math.signum(dy);
            yt  = ym;
            yr  = ym;
          }
        else if (dy==0)
          { ym  = yp;
            yr  = yp+brPfeileHalbe;
            yt  = yp-brPfeileHalbe;
            xm  = xp+lenRestLinie*Math.signum(dx);
            xt  = xm;
            xr  = xm;
          }
        else  // dx, dy beide verschieden von Null
          { phi    = Math.atan(Math.abs(dy*1./dx));
            xm = xp + lenRestLinie*Math.cos(phi)*Math.signum(dx);
            ym = yp + lenRestLinie*Math.sin(phi)*Math.signum(dy);
            xr = xm + dy/lenGesamt*brPfeileHalbe;
            xt = xm - dy/lenGesamt*brPfeileHalbe;
            yr = ym - dx/lenGesamt*brPfeileHalbe;
            yt = ym + dx/lenGesamt*brPfeileHalbe;
          }
        int[] xListPf = {xq,(int)Math.rint(xr),(int)Math.rint(xt)};
        int[] yListPf = {yq,(int)Math.rint(yr),(int)Math.rint(yt)};

        grBufKos.setColor(randFarbe);
        setzeLinienStil(dicke,pen);
        grBufKos.drawLine(xp,yp,(int)Math.rint(xm),(int)Math.rint(ym));
        // The head is drawn with a solid pen so a dashed pattern does not break up its outline.
        zeichnePolygon2DPix(xListPf,yListPf, dicke,LinienArt.SOLID,randFarbe,fuellFarbe,gefuellt);
    }
//------------------------------------------------------------------------------
  public void zeichnePfeil2D(double x1, double y1, double x2, double y2,
                               float dicke, LinienArt pen, Color randFarbe, Color fuellFarbe,
                               boolean gefuellt)
  //  es gilt das oben gesagte, die user Koordinaten werden in Pixel umgerechnet.
    { zeichnePfeil2D((int)Math.rint(xPix(x1)),(int)Math.rint(yPix(y1)),(int)Math.rint(xPix(x2)),(int)Math.rint(yPix(y2)),dicke,pen,randFarbe,fuellFarbe,gefuellt);
    }
//------------------------------------------------------------------------------
  public void setzeLinienStil(float dicke, LinienArt pen)
  {switch (pen){
             // The stroke stays on grBufKos after the call, so later drawing that does not set its
             // own stroke, such as the axes in zeichneKos or the zoom rectangle, inherits it.
             case SOLID:     grBufKos.setStroke(new BasicStroke(dicke,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND)); break;
             case DASH:      grBufKos.setStroke(new BasicStroke(dicke, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1.0f, dash, 0.0f)); break;
             case DOT:       grBufKos.setStroke(new BasicStroke(dicke, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1.0f, dot, 0.0f)); break;
             case DASH_DOT:  grBufKos.setStroke(new BasicStroke(dicke, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1.0f, dash_dot, 0.0f)); break;
            }
  }
//------------------------------------------------------------------------------
  private void setzeLinienStilDefault()
  {
       // One-pixel solid stroke with round caps, the same as SOLID at thickness 1.
       grBufKos.setStroke(new BasicStroke(1.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
  }
//------------------------------------------------------------------------------
  public Color farbeMitAlpha(Color f, int alpha)
  // erzeugt aus einer "undurchstichtigen" Farbe eine durchstichtige
  // entsprechend dem Alpha-Wert alpha
  {
      // Alpha 0 is fully transparent and 255 opaque; the fills of zeichneRechteck2D and
      // zeichneEllipse2D use 50.
      return new Color (f.getRed(),f.getGreen(),f.getBlue(),alpha);
  }
//------------------------------------------------------------------------------
  public void zeichnePixel(double x, double y, Color col)
  // direkt in das BufferedImage zeichnen
  { bufKos.setRGB((int)Math.rint(xPix(x)),(int)Math.rint(yPix(y)),col.getRGB());
  }
//------------------------------------------------------------------------------
  public void zeichnePixel(int sp, int ze, Color col)
  // direkt in das BufferedImage zeichnen
  { bufKos.setRGB(sp,ze,col.getRGB());
  }
//------------------------------------------------------------------------------
  public void zeichnePixelMitAlpha(int sp, int ze, int farbInt, int deckungsGrad)
  // in das BufferedImage zeichnen, Deckungsgrad als Alpha-Wert: mit dem Bild darunter gemischt
  { grBufKos.setColor(new Color((0x00FFFFFF & farbInt) | (deckungsGrad<<24),true));
    // The mask keeps the RGB bits of farbInt and the shift places the low 8 bits of deckungsGrad
    // in the alpha byte, e.g. 128 covers about half; this 1x1 fill blends with the pixel below,
    // unlike setRGB in zeichnePixel, which overwrites it.
    grBufKos.fillRect(sp,ze,1,1);
  }
//------------------------------------------------------------------------------
  public void zeichneLinie2D( double x1, double y1, double x2, double y2,
                              float dicke, LinienArt pen, Color farbe)
  // zeichnet eine Strecke
    { setzeLinienStil(dicke,pen);
      // Endpoints are rounded to whole pixels before drawing, as in the other shape methods.
      Line2D.Double linie2d = new Line2D.Double(Math.rint(xPix(x1)), Math.rint(yPix(y1)),Math.rint(xPix(x2)), Math.rint(yPix(y2)));
      grBufKos.setColor(farbe);
      grBufKos.draw(linie2d);
    }
//------------------------------------------------------------------------------
  public void zeichneStrecke_m_b(double x1, double x2, double m, double b,
                              float dicke, LinienArt pen, Color farbe)
  // zeichnet die Gerade y = m*x+b zwischen x1 und x2
    { double y1 = m*x1+b;
      double y2 = m*x2+b;
      zeichneLinie2D( x1, y1, x2, y2, dicke, pen, farbe);
    }
 //------------------------------------------------------------------------------
 public static double[] vertausche(double a, double b)
 // return Array der beiden Werte
 {
     // Callers read the swapped pair from the returned array: vertausche(1,2) gives {2,1}.
     return new double[] {b,a}; // funktioniert nicht, Original Objekt (double-Werte) kann  nicht geändert werden.
 }
 //------------------------------------------------------------------------------
 public void zeichneLinie2Dplus( double x1, double y1, double x2, double y2,
                              float dicke, LinienArt pen, Color farbe, int proz)
  // zeichnet eine Strecke mit zwei angehängten proz% der Strecke
    {
        // A segment with equal x values draws nothing.
        if(x1==x2) return;
        double tmp;
        // Sorting by x makes dx positive, so the extension goes left from the lower-x end and
        // right from the other end.
        if (x1>x2) {tmp = x1; x1 = x2; x2 = tmp;tmp = y1; y1 = y2; y2 = tmp;} // Vertauschung

        double dx = x2-x1;
        double dy = y2-y1;
        // Both ends grow by proz percent of the segment: (0|0) to (2|1) with proz 50 becomes
        // (-1|-0.5) to (3|1.5).
        double faktor = proz/100.0;
        double xs = x1-dx*faktor;
        double ys = y1-dy*faktor;
        double xr = x2+dx*faktor;
        double yr = y2+dy*faktor;

        zeichneLinie2D(xs,ys,xr,yr,dicke,pen,farbe);
    }
  //------------------------------------------------------------------------------
public void zeichneSenkrechte(double x0, float dicke, LinienArt pen, Color farbe)
// zeichnet eine senkrechte Linie an der Stelle x0
    { zeichneLinie2D(x0,ya,x0,ye,dicke,pen,farbe);
    }
//------------------------------------------------------------------------------
  public void zeichneWaagerechte(double y0, float dicke, LinienArt pen, Color farbe)
  // zeichnet eine waagrechte Linie an der Stelle y0
    { zeichneLinie2D(xa,y0,xe,y0,dicke,pen,farbe);
    }
//------------------------------------------------------------------------------
  public void zeichnePolygon2D(double[] xListe, double[] yListe,
     float dicke, LinienArt pen, Color randFarbe, Color fuellFarbe, boolean gefuellt)
  // zeichnet ein so gerades wie nicht so gerades Polygon
    { int xLen = xListe.length;
      int yLen = yListe.length;
      // Empty or mismatched lists draw nothing; otherwise the path visits the points in order and
      // returns to the first, so the closing edge need not be listed.
      if (xLen==0 || xLen != yLen) return;
      GeneralPath gp = new GeneralPath();
      gp.moveTo(Math.rint(xPix(xListe[0])),Math.rint(yPix(yListe[0])));
      for (int i=1;i<xLen;i++)
          gp.lineTo(Math.rint(xPix(xListe[i])),Math.rint(yPix(yListe[i])));
      gp.lineTo(Math.rint(xPix(xListe[0])),Math.rint(yPix(yListe[0])));
      setzeLinienStil(dicke,pen);
      grBufKos.setColor(fuellFarbe);
      // The fill colour is applied before the outline, so the border is drawn over the filled
      // area.
      if (gefuellt)grBufKos.fill(gp);
      grBufKos.setColor(randFarbe);
      grBufKos.draw(gp);
    }
//------------------------------------------------------------------------------
  public void zeichnePolygon2DPix(int[] xListe, int[] yListe,
      float dicke, LinienArt pen, Color randFarbe, Color fuellFarbe, boolean gefuellt)
    { // zeichnet ein so gerades wie nicht so gerades Polygon
      int xLen = xListe.length;
      int yLen = yListe.length;
      // Pixel version used for arrowheads, with the same closing edge and fill-then-outline order.
      if (xLen==0 || xLen != yLen) return;
      GeneralPath gp = new GeneralPath();
      gp.moveTo(xListe[0],yListe[0]);
      for (int i=1;i<xLen;i++)
          gp.lineTo(xListe[i],yListe[i]);
      gp.lineTo(xListe[0],yListe[0]);
      setzeLinienStil(dicke,pen);
      grBufKos.setColor(fuellFarbe);
      if (gefuellt)grBufKos.fill(gp);
      grBufKos.setColor(randFarbe);
      grBufKos.draw(gp);
    }
//------------------------------------------------------------------------------
  public void zeichneParabel(double xP0, double yP0,
                             double xP1, double yP1,
                             double xP2, double yP2,
                             float dicke, LinienArt pen, Color farbe)

  // zeichnet eine Kurve drei vorgegebenen Datenpaaren (xP0,yp0 ...)
    {
      // quadTo treats the middle pair as a control point, so the curve runs from P0 to P2 and in
      // general does not pass through P1.
      GeneralPath gp = new GeneralPath();
      gp.moveTo(Math.rint(xPix(xP0)),Math.rint(yPix(yP0)));
      gp.quadTo(Math.rint(xPix(xP1)),Math.rint(yPix(yP1)),
                Math.rint(xPix(xP2)),Math.rint(yPix(yP2)));
      setzeLinienStil(dicke,pen);
      grBufKos.setColor(farbe);
      grBufKos.draw(gp);
    }
//------------------------------------------------------------------------------
  public void zeichneKubischeParabel(double xP0, double yP0,
                             double xP1, double yP1,
                             double xP2, double yP2,
                             double xP3, double yP3,
                             float dicke, LinienArt pen, Color farbe)

  // zeichnet eine Kurve vier vorgegebenen Datenpaaren (xP0,yp0 ...)
    {
      // curveTo draws a cubic Bézier from P0 to P3; P1 and P2 steer its shape without normally
      // lying on it.
      GeneralPath gp = new GeneralPath();
      gp.moveTo(Math.rint(xPix(xP0)),Math.rint(yPix(yP0)));
      gp.curveTo(Math.rint(xPix(xP1)),Math.rint(yPix(yP1)),
                Math.rint(xPix(xP2)),Math.rint(yPix(yP2)),
                Math.rint(xPix(xP3)),Math.rint(yPix(yP3)));
      setzeLinienStil(dicke,pen);
      grBufKos.setColor(farbe);
      grBufKos.draw(gp);
    }
//------------------------------------------------------------------------------
  public void zeichneRechteck2DPix(int x1, int y1, int x2, int y2,
                                float dicke, LinienArt pen, Color col, boolean gefuellt)
  // zeichnet das Rechteck zu den Eckpunkten (x1|y1) und (x2|y2),
  // für x1>x2 (y1>y2) wird vertauscht.
    { if (x1 == x2 || y1 == y2) return;            // kein Rechteck
      if (x1 >= x2) { int tmp = x1; x1 = x2; x2 = tmp;}//vertausche
      if (y1 >= y2) { int tmp = y1; y1 = y2; y2 = tmp;}//vertausche
      setzeLinienStil(dicke,pen);
      Rectangle2D.Double recht2d = new Rectangle2D.Double(x1,y1,x2-x1,y2-y1);
      grBufKos.setColor(col);
      if (gefuellt) grBufKos.fill(recht2d);
      grBufKos.draw(recht2d);
    }
 //------------------------------------------------------------------------------
  public void zeichneRechteck2D(double x1, double y1, double x2, double y2,
                                float dicke, LinienArt pen, Color col, Color fuellFarbe, boolean gefuellt)
  // zeichnet das Rechteck zu den Eckpunkten (x1|y1) und (x2|y2)
  { if (x1 == x2 || y1 == y2) return;            // kein Rechteck
      if (x1 > x2) { double tmp = x1;x1 = x2;x2 = tmp;} //vertausche
      // y is swapped the other way here: y1 becomes the larger user value, which yPix turns into
      // the smaller, top pixel row, so the height stays positive. Default range, corners (0|0) and
      // (2|3): top-left (320|200), size 80 by 120.
      if (y1 < y2) { double tmp; tmp=y1;   y1 = y2;   y2 = tmp;}//vertausche
      setzeLinienStil(dicke,pen);
      Rectangle2D.Double recht2d = new Rectangle2D.Double(Math.rint(xPix(x1)),
                                       Math.rint(yPix(y1)),
                                       Math.rint(xPix(x2))-Math.rint(xPix(x1)),
                                       Math.rint(yPix(y2))-Math.rint(yPix(y1)));
      // The fill colour is made translucent whatever alpha it had, so earlier drawing shows
      // through; the outline stays opaque in col.
      if (gefuellt)
          {
          int alpha = 50; //durchsichtigkeitsgrad
          grBufKos.setColor(farbeMitAlpha(fuellFarbe,alpha)); // Transparenz einbauen
          grBufKos.fill(recht2d);
          }
      grBufKos.setColor(col);
      grBufKos.draw(recht2d);
    }
//------------------------------------------------------------------------------
  public void zeichneEllipse2DPix(int x1, int y1, int x2, int y2,
                                float dicke, LinienArt pen, Color col, boolean gefuellt)
  // zeichnet die umschriebene Ellipse zum Rechteck (x1|y1) :: (x2|y2)
    { if (x1 == x2 || y1 == y2) return; // kein Rechteck
      // Same corner normalisation as zeichneRechteck2DPix; the ellipse touches the midpoints of
      // the rectangle's sides.
      if (x1 >= x2) { int tmp = x1; x1 = x2; x2 = tmp;} //vertausche
      if (y1 >= y2) { int tmp = y1; y1 = y2; y2 = tmp;} //vertausche
      setzeLinienStil(dicke,pen);
      Ellipse2D.Double ellip2d = new Ellipse2D.Double(x1,y1,x2-x1,y2-y1);
      if (gefuellt)
          {
            grBufKos.setColor(col);
            grBufKos.fill(ellip2d);
          }
      grBufKos.setColor(col);
      grBufKos.draw(ellip2d);
    }
 //------------------------------------------------------------------------------
  public void zeichneEllipse2D(double x1, double y1, double x2, double y2,
                              float dicke, LinienArt pen, Color col, Color fuellFarbe, boolean gefuellt)
  // zeichnet die umschriebene Ellipse zum Rechteck (x1|y1) :: (x2|y2)
  { if (x1 == x2 || y1 == y2) return;            // keine Ellipse
      if (x1 > x2) { double tmp = x1; x1 = x2; x2 = tmp;}//vertausche
      // As in zeichneRechteck2D, y1 becomes the larger user value so the bounding box starts at
      // the top row.
      if (y1 < y2) { double tmp = y1; y1 = y2; y2 = tmp;}//vertausche
      setzeLinienStil(dicke,pen);

      Ellipse2D.Double ellip2d = new Ellipse2D.Double(Math.rint(xPix(x1)),
                                       Math.rint(yPix(y1)),
                                       Math.rint(xPix(x2))-Math.rint(xPix(x1)),
                                       Math.rint(yPix(y2))-Math.rint(yPix(y1)));
      if (gefuellt)
          {
          int alpha = 50; //durchsichtigkeitsgrad
          grBufKos.setColor(farbeMitAlpha(fuellFarbe,alpha)); // Transparenz einbauen
          grBufKos.fill(ellip2d);
          }
      grBufKos.setColor(col);
      grBufKos.draw(ellip2d);
  }//-----------------------------------------------------------------------------
  public void zeichneKreis2DDouble(double xM, double yM,
                             double radius, float dicke, Color col, boolean gefuellt)
  // zeichnet einen Kreis - radius & die Verschiebung in Pixel/int Pixelkordinaten umgerechnet
    { int rPix = (int) Math.rint(xPix(radius))-(int)Math.rint(xPix(0));
      // The radius is converted with the x scale only, so the circle stays round on screen even
      // when the y range differs: radius 1 in the default range gives 360 - 320 = 40 pixels. The
      // bounding square then starts rPix left of and above the centre.
      int x1  = (int) Math.rint(xPix(xM)) - rPix;
      int y1  = (int) Math.rint(yPix(yM)) - rPix;
      zeichneEllipse2DPix(x1,y1,x1+2*rPix,y1+2*rPix,dicke,LinienArt.SOLID,col,gefuellt);
    }
//------------------------------------------------------------------------------
public void zeichneKringel (double xM, double yM,
                                 int radiusPix, float dicke, Color col, boolean gefuellt)
  // zeichnet einen Kreis - Mittelpunkt in user Koordinaten, radius in Pixel
  {
      // Centre in user coordinates but size fixed in pixels, so markers keep their size at any
      // range.
      int x1  = (int) Math.rint(xPix(xM)) - radiusPix;
      int y1  = (int) Math.rint(yPix(yM)) - radiusPix;
      setzeLinienStil(dicke,LinienArt.SOLID);
      Ellipse2D.Double ellip2d = new Ellipse2D.Double(x1,y1,2*radiusPix,2*radiusPix);
      // An unfilled marker is filled white first, which hides lines beneath it inside the circle.
      if (gefuellt) grBufKos.setColor(col);
      else grBufKos.setColor(Color.white);
      grBufKos.fill(ellip2d);
      grBufKos.setColor(col);
      grBufKos.draw(ellip2d);
  }
//------------------------------------------------------------------------------

  public void zeichneMiniQuadrat (double xM, double yM,
                                 int radiusPix, float dicke, Color col, boolean gefuellt)
   // zeichnet ein Quadrat - radius & die Verschiebung in int Pixelkordinaten umgerechnet
  {
    // Square of side 2*radiusPix centred on the point, with the same white-fill rule as
    // zeichneKringel.
    int x1  = (int) Math.rint(xPix(xM)) - radiusPix;
    int y1  = (int) Math.rint(yPix(yM)) - radiusPix;
    setzeLinienStil(dicke,LinienArt.SOLID);
    Rectangle2D.Double rect2d = new Rectangle2D.Double(x1,y1,2*radiusPix,2*radiusPix);
      if (gefuellt) grBufKos.setColor(col);
      else grBufKos.setColor(Color.white);
      grBufKos.fill(rect2d);
      grBufKos.setColor(col);
      grBufKos.draw(rect2d);
  }
//------------------------------------------------------------------------------
  public void zeichneKreuz(double xM, double yM, int radiusPix, float dicke, Color col)
  // zeichnet ein Kreuz der Geste "X"
  {
    // Diagonals of the square of half side radiusPix around the point; the stroke is reset to 1
    // pixel afterwards.
    int x1  = (int) Math.rint(xPix(xM)) - radiusPix;
    int y1  = (int) Math.rint(yPix(yM)) - radiusPix;
    int x2  = (int) Math.rint(xPix(xM)) + radiusPix;
    int y2  = (int) Math.rint(yPix(yM)) + radiusPix;
    setzeLinienStil(dicke,LinienArt.SOLID);
    grBufKos.setColor(col);
    grBufKos.drawLine(x1,y1,x2,y2);
    grBufKos.drawLine(x1,y2,x2,y1);
    setzeLinienStilDefault();
  }
//------------------------------------------------------------------------------
  public void zeichneKreuz2(double xM, double yM, int radiusPix, float dicke, Color col)
  // zeichnet ein Kreuz der Geste "+"
  {
    // The centre is rounded once and reused so both strokes cross on the same pixel.
    int xMPix = (int)Math.rint(xPix(xM));
    int yMPix = (int)Math.rint(yPix(yM));
    int x1  = xMPix - radiusPix;
    int y1  = yMPix - radiusPix;
    int x2  = xMPix + radiusPix;
    int y2  = yMPix + radiusPix;
    setzeLinienStil(dicke,LinienArt.SOLID);
    grBufKos.setColor(col);
    grBufKos.drawLine(x1,yMPix,x2,yMPix);
    grBufKos.drawLine(xMPix,y1,xMPix,y2);
    setzeLinienStilDefault();
  }
//------------------------------------------------------------------------------
  public void setzePunkt0 (double x, double y,int punktStil,
                                   Color punktFarbe, int kringelRadius)
/* punktStil: 0 Kringel, 1 leerer Kringel, 2 Quadrat, 3 leeres Quadrat,
              4 Kreuz "X", 5 Kreuz "+"  */

  {
      // Each style draws with thickness 1; values outside 0..5 match no case and draw nothing.
      switch (punktStil)
      {
          case 0: zeichneKringel(x,y, kringelRadius, 1,punktFarbe, true);break;
          case 1: zeichneKringel(x,y, kringelRadius, 1,punktFarbe, false);break;
          case 2: zeichneMiniQuadrat(x,y, kringelRadius, 1,punktFarbe, true);break;
          case 3: zeichneMiniQuadrat(x,y, kringelRadius, 1,punktFarbe, false);break;

          // Kreuz muss um 1 größer sein um gleich groß wie Kringel zu wirken
          case 4: zeichneKreuz(x,y, kringelRadius+1, 1,punktFarbe); break;
          case 5: zeichneKreuz2(x,y,kringelRadius+1, 1,punktFarbe);break;
      }
  }
//------------------------------------------------------------------------------
 public void schreibeText(String text, double x, double y, Font fontTxt, Color col)
 // Textanfang (Grundlinie links) an der Stelle (x|y) in user Koordinaten
    { grBufKos.setFont(fontTxt);
      grBufKos.setColor(col);
      grBufKos.drawString(text,(int)Math.rint(xPix(x)),(int)Math.rint(yPix(y)));
    }
//------------------------------------------------------------------------------
 public void schreibeText(String text, int xpos, int ypos, Font fontTxt, Color col)
 // Textanfang (Grundlinie links) an der Pixelposition (xpos|ypos)
    { grBufKos.setFont(fontTxt);
      grBufKos.setColor(col);
      grBufKos.drawString(text,xpos,ypos);
    }
//------------------------------------------------------------------------------
public String rundeString(double x)
 /* nichts anderes als eine Rundungsmethode */
    { return new DecimalFormat("0.00").format(x);
    }
//------------------------------------------------------------------------------
 public static void speichereBild()
 { JFrame speicherFrame = new JFrame();
   try{
        FileDialog d = new FileDialog(speicherFrame,"Bild speichern: (Extension ist .png)",FileDialog.SAVE);
        d.setVisible(true);
        speicherFrame.dispose();
        if(d.getFile()==null) return;
        String dateiName = d.getDirectory()+d.getFile();
        if (!dateiName.toLowerCase().endsWith(".png"))
         dateiName +=".png";
        ImageIO.write(bufKos,"png",new File(dateiName));
      }
   catch (IOException e)
      { JOptionPane.showMessageDialog(null,"Bild nicht gespeichert: "+e.getMessage(),"Bild speichern",JOptionPane.ERROR_MESSAGE); }
 }
 //------------------------------------------------------------------------------
 public void bildInsClipboard()
 { Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
   ImageTransferable selection = new ImageTransferable(bufKos);
   clipboard.setContents(selection,null);
 }
//------------------------------------------------------------------------------
 public class ImageTransferable
   implements Transferable
   { private Image theImage;
     /**
      * Holds one image for the system clipboard; it supports DataFlavor.imageFlavor alone and
      * throws UnsupportedFlavorException for any other flavour requested.
      */
     public ImageTransferable(Image image)
     { this.theImage = image; }
     public DataFlavor[] getTransferDataFlavors()
       { return new DataFlavor[] {DataFlavor.imageFlavor };}
     public boolean isDataFlavorSupported(DataFlavor flavor)
        { return flavor.equals(DataFlavor.imageFlavor); }
     public Object getTransferData(DataFlavor flavor)
       throws UnsupportedFlavorException
     { if (flavor.equals(DataFlavor.imageFlavor))
          return theImage;
        throw new UnsupportedFlavorException(flavor);
      }
   }
 //------------------------------------------------------------------------------
  class MeinMausMotionListener extends MouseMotionAdapter
  { public void mouseDragged(MouseEvent me)
      {
          // While dragging, the position label follows the pointer at a smaller offset than in
          // mouseMoved.
          if (zeigeMausPos)
            { lblMausPosInfo.setBounds(me.getX()+1,me.getY()-1,140,15);
              if (pixelWerte)
                lblMausPosInfo.setText("("+me.getX()+" | "+me.getY()+")");
              else
                lblMausPosInfo.setText("("+rundeString(xUser(me.getX()))+" | "+rundeString(yUser(me.getY()))+")");
            }
          // Each drag step restores the snapshot from mousePressed before drawing the rectangle,
          // so only the current rectangle is visible; it uses the red set on the press and the
          // stroke currently on grBufKos, dashed after mouseEntered unless something changed it.
          if (zoomModus && !textModus)
            { zoomBegonnen = true;
              xZ2 = me.getX();
              yZ2 = me.getY();
              grBufKos.drawImage(bufZoom,0,0, null);
              grBufKos.drawRect(xZ1,yZ1, xZ2-xZ1, yZ2-yZ1);
            }
      }

    public void mouseMoved(MouseEvent me)
     { if (!textModus && !zeigeMausPos) return;
       if (textModus)
        { lblMausPosInfo.setBounds(me.getX(),me.getY()-fmTextEingabe.getAscent(), // Label um die Oberlänge nach oben versetzt
                               fmTextEingabe.stringWidth(ketteTextEingabe)+6,
                               fmTextEingabe.getHeight());// aktuelle String Höhe in Pixel
          lblMausPosInfo.setText(ketteTextEingabe);
        }
       else if (zeigeMausPos)
        { lblMausPosInfo.setBounds(me.getX()+10,me.getY()+2,140,15);
          if(pixelWerte)
             lblMausPosInfo.setText("("+me.getX()+" | "+me.getY()+")");
          else
             lblMausPosInfo.setText("("+rundeString(xUser(me.getX()))+" | "+rundeString(yUser(me.getY()))+")");
        }
     }

  }//class
 //------------------------------------------------------------------------------
  class MeinMausListener extends MouseAdapter
  {
    /**
     * Crosshair and dashed stroke are set on every entry; the later setCursor calls give text mode
     * priority over zoom, and zoom over the position display.
     */
    public void mouseEntered(MouseEvent me)
    {
       setCursor(cursorFadenkreuz);
       setzeLinienStil(1.5f, LinienArt.DASH);
       if (!textModus && !zeigeMausPos && !zoomModus) return;
       // The label becomes part of the panel only in text mode or with the position display on.
       if(textModus || zeigeMausPos) add(lblMausPosInfo);
       if (zeigeMausPos) setCursor(cursorFadenkreuz);
       if (zoomModus) setCursor(cursorZoom);
       if(textModus) {setCursor(cursorText);
                      lblMausPosInfo.setForeground(farbeTextEingabe);
                      lblMausPosInfo.setFont(fontTextEingabe);
                      // The metrics come from the label's font, which mouseMoved uses to size the
                      // preview.
                      fmTextEingabe = lblMausPosInfo.getFontMetrics(fontTextEingabe);
                      }
       else if (zeigeMausPos)
             { lblMausPosInfo.setForeground(Color.DARK_GRAY);
               lblMausPosInfo.setFont(new Font(Font.SANS_SERIF,Font.BOLD,9));
             }
       }

    /**
     * The right mouse button saves the picture. Any other press in a
     * non-text mode snapshots bufKos into bufZoom, which the zoom rectangle needs.
     */
    public void mousePressed(MouseEvent me){
      if (me.getButton() == MouseEvent.BUTTON3)
        { if (bufKos!= null) speichereBild();
          return;
        }
      // Text is written at the event's pixel position, not at user coordinates.
      if(textModus)
         schreibeText(ketteTextEingabe, me.getX(), me.getY(), fontTextEingabe,farbeTextEingabe);
     else {
            // Both zoom corners start at the press point; the copy is one pixel larger than the
            // panel, matching bufKos, so restoring it also covers the frame lines.
            xZ1 = me.getX();
            yZ1 = me.getY();
            xZ2 = xZ1;
            yZ2 = yZ1;
            bufZoom = new BufferedImage(getBreiteX()+1,getHoeheY()+1,BufferedImage.TYPE_INT_RGB);
            grBufZoom = bufZoom.createGraphics();
            grBufZoom.drawImage(bufKos, 0,0, null);
            grBufKos.setColor(Color.red);
          }

      }

    public void mouseReleased(MouseEvent me){
        // Only a press followed by a drag counts: restoring the snapshot erases the rectangle, and
        // zoomOK is true only if the end corner lies right of and below the start, e.g. press
        // (100|100) and release (300|250). A drag up or to the left leaves zoomOK false.
        if (zoomModus && zoomBegonnen)
            { zoomBegonnen = false;
              grBufKos.drawImage(bufZoom,0,0, null);
              // The snapshot's graphics is released here; the next press creates a new one.
              grBufZoom.dispose();
              // wenn true, kann eine Routine Folgenden Frames anwenden
              zoomOK = (xZ1 < xZ2 && yZ1 < yZ2);

            }
    }

    /**
     * Removing the label does nothing if it was never added.
     * The 1-pixel stroke replaces the dashed one set on entry.
     */
    public void mouseExited(MouseEvent me){
      // Restores the standard cursor that mouseEntered replaced.
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      remove(lblMausPosInfo);
      setzeLinienStilDefault();
      }
  }//class
}  // end class MeinValvoTix
