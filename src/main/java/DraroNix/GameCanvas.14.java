package DraroNix;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {

	// ----------------------------------------------
	// static
	// ----------------------------------------------
	static GameCanvas gc;
	static Graphics scr;

	// ----------------------------------------------
	// Canvas
	// ----------------------------------------------

    int canvasWidth = getWidth();
    int canvasHeight = getHeight();

	// ----------------------------------------------
	// Images
	// ----------------------------------------------

	Image formLogoImg;

	// ----------------------------------------------
	// Text printing system
	// ----------------------------------------------

	int formBoxWidth;
	int formBoxHeight;

	// ----------------------------------------------
	// TEXT
	// ----------------------------------------------

	String[][] gameText;

	// ----------------------------------------------
	// MENU
	// ----------------------------------------------

	Image menuImg;

	boolean skipClip;

	// ----------------------------------------------
	// FUT
	// ----------------------------------------------

	public int MENUBARY;
	int curLevel;

	// ----------------------------------------------
	// Cambio de oponente
	// ----------------------------------------------
	Image[] bigPlayerImg;
	int currentIAPlayer;

	int offsetWheelX;
	int offsetWheelSpeed;
	boolean rolling;
	boolean flash;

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

	// ----------------------------------------------
	// PUNTUACION DE RESULTADOS
	// ----------------------------------------------

	Image resultados_gfx;
	byte[] resultados_cor;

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

}
