package DraroNix;

import ValroMex.Launch;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class GameCanvas extends Canvas implements Runnable
{
  Launch ga;
  static GameCanvas gc;
  static Graphics scr;
  int printX;
  int printY;
  int printWidth;
  int printHeight;
  String canvasTextStr;
  int canvasTextX;
  int canvasTextY;
  int canvasTextRGB;
  int canvasTextMode;
  boolean canvasTextShow = false;
  int printerX = 0;
  int printerY = 0;
  int printerSizeX = getWidth();
  int printerSizeY = getHeight();
  short[] textBreakPos = new short[512];
  int canvasWidth = getWidth();
  int canvasHeight = getHeight();
  int canvasFillRGB;
  boolean canvasFillShow = false;
  static long lastVibraMillis = 0L;
  Player[] soundTracks;
  int soundOld = -1;
  int soundLoop;
  int soundForceRestart = -1;
  int listenerIdLeft;
  int listenerIdRight;
  boolean listenerShow = false;
  int listenerHeight = 4;
  int formFontPenRGB;
  boolean gameSound = true;
  boolean gameVibra = true;
  String[][] gameText;
  boolean skipClip;

  // Frames are 6 bytes each; a negative width/height selects horizontal/vertical mirroring.
  public void spriteDraw(Image paramImage, int paramInt1, int paramInt2, int paramInt3, byte[] paramArrayOfByte)
  {
    // Each frame is 6 bytes: x offset, y offset, signed width, signed height, then source x and
    // source y, each stored as value minus 128. A zero width marks an empty frame, which draws
    // nothing.
    int i = paramInt3 * 6;
    int j = paramInt1 + paramArrayOfByte[(i++)];
    int k = paramInt2 + paramArrayOfByte[(i++)];
    int m = paramArrayOfByte[(i++)];
    if (m == 0) {
      return;
    }
    int n = paramArrayOfByte[(i++)];
    int i1 = 0;
    if (m < 0)
    {
      m *= -1;
      i1++;
    }
    if (n < 0)
    {
      n *= -1;
      i1 += 2;
    }
    // The source coordinates carry a bias of 128, so a stored byte of -128 means 0 and 127 means
    // 255. This gives a 0..255 range from a signed byte.
    int i2 = paramArrayOfByte[(i++)] + 128;
    int i3 = paramArrayOfByte[i] + 128;

    // The frame is drawn only inside the area that starts at y 26 and is canvasHeight - 26 high.
    imageDraw(paramImage, i2, i3, m, n, j, k, i1, 0, 26, this.canvasWidth, this.canvasHeight - 26);
  }

  public void spriteDraw(Image paramImage, int paramInt1, int paramInt2, int paramInt3, byte[] paramArrayOfByte, int paramInt4)
  {
    // The record index is frame times parts, so with 3 parts, frame 2 starts at byte 36.
    int i = paramInt3 * (6 * paramInt4);
    for (int j = 0; j < paramInt4; j++)
    {
      byte b1 = paramArrayOfByte[(i++)];
      byte b2 = paramArrayOfByte[(i++)];
      int k = paramArrayOfByte[(i++)];
      if (k == 0)
      {
        // An empty part still takes its 6-byte slot. The remaining 3 bytes are skipped so the next
        // part stays aligned.
        i += 3;
      }
      else
      {
        int m = paramArrayOfByte[(i++)];
        int n = 0;
        if (k < 0)
        {
          k *= -1;
          n++;
        }
        if (m < 0)
        {
          m *= -1;
          n += 2;
        }
        int i1 = paramArrayOfByte[(i++)] + 128;
        int i2 = paramArrayOfByte[(i++)] + 128;

        imageDraw(paramImage, i1, i2, k, m, paramInt1 + b1, paramInt2 + b2, n, 0, 26, this.canvasWidth, this.canvasHeight - 26);
      }
    }
  }

  public void spriteDraw(Image paramImage, int paramInt1, int paramInt2, int paramInt3, byte[] paramArrayOfByte, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8)
  {
    int i = 6 * paramInt3;
    int j = paramArrayOfByte[(i++)];
    int k = paramArrayOfByte[(i++)];
    int m = paramArrayOfByte[(i++)];
    if (m == 0) {
      return;
    }
    int n = paramArrayOfByte[(i++)];
    int i1 = 0;
    if (m < 0)
    {
      m *= -1;
      i1++;
    }
    if (n < 0)
    {
      n *= -1;
      i1 += 2;
    }
    int i2 = paramArrayOfByte[(i++)] + 128;
    int i3 = paramArrayOfByte[i] + 128;
    // Flag 0x4 centres the frame horizontally in the area and mirrors the stored offset. With an
    // area width of 100, w 20 and offset 5, the result is (100 - 20 - 10) >> 1 = 35.
    if ((paramInt8 & 0x4) != 0) {
      j = paramInt6 - m - (j << 1) >> 1;
    }
    // Flag 0x8 does the same thing vertically, using the area height.
    if ((paramInt8 & 0x8) != 0) {
      k = paramInt7 - n - (k << 1) >> 1;
    }
    imageDraw(paramImage, i2, i3, m, n, paramInt1 + paramInt4 + j, paramInt2 + paramInt5 + k, i1, paramInt4, paramInt5, paramInt6, paramInt7);
  }

  public void jspriteDraw(Image paramImage, int paramInt1, int paramInt2, int paramInt3, byte[] paramArrayOfByte)
  {
    jspriteDraw(paramImage, paramInt1, paramInt2, paramInt3, 0, paramArrayOfByte, 1, 0, 0, this.canvasWidth, this.canvasHeight);
  }

  public void jspriteDraw(Image paramImage, int paramInt1, int paramInt2, int paramInt3, byte[] paramArrayOfByte, int paramInt4, int paramInt5, int paramInt6, int paramInt7)
  {
    jspriteDraw(paramImage, paramInt1, paramInt2, paramInt3, 0, paramArrayOfByte, 1, paramInt4, paramInt5, paramInt6, paramInt7);
  }

  public void jspriteDraw(Image paramImage, int paramInt1, int paramInt2, int paramInt3, byte[] paramArrayOfByte, int paramInt4)
  {
    jspriteDraw(paramImage, paramInt1, paramInt2, paramInt3, 0, paramArrayOfByte, paramInt4, 0, 0, this.canvasWidth, this.canvasHeight);
  }

  public void jspriteDraw(Image paramImage, int paramInt1, int paramInt2, int paramInt3, int paramInt4, byte[] paramArrayOfByte)
  {
    jspriteDraw(paramImage, paramInt1, paramInt2, paramInt3, paramInt4, paramArrayOfByte, 1, 0, 0, this.canvasWidth, this.canvasHeight);
  }

  public void jspriteDraw(Image paramImage, int paramInt1, int paramInt2, int paramInt3, int paramInt4, byte[] paramArrayOfByte, int paramInt5)
  {
    jspriteDraw(paramImage, paramInt1, paramInt2, paramInt3, paramInt4, paramArrayOfByte, paramInt5, 0, 0, this.canvasWidth, this.canvasHeight);
  }

  public void jspriteDraw(Image paramImage, int paramInt1, int paramInt2, int paramInt3, int paramInt4, byte[] paramArrayOfByte, int paramInt5, int paramInt6, int paramInt7, int paramInt8, int paramInt9)
  {
    jspriteDraw(scr, paramImage, paramInt1, paramInt2, paramInt3, paramInt4, paramArrayOfByte, paramInt5, paramInt6, paramInt7, paramInt8, paramInt9);
  }

  public void jspriteDraw(Graphics paramGraphics, Image paramImage, int paramInt1, int paramInt2, int paramInt3, byte[] paramArrayOfByte)
  {
    jspriteDraw(paramGraphics, paramImage, paramInt1, paramInt2, paramInt3, 0, paramArrayOfByte, 1, 0, 0, this.canvasWidth, this.canvasHeight);
  }

  public void jspriteDraw(Graphics paramGraphics, Image paramImage, int paramInt1, int paramInt2, int paramInt3, byte[] paramArrayOfByte, int paramInt4, int paramInt5, int paramInt6, int paramInt7)
  {
    jspriteDraw(paramGraphics, paramImage, paramInt1, paramInt2, paramInt3, 0, paramArrayOfByte, 1, paramInt4, paramInt5, paramInt6, paramInt7);
  }

  public void jspriteDraw(Graphics paramGraphics, Image paramImage, int paramInt1, int paramInt2, int paramInt3, int paramInt4, byte[] paramArrayOfByte)
  {
    jspriteDraw(paramGraphics, paramImage, paramInt1, paramInt2, paramInt3, paramInt4, paramArrayOfByte, 1, 0, 0, this.canvasWidth, this.canvasHeight);
  }

  public void jspriteDraw(Graphics paramGraphics, Image paramImage, int paramInt1, int paramInt2, int paramInt3, int paramInt4, byte[] paramArrayOfByte, int paramInt5)
  {
    jspriteDraw(paramGraphics, paramImage, paramInt1, paramInt2, paramInt3, paramInt4, paramArrayOfByte, paramInt5, 0, 0, this.canvasWidth, this.canvasHeight);
  }

  public void jspriteDraw(Graphics paramGraphics, Image paramImage, int paramInt1, int paramInt2, int paramInt3, int paramInt4, byte[] paramArrayOfByte, int paramInt5, int paramInt6, int paramInt7, int paramInt8, int paramInt9)
  {
    int i = paramInt3 * (6 * paramInt5);
    for (int j = 0; j < paramInt5; j++)
    {
      int k = paramArrayOfByte[(i++)] + paramInt1;
      int m = paramArrayOfByte[(i++)] + paramInt2;
      int n = paramArrayOfByte[(i++)];
      if (n == 0)
      {
        i += 3;
      }
      else
      {
        int i1 = paramArrayOfByte[(i++)];
        int i2 = 0;
        if (n < 0)
        {
          n *= -1;
          i2++;
        }
        if (i1 < 0)
        {
          i1 *= -1;
          i2 += 2;
        }
        int i3 = paramArrayOfByte[(i++)] + 128;
        int i4 = paramArrayOfByte[(i++)] + 128;
        // Flag 0x100 places the part relative to the print area. Within it, 0x2 centres
        // horizontally, 0x8 centres vertically, 0x1 aligns right and 0x4 aligns bottom. The
        // adjustments add up, so setting 0x1 together with 0x2 moves the part further right.
        if ((paramInt4 & 0x100) != 0)
        {
          k += this.printX;
          m += this.printY;
          if ((paramInt4 & 0x2) != 0) {
            k += this.printWidth - n >> 1;
          }
          if ((paramInt4 & 0x8) != 0) {
            m += this.printHeight - i1 >> 1;
          }
          if ((paramInt4 & 0x1) != 0) {
            k += this.printWidth - n;
          }
          if ((paramInt4 & 0x4) != 0) {
            m += this.printHeight - i1;
          }
        }
        // When either 0x6000 bit is set, the first part that lies wholly outside the area ends the
        // whole call, so the parts after it in this frame are not drawn.
        if (((paramInt4 & 0x6000) != 0) && ((k >= paramInt6 + paramInt8) || (m >= paramInt7 + paramInt9) || (k + n <= paramInt6) || (m + i1 <= paramInt7))) {
          return;
        }
        // Without 0x6000 the clip is just the part rectangle, and the area bounds are not applied.
        if ((paramInt4 & 0x6000) == 0) {
          paramGraphics.setClip(k, m, n, i1);
        } else {
          paramGraphics.setClip(paramInt6, paramInt7, paramInt8, paramInt9);
          paramGraphics.clipRect(k, m, n, i1);
        }
        // The low bit means a negative width and the high bit a negative height. In MIDP,
        // transform 2 is a horizontal mirror, 1 is a vertical mirror (mirror plus 180-degree
        // rotation) and 3 is a 180-degree rotation. The anchor 20 is TOP|LEFT.
        switch (i2)
        {
          case 0:
            // The unflipped case draws the whole image offset by the source position and relies on
            // the clip to show only the part.
            paramGraphics.drawImage(paramImage, k - i3, m - i4, 20);
            break;
          case 1:
            paramGraphics.drawRegion(paramImage, i3, i4, n, i1, 2, k, m, 20);
            break;
          case 2:
            paramGraphics.drawRegion(paramImage, i3, i4, n, i1, 1, k, m, 20);
            break;
          case 3:
            paramGraphics.drawRegion(paramImage, i3, i4, n, i1, 3, k, m, 20);
        }
      }
    }
  }

  public void imageDraw(Image paramImage, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8, int paramInt9, int paramInt10, int paramInt11)
  {
    // skipClip lasts for one call only. It is cleared on entry even when the frame is culled.
    // While it is set, the caller's clip is kept and only intersected with the frame.
    boolean i = !this.skipClip;
    this.skipClip = false;
    // Frames wholly outside the area are rejected before the clip is changed.
    if ((paramInt5 >= paramInt8 + paramInt10) || (paramInt5 + paramInt3 < paramInt8) || (paramInt6 >= paramInt9 + paramInt11) || (paramInt6 + paramInt4 < paramInt9)) {
      return;
    }
    if (i) {
      scr.setClip(paramInt8, paramInt9, paramInt10, paramInt11);
    }

    // The clip is narrowed and left that way. Later full-screen drawing has to reset it, as
    // canvasFillDraw does.
    scr.clipRect(paramInt5, paramInt6, paramInt3, paramInt4);
    switch (paramInt7)
    {
      case 0:
        scr.drawImage(paramImage, paramInt5 - paramInt1, paramInt6 - paramInt2, 20);
        break;
      case 1:
        scr.drawRegion(paramImage, paramInt1, paramInt2, paramInt3, paramInt4, 2, paramInt5, paramInt6, 20);
        break;
      case 2:
        scr.drawRegion(paramImage, paramInt1, paramInt2, paramInt3, paramInt4, 1, paramInt5, paramInt6, 20);
        break;
      case 3:
        scr.drawRegion(paramImage, paramInt1, paramInt2, paramInt3, paramInt4, 3, paramInt5, paramInt6, 20);
    }
  }

  public byte[] loadFile(String paramString)
  {
    paramString = "/res_DraroNix/" + paramString;
    System.gc();
    Object localObject = null;
    localObject = getClass().getResourceAsStream(paramString);
    byte[] arrayOfByte1 = new byte[1024];
    byte[] arrayOfByte2;
    try
    {
      int i = 0;
      int j;
      // The first pass only counts the bytes, so the result array can be allocated at its exact
      // size. The stream is then opened again for the second pass.
      while ((j = ((InputStream)localObject).read(arrayOfByte1, 0, arrayOfByte1.length)) > 0) {
        i += j;
      }
      localObject = null;
      System.gc();
      arrayOfByte2 = new byte[i];
      localObject = getClass().getResourceAsStream(paramString);
      // Reading repeats because read may return fewer bytes than were asked for.
      for (int k = ((InputStream)localObject).read(arrayOfByte2, 0, arrayOfByte2.length); k < arrayOfByte2.length; k += ((InputStream)localObject).read(arrayOfByte2, k, arrayOfByte2.length - k)) {}
      ((InputStream)localObject).close();
    }
    catch (Exception localException)
    {
      // Any failure, including a resource that cannot be opened, gives null.
      return null;
    }
    System.gc();

    return arrayOfByte2;
  }

  public void loadFile(byte[] paramArrayOfByte, String paramString)
  {
    paramString = "/res_DraroNix/" + paramString;
    System.gc();
    InputStream localInputStream = getClass().getResourceAsStream(paramString);
    try
    {
      // A single read fills at most the buffer. Failures are ignored and leave the buffer as it
      // was.
      localInputStream.read(paramArrayOfByte, 0, paramArrayOfByte.length);
      localInputStream.close();
    }
    catch (Exception localException)
    {
    }
    System.gc();
  }

  public byte[] loadFile(String paramString, int paramInt, short[] paramArrayOfShort)
  {
    paramString = "/res_DraroNix/" + paramString;
    System.gc();
    InputStream localInputStream = getClass().getResourceAsStream(paramString);
    // The short table holds entry sizes. For sizes {10, 20, 30} and index 2, 30 bytes are read
    // after skipping 10 + 20.
    byte[] arrayOfByte = new byte[paramArrayOfShort[paramInt]];
    try
    {
      for (int i = 0; i < paramInt; i++) {
        localInputStream.skip(paramArrayOfShort[i]);
      }
      localInputStream.read(arrayOfByte, 0, arrayOfByte.length);
      localInputStream.close();
    }
    catch (Exception localException)
    {
    }
    System.gc();

    return arrayOfByte;
  }

  public void loadFile(short[] paramArrayOfShort, String paramString)
  {
    paramString = "/res_DraroNix/" + paramString;
    System.gc();
    InputStream localInputStream = getClass().getResourceAsStream(paramString);
    try
    {
      for (int i = 0; i < paramArrayOfShort.length; i++)
      {
        // Each value is two bytes, high byte first, so 0x12 followed by 0x34 gives 0x1234.
        paramArrayOfShort[i] = ((short)(localInputStream.read() << 8));
        paramArrayOfShort[i] = ((short)(paramArrayOfShort[i] | (short)localInputStream.read()));
      }
      localInputStream.close();
    }
    catch (Exception localException)
    {
    }
    System.gc();
  }

  public Image[] loadImage(String paramString, byte[] paramArrayOfByte)
  {
    paramString = "/res_DraroNix" + paramString;
    int i = 0;
    // The image count is one more than the largest unsigned value at offset 4 of any 6-byte
    // record.
    for (int j = 0; j < paramArrayOfByte.length / 6; j++)
    {
      int k = paramArrayOfByte[(j * 6 + 4)] & 0xFF;
      if (i < k) {
        i = k;
      }
    }
    i++;
    return loadImage(paramString, i);
  }

  public Image[] loadImage(String paramString, int paramInt)
  {
    paramString = "/res_DraroNix" + paramString;
    Image[] arrayOfImage = new Image[paramInt];
    for (int i = 0; i < paramInt; i++) {
      // Images are numbered from 0 by appending the index to the name.
      arrayOfImage[i] = loadImage(new StringBuffer().append(paramString).append(i).toString());
    }
    return arrayOfImage;
  }

  public Image loadImage(String paramString)
  {
    paramString = "/res_DraroNix" + paramString + ".png";
    System.gc();
    Object localObject1 = null;
    try
    {
      localObject1 = localObject1 = Image.createImage(paramString);
    }
    catch (Exception localException)
    {
      // A failed image load gives null instead of throwing.
      return null;
    }
    System.gc();

    return (Image)localObject1;
  }

  public void canvasTextCreate()
  {
    this.printerX = 0;
    this.printerY = 0;
    this.printerSizeX = this.canvasWidth;
    this.printerSizeY = this.canvasHeight;
  }

  public void canvasTextCreate(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    this.printerX = paramInt1;
    this.printerY = paramInt2;
    this.printerSizeX = paramInt3;
    this.printerSizeY = paramInt4;
  }

  public void canvasTextTask(String paramString, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    this.canvasTextStr = paramString;
    this.canvasTextX = paramInt1;
    this.canvasTextY = paramInt2;
    this.canvasTextRGB = paramInt3;
    this.canvasTextMode = paramInt4;
    this.canvasTextShow = true;
  }

  public void canvasTextDraw()
  {
    printSetArea(0, 0, this.canvasWidth, this.canvasHeight);
    printDraw(this.canvasTextStr, this.canvasTextX, this.canvasTextY, this.canvasTextRGB, this.canvasTextMode);
  }

  public String[] textBreak(String[] paramArrayOfString, int paramInt, Font paramFont)
  {
    // All the lines together are capped at 256 by this scratch array.
    String[] arrayOfString1 = new String[256];
    int i = 0;
    for (int j = 0; j < paramArrayOfString.length; j++)
    {
      String[] arrayOfString2 = textBreak(paramArrayOfString[j], paramInt, paramFont);
      for (int k = 0; k < arrayOfString2.length; k++) {
        arrayOfString1[(i++)] = arrayOfString2[k];
      }
    }
    String[] arrayOfString3 = new String[i];
    for (int m = 0; m < i; m++) {
      arrayOfString3[m] = arrayOfString1[m];
    }
    return arrayOfString3;
  }

  public String[] textBreak(String paramString, int paramInt, Font paramFont)
  {
    int i = 0;
    int j = 0;
    int k = 0;
    char c = '\000';
    int n = 0;
    int i1 = 0;

    while (j < paramString.length())
    {
      int m = j;
      n = j;
      // Character widths are added until the line reaches the limit. The character that crosses it
      // is included at this point and removed below when no space is found.
      for (i = 0; i < paramInt; i += paramFont.charWidth(c))
      {
        if (m == paramString.length())
        {
          n = m;
          break;
        }
        c = paramString.charAt(m++);
        if (c == ' ') {
          n = m - 1;
        }
      }
      // When there is no space, the word is split one character early. A single character is kept
      // so that each pass advances by at least one.
      if (n == j)
      {
        if (j == m - 1) {
          n = m;
        } else {
          n = m - 1;
        }
      }
      if (j < n)
      {
        // textBreakPos is a shared buffer of 512 entries. It holds start and end pairs, which caps
        // the result at 256 lines.
        this.textBreakPos[(i1++)] = ((short)j);
        this.textBreakPos[(i1++)] = ((short)n);
      }
      j = n;
      // Spaces at a break are dropped, so no line starts with a space.
      while ((j < paramString.length()) && (paramString.charAt(j) == ' ')) {
        j++;
      }
    }
    String[] arrayOfString = new String[i1 / 2];
    int i2 = 0;
    while (i2 < i1) {
      arrayOfString[(i2 / 2)] = paramString.substring(this.textBreakPos[(i2++)], this.textBreakPos[(i2++)]);
    }
    return arrayOfString;
  }

  public String[] textBreak(String paramString, int paramInt1, byte[] paramArrayOfByte, int paramInt2, int paramInt3)
  {
    int i = 0;
    int j = 0;
    int k = 0;
    int m = 0;
    int n = 0;
    int i1 = 0;
    char c = '\000';

    while (j < paramString.length())
    {
      int i2 = 0;
      int i5 = j;
      int i6 = j;
      while (i2 < paramInt1)
      {
        if (i5 == paramString.length())
        {
          i6 = i5;
          break;
        }

        c = paramString.charAt(i5++);
        if (c == ' ')
        {
          // A space is measured with the width of the character that nextLetter returns.
          c = nextLetter(paramArrayOfByte);
          i6 = i5 - 1;
        }
        try
        {
          // The width comes from byte 2 of the character's 6-byte record, plus the spacing. A
          // character outside the table counts as 4.
          i2 += paramArrayOfByte[((c - paramInt2) * 6 + 2)] + paramInt3;
        }
        catch (Exception localException)
        {
          i2 += 4;
        }
      }
      // Unlike the Font version, this one has no single-character guard.
      if (i6 == j) {
        i6 = i5 - 1;
      }
      if (j < i6)
      {
        this.textBreakPos[(i1++)] = ((short)j);
        this.textBreakPos[(i1++)] = ((short)i6);
      }
      j = i6;
      while ((j < paramString.length()) && (paramString.charAt(j) == ' ')) {
        j++;
      }
    }
    String[] arrayOfString = new String[i1 / 2];
    int i7 = 0;
    while (i7 < i1) {
      arrayOfString[(i7 / 2)] = paramString.substring(this.textBreakPos[(i7++)], this.textBreakPos[(i7++)]);
    }
    return arrayOfString;
  }

  public String textCut(String paramString, int paramInt, Font paramFont)
  {
    int i = 0;
    int j = 0;
    int k = paramString.length();
    // When the string ends before the limit, j++ followed by j-- returns the whole string.
    // Otherwise the character that overflowed is dropped. With widths of 5 each and a limit of 12,
    // the result is 2 characters.
    for (i = 0; i < paramInt; i += paramFont.charWidth((char)paramString.charAt(j++))) {
      if (j == k)
      {
        j++;
        break;
      }
    }
    j--;
    return paramString.substring(0, j);
  }

  public String textCut(String paramString, int paramInt1, byte[] paramArrayOfByte, int paramInt2, int paramInt3)
  {
    int i = 0;
    int j = 0;
    char c = '\000';
    int k = paramString.length();
    while (i < paramInt1)
    {
      if (j == k)
      {
        j++;
        break;
      }

      c = paramString.charAt(j++);
      if (c == ' ') {
        c = nextLetter(paramArrayOfByte);
      }
      try
      {
        i += paramArrayOfByte[((c - paramInt2) * 6 + 2)] + paramInt3;
      }
      catch (Exception localException)
      {
        i += 4;
      }
    }
    j--;
    return paramString.substring(0, j);
  }

  public byte[] textSized(String paramString, Font paramFont)
  {
    byte[] arrayOfByte = new byte[paramString.length()];

    for (int i = 0; i < arrayOfByte.length; i++) {
      // Each width is cast to a byte, so widths above 127 wrap to negative values.
      arrayOfByte[i] = ((byte)paramFont.charWidth(paramString.charAt(i)));
    }
    return arrayOfByte;
  }

  public byte[] textSized(String paramString, byte[] paramArrayOfByte, int paramInt1, int paramInt2)
  {
    char c = '\000';
    byte[] arrayOfByte = new byte[paramString.length()];
    for (int i = 0; i < arrayOfByte.length; i++)
    {
      c = paramString.charAt(i);
      if (c == ' ') {
        c = nextLetter(paramArrayOfByte);
      }
      try
      {
        arrayOfByte[i] = ((byte)(paramArrayOfByte[((c - paramInt1) * 6 + 2)] + paramInt2));
      }
      catch (Exception localException)
      {
        arrayOfByte[i] = 4;
      }
    }
    return arrayOfByte;
  }

  public void canvasFillTask(int paramInt)
  {
    this.canvasFillRGB = paramInt;
    this.canvasFillShow = true;
  }

  public void canvasFillDraw(int paramInt)
  {
    // The clip is reset first, because sprite drawing leaves it narrowed.
    scr.setClip(0, 0, this.canvasWidth, this.canvasHeight);
    putColor(paramInt);
    scr.fillRect(0, 0, this.canvasWidth, this.canvasHeight);
  }

  public static void vibraEx(int paramInt)
  {
    // Vibration is rate-limited to one request per 500 ms. Requests that arrive inside that window
    // are dropped, not queued.
    if (lastVibraMillis + 500L > System.currentTimeMillis()) {
      return;
    }
    // Relies on the static gc being set.
    gc.vibraInit(paramInt);
    lastVibraMillis = System.currentTimeMillis();
  }

  public void soundCreate(String[] paramArrayOfString)
  {
    this.soundTracks = new Player[paramArrayOfString.length];
    for (int i = 0; i < paramArrayOfString.length; i++) {
      this.soundTracks[i] = SoundCargar(paramArrayOfString[i]);
    }
  }

  public Player SoundCargar(String paramString)
  {
    Player localPlayer = null;
    try {
        // Realizing and prefetching at load time lowers the latency of a later start. A failed
        // load leaves null in the track slot.
        localPlayer = Manager.createPlayer(getClass().getResourceAsStream(paramString), "audio/midi");
        localPlayer.realize();
        localPlayer.prefetch();
    }
    catch (Exception localException) {
        localException.printStackTrace();
    }
    return localPlayer;
  }

  public void soundPlay(int paramInt1, int paramInt2)
  {
    // The loop request is stored before the clamp. A count below 1 becomes -1, which in MMAPI
    // means loop forever.
    this.soundLoop = paramInt2;
    soundStop();
    if (this.gameSound) {
      if (paramInt2 < 1) {
        paramInt2 = -1;
      }
      try {
        this.soundTracks[paramInt1].setLoopCount(paramInt2);
        VolumeControl volCon = (VolumeControl) ((Controllable) this.soundTracks[paramInt1]).getControl("VolumeControl");
        // 100 is the top of the VolumeControl scale.
        if(volCon!=null) volCon.setLevel(100);
        this.soundTracks[paramInt1].start();
      }
      catch (Exception localException) {
        // A track that fails to start is remembered so soundTick can retry it. soundOld is set
        // only after a successful start.
        this.soundForceRestart = paramInt1;
        return;
      }

      this.soundOld = paramInt1;
    }
  }

  public void soundStop()
  {
    // Stopping also cancels any pending retry.
    this.soundForceRestart = -1;
    if (this.soundOld != -1) {
      try { this.soundTracks[this.soundOld].stop(); Thread.sleep(50L); } catch (Exception localException) {}
      this.soundOld = -1;
    }
  }

  public void soundTick()
  {
    // The retry happens again on each tick until start succeeds, and success clears it.
    if (this.soundForceRestart >= 0) {
      try { this.soundTracks[this.soundForceRestart].start(); } catch (Exception localException) {
        return;
      }
    }
    this.soundForceRestart = -1;
  }

  public void vibraInit(int paramInt)
  {
    if (this.gameVibra) {
      try {
        Display.getDisplay(this.ga).vibrate(paramInt);
      } catch (Exception localException) {
      }
    }
  }

  public void listenerInit(int paramInt1, int paramInt2)
  {
    // A redraw is requested only when a label id changes.
    if ((this.listenerIdLeft != paramInt1) || (this.listenerIdRight != paramInt2)) {
      this.listenerIdLeft = paramInt1;
      this.listenerIdRight = paramInt2;
      this.listenerShow = true;
    }
  }

  public void listenerInit(String paramString1, String paramString2)
  {
  }

  public void listenerDraw()
  {
    if (!this.listenerShow) {
      return;
    }
    this.listenerShow = false;
    formFontInit(0);
    printSetArea(0, this.canvasHeight, this.canvasWidth, this.listenerHeight);
    fillDraw(0, this.printX, this.printY, this.printWidth, this.printHeight);
    // canvasHeight is raised only while the strip text is drawn. A failed gameText lookup is
    // caught before the restore, so the restore always runs.
    this.canvasHeight += this.listenerHeight;
    try
    {
      printDraw(this.gameText[16][this.listenerIdRight], 1, 0, this.formFontPenRGB, 4);
      printDraw(this.gameText[16][this.listenerIdLeft], -1, 0, this.formFontPenRGB, 5);
    }
    catch (Exception localException) {
    }
    this.canvasHeight -= this.listenerHeight;
  }

  public int convAry2Int(byte[] paramArrayOfByte, int paramInt)
  {
    // Reads four bytes as a big-endian int. The & 0xFF stops sign extension, so 00 00 01 FF gives
    // 511.
    return (paramArrayOfByte[(paramInt++)] & 0xFF) << 24 | (paramArrayOfByte[(paramInt++)] & 0xFF) << 16 | (paramArrayOfByte[(paramInt++)] & 0xFF) << 8 | paramArrayOfByte[(paramInt++)] & 0xFF;
  }

  public void convInt2Ary(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
  {
    // This is the inverse of convAry2Int and writes the high byte first.
    paramArrayOfByte[(paramInt1++)] = ((byte)(paramInt2 >> 24 & 0xFF));
    paramArrayOfByte[(paramInt1++)] = ((byte)(paramInt2 >> 16 & 0xFF));
    paramArrayOfByte[(paramInt1++)] = ((byte)(paramInt2 >> 8 & 0xFF));
    paramArrayOfByte[paramInt1] = ((byte)(paramInt2 & 0xFF));
  }
}
