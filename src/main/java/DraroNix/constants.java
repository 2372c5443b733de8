package DraroNix;

interface constants 
{
    int SCALE = 4; 
    /**
     * This is 10240 in 24.8 units, the limit of downward speed.
     */
    int MAXGRAVITY = (2560 << 2); 
    int GRAVITY = (SCALE*0x140); 
    int BIGGRAVITY = (SCALE*0x200); //2048
    int GROUND_SLOPE_VEL = SCALE*20; 
    int FRICTION_GROUND = SCALE*10; 
    int FRICTION_AIR = 18; 

    /**
     * The field is 560 by 336 units, and the goal half-size is 60 around y 168.
     */
    int GROUNDWIDTH = 140*SCALE;
    int GROUNDHEIGHT = 84*SCALE;
    int HGROUNDWIDTH = GROUNDWIDTH/2; 
    int HGROUNDHEIGHT = GROUNDHEIGHT/2; 
    int GOALSIZE = 120;
    int HGOALSIZE = GOALSIZE/2; //60
    int BARDISTANCE = 70;
    int HBARDISTANCE=BARDISTANCE/2;

    /**
     * Scale 256, so 160 keeps 62.5% of the speed on a bounce.
     */
    int RESTITUTIONCOEF = 160; 
    int PLAYERSIZE = 4*SCALE; //Tamaño jugador para acciones con la pelota
    int PLAYERINFLUENCE = 7*SCALE; //Tamaño jugador q lo distancia de la pelota
    int GOALKEEPERMOVEMENT = HGOALSIZE*6/5;
    int BALLDIAMETER = 1+SCALE-(SCALE>>1); //3
    int PLAYERHEIGHT = 15*SCALE; //Altura total del jugador
}
