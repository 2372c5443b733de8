package RalmeRex;

import ValroMex.Launch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Domino demo canvas: the frame loop, the demo's screen, its one preference (how many times the
 * demo has been opened) and the communications exchange that Game.run() drives.
 */
public class GameCanvas extends Canvas implements Runnable
{
    static final int mainSleep = 60;    // Milisegundos de espera del bucle
    static final String PREFS_STORE = "domprefs";

    Launch ga;
    boolean gameExit = false;           // Flag de salida del juego
    boolean gamePaused = false;         // Flag de juego pausado
    boolean canvasShow = false;         // Pintado pendiente
    int openCount;                      // Veces que se ha abierto la demo

    public GameCanvas(Launch dL)
    {
        ga = dL;
        loadPrefs();
        openCount++;
    }

    public void run()
    {
        while (!gameExit)
        {
            long gameMilis = System.currentTimeMillis();
            // Nothing is drawn while paused; the loop only sleeps.
            if (!gamePaused) forceRender();
            int gameSleep = mainSleep - (int)(System.currentTimeMillis() - gameMilis);
            try { Thread.sleep(gameSleep < 1 ? 1 : gameSleep); } catch (Exception e) {}
        }
    }

    public void forceRender()
    {
        canvasShow = true;
        repaint();
        serviceRepaints();
        while (canvasShow && isShown())
        {
            try { Thread.sleep(2); } catch (Exception e) {}
        }
    }

    public void paint(Graphics g)
    {
        int w = getWidth();
        Font f = Font.getDefaultFont();
        g.setColor(0x000000);
        g.fillRect(0, 0, w, getHeight());
        g.setFont(f);
        g.setColor(0xffffff);
        g.drawString("Domino", w / 2, getHeight() / 2 - f.getHeight(), Graphics.TOP | Graphics.HCENTER);
        g.drawString("Veces abierto: " + openCount, w / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
        canvasShow = false;
    }

    //----- PREFERENCES -----
    // One record in the canvas's own record store, as DraroNix.GameCanvas keeps "futprefs".

    public void loadPrefs()
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore(PREFS_STORE, true);
            if (rs.getNumRecords() > 0)
            {
                byte[] ss = rs.getRecord(1);
                openCount = new DataInputStream(new ByteArrayInputStream(ss)).readInt();
            }
            rs.closeRecordStore();
        }
        catch (Exception e) {}
    }

    public void savePrefs()
    {
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            new DataOutputStream(baos).writeInt(openCount);
            byte[] data = baos.toByteArray();
            RecordStore rs = RecordStore.openRecordStore(PREFS_STORE, true);
            if (rs.getNumRecords() == 0) rs.addRecord(data, 0, data.length);
            else rs.setRecord(1, data, 0, data.length);
            rs.closeRecordStore();
        }
        catch (Exception e) {}
    }

    //----- COMMUNICATIONS SYSTEM -----
    // The exchange of DraroNix.Game: one url, to which a binary message is post sent and the
    // reply received.

    byte[] connectResult = null;
    boolean connectFinished = false;
    boolean connectRunning = false;
    int connectNetRequestCount = 0;
    int connectStatus;
    String connectUrl;
    byte[] connectData;

    public void connectCreate(String url, byte[] data)
    {
        connectUrl = url;
        connectData = data;
        // A newer request makes any one still in flight stale.
        connectNetRequestCount++;
        connectFinished = false;
        connectRunning = true;
    }

    public void connectRun()
    {
        int requestNo = connectNetRequestCount;
        byte[] result = null;
        HttpConnection connection = null;
        try
        {
            connection = (HttpConnection)Connector.open(connectUrl);
            connection.setRequestProperty("Connection", "close");
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Content-Type", "application/mjbinary");
            OutputStream os = connection.openOutputStream();
            os.write(connectData);
            os.close();
            connectStatus = connection.getResponseCode();
            if (connectStatus == HttpConnection.HTTP_OK)
            {
                InputStream is = connection.openInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] tmp = new byte[512];
                for (int count; (count = is.read(tmp, 0, tmp.length)) >= 0; ) baos.write(tmp, 0, count);
                is.close();
                result = baos.toByteArray();
            }
        }
        catch (Exception e) {}
        finally
        {
            try { if (connection != null) connection.close(); } catch (Exception e) {}
        }
        // A reply to a stale request is dropped.
        if (requestNo != connectNetRequestCount) return;
        connectResult = result;
        connectRunning = false;
        connectFinished = true;
    }
}
