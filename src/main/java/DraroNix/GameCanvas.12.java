package DraroNix;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {
  static Graphics scr;
  int printWidth;
  int printFontHeight;
  int canvasWidth = getWidth();
  int canvasHeight = getHeight();
  String gameText[][];
  Image menuImg;
  Unit ball;
  int holdCounter;
  static final int barCorsX[][] = {
    { 35, 105, 245, 385 },
    { 175, 315, 455, 525 }
  };
  static final int barOffY[][] = {
    { 0, 0, 0, 0 },
    { 0, 0, 0, 0 }
  };
  static int players[][];
  int displayGoalTime = 0;
  static int animBar[][] = new int[2][4];
  static int goalsA, goalsB;
  Image harrowsImg;
  Image playersImg;
  Image activeImg;
  Image ballImg;
  Image cuentasImg;
  Image tableImg;
  byte playersCor[];
  byte paloCor[];
  byte harrowsCor[];
  Image patchImg;
  Image paloImg;
  int nball;
  int lastGoal;
  boolean hudRepaint;
  boolean skipClip;
  int nfc;
  boolean goalSequence;
  int goalSequenceStep;
  int closestPlayer[] = new int[2];
  static String displayStr;
  static int displayTime;
  static int displayTeam;
  static int displayX;
  static boolean tutorial;
  boolean passForward;
  boolean passBackward;
  boolean passUp;
  boolean passDown;
  boolean passFire;
  int tutMsg;
  boolean coolMode;
  int tx;
  int ty;
  static int closestBar[] = new int[2];
  int closestBarDistance[] = new int[2];
  int ballHistoryY[][] = new int[2][30];
  int marcadorA, marcadorB;
  static final int[] paloOffsetXDown = { 13, 10, 4, 5, 2, 3, 2, 6 };
  static final int[] paloOffsetXDown2 = { 21, 15, 5, 2, -6, -3, 1, 9 };
  static final int[] paloOffsetXUp = { 5, 4, 3, 8, 11, 9, 4, 2 };
  static final int[] paloOffsetXUp2 = { -3, -1, 2, 11, 19, 14, 5, -1 };
  static final int[] paloOffsetXUp3 = { -10, 27 };
  static final int[] paloOffsetY = { 9, 11, 9, 16 };
  static final int[] patchOffsetX = { 65, 116, 221, 324, 426, 376, 271, 171 };
  int visHeight;
  int zeroX;
  int zeroY;
  int groundX;
  int groundY;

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
      int dela = (pX-(2+1))/(10);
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
    boolean right = (ball.vx > 0);
    if(team == 1) 
      right = !right;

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

    for(int n = 0; n < 4; n++) 
    {
      int k = barCorsX[team][n];
      if(right == false || ball.x <= k+35)
      if(right == true || ball.x >= k-35)
      {
        int len = Math.abs(ball.x-k);
        if(len < last) {
          last = len;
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

  public int getScore(int ga, int gb, int a, int b) {
    // Goal difference dominates, so this ordering holds only while |a-b| stays below 1000. For 2-1
    // with a 5 and b 300, the score is 705.
    return (ga-gb)*1000+(a-b);
  }

  Image resultados_gfx;
  byte resultados_cor[];
  int resultsStep;
  int resultsCounter;

  int curLevel;
  int prevLevel;
  boolean skipResults;
  boolean showRanking;
  String strGoal;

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
}
