package DraroNix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas
extends Canvas
implements Runnable {
    boolean gameForceRefresh = false;
    static Graphics scr;
    boolean biosExit;
    int keyMenu;
    int keyY;
    int lastKeyMenu;
    int lastKeyY;
    int biosStatus = 0;
    int loadingProgBarState;
    int printY;
    int printHeight;
    int canvasWidth = this.getWidth();
    int canvasHeight = this.getHeight();
    Image canvasImg;
    int listenerIdLeft;
    int listenerIdRight;
    int formFontPenRGB;
    int popupX;
    int popupY;
    int popupWidth;
    int popupHeight;
    int popupBodyX;
    int popupBodyY;
    int popupBodyWidth;
    int popupBodyHeight;
    int popupTextX;
    int popupTextY;
    int popupTextWidth;
    int popupTextHeight;
    int popupTextIni;
    int popupTextView;
    String[] popupTextStr;
    int popupTitleHeight;
    String popupTitleStr;
    int popupListIni;
    int popupListPos;
    String[][] popupListStr;
    int[][] popupListDat;
    boolean popupVslider;
    int popupVsliderY;
    int popupVsliderHeight;
    boolean popupHslider;
    int popupHsliderX;
    int popupHsliderWidth;
    boolean popupResult;
    Image popupImageImg;
    int popupTableIni;
    /**
     * -1 means no table row is selected.
     */
    int popupTablePos = -1;
    boolean popupShow = false;
    boolean popupRunning = false;
    int popupBorderGlobe;
    int popupAspa;
    int popupType;
    int popupMode;
    int popupActionCancel;
    int popupActionAcept;
    int popupLeftSoftkeyBack;
    int popupRightSoftkeyBack;
    /**
     * -1 means the popup has no timeout.
     */
    int popupLifeTime = -1;
    int scoreFirst = 1;
    int scorePos;
    int lastScorePos = 10;
    int scorePlayers = 10;
    String[] scoreNick = new String[10];
    /**
     * Default score table statistics, one column per rank.
     */
    int[] scoreWins = new int[]{20, 16, 14, 12, 12, 10, 8, 8, 8, 4};
    int[] scoreLoses = new int[]{0, 0, 2, 4, 6, 4, 2, 6, 8, 4};
    int[] scoreGoalsScored = new int[]{100, 80, 70, 64, 60, 50, 44, 40, 64, 28};
    int[] scoreGoalsReceived = new int[]{16, 12, 10, 22, 42, 24, 14, 32, 46, 24};
    int[] scoreScore;
    int cacheFichasVisibles;
    int cacheC;
    int[] cacheP;
    int[] cacheFichaId;
    int[] cacheImageId;
    int[] cacheLogoId;
    int[] cachePrio;
    String[] cacheURL;
    String[] cacheScrTxt;
    String[] cacheAltTxt;
    String[] cacheSoftkey;
    int cacheFindPos;
    String[] gamePlayerNames;
    int antiguedad;
    String[][] gameText;
    boolean hudRepaint;
    int topScore;
    int ActAction;
    boolean refrescaScorePlayer = false;
    int pingPongScroll = 0;
    int pingPongScrollDir = 1;
    boolean scoreModified;
    int zFirst;
    boolean bFirst;

    public void popupInit(int type, int funcCancel, int funcAcept, int softkey1, int softkey2) {
        this.popupTextIni = 0;
        this.popupListIni = 0;
        this.popupListPos = 0;
        this.popupTableIni = 0;
        this.popupType = type;
        this.popupMode = 0;
        this.popupActionCancel = funcCancel;
        this.popupActionAcept = funcAcept;
        // The current softkey listeners are saved so popupRelease can restore them.
        this.popupLeftSoftkeyBack = this.listenerIdLeft;
        this.popupRightSoftkeyBack = this.listenerIdRight;
        this.listenerInit(softkey1, softkey2);
        this.popupHslider = false;
        this.popupVslider = false;
        this.popupVsliderY = 0;
        int cY = 6;
        int cX = 6;
        if (this.popupTitleStr != null) {
            this.formFontInit(3);
            if (this.popupBorderGlobe == 0) {
                // Title height is the font height plus 12 pixels, or plus 10 with a globe border.
                this.popupTitleHeight = this.printGetHeight() + 8 + 4;
            } else {
                this.popupTitleHeight = this.printGetHeight() + 8 + 2;
            }
            cY += this.popupTitleHeight;
            this.popupVsliderY += this.popupTitleHeight - 1;
        }
        this.popupBodyX = cX;
        this.popupBodyY = cY;
        // The body is inset 6 pixels on every side; a 200 wide popup gets a 188 wide body.
        this.popupBodyWidth = this.popupWidth - cX - 6;
        this.popupBodyHeight = this.popupHeight - cY - 6;
        switch (this.popupType) {
            case 3: {
                // grow the popup so the image fits, keeping it centered
                int hacK_X = this.popupImageImg.getWidth() - this.popupBodyWidth;
                int hacK_Y = this.popupImageImg.getHeight() - this.popupBodyHeight;
                this.popupBodyWidth += hacK_X;
                this.popupBodyHeight += hacK_Y;
                this.popupWidth += hacK_X;
                this.popupHeight += hacK_Y;
                this.popupX -= hacK_X / 2;
                this.popupY -= hacK_Y / 2;
                break;
            }
            case 0: {
                if (this.popupBorderGlobe == 1) {
                    this.formFontInit(4);
                } else {
                    this.formFontInit(1);
                }
                this.popupTextX = 0;
                this.popupTextY = 0;
                this.popupTextWidth = this.popupWidth - this.popupTextX;
                this.popupTextHeight = this.popupBodyHeight - this.popupTextY;
                // Lines are wrapped 6 pixels narrower to leave room for the vertical slider.
                this.popupTextStr = this.printTextBreak(this.popupTextStr, this.popupTextWidth - 6);
                // Example: body height 100 and line height 12 give 8 visible lines; 5 lines of
                // text make the text 60 high, centred 20 down.
                this.popupTextView = this.popupTextHeight / this.printGetHeight();
                if (this.popupTextView >= this.popupTextStr.length) {
                    this.popupTextView = this.popupTextStr.length;
                } else {
                    this.popupTextView = this.popupTextHeight / this.printGetHeight();
                    this.popupVslider = true;
                    // More lines than fit: show the slider and narrow the text area by its width.
                    this.popupTextWidth -= 6;
                }
                this.popupTextHeight = this.popupTextView * this.printGetHeight();
                this.popupTextX = this.popupBodyX + this.popupTextX;
                this.popupTextY = this.popupBodyY + this.popupTextY;
                this.popupTextY += (this.popupBodyHeight - this.popupTextHeight) / 2;
                break;
            }
            case 5: {
                this.pingPongScroll = 0;
                this.pingPongScrollDir = 1;
                this.zFirst = this.scoreFirst;
                // find the first table row the current score beats
                int i = 0;
                while (i < this.scorePlayers) {
                    if (this.topScore > this.scoreScore[i]) {
                        this.scorePos = i;
                        if (this.scoreModified) {
                            // ActAction is the old rank minus the new one, positive when the
                            // player moved up; it is computed only once per scoreModified change.
                            this.ActAction = this.lastScorePos - (this.scorePos + this.zFirst);
                            this.lastScorePos = this.scorePos + this.zFirst;
                            this.scoreModified = false;
                        }
                        if (i == 0) {
                            this.bFirst = true;
                        }
                        break;
                    }
                    ++i;
                }
                // Beating no row places the player after the table. scorePlayers must be at least
                // 1 or this index is -1.
                if (this.topScore <= this.scoreScore[this.scorePlayers - 1]) {
                    this.scorePos = this.scorePlayers;
                    if (this.scoreModified) {
                        this.ActAction = this.lastScorePos - (this.scorePos + this.zFirst);
                        this.lastScorePos = this.scorePos + this.zFirst;
                        this.scoreModified = false;
                    }
                }
                break;
            }
        }
        // Slider geometry is reset to the whole popup here, after the per-type layout.
        this.popupVsliderHeight = this.popupHeight;
        this.popupVsliderY = this.popupY;
        this.popupHsliderWidth = this.popupWidth;
        this.popupHsliderX = this.popupX;
        if (this.popupVslider && this.popupHslider) {
            // With both sliders shown each is shortened by 5 so they do not overlap in the corner.
            this.popupHsliderWidth -= 5;
            this.popupVsliderHeight -= 5;
        }
        this.popupRunning = true;
        this.popupShow = true;
        // The current state is pushed and state 3 runs the popup; popupRelease pops it back.
        this.biosPush();
        this.biosStatus = 3;
    }

    public void popupRelease() {
        this.popupRelease(true);
    }

    public void popupRelease(boolean runOld) {
        this.popupShow = false;
        this.popupRunning = false;
        this.popupTablePos = -1;
        this.popupLifeTime = -1;
        this.listenerInit(this.popupLeftSoftkeyBack, this.popupRightSoftkeyBack);
        // runOld decides whether the screen below is forcibly redrawn after closing.
        this.gameForceRefresh = runOld;
        // Resets the popup area for the next use: full width minus 6 pixels each side, half the
        // canvas high, placed 3/5 down the free space. Example: canvas height 208 gives height 104
        // at y 62.
        int popupRect_W = this.canvasWidth - this.canvasWidth / 8;
        int popupRect_H = this.canvasHeight - this.canvasHeight / 2;
        int popupRect_X = (this.canvasWidth - popupRect_W) / 2;
        int popupRect_Y = 3 * (this.canvasHeight - popupRect_H) / 5;
        this.popupSetArea(6, popupRect_Y, this.canvasWidth - 12, popupRect_H);
        this.biosPop();
        this.hudRepaint = true;
    }

    public boolean popupTick() {
        switch (this.popupType) {
            case 0: {
                // A lifetime of -1 never expires; otherwise it counts down once per tick and fires
                // when it drops below zero.
                if (this.popupLifeTime >= 0 && --this.popupLifeTime < 0) {
                    this.popupResult = false;
                    this.popupAction(this.popupActionCancel);
                }
                // Keys act only on the tick they are first pressed, not while held; negative menu
                // key cancels, positive accepts.
                if (this.keyMenu < 0 && this.lastKeyMenu == 0) {
                    this.popupResult = false;
                    this.popupAction(this.popupActionCancel);
                }
                if (this.keyMenu > 0 && this.lastKeyMenu == 0) {
                    this.popupResult = true;
                    this.popupAction(this.popupActionAcept);
                }
                if (this.keyY < 0 && this.lastKeyY == 0 && this.popupTextIni > 0) {
                    --this.popupTextIni;
                    this.popupShow = true;
                }
                // Scrolling keeps popupTextIni between 0 and the line count minus the visible
                // lines.
                if (this.keyY > 0 && this.lastKeyY == 0 && this.popupTextIni < this.popupTextStr.length - this.popupTextView) {
                    ++this.popupTextIni;
                    this.popupShow = true;
                    break;
                }
                break;
            }
            case 3: {
                if (this.popupLifeTime >= 0 && --this.popupLifeTime < 0) {
                    this.popupResult = true;
                    this.popupAction(this.popupActionAcept);
                }
                if (this.keyMenu > 0 && this.lastKeyMenu == 0) {
                    this.popupResult = true;
                    this.popupAction(this.popupActionAcept);
                    break;
                }
                break;
            }
            case 5: {
                this.refrescaScorePlayer = true;
                if (this.keyMenu < 0 && this.lastKeyMenu == 0) {
                    this.popupResult = false;
                    this.popupAction(this.popupActionCancel);
                }
                if (this.keyMenu > 0 && this.lastKeyMenu == 0) {
                    this.popupResult = true;
                    this.popupAction(this.popupActionAcept);
                    break;
                }
                break;
            }
        }
        // Always false.
        return false;
    }

    public void popupDraw() {
        int yyy = 0;
        int xxx = (this.popupAspa & 0x80) != 0 ? 1 : 0;
        // Drawing happens only after init or a scroll set popupShow; it is cleared so later frames
        // skip the redraw.
        if (!this.popupShow) {
            return;
        }
        this.popupShow = false;
        this.fillDraw(0, 0, this.popupY, this.canvasWidth, this.popupHeight);
        this.fillDraw(0xF56B01, 0, this.popupY, this.canvasWidth, 1);
        this.fillDraw(0xF56B01, 0, this.popupY + this.popupHeight - 1, this.canvasWidth, 1);
        if (this.popupTitleStr != null) {
            this.popupX = 6;
            this.formFontInit(3);
            this.printSetArea(this.popupX, this.popupY, this.popupWidth, this.popupTitleHeight);
            if (this.popupBorderGlobe == 0) {
                this.printDraw(this.popupTitleStr, 0, 0, this.formFontPenRGB, 8);
                // redraw only the first letter with the second font, padded with spaces
                this.formFontInit(2);
                // The title must not be empty. The padding keeps this string as long as the title,
                // so its first letter is laid out where the title's first letter was.
                String sss = "" + this.popupTitleStr.charAt(0);
                int ii = 0;
                while (ii < this.popupTitleStr.length() - 1) {
                    sss = sss + " ";
                    ++ii;
                }
                this.printDraw(sss, 0, 0, this.formFontPenRGB, 8);
            } else {
                this.printDraw(this.popupTitleStr, 0, -2, this.formFontPenRGB, 6);
                this.fillDraw(this.formFontPenRGB, this.popupX, this.printY + this.printHeight - 1, this.popupBodyWidth, 1);
            }
        }
        switch (this.popupType) {
            case 0: {
                this.formFontInit(0);
                this.printSetArea(this.popupX + this.popupTextX, this.popupY + this.popupTextY, this.popupTextWidth, this.popupTextHeight);
                for (yyy = 0; yyy < this.popupTextView; ++yyy) {
                    // A single visible line uses alignment 2, several lines use 0.
                    this.printDraw(this.popupTextStr[this.popupTextIni + yyy], 0, yyy * this.printGetHeight(), this.formFontPenRGB, this.popupTextView == 1 ? 2 : 0);
                }
                if (this.popupVslider) {
                    this.sliderVDraw(0xFFFFFF, this.popupBorderGlobe == 2 ? 15043379 : 10405567, this.popupTextIni, this.popupTextStr.length - this.popupTextView, this.canvasWidth - 6, this.popupY + this.popupBodyY, this.popupBodyHeight - 4);
                    break;
                }
                break;
            }
            case 3: {
                this.imageDraw(this.popupImageImg, this.popupX + this.popupBodyX, this.popupY + this.popupBodyY);
                break;
            }
            case 5: {
                this.pintaScoreList(this.popupX, this.popupY, this.popupWidth, this.popupHeight, 0);
            }
        }
    }

    public void popupAction(int action) {
        // 1 closes with a forced redraw of the screen below, 2 closes without it; both set
        // biosExit. Other codes leave the popup open.
        switch (action) {
            case 1: {
                this.popupRelease();
                this.biosExit = true;
                break;
            }
            case 2: {
                this.popupRelease(false);
                this.biosExit = true;
                break;
            }
            default: {
                break;
            }
        }
    }

    public void popupListClear() {
        this.popupListIni = 0;
        this.popupListStr = null;
        this.popupListDat = null;
    }

    public void popupListAdd(int type, String str) {
        this.popupListAdd(type, new String[]{str}, 0, 0);
    }

    public void popupListAdd(int type, String[] strArr) {
        for (int i = 0; i < strArr.length; ++i) {
            this.popupListAdd(type, strArr[i]);
        }
    }

    public void popupListAdd(int type, String str, int param) {
        this.popupListAdd(type, new String[]{str}, param, 0);
    }

    /**
     * Only the first string of the array is kept.
     */
    public void popupListAdd(int type, String[] strArr, int param) {
        this.popupListAdd(type, new String[]{strArr[0]}, param, 0);
    }

    /**
     * Arrays are rebuilt one longer on every add. Each data row holds type, param, option, the
     * widest string width (at least 2) and the line height.
     */
    public void popupListAdd(int type, String[] strArr, int param, int option) {
        int i = this.popupListDat != null ? this.popupListDat.length : 0;
        String[][] string = new String[i + 1][];
        int[][] data = new int[i + 1][];
        int i2 = 0;
        while (i2 < i) {
            data[i2] = this.popupListDat[i2];
            string[i2] = this.popupListStr[i2];
            ++i2;
        }
        int max = 2;
        int j = 0;
        while (j < strArr.length) {
            int aux2 = this.printStringWidth(strArr[j]);
            if (max < aux2) {
                max = aux2;
            }
            ++j;
        }
        string[i] = strArr;
        data[i] = new int[]{type, param, option, max, this.printGetHeight()};
        this.popupListStr = string;
        this.popupListDat = data;
    }

    public int popupListOpt() {
        // Returns the option value of the selected entry.
        return this.popupListDat[this.popupListPos][2];
    }

    public void cacheCreate() {
        this.cacheC = 0;
        this.cacheP = new int[32];
        int i = 0;
        while (i < 32) {
            // The index is taken before the increment, so this stores i at index i: the identity
            // permutation.
            this.cacheP[i] = i++;
        }
        this.cacheFichaId = new int[32];
        this.cacheImageId = new int[32];
        this.cacheLogoId = new int[32];
        this.cachePrio = new int[32];
        this.cacheURL = new String[32];
        this.cacheScrTxt = new String[32];
        this.cacheAltTxt = new String[32];
        this.cacheSoftkey = new String[32];
        int i2 = 0;
        while (i2 < 32) {
            this.cacheFichaId[i2] = -1;
            this.cacheImageId[i2] = -1;
            this.cacheLogoId[i2] = -1;
            this.cachePrio[i2] = -1;
            this.cacheURL[i2] = " ";
            this.cacheScrTxt[i2] = " ";
            this.cacheAltTxt[i2] = " ";
            this.cacheSoftkey[i2] = " ";
            ++i2;
        }
        byte[] dataTmp = this.rmsLoadFile("list");
        // no stored list or a corrupt one: rebuild it from the bundled resource
        if (dataTmp == null || this.cacheReader(dataTmp)) {
            // Each row gives fichaId, imageId, logoId, then URL, screen text, alternate text and
            // softkey; every entry starts at priority -2. Integer.parseInt throws on a non-numeric
            // id.
            dataTmp = this.loadFile("/fichas.txt");
            if (dataTmp != null) {
                String[][] datos = this.textosCreate(dataTmp);
                int i3 = 0;
                while (i3 < datos.length) {
                    this.cacheListAdd(Integer.parseInt(datos[i3][0]), Integer.parseInt(datos[i3][1]), Integer.parseInt(datos[i3][2]), -2, datos[i3][3], datos[i3][4], datos[i3][5], datos[i3][6]);
                    ++i3;
                }
            }
            // The rebuilt list is written back so the next start reads it from the record store.
            this.rmsSaveFile("list", this.cacheGenerator());
        }
    }

    public int cacheFichaFind(int fichaId) {
        int q = 0;
        while (q < this.cacheC) {
            if (this.cacheFichaId[this.cacheP[q]] == fichaId) {
                // cacheFindPos is the list position, not the slot; cacheListDel needs the
                // position, so no other find may run between this and the delete.
                this.cacheFindPos = q;
                return this.cacheP[q];
            }
            ++q;
        }
        this.cacheFindPos = -1;
        return -1;
    }

    public int cacheListAdd(int fichaId, int imageId, int logoId, int prio, String URL, String scrTxt, String altTxt, String softkey) {
        // The table is full at 32 entries; further adds are dropped and return -1, including extra
        // records read by cacheReader.
        if (this.cacheC == 32) {
            return -1;
        }
        // cacheP is a permutation of the 32 slot indexes: its first cacheC entries are the live
        // slots in list order and the rest are free slots, so the next free slot is always
        // cacheP[cacheC].
        int q = this.cacheP[this.cacheC];
        ++this.cacheC;
        this.cacheFichaId[q] = fichaId;
        this.cacheImageId[q] = imageId;
        this.cacheLogoId[q] = logoId;
        // -2 gives 1<<16, the lowest visible priority, and -1 gives 9<<16 plus an age counter, so
        // later -1 entries rank above earlier ones. Example: with antiguedad at 3 the priority is
        // 589827. Any other value is kept as given, so reloaded entries keep their saved priority.
        if (prio == -2) {
            this.cachePrio[q] = 65536;
            ++this.antiguedad;
        } else if (prio == -1) {
            this.cachePrio[q] = 589824;
            int[] arrn = this.cachePrio;
            int n = q;
            arrn[n] = arrn[n] + this.antiguedad++;
        } else {
            this.cachePrio[q] = prio;
        }
        this.cacheURL[q] = URL;
        this.cacheScrTxt[q] = scrTxt;
        this.cacheAltTxt[q] = altTxt;
        this.cacheSoftkey[q] = softkey;
        return q;
    }

    public void cacheListDel(int pos) {
        if (this.cacheC > pos) {
            int aux2 = this.cacheP[pos];
            // Deleting swaps the entry with the last live one and shrinks the count, so the freed
            // slot sits just past the live range and is reused by the next add. List order
            // changes; cachePrioOrder restores it.
            this.cacheP[pos] = this.cacheP[this.cacheC - 1];
            this.cacheP[this.cacheC - 1] = aux2;
            --this.cacheC;
            this.cacheP[this.cacheC] = aux2;
        }
    }

    public byte[] cacheGenerator() {
        this.cachePrioOrder();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream auxOut = new DataOutputStream(baos);
        try {
            int q;
            // Record layout: entry count, then per entry four ints and four UTF strings, written
            // in priority order because the list is sorted first.
            auxOut.writeInt(this.cacheC);
            int i = 0;
            while (i < this.cacheC) {
                q = this.cacheP[i];
                auxOut.writeInt(this.cacheFichaId[q]);
                auxOut.writeInt(this.cacheImageId[q]);
                auxOut.writeInt(this.cacheLogoId[q]);
                auxOut.writeInt(this.cachePrio[q]);
                auxOut.writeUTF(this.cacheURL[q]);
                auxOut.writeUTF(this.cacheScrTxt[q]);
                auxOut.writeUTF(this.cacheAltTxt[q]);
                auxOut.writeUTF(this.cacheSoftkey[q]);
                ++i;
            }
        }
        catch (Exception e) {
        }
        return baos.toByteArray();
    }

    public boolean cacheReader(byte[] data) {
        DataInputStream auxIn = new DataInputStream(new ByteArrayInputStream(data));
        try {
            int n = auxIn.readInt();
            int i = 0;
            while (i < n) {
                this.cacheListAdd(auxIn.readInt(), auxIn.readInt(), auxIn.readInt(), auxIn.readInt(), auxIn.readUTF(), auxIn.readUTF(), auxIn.readUTF(), auxIn.readUTF());
                ++i;
            }
        }
        catch (Exception e) {
            // True means the data could not be read fully; entries read before the failure stay in
            // the list.
            return true;
        }
        this.cachePrioOrder();
        return false;
    }

    public void cachePrioOrder() {
        // bubble sort of the entries by descending priority
        int maxima = this.cacheC - 1;
        int i = 0;
        while (i < this.cacheC) {
            int j = 0;
            while (j < maxima) {
                // Strict comparison makes equal priorities keep their relative order.
                if (this.cachePrio[this.cacheP[j]] < this.cachePrio[this.cacheP[j + 1]]) {
                    int aux2 = this.cacheP[j + 1];
                    this.cacheP[j + 1] = this.cacheP[j];
                    this.cacheP[j] = aux2;
                }
                ++j;
            }
            --maxima;
            ++i;
        }
        this.cacheFichasVisibles = 0;
        int e = 0;
        while (e < this.cacheC) {
            // An entry counts as visible when its priority has nonzero upper 16 bits: 65536 and
            // 589827 count, 65535 does not.
            if (this.cachePrio[this.cacheP[e]] >> 16 != 0) {
                ++this.cacheFichasVisibles;
            }
            ++e;
        }
    }

    public void cacheDeleteFicha(int fichaId) {
        int aux2 = this.cacheFichaFind(fichaId);
        if (aux2 >= 0) {
            boolean del = false;
            int k = 0;
            while (k < this.cacheC) {
                // A logo or image record is removed only if no other live entry still uses the
                // same id.
                if (aux2 != this.cacheP[k] && this.cacheLogoId[this.cacheP[k]] == this.cacheLogoId[aux2]) {
                    del = true;
                }
                ++k;
            }
            if (!del) {
                this.rmsDeleteFile("/l" + this.cacheLogoId[aux2]);
            }
            del = false;
            int k2 = 0;
            while (k2 < this.cacheC) {
                if (aux2 != this.cacheP[k2] && this.cacheImageId[this.cacheP[k2]] == this.cacheImageId[aux2]) {
                    del = true;
                }
                ++k2;
            }
            if (!del) {
                this.rmsDeleteFile("/i" + this.cacheImageId[aux2]);
            }
            this.cacheListDel(this.cacheFindPos);
        }
    }

    public int textMaxSize(String[] str) {
        // Returns 0 for an empty array.
        int max = 0;
        int i = 0;
        while (i < str.length) {
            int aux2 = this.printStringWidth(str[i]);
            if (max < aux2) {
                max = aux2;
            }
            ++i;
        }
        return max;
    }

    public void sliderVDraw(int colorBack, int colorFront, int pos, int of, int x, int y, int height) {
        // The thumb is a quarter of the track; height 40 gives a 10 pixel thumb moving over the
        // other 30.
        int cY = height / 4;
        int posY = y + this.regla3(pos, of, height - cY);
        this.fillDraw(colorFront, x, y, 4, height);
        this.fillDraw(colorBack, x, posY, 4, cY);
    }

    public void arrowDraw(int color, int x, int y, int width, int height, int orientacion) {
        // The clip is left set after drawing.
        scr.setClip(x, y, width, height);
        this.putColor(color);
        switch (orientacion) {
            // Each column or row is two pixels shorter than the last; width 5 and height 10 give
            // lengths 10, 8, 6, 4, 2. 0 points left, 1 right, 2 up, 3 down.
            case 0: {
                int i = 0;
                while (i < width) {
                    int aux2 = height - i * 2;
                    if (aux2 < 0) {
                        aux2 = 0;
                    }
                    scr.fillRect(x + width - 1 - i, y + i, 1, aux2);
                    ++i;
                }
                break;
            }
            case 1: {
                int i2 = 0;
                while (i2 < width) {
                    int aux2 = height - i2 * 2;
                    if (aux2 < 0) {
                        aux2 = 0;
                    }
                    scr.fillRect(x + i2, y + i2, 1, aux2);
                    ++i2;
                }
                break;
            }
            case 3: {
                int i3 = 0;
                while (i3 < height) {
                    int aux2 = width - i3 * 2;
                    if (aux2 < 0) {
                        aux2 = 0;
                    }
                    scr.fillRect(x + i3, y + i3, aux2, 1);
                    ++i3;
                }
                break;
            }
            case 2: {
                int i4 = 0;
                while (i4 < height) {
                    int aux2 = width - i4 * 2;
                    if (aux2 < 0) {
                        aux2 = 0;
                    }
                    scr.fillRect(x + i4, y + height - 1 - i4, aux2, 1);
                    ++i4;
                }
            }
        }
    }

    /**
     * Lowers every capital except the first of each space-separated word: "REAL MADRID" becomes
     * "Real Madrid". Only a space starts a new word, so "JUAN-PABLO" becomes "Juan-pablo"; adding
     * 32 also turns Ñ into ñ.
     */
    public String convMay2Min(String cadena) {
        char[] charArray = cadena.toCharArray();
        boolean noHayQueTocar = true;
        int i = 0;
        while (i < charArray.length) {
            if (charArray[i] >= 'A' && charArray[i] <= 'Z' || charArray[i] == '\u00d1') {
                if (!noHayQueTocar) {
                    char[] arrc = charArray;
                    int n = i;
                    arrc[n] = (char)(arrc[n] + 32);
                }
                noHayQueTocar = false;
            } else if (charArray[i] == ' ') {
                noHayQueTocar = true;
            }
            ++i;
        }
        return new String(charArray);
    }

    public void gameCreate() {
        // Player names come from text group 26 and the default table nicknames from group 36.
        this.gamePlayerNames = new String[this.gameText[26].length];
        System.arraycopy(this.gameText[26], 0, this.gamePlayerNames, 0, this.gamePlayerNames.length);
        this.scoreScore = new int[this.scorePlayers];
        int i = 0;
        while (i < this.scorePlayers) {
            this.scoreNick[i] = this.gameText[36][i];
            this.scoreScore[i] = this.getScore(this.scoreWins[i], this.scoreLoses[i], this.scoreGoalsScored[i], this.scoreGoalsReceived[i]);
            ++i;
        }
        // Default table scores are set before loadPrefs runs.
        this.loadPrefs();
        // The progress bar is advanced and rendered between the slow loading steps.
        ++this.loadingProgBarState;
        this.forceRenderTask(4);
        this.soundCreate(new String[]{"/res_DraroNix/m0.mid", "/res_DraroNix/m1.mid", "/res_DraroNix/m2.mid", "/res_DraroNix/m5.mid", "/res_DraroNix/m6.mid", "/res_DraroNix/m7.mid", "/res_DraroNix/m8.mid", "/res_DraroNix/m9.mid", "/res_DraroNix/m10.mid"});
        ++this.loadingProgBarState;
        this.forceRenderTask(4);
        this.canvasImg = null;
    }
}
