package DraroNix;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {

	static GameCanvas gc;
	static Graphics scr;
	int keyMenu;
	int keyX;
	int keyY;
	int lastKeyMenu;
	int lastKeyX;
	int lastKeyY;
	int canvasWidth = getWidth();
	int canvasHeight = getHeight();
	boolean popupResult;
	byte gameWithHelp = 1;
	String[][] gameText;
	int gameStatus = 0;
	int playExit;
	Unit ball;
	int holdCounter;
	Random rand = new Random();
	static final int[][] barCorsX = {{35, 105, 245, 385}, {175, 315, 455, 525}};
	static final int[][] barOffY = {{0, 0, 0, 0}, {0, 0, 0, 0}};
	static int[][] players;
	int displayGoalTime = 0;
	static int[][] animBar = new int[2][4];
	int recGoalsA;
	int recGoalsB;
	static int goalsA;
	static int goalsB;
	Image ballImg;
	Image tableImg;
	Image marcadorImg;
	boolean mode2;
	int nball;
	int lastGoal;
	static boolean kickOffMode;
	boolean skipClip;
	int nfc;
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
	int cpuReflexLevel = 0;
	int cpuRushLevel = 4;
	int cpuStrengthLevel = 0;
	int cpuSkillLevel = 0;
	int cpuShotLevel = 0;
	int lapa;
	static int displayX;
	static int displaySx;
	static boolean tutorial;
	static int tutorialStep;
	static int nextTutorialStep;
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
	boolean goalKeeperCombo;
	static final int[][] animBarDefault = {{2, 2, 2, 2}, {2, 2, 2, 2}};
	int visHeight;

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

					forceRenderTask(5);
					popupInitAsk(gameText[44][0], gameText[48], 7, 6);
					biosWait();

					if (popupResult)
						gameStatus = 50;
					else
						gameStatus = 15;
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
			gameStatus = 15;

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

}
