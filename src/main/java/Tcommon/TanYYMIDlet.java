/*
 * MIDlet entry point that builds both game canvases and the shared network endpoint in its
 * constructor, taking host settings from application properties. Any exception during setup is
 * printed and swallowed, so fields assigned after the failing step stay null. startApp shows the
 * canvas and starts its thread only on the first start.
 */
package Tcommon;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Endpoint;
import unnamed.GameCanvas;
import unnamed.GameCanvas2;

public class TanYYMIDlet extends MIDlet {

    public Endpoint  endpoint;
    public GameCanvas canvas;
    public GameCanvas2 gameCanvas;

    public TanYYMIDlet() {

        try{
            System.out.println("1");
            gameCanvas = new GameCanvas2(this, null);
            System.out.println("2");
            canvas = new GameCanvas(this, gameCanvas);
            System.out.println("3");

            endpoint = new Endpoint(this);
            // A missing property makes toString throw; the catch below prints it and the remaining
            // setup steps are skipped.
            endpoint.host = getAppProperty("host").toString();
            System.out.println(endpoint.host);
            
            endpoint.port = 8080;
            endpoint.path = "/";
            // A "Nokia" value of 1 clears the override; any other number sends requests through
            // the "localhost" property host on port 80.
            if (Short.parseShort(getAppProperty("Nokia").toString()) == 1) {
            endpoint.hostOverride = null;
            endpoint.portOverride = -1;
            }
            else{
                endpoint.hostOverride = getAppProperty("localhost").toString();
                endpoint.portOverride = 80;
            }
        }
        catch (java.lang.Exception e) {
            System.out.println(e.toString());
        }
  } 

  public void startApp() {
          // The display has no current screen only on the first start, so resuming after pauseApp
          // does not start a second thread.
          if(Display.getDisplay(this).getCurrent() == null)
          {
            Display.getDisplay(this).setCurrent(canvas);
            canvas.startThread();
            gameCanvas.state=8;
          }
    }


    public void pauseApp() {}

    public void destroyApp(boolean aUnconditional) {}

    /**
     * Gives each request its own copy so setting the action never changes the shared endpoint.
     */
    public Endpoint endpointFor(String aQuery) {
		final Endpoint copy = endpoint.copy();
		copy.query = aQuery;
		return copy;
	}
}
