/*
 * Wraps a GameCanvas in the launcher's lifecycle: startApp shows it and starts its thread,
 * pauseApp and destroyApp set its flags (preferences saved first), and run delegates to
 * connectRun.
 */
package RalmeRex;

import ValroMex.Launch;

import javax.microedition.lcdui.Display;

public class Game implements Runnable 
{
    GameCanvas gc;
    Launch dLa;
    public Game (Launch dL) 
    {
        System.gc();
        dLa = dL;
        gc = new GameCanvas(dLa);
    }

    public void startApp()
    {
        Display.getDisplay(dLa).setCurrent(gc);
        new Thread(gc).start();
        gc.gamePaused = false;
    }

    public void pauseApp() 
    {
        gc.gamePaused = true;
    }
    public void destroyApp(boolean unconditional) 
    {
        gc.savePrefs();
        gc.gameExit = true;
    } // destroyApp

    public void run()
    {
        gc.connectRun();
    }

}
