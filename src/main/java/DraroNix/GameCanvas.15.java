package DraroNix;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The score arrays are parallel and indexed by table position. scorePlayers must not exceed their
 * length of 10.
 */
public class GameCanvas extends Canvas implements Runnable {
    int canvasWidth = ((Canvas)this).getWidth();
    int canvasHeight = ((Canvas)this).getHeight();
    String[][] gameText;
    String[] scoreNick = new String[10];
    int[] scoreWins = {20, 16, 14, 12, 12, 10, 8, 8, 8, 4};
    int[] scoreLoses = {0, 0, 2, 4, 6, 4, 2, 6, 8, 4};
    int[] scoreGoalsScored = {100, 80, 70, 64, 60, 50, 44, 40, 64, 28};
    int[] scoreGoalsReceived = {16, 12, 10, 22, 42, 24, 14, 32, 46, 24};
    int scorePlayers = 10;
    int scoreFirst = 1;
    int scorePos;
    String[] gamePlayerNames;
    static GameCanvas gc;
    static Graphics scr;
    int popupBorderGlobe;
    Image resultados_gfx;
    byte[] resultados_cor;
    int formFontPenRGB;
    int zFirst;
    boolean bFirst;
    boolean refrescaScorePlayer = false;
    int pingPongScroll = 0;
    int pingPongScrollLimit = 30;
    int pingPongScrollDir = 1;
    int arrowDesp = 0;
    int arrowLimit = 5;
    int arrowDir = 1;
    int RankingX;
    int RankingY;
    int RankingW;
    int RankingH;
    int ActAction;
    int topWins;
    int topLoses;
    int topGoalsScored;
    int topGoalsReceived;
    
    public void pintaScoreList(final int n, final int n2, final int n3, final int n4, final int n5) {
        final int n6 = 0;
        final int n7 = 6;
        final int canvasWidth = this.canvasWidth;
        final int n8 = canvasHeight - 6;
        this.canvasFillDraw(3808023);
        int n9;
        // The arrow sprite depends only on the sign of ActAction.
        if (ActAction > 0) {
            n9 = 9;
        }
        else if (ActAction == 0) {
            n9 = 11;
        }
        else {
            n9 = 10;
        }
        // Loaded once on first draw and then reused.
        if (resultados_gfx == null) {
            resultados_gfx = this.loadImage("/resultados");
            resultados_cor = this.loadFile("/resultados.cor");
        }
        scr.setClip(n6, n7, canvasWidth, n8);
        final int printSpriteHeight = this.printSpriteHeight(resultados_cor, 3);
        final int n10 = 12;
        final int n11 = 8;
        final int n12 = n6 + n10 / 2;
        final int n13 = n7 + printSpriteHeight + n11 / 2;
        final int n14 = canvasWidth - (3 + n11 / 2);
        final int n15 = n8 - printSpriteHeight - n11;
        final int printSpriteWidth = this.printSpriteWidth(resultados_cor, n9);
        // The four stat columns fit three digits. Values over 999 are shortened by scoreText.
        final int n16 = this.printStringWidth("000") + 3;
        final int n17;
        final int n18 = n17 = n16;
        final int n19 = n16;
        final int n20 = n16;
        // The rank column is sized for the largest possible rank, scoreFirst+scorePlayers.
        final int n21 = this.printStringWidth("" + (scoreFirst + scorePlayers)) + 3;
        final int n22 = this.printGetHeight() + 4;
        // The name column takes whatever width the other columns leave.
        final int n23 = n14 - n20 - n19 - n18 - n17 - n21 - printSpriteWidth;
        // The visible row count is the list height over the row height. For example, 120 / 14
        // gives 8 rows.
        int n24 = n15 / n22;
        // One row more than the table holds, to make room for the player's own row.
        if (n24 > scorePlayers + 1) {
            n24 = scorePlayers + 1;
        }
        // Any leftover height is split above and below the rows.
        final int n25 = (n15 - n24 * n22) / 2;
        // This centres the window on scorePos and stops it from running past the last of
        // scorePlayers+1 rows. With scorePos 8 and 7 visible rows, 8-3=5 would end at 12, so the
        // window starts at 4. With scorePos 1 it would start at -2, which max clamps to 0.
        int n26 = scorePos - n24 / 2;
        if (n26 + n24 > scorePlayers + 1) {
            n26 = scorePlayers + 1 - n24;
        }
        final int max = Math.max(0, n26);
        // Vertical stripes behind the wins and losses columns are drawn before the rows so the
        // rows paint over them.
        this.spriteDrawZone(resultados_gfx, resultados_cor, 8, n12 + printSpriteWidth + n21 + n23 + (n17 - this.printSpriteWidth(resultados_cor, 8)) / 2, n7, this.printSpriteWidth(resultados_cor, 8), n8);
        this.spriteDrawZone(resultados_gfx, resultados_cor, 8, n12 + printSpriteWidth + n21 + n23 + n17 + (n18 - this.printSpriteWidth(resultados_cor, 8)) / 2, n7, this.printSpriteWidth(resultados_cor, 8), n8);
        boolean b = false;
        int n27 = 0;
        // When bFirst is set and zFirst is above 1, every displayed rank is shifted down by one.
        if (bFirst && zFirst > 1) {
            n27 = -1;
        }
        for (int i = 0; i < n24; ++i) {
            // Once the player's row has been drawn, the table index lags the row index by one, so
            // the entries after it move down a row. The rank number does not subtract this lag.
            // With scorePos 2, max 0, zFirst 1 and n27 0, entry 2 shows as rank 4.
            final int n28 = i + max - ((b) ? 1 : 0);
            if (!b && n28 == scorePos) {
                scr.setClip(n6, n7, canvasWidth, n8);
                this.putColor(3808023);
                // The band is filled with the background colour, which covers the column stripes
                // behind the player's row. One-pixel lines then mark its top and bottom.
                scr.fillRect(n6, n13 + n25 + (i + (b ? 1 : 0)) * n22 - 1, canvasWidth, n22 + 1);
                this.putColor(13656072);
                scr.fillRect(n6, n13 + n25 + (i + (b ? 1 : 0)) * n22 - 1, canvasWidth, 1);
                scr.fillRect(n6, n13 + n25 + (i + (b ? 1 : 0)) * n22 + n22, canvasWidth, 1);
                // The arrow bobs sideways when ActAction is 0 and up and down otherwise.
                this.jspriteDraw(resultados_gfx, n12 - 1 + ((ActAction == 0) ? (arrowDesp / 2) : 0), ((ActAction != 0) ? (arrowDesp / 2) : 0) + n13 + n25 + (i + (b ? 1 : 0)) * n22 + (n22 - this.printSpriteHeight(resultados_cor, n9)) / 2 - 1, n9, resultados_cor);
                this.formFontInit(1);
                final int n29 = n12 + printSpriteWidth;
                final int n30 = n13 + n25 + (i + (b ? 1 : 0)) * n22;
                final int n31 = n21;
                this.printSetArea(n29, n30, n31, n22);
                this.printDraw("" + (i + max + zFirst + n27), 0, 0, formFontPenRGB, 10);
                final int n32 = n12 + printSpriteWidth + n21 + 2;
                final int n33 = n13 + n25 + (i + (b ? 1 : 0)) * n22;
                final int n34 = n23 - 4;
                this.printSetArea(n32, n33, n34, n22);
                this.printDraw("" + gamePlayerNames[0], scrollDesp(gamePlayerNames[0], n23 - 4), 0, formFontPenRGB, 24584);
                final int n35 = n12 + printSpriteWidth + n21 + n23 + 2;
                final int n36 = n13 + n25 + (i + (b ? 1 : 0)) * n22;
                final int n37 = n17 - 4;
                this.printSetArea(n35, n36, n37, n22);
                this.jspriteDraw(resultados_gfx, 0, 0, 5, 266, resultados_cor);
                // Only a value narrower than the column gets flag 2. For that value scrollDesp
                // returns 0. Wider values scroll back and forth instead of being shortened by
                // scoreText.
                this.printDraw("" + topWins, scrollDesp("" + topWins, n17 - 4), 0, formFontPenRGB, ((this.printStringWidth("" + topWins) < n17 - 4) ? 2 : 0) | 0x8 | 0x6000);
                final int n38 = n12 + printSpriteWidth + n21 + n23 + n17 + 2;
                final int n39 = n13 + n25 + (i + (b ? 1 : 0)) * n22;
                final int n40 = n18 - 4;
                this.printSetArea(n38, n39, n40, n22);
                this.jspriteDraw(resultados_gfx, 0, 0, 5, 266, resultados_cor);
                this.printDraw("" + topLoses, scrollDesp("" + topLoses, n18 - 4), 0, formFontPenRGB, ((this.printStringWidth("" + topLoses) < n18 - 4) ? 2 : 0) | 0x8 | 0x6000);
                final int n41 = n12 + printSpriteWidth + n21 + n23 + n17 + n18 + 2;
                final int n42 = n13 + n25 + (i + (b ? 1 : 0)) * n22;
                final int n43 = n19 - 4;
                this.printSetArea(n41, n42, n43, n22);
                this.jspriteDraw(resultados_gfx, 0, 0, 6, 266, resultados_cor);
                this.printDraw("" + topGoalsScored, scrollDesp("" + topGoalsScored, n19 - 4), 0, formFontPenRGB, ((this.printStringWidth("" + topGoalsScored) < n19 - 4) ? 2 : 0) | 0x8 | 0x6000);
                final int n44 = n12 + printSpriteWidth + n21 + n23 + n17 + n18 + n19 + 2;
                final int n45 = n13 + n25 + (i + (b ? 1 : 0)) * n22;
                final int n46 = n20 - 4;
                this.printSetArea(n44, n45, n46, n22);
                this.jspriteDraw(resultados_gfx, 0, 0, 6, 266, resultados_cor);
                this.printDraw("" + topGoalsReceived, scrollDesp("" + topGoalsReceived, n20 - 4), 0, formFontPenRGB, ((this.printStringWidth("" + topGoalsReceived) < n20 - 4) ? 2 : 0) | 0x8 | 0x6000);
                b = true;
            }
            else {
                this.formFontInit(0);
                final int n47 = 0;
                final int n48 = n12 + printSpriteWidth;
                final int n49 = n13 + n25 + (i + n47) * n22;
                final int n50 = n21;
                this.printSetArea(n48, n49, n50, n22);
                this.printDraw("" + (i + zFirst + max + n27), 0, 0, formFontPenRGB, 10);
                final int n51 = n12 + printSpriteWidth + n21 + 2;
                final int n52 = n13 + n25 + (i + n47) * n22;
                final int n53 = n23 - 4;
                this.printSetArea(n51, n52, n53, n22);
                this.printDraw(scoreNick[n28], 0, 0, formFontPenRGB, 24584);
                final int n54 = n12 + printSpriteWidth + n21 + n23;
                final int n55 = n13 + n25 + (i + n47) * n22;
                final int n56 = n17;
                this.printSetArea(n54, n55, n56, n22);
                this.jspriteDraw(resultados_gfx, 0, 0, 5, 266, resultados_cor);
                this.printDraw(this.scoreText(scoreWins[n28]), 0, 0, formFontPenRGB, 24586);
                final int n57 = n12 + printSpriteWidth + n21 + n23 + n17;
                final int n58 = n13 + n25 + (i + n47) * n22;
                final int n59 = n18;
                this.printSetArea(n57, n58, n59, n22);
                this.jspriteDraw(resultados_gfx, 0, 0, 5, 266, resultados_cor);
                this.printDraw(this.scoreText(scoreLoses[n28]), 0, 0, formFontPenRGB, 24586);
                final int n60 = n12 + printSpriteWidth + n21 + n23 + n17 + n18;
                final int n61 = n13 + n25 + (i + n47) * n22;
                final int n62 = n19;
                this.printSetArea(n60, n61, n62, n22);
                this.jspriteDraw(resultados_gfx, 0, 0, 6, 266, resultados_cor);
                this.printDraw(this.scoreText(scoreGoalsScored[n28]), 0, 0, formFontPenRGB, 24586);
                final int n63 = n12 + printSpriteWidth + n21 + n23 + n17 + n18 + n19;
                final int n64 = n13 + n25 + (i + n47) * n22;
                final int n65 = n20;
                this.printSetArea(n63, n64, n65, n22);
                this.jspriteDraw(resultados_gfx, 0, 0, 6, 266, resultados_cor);
                this.printDraw(this.scoreText(scoreGoalsReceived[n28]), 0, 0, formFontPenRGB, 24586);
            }
        }
        this.formFontInit(1);
        this.spriteDrawZone(resultados_gfx, resultados_cor, 3, n12 + printSpriteWidth + n21 + n23, n7 + (printSpriteHeight - this.printSpriteHeight(resultados_cor, 3)) / 2, n17 + n18 + n19 + n20, this.printSpriteHeight(resultados_cor, 3));
        this.printSetArea(n12 + printSpriteWidth + n21 + n23, n7, n17, printSpriteHeight);
        this.jspriteDraw(resultados_gfx, 0, 0, 7, 266, resultados_cor);
        this.printDraw(gameText[27][0], 0, -1, formFontPenRGB, 2);
        this.printSetArea(n12 + printSpriteWidth + n21 + n23 + n17, n7, n18, printSpriteHeight);
        this.jspriteDraw(resultados_gfx, 0, 0, 7, 266, resultados_cor);
        this.printDraw(gameText[27][1], 0, -1, formFontPenRGB, 2);
        this.printSetArea(n12 + printSpriteWidth + n21 + n23 + n17 + n18, n7, n19, printSpriteHeight);
        this.printDraw(gameText[27][2], 0, -1, formFontPenRGB, 2);
        this.printSetArea(n12 + printSpriteWidth + n21 + n23 + n17 + n18 + n19, n7, n20, printSpriteHeight);
        this.printDraw(gameText[27][3], 0, -1, formFontPenRGB, 2);
        // Only n5 == 1 advances the scroll and arrow animations. Any other value redraws the same
        // frame.
        if (n5 == 1) {
            pingPongScroll += pingPongScrollDir;
            // The direction only flips after a bound is passed, so pingPongScroll runs from -1 to
            // pingPongScrollLimit+1.
            if (pingPongScroll > pingPongScrollLimit || pingPongScroll < 0) {
                pingPongScrollDir *= -1;
            }
            arrowDesp += arrowDir;
            // arrowDesp likewise runs from -1 to arrowLimit, so arrowDesp/2 gives 0 to 2 pixels.
            if (arrowDesp >= arrowLimit || arrowDesp < 0) {
                arrowDir *= -1;
            }
            refrescaScorePlayer = false;
        }
    }
    
    // Values above 999 are cut to their first two digits followed by ".."
    public String scoreText(final int n) {
        if (n > 999) {
            int n2 = n;
            while (n2 > 99) {
                n2 /= 10;
            }
            return "" + n2 + "..";
        }
        return "" + n;
    }
    
    public int scrollDesp(final String s, final int n) {
        // The offset slides text left by a share of its overflow. A width of 50 in a column of 30
        // with pingPongScroll at 15 of 30 gives -10. Text that fits gives 0. pingPongScrollLimit
        // must not be 0.
        return 0 - pingPongScroll * Math.max(0, this.printStringWidth(s) - n) / pingPongScrollLimit;
    }
    
    public static void soundPlayEx(final int n) {
        // gc must be assigned before this static call, or it throws NullPointerException.
        gc.soundPlay(n, 1);
    }
    
    public void showRankingTable(final boolean b) {
        this.popupClear();
        this.popupSetArea(RankingX, RankingY, RankingW, RankingH);
        popupBorderGlobe = -1;
        this.popupInit(5, 1, 0, 3, 0);
        this.biosWait();
    }
}
