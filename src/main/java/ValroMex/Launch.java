/*
 * Shows a canvas that runs on its own thread and can hand control to one of three demo games,
 * recording the active one in demoLaunch. Pause and destroy calls are passed to that game, so
 * launchDemo must run first.
 */
package ValroMex;

import DraroNix.Game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Launch extends MIDlet implements Runnable{
    GameCanvas canvas;
    static public int DEMO_MOVIFUTBOLIN=2;
    static public int DEMO_MOVIDOMINO=30;
    static public int DEMO_INGENIO=1;
    /**
     * Zero until launchDemo succeeds, then one of the DEMO_ constants.
     */
    int demoLaunch;
    Game futbolinGame;
    RalmeRex.Game dominoGame;
    DraviLin.Game ingenioGame;
    public Launch() {
        System.gc();
        demoLaunch=0;
        canvas=new GameCanvas(this);
        
        new Thread(canvas).start();
    }
    public void startApp() {
        Display.getDisplay(this).setCurrent(canvas);
    }
    public void pauseApp()	{
        if (demoLaunch==DEMO_MOVIFUTBOLIN) futbolinGame.pauseApp();
        if (demoLaunch==DEMO_MOVIDOMINO) { dominoGame.pauseApp(); }
        else
        if (demoLaunch==DEMO_INGENIO) { ingenioGame.pauseApp(); }
        
    }
    public void destroyApp(boolean unconditional) {
        if (demoLaunch==DEMO_MOVIFUTBOLIN) futbolinGame.destroyApp(unconditional);
        if (demoLaunch==DEMO_MOVIDOMINO) { dominoGame.destroyApp(unconditional); }
        else
        if (demoLaunch==DEMO_INGENIO) { ingenioGame.destroyApp(unconditional); }
        else
        { canvas.gameExit=true;
          // Runs together with gameExit whenever neither the domino nor the ingenio demo is
          // active, futbolin included.
          canvas.biosWaitForceExit=canvas.biosWaitDeep;
        }
    	notifyDestroyed();
    }


    public void run()
    {

    }
    /**
     * Each branch builds its game with this MIDlet, starts its thread, calls startApp, then
     * records demoLaunch; other values launch nothing.
     */
    public void launchDemo(int demo) {
         if (demo==DEMO_MOVIFUTBOLIN) {
            futbolinGame=new Game(this);
            new Thread(futbolinGame).start();
            futbolinGame.startApp();
            demoLaunch=DEMO_MOVIFUTBOLIN;
        }
        
        if (demo==DEMO_MOVIDOMINO) {
            dominoGame=new RalmeRex.Game(this);
            new Thread(dominoGame).start();
            dominoGame.startApp();
            demoLaunch=DEMO_MOVIDOMINO;
        }

        if (demo==DEMO_INGENIO) {
            ingenioGame=new DraviLin.Game(this);
            new Thread(ingenioGame).start();
            ingenioGame.startApp();
            demoLaunch=DEMO_INGENIO;
        }
    }
}
