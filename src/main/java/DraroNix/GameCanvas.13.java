package DraroNix;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable
{
	static Graphics scr;
	int canvasWidth=getWidth(), canvasHeight=getHeight();
	Image resultados_gfx; //results screen sprites
	byte resultados_cor[];
	Image menuImg; //menu_resum
	Image formLogoImg; //menutitle
	Image numeros_gfx; //score digits
	byte numeros_cor[];
	Image playersImg;
	Image cuentasImg; //goal counter beads
	Image bigPlayerImg[];
	
	static int goalsA, goalsB;
	
	int marcadorA, marcadorB;
	int offsetWheelX, wheel[], offsetWheelSpeed, offsetWheelDestX;
	int  currentIAPlayer; //current opponent
	int keyMenu, lastKeyMenu;
	
	boolean playShow=false;
	
	int printFontHeight;
	int formFontPenRGB;
	String[][] gameText;
	int displayGoalTime=0;
	boolean scoreModified;
	
	int nfc;
	boolean waitBallAnim = false;

	int agoalsA, agoalsB;
	boolean coolMode;
	int coolCounter, curGoalCounter;

	int resultsCounter, resultsStep;
	boolean countWins, changeOpponent;
	int curWins, curLoses, curGoalsScored, curGoalsReceived, curScore, curLevel, topLevel;
	int maxLevel, topWins, topLoses, topGoalsScored, topGoalsReceived, topScore;
	int prevLevel; //previous maxLevel segment
	boolean skipResults;
	boolean showRanking;
	int[][] profile= { //first column: shirt palette index, -1 keeps the original colours
			{ 0,  0,  4,  0,  0,  0},
			{ 5,  0,  1,  0,  0,  0},
			{-1,  0,  3,  1,  0,  4},
			{ 2,  0,  2,  3,  0,  0},
			{ 3,  0,  1,  1,  0,  0},
			{ 1,  3,  2,  1,  0,  0},
			{ 4,  0,  3,  1,  3,  0}
	};

	int blinkCell=0; 
	String strGoal;
	boolean rolling, flash;

	int gameStatus=0;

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
				gameStatus=50;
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
				// Status 57 follows a completed set of ten goals; otherwise status 50.
				gameStatus=57;
			}
			else
			gameStatus=50;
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

			
}
