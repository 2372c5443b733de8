/*
 * Connects the launcher's lifecycle to a GameCanvas and provides a single-endpoint HTTP POST
 * channel. The constructor builds the canvas. startApp shows it and starts its thread, while
 * pauseApp and destroyApp only set flags on the canvas, with preferences saved first on exit. For
 * networking, connectCreate records the URL and payload and bumps a request counter; run, when
 * executed on a thread, posts through connectPost and publishes the outcome in static fields. Each
 * run compares the counter it captured with the current one, so a request replaced by a newer
 * connectCreate leaves the results untouched.
 */
package DraroNix;

import ValroMex.Launch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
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

    //----- COMMUNICATIONS SYSTEM -----
    // Only one url, to which a binary message is post sent and the reply received.

    public static byte[] connectResult = null;
    /**
     * Becomes true only when a run that is still the latest request ends; connectResult then holds
     * the reply, or null after any failure.
     */
    public static boolean connectFinished = false;
    public static boolean connectRunning = false;
    public static int connectNetRequestCount = 0;
    /**
     * Last HTTP response code received, including a non-OK code that made connectPost throw.
     */
    public static int connectStatus;

    private String connectUrl;
    private byte[] connectData;

    /**
     * Only stores state; nothing is sent until run executes, and the increment makes any run
     * already in flight discard its outcome.
     */
    public void connectCreate (String url, byte[] data)
    {
        connectUrl = url;
        connectData = data;
        connectNetRequestCount++;
        connectFinished = false;
        connectRunning = true;
    }

    public void run()
    {
        // Store current connectNetRequestCount, so as not to override a later result
        int requestNo = connectNetRequestCount;
        try
        {
            // Post the pending data to the server
            byte[] result = connectPost(connectData);
            // 'return' if a new request has been created since this one started
            if (requestNo != connectNetRequestCount) return;
            connectResult = result;
        }
        // A stale failure returns too, so it cannot clear a newer result.
        catch (Exception e) { if (requestNo != connectNetRequestCount) return; connectResult = null; }
        // Signal that communication has finished (either success or fail)
        connectRunning = false;
        connectFinished = true;
    }

    /**
     * Targets the connectUrl field, not a parameter. Any code other than 200 throws IOException,
     * and the body is read to end of stream, so an empty body yields a zero-length array.
     */
    public byte[] connectPost (byte[] request) throws IOException
    {
        byte[] ret = null;
        HttpConnection connection = null;
        InputStream is = null;
        OutputStream os = null;

        try {
            connection = (HttpConnection)Connector.open(connectUrl);

            connection.setRequestProperty("Connection", "close");
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Content-Type", "application/mjbinary");
            os = connection.openOutputStream();
            os.write(request);
            os.flush();
            os.close();
            // Nulled so the outer finally does not close it a second time.
            os = null;

            //get the response back
            connectStatus = connection.getResponseCode();
            if (connectStatus != HttpConnection.HTTP_OK) 
            {
                throw new IOException();
            }
            is = connection.openInputStream();

            // read the whole response
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try
            {
                byte[] tmp = new byte[512];
                int count = 0;
                do
                {
                    // A read of 0 bytes keeps looping; only -1 ends it.
                    count = is.read(tmp, 0, tmp.length);
                    if (count > 0) baos.write(tmp, 0, count);
                } while (count >= 0);
                baos.flush();
                ret = baos.toByteArray();
            }
            finally
            {
                if (baos!=null) baos.close(); baos = null;
            }
            is.close();
            connection.close();
            is = null;
            connection = null;
        }
        finally
        {
            // On an exception, anything still open is closed here; an IOException from close would
            // replace the original one.
            if (os != null) os.close(); os = null;
            if (is != null) is.close(); is = null;
            if (connection != null) connection.close(); connection = null;
            System.gc();
        }
     
        return ret;
    }

}
