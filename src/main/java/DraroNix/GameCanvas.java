package DraroNix;

import ValroMex.Launch;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * Game canvas that also serves as the loop's Runnable. This part holds its state and constants,
 * grouped by subsystem: loop timing, keys, BIOS states, text printing, sound, softkeys, RMS files,
 * forms, popups, scores and game states.
 */
public class GameCanvas extends Canvas implements Runnable{

// ********************** DECLARACIÓN DE VARIABLES *********************************

	// Miscelania básica
	
	Launch ga;							// MIDlet que ha lanzado el juego
	/**
	 * Static, so it is shared by every instance and can be reached without holding a reference to
	 * the canvas.
	 */
	static GameCanvas gc;				// Puntero a si mismo
	boolean notifyHecho = false;		// Para asegurarnos que hacemos un notifyDestroyed y no dos
	/**
	 * If a cycle sleeps the full 60 ms, the loop runs at most about 1000 / 60 ≈ 16 cycles per
	 * second.
	 */
	static final int mainSleep = 60;	// Milisegundos de espera del bucle del juego
	int gameSleep;						// Tiempo de espera para el próximo ciclo del juego
	long gameMilis;						// Milisegundos transcurridos para el tick del juego
	long CPU_Milis;						// Milisegundos transcurridos para pintado del juego	
	
	boolean gameExit = false;			// Flag de salida del juego
	boolean gamePaused = false;			// Flag de juego pausado
	boolean gameForceRefresh = false;	// Si el juego está momentáneamente pausado y se necesita forzar un refresco manual de pantalla
	boolean gameSoundRefresh = false;	// Forzar refresco de sonido en el siguiente ciclo
	boolean gameForcePause = false;		// Para forzar una pausa de juego
	boolean gamePlayGoMenu = false;
	
	/**
	 * -1 matches no music index, since they start at MUSIC_MENUS = 0, so the first comparison
	 * always sees a change.
	 */
	int gameSoundOld = -1;				// Comparamos sonido nuevo con el anterior
	int gameSoundLoop;
	
	boolean gameStarted = false;		// Sirve para detectar si hay alguna partida empezada
	
	/**
	 * Static, like gc, so there is one Graphics reference for the whole class.
	 */
	static Graphics scr;
	
	// BIOS Master del juego
	
	boolean biosExit;
	/**
	 * -1 lies outside the RENDER_ values (0 to 6), so it can stand for "no forced render".
	 */
	int forceRenderType = -1;

	// KEYS -> Control de teclado
	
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
	
	boolean limpiaKeyMenu = false;	// Variable para limpiar keyMenu
	
	// Variables para gestión de la BIOS
	
	int biosStatus = BIOS_GAME;
	/**
	 * biosStatus can start with BIOS_GAME even though it is declared above, because static final
	 * int constants are compile-time values. The value 1 is not used in this set.
	 */
	static final int BIOS_GAME = 0;
	static final int BIOS_MENU = 2;
	static final int BIOS_POPUP = 3;
	static final int BIOS_PAUSE = 4;
	static final int BIOS_NONE = 5;
	int biosPauseSoftkeyLeft;
	int biosPauseSoftkeyRight;
	int biosPauseState;
	int loadingProgBarTotal;
	int loadingProgBarState;
	boolean biosPauseEnabled = false;
	boolean biosPauseStart = false;

	// Gestió de Print de textes
	
	static final int PRINT_TOP_LEFT			= 0x00;
	static final int PRINT_LEFT				= 0x00;
	static final int PRINT_RIGHT			= 0x01;
	static final int PRINT_HCENTER			= 0x02;
	static final int PRINT_TOP				= 0x00;
	static final int PRINT_BOTTOM			= 0x04;
	static final int PRINT_VCENTER			= 0x08;
	static final int PRINT_COOL				= 0x10;
	static final int PRINT_FIT				= 0x100;
	static final int PRINT_OUTLINE			= 0x1000; 
	/**
	 * PRINT_MASK is exactly PRINT_HMASK | PRINT_VMASK: 0x2000 + 0x4000 = 0x6000.
	 */
	static final int PRINT_MASK				= 0x6000;
	static final int PRINT_HMASK			= 1 << 13;
	static final int PRINT_VMASK			= 1 << 14;
	static final int PRINT_BREAK			= 32768;
	int printOutlineRGB = 0x808080;
	int printX;
	int printY;
	int printWidth;
	int printHeight;
	Font printFont;
	Image printFontImg;
	byte[] printFontCor;
	int printFontType;
	int printFontHeight;
	int printAscent;
	int printFont_Min;
	int printFont_Spc;
	int printMaskAddX;
	short[] printTextBreakParts;
	
	// Varibles relatives al càlcul de Temps / Framerate
	
	long waitMillis;
	long waitMillisSound;
	
	// Datos para el generador de números aleatorios
	
	int RND_Cont = (int)(System.currentTimeMillis() >> 8) & 0x0F;
	int[] RND_Data = { 440777937, 1385877358, -210086711, 541049956, 838251821 };
	  
	// Gestió CanvasText - Bàsic Canvas printing game

	int rnd = 0;
	/**
	 * These values differ from the PRINT_ flags: R_HCENTER (0x04) equals PRINT_BOTTOM, not
	 * PRINT_HCENTER (0x02), so the two sets cannot be swapped for each other.
	 */
	static final int R_HCENTER = 0x04;
	static final int R_VCENTER = 0x08;	
	String canvasTextStr;
	int canvasTextX;
	int canvasTextY;
	int canvasTextRGB;
	int canvasTextMode;
	boolean canvasTextShow = false;
	
	// Gestió simple de buffer de text
	
	int printerX = 0;
	int printerY = 0;
	/**
	 * Field initializers run once, at construction, so this size is a snapshot of the canvas at
	 * that moment; a later change in canvas size does not show up here on its own.
	 */
	int printerSizeX = getWidth();
	int printerSizeY = getHeight();	
	/**
	 * Fixed capacity of 512 break positions.
	 */
	short[] textBreakPos = new short[ 512 ];		
	
	// Gestió Canvas Main Drawing
	
    int canvasWidth = getWidth();	// Dimensiones del canvas
    int canvasHeight = getHeight();
	int canvasFillRGB;	        	// Color de relleno de pantalla
	boolean canvasFillShow = false;	// Flag de fill the screen
	Image canvasImg;
	boolean canvasShow = true;		// Activar / desactivar render de dibujos en el canvas

	// Manager de sound MIDI
	
	static final int MIN_SOUND_GAP = 500;
	/**
	 * Static, so the last vibration time is kept across instances for as long as the class stays
	 * loaded.
	 */
	static long lastVibraMillis = 0;
	Player[] soundTracks;
	/**
	 * -1 matches no music index, so the first sound requested always counts as new.
	 */
	int soundOld = -1;				// Para comparar sonido más adelante
	int soundLoop;
	int soundForceRestart = -1;

	// Etiquetas del LISTENER SOFTKEY
	
	static final int SOFTKEY_NONE = 0;
	static final int SOFTKEY_MENU = 1;
	static final int SOFTKEY_ACEPT = 2;
	static final int SOFTKEY_BACK = 3;
	static final int SOFTKEY_CONTINUE = 4;
	static final int SOFTKEY_CANCEL = 5;
	static final int SOFTKEY_YES = 6;
	static final int SOFTKEY_NO = 7;
	static final int SOFTKEY_STOP = 8;
	static final int SOFTKEY_PARAR = 9;
	static final int SOFTKEY_MASJUEGOS = 10;
	static final int SOFTKEY_MAS = 11;
	static final int SOFTKEY_UPDATE = 12;
	static final int SOFTKEY_LANZAR = 13;
	static final int SOFTKEY_ROBAR = 14;
	static final int SOFTKEY_PASAR = 15;
	static final int SOFTKEY_JUGAR = 16;
	static final int SOFTKEY_EMPEZAR = 17;
	static final int SOFTKEY_ACTUALIZAR = 18;
	static final int SOFTKEY_INTRODUCIR = 19;
	static final int SOFTKEY_PAUSE = 20;
	static final int SOFTKEY_CAMBIAR = 21;
	static final int SOFTKEY_VER = 22;
	static final int SOFTKEY_CONECTAR = 23;
	static final int SOFTKEY_REINTENTAR = 24;	
	static final int SOFTKEY_RANKING = 25;
	static final int SOFTKEY_SKIP = 26;
	
	// Listener de evento pointer / Datos de la botonera en la parte inferior de la pantalla
	
	static final int LISTENER_BAR_RGB = 0x000000;
	
	int listenerIdLeft;
	int listenerIdRight;
	/**
	 * -1 matches no SOFTKEY_ id, not even SOFTKEY_NONE (0), so the first label set always differs
	 * from the old one.
	 */
	int listenerIdLeftOld = -1;
	int listenerIdRightOld = -1;
	int listenerDown = -1;
	int listenerYadd;
	boolean listenerShow = false;
	int listenerHeight = 4;
	
	int ProgBarX;
	int ProgBarY;
	int ProgBarSizeX;
	int ProgBarSizeY;
	int ProgBarPos;
	int ProgBarTotal;
	boolean ProgBar_ON = false;
	
	// Módulo de ficheros RMS

	public int rmsBootIndex;
	public int rmsHDIndex;
	
	public int rmsFatSize = 0;
	
	public byte[] rmsBoot;
	
	public int rmsFiles;
	public short[] rmsFileInfo;
	public String[] rmsFileName;
	
	public byte[] rmsSector;
	/**
	 * 3 * 1024 = 3072 bytes per sector.
	 */
	public int rmsSectorSize = 3 * 1024;
	
	public int rmsStoreSize;
	public int rmsStoreUsed;

	public int rmsFileIndex;
	
	static final int rmsCachedFiles = 8;		// Número de archivos cacheados a la vez
	
	int maxSizePerCent;
	int storePerCent;			// control de ocupación	
	
	// VARIABLES Y CONSTANTES DE LOS FORMULARIOS
	
	static final int FORM_FONT_SMALL_WHITE = 0;
	static final int FORM_FONT_SMALL_YELLOW = 1;
	static final int FORM_FONT_LARGE_YELLOW = 2;
	static final int FORM_FONT_LARGE = 3;
	static final int FORM_FONT_GOAL = 4;
	static final int FORM_SLIDER_WIDTH = 4;	
	static final int FORM_MORE_GAMES_ASPA_WIDTH = 5;
	static final int FORM_COLOR_BACKGROUND = 0x000000;
	static final int FORM_COLOR_MARC = 0xffffff;
	static final int FORM_COLOR_BOX = 0x946342;
	static final int FORM_COLOR_BOX_SELECTED = 0x400000;
	static final int FORM_COLOR_BOX_DISABLED = 0x000000;
	static final int FORM_SEPARATOR = 6;		// Espacio en píxeles entre el border y las filas
	static final int FORM_MARC_WIDTH = 17;		// Tamaño marco exterior
	static final int FORM_MARC_HEIGHT = 17;
	static final int FORM_MARC_BORDER = 8;		// Tamaño para los márgenes interiores
	static final int FORM_EDIT_MAX_CHARS = 10;	// Máximo de caracteres del editor
	
	static final int FORM_NONE = 0;
	static final int FORM_OPTION = 1;
	static final int FORM_LIST = 2;
	static final int FORM_EDIT_NAME = 3;
	static final int FORM_MORE_GAMES = 4;
	static final int FORM_ARROW_LEFT = 8;
	static final int FORM_ARROW_RIGHT = 9;
	static final int FORM_ITEM_TITLE = 10;
	static final int FORM_ITEM_MORE = 11;
	
	static final int FORM_RENDER_BASIC = 0;
	static final int FORM_RENDER_NUMBER = 1;
	static final int FORM_RENDER_INFO = 2;
	static final int FORM_RENDER_SETTING = 3;
	
	String[][] formListStr;		// Textos de cada fila de la lista
	int[][] formListDat;		// Datos de cada fila de la lista
	int formListIni;
	int formListPos;
	int formListCMD;
	int formListEnterHeight;

	byte[] formFontSmallBlackCor;
	byte[] formFontSmallWhiteCor;
	byte[] formFontLargeYellowCor;
	byte[] formFontLargeCor;
	byte[] formFontGoalCor;
	Image formFontSmallBlackImg;
	Image formFontSmallWhiteImg;
	Image formFontLargeYellowImg;
	Image formFontLargeImg;
	Image formFontGoalImg;

	boolean formVslider;
	int formVsliderX;
	int formVsliderY;
	int formVsliderWidth;
	int formVsliderHeight;

	String formScrollText;
	boolean formRunning = false;
	boolean formShow = false;

	Image formBodyImg;
	
	Image formLogoImg;
	int formLogoHeight;

	Image formPubliImg;
	String formPubliStr;
	int formPubliSize;
	int formPubliScrollX;
	int publiX;
	int publiY;
	int publiW;
	int publiH;
	boolean formPubliScrollShow;
	
	int formTitleX;
	int formTitleY;
	int formTitleWidth;
	int formTitleHeight;
	String formTitleStr;
	
	int formTextX;
	int formTextY;
	int formTextWidth;
	int formTextHeight;
	String[] formTextStr;

	int formBodyX;
	int formBodyY;
	int formBodyWidth;
	int formBodyHeight;
	int formBodyMode;

	int formBoxX;
	int formBoxY;
	int formBoxWidth;
	int formBoxHeight;

	int formCellX;
	int formCellY;
	int formCellWidth;
	int formCellHeight;
	int formCellNumWidth;
	int formCellNumHeight;
	int formMaxCharWidth;
	
	String formEditStr;
	int formListView;
	int formActionBack;
	int formActionAcept;

	int lastFormLogoHeight;

	int optionX;

	// Dimensiones de Fuente: medida de las fuentes Pequeña, Grande y Extra Grande
	
	static final int FONT_SMALL_HEIGHT = 14;
	static final int FONT_LARGE_HEIGHT = 16;
	static final int FONT_GOAL_HEIGHT = 35;
	
	int formFontPenRGB;
	
	// VARIABLES Y CONSTANTES RELACIONADAS CON LOS POPUPS
	
	static final int POPUP_READ_ONLY_OPTION = 17;
	
	static final int POPUP_ACTION_NONE = 0;
	static final int POPUP_ACTION_EXIT = 1;
	static final int POPUP_ACTION_EXIT_DONT_REFRESH = 2;
	static final int POPUP_ACTION_PLAY_RONDA = 3;
	
	static final int POPUP_ASPA_DOWN_LEFT = 0;
	static final int POPUP_ASPA_DOWN_RIGHT = 1;
	static final int POPUP_ASPA_TOP_LEFT = 2;
	static final int POPUP_ASPA_TOP_RIGHT = 3;
	/**
	 * The low bits keep the corner value: 129 is 128 | 1, so 129 & 0x7F gives 1
	 * (POPUP_ASPA_DOWN_RIGHT), and 131 & 0x7F gives 3 (POPUP_ASPA_TOP_RIGHT).
	 */
	static final int POPUP_ASPA_DOWN_CENTER = 129;			// bit 7 activo -> centrado
	static final int POPUP_ASPA_TOP_CENTER = 131;				
	
	static final int POPUP_BORDER_NONE = -1;
	static final int POPUP_BORDER_MARCO = 0;
	static final int POPUP_BORDER_BOCADILLO = 1;
	static final int POPUP_BORDER_CASUAL_NARANJA = 2;
	static final int POPUP_BORDER_CASUAL_GRIS = 3;
	static final int POPUP_BORDER_CASUAL_MARRON = 4;
	
	static final int POPUP_ASK = 0;                // Popup con opciones para seleccionar
	static final int POPUP_IMAGE = 3;              // Pintar una imagen en la parte inferior del popup
	static final int POPUP_RANKING = 5;                // Popup de rankings
	
	static final int POPUP_MARC_WIDTH = 18;        // Tamaño marco exterior
	static final int POPUP_MARC_HEIGHT = 18;
	static final int POPUP_MARC_BORDER = 6;        // Tamaño para los márgenes interiores
	
	static final int POPUP_SLIDER_WIDTH = 6;			// Anchura del VSlider del popup
	static final int POPUP_SLIDER_HEIGHT = 6;			// Altura del HSlider del popup
	
	static final int POPUP_ITEM_ASPA = 9;
	static final int POPUP_ITEM_TITLE_LOGO = 24;
	static final int POPUP_ITEM_MORE = 13;
	static final int POPUP_ITEM_CASUAL = 15;
	
	/**
	 * Unlike the other popup settings, these colours are non-final instance fields, so each canvas
	 * can change its own copy.
	 */
	int POPUP_COLOR_BORDER = 0x8f6444;
	int POPUP_COLOR_TITLE = 0xff9c39;
	/**
	 * The leading zero makes this an octal literal, so 000 is plain zero (black, 0x000000);
	 * writing a colour with a leading 0 and digits above 7 will not compile, and other digits
	 * would be read in base 8.
	 */
	int POPUP_COLOR_BACKGROUND = 000;
	int POPUP_COLOR_NEGRO = 000;
	int POPUP_COLOR_GRIS = 000;
	int POPUP_COLOR_MARRON = 0x8f6444;
	int POPUP_COLOR_GRANATE = 0x6f2404;
	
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
	int popupListView;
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

	int popupTableCellWidth;
	int popupTableCellHeight;
	int popupTableLeftWidth;
	int popupTableIni;
	int popupTablePos = -1;
	int popupTableView;
	String[] popupTableTopStr;
	String[] popupTableLeftStr;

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
	
	int popupLifeTime = -1;

	// HALL OF FAME
	
	int scoreFirst = 1;
	
	int scorePos;						// Posición del jugador actual en el HallOfFame
	/**
	 * 10 is one past the last index (0 to 9) of the 10-entry score tables, so it cannot be
	 * confused with a real position.
	 */
	int lastScorePos = 10;
	
	int scorePlayers = 10;				// Número de nombres
	/**
	 * The array length is read from scorePlayers while the object is built, so scorePlayers must
	 * stay declared above this line; if it were declared below, it would still be 0 here and the
	 * array would be empty.
	 */
	String[] scoreNick = new String[ scorePlayers ];
	
	/**
	 * These four tables are parallel, with 10 entries each to match scorePlayers; changing
	 * scorePlayers means changing every one of them to the same length.
	 */
	int[] scoreWins = { 20, 16, 14, 12, 12, 10, 8, 8, 8, 4 };
	int[] scoreLoses = { 0, 0, 2, 4, 6, 4, 2, 6, 8, 4 };
	int[] scoreGoalsScored = { 100, 80, 70, 64, 60, 50, 44, 40, 64, 28 };
	int[] scoreGoalsReceived = { 16, 12, 10, 22, 42, 24, 14, 32, 46, 24 };
	int[] scoreScore;
	
	String userHashId = "UNREGISTERED";
	
	static final int DOWNLOAD_HISCORE = 0;
	static final int UPLOAD_HISCORE = 1;
	static final int RETURN_HASH_OK = 2;
	static final int HASH_ID_CONFIRMATION = 99;
	
	// Constantes para clasificar los códigos de respuesta del servidor
	
	static final int DELETE_FILE = 1;
	static final int CHANGE_PRIORITY = 2; 
	static final int NEW_LOGO = 3;
	static final int NEW_IMAGE = 4;
	static final int NEW_FILE = 5;
	static final int SCORES_DATA = 6;
	static final int HIGHSCORE_SCROLLER = 7;
	static final int NEW_HASH_ID = 9;
	
	static final int LENGTH_INDEX = 8;

	static final int HEADER_SIZE = 36;

	static final int cacheMAX = 32;
	
	int cacheFichasVisibles; 		// Parámetro para el número de fichas visibles en el menú..
	int cacheC;
	
	int[] cacheP;				// PRIORITY
	int[] cacheFichaId;			// FICHA_ID
	int[] cacheImageId;			// IMAGE_ID
	int[] cacheLogoId;			// LOGO_ID
	int[] cachePrio;

	String[] cacheURL;			// URL
	String[] cacheScrTxt;
	String[] cacheAltTxt;
	String[] cacheSoftkey;

	int cacheFindPos;					// Posición en cache donde encontramos un URL válido
	
	// Colores del slider / Direcciones de las flechas
	
	static final int SLIDER_COLOR_BLANCO = 0xffffff;
	static final int SLIDER_COLOR_NARANJA = 0x948663;
	static final int SLIDER_COLOR_GRIS = 0x9ec6bf;
	static final int SLIDER_COLOR_MARRON = 0xc0a874;
	
	static final int ARROW_LEFT = 0;
	static final int ARROW_RIGHT = 1;
	static final int ARROW_UP = 2;
	static final int ARROW_DOWN = 3;

	static final int TEXT_MAINMENU = 0;
	static final int TEXT_GAMEMENU = 1;
	/**
	 * These text ids are not in numeric order in the source: TEXT_CONTINUE (13) sits among the low
	 * values. Check every existing value before adding an id, so that two ids never share a
	 * number.
	 */
	static final int TEXT_CONTINUE = 13;
	static final int TEXT_SOUND = 2;
	static final int TEXT_VIBRA = 3;
	static final int TEXT_NUMBERARROWS = 4;
	static final int TEXT_FORMAT_RMS = 5;
	static final int TEXT_HELP = 6;
	static final int TEXT_ABOUT = 7;
	static final int TEXT_RESTART = 8;
	static final int TEXT_DISCLAIMER = 9;
	static final int TEXT_LOADING = 10;
	static final int TEXT_WAIT = 11;
	static final int TEXT_LEVEL = 12;
	static final int TEXT_CONFIRM_NEW_GAME = 14;
	static final int TEXT_ARE_YOU_SURE = 15;
	static final int TEXT_SOFTKEYS = 16;
	static final int TEXT_SAVEANDEXIT = 17;
	static final int TEXT_ABOUT_SCROLL = 18;
	static final int TEXT_WELLDONE = 19;
	static final int TEXT_LEVELUP = 20;
	static final int TEXT_INGAMEMSG = 21;
	static final int TEXT_CHANGEOPP = 22;
	static final int TEXT_ABECEDARIO = 23;
	static final int TEXT_BORRAR = 24;
	static final int TEXT_ACEPTAR = 25;
	static final int TEXT_PLAYER_NAMES = 26;
	static final int TEXT_STATS = 27;
	static final int TEXT_CONFIRMATION = 28;
	
	static final int TEXT_GAME_WITH_SOUND = 29;		// Juego con Audio
	
	static final int TEXT_NAMES = 30;
	static final int TEXT_MATCHRECORD = 31;
	static final int TEXT_CHANGEOPPONENT = 32;
	static final int TEXT_GOAL = 33;
	
	static final int TEXT_AREYOUSURESAVEANDEXIT = 34;
	static final int TEXT_AREYOUSUREENDGAME = 35;
	static final int TEXT_SCORENAMES = 36;
	static final int TEXT_SERVER_URL = 37;
	static final int TEXT_HI_SCORES = 38;				// Hi Scores
	static final int TEXT_HELP_INTRODUCCION = 39;
	static final int TEXT_HELP_COMO_JUGAR = 40;
	static final int TEXT_HELP_COMO_GANAR = 41;
	static final int TEXT_HELP_RECORDS = 42;
	static final int TEXT_HELP_DESACTIVAR_TUTORIAL = 43;
	static final int TEXT_TUTORIAL_STEP = 44;
	
	static final int TEXT_HELP_INTRODUCCION_S = 45;
	static final int TEXT_HELP_COMO_JUGAR_S = 46;
	static final int TEXT_HELP_COMO_GANAR_S = 47;
	static final int TEXT_HELP_RECORDS_S = 48;
	static final int TEXT_HELP_DESACTIVAR_TUTORIAL_S = 49;
	static final int TEXT_GAME_IN_PAUSE = 50;
	static final int TEXT_CLASIFICATION = 51;
	static final int TEXT_HANDS = 52;
	static final int TEXT_POINTS = 53;
	static final int TEXT_MENU_TORNEOS = 54;
	static final int TEXT_SORTEO = 55;
	static final int TEXT_EMPIEZA = 56;
	static final int TEXT_PREMIO = 57;
	static final int TEXT_ACTUAL = 58;
	static final int TEXT_TOTAL = 59;
	static final int TEXT_PUNTOS_RONDA = 60;
	static final int TEXT_PUNTOS = 61;
	static final int TEXT_VER_TUTORIAL = 62;
	static final int TEXT_ERROR_DE_RED = 63;
	static final int TEXT_DESCARGAR_SCORES = 64;
	static final int TEXT_CONECTANDO = 65;
	static final int TEXT_QUIERES_SUBIR_SCORE = 66;
	static final int TEXT_FORMATION = 67;
	static final int TEXT_TORNEO = 68;
	static final int TEXT_LIBRE = 69;
	static final int TEXT_TOTAL_PUNTOS = 70;
	static final int TEXT_POS = 71;
	static final int TEXT_ESPERE_PROCESANDO = 72;
	static final int TEXT_CONNECT_TIMEOUT = 73;
	static final int TEXT_CONNECT_ERROR = 74;
	static final int TEXT_INTRODUCIR_NOMBRE_SURE = 75;
	static final int TEXT_CONECTIVIDAD = 76;
	static final int TEXT_CONECTIVIDAD_S = 77;
	
	// Identificadores para los diferentes estados del juego	
	
	static final int GAME_START = 0;
	
	static final int GAME_LOGOS = 5;
	
	static final int GAME_MENU_START = 10;
	static final int GAME_MENU_CARATULA = 15;
	static final int GAME_MENU_MAIN = 20;
	static final int GAME_MENU_INGAME = 25;
	
	static final int GAME_EXIT = 35;
	/**
	 * Each game state is a group: the base value, base + 1 for _INIT and base + 2 for _TICK
	 * (40/41/42, 45/46/47, 50/51/52, 53/54/55, 56/57/58). A new state needs three free numbers
	 * that fit this pattern.
	 */
	static final int GAME_PLAY = 40;
	static final int GAME_PLAY_INIT = 41;
	static final int GAME_PLAY_TICK = 42;
	static final int GAME_TUTORIAL = 45;
	static final int GAME_TUTORIAL_INIT = 46;
	static final int GAME_TUTORIAL_TICK = 47;
	static final int GAME_INSERTCOIN = 50;
	static final int GAME_INSERTCOIN_INIT = 51;
	static final int GAME_INSERTCOIN_TICK = 52;
	
	static final int GAME_RESULTS = 53;
	static final int GAME_RESULTS_INIT = 54;
	static final int GAME_RESULTS_TICK = 55;
	
	static final int GAME_CHANGEOPPONENT = 56;
	static final int GAME_CHANGEOPPONENT_INIT = 57;
	static final int GAME_CHANGEOPPONENT_TICK = 58;

	static final int GAME_ENDGAME = 59;

	// Índices de la música
	
	static final int MUSIC_MENUS = 0;
	
	static final int MUSIC_CLIN = 5;
	static final int MUSIC_WIN = 1;
	static final int MUSIC_LOSE = 2;
	static final int MUSIC_NICE = 3;
	static final int MUSIC_GOALA = 4;
	static final int MUSIC_GOALB = 5;
	static final int MUSIC_BALLDROP = 6;
	static final int MUSIC_ONEUP = 7;
	static final int MUSIC_ONEDOWN = 8;
	
	// Opciones del juego
	boolean gameSound = true;
	boolean gameVibra = true;
	boolean gameLight = true;
	
	byte gameWithHelp = 1;		// Ayuda contextual activa
	
	String[] gamePlayerNames;
	
	int antiguedad;
	int publiPos;			// Posición del último banner
	
	String hiscore_scrollText = " ";		// Texto del scroller de hiscores
	boolean gameMoreGamesVisited = false;		// Si hemos visitado "Más Juegos"
	
	// Etiquetas para el array de textos de juego
	
	String[][] gameText;
	
	int gameAlphaExit;			// AlphaCount con el que salir del juego
	
	// Variables para sistema de gestión de juego
	
	int gameStatus = GAME_START;
	
	// Nombres de Archivo del motor gráfico
	
	String[][] resFileNames;
	
	// Etiquetas de renderizando
	
	static final int RENDER_FILL_CANVAS = 0;
	static final int RENDER_LOADING = 1;
	static final int RENDER_GAME_WIDTH_SOUND = 2;
	/**
	 * Despite its prefix, this value is part of the RENDER_ sequence from 0 to 6 and must stay
	 * unique within it.
	 */
	static final int RMS_FORMAT_SLIDER = 3;
	static final int RENDER_LOADING_PROGBAR = 4;
	static final int RENDER_GAMEPLAY = 5;
	static final int RENDER_MICROJOCS_PUBLISHER = 6;	
	
	int fillCanvasRGB;
	
	// Etiquetas para los diferentes sistemas de Menús
	
	static final int MENU_MAIN = 0;
	static final int MENU_HELP = 1;
	static final int MENU_OPTIONS = 2;
	static final int MENU_INGAME = 3;
	
	static final int MENU_SHOW_TEXT = 4;
	static final int MENU_EDIT_NAMES = 5;
	static final int MENU_INPUT_NAME = 6;
	
	static final int MENU_NEW_GAME = 8;
	static final int MENU_MORE_GAMES = 9;
	static final int MENU_HI_SCORES = 10;
	
	static final int MENU_YOUR_SCORES = 11;

	static final int MENU_LOADING = 12;

}
