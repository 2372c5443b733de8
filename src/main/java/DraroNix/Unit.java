/*
 * Moves a body in 8-bit fixed point and resolves its contacts. update handles play on the full
 * pitch: it applies velocity, bounces off walls or lets the body through the goal mouth, applies
 * slope, friction, gravity and a floor bounce, and then tests the two players whose positions
 * GameCanvas keeps in static arrays. miniUpdate is a separate, smaller physics in which entries of
 * GameCanvas.balls fall, push apart and rest on one another. Angles run 0..255 per turn and come
 * from tables that initTables must load first. pushState and popState bracket movement with
 * triggers turned off.
 */
package DraroNix;

public class Unit
{
    int width;    // maximum horizontal space it occupies
    int height;    // maximum vertical space it occupies
    int hwidth;    // maximum horizontal space it occupies
    int hheight;    // maximum vertical space it occupies
    int diameter;
    int radius;
    int x,y,z;
    /**
     * Position with 8 fractional bits (fx = x<<8); vx, vy and vz use the same units, and x, y and
     * z are rebuilt from these by >>8.
     */
    int fx, fy, fz;
    int vx, vy, vz;
    int timing;
    int state;
    int direction;
    int frame;
    boolean inGoal;
    boolean goal;
    int prex, prey;
    /**
     * Set to 2 after a player hit, so colPlayer skips the next two calls and the same contact is
     * not handled twice.
     */
    int colPlayerDelay;
    boolean colX, colY;
    int [] stack = new int [50];
    /**
     * While false, between pushState and popState, goals, on-screen messages and player collisions
     * are skipped.
     */
    boolean triggers;

    /**
     * Each table holds 64 entries covering one quadrant of the 256-unit turn.
     */
    private static short [] sintable;
    private static short [] costable;
    private static short [] tantable;

    /**
     * Indices into GameCanvas.balls of the first and second neighbours found by ballCollision;
     * miniUpdate reads them after a true result.
     */
    int cola, cola2;
    /**
     * Scaled by SCALE: rbs 3 gives diameter 12 and radius 6.
     */
    public Unit (int rbs)
    {
        diameter = rbs*constants.SCALE;
        radius = diameter/2;
        triggers = true;
    }

    public int lookAt (int xa, int ya)
    {
        return calculateDirection (0, x, y, xa, ya);
    }

    public void setPosition (int a, int b)
    {
        x=a;
        y=b;
        fx = x<<8; fy = y<<8;
    }

    // Direction 0..7 from (xFrom, yFrom) to (xTo, yTo); pState if both points are the same
    public int calculateDirection (int pState, int xFrom, int yFrom, int xTo, int yTo)
    {
        int xDiff = xTo - xFrom;
        int yDiff = yTo - yFrom;
        // Rounds to the nearest of eight 32-unit sectors, rotated by two: atan 0 gives (0+16)/32+2
        // = 2, atan 64 gives 4, and atan 240 gives (256/32+2)%8 = 2.
        if (xDiff != 0 || yDiff != 0) return ((Unit.atan(yDiff, xDiff) + 16) / 32 + 2) % 8;
        else return pState;
    }

    public void activate (int pX, int pY)
    {
        x=pX; y=pY; z=0;
        fx = x<<8; fy = y<<8; fz = 0; vx = 0; vy = 0; vz = 0;
        prex = fx; prey = fy;
        goal = false;
    }

    public int getAngle (int x2, int y2)
    {
        int dx, dy;
        dx = x - x2; dy = y - y2;
        return Unit.atan (dy, dx);
    }


    /**
     * Each component is cos or sin of the angle toward (x2, y2), shifted right 2 bits, times
     * speed, shifted right 8 bits; height restarts at zero with vertical speed heightSpeed.
     */
    public void kick (int x2, int y2, int speed, int heightSpeed)
    {
        int iAngle = atan(y2-y,x2-x);
        vx = (Unit.cos (iAngle)>>2)*speed >>8;
        vy = (Unit.sin (iAngle)>>2)*speed >>8;
        vz = heightSpeed; fz = 0;
    }

    /**
     * Same horizontal launch with a given angle; vz keeps its value.
     */
    public void kick (int iAngle, int speed)
    {
        vx = (Unit.cos (iAngle)>>2)*speed >>8;
        vy = (Unit.sin (iAngle)>>2)*speed >>8;
        fz = 0;
    }

    public void update ()
    {
        int temp, verticalSpeed;
        boolean collision;

        timing++;

        prex = fx; prey = fy;
        fx += vx; fy += vy; fz += vz;

        // Collision with the side walls and goals
        if (fx >= (constants.GROUNDWIDTH<<8) || fx < (radius << 8))
        {
            // Goal mouth when not in tutorial, below PLAYERHEIGHT, and with fy within
            // HGROUNDHEIGHT plus or minus HGOALSIZE and half the radius: for radius 6, rows 105 to
            // 231.
            if (!GameCanvas.tutorial && fz < (constants.PLAYERHEIGHT << 8) && fy <= ((constants.HGROUNDHEIGHT+constants.HGOALSIZE+(radius>>1)) << 8) && fy >= ((constants.HGROUNDHEIGHT-constants.HGOALSIZE-(radius>>1)) << 8))
            {
                boolean BallIsUp=false, BallIsDown=false;
                verticalSpeed=Math.abs(vy);                                // I get the vertical speed of the ball
                if (fy <= ((constants.HGROUNDHEIGHT-constants.HGOALSIZE+radius) << 8)) BallIsUp=true;        // I check where the ball collides with the goal
                if (fy >= ((constants.HGROUNDHEIGHT+constants.HGOALSIZE-radius) << 8)) BallIsDown=true;

                // Within a radius of a post, vy takes the size of vx pointing back into the pitch,
                // and vx halves, reverses and gains the old vertical speed toward the centre.
                if (BallIsUp)
                {
                    vy = Math.abs(vx);
                    vx = -(vx>>1)+((x>constants.HGROUNDWIDTH)?(-verticalSpeed):(verticalSpeed));  // If the ball hits the up corner...
                    if (triggers) GameCanvas.displaySentence(GameCanvas.gc.gameText[GameCanvas.TEXT_INGAMEMSG][2],(x>=constants.HGROUNDWIDTH)?0:1);
                }
                if (BallIsDown)
                {
                    vy = -Math.abs(vx);
                    vx = -(vx>>1)+((x>constants.HGROUNDWIDTH)?(-verticalSpeed):(verticalSpeed));  // If the ball hits the down corner
                    if (triggers) GameCanvas.displaySentence("UYYYYY!",(x>=constants.HGROUNDWIDTH)?0:1);
                }

                // Counts as a goal only 15 pixels past the end line: x above 575 or below -15.
                if (fx >= ((constants.GROUNDWIDTH+15) << 8) || fx < (-15 << 8))
                {
                    // Going to goal
                    if (triggers)
                    {
                        goal = true;
                        fx <<= 1; vx = 0; vy = 0; vz = 0;
                    }
                }
            }
            else
            {
                // Clamped to the end chosen by the half-width; vx reverses keeping 160/256, so 512
                // becomes -320. The rebound speed is added to vz, lifting the body.
                fx = (fx >= (constants.GROUNDWIDTH << 7))?(constants.GROUNDWIDTH << 8):(radius << 8); vx = -(vx*constants.RESTITUTIONCOEF)>>8;   
                temp = (Math.abs (vx));
                vz+=temp;
            }
        }

        // Top and bottom edges bounce the same way, with vy reversed at 160/256.
        if (fy+(radius << 8) >= (constants.GROUNDHEIGHT << 8) || fy < 0)
        {
            fy = (fy > (constants.GROUNDHEIGHT>>1)) ?((constants.GROUNDHEIGHT-radius) << 8) :0;
            vy = -(vy*constants.RESTITUTIONCOEF)>>8; 
            temp = (Math.abs (vy));
            vz+=temp;
        }

        if (!GameCanvas.kickOffMode)
        {
            // The ground slope pushes the ball back towards the middle
            if (x > 308) vx -= constants.GROUND_SLOPE_VEL;
            else if (x < 252) vx += constants.GROUND_SLOPE_VEL;
            else if (Math.abs(vx) < constants.GROUND_SLOPE_VEL)
            {
                // Outside pixels 252..308 the slope pushes 80 per step toward the centre; inside,
                // a body slower than 80 gets 120 added in its direction, or toward smaller x when
                // stopped or in tutorial.
                if (vx > 0 && !GameCanvas.tutorial)
                    vx += constants.GROUND_SLOPE_VEL*3/2;
                else vx -= constants.GROUND_SLOPE_VEL*3/2;
            }

            // Friction is 18 in the air and 40 on the ground, taken toward zero from each
            // component; once both are below it, the body stops.
            temp = (fz > 0 ? constants.FRICTION_AIR : constants.FRICTION_GROUND);
            if (vx > 0) vx -= temp; if (vx < 0) vx += temp;

            if (vy > 0) vy -= temp; if (vy < 0) vy += temp;

            if (Math.abs(vx) < temp && Math.abs(vy) < temp) 
            { vx = 0; vy = 0; }

        }


        // Vertical movement
        if (vz > -constants.MAXGRAVITY) vz -= constants.GRAVITY;
        fz += vz;

        // The floor keeps 6/10 of the speed: vz -10240 becomes 6144, while -3000 becomes 1800,
        // which is at most 2560 and so becomes 0.
        if (fz < 0 ) 
        { 
            fz = 0;
            vz = -(vz*6/10);
            if (vz <= (constants.GRAVITY << 1)) vz = 0; 
        }

        if (triggers) { colX=false; colY=false; }
        // 32*480 is 15360, equal to PLAYERHEIGHT<<8, so players are tested only below their
        // height.
        if (fz < (32 * 480)) collision = colPlayer ();

        x = (int) (fx >> 8); y = (int) (fy >> 8) ; z = (int) (fz >> 8);
    }

    boolean colPlayer ()
    {
        int temp, tempx, tempy;
        if (!triggers) return false;
        if (colPlayerDelay > 0) { colPlayerDelay--; return false; }

        tempx = fx + vx; tempy = fy + vy;
        int player;

        for ( player = 0 ; player < 2 ; player ++ )
            if (GameCanvas.kickDelay [player] <= 0 && !GameCanvas.isBarUp(player))
            {
                colX=false; colY=false;
                // colX: the path crosses the player's x within one radius and the midpoint row,
                // (tempy+fy)>>9, is within a diameter of the player's y. colY tests the same along
                // y without the radius margin.
                if (((fx>>8)<GameCanvas.bestPlayerX[player]+radius && (tempx>>8)>=GameCanvas.bestPlayerX[player]-radius) || ((fx>>8)>GameCanvas.bestPlayerX[player]-radius && (tempx>>8)<=GameCanvas.bestPlayerX[player]+radius)) 
                {
                    temp = (tempy+fy)>>9;
                    if ((Math.abs(GameCanvas.bestPlayerY[player]-temp)) < (diameter)) colX=true;
                }
                if (((fy>>8)<GameCanvas.bestPlayerY[player] && (tempy>>8)>=GameCanvas.bestPlayerY[player]) || (fy>>8)>GameCanvas.bestPlayerY[player] && (tempy>>8)<=GameCanvas.bestPlayerY[player]) 
                {
                    temp = (tempx+fx)>>9;
                    if ((Math.abs(GameCanvas.bestPlayerX[player]-temp)) < (diameter)) colY=true;
                }

                if (colX || colY)
                {
                    colPlayerDelay = 2;
                    int orx = -1;

                    int tempPlayerX = GameCanvas.bestPlayerX[player];
                    int tempPlayerY = GameCanvas.bestPlayerY[player];

                    // 8 basic collision directions
                    int ballfy=fy>>8;
                    int ballfx=fx>>8;
                    // 2 and 6 are horizontal approaches, 4 and 0 vertical; when both hold, the
                    // vertical test shifts by one to an odd diagonal, so 2 with upward motion
                    // gives 3.
                    if (vx < 0 && ballfx > tempPlayerX + radius) orx = 2;                        // Ball is to the RIGHT of the player -> LEFT
                    if (vx > 0 && ballfx < tempPlayerX - radius) orx = 6;                        // Oposite
                    if (vy < 0 && ballfy > tempPlayerY + radius) if (orx==-1) orx = 4; else orx++;// -> UP 
                    if (vy > 0 && ballfy < tempPlayerY - radius) if (orx==-1) orx = 0; else orx--;        // -> DOWN

                    // Operate
                    temp = vy*constants.RESTITUTIONCOEF>>8;
                    tempx = vx*constants.RESTITUTIONCOEF>>8;
                    // Keeps 160/256 of speed: diagonals swap and negate both components, 2 and 6
                    // reverse vx, 0 and 4 reverse vy, and -1 leaves velocity as it is while still
                    // counting as a hit.
                    switch (orx)
                    {
                    case 7: case 5: case 3: case 1: vx = -temp; vy = -tempx; break; // 45 degree
                    case 6: case 2: vx = -tempx; break;
                    case 4: vy = -temp; break;
                    case 0: vy = -temp; break;
                    }

                    if (triggers)
                    {
                    }
                    return true;
                }
            }

            return false;
    }

    /**
     * One snapshot in stack[0..11]; a second call overwrites it.
     */
    public void pushState ()
    {

        int i = 0;
        stack[i++] = x; stack[i++] = y; stack[i++] = z;
        stack[i++] = fx; stack[i++] = fy; stack[i++] = fz;
        stack[i++] = vx; stack[i++] = vy; stack[i++] = vz;
        stack[i++] = prex; stack[i++] = prey;
        stack[i++] = timing;
        triggers = false;
    }

    public void popState ()
    {
        int i = 0;
        x = stack[i++]; y = stack[i++]; z = stack[i++];
        fx = stack[i++]; fy = stack[i++]; fz = stack[i++];
        vx = stack[i++]; vy = stack[i++]; vz = stack[i++];
        prex = stack[i++]; prey = stack[i++];
        timing = stack[i++];
        triggers = true;
    }

    /**
     * Length as dy, shifted 10 bits, over the sine of the angle; a zero sine means a horizontal
     * vector, so |dx| is used.
     */
    public int getDistance (int x2, int y2)
    {
        int dx = x - x2, dy = y - y2;
        int angle = atan (dy, dx);
        int sinx = sin (angle);
        if (sinx == 0) return (Math.abs(dx));
        else return (Math.abs (((dy<<10)/sinx)));
    }

    public void soundPlay (int s)
    {
        GameCanvas.soundPlayEx(s);
    }

    /**
     * Must run before sin, cos or atan. The resource holds sin, cos and tan in consecutive
     * 128-byte blocks of two-byte big-endian entries.
     */
    static public void initTables (GameCanvas gcPar)
    {
        byte [] temp = new byte [384];
        byte [] temp2;

        temp2 = gcPar.loadFile ("/trig.bin");
        sintable = new short [64];
        costable = new short [64];
        tantable = new short [64];

        for (int loop = 0 ; loop < 64 ; loop ++)
        { 
            sintable [loop] = (short) (((temp2[loop*2]&0xff) << 8) | ((temp2[loop*2+1])&0xFF));
            costable [loop] = (short) (((temp2[loop*2+128]&0xff) << 8) | ((temp2[loop*2+1+128])&0xFF));
            tantable [loop] = (short) (((temp2[loop*2+256]&0xff) << 8) | ((temp2[loop*2+1+256])&0xFF));
        }
    }

    /**
     * After this, sin, cos and atan throw NullPointerException until initTables runs again.
     */
    static public void disposeTables ()
    {
        sintable = null;
        costable = null;
        tantable = null;
    }


    static int sin (int x)
    {
        int ret, p;
        while (x < 0) x+= 256;
        p = x % 256;
        // Odd quadrants read the table backwards and the second half-turn negates: sin(200) reads
        // entry 63-8 = 55, negated.
        ret = ((p >> 6) % 2 == 0)? sintable[(p % 64)] : sintable[63 - (p % 64)];
        return (p >= 128)? -ret : ret;
    }

    static int cos (int x)
    {
        int ret, p;
        while (x < 0) x+= 256;
        p = x % 256;
        ret = ((p >> 6) % 2 == 0)? costable[(p % 64)] : costable[63 - (p % 64)];
        // Negative in quadrants 1 and 2, angles 64..191.
        return ((p >> 6) == 1 || (p >> 6) == 2)? -ret : ret;
    }

    static int atan (int y, int x)
    {
        int loop = 0, z;

        // The ratio is scaled by 1024 to match tantable; x 0 uses 99999. The search stops at the
        // first entry not below it, at most 63.
        if (x != 0) z = ((y << 10) / x);
        else z = 99999;
        if (z < 0) z = -z;

        while (tantable [loop] < z && loop < 63) loop ++;
        // For y<0 with x>=0, %256 folds 256-0 back to 0.
        if (y >= 0 && x >= 0) return loop;
        else if (y >= 0 && x < 0) return 128 - loop;
        else if (y < 0 && x < 0) return 128 + loop;
        else return (256 - loop)%256;
    }

    /**
     * Works in a region from x 20 to 120 with a floor at y 110; horizontal speed decays to 70%
     * each call.
     */
    public void miniUpdate ()
    {
        int tempx = x, tempy = y;
        boolean collision;
        int temp, temp2, temp3;

        timing++;

        fx += vx; fy += vy; fz += vz;

        vx = (vx * 70)/100;
        collision = ballCollision (1);

        if (fy > (110<<8) || collision)
        {
            if (fy > (110<<8))        // Ball is going really fast, must check de crossing
            {
                fy = (110<<8); vy = -(vy*5)/10; if (vy >= -(2<<8)) vy = 0;
            }
            else
            {
                temp = (Math.abs (GameCanvas.balls[cola].fx-fx));
                // Side by side, within 10 rows and in the first 50 steps, both get opposite pushes
                // of (9<<8) minus half the fixed x gap: a gap of 1024 gives 2304-512 = 1792.
                if (Math.abs (y - GameCanvas.balls[cola].y) < 10 && timing < 50)
                {
                    if (fx < GameCanvas.balls[cola].fx) 
                    { vx -= (9<<8)-temp/2; GameCanvas.balls[cola].vx += (9<<8)-temp/2; }
                    else 
                    { vx += (9<<8)-temp/2; GameCanvas.balls[cola].vx -= (9<<8)-temp/2; }
                }
                // Otherwise this body sits 11 rows above the other, which stops rising, and
                // bounces back at 6/10.
                if (Math.abs (GameCanvas.balls[cola].y - y) > 10)
                {
                    fy = ((GameCanvas.balls[cola].y -11)<<8);
                    if (GameCanvas.balls[cola].vy < 0 ) GameCanvas.balls[cola].vy = 0;
                    vy = -(vy*6)/10; if (vy >= -(2<<8)) vy = 0;
                }
            }
        }

        if (fx >= (120<<8)) { fx = (120<<8); vx = -(vx*50)/100; }
        if (fx <= (20<<8)) { fx = (20<<8); vx = -(vx*50)/100; }

        if (vy < 1706) vy += (1<<9);    // Gravity
        // Probe: fy moves by vy so y is the next-step row for ballCollision(2); fy -= vy below
        // undoes it, and a settled body has vy 0, so its new fy stays.
        fy += vy;
        y = fy >> 8;
        if (ballCollision (2))
        {
            // Rests only if vy is at most 2048 and both neighbours are lower on screen.
            if (vy <= (8<<8) && GameCanvas.balls[cola].y > y && GameCanvas.balls[cola2].y > y )
            {
                vy = 0;        
                fy = ((GameCanvas.balls[cola].y -10)<<8);
                // Second part, be more or less in the middle of both balls
                temp2 = (GameCanvas.balls[cola].fx + GameCanvas.balls[cola2].fx)/2;
                // While the midpoint fx exceeds 30<<8 and in the first 50 steps, vx closes 1/15 of
                // the gap toward the midpoint; otherwise it stops.
                if ((Math.abs (temp2)) > (30<<8)  && timing < 50)
                {
                    vx += (temp2-fx)/15; 
                }
                else
                { vx = 0; }
            }
            else
            {
                temp2 = (Math.abs (GameCanvas.balls[cola].fx-fx));
                temp3 = (Math.abs (GameCanvas.balls[cola2].fx-fx));
                if (fx < GameCanvas.balls[cola].fx) 
                { vx -= (9<<8)-temp2/2; GameCanvas.balls[cola].vx += (9<<8)-temp2/2; }
                else 
                { vx += (9<<8)-temp2/2; GameCanvas.balls[cola].vx -= (9<<8)-temp2/2; }

                if (fx < GameCanvas.balls[cola2].fx) 
                { vx -= (9<<8)-temp3/2; GameCanvas.balls[cola2].vx += (9<<8)-temp3/2; }
                else 
                { vx += (9<<8)-temp3/2; GameCanvas.balls[cola2].vx -= (9<<8)-temp3/2; }
            }
        }

        fy -= vy;
        x = fx >> 8; y = fy >> 8;
        z = fz >> 8;

        if (vy > (3<<9)) frame = ( ++frame %3);
    }

    /**
     * Scans the first ballsOut entries, skipping this one, for bodies under 20 pixels across and
     * 10 down. The first match goes to cola, the next to cola2, and it returns true at the how-th
     * match. Fewer return false, though cola may have changed.
     */
    public boolean ballCollision (int how)
    {
        int loop;
        int i = 0;

        for (loop = 0 ; loop < GameCanvas.ballsOut ; loop ++)
            if (GameCanvas.balls [loop] != this && (Math.abs (x - GameCanvas.balls[loop].x)) < 20 && (Math.abs (y - GameCanvas.balls[loop].y)) < 10)
            {
                if (i++ == 0) cola = loop; else cola2 = loop;
                if (i == how) return true;
            }
            return false;
    }
}
