package DraroNix;

import ValroMex.Launch;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Canvas that owns the main loop thread: a fixed 60 ms frame that latches input, ticks, renders
 * synchronously and then ticks sound. Work is skipped while the canvas is hidden.
 */
public class GameCanvas extends Canvas implements Runnable {

    Launch ga;
    static GameCanvas gc;
    boolean notifyHecho = false;
    int gameSleep;
    long gameMilis;
    boolean gameExit = false;
    boolean gamePaused = false;
    boolean gameForceRefresh = false;
    boolean gameSoundRefresh = false;
    int gameSoundOld = -1;
    int gameSoundLoop;
    boolean gameStarted = false;
    static Graphics scr;
    boolean biosExit;
    int forceRenderType = -1;
    int keyMenu;
    int keyX;
    int keyY;
    int keyMisc;
    int intKeyMenu;
    int intKeyX;
    int intKeyY;
    int intKeyMisc;
    int lastKeyMenu;
    int lastKeyX;
    int lastKeyY;
    int lastKeyMisc;
    boolean limpiaKeyMenu = false;
    int biosStatus = 0;
    boolean biosPauseEnabled = false;
    boolean biosPauseStart = false;
    boolean canvasShow = true;
    int soundOld = -1;
    int soundLoop;
    static final int MENU_EMPTY = 13;
    static final int MENU_INPUT_NAME_SCORE = 14;
    static final int MENU_ACTION_NONE = -5;
    static final int MENU_ACTION_BACK = -10;
    static final int MENU_ACTION_HELP = 2;
    static final int MENU_ACTION_SHOW_HELP = 3;
    static final int MENU_ACTION_SHOW_ABOUT = 4;
    static final int MENU_ACTION_EXIT_GAME = 5;
    static final int MENU_ACTION_RESTART = 7;
    static final int MENU_ACTION_SOUND_CHG = 9;
    static final int MENU_ACTION_VIBRA_CHG = 10;
    static final int MENU_ACTION_ASK = 11;
    static final int MENU_ACTION_OPTIONS = 12;
    static final int MENU_ACTION_REPLAY = 13;
    static final int MENU_ACTION_RANKING = 14;
    static final int MENU_ACTION_GAME_WITH_HELP_CHG = 18;
    static final int MENU_ACTION_EDIT_NAMES = 20;
    static final int MENU_ACTION_INPUT_NAME = 21;
    static final int MENU_ACTION_BACK_TO_GAME = 24;
    static final int MENU_ACTION_NEW_GAME = 60;
    static final int MENU_ACTION_MORE_GAMES = 61;
    static final int MENU_ACTION_PARTIDA_RAPIDA = 62;
    static final int MENU_ACTION_HI_SCORES = 63;
    static final int MENU_ACTION_BUY_GAME = 64;
    static final int MENU_ACTION_MASJUEGOS = 73;
    static final int MENU_ACTION_INPUT_NAME_OK = 74;
    static final int MENU_ACTION_CHANGEFORMATION = 75;
    static final int MENU_ACTION_SHOW_HELP_CONECTIVIDAD = 77;
    static final int MENU_ACTION_MENU_EXIT = 78;
    static final int MENU_ACTION_ONLY_TUTORIAL = 79;
    static final int MENU_ACTION_MENU_EXIT_OK = 80;
    static final int MENU_ACTION_SKILL_CHG = 100;
    static final int MENU_ACTION_REFLEX_CHG = 101;
    static final int MENU_ACTION_RUSH_CHG = 102;
    static final int MENU_ACTION_STRENGTH_CHG = 103;
    static final int MENU_ACTION_SHOT_CHG = 104;
    static final int MENU_ACTION_MENU_EXIT2 = 105;
    static final int PILI_GAME_WITH_SOUND = 0;
    static final int PILI_CARATULA = 1;
    static final int PILI_INFO = 2;
    static final int PILI_OPTIONS = 3;
    boolean menuAcept;
    int biosStackIndex = 0;
    /**
     * Circular stack of 8 entries. A ninth push overwrites the oldest saved state instead of
     * failing.
     */
    int biosStack[] = new int[8];
    int menuStackIndex = 0;
    int menuStack[][] = new int[16][2];
    boolean nameEdited;
    int menuShowTextTitleId;
    int menuShowTextBodyId;
    int menuType = -1;
    int menuActionAsk;
    Image menuImg;
    Image menuLogoImg;
    int pelotaX;
    int pelotaY;
    int pelotaSideX = 1;
    int pelotaSideY = 1;
    int playStatus;
    int playExit;
    boolean playShow = false;
    int playLeftSoftkeyOld;
    int playRightSoftkeyOld;
    Unit ball;
    int[] bar;
    int holdCounter;
    static final int FRAME_SUP_HEIGHT = 0;
    static final int FRAME_INF_HEIGHT = 0;
    static final int displayGroundWidth = 416;
    static final int displayGroundHeight = 234;
    static final int displayOffsetX = 48;
    static final int displayTopOffsetX = 92;
    static final int displayBotOffsetX = 62;
    static final int displayOffsetY = 35;
    static final int MARCADORHEIGHT = 26;
    static final int INGAMEBALLHEIGHT = 16;
    static final int MENUBARHEIGHT = 6;
    static final int BIGBALLSIZE = 21;
    static final int HARROWWIDTH = 22;
    static final int HARROWHEIGHT = 22;
    static final int RESULTSTILE = 19;
    static final int RESULTSTILEWIDTH = 32;
    Random rand = new Random();
    static final int MAX_SIMULATION_TICKS = 30;
    static final int CLIP_Y = 26;
    static final int CLIP_HEIGHT = 26;
    static final int barCorsX[][] = {{35, 105, 245, 385}, {175, 315, 455, 525}};
    static final int barOffY[][] = {{0, 0, 0, 0}, {0, 0, 0, 0}};
    static int players[][];
    static final int[][][] playersArray = {{{168}, {84, 168, 252}, {84, 168, 252}, {67, 134, 201, 268}}, {{168}, {112, 224}, {56, 112, 168, 224, 280}, {84, 168, 252}}, {{84, 168, 252}, {112, 224}, {56, 112, 168, 224, 280}, {84, 168, 252}}};
    int displayGoalTime = 0;
    static int animBar[][] = new int[2][4];
    int recGoalsA;
    int recGoalsB;
    static int goalsA;
    static int goalsB;
    static final int TEAMA = 0;
    static final int TEAMB = 1;
    Image harrowsImg;
    Image playersImg;
    Image activeImg;
    Image ballImg;
    Image cuentasImg;
    Image tableImg;
    Image marcadorImg;
    byte[] playersCor;
    byte[] paloCor;
    byte[] harrowsCor;
    Image patchImg;
    Image paloImg;
    boolean mode2;
    int nball;
    int lastGoal;
    static boolean kickOffMode;
    boolean changeKickOffBar;
    boolean hudRepaint;
    boolean skipClip;
    int futbolinFormation;
    int nfc;
    int nameRecorded;
    static Unit balls[];
    static int ballsOut;
    static final int PLAY_BALLSANIM = 25;
    Image layer1Img;
    Image layer2Img;
    Image bballImg;
    int sal;
    int ANIMSIZE;
    static final int[][] actX = {{40, 120, 80, 100, 60, 80, 40, 90, 60}, {135, 57, 113, 96, 65, 37, 137, 34, 60}, {28, 54, 101, 121, 25, 23, 57, 27, 138}, {45, 62, 84, 123, 22, 93, 131, 98, 35}, {126, 94, 122, 135, 83, 138, 113, 72, 72}, {135, 94, 58, 124, 56, 70, 76, 64, 62}, {30, 61, 43, 60, 112, 64, 27, 119, 84}, {67, 56, 113, 77, 100, 62, 119, 24, 123}, {68, 110, 98, 119, 100, 64, 29, 37, 106}, {132, 100, 132, 78, 87, 91, 131, 108, 23}};
    public int MENUBARY;
    int BshirtsRGB[][] = {{11908533, 10000536, 6052956, 7895160, 7895160, 13619151}, {11642413, 9867046, 6314521, 7960095, 9929013, 13224055}, {2994483, 2528814, 1663013, 7850363, 7850363, 2062638}, {8269233, 7480978, 5445984, 11368393, 11368393, 5775225}, {2105376, 1052688, 0, 0, 0, 0}, {11650815, 9875455, 6322943, 7968511, 10060287, 13232383}};
    byte rgbs[][] = {{0x20, 0x60, (byte) 0xB0}, {0x20, 0x50, (byte) 0x90}, {0x10, 0x30, 0x60}, {0x70, (byte) 0x90, (byte) 0xC0}, {(byte) 0xa0, (byte) 0xb0, (byte) 0xd0}, {0x60, (byte) 0x90, (byte) 0xC0},};
    int crc_table[] = new int[256];
    boolean crc_table_computed = false;
    int ticks;
    static final int FSCALE = 30;
    boolean goalSequence;
    int goalSequenceStep;
    static int[] kickDelay = new int[2];
    int[] kicking = new int[2];
    int[] closestPlayer = new int[2];
    int[] barDestOffset = new int[2];
    static String displayStr;
    static int displayTime;
    static int displayTeam;
    int[] kickTick = new int[2];
    boolean deactivateShot;
    int teamOwner;
    int passYCounter;
    int passXCounter;
    static int[] bestPlayerX = new int[2];
    static int[] bestPlayerY = new int[2];
    boolean cpuMode2;
    int cpuX;
    int cpuY;
    int cpuMenu;
    int lastCpuX;
    int lastCpuY;
    int lastCpuMenu;
    int cpuPlayer;
    int cpuBar;
    int cpuMode2Tick;
    int cpuReflexLevel = 0;
    int cpuRushLevel = 4;
    int cpuStrengthLevel = 0;
    int cpuSkillLevel = 0;
    int cpuShotLevel = 0;
    static final int VERY_LOW = 0;
    static final int LOW = 1;
    static final int MEDIUM = 2;
    static final int HIGH = 3;
    static final int VERY_HIGH = 4;
    static final int DIRECT = 0;
    static final int INVERSE = 1;
    static final int RARE = 2;
    static final int COMMON = 3;
    static final int BLUE_SKIN = -1;
    static final int WHITE_SKIN = 0;
    static final int YELLOW_SKIN = 1;
    static final int GREEN_SKIN = 2;
    static final int VIOLET_SKIN = 3;
    static final int BLACK_SKIN = 4;
    static final int SKYBLUE_SKIN = 5;
    int[][] profile = {
        {0, 0, 4, 0, 0, 0},
        {5, 0, 1, 0, 0, 0},
        {BLUE_SKIN, 0, 3, 1, 0, 4},
        {2, 0, 2, 3, 0, 0},
        {3, 0, 1, 1, 0, 0},
        {1, 3, 2, 1, 0, 0},
        {4, 0, 3, 1, 3, 0},};
    int lapa;
    boolean cpuCombo;
    static int displayX;
    static int displaySx;
    static boolean tutorial;
    static int tutorialStep;
    static int nextTutorialStep;
    static final int TUT_START = 0;
    static final int TUT_FORWARD = 1;
    static final int TUT_BACK = 2;
    static final int TUT_UP = 3;
    static final int TUT_DOWN = 4;
    static final int TUT_HOLD1 = 5;
    static final int TUT_HOLD2 = 6;
    static final int TUT_HOLD3 = 7;
    static final int TUT_KICK1 = 8;
    static final int TUT_KICK2 = 9;
    static final int TUT_PRACTICE1 = 10;
    static final int TUT_PRACTICE2 = 11;
    static final int TUT_END = 12;
    boolean passForward;
    boolean passBackward;
    boolean passUp;
    boolean passDown;
    boolean passFire;
    int tutMsg;
    int goalSequenceCounter;
    boolean coolMode;
    int coolCounter;
    boolean onlyTutorial = false;
    int tx;
    int ty;
    int starPlayer;
    int starBar;
    static int[] closestBar = new int[2];
    int[] closestBarDistance = new int[2];
    int[][] ballHistoryY = new int[2][30];
    boolean goalKeeperCombo;
    static final int[][] animBarDefault = {{2, 2, 2, 2}, {2, 2, 2, 2}};
    static final int BAR_UP = 0;
    static final int BAR_PREKICK = 0;
    static final int BAR_KICK = 5;
    static final int BAR_POSTKICK1 = 3;
    static final int BAR_POSTKICK2 = 6;
    int marcadorA;
    int marcadorB;
    static final int tileWidth = 16;
    static final int tileHeight = 16;
    static final int PLAYERSIZE = 35;
    static final int CAJETINHEIGHT = 64;
    static final int borderH = 15;
    static final int ballSize = 12;
    static final int FIXBOTCLIP = 4;
    static final int[] paloOffsetXDown = {13, 10, 4, 5, 2, 3, 2, 6};
    static final int[] paloOffsetXDown2 = {21, 15, 5, 2, -6, -3, 1, 9};
    static final int[] paloOffsetXUp = {5, 4, 3, 8, 11, 9, 4, 2};
    static final int[] paloOffsetXUp2 = {-3, -1, 2, 11, 19, 14, 5, -1};
    static final int[] paloOffsetXUp3 = {-10, 27};
    static final int[] paloOffsetY = {9, 11, 9, 16};
    static final int paloHeight = 75;
    static final int[] patchOffsetX = {65, 116, 221, 324, 426, 376, 271, 171};
    static final int COLOR_NARANJA_MARCO = 0xf56b01;
    int visHeight;
    int zeroX;
    int zeroY;
    int groundX;
    int groundY;
    int resultsStep;
    int resultsCounter;
    int goalCounter;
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
    int tableY;
    static final int COLUMNBORDER = 5;
    int columnWidth;
    int columnHeight;
    int firstColumnWidth;
    int totalWidth;
    int agoalsA;
    int agoalsB;
    boolean countWins;
    boolean changeOpponent;
    int prevLevel;
    Image numeros_gfx;
    byte[] numeros_cor;
    boolean skipResults;
    boolean showRanking;
    static final int RESULTS_STATE_WAIT = -1;
    static final int RESULTS_STATE_POPUP_VICTORIA_DERROTA = 0;
    static final int RESULTS_STATE_CORTINA_NEGRA = 1;
    static final int RESULTS_STATE_INICIALIZACION = 2;
    static final int RESULTS_STATE_SUMA_VALORES = 3;
    static final int RESULTS_STATE_WAIT_TECLA = 4;
    static final int RESULTS_STATE_OTRA_PARTIDA = 5;
    static final int RESULTS_STATE_POPUP_VICTORIA_DERROTA2 = 6;
    boolean waitBallAnim = false;
    int blinkCell = 0;
    String strGoal;
    static final int NUMCOLS = 4;
    static final int RESULTADOS_TABLE = 0;
    static final int RESULTADOS_HOLE = 1;
    static final int RESULTADOS_FIRST_HOLE = 2;
    static final int RESULTADOS_HBAR = 3;
    static final int RESULTADOS_MAX_LEVEL = 4;
    static final int RESULTADOS_SELECTED_BOX = 5;
    static final int RESULTADOS_NORMAL_BOX = 6;
    static final int RESULTADOS_TITLE_BOX = 7;
    static final int RESULTADOS_VBAR = 8;
    static final int RESULTADOS_RANKING_UP = 9;
    static final int RESULTADOS_RANKING_DOWN = 10;
    static final int RESULTADOS_RANKING_EQUAL = 11;
    static final int RESULTADOS_LEFT_SQUARE = 12;
    static final int NUMEROS_GUION = 6;
    static final int MARC_SPACE = 2;
    static final int NUM_NORMAL_HOLES = 9;
    static final int COLOR_RALLA = 0xfd6f00;
    static final int COLOR_LEVEL_NONE = 0x4D4500;
    static final int TYPE_HORIZONTAL = 0;
    static final int SIN_CORTES = 1;
    Image[] bigPlayerImg;
    int wheel[];
    int currentIAPlayer;
    int offsetWheelX;
    int offsetWheelSpeed;
    int offsetWheelDestX;
    boolean rolling;
    boolean flash;
    byte[] scrollFaseMap;
    int scrollFaseWidth;
    int scrollFaseHeight;
    int scrollFaseX;
    int scrollFaseY;
    byte[] scrollFondoMap;
    int scrollFondoWidth;
    int scrollFondoHeight;
    int scrollFondoX;
    int scrollFondoY;
    int scrollX;
    int scrollY;
    int scrollWidth;
    int scrollHeight;
    int scrollViewX;
    int scrollViewY;
    int scrollBaseX;
    int scrollBaseY;
    int scrollBaseWidth;
    int scrollBaseHeight;
    static final int scrollCortesX = 4;
    static final int scrollCortesY = 4;
    boolean scrollFirstTime = false;
    byte[] scrollTileComb;
    int scrollTileCombFirst;
    int scrollTileCombCapas;
    int scrollAreaX;
    int scrollAreaY;
    int scrollAreaWidth;
    int scrollAreaHeight;
    int scrollBorderLeft;
    int scrollBorderRight;
    int scrollBorderTop;
    int scrollBorderBotton;
    int scrollBorderRGB = 0xff0000;
    Image scrollTilesAImg;
    Image scrollTilesBImg;
    int scrollTilesBankWidth;
    int scrollTileBankSize;
    Image scrollFondoImg;
    Graphics scrollFondoGfx;
    static final int ID_GAME = 1002;
    static final int ID_CARRIER = 101;
    int ID_HANDSET = 501;
    Image resultados_gfx;
    byte[] resultados_cor;
    int RankingX;
    int RankingY;
    int RankingW;
    int RankingH;
    int ActAction;
    boolean refrescaScorePlayer = false;
    int pingPongScroll = 0;
    int pingPongScrollLimit = 30;
    int pingPongScrollDir = 1;
    int arrowDesp = 0;
    int arrowLimit = 5;
    int arrowDir = 1;
    static final int VIBRATIME = 500;
    boolean scoreModified;
    int znrFormKeyReset;
    int zFirst;
    boolean bFirst;
    int znrLastPos;
    int storedy;
    static final int PALOCOLOR = 0x808080;

    public GameCanvas(Launch ctrl1) {
        ga = ctrl1;
        // Static handle to the most recently constructed instance. A second construction replaces
        // it.
        gc = this;
    }

    public void showNotify() {
        // Notifications that arrive before run() has set gameStarted are ignored, including ones
        // during startup.
        if (!gameStarted) {
            return;
        }
        gamePaused = false;
        // Drops any key still pending from before the canvas was hidden, so it cannot fire on
        // return. The next frame then redraws everything.
        intKeyMenu = intKeyX = intKeyY = intKeyMisc = 0;
        gameForceRefresh = true;
    }

    public void hideNotify() {
        if (!gameStarted) {
            return;
        }
        gamePaused = true;
        // Saves the playing sound only on the first hide, so a repeated hide cannot overwrite the
        // saved value. It is not saved while biosStatus is 4.
        if (!notifyHecho) {
            if (biosStatus != 4) {
                gameSoundOld = soundOld;
                gameSoundLoop = soundLoop;
                notifyHecho = true;
            }
        }
        // Sound is stopped only when pausing is enabled. Otherwise it keeps playing while hidden.
        if (biosPauseEnabled) {
            biosPauseStart = true;
            soundStop();
        }
    }

    public void run() {
        System.gc();
        biosCreate();
        System.gc();
        // Polls until waitFinished reports true for the 3000 ms wait. The game loop does not start
        // before that.
        while (!waitFinished(3000)) {
        }
        // From here on, show and hide notifications take effect.
        gameStarted = true;
        while (!gameExit) {
            biosLoop();
        }
        // Shutdown order: stop sound, persist preferences, and only then tell the platform the
        // MIDlet is finished.
        soundStop();
        savePrefs();
        ((MIDlet) ga).notifyDestroyed();
    }

    /**
     * Runs frames until something sets biosExit, then latches input once more so the caller sees
     * the newest keys.
     */
    public void biosWait() {
        biosExit = false;
        while (!biosExit) {
            biosLoop();
        }
        lastKeyMenu = keyMenu;
        lastKeyX = keyX;
        lastKeyY = keyY;
        lastKeyMisc = keyMisc;
        keyMenu = intKeyMenu;
        keyX = intKeyX;
        keyY = intKeyY;
        keyMisc = intKeyMisc;
        // While saved states remain on the stack, the exit flag is cleared again. This keeps one
        // exit from also ending an enclosing wait.
        if (biosStackIndex != 0) {
            biosExit = false;
        }
    }

    public void biosPush() {
        // Stores the current state. The index wraps to 0 after slot 7.
        biosStack[biosStackIndex] = biosStatus;
        if (++biosStackIndex >= biosStack.length) {
            biosStackIndex -= biosStack.length;
        }
    }

    public void biosPop() {
        // Popping an empty stack wraps to slot 7 and returns whatever is stored there.
        if (--biosStackIndex < 0) {
            biosStackIndex += biosStack.length;
        }
        biosStatus = biosStack[biosStackIndex];
    }

    public void biosLoop() {
        // Frame start time, used below to size the sleep.
        gameMilis = System.currentTimeMillis();
        // While paused nothing is latched, ticked or drawn. The loop only sleeps, and intKey*
        // keeps whatever arrives.
        if (!gamePaused) {
            // The previous frame's keys are kept in last*. Comparing the two sets lets logic
            // detect a press or release edge instead of a held key.
            lastKeyMenu = keyMenu;
            lastKeyX = keyX;
            lastKeyY = keyY;
            lastKeyMisc = keyMisc;
            keyMenu = intKeyMenu;
            keyX = intKeyX;
            keyY = intKeyY;
            keyMisc = intKeyMisc;
            // Swaps menu values 1 and -1. Every other value passes through unchanged.
            if (keyMenu == -1 || keyMenu == 1) {
                keyMenu *= -1;
            }
            // A one-shot menu key is cleared at the source after it has been latched, so it is
            // seen for exactly one frame.
            if (limpiaKeyMenu) {
                limpiaKeyMenu = false;
                intKeyMenu = 0;
            }
            try {
                biosTick();
                if (gameForceRefresh) {
                    gameForceRefresh = false;
                    biosRefresh();
                }
                forceRender();
                // After a resume request, the saved sound and loop setting are replayed instead of
                // the normal sound tick.
                if (gameSoundRefresh) {
                    soundPlay(gameSoundOld, gameSoundLoop);
                    gameSoundRefresh = false;
                } else {
                    soundTick();
                }
            } catch (Exception e) {
            }

        }
        // Sleep for what is left of a 60 ms frame, at least 1 ms
        gameSleep = 60 - (int) (System.currentTimeMillis() - gameMilis);
        try {
            Thread.sleep(gameSleep < 1 ? 1 : gameSleep);
        } catch (Exception e) {
        }

    }

    /**
     * Synchronous render. It returns only after paint() has run and cleared canvasShow, so callers
     * can rely on the frame being drawn.
     */
    public void forceRender() {
        canvasShow = true;
        repaint();
        serviceRepaints();
        // Waits in 2 ms steps for paint() to finish. paint() is the only place that clears the
        // flag.
        while (canvasShow) {
            try {
                Thread.sleep(2);
            } catch (Exception e) {
            }

        }
        // The render type applies to one frame only. Later frames fall back to gameDraw.
        forceRenderType = -1;
    }

    /**
     * Draws one frame with forceRenderDraw for type tipo. The type must be 0 or greater, because a
     * negative value selects gameDraw.
     */
    public void forceRenderTask(int tipo) {
        forceRenderType = tipo;
        forceRender();
    }

    public void paint(Graphics g) {
        // Repaints not requested through forceRender are ignored. Only a pending request draws.
        if (canvasShow) {
            synchronized (this) {
                // scr is valid only inside this block. Drawing code must not keep it after paint
                // returns.
                scr = g;
                try {
                    if (forceRenderType < 0) {
                        gameDraw();
                    } else {
                        forceRenderDraw();
                    }
                } catch (Exception e) {
                }
                scr = null;
                // Releases the waiting forceRender loop.
                canvasShow = false;
            }
        }
    }

}
