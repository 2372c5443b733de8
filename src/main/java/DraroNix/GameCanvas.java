package DraroNix;

import ValroMex.Launch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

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
	
	int biosStatus = BIOS_GAME;	// 0: juego, 2: menu, 3: popups, 4: pausa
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
	int printX;	// Posicion del area
	int printY;
	int printWidth;	// Tamaño del area
	int printHeight;
	Font printFont;
	Image printFontImg;
	byte[] printFontCor;
	int printFontType;
	int printFontHeight;	// Altura de la fuente
	int printAscent;
	int printFont_Min;
	int printFont_Spc;
	int printMaskAddX;
	short[] printTextBreakParts;
	
	// Varibles relatives al càlcul de Temps / Framerate
	
	long waitMillis;
	long waitMillisSound;
	
	// Datos para el generador de números aleatorios
	
	/**
	 * Bits 8 to 11 of the clock, giving 0 to 15.
	 */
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
    int canvasHeight = getHeight();	// Alto de la pantalla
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
	int formListCMD;	// Ultimo comando seleccionado
	int formListEnterHeight;	// Altura de separacion entre items

	byte[] formFontSmallYellowCor;
	byte[] formFontSmallWhiteCor;
	byte[] formFontLargeYellowCor;
	byte[] formFontLargeCor;
	byte[] formFontGoalCor;
	Image formFontSmallYellowImg;
	Image formFontSmallWhiteImg;
	Image formFontLargeYellowImg;
	Image formFontLargeImg;
	Image formFontGoalImg;

	boolean formVslider;
	int formVsliderX;
	int formVsliderY;
	int formVsliderWidth;
	int formVsliderHeight;

	String formScrollText;	// Texto de info desplazable
	boolean formRunning = false;	// El formulario está activo?
	boolean formShow = false;

	Image formBodyImg;
	
	Image formLogoImg;	// Logo de cabecera
	int formLogoHeight;

	Image formPubliImg;	// Imagen de publicidad
	String formPubliStr;	// Texto scroller de publi
	int formPubliSize;	// Longitud del texto
	int formPubliScrollX;
	int publiX;	// Area de la publicidad
	int publiY;
	int publiW;
	int publiH;
	boolean formPubliScrollShow;	// Permiso para mostrar el scroller
	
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

	int formBodyX;	// Area del cuerpo del formulario
	int formBodyY;
	int formBodyWidth;
	int formBodyHeight;
	int formBodyMode;	// Tipo de formulario

	int formBoxX;	//Posicion caja edicion
	int formBoxY;	//Posicion caja edicion
	int formBoxWidth;	//Anchura caja edicion
	int formBoxHeight;	//Altura caja edicion

	int formCellX;	//Posicion a partir de donde se crean las celdas
	int formCellY;
	int formCellWidth;	//Anchura celda
	int formCellHeight;	//Altura celda
	int formCellNumWidth;	//Número de celdas a lo ancho
	int formCellNumHeight;	//Número de celdas a lo alto
	int formMaxCharWidth;	// Anchura de cada letra en la caja de edición
	
	String formEditStr;	// Texto a editar    
	int formListView;	// Número de opciones que se muestran
	int formActionBack;	// Identificador de la acción al presionar volver
	int formActionAcept;	// Identificador de la acción al presionar aceptar

	int lastFormLogoHeight;

	int optionX;	// Valor para animacion de elementos 

	// Dimensiones de Fuente: medida de las fuentes Pequeña, Grande y Extra Grande
	
	static final int FONT_SMALL_HEIGHT = 14;
	static final int FONT_LARGE_HEIGHT = 16;
	static final int FONT_GOAL_HEIGHT = 35;
	
	int formFontPenRGB;	// Pen font color
	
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
	/**
	 * -1 means no table row is selected.
	 */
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
	
	/**
	 * -1 means the popup has no timeout.
	 */
	int popupLifeTime = -1;

	// HALL OF FAME
	
	int scoreFirst = 1;	// Primera posición en la clasificación.
	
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
	 * Default score table statistics, one column per rank. scoreScore stays null until loadPrefs
	 * fills it.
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
	int biosStackIndex = 0;
	/**
	 * Circular stack of 8 entries. A ninth push overwrites the oldest saved state instead of
	 * failing.
	 */
	int biosStack[] = new int[8];
	boolean nameEdited;
	int pelotaX;
	int pelotaY;
	int pelotaSideX = 1;
	int pelotaSideY = 1;
	int playStatus;
	int[] bar;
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
	static final int MAX_SIMULATION_TICKS = 30;
	static final int CLIP_Y = 26;
	static final int CLIP_HEIGHT = 26;
	static final int TEAMA = 0;
	static final int TEAMB = 1;
	boolean changeKickOffBar;
	static final int PLAY_BALLSANIM = 25;
	static final int[][] actX = {{40, 120, 80, 100, 60, 80, 40, 90, 60}, {135, 57, 113, 96, 65, 37, 137, 34, 60}, {28, 54, 101, 121, 25, 23, 57, 27, 138}, {45, 62, 84, 123, 22, 93, 131, 98, 35}, {126, 94, 122, 135, 83, 138, 113, 72, 72}, {135, 94, 58, 124, 56, 70, 76, 64, 62}, {30, 61, 43, 60, 112, 64, 27, 119, 84}, {67, 56, 113, 77, 100, 62, 119, 24, 123}, {68, 110, 98, 119, 100, 64, 29, 37, 106}, {132, 100, 132, 78, 87, 91, 131, 108, 23}};
	int BshirtsRGB[][] = {{11908533, 10000536, 6052956, 7895160, 7895160, 13619151}, {11642413, 9867046, 6314521, 7960095, 9929013, 13224055}, {2994483, 2528814, 1663013, 7850363, 7850363, 2062638}, {8269233, 7480978, 5445984, 11368393, 11368393, 5775225}, {2105376, 1052688, 0, 0, 0, 0}, {11650815, 9875455, 6322943, 7968511, 10060287, 13232383}};
	static final int FSCALE = 30;
	int cpuPlayer;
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
	static final int BAR_UP = 0;
	static final int BAR_PREKICK = 0;
	static final int BAR_KICK = 5;
	static final int BAR_POSTKICK1 = 3;
	static final int BAR_POSTKICK2 = 6;
	static final int tileWidth = 16;
	static final int tileHeight = 16;
	static final int PLAYERSIZE = 35;
	static final int CAJETINHEIGHT = 64;
	static final int borderH = 15;
	static final int ballSize = 12;
	static final int FIXBOTCLIP = 4;
	static final int paloHeight = 75;
	static final int COLOR_NARANJA_MARCO = 0xf56b01;
	int goalCounter;
	int tableY;
	static final int COLUMNBORDER = 5;
	int columnWidth;
	int columnHeight;
	int firstColumnWidth;
	int totalWidth;
	static final int RESULTS_STATE_WAIT = -1;
	static final int RESULTS_STATE_POPUP_VICTORIA_DERROTA = 0;
	static final int RESULTS_STATE_CORTINA_NEGRA = 1;
	static final int RESULTS_STATE_INICIALIZACION = 2;
	static final int RESULTS_STATE_SUMA_VALORES = 3;
	static final int RESULTS_STATE_WAIT_TECLA = 4;
	static final int RESULTS_STATE_OTRA_PARTIDA = 5;
	static final int RESULTS_STATE_POPUP_VICTORIA_DERROTA2 = 6;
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
	static final int scrollCortesX = 4;
	static final int scrollCortesY = 4;
	static final int ID_GAME = 1002;
	static final int ID_CARRIER = 101;
	int ID_HANDSET = 501;
	static final int VIBRATIME = 500;
	int znrLastPos;
	int storedy;
	static final int PALOCOLOR = 0x808080;

	int displayGoalTime = 0, lastGoal;

	int coolCounter;

	boolean skipClip;

	// Menu
	public int MENUBARY;
	int menuType = (-1);

	boolean hudRepaint;
	int nfc; // Número de vuelta de animacion

	// Resultados:
	Image resultados_gfx;	//results screen sprites
	byte[] resultados_cor;
	int znrFormKeyReset;

	int topScore;
	int ActAction;
	boolean refrescaScorePlayer = false;
	int pingPongScroll = 0;
	int pingPongScrollDir = 1;
	boolean scoreModified;
	int zFirst;
	boolean bFirst;

	boolean menuAcept;
	int menuStackIndex = 0;
	int[][] menuStack = new int[16][2];
			int menuShowTextTitleId;
	int menuShowTextBodyId;
	Image menuLogoImg;
	int playExit;
	boolean playShow = false;
	int playLeftSoftkeyOld;
	int playRightSoftkeyOld;
	static int goalsA;
	static int goalsB;
	int futbolinFormation;
	int nameRecorded;
	static int tutorialStep;
	static int nextTutorialStep;
	int RankingX;
	int RankingY;
	int RankingW;
	int RankingH;

	int menuActionAsk;
	Random rand = new Random();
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
	int topLevel;
	boolean skipResults;
	String strGoal;

	//** game objects
	Unit ball;

	//** system
	int ticks, recGoalsA, recGoalsB, holdCounter;
	final static int barCorsX[][] = {
		{35, 105, 245, 385},
		{175, 315, 455, 525},};
	final static int barOffY[][] = {
		{0, 0, 0, 0},
		{0, 0, 0, 0},};
	static int players[][];
	final static int playersArray[][][] = {
		{
			{168,},
			{84, 168, 252,},
			{84, 168, 252,},
			{67, 134, 201, 268}
		},
		{
			{168,},
			{112, 224,},
			{56, 112, 168, 224, 280},
			{84, 168, 252,}
		},
		{
			{84, 168, 252,},
			{112, 224,},
			{56, 112, 168, 224, 280},
			{84, 168, 252,
			}
		},};
	static int animBar[][] = new int[2][4];
	//** sprites & images
	Image harrowsImg, playersImg, activeImg, ballImg, cuentasImg, tableImg;
	byte playersCor[], paloCor[], harrowsCor[];
	Image patchImg, paloImg, marcadorImg;
	boolean mode2;
	int nball;
	static boolean kickOffMode;

	static int kickDelay[] = new int[2];
	int kicking[] = new int[2];
	int closestPlayer[] = new int[2];
	int barDestOffset[] = new int[2];
	int kickTick[] = new int[2];
	boolean deactivateShot;
	int teamOwner, passYCounter, passXCounter;
	static int bestPlayerX[] = new int[2];
	static int bestPlayerY[] = new int[2];

	//** cpu vars
	boolean cpuMode2;
	int cpuX, cpuY, cpuMenu, lastCpuX, lastCpuY, lastCpuMenu;
	int cpuBar, cpuMode2Tick;
	// one row per rival: {shirt palette (-1 = original), reflex, rush, strength, skill, shot}
	int profile[][] = {
		{0, 0, 4, 0, 0, 0,},
		{5, 0, 1, 0, 0, 0,},
		{-1, 0, 3, 1, 0, 4,},
		{2, 0, 2, 3, 0, 0,},
		{3, 0, 1, 1, 0, 0,},
		{1, 3, 2, 1, 0, 0,},
		{4, 0, 3, 1, 3, 0,},
	};
	int lapa;
	boolean cpuCombo;
	static boolean tutorial;
	int tx, ty, starPlayer, starBar;
	static int closestBar[] = new int[2];
	int ballHistoryY[][] = new int[2][30];
	boolean goalKeeperCombo;
	int marcadorA, marcadorB;

	static String displayStr;
	static int displayTeam;
	static int displayX;
	static int displaySx;
	boolean passForward;
	boolean passBackward;
	boolean passUp;
	boolean passDown;
	boolean passFire;
	int tutMsg;
	int goalSequenceCounter;
	int[] closestBarDistance = new int[2];
	static final int[][] animBarDefault = {{2, 2, 2, 2}, {2, 2, 2, 2}};
	int visHeight;

	static final int[] paloOffsetXDown = { 13, 10, 4, 5, 2, 3, 2, 6 };
	static final int[] paloOffsetXDown2 = { 21, 15, 5, 2, -6, -3, 1, 9 };
	static final int[] paloOffsetXUp = { 5, 4, 3, 8, 11, 9, 4, 2 };
	static final int[] paloOffsetXUp2 = { -3, -1, 2, 11, 19, 14, 5, -1 };
	static final int[] paloOffsetXUp3 = { -10, 27 };
	static final int[] paloOffsetY = { 9, 11, 9, 16 };
	static final int[] patchOffsetX = { 65, 116, 221, 324, 426, 376, 271, 171 };
	int zeroX;
	int zeroY;
	int groundX;
	int groundY;
	int resultsStep;
	int resultsCounter;
	boolean showRanking;

	Image menuImg; //menu_resum
	Image numeros_gfx; //score digits
	byte numeros_cor[];
	int offsetWheelX, wheel[], offsetWheelSpeed, offsetWheelDestX;
	int  currentIAPlayer; //current opponent
	boolean waitBallAnim = false;

	int agoalsA, agoalsB;
	boolean countWins, changeOpponent;
	int prevLevel; //previous maxLevel segment

	int blinkCell=0; 
	boolean rolling, flash;

	// ----------------------------------------------
	// Cambio de oponente
	// ----------------------------------------------
	Image[] bigPlayerImg;

	// ----------------------------------------------
	// SCROLL
	// ----------------------------------------------

	int scrollFaseX; // Current tile in the phase.
	int scrollFaseY;
	byte[] scrollFaseMap;
	int scrollFaseWidth; // Phase width (in tiles).
	int scrollFaseHeight;

	int scrollFondoX;
	int scrollFondoY;
	byte[] scrollFondoMap;
	int scrollFondoWidth;
	int scrollFondoHeight;

	int scrollX; // Position in the phase.
	int scrollY;

	int scrollWidth;
	int scrollHeight;
	int scrollViewX;
	int scrollViewY;

	int scrollBaseX; // semi scroll
	int scrollBaseY;
	int scrollBaseWidth;
	int scrollBaseHeight;
	boolean scrollFirstTime = false;

	byte scrollTileComb[];
	int scrollTileCombFirst;
	int scrollTileCombCapas;

	int scrollAreaX; // Position in the canvas.
	int scrollAreaY;
	int scrollAreaWidth;
	int scrollAreaHeight;

	int scrollBorderLeft;
	int scrollBorderRight;
	int scrollBorderTop;
	int scrollBorderBotton;
	int scrollBorderRGB = 0xff0000;

	Image scrollTilesAImg; // Tile image (first bank).
	Image scrollTilesBImg; // Tile image (second bank).
	int scrollTilesBankWidth; // Number of tiles in a row (in an image).
	int scrollTileBankSize;
	Image scrollFondoImg; // Image to compose screen.
	Graphics scrollFondoGfx; // Graphics object to draw image.

	int pingPongScrollLimit = 30;
	int arrowDesp = 0;
	int arrowLimit = 5;
	int arrowDir = 1;

	/*
	 * Canvas that owns the main loop thread: a fixed 60 ms frame that latches input, ticks, renders
	 * synchronously and then ticks sound. Work is skipped while the canvas is hidden.
	 */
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
            if (biosStatus != BIOS_PAUSE) {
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
        if (keyMenu == -1 || keyMenu == 1) {
            keyMenu *= -1;
        }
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

	/**
	 * Llamado cuando se pulsa una tecla del teclado T9 o QWERTY
	 *
	 * @param e Numero de la tecla. Normalmente coincide con su valor.
	 */
	public void keyPressed(int e) {
		// All four outputs are cleared first, so only the latest key counts and keys never
		// combine.
		intKeyMisc = 0;
		intKeyY = 0;
		intKeyX = 0;
		intKeyMenu = 0;
		switch (e) {
			// Softkeys
			case -7:
				intKeyMenu = 1;
				break;
			case -6:
				intKeyMenu = -1;
				break;
			case KEY_NUM1:
				intKeyMisc = 1;
				break;
			case KEY_NUM2:
				intKeyMisc = 2;
				intKeyY = -1;
				break;
			case KEY_NUM3:
				intKeyMisc = 3;
				break;
			case KEY_NUM4:
				intKeyMisc = 4;
				intKeyX = -1;
				break;
			case KEY_NUM5:
				intKeyMisc = 5;
				intKeyMenu = 2;
				break;
			case KEY_NUM6:
				intKeyMisc = 6;
				intKeyX = 1;
				break;
			case KEY_NUM7:
				intKeyMisc = 7;
				break;
			case KEY_NUM8:
				intKeyMisc = 8;
				intKeyY = 1;
				break;
			case KEY_NUM9:
				intKeyMisc = 9;
				break;
			case KEY_NUM0:
				intKeyMisc = 10;
				break;

			case KEY_STAR:
				intKeyMisc = 11;
				break;
			case KEY_POUND:
				intKeyMisc = 12;
				break;
			default:
				// FIRE acts like key 5.
				e = getGameAction(e);
				switch (e) {
					case UP:
						intKeyY = -1;
						break;
					case LEFT:
						intKeyX = -1;
						break;
					case RIGHT:
						intKeyX = 1;
						break;
					case DOWN:
						intKeyY = 1;
						break;
					case FIRE:
						intKeyMenu = 2;
						break;
				}
		}
	}

	/**
	 * Llamado cuando se suelta una tecla
	 *
	 * @param e Numero de la tecla. Normalmente coincide con su valor.
	 */
	public void keyReleased(int e) {
		// Releasing any key clears the input, even if another key is still held.
		intKeyMisc = 0;
		intKeyY = 0;
		intKeyX = 0;
		intKeyMenu = 0;
	}

	/**
	 * Inicializa la aplicacion: pantalla, fuente, textos y juego
	 */
	public void biosCreate() {
		setFullScreenMode(true);

		try {
			// Gives the platform time to apply full-screen mode before the size is read again
			// below.
			Thread.sleep(500);
		} catch (Exception e) {
		}

		canvasWidth = getWidth();
		canvasHeight = getHeight();

		// Print
		printSetArea();
		formFontInit(0);
		// Uses the font height left by formFontInit, before printInit_Font replaces it.
		listenerHeight += printFontHeight;
		printInit_Font(biosGetFont());

		fillCanvasRGB = 0xFFFFFF;
		forceRenderTask(RENDER_FILL_CANVAS);

		// Imagen de Inicio
		canvasImg = loadImage("/microjocs");
		forceRender();

		waitTime(1500);

		waitStart();

		loadingProgBarTotal = 3;
		loadingProgBarState = 0;
		forceRenderTask(RENDER_LOADING_PROGBAR);

		// Textos
		gameText = textosCreate(loadFile("Textos.txt"));
		loadingProgBarState++;
		forceRenderTask(RENDER_LOADING_PROGBAR);

		// Juego
		gameCreate();
	}

	/**
	 * Avanza un paso segun el estado actual: juego, menu, popup o pausa
	 */
	public void biosTick() {
		int s = biosStatus;

		// Saves the softkeys and the current state before entering pause, so resuming can restore
		// both. A pause request while already paused is dropped, because the flag is cleared every
		// tick.
		if (biosPauseStart && s != BIOS_PAUSE) {
			biosPauseSoftkeyLeft = listenerIdLeft;
			biosPauseSoftkeyRight = listenerIdRight;
			biosPauseState = s;
			s = BIOS_PAUSE;
			biosStatus = s;
			listenerInit(0, 4);
		}
		biosPauseStart = false;

		switch (s) {
			case BIOS_GAME:
				gameTick();
				break;
			case BIOS_MENU:
				if (menuTick()) {
					biosExit = true;
				}
				break;
			case BIOS_POPUP:
				if (popupTick()) {
					biosExit = true;
				}
				break;
			case BIOS_PAUSE:
				// Resumes only on the tick where keyMenu turns positive, not while it is held.
				if (keyMenu > 0 && lastKeyMenu == 0) {
					listenerInit(biosPauseSoftkeyLeft, biosPauseSoftkeyRight);
					s = biosStatus = biosPauseState;
					gameForceRefresh = true;
					// Replays gameSoundOld only when gameSoundLoop is 0. It is then reset to -1,
					// so it is replayed at most once.
					if (gameSoundOld >= 0 && gameSoundLoop == 0) {
						soundPlay(gameSoundOld, gameSoundLoop);
					}
					gameSoundOld = -1;
					notifyHecho = false;
				}
		}
	}

	/**
	 * Refresca el juego y marca que partes se deben mostrar segun el estado
	 */
	public void biosRefresh() {
		listenerShow = true;
		gameRefresh();
		switch (biosStatus) {
			case BIOS_MENU:
				formShow = true;
				break;
			case BIOS_POPUP:
				if (formRunning) {
					formShow = true;
				}
				// A popup is shown over the form when a form is running.
				popupShow = true;
		}
	}

	public Font biosGetFont() {
		return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	}

	public char nextLetter(byte[] cor) {
		return 'a';
	}

	/**
	 * Establece el tamaño de la zona de dibujo principal
	 */
	public void printSetArea() {
		printX = 0;
		printY = 0;
		printWidth = canvasWidth;
		printHeight = canvasHeight;
	}

	/**
	 * Establece el tamaño de la zona de dibujo principal
	 *
	 * @param X Posicion en el eje X para la zona de dibujo
	 * @param Y Posicion en el eje Y para la zona de dibujo
	 * @param w Ancho de la zona de dibujo
	 * @param h Alto de la zona de dibujo
	 */
	public void printSetArea(int X, int Y, int w, int h) {
		printX = X;
		printY = Y;
		printWidth = w;
		printHeight = h;
	}

	/**
	 * Elimina la zona de dibujo
	 */
	public void printDestroy() {
		printFont = null;
		printFontImg = null;
		printFontCor = null;
	}

	/**
	 * Inicializa la impresion con una fuente del sistema
	 */
	public void printInit_Font(Font Font) {
		printFont = Font;
		printFontHeight = printFont.getHeight();

		printFontType = 1;
	}

	/**
	 * Inicializa el buffer de impresion de la fuente personalizada, para poder
	 * imprimir
	 *
	 * @param Font Imagen de la fuente
	 * @param Cor Array de correccion asociado a la fuente, con 6 bytes por
	 * caracter: posicion en el eje X, posicion en el eje Y, ancho del caracter,
	 * alto del caracter, compensacion en el eje X y en el eje Y
	 * @param h Alto del texto
	 * @param m Valor identificador del caracter con valor mas bajo
	 * @param s Espacio adicional entre letras
	 */
	public void printInit_Font(Image Font, byte[] Cor, int h, int m, int s) {
		printFontImg = Font;
		printFontCor = Cor;
		printFontHeight = h;
		printFont_Min = m;
		printFont_Spc = s;

		printFontType = 2;
	}

	/**
	 * Rellena el area de impresion con un color solido
	 *
	 * @param c Color en formato RGB888
	 */
	public void printFill(int c) {
		GameCanvas.scr.setClip(printX, printY, printWidth, printHeight);
		putColor(c);
		GameCanvas.scr.fillRect(printX, printY, printWidth, printHeight);
	}

	/**
	 * Imprime un String en el area de impresion
	 *
	 * @param text String a imprimir
	 * @param x Posicion en el eje X del String
	 * @param y Posicion en el eje Y del String
	 * @param fontRGB Color del texto en formato RGB888
	 * @param attrib Opciones, ver printDraw(String[], int, int, int, int)
	 */
	public void printDraw(String text, int x, int y, int fontRGB, int attrib) {
		String[] Texto = {text};
		printDraw(Texto, x, y, fontRGB, attrib);
	}

	/**
	 * Imprime varias lineas en el area de impresion
	 *
	 * @param text Lineas a imprimir
	 * @param x Posicion en el eje X del texto
	 * @param y Posicion en el eje Y del texto
	 * @param fontRGB Color del texto en formato RGB888
	 * @param attrib Opciones (bits): 0x0001 justificar derecha, 0x0002
	 * centrar, 0x0004 justificar abajo, 0x0008 centrar verticalmente, 0x0010
	 * animacion, 0x1000 contorno, 0x2000 o 0x4000 recortar al area de
	 * impresion, 0x4000 imprimir solo si cabe entero, 0x8000 partir lineas
	 */
	public void printDraw(String[] text, int x, int y, int fontRGB, int attrib) {
		int aux, auy, aux2;

		if ((attrib & 0x8000) != 0) {
			text = printTextBreak(text, printWidth);
		}

		if ((attrib & 0x0008) != 0) {
			// Centres the block vertically. For example, printHeight 208, font height 16 and 3
			// lines move y down by 80.
			y += (printHeight - printFontHeight * text.length) / 2;
		} else if ((attrib & 0x0004) != 0) {
			y += (printHeight - printFontHeight * text.length);
		}
		boolean animated = false;
		if ((attrib & 0x0010) != 0) {
			animated = true;
		}

		aux = x + printX;
		auy = y + printY;
		for (int i = 0; i < text.length; i++) {
			aux2 = aux;
			y = auy + i * printFontHeight;
			if ((attrib & 0x0002) != 0) {
				// Centres each line in printWidth. For example, width 176 and a 60-pixel line add
				// 58.
				aux2 += (printWidth - printStringWidth(text[i])) / 2;
			} else if ((attrib & 0x0001) != 0) {
				aux2 += (printWidth - printStringWidth(text[i]));
			}
			// Tests the top and height of the whole block, not the current line. Either every line
			// is drawn or none is.
			if ((attrib & 0x4000) == 0 || (auy >= printY && auy + printFontHeight * text.length <= printY + printHeight)) {
				switch (printFontType) {
					case 1:
						// With 0x2000 or 0x4000 set, the text is clipped to the print area.
						// Otherwise it may spill anywhere on the canvas.
						if ((attrib & 0x6000) == 0) {
							GameCanvas.scr.setClip(0, 0, canvasWidth, canvasHeight);
						} else {
							GameCanvas.scr.setClip(printX, printY, printWidth, printHeight);
						}
						GameCanvas.scr.setFont(printFont);
						// Draws the text eight times, shifted one pixel in every direction, in the
						// outline colour. The real text is then drawn on top.
						if ((attrib & 0x1000) != 0) {
							putColor(printOutlineRGB);

							GameCanvas.scr.drawString(text[i], aux2 - 1, y, 0x04 | 0x10);
							GameCanvas.scr.drawString(text[i], aux2 + 1, y, 0x04 | 0x10);
							GameCanvas.scr.drawString(text[i], aux2, y - 1, 0x04 | 0x10);
							GameCanvas.scr.drawString(text[i], aux2, y + 1, 0x04 | 0x10);

							GameCanvas.scr.drawString(text[i], aux2 - 1, y - 1, 0x04 | 0x10);
							GameCanvas.scr.drawString(text[i], aux2 + 1, y + 1, 0x04 | 0x10);
							GameCanvas.scr.drawString(text[i], aux2 + 1, y - 1, 0x04 | 0x10);
							GameCanvas.scr.drawString(text[i], aux2 - 1, y + 1, 0x04 | 0x10);
						}
						putColor(fontRGB);
						GameCanvas.scr.drawString(text[i], aux2, y, 0x04 | 0x10);
						break;
					case 2:
						int skip = 0;
						int AddX = 0;
						int charCode;
						int i2;
						for (i2 = 0; i2 < text[i].length(); i2++) {
							try {
								if (text[i].charAt(i2) == ' ') {
									// A space is never drawn. It only advances by the width of the
									// glyph nextLetter returns, which is always 'a'.
									charCode = nextLetter(printFontCor) - printFont_Min;
								} else {
									charCode = text[i].charAt(i2) - printFont_Min;
									// Characters outside the table are not drawn. Their advance
									// below then indexes out of range and is swallowed by the
									// catch, so they add no width.
									if (charCode >= 0 && charCode < printFontCor.length / 6) {
										char j = (char) charCode;
										int lineY = y;

										if (animated) {
											int an_freq = 40;
											int an_end_add = 0;
											int an_int = 0;
											// The animation only moves glyphs once displayGoalTime
											// passes 9. For example, at 20 an_freq is 40+11*8 =
											// 128, and past 35 the glyphs drift further by
											// (displayGoalTime-35)*canvasHeight/8. That drift is
											// upward when lastGoal is 0 and downward otherwise.
											if (displayGoalTime > 9) {
												if (displayGoalTime > 35) {
													an_end_add = displayGoalTime - 35;
												}
												an_freq += (displayGoalTime - 9) * 8;
												if (lastGoal == 0) {
													an_int += (Unit.sin((displayGoalTime + i2) * 15) >> 5) * canvasHeight >> 8;
												}
												if (lastGoal == 0) {
													an_int -= Math.abs(an_end_add * canvasHeight) >> 3;
												} else {
													an_int += Math.abs(an_end_add * canvasHeight) >> 3;
												}
											}
											// coolCounter grows on every animated glyph drawn, so
											// the offset keeps increasing from frame to frame. y
											// is put back from lineY after the glyph.
											y += an_int + (coolCounter++ * canvasHeight) / an_freq;
										}

										printSpriteDraw(printFontImg, aux2 + AddX, y, j, printFontCor, attrib);
										y = lineY;
									}
								}
								AddX += printFontCor[charCode * 6 + 2] + printFont_Spc;
							} catch (Exception e) {
							}
						}
				}
			}
		}
	}

	/**
	 *
	 * Imprime un sprite en la zona de impresion. NO utilizar. Su principal
	 * funcion es servir de base para el metodo printDraw().
	 * @param img Imagen con el conjunto de sprites
	 * @param x Posicion en el eje X para el sprite
	 * @param y Posicion en el eje Y para el sprite
	 * @param frame Fotograma del conjunto de sprites a dibujar
	 * @param cor Array de datos de correccion para el conjunto de sprites
	 * @param attrib Opciones; con 0x2000 o 0x4000 se recorta al area de
	 * impresion
	 */
	public void printSpriteDraw(Image img, int x, int y, int frame, byte[] cor, int attrib) {
		int cw, ch, cax, cay;
		int i = frame * 6;

		x += cor[i++];
		y += cor[i++];
		cw = cor[i++];
		// A zero width marks an empty frame, which is skipped.
		if (cw == 0) {
			return;
		}
		ch = cor[i++];
		// Table offsets are signed bytes. Adding 128 maps them to source coordinates 0..255 in the
		// sprite sheet.
		cax = cor[i++] + 128;
		cay = cor[i] + 128;

		if (!(x < canvasWidth && y < canvasHeight && x + cw > 0 && y + ch > 0)) {
			return;
		}

		if ((attrib & 0x6000) == 0) {
			GameCanvas.scr.setClip(x, y, cw, ch);
		} else {
			GameCanvas.scr.setClip(printX, printY, printWidth, printHeight);
			GameCanvas.scr.clipRect(x, y, cw, ch);
		}
		// Places the sheet so pixel (cax, cay) lands on (x, y). The clip then limits drawing to
		// the cw by ch cell. 0x04|0x10 is Graphics.LEFT|Graphics.TOP.
		GameCanvas.scr.drawImage(img, x - cax, y - cay, 0x04 | 0x10);
	}

	/**
	 * Devuelve el ancho en pixeles de un String en la fuente seleccionada
	 *
	 * @param text Texto para medir su longitud
	 * @return Ancho en pixeles de un String
	 */
	public int printStringWidth(String text)
	{
		int length;
		int LineW = 0;
		char i;
		switch (printFontType) {
			case 1:
				LineW = printFont.stringWidth(text);
				break;
			case 2:
				for (int i2 = 0; i2 < text.length(); i2++) {
					try {

						if (text.charAt(i2) == ' ') {
							i = nextLetter(printFontCor);
						} else {
							i = text.charAt(i2);
						}
						// Characters below printFont_Min wrap to a large char value. The lookup
						// then throws, and the catch leaves them at zero width, matching
						// printDraw.
						i = (char) (i - printFont_Min);
						length = printFontCor[i * 6 + 2] + printFont_Spc;
						LineW += length;
					} catch (Exception e) {
					}
				}
		}
		return LineW;
	}

	public int printGetHeight() {
		return printFontHeight;
	}

	public int printSpriteWidth(byte[] cor, int i) {
		return cor[i * 6 + 2];
	}

	public int printSpriteHeight(byte[] cor, int i) {
		return cor[i * 6 + 3];
	}

	/**
	 * Dibuja un fotograma de un conjunto de sprites en el area de impresion.
	 *
	 * @param img Imagen con el conjunto de sprites
	 * @param x Posicion en el eje X para el fotograma
	 * @param y Posicion en el eje Y para el fotograma
	 * @param frame Fotograma a dibujar
	 * @param attrib Opciones: 0x0001 justificar derecha, 0x0002 centrar,
	 * 0x0004 justificar abajo, 0x0008 centrar verticalmente
	 * @param cor Array de datos de correccion para el conjunto de sprites
	 */
	public void printDraw(Image img, int x, int y, int frame, int attrib, byte[] cor) {
		int cx, cy, cw, ch, cax, cay;
		int i = frame * 6;

		cx = cor[i++];
		cy = cor[i++];
		cw = cor[i++];
		if (cw == 0) {
			return;
		}
		ch = cor[i++];
		cax = cor[i++] + 128;
		cay = cor[i] + 128;

		if ((attrib & 0x0008) != 0) {
			y += (printHeight - ch) / 2;
		} else if ((attrib & 0x0004) != 0) {
			y += (printHeight - ch);
		}
		if ((attrib & 0x0002) != 0) {
			x += (printWidth - cw) / 2;
		} else if ((attrib & 0x0001) != 0) {
			x += (printWidth - cw);
		}

		x += printX + cx;
		y += printY + cy;

		GameCanvas.scr.setClip(x, y, cw, ch);
		GameCanvas.scr.drawImage(img, x - cax, y - cay, 0x04 | 0x10);
	}

	/**
	 * Repeats each per-line value once for every piece the last String[] printTextBreak split that
	 * line into. It must run after that call, and breakLine must be at least the total number of
	 * pieces.
	 */
	public int[] printTextBreak(int[] text, int breakLine) {
		int[] newText = new int[breakLine];
		int z = 0;
		for (int i = 0; i < text.length; i++) {
			for (int j = 0; j < printTextBreakParts[i]; j++) {
				newText[z++] = text[i];
			}
		}
		return newText;
	}

	public String[] printTextBreak(String[] text, int w) {
		printTextBreakParts = new short[text.length];
		// Collects at most 256 broken lines across all input lines.
		String[] tmpText = new String[256];
		int z = 0;
		for (int i = 0; i < text.length; i++) {
			String[] strAux = printTextBreak(text[i], w);
			printTextBreakParts[i] = (short) strAux.length;
			for (int i2 = 0; i2 < strAux.length; i2++) {
				tmpText[z++] = strAux[i2];
			}
		}
		String[] newText = new String[z];
		for (int i = 0; i < newText.length; i++) {
			newText[i] = tmpText[i];
		}
		return newText;
	}

	public String[] printTextBreak(String text, int length) {
		String[] str;
		switch (printFontType) {
			case 1:
				str = GameCanvas.this.textBreak(text, length, printFont);
				break;
			case 2:
				str = GameCanvas.this.textBreak(text, length, printFontCor, printFont_Min, printFont_Spc);
				break;
			default:
				str = new String[1];
				str[0] = text;
		}
		return str;
	}

	public String printTextCut(String text, int length) {
		switch (printFontType) {
			case 1:
				text = GameCanvas.this.textCut(text, length, printFont);
				break;
			case 2:
				text = GameCanvas.this.textCut(text, length, printFontCor, printFont_Min, printFont_Spc);
		}

		return text;
	}

	public String printTextMask(String text, int posic, int size) {
		int[] array = null;
		byte[] sizes;
		if (printFontType == 1) {
			sizes = GameCanvas.this.textSized(text, printFont);
		} else {
			sizes = GameCanvas.this.textSized(text, printFontCor, printFont_Min, printFont_Spc);
		}
		int sizeTotal = 0;
		for (int i = 0; i < sizes.length; i++) {
			sizeTotal += sizes[i];
		}
		int ini = 0, fin;
		// Skips whole characters until the start is no longer left of 0. printMaskAddX keeps the
		// width skipped past posic. For example, posic -5 with widths 4,4,4 drops two characters
		// and leaves printMaskAddX 8.
		printMaskAddX = posic;
		while (printMaskAddX < 0) {
			printMaskAddX += sizes[ini++];
		}
		printMaskAddX -= posic;
		fin = text.length();
		// Drops characters from the end until posic plus the remaining width, including skipped
		// ones, fits in size.
		while ((posic + sizeTotal) > size) {
			fin--;
			sizeTotal -= sizes[fin];
		}
		return text.substring(ini, fin);
	}

	/**
	 * Pilla la hora actual y la guarda, para contar cuanto tiempo ha pasado con
	 * waitStop()
	 */
	public void waitStart() {
		waitMillis = System.currentTimeMillis();
	}

	public void waitStartSound() {
		waitMillisSound = System.currentTimeMillis();
	}

	/**
	 * Epera el tiempo especificado en milisegundos, contado de forma precisa
	 * desde que se empezo a contar con waitStart()
	 *
	 * @param time Tiempo de espera en milisegundos
	 */
	public void waitStop(int time) {
		// Sleeps only for what is left of time since waitStart. For example, 100 ms asked with 30
		// ms elapsed sleeps 70 ms, and nothing is slept if time is already up.
		time -= (int) (System.currentTimeMillis() - waitMillis);
		if (time > 0) {
			waitTime(time);
		}
	}

	public boolean waitFinished(int time) {
		int elapsed = (int) (System.currentTimeMillis() - waitMillis);
		// Strictly greater, so exactly time ms elapsed still counts as unfinished.
		return elapsed > time;
	}

	public boolean waitFinishedSound(int time) {
		int elapsed = (int) (System.currentTimeMillis() - waitMillisSound);
		return elapsed > time;
	}

	/**
	 * Espera un tiempo especificado en milisegundos. El tiempo de espera no es
	 * muy preciso, y no se tiene en cuenta el tiempo de procesador gastado
	 * antes de invocar este metodo. Se recomienda utilizar waitStart() y
	 * waitStop(), ya que tienen en cuenta el tiempo de procesador
	 *
	 * @param time Tiempo de espera en milisegundos
	 */
	public void waitTime(int time) {
		try {
			Thread.sleep(time);
		} catch (Exception e) {
		}
	}

	/**
	 * Non-empty data is written to record 1, added when the store is empty, and returned as given.
	 * Null or empty data reads record 1 instead, or returns null if none exists. Any failure
	 * returns null.
	 */
	public byte[] updatePrefs(byte[] data) {
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore("futprefs", true);
			if (data != null && data.length > 0) {
				if (recordStore.getNumRecords() == 0) {
					recordStore.addRecord(data, 0, data.length);
				} else {
					recordStore.setRecord(1, data, 0, data.length);
				}
			} else {
				if (recordStore.getNumRecords() == 0) {
					data = null;
				} else {
					data = recordStore.getRecord(1);
				}
			}
			recordStore.closeRecordStore();
			return data;
		} catch (Exception e) {
			try { recordStore.closeRecordStore(); } catch (Exception e2) {}
		}
		return null;
	}

	/**
	 * Regla de 3: b*d/c
	 *
	 * @param b Primer factor
	 * @param c Divisor
	 * @param d Segundo factor
	 * @return Resultado de la regla de 3
	 */
	public int regla3(int b, int c, int d) {
		// b*d is computed first, so it must fit in an int. c must not be 0. For example,
		// regla3(50, 200, 320) = 80.
		return b * d / c;
	}

	/**
	 * Genera un numero aleatorio entre 0 y max-1
	 *
	 * @param max Limite superior (no incluido)
	 * @return Numero aleatorio
	 */
	public int rnd(int max) {
		// XORs the current slot with the next one before reading. RND_Cont wraps after 23, so the
		// shift below stays within 0..23.
		RND_Data[RND_Cont % 5] ^= RND_Data[++RND_Cont % 5];
		if (RND_Cont > 23) {
			RND_Cont = 0;
		}
		// Takes 8 bits (0..255) and scales them to 0..max-1. For example, max 10 and bits 200 give
		// 10*200>>8 = 7.
		rnd = max * ((RND_Data[RND_Cont % 5] >> RND_Cont) & 0xFF) >> 8;
		return rnd;
	}

	/**
	 * Separa el fichero de textos. Cada linea es un texto; entre llaves se
	 * agrupan varias lineas en un mismo texto, cuyo numero se guarda en
	 * negativo antes de sus posiciones de inicio y fin.
	 */
	public String[][] textosCreate(byte[] text) {
		// Builds a table of shorts. Each line is a pair of start and end offsets into Texto. A
		// text in braces is preceded by a slot that ends up holding minus its line count. Offsets
		// are stored as short, so the file must stay under 32768 characters, and the table must
		// fit in 1024 entries.
		int num_total_textos = 0;
		int inicio = 0;
		int total_glups = 0;
		short[] tmp_glups = new short[1024];
		int d = 0;
		boolean inicia_glup = false;
		boolean first_textosCreate = true;
		String Texto = new String(text);

		for (int c = 0; c < Texto.length(); c++) {
			int caracter = Texto.charAt(c) & 0xFF;
			if (d != 0) {
				if (caracter == 125) {
					inicia_glup = false;
				}
				// A line ends at any control character, at '|' or at '}'. A '|' outside braces
				// therefore splits one file line into two separate texts, and inside braces into
				// two lines of the same text.
				if (caracter < 32 || caracter == 124 || caracter == 125) {
					tmp_glups[total_glups + 1] = (short) c;
					total_glups += 2;
					d = 0;
				}
			} else if (caracter == 125) {
				inicia_glup = false;
			} else if (caracter == 123) {
				// Reserves the count slot at inicio. It starts at 0 and is decremented once per
				// line, so a group of three lines stores -3.
				inicio = total_glups;
				total_glups++;
				inicia_glup = true;
				num_total_textos++;
				first_textosCreate = true;
			} else if (inicia_glup && caracter == 10) {
				// The first newline after '{' or after a text line is skipped. Each further
				// newline inside braces adds a pair with end -1, which the second pass turns into
				// a single-space line.
				if (first_textosCreate) {
					first_textosCreate = false;
				} else {
					total_glups++;
					tmp_glups[total_glups++] = -1;
					tmp_glups[inicio]--;
				}
			} else if (caracter >= 32) {
				d = 1;
				tmp_glups[total_glups] = (short) c;
				if (!inicia_glup) {
					num_total_textos++;
				} else {
					tmp_glups[inicio]--;
				}
				first_textosCreate = true;
			}
		}
		String[][] textos = new String[num_total_textos][];
		d = 0;
		for (int t = 0; t < num_total_textos; t++) {
			short lineas = tmp_glups[d];
			int num_lineas;
			// A positive value here is the start offset of a single-line text, so no count slot is
			// consumed. A negative value is a group count, and d skips past it.
			if (lineas < 0) {
				num_lineas = lineas * -1;
				d++;
			} else {
				num_lineas = 1;
			}
			textos[t] = new String[num_lineas];
			for (int e = 0; e < num_lineas; e++) {
				short ini = tmp_glups[d++];
				short fin = tmp_glups[d++];
				textos[t][e] = (fin < 0 ? " " : Texto.substring(ini, fin));
			}
		}
		return textos;
	}

	/**
	 * Establece cual es el color de dibujo
	 *
	 * @param RGB Color en formato RGB888
	 */
	public void putColor(int RGB) {
		GameCanvas.scr.setColor(RGB);
	}

	/**
	 * Dibuja un rectangulo relleno en las coordenadas especificadas
	 *
	 * @param RGB Color de relleno en formato RGB888
	 * @param x Posición en el eje X
	 * @param y Posición en el eje Y
	 * @param w Ancho del rectangulo
	 * @param h Alto del rectangulo
	 */
	public void fillDraw(int RGB, int x, int y, int w, int h) {
		GameCanvas.scr.setClip(x, y, w, h);
		putColor(RGB);
		GameCanvas.scr.fillRect(x, y, w, h);
	}

	/**
	 * Dibuja un rectangulo (sin relleno) en las coordenadas especificadas
	 *
	 * @param RGB Color del borde en formato RGB888
	 * @param x Posición en el eje X
	 * @param y Posición en el eje Y
	 * @param w Ancho del rectangulo
	 * @param h Alto del rectangulo
	 */
	public void rectDraw(int RGB, int x, int y, int w, int h) {
		GameCanvas.scr.setClip(x, y, w, h);
		putColor(RGB);
		// drawRect covers w+1 by h+1 pixels, so w-1 and h-1 keep the border inside the clip.
		GameCanvas.scr.drawRect(x, y, w - 1, h - 1);
	}

	/**
	 * Dibuja un rectangulo relleno con transparencia en las coordenadas
	 * especificadas
	 *
	 * @param RGB Color en formato ARGB8888
	 * @param x Posición en el eje X
	 * @param y Posición en el eje Y
	 * @param w Ancho del rectangulo
	 * @param h Alto del rectangulo
	 */
	public void alphaFillDraw(int RGB, int x, int y, int w, int h) {
		int[] rgbData = new int[w];
		for (int i = 0; i < w; i++) {
			rgbData[i] = RGB;
		}
		GameCanvas.scr.setClip(x, y, w, h);
		for (int j = 0; j < h; j++) {
			// Draws one row per call from a single w-long buffer with alpha processing on, so
			// memory stays at one row.
			GameCanvas.scr.drawRGB(rgbData, 0, w, x, y++, w, 1, true);
		}
	}

	/**
	 * Dibuja un rectangulo relleno con transparencia. Las esquinas no se
	 * redondean: arcW y arcH no se usan.
	 *
	 * @param RGB Color en formato ARGB8888
	 * @param x Coordenada X
	 * @param y Coordenada Y
	 * @param w Ancho
	 * @param h Alto
	 * @param arcW Radio en el eje X para la esquina
	 * @param arcH Radio en el eje Y para la esquina
	 */
	public void alphaRoundRect(int RGB, int x, int y, int w, int h, int arcW, int arcH) {
		int[] rgbData = new int[w];
		for (int i = 0; i < w; i++) {
			rgbData[i] = RGB;
		}
		GameCanvas.scr.setClip(x, y, w, h);
		for (int j = 0; j < h; j++) {
			GameCanvas.scr.drawRGB(rgbData, 0, w, x, y++, w, 1, true);
		}
	}

	/**
	 * Dibuja una imagen completa centrada en la pantalla.
	 *
	 * @param img Imagen para dibujar
	 */
	public void imageDraw(Image img) {
		imageDraw(img, 0, 0, img.getWidth(), img.getHeight(), (canvasWidth - img.getWidth()) / 2,
				(canvasHeight - img.getHeight()) / 2);
	}

	/**
	 * Dibuja una imagen completa en la pantala. La imagen se dibuja con la
	 * esquina superior izquierda alineada con el punto x, y de la pantalla.
	 *
	 * @param img Imagen para dibujar
	 * @param x Posición en el eje X
	 * @param y Posición en el eje Y
	 */
	public void imageDraw(Image img, int x, int y) {
		imageDraw(img, 0, 0, img.getWidth(), img.getHeight(), x, y);
	}

	/**
	 * Dibuja una parte de una imagen
	 *
	 * @param img Imagen origen
	 * @param sx Posición en el eje X del recorte en la imagen origen
	 * @param sy Posición en el eje Y del recorte en la imagen origen
	 * @param w Ancho del recorte
	 * @param h Alto del recorte
	 * @param x Posición en el eje X de destino
	 * @param y Posición en el eje Y de destino
	 */
	public void imageDraw(Image img, int sx, int sy, int w, int h, int x, int y) {
		boolean setClip = true;

		// skipClip is a one-shot flag that every call clears, even one that returns early. When
		// set, the current clip is narrowed instead of reset to the whole canvas.
		if (skipClip) {
			setClip = false;
		}
		skipClip = false;

		// Only images starting past the right or bottom edge are skipped.
		if (!(x < canvasWidth && y < canvasHeight)) {
			return;
		}

		if (setClip) {
			GameCanvas.scr.setClip(0, 0, canvasWidth, canvasHeight);
		}
		GameCanvas.scr.clipRect(x, y, w, h);
		GameCanvas.scr.drawImage(img, x - sx, y - sy, 0x04 | 0x10);
	}

	public void imageDraw(Graphics g, Image img, int sx, int sy, int w, int h, int x, int y) {
		g.setClip(x, y, w, h);
		g.drawImage(img, x - sx, y - sy, 0x04 | 0x10);
	}

	/**
	 * Extrae una parte de una imagen y la dibuja en otro lugar, desplazada por
	 * ox, oy y recortada al area ox, oy, tx, ty.
	 *
	 * @param img Imagen origen
	 * @param sx Posición en el eje X del recorte en la imagen origen
	 * @param sy Posición en el eje Y del recorte en la imagen origen
	 * @param w Ancho del recorte
	 * @param h Alto del recorte
	 * @param x Posición en el eje X de destino, relativa a ox
	 * @param y Posición en el eje Y de destino, relativa a oy
	 * @param ox Desplazamiento en el eje X
	 * @param oy Desplazamiento en el eje Y
	 * @param tx Ancho del area de recorte
	 * @param ty Alto del area de recorte
	 */
	public void imageDraw(Image img, int sx, int sy, int w, int h, int x, int y, int ox, int oy, int tx, int ty) {
		// The clip is the ox, oy, tx, ty area intersected with the destination cell.
		GameCanvas.scr.setClip(ox, oy, tx, ty);
		GameCanvas.scr.clipRect(x + ox, y + oy, w, h);
		GameCanvas.scr.drawImage(img, x + ox - sx, y + oy - sy, 0x04 | 0x10);
	}

  // Frames are 6 bytes each; a negative width/height selects horizontal/vertical mirroring.
  public void spriteDraw(Image img, int x, int y, int frame, byte[] cor)
  {
    // Each frame is 6 bytes: x offset, y offset, signed width, signed height, then source x and
    // source y, each stored as value minus 128. A zero width marks an empty frame, which draws
    // nothing.
    int i = frame * 6;
    int px = x + cor[i++];
    int py = y + cor[i++];
    int w = cor[i++];
    if (w == 0) {
      return;
    }
    int h = cor[i++];
    int transform = 0;
    if (w < 0)
    {
      w *= -1;
      transform++;
    }
    if (h < 0)
    {
      h *= -1;
      transform += 2;
    }
    // The source coordinates carry a bias of 128, so a stored byte of -128 means 0 and 127 means
    // 255. This gives a 0..255 range from a signed byte.
    int sx = cor[i++] + 128;
    int sy = cor[i] + 128;

    // The frame is drawn only inside the area that starts at y 26 and is canvasHeight - 26 high.
    imageDraw(img, sx, sy, w, h, px, py, transform, 0, 26, this.canvasWidth, this.canvasHeight - 26);
  }

  public void spriteDraw(Image img, int x, int y, int frame, byte[] cor, int parts)
  {
    // The record index is frame times parts, so with 3 parts, frame 2 starts at byte 36.
    int i = frame * (6 * parts);
    for (int part = 0; part < parts; part++)
    {
      byte dx = cor[i++];
      byte dy = cor[i++];
      int w = cor[i++];
      if (w == 0)
      {
        // An empty part still takes its 6-byte slot. The remaining 3 bytes are skipped so the next
        // part stays aligned.
        i += 3;
      }
      else
      {
        int h = cor[i++];
        int transform = 0;
        if (w < 0)
        {
          w *= -1;
          transform++;
        }
        if (h < 0)
        {
          h *= -1;
          transform += 2;
        }
        int sx = cor[i++] + 128;
        int sy = cor[i++] + 128;

        imageDraw(img, sx, sy, w, h, x + dx, y + dy, transform, 0, 26, this.canvasWidth, this.canvasHeight - 26);
      }
    }
  }

  public void spriteDraw(Image img, int x, int y, int frame, byte[] cor, int areaX, int areaY, int areaWidth, int areaHeight, int flags)
  {
    int i = 6 * frame;
    int px = cor[i++];
    int py = cor[i++];
    int w = cor[i++];
    if (w == 0) {
      return;
    }
    int h = cor[i++];
    int transform = 0;
    if (w < 0)
    {
      w *= -1;
      transform++;
    }
    if (h < 0)
    {
      h *= -1;
      transform += 2;
    }
    int sx = cor[i++] + 128;
    int sy = cor[i] + 128;
    // Flag 0x4 centres the frame horizontally in the area and mirrors the stored offset. With an
    // area width of 100, w 20 and offset 5, the result is (100 - 20 - 10) >> 1 = 35.
    if ((flags & 0x4) != 0) {
      px = areaWidth - w - (px << 1) >> 1;
    }
    // Flag 0x8 does the same thing vertically, using the area height.
    if ((flags & 0x8) != 0) {
      py = areaHeight - h - (py << 1) >> 1;
    }
    imageDraw(img, sx, sy, w, h, x + areaX + px, y + areaY + py, transform, areaX, areaY, areaWidth, areaHeight);
  }

  public void jspriteDraw(Image img, int x, int y, int frame, byte[] cor)
  {
    jspriteDraw(img, x, y, frame, 0, cor, 1, 0, 0, this.canvasWidth, this.canvasHeight);
  }

  public void jspriteDraw(Image img, int x, int y, int frame, byte[] cor, int areaX, int areaY, int areaWidth, int areaHeight)
  {
    jspriteDraw(img, x, y, frame, 0, cor, 1, areaX, areaY, areaWidth, areaHeight);
  }

  public void jspriteDraw(Image img, int x, int y, int frame, byte[] cor, int parts)
  {
    jspriteDraw(img, x, y, frame, 0, cor, parts, 0, 0, this.canvasWidth, this.canvasHeight);
  }

  public void jspriteDraw(Image img, int x, int y, int frame, int attrib, byte[] cor)
  {
    jspriteDraw(img, x, y, frame, attrib, cor, 1, 0, 0, this.canvasWidth, this.canvasHeight);
  }

  public void jspriteDraw(Image img, int x, int y, int frame, int attrib, byte[] cor, int parts)
  {
    jspriteDraw(img, x, y, frame, attrib, cor, parts, 0, 0, this.canvasWidth, this.canvasHeight);
  }

  public void jspriteDraw(Image img, int x, int y, int frame, int attrib, byte[] cor, int parts, int areaX, int areaY, int areaWidth, int areaHeight)
  {
    jspriteDraw(scr, img, x, y, frame, attrib, cor, parts, areaX, areaY, areaWidth, areaHeight);
  }

  public void jspriteDraw(Graphics g, Image img, int x, int y, int frame, byte[] cor)
  {
    jspriteDraw(g, img, x, y, frame, 0, cor, 1, 0, 0, this.canvasWidth, this.canvasHeight);
  }

  public void jspriteDraw(Graphics g, Image img, int x, int y, int frame, byte[] cor, int areaX, int areaY, int areaWidth, int areaHeight)
  {
    jspriteDraw(g, img, x, y, frame, 0, cor, 1, areaX, areaY, areaWidth, areaHeight);
  }

  public void jspriteDraw(Graphics g, Image img, int x, int y, int frame, int attrib, byte[] cor)
  {
    jspriteDraw(g, img, x, y, frame, attrib, cor, 1, 0, 0, this.canvasWidth, this.canvasHeight);
  }

  public void jspriteDraw(Graphics g, Image img, int x, int y, int frame, int attrib, byte[] cor, int parts)
  {
    jspriteDraw(g, img, x, y, frame, attrib, cor, parts, 0, 0, this.canvasWidth, this.canvasHeight);
  }

  public void jspriteDraw(Graphics g, Image img, int x, int y, int frame, int attrib, byte[] cor, int parts, int areaX, int areaY, int areaWidth, int areaHeight)
  {
    int i = frame * (6 * parts);
    for (int part = 0; part < parts; part++)
    {
      int px = cor[i++] + x;
      int py = cor[i++] + y;
      int w = cor[i++];
      if (w == 0)
      {
        i += 3;
      }
      else
      {
        int h = cor[i++];
        int transform = 0;
        if (w < 0)
        {
          w *= -1;
          transform++;
        }
        if (h < 0)
        {
          h *= -1;
          transform += 2;
        }
        int sx = cor[i++] + 128;
        int sy = cor[i++] + 128;
        // Flag 0x100 places the part relative to the print area. Within it, 0x2 centres
        // horizontally, 0x8 centres vertically, 0x1 aligns right and 0x4 aligns bottom. The
        // adjustments add up, so setting 0x1 together with 0x2 moves the part further right.
        if ((attrib & 0x100) != 0)
        {
          px += this.printX;
          py += this.printY;
          if ((attrib & 0x2) != 0) {
            px += this.printWidth - w >> 1;
          }
          if ((attrib & 0x8) != 0) {
            py += this.printHeight - h >> 1;
          }
          if ((attrib & 0x1) != 0) {
            px += this.printWidth - w;
          }
          if ((attrib & 0x4) != 0) {
            py += this.printHeight - h;
          }
        }
        // When either 0x6000 bit is set, the first part that lies wholly outside the area ends the
        // whole call, so the parts after it in this frame are not drawn.
        if (((attrib & 0x6000) != 0) && ((px >= areaX + areaWidth) || (py >= areaY + areaHeight) || (px + w <= areaX) || (py + h <= areaY))) {
          return;
        }
        // Without 0x6000 the clip is just the part rectangle, and the area bounds are not applied.
        if ((attrib & 0x6000) == 0) {
          g.setClip(px, py, w, h);
        } else {
          g.setClip(areaX, areaY, areaWidth, areaHeight);
          g.clipRect(px, py, w, h);
        }
        // The low bit means a negative width and the high bit a negative height. In MIDP,
        // transform 2 is a horizontal mirror, 1 is a vertical mirror (mirror plus 180-degree
        // rotation) and 3 is a 180-degree rotation. The anchor 20 is TOP|LEFT.
        switch (transform)
        {
          case 0:
            // The unflipped case draws the whole image offset by the source position and relies on
            // the clip to show only the part.
            g.drawImage(img, px - sx, py - sy, 20);
            break;
          case 1:
            g.drawRegion(img, sx, sy, w, h, 2, px, py, 20);
            break;
          case 2:
            g.drawRegion(img, sx, sy, w, h, 1, px, py, 20);
            break;
          case 3:
            g.drawRegion(img, sx, sy, w, h, 3, px, py, 20);
        }
      }
    }
  }

  public void imageDraw(Image img, int sx, int sy, int w, int h, int x, int y, int transform, int areaX, int areaY, int areaWidth, int areaHeight)
  {
    // skipClip lasts for one call only. It is cleared on entry even when the frame is culled.
    // While it is set, the caller's clip is kept and only intersected with the frame.
    boolean setClip = !this.skipClip;
    this.skipClip = false;
    // Frames wholly outside the area are rejected before the clip is changed.
    if ((x >= areaX + areaWidth) || (x + w < areaX) || (y >= areaY + areaHeight) || (y + h < areaY)) {
      return;
    }
    if (setClip) {
      scr.setClip(areaX, areaY, areaWidth, areaHeight);
    }

    // The clip is narrowed and left that way. Later full-screen drawing has to reset it, as
    // canvasFillDraw does.
    scr.clipRect(x, y, w, h);
    switch (transform)
    {
      case 0:
        scr.drawImage(img, x - sx, y - sy, 20);
        break;
      case 1:
        scr.drawRegion(img, sx, sy, w, h, 2, x, y, 20);
        break;
      case 2:
        scr.drawRegion(img, sx, sy, w, h, 1, x, y, 20);
        break;
      case 3:
        scr.drawRegion(img, sx, sy, w, h, 3, x, y, 20);
    }
  }

  public byte[] loadFile(String name)
  {
    name = "/res_DraroNix/" + (name.startsWith("/") ? name.substring(1) : name);
    System.gc();
    InputStream is = getClass().getResourceAsStream(name);
    byte[] buf = new byte[1024];
    byte[] data;
    try
    {
      int size = 0;
      int count;
      // The first pass only counts the bytes, so the result array can be allocated at its exact
      // size. The stream is then opened again for the second pass.
      while ((count = is.read(buf, 0, buf.length)) > 0) {
        size += count;
      }
      is.close();
      is = null;
      System.gc();
      data = new byte[size];
      is = getClass().getResourceAsStream(name);
      // Reading repeats because read may return fewer bytes than were asked for.
      for (int read = is.read(data, 0, data.length); read < data.length; read += is.read(data, read, data.length - read)) {}
      is.close();
    }
    catch (Exception e)
    {
      // Any failure, including a resource that cannot be opened, gives null.
      try { is.close(); } catch (Exception e2) {}
      return null;
    }
    System.gc();

    return data;
  }

  public void loadFile(byte[] buf, String name)
  {
    name = "/res_DraroNix/" + name;
    System.gc();
    InputStream is = getClass().getResourceAsStream(name);
    try
    {
      // A single read fills at most the buffer. Failures are ignored and leave the buffer as it
      // was.
      is.read(buf, 0, buf.length);
      is.close();
    }
    catch (Exception e)
    {
    }
    System.gc();
  }

  public byte[] loadFile(String name, int index, short[] sizes)
  {
    name = "/res_DraroNix/" + name;
    System.gc();
    InputStream is = getClass().getResourceAsStream(name);
    // The short table holds entry sizes. For sizes {10, 20, 30} and index 2, 30 bytes are read
    // after skipping 10 + 20.
    byte[] data = new byte[sizes[index]];
    try
    {
      for (int i = 0; i < index; i++) {
        is.skip(sizes[i]);
      }
      is.read(data, 0, data.length);
      is.close();
    }
    catch (Exception e)
    {
    }
    System.gc();

    return data;
  }

  public void loadFile(short[] values, String name)
  {
    name = "/res_DraroNix/" + name;
    System.gc();
    InputStream is = getClass().getResourceAsStream(name);
    try
    {
      for (int i = 0; i < values.length; i++)
      {
        // Each value is two bytes, high byte first, so 0x12 followed by 0x34 gives 0x1234.
        values[i] = (short) (is.read() << 8);
        values[i] = (short) (values[i] | is.read());
      }
      is.close();
    }
    catch (Exception e)
    {
    }
    System.gc();
  }

  public Image[] loadImage(String name, byte[] cor)
  {
    int count = 0;
    // The image count is one more than the largest unsigned value at offset 4 of any 6-byte
    // record.
    for (int frame = 0; frame < cor.length / 6; frame++)
    {
      int image = cor[frame * 6 + 4] & 0xFF;
      if (count < image) {
        count = image;
      }
    }
    count++;
    return loadImage(name, count);
  }

  public Image[] loadImage(String name, int count)
  {
    Image[] images = new Image[count];
    for (int i = 0; i < count; i++) {
      // Images are numbered from 0 by appending the index to the name.
      images[i] = loadImage(name + i);
    }
    return images;
  }

  public Image loadImage(String name)
  {
    name = "/res_DraroNix" + name + ".png";
    System.gc();
    Image img = null;
    try
    {
      img = Image.createImage(name);
    }
    catch (Exception e)
    {
      // A failed image load gives null instead of throwing.
      return null;
    }
    System.gc();

    return img;
  }

  public void canvasTextCreate()
  {
    this.printerX = 0;
    this.printerY = 0;
    this.printerSizeX = this.canvasWidth;
    this.printerSizeY = this.canvasHeight;
  }

  public void canvasTextCreate(int x, int y, int width, int height)
  {
    this.printerX = x;
    this.printerY = y;
    this.printerSizeX = width;
    this.printerSizeY = height;
  }

  public void canvasTextTask(String text, int x, int y, int rgb, int mode)
  {
    this.canvasTextStr = text;
    this.canvasTextX = x;
    this.canvasTextY = y;
    this.canvasTextRGB = rgb;
    this.canvasTextMode = mode;
    this.canvasTextShow = true;
  }

  public void canvasTextDraw()
  {
    printSetArea(0, 0, this.canvasWidth, this.canvasHeight);
    printDraw(this.canvasTextStr, this.canvasTextX, this.canvasTextY, this.canvasTextRGB, this.canvasTextMode);
  }

  public String[] textBreak(String[] text, int width, Font font)
  {
    // All the lines together are capped at 256 by this scratch array.
    String[] tmpText = new String[256];
    int z = 0;
    for (int i = 0; i < text.length; i++)
    {
      String[] strAux = textBreak(text[i], width, font);
      for (int i2 = 0; i2 < strAux.length; i2++) {
        tmpText[z++] = strAux[i2];
      }
    }
    String[] newText = new String[z];
    for (int i = 0; i < z; i++) {
      newText[i] = tmpText[i];
    }
    return newText;
  }

  public String[] textBreak(String text, int width, Font font)
  {
    int lineWidth = 0;
    int start = 0;
    char c = '\000';
    int end = 0;
    int count = 0;

    while (start < text.length())
    {
      int pos = start;
      end = start;
      // Character widths are added until the line reaches the limit. The character that crosses it
      // is included at this point and removed below when no space is found.
      for (lineWidth = 0; lineWidth < width; lineWidth += font.charWidth(c))
      {
        if (pos == text.length())
        {
          end = pos;
          break;
        }
        c = text.charAt(pos++);
        if (c == ' ') {
          end = pos - 1;
        }
      }
      // When there is no space, the word is split one character early. A single character is kept
      // so that each pass advances by at least one.
      if (end == start)
      {
        if (start == pos - 1) {
          end = pos;
        } else {
          end = pos - 1;
        }
      }
      if (start < end)
      {
        // textBreakPos is a shared buffer of 512 entries. It holds start and end pairs, which caps
        // the result at 256 lines.
        textBreakPos[count++] = (short) start;
        textBreakPos[count++] = (short) end;
      }
      start = end;
      // Spaces at a break are dropped, so no line starts with a space.
      while ((start < text.length()) && (text.charAt(start) == ' ')) {
        start++;
      }
    }
    String[] lines = new String[count / 2];
    int p = 0;
    while (p < count) {
      lines[p / 2] = text.substring(textBreakPos[p++], textBreakPos[p++]);
    }
    return lines;
  }

  public String[] textBreak(String text, int width, byte[] cor, int min, int spacing)
  {
    int start = 0;
    int count = 0;
    char c = '\000';

    while (start < text.length())
    {
      int lineWidth = 0;
      int pos = start;
      int end = start;
      while (lineWidth < width)
      {
        if (pos == text.length())
        {
          end = pos;
          break;
        }

        c = text.charAt(pos++);
        if (c == ' ')
        {
          // A space is measured with the width of the character that nextLetter returns.
          c = nextLetter(cor);
          end = pos - 1;
        }
        try
        {
          // The width comes from byte 2 of the character's 6-byte record, plus the spacing. A
          // character outside the table counts as 4.
          lineWidth += cor[(c - min) * 6 + 2] + spacing;
        }
        catch (Exception e)
        {
          lineWidth += 4;
        }
      }
      // Unlike the Font version, this one has no single-character guard.
      if (end == start) {
        end = pos - 1;
      }
      if (start < end)
      {
        textBreakPos[count++] = (short) start;
        textBreakPos[count++] = (short) end;
      }
      start = end;
      while ((start < text.length()) && (text.charAt(start) == ' ')) {
        start++;
      }
    }
    String[] lines = new String[count / 2];
    int p = 0;
    while (p < count) {
      lines[p / 2] = text.substring(textBreakPos[p++], textBreakPos[p++]);
    }
    return lines;
  }

  public String textCut(String text, int width, Font font)
  {
    int lineWidth = 0;
    int end = 0;
    int length = text.length();
    // When the string ends before the limit, end++ followed by end-- returns the whole string.
    // Otherwise the character that overflowed is dropped. With widths of 5 each and a limit of 12,
    // the result is 2 characters.
    for (lineWidth = 0; lineWidth < width; lineWidth += font.charWidth(text.charAt(end++))) {
      if (end == length)
      {
        end++;
        break;
      }
    }
    end--;
    return text.substring(0, end);
  }

  public String textCut(String text, int width, byte[] cor, int min, int spacing)
  {
    int lineWidth = 0;
    int end = 0;
    char c = '\000';
    int length = text.length();
    while (lineWidth < width)
    {
      if (end == length)
      {
        end++;
        break;
      }

      c = text.charAt(end++);
      if (c == ' ') {
        c = nextLetter(cor);
      }
      try
      {
        lineWidth += cor[(c - min) * 6 + 2] + spacing;
      }
      catch (Exception e)
      {
        lineWidth += 4;
      }
    }
    end--;
    return text.substring(0, end);
  }

  public byte[] textSized(String text, Font font)
  {
    byte[] sizes = new byte[text.length()];

    for (int i = 0; i < sizes.length; i++) {
      // Each width is cast to a byte, so widths above 127 wrap to negative values.
      sizes[i] = (byte) font.charWidth(text.charAt(i));
    }
    return sizes;
  }

  public byte[] textSized(String text, byte[] cor, int min, int spacing)
  {
    char c = '\000';
    byte[] sizes = new byte[text.length()];
    for (int i = 0; i < sizes.length; i++)
    {
      c = text.charAt(i);
      if (c == ' ') {
        c = nextLetter(cor);
      }
      try
      {
        sizes[i] = (byte) (cor[(c - min) * 6 + 2] + spacing);
      }
      catch (Exception e)
      {
        sizes[i] = 4;
      }
    }
    return sizes;
  }

  public void canvasFillTask(int rgb)
  {
    this.canvasFillRGB = rgb;
    this.canvasFillShow = true;
  }

  public void canvasFillDraw(int rgb)
  {
    // The clip is reset first, because sprite drawing leaves it narrowed.
    scr.setClip(0, 0, this.canvasWidth, this.canvasHeight);
    putColor(rgb);
    scr.fillRect(0, 0, this.canvasWidth, this.canvasHeight);
  }

  public static void vibraEx(int time)
  {
    // Vibration is rate-limited to one request per 500 ms. Requests that arrive inside that window
    // are dropped, not queued.
    if (lastVibraMillis + 500L > System.currentTimeMillis()) {
      return;
    }
    // Relies on the static gc being set.
    gc.vibraInit(time);
    lastVibraMillis = System.currentTimeMillis();
  }

  public void soundCreate(String[] files)
  {
    this.soundTracks = new Player[files.length];
    for (int i = 0; i < files.length; i++) {
      this.soundTracks[i] = SoundCargar(files[i]);
    }
  }

  public Player SoundCargar(String file)
  {
    Player player = null;
    try {
        // Realizing and prefetching at load time lowers the latency of a later start. A failed
        // load leaves null in the track slot.
        player = Manager.createPlayer(getClass().getResourceAsStream(file), "audio/midi");
        player.realize();
        player.prefetch();
    }
    catch (Exception e) {
        e.printStackTrace();
    }
    return player;
  }

  public void soundPlay(int track, int loop)
  {
    // The loop request is stored before the clamp. A count below 1 becomes -1, which in MMAPI
    // means loop forever.
    this.soundLoop = loop;
    soundStop();
    if (this.gameSound) {
      if (loop < 1) {
        loop = -1;
      }
      try {
        this.soundTracks[track].setLoopCount(loop);
        VolumeControl volCon = (VolumeControl) this.soundTracks[track].getControl("VolumeControl");
        // 100 is the top of the VolumeControl scale.
        if(volCon!=null) volCon.setLevel(100);
        this.soundTracks[track].start();
      }
      catch (Exception e) {
        // A track that fails to start is remembered so soundTick can retry it. soundOld is set
        // only after a successful start.
        this.soundForceRestart = track;
        return;
      }

      this.soundOld = track;
    }
  }

  public void soundStop()
  {
    // Stopping also cancels any pending retry.
    this.soundForceRestart = -1;
    if (this.soundOld != -1) {
      try { this.soundTracks[this.soundOld].stop(); Thread.sleep(50L); } catch (Exception e) {}
      this.soundOld = -1;
    }
  }

  public void soundTick()
  {
    // The retry happens again on each tick until start succeeds, and success clears it.
    if (this.soundForceRestart >= 0) {
      try { this.soundTracks[this.soundForceRestart].start(); } catch (Exception e) {
        return;
      }
      this.soundOld = this.soundForceRestart;
    }
    this.soundForceRestart = -1;
  }

  public void vibraInit(int time)
  {
    if (this.gameVibra) {
      try {
        Display.getDisplay(this.ga).vibrate(time);
      } catch (Exception e) {
      }
    }
  }

  public void listenerInit(int left, int right)
  {
    // A redraw is requested only when a label id changes.
    if ((this.listenerIdLeft != left) || (this.listenerIdRight != right)) {
      this.listenerIdLeft = left;
      this.listenerIdRight = right;
      this.listenerShow = true;
    }
  }

  public void listenerInit(String left, String right)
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
    catch (Exception e) {
    }
    this.canvasHeight -= this.listenerHeight;
  }

  public int convAry2Int(byte[] ary, int pos)
  {
    // Reads four bytes as a big-endian int. The & 0xFF stops sign extension, so 00 00 01 FF gives
    // 511.
    return (ary[pos++] & 0xFF) << 24 | (ary[pos++] & 0xFF) << 16 | (ary[pos++] & 0xFF) << 8 | ary[pos++] & 0xFF;
  }

  public void convInt2Ary(byte[] ary, int pos, int value)
  {
    // This is the inverse of convAry2Int and writes the high byte first.
    ary[pos++] = (byte) (value >> 24 & 0xFF);
    ary[pos++] = (byte) (value >> 16 & 0xFF);
    ary[pos++] = (byte) (value >> 8 & 0xFF);
    ary[pos] = (byte) (value & 0xFF);
  }

	/*
	 * canvas that also carries a progress bar, a small file system kept in record stores named rmsFS0,
	 * rmsFS1, ..., and the layout of menu forms
	 */
	/**
	 * packs each 4 bytes big-endian into one int, e.g. 01 02 03 04 gives 0x01020304; trailing
	 * bytes past a multiple of 4 are dropped
	 */
	public int[] convByte2Int(byte[] ary) {

		int[] return_ary = new int[ary.length / 4];
		int input_ad = 0;

		for (int ad = 0; ad < return_ary.length; ad++) {

			return_ary[ad] = ((ary[(input_ad++)] & 0xFF) << 24) | ((ary[(input_ad++)] & 0xFF) << 16) | ((ary[(input_ad++)] & 0xFF) << 8) | ary[(input_ad++)] & 0xFF;
		}

		return return_ary;
	}

	public void ProgBarINI(int sizex, int sizey, int posx, int posy) {
		ProgBarX = posx;
		ProgBarY = posy;
		ProgBarSizeX = sizex;
		ProgBarSizeY = sizey;
	}

	/**
	 * draws the bar full as 1 of 1 before switching it off
	 */
	public void ProgBarEND() {
		ProgBarSET(1, 1);
		ProgBar_ON = false;
	}

	public void ProgBarSET(int pos) {
		ProgBarSET(pos, ProgBarTotal);
	}

	/**
	 * total must be nonzero by the time the bar is drawn, since the filled width divides by it
	 */
	public void ProgBarSET(int pos, int total) {
		ProgBarPos = pos;
		ProgBarTotal = total;
		ProgBar_ON = true;

		forceRender();
	}

	public void ProgBarINS(int rest) {
		ProgBarTotal += rest;
	}

	public void ProgBarADD() {
		ProgBarSET(++ProgBarPos);
	}

	public void ProgBarIMP() {
		if (ProgBar_ON) {
			putColor(1608910);
			scr.fillRect(ProgBarX - 3, ProgBarY - 3, ProgBarSizeX + 6, ProgBarSizeY + 6);

			putColor(14608375);
			scr.drawRect(ProgBarX - 3, ProgBarY - 3, ProgBarSizeX + 5, ProgBarSizeY + 5);

			putColor('Z');
			// filled width is pos*sizeX/total, e.g. 3 of 12 on a 120 px bar gives 30 px
			scr.fillRect(ProgBarX, ProgBarY, ProgBarPos * ProgBarSizeX / ProgBarTotal, ProgBarSizeY);
		}
	}

	/**
	 * byte layout: boot block at 0 (16 bytes), file data from 16 packed in FAT order, FAT at the
	 * very end; returns the usable size
	 */
	public int rmsCreate(int storeSize) {
		this.rmsBootIndex = 0;
		this.rmsHDIndex = (this.rmsBootIndex + 16);

		// record 1 of store "rmsFS0" holds the sector table (store, record) pairs
		if (this.rmsSector == null) {
			this.rmsSector = rmsGetFila(0, 1);
		}
		if (this.rmsSector != null) {
			this.rmsBoot = rmsLoadSegment(this.rmsBootIndex, 16);
		} else {
			this.rmsBoot = null;
		}
		// a valid boot block starts with 'r','m'; anything else means the store must be formatted
		if ((this.rmsBoot == null) || (this.rmsBoot[0] != 114) || (this.rmsBoot[1] != 109)) {

			listenerInit(0, 0);
			popupInitAsk(null, gameText[5], 0, 0);

			for (int i = 0; i < 2; i++) {
				String[] store = RecordStore.listRecordStores();
				if (store != null)
					for (int j = 0; j < store.length; j++) {
						if (store[j].startsWith("rmsFS")) {
							try {
								RecordStore.deleteRecordStore(store[j]);
							} catch (Exception e) {
							}
						}
					}
			}
			// two bytes per 3072-byte sector, e.g. 30720 bytes gives 10 sectors and a 20-byte
			// table
			this.rmsSector = new byte[(storeSize + this.rmsSectorSize - 1) / this.rmsSectorSize << 1];
			rmsSetFila(0, -1, this.rmsSector, false);
			int x = 0;
			int fila = 1;
			int sub = 0;
			int fat = 0;
			while (x < storeSize) {

				this.loadingProgBarTotal = 100;
				this.loadingProgBarState = regla3(x, storeSize, 100);
				forceRenderTask(RENDER_LOADING_PROGBAR);

				// on success the value is the new record id, not a size; -1 when the store refuses
				// the record
				int size = rmsSetFila(fila, -1, new byte[this.rmsSectorSize], false);
				if (size < 0) {
					// even the first record of a fresh store failed, so storage is exhausted
					if (sub == 0) {
						break;
					}
					fila++;
					sub = 0;
				} else {
					// each table entry is one byte of store number and one byte of record id
					this.rmsSector[(fat++)] = (byte) fila;
					this.rmsSector[(fat++)] = (byte) size;
					sub++;
					x += this.rmsSectorSize;
				}
			}
			this.loadingProgBarState = 100;
			forceRenderTask(RENDER_LOADING_PROGBAR);
			popupRelease();

			rmsSetFila(0, 1, this.rmsSector, false);

			// the 16 boot bytes are not available for files, and the size is capped to what was
			// really allocated
			x -= this.rmsHDIndex;
			if (storeSize > x) {
				storeSize = x;
			}
			this.rmsFiles = 0;
			this.rmsStoreUsed = 0;
			this.rmsStoreSize = storeSize;
			this.rmsBoot = new byte[16];
			this.rmsBoot[0] = 114;
			// writes an empty FAT (a zero count, 2 bytes) and sets the 'm' marker
			rmsUpdateFat(0, 0, null, (short) 0);
		}
		this.rmsStoreSize = convAry2Int(this.rmsBoot, 8);
		this.rmsFatSize = convAry2Int(this.rmsBoot, 12);
		// FAT lives at the end of the store, so its start moves whenever its size changes
		byte[] obj = rmsLoadSegment(this.rmsHDIndex + this.rmsStoreSize - this.rmsFatSize, this.rmsFatSize);
		DataInputStream din = new DataInputStream(new ByteArrayInputStream(obj));
		try {
			this.rmsFiles = din.readShort();
			// 8 spare slots so files can be added without reallocating
			this.rmsFileInfo = new short[this.rmsFiles + 8];
			this.rmsFileName = new String[this.rmsFiles + 8];
			for (int i = 0; i < this.rmsFiles; i++) {
				this.rmsFileInfo[i] = din.readShort();
				this.rmsFileName[i] = din.readUTF();
			}
		} catch (Exception exception) {
		}
		this.rmsStoreUsed = 0;
		for (int i = 0; i < this.rmsFiles; i++) {
			this.rmsStoreUsed += this.rmsFileInfo[i];
		}
		return this.rmsStoreSize;
	}

	public void rmsDestroy() {
		this.rmsFileInfo = null;
		this.rmsFileName = null;
		this.rmsBoot = null;
	}

	/**
	 * returns true when the file does not fit and nothing is written, false once saved; an
	 * existing file of that name is replaced
	 */
	public boolean rmsSaveFile(String name, byte[] dat) {
		if (dat.length > rmsAvailable(name) || dat.length > Short.MAX_VALUE) {
			return true;
		}
		rmsDeleteFile(name);
		// 'x' in the boot marker until rmsUpdateFat restores 'm', so an interrupted write makes
		// the next rmsCreate reformat
		this.rmsBoot[1] = 120;
		rmsSaveSegment(this.rmsBootIndex, this.rmsBoot);
		// new data goes right after the last file, matching its place at the end of the FAT
		rmsSaveSegment(this.rmsHDIndex + this.rmsStoreUsed, dat);
		this.rmsStoreUsed += dat.length;

		return rmsUpdateFat(1, 0, name, (short) dat.length);
	}

	public Image rmsLoadImage(String name) {
		byte[] dat = rmsLoadFile(name);
		if (dat == null) {
			return null;
		}
		return Image.createImage(dat, 0, dat.length);
	}

	public byte[] rmsLoadFile(String name) {
		int pos = rmsFindFile(name);
		if (pos == -1) {
			return null;
		}
		// relies on rmsFileIndex, which rmsFindFile has just set to this file's offset
		byte[] dat = rmsLoadSegment(this.rmsHDIndex + this.rmsFileIndex, this.rmsFileInfo[pos]);
		return dat;
	}

	/**
	 * returns true when no such file exists, false after deleting
	 */
	public boolean rmsDeleteFile(String name) {
		int pos = rmsFindFile(name);
		if (pos == -1) {
			return true;
		}
		this.rmsBoot[1] = 120;
		rmsSaveSegment(this.rmsBootIndex, this.rmsBoot);
		this.rmsStoreUsed -= this.rmsFileInfo[pos];
		// shifts every later file down by the deleted file's size, keeping data contiguous in FAT
		// order
		int next = this.rmsFileIndex;
		int last = this.rmsFileIndex + this.rmsFileInfo[pos];
		for (int i = pos + 1; i < this.rmsFiles; i++) {
			rmsSaveSegment(this.rmsHDIndex + next, rmsLoadSegment(this.rmsHDIndex + last, this.rmsFileInfo[i]));
			next += this.rmsFileInfo[i];
			last += this.rmsFileInfo[i];
		}
		return rmsUpdateFat(-1, pos, null, (short) 0);
	}

	public String[] rmsGetDir() {
		String[] dir = new String[this.rmsFiles];
		System.arraycopy(this.rmsFileName, 0, dir, 0, this.rmsFiles);
		return dir;
	}

	/**
	 * side effect: rmsFileIndex becomes the sum of sizes before the match, which is the file's
	 * offset in the data area
	 */
	public int rmsFindFile(String name) {
		this.rmsFileIndex = 0;

		int i = 0;
		while (i < this.rmsFiles) {
			if (name.equals(this.rmsFileName[i])) {
				return i;
			}
			this.rmsFileIndex += this.rmsFileInfo[i];

			i++;
		}

		return -1;
	}

	public int rmsAvailable() {
		// 64 bytes are held back beyond the current FAT so it can grow; each entry costs 4 bytes
		// plus the UTF-8 length of its name
		return this.rmsStoreSize - this.rmsStoreUsed - this.rmsFatSize - 64;
	}

	public int rmsAvailable(String name) {
		int pos = rmsFindFile(name);
		// an existing file of that name counts as free space because saving deletes it first
		return (pos < 0 ? 0 : this.rmsFileInfo[pos]) + rmsAvailable();
	}

	/**
	 * action >0 appends, <0 removes entry pos, 0 only rewrites; sizes are shorts, so one file
	 * holds at most 32767 bytes
	 */
	public boolean rmsUpdateFat(int action, int pos, String name, short size) {
		if (action > 0) {
			this.rmsFileName[this.rmsFiles] = name;
			this.rmsFileInfo[(this.rmsFiles++)] = size;
		} else if (action < 0) {
			this.rmsFiles -= 1;

			for (int i = pos; i < this.rmsFiles; i++) {
				this.rmsFileName[i] = this.rmsFileName[(i + 1)];
				this.rmsFileInfo[i] = this.rmsFileInfo[(i + 1)];
			}
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			dos.writeShort(this.rmsFiles);
			for (int i = 0; i < this.rmsFiles; i++) {
				dos.writeShort(this.rmsFileInfo[i]);
				dos.writeUTF(this.rmsFileName[i]);
			}
		} catch (Exception exception) {
		}
		byte[] obj = bos.toByteArray();
		this.rmsFatSize = obj.length;
		this.rmsBoot[1] = 109;
		convInt2Ary(this.rmsBoot, 8, this.rmsStoreSize);
		convInt2Ary(this.rmsBoot, 12, this.rmsFatSize);
		// FAT is written before the boot block so the 'm' marker only lands once the FAT is in
		// place
		rmsSaveSegment(this.rmsHDIndex + this.rmsStoreSize - this.rmsFatSize, obj);
		rmsSaveSegment(this.rmsBootIndex, this.rmsBoot);
		// arrays are full, so reload from the store, which allocates 8 more slots
		if ((action > 0) && (this.rmsFiles == this.rmsFileInfo.length)) {
			rmsCreate(this.rmsStoreSize);
		}
		return false;
	}

	/**
	 * read-modify-write of whole records; e.g. pos 7000 is sector 2, offset 856, with 2216 bytes
	 * left in that sector
	 */
	public void rmsSaveSegment(int pos, byte[] dat) {
		int index = 0;
		int size = dat.length;
		while (size > 0) {
			int fila = pos / this.rmsSectorSize;
			byte[] buf = rmsGetFila(this.rmsSector[(fila << 1)], this.rmsSector[((fila << 1) + 1)]);
			int offset = pos - this.rmsSectorSize * fila;
			int resto = this.rmsSectorSize - offset;
			if (resto > size) {
				resto = size;
			}
			System.arraycopy(dat, index, buf, offset, resto);
			rmsSetFila(this.rmsSector[(fila << 1)], this.rmsSector[((fila << 1) + 1)], buf, false);
			index += resto;
			size -= resto;
			pos += resto;
		}
	}

	public byte[] rmsLoadSegment(int pos, int size) {
		byte[] dat = new byte[size];
		int index = 0;
		while (size > 0) {
			int fila = pos / this.rmsSectorSize;
			byte[] buf = rmsGetFila(this.rmsSector[(fila << 1)], this.rmsSector[((fila << 1) + 1)]);
			int offset = pos - this.rmsSectorSize * fila;
			int resto = this.rmsSectorSize - offset;
			if (resto > size) {
				resto = size;
			}
			System.arraycopy(buf, offset, dat, index, resto);
			index += resto;
			size -= resto;
			pos += resto;
		}
		return dat;
	}

	/**
	 * returns null if the store or record cannot be read; the store is opened without creating it
	 */
	public byte[] rmsGetFila(int id, int fila) {
		RecordStore rms = null;
		byte[] fdata = null;
		try {
			rms = RecordStore.openRecordStore("rmsFS" + id, false);
			fdata = rms.getRecord(fila);
		} catch (Exception e) {
		} finally {
			try {
				rms.closeRecordStore();
			} catch (Exception e) {
			}
		}
		return fdata;
	}

	/**
	 * with data: fila <0 adds and returns the new id, else overwrites and returns fila; without
	 * data: deletes, or returns the record size; -1 on any failure
	 */
	public int rmsSetFila(int id, int fila, byte[] fdata, boolean isDelete) {
		RecordStore rms = null;
		int results = -1;
		try {
			rms = RecordStore.openRecordStore("rmsFS" + id, fdata != null);
			if (fdata != null) {
				if (fila < 0) {
					results = rms.addRecord(fdata, 0, fdata.length);
				} else {
					rms.setRecord(fila, fdata, 0, fdata.length);
					results = fila;
				}
			} else {
				if (isDelete) {
					rms.deleteRecord(fila);
				} else {
					results = rms.getRecordSize(fila);
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				rms.closeRecordStore();
			} catch (Exception e) {
			}
		}
		return results;
	}

	public void formCreate() {
		this.formFontSmallYellowCor = loadFile("fontsmallyellow.cor");
		this.formFontSmallWhiteCor = loadFile("fontsmallwhite.cor");
		this.formFontLargeYellowCor = loadFile("fontlargeyellow.cor");
		this.formFontLargeCor = loadFile("fontlargewhite.cor");
		this.formFontSmallYellowImg = loadImage("/fontsmallyellow");
		this.formFontSmallWhiteImg = loadImage("/fontsmallwhite");
		this.formFontLargeYellowImg = loadImage("/fontlargeyellow");
		this.formFontLargeImg = loadImage("/fontlargewhite");
	}

	public void formClear() {
		this.formLogoImg = null;
		this.formLogoHeight = 0;
		this.formTitleStr = null;
		this.formTitleHeight = 0;
		this.formTextStr = null;
		this.formTextHeight = 0;
		this.formScrollText = null;
	}

	public void formLogoInit(Image logo) {
		this.formLogoImg = logo;
	}

	public void formPubliInit(Image img, String text) {
		this.formPubliImg = img;
		this.formPubliStr = text;
	}

	public void formTitleInit(String text) {
		this.formTitleStr = text;
	}

	public void formTextInit(String[] text) {
		this.formTextStr = text;
	}

	/**
	 * mode 1 is a menu, 2 wrapped text, 3 a character grid editing gamePlayerNames[0], 4 a
	 * scrolling line; sets geometry for the form
	 */
	public void formInit(int mode, int listPos, int actionBack, int actionAcept) {
		this.formBodyMode = mode;
		this.formListPos = listPos;
		this.formActionBack = actionBack;
		this.formActionAcept = actionAcept;
		boolean reintento = false;
		int y = 0;

		this.formVslider = false;
		this.formVsliderY = 0;
		if (this.formLogoImg != null) {
			this.formLogoHeight = this.formLogoImg.getHeight();
			this.lastFormLogoHeight = this.formLogoHeight;
		} else if (this.formBodyMode == 3) {
			this.formLogoHeight = this.lastFormLogoHeight;
		}
		y += 6;
		if (this.formTitleStr != null) {
			formFontInit(3);
			this.formTitleWidth = (this.canvasWidth - 12);
			this.formTitleHeight = (printGetHeight() + 6);
			this.formTitleX = ((this.canvasWidth - this.formTitleWidth) / 2);
			this.formTitleY = (this.formLogoHeight + y);
			y += 6;
		}
		this.formBodyWidth = (this.canvasWidth - 28);
		this.formBodyX = ((this.canvasWidth - this.formBodyWidth) / 2);
		this.formBodyY = (this.formLogoHeight + this.formTitleHeight + y + 8);
		this.formBodyHeight = (this.canvasHeight - this.formBodyY - 6 - 8);
		if (this.formScrollText != null) {
			formFontInit(0);
			this.formBodyHeight -= (printGetHeight() + 3);
			this.publiY = (this.formBodyY + this.formBodyHeight + 12);
			this.publiW = this.canvasWidth;
			this.publiH = 0;
			this.formPubliSize = printStringWidth(this.formScrollText);
			this.formPubliScrollX = (this.canvasWidth + 16);
		}
		if (this.formTextStr != null) {
			formFontInit(3);
			this.formTextHeight = (this.formTextStr.length * printGetHeight() + 6);
			this.formTextWidth = (this.formBodyWidth - 12);
			this.formTextX = (this.formBodyX + 6);
			this.formTextY = (this.formBodyY + 6);
		}
		int listY = this.formBodyY + 6 + this.formTextHeight;
		int listHeight = this.formBodyY + this.formBodyHeight - listY - 6;
		switch (this.formBodyMode) {
		case 1:
			formFontInit(3);

			this.formListEnterHeight = (printGetHeight() + 6 * 2);
			int width = 0;
			for (int i = 0; i < this.formListStr.length; i++) {
				for (int j = 0; j < this.formListStr[i].length; j++) {
					int originalWidth = printStringWidth(this.formListStr[i][j]);
					if (width < originalWidth) {
						width = originalWidth;
					}
				}
			}
			this.formBoxWidth = (width + 6 * 2);
			// boxes are never narrower than a third of the canvas
			if (this.formBoxWidth < this.canvasWidth / 3) {
				this.formBoxWidth = (this.canvasWidth / 3);
			}
			this.formBoxHeight = printGetHeight();
			this.formBoxX = (this.formBodyX + (this.formBodyWidth - this.formBoxWidth) / 2);

			this.formListView = (listHeight / this.formListEnterHeight);
			// one row fewer once more than 3 fit
			if (this.formListView > 3)
				this.formListView -= 1;
			if (this.formListView >= this.formListStr.length) {
				this.formListView = this.formListStr.length;
			} else {
				this.formVslider = true;
			}
			this.formBoxY = (listY + (listHeight - this.formListView * this.formListEnterHeight + 6) / 2);

			this.formVsliderX = (this.formBoxX + this.formBoxWidth + 4);
			this.formVsliderY = this.formBoxY;
			this.formVsliderHeight = (this.formListView * (this.formBoxHeight + 6) - 6);

			// skip a disabled first entry
			if ((this.formListPos == 0) && ((this.formListDat[0][0] & 0x10) != 0)) {
				this.formListPos += 1;
			}
			break;
		case 2:
			formFontInit(1);
			this.formListEnterHeight = printGetHeight();
			this.formBoxWidth = (this.formBodyWidth - 6);
			this.formBoxX = (this.formBodyX + 3);
			int size = 0;

			// wrap every entry into lines, each line becoming its own list row
			for (int i = 0; i < this.formListStr.length; i++) {
				this.formListStr[i] = printTextBreak(this.formListStr[i][0], this.formBoxWidth - 6);
				size += this.formListStr[i].length;
			}
			int[][] tempInt = new int[size][];
			String[][] tempStr = new String[size][1];
			size = 0;
			for (int i = 0; i < this.formListStr.length; i++) {
				for (int j = 0; j < this.formListStr[i].length; j++) {
					// every wrapped line shares the same data array as its source entry
					tempInt[size] = this.formListDat[i];
					tempStr[size][0] = this.formListStr[i][j];
					size++;
				}
			}
			this.formListDat = tempInt;
			this.formListStr = tempStr;
			this.formListView = ((listHeight - 6) / this.formListEnterHeight);
			if (this.formListView >= this.formListStr.length) {
				this.formListView = this.formListStr.length;
			} else {
				this.formVslider = true;
			}
			this.formBoxHeight = (this.formListView * this.formListEnterHeight + 6 * 2);
			this.formBoxY = (listY + (listHeight - this.formBoxHeight) / 2);

			if (!this.formVslider)
				break;
			this.formVsliderX = (this.formBodyX + this.formBodyWidth);
			this.formVsliderY = this.formBoxY;
			this.formVsliderHeight = this.formBoxHeight;
			break;
		case 3:
			formFontInit(1);
			this.formMaxCharWidth = 0;
			for (int i = 0; i < this.gameText[23][0].length(); i++) {
				int originalWidth = printStringWidth(this.gameText[23][0].substring(i, i + 1));
				if (this.formMaxCharWidth < originalWidth) {
					this.formMaxCharWidth = originalWidth;
				}
			}
			this.formBoxWidth = (this.formMaxCharWidth * 10 + 6 * 2);
			this.formBoxHeight = (printGetHeight() + 3);
			this.formBoxX = (this.formBodyX + (this.formBodyWidth - this.formBoxWidth) / 2 - 1);
			this.formBoxY = (listY + 6);

			this.formCellWidth = (this.formMaxCharWidth + 3);
			this.formCellHeight = printGetHeight();
			this.formCellNumWidth = ((this.canvasWidth - 12) / this.formCellWidth);
			// one column less, rounded down to even, e.g. 10 becomes 8 and 9 becomes 8
			this.formCellNumWidth = ((this.formCellNumWidth - 1) & 0xFFFFFFFE);
			// rows round up so every character gets a cell, e.g. 26 characters on 8 columns need 4
			// rows
			this.formCellNumHeight = (this.gameText[23][0].length() / this.formCellNumWidth);
			if (this.formCellNumWidth * this.formCellNumHeight < this.gameText[23][0].length()) {
				this.formCellNumHeight += 1;
			}
			this.formCellX = (this.canvasWidth - this.formCellNumWidth * this.formCellWidth - 1);
			this.formCellY = (this.formBoxY + this.formBoxHeight + 6);
			this.formEditStr = this.gamePlayerNames[0];

			// starts past the last grid cell; this survives the range check below because
			// formListStr is null in this mode
			this.formListPos = (this.formCellNumWidth * this.formCellNumHeight + this.formCellNumWidth / 2 + 1);

			// the character grid does not fit: retry without the logo
			if (this.formCellY + (this.formCellNumHeight + 1) * this.formCellHeight + 6 > this.canvasHeight) {
				reintento = true;
			}
			this.formListStr = null;
			break;
		case 4:
			formFontInit(1);
			this.formPubliSize = printStringWidth(this.formPubliStr);
			this.formPubliScrollX = (this.formBodyWidth / 4);
		}
		// lays the form out again without the logo; only once, since the logo is cleared first
		if (reintento && (this.formLogoImg != null)) {
			this.formLogoImg = null;
			this.formLogoHeight = this.lastFormLogoHeight = 0;
			formInit(mode, listPos, actionBack, actionAcept);
		}

		// an out-of-range start position falls back to the first entry
		if ((this.formListStr != null) && (this.formListPos >= this.formListStr.length)) {
			this.formListPos = 0;
		}
		this.formRunning = true;
		this.formShow = true;
	}

    /**
     * References are dropped before System.gc() so the images and lists can be collected in that
     * pass.
     */
    public void formRelease() {
        formRunning = false;
        formLogoImg = null;
        formPubliImg = null;
        formPubliStr = null;
        formPubliScrollShow = false;
        formListClear();
        formClear(); // Resetea los datos del formulario
        formShow = false;
        System.gc();
    }

    public boolean formTick() {
        int posTempX, posTempY;
        switch (formBodyMode) {
        case 1: // Type Slide[Items]
            int optionSlide = canvasWidth / 6;
            // Target X that centres the selected box: each box plus its 6-pixel gap is shifted
            // left per index. For example, with canvasWidth 240, formBoxWidth 100 and formListPos
            // 2, the target is -(106*2) + 70 = -142.
            posTempX = -((formBoxWidth + 6) * formListPos) + ((canvasWidth - formBoxWidth) / 2);
            // optionX moves toward the target by a sixth of the screen per tick and snaps once
            // within one step. For example, 40 pixels per tick at a width of 240.
            if (optionX - optionSlide > posTempX) {
                optionX -= canvasWidth / 6;
            } else if (optionX + optionSlide < posTempX) {
                optionX += canvasWidth / 6;
            } else {
                optionX = posTempX;
            }
            // Seleccion:
            if (keyX > 0 && lastKeyX == 0) {
                if (formListPos < formListStr.length - 1) {
                    formListPos++;
                    formShow = true;
                }
            }
            if (keyX < 0 && lastKeyX == 0) {
                if (formListPos > 0) {
                    formListPos--;
                    formShow = true;
                }
            }
            // Controles de frames... visuales:
            if (formListIni > formListPos) {
                formListIni = formListPos;
            } else if (formListIni < (formListPos - formListView + 1)) {
                formListIni = formListPos - formListView + 1;
            }
            // Atributos del objeto
            if (((formListDat[formListPos][0]) & (0x10)) != 0) { // Con scroll Y:
                if (keyY < 0) {
                    if (formListPos >= 1) {
                        formListPos--;
                    } else {
                        formListPos++;
                    }
                }
                if (keyY > 0) {
                    if (formListPos < formListStr.length - 1) {
                        formListPos++;
                    } else {
                        formListPos--;
                    }
                }
            }
            // The visible window is clamped again because the vertical keys may have moved
            // formListPos after the first clamp.
            if (formListIni > formListPos) {
                formListIni = formListPos;
            } else if (formListIni < (formListPos - formListView + 1)) {
                formListIni = formListPos - formListView + 1;
            }
            if (keyMenu > 0 && lastKeyMenu == 0) {
                // Cycles the item's option index and wraps at the number of strings it holds. For
                // example, with 3 strings: 0, 1, 2, 0.
                if (++(formListDat[formListPos][2]) == formListStr[formListPos].length) {
                    formListDat[formListPos][2] = 0;
                }
                formListCMD = (formListDat[formListPos][1]);
                formShow = true;
                return true;
            } else if (keyMenu < 0 && lastKeyMenu == 0) {
                formListCMD = (formActionBack);
                return true;
            } else {
                // Bits 8 to 15 of the item id choose the listener option; zero falls back to 2.
                int fmoption = (formListDat[formListPos][0] >> 8) & 0xFF;
                listenerInit(listenerIdLeft, (fmoption > 0 ? fmoption : 2));
                if (menuType != 25) {
                    formShow = true;
                }
            }
            break;
        case 2:
            if (keyMenu > 0 && lastKeyMenu == 0) {
                formListCMD = (formActionAcept);
                return true;
            } else if (keyMenu < 0 && lastKeyMenu == 0) {
                formListCMD = (formActionBack);
                return true;
            } else {
                // Auto-repeat: while the key stays held, the counter runs down for 5 ticks, then
                // lastKeyY is cleared so the next tick counts as a fresh press.
                if (keyY != 0 && lastKeyY != 0) {
                    if (znrFormKeyReset > 0) {
                        znrFormKeyReset--;
                        if (znrFormKeyReset == 0) {
                            lastKeyY = 0;
                        }
                    }
                }
                if (keyY < 0 && lastKeyY == 0) {
                    if (formListIni > 0) {
                        formListIni--;
                        formShow = true;
                        znrFormKeyReset = 5;
                    }
                }
                if (keyY > 0 && lastKeyY == 0) {
                    // formListIni stops at length - formListView, so the last page is always full.
                    if (formListIni < formListStr.length - formListView) {
                        formListIni++;
                        formShow = true;
                        znrFormKeyReset = 5;
                    }
                }
            }
            break;
        case 3:
            if (keyMenu < 0 && lastKeyMenu == 0) {
                formListCMD = (formActionBack);
                return true;
            } else {
                int cellPosX;
                int cellPosY;
                // formListPos is a flat index, row * formCellNumWidth + column. Row
                // formCellNumHeight is an extra button row below the character grid.
                cellPosX = formListPos % formCellNumWidth;
                cellPosY = formListPos / formCellNumWidth;
                // Selección de opciones:
                if (keyX != 0 && lastKeyX == 0) {
                    // On the button row a horizontal step moves half a row, jumping between the
                    // delete and accept halves.
                    if (cellPosY != formCellNumHeight) {
                        cellPosX += keyX;
                    } else {
                        cellPosX += keyX * (formCellNumWidth / 2);
                    }
                    if (cellPosX < 0) {
                        cellPosX = formCellNumWidth - 1;
                    } else if (cellPosX >= formCellNumWidth) {
                        cellPosX = 0;
                    }
                    formShow = true;
                }
                if (keyY != 0 && lastKeyY == 0) {
                    // Rows wrap through 0..formCellNumHeight inclusive, so the button row is
                    // reachable from both ends.
                    cellPosY += keyY;
                    if (cellPosY < 0) {
                        cellPosY = formCellNumHeight;
                    } else if (cellPosY > formCellNumHeight) {
                        cellPosY = 0;
                    }
                    formShow = true;
                }
                formListPos = (cellPosY * formCellNumWidth + cellPosX);
                if (keyMenu > 0 && lastKeyMenu == 0) {
                    // With an 8x4 grid, indices 0..31 are characters, 32..35 delete and 36..39
                    // accept.
                    if (formListPos < formCellNumWidth * formCellNumHeight) {
                        // Cells past the end of the character string do nothing.
                        if (formListPos < gameText[23][0].length()) {
                            // The name holds at most 10 characters; at the limit the last
                            // character is replaced instead of appended.
                            if (formEditStr.length() == 10) {
                                formEditStr = formEditStr.substring(0, formEditStr.length() - 1);
                            }
                            formEditStr = formEditStr + gameText[23][0].substring(formListPos, formListPos + 1);
                            formEditStr = convMay2Min(formEditStr);
                        }
                    } else {
                        if (formListPos < formCellNumWidth * formCellNumHeight + formCellNumWidth / 2) {
                            if (formEditStr.length() > 0) {
                                formEditStr = formEditStr.substring(0, formEditStr.length() - 1);
                            }
                        } else {// Aceptar nombre
                            formListCMD = (formActionAcept);
                            return true;
                        }
                    }
                    formShow = true;
                }
            }
            // end CellNav/List
            break;
        case 4:
            if (keyMenu > 0 && lastKeyMenu == 0) {
                formListCMD = (formActionAcept);
                return true;
            } else if (keyMenu < 0 && lastKeyMenu == 0) {
                formListCMD = (formActionBack);
                return true;
            } else {
                if (keyX != 0 && lastKeyX == 0) {
                    publiPos += keyX;
                    // Going below 0 clamps to 0. A move that stays inside the visible count
                    // returns command 61 without clamping.
                    if (publiPos < 0) {
                        publiPos = 0;
                    } else if (publiPos < cacheFichasVisibles) {
                        formListCMD = 61;
                        return true;
                    } else {
                        publiPos = cacheFichasVisibles - 1;
                    }
                }
                // The scroller moves 1 pixel per tick; once fully off the left edge it restarts
                // just past the right of the body.
                if ((formPubliScrollX--) < -formPubliSize) {
                    formPubliScrollX = (formBodyWidth + 16);
                }
                formPubliScrollShow = true;
            }
            break;
        default:
            break;
        }
        // Muestra el texto:
        if (formScrollText != null) {
            // The info text restarts at the right screen edge once it has moved fully past the
            // left.
            if ((formPubliScrollX--) < -formPubliSize) {
                formPubliScrollX = (canvasWidth);
            }
            formPubliScrollShow = true;
        }
        return false;
    }

    public void formDraw() {
        // Without a full redraw only the scroller strip is refreshed, and only if a tick asked for
        // it.
        if (!formShow) {
            if (formPubliScrollShow) {
                formPubliScrollShow = false;
                formPubliScrollDraw();
            }
            return;
        }
        int offsetY;
        int i, py;
        // Oscuresco el fondo:
        formShow = false;
        if (menuImg == null) {
            formFontInit(3);
            // A half-transparent black band (alpha 0x80) behind the menu row, two font heights
            // tall.
            alphaFillDraw(0x80000000, 0, (MENUBARY - (printFontHeight / 2)), canvasWidth, (printFontHeight * 2));
        }
        if (menuImg != null) {
            imageDraw(menuImg, ((canvasWidth - menuImg.getWidth()) / 2), 0);
        }
        // Dibujo el título
        if (formLogoImg != null) {
            imageDraw(formLogoImg, 0, 0);
        }
        printSetArea(formBodyX - 8, formBodyY - 8, formBodyWidth + 16, formBodyHeight + 16);
        switch (formBodyMode) {
        case 1:
            // Draw Menu, FormMenuFlotar:
            formFontInit(1);
            spriteDrawZone(resultados_gfx, resultados_cor, 3, 0, MENUBARY, canvasWidth, 6);
            final int compositorY = MENUBARY;
            nfc++;
            formFontInit(3);
            offsetY = 0;

            // X of the selected box, taken from the same layout as formTick: index * (formBoxWidth
            // + 6) from optionX.
            int selectorOfsetX = optionX + formListPos * (formBoxWidth + 6);
            int selectorOfset1X = selectorOfsetX - printSpriteWidth(resultados_cor, 13);
            // nfc % 3 shakes the arrows by 0..2 pixels as frames advance.
            selectorOfset1X -= nfc % 3;

            py = MENUBARY;

            // Dibujo las opciones:
            formListIni = 0;
            for (i = 0; i < formListStr.length; i++) {
                offsetY = 0;

                int currentOptionX = optionX + i * (formBoxWidth + 6);
                formFontInit((i == formListPos) ? 3 : 1);
                String itemStrs = formListStr[formListIni + i][formListDat[formListIni + i][2]];
                itemStrs = printTextCut(itemStrs, formBoxWidth);
                printSetArea(6 + currentOptionX, py, formBoxWidth, formBoxHeight);
                printDraw(itemStrs, 0, offsetY, formFontPenRGB, 8);
            }
            formFontInit(3);
            if (formListPos != 0) {// Flechas:
                // LEFT
                spriteDraw(resultados_gfx, selectorOfset1X, compositorY, 13, resultados_cor);
            }
            if (formListPos != formListStr.length - 1) {
                // nfc%3: animación de la flecha
                int nC1 = printSpriteWidth(resultados_cor, 13) + printStringWidth(formListStr[formListPos][formListDat[formListPos][2]]) + 12;
                spriteDraw(resultados_gfx, 2 * (nfc % 3) + selectorOfset1X + nC1, compositorY, 14, resultados_cor);
            }
            break;
        case 2:
            // Draw Caja List:
            // Draw Fondo:
            fillDraw(0, 0, formBoxY, canvasWidth, formBoxHeight);
            // Draw Borde:
            fillDraw(0xF56B01, 0, formBoxY, canvasWidth, 1);
            fillDraw(0xF56B01, 0, formBoxY + formBoxHeight - 1, canvasWidth, 1);
            // 4 pixels are kept free on the right for the slider when it is shown.
            printSetArea(formBoxX + 3, formBoxY + 6, formBoxWidth - 6 - (formVslider ? 4 : 0), formBoxHeight - 12);
            formFontInit(0);
            // Dibujo las opciones:
            for (i = 0; i < formListView; i++) {
                // Texto:
                String itemStr1 = formListStr[formListIni + i][formListDat[formListIni + i][2]];
                int itemX = 1;
                // A single-row list passes 2 instead of 0 as the last argument.
                printDraw(printTextCut(itemStr1, (formBoxWidth)), itemX, i * formListEnterHeight, formFontPenRGB, (formListView == 1 ? 2 : 0));
            }
            if (formListView < formListStr.length) {
                printSetArea(formBoxX, formBoxY, formBoxWidth - 4, formBoxHeight);
            }
            // Dibujado tipo V-slider
            if (formVslider) {
                sliderVDraw(0xffffff, 0xc0a874, formListIni, formListStr.length - formListView,
                        formVsliderX, formVsliderY, formVsliderHeight);
            }
            break;
        case 3:
            // FormCellsNav
            formFontInit(0);
            int fmCORNERS = 12;
            int i1 = fmCORNERS;
            int i2 = fmCORNERS;

            int ini = formCellX - fmCORNERS;
            scr.setClip(0, 0, canvasWidth, canvasHeight);
            putColor(0);
            scr.fillRoundRect(ini, formCellY - formCellHeight / 2, canvasWidth, formCellHeight * (formCellNumHeight + 2), i1, i2);
            putColor(0xF56B01);
            scr.drawRoundRect(ini, formCellY - formCellHeight / 2, canvasWidth, formCellHeight * (formCellNumHeight + 2), i1, i2);

            //Draw Edit:
            fillDraw(0, formBoxX, formTextY, formBoxWidth, formBoxHeight);
            fillDraw(0xF56B01, formBoxX, formTextY + formBoxHeight, formBoxWidth, 1);
            for (i = 0; i < formEditStr.length(); i++) {
                // One fixed-width slot per character, formMaxCharWidth wide, starting 6 pixels
                // into the box.
                printSetArea(formBoxX + 6 + i * formMaxCharWidth, formTextY, formMaxCharWidth, formBoxHeight);
                printDraw(formEditStr.substring(i, i + 1), 0, 1, formFontPenRGB, 10);
            }

            // Draw Cells:
            formFontInit(1);
            int abcIndex = 0;
            for (int y = 0; y < formCellNumHeight; y++) {
                for (int x = 0; x < formCellNumWidth; x++) {
                    int drawCellX = formCellX + x * formCellWidth;
                    int drawCellY = formCellY + y * formCellHeight;
                    printSetArea(drawCellX, drawCellY, formCellWidth, formCellHeight);
                    int cellColor = abcIndex != formListPos ? 0x600000 : 0;
                    if (abcIndex < gameText[23][0].length()) {
                        // Arguments are evaluated left to right, so this takes substring(k, k + 1)
                        // and leaves abcIndex at k + 1.
                        printDraw(gameText[23][0].substring(abcIndex++, abcIndex), 1, (1), formFontPenRGB, 10);
                    } else {
                        // The index still advances on empty cells so it stays equal to the cell's
                        // formListPos.
                        abcIndex++;
                    }
                }
            }
            boolean isCelda1 = false, isCelda2 = false; // Selección de caja
            // Indices past the grid are the button row: the first half deletes, the second half
            // accepts.
            if (formListPos >= formCellNumWidth * formCellNumHeight) {
                if (formListPos < formCellNumWidth * formCellNumHeight + formCellNumWidth / 2) {
                    isCelda1 = true; // Borrar
                } else {
                    isCelda2 = true; // Aceptar
                }
            }
            formFontInit(0);
            printSetArea(formCellX, formCellY + formCellNumHeight * formCellHeight, formCellNumWidth * formCellWidth / 2, formCellHeight);
            // Fills the area just set by printSetArea, using printX..printHeight as updated by it.
            fillDraw(isCelda1 ? 0x400000 : 0, printX, printY, printWidth, printHeight);
            printDraw(gameText[24][0], 0, 1, formFontPenRGB, 10);
            printSetArea(formCellX + formCellNumWidth * formCellWidth / 2, formCellY + formCellNumHeight * formCellHeight, formCellNumWidth * formCellWidth / 2, formCellHeight);
            fillDraw(isCelda2 ? 0x400000 : 0, printX, printY, printWidth, printHeight);

            printDraw(gameText[25][0], 0, (1), formFontPenRGB, 10);
            // Draw Marcador:
            abcIndex = 0;
            for (int y = 0; y < formCellNumHeight; y++) {
                for (int x = 0; x < formCellNumWidth; x++) {
                    int drawCellX = x * formCellWidth;
                    int drawCellY = y * formCellHeight;
                    if (abcIndex == formListPos) {
                        formMarcDraw(formCellX + drawCellX, formCellY + drawCellY, formCellWidth + 1, formCellHeight + 1);
                    }
                    abcIndex++;
                }
            }
            if (isCelda2) {
                // The print area is still the accept half set above, so the marker frames that
                // button.
                formMarcDraw(printX, printY, printWidth + 1, printHeight + 1);
            }
            // Resets the print area to the delete half before framing it.
            printSetArea(formCellX, formCellY + formCellNumHeight * formCellHeight, formCellNumWidth * formCellWidth / 2, formCellHeight);
            if (isCelda1) {
                formMarcDraw(printX, printY, printWidth + 1, printHeight + 1);
            }
            break;
        case 4:
            fillDraw(0, 0, 0, canvasWidth, canvasHeight);

            // The advert area starts 13 pixels above the body, one above the area set by
            // printSetArea, and leaves room for the scroller strip below.
            publiY = formBodyY - 8 - 6 + 1;
            // Height is the padded body minus 17 and one font height. For example, with
            // formBodyHeight 200 and a font height of 14, 200 + 22 - 17 - 14 = 191.
            publiH = formBodyHeight + 16 + 6 - 17 - printGetHeight();
            publiX = 0;
            publiW = canvasWidth;

            // Draw Mecanica publi
            fillDraw(POPUP_COLOR_GRIS, publiX, publiY, publiW, publiH);
            
            offsetY = 5;
            if (formPubliImg != null) {
                imageDraw(formPubliImg, publiX + ((publiW - formPubliImg.getWidth()) / 2), ((canvasHeight - formPubliImg.getHeight()) / 2));
                int xToImage;
                xToImage = ((((publiW - formPubliImg.getWidth()) / 2) - offsetY) / 2);
            }
            putColor(0xFD6F00);
            scr.setClip(0, 0, canvasWidth, canvasHeight);
            scr.drawLine(0, canvasHeight - 1, canvasWidth, canvasHeight - 1);
            jspriteDraw(resultados_gfx, 0, canvasHeight - printSpriteHeight(resultados_cor, 12), 12, 0, resultados_cor);
            formPubliScrollDraw();
            break;
        default:
            break;
        }
        // Draw Info Text:
        if (formScrollText != null) {
            formPubliScrollDraw();
        }
    }

    public void formPubliScrollDraw() {
        // Info text uses font 1; the advert text uses font 0.
        formFontInit((formScrollText != null) ? 1 : 0);
        // The scroller strip lies directly under the advert area and is one font height plus one
        // pixel tall.
        printSetArea(publiX, publiY + publiH, publiW, printGetHeight() + 1);
        fillDraw(0, printX, printY, printWidth, printHeight);
        spriteDrawZone(resultados_gfx, resultados_cor, 3, 0, publiY + publiH, canvasWidth, 6);
        // When both exist, the info text is drawn instead of the advert text.
        printDraw((formScrollText != null ? formScrollText : formPubliStr), formPubliScrollX, 1, formFontPenRGB, 8);
        fillDraw(0, printX, printY + printHeight, printWidth, 1);
    }

    // Selecciona el tipo de fuente
    // i: Numero de fuente a activar
    public void formFontInit(int i) {
        // An unknown id leaves the previously set font active.
        switch (i) {
        case 0:
            printInit_Font(formFontSmallWhiteImg, formFontSmallWhiteCor, 14, 32, 1);
            break;
        case 1:
            printInit_Font(formFontSmallYellowImg, formFontSmallYellowCor, 14, 32, 1);
            break;
        case 2:
            printInit_Font(formFontLargeYellowImg, formFontLargeYellowCor, 16, 32, 1);
            break;
        case 3:
            printInit_Font(formFontLargeImg, formFontLargeCor, 16, 32, 1);
            break;
        case 4:
            printInit_Font(formFontGoalImg, formFontGoalCor, 35, 32, 1);
            break;
        }
    }

    // Dibuja el marcador
    public void formMarcDraw(int x, int y, int w, int h) {
        rectDraw(0xFFFFFF, x, y, w, h);
    }

    // Limpia el contenedor de elementos
    public void formListClear() {
        // formListPos is not reset here, so callers must set it before the next tick.
        formListIni = 0;
        formListStr = null;
        formListDat = null;
    }

    // Añade un nuevo string a la lista de opciones
    public void formListAdd(int id, String text) {
        // Single-string item with command 0 and option 0.
        formListAdd(id, new String[]{ text }, 0, 0);
    }

    // Añade un nuevo array de strings a la lista de opciones
    public void formListAdd(int id, String texts[]) {
        // Each string becomes its own item, all sharing the same id and command 0.
        for (int i = 0; i < texts.length; i++) {
            formListAdd(id, texts[i]);
        }
    }

    // Añade un nuevo string a la lista de opciones que tendrá acción
    public void formListAdd(int id, String text, int cmd) {
        formListAdd(id, new String[]{ text }, cmd, 0);
    }

    // Añade el primer string del array a la lista de opciones que tendrá
    // acción
    public void formListAdd(int id, String texts[], int cmd) {
        // Only the first string of the array is kept.
        formListAdd(id, new String[]{ texts[0] }, cmd, 0);
    }

    // Añade un nuevo array de strings a la lista de opciones que tendrá
    // acción
    public void formListAdd(int id, String texts[], int cmd, int option) {
        // Rows are {id, command, option index}. option becomes the starting option index.
        int i;
        int count;
        String[][] strings;
        int[][] data;
        // Both arrays are copied one row longer on every add, so building n items costs O(n²)
        // copies. Row order is insertion order.
        count = (formListDat != null ? formListDat.length : 0);
        strings = new String[count + 1][];
        data = new int[count + 1][];
        for (i = 0; i < count; i++) {
            data[i] = formListDat[i];
            strings[i] = formListStr[i];
        }
        strings[i] = texts;
        data[i] = new int[]{ id, cmd, option };// item id, cmd, opt
        formListStr = strings;
        formListDat = data;
    }

    // Devuelve la opcion del grupo actual

    public int formListOpt() {
        // The option currently shown for the selected item, as cycled by the select key.
        return formListDat[formListPos][2];
    }

    // Esta función sirve para utilizar colores casuales en la creación de
    // popups
    public void popupColorCasual() {
        popupColor(0xffffff, 0x400000, 0x946342);
    }

    public void popupColor(int border, int title, int background) {
        // Order of arguments: border, title, background.
        POPUP_COLOR_BORDER = border;
        POPUP_COLOR_TITLE = title;
        POPUP_COLOR_BACKGROUND = background;
    }

    public void popupInitAsk(String title, String[] text, int cmdYES) {
        popupClear();
        popupTitleStr = title;
        popupTextStr = text;
        popupInit(0, 1, cmdYES, 7, 6);// Acción cancelar Enc: (NO)
    }

    public void popupInitAsk(String title, String[] text, int opt0, int opt1) {
        popupClear();
        popupTitleStr = title;
        popupTextStr = text;
        popupInit(0, 1, 1, opt0, opt1);// Acción cancelar Enc: (NO)
    }

    public void popupInitAsk(String title, String[] text, int opt0, int opt1, int cmdNO) {
        popupClear();
        popupTitleStr = title;
        popupTextStr = text;
        popupInit(0, cmdNO, 1, opt0, opt1);// Acción cancelar Enc: (NO)
    }

    public void popupInitImage(String title, Image image) {
        popupClear();
        popupTitleStr = title;
        popupImageImg = image;
        popupInit(3, 0, 1, 0, 2);
    }

    // Crea un popup que muestra un texto. No tiene ítems
    public void popupInitInfo(String title, String[] text) {
        popupInitInfo(title, text, -1);
    }

    public void popupInitInfo(String title, String[] text, int cmdYES) {
        hudRepaint = true;
        popupClear();
        popupTitleStr = title;
        popupTextStr = text;
        if (title == null) {
            // A popup without a title gets the globe border.
            popupBorderGlobe = 1; // Si no tiene título, pone globo
        }
        popupInit(0, 0, 1, 0, 4);
    }

    public void popupInitGlobe(String[] text) {
        popupInitGlobe(text, 7, 0);
    }

    // Crea un popup que muestra un texto. No tiene ítems. Aparece en forma de globo
    public void popupInitGlobe(String[] text, int size, int aspa) {
        popupClear();
        popupTextStr = text;
        popupBorderGlobe = 1; // Borde de globo
        popupAspa = aspa;
        popupInit(0, 0, 1, 0, 4);
    }

    // Crea un popup que muestra un texto. No tiene ítems. Aparece en forma de globo en un
    // area determinada
    public void popupInitGlobe(String[] text, int size, int aspa, int x, int y, int w, int h) {
        // The area is set first, and popupInitGlobe keeps it; only popupCreate recomputes it.
        popupSetArea(x, y, w, h);
        popupInitGlobe(text, size, aspa);
    }

    public void popupClear() {
        popupTitleStr = null;
        popupTextStr = null;
        popupBorderGlobe = 0;
        popupImageImg = null;
    }

    // Crea el área que va a ocupar el Popup
    public void popupCreate() {
        int width, height;
        // The popup takes 4/5 of the width and half the height, centred. For example, 240x320
        // gives 192x160 at (24, 80).
        width = canvasWidth - (canvasWidth / 5);
        height = canvasHeight - (canvasHeight / 2);
        popupSetArea((canvasWidth - width) / 2, (canvasHeight - height) / 2, width, height);
    }

    // Establece valores en el área del Popup
    public void popupSetArea(int x, int y, int width, int height) {
        popupX = x;
        popupY = y;
        popupWidth = width;
        popupHeight = height;
    }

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
                int growX = this.popupImageImg.getWidth() - this.popupBodyWidth;
                int growY = this.popupImageImg.getHeight() - this.popupBodyHeight;
                this.popupBodyWidth += growX;
                this.popupBodyHeight += growY;
                this.popupWidth += growX;
                this.popupHeight += growY;
                this.popupX -= growX / 2;
                this.popupY -= growY / 2;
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
        this.biosStatus = BIOS_POPUP;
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
                else if (this.keyMenu < 0 && this.lastKeyMenu == 0) {
                    this.popupResult = false;
                    this.popupAction(this.popupActionCancel);
                }
                else if (this.keyMenu > 0 && this.lastKeyMenu == 0) {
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
                else if (this.keyMenu > 0 && this.lastKeyMenu == 0) {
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
        int line = 0;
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
                String firstLetter = "" + this.popupTitleStr.charAt(0);
                int i = 0;
                while (i < this.popupTitleStr.length() - 1) {
                    firstLetter = firstLetter + " ";
                    ++i;
                }
                this.printDraw(firstLetter, 0, 0, this.formFontPenRGB, 8);
            } else {
                this.printDraw(this.popupTitleStr, 0, -2, this.formFontPenRGB, 6);
                this.fillDraw(this.formFontPenRGB, this.popupX, this.printY + this.printHeight - 1, this.popupBodyWidth, 1);
            }
        }
        switch (this.popupType) {
            case 0: {
                this.formFontInit(0);
                this.printSetArea(this.popupX + this.popupTextX, this.popupY + this.popupTextY, this.popupTextWidth, this.popupTextHeight);
                for (line = 0; line < this.popupTextView; ++line) {
                    // A single visible line uses alignment 2, several lines use 0.
                    this.printDraw(this.popupTextStr[this.popupTextIni + line], 0, line * this.printGetHeight(), this.formFontPenRGB, this.popupTextView == 1 ? 2 : 0);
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
            this.cacheC = 0;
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
            this.cachePrio[q] += this.antiguedad++;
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
                    charArray[i] += 32;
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
        this.forceRenderTask(RENDER_LOADING_PROGBAR);
        this.soundCreate(new String[]{"/res_DraroNix/m0.mid", "/res_DraroNix/m1.mid", "/res_DraroNix/m2.mid", "/res_DraroNix/m5.mid", "/res_DraroNix/m6.mid", "/res_DraroNix/m7.mid", "/res_DraroNix/m8.mid", "/res_DraroNix/m9.mid", "/res_DraroNix/m10.mid"});
        ++this.loadingProgBarState;
        this.forceRenderTask(RENDER_LOADING_PROGBAR);
        this.canvasImg = null;
    }

    public void gameTick() {
        switch (gameStatus)
  {
    case GAME_START:
      // Runs once at startup: the bottom listenerHeight pixels (4 by default) are taken off
      // canvasHeight and kept for the softkey bar, so every layout after this works on the reduced
      // height.
      canvasHeight -= listenerHeight;
      gameStatus = GAME_MENU_START;
      break;
    case GAME_MENU_START:
      biosPauseEnabled = true;
      menuCreate();
      loadMenuBackground();
      listenerInit(7, 6);
      forceRenderTask(RENDER_GAME_WIDTH_SOUND);
      popupInitAsk(null, gameText[29], 7, 6);
      biosWait();
      gameSound = popupResult;
      // No break here: gameStatus becomes 12 and case 12 runs in the same tick.
      gameStatus += 2;

    case 12: // <<< loading_finished
      canvasImg = null;
      rmsCreate(21 * 1024);
      cacheCreate();
      gameStatus = GAME_MENU_CARATULA;
      break;
    case GAME_MENU_CARATULA: // main menu init, title + font
      futbolinRelease();
      if (menuImg == null)
      {
        menuImg = loadImage("/menu");
      }
      if (menuLogoImg == null)
      {
        menuLogoImg = loadImage("/menutitle");
      }
      if (resultados_gfx == null) {
    	  resultados_gfx = loadImage("/resultados");
    	  resultados_cor = loadFile("resultados.cor");
      }
      gameStatus = GAME_MENU_MAIN;
      break;
    case GAME_MENU_MAIN: // display main menu
      menuInit(MENU_MAIN);
      soundPlay(0, 0);
      // Set before biosWait as the state to follow the main menu. Music stops and menuImg is
      // released only after the menu returns. Case 15 reloads it if it is needed again.
      gameStatus = GAME_INSERTCOIN;
      biosWait();
      soundStop();
      menuImg = null;
      break;
    case GAME_EXIT:
      soundStop();
      gameAlphaExit = 4;
      // Falls through into case 36, so the first fade step happens in the same tick. With
      // gameAlphaExit at 4, four ticks count it down and the fifth sets gameExit.
      gameStatus++;
    case 36: // fade out
      if (gameAlphaExit != 0)
      {
        gameAlphaExit--;
      }
      else
      {
        gameExit = true;
      }
      break;

    case GAME_PLAY:
      menuInit(MENU_LOADING);
      forceRenderTask(RENDER_LOADING);
      menuRelease();

      futbolinInit();

      // Falls through into case 41, which drops the results graphics and clears playExit before
      // play starts.
      gameStatus++;
    case GAME_PLAY_INIT:

      resultados_gfx = null;
      resultados_cor = null;

      playExit = 0;
      gameStatus++;
      break;
    case GAME_PLAY_TICK:

      if (keyMenu != -1 || lastKeyMenu != 0 || goalsA + goalsB >= 3)
      {
        if (playExit != 0
            || playTick())
        {
          listenerInit(0, 0);
          soundStop();
          // Default next state. Any playExit not listed below, including 0 when playTick() returns
          // true, goes back through case 41.
          gameStatus = GAME_PLAY_INIT;
          switch (playExit)
          {
            case 1:
              gameStatus = GAME_RESULTS_INIT;
              break;
            case 2:
              gameStatus = GAME_TUTORIAL_INIT;
              break;
            case 3:
              gameStatus = GAME_MENU_CARATULA; // menu principal
              break;
            case 10:
              // The popup is inset by a sixth of the form body. For a body height of 120 it starts
              // 20 pixels lower and is 80 pixels tall.
              popupSetArea(formBodyX + formBodyWidth / 6, formBodyY
                  + formBodyHeight / 6, canvasWidth, formBodyHeight
                  - formBodyHeight / 3);
              String[] ss =
              { new StringBuffer().append(
                  "Gracias por jugar esta demo, ¿deseas descargarte la versión completa?").toString() };
              popupInitAsk(gameText[28][0], ss, 1);
              biosWait();
              forceRender();

              if (popupResult)
              {
                menuAction(64); // descargar!
                // This break leaves only the inner switch, so playExit is still cleared below.
                break;
              }
              gameStatus = GAME_MENU_CARATULA; // menu principal
              break;
          }
          playExit = 0;
        }
      }
      else
      {
         // Case 41 dropped these graphics, so the pause menu reloads them. The current softkey ids
         // are saved before menuInit replaces them.
         resultados_gfx = loadImage("/resultados");
         resultados_cor = loadFile("/resultados.cor");
		  playLeftSoftkeyOld = listenerIdLeft;
		  playRightSoftkeyOld = listenerIdRight;

		  menuInit(MENU_INGAME);
		  biosWait();

      }
      break;
    case GAME_TUTORIAL_INIT:
      futbolinInit();
      listenerInit(26, 9);
      gameStatus++;
      break;
    case GAME_TUTORIAL_TICK:
      if (keyMenu == -1 && lastKeyMenu == 0)
      {
        tutorialStep = 12;
        nextTutorialStep = 0;
      }
      tutorialUpdate();
      playShow = true;
      break;
    case GAME_INSERTCOIN:
      menuInit(MENU_LOADING);
      forceRenderTask(RENDER_LOADING);
      menuRelease();
      insertCoinInit();
      gameStatus++;
      break;
    case GAME_INSERTCOIN_INIT:

      gameStatus++;
      break;
    case GAME_INSERTCOIN_TICK:

      if (insertCoinUpdate())
      {
        insertCoinRelease();
        gameStatus = GAME_PLAY;
      }
      playShow = true;

      break;
    case GAME_RESULTS_INIT:

      gameStatus++;
      futbolinResultsInit();
      break;
    case GAME_RESULTS_TICK:
      futbolinResultsUpdate();
      break;
    case GAME_CHANGEOPPONENT_INIT:

      gameStatus++;
      futbolinChangeOpponentInit();
      break;
    case GAME_CHANGEOPPONENT_TICK:
      futbolinChangeOpponentUpdate();
      break;
  }
    }
    public void loadMenuBackground()
    {
      if (menuImg == null)
      {
        menuImg = loadImage("/menu");
      }
      if (menuLogoImg == null)
      {
        menuLogoImg = loadImage("/menutitle");
      }
      formLogoInit(menuLogoImg);
    }

    public void gameRefresh() {

        switch (gameStatus)
  {
    case GAME_MENU_START:
      forceRenderTask(RENDER_GAME_WIDTH_SOUND);
      break;
    case 16:
      canvasImg = menuImg;
      break;

    case GAME_PLAY_TICK:
      // Play is redrawn only while no exit is pending.
      if (playExit == 0)
      {
        playRefresh();
      }
      break;

    case GAME_TUTORIAL_TICK:
    case GAME_RESULTS_TICK: // <<< resultados
      playRefresh();
      break;
  }

    }
    public void gameDraw() {
      // paint here
      if (biosStatus == BIOS_PAUSE) //reanudando
      {
        // The resume screen replaces the whole frame and returns early, so nothing else is drawn
        // that frame.
        fillDraw(POPUP_COLOR_NEGRO, 0, 0, canvasWidth, canvasHeight);
        printSetArea(0, 0, canvasWidth, canvasHeight);
        printDraw(gameText[50][0], 0, 0, 0xFFFFFF, 10);
        listenerShow = true;
        listenerDraw();
        return;
      }

      if (canvasFillShow)
      {
        // One-shot flag. It is cleared before drawing, so it must be set again for every frame
        // that needs it.
        canvasFillShow = false;
        canvasFillDraw(canvasFillRGB);
      }

      if (canvasImg != null)
      {
        imageDraw(canvasImg); // tapiz
      }

      if (canvasTextShow)
      {
        canvasTextShow = false;
        canvasTextDraw();
      }

      // While a menu is open during play, the field is redrawn under the form so it shows behind
      // the pause menu.
      if (biosStatus == BIOS_MENU && gameStatus == GAME_PLAY_TICK && formShow)
      {
        playShow = true;
      }

      if (playShow)
      {
        playShow = false;
        playDraw();
      }

      if (gameStatus == 36)
      {
        alphaFillDraw(0x44000000, 0, 0, canvasWidth, canvasHeight);
      }

      formDraw();
      popupDraw();
      if (refrescaScorePlayer) {
    	  	RankingW = canvasWidth;
          	// Always 0, because the ranking spans the full width. It is anchored to the bottom and
          	// uses the form body height.
          	RankingX = canvasWidth - RankingW;
          	RankingH = formBodyHeight;
            RankingY = canvasHeight - RankingH;
          pintaScoreList(RankingX,RankingY,RankingW,RankingH,1);
      }

      // Drawn last so the softkey bar sits on top of everything else.
      listenerDraw();
    }
    public void menuCreate()
    {
      // Uses the height already reduced by the softkey strip. For 200 pixels this gives 175.
      MENUBARY = (canvasHeight * 7) / 8;
      formCreate();
      popupCreate();
    }
    public void menuResourcesFree()
    {
      menuLogoImg = null;
      formBodyImg =null;
      System.gc();
    }
    public void menuResourcesReload()
    {
      menuLogoImg = loadImage("/menutitle");
    }
    public void menuDestroy()
    {
    }

    public void menuInit(int id)
    {
      menuInit(id, 0);
    }

    public void menuInit(int menuId, int startPos)
    {
      menuAcept = false;
      int i = startPos;
      // The list position starts at startPos, which menuInitBack takes from the menu stack.
      formListPos = i;

      // Centres the selected box. Each list position shifts optionX by the box width plus a
      // 6-pixel gap. With canvasWidth 176 and formBoxWidth 100, position 0 gives 38.
      optionX = -((formBoxWidth + 6) * formListPos) + (canvasWidth - formBoxWidth) / 2;
      menuType = menuId;
      // biosPush here pairs with biosPop in menuRelease. The menu runs with biosStatus 2 until
      // then.
      biosPush();
      biosStatus = BIOS_MENU;
      formClear();

      // aquí ponemos segun el id del menú
      switch (menuId)
      {
        case MENU_MAIN: // pantalla principal
          i = 0;
          formLogoInit(menuLogoImg);
          formListClear();
          formListAdd(0, "Comprar Juego",64); // 0
          formListAdd(0, "Jugar Demo",60); // 1
          formListAdd(0, gameText[0][1], 63); // 2 connfiguracion
          formListAdd(0, gameText[0][2], 12); // 3 ayuda
          // The "more" entry is added only when cached cards exist. When it is missing, the
          // entries after it move up one index.
          if (cacheFichasVisibles > 0)
          {
            formListAdd(0, gameText[0][3], 61); // 4 + mas
          }
          formListAdd(0, gameText[0][4], 5); // 5 salir
          formInit(1, i, -5, -5);
          listenerInit(0, 2);
          break;

        case MENU_OPTIONS: // configuracion
          formLogoInit(menuLogoImg);
          formListClear();
          formListAdd(5376, gameText[2], 9, gameSound ? 1 : 0); // 0
                                                                // sonido
          formListAdd(5376, gameText[3], 10, gameVibra ? 1 : 0); // 1
                                                                // vibracion
          formListAdd(5376, gameText[67], 75, futbolinFormation); // 2
                                                               // formacion
          formListAdd(5632, gameText[6], 2); // 3
          formListAdd(5632, gameText[7], 4); // 4
          formInit(1, i, -10, -5);
          listenerInit(3, 2);
          break;

        case MENU_INGAME: // pausa
          formListClear();
          formListAdd(0, gameText[13], 24); // 0 continuar
          formListAdd(5376, gameText[2], 9, gameSound ? 1 : 0); // 1
                                                                // sonido
          formListAdd(5376, gameText[3], 10, gameVibra ? 1 : 0); // 2
                                                                // vibracion
          formListAdd(0, gameText[6], 2); // 3
          formListAdd(0, gameText[8], 7); // 4
          formListAdd(0, gameText[17], 5); // 5 salir

          formInit(1, i, -5, -5);
          listenerInit(0, 2);

          break;

        case MENU_SHOW_TEXT: // texto con titulo
          formLogoInit(menuLogoImg);
          formTextInit(gameText[menuShowTextTitleId]);
          formListClear();
          formListAdd(0, gameText[menuShowTextBodyId]);
          formInit(2, i, -10, -5);
          listenerInit(3, 0);
          break;

        case MENU_INPUT_NAME: // escribir nombre+continuar
        case MENU_INPUT_NAME_SCORE:
          formLogoInit(menuLogoImg);
          formTextInit(gameText[5]);
          formInit(3, i, 78, 80); // 78 y 80 son las acciones de volver y aceptar
          listenerInit(26, 19);

          if (menuId == MENU_INPUT_NAME)
          {
            // Only menu 6 blocks here until the name form ends. Menu 14 returns at once.
            biosWait();
            biosExit = false;

            if (menuAcept) // al pinchar en OK
            {
              formEditStr = formEditStr.trim();
              // A blank name keeps the previous player name, but nameRecorded is still set.
              if (formEditStr.length() > 0)
              {
                gamePlayerNames[0] = formEditStr;
              }
              nameRecorded = 1;
            }
            menuInitBack();
          }
          break;

        case MENU_NEW_GAME:
          formLogoInit(menuLogoImg);
          formListClear();
          formListAdd(0, gameText[1][1], 105); // 0
          formListAdd(0, gameText[1][2], 79); // 1
          formListAdd(0, gameText[1][3], 21); // 2
          formInit(1, i, -10, -5);
          listenerInit(3, 2);
          break;

        case MENU_MORE_GAMES: // Más juegos
          formLogoInit(menuLogoImg);
          formListClear();
          formListAdd(0, gameText[11]);
          formInit(2, i, -5, -5);
          forceRender();
          gameMoreGamesVisited = true;
          savePrefs();

          // Tries the image stored in RMS first and falls back to the bundled resource. Both
          // lookups go through cacheP[publiPos].
          Image img = rmsLoadImage(new StringBuffer().append("/l").append(cacheLogoId[cacheP[publiPos]]).toString());

          if (img == null)
          {
            img = loadImage(new StringBuffer().append("/l").append(cacheLogoId[cacheP[publiPos]]).toString()); //logo
          }
          formLogoInit(img);
          img = null;

          img = rmsLoadImage(new StringBuffer().append("/i").append(cacheImageId[cacheP[publiPos]]).toString());

          if (img == null)
          {
            img = loadImage(new StringBuffer().append("/i").append(cacheImageId[cacheP[publiPos]]).toString()); // image
          }
          formPubliInit(img, cacheScrTxt[cacheP[publiPos]]);

          // softkey publicidad
          gameText[16][10] = cacheSoftkey[cacheP[publiPos]];

          formInit(4, 0, -10, 73);
          listenerInit(3, 10);
          break;

        case MENU_LOADING:
          formLogoInit(menuLogoImg);
          formListClear();
          formListAdd(0, gameText[10]);
          formInit(2, i, -5, -5);
          listenerInit(0, 0);
          break;

        case MENU_EMPTY:
          formLogoInit(menuLogoImg);
          formInit(0, 0, -5, -5);
          listenerInit(0, 0);
          break;

      }
    }

    public void menuRelease()
  {
    menuRelease(false);
  }

    public void menuRelease(boolean saveEvents)
  {
    if (!saveEvents)
    {
      menuStack[menuStackIndex][0] = menuType;
      menuStack[menuStackIndex][1] = formListPos;

      // menuStack is a ring of 16 entries. When it wraps, the oldest saved menu is overwritten.
      if (++menuStackIndex >= menuStack.length)
      {
        menuStackIndex -= menuStack.length;
      }
    }

    listenerInit(0, 0);
    formRelease();
    biosPop();
  }

    public void menuInitBack()
  {
    // Steps back two slots with wraparound, for example from index 1 to 15. The index is left on
    // the reopened slot, so the next menuRelease overwrites it.
    if ((menuStackIndex -= 2) < 0)
    {
      menuStackIndex += menuStack.length;
    }
    menuInit(menuStack[menuStackIndex][0], menuStack[menuStackIndex][1]);
  }

	public void forceRenderDraw()
    {
  switch (forceRenderType)
  {
    case RENDER_FILL_CANVAS: // flush after popup is shown
      fillDraw(fillCanvasRGB, 0, 0, canvasWidth, canvasHeight);
      break;

    case RENDER_LOADING:
      printInit_Font(biosGetFont());

      formFontInit(0);
      // A band two font heights tall, centred on three quarters of the height and edged by orange
      // lines. With height 200 and font 12 it spans 138 to 162.
      fillDraw(0x80000000, 0, 3 * (canvasHeight / 4) - printFontHeight, canvasWidth,
          printFontHeight * 2);
      scr.setClip(0, 0, canvasWidth, canvasHeight);
      putColor(0xF56B01);
      scr.drawLine(0, 3 * (canvasHeight / 4) - printFontHeight, canvasWidth, 3
          * (canvasHeight / 4) - printFontHeight);
      scr.drawLine(0, 3 * (canvasHeight / 4) + printFontHeight, canvasWidth, 3
          * (canvasHeight / 4) + printFontHeight);

      printSetArea(0, canvasHeight / 2, canvasWidth, canvasHeight / 2);
      printDraw(gameText[10], 0, 0, 0xFFFFFF, 10);
      break;

    case RENDER_GAME_WIDTH_SOUND:

      if (menuImg != null)
      {
        // Centred horizontally and aligned to the top.
        imageDraw(menuImg, (canvasWidth - menuImg.getWidth()) / 2, 0);
      }
      break;

    case RENDER_LOADING_PROGBAR:

      if (canvasImg != null)
      {
        fillDraw(0xFFFFFF, 0, 0, canvasWidth, canvasHeight);
        imageDraw(canvasImg);
      }
      else
      {
        if (menuImg != null)
        {
          imageDraw(menuImg, (canvasWidth - menuImg.getWidth()) / 2, 0);
        }
        popupShow = true;
        popupDraw();
        listenerDraw();
      }

      if (loadingProgBarTotal != 0) // loading?
      {
        int pMargin = 6;
        int loadingProgBarWidth = 140;
        int rgb0 = 0xFC741C;
        int rgb1 = 0x82827C;

        int loff = 16;
        int total = loadingProgBarTotal;
        int partial = loadingProgBarState;
        // The 140-pixel bar is centred horizontally. On a 176-wide screen it starts at x = 18.
        int px = (canvasWidth - loadingProgBarWidth) / 2;
        int py = canvasHeight / 2 + loff;
        if (canvasImg != null)
        {
          // Moves the bar below the splash image.
          py += canvasImg.getHeight();
        }

        if (gameText != null)
        {
          if (canvasImg != null)
          {
            printInit_Font(biosGetFont());
            printSetArea(0, py + (pMargin * 2), canvasWidth, canvasHeight - (py + (pMargin * 2)));
            printDraw(
                printTextBreak(gameText[canvasImg == null ? 5 : 10][0], printWidth), 0, 4, 0xD69102, 2);
          }
        }

        if (biosStatus == BIOS_POPUP) // reanudar?
        {
          py += (pMargin * 2) + ((printTextBreak(gameText[5][0],
              printWidth).length - 1) * printFontHeight);
        }

        // The orange fill is drawn over a gray track of the full bar width.
        partial = regla3(partial, total, loadingProgBarWidth);
        fillDraw(rgb1, px, py, loadingProgBarWidth, pMargin);
        fillDraw(rgb0, px, py, partial, pMargin);
      }
      break;

    case RENDER_GAMEPLAY:
      playShow = true;
      break;
    case RENDER_MICROJOCS_PUBLISHER:
    {

      // Adds listenerHeight back, so the fill also covers the softkey strip reserved at startup.
      fillDraw(0x000000, 0, 0, canvasWidth, canvasHeight + listenerHeight);

      printInit_Font(biosGetFont());
      printSetArea(0, (-canvasHeight / 8) + canvasHeight / 2, canvasWidth, canvasHeight / 2);
      printDraw(gameText[9][0], 0, 0, 0xC0C0C0, 2 | 0x1000);
      printDraw(gameText[9][1], 0, printGetHeight() * 2, 0xC0C0C0, 2 | 0x8000);
      break;
    }
  }
	}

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
                menuInit(MENU_SHOW_TEXT);
                break;
            case 4:
                menuRelease();
                menuShowTextTitleId = 7;
                menuShowTextBodyId = 18;
                menuInit(MENU_SHOW_TEXT);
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
                        gameStatus = GAME_EXIT;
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
                    if (menuType == MENU_OPTIONS) {
                        soundPlay(0, 0);
                    }
                    if (menuType == MENU_INGAME) {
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
                menuInit(MENU_OPTIONS);
                break;
            case 18: // Tutorial.
                gameWithHelp = (byte) formListOpt();
                break;
            case 21:
                menuRelease();
                menuInit(MENU_INPUT_NAME);
                break;
            case 24: // Vuelve al juego restaurando las teclas.
                soundStop();
                menuRelease();
                listenerInit(playLeftSoftkeyOld, playRightSoftkeyOld);
                break;
            case 60:
                menuRelease();
                menuInit(MENU_NEW_GAME);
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
            case GAME_PLAY_TICK:
            case GAME_TUTORIAL_TICK:
                futbolinDraw();
                break;

            case GAME_INSERTCOIN_TICK:
                insertCoinDraw();
                break;

            case GAME_RESULTS_TICK:
                if (!skipResults) {
                    futbolinResultsDraw();
                }
                break;

            case GAME_CHANGEOPPONENT_TICK:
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
        int pos = 32, chunkStart;
        while (ba[pos] != 'P' || ba[pos + 1] != 'L' || ba[pos + 2] != 'T' || ba[pos + 3] != 'E') {
            pos++;
        }
        chunkStart = pos;
        pos += 4;
        // The low two bytes of the chunk's 4-byte big-endian length give the palette size in bytes
        // (at most 768): three per entry.
        int paletteLength = (ba[pos - 6] & 0xff) << 8 | ba[pos - 5] & 0xff;
        for (int entry = 0; entry < paletteLength; entry += 3) {
            int matched = 0;
            for (int k = 0; matched == 0 && k < color.length; k++) {
                // Colours match on the upper 4 bits of each channel only, so shades near an rgbs
                // entry are replaced too. Only the first matching rgbs entry is applied (matched
                // stops the inner loop).
                if ((ba[pos + entry] & 0xf0) == (rgbs[k][0] & 0xf0) && (ba[pos + entry + 1] & 0xf0) == (rgbs[k][1] & 0xf0) && (ba[pos + entry + 2] & 0xf0) == (rgbs[k][2] & 0xf0)) {
                    ba[pos + entry] = (byte) (color[k] >> 16 & 0xff);
                    ba[pos + entry + 1] = (byte) (color[k] >> 8 & 0xff);
                    ba[pos + entry + 2] = (byte) (color[k] & 0xff);
                    matched = 1;
                }
            }
        }
        // A PNG chunk CRC covers the type tag plus the data, so it starts at chunkStart ("PLTE") and
        // spans paletteLength + 4 bytes. It is written big-endian right after the data, over the old
        // CRC.
        int c = crc(ba, chunkStart, paletteLength + 4);
        ba[pos + paletteLength] = (byte) ((c & 0xff000000) >> 24);
        ba[pos + paletteLength + 1] = (byte) ((c & 0xff0000) >> 16);
        ba[pos + paletteLength + 2] = (byte) ((c & 0xff00) >> 8);
        ba[pos + paletteLength + 3] = (byte) (c & 0xff);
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
        int rolls = 0;
        if (!beMaster) {
            // One roll per 150 points of difficulty, plus one, with the roll's argument capped at
            // 4. For example, 480 gives rolls = 3: four rolls at 3, each able to raise the level by
            // one.
            rolls = getDifLevel(curWins, curLoses, curGoalsScored, curGoalsReceived) / 150;
            for (int roll = 0, rollLevel = rolls > 4 ? 4 : rolls; roll < rolls + 1; roll++) {
                if (difusseLogic(rollLevel, 0)) {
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

public void futbolinInit() {

    curLevel = 900;
    soundStop();
    menuImg = null;
    formLogoImg = null;
    menuLogoImg = null;
    tutorial = false;
    goalSequence = true;
    goalSequenceStep = 0;
    marcadorA = 0;
    marcadorB = 0;
    nball = 0;
    printInit_Font(biosGetFont());
    printSetArea();
    // The tutorial, and games with help, always use formation 0.
    if ((gameWithHelp != 1) && !onlyTutorial) {
        players = playersArray[futbolinFormation];
    } else {
        players = playersArray[0];
    }
    // Sprites load only while playersImg is null. The shirt palette is therefore taken from the
    // rival current at first load, and later rivals reuse it.
    if (playersImg == null) {

        playersCor = loadFile("/players.cor");
        if (profile[currentIAPlayer][0] == -1) {
            playersImg = loadImage("/players");
        } else {
            playersImg = changePal(loadFile("/players.png"), BshirtsRGB[profile[currentIAPlayer][0]]);
        }
        ballImg = loadImage("/ball");
        activeImg = loadImage("/active");
        harrowsImg = loadImage("/harrows");
        marcadorImg = loadImage("/marcador");
        harrowsCor = loadFile("/harrows.cor");
        Unit.initTables(this);
        ball = new Unit(3);
        tableImg = loadImage("/fulltable");
        patchImg = loadImage("/patch");
        paloImg = loadImage("/palo");
        paloCor = loadFile("/palo.cor");
        cuentasImg = loadImage("/cuentas");

        //--- goal font
        formFontGoalCor = loadFile("fontgoal.cor");
        formFontGoalImg = loadImage("/fontgoal");

    }
    ball.x = 2240 / 2;
    tx = sx(280);
    ty = sy(168);
    goalsB = 0;
    goalsA = 0;
    lastGoal = -1;
    hudRepaint = true;

    cpuReflexLevel = setCpuLevel(profile[currentIAPlayer][1], false);
    cpuRushLevel = profile[currentIAPlayer][2];
    cpuStrengthLevel = profile[currentIAPlayer][3];
    cpuSkillLevel = setCpuLevel(profile[currentIAPlayer][4], false);
    cpuShotLevel = profile[currentIAPlayer][5];

    // curLevel is fixed at 900 above, so 900 / 100 = 9. That gives two strength steps and forces
    // shot level 4. A profile strength of 3 ends at 5 and is clamped back to 4.
    if ((curLevel / 100) >= 4) {
        cpuStrengthLevel++;
    }
    if ((curLevel / 100) >= 7) {
        cpuStrengthLevel++;
    }
    if ((curLevel / 100) >= 10) {
        cpuStrengthLevel++;
    }
    if (cpuStrengthLevel > 4) {
        cpuStrengthLevel = 4;
    }
    if ((curLevel / 100) > 8) {
        cpuShotLevel = 4;
    }
    lapa = 0;

    // Reflex, rush, skill and shot are raised by one only after the curLevel bonuses and the
    // clamp. Strength is not raised, so it keeps the 0..4 range that strengh() switches on.
    cpuReflexLevel++;
    cpuRushLevel++;
    cpuSkillLevel++;
    cpuShotLevel++;
    listenerInit(1, 9);
}

public static boolean isBarUp(int bar) {
    // A bar counts as up only while the animation frame of its nearest bar is 0.
    if (animBar[bar][closestBar[bar]] == 0) {
        return true;
    }
    return false;
}

public void kickOff(int team) {
    nfc = 0;
    displayTime = 0;
    holdCounter = 0;
    hudRepaint = true;
    if (nball == 0) {
        ball.activate(280, 335);
        ball.vy = -10 * 768;
        // nextInt() % 5 is signed, so vx falls in -2048..2048 in steps of 512. A zero is replaced
        // below so the first ball always drifts.
        ball.vx = -512 * (rand.nextInt() % 5);
        if (ball.vx == 0) {
            ball.vx = -1024;
        }
        ball.fz = 256 * 60;
        if (tutorial) {
            ball.vx = -1024;
        } else {
            // A saved score is restored only on the first ball of a non-tutorial game, and nball
            // is resynced to the total.
            if (recGoalsA != 0 || recGoalsB != 0) {
                goalsA = recGoalsA;
                goalsB = recGoalsB;
                recGoalsB = 0;
                recGoalsA = 0;
                nball = goalsA + goalsB;
            }
        }
    } else {
        if (lastGoal == 0) {
            ball.activate(barCorsX[1][1] + ball.diameter, 336);
        } else {
            ball.activate(barCorsX[0][team == 1 ? 2 : 1] - ball.diameter, 336);
            ball.vy = -3 * 1024;
        }
        ball.vx = 0;
        ball.vy = -3 * 1024;

        kickOffMode = true;
        ball.timing = 0;
    }
    kicking[1] = kicking[0] = 0;
    kickTick[1] = kickTick[0] = 0;
    mode2 = false;
}

public void findBarOffset(int player, int to) {
    int realHit = ballHistoryY[player][to];
    int bar = closestBar[player];

    int length = players[bar].length;
    if (player == 1) {
        // The CPU side indexes the formation mirrored (3 - bar), so its bar 0 faces the human bar
        // 3.
        length = players[3 - bar].length;
    }

    // Cuts the 336-unit span into equal bands, one per player on the bar. With 3 players each band
    // is 112, so a hit at 200 picks player 1. Integer division can give length itself, for example
    // 335 / 67 = 5 with 5 players, so the next line clamps it.
    int player_ = realHit / (336 / length);
    if (player_ >= length) {
        player_ = length - 1;
    }
    closestPlayer[player] = player_;
    int offset;
    if (player == 0) {
        offset = players[bar][player_];
    } else {
        offset = players[3 - bar][player_];
    }
    barDestOffset[player] = realHit - offset;

    // slow ball: pick the player of the bar nearest to the ball instead
    if (player == 0 && Math.abs(ball.vx) <= 960) {
        int closest = player_;
        int dis = Math.abs((barOffY[player][bar] + players[bar][player_]) - ball.y);
        for (int i = 0; i < length; i++) {
            int offset_ = barOffY[player][bar];
            int pos = players[bar][i];
            int dist = Math.abs((offset_ + pos) - ball.y);
            if (dist < dis) {
                dis = dist;
                closest = i;
            }
        }
        closestPlayer[player] = closest;
    }

}

public void kickX(int dir) {
    // Below 7200 the full dir * 30 is added. Above it, same-direction gains are divided by 2, 3 or
    // 4 as speed grows. At 40000 with dir 240, mul is 3 and the gain is 2400.
    if (Math.abs(ball.vx) < 7200) {
        ball.vx += (dir * 30);
    } else if ((ball.vx > 0 && dir > 0)
            || (ball.vx < 0 && dir < 0)) {
        int mul = 1;
        int aux = Math.abs(ball.vx);
        if (aux > 43200) {
            mul = 4;
        } else if (aux > 38400) {
            mul = 3;
        } else if (aux > 31200) {
            mul = 2;
        }
        ball.vx += (dir * 30) / mul;
    } else {
        int mul = 1;
        int aux = Math.abs(ball.vx);
        if (aux > 43200) {
            mul = 4;
        } else if (aux > 38400) {
            mul = 3;
        } else if (aux > 31200) {
            mul = 2;
        }
        // An opposing hit reverses vx before adding the kick. For example, vx = -8000 with dir 240
        // gives 8000 + 7200 = 15200. Above 3000 that adds 12800 of lift to vz.
        ball.vx = -ball.vx + ((dir * 30) / mul);
        if (Math.abs(ball.vx) > 3000) {
            ball.vz += ball.vx - 2400;
        } else if (Math.abs(ball.vx) > 1800) {
            ball.vz += ball.vx / 2;
        }
    }
}

public void kickH(int player, int str) {
    ball.vx = 0;
    ball.vy = 0;
    // The human passes sideways only from bar 3 or when a teammate exists in the pressed
    // direction. Otherwise the ball goes straight forward at 3000.
    if (player == 1
            || (player == 0
            && ((starBar == 3)
            || ((starPlayer < players[starBar].length - 1) && keyY > 0)
            || ((starPlayer > 0) && keyY < 0)))) {
        if (player != teamOwner) {
            teamOwner = player;
            passYCounter = passXCounter = 0;
        } else {
            passYCounter++;
        }
        // Once more than 5 passes pile up, the prompt is shown to the other side on every sixth
        // pass only.
        if (passYCounter > 5) {
            if (passYCounter % 6 == 0) {
                displaySentence("¡TIRA YA!", 1 - player);
            }
        }
        if (player == 0) {
            ball.vy = str * keyY;
            mode2 = false;
            if (starBar <= 2) {
                ball.vx = -3 * 250;
            } else {
                ball.vx = 3 * 250;
            }
            // From the third consecutive side pass, vy gains a quarter more and vx is halved. With
            // str 2700 and keyY 1, vy becomes 3375.
            if (passYCounter >= 3) {
                ball.vy += (str * keyY) >> 2;
                ball.vx = ball.vx / 2;
            }
        } else {
            ball.vy = str * cpuY;
        }
    } else if (player == 0) {
        mode2 = false;
        ball.vx = 3000;
        ball.vy = str * keyY;

    } else {
        ball.vx = -3000;//offside!
        ball.vy = str * cpuY;
    }
    kicking[player] = 1;
    kickTick[player] = 0;
}

public void kick(int power, int x, int y) {
    int angle = ball.getAngle(x - 28, y);
    // Trig values are scaled by 256, so the shift brings the force back to power units.
    int fx = (Unit.cos(angle) * power) >> 8;
    int fy = (Unit.sin(angle) * power) >> 8;

    // Any differing vx is reversed and cut to 10% before the kick adds on, so 5000 becomes -500.
    // vy is damped the same way only when the kick opposes it.
    if (ball.vx != fx) {
        ball.vx = -(ball.vx * 10) / 100;
    }
    if ((fy > 0 && ball.vy < 0 || fy < 0 && ball.vy > 0)) {
        ball.vy = -(ball.vy * 10) / 100;
    }
    ball.vx += fx;
    ball.vy += fy;
}


public void findClosestPlayer(int player) {
    int bar = closestBar[player];

    int length = players[bar].length;
    if (player == 1) {
        length = players[3 - bar].length;
    }

    int offset = barOffY[player][bar];
    int closest = 0;
    int dis = Math.abs((offset + players[bar][0]) - ball.y);
    for (int i = 0; i < length; i++) {
        int offset_ = barOffY[player][bar];
        int pos = players[bar][i];
        int dist = Math.abs((offset_ + pos) - ball.y);
        if (dist < dis) {
            dis = dist;
            closest = i;
        }
    }
    closestPlayer[player] = closest;
}

public void mode1Update() {
    closestToBar(0);
    ticks = ticksToBar(0);
    if (ticks <= 0 && (!kickOffMode)) {
        findClosestPlayer(0);
    } else {
        if (kickOffMode) {
            ticks = 1;
        }
        findBarOffset(0, ticks);
    }
    starPlayer = closestPlayer[0];
    starBar = closestBar[0];
    bestPlayerX[0] = barCorsX[0][starBar];
    bestPlayerY[0] = players[starBar][starPlayer] + barOffY[0][starBar];

    // A fresh menu press keeps mode 2 requested for 3 updates through holdCounter.
    if (keyMenu > 0 && lastKeyMenu == 0) {
        holdCounter = 3;
    }
    if ((keyX != 0 && lastKeyX == 0) || (keyY != 0 && lastKeyY == 0) || (holdCounter > 0)) {
        activateMode2();
    } else if (kicking[0] > 0 && kicking[0] == kickTick[0]) {
        if (closeToStar(0, 1)) {
            if (!deactivateShot) {
                // deactivateShot swallows the follow-up shot after a mode 2 side kick. It is
                // cleared either way.
                kickX(0 + 240);
            }
            deactivateShot = false;
            kickDelay[0] = 10;
        }
    }
}

public void mode2Update() {
    int x = barCorsX[0][starBar];
    int y = barOffY[0][starBar] + players[starBar][starPlayer];
    if (starBar <= 2) {
        x = x - 8;
    } else {
        x = x + 16;
    }

    // hold the ball at the star player's foot
    ball.fx += (((x << 8) - ball.fx) / 2);
    ball.fy += (((y << 8) - ball.fy) / 2);
    ball.vx = ball.vy = 0;
    if (lastKeyY == 0 && keyY != 0) {
        kickH(0, 2700);
        mode2 = false;
    } else if (lastKeyX == 0 && keyX != 0) {
        mode2 = false;
        if (keyX > 0) {
            kickX(130 * keyX);
        } else {
            kickX(110 * keyX);
        }
        kicking[0] = 3;
        kickTick[0] = 1 + (keyX * 3);
        deactivateShot = true;
        if (keyX < 0 && starBar == 1) {
            goalKeeperCombo = true;
        }
    }
}

/**
 *
 * @param level is [0,4]
 * @param mode 0-as is, 1-inverted, 2-divided by 4, 3-multiplied by 4
 * @return true if a random roll falls below the resulting percentage
 */
public boolean difusseLogic(int level, int mode) {
    int shiftPer = 0;
    switch (level) {
        case 0:
            shiftPer = 10;
            break;
        case 1:
            shiftPer = 25;
            break;
        case 2:
            shiftPer = 50;
            break;
        case 3:
            shiftPer = 75;
            break;
        case 4:
            shiftPer = 100;
            break;
    }
    // Worked thresholds: level 2 in mode 1 gives 50, level 4 in mode 2 gives 25, and level 3 in
    // mode 3 gives 300. That last one always passes, because the roll below stays in 0..99.
    shiftPer = mode == 1 ? 100 - shiftPer : shiftPer;
    shiftPer = mode == 2 ? shiftPer >> 2 : shiftPer;
    shiftPer = mode == 3 ? shiftPer << 2 : shiftPer;
    // The roll is signed (-9..9), so the threshold moves up to 9 either way. Even a level outside
    // 0..4, which leaves 0 here, can still return true.
    shiftPer = shiftPer + (rand.nextInt() % 10);
    return Math.abs(rand.nextInt() % 100) < shiftPer;
}

public int strengh(int str) {
    int per = 100;
    switch (cpuStrengthLevel) {
        case 0:
            per = 75;
            break;
        case 1:
            per = 90;
            break;
        case 2:
            per = 105;
            break;
        case 3:
            per = 120;
            break;
        case 4:
            per = 140;
            break;
    }
    // The percentage runs 75..140 by level, so 3900 becomes 2925 at level 0 and 5460 at level 4.
    // Levels outside 0..4 keep 100.
    str = (str * per) / 100;
    return str;
}

public void superCpuShot() {
    int x = 0;
    int y = 168;
    int s = 3900;
    s = strengh(s);
    // Aims at y 168, the midline of the 336-unit field.
    ball.kick(x, y, s, s >> 4);
    kickTick[1] = 2;
    kicking[1] = 2;
    kickDelay[1] = 10;
    cpuY = cpuX = cpuMenu = 0;
}

public void cpuUpdate() {
    // The previous frame's inputs are saved before clearing, so the checks below react only to a
    // press edge (last == 0, now != 0).
    lastCpuX = cpuX;
    lastCpuY = cpuY;
    lastCpuMenu = cpuMenu;
    cpuMenu = cpuX = cpuY = 0;

    closestToBar(1);
    // A CPU kick animation counts 1, 2, 3 and then resets to 0.
    if (kicking[1] >= 1) {
        kicking[1]++;
        if (kicking[1] > 3) {
            kicking[1] = 0;
        }
    }

    int cpuTicks = ticksToBar(1);
    if (cpuTicks > 0 || (kickOffMode && lastGoal == 0)) {
        if (cpuTicks <= 0) {
            cpuTicks = 1;
        }
        findBarOffset(1, cpuTicks);
    }
    cpuBar = closestBar[1];
    int skillLevelShift = 0;
    // A slow ball uses mode 3 (quadrupled chance). A fast ball not owned by the CPU uses mode 2
    // (quartered). Both act on the skill roll below. With lapa 0 the fast limit is 13 * 256 =
    // 3328.
    if (Math.abs(ball.vx) + Math.abs(ball.vy) < 1024) {
        skillLevelShift = 3;
    }
    if (teamOwner != 1 && Math.abs(ball.vx) + Math.abs(ball.vy) > (13 + lapa) * 256) {
        skillLevelShift = 2;
    }

    if (!cpuMode2 && kickDelay[1] == 0 && closeToStar(1, 1)
            && difusseLogic(cpuSkillLevel, skillLevelShift)) {
        if (1 != teamOwner) {
            teamOwner = 1;
            passYCounter = passXCounter = 0;
        }
        if (currentIAPlayer == 1 && !cpuCombo && closestBar[1] == 2 && closeToStar(1, 1)) {
            cpuCombo = true;
            cpuMenu = 1;
            lastCpuMenu = 0;
            kickDelay[1] = 0;
            teamOwner = 1;
        }

        if (closestBar[1] < 2 || teamOwner != 1) {
            cpuCombo = false;
        }
        if (!cpuCombo) {
            if (difusseLogic(cpuRushLevel, 1) && lastCpuMenu == 0 && kickDelay[1] == 0) {
                cpuMenu = 1;
            } else if (difusseLogic(cpuSkillLevel, 0) && kickDelay[1] == 0) {
                cpuX = 1;
                if (closestBar[1] == 0) {
                    if (difusseLogic(cpuShotLevel, 0)) {
                        ball.vy = 0;
                        if (228 < bestPlayerY[1]) {
                            cpuY = -1;
                        } else if (108 > bestPlayerY[1]) {
                            cpuY = 1;
                        } else {
                            superCpuShot();
                            cpuTicks = -1;
                        }
                    }
                }
            }
        }
    }

    if (cpuTicks > 0 || cpuMode2) {
        int closeBar = 3 - closestBar[1];
        bestPlayerX[1] = barCorsX[1][closestBar[1]];
        bestPlayerY[1] = players[closeBar][closestPlayer[1]] + barOffY[1][closestBar[1]];
        if (cpuMode2) {

            int x = bestPlayerX[1];
            int y = bestPlayerY[1];
            if (closestBar[1] < 1) {
                x = x - 8;
            } else {
                x = x + 16;
            }
            ball.fx += (((x << 8) - ball.fx) / 2);
            ball.fy += (((y << 8) - ball.fy) / 2);
            ball.vx = ball.vy = 0;
            if (cpuCombo) {
                // 108 and 228 are 60 either side of the 168 midline. Outside that band the combo
                // is dropped.
                if (y < 108 || y > 228) {
                    cpuCombo = false;
                }
                // The held ball is released 20 ticks after the hold began.
                if (cpuMode2Tick < ball.timing - 20) {
                    cpuMode2 = false;
                    cpuX = -1;
                    kickDelay[1] = 0;
                    lastCpuX = 0;
                }
            } else {
                if (difusseLogic(cpuRushLevel, 1)) {
                    if (Math.abs(bestPlayerY[1] - bestPlayerY[0]) >= 28) {
                        cpuX = 1;
                        if (difusseLogic(cpuSkillLevel, 3) && closestBar[1] == 0) {
                            if (difusseLogic(cpuShotLevel, 2)) {
                                superCpuShot();
                                cpuMode2 = false;
                            } else if (bestPlayerY[1] > 228 || bestPlayerY[1] < 108) {
                                cpuMode2 = false;
                                cpuX = 0;
                                // nextInt() % 2 yields -1, 0 or 1. The loop repeats until the
                                // direction is nonzero.
                                while (cpuY == 0) {
                                    cpuY = rand.nextInt() % 2;
                                }
                            }
                        }
                    } else {
                        cpuX = 0;
                        // This roll may leave cpuY at 0, meaning no side pass.
                        cpuY = rand.nextInt() % 2;
                        cpuMode2 = false;
                    }
                } else if (difusseLogic(cpuShotLevel, 0) && difusseLogic(cpuRushLevel, 0)) {
                    cpuMode2 = false;
                    cpuX = 1;
                    if (difusseLogic(cpuShotLevel, 0)) {
                        ball.vy = 0;
                    }
                    if (168 < bestPlayerY[1]) {
                        cpuY = -1;
                    } else {
                        cpuY = 1;
                    }
                }
            }
        } else if (!cpuMode2
                && kickDelay[1] == 0
                && lastCpuMenu == 0 && cpuMenu > 0
                && closeToStar(1, 1) && !closeToStar(0, 1)) {
            cpuMode2 = true;
            cpuMode2Tick = ball.timing;
        }
    }
    // The CPU never kicks sideways when the ball is more than 41 units in x from its active bar.
    if (Math.abs(ball.x - barCorsX[1][closestBar[1]]) > 41) {
        cpuX = 0;
    }
    if (cpuCombo && closestBar[1] == 3 && closeToStar(1, 1)) {
        kickGoal(-20 + (rand.nextInt() % 6), 40 + (rand.nextInt() % 5));
        cpuCombo = false;
    }
    if (lastCpuY == 0 && cpuY != 0 && kickDelay[1] == 0 && closeToStar(1, 1)) {
        int str = 2730;
        kickH(1, strengh(str));
        if (cpuX == 0) {
            kickDelay[1] = 5;
        }
        cpuMode2 = false;
    }
    if (kickDelay[1] == 0
            && lastCpuX == 0 && cpuX != 0) {
        if (closeToStar(1, 1)) {
            // The negative power reverses the kick direction. At strength level 4, -1350 becomes
            // -1890. A backward press (cpuX < 0) uses a fixed 750 instead.
            int str = strengh(-1350);
            str = cpuX < 0 ? 750 : str;
            kick(str, bestPlayerX[1], bestPlayerY[1]);
            cpuMode2 = false;
        }
        kicking[1] = 1;
        kickTick[1] = 2;
        kickDelay[1] = 5;
    }
}

	public void barUpdate()
	{
		for (int t = 0; t < 2; t++) {
			int def_vel = 4;
			int vel2 = 6;
			// CPU reflex sets the easing divisors: level 0 is slowest (12), and level 4 keeps the
			// defaults of 4 and 6.
			if (t == 1) {
				switch (cpuReflexLevel) {
				case 0:
					def_vel = 12;
					vel2 = 12;
					break;
				case 1:
					def_vel = 10;
					vel2 = 12;
					break;
				case 2:
					def_vel = 8;
					vel2 = 10;
					break;
				case 3:
					def_vel = 6;
					vel2 = 8;
					break;
				case 4:
					break;
				}
			} else if (holdCounter > 0 || kickDelay[0] > 0) {
				def_vel = 60;
				vel2 = 60;
			}
			int nb = closestBar[t];
			// At reflex level 0 the CPU's active bar only follows when the ball is within 28 units
			// of it in x.
			if (t != 1 || Math.abs(ball.x - barCorsX[1][nb]) <= 28 || cpuReflexLevel != 0) {
				// Eases the active bar by a fraction of the remaining gap each tick. A larger
				// def_vel is slower, and integer division can stop it up to def_vel-1 units short:
				// a gap of 11 with def_vel 12 gives no move.
				barOffY[t][nb] += (barDestOffset[t] - barOffY[t][nb]) / def_vel;
			}
			for (int n = 0; n < 4; n++) {
				if (n != nb) {
					// The keeper tracks the ball's offset from y=168 while its neighbouring bar is
					// active. For the CPU the keeper is index 3, and this is off at reflex level
					// 0.
					if ((n == 0 && nb == 1 && t == 0) || (n == 3 && nb == 2 && t == 1 && cpuReflexLevel != 0))
						barOffY[t][n] += (ball.y - barOffY[t][n] - 168) / vel2;
					else {
						barOffY[t][n] += (0 - barOffY[t][n]) / vel2;
					}
				}
			}
		}
		// Keepers (team 0 bar 0, team 1 bar 3) are limited to ±72; the loop below limits the other
		// bars to ±168.
		if (barOffY[0][0] > 72) {
			barOffY[0][0] = 72;
		}
		if (barOffY[0][0] < -72) {
			barOffY[0][0] = -72;
		}
		if (barOffY[1][3] > 72) {
			barOffY[1][3] = 72;
		}
		if (barOffY[1][3] < -72) {
			barOffY[1][3] = -72;
		}
		for (int n = 1; n < 4; n++) {
			if (barOffY[0][n] > 168) {
				barOffY[0][n] = 168;
			}
			if (barOffY[0][n] < -168) {
				barOffY[0][n] = -168;
			}
			if (barOffY[1][3 - n] > 168) {
				barOffY[1][3 - n] = 168;
			}
			if (barOffY[1][3 - n] < -168) {
				barOffY[1][3 - n] = -168;
			}
		}
	}

	void displayTick()
	{
		if (displayTime > 0) {
			displayTime--;
			// A banner lasts 32 ticks and slides out only during the last 16.
			if (displayTime < 16) {
				displayX += displaySx;
			}
		}
	}

	public static void displaySentence(String str, int teamIn)
	{
		// A sentence already showing is never replaced.
		if (displayTime > 0) {
			return;
		}
		if (teamIn == 0) {
			displayX = 0;
			// A step of width/10+1 makes 16 ticks always carry it past the screen edge, e.g. width
			// 240 moves 25 px per tick, 400 in total.
			displaySx = gc.canvasWidth / 10 + 1;
		} else {
			displayX = 0;
			displaySx = -(gc.canvasWidth / 10) - 1;
		}
		displayStr = str;
		displayTime = 32;
		displayTeam = teamIn;
	}

	int getPlayerY(int nbarra, int np)
	{
		return barOffY[0][nbarra] + players[nbarra][np];
	}

	int getPlayerX(int nbarra)
	{
		return barCorsX[0][nbarra];

	}
	public void tutorialUpdate()
	{
		nfc++;
		tutMsg = -1;
		passFire = false;
		passDown = false;
		passUp = false;
		passBackward = false;
		passForward = false;
		if (!tutorial) {
			goalSequence = false;
			tutorial = true;
			tutorialStep = 0;
			tutMsg = 0;
			ball.fx = getPlayerX(2) << 8;
			ball.fy = getPlayerY(2, 1) << 8;
			ball.vx = 0;
			ball.vy = 0;
			tx = 48 + sx(280);
			ty = 9;
			gameWithHelp = 0;
		} else {
			if (nextTutorialStep > 0) {
				nextTutorialStep--;
			}
			// A countdown reaching 1 advances the step; the switch runs the new step one tick
			// later, at 0.
			if (nextTutorialStep == 1) {
				tutorialStep++;
			}
			if (kickDelay[0] > 0) {
				kickDelay[0]--;
			}
			if (kicking[0] > 0) {
				kicking[0]++;
				if (kicking[0] > kickTick[0] + 3) {
					kicking[0] = 0;
				}
			}
			// Step 11 ignores the countdown, so free play runs during the 200 ticks set by step
			// 10; when that countdown ends, step 12 closes the tutorial.
			if (nextTutorialStep == 0 || tutorialStep == 11) {
				switch (tutorialStep) {
				case 0:
					tutorialStep++;
					break;
				case 1:
					passForward = true;
					tutMsg = 1;
					ball.fx = getPlayerX(2) << 8;
					ball.fy = getPlayerY(2, 1) << 8;
					ball.vx = 0;
					ball.vy = 0;
					if (lastKeyX == 0 && keyX > 0) {
						tutMsg = -1;
						kickX(120);
						nextTutorialStep = 7;
					} else {
						// Clearing keys while waiting means only a fresh press (last key 0) can
						// pass the step.
						keyMenu = 0;
						keyY = 0;
						keyX = 0;
					}
					break;
				case 2:
					passBackward = true;
					tutMsg = 2;
					ball.fx = getPlayerX(3) << 8;
					ball.fy = getPlayerY(3, 2) << 8;
					ball.vx = 0;
					ball.vy = 0;
					if (lastKeyX == 0 && keyX < 0) {
						tutMsg = -1;
						kickX(-40);
						nextTutorialStep = 7;
					} else {
						keyMenu = 0;
						keyY = 0;
						keyX = 0;
					}
					break;
				case 3:
					passUp = true;
					tutMsg = 3;
					ball.fx = getPlayerX(2) << 8;
					ball.fy = getPlayerY(2, 1) << 8;
					ball.vx = 0;
					ball.vy = 0;
					if (lastKeyY == 0 && keyY < 0) {
						tutMsg = -1;
						ball.vy = -600;
						nextTutorialStep = 20;
					} else {
						keyMenu = 0;
						keyY = 0;
						keyX = 0;
					}
					break;
				case 4:
					passDown = true;
					tutMsg = 4;
					ball.fx = getPlayerX(2) << 8;
					ball.fy = getPlayerY(2, 0) << 8;
					ball.vx = 0;
					ball.vy = 0;
					if (lastKeyY == 0 && keyY > 0) {
						tutMsg = -1;
						ball.vy = 600;
						nextTutorialStep = 20;
					} else {
						keyMenu = 0;
						keyY = 0;
						keyX = 0;
					}
					break;
				case 5:
					ball.vy = 3072;
					kickOffMode = true;
					tutorialStep++;
					keyMenu = 0;
					keyY = 0;
					keyX = 0;
					break;
				case 6:
					tutMsg = 5;
					passFire = true;
					// Shift binds looser than minus, so this is (x - diameter) << 8, in the
					// 8-fraction-bit fixed point of fx.
					ball.fx = getPlayerX(2) - ball.diameter << 8;
					ball.vx = 0;
					ball.timing = 0;
					if (lastKeyMenu == 0 && keyMenu > 0) {
						tutMsg = -1;
						nextTutorialStep = 20;
						ball.vy = ball.vx = 0;
						holdCounter = -10;
					} else {
						keyMenu = 0;
						keyY = 0;
						keyX = 0;
					}
					break;
				case 7:
					mode2 = false;
					ball.vy = ball.vx = 0;
					ball.fx = getPlayerX(2) - ball.diameter << 8;
					ball.fy = getPlayerY(2, starPlayer) << 8;
					keyMenu = 0;
					keyY = 0;
					keyX = 0;
					nextTutorialStep = 10;
					break;
				case 8:
					ball.vy = -3072;
					kickOffMode = true;
					tutorialStep++;
					keyMenu = 0;
					keyY = 0;
					keyX = 0;
					break;
				case 9:
					tutMsg = 6;
					passForward = true;
					ball.fx = getPlayerX(2) - ball.diameter << 8;
					ball.vx = 0;
					ball.timing = 0;
					if (lastKeyX == 0 && keyX > 0) {
						tutMsg = -1;
						nextTutorialStep = 30;
						kickX(120);
					} else {
						keyMenu = 0;
						keyY = 0;
						keyX = 0;
					}
					break;
				case 10:
					nextTutorialStep = 200;
					tutorialStep++;
					break;
				case 11:
					tutMsg = 7;
					ball.update();

					if (!mode2) {
						mode1Update();
					} else {
						mode2Update();
					}

					break;
				case 12:
					tutorialStep = 0;
					onlyTutorial = false;

					forceRenderTask(RENDER_GAMEPLAY);
					popupInitAsk(gameText[44][0], gameText[48], 7, 6);
					biosWait();

					if (popupResult)
						gameStatus = GAME_INSERTCOIN;
					else
						gameStatus = GAME_MENU_CARATULA;
					break;
				}
			} else {
				keyMenu = 0;
				keyY = 0;
				keyX = 0;
			}
			// Step 11 already updated the ball and players above; skipping here avoids a double
			// update.
			if (tutorialStep != 11) {
				ball.update();
				mode1Update();
			}
		}

		if (playExit == 3)
			gameStatus = GAME_MENU_CARATULA;

		displayTick();

		if (holdCounter > 0) {
			holdCounter--;
		}

		barUpdate();

		calculateAnimation();

		// The camera moves a third of the way to the ball each tick.
		tx += ((48 + sx(ball.x)) - tx) / 3;
		ty += ((9 + sy(ball.y)) - ty) / 3;
	}

	public void goalScored()
	{
		displayTime = 0;
		// A ball past x 280 is at the right-hand goal, which counts for A.
		if (ball.x > 280) {
			goalsA++;
			lastGoal = 0;
			soundPlay(4, 1);
			vibraEx(500);
		} else {
			goalsB++;
			lastGoal = 1;
			soundPlay(5, 1);
		}
		nball++;

		// More than two goals ends the match; step -1 of the goal sequence then exits with
		// playExit 10.
		if (goalsA + goalsB > 2) {
			listenerInit(0, 0);
		}

		initGoalAnimation();
	}

	public void checkCpuSkills()
	{
		if (cpuSkillLevel > 4) {
			cpuSkillLevel = 4;
		}
		if (cpuSkillLevel < 0) {
			cpuSkillLevel = 0;
		}
		if (cpuReflexLevel > 4) {
			cpuReflexLevel = 4;
		}
		if (cpuReflexLevel < 0) {
			cpuReflexLevel = 0;
		}
		if (cpuStrengthLevel > 4) {
			cpuStrengthLevel = 4;
		}
		if (cpuStrengthLevel < 0) {
			cpuStrengthLevel = 0;
		}
		if (cpuRushLevel > 4) {
			cpuRushLevel = 4;
		}
		if (cpuRushLevel < 0) {
			cpuRushLevel = 0;
		}
		if (cpuShotLevel > 4) {
			cpuShotLevel = 4;
		}
		if (cpuShotLevel < 0) {
			cpuShotLevel = 0;
		}
	}

	public void goalSequenceUpdate()
	{
		switch (goalSequenceStep) {
      case -1:
        goalSequenceCounter++;
        coolCounter = 0;
        if (displayGoalTime > 41) {
          displayGoalTime = 0;
          goalSequenceStep++;
          coolMode = false;
          if (goalsA + goalsB > 2) {
            recGoalsB = 0;
            recGoalsA = 0;
            goalSequence = false;
            playExit = 10;
            break;
          }
        }
        break;
		case 0:
			displayTime = 0;

			calculateAnimation();
			int x1 = tx, y1 = ty;
			tx += ((256) - tx) / 5;
			ty += ((333) - ty) / 5;
			if (ty > tableImg.getHeight() - visHeight / 2 - 35 - 1)
				ty = tableImg.getHeight() - visHeight / 2 - 35 - 1;

			// The eased camera has stopped moving, so it reached its target. Only then is CPU
			// skill adjusted, once per goal and kept in 0..4 by checkCpuSkills.
			if (x1 == tx && y1 == ty) {
				goalSequenceStep++;
				goalSequenceCounter = 0;
				if (goalsA > goalsB) {
					cpuSkillLevel++;
					lapa++;
				}
				if (goalsA < goalsB) {
					cpuSkillLevel--;
					lapa--;
				}
				checkCpuSkills();
			}
			break;
		case 1:
			goalSequenceCounter++;
			if (goalSequenceCounter > 14) {
				goalSequenceStep++;
			}
			break;
		case 2:
			int ty1 = ty;
			int tx1 = tx;
			if (ty > tableImg.getHeight() - visHeight / 2 - 35 - 64) {
				ty -= 14;
			} else
				ty = tableImg.getHeight() - visHeight / 2 - 35 - 64;

			goalSequenceCounter = 0;
			// After a CPU goal the camera also pans to CPU bar 0, and step 5 waits for a left or
			// right key to choose the kick-off.
			if (nball > 0 && lastGoal == 1) {
				tx += ((fx(barCorsX[1][0], 336)) - tx) / 5;
				if (ty == ty1 && tx == tx1)
					goalSequenceStep = 5;
			} else {
				if (ty == ty1)
					goalSequenceStep++;
			}

			break;
		case 3:
			// Kicks off automatically after 16 more ticks.
			if (++goalSequenceCounter > 16)
				goalSequenceStep++;
			break;
		case 4:
			kickOff(0);
			goalSequence = false;
			break;
		case 5:
			if (keyX != 0) {
				kickOff(keyX);
				goalSequence = false;
			}
			break;
		}

	}

	public void futbolinUpdate()
	{

		nfc++;

		if (onlyTutorial) {
			playExit = 2;
			return;
		}

		if (gameWithHelp == 1)
			playExit = 2;

		tutorial = false;
		if (goalSequence) {
			goalSequenceUpdate();
			return;
		}

		// The goal is handled before the ball moves again this tick.
		if (ball.goal) {
			goalScored();
		}

		displayTick();
		ball.update();

		if (kickDelay[0] > 0) {
			kickDelay[0]--;
		}
		if (kickDelay[1] > 0) {
			kickDelay[1]--;
		}
		if (kicking[0] > 0) {
			kicking[0]++;
			if (kicking[0] > kickTick[0] + 3) {
				kicking[0] = 0;
			}
		}
		if (holdCounter > 0) {
			holdCounter--;
		}
		if (!mode2)
			mode1Update();
		else
			mode2Update();

		cpuUpdate();

		barUpdate();

		calculateAnimation();

		tx += ((48 + sx(ball.x)) - tx) / 3;
		ty += ((9 + sy(ball.y)) - ty) / 3;
	}

	public boolean closeToStar(int ntm, int vx)
	{
		// Team 1 bars are mirrored, so its bar n uses players row 3-n.
		int np = (ntm == 0) ? closestBar[ntm] : (3 - closestBar[ntm]);

		if (closestBar[ntm] >= barCorsX[ntm].length)
			return false;
		if (closestPlayer[ntm] >= players[np].length)
			return false;

		if (ball.z > 60)
			return false;

		int x = barCorsX[ntm][closestBar[ntm]];
		int y = barOffY[ntm][closestBar[ntm]] + players[np][closestPlayer[ntm]];

		// vx scales the reach box: with 1, the ball must be under 28 units from the player on both
		// axes.
		return Math.abs(ball.x - x) < 28 * vx && Math.abs(ball.y - y) < 28 * vx;
	}

	public void kickGoal(final int x, final int y)
	{
		// l is the kicking team: a positive x shoots for team 0 toward the goal at x=560.
		int l = (x > 0) ? 0 : 1;

		int dx = (l == 0) ? 560 : 0;
		int dy = 168;

		int vx = x;
		int vy = y;

		if (l == 1) {
			vx = -vx;
			// Java's % keeps the sign, so the CPU's aim spreads up to 59 units either side of
			// y=168.
			dy += ((rand.nextInt() % 60));
		}

		ball.kick(dx, dy, vx * 240, vy * 240);
		deactivateShot = true;
		kickTick[l] = 2;
		kicking[l] = 2;
		kickDelay[l] = 10;
		keyMenu = 0;
		soundPlay(3, 1);
	}

	public void activateMode2()
	{
		boolean closeToStar = closeToStar(0, 1);

		mode2 = true;

		kicking[0] = 0;

		if (lastKeyX == 0 && keyX > 0) {
			kickOffMode = false;
			// Patada hacia la derecha
			if (closeToStar) {
				if (goalKeeperCombo && closestBar[0] == 0) {
					displaySentence(gameText[21][1], 0);
					goalKeeperCombo = false;
					int v = closestBarDistance[0];
					kickGoal(30 - v, 55 - v);
					vibraEx(500);
				}

				kick(1500,
					barCorsX[0][starBar],
					players[starBar][starPlayer] + barOffY[0][starBar]);

				ball.colPlayerDelay = 2;
				kickDelay[0] = 10;

				if (0 != teamOwner) {
					teamOwner = 0;
					passYCounter = 0;
					passXCounter = 0;
				} else {
					passXCounter++;
					passYCounter = 0;
				}
				if (passXCounter > 2) {
					// Announces every third consecutive forward pass: 3, 6, 9.
					if (passXCounter % 3 == 0) {
						displaySentence(gameText[21][0], 0);
					}
				}
			}
			kicking[0] = 1;
			kickTick[0] = 2;
			deactivateShot = true;
			mode2 = false;
		}
		// Patada hacia la izquierda
		else if (lastKeyX == 0 && keyX < 0) {
			kickOffMode = false;
			if (closeToStar) {
				kickX(keyX * 110);

				if (0 != teamOwner) {
					teamOwner = 0;
					passYCounter = 0;
					passXCounter = 0;
				} else {
					passXCounter++;
					passYCounter = 0;
				}
			}
			kicking[0] = 3;
			kickTick[0] = 1 + keyX * 3;
			mode2 = false;
		}
		// Patada hacia arriba y abajo
		else {
			kickOffMode = false;
			if (lastKeyY == 0 && keyY != 0) {
				if (closeToStar)
					kickH(0, 2730);
				mode2 = false;
			} else {

				if (tutorial && tutorialStep != 11) {
					mode2 = false;
					return;
				}

				if (!closeToStar)
					mode2 = false;
				else {
					ball.vx = 0;
					ball.vy = 0;
				}
			}
		}
	}

	public void calculateAnimation()
	{
		for (int t = 0; t < 2; t++) {
			for (int n = 0; n < 4; n++) {
				animBar[t][n] = animBarDefault[t][n];

				// Kick frames are 0 before kickTick, 5 at it, 3 one tick after, then 6.
				if (kicking[t] > 0 && n == closestBar[t]) {
					if (kicking[t] < kickTick[t]) {
						animBar[t][n] = 0;
					} else if (kicking[t] == kickTick[t]) {
						animBar[t][n] = 5;
					} else if (kicking[t] == kickTick[t] + 1) {
						animBar[t][n] = 3;
					} else {
						animBar[t][n] = 6;
					}
				}

				// Outside the strike frames, the active bar shows frame 0 once the ball has passed
				// it in its direction of travel.
				if (animBar[t][n] != 0 && animBar[t][n] != 5 && n == closestBar[t]) {
					if (t == 0 && ball.vx > 0 && barCorsX[t][n] - 8 > ball.x - ball.diameter)
						animBar[t][n] = 0;

					if (t == 1 && ball.vx < 0 && barCorsX[t][n] + 8 < ball.x + ball.diameter)
						animBar[t][n] = 0;
				}
				if (tutorial)
					animBar[1][n] = 0;
			}
		}
	}

	public int sx(int x)
	{
		// Scales 560 field units to 416 px, e.g. 280 gives 208.
		return (x * 416) / 560;
	}

	public int sy(int y)
	{
		return (y * 416) / 560;
	}

	public int fx(int x, int y)
	{
		// fo goes from 0 at y=0 to -32 at y=336 (sy 249, -7968>>8), widening the pitch from 416 to
		// 480 px toward the bottom.
		int fo = (-32 * sy(y)) >> 8;
		return ((-(tx) + 48 + fo) + canvasWidth / 2 + (((x * (416 - fo * 2)) / 560)));
	}

	public int fy(int y)
	{
		// Maps 336 field units to 234 px below the 26 px score bar, shifted by the camera ty.
		return ((-(ty) + (canvasHeight - 26) / 2 + 26) + ((y * 234 / 336)));
	}

	void setClipPlayground(boolean shrink)
	{

		skipClip = true;
		// Clips from 60 units above the pitch top to just short of its bottom edge plus the ball
		// radius.
		int clip_y = Math.max(fy(-60), 26);
		int clip_height = Math.min(fy(336 + (ball.radius)) - clip_y - 4, canvasHeight - clip_y);

		int clip_x = fx(0, ball.y) - 8;
		int clip_width = fx((560), ball.y) - clip_x + 8;
		if (shrink) {
			clip_x += 8;
			clip_width -= 16;
		}
		scr.setClip(clip_x, clip_y, clip_width, clip_height);
	}

	void drawBall()
	{

		int offY, msg = 3 - (ball.fz >> (10 + 4));
		if (msg < 0)
			msg = 0;
		int v = ball.fz >> 10;

		offY = -v;

		int fn = 3;

		// A ball at z 60 or above may draw over the whole area below the 26 px score bar instead
		// of only the pitch.
		if (ball.z < 60)
			setClipPlayground(false);
		else {
			skipClip = true;
			scr.setClip(0, 26, canvasWidth, canvasHeight - 26);
		}

		imageDraw(ballImg, 0 * 16, fn * 16, 16, 16, fx(ball.x, ball.y) - 8, fy(ball.y) - 8 + offY);

	}

	public void drawMarco(int x, int y, int w, int h)
	{

		imageDraw(marcadorImg, x, y);
	}

  public void drawPlayers()
  {
    for (int n = 0; n < players.length; n++) {

      for(int m = 0; m < players[n].length; m++) {

        // pY holds the screen x and pX the screen y, despite the names.
        int pY = fx(barCorsX[0][n], players[n][m]+barOffY[0][n]);
        int pX = fy(players[n][m]+barOffY[0][n]);
        pX -= 3;

        // palos
        if(m == 0)
        {
          skipClip = false;
          // Upper segments are drawn unclipped. The clip is then restored and the patch covers the
          // rod where it meets the table edge.
          spriteDraw(paloImg, pY-paloOffsetXUp[n], pX-75, n, paloCor);
          spriteDraw(paloImg, pY-paloOffsetXUp2[n], pX-150+paloOffsetY[n], n, paloCor);
          // Only rod 0 gets a third segment, at both ends.
          if(n == 0)
            spriteDraw(paloImg, 1+pY-paloOffsetXUp3[n], pX-225+paloOffsetY[n]*2, n, paloCor);
          skipClip = true;
          scr.setClip(0, 26, canvasWidth, canvasHeight-26);

          imageDraw(patchImg, groundX+patchOffsetX[n], zeroY);
        }

        //jugadores
        skipClip = false;
        // Each rod owns a block of 7 frames. Team 0 rod n starts at 21-7n; team 1 starts at 49-7n.
        spriteDraw(playersImg, pY-35, pX-35, animBar[0][n]+21-n*7, playersCor);


        // Lower rod segments are clipped from the field top, less the ball radius and never above
        // the 26-pixel HUD. The clip ends just before y 336 plus the ball radius.
        int clipStart = Math.max(fy(0)-sy(ball.radius), 26);
        int clipHeight = Math.min(fy(336+ball.radius)-clipStart-4,canvasHeight-clipStart);
      
        if(m == players[n].length-1) {
          if(n == 0) {
            scr.setClip(0, clipStart, canvasWidth, clipHeight);
            skipClip = true;
            spriteDraw(paloImg, pY-paloOffsetXDown2[n]*2+paloOffsetXDown[n], pX-paloOffsetY[n]*3+150, n, paloCor);
          }
          scr.setClip(0, clipStart, canvasWidth, clipHeight);
          skipClip = true;
          spriteDraw(paloImg, pY-paloOffsetXDown2[n], pX-paloOffsetY[n]*2+75, n, paloCor);
        }

        scr.setClip(0, clipStart, canvasWidth, clipHeight);
        skipClip = true;
        spriteDraw(paloImg, pY-paloOffsetXDown[n], pX-paloOffsetY[n], n, paloCor);

      }

      for(int m = 0; m < players[n].length; m++) {

        // Team 1 mirrors team 0 around x 560: rod 0 at 35 becomes 525, matching barCorsX[1][3].
        // Offsets read barOffY[1] back to front.
        int pX = fy(players[n][m]+barOffY[1][3-n]);
        int pY = fx(560-barCorsX[0][n], players[n][m]+barOffY[1][3-n]);
        pX -= 3;

        // palos
        if(m == 0)
        {
          // Index 4+n selects the second half of the 8-entry offset tables, so players.length must
          // not exceed 4.
          spriteDraw(paloImg, pY-paloOffsetXUp[4+n], pX-75, 4+n, paloCor);
          spriteDraw(paloImg, pY-paloOffsetXUp2[4+n], pX-150+paloOffsetY[n], 4+n, paloCor);
          if(n == 0)
            spriteDraw(paloImg, pY-paloOffsetXUp3[1], pX-225+paloOffsetY[n]*2, 4+n, paloCor);
          skipClip = true;
          scr.setClip(0, 26, canvasWidth, canvasHeight-26);

          imageDraw(patchImg, groundX+patchOffsetX[4+n], zeroY);
        }

        //jugadores
        skipClip = false;
        spriteDraw(playersImg, pY-35, pX-35, animBar[1][3-n]+49-n*7, playersCor);


        int clipStart = Math.max(fy(0)-sy(ball.radius), 26);
        int clipHeight = Math.min(fy(336+ball.radius)-clipStart-4,canvasHeight-clipStart);

        if(m == players[n].length-1) {
          if(n == 0) {
            scr.setClip(0, clipStart, canvasWidth, clipHeight);
            skipClip = true;
            spriteDraw(paloImg, pY-paloOffsetXDown2[4+n]*2+paloOffsetXDown[4+n], pX-paloOffsetY[n]*3+150, 4+n, paloCor);
          }
          scr.setClip(0, clipStart, canvasWidth, clipHeight);
          skipClip = true;
          spriteDraw(paloImg, pY-paloOffsetXDown2[4+n], pX-paloOffsetY[n]*2+75, 4+n, paloCor);
        }

        scr.setClip(0, clipStart, canvasWidth, clipHeight);
        skipClip = true;
        spriteDraw(paloImg, pY-paloOffsetXDown[4+n], pX-paloOffsetY[n], 4+n, paloCor);

      }
    }
  }

  public void futbolinDraw()
  {
    visHeight = canvasHeight-26;

    if (tx<(canvasWidth/2-48))
      tx=canvasWidth/2-48;
    // The table spans twice the image width; the image is drawn a second time at zeroX plus its
    // width.
    if (tx>(tableImg.getWidth()*2-(canvasWidth/2)) - 48)
      tx=tableImg.getWidth()*2-(canvasWidth/2) - 48;

    if (ty<((visHeight/2)-35)) {
      ty=((visHeight)/2)-35;
    }
    // During the goal sequence the camera may scroll past the usual lower limit to show the ball
    // tally near the table's bottom edge.
    if (!goalSequence && (ty>(tableImg.getHeight()-(visHeight/2)-35)-64)) {
      ty=(tableImg.getHeight()-(visHeight/2)-35)-64;
    }

    groundX = (-tx+(canvasWidth/2));
    // Centres the view in the area below the 26-pixel HUD strip.
    groundY = (-ty+((canvasHeight-26)/2))+26;

    zeroX = groundX-48;
    zeroY = groundY-35;

    imageDraw(tableImg, 0, 0, tableImg.getWidth(), tableImg.getHeight(), zeroX, zeroY, 0, 0, 26, canvasWidth, canvasHeight-26);
    imageDraw(tableImg, 0, 0, tableImg.getWidth(), tableImg.getHeight(), zeroX+tableImg.getWidth(), zeroY, 1, 0, 26, canvasWidth, canvasHeight-26);

    scr.setClip(0, 26, canvasWidth, canvasHeight-26);

    //ball shadow
    scr.setColor(0xff00);

    setClipPlayground(true);

    putColor(0x202020);
    scr.fillArc((fx(ball.x,ball.y)-5-3), (fy(ball.y)-5+3) , 10, 10, 0, 360);

    // player highlight
    if(!goalSequence) {

      setClipPlayground(false);

      putColor(0x70ff70);
      int y = (players[closestBar[0]][closestPlayer[0]] + barOffY[0][closestBar[0]]);
      int x = fx(barCorsX[0][closestBar[0]], y);
      y = fy(y)+3;

      skipClip = true;
      // activeImg holds two frames side by side; the right one shows while holdCounter is 0.
      imageDraw(activeImg, holdCounter==0?activeImg.getWidth()/2:0, 0, activeImg.getWidth()/2, activeImg.getHeight(), x-activeImg.getWidth()/4, y-activeImg.getHeight()/2);

    }

    //ball
    if(ball.z < 60)
      drawBall();

    //draw players
    drawPlayers();

    //ball
    if(ball.z >= 60)
      drawBall();

    if(goalSequence) {
      scr.setClip(0, 26, canvasWidth, canvasHeight-26);

      int skip = 1;
      // While steps 0 to 2 run, the next ball in the tally blinks: it is shown 3 frames of every
      // 6.
      if(goalSequenceStep <= 2 && nfc%6 < 3)
        skip = 0;

      for(int n = 0; n < 9-nball-skip; n++) 
        imageDraw(ballImg, 0, 48, 16, 16, (zeroX+tableImg.getWidth()-8)+12*(-4+n), (zeroY+tableImg.getHeight()-16)-15);

      if(goalSequenceStep >= 3) {
        if(nball == 0)
          imageDraw(ballImg, 0, 48, 16, 16, (zeroX+tableImg.getWidth()-6), (zeroY+tableImg.getHeight()-16)-64);
        if(nball > 0 && lastGoal == 1)
          imageDraw(ballImg, 0, 48, 16, 16, fx(barCorsX[1][0]-ball.diameter, 336), (zeroY+tableImg.getHeight()-16)-64);
        if(nball > 0 && lastGoal == 0)
          imageDraw(ballImg, 0, 48, 16, 16, fx(barCorsX[1][1]+ball.diameter, 336), (zeroY+tableImg.getHeight()-16)-64);
      }

      if(goalSequenceStep == 5) {
        spriteDraw(harrowsImg, fx(barCorsX[1][0], 336)-44, (zeroY+tableImg.getHeight()-22)-64-1, 6-5*(nfc%2), harrowsCor, 2);
        spriteDraw(harrowsImg, fx(barCorsX[1][0], 336)+22, (zeroY+tableImg.getHeight()-22)-64-1, 7-5*(nfc%2), harrowsCor, 2);
      }
    }


    if(displayTime > 0) {
      // Alternating fonts each frame makes the message flash.
      if(nfc%2 == 0)
        formFontInit(0);
      else
        formFontInit(1);
      printSetArea(0, displayTeam==0?canvasHeight-printFontHeight-26:26, canvasWidth, printFontHeight);
      int step = displayTeam==1?1:0;
      printDraw(displayStr, displayX, 0, 0xffffff, 8|step);
    }

    if(displayGoalTime > 0) {
      int py = 0;
      formFontInit(4);
      printSetArea(0, 26, canvasWidth, canvasHeight-26);

      if(displayGoalTime < 9) {
        // The goal text rises over 8 frames. With a height of 208, frame 1 is at 208 and frame 5
        // at 104. From frame 9 on it stays at 0.
        py = canvasHeight-(displayGoalTime-1)*canvasHeight/8;
      }

      int m = 0;

      if(coolMode)
        m = 16;
      printDraw(strGoal, 0, py, 0xffffff, 0xe00a|m);

      displayGoalTime++;
    }

    // The HUD is redrawn while a counter lags its score, on request, or every 15th ball tick.
    if(hudRepaint || marcadorA-goalsA*10 != 0 || marcadorB-goalsB*10 != 0 || (ball.timing%15 == 0))
      drawHUD();
  }

  public void drawHUD()
  {
    if(tutorial)
    {
      formFontInit(0);
      fillDraw(0, 0, 0, canvasWidth, (printFontHeight+2)*2);
      printSetArea(0, 0, canvasWidth, (printFontHeight+2)*2);
      if(tutMsg >= 0) {
        String str[] = { gameText[44][tutMsg], gameText[45][tutMsg] };
        // If the two lines wrap to more than two, the first is dropped so the text fits the
        // two-line box.
        if(printTextBreak(str, printWidth).length > 2)
          str[0] = "";
        if(tutMsg >= 0)
          printDraw(str, 0, 2, 0xffffff, 2);

        int closeX = getPlayerX(closestBar[0]);
        int closeY = getPlayerY(closestBar[0], closestPlayer[0]);
        // Switches between arrow frames 0–4 and 5–9 every 4 frames.
        int step = 5*(nfc/4%2);
        if(passForward)
          spriteDraw(harrowsImg, fx(closeX, closeY)+22, fy(closeY)-11, 2+step, harrowsCor, 2);
        if(passBackward)
          spriteDraw(harrowsImg, fx(closeX, closeY)-44, fy(closeY)-11, 1+step, harrowsCor, 2);
        if(passUp)
          spriteDraw(harrowsImg, fx(closeX, closeY)-11, fy(closeY)-44, 0+step, harrowsCor, 2);
        if(passDown)
          spriteDraw(harrowsImg, fx(closeX, closeY)-11, fy(closeY)+22, 3+step, harrowsCor, 2);
        if(passFire)
          spriteDraw(harrowsImg, fx(closeX, closeY)+22, fy(closeY)-11, 4+step, harrowsCor, 2);
      }

      return;
    }

    int offY = 0;
    hudRepaint = false;

    printInit_Font(biosGetFont());
    printSetArea();
    drawMarco(0, 0+offY, canvasWidth/2, 26);
    drawMarco(canvasWidth/2, 0+offY, canvasWidth/2, 26);
    int pY = (0+13+offY);

    if(marcadorA < goalsA*10)
      marcadorA++;
    if(marcadorA > goalsA*10)
      if(marcadorA+10 > goalsA*10)
        marcadorA--;
    if(marcadorB < goalsB*10)
      marcadorB++;
    if(marcadorB > goalsB*10)
      marcadorB--;

    int step = cuentasImg.getWidth()/2;
    int ofs = step/2;

    int pX = (canvasWidth/2)-4-(ofs);

    for(int m = 0; m < marcadorA/10; m++) {
      imageDraw(cuentasImg, 0, 0, step, step, pX-ofs, pY-ofs);
      pX -= ofs*2;
    }
    if(!(goalsA*10-marcadorA==0)) {
      // marcador counts tenths of a goal and steps one per HUD draw, so a new token slides in over
      // 10 draws. For example, with pX 103, dela is 10. Right after a goal, pos is 103-100=3, near
      // the screen edge.
      int dela = (pX-(2+1))/(10);
      int pos = pX;
      if(goalsA*10 < marcadorA)
        pos += dela*(-((goalsA+1)*10)+marcadorA);
      else
        pos -= dela*(goalsA*10-marcadorA);

      imageDraw(cuentasImg, 0, 0, step, step, pos-ofs, pY-ofs);
    }

    pX = (canvasWidth/2)+4+(ofs);

    for(int m = 0; m < marcadorB/10; m++) {
      imageDraw(cuentasImg, step, 0, step, step, pX-ofs, pY-ofs);
      pX += ofs*2;
    }
    if(!(goalsB*10-marcadorB==0)) {
      int dela = (canvasWidth-pX-(2+1))/(10);
      int pos = pX;
      if(goalsB*10 < marcadorB)
        pos -= dela*(-((goalsB+1)*10)+marcadorB);
      else
        pos += dela*(goalsB*10-marcadorB);

      imageDraw(cuentasImg, step, 0, step, step, pos-ofs, pY-ofs);
    }
  }


  public int relativeX(int team, int x)
  {
    if(team==0)
      return x;
    // Mirrors x for team 1: 35 becomes 525 and 385 becomes 175.
    return 520+40-x;
  }

  int closestToBar(int team)
  {
    // Both teams' rods are at absolute x in barCorsX, so the ball's direction is not mirrored.
    boolean right = (ball.vx > 0);

    int result = 0;
    // Starts with the rod nearest the ball in x, whatever the ball direction.
    int last = Math.abs(ball.x-barCorsX[team][0]);
    for(int n = 0; n < 4; n++) {
      int k = barCorsX[team][n];
      int len = Math.abs(ball.x-k);
      if(len < last) {
        last = len;
        result = n;
      }
    }

    // The nearest rod in the ball's direction replaces it, when there is one.
    int ahead = Integer.MAX_VALUE;
    for(int n = 0; n < 4; n++) 
    {
      int k = barCorsX[team][n];
      if(right == false || ball.x <= k+35)
      if(right == true || ball.x >= k-35)
      {
        int len = Math.abs(ball.x-k);
        if(len < ahead) {
          last = ahead = len;
          result = n;
        }
      }
    }

    // Both results are kept for later readers such as ticksToBar.
    closestBar[team] = result;
    closestBarDistance[team] = last;
    return closestBar[team];
  }


  int ticksToBar(int team)
  {
    int ticks = 0;

    boolean flag = false;
    boolean right = (ball.vx > 0);
    if(team == 1) 
      right = !right;
    int destX = barCorsX[team][closestBar[team]];

    int maxTicks = 100;

    ball.pushState();
    while(ticks<30&&flag==false) {
      ballHistoryY[team][ticks] = ball.y;
      if(team == 1 && ball.x > destX) break;
      if(team == 0 && ball.x < destX) break;
      ball.update();
      ticks++;
    }
    ball.popState();

    // ticksToBar reads closestBar[team], so closestToBar must run first for the same team. The
    // ball is simulated on a saved state and restored, so the real ball never moves here. At most
    // 30 ticks are simulated, matching the 30 slots of ballHistoryY.
    if(ticks==0) { //ball already past the target: simulate towards it
      ball.pushState();
      while(ticks<30) {
        ballHistoryY[team][ticks] = ball.y;
        if(team == 1 && ball.x < destX) break;
        if(team == 0 && ball.x > destX) break;
        ball.update();
        ticks++;
      }
      if(ticks>29 || ticks == 0)
        ticks = -1;
      ball.popState();
    }

    //ball close to target and slow
    if(ticks>29&&Math.abs(ball.x-destX) < 28 && Math.abs(ball.vx) < 7.5*128)
      ticks = 2;

    // -1 means the rod cannot be reached within 29 ticks or the ball is already level with it.
    if(ticks>29||ticks==0)
      ticks = -1;

    return ticks;
  }

  public int getScore(int wins, int loses, int goalsScored, int goalsReceived) {
    // The win difference dominates, so this ordering holds only while |goalsScored-goalsReceived|
    // stays below 1000. For 2-1 with 5 scored and 300 received, the score is 705.
    return (wins-loses)*1000+(goalsScored-goalsReceived);
  }

  public void futbolinResultsInit()
  {
    skipResults = false;
    showRanking = false;
    resultsStep = -1;
    resultsCounter = 0;
    // For example, a curLevel of 450 gives 2.
    prevLevel = (curLevel/200);
  }

  public void futbolinResultsRelease()
  {
    resultados_gfx = null;
    resultados_cor = null;
    menuImg = null;
  }

	int getLevel(int wins, int loses, int goalsScored, int goalsReceived)
	{
		// 60 per win; the caller clamps at 1000, which 17 wins reach.
		return wins*60;
	}

	int getDifLevel(int wins, int loses, int goalsScored, int goalsReceived)
	{
		// 50 per net win, clamped to 0..10000.
		int rv=wins*50-loses*50;
		if (rv<0)
			rv=0;
		if (rv>=10000)
			rv=10000;
		return rv;
	}
	
	// Highlighted cells blink between font 0 and font 1
	public void setCellFont( int id ){ 
		// A blinkCell of 200 or more marks a new record, so every cell blinks.
		if( blinkCell==id || blinkCell >= 200 ){
			if( ( resultsCounter%2 )==0 ) formFontInit( 0 );
			else formFontInit( 1 );
		} else formFontInit( 0 );

	}

	// Tiles a sprite over the given zone, clipped to it
	public void spriteDrawZone( Image gfx, byte sprCor[], int spr, int x, int y, int w, int h ){
		int sprW = printSpriteWidth( sprCor, spr );
		int sprH = printSpriteHeight( sprCor, spr );
		// One extra tile per axis covers the remainder; the clip to the zone trims the overflow.
		for( int i=0;i<(w/sprW+1);i++ ){
			for( int j=0;j<(h/sprH+1);j++ ){
				jspriteDraw( gfx , x+i*sprW, y+j*sprH, spr , 0x6000, sprCor, 1, x, y, w, h );
			}
		}
	}
	
	public void futbolinChangeOpponentInit()
	{
		boolean smallImage=false;
		
		// One image per unlocked segment of 200 in maxLevel, plus 2, capped at the 7 profile rows.
		// From 3 upward, one image is dropped and the current opponent is left out of the wheel.
		// For example, maxLevel 400 gives 4, so 3 images are used.
		int nums=maxLevel/200+2;
		if (nums>7)
			nums=7;
		if (nums>=3)
		{
			nums--;
			smallImage=true;
		}
		if( numeros_gfx!=null ) numeros_gfx = null;
		futbolinRelease();

		bigPlayerImg=new Image[nums];
		wheel=new int[nums];
		
		if (menuImg==null)
			 menuImg=loadImage("/menu");
		
		int ip=0; //profile index
		for (int i=0; i<bigPlayerImg.length; i++)
		{
			if (smallImage && i==currentIAPlayer)
			{
				ip++; //skip the current opponent
			}
			byte b[]=loadFile("/bigplayer.png");
			int sPlayer= profile[ip][0];
			wheel[i]=ip;
			if( sPlayer == -1 ){
				bigPlayerImg[i]=Image.createImage(b,0,b.length);
			} else {
				bigPlayerImg[i]=changePal(b, BshirtsRGB[sPlayer]);
			}
			ip++;
		}

		resultados_gfx=loadImage("/resultados");
		resultados_cor=loadFile("/resultados.cor");

		formLogoImg=loadImage("/menutitle");
		
		offsetWheelX=0;
		offsetWheelSpeed=40;
		rolling=true;
		keyMenu=0;
		lastKeyMenu=1;
		
		listenerInit(0, 8);
	}
	
	public void futbolinChangeOpponentUpdate()
	{
		nfc++;

		flash=false;
		
		offsetWheelX+=offsetWheelSpeed;
		
		if (!rolling && offsetWheelSpeed>0)
		{
			int x=offsetWheelDestX;

			// Pushes the target forward by whole turns so the wheel only ever rolls forward to
			// reach it.
			while (x< offsetWheelX)
				x+=bigPlayerImg.length*100; //ensure destination is after offset
			
			{
				if (offsetWheelX<x)
				{
					int dist=x-offsetWheelX;
					
					// Speed falls while its square exceeds the remaining distance, up to two steps
					// per frame, so the wheel eases into the target. For example, speed 40 with
					// distance 500 gives 1600>501 and 1521>500, so the speed drops to 38.
					if (offsetWheelSpeed*offsetWheelSpeed > dist+1)
						offsetWheelSpeed--;
						
					if (offsetWheelSpeed*offsetWheelSpeed > dist)
						offsetWheelSpeed--;
				}
				else	
					if (Math.abs(offsetWheelX-x)<10 && offsetWheelSpeed<10)
					{
						offsetWheelX=x;
						offsetWheelSpeed=0;
						listenerInit(0, 4);
					}
			}
		}
		
		// Keeps the offset within one turn. An offset equal to length*100 is not reduced.
		while (offsetWheelX > bigPlayerImg.length*100)
			offsetWheelX-=bigPlayerImg.length*100;
		
		// Slots are 100 units wide and the wheel's offset is shifted by half a slot. Adding the
		// wheel length keeps the value non-negative before the modulo. For example, with 5 images
		// and offsetWheelX=250: (200/100-1+5)%5 = 1, so the player comes from wheel[1].
		currentIAPlayer=wheel[((offsetWheelX - 50)/100 - 1 + bigPlayerImg.length)%bigPlayerImg.length]; 
		
		playersImg=null;
		
		playShow=true;
		
		// Reacts only on a new press, when no key was held in the previous frame.
		if (lastKeyMenu==0 && keyMenu>0)
		{
		
			if (rolling)
			{
				flash=true;
				rolling=false;
				
				// Picks a stop point at least one slot ahead, 25 units before a slot boundary. For
				// example, offsetWheelX=430 gives ((630)/100)*100-25 = 575, which is then wrapped
				// into the wheel's length.
				offsetWheelDestX=((offsetWheelX+2*100)/100)*100-25;
				while (offsetWheelDestX>bigPlayerImg.length*100)
					offsetWheelDestX-=bigPlayerImg.length*100;
					
				listenerInit(0,0);
			}
		
			// A press after the wheel has stopped leaves the screen.
			if (offsetWheelSpeed==0)
			{
				gameStatus=GAME_INSERTCOIN;
			}
		}
	}
	
	public void futbolinResultsUpdate()
	{
		playShow=true;
		
		switch (resultsStep)
		{
		case -1: //wait until the scoreboard matches the goals

			// The scoreboard values run at ten times the goal count; this waits until they reach
			// it.
			if (goalsA*10==marcadorA && goalsB*10==marcadorB)
			{
				resultsStep=0;
				listenerInit(0, 0);
			}
			break;
		case 0:
			{
				if (goalsA>goalsB)
				{
					soundPlay(1, 1);
					strGoal=gameText[33][1];
				}
				else
				{
					soundPlay(2, 1);
					strGoal=gameText[33][2];
				}

				displayGoalTime= 1;
				coolMode = true;
				
				// Steps run 0, 6, 1, 2, 3, 4, 5.
				resultsStep= 6;
			}
			break;

		case 1: //first 
			resultsCounter++;
			if (resultsCounter>10)
			{
				resultsStep=2;
				resultsCounter=0;
			}
			break;
			
		case 2:
			{
				blinkCell=0;
				agoalsA=goalsA;
				agoalsB=goalsB;
				
				countWins= true; //count wins

				resultsStep= 3;
				resultsCounter=0;
				
				listenerInit(0, 26);
			}
			break;
			
		case 3: // count up
			{
				// Hide goal text
				displayGoalTime = 0;
				
				// Any new key skips the count; key -1 also opens the ranking.
				if (lastKeyMenu==0 && keyMenu!=0)
				{
					skipResults=true;
					
					if (keyMenu==-1)
						showRanking=true;
				}
				
				resultsCounter++;
				// One step runs every tenth frame; after a skip, steps run every frame until the
				// final branch clears skipResults.
				if ( (resultsCounter)%10==0 || skipResults)
				{
					if (skipResults)
						marcadorA=marcadorB=0;
						
					// Our goals are credited one step after being taken, so the pending bead can
					// flash first. Ten beads complete a set, which requests an opponent change and
					// starts the count again.
					if (waitBallAnim)
					{
						blinkCell=102;
						curGoalsScored++;
						curGoalCounter++;
						soundPlay(7, 1);
						
						if (curGoalCounter>=10)
						{
							changeOpponent= true;
							popupInitInfo(gameText[19][0], gameText[32]);
							biosWait();
							curGoalCounter-=10;
						}
						
						waitBallAnim= false;
					}
				
					if (goalsA>0)
					{
						goalsA--;
						waitBallAnim=true;
					}
					else
					if (goalsB>0)
					{
						blinkCell=103;
						soundPlay(8, 1);
						goalsB--;
						curGoalsReceived++;
					}
					else
					if (countWins)
					{
						blinkCell=100;

						countWins=false;
						// A draw counts as a loss, because only a strictly larger score wins.
						curWins+= agoalsA > agoalsB ? 1 : 0;
						curLoses+= agoalsA > agoalsB ? 0 : 1;

						soundPlay(agoalsA > agoalsB ? 7 : 8 , 1);
						
						curLevel=getLevel(curWins, curLoses, agoalsA, agoalsB);
						
						if (curLevel<0)
							curLevel=0;
						if (curLevel>=1000)
							curLevel=1000;
							
						if (curLevel>topLevel)
							topLevel=curLevel;
						
						if (curLevel>maxLevel)
							maxLevel=curLevel;
						
						// Shows the level-up popup when the 200 segment passes prevLevel, only up
						// to segment 5.
						if (maxLevel/200 > prevLevel && maxLevel/200 <=5)
						{
							popupInitInfo(gameText[19][0], new String[]{gameText[20][0]+(Math.min((maxLevel/200+1), 5))+gameText[20][1]});
							biosWait();
						}
					}
					else
					{
						if ( blinkCell!=200 )
							blinkCell=101; //loses
						
						skipResults=false;
						//compute score
						
						curScore=getScore(curWins, curLoses, curGoalsScored, curGoalsReceived);
						
						// A new best copies all current stats, sets blinkCell to 200 and restarts
						// resultsCounter. This delays the move to step 4.
						if (curScore>topScore)
						{
							resultsCounter=0;
							blinkCell =200;
							topWins=curWins;
							topLoses=curLoses;
							topGoalsScored=curGoalsScored;
							topGoalsReceived=curGoalsReceived;
							topScore=curScore;
							
						}
						
						if (resultsCounter>12)
						{
							blinkCell=0;
							
							listenerInit(25, 4);

							resultsStep= 4;
						}
					}

				}

				scoreModified=true;
			}
			break;
			
		case 4: // wait for a key
			{
				if (lastKeyMenu==0 && keyMenu!=0)
				{
					if (keyMenu==-1)
						showRanking=true;
					else
					{
						listenerInit(0, 0);
						resultsStep=5;
					}
				}
				if (showRanking)
				{
					showRankingTable(true);
					showRanking=false;
					
					listenerInit(25, 4);
				}
			}
			break;
			
		case 5: //leave
			savePrefs();
			futbolinResultsRelease();
			if (changeOpponent)
			{
				changeOpponent=false;
				// GAME_CHANGEOPPONENT_INIT follows a completed set of ten goals; otherwise GAME_INSERTCOIN.
				gameStatus=GAME_CHANGEOPPONENT_INIT;
			}
			else
			gameStatus=GAME_INSERTCOIN;
			break;

		case 6: //goal display, then load the results graphics
			
			displayGoalTime++;
			// coolMode lasts the first 20 frames. The results graphics load after frame 41.
			if ( displayGoalTime>20 ) coolMode = false;
			coolCounter=0;

			if (displayGoalTime>41)
			{
				resultados_gfx=loadImage("/resultados");
				resultados_cor=loadFile("/resultados.cor");
				menuImg=loadImage("/menu_resum");
				
				numeros_gfx=loadImage("/numeros");
				numeros_cor=loadFile("numeros.cor");
				
				System.gc();
				resultsStep=1;
			}
			break;

		default:
		}
	}
	
	public void futbolinResultsDraw()
	{
		switch (resultsStep)
		{
		case -1:
			drawHUD();
			break;
		case 1:
			
			futbolinDraw();
			
			{			
				for (int i=0; i<10; i++)
					drawHUD();
					
				int pct=resultsCounter;
				int p= 20;
				
				scr.setClip(0, 26, canvasWidth, canvasHeight-26);
				scr.setClip(0, 26, canvasWidth, canvasHeight-26);
				scr.setColor(0x000000);

				// Black bars close in from both sides. resultsCounter reaches 10 of p=20, so each
				// bar ends at half the width. For example, with width 240 and pct 5, the left bar
				// is 60 wide and the right bar starts at 180.
				scr.fillRect(0, 26, (pct*canvasWidth)/p, canvasHeight - 26);
				scr.fillRect(((p-pct)*canvasWidth)/p, 26, canvasWidth- ((p-pct)*canvasWidth)/p , canvasHeight - 26 );
									
			}
			break;

		case 3:
		case 4:
				if (menuImg!=null)
				{
					imageDraw(menuImg, 0, 0);
				}
				else
					canvasFillDraw(0x3A1B17);
				
				drawHUD();
				
				//BOX BACKGROUNDS
				putColor(0xFD6F00);
				scr.setClip(0, 0, canvasWidth, canvasHeight);
				scr.drawLine(0, canvasHeight-1, canvasWidth, canvasHeight-1);
				
				jspriteDraw( resultados_gfx, 0, canvasHeight - printSpriteHeight( resultados_cor, 12 ),  12, 0, resultados_cor );

				//top band, spr:0
				spriteDrawZone( resultados_gfx, resultados_cor, 0, 0, 26, canvasWidth, printSpriteHeight( resultados_cor, 0 ) );
				//logo, spr:2
				jspriteDraw( resultados_gfx, 2, 26, 2, 0, resultados_cor );
				//center
				int tmp = 4+printSpriteWidth( resultados_cor, 2 );
				// Centres nine bead slots in the space right of the logo.
				int center = (canvasWidth - tmp - printSpriteWidth( resultados_cor, 1 )*9)/2;
				//goal counter slots, spr:1
				spriteDrawZone( resultados_gfx, resultados_cor, 1, tmp +center, 26, printSpriteWidth( resultados_cor, 1 )*9, printSpriteHeight( resultados_cor, 1 ) );

				//cuentas
				int cSize = cuentasImg.getWidth()/2;
				int cSize2= cSize/2;
				int cx, cy=39;
				cx = canvasWidth - (4+printSpriteWidth( resultados_cor, 1 ) - cSize2);
				cx += 4;
				
				for( int i=0;i<curGoalCounter;i++ ){
					// The tenth bead goes over the logo cell instead of continuing left.
					if( i==9 ){
						cx = 3+(printSpriteWidth( resultados_cor, 2 )-cSize)/2;
					}
					imageDraw( cuentasImg, 0*cSize, 0*cSize, cSize, cSize, cx, cy-(cSize2) );
					cx -= printSpriteWidth( resultados_cor, 1 );
				}
				if( waitBallAnim && resultsCounter%3==0 ){
					
					// When the pending goal completes ten, all ten positions flash; otherwise only
					// the next slot flashes.
					if( curGoalCounter+1 == 10 ){
						cx = canvasWidth - (4+printSpriteWidth( resultados_cor, 1 ) - cSize2);
						cx += 4;

						for( int i=0;i<curGoalCounter+1;i++ ){
							if( i==9 ){ 
								cx = 3+(printSpriteWidth( resultados_cor, 2 )-cSize)/2;
							}
							scr.setClip( 0, 0, canvasWidth, canvasHeight );
							putColor( 0x00ffffff );
							scr.fillArc( cx, cy-(cSize2), cSize2*2, cSize2*2, 0, 360 );
							cx -= printSpriteWidth( resultados_cor, 1 );
						}
					}
					if( curGoalCounter+1 < 10 ){
						cx = canvasWidth - (4+printSpriteWidth( resultados_cor, 1 ) - cSize2) - printSpriteWidth( resultados_cor, 1 )*curGoalCounter;
						cx += 4;
						scr.setClip( 0, 0, canvasWidth, canvasHeight );
						putColor( 0x00ffffff );
						scr.fillArc( cx, cy-(cSize2), cSize2*2, cSize2*2, 0, 360 );
					}
				}

				//level bar
				int hH= printSpriteHeight( resultados_cor, 15 )-1;
				int hY=(canvasHeight-24-14);

				int hW=(printSpriteWidth( resultados_cor, 15 )-2)*5;
				int hX= (canvasWidth- (hW+4))/2;

				// The bar fills in proportion to curLevel out of 1000. For example, hW 200 and
				// curLevel 600 give 120. The colour changes once the bar is full.
				int prg= hW*curLevel/1000;

				fillDraw(curLevel<1000? 0xCEA657:0x705A34, hX, hY, prg, hH);
				for (int i=0; i<5; i++)
				{	
					spriteDraw(resultados_gfx, hX+i*(printSpriteWidth( resultados_cor, 15 )-2), hY, 15, resultados_cor);
				}
				
				formFontInit(3);
				
				printSetArea(hX, hY, 0, 0);
				// The level shown is the maxLevel segment plus 1, capped at 5.
				printDraw( gameText[12][0]+(Math.min((maxLevel/200+1), 5)),0,0,0xffffff, 4);

				int hY2 = hY-(printFontHeight+8);
				
				
				int cellW= printSpriteWidth(resultados_cor, 5)+2;
				int cellH= printSpriteHeight(resultados_cor, 5)+2;
				int statsY= hY2-4-3*cellH, statsX= canvasWidth-4-4*cellW;

				putColor(0xFD6F00);
				scr.setClip(0, 0, canvasWidth, canvasHeight);
				scr.drawLine(0, hY2+1, canvasWidth, hY2+1);
				
				//stats column borders, spr:8
				spriteDrawZone( resultados_gfx, resultados_cor, 8, statsX+(cellW-printSpriteWidth( resultados_cor, 8 ))/2,statsY+4, printSpriteWidth( resultados_cor, 8 ), hY2-statsY-4 );
				spriteDrawZone( resultados_gfx, resultados_cor, 8, cellW+statsX+(cellW-printSpriteWidth( resultados_cor, 8 ))/2,statsY+4, printSpriteWidth( resultados_cor, 8 ), hY2-statsY-4 );

				//stats rows, spr:3
				spriteDrawZone( resultados_gfx, resultados_cor, 3, statsX,statsY+(cellH-printSpriteHeight( resultados_cor, 3 ))/2, canvasWidth-statsX-4, printSpriteHeight( resultados_cor, 3 ) );
				formFontInit(1);
				spriteDrawZone( resultados_gfx, resultados_cor, 3, 0,cellH+statsY+(cellH-printSpriteHeight( resultados_cor, 3 ))/2, canvasWidth, printSpriteHeight( resultados_cor, 3 ) );

				printSetArea(0, cellH+statsY+(cellH-printSpriteHeight( resultados_cor, 3 ))/2, canvasWidth, printSpriteHeight( resultados_cor, 3 ));
				printDraw(gameText[31][0],0,0,0xffffff,8);

				spriteDrawZone( resultados_gfx, resultados_cor, 3, 0,cellH*2+statsY+(cellH-printSpriteHeight( resultados_cor, 3 ))/2, canvasWidth, printSpriteHeight( resultados_cor, 3 ) );

				printSetArea(0, cellH*2+statsY+(cellH-printSpriteHeight( resultados_cor, 3 ))/2, canvasWidth, printSpriteHeight( resultados_cor, 3 ));
				printDraw(gameText[31][1],0,0,0xffffff,8);

																
				for( int stateX=0 ; stateX<4 ; stateX++ ){
					for( int stateY=0 ; stateY<3 ; stateY++ ){
						printSetArea(statsX+stateX*cellW, statsY+stateY*cellH, cellW, cellH);
						int spr = -1;
						// The cell key is the column plus the row times 100. The labels 000..003
						// are octal literals, equal to 0..3.
						int state = stateX+stateY*100;
						String str = "";

						switch ( state ){
							case 000:
								spr=7;
								str=gameText[27][0];
								formFontInit(1);
								break;
							case 001:
								spr=7;
								str=gameText[27][1];
								formFontInit(1);
								break;
							case 002:
								spr=-1;
								str=gameText[27][2];
								formFontInit(1);
								break;
							case 003:
								spr=-1;
								str=gameText[27][3];
								formFontInit(1);
								break;

							case 100:
								spr=5;
								str=""+curWins;
								// Cell keys 100..103 match the blinkCell values set while
								// counting, so only the cell just changed blinks.
								setCellFont(100);
								break;
							case 101:
								spr=5;
								str=""+curLoses;
								setCellFont(101);
								break;
							case 102:
								spr=6;
								str=""+curGoalsScored;
								setCellFont(102);
								break;
							case 103:
								spr=6;
								str=""+curGoalsReceived;
								setCellFont(103);
								break;

							case 200:
								spr=5;
								str=""+topWins;
								setCellFont(200);
								break;
							case 201:
								spr=5;
								str=""+topLoses;
								setCellFont(201);
								break;
							case 202:
								spr=6;
								str=""+topGoalsScored;
								setCellFont(202);
								break;
							case 203:
								spr=6;
								str=""+topGoalsReceived;
								setCellFont(203);
								break;
						}
						if( spr>=0 ) jspriteDraw ( resultados_gfx, 0, 0, spr, 10|256, resultados_cor );
						// The reference comparison skips only the initial literal, so cells that
						// got no text stay blank.
						if( str!="" ) printDraw( str, 1, 1, formFontPenRGB, 8|0x6000|(printStringWidth( str )<printSpriteWidth( resultados_cor, 6 )-4 ? 2 : 0) );
					}
				}

				//match score
				printSetArea(0, 26+printSpriteHeight( resultados_cor, 2 )+2, canvasWidth, statsY-(26+printSpriteHeight( resultados_cor, 2 ))-2);

				jspriteDraw(numeros_gfx, 0,0, 6, 10|256, numeros_cor);
				printSetArea(0, 26+printSpriteHeight( resultados_cor, 2 )+2, (canvasWidth-printSpriteWidth( numeros_cor, 6 ))/2, statsY-(26+printSpriteHeight( resultados_cor, 2 ))-2);
				jspriteDraw(numeros_gfx, -2,0, agoalsA, 9|256, numeros_cor);
				printSetArea((canvasWidth+printSpriteWidth( numeros_cor, 6 ))/2, 26+printSpriteHeight( resultados_cor, 2 )+2, (canvasWidth-printSpriteWidth( numeros_cor, 6 ))/2, statsY-(26+printSpriteHeight( resultados_cor, 2 ))-2);
				jspriteDraw(numeros_gfx, 2,0, agoalsB, 8|256, numeros_cor);
			break;
		case 6:
			futbolinDraw();
			break;
		}
	}

	public void futbolinChangeOpponentDraw() {
		int level;
		int offsetX;
		
		int boxX;
		int boxY;
		int boxWidth;
		int boxHeight;
		
		int round;
		int distance;
		
		int color;
		
		level = curLevel / 100;
		
		imageDraw(menuImg);
		if ( formLogoImg != null )
			imageDraw(formLogoImg, 0, 0);
		
		round = 12;
		offsetX = 12;
		boxY = canvasWidth * 2 / 5;
		boxWidth = 3 * canvasWidth / 4;
		boxX = canvasWidth - boxWidth + offsetX;
		boxHeight = bigPlayerImg[0].getHeight() * 2;

		
		scr.setClip(0, 0, canvasWidth, canvasHeight);
		color = 0x4D291E;
		if ( !rolling )
			color = 0;
		if ( flash )
			color = 0xCDA99E;
		putColor(color);
		scr.fillRoundRect(boxX, boxY, boxWidth, boxHeight - 1, offsetX, round);
		
		putColor(0xF56B01);
		scr.drawRoundRect(boxX, boxY, boxWidth, boxHeight, offsetX, round);

		distance = boxWidth / 10;
		
		// offsetWheelX counts hundredths of a slot: /100 is the slot, %100 the progress into it,
		// and a slot is 3*distance pixels wide. E.g. boxWidth 132 gives distance 13 and a 39 px
		// slot; offsetWheelX 250 shifts by 50*39/100 = 19 px.
		offsetX = canvasWidth - offsetWheelX % 100 * (distance * 3) / 100;
		for (int i = 0;i < 4;i++) {
			// A stopped wheel draws only the portrait at i == 1.
			if ( offsetWheelSpeed != 0 || i == 1 ) {
				int sx;

				sx = offsetX - i * distance * 3;
				scr.setClip(boxX + 1, boxY, boxWidth, boxHeight);
				skipClip = true;
				// Adding length*4 keeps the dividend non-negative for i up to 3 (with offsetWheelX
				// non-negative), so Java's % never gives a negative index.
				level = (offsetWheelX / 100 - i + bigPlayerImg.length * 4) % bigPlayerImg.length;
				imageDraw(bigPlayerImg[level], sx, boxY + (boxHeight - bigPlayerImg[0].getHeight()) / 2);
			}
		}
		
		jspriteDraw(resultados_gfx, boxX + (boxWidth - 32) / 2 + 5, boxY + boxHeight - 19, 4, 6, resultados_cor);
		spriteDrawZone(resultados_gfx, resultados_cor, 3, 0, MENUBARY, canvasWidth, 6);

    	formBoxHeight = printGetHeight();
    	printSetArea(6, MENUBARY, formBoxWidth, formBoxHeight);
    	if ( offsetWheelSpeed == 0 )
			printDraw(gameText[30][currentIAPlayer], 0, 0, 0xffffff, 8);
		else {
			if ( rolling )
				printDraw(gameText[22][0], 0, 0, 0xffffff, 8);
			else
				printDraw(gameText[22][1], 0, 0, 0xffffff, 8);
		}
		
	}

	// ----------------------------------------------
	// SCROLL
	// ----------------------------------------------

	public void scrollCreate(int x, int y, int w, int h) {
	
		scrollAreaX = x;
		scrollAreaY = y;
		scrollAreaWidth = w;
		scrollAreaHeight = h;
		
	}
	
	public void scrollInit(byte[] offsets_map, byte[] comb, int width, int height, Image chip_imgA, Image chip_imgB, int chipImgsWidth, int chipBankSize) {
	
		scrollTilesAImg = chip_imgA;
		scrollTilesBImg = chip_imgB;
		
		scrollTilesBankWidth = chipImgsWidth;
		scrollTileBankSize = chipBankSize * chipImgsWidth;
		
		scrollTileCombFirst = comb[1] & 0xff;
		scrollTileCombCapas = comb[2] & 0xff;
		
		scrollFaseMap = offsets_map;
		scrollFaseWidth = width;
		scrollFaseHeight = height;

		scrollTileComb = comb;

		scrollFaseX = 0;
		scrollFaseY = 0;
		scrollFondoX = 0;
		scrollFondoY = 0;

		scrollX = 0; // Position in the phase.
		scrollY = 0;
		
		scrollBaseX = 0; // Position in the phase.
		scrollBaseY = 0;
		scrollFirstTime = true;
		
		scrollWidth = scrollAreaWidth;
		scrollHeight = scrollAreaHeight;

		// One extra tile column and row covers a view that starts mid-tile. E.g. width 176 gives
		// 11 + 1 = 12 tiles, and width 170 gives 10 + 2 = 12.
		scrollFondoWidth = (scrollWidth / 16) + (scrollWidth % 16 == 0 ? 1 : 2);
		scrollFondoHeight = (scrollHeight / 16) + (scrollHeight % 16 == 0 ? 1 : 2);
		
		// The buffer and the view never exceed the phase, so the max scroll in scrollTick_Max is
		// never negative.
		if ( scrollFondoWidth > scrollFaseWidth ) {
			scrollFondoWidth = scrollFaseWidth;
			scrollWidth = scrollFaseWidth * 16;
		}
		if ( scrollFondoHeight > scrollFaseHeight ) {
			scrollFondoHeight = scrollFaseHeight;
			scrollHeight = scrollFaseHeight * 16;
		}

		scrollFondoMap = new byte[scrollFondoWidth * scrollFondoHeight];
		// -1 marks every cell as not yet drawn, so the first buffer update draws every map byte
		// other than -1.
		for (int i = 0; i < scrollFondoMap.length; i++)
			scrollFondoMap[i] = -1;

		// A view narrower than the area is centered; an odd leftover pixel goes to the right or
		// bottom border.
		scrollBorderLeft = (scrollAreaWidth - scrollWidth) / 2;
		scrollBorderRight = scrollAreaWidth - scrollWidth - scrollBorderLeft;
		scrollBorderTop = (scrollAreaHeight - scrollHeight) / 2;
		scrollBorderBotton = scrollAreaHeight - scrollHeight - scrollBorderTop;
		
		// Semiscroll moves in quarter-view steps.
		scrollBaseWidth = scrollWidth / 4;
		scrollBaseHeight = scrollHeight / 4;
		
		// Position of the scroll in the canvas
		scrollViewX = scrollAreaX + scrollBorderLeft;
		scrollViewY = scrollAreaY + scrollBorderTop;

		scrollFondoImg = Image.createImage(scrollFondoWidth * 16, scrollFondoHeight * 16);
		scrollFondoGfx = scrollFondoImg.getGraphics();
		
		
	}
	
	public void scrollRestore() {

		scrollFondoImg = null;
		scrollFondoGfx = null;

		scrollFaseMap = null;
		scrollFondoMap = null;

		scrollTilesAImg = null;
		scrollTilesBImg = null;

	}

	public void scrollDestroy() {

		scrollRestore();

	}

	public void scrollTick(int x, int y) {

		// scrollX wraps at the phase pixel size, while scrollFaseX stays unwrapped; the buffer
		// update wraps map columns itself.
		scrollX = x % (scrollFaseWidth * 16);
		scrollY = y % (scrollFaseHeight * 16);

		scrollFaseX = x / 16;
		scrollFaseY = y / 16;

		scrollFondoX = scrollFaseX % scrollFondoWidth;
		scrollFondoY = scrollFaseY % scrollFondoHeight;

        scrollBufferUpdate();
		
	}	

	public void scrollTick_Max(int x, int y) {

		// Clamps to [0, phase size - view size] so the view never shows past the phase edge.
		if (x < 0)
			x = 0;
		else if (x >= scrollFaseWidth * 16 - scrollWidth)
			x = scrollFaseWidth * 16 - scrollWidth;

		if (y < 0)
			y = 0;
		else if (y >= scrollFaseHeight * 16 - scrollHeight)
			y = scrollFaseHeight * 16 - scrollHeight;

		scrollTick(x, y);

	}
	
	public void scrollTick_Center(int xc, int yc) {
	
		scrollTick(xc - (scrollWidth / 2), yc - (scrollHeight / 2));
		
	}
	
	public void scrollTick_CenterMax(int xc, int yc) {
	
		scrollTick_Max(xc - (scrollWidth / 2), yc - (scrollHeight / 2));
		
	}
	
	public void scrollTick_CenterMaxSemiscroll(int xc, int yc) {

		if ( scrollFirstTime ) {
			scrollFirstTime = false;
			scrollX = xc - (scrollWidth / 2);
			scrollBaseX = scrollX;
			scrollY = yc - (scrollHeight / 2);
			scrollBaseY = scrollY;
		}
		
		// The base moves by a quarter of the view once the target leaves the middle half. E.g. a
		// view of 176 has 44 px quarters.
		if ( xc < ( scrollBaseX + scrollBaseWidth ) ) {
			scrollBaseX -= scrollBaseWidth;
		} else if ( xc > ( scrollBaseX + ( scrollBaseWidth * 3 ) ) ) {
			scrollBaseX += scrollBaseWidth;
		}

		if ( yc < ( scrollBaseY + scrollBaseHeight) ) {
			scrollBaseY -= scrollBaseHeight;
		} else if ( yc > ( scrollBaseY + ( scrollBaseHeight * 3 ) ) ) {
			scrollBaseY += scrollBaseHeight;
		}
		
		if ( scrollBaseX < 0 )
			scrollBaseX = 0;
		else if (scrollBaseX >= scrollFaseWidth * 16 - scrollWidth)
			scrollBaseX = scrollFaseWidth * 16 - scrollWidth;

		if ( scrollBaseY < 0 )
			scrollBaseY = 0;
		else if (scrollBaseY >= scrollFaseHeight * 16 - scrollHeight)
			scrollBaseY = scrollFaseHeight * 16 - scrollHeight;

		
		// Both positions snap to the 16 px grid. The view then steps one tile per call toward the
		// base.
		scrollX -= scrollX % 16;
		scrollY -= scrollY % 16;
		
		scrollBaseX -= scrollBaseX % 16;
		scrollBaseY -= scrollBaseY % 16;
		
		if ( scrollBaseX != scrollX ) {
			scrollX += (scrollX < scrollBaseX ? 16 : -16);
		}
		if ( scrollBaseY != scrollY ) {
			scrollY += (scrollY < scrollBaseY ? 16 : -16);
		}

		scrollTick_Max(scrollX, scrollY);
		
	}

	public void scrollTick_CenterMaxSlow(int xc, int yc) {

		int xt;
		int yt;
		
		xt = xc - (scrollWidth / 2);
		yt = yc - (scrollHeight / 2);

		if (xt < 0)
			xt = 0;
		else if (xt >= scrollFaseWidth * 16 - scrollWidth)
			xt = scrollFaseWidth * 16 - scrollWidth;

		if (yt < 0)
			yt = 0;
		else if (yt >= scrollFaseHeight * 16 - scrollHeight)
			yt = scrollFaseHeight * 16 - scrollHeight;
		
		while ( xt < 0 )
			xt += scrollFaseWidth * 16;
		while ( yt < 0 )
			yt += scrollFaseHeight * 16;
		while ( xt >= scrollFaseWidth * 16 )
			xt -= scrollFaseWidth * 16;
		while ( yt >= scrollFaseHeight * 16 )
			yt -= scrollFaseHeight * 16;
		// The view jumps on the first call or when the target is more than a view away. Otherwise
		// it eases by 1/8 of the gap plus 1 px, e.g. an 80 px gap moves 11 px.
		if ( scrollFirstTime || scrollX - xt < -scrollWidth || scrollX - xt > scrollWidth )
			scrollX = xt;
		if ( scrollFirstTime || scrollY - yt < -scrollHeight || scrollY - yt > scrollHeight )
			scrollY = yt;
		scrollFirstTime = false;
		if ( xt > scrollX )
			scrollX += (xt - scrollX >> 3) + 1;
		if ( xt < scrollX )
			scrollX -= (scrollX - xt >> 3) + 1;
		if ( yt > scrollY )
			scrollY += (yt - scrollY >> 3) + 1;
		if ( yt < scrollY )
			scrollY -= (scrollY - yt >> 3) + 1;
		
		scrollFaseX = scrollX / 16;
		scrollFaseY = scrollY / 16;

		scrollFondoX = scrollFaseX % scrollFondoWidth;
		scrollFondoY = scrollFaseY % scrollFondoHeight;

        scrollBufferUpdate();
		
	}
	
	public void scrollUpdate() {
		
	}
	
	public void scrollUpdate(int x, int y, int w, int h) {
			
	}
	
	public void scrollBufferUpdate() {
	
		int i;
		int k;
		int ct;
		int mapPos;
		
		int offset;
		int tile;

		int sx;
		int sy;
		
		try {
			offset = 0;

			// The buffer is circular: buffer column 0 holds map column scrollFaseX + (width -
			// scrollFondoX). E.g. width 12, scrollFaseX 14 gives scrollFondoX 2, so columns 0 and
			// 1 get map columns 24 and 25 and column 2 gets 14.
			sx = scrollFaseX + (scrollFondoWidth - scrollFondoX);
			sy = scrollFaseY + (scrollFondoHeight - scrollFondoY);

			if ( sy < 0 )
				sy += scrollFaseHeight;
			if ( sy >= scrollFaseHeight )
				sy -= scrollFaseHeight;
			
			if ( sx < 0 )
				sx += scrollFaseWidth;
			if ( sx >= scrollFaseWidth )
				sx -= scrollFaseWidth;
			
			for (int j = 0; j < scrollFondoHeight; j++) {
				
				// Rows above scrollFondoY hold the map rows that follow the view; from here on, sy
				// steps back to scrollFaseY.
				if ( j == scrollFondoY ) {
					sy -= scrollFondoHeight;
					if ( sy < 0 )
						sy += scrollFaseHeight;
				}
				
				i = 0;
				ct = scrollFondoX;
				// Two passes: up to the buffer split column, then to the buffer width
				for ( k = 0;k < 2;k++ ) {
					for (; i < ct; i++) {
						mapPos = sy * scrollFaseWidth + sx;
						sx++;
						if ( sx >= scrollFaseWidth ) {
							sx -= scrollFaseWidth;
						}
						
						// Cells outside the map are skipped, but offset still advances so it stays
						// aligned with the buffer cell.
						if ( mapPos >= 0 && mapPos < scrollFaseMap.length ) {
							if ( scrollFondoMap[offset++] != scrollFaseMap[mapPos] ) {
	
				                // Load in buffer only the new tiles.
				                tile = scrollFaseMap[mapPos] & 0xFF;
				                scrollFondoMap[offset - 1] = (byte) tile;
		
				                // Map values are 1-based. Indexes below scrollTileBankSize come
				                // from bank A, the rest from bank B. E.g. 8 columns by 4 rows is
				                // 32 tiles per bank, so value 33 is bank B tile 0.
				                tile--;
				                // The whole sheet is drawn shifted so the wanted 16x16 cell lands
				                // on (i*16, j*16), clipped to that cell.
				                scrollFondoGfx.setClip(i * 16, j * 16, 16, 16);
				                if ( tile < scrollTileBankSize ) {
				                	scrollFondoGfx.drawImage(scrollTilesAImg, (i * 16) - ((tile % scrollTilesBankWidth) * 16), (j * 16) - ((tile / scrollTilesBankWidth) * 16), Graphics.TOP | Graphics.LEFT);
				                } else {
				                	tile = (tile - scrollTileBankSize);
				                	scrollFondoGfx.drawImage(scrollTilesBImg, (i * 16) - ((tile % scrollTilesBankWidth) * 16), (j * 16) - ((tile / scrollTilesBankWidth) * 16), Graphics.TOP | Graphics.LEFT);
				                }
							}
						} else {
							offset++;
						}
					}
	
					if ( k == 0 ) {
						// Undo the wrap so the second pass restarts at scrollFaseX for buffer
						// column scrollFondoX.
						sx -= scrollFondoWidth;
						if ( sx < 0 )
							sx += scrollFaseWidth;
						ct = scrollFondoWidth;
					} else {
						sy++;
						if ( sy >= scrollFaseHeight ) {
							sy -= scrollFaseHeight;
						}
					}

				}
				
			}
			
		} catch (Exception e) {
			// Any exception resets the scroll position to the origin; the buffer keeps whatever
			// was drawn.
			scrollX = 0;
			scrollY = 0;
		}

	}

	public void scrollDraw(Graphics gfx) {
	
		int ax; // X offset inside the tile.
		int ay; // Y offset inside the tile.
		int ancho1; // Width of the first part.
		int alto1; // Height of the first part.

		int ancho2; // Width of the second part.
		int alto2; // Height of the second part.

		int dx;
		int dy;
		
		int dw;
		int dh;
        
		int sx;
		int sy;
		
        ax = scrollX % 16;
        ay = scrollY % 16;
		// Pixels from the view's left edge to the end of the buffer. E.g. width 12, scrollFondoX
		// 2, ax 5 gives 160 - 5 = 155, leaving ancho2 = 21 for a 176 px view.
		ancho1 = ((scrollFondoWidth - scrollFondoX) * 16) - ax;
		alto1 = ((scrollFondoHeight - scrollFondoY) * 16) - ay;
		ancho2 = scrollWidth - ancho1;
		alto2 = scrollHeight - alto1;

		// Variables optimization.
		dw = scrollWidth;
		dh = scrollHeight;

		sx = -(scrollFondoX * 16) - ax;
		sy = -(scrollFondoY * 16) - ay;
		dx = scrollViewX;
		dy = scrollViewY;
		
		if (scrollFondoY == 0) {
			if (scrollFondoX == 0) {
				// Buffer not wrapped: single copy.
				gfx.setClip(scrollViewX, scrollViewY, dw, dh);
				gfx.drawImage(scrollFondoImg, sx + dx, sy + dy, Graphics.TOP | Graphics.LEFT);
			} else {
				// Buffer wrapped horizontally: left and right parts.
				gfx.setClip(scrollViewX, scrollViewY, dw, dh);
				gfx.clipRect(scrollViewX, scrollViewY, ancho1, dh);
				gfx.drawImage(scrollFondoImg, sx + dx, sy + dy, Graphics.TOP | Graphics.LEFT);

				gfx.setClip(scrollViewX, scrollViewY, dw, dh);
				gfx.clipRect(ancho1 + scrollViewX, scrollViewY, ancho2, dh);
				// The second part starts at buffer column 0, placed right after the first part.
				gfx.drawImage(scrollFondoImg, ancho1 + dx, sy + dy, Graphics.TOP | Graphics.LEFT);
				
			}
		} else {
			if (scrollFondoX == 0) {
				// Buffer wrapped vertically: top and bottom parts.
				gfx.setClip(scrollViewX, scrollViewY, dw, dh);
				gfx.clipRect(scrollViewX, scrollViewY, dw, alto1);
				gfx.drawImage(scrollFondoImg, sx + dx, sy + dy, Graphics.TOP | Graphics.LEFT);

				gfx.setClip(scrollViewX, scrollViewY, dw, dh);
				gfx.clipRect(scrollViewX, alto1 + scrollViewY, dw, alto2);
				gfx.drawImage(scrollFondoImg, sx + dx, alto1 + scrollViewY, Graphics.TOP | Graphics.LEFT);
			} else {
				// Buffer wrapped both ways: four quadrants.
				gfx.setClip(scrollViewX, scrollViewY, dw, dh);
				gfx.clipRect(scrollViewX, scrollViewY, ancho1, alto1);
				gfx.drawImage(scrollFondoImg, sx + dx, sy + dy, Graphics.TOP | Graphics.LEFT);
	
				gfx.setClip(scrollViewX, scrollViewY, dw, dh);
				gfx.clipRect(ancho1 + scrollViewX, scrollViewY, ancho2, alto1);
				gfx.drawImage(scrollFondoImg, ancho1 + dx, sy + dy, Graphics.TOP | Graphics.LEFT);
	
				gfx.setClip(scrollViewX, scrollViewY, dw, dh);
				gfx.clipRect(scrollViewX, alto1 + scrollViewY, ancho1, alto2);
				gfx.drawImage(scrollFondoImg, sx + dx, alto1 + scrollViewY, Graphics.TOP | Graphics.LEFT);
	
				gfx.setClip(scrollViewX, scrollViewY, dw, dh);
				gfx.clipRect(ancho1 + scrollViewX, alto1 + scrollViewY, ancho2, alto2);
				gfx.drawImage(scrollFondoImg, ancho1 + dx, alto1 + scrollViewY, Graphics.TOP | Graphics.LEFT);

            }
			
        }

	}
	
	public void scrollBorderMask(Graphics gfx, int x, int y, int w, int h) {
		
		int left;
		int right;
		int top;
		int bottom;
		
		// The four bands of (x, y, w, h) outside the view are filled with scrollBorderRGB.
		left = scrollViewX - x;
		top = scrollViewY - y;
		right = w - scrollWidth - left;
		bottom = h - scrollHeight - top;
		
		gfx.setClip(x, y, w, h);
		gc.putColor(scrollBorderRGB);
		gfx.fillRect(x, y, w, top);
		gfx.fillRect(x, y, left, h);
		gfx.fillRect(scrollViewX + scrollWidth, y, right, h);
		gfx.fillRect(x, scrollViewY + scrollHeight, w, bottom);
		
	}

	public void scrollSpriteDraw(Image img, int x, int y, int frame, byte[] spriteData) {
		
		int x1;
		int y1;
		int x2;
		int y2;
		int width;
		int height;
		int mask;

		// Converts phase coordinates to canvas coordinates.
		x += -scrollX + scrollViewX;
		y += -scrollY + scrollViewY;
		
		// Six signed bytes per frame, so frame 3 starts at byte 18.
		frame *= 6;
		// x, y, width, height, x2, y2
		x1 = spriteData[frame++];
		x1 += x;
		y1 = spriteData[frame++];
		y1 += y;
		width = spriteData[frame++];

		// A width of 0 marks an empty frame; nothing is drawn.
		if ( width == 0 )
			return;
		height = spriteData[frame++];
		
		mask = 0;
		// Negative sizes mean flipped frames
		if ( width < 0 ) {
			width *= -1;
			mask |= 1;
		}
		if ( height < 0 ) {
			height *= -1;
			mask |= 2;
		}

		x2 = spriteData[frame++];
		y2 = spriteData[frame];

		// Source offsets are stored signed, so +128 maps them to 0..255. Drawing is clipped to the
		// scroll view.
		imageDraw(img, x2 + 128, y2 + 128, width, height, x1, y1, mask, scrollViewX, scrollViewY, scrollWidth, scrollHeight);
		scrollUpdate(x1, y1, width, height);
		
	}

	/*
	 * The score arrays are parallel and indexed by table position. scorePlayers must not exceed their
	 * length of 10.
	 */
    
    public void pintaScoreList(final int x, final int y, final int width, final int height, final int mode) {
        final int left = 0;
        final int top = 6;
        final int canvasWidth = this.canvasWidth;
        final int areaHeight = canvasHeight - 6;
        this.canvasFillDraw(3808023);
        int arrowFrame;
        // The arrow sprite depends only on the sign of ActAction.
        if (ActAction > 0) {
            arrowFrame = 9;
        }
        else if (ActAction == 0) {
            arrowFrame = 11;
        }
        else {
            arrowFrame = 10;
        }
        // Loaded once on first draw and then reused.
        if (resultados_gfx == null) {
            resultados_gfx = this.loadImage("/resultados");
            resultados_cor = this.loadFile("/resultados.cor");
        }
        scr.setClip(left, top, canvasWidth, areaHeight);
        final int headerHeight = this.printSpriteHeight(resultados_cor, 3);
        final int marginX = 12;
        final int marginY = 8;
        final int listX = left + marginX / 2;
        final int listY = top + headerHeight + marginY / 2;
        final int listWidth = canvasWidth - (3 + marginY / 2);
        final int listHeight = areaHeight - headerHeight - marginY;
        final int arrowWidth = this.printSpriteWidth(resultados_cor, arrowFrame);
        // The four stat columns fit three digits. Values over 999 are shortened by scoreText.
        final int columnWidth = this.printStringWidth("000") + 3;
        final int winsWidth = columnWidth;
        final int losesWidth = columnWidth;
        final int scoredWidth = columnWidth;
        final int receivedWidth = columnWidth;
        // The rank column is sized for the largest possible rank, scoreFirst+scorePlayers.
        final int rankWidth = this.printStringWidth("" + (scoreFirst + scorePlayers)) + 3;
        final int rowHeight = this.printGetHeight() + 4;
        // The name column takes whatever width the other columns leave.
        final int nameWidth = listWidth - receivedWidth - scoredWidth - losesWidth - winsWidth - rankWidth - arrowWidth;
        // The visible row count is the list height over the row height. For example, 120 / 14
        // gives 8 rows.
        int rows = listHeight / rowHeight;
        // One row more than the table holds, to make room for the player's own row.
        if (rows > scorePlayers + 1) {
            rows = scorePlayers + 1;
        }
        // Any leftover height is split above and below the rows.
        final int padding = (listHeight - rows * rowHeight) / 2;
        // This centres the window on scorePos and stops it from running past the last of
        // scorePlayers+1 rows. With scorePos 8 and 7 visible rows, 8-3=5 would end at 12, so the
        // window starts at 4. With scorePos 1 it would start at -2, which Math.max clamps to 0.
        int start = scorePos - rows / 2;
        if (start + rows > scorePlayers + 1) {
            start = scorePlayers + 1 - rows;
        }
        final int firstRow = Math.max(0, start);
        // Vertical stripes behind the wins and losses columns are drawn before the rows so the
        // rows paint over them.
        this.spriteDrawZone(resultados_gfx, resultados_cor, 8, listX + arrowWidth + rankWidth + nameWidth + (winsWidth - this.printSpriteWidth(resultados_cor, 8)) / 2, top, this.printSpriteWidth(resultados_cor, 8), areaHeight);
        this.spriteDrawZone(resultados_gfx, resultados_cor, 8, listX + arrowWidth + rankWidth + nameWidth + winsWidth + (losesWidth - this.printSpriteWidth(resultados_cor, 8)) / 2, top, this.printSpriteWidth(resultados_cor, 8), areaHeight);
        boolean playerDrawn = false;
        int rankShift = 0;
        // When bFirst is set and zFirst is above 1, every displayed rank is shifted down by one.
        if (bFirst && zFirst > 1) {
            rankShift = -1;
        }
        for (int i = 0; i < rows; ++i) {
            // Once the player's row has been drawn, the table index lags the row index by one, so
            // the entries after it move down a row. The rank number does not subtract this lag.
            // With scorePos 2, firstRow 0, zFirst 1 and rankShift 0, entry 2 shows as rank 4.
            final int entry = i + firstRow - ((playerDrawn) ? 1 : 0);
            if (!playerDrawn && entry == scorePos) {
                scr.setClip(left, top, canvasWidth, areaHeight);
                this.putColor(3808023);
                // The band is filled with the background colour, which covers the column stripes
                // behind the player's row. One-pixel lines then mark its top and bottom.
                scr.fillRect(left, listY + padding + (i + (playerDrawn ? 1 : 0)) * rowHeight - 1, canvasWidth, rowHeight + 1);
                this.putColor(13656072);
                scr.fillRect(left, listY + padding + (i + (playerDrawn ? 1 : 0)) * rowHeight - 1, canvasWidth, 1);
                scr.fillRect(left, listY + padding + (i + (playerDrawn ? 1 : 0)) * rowHeight + rowHeight, canvasWidth, 1);
                // The arrow bobs sideways when ActAction is 0 and up and down otherwise.
                this.jspriteDraw(resultados_gfx, listX - 1 + ((ActAction == 0) ? (arrowDesp / 2) : 0), ((ActAction != 0) ? (arrowDesp / 2) : 0) + listY + padding + (i + (playerDrawn ? 1 : 0)) * rowHeight + (rowHeight - this.printSpriteHeight(resultados_cor, arrowFrame)) / 2 - 1, arrowFrame, resultados_cor);
                this.formFontInit(1);
                final int rankX = listX + arrowWidth;
                final int rankY = listY + padding + (i + (playerDrawn ? 1 : 0)) * rowHeight;
                this.printSetArea(rankX, rankY, rankWidth, rowHeight);
                this.printDraw("" + (i + firstRow + zFirst + rankShift), 0, 0, formFontPenRGB, 10);
                final int nameX = listX + arrowWidth + rankWidth + 2;
                final int nameY = listY + padding + (i + (playerDrawn ? 1 : 0)) * rowHeight;
                final int nameW = nameWidth - 4;
                this.printSetArea(nameX, nameY, nameW, rowHeight);
                this.printDraw("" + gamePlayerNames[0], scrollDesp(gamePlayerNames[0], nameWidth - 4), 0, formFontPenRGB, 24584);
                final int winsX = listX + arrowWidth + rankWidth + nameWidth + 2;
                final int winsY = listY + padding + (i + (playerDrawn ? 1 : 0)) * rowHeight;
                final int winsW = winsWidth - 4;
                this.printSetArea(winsX, winsY, winsW, rowHeight);
                this.jspriteDraw(resultados_gfx, 0, 0, 5, 266, resultados_cor);
                // Only a value narrower than the column gets flag 2. For that value scrollDesp
                // returns 0. Wider values scroll back and forth instead of being shortened by
                // scoreText.
                this.printDraw("" + topWins, scrollDesp("" + topWins, winsWidth - 4), 0, formFontPenRGB, ((this.printStringWidth("" + topWins) < winsWidth - 4) ? 2 : 0) | 0x8 | 0x6000);
                final int losesX = listX + arrowWidth + rankWidth + nameWidth + winsWidth + 2;
                final int losesY = listY + padding + (i + (playerDrawn ? 1 : 0)) * rowHeight;
                final int losesW = losesWidth - 4;
                this.printSetArea(losesX, losesY, losesW, rowHeight);
                this.jspriteDraw(resultados_gfx, 0, 0, 5, 266, resultados_cor);
                this.printDraw("" + topLoses, scrollDesp("" + topLoses, losesWidth - 4), 0, formFontPenRGB, ((this.printStringWidth("" + topLoses) < losesWidth - 4) ? 2 : 0) | 0x8 | 0x6000);
                final int scoredX = listX + arrowWidth + rankWidth + nameWidth + winsWidth + losesWidth + 2;
                final int scoredY = listY + padding + (i + (playerDrawn ? 1 : 0)) * rowHeight;
                final int scoredW = scoredWidth - 4;
                this.printSetArea(scoredX, scoredY, scoredW, rowHeight);
                this.jspriteDraw(resultados_gfx, 0, 0, 6, 266, resultados_cor);
                this.printDraw("" + topGoalsScored, scrollDesp("" + topGoalsScored, scoredWidth - 4), 0, formFontPenRGB, ((this.printStringWidth("" + topGoalsScored) < scoredWidth - 4) ? 2 : 0) | 0x8 | 0x6000);
                final int receivedX = listX + arrowWidth + rankWidth + nameWidth + winsWidth + losesWidth + scoredWidth + 2;
                final int receivedY = listY + padding + (i + (playerDrawn ? 1 : 0)) * rowHeight;
                final int receivedW = receivedWidth - 4;
                this.printSetArea(receivedX, receivedY, receivedW, rowHeight);
                this.jspriteDraw(resultados_gfx, 0, 0, 6, 266, resultados_cor);
                this.printDraw("" + topGoalsReceived, scrollDesp("" + topGoalsReceived, receivedWidth - 4), 0, formFontPenRGB, ((this.printStringWidth("" + topGoalsReceived) < receivedWidth - 4) ? 2 : 0) | 0x8 | 0x6000);
                playerDrawn = true;
            }
            else {
                this.formFontInit(0);
                final int rankX = listX + arrowWidth;
                final int rankY = listY + padding + i * rowHeight;
                this.printSetArea(rankX, rankY, rankWidth, rowHeight);
                this.printDraw("" + (i + zFirst + firstRow + rankShift), 0, 0, formFontPenRGB, 10);
                final int nameX = listX + arrowWidth + rankWidth + 2;
                final int nameY = listY + padding + i * rowHeight;
                final int nameW = nameWidth - 4;
                this.printSetArea(nameX, nameY, nameW, rowHeight);
                this.printDraw(scoreNick[entry], 0, 0, formFontPenRGB, 24584);
                final int winsX = listX + arrowWidth + rankWidth + nameWidth;
                final int winsY = listY + padding + i * rowHeight;
                this.printSetArea(winsX, winsY, winsWidth, rowHeight);
                this.jspriteDraw(resultados_gfx, 0, 0, 5, 266, resultados_cor);
                this.printDraw(this.scoreText(scoreWins[entry]), 0, 0, formFontPenRGB, 24586);
                final int losesX = listX + arrowWidth + rankWidth + nameWidth + winsWidth;
                final int losesY = listY + padding + i * rowHeight;
                this.printSetArea(losesX, losesY, losesWidth, rowHeight);
                this.jspriteDraw(resultados_gfx, 0, 0, 5, 266, resultados_cor);
                this.printDraw(this.scoreText(scoreLoses[entry]), 0, 0, formFontPenRGB, 24586);
                final int scoredX = listX + arrowWidth + rankWidth + nameWidth + winsWidth + losesWidth;
                final int scoredY = listY + padding + i * rowHeight;
                this.printSetArea(scoredX, scoredY, scoredWidth, rowHeight);
                this.jspriteDraw(resultados_gfx, 0, 0, 6, 266, resultados_cor);
                this.printDraw(this.scoreText(scoreGoalsScored[entry]), 0, 0, formFontPenRGB, 24586);
                final int receivedX = listX + arrowWidth + rankWidth + nameWidth + winsWidth + losesWidth + scoredWidth;
                final int receivedY = listY + padding + i * rowHeight;
                this.printSetArea(receivedX, receivedY, receivedWidth, rowHeight);
                this.jspriteDraw(resultados_gfx, 0, 0, 6, 266, resultados_cor);
                this.printDraw(this.scoreText(scoreGoalsReceived[entry]), 0, 0, formFontPenRGB, 24586);
            }
        }
        this.formFontInit(1);
        this.spriteDrawZone(resultados_gfx, resultados_cor, 3, listX + arrowWidth + rankWidth + nameWidth, top + (headerHeight - this.printSpriteHeight(resultados_cor, 3)) / 2, winsWidth + losesWidth + scoredWidth + receivedWidth, this.printSpriteHeight(resultados_cor, 3));
        this.printSetArea(listX + arrowWidth + rankWidth + nameWidth, top, winsWidth, headerHeight);
        this.jspriteDraw(resultados_gfx, 0, 0, 7, 266, resultados_cor);
        this.printDraw(gameText[27][0], 0, -1, formFontPenRGB, 2);
        this.printSetArea(listX + arrowWidth + rankWidth + nameWidth + winsWidth, top, losesWidth, headerHeight);
        this.jspriteDraw(resultados_gfx, 0, 0, 7, 266, resultados_cor);
        this.printDraw(gameText[27][1], 0, -1, formFontPenRGB, 2);
        this.printSetArea(listX + arrowWidth + rankWidth + nameWidth + winsWidth + losesWidth, top, scoredWidth, headerHeight);
        this.printDraw(gameText[27][2], 0, -1, formFontPenRGB, 2);
        this.printSetArea(listX + arrowWidth + rankWidth + nameWidth + winsWidth + losesWidth + scoredWidth, top, receivedWidth, headerHeight);
        this.printDraw(gameText[27][3], 0, -1, formFontPenRGB, 2);
        // Only mode == 1 advances the scroll and arrow animations. Any other value redraws the same
        // frame.
        if (mode == 1) {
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
    public String scoreText(final int value) {
        if (value > 999) {
            int digits = value;
            while (digits > 99) {
                digits /= 10;
            }
            return "" + digits + "..";
        }
        return "" + value;
    }
    
    public int scrollDesp(final String text, final int width) {
        // The offset slides text left by a share of its overflow. A width of 50 in a column of 30
        // with pingPongScroll at 15 of 30 gives -10. Text that fits gives 0. pingPongScrollLimit
        // must not be 0.
        return 0 - pingPongScroll * Math.max(0, this.printStringWidth(text) - width) / pingPongScrollLimit;
    }
    
    public static void soundPlayEx(final int track) {
        // gc must be assigned before this static call, or it throws NullPointerException.
        gc.soundPlay(track, 1);
    }
    
    public void showRankingTable(final boolean b) {
        this.popupClear();
        this.popupSetArea(RankingX, RankingY, RankingW, RankingH);
        popupBorderGlobe = -1;
        this.popupInit(5, 1, 0, 3, 0);
        this.biosWait();
    }

}
