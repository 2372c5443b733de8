package DraroNix;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {

	static Graphics scr;

    // Menu
    public int MENUBARY;

    int keyMenu, keyX, keyY;
    int lastKeyMenu, lastKeyX, lastKeyY;

    int printX;       // Posicion del area
    int printY;
    int printWidth;   // Tamaño del area
    int printHeight;
    int printFontHeight; // Altura de la fuente

    int canvasWidth = (this.getWidth()); // Ancho de la pantalla
    int canvasHeight = (this.getHeight());// Alto de la pantalla

    int listenerIdLeft;

    // Lista de Datos:
    String formListStr[][]; // String que muestra
    int formListDat[][]; // { Identificador, Función, Opcion }
    int formListIni;
    int formListPos;
    int formListCMD; // Ultimo comando seleccionado
    int formListEnterHeight;// Altura de separacion entre items

    // Tipos de fuentes y sus coordenadas
    byte[] formFontSmallBlackCor, formFontSmallWhiteCor, formFontLargeYellowCor, formFontLargeCor;
    byte formFontGoalCor[];
    // Imágenes de las fuentes
    Image formFontSmallBlackImg, formFontSmallWhiteImg, formFontLargeYellowImg, formFontLargeImg, formFontGoalImg;

    boolean formVslider;
    int formVsliderX;
    int formVsliderY;
    int formVsliderHeight;

    String formScrollText; // Texto de info desplazable
    boolean formRunning; // El formulario está activo?
    boolean formShow;

    Image formLogoImg; // Logo de cabecera
    Image formPubliImg; // Imagen de publicidad
    String formPubliStr; // Texto scroller de publi
    int formPubliSize; // Longitud del texto
    int formPubliScrollX;

    int publiX;// Area de la publicidad
    int publiY;
    int publiW;
    int publiH;

    boolean formPubliScrollShow; // Permiso para mostrar el scroller

    int formTextY;

    int formBodyX; // Area del cuerpo del formulario
    int formBodyY;
    int formBodyWidth;
    int formBodyHeight;
    int formBodyMode; // Tipo de formulario

    int formBoxX; //Posicion caja edicion
    int formBoxY;//Posicion caja edicion
    int formBoxWidth;//Anchura caja edicion
    int formBoxHeight;//Altura caja edicion

    int formCellX; //Posicion a partir de donde se crean las celdas
    int formCellY;
    int formCellWidth; //Anchura celda
    int formCellHeight; //Altura celda

    int formCellNumWidth; //Número de celdas a lo ancho
    int formCellNumHeight; //Número de celdas a lo alto

    int formMaxCharWidth; // Anchura de cada letra en la caja de edición

    String formEditStr; // Texto a editar    

    int formListView; // Número de opciones que se muestran

    int formActionAcept; // Identificador de la acción al presionar aceptar
    int formActionBack; // Identificador de la acción al presionar volver

    int optionX; // Valor para animacion de elementos 

    int formFontPenRGB; // Pen font color

    int POPUP_COLOR_BORDER = 0x8F6444;
    int POPUP_COLOR_TITLE = 0xFF9C39;
    int POPUP_COLOR_BACKGROUND = (0);
    int POPUP_COLOR_GRIS = (0);


    int popupX;
    int popupY;
    int popupWidth;
    int popupHeight;
    String[] popupTextStr;
    String popupTitleStr;
    Image popupImageImg;
    int popupBorderGlobe;
    int popupAspa;

    int cacheFichasVisibles;

    int publiPos;

    String[][] gameText;
    int menuType = (-1);
    Image menuImg;

    boolean hudRepaint;
    int nfc; // Número de vuelta de animacion

    // Resultados:
    Image resultados_gfx;
    byte[] resultados_cor;
    int znrFormKeyReset;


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
                    if (formListPos < formListStr.length - 2) {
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
            printInit_Font(formFontSmallBlackImg, formFontSmallBlackCor, 14, 32, 1);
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
    public void formMarcDraw(int x, int y, int a, int b) {
        rectDraw(0xFFFFFF, x, y, a, b);
    }

    // Limpia el contenedor de elementos
    public void formListClear() {
        // formListPos is not reset here, so callers must set it before the next tick.
        formListIni = 0;
        formListStr = null;
        formListDat = null;
    }

    // Añade un nuevo string a la lista de opciones
    public void formListAdd(int str00, String str01) {
        // Single-string item with command 0 and option 0.
        formListAdd(str00, new String[]{ str01 }, 0, 0);
    }

    // Añade un nuevo array de strings a la lista de opciones
    public void formListAdd(int str00, String s[]) {
        // Each string becomes its own item, all sharing the same id and command 0.
        for (int i = 0; i < s.length; i++) {
            formListAdd(str00, s[i]);
        }
    }

    // Añade un nuevo string a la lista de opciones que tendrá acción
    public void formListAdd(int str00, String str01, int str02) {
        formListAdd(str00, new String[]{ str01 }, str02, 0);
    }

    // Añade el primer string del array a la lista de opciones que tendrá
    // acción
    public void formListAdd(int str00, String s0[], int str02) {
        // Only the first string of the array is kept.
        formListAdd(str00, new String[]{ s0[0] }, str02, 0);
    }

    // Añade un nuevo array de strings a la lista de opciones que tendrá
    // acción
    public void formListAdd(int str00, String s0[], int str02, int str03) {
        // Rows are {id, command, option index}. str03 becomes the starting option index.
        int i;
        int i1;
        String[][] s1;
        int[][] i0;
        // Both arrays are copied one row longer on every add, so building n items costs O(n²)
        // copies. Row order is insertion order.
        i1 = (formListDat != null ? formListDat.length : 0);
        s1 = new String[i1 + 1][];
        i0 = new int[i1 + 1][];
        for (i = 0; i < i1; i++) {
            i0[i] = formListDat[i];
            s1[i] = formListStr[i];
        }
        s1[i] = s0;
        i0[i] = new int[]{ str00, str02, str03 };// item id, cmd, opt
        formListStr = s1;
        formListDat = i0;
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

    public void popupColor(int a, int b, int c) {
        // Order of arguments: border, title, background.
        POPUP_COLOR_BORDER = a;
        POPUP_COLOR_TITLE = b;
        POPUP_COLOR_BACKGROUND = c;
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
        int lData0, lData1;
        // The popup takes 4/5 of the width and half the height, centred. For example, 240x320
        // gives 192x160 at (24, 80).
        lData0 = canvasWidth - (canvasWidth / 5);
        lData1 = canvasHeight - (canvasHeight / 2);
        popupSetArea((canvasWidth - lData0) / 2, (canvasHeight - lData1) / 2, lData0, lData1);
    }

    // Establece valores en el área del Popup
    public void popupSetArea(int x, int y, int width, int height) {
        popupX = x;
        popupY = y;
        popupWidth = width;
        popupHeight = height;
    }

}
