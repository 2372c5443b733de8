package DraroNix;

import ValroMex.Launch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameCanvas extends Canvas implements Runnable {
    Launch ga;
    boolean notifyHecho = false; // Comprueba si se solicitó un enlace a una URL.
    boolean gameExit = false;
    int gameSoundOld = -1;
    int gameSoundLoop;
    boolean biosExit;
    /**
     * Bits 8 to 11 of the clock, giving 0 to 15.
     */
    int RND_Cont = (int) (System.currentTimeMillis() >> 8 & 0xF);
    int canvasWidth = getWidth();
    int canvasHeight = getHeight();
    int soundOld = -1;
    int soundLoop;

    /* <form> */
    int formListCMD; // Comando seleccionado
    Image formLogoImg;
    int formBodyX;
    int formBodyY;
    int formBodyWidth;
    int formBodyHeight;
    String formEditStr;
    /* </form> */

    /* <popup> */
    boolean popupResult;
    /* </popup> */
    int scoreFirst = 1; // Primera posición en la clasificación.
    int lastScorePos = 10;
    int scorePlayers = 10; // Total de jugadores en la clasificación.
    String[] scoreNick = new String[10];
    /**
     * Default ranking of 10 rows, matching scorePlayers. scoreScore stays null until loadPrefs
     * fills it.
     */
    int[] scoreWins = {20, 16, 14, 12, 12, 10, 8, 8, 8, 4};
    int[] scoreLoses = {0, 0, 2, 4, 6, 4, 2, 6, 8, 4};
    int[] scoreGoalsScored = {100, 80, 70, 64, 60, 50, 44, 40, 64, 28};
    int[] scoreGoalsReceived = {16, 12, 10, 22, 42, 24, 14, 32, 46, 24};
    int[] scoreScore;
    String userHashId = "UNREGISTERED";
    boolean gameSound = true;
    boolean gameVibra = true;
    byte gameWithHelp = 1; // Tutorial por defecto.
    String[] gamePlayerNames;
    int antiguedad;
    String hiscore_scrollText = " ";
    boolean gameMoreGamesVisited = false;
    String[][] gameText;
    int gameStatus = 0;
    boolean menuAcept;
    int menuShowTextTitleId;
    int menuShowTextBodyId;
    int menuType = -1;
    int menuActionAsk;
    Image menuImg;
    Image menuLogoImg;
    int playExit;
    boolean playShow = false;
    int playLeftSoftkeyOld;
    int playRightSoftkeyOld;
    Random rand = new Random();
    int displayGoalTime = 0;
    int recGoalsA;
    int recGoalsB;
    static int goalsA;
    static int goalsB;
    Image playersImg, activeImg, ballImg;
    boolean hudRepaint;
    int futbolinFormation = 0;
    int nfc;
    int nameRecorded;
    static Unit[] balls;
    static int ballsOut;
    Image layer1Img, layer2Img, bballImg;
    int sal;
    int ANIMSIZE;
    /**
     * Palette colours that changePal looks for. Only the upper 4 bits of each channel are
     * compared.
     */
    byte[][] rgbs = {{(byte)0x20, (byte)0x60, (byte)0xb0}, {(byte)0x20, (byte)0x50, (byte)0x90}, {(byte)0x10, (byte)0x30, (byte)0x60}, {(byte)0x70, (byte)0x90, (byte)0xc0}, {(byte)0xa0, (byte)0xb0, (byte)0xd0}, {(byte)0x60, (byte)0x90, (byte)0xc0}};

    int[] crc_table = new int[256];
    boolean crc_table_computed = false;
    boolean goalSequence;
    int goalSequenceStep;
    static int displayTime;
    int cpuReflexLevel = 0;
    int cpuRushLevel = 4;
    int cpuStrengthLevel = 0;
    int cpuSkillLevel = 0;
    int cpuShotLevel = 0;
    boolean coolMode;
    int coolCounter;
    boolean onlyTutorial = false;
    int curWins;
    int curLoses;
    int curGoalsScored;
    int curGoalsReceived;
    int curScore;
    int curGoalCounter;
    int curLevel;
    int maxLevel;
    int topWins;
    int topLoses;
    int topGoalsScored;
    int topGoalsReceived;
    int topScore;
    int topLevel;
    boolean skipResults;
    String strGoal;
    int currentIAPlayer;

    public void menuAction(int cmd) {
        switch (cmd) {
            default:
                break;
            case -10: // Vuelve al menú anterior.
                menuRelease();
                menuInitBack();
                break;
            case -3:
            case -2:
                menuRelease();
                menuInitBack();
                break;
            case 2: // Ayuda.
                menuRelease();
                menuShowTextTitleId = 40;
                menuShowTextBodyId = 46;
                menuInit(4);
                break;
            case 4:
                menuRelease();
                menuShowTextTitleId = 7;
                menuShowTextBodyId = 18;
                menuInit(4);
                break;
            case 5:
                popupSetArea(formBodyX + (formBodyWidth / 6), formBodyY + (formBodyHeight / 6), canvasWidth, formBodyHeight - (formBodyHeight / 3));
                popupInitAsk(gameText[28][0], gameText[15], 1);
                biosWait();
                forceRender();
                if (popupResult) {
                    String[] ss = {"Esperamos que hayas disfrutado de esta Demo. ¿Quieres descargarte el juego completo?"};
                    popupInitAsk(gameText[28][0], ss, 1);
                    biosWait();
                    forceRender();
                    if (popupResult) {
                        menuAction(64);
                    } else {
                        // Stored goal counts are capped at 4 each.
                        recGoalsA = Math.min(goalsA, 4);
                        recGoalsB = Math.min(goalsB, 4);
                        savePrefs();
                        menuRelease();
                        biosExit = true;
                        gameStatus = 35;
                    }
                }
                break;
            case 7: // El usuario solicita terminar el partido.
                popupSetArea(formBodyX + (formBodyWidth / 6), formBodyY + (formBodyHeight / 6), canvasWidth, formBodyHeight - (formBodyHeight / 3));
                popupInitAsk(gameText[28][0], gameText[35], 1);
                biosWait();
                forceRender();
                if (popupResult) {
                    // goalsA and goalsB are static, so this reset is seen by every instance.
                    goalsA = goalsB = 0;
                    menuRelease();
                    biosExit = true;
                    listenerInit(0, 0);
                    playExit = 3;
                }
                break;
            case 9: // Sonido.
                gameSound = formListOpt() != 0;
                if (!gameSound) {
                    soundStop();
                } else {
                    if (menuType == 2) {
                        soundPlay(0, 0);
                    }
                    if (menuType == 3) {
                        soundPlay(3, 1);
                    }
                }
                break;
            case 10: // Vibración.
                gameVibra = formListOpt() != 0;
                if (gameVibra) {
                    vibraEx(300);
                }
                break;
            case 11: // Ejecuta la acción pendiente de confirmar.
                // menuActionAsk must not itself be 11, or this recurses without end.
                menuAction(menuActionAsk);
                break;
            case 12:
                menuRelease();
                menuInit(2);
                break;
            case 18: // Tutorial.
                gameWithHelp = (byte) formListOpt();
                break;
            case 21:
                menuRelease();
                menuInit(6);
                break;
            case 24: // Vuelve al juego restaurando las teclas.
                soundStop();
                menuRelease();
                listenerInit(playLeftSoftkeyOld, playRightSoftkeyOld);
                break;
            case 60:
                menuRelease();
                menuInit(8);
                break;
            case 61: // Más novedades (pregunta antes).
                popupSetArea(formBodyX + (formBodyWidth / 6), formBodyY + (formBodyHeight / 6), canvasWidth, formBodyHeight - (formBodyHeight / 3));
                String[] ss = {"¿Quieres descargarte las últimas novedades para tu móvil?"};
                popupInitAsk(gameText[28][0], ss, 1);
                biosWait();
                forceRender();
                if (popupResult) {
                    menuAction(73);
                }
                break;
            case 63:
                showRankingTable(false);
                if (formLogoImg == null) {
                    formLogoImg = loadImage("/menutitle");
                }
                break;
            case 64: // Descargar juego completo.
                try {
                    // Records which sound was playing, and its loop mode, before soundStop. The
                    // exit flags below are set even if platformRequest throws.
                    gameSoundOld = soundOld;
                    gameSoundLoop = soundLoop;
                    notifyHecho = true; // Comprueba si se solicitó un enlace a una URL.
                    soundStop();
                    ((MIDlet)ga).platformRequest("http://promo.example/promo.php?promid=35");
                } catch (Exception e) {}
                biosExit = true;
                gameExit = true;
                break;
            case 73: // Más novedades
                try {
                    gameSoundOld = soundOld;
                    gameSoundLoop = soundLoop;
                    notifyHecho = true; // Comprueba si se solicitó un enlace a una URL.
                    soundStop();
                    ((MIDlet)ga).platformRequest("http://promo.example/promo.php?promid=36");
                } catch (Exception e) {}
                biosExit = true;
                gameExit = true;
                break;
            case 74: // Confirma el nombre del jugador.
                formEditStr = formEditStr.trim();
                // An empty or blank name leaves the previous name unchanged.
                if (formEditStr.length() > 0) {
                    gamePlayerNames[0] = formEditStr;
                }
                menuRelease();
                menuInitBack();
                break;
            case 75: // Cambiar de formación.
                // Cycles 0, 1, 2, 0...
                futbolinFormation = ++futbolinFormation % 3;
                break;
            case 80: // Acepta y continúa en el caso 78.
                menuAcept = true;
            case 78: // Jugar
                onlyTutorial = false;
                menuRelease();
                biosExit = true;
                break;
            case 79: // Solo tutorial
                onlyTutorial = true;
                menuRelease();
                biosExit = true;
                break;
            case 100: // Habilidad
                // Each CPU trait cycles 0 to 4 and wraps, so 4 becomes 0.
                cpuSkillLevel = ++cpuSkillLevel % 5;
                break;
            case 101: // Reflejos
                cpuReflexLevel = ++cpuReflexLevel % 5;
                break;
            case 102: // Pasión
                cpuRushLevel = ++cpuRushLevel % 5;
                break;
            case 103: // Fuerza
                cpuStrengthLevel = ++cpuStrengthLevel % 5;
                break;
            case 104: // Tiro
                cpuShotLevel = ++cpuShotLevel % 5;
                break;
            case 105: // Borrar.
                // Asks for confirmation only when there is progress to lose. Otherwise the reset
                // goes ahead as if confirmed.
                if (curWins + curLoses > 0 || recGoalsA + recGoalsB > 0) {
                    popupInitAsk(gameText[28][0], gameText[14], 1);
                    biosWait();
                } else {
                    popupResult = true;
                }
                if (popupResult) {
                    curWins = 0;
                    curLoses = 0;
                    curGoalsScored = 0;
                    curGoalsReceived = 0;
                    curScore = 0;
                    curGoalCounter = 0;
                    curLevel = 0;
                    maxLevel = 0;
                    currentIAPlayer = 0;
                    playersImg = null;
                    onlyTutorial = false;
                    recGoalsA = recGoalsB = 0;
                    menuRelease();
                    biosExit = true;
                }
                break;
        }
    }

    /**
     * Always returns false. A finished form only dispatches its selected command.
     */
    public boolean menuTick() {
        if (formTick()) {
            menuAction(formListCMD);
        }
        return false;
    }

    public void playCreate() {
        RND_Cont = (int) (System.currentTimeMillis() >> 8 & 0xF);
    }

    /**
     * True once playExit is set. Until then each tick marks the frame for drawing.
     */
    public boolean playTick() {
        futbolinUpdate();
        if (playExit != 0) {
            return true;
        } else {
            playShow = true;
            return false;
        }
    }

    public void playDraw() {
        switch (gameStatus) {
            case 42:
            case 47:
                futbolinDraw();
                break;

            case 52:
                insertCoinDraw();
                break;

            case 55:
                if (!skipResults) {
                    futbolinResultsDraw();
                }
                break;

            case 58:
                futbolinChangeOpponentDraw();
                break;
        }
    }

    public void playRefresh() {
        hudRepaint = true;
        playShow = true;
    }

    public void loadPrefs() {
        // Record layout must stay field for field in the same order as savePrefs. With no stored
        // record the current defaults are written instead.
        byte[] ss = updatePrefs(null);
        DataInputStream dis;
        if (ss == null) {
            savePrefs();
            return;
        }
        try {
            dis = new DataInputStream(new ByteArrayInputStream(ss, 0, ss.length));
            byte checksum = 0;
            // Byte 0 holds the sum, modulo 256, of every later byte. A mismatch discards the
            // record and overwrites it with the current values.
            for (int idx = 1; idx < ss.length; idx++) {
                checksum += ss[idx];
            }
            if (checksum != dis.readByte()) {
                savePrefs();
                return;
            }
            gameSound = dis.readByte() != 0;
            gameVibra = dis.readByte() != 0;
            gamePlayerNames = new String[dis.readInt()];
            for (int idx = 0; idx < gamePlayerNames.length; idx++) {
                gamePlayerNames[idx] = dis.readUTF();
            }
            futbolinFormation = dis.readInt();
            currentIAPlayer = dis.readInt();
            curWins = dis.readInt();
            curLoses = dis.readInt();
            curGoalsScored = dis.readInt();
            curGoalsReceived = dis.readInt();
            curScore = dis.readInt();
            curGoalCounter = dis.readInt();
            curLevel = dis.readInt();
            maxLevel = dis.readInt();
            topWins = dis.readInt();
            topLoses = dis.readInt();
            topGoalsScored = dis.readInt();
            topGoalsReceived = dis.readInt();
            topScore = dis.readInt();
            topLevel = dis.readInt();
            recGoalsA = dis.readInt();
            recGoalsB = dis.readInt();
            nameRecorded = dis.readInt();
            // Keeps the current entry count, so a stored count of zero or less leaves the default
            // table in place.
            int scorePlayers = this.scorePlayers;
            scoreFirst = dis.readInt();
            lastScorePos = dis.readInt();
            this.scorePlayers = dis.readInt();
            if (this.scorePlayers > 0) {
                scoreWins = new int[this.scorePlayers];
                scoreLoses = new int[this.scorePlayers];
                scoreGoalsScored = new int[this.scorePlayers];
                scoreGoalsReceived = new int[this.scorePlayers];
                scoreScore = new int[this.scorePlayers];
                for (int idx = 0; idx < this.scorePlayers; idx++) {
                    scoreNick[idx] = dis.readUTF();
                    scoreWins[idx] = dis.readInt();
                    scoreLoses[idx] = dis.readInt();
                    scoreGoalsScored[idx] = dis.readInt();
                    scoreGoalsReceived[idx] = dis.readInt();
                    scoreScore[idx] = dis.readInt();
                }
            } else {
                this.scorePlayers = scorePlayers;
            }
            gameWithHelp = dis.readByte();
            hiscore_scrollText = dis.readUTF();
            antiguedad = dis.readInt();
            userHashId = dis.readUTF();
            gameMoreGamesVisited = dis.readByte() != 0;
        } catch (Exception e) {}
    }

    public void savePrefs() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // Placeholder. It is replaced by the checksum once the whole record is written.
            dos.writeByte(0); //checksum
            dos.writeByte(gameSound ? 1 : 0);
            dos.writeByte(gameVibra ? 1 : 0);
            // gamePlayerNames must be set. Otherwise the exception is swallowed and nothing is
            // stored.
            dos.writeInt(gamePlayerNames.length);
            for (int idx = 0; idx < gamePlayerNames.length; idx++) {
                dos.writeUTF(gamePlayerNames[idx]);
            }
            dos.writeInt(futbolinFormation);
            dos.writeInt(currentIAPlayer);
            dos.writeInt(curWins);
            dos.writeInt(curLoses);
            dos.writeInt(curGoalsScored);
            dos.writeInt(curGoalsReceived);
            dos.writeInt(curScore);
            dos.writeInt(curGoalCounter);
            dos.writeInt(curLevel);
            dos.writeInt(maxLevel);
            dos.writeInt(topWins);
            dos.writeInt(topLoses);
            dos.writeInt(topGoalsScored);
            dos.writeInt(topGoalsReceived);
            dos.writeInt(topScore);
            dos.writeInt(topLevel);
            dos.writeInt(recGoalsA);
            dos.writeInt(recGoalsB);
            dos.writeInt(nameRecorded);
            dos.writeInt(scoreFirst);
            dos.writeInt(lastScorePos);
            dos.writeInt(scorePlayers);
            for (int idx = 0; idx < scorePlayers; idx++) {
                dos.writeUTF(scoreNick[idx]);
                dos.writeInt(scoreWins[idx]);
                dos.writeInt(scoreLoses[idx]);
                dos.writeInt(scoreGoalsScored[idx]);
                dos.writeInt(scoreGoalsReceived[idx]);
                dos.writeInt(scoreScore[idx]);
            }
            dos.writeByte(gameWithHelp);
            dos.writeUTF(hiscore_scrollText);
            dos.writeInt(antiguedad);
            dos.writeUTF(userHashId);
            dos.writeByte(gameMoreGamesVisited ? 1 : 0);
            byte[] ss = baos.toByteArray();
            byte checksum = 0;
            // Same sum as loadPrefs checks: bytes 1 to the end, wrapping in a byte.
            for (int idx = 1; idx < ss.length; idx++) {
                checksum += ss[idx];
            }
            ss[0] = checksum;
            updatePrefs(ss);
        } catch (Exception e) {}
    }

    public void insertCoinInit() {
        menuImg = null;
        formLogoImg = null;
        menuLogoImg = null;
        if (bballImg == null) {
            layer2Img = loadImage("/layer2");
            layer1Img = loadImage("/layer1");
            bballImg = loadImage("/bball");
        }
        balls = new Unit[9];
        ballsOut = 0;
        for (int idx = 0; idx < 9; idx++) {
            balls[idx] = new Unit(3);
        }

        nfc = 0;
        // nextInt() % length lies strictly between -length and length. abs() turns it into a valid
        // row index 0 to length - 1.
        sal = Math.abs(rand.nextInt() % actX.length);
    }

    public void insertCoinRelease() {
        balls = null;
    }

    public boolean insertCoinUpdate() {
        int n;
        nfc++;
        // The sound starts on the fifth tick only, because nfc keeps counting past 5.
        if (nfc == 5) {
            soundPlay(6, 1);
        }
        if (ballsOut < 9) {
            // Activates one ball per tick until all 9 are out. After the post-increment, ballsOut
            // - 1 is the ball just activated. For example, the first tick uses actX[sal][0] for
            // balls[0].
            balls[ballsOut++].activate(actX[sal][ballsOut - 1], 10);
        }
        for (n = ballsOut - 1; n >= 0; n--) {
            balls[n].miniUpdate();
        }
        // The animation ends when the first ball's timing reaches 33, whatever the other balls are
        // doing.
        if (balls[0].timing == 33) {
            return true;
        }
        return false;
    }

    public int bigScale(int value) {
        // Maps 176-based animation coordinates onto the layer image width. With a layer 352 wide,
        // 50 becomes 100. ANIMSIZE is 0, so every result is 0, until insertCoinDraw has read
        // layer2Img.
        return value * ANIMSIZE / 176;
    }

    public void insertCoinDraw() {
        int nbPx2 = 0;
        int nbPy2 = 0;
        int n;
        if (layer2Img != null) {
            // Both layers are centred on the canvas, and ball positions are offset by the same
            // corner.
            ANIMSIZE = layer2Img.getWidth();
            nbPx2 = (canvasWidth - layer2Img.getWidth()) / 2;
            nbPy2 = (canvasHeight - layer2Img.getHeight()) / 2;
        }
        if (bballImg == null) {
            return;
        }
        canvasFillDraw(0x270507);
        if (layer1Img != null) {
            imageDraw(layer1Img, nbPx2, nbPy2);
        }

        // layer1 is drawn behind the balls and layer2 in front of them. Balls whose scaled x is
        // not positive are skipped. Frames are 21x21 cells laid side by side.
        for (n = ballsOut - 1; n >= 0; n--) {
            int scaledX = bigScale(balls[n].x + balls[n].y - 90);
            if (scaledX > 0) {
                imageDraw(bballImg, 21 * balls[n].frame, 0, 21, 21, nbPx2 + scaledX, nbPy2 + bigScale(balls[n].y - balls[n].x / 19 + 2));
            }
        }
        if (layer2Img != null) {
            imageDraw(layer2Img, nbPx2, nbPy2);
        }
    }

    public void futbolinRelease() { // Ahorrar memoria
        System.gc();
        playersImg = null;
        ballImg = null;
        activeImg = null;
        System.gc();
    }

    // Sustituye en la paleta PLTE del PNG los colores de rgbs por los de color y recalcula su CRC.
    Image changePal(byte[] ba, int[] color) {
        int n = 32, n0;
        while (ba[n] != 'P' || ba[n + 1] != 'L' || ba[n + 2] != 'T' || ba[n + 3] != 'E') {
            n++;
        }
        n0 = n;
        n += 4;
        // Only the low byte of the chunk's 4-byte big-endian length is taken, as the palette size
        // in bytes: three per entry.
        byte nC = ba[n - 5];
        for (int n2 = 0; n2 < nC; n2 += 3) {
            int n3 = 0;
            for (int n4 = 0; n3 == 0 && n4 < color.length; n4++) {
                // Colours match on the upper 4 bits of each channel only, so shades near an rgbs
                // entry are replaced too. Only the first matching rgbs entry is applied (n3 stops
                // the inner loop).
                if ((ba[n + n2] & 0xf0) == (rgbs[n4][0] & 0xf0) && (ba[n + n2 + 1] & 0xf0) == (rgbs[n4][1] & 0xf0) && (ba[n + n2 + 2] & 0xf0) == (rgbs[n4][2] & 0xf0)) {
                    ba[n + n2] = (byte) (color[n4] >> 16 & 0xff);
                    ba[n + n2 + 1] = (byte) (color[n4] >> 8 & 0xff);
                    ba[n + n2 + 2] = (byte) (color[n4] & 0xff);
                    n3 = 1;
                }
            }
        }
        // A PNG chunk CRC covers the type tag plus the data, so it starts at n0 ("PLTE") and spans
        // nC + 4 bytes. It is written big-endian right after the data, over the old CRC.
        int c = crc(ba, n0, nC + 4);
        ba[n + nC] = (byte) ((c & 0xff000000) >> 24);
        ba[n + nC + 1] = (byte) ((c & 0xff0000) >> 16);
        ba[n + nC + 2] = (byte) ((c & 0xff00) >> 8);
        ba[n + nC + 3] = (byte) (c & 0xff);
        return Image.createImage(ba, 0, ba.length);
    }

    int update_crc(int crc, byte[] buf, int off, int len) {
        int c = crc;
        int o = off;
        int n;
        if (!crc_table_computed) {
            make_crc_table();
        }
        for (n = 0; n < len; n++) {
            // Masking with 0xff discards the sign extension of buf's byte. The unsigned shift >>>
            // keeps the high bits from filling with ones.
            c = crc_table[(c ^ buf[o + n]) & 0xff] ^ (c >>> 8);
        }
        return c;
    }

    int crc(byte[] buf, int off, int len) {
        // CRC-32 as used by PNG: start from all ones, invert at the end. The table is built on
        // first use.
        return (update_crc(0xffffffff, buf, off, len) ^ 0xffffffff);
    }

    void make_crc_table() {
        int n, k;
        int c;

        for (n = 0; n < 256; n++) {
            c = n;
            for (k = 0; k < 8; k++) {
                if ((c & 1) == 1) {
                    // Reflected CRC-32 polynomial. Each of the 256 entries is the remainder after
                    // 8 bit steps.
                    c = 0xedb88320 ^ (c >>> 1);
                } else {
                    c = c >>> 1;
                }
            }
            crc_table[n] = c;
        }
        crc_table_computed = true;
    }

    int setCpuLevel(int level, boolean beMaster) {
        int n2 = 0;
        if (!beMaster) {
            // One roll per 150 points of difficulty, plus one, with the roll's argument capped at
            // 4. For example, 480 gives n2 = 3: four rolls at 3, each able to raise the level by
            // one.
            n2 = getDifLevel(curWins, curLoses, curGoalsScored, curGoalsReceived) / 150;
            for (int n3 = 0, n = n2 > 4 ? 4 : n2; n3 < n2 + 1; n3++) {
                if (difusseLogic(n, 0)) {
                    level++;
                }
            }
        }
        // The result never exceeds 4, whether or not the rolls ran.
        if (level > 4) {
            level = 4;
        }
        return level;
    }

    void initGoalAnimation() {
        displayTime = 0;
        displayGoalTime = 1;
        goalSequence = true;
        // -1 places the sequence before its first step.
        goalSequenceStep = -1;
        coolMode = true;
        coolCounter = 0;
        strGoal = gameText[33][0];
    }
}
