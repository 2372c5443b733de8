package DraroNix;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends Canvas implements Runnable {

	static Graphics scr;

	boolean notifyHecho = false;
	boolean biosExit;

	int keyMenu, lastKeyMenu;
	int intKeyMenu, intKeyX, intKeyY, intKeyMisc;
	int biosStatus = 0; // 0: juego, 2: menu, 3: popups, 4: pausa
	int biosPauseSoftkeyLeft, biosPauseSoftkeyRight, biosPauseState;

	int loadingProgBarTotal;
	int loadingProgBarState;
	boolean biosPauseStart = false;

	// Print
	int printX, printY, printWidth, printHeight;
	Font printFont = null;
	Image printFontImg = null;
	byte[] printFontCor = null;
	int printFontType;
	int printFontHeight;
	int printFont_Min;
	int printFont_Spc;
	int printOutlineRGB = 0x808080;

	// Wait
	long waitMillis, waitMillisSound;

	// Rnd
	int RND_Cont = (int) (System.currentTimeMillis() >> 8) & 0x0F;
	int[] RND_Data = new int[]{440777937, 1385877358, -210086711, 541049956, 838251821};
	int rnd = 0;

	// Canvas
	int canvasWidth = GameCanvas.this.getWidth();
	int canvasHeight = GameCanvas.this.getHeight();
	Image canvasImg;

	boolean gameForceRefresh = false;
	int gameSoundOld = -1, gameSoundLoop;

	// Listener
	int listenerIdLeft, listenerIdRight;
	boolean listenerShow = false;
	int listenerHeight = 4;

	// Form
	boolean formRunning = false;
	boolean formShow = false;
	boolean popupShow = false;

	// Text
	String[][] gameText;

	int fillCanvasRGB;

	int displayGoalTime = 0, lastGoal;

	int coolCounter;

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
				// Game actions 1, 2, 5, 6 and 8 are Canvas UP, LEFT, RIGHT, DOWN and FIRE. FIRE
				// acts like key 5.
				e = getGameAction(e);
				switch (e) {
					case 1:
						intKeyY = -1;
						break;
					case 2:
						intKeyX = -1;
						break;
					case 5:
						intKeyX = 1;
						break;
					case 6:
						intKeyY = 1;
						break;
					case 8:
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
		forceRenderTask(0);

		// Imagen de Inicio
		canvasImg = loadImage("/microjocs");
		forceRender();

		waitTime(1500);

		waitStart();

		loadingProgBarTotal = 3;
		loadingProgBarState = 0;
		forceRenderTask(4);

		// Textos
		gameText = textosCreate(loadFile("Textos.txt"));
		loadingProgBarState++;
		forceRenderTask(4);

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
		if (biosPauseStart && s != 4) {
			biosPauseSoftkeyLeft = listenerIdLeft;
			biosPauseSoftkeyRight = listenerIdRight;
			biosPauseState = s;
			s = 4;
			biosStatus = s;
			listenerInit(0, 4);
		}
		biosPauseStart = false;

		switch (s) {
			case 0:
				gameTick();
				break;
			case 2:
				if (menuTick()) {
					biosExit = true;
				}
				break;
			case 3:
				if (popupTick()) {
					biosExit = true;
				}
				break;
			case 4:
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
			case 2:
				formShow = true;
				break;
			case 3:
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

	short[] printTextBreakParts;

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

	int printMaskAddX;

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
		try {
			RecordStore recordStore = RecordStore.openRecordStore("futprefs", true);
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

	boolean skipClip;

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

}
