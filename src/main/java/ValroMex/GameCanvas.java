package ValroMex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Launcher canvas: lists the three demos that Launch knows, with the system font, and hands the
 * chosen one to Launch.launchDemo. Its loop is the one of DraroNix.GameCanvas (run, biosWait,
 * biosLoop) on a small scale.
 */
public class GameCanvas extends Canvas implements Runnable {

	Launch ga;							// MIDlet que ha lanzado el lanzador
	static final int mainSleep = 60;	// Milisegundos de espera del bucle

	boolean gameExit = false;			// Flag de salida del lanzador
	boolean biosExit;					// Flag de salida de la espera abierta
	boolean canvasShow = false;			// Pintado pendiente

	/**
	 * biosWaitDeep counts the waits that are open. A wait of depth d also ends once
	 * biosWaitForceExit reaches d, so setting it to biosWaitDeep ends every open wait.
	 */
	int biosWaitDeep = 0;
	int biosWaitForceExit = 0;

	// KEYS -> Control de teclado
	int keyMenu;
	int keyY;
	int intKeyMenu;
	int intKeyY;

	// Demos, en el orden de la lista
	static final String[] demoNames = { "Futbolin", "Domino", "Ingenio" };
	int[] demoIds = { Launch.DEMO_MOVIFUTBOLIN, Launch.DEMO_MOVIDOMINO, Launch.DEMO_INGENIO };
	int demoPos = 0;					// Demo seleccionada

	public GameCanvas(Launch ctrl) {
		ga = ctrl;
	}

	public void run() {
		while (!gameExit) {
			// Menu del lanzador
			biosWait();
		}
	}

	public void biosWait() {
		int deep = ++biosWaitDeep;
		biosExit = false;
		while (!biosExit && biosWaitForceExit < deep) {
			biosLoop();
		}
		biosWaitDeep--;
	}

	public void biosLoop() {
		long gameMilis = System.currentTimeMillis();
		// Keys are latched once a frame and consumed, so each press counts once.
		keyMenu = intKeyMenu;
		keyY = intKeyY;
		intKeyMenu = 0;
		intKeyY = 0;
		biosTick();
		forceRender();
		int gameSleep = mainSleep - (int) (System.currentTimeMillis() - gameMilis);
		try {
			Thread.sleep(gameSleep < 1 ? 1 : gameSleep);
		} catch (Exception e) {
		}
	}

	public void biosTick() {
		if (keyY != 0) {
			demoPos = (demoPos + keyY + demoIds.length) % demoIds.length;
		}
		if (keyMenu != 0) {
			// The chosen demo owns the display from now on: the launcher's wait and loop end.
			biosExit = true;
			gameExit = true;
			ga.launchDemo(demoIds[demoPos]);
		}
	}

	/**
	 * Synchronous render, as in DraroNix.GameCanvas: returns once paint() has run, or at once
	 * while the canvas is not shown.
	 */
	public void forceRender() {
		canvasShow = true;
		repaint();
		serviceRepaints();
		while (canvasShow && isShown()) {
			try {
				Thread.sleep(2);
			} catch (Exception e) {
			}
		}
	}

	public void paint(Graphics g) {
		int w = getWidth();
		g.setColor(0x000000);
		g.fillRect(0, 0, w, getHeight());
		Font f = Font.getDefaultFont();
		g.setFont(f);
		int h = f.getHeight() + 4;
		int y = (getHeight() - h * demoNames.length) / 2;
		for (int i = 0; i < demoNames.length; i++, y += h) {
			if (i == demoPos) {
				g.setColor(0x946342);
				g.fillRect(0, y, w, h);
			}
			g.setColor(0xffffff);
			g.drawString(demoNames[i], w / 2, y + 2, Graphics.TOP | Graphics.HCENTER);
		}
		canvasShow = false;
	}

	protected void keyPressed(int e) {
		switch (e) {
			case KEY_NUM2:
				intKeyY = -1;
				break;
			case KEY_NUM8:
				intKeyY = 1;
				break;
			case KEY_NUM5:
				intKeyMenu = 1;
				break;
			default:
				switch (getGameAction(e)) {
					case UP:
						intKeyY = -1;
						break;
					case DOWN:
						intKeyY = 1;
						break;
					case FIRE:
						intKeyMenu = 1;
						break;
				}
		}
	}
}
