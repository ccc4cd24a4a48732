/*
 * Base for forms that block the calling thread. The constructor remembers the screen shown before
 * it, and its listener only stores each command in pendingCommand for a subclass to poll. The
 * show, return and waiting helpers repeat setCurrent with short sleeps until the display reports
 * the wanted screen, so none of them returns before the switch has happened.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public abstract class BaseForm extends Form {

    public static final Command backCommand = new Command("后退", Command.BACK, 0);

    public static final Command cancelCommand = new Command("取消", Command.CANCEL, 0);

    public static final Command okCommand = new Command("确定", Command.OK, 1);

    public MIDlet midlet;

    public Display display;

    public Displayable previous;

    public Command pendingCommand;

    public BaseForm(MIDlet midlet, String title, boolean show) {
        super(title);
        this.midlet = midlet;
        display = Display.getDisplay(midlet);
        previous = display.getCurrent();
        setCommandListener(new CommandListener() {

            @Override
            public void commandAction(Command command, Displayable disp){
                // Only the latest command is kept, so a later command overwrites one that has not
                // been read yet; the subclass that reads it clears it.
                pendingCommand = command;
            }
        });

        if (show) {
            showSelf();
        }
    }

    /**
     * Shows an alert and blocks until it has appeared and been dismissed.
     */
    public final void showAlert(String text) {
        if (text == null || text.length() == 0)
            text = "出现错误！";

        Alert alert = new Alert("", text, null, AlertType.INFO);
        // Allows 5 seconds for each started block of 10 characters, plus 10 ms: a 23-character
        // text gets 5000 * 3 + 10 = 15010 ms.
        alert.setTimeout(5000 * ((text.length() + 9) / 10) + 10);
        display.setCurrent(alert, this);
        // The first loop waits for the alert to appear, since isShown is false until then; without
        // it the second loop could end at once and the method would return before the alert is
        // seen.
        while (!alert.isShown()) {
            try {
                Thread.sleep(50);
            } catch (Exception e) {
            }
        }
        while (alert.isShown()) {
            try {
                Thread.sleep(50);
            } catch (Exception e) {
            }
        }
    }

    public final  void showWaiting(String text) {
        if (text == null || text.length() == 0)
            text = "请稍候 ...";
        Form form = new Form(text);
        form.append(text);
        while (display.getCurrent() != form) {
            display.setCurrent(form);
            pause();
        }
    }

    public final void returnToPrevious() {
        while (display.getCurrent() != previous) {
            display.setCurrent(previous);
            pause();
        }
    }

    public final void showSelf() {
        while (display.getCurrent() != this) {
            display.setCurrent(this);
            pause();
        }
    }

    /**
     * Waits a little between two asks, so that a display which queues each setCurrent is not
     * flooded with them.
     */
    private static void pause() {
        try {
            Thread.sleep(50);
        } catch (Exception e) {
        }
    }

}
