package DraroNix;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {
    boolean gameExit = false;
    static Graphics scr;
    boolean biosExit;
    int forceRenderType = -1;

    int keyMenu;
    int lastKeyMenu;
    int biosStatus = 0;

    int loadingProgBarTotal;
    int loadingProgBarState;
    boolean biosPauseEnabled = false;
    int printWidth;
    int printFontHeight;

    boolean canvasTextShow = false;
    int canvasWidth = getWidth();
    int canvasHeight = getHeight();
    int canvasFillRGB;
    boolean canvasFillShow = false;
    Image canvasImg;

    int listenerIdLeft;
    int listenerIdRight;

    boolean listenerShow = false;
    int listenerHeight = 4;

    int formListPos;
    boolean formShow = false;
    Image formBodyImg;
    int formBodyX;
    int formBodyY;
    int formBodyWidth;
    int formBodyHeight;
    int formBoxWidth;
    String formEditStr;

    int optionX;
    int POPUP_COLOR_NEGRO = 0;

    boolean popupResult;
    boolean popupShow = false;
    int cacheFichasVisibles;
    int[] cacheP;
    int[] cacheImageId;
    int[] cacheLogoId;
    String[] cacheScrTxt;
    String[] cacheSoftkey;

    boolean gameSound = true;
    boolean gameVibra = true;
    String[] gamePlayerNames;
    int publiPos;
    boolean gameMoreGamesVisited = false;
    String[][] gameText;

    int gameAlphaExit;
    int gameStatus = 0;
    int fillCanvasRGB;

    boolean menuAcept;
    int menuStackIndex = 0;
    int[][] menuStack = new int[16][2];
            int menuShowTextTitleId;
    int menuShowTextBodyId;
    int menuType = -1;
    Image menuImg;
    Image menuLogoImg;
    int playExit;
    boolean playShow = false;
    int playLeftSoftkeyOld;
    int playRightSoftkeyOld;
    static int goalsA;
    static int goalsB;
    int futbolinFormation;
    int nameRecorded;
    public int MENUBARY;
    static int tutorialStep;
    static int nextTutorialStep;
    Image resultados_gfx;
    byte[] resultados_cor;
    int RankingX;
    int RankingY;
    int RankingW;
    int RankingH;
    boolean refrescaScorePlayer = false;

    public void gameTick() {
        switch (gameStatus)
  {
    case 0:
      // Runs once at startup: the bottom listenerHeight pixels (4 by default) are taken off
      // canvasHeight and kept for the softkey bar, so every layout after this works on the reduced
      // height.
      canvasHeight -= listenerHeight;
      gameStatus = 10;
      break;
    case 10:
      biosPauseEnabled = true;
      menuCreate();
      loadMenuBackground();
      listenerInit(7, 6);
      forceRenderTask(2);
      popupInitAsk(null, gameText[29], 7, 6);
      biosWait();
      gameSound = popupResult;
      // No break here: gameStatus becomes 12 and case 12 runs in the same tick.
      gameStatus += 2;

    case 12: // <<< loading_finished
      canvasImg = null;
      rmsCreate(21 * 1024);
      cacheCreate();
      gameStatus = 15;
      break;
    case 15: // main menu init, title + font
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
      gameStatus = 20;
      break;
    case 20: // display main menu
      menuInit(0);
      soundPlay(0, 0);
      // Set before biosWait as the state to follow the main menu. Music stops and menuImg is
      // released only after the menu returns. Case 15 reloads it if it is needed again.
      gameStatus = 50;
      biosWait();
      soundStop();
      menuImg = null;
      break;
    case 35:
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

    case 40:
      menuInit(12);
      forceRenderTask(1);
      menuRelease();

      futbolinInit();

      // Falls through into case 41, which drops the results graphics and clears playExit before
      // play starts.
      gameStatus++;
    case 41:

      resultados_gfx = null;
      resultados_cor = null;

      playExit = 0;
      gameStatus++;
      break;
    case 42:

      if (keyMenu != -1 || lastKeyMenu != 0 || goalsA + goalsB >= 3)
      {
        if (playExit != 0
            || playTick())
        {
          listenerInit(0, 0);
          soundStop();
          // Default next state. Any playExit not listed below, including 0 when playTick() returns
          // true, goes back through case 41.
          gameStatus = 41;
          switch (playExit)
          {
            case 1:
              gameStatus = 54;
              break;
            case 2:
              gameStatus = 46;
              break;
            case 3:
              gameStatus = 15; // menu principal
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
              gameStatus = 15; // menu principal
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

		  menuInit(3);
		  biosWait();

      }
      break;
    case 46:
      futbolinInit();
      listenerInit(26, 9);
      gameStatus++;
      break;
    case 47:
      if (keyMenu == -1 && lastKeyMenu == 0)
      {
        tutorialStep = 12;
        nextTutorialStep = 0;
      }
      tutorialUpdate();
      playShow = true;
      break;
    case 50:
      menuInit(12);
      forceRenderTask(1);
      menuRelease();
      insertCoinInit();
      gameStatus++;
      break;
    case 51:

      gameStatus++;
      break;
    case 52:

      if (insertCoinUpdate())
      {
        insertCoinRelease();
        gameStatus = 40;
      }
      playShow = true;

      break;
    case 54:

      gameStatus++;
      futbolinResultsInit();
      break;
    case 55:
      futbolinResultsUpdate();
      break;
    case 57:

      gameStatus++;
      futbolinChangeOpponentInit();
      break;
    case 58:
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
    case 10:
      forceRenderTask(2);
      break;
    case 16:
      canvasImg = menuImg;
      break;

    case 42:
      // Play is redrawn only while no exit is pending.
      if (playExit == 0)
      {
        playRefresh();
      }
      break;

    case 47:
    case 55: // <<< resultados
      playRefresh();
      break;
  }

    }
    public void gameDraw() {
      // paint here
      if (biosStatus == 4) //reanudando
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
      if (biosStatus == 2 && gameStatus == 42 && formShow)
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
      int i = 0;
      // The list position always starts at 0 here.
      formListPos = i;

      // Centres the selected box. Each list position shifts optionX by the box width plus a
      // 6-pixel gap. With canvasWidth 176 and formBoxWidth 100, position 0 gives 38.
      optionX = -((formBoxWidth + 6) * formListPos) + (canvasWidth - formBoxWidth) / 2;
      menuType = menuId;
      // biosPush here pairs with biosPop in menuRelease. The menu runs with biosStatus 2 until
      // then.
      biosPush();
      biosStatus = 2;
      formClear();

      // aquí ponemos segun el id del menú
      switch (menuId)
      {
        case 0: // pantalla principal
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

        case 2: // configuracion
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

        case 3: // pausa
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

        case 4: // texto con titulo
          formLogoInit(menuLogoImg);
          formTextInit(gameText[menuShowTextTitleId]);
          formListClear();
          formListAdd(0, gameText[menuShowTextBodyId]);
          formInit(2, i, -10, -5);
          listenerInit(3, 0);
          break;

        case 6: // escribir nombre+continuar
        case 14:
          formLogoInit(menuLogoImg);
          formTextInit(gameText[5]);
          formInit(3, i, 78, 80); // 78 y 80 son las acciones de volver y aceptar
          listenerInit(26, 19);

          if (menuId == 6)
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

        case 8:
          formLogoInit(menuLogoImg);
          formListClear();
          formListAdd(0, gameText[1][1], 105); // 0
          formListAdd(0, gameText[1][2], 79); // 1
          formListAdd(0, gameText[1][3], 21); // 2
          formInit(1, i, -10, -5);
          listenerInit(3, 2);
          break;

        case 9: // Más juegos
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

        case 12:
          formLogoInit(menuLogoImg);
          formListClear();
          formListAdd(0, gameText[10]);
          formInit(2, i, -5, -5);
          listenerInit(0, 0);
          break;

        case 13:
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
    case 0: // flush after popup is shown
      fillDraw(fillCanvasRGB, 0, 0, canvasWidth, canvasHeight);
      break;

    case 1:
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

    case 2:

      if (menuImg != null)
      {
        // Centred horizontally and aligned to the top.
        imageDraw(menuImg, (canvasWidth - menuImg.getWidth()) / 2, 0);
      }
      break;

    case 4:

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

        if (biosStatus == 3) // reanudar?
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

    case 5:
      playShow = true;
      break;
    case 6:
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
}
