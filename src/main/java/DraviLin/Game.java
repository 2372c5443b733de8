/*
 * Holds the launcher; the lifecycle and run methods have empty bodies, so nothing is shown or run.
 */
package DraviLin;

import ValroMex.Launch;

// Demo version
public class Game implements Runnable 
{
    Launch dLa;
    public Game (Launch dL) 
    {
        System.gc();
        dLa = dL;
    }

    public void startApp()
    {

    }

    public void pauseApp() 
    {
    }
    public void destroyApp(boolean unconditional) 
    {
    }

    public void run()
    {

    }

}
