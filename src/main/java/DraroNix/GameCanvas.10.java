package DraroNix;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {

    //-- game with tutorial
    byte gameWithHelp = 1;

    //** game objects
    Unit ball;
    Random rand = new Random();

    //** input
    int keyX, keyY, lastKeyX, lastKeyY;
    int keyMenu, lastKeyMenu;

    //** system
    int ticks, recGoalsA, recGoalsB, holdCounter;
    static int goalsA, goalsB;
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
    Image patchImg, paloImg, formLogoImg, menuLogoImg, menuImg, marcadorImg;
    byte formFontGoalCor[];
    Image formFontGoalImg;
    boolean mode2;
    int curLevel, nball, lastGoal;
    static boolean kickOffMode;
    boolean hudRepaint;
    int futbolinFormation, nfc;
    boolean goalSequence;
    int goalSequenceStep;

    static int kickDelay[] = new int[2];
    int kicking[] = new int[2];
    int closestPlayer[] = new int[2];
    int barDestOffset[] = new int[2];
    static int displayTime;
    int kickTick[] = new int[2];
    boolean deactivateShot;
    int teamOwner, passYCounter, passXCounter;
    static int bestPlayerX[] = new int[2];
    static int bestPlayerY[] = new int[2];

    //** cpu vars
    boolean cpuMode2;
    int cpuX, cpuY, cpuMenu, lastCpuX, lastCpuY, lastCpuMenu;
    int cpuBar, cpuMode2Tick, cpuReflexLevel = 0, cpuRushLevel = 4, cpuStrengthLevel = 0, cpuSkillLevel = 0, cpuShotLevel = 0;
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
    boolean onlyTutorial = false;
    int tx, ty, starPlayer, starBar;
    static int closestBar[] = new int[2];
    int ballHistoryY[][] = new int[2][30];
    boolean goalKeeperCombo;
    int marcadorA, marcadorB;
    int currentIAPlayer;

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

}
